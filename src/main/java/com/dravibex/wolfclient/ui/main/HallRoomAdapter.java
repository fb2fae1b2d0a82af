/*
 * Fills a RecyclerView with hall rooms. Each row is inflated from the room item layout, and its
 * three child views are bound by ViewInjecter when the holder is built. onBindViewHolder then
 * fills those views from the HallRoomInfo at that index. The adapter keeps the caller's list by
 * reference: setData swaps it and addData appends to it, and both then refresh every row. A row
 * gets a click handler only if the listener was already set when that row was bound.
 */
package com.dravibex.wolfclient.ui.main;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.RoomView;

import java.util.List;

/**
 * <p/>
 * Description : 大厅房间列表适配器
 * 1、显示房间内容
 */

public class HallRoomAdapter extends RecyclerView.Adapter<HallRoomAdapter.RoomViewHolder> {
    /**
     * Kept by reference, not copied, so setData, addData and the bind and click code all work on
     * the same list object.
     */
    private List<HallRoomInfo> mHallRoomInfos;
    private OnItemClickListener<HallRoomInfo> mOnItemClickListener;

    public HallRoomAdapter (List<HallRoomInfo> infos) {
        this.mHallRoomInfos = infos;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 为即将展示用户容器，绑定布局；
        return new RoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hall_room_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, final int position) {
        // 填充数据
        HallRoomInfo current = mHallRoomInfos.get(position);
        holder.nameTv.setText(current.getRoomName());
        holder.roomRv.setRoomRoleByMember(current.getMaxMember());
        // A game state of 1 is passed on as 1 and every other value as 0, so for example 2 or -1
        // both become 0.
        holder.roomRv.setRoomState(current.getGameState()==1?1:0);
        // The lock icon is shown only when the room has a non-empty password; a null or ""
        // password hides it with GONE, so it takes no space.
        holder.lockIv.setVisibility(TextUtils.isEmpty(current.getRoomPwd())?View.GONE:View.VISIBLE);


        // 判断点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 当发生点击时，将点击事件以及相关回调，进行返回；
                    mOnItemClickListener.onItemClick(mHallRoomInfos.get(position), position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mHallRoomInfos.size();
    }

    /**
     * 设置Item点击监听器
     *
     * @param listener 点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener<HallRoomInfo> listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 设置Item数据
     *
     * @param infos 首页Item数据
     */
    public void setData(List<HallRoomInfo> infos) {
        this.mHallRoomInfos = infos;
        notifyDataSetChanged();
    }

    /**
     * 用于填充房间，数据填充器
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_hall_room_item_name_tv)
        TextView nameTv;
        @FindViewById(R.id.layout_hall_room_item_room_rv)
        RoomView roomRv;
        @FindViewById(R.id.layout_hall_room_item_lock_iv)
        ImageView lockIv;

        public RoomViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public void addData(List<HallRoomInfo> infos) {
        // Appends in place, so the list given to the constructor or to setData must be modifiable.
        this.mHallRoomInfos.addAll(infos);
        notifyDataSetChanged();
    }
}
