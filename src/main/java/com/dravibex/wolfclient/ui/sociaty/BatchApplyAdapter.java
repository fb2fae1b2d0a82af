/*
 * Shows SociatyRecordInfo members as rows with an avatar, a nickname, a gender icon and a
 * checkbox. Selection state lives in each record's select flag, not in the views. A click on the
 * checkbox or on the row only reports the record and its bind-time position to the
 * OnItemClickListener. The flags change only through setSelectItem and setAllSelect, and
 * getSelectUserIds reads them back as one comma-joined string.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRecordInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class BatchApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is held by reference: the constructor and setData keep the caller's list itself, so
     * addData and changes to the select flags also show up in that list.
     */
    private List<SociatyRecordInfo> mDataInfoList = new ArrayList<>();
    /**
     * Optional; both click handlers skip the call while it is null.
     */
    private OnItemClickListener<SociatyRecordInfo> mOnItemClickListener;

    public BatchApplyAdapter(Context context, List<SociatyRecordInfo> dataInfoList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataInfoList = dataInfoList;
    }

    public void setOnItemClickListener(OnItemClickListener<SociatyRecordInfo> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BatchApplyAdapter.ContextHolder(mInflater.inflate(R.layout.items_batch_apply_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BatchApplyAdapter.ContextHolder contextHolder = (BatchApplyAdapter.ContextHolder) holder;

        // The record is captured as final so the click listeners below report the record that was
        // bound at this position.
        final SociatyRecordInfo info = mDataInfoList.get(position);

        PhotoGlideManager.glideLoader(mContext, info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);
        contextHolder.mNameTv.setText(info.getNick_name());

        // Any gender value other than GENDER_MALE gets the woman icon.
        if (info.getGender() == AppConstant.Gender.GENDER_MALE) {//男性
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_sociaty_gender_man);
        } else {//女性
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_sociaty_gender_woman);
        }

        // The check mark is set from the record on every bind, so a recycled row shows this
        // record's state and not the previous row's.
        contextHolder.mSelectCb.setChecked(info.isSelect());

        // The checkbox toggles its own look on click, but the record's flag is not changed here;
        // the listener gets the same record and position as a click on the row.
        contextHolder.mSelectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // position is the value captured at bind time, not one read again when the
                    // click happens.
                    mOnItemClickListener.onItemClick(info, position);
                }
            }
        });

        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    /**
     * Replaces the held list with the given one, kept by reference, and redraws every row.
     */
    public void setData(List<SociatyRecordInfo> dataInfoList) {
        this.mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list currently held, so the list given to the constructor or setData must
     * accept addAll.
     */
    public void addData(List<SociatyRecordInfo> dataInfoList) {
        this.mDataInfoList.addAll(dataInfoList);
        notifyDataSetChanged();
    }

    /**
     * Toggles one record's flag and redraws only that row. A position at or past the end is
     * ignored; for example, pos 5 in a 5-item list returns with no change.
     */
    public void setSelectItem(int pos) {
        if (pos >= mDataInfoList.size()) {
            return;
        }
        mDataInfoList.get(pos).setSelect(!mDataInfoList.get(pos).isSelect());
        notifyItemChanged(pos);
    }

    /***
     * 设置全选、全不选
     * @param isSelectAll 是否全选
     */
    public void setAllSelect(boolean isSelectAll){
        // Sets every flag to the same value, then redraws all rows because any of them may have
        // changed. An empty list only triggers the redraw.
        for (int i = 0; i <mDataInfoList.size() ; i++) {
            mDataInfoList.get(i).setSelect(isSelectAll);
        }
        notifyDataSetChanged();
    }


    /***
     * 获取选中的用户ID集
     */
    public String getSelectUserIds() {
        // Ids are appended in list order, each followed by a comma. Selected ids 5 and 9 give
        // "5,9,", and no selection gives an empty string.
        StringBuffer userIds = new StringBuffer();
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (mDataInfoList.get(i).isSelect()) {
                userIds.append(mDataInfoList.get(i).getUser_id()+",");
            }
        }
        return userIds.toString();
    }


    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }


    /**
     * Looks up its four views once through ViewInjecter using the FindViewById ids, so each bind
     * reuses them.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_batch_apply_adapter_select_cb) // 是否选中
                CheckBox mSelectCb;
        @FindViewById(R.id.items_batch_apply_adapter_avatar_iv) // 头像
                ImageView mAvatarIv;
        @FindViewById(R.id.items_batch_apply_adapter_gender_iv) // 性别
                ImageView mGenderIv;
        @FindViewById(R.id.items_batch_apply_adapter_name_tv) // 名字
                TextView mNameTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }


    }
}
