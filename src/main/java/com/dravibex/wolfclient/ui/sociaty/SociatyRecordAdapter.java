/*
 * Binds union record entries to rows that show an avatar, a nickname, a gender icon, a time and a
 * description whose colour depends on the record type. The adapter keeps the list reference it is
 * given: setData swaps it, while addData and deleteData change it in place, and each of them then
 * redraws every row with notifyDataSetChanged.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRecordInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class SociatyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The empty initial list is replaced by the constructor argument, so the adapter holds and
     * changes the caller's list.
     */
    private List<SociatyRecordInfo> mDataInfoList = new ArrayList<>();

    public SociatyRecordAdapter(Context context, List<SociatyRecordInfo> dataInfoList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataInfoList = dataInfoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout and ContextHolder, so onBindViewHolder casts without checking
        // the view type.
        return new ContextHolder(mInflater.inflate(R.layout.items_sociaty_record_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContextHolder contextHolder = ((ContextHolder) holder);
        SociatyRecordInfo data = mDataInfoList.get(position);

        // The avatar loads through Glide, with the default avatar used as both the placeholder and
        // the error image.
        PhotoGlideManager.glideLoader(mContext, data.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);
        contextHolder.mNameTv.setText(data.getNick_name());

        // Any gender value other than GENDER_MALE gets the woman icon.
        if (data.getGender() == AppConstant.Gender.GENDER_MALE) {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_sociaty_gender_man);
        } else {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_sociaty_gender_woman);
        }

        contextHolder.mTimeTv.setText(data.getInsertdt());
        contextHolder.mStateTv.setText(data.getRecord_desc());
        // Record type 1 draws the description in one colour; every other type uses the second
        // colour.
        if (data.getRecord_type() == 1) {
            contextHolder.mStateTv.setTextColor(mContext.getResources().getColor(R.color.color_80b6fc));

        } else {
            contextHolder.mStateTv.setTextColor(mContext.getResources().getColor(R.color.color_fe5f3e));

        }

    }

    public void setData(List<SociatyRecordInfo> dataInfoList) {
        mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }

    public void addData(List<SociatyRecordInfo> dataInfoList) {
        // Appends into whatever list the constructor or the last setData stored.
        mDataInfoList.addAll(dataInfoList);
        notifyDataSetChanged();
    }

    public void deleteData(int position) {
        // Removes by index and shifts later rows down by one; the position must lie from 0 to
        // getItemCount() minus one, or List.remove throws.
        mDataInfoList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_sociaty_record_adapter_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.items_sociaty_record_adapter_gender_iv)
        ImageView mGenderIv;
        @FindViewById(R.id.items_sociaty_record_adapter_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.items_sociaty_record_adapter_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.items_sociaty_record_adapter_state_tv)
        TextView mStateTv;

        public ContextHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields from this row's view.
            ViewInjecter.inject(this, itemView);
        }
    }
}
