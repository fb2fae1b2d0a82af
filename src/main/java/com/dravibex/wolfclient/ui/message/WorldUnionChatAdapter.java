/*
 * Backs a RecyclerView of chat room messages with two row layouts, chosen by each message's chat
 * type: 1 for sent rows and 2 for received rows. Messages live in one list that callers replace
 * with setData, append to with addData, insert into by position order with addHistoryData, or
 * overwrite in place, and each of these calls the matching RecyclerView notify method. Binding
 * fills the avatar, name, level icons and either a text bubble or a red packet card. It then sets
 * a time label that showTime, getTime and getDay derive from the message's millisecond send time
 * and the previous message's. Tapping an unopened packet sends a rob request through
 * ChatRoomManager and records the row in mPacketPosition, which updateRedPacket later marks as
 * opened; tapping an opened one starts PacketDetailActivity.
 */
package com.dravibex.wolfclient.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 世界、公会聊天消息列表适配器
 */
public class WorldUnionChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = WorldUnionChatAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Every method reads this list. It may be null until setData supplies it or addData or
     * addHistoryData creates one, and getItemCount reports 0 meanwhile. setData stores the
     * caller's reference, so the caller and the adapter share the same items.
     */
    private List<ChatRoomInfo> mMsgList;
    /**
     * These two flags become true when addData or addHistoryData adds a send-type or receive-type
     * dice message respectively; only the constructor sets them false.
     */
    private boolean mIsPlaySendDice;
    private boolean mIsPlayReceiveDice;
    /**
     * Adapter index of the last unopened red packet the user tapped. updateRedPacket marks
     * whatever message sits at this index, so it starts at 0 and depends on the list not shifting
     * between the tap and that call.
     */
    private int mPacketPosition;
    /**
     * Set by setRoomType; value 1 makes packet taps pass 338 as the last rob request argument, and
     * any other value passes 323.
     */
    private int mRoomType;

    /**
     * Optional; avatar taps do nothing while it is null.
     */
    private OnWorldUnionChatClickListener onWorldUnionChatClickListener;
    private LayoutInflater inflater;

    /**
     * The list may be null. The LayoutInflater is fetched once here and reused by every
     * onCreateViewHolder call.
     */
    public WorldUnionChatAdapter(Context context, List<ChatRoomInfo> msgList) {
        this.mIsPlaySendDice = false;
        this.mIsPlayReceiveDice = false;
        this.mPacketPosition = 0;
        this.mContext = context;
        this.mMsgList = msgList;
        this.inflater = LayoutInflater.from(context);
    }

    public void setWorldUnionChatClick(OnWorldUnionChatClickListener onWorldUnionChatClickListener) {
        this.onWorldUnionChatClickListener = onWorldUnionChatClickListener;
    }

    /**
     * Replaces the whole list and redraws every row; a null list shows nothing.
     */
    public void setData(List<ChatRoomInfo> msgList) {
        this.mMsgList = msgList;
        this.notifyDataSetChanged();
    }

    /**
     * Inserts an older message by getPosition. Example: existing positions 3, 5, 9 and a new
     * message at 6 give index 2, so it lands before 9 and only row 2 is announced. A message whose
     * position equals an existing one goes after it, since the test is strictly greater. The scan
     * is linear in the list size.
     */
    public void addHistoryData(ChatRoomInfo chatRoomInfo) {
        if (this.mMsgList == null) {
            this.mMsgList = new ArrayList();
        }

        if (chatRoomInfo.getContentType() == ChatRoomInfo.CHAT_ROOM_SEND_TYPE_DICE) {
            this.mIsPlaySendDice = true;
        } else if (chatRoomInfo.getContentType() == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_DICE) {
            this.mIsPlayReceiveDice = true;
        }
        if (this.mMsgList.size() != 0) {

            // 找到第一条位置比新消息靠后的消息，插入到它前面；没有则追加到末尾
            int position = -1;
            for (int i = 0; i < this.mMsgList.size(); i++) {
                if (this.mMsgList.get(i).getPosition() > chatRoomInfo.getPosition()) {
                    position = i;
                    break;
                }
            }

            if (position == -1) {
                this.mMsgList.add(chatRoomInfo);
                this.notifyItemInserted(this.mMsgList.size() - 1);
            } else {
                this.mMsgList.add(position, chatRoomInfo);
                this.notifyItemInserted(position);
            }

            return;
        } else {
            this.mMsgList.add(chatRoomInfo);
            this.notifyItemInserted(this.mMsgList.size() - 1);
        }
    }

    /**
     * Appends at the end regardless of getPosition, unlike addHistoryData, and announces only the
     * new last row.
     */
    public void addData(ChatRoomInfo chatRoomInfo) {
        if (this.mMsgList == null) {
            this.mMsgList = new ArrayList();
        }

        if (chatRoomInfo.getContentType() == ChatRoomInfo.CHAT_ROOM_SEND_TYPE_DICE) {
            this.mIsPlaySendDice = true;
        } else if (chatRoomInfo.getContentType() == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_DICE) {
            this.mIsPlayReceiveDice = true;
        }
        this.mMsgList.add(chatRoomInfo);
        this.notifyItemInserted(this.mMsgList.size() - 1);
    }

    /**
     * Overwrites the message at position instead of inserting, so the count is unchanged and only
     * that row rebinds. The list must be non-null and position must already exist, or remove
     * throws. The dice flags are not touched here.
     */
    public void addData(int position, ChatRoomInfo chatRoomInfo) {
        this.mMsgList.remove(position);
        this.mMsgList.add(position, chatRoomInfo);
        this.notifyItemChanged(position);
    }

    /**
     * Marks the message at mPacketPosition as opened and rebinds it, which switches its icon and
     * tip text in onBindViewHolder. If no packet has been tapped yet, item 0 is marked.
     */
    public void updateRedPacket() {
        this.mMsgList.get(this.mPacketPosition).setPacketLook(true);
        this.notifyItemChanged(this.mPacketPosition);
    }

    /**
     * Returns null on an empty list; the list itself must be non-null here.
     */
    public ChatRoomInfo getLastMsg() {
        if (this.mMsgList.size() <= 0) {
            return null;
        }
        return this.mMsgList.get(this.mMsgList.size() - 1);
    }

    public void setRoomType(int roomType) {
        this.mRoomType = roomType;
    }

    /**
     * viewType is the message's chat type from getItemViewType: 1 inflates the send layout, 2 the
     * receive layout, and any other value throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new SendViewHolder(inflater.inflate(R.layout.items_world_union_chat_send, parent, false));
            case 2:
                return new ReceiveViewHolder(inflater.inflate(R.layout.items_world_union_chat_receive, parent, false));
            default:
                throw new RuntimeException("未知类型");
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listeners below capture this message object and the bind-time position. Rows are
        // reused, so each bind sets fresh listeners that replace those left from an earlier
        // message.
        final ChatRoomInfo chatRoomInfo = this.mMsgList.get(position);
        Logger.log(1, TAG + "->chatRoomInfo:" + chatRoomInfo.toString());
        int itemViewType = this.getItemViewType(position);
        String s;
        switch (itemViewType) {
            case 1:
                final SendViewHolder sendViewHolder = (SendViewHolder) holder;
                sendViewHolder.mSendAvatarAdv.setAvatarDress(mContext, chatRoomInfo.getSendUid());
                // OnAvatarClick gets the bind-time position, which can differ from the row's
                // current index after later inserts; the packet listener reads
                // holder.getAdapterPosition() at tap time instead.
                sendViewHolder.mSendAvatarAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onWorldUnionChatClickListener != null) {
                            onWorldUnionChatClickListener.OnAvatarClick(chatRoomInfo, position);
                        }
                    }
                });

                sendViewHolder.mSendNickNameTv.setText(chatRoomInfo.getNickname());
                // Gender 1 shows the name in color_4db8ff; any other value uses color_ff4d81.
                sendViewHolder.mSendNickNameTv.setTextColor(chatRoomInfo.getGender() == 1 ? mContext.getResources().getColor(R.color.color_4db8ff) : mContext.getResources().getColor(R.color.color_ff4d81));

                //设置魅力财富等级
                LevelUtils.setCacheCharmWealthLevel(sendViewHolder.mSendCharmIv, sendViewHolder.mSendWealthIv,
                        chatRoomInfo.getSendUid());

                int contentType = chatRoomInfo.getContentType();
                switch (contentType) {
                    // Text and packet messages share one row layout, so each case sets the
                    // visibility of both the bubble and the packet card, hiding the one it does
                    // not use.
                    case ChatRoomInfo.CHAT_ROOM_SEND_TYPE_TEXT:
                        sendViewHolder.mSendPacketLl.setVisibility(View.GONE);
                        sendViewHolder.mSendMsgFl.setVisibility(View.VISIBLE);
                        sendViewHolder.mSendMsgTv.setVisibility(View.VISIBLE);
                        // A custom bubble needs both a nonzero item id and a color id. colorId
                        // holds a hex color without the leading '#', e.g. "ff4d81" becomes
                        // "#ff4d81"; Color.parseColor throws IllegalArgumentException for a string
                        // it cannot read.
                        if (chatRoomInfo.getItemId() != 0 && chatRoomInfo.getColorId() != null) {
                            GamePicUtil.setMsgBg(mContext, chatRoomInfo.getItemId(),
                                    sendViewHolder.mSendMsgFl, sendViewHolder.mSendMsgTv);
                            s = "#";
                            sendViewHolder.mSendMsgTv.setTextColor(Color.parseColor(s + chatRoomInfo.getColorId()));
                        }
                        sendViewHolder.mSendMsgTv.setText(chatRoomInfo.getMsgContent());
                        break;
                    case ChatRoomInfo.CHAT_ROOM_SEND_TYPE_PACKET:
                        sendViewHolder.mSendMsgFl.setVisibility(View.GONE);
                        sendViewHolder.mSendMsgTv.setVisibility(View.GONE);
                        sendViewHolder.mSendPacketLl.setVisibility(View.VISIBLE);
                        sendViewHolder.mSendPacketStateIv.setImageResource(chatRoomInfo.isPacketLook() ?
                                R.drawable.ic_chat_room_packet_open : R.drawable.ic_chat_room_packet_not_open);
                        sendViewHolder.mSendPacketMsgTv.setText(chatRoomInfo.getPacketText());
                        if (chatRoomInfo.isPacketLook()) {
                            sendViewHolder.mSendPacketTipTv.setText(R.string.red_packet_opened);
                        } else {
                            sendViewHolder.mSendPacketTipTv.setText(R.string.red_packet_click_open);
                        }

                        sendViewHolder.mSendPacketLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The opened state is read at tap time, not bind time. Once
                                // updateRedPacket sets it on this same object, the listener opens
                                // the detail screen instead of sending another rob request.
                                if (chatRoomInfo.isPacketLook()) {
                                    Intent intent = new Intent(mContext, PacketDetailActivity.class);
                                    intent.putExtra(PacketDetailActivity.KEY_RED_ID, chatRoomInfo.getPacketId());
                                    mContext.startActivity(intent);
                                } else {
                                    // The two branches differ only in the last argument to
                                    // robPacketReq.
                                    if (mRoomType == 1) {
                                        AppApplication.getInstance().getManager(ChatRoomManager.class)
                                                .robPacketReq(chatRoomInfo.getRoomId(), chatRoomInfo.getSendUid(),
                                                        chatRoomInfo.getPacketId(), 338);
                                    } else {
                                        AppApplication.getInstance().getManager(ChatRoomManager.class)
                                                .robPacketReq(chatRoomInfo.getRoomId(), chatRoomInfo.getSendUid(),
                                                        chatRoomInfo.getPacketId(), 323);
                                    }

                                    // Stored after the request is sent, so a later updateRedPacket
                                    // call marks this row; getAdapterPosition gives the row's
                                    // current index even if items were inserted since binding.
                                    mPacketPosition = holder.getAdapterPosition();
                                }
                            }
                        });
                        break;
                    default:
                        // Any other content type shows this placeholder in the text view.
                        sendViewHolder.mSendMsgTv.setText("暂不支持该类消息！");
                        break;
                }

                // The first row always shows its time; later rows compare with the previous
                // message's send time. The early return only skips the trailing break.
                if (position != 0) {
                    this.showTime(sendViewHolder.mSendTimeTv, this.mMsgList.get(position).getSendDt(), this.mMsgList.get(position - 1).getSendDt(), position);
                    return;
                }
                this.showTime(sendViewHolder.mSendTimeTv, this.mMsgList.get(position).getSendDt(), null, position);
                break;
            case 2:
                final ReceiveViewHolder receiveViewHolder = (ReceiveViewHolder) holder;
                receiveViewHolder.mReceiveAvatarAdv.setAvatarDress(mContext, chatRoomInfo.getSendUid());
                receiveViewHolder.mReceiveAvatarAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onWorldUnionChatClickListener != null) {
                            onWorldUnionChatClickListener.OnAvatarClick(chatRoomInfo, position);
                        }
                    }
                });

                // Unlike the send row, the name shows the remark when it is non-empty and falls
                // back to the nickname.
                receiveViewHolder.mReceiveNickNameTv.setTextColor(chatRoomInfo.getGender() == 1 ? mContext.getResources().getColor(R.color.color_4db8ff) : mContext.getResources().getColor(R.color.color_ff4d81));
                if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
                    receiveViewHolder.mReceiveNickNameTv.setText(chatRoomInfo.getNickname());
                } else {
                    receiveViewHolder.mReceiveNickNameTv.setText(chatRoomInfo.getRemark());
                }

                // 设置魅力财富等级
                LevelUtils.setCacheCharmWealthLevel(receiveViewHolder.mReceiveCharmIv, receiveViewHolder.mReceiveWealthIv,
                        chatRoomInfo.getSendUid());

                int contentType2 = chatRoomInfo.getContentType();
                switch (contentType2) {
                    // Same layout switching as the send side, keyed on the receive-type constants.
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_TEXT:
                        receiveViewHolder.mReceivePacketLl.setVisibility(View.GONE);
                        receiveViewHolder.mReceiveMsgFl.setVisibility(View.VISIBLE);
                        receiveViewHolder.mReceiveMsgTv.setVisibility(View.VISIBLE);
                        if (chatRoomInfo.getItemId() != 0 && chatRoomInfo.getColorId() != null) {
                            GamePicUtil.setMsgBg(mContext, chatRoomInfo.getItemId(),
                                    receiveViewHolder.mReceiveMsgFl, receiveViewHolder.mReceiveMsgTv);
                            s = "#";
                            receiveViewHolder.mReceiveMsgTv.setTextColor(Color.parseColor(s + chatRoomInfo.getColorId()));
                        }
                        receiveViewHolder.mReceiveMsgTv.setText(chatRoomInfo.getMsgContent());
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_PACKET:
                        receiveViewHolder.mReceiveMsgFl.setVisibility(View.GONE);
                        receiveViewHolder.mReceiveMsgTv.setVisibility(View.GONE);
                        receiveViewHolder.mReceivePacketLl.setVisibility(View.VISIBLE);
                        receiveViewHolder.mReceivePacketStateIv.setImageResource(chatRoomInfo.isPacketLook() ?
                                R.drawable.ic_chat_room_packet_open : R.drawable.ic_chat_room_packet_not_open);
                        receiveViewHolder.mReceivePacketMsgTv.setText(chatRoomInfo.getPacketText());
                        if (chatRoomInfo.isPacketLook()) {
                            receiveViewHolder.mReceivePacketTipTv.setText(R.string.red_packet_opened);
                        } else {
                            receiveViewHolder.mReceivePacketTipTv.setText(R.string.red_packet_click_open);
                        }
                        receiveViewHolder.mReceivePacketLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (chatRoomInfo.isPacketLook()) {
                                    Intent intent = new Intent(mContext, PacketDetailActivity.class);
                                    intent.putExtra(PacketDetailActivity.KEY_RED_ID, chatRoomInfo.getPacketId());
                                    mContext.startActivity(intent);
                                } else {
                                    if (mRoomType == 1) {
                                        AppApplication.getInstance().getManager(ChatRoomManager.class)
                                                .robPacketReq(chatRoomInfo.getRoomId(), chatRoomInfo.getSendUid(),
                                                        chatRoomInfo.getPacketId(), 338);
                                    } else {
                                        AppApplication.getInstance().getManager(ChatRoomManager.class)
                                                .robPacketReq(chatRoomInfo.getRoomId(), chatRoomInfo.getSendUid(),
                                                        chatRoomInfo.getPacketId(), 323);
                                    }
                                    mPacketPosition = holder.getAdapterPosition();
                                }
                            }
                        });
                        break;
                    default:
                        receiveViewHolder.mReceiveMsgTv.setText("暂不支持该类消息！");
                        break;
                }

                // 添加时间显示
                if (position != 0) {
                    this.showTime(receiveViewHolder.mReceiveTimeTv, this.mMsgList.get(position).getSendDt(),
                            this.mMsgList.get(position - 1).getSendDt(), position);
                    return;
                }
                this.showTime(receiveViewHolder.mReceiveTimeTv, this.mMsgList.get(position).getSendDt(), null, position);

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The chat type must be 1 or 2, or onCreateViewHolder throws.
        return this.mMsgList.get(position).getChatType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return this.mMsgList == null ? 0 : this.mMsgList.size();
    }

    /**
     * Avatar tap callback, given the tapped message and the position it had when bound.
     */
    public interface OnWorldUnionChatClickListener {
        void OnAvatarClick(ChatRoomInfo chatRoomInfo, int position);
    }

    public class SendViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_world_union_chat_send_avatar_adv)
        AvatarDressView mSendAvatarAdv;

        @FindViewById(R.id.items_world_union_chat_send_charm_iv)
        ImageView mSendCharmIv;

        @FindViewById(R.id.items_world_union_chat_send_wealth_iv)
        ImageView mSendWealthIv;

        @FindViewById(R.id.items_world_union_chat_send_nickname_tv)
        TextView mSendNickNameTv;

        @FindViewById(R.id.items_world_union_chat_send_msg_fl)
        FrameLayout mSendMsgFl;
        @FindViewById(R.id.items_world_union_chat_send_msg_tv)
        TextView mSendMsgTv;

        @FindViewById(R.id.items_world_union_chat_send_packet_ll)
        LinearLayout mSendPacketLl;
        @FindViewById(R.id.items_world_union_chat_send_packet_message_tv)
        TextView mSendPacketMsgTv;
        @FindViewById(R.id.items_world_union_chat_send_packet_state_iv)
        ImageView mSendPacketStateIv;
        @FindViewById(R.id.items_world_union_chat_send_packet_tip_tv)
        TextView mSendPacketTipTv;

        @FindViewById(R.id.items_world_union_chat_send_time_tv)
        TextView mSendTimeTv;


        public SendViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Holder for received-message rows, filled the same way as SendViewHolder from the receive
     * layout's ids.
     */
    public class ReceiveViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_world_union_chat_receive_avatar_adv)
        AvatarDressView mReceiveAvatarAdv;

        @FindViewById(R.id.items_world_union_chat_receive_charm_iv)
        ImageView mReceiveCharmIv;

        @FindViewById(R.id.items_world_union_chat_receive_wealth_iv)
        ImageView mReceiveWealthIv;

        @FindViewById(R.id.items_world_union_chat_receive_nickname_tv)
        TextView mReceiveNickNameTv;

        @FindViewById(R.id.items_world_union_chat_receive_msg_fl)
        FrameLayout mReceiveMsgFl;
        @FindViewById(R.id.items_world_union_chat_receive_msg_tv)
        TextView mReceiveMsgTv;

        @FindViewById(R.id.items_world_union_chat_receive_packet_ll)
        LinearLayout mReceivePacketLl;
        @FindViewById(R.id.items_world_union_chat_receive_packet_message_tv)
        TextView mReceivePacketMsgTv;
        @FindViewById(R.id.items_world_union_chat_receive_packet_state_iv)
        ImageView mReceivePacketStateIv;
        @FindViewById(R.id.items_world_union_chat_receive_packet_tip_tv)
        TextView mReceivePacketTipTv;

        @FindViewById(R.id.items_world_union_chat_receive_time_tv)
        TextView mReceiveTimeTv;


        public ReceiveViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * sendDt values are epoch milliseconds as decimal strings. Both are formatted in the default
     * time zone and handed to getTime. A null or non-numeric string makes Long.parseLong throw
     * NumberFormatException. A null result hides the label. Position 0 always shows its label
     * because getTime with no previous time always returns text.
     */
    private void showTime(TextView textView, String nowTime, String lastTime, int position) {
        // Seconds are kept in the pattern so getTime's 15-second threshold still works after the
        // strings are parsed back.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        nowTime = simpleDateFormat.format(Long.valueOf(Long.parseLong(nowTime)));
        if (position != 0) {
            lastTime = simpleDateFormat.format(Long.valueOf(Long.parseLong(lastTime)));
            String showTime = this.getTime(nowTime, lastTime);
            if (showTime != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(showTime);
                return;
            }
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(this.getTime(nowTime, null));
    }

    @SuppressLint({"SimpleDateFormat"})
    private String getTime(String nowTime, String lastTime) {
        String realTime = null;
        if (lastTime != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = simpleDateFormat.parse(nowTime);
                Date last = simpleDateFormat.parse(lastTime);

                // The gap is split into day, hour and minute parts, and sec holds the whole gap in
                // seconds. For a 10 second gap, day, hour and min are all 0 and sec is 10, so no time
                // label is shown.
                long day = (now.getTime() - last.getTime()) / 86400000;
                long hour = (now.getTime() - last.getTime()) / 3600000 - 24 * day;
                long min = (now.getTime() - last.getTime()) / 60000 - 24 * 60 * day - 60 * hour;

                long sec = (now.getTime() - last.getTime()) / 1000;

                // A negative gap, where the previous message is newer, is also below 15 and hides
                // the label.
                if (sec < 15L) {
                    return null;
                }
                realTime = nowTime.substring(11);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            realTime = nowTime.substring(11);
        }

        // The date prefix is added only when getDay finds the message at least one whole day old;
        // otherwise the time alone is returned.
        String day = this.getDay(nowTime);
        if (realTime != null && day != null) {
            return day + " " + realTime;
        }
        return realTime;
    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    @SuppressLint("SimpleDateFormat")
    public String getDay(String nowTime) {
        String stringRealTime = returnTime();
        String time = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date today = simpleDateFormat.parse(stringRealTime);
            Date date = simpleDateFormat.parse(nowTime);
            long diff = (today.getTime() - date.getTime()) / 86400000;
            if (diff >= 365) {
                time = nowTime.substring(0, 10);
            } else if (diff >= 1 && diff < 365) {
                time = nowTime.substring(5, 10);
            }

            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
