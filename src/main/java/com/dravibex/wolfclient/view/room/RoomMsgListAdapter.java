package com.dravibex.wolfclient.view.room;

import android.content.Context;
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
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * Conversation list for the room message dialog; the list may be null, which shows as empty.
 */
public class RoomMsgListAdapter extends RecyclerView.Adapter<RoomMsgListAdapter.MsgListViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private List<MessageListInfo> mMsgInfos;
    private OnItemClickListener mListener;

    /**
     * The list is kept by reference, not copied; changes made by the caller show after a notify.
     */
    public RoomMsgListAdapter(Context mContext, List<MessageListInfo> messageListInfos) {
        this.mContext = mContext;
        this.mMsgInfos = messageListInfos;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public MsgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is taken when the holder is created, so setItemOnClickListener must
        // be called before rows are first bound.
        return new MsgListViewHolder(inflater.inflate(R.layout.layout_room_msg_list_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(MsgListViewHolder holder, int position) {
        MessageListInfo messageListInfo = mMsgInfos.get(position);
        // 好友备注为空则取sendNickname
        if (TextUtils.isEmpty(messageListInfo.getFriendRemark())) {
            holder.mNicknameTv.setText(messageListInfo.getSendNickname());
        } else {
            holder.mNicknameTv.setText(messageListInfo.getFriendRemark());
        }

        // A zero unread count hides the badge; any other value is shown as the number.
        if (messageListInfo.getUnreadNum() != 0) {
            holder.mUnreadNumTv.setVisibility(View.VISIBLE);
            holder.mUnreadNumTv.setText(messageListInfo.getUnreadNum() + "");
        } else {
            holder.mUnreadNumTv.setVisibility(View.GONE);
        }
        holder.mContentTv.setText(messageListInfo.getContent());

        // Without an avatar url, the default image is set directly so a recycled row does not keep
        // the previous avatar.
        if (!TextUtils.isEmpty(messageListInfo.getSendAvatar())) {
            PhotoGlideManager.glideLoader(mContext, messageListInfo.getSendAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return mMsgInfos == null ? 0 : mMsgInfos.size();
    }


    public void setData(List<MessageListInfo> infos) {
        // Replaces the reference instead of copying, so later edits to infos show in the list.
        this.mMsgInfos = infos;
        notifyDataSetChanged();
    }

    public void addData(List<MessageListInfo> infos) {
        // Needs setData to have run first; with a null list this throws.
        mMsgInfos.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * 取消未读消息
     *
     * @param position
     */
    public void cancelRed(int position) {
        // Changes the shared item object and redraws only that row.
        mMsgInfos.get(position).setUnreadNum(0);
        notifyItemChanged(position);
    }


    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public class MsgListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @FindViewById(R.id.layout_room_msg_list_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_room_msg_friend_nickname_tv)
        TextView mNicknameTv;
        @FindViewById(R.id.layout_room_msg_list_unread_num_tv)
        TextView mUnreadNumTv;
        @FindViewById(R.id.layout_room_msg_last_content_tv)
        TextView mContentTv;
        OnItemClickListener listener;

        public MsgListViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ViewInjecter.inject(this, itemView);

            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Layout position is used, so it matches the row as currently drawn.
                listener.onItemOnClick(view, getLayoutPosition());
            }
        }
    }
}
