/*
 * Shows a chat room's messages in a RecyclerView, picking a welcome, sent or received row from
 * each item's chat type and then filling in avatar decoration, nickname, one content block (text,
 * two dice or a red packet) and a time label. The adapter works on the caller's list directly:
 * addData appends to it or replaces an item in it, and addData also raises a one-shot flag so the
 * next bound dice row of that side gets its animation flag. A packet click either opens the packet
 * detail screen or sends a rob request through ChatRoomManager and records the row's position.
 * updateRedPacket later uses that position to mark the item opened. A row's time label is shown
 * only when at least 15 seconds have passed since the previous item, and getDay prefixes a date
 * part that depends on the message's age.
 */
package com.dravibex.wolfclient.ui.friends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.ui.personal.UserDetailActivity;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * View types come straight from ChatRoomInfo.getChatType: 0 is welcome, 1 is sent, 2 is received.
 * Any other value makes onCreateViewHolder throw a RuntimeException.
 */
public class ChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the caller passed in, not a copy. Both addData overloads and
     * updateRedPacket change it in place, so the caller sees those changes too.
     */
    private List<ChatRoomInfo> mMsgs;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Picks the last argument of robPacketReq: 338 when this is 1, and 323 otherwise. It stays 0
     * until setRoomType is called.
     */
    private int mRoomType;

    /**
     * One-shot flags. addData sets one when a dice item arrives, and the next dice row bound on
     * that side clears it after passing it to glideGif. That row need not be the newly added item.
     */
    private boolean mIsPlaySendDice = false;
    private boolean mIsPlayReceiveDice = false;
    /**
     * Position of the row whose unopened packet was last clicked, which updateRedPacket reads. It
     * starts at 0.
     */
    private int mPacketPosition = 0;

    public ChatRoomAdapter(Context context, List<ChatRoomInfo> msgs) {
        mContext = context;
        mMsgs = msgs;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in a new list reference and rebinds every row. A null list is allowed here, and
     * getItemCount then reports 0.
     */
    public void setData(List<ChatRoomInfo> msgs) {
        mMsgs = msgs;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so this overload works even when the constructor or setData
     * received null.
     */
    public void addData(ChatRoomInfo msg) {
        if (mMsgs == null) {
            mMsgs = new ArrayList<>();
        }

        if (msg.getContentType() == ChatRoomInfo.CHAT_ROOM_SEND_TYPE_DICE) {
            mIsPlaySendDice = true;
        } else if (msg.getContentType() == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_DICE) {
            mIsPlayReceiveDice = true;
        }

        mMsgs.add(msg);

        // This notifies an insertion at the new last index. msg must not be null, since
        // getContentType is called on it first.
        notifyItemInserted(mMsgs.size() - 1);
    }

    /**
     * Replaces the item at position and rebinds only that row. mMsgs must be non-null and position
     * must be from 0 to size minus 1, or the list throws. Unlike the append overload, this does
     * not touch the dice flags.
     */
    public void addData(int position, ChatRoomInfo msg) {
        mMsgs.remove(position);
        mMsgs.add(position, msg);
        notifyItemChanged(position);
    }

    /**
     * Marks the item at mPacketPosition as opened and rebinds it, which switches its icon, its tip
     * text and its click action to the opened state. It relies on a packet click having set
     * mPacketPosition; otherwise it acts on item 0.
     */
    public void updateRedPacket() {
        mMsgs.get(mPacketPosition).setPacketLook(true);
        notifyItemChanged(mPacketPosition);
    }

    public void setRoomType(int roomType) {
        mRoomType = roomType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each view type gets its own layout, so onBindViewHolder can safely cast the holder by
        // the same type value.
        switch (viewType) {
            case 0:
                holder = new TextViewHolder(inflater.inflate(R.layout.layout_chat_room_welcome, parent, false));
                break;
            case 1:
                holder = new SendViewHolder(inflater.inflate(R.layout.layout_chat_room_send, parent, false));
                break;
            case 2:
                holder = new ReceiveViewHolder(inflater.inflate(R.layout.layout_chat_room_receive, parent, false));
                break;
            default:
                throw new RuntimeException("未知类型");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType is read again here, so the cast in each case matches the holder that
        // onCreateViewHolder built for this position.
        final ChatRoomInfo chatRoomInfo = mMsgs.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                TextViewHolder viewHolder = (TextViewHolder) holder;
                viewHolder.mWelcomeTv.setText(R.string.chat_room_welcome);
                // The welcome text is set but the view ends up GONE, so a type 0 row takes no
                // visible space.
                viewHolder.mWelcomeTv.setVisibility(View.GONE);
                break;
            case 1:
                final SendViewHolder sendViewHolder = (SendViewHolder) holder;
                // The root container is reset to hold only the avatar container, and the avatar
                // container to hold only the background image and then the avatar image. Anything
                // an earlier bind left inside them is cleared first. The order matters because
                // FrameLayout draws later children on top, so the avatar stays above its
                // background.
                sendViewHolder.mSendRootContainerFl.removeAllViews();
                sendViewHolder.mSendRootContainerFl.addView(sendViewHolder.mSendContainerFl);
                sendViewHolder.mSendContainerFl.removeAllViews();
                sendViewHolder.mSendContainerFl.addView(sendViewHolder.mSendAvatarBgIv);
                sendViewHolder.mSendContainerFl.addView(sendViewHolder.mSendAvatarIv);

                // TextUtils.isEmpty covers both null and "", and either one falls back to the
                // default avatar drawable.
                if (!TextUtils.isEmpty(chatRoomInfo.getAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), chatRoomInfo.getAvatar(),
                            R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                            sendViewHolder.mSendAvatarIv, 0);
                } else {
                    sendViewHolder.mSendAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                // With decAvatar 0, the lovers figure is drawn into the avatar container. Both
                // margins are set on every bind, 5dp on top when the lovers id is 303003 and zero
                // otherwise, so a recycled row never keeps an earlier item's offset. The else-if
                // below is reached only when decAvatar is nonzero.
                if (chatRoomInfo.getDecAvatar() == 0) {
                    sendViewHolder.mSendAvatarBgIv.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) sendViewHolder.mSendAvatarBgIv.getLayoutParams();
                    FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) sendViewHolder.mSendAvatarIv.getLayoutParams();

                    if (chatRoomInfo.getLoversAvatarId() == 303003) {
                        bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
                        avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
                    } else {
                        bgParams.setMargins(0, 0, 0, 0);
                        avatarParams.setMargins(0, 0, 0, 0);
                    }
                    AvatarDressUtil.setLoversFigure(mContext, chatRoomInfo.getLoversAvatarId(),
                            chatRoomInfo.getLoversAvatarGender(), chatRoomInfo.getLoversAvatarConstellation(),
                            sendViewHolder.mSendContainerFl);
                } else if (chatRoomInfo.getDecAvatar() != 0) {
                    // decAvatar 301032 goes to addSpecialAvatar with the root container. Every
                    // other nonzero value goes to setFigure with the inner container and both
                    // images.
                    if (chatRoomInfo.getDecAvatar() == 301032) {
                        AvatarDressUtil.addSpecialAvatar(mContext, chatRoomInfo.getDecAvatar(), sendViewHolder.mSendRootContainerFl);
                    } else {
                        AvatarDressUtil.setFigure(mContext, chatRoomInfo.getDecAvatar(), sendViewHolder.mSendContainerFl,
                                sendViewHolder.mSendAvatarBgIv, sendViewHolder.mSendAvatarIv);
                    }
                }
                // Gender 1 gets the boy icon. Any other value, including 0, gets the girl icon.
                sendViewHolder.mSendGenderIv.setImageResource(chatRoomInfo.getGender() == 1 ?
                        R.drawable.ic_room_player_gender_boy : R.drawable.ic_room_player_gender_girl);
                sendViewHolder.mSendNicknameTv.setText(chatRoomInfo.getNickname());
                // The VIP colour applies only when sVip is nonzero and the colour string is not
                // empty. getsVipColor must not be null here. Color.parseColor throws on a string
                // it cannot parse. The layout's colour is set first, so a recycled row does not
                // keep an earlier item's colour.
                sendViewHolder.mSendNicknameTv.setTextColor(sendViewHolder.mNicknameColors);
                if (chatRoomInfo.getsVip() != 0) {
                    if (!chatRoomInfo.getsVipColor().isEmpty()) {
                        sendViewHolder.mSendNicknameTv.setTextColor(Color.parseColor(chatRoomInfo.getsVipColor()));
                    }
                }

                // Each case sets the visibility of all three content views, so a recycled row
                // shows exactly one block. A content type matching no case leaves all three as the
                // previous bind set them.
                switch (chatRoomInfo.getContentType()) {
                    case ChatRoomInfo.CHAT_ROOM_SEND_TYPE_TEXT:
                        sendViewHolder.mSendContentTv.setVisibility(View.VISIBLE);
                        sendViewHolder.mSendDiceLl.setVisibility(View.GONE);
                        sendViewHolder.mSendPacketLl.setVisibility(View.GONE);

                        sendViewHolder.mSendContentTv.setText(chatRoomInfo.getMsgContent());
                        break;
                    case ChatRoomInfo.CHAT_ROOM_SEND_TYPE_DICE:
                        sendViewHolder.mSendContentTv.setVisibility(View.GONE);
                        sendViewHolder.mSendDiceLl.setVisibility(View.VISIBLE);
                        sendViewHolder.mSendPacketLl.setVisibility(View.GONE);

                        // GameUtils.getDiceGifName turns each die's number into a GIF name. Both
                        // dice get the same flag value, because it is cleared only after the
                        // second call.
                        PhotoGlideManager.glideGif(mContext,
                                GameUtils.getDiceGifName(chatRoomInfo.getDiceOneNum()),
                                sendViewHolder.mSendDiceOneIv, mIsPlaySendDice);
                        PhotoGlideManager.glideGif(mContext,
                                GameUtils.getDiceGifName(chatRoomInfo.getDiceTwoNum()),
                                sendViewHolder.mSendDiceTwoIv, mIsPlaySendDice);
                        // Clearing the flag here means later rebinds of any sent dice row, for
                        // example after scrolling, pass false.
                        mIsPlaySendDice = false;
                        break;
                    case ChatRoomInfo.CHAT_ROOM_SEND_TYPE_PACKET:
                        sendViewHolder.mSendContentTv.setVisibility(View.GONE);
                        sendViewHolder.mSendDiceLl.setVisibility(View.GONE);
                        sendViewHolder.mSendPacketLl.setVisibility(View.VISIBLE);

                        sendViewHolder.mSendPacketStateIv.setImageResource(chatRoomInfo.isPacketLook() ?
                                R.drawable.ic_chat_room_packet_open : R.drawable.ic_chat_room_packet_not_open);
                        sendViewHolder.mSendPacketMsgTv.setText(chatRoomInfo.getPacketText());
                        if (chatRoomInfo.isPacketLook()) {
                            sendViewHolder.mSendPacketTipTv.setText(R.string.red_packet_opened);
                        } else {
                            sendViewHolder.mSendPacketTipTv.setText(R.string.red_packet_click_open);
                        }
                        // The listener captures this bind's chatRoomInfo and position.
                        // isPacketLook is read when the click happens, so once updateRedPacket
                        // marks the item, a later click opens the detail screen.
                        sendViewHolder.mSendPacketLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (chatRoomInfo.isPacketLook()) {
                                    Intent intent = new Intent(mContext, PacketDetailActivity.class);
                                    intent.putExtra(PacketDetailActivity.KEY_RED_ID, chatRoomInfo.getPacketId());
                                    mContext.startActivity(intent);
                                } else {
                                    // The room id, sender uid and packet id come from the message
                                    // itself. Only the last argument depends on mRoomType.
                                    if (mRoomType == 1) {
                                        AppApplication.getInstance()
                                                .getManager(ChatRoomManager.class)
                                                .robPacketReq(chatRoomInfo.getRoomId(), chatRoomInfo.getSendUid(),
                                                        chatRoomInfo.getPacketId(), 338);
                                    } else {
                                        AppApplication.getInstance()
                                                .getManager(ChatRoomManager.class)
                                                .robPacketReq(chatRoomInfo.getRoomId(), chatRoomInfo.getSendUid(),
                                                        chatRoomInfo.getPacketId(), 323);
                                    }

                                    // Saved so that updateRedPacket can find this row once the rob
                                    // request has been handled. A later click on a different
                                    // packet overwrites it.
                                    mPacketPosition = position;
                                }
                            }
                        });
                        break;
                }

                // Row 0 has no earlier item, so it passes null and always shows its time. Every
                // other row is compared with the item just before it in the list.
                if (position != 0) {
                    showTime(sendViewHolder.mSendTimeTv, mMsgs.get(position).getSendDt(),
                            mMsgs.get(position - 1).getSendDt(), position);
                } else {
                    showTime(sendViewHolder.mSendTimeTv, mMsgs.get(position).getSendDt(), null, position);
                }

                // A click on the sender's avatar opens UserDetailActivity with no extras.
                sendViewHolder.mSendContainerFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, UserDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 2:
                // Works like the sent branch, but uses the receive layout's views and the
                // receive-side content types and dice flag.
                final ReceiveViewHolder receiveViewHolder = (ReceiveViewHolder) holder;
                receiveViewHolder.mReceiveRootContainerFl.removeAllViews();
                receiveViewHolder.mReceiveRootContainerFl.addView(receiveViewHolder.mReceiveContainerFl);
                receiveViewHolder.mReceiveContainerFl.removeAllViews();
                // As on the send side, the background goes in before the avatar so the avatar is
                // drawn on top of it.
                receiveViewHolder.mReceiveContainerFl.addView(receiveViewHolder.mReceiveAvatarBgIv);
                receiveViewHolder.mReceiveContainerFl.addView(receiveViewHolder.mReceiveAvatarIv);
                if (!TextUtils.isEmpty(chatRoomInfo.getAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), chatRoomInfo.getAvatar(),
                            R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                            receiveViewHolder.mReceiveAvatarIv, 0);
                } else {
                    receiveViewHolder.mReceiveAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                // Same decoration rules as a sent row: the lovers figure with the 303003 margin
                // case when decAvatar is 0, and otherwise the 301032 special case or setFigure.
                if (chatRoomInfo.getDecAvatar() == 0) {
                    receiveViewHolder.mReceiveAvatarBgIv.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) receiveViewHolder.mReceiveAvatarBgIv.getLayoutParams();
                    FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) receiveViewHolder.mReceiveAvatarIv.getLayoutParams();

                    if (chatRoomInfo.getLoversAvatarId() == 303003) {
                        bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
                        avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
                    } else {
                        bgParams.setMargins(0, 0, 0, 0);
                        avatarParams.setMargins(0, 0, 0, 0);
                    }
                    AvatarDressUtil.setLoversFigure(mContext, chatRoomInfo.getLoversAvatarId(),
                            chatRoomInfo.getLoversAvatarGender(), chatRoomInfo.getLoversAvatarConstellation(),
                            receiveViewHolder.mReceiveContainerFl);
                } else if (chatRoomInfo.getDecAvatar() != 0) {
                    if (chatRoomInfo.getDecAvatar() == 301032) {
                        AvatarDressUtil.addSpecialAvatar(mContext, chatRoomInfo.getDecAvatar(), receiveViewHolder.mReceiveRootContainerFl);
                    } else {
                        AvatarDressUtil.setFigure(mContext, chatRoomInfo.getDecAvatar(), receiveViewHolder.mReceiveContainerFl,
                                receiveViewHolder.mReceiveAvatarBgIv, receiveViewHolder.mReceiveAvatarIv);
                    }
                }
                receiveViewHolder.mReceiveGenderIv.setImageResource(chatRoomInfo.getGender() == 1 ?
                        R.drawable.ic_room_player_gender_boy : R.drawable.ic_room_player_gender_girl);
                // A non-empty remark replaces the nickname. In that case the VIP colour is not
                // applied. The layout's colour is set first, as on the send side.
                receiveViewHolder.mReceiveNicknameTv.setTextColor(receiveViewHolder.mNicknameColors);
                // An empty or null remark falls back to the nickname, which may then take the VIP
                // colour. As with a sent row, getsVipColor must be non-null when sVip is nonzero.
                if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
                    receiveViewHolder.mReceiveNicknameTv.setText(chatRoomInfo.getNickname());
                    if (chatRoomInfo.getsVip() != 0) {
                        if (!chatRoomInfo.getsVipColor().isEmpty()) {
                            receiveViewHolder.mReceiveNicknameTv.setTextColor(Color.parseColor(chatRoomInfo.getsVipColor()));
                        }
                    }
                } else {
                    receiveViewHolder.mReceiveNicknameTv.setText(chatRoomInfo.getRemark());
                }
                // As on the send side, each case fixes all three content views' visibility, and an
                // unmatched type leaves them as they were.
                switch (chatRoomInfo.getContentType()) {
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_TEXT:
                        receiveViewHolder.mReceiveContentTv.setVisibility(View.VISIBLE);
                        receiveViewHolder.mReceiveDiceLl.setVisibility(View.GONE);
                        receiveViewHolder.mReceivePacketLl.setVisibility(View.GONE);

                        receiveViewHolder.mReceiveContentTv.setText(chatRoomInfo.getMsgContent());
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_DICE:
                        receiveViewHolder.mReceiveContentTv.setVisibility(View.GONE);
                        receiveViewHolder.mReceiveDiceLl.setVisibility(View.VISIBLE);
                        receiveViewHolder.mReceivePacketLl.setVisibility(View.GONE);

                        PhotoGlideManager.glideGif(mContext,
                                GameUtils.getDiceGifName(chatRoomInfo.getDiceOneNum()),
                                receiveViewHolder.mReceiveDiceOneIv, mIsPlayReceiveDice);
                        PhotoGlideManager.glideGif(mContext,
                                GameUtils.getDiceGifName(chatRoomInfo.getDiceTwoNum()),
                                receiveViewHolder.mReceiveDiceTwoIv, mIsPlayReceiveDice);
                        // Clears the receive flag on its own, so a pending sent-dice animation is
                        // not affected.
                        mIsPlayReceiveDice = false;
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_PACKET:
                        receiveViewHolder.mReceiveContentTv.setVisibility(View.GONE);
                        receiveViewHolder.mReceiveDiceLl.setVisibility(View.GONE);
                        receiveViewHolder.mReceivePacketLl.setVisibility(View.VISIBLE);

                        receiveViewHolder.mReceivePacketStateIv.setImageResource(chatRoomInfo.isPacketLook() ?
                                R.drawable.ic_chat_room_packet_open : R.drawable.ic_chat_room_packet_not_open);
                        receiveViewHolder.mReceivePacketMsgTv.setText(chatRoomInfo.getPacketText());
                        if (chatRoomInfo.isPacketLook()) {
                            receiveViewHolder.mReceivePacketTipTv.setText(R.string.red_packet_opened);
                        } else {
                            receiveViewHolder.mReceivePacketTipTv.setText(R.string.red_packet_click_open);
                        }
                        // Same click rules as a sent packet: opened packets show their details,
                        // while unopened ones send robPacketReq and record this position.
                        receiveViewHolder.mReceivePacketLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (chatRoomInfo.isPacketLook()) {
                                    Intent intent = new Intent(mContext, PacketDetailActivity.class);
                                    intent.putExtra(PacketDetailActivity.KEY_RED_ID, chatRoomInfo.getPacketId());
                                    mContext.startActivity(intent);
                                } else {
                                    if (mRoomType == 1) {
                                        AppApplication.getInstance()
                                                .getManager(ChatRoomManager.class)
                                                .robPacketReq(chatRoomInfo.getRoomId(), chatRoomInfo.getSendUid(),
                                                        chatRoomInfo.getPacketId(), 338);
                                    } else {
                                        AppApplication.getInstance()
                                                .getManager(ChatRoomManager.class)
                                                .robPacketReq(chatRoomInfo.getRoomId(), chatRoomInfo.getSendUid(),
                                                        chatRoomInfo.getPacketId(), 323);
                                    }

                                    mPacketPosition = position;
                                }
                            }
                        });
                        break;
                }

                // Time labels follow the same rule as sent rows: they compare against the previous
                // item in the list, whatever its type.
                if (position != 0) {
                    showTime(receiveViewHolder.mReceiveTimeTv, mMsgs.get(position).getSendDt(),
                            mMsgs.get(position - 1).getSendDt(), position);
                } else {
                    showTime(receiveViewHolder.mReceiveTimeTv, mMsgs.get(position).getSendDt(), null, position);
                }

                // Unlike a sent row, a click on the sender's avatar passes the sender's uid to the
                // detail screen under the key "from_user_id".
                receiveViewHolder.mReceiveContainerFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, OtherDetailActivity.class);
                        intent.putExtra("from_user_id", chatRoomInfo.getSendUid());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly. This is called only for positions below getItemCount, which is
        // 0 while mMsgs is null.
        return mMsgs.get(position).getChatType();
    }

    @Override
    public int getItemCount() {
        return mMsgs == null ? 0 : mMsgs.size();
    }

    /**
     * Holds only the welcome text view. ViewInjecter.inject runs in the constructor, before
     * onBindViewHolder reads the field.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_chat_room_welcome_tv)
        TextView mWelcomeTv;

        public TextViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Holds every view a sent row can show. onBindViewHolder toggles the text, dice and packet
     * blocks so that one of them is visible at a time.
     */
    public class SendViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_chat_room_send_root_container_fl)
        FrameLayout mSendRootContainerFl;
        @FindViewById(R.id.layout_chat_room_send_container_fl)
        FrameLayout mSendContainerFl;
        @FindViewById(R.id.layout_chat_room_send_content_tv)
        TextView mSendContentTv;
        @FindViewById(R.id.layout_chat_room_send_avatar_bg_iv)
        ImageView mSendAvatarBgIv;
        @FindViewById(R.id.layout_chat_room_send_avatar_iv)
        ImageView mSendAvatarIv;
        @FindViewById(R.id.layout_chat_room_send_gender_iv)
        ImageView mSendGenderIv;
        @FindViewById(R.id.layout_chat_room_send_nickname_tv)
        TextView mSendNicknameTv;
        // The nickname's colours as the layout gives them, for rows without a VIP colour.
        final ColorStateList mNicknameColors;
        @FindViewById(R.id.layout_chat_room_send_time_tv)
        TextView mSendTimeTv;
        @FindViewById(R.id.layout_chat_room_send_packet_ll)
        LinearLayout mSendPacketLl;
        @FindViewById(R.id.layout_chat_room_send_packet_state_iv)
        ImageView mSendPacketStateIv;
        @FindViewById(R.id.layout_chat_room_send_packet_message_tv)
        TextView mSendPacketMsgTv;
        @FindViewById(R.id.layout_chat_room_send_packet_tip_tv)
        TextView mSendPacketTipTv;
        @FindViewById(R.id.layout_chat_room_send_dice_ll)
        LinearLayout mSendDiceLl;
        @FindViewById(R.id.layout_chat_room_send_dice_one_iv)
        ImageView mSendDiceOneIv;
        @FindViewById(R.id.layout_chat_room_send_dice_two_iv)
        ImageView mSendDiceTwoIv;

        public SendViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            // This must come after inject, because mSendNicknameTv is read here. It records the
            // layout's colours before any bind changes them.
            mNicknameColors = mSendNicknameTv.getTextColors();
        }
    }

    /**
     * Mirrors SendViewHolder for received rows, using the receive layout's ids.
     */
    public class ReceiveViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_chat_room_receive_root_container_fl)
        FrameLayout mReceiveRootContainerFl;
        @FindViewById(R.id.layout_chat_room_receive_container_fl)
        FrameLayout mReceiveContainerFl;
        @FindViewById(R.id.layout_chat_room_receive_content_tv)
        TextView mReceiveContentTv;
        @FindViewById(R.id.layout_chat_room_receive_avatar_bg_iv)
        ImageView mReceiveAvatarBgIv;
        @FindViewById(R.id.layout_chat_room_receive_avatar_iv)
        ImageView mReceiveAvatarIv;
        @FindViewById(R.id.layout_chat_room_receive_gender_iv)
        ImageView mReceiveGenderIv;
        @FindViewById(R.id.layout_chat_room_receive_nickname_tv)
        TextView mReceiveNicknameTv;
        // The nickname's colours as the layout gives them, for rows without a VIP colour.
        final ColorStateList mNicknameColors;
        @FindViewById(R.id.layout_chat_room_receive_time_tv)
        TextView mReceiveTimeTv;
        @FindViewById(R.id.layout_chat_room_receive_packet_ll)
        LinearLayout mReceivePacketLl;
        @FindViewById(R.id.layout_chat_room_receive_packet_state_iv)
        ImageView mReceivePacketStateIv;
        @FindViewById(R.id.layout_chat_room_receive_packet_message_tv)
        TextView mReceivePacketMsgTv;
        @FindViewById(R.id.layout_chat_room_receive_packet_tip_tv)
        TextView mReceivePacketTipTv;
        @FindViewById(R.id.layout_chat_room_receive_dice_ll)
        LinearLayout mReceiveDiceLl;
        @FindViewById(R.id.layout_chat_room_receive_dice_one_iv)
        ImageView mReceiveDiceOneIv;
        @FindViewById(R.id.layout_chat_room_receive_dice_two_iv)
        ImageView mReceiveDiceTwoIv;

        public ReceiveViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            // As in SendViewHolder, this has to follow inject so the nickname view is already
            // found.
            mNicknameColors = mReceiveNicknameTv.getTextColors();
        }
    }

    /**
     * time and before are epoch milliseconds as decimal strings. Long.parseLong throws on null or
     * non-numeric text, and nothing here catches it. Both values are formatted to the second, and
     * getTime decides the label. A null result hides the view, which happens when the gap is under
     * 15 seconds or parsing fails. Row 0 always stays visible.
     */
    private void showTime(TextView tv, String time, String before, int position) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sDateFormat.format(Long.parseLong(time));
        if (position != 0) {
            // Example: the previous item at 12:00:00 and this one at 12:00:20 give a 20 second
            // gap, so the label shows 12:00:20 plus any day prefix. At 12:00:10 the gap is 10
            // seconds and the label is hidden.
            String showTime = getTime(s, sDateFormat.format(Long.parseLong(before)));
            if (showTime != null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(showTime);
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(s, null);
            tv.setVisibility(View.VISIBLE);
            tv.setText(showTime);
        }
    }

    /**
     * Returns null when the gap from before is under 15 seconds, is negative, or cannot be parsed.
     * Otherwise it returns the clock part, prefixed by getDay's date part when that is non-null.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(String time, String before) {

        String show_time = null;

        if (before != null) {
            try {
                // Parses the formatted strings back, so the gap is measured to the second.
                // Milliseconds were already dropped by the format in showTime.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = df.parse(time);
                Date date = df.parse(before);
                // The difference is split into whole days, hours and minutes, and s holds the
                // whole gap in seconds. Example: l = 90,061,000 gives day 1, hour 1, min 1, s 90061.
                long l = now.getTime() - date.getTime();
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = l / 1000;
                if (s >= 15) {
                    // In the pattern yyyy-MM-dd HH:mm:ss, index 11 starts the hour, so this keeps
                    // the HH:mm:ss part.
                    show_time = time.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no previous item, the clock part is always returned. No gap check applies.
            show_time = time.substring(11);
        }

        // getDay compares the message with the current time, not with the previous item, so the
        // prefix depends on how old the message is now.
        String getDay = getDay(time);
        if (show_time != null && getDay != null) {
            show_time = getDay + " " + show_time;
        }

        return show_time;
    }

    /**
     * Formats the current time in the same pattern the other methods parse, so getDay can read it
     * back with the same format.
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;
    }


    /**
     * 获取天
     */
    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        // Counts whole 24-hour periods between now and time. At 365 or more it returns the full
        // yyyy-MM-dd, from 1 to 364 it returns MM-dd (characters 5 to 9), and below 1 it returns
        // null, which includes times in the future. Example: 30 hours ago gives day 1, so MM-dd is
        // returned. 23 hours ago gives day 0, so only the clock time shows. These are elapsed
        // periods, not calendar days.
        String showDay = null;
        String nowTime = returnTime();
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            Date now = df.parse(nowTime);
            Date date = df.parse(time);
            long l = now.getTime() - date.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            // The year check comes first, so a message 400 days old gets the full date rather than
            // just MM-dd.
            if (day >= 365) {
                showDay = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                showDay = time.substring(5, 10);
            }

        } catch (Exception e) {
            // A parse failure is only printed, and null is returned, so getTime shows the clock
            // time with no date prefix.
            e.printStackTrace();
        }
        return showDay;
    }

}
