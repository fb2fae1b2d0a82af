/*
 * Binds a list of blacklisted members into rows of the shared room-member item layout, showing
 * avatar, nickname and user ID. It turns the layout's cancel-admin text into a cancel-blacklist
 * button and hides the set-admin one. Callers hand in the list at construction, can replace it
 * with setData or extend it with addData, and register a listener that gets the member and its
 * position when the cancel button is tapped.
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
import com.dravibex.wolfclient.core.entity.emotion.BlacklistMemberInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class RoomBlacklistAdapter extends RecyclerView.Adapter<RoomBlacklistAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so addData appends into the very list the caller supplied. It
     * must not be null, because getItemCount calls size() on it.
     */
    private List<BlacklistMemberInfo> blacklistMemberInfos;
    /**
     * Captured from the parent in onCreateViewHolder and read in onBindViewHolder for image
     * loading and string lookup. RecyclerView creates a holder before binding it, so this is set
     * by the time a row is bound.
     */
    private Context context;
    private OnItemClickListener<BlacklistMemberInfo> cancelClickListener;

    public RoomBlacklistAdapter(List<BlacklistMemberInfo> blacklistMemberInfos) {
        this.blacklistMemberInfos = blacklistMemberInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_room_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BlacklistMemberInfo memberInfo = blacklistMemberInfos.get(position);
        PhotoGlideManager.glideLoader(context, memberInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.avatarIv, 0);
        holder.nicknameTv.setText(memberInfo.getNickName());
        // Prefixes the raw user ID, so an ID of 1024 shows as "ID:1024".
        holder.idTv.setText("ID:" + memberInfo.getToUserId());
        // Both buttons' visibility is set on every bind because holders are recycled between rows.
        holder.cancelAdminTv.setVisibility(View.VISIBLE);
        holder.setAdminTv.setVisibility(View.GONE);
        holder.cancelAdminTv.setText(context.getString(R.string.blacklist_cancel));
        holder.cancelAdminTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if (cancelClickListener != null) {
                    cancelClickListener.onItemClick(memberInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return blacklistMemberInfos.size();
    }

    /**
     * Replaces the held list and redraws every row, so later addData calls append into this new
     * list.
     */
    public void setData(List<BlacklistMemberInfo> blacklistMemberInfos) {
        this.blacklistMemberInfos = blacklistMemberInfos;
        notifyDataSetChanged();
    }

    public void addData(List<BlacklistMemberInfo> list) {
        blacklistMemberInfos.addAll(list);
        notifyDataSetChanged();
    }

    public void setCancelClickListener(OnItemClickListener<BlacklistMemberInfo> cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(value = R.id.item_room_member_avatar_iv)
        ImageView avatarIv;
        @FindViewById(value = R.id.item_room_member_nickname_tv)
        TextView nicknameTv;
        @FindViewById(value = R.id.item_room_member_id_tv)
        TextView idTv;
        @FindViewById(value = R.id.item_room_member_cancel_admin_tv)
        TextView cancelAdminTv;
        @FindViewById(value = R.id.item_room_member_set_admin_tv)
        TextView setAdminTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }


}
