/*
 * Shows emotion chat rooms in a RecyclerView with a single item layout that holds an avatar and a
 * room name, and forwards taps to an optional listener with the tapped entry and its position.
 */
package com.dravibex.wolfclient.ui.friends;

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
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class ChatRoomEmotionAdapter extends RecyclerView.Adapter<ChatRoomEmotionAdapter.ViewHolder> {
    private Context context;

    /**
     * Held by reference; addData appends into it, so it must be non-null before addData is called.
     */
    private List<RoomListInfo> roomListInfos;

    private OnItemClickListener<RoomListInfo> mOnItemClickListener;

    public ChatRoomEmotionAdapter(List<RoomListInfo> emotionRoomListBoards) {
        roomListInfos = emotionRoomListBoards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here and reused by onBindViewHolder, which
        // RecyclerView only calls on holders this method has already created.
        context = parent.getContext();
        // Inflated with no parent, so the item root's layout_ attributes are not turned into
        // layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_emotion, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RoomListInfo roomListInfo = roomListInfos.get(position);
        // The avatar is set on both paths, so a recycled holder never shows the previous room's
        // picture.
        if (!TextUtils.isEmpty(roomListInfo.getRoomPos())) {
            PhotoGlideManager.glideLoader(context, roomListInfo.getRoomPos(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, holder.mAvatarIv, 1, 5);

        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar_big);
        }
        holder.mRoomNameTv.setText(roomListInfo.getRoomName());
        // position is captured at bind time; setData and addData both call notifyDataSetChanged,
        // which rebinds every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(roomListInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return roomListInfos == null ? 0 : roomListInfos.size();
    }

    public void setData(List<RoomListInfo> recordInfos) {
        roomListInfos = recordInfos;
        notifyDataSetChanged();
    }

    public void addData(List<RoomListInfo> recordInfos) {
        roomListInfos.addAll(recordInfos);
        notifyDataSetChanged();
    }

    /**
     * Static, so it keeps no reference to the adapter; ViewInjecter.inject fills the annotated
     * views from the item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        @FindViewById(R.id.layout_item_chat_room_emotion_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_item_chat_room_emotion_name_tv)
        TextView mRoomNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public void setItemOnClickListener(OnItemClickListener<RoomListInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
