/*
 * Lists friends in a RecyclerView, with each row showing the avatar, nickname and game level. A
 * tap on a row passes the friend and its current adapter position to the listener. setData swaps
 * the held list, addData appends to it, and cancelOnItemClickListener detaches the listener.
 */
package com.dravibex.wolfclient.ui.home;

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
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class GameFriendAdapter extends RecyclerView.Adapter<GameFriendAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_attention_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.item_attention_nickname_tv)
        TextView nicknameTv;
        @FindViewById(R.id.item_attention_id_tv)
        TextView idTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    private Context context;
    private List<FriendInfo> friendInfoList;
    private OnItemClickListener<FriendInfo> mOnItemClickListener;

    public GameFriendAdapter(List<FriendInfo> friendInfoList) {
        this.friendInfoList = friendInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The context is stored for the avatar load in onBindViewHolder, which always runs after a
        // holder has been created.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attention, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FriendInfo friendInfo = friendInfoList.get(position);
        PhotoGlideManager.glideLoader(context, friendInfo.getAvatar(), R.drawable.ic_user_default_avatar
                , R.drawable.ic_user_default_avatar, holder.avatarIv, 0);
        holder.nicknameTv.setText(friendInfo.getNickName());
        // The id field shows the game level, not an id; for example, level 12 shows as "Lv.12".
        holder.idTv.setText("Lv." + friendInfo.getGameLevel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than bind time. getAdapterPosition
                    // returns RecyclerView.NO_POSITION (-1) if the item was removed before the
                    // next layout.
                    mOnItemClickListener.onItemClick(friendInfo, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike GameAdapter, there is no null check here, so the list must never be null.
        return friendInfoList.size();
    }

    public void setData(List<FriendInfo> friendInfoList) {
        this.friendInfoList = friendInfoList;
        notifyDataSetChanged();
    }

    public void addData(List<FriendInfo> friendInfoList) {
        this.friendInfoList.addAll(friendInfoList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<FriendInfo> listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Once cleared, taps do nothing until a new listener is set.
     */
    public void cancelOnItemClickListener() {
        this.mOnItemClickListener = null;
    }
}
