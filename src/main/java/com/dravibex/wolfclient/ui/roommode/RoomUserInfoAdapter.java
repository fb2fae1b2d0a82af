/*
 * Shows each RoomUserInfo in the given list as one item with an image resource and a name. A tap
 * on an item goes to an optional OnItemClickListener together with that item and its position.
 * Each view holder gets its views through ViewInjecter.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomUserInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

/**
 * 功 能： 用户信息适配器
 */
public class RoomUserInfoAdapter extends RecyclerView.Adapter<RoomUserInfoAdapter.ViewHolder> {
    private List<RoomUserInfo> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public RoomUserInfoAdapter(Context context, List<RoomUserInfo> mData) {
        mContext = context;
        // The caller's list is stored, not copied, so the caller's changes appear once it notifies
        // the adapter, and getItemCount reads the size on every call.
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomUserInfoAdapter.ViewHolder(mInflater.inflate(R.layout.item_room_user_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RoomUserInfo info = mData.get(position);
        holder.mPicTv.setImageResource(info.getPicRes());
        holder.mNameTv.setText(info.getName());

        // A new click listener is set on every bind and replaces the one left from the holder's
        // previous item. The position it reports is the one at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_room_user_info_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.item_room_user_info_pic_iv)
        ImageView mPicTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Injection fills the annotated fields from itemView, so they can be used as soon as
            // the constructor returns.
            ViewInjecter.inject(this, itemView);
        }
    }

    private OnItemClickListener<RoomUserInfo> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<RoomUserInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
