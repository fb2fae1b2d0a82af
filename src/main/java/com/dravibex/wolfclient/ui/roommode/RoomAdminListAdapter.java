/*
 * Binds RoomAdmin entries to list rows that show an avatar, a nickname, "ID:" plus the manager ID,
 * and charm and wealth level icons. Clicks on a row and on its remove icon are forwarded through
 * OnRoomAdminListListener with the entry and its position; they are ignored while no listener is
 * set. The adapter keeps a reference to a list rather than a copy. setData swaps that reference,
 * and addData appends into whichever list is current, so the caller's list is changed in place.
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
import com.dravibex.wolfclient.core.entity.emotion.RoomAdmin;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 房间 - 管理员适配器
 */
public class RoomAdminListAdapter extends RecyclerView.Adapter<RoomAdminListAdapter.ViewHolder> {

    /** 上下文 */
    private Context mContext;
    /** 管理员数据 */
    private List<RoomAdmin> roomAdminList;

    /** 管理员列表监听 */
    private OnRoomAdminListListener onRoomAdminListListener;

    /**
     * getItemCount reads this list's size directly, so the list passed here must not be null.
     */
    public RoomAdminListAdapter(Context mContext, List<RoomAdmin> roomAdminList) {
        super();
        this.mContext = mContext;
        this.roomAdminList = roomAdminList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.items_room_admin_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the current list, so it matches the row only until the next setData or
        // addData.
        final RoomAdmin roomAdmin = roomAdminList.get(position);

        // The default avatar drawable is passed for both fallback image arguments.
        PhotoGlideManager.glideLoader(mContext, roomAdmin.getAvatar(), R.drawable.ic_user_default_avatar,
                R.drawable.ic_user_default_avatar, holder.avatarIv, 0);

        holder.nicknameTv.setText(roomAdmin.getNickName());
        holder.idTv.setText("ID:" + roomAdmin.getManagerId());

        // LevelUtils sets each icon from the entry's level and its matching _ex value.
        LevelUtils.setCharmLevel(holder.mCharmIv, roomAdmin.getCharm_level(), roomAdmin.getCharm_level_ex());
        LevelUtils.setWealthLevel(holder.mWealthIv, roomAdmin.getWealth_level(), roomAdmin.getWealth_level_ex());

        // 取消管理员
        holder.cancelAdminTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // roomAdmin and position are the values captured when the row was bound; setData
                // and addData both call notifyDataSetChanged, so every row is rebound with current
                // values.
                if (onRoomAdminListListener != null) {
                    onRoomAdminListListener.onCancelClickListener(roomAdmin, position);
                }
            }
        });


        // 列表项点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same null guard as the remove click.
                if (onRoomAdminListListener != null) {
                    onRoomAdminListListener.onItemClickListener(roomAdmin, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return roomAdminList.size();
    }

    /**
     * 设置管理员数据
     * @param roomAdminList
     */
    public void setData(List<RoomAdmin> roomAdminList) {
        // The list is stored without copying, so later addData calls append into the list passed
        // here; notifyDataSetChanged redraws every row.
        this.roomAdminList = roomAdminList;
        notifyDataSetChanged();
    }

    /**
     * 添加管理员数据
     * @param roomAdminList
     */
    public void addData(List<RoomAdmin> roomAdminList) {
        // Appends in place, so the current list must accept addAll.
        this.roomAdminList.addAll(roomAdminList);
        notifyDataSetChanged();
    }

    /**
     * 设置管理员列表监听
     * @param onRoomAdminListListener
     */
    public void setOnRoomAdminListListener(OnRoomAdminListListener onRoomAdminListListener) {
        // Passing null stops click forwarding, because both click handlers check for null.
        this.onRoomAdminListListener = onRoomAdminListListener;
    }

    /**
     * 房间管理员列表监听
     */
    public interface OnRoomAdminListListener {

        /**
         * 点击列表上的取消管理员
         * @param roomAdmin 管理员信息
         * @param position  管理员位置
         */
        void onCancelClickListener(RoomAdmin roomAdmin, int position);

        /**
         * Called when the row itself is tapped; taps on the remove icon go to
         * onCancelClickListener because that view has its own click listener.
         */
        void onItemClickListener(RoomAdmin roomAdmin, int position);
    }

    /**
     * RecyclerView.ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /** 头像 */
        @FindViewById(R.id.items_room_admin_list_avatar_iv)
        ImageView avatarIv;
        /** 昵称 */
        @FindViewById(R.id.items_room_admin_list_nickname_tv)
        TextView nicknameTv;
        /** ID */
        @FindViewById(R.id.items_room_admin_list_id_tv)
        TextView idTv;
        /** 移除管理员 */
        @FindViewById(R.id.items_room_admin_list_cancel_iv)
        ImageView cancelAdminTv;

        @FindViewById(R.id.items_room_admin_list_charm_iv)
        ImageView mCharmIv;
        @FindViewById(R.id.items_room_admin_list_wealth_iv)
        ImageView mWealthIv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from this row's view, so each holder keeps its own view
            // references.
            ViewInjecter.inject(this, itemView);
        }
    }
}
