/*
 * Lists a room's administrators. Each row shows the avatar, nickname and "ID:" followed by the
 * manager id, with the cancel-admin button shown and the set-admin button hidden. A tap on the row
 * and a tap on cancel go to two separate listeners, and each receives the RoomAdmin and the
 * position it was bound at. setData swaps in a new list and addData appends to the current one,
 * and both redraw every row.
 */
package com.dravibex.wolfclient.ui.emotion;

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
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class RoomAdminAdapter extends RecyclerView.Adapter<RoomAdminAdapter.ViewHolder> {

    /**
     * Captured from the parent when a holder is created, and later used by the image loader in
     * onBindViewHolder.
     */
    private Context context;

    /**
     * Held by reference and not copied. addData writes into this same list, so the list passed in
     * must allow additions.
     */
    private List<RoomAdmin> roomAdminList;

    public RoomAdminAdapter(List<RoomAdmin> roomAdminList) {
        this.roomAdminList = roomAdminList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_room_member, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The row object and position are captured when the row is bound, so the click listeners
        // report the position as of the last bind.
        final RoomAdmin roomAdmin = roomAdminList.get(position);

        PhotoGlideManager.glideLoader(context, roomAdmin.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.avatarIv, 0);

        holder.nicknameTv.setText(roomAdmin.getNickName());

        holder.idTv.setText("ID:" + roomAdmin.getManagerId());

        // Both visibilities are set on every bind because holders are recycled from other rows.
        holder.cancelAdminTv.setVisibility(View.VISIBLE);
        holder.setAdminTv.setVisibility(View.GONE);

        // The listeners are set again on every bind, replacing those left by the row this holder
        // showed before.
        holder.cancelAdminTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, or after cancelOnCancelAdminListener, the tap is ignored.
                if (mOnCancelAdminListener != null) {
                    mOnCancelAdminListener.onItemClick(roomAdmin, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(roomAdmin, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return roomAdminList.size();
    }

    /**
     * Replaces the list reference and then redraws all rows, instead of calling per-item
     * notifications.
     */
    public void setData(List<RoomAdmin> roomAdminList) {
        this.roomAdminList = roomAdminList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list already held, which changes the caller's list too if it is the one
     * passed earlier.
     */
    public void addData(List<RoomAdmin> roomAdminList) {
        this.roomAdminList.addAll(roomAdminList);
        notifyDataSetChanged();
    }

    private OnItemClickListener<RoomAdmin> mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener<RoomAdmin> itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }
    public void cancelOnItemClickListener() {
        this.mOnItemClickListener = null;
    }

    private OnItemClickListener<RoomAdmin> mOnCancelAdminListener;
    public void setOnCancelAdminListener(OnItemClickListener<RoomAdmin> itemClickListener) {
        this.mOnCancelAdminListener = itemClickListener;
    }
    public void cancelOnCancelAdminListener() {
        this.mOnCancelAdminListener = null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_room_member_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.item_room_member_nickname_tv)
        TextView nicknameTv;
        @FindViewById(R.id.item_room_member_id_tv)
        TextView idTv;
        @FindViewById(R.id.item_room_member_cancel_admin_tv)
        TextView cancelAdminTv;
        @FindViewById(R.id.item_room_member_set_admin_tv)
        TextView setAdminTv;

        /**
         * Fills the annotated view fields from the inflated row; the fields stay null until this
         * runs.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
