/*
 * Binds a list of RoomListInfo entries to room cards in a RecyclerView. onCreateViewHolder
 * inflates one card layout, and ContextHolder binds its child views. onBindViewHolder then fills
 * the card from the entry at that position and installs a click handler that passes the entry and
 * position to the listener set with setItemClickListener. The list is held by reference. setData
 * replaces it and addData grows it, and each of these is followed by a full refresh.
 */
package com.dravibex.wolfclient.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class EmotionRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference, so addData appends to the caller's own list object. getItemCount calls
     * size on it, so it must never be null.
     */
    private List<RoomListInfo> mRoomListInfoList;
    /**
     * Optional. Taps do nothing until a listener is set.
     */
    private OnItemClickListener<RoomListInfo> mOnItemClickListener;

    public EmotionRoomAdapter(Context context, List<RoomListInfo> roomListInfoList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mRoomListInfoList = roomListInfoList;
    }

    public void setItemClickListener(OnItemClickListener<RoomListInfo> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_emotion_room_adapter, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns a ContextHolder, so this cast always holds.
        ContextHolder contextHolder = (ContextHolder) holder;
        final RoomListInfo info = mRoomListInfoList.get(position);
        Logger.log(1, "每个房间子项信息" + info.toString());
        // Backgrounds repeat in a cycle of five by position. For example, position 7 gives 7 % 5 =
        // 2 and uses the third drawable, and position 10 starts over at the first.
        switch (position % 5) {
            case 0:
                contextHolder.mBgLl.setBackgroundResource(R.drawable.bg_solid_ff8bb5_5);
                break;
            case 1:
                contextHolder.mBgLl.setBackgroundResource(R.drawable.bg_solid_8be4fe_5);
                break;
            case 2:
                contextHolder.mBgLl.setBackgroundResource(R.drawable.bg_solid_95f5d9_5);
                break;
            case 3:
                contextHolder.mBgLl.setBackgroundResource(R.drawable.bg_solid_ffdd82_5);
                break;
            case 4:
                contextHolder.mBgLl.setBackgroundResource(R.drawable.bg_solid_eda0fe_5);
                break;
        }
        // Holders are recycled, so every branch here and below sets both the shown and the hidden
        // state; otherwise a card could keep the previous item's badges.
        if (info.getIsHot() == 1){
            contextHolder.mHotTv.setVisibility(View.VISIBLE);
        } else {
            contextHolder.mHotTv.setVisibility(View.GONE);
        }
        // Rank type 1 is the popularity board and rank type 2 the wealth board; for example, type
        // 1 with rank value 3 shows "人气榜第3名". Any other type hides the rank.
        if (info.getRankType() == 1){
            contextHolder.mRankTv.setVisibility(View.VISIBLE);
            contextHolder.mRankTv.setText("人气榜第"+info.getRankValue()+"名");
        } else if (info.getRankType() == 2){
            contextHolder.mRankTv.setVisibility(View.VISIBLE);
            contextHolder.mRankTv.setText("富豪榜第"+info.getRankValue()+"名");
        } else {
            contextHolder.mRankTv.setVisibility(View.GONE);
        }
        // isEmpty is called directly, so the room label must be non-null. The same holds for the
        // room password, room name and music fields used below.
        if (!info.getRoomLabel().isEmpty()){
            contextHolder.mRoomTypeTv.setVisibility(View.VISIBLE);
            contextHolder.mRoomTypeTv.setText(info.getRoomLabel());
        } else {
            contextHolder.mRoomTypeTv.setVisibility(View.GONE);
        }
        PhotoGlideManager.glideLoader(mContext, info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);
        // The lock icon appears only when the room has a non-empty password.
        if (info.getRoomPwd().isEmpty()) {
            contextHolder.mLockIv.setVisibility(View.GONE);
        } else {
            contextHolder.mLockIv.setVisibility(View.VISIBLE);
        }
        if (info.getNickName() != null && !info.getNickName().isEmpty()) {
            contextHolder.mRoomNameTv.setText("" + info.getRoomName());
        } else {
            contextHolder.mRoomNameTv.setText("还没有名字哟～");
        }
        // Gender 1 gets the male flag, and every other value, including 0, gets the female flag.
        if (info.getGender() == 1) {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_man_flag_0);
        } else {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_woman_flag_0);
        }
        // Room class 2 marks a CP room, as the mCpRoomTv field comment describes, and only that
        // value shows the tag.
        if (info.getRoomClass() == 2){
            contextHolder.mCpRoomTv.setVisibility(View.VISIBLE);
        } else {
            contextHolder.mCpRoomTv.setVisibility(View.GONE);
        }
        if (info.getRoomName().isEmpty()) {
            contextHolder.mUserNickNameTv.setText("房间还没有名称哟～");
        } else {
            contextHolder.mUserNickNameTv.setText(info.getNickName());
        }
        // Started again on every bind, including binds of recycled holders.
        contextHolder.mVPI.start();
        contextHolder.mOnlinePersonTv.setText(info.getOnlineNumber() + "人");

        // The music line appears only when a track is set and the room label is exactly "听歌".
        // Otherwise both music views are hidden.
        if (!info.getMusic().isEmpty() && info.getRoomLabel().equals("听歌")) {
            contextHolder.mMusicFlagIv.setVisibility(View.VISIBLE);
            contextHolder.mMusicTv.setVisibility(View.VISIBLE);
            contextHolder.mMusicTv.setText(info.getMusic());
            // The scroll width is half the screen width; on a 1080-pixel-wide screen, for example,
            // that is 540.
            contextHolder.mMusicTv.init(mContext.getResources().getDisplayMetrics().widthPixels / 2);
            contextHolder.mMusicTv.startScroll();
        }else{
            contextHolder.mMusicTv.setVisibility(View.GONE);
            contextHolder.mMusicFlagIv.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind. It captures the entry and position from that
        // bind, so the position reported is the one from the last bind.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    public void setData(List<RoomListInfo> data) {
        mRoomListInfoList = data;
        // notifyDataSetChanged rebinds every visible card, not just the changed ones.
        notifyDataSetChanged();
    }

    /**
     * 添加单条数据
     *
     * @param info
     */
    public void addData(RoomListInfo info) {
        mRoomListInfoList.add(info);
        notifyDataSetChanged();
    }

    /**
     * 添加多条数据
     *
     * @param infos
     */
    public void addData(List<RoomListInfo> infos) {
        mRoomListInfoList.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRoomListInfoList.size();
    }

    /**
     * Each annotated field is filled from the inflated card by ViewInjecter in the constructor, so
     * the layout must contain every listed id.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_emotion_room_adapter_rank_tv)
        TextView mRankTv;
        @FindViewById(R.id.items_emotion_room_adapter_room_name_tv)
        TextView mRoomNameTv;
        @FindViewById(R.id.items_emotion_room_adapter_online_person_tv)
        TextView mOnlinePersonTv;

        @FindViewById(R.id.items_emotion_room_adapter_cp_room_tv)
        TextView mCpRoomTv;//cp房间(1=普通房;2=CP房)

        @FindViewById(R.id.items_emotion_room_adapter_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.items_emotion_room_adapter_gender_iv)
        ImageView mGenderIv;
        @FindViewById(R.id.items_emotion_room_adapter_vpi)
        VoisePlayingIcon mVPI;
        @FindViewById(R.id.items_emotion_room_adapter_lock_iv)
        ImageView mLockIv;
        @FindViewById(R.id.items_emotion_room_adapter_nick_name_tv)
        TextView mUserNickNameTv;
        @FindViewById(R.id.items_emotion_room_adapter_room_type_tv)
        TextView mRoomTypeTv;//房间标签
        @FindViewById(R.id.items_emotion_room_adapter_bg_ll)
        LinearLayout mBgLl;
        @FindViewById(R.id.items_emotion_room_adapter_music_tv)
        AutoScrollTextView mMusicTv;
        @FindViewById(R.id.items_emotion_room_adapter_music_flag_iv)
        ImageView mMusicFlagIv;
        @FindViewById(R.id.items_emotion_room_adapter_hot_tv)
        TextView mHotTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
