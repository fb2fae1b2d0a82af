/*
 * Binds room members to rows that show an avatar decoration, a nickname, an "ID:" label and a
 * badge, and forwards row taps to one listener. The member whose user id equals the id passed to
 * setRoomUserId gets the anchor badge. Otherwise a member flagged as manager gets the admin badge.
 * The member list is held by reference: setData swaps it, addData and notifyItem change it in
 * place, and each then asks the RecyclerView to redraw.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.List;

public class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_room_online_member_avatar_adv)
        AvatarDressView avatarAdv;

        @FindViewById(R.id.item_room_online_member_anchor_iv)
        ImageView anchorIv;

        @FindViewById(R.id.item_room_online_member_nickname_tv)
        TextView nicknameTv;

        @FindViewById(R.id.item_room_online_member_id_tv)
        TextView idTv;
        public ViewHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }

    private Context context;
    private List<RoomOnlineMember> memberList;
    /**
     * Starts at 0, so until setRoomUserId is called, a member with user id 0 would get the anchor
     * badge.
     */
    private int mRoomUserId = 0;
    private OnItemClickListener<RoomOnlineMember> mOnItemClickListener;

    public OnlineAdapter(List<RoomOnlineMember> memberList) {
        this.memberList = memberList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent when a row is created, which RecyclerView does before
        // binding it, so onBindViewHolder can use it.
        context = parent.getContext();
        View item = LayoutInflater.from(context).inflate(R.layout.item_room_online_member, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(OnlineAdapter.ViewHolder holder, final int position) {
        final RoomOnlineMember onlineMember = memberList.get(position);

        Logger.log(3, "在线列表成员信息——>" + onlineMember.toString());
        holder.avatarAdv.setAvatarDress(context, onlineMember.getDecorateInfo());
        holder.nicknameTv.setText(onlineMember.getNickName());
        holder.idTv.setText("ID:" + onlineMember.getUserId());
        // The anchor check comes first, so a room owner who is also a manager shows the anchor
        // badge. Hiding the badge otherwise is needed because a recycled row may still show an
        // earlier badge.
        if (onlineMember.getUserId() == mRoomUserId) {
            holder.anchorIv.setVisibility(View.VISIBLE);
            holder.anchorIv.setImageResource(R.drawable.ic_emotion_chat_anchor_2);
        } else if (onlineMember.getIsManager() == 1) {
            holder.anchorIv.setVisibility(View.VISIBLE);
            holder.anchorIv.setImageResource(R.drawable.ic_emotion_chat_admin_2);
        } else {
            holder.anchorIv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the member and the position the row was bound at.
                    mOnItemClickListener.onItemClick(onlineMember, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return memberList.size();
    }

    public void setRoomUserId(int roomUserId) {
        mRoomUserId = roomUserId;
    }

    public void setData(List<RoomOnlineMember> members) {
        // Replaces the list reference, so later addData and notifyItem calls change the new list.
        memberList = members;
        notifyDataSetChanged();
    }

    public void addData(List<RoomOnlineMember> members) {
        // Appends to the current list in place, which changes the caller's list object, and
        // redraws all rows.
        memberList.addAll(members);
        notifyDataSetChanged();
    }

    public void notifyItem(int targetPosition) {
        // Updates the member's manager state in place, then redraws only that row so its badge
        // follows the change.
        memberList.get(targetPosition).changeManagerState();
        notifyItemChanged(targetPosition);
    }

    public void setOnItemClickListener(OnItemClickListener<RoomOnlineMember> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
