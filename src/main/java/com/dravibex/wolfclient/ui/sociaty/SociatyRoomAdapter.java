/*
 * Binds union room entries to rows that show an avatar, a room name, a type badge, the online
 * count and a lock icon, and passes row taps to the listener given through setOnItemClickListener.
 * The adapter holds the constructor's list by reference; setData replaces it and addData extends
 * it, and each is followed by a full redraw.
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
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRoomInfo;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 公会房间列表
 **/

public class SociatyRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Null until a listener is set; taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(SociatyRoomInfo info, int position);
    }

    /**
     * 设置点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Declared with an empty list, but the constructor always overwrites it with its argument.
     */
    private List<SociatyRoomInfo> mDataInfoList = new ArrayList<>();

    public SociatyRoomAdapter(Context context, List<SociatyRoomInfo> dataInfoList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataInfoList = dataInfoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_sociaty_room_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContextHolder contextHolder = ((ContextHolder) holder);
        SociatyRoomInfo data = mDataInfoList.get(position);

        // The default avatar serves as both the placeholder and the error image.
        PhotoGlideManager.glideLoader(mContext, data.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);

        // An empty name leaves the TextView's current text unchanged.
        if (!data.getRoom_name().isEmpty()) {
            contextHolder.mNameTv.setText(data.getRoom_name());
        }

        // The badge is hidden when the type label is empty; otherwise it shows the label on a
        // background that SociatyUtils picks from the numeric room type.
        if (data.getRoom_type_str().isEmpty()) {
            contextHolder.mTypeTv.setVisibility(View.GONE);
        } else {
            contextHolder.mTypeTv.setVisibility(View.VISIBLE);
            contextHolder.mTypeTv.setText(data.getRoom_type_str());
            SociatyUtils.setRoomTypeTextViewBackground(contextHolder.mTypeTv, data.getRoom_type());
        }

        // Online count with a 人 suffix, so an online number of 12 shows as 12人.
        contextHolder.mNumTv.setText(data.getOnline_number() + "人");

        // A room_pwd of 0 hides the lock icon; any other value shows it.
        if (data.getRoom_pwd() == 0) {
            contextHolder.mLockIv.setVisibility(View.GONE);
        } else {
            contextHolder.mLockIv.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind and keeps this bind's data and position, which it
        // hands to the item listener.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data, position);
                }
            }
        });

    }

    public void setData(List<SociatyRoomInfo> dataInfoList) {
        mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }

    public void addData(List<SociatyRoomInfo> dataInfoList) {
        // Appends to the current list in place and redraws all rows.
        mDataInfoList.addAll(dataInfoList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_sociaty_room_adapter_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.items_sociaty_room_adapter_lock_iv)
        ImageView mLockIv;
        @FindViewById(R.id.items_sociaty_room_adapter_num_tv)
        TextView mNumTv;
        @FindViewById(R.id.items_sociaty_room_adapter_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.items_sociaty_room_adapter_type_tv)
        TextView mTypeTv;

        public ContextHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields from this row's view.
            ViewInjecter.inject(this, itemView);
        }
    }
}
