/*
 * Binds a list of chat messages to received and sent row layouts in a RecyclerView, choosing the
 * layout from each message's type code: 1010 for received and 1011 for sent. Each row shows an
 * avatar, the message text and an optional time label. showTime, getTime and getDay derive that
 * label from the millisecond timestamps of the message and of the one before it. The label appears
 * on the first row and after gaps of at least 15 seconds, with a date prefix for messages a day or
 * more old.
 */
package com.dravibex.wolfclient.view.room;

import android.annotation.SuppressLint;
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
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoomMsgContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and may be null until setData or addData(info) supplies a list;
     * getItemCount treats null as empty.
     */
    private List<FriendMsgInfo> mMsgs;
    private LayoutInflater mInflater;
    /**
     * Avatar used for sent rows; received rows use each message's own friend avatar.
     */
    private String mUserAvatar;

    public RoomMsgContentAdapter(Context context, List<FriendMsgInfo> msgs) {
        mContext = context;
        mMsgs = msgs;

        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<FriendMsgInfo> msgs) {
        mMsgs = msgs;
        notifyDataSetChanged();
    }

    public void addData(FriendMsgInfo info) {
        if (mMsgs == null) {
            mMsgs = new ArrayList<>();
        }
        mMsgs.add(info);
        // This notifies an insertion at the new last index.
        notifyItemInserted(mMsgs.size() - 1);
    }

    public void addData(int position, FriendMsgInfo msgInfo) {
        // Replaces the message at position in place, so position must already exist, and only that
        // row is rebound.
        mMsgs.remove(position);
        mMsgs.add(position, msgInfo);
        notifyItemChanged(position);
    }

    public void setUserAvatar(String userAvatar) {
        // There is no notify call, so rows show the new avatar only when they are next bound.
        this.mUserAvatar = userAvatar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // viewType is the message's type code, as returned by getItemViewType.
        switch (viewType) {
            case 1010:
                viewHolder = new ReceiveViewHolder(mInflater.inflate(R.layout.layout_game_room_receive, parent, false));
                break;
            case 1011:
                viewHolder = new SendViewHolder(mInflater.inflate(R.layout.layout_game_room_send, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendMsgInfo msgInfo = mMsgs.get(position);
        switch (getItemViewType(position)) {
            case 1010:
                ReceiveViewHolder receiveViewHolder = ((ReceiveViewHolder) holder);
                // An empty friend avatar sets the default image directly instead of loading it
                // through PhotoGlideManager.
                if (!TextUtils.isEmpty(msgInfo.getFriendAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), msgInfo.getFriendAvatar(),
                            R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                            receiveViewHolder.mReceiveAvatarIv, 0);
                } else {
                    receiveViewHolder.mReceiveAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                receiveViewHolder.mReceiveContentTv.setText(msgInfo.getContent());
                // Rows after the first compare against the previous message's time; the first row
                // passes null, so its time is always shown.
                if (position != 0) {
                    showTime(receiveViewHolder.mReceiveTimeTv, mMsgs.get(position).getSendDt(), mMsgs.get(position - 1).getSendDt(), position);
                } else {
                    showTime(receiveViewHolder.mReceiveTimeTv, mMsgs.get(position).getSendDt(), null, position);
                }
                break;
            case 1011:
                SendViewHolder sendViewHolder = ((SendViewHolder) holder);
                if (!TextUtils.isEmpty(mUserAvatar)) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), mUserAvatar,
                            R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                            sendViewHolder.mSendAvatarIv, 0);
                } else {
                    sendViewHolder.mSendAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                sendViewHolder.mSendContentTv.setText(msgInfo.getContent());
                if (position != 0) {
                    showTime(sendViewHolder.mSendTimeTv, mMsgs.get(position).getSendDt(), mMsgs.get(position - 1).getSendDt(), position);
                } else {
                    showTime(sendViewHolder.mSendTimeTv, mMsgs.get(position).getSendDt(), null, position);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mMsgs.get(position).getMsgType();
    }

    @Override
    public int getItemCount() {
        return mMsgs == null ? 0 : mMsgs.size();
    }

    private void showTime(TextView timeTv, String currentTime, String lastTime, int position) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // sendDt must be a decimal millisecond timestamp, because Long.parseLong throws otherwise
        // and this call is outside any try.
        currentTime = dateFormat.format(Long.parseLong(currentTime));
        String showTime;
        // Later rows hide the label when getTime returns null, which happens when the gap is under
        // 15 seconds.
        if (position != 0) {
            lastTime = dateFormat.format(Long.parseLong(lastTime));
            showTime = getTime(currentTime, lastTime);
            if (null != showTime) {
                timeTv.setVisibility(View.VISIBLE);
                timeTv.setText(showTime);
            } else {
                timeTv.setVisibility(View.GONE);
            }
        } else {
            //第一条数据显示时间
            showTime = getTime(currentTime, null);
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(showTime);
        }
    }

    /**
     * 时间显示缩写
     *
     * @param currentTime 当前消息时间 "yyyy-MM-dd HH:mm:ss"
     * @param lastTime    上一条消息时间,为 null 时直接显示
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(String currentTime, String lastTime) {
        // Stays null, which hides the label, when the gap is under 15 seconds or parsing fails.
        String showTime = null;
        if (null != lastTime) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// "yyyy-MM-dd HH:mm:ss"----->年-月-日 小时:分钟:秒
                Date today = format.parse(currentTime);

                Date otherDay = format.parse(lastTime);

                long a = today.getTime() - otherDay.getTime();// 得到的是毫秒级的数据
                long day = a / (1000 * 60 * 60 * 24);
                long hour = a / (1000 * 60 * 60) - day * 24;
                long min = a / (1000 * 60) - day * 24 * 60 - hour * 60;
                // sec is the whole gap in seconds. For example, a gap of 2 min 10 s gives
                // sec = 130, so the time is shown.
                long sec = a / 1000;
                // A gap under 15 seconds, including a negative one, leaves no label.
                if (sec >= 15) {
                    // substring(11) keeps the HH:mm:ss part of the formatted string, so
                    // "yyyy-MM-dd 14:05:30" gives 14:05:30.
                    showTime = currentTime.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //第一条显示时间
            showTime = currentTime.substring(11);
        }
        //一天以前的消息加上日期
        String day = getDay(currentTime);
        // The date prefix is added only when a time is shown.
        if (showTime != null && day != null) {
            showTime = day + " " + showTime;
        }
        return showTime;
    }

    /** 获取当前系统时间 **/
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        // Uses the same pattern so that getDay can parse the result back; seconds are the finest
        // unit kept.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

    /**
     * Returns yyyy-MM-dd for messages 365 or more whole days old, MM-dd for 1 to 364 days, and
     * null for under a day or on a parse error; a message 400 days old gets the full date, and one
     * 30 days old gets MM-dd.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDay(String currentTime) {
        String minute = returnTime();
        long day = 0;
        String showTime = null;

        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date today = format.parse(minute);

            Date otherDay = format.parse(currentTime);

            long a = today.getTime() - otherDay.getTime();// 得到的是毫秒级的数据
            // Integer division counts only whole elapsed days, so a gap of 23 h 59 min gives 0.
            day = a / (1000 * 60 * 60 * 24);

            // 超过一年显示 xxxx-xx-xx
            if (day >= 365) {
                showTime = currentTime.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                showTime = currentTime.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showTime;

    }

    /**
     * Holder for type-1010 rows; onBindViewHolder fills its avatar, content and time views.
     */
    public class ReceiveViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_game_room_receive_avatar_iv)
        ImageView mReceiveAvatarIv;
        @FindViewById(R.id.layout_game_room_receive_content_tv)
        TextView mReceiveContentTv;
        @FindViewById(R.id.layout_game_room_receive_time_tv)
        TextView mReceiveTimeTv;

        public ReceiveViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Holder for type-1011 rows; onBindViewHolder fills its avatar from mUserAvatar, along with
     * its content and time views.
     */
    public class SendViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_game_room_send_avatar_iv)
        ImageView mSendAvatarIv;
        @FindViewById(R.id.layout_game_room_send_content_tv)
        TextView mSendContentTv;
        @FindViewById(R.id.layout_game_room_send_time_tv)
        TextView mSendTimeTv;

        public SendViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
