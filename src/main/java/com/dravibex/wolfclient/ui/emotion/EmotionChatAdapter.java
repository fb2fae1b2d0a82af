/*
 * Feeds a RecyclerView with a room's chat stream. Each ChatRoomInfo in mMsgs reports a chat type,
 * which getItemViewType passes through unchanged. onCreateViewHolder turns that type into one of
 * six holder layouts, and onBindViewHolder fills the holder through a second switch on the content
 * type. The room owner id, current user id and room id setters must be called before rows bind, or
 * owner badges, second-person notices and room-number hints come out wrong. addData appends one
 * message, trims the list once it passes 100, and raises the dice flag that the next dice bind
 * consumes; clicks go to three optional listeners, and private helpers turn millisecond timestamps
 * into short time labels.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.personal.UserAvatarDialog;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Typed on the base RecyclerView.ViewHolder because rows use six different holder classes. The
 * casts in onBindViewHolder hold only while getItemViewType and onCreateViewHolder agree on the
 * same type codes.
 */
public class EmotionChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Prefix for the Logger messages written on every bind and when the list is trimmed.
     */
    private static final String TAG = EmotionChatAdapter.class.getSimpleName();

    /**
     * Used for inflating, resources, image loading and the clipboard. The picture-click handler
     * also casts it to AppCompatActivity to reach the fragment manager.
     */
    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Holds the caller's list itself, not a copy, so edits made through getMsgs or the caller's
     * own reference must be followed by a notify call. It is null when the constructor or setData
     * receives null, and getItemCount then reports zero items.
     */
    private List<ChatRoomInfo> mMsgs = new ArrayList<>();

    /**
     * Receives avatar taps through showPlayerInfo; without a listener those taps do nothing.
     */
    private EmotionChatAdapterClickListener emotionChatAdapterClickListener;

    /**
     * A sender with this id gets the anchor badge on chat and red-packet rows.
     */
    private int mRoomUserId;
    /**
     * Compared with getToUserId in the notice rows; when they match, second-person wording
     * replaces the target's nickname.
     */
    private int mUserId;
    /**
     * Raw-typed listener; only red-packet row taps call it, passing the item and its bind-time
     * position.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Fired by taps on smashed-egg notice rows.
     */
    private OnItemClickListener<ChatRoomInfo> onItemEggClickListener;

    /**
     * When a smashed-egg notice comes from this same room, its room number is left out of the
     * text.
     */
    private int mRoomId;

    /**
     * Raised by addData when a dice message arrives and cleared right after the next dice row is
     * bound, so only that one bind passes true to glideGif. Later dice binds, including rebinds
     * after scrolling, pass false until another dice message is added.
     */
    private boolean mIsPlayReceiveDice = false;

    /**
     * Keeps the given list by reference. A null list is allowed and shows an empty feed until
     * addData or addAllData creates a fresh one.
     */
    public EmotionChatAdapter(Context context, List<ChatRoomInfo> messages) {
        this.mContext = context;
        this.mMsgs = messages;
        inflater = LayoutInflater.from(context);
    }

    public void setEmotionChatAdapterClickListener(EmotionChatAdapterClickListener listener) {
        this.emotionChatAdapterClickListener = listener;
    }

    public void setOnItemEggClickListener(OnItemClickListener<ChatRoomInfo> listener) {
        this.onItemEggClickListener = listener;
    }

    /**
     * Raw OnItemClickListener; only red-packet rows call it.
     */
    public void setClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Like the user id and room id setters, this is read only while binding, so a later change
     * shows only on rows bound afterwards.
     */
    public void setRoomUserId(int roomUserId) {
        this.mRoomUserId = roomUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setRoomId(int roomId) {
        this.mRoomId = roomId;
    }

    /**
     * Swaps in another list by reference and redraws every row, because positions from the old
     * list no longer apply.
     */
    public void setData(List<ChatRoomInfo> messages) {
        this.mMsgs = messages;
        notifyDataSetChanged();
    }

    /**
     * Ignores null and appends at the end, so the newest message becomes the last row.
     */
    public void addData(ChatRoomInfo message) {
        if (message == null) {
            return;
        }
        if (mMsgs == null) {
            mMsgs = new ArrayList<>();
        }

        // 骰子消息
        if (message.getContentType() == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_DICE) {
            // Only raised here; the dice branch of onBindViewHolder consumes it.
            mIsPlayReceiveDice = true;
        }

        mMsgs.add(message);
        // Caps the feed near 100 rows: on the 101st message the 50 oldest are dropped, leaving 51.
        // Every remaining row has moved up 50 positions, so a full refresh is used instead of an
        // insert notice.
        if (mMsgs.size() > 100) {
            // Removing index 0 fifty times takes the oldest messages first.
            for (int i = 0; i < 50; i++) {
                mMsgs.remove(0);
            }
            Logger.log(3, TAG + "->addData()->消息条数大于100条， 移除一半，目前消息条数为：" + mMsgs.size());
            notifyDataSetChanged();
        } else {
            // Only the new last row is announced, as an insertion.
            notifyItemInserted(mMsgs.size() - 1);
        }
    }

    /**
     * Replaces the message at index rather than inserting one. index must address an existing
     * element, otherwise remove throws IndexOutOfBoundsException; only that row is rebound.
     */
    public void addData(int index, ChatRoomInfo message) {
        if (mMsgs == null) {
            mMsgs = new ArrayList<>();
        }
        mMsgs.remove(index);
        mMsgs.add(index, message);
        notifyItemChanged(index);
    }

    /**
     * Appends a batch with a full refresh. messages must not be null, and neither the 100-row cap
     * nor the dice flag is applied here, unlike in the single-message addData.
     */
    public void addAllData(List<ChatRoomInfo> messages) {
        if (mMsgs == null) {
            mMsgs = new ArrayList<>();
        }
        mMsgs.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Marks the red packet at index as opened, so its rebind shows the opened background and tip
     * text. index must be in range.
     */
    public void updateRedPacket(int index) {
        mMsgs.get(index).setPacketLook(true);
        this.notifyItemChanged(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ChatRoomInfo.CHAT_ROOM_TYPE_NORMAL:     //公告
                return new TextViewHolder(inflater.inflate(R.layout.layout_emotion_chat_notice, parent, false));

            case ChatRoomInfo.CHAT_ROOM_TYPE_JOIN:     //进入房间
                return new JoinViewHolder(inflater.inflate(R.layout.layout_emotion_chat_join, parent, false));

            case ChatRoomInfo.CHAT_ROOM_TYPE_RECEIVE:     //聊天信息
                View receiveView = inflater.inflate(R.layout.layout_emotion_chat_receive, parent, false);
                return new ReceiveViewHolder(receiveView);

            case ChatRoomInfo.CHAT_ROOM_TYPE_OTHER:     //礼物信息
                return new OtherViewHolder(inflater.inflate(R.layout.layout_emotion_chat_other, parent, false));

            case ChatRoomInfo.ChAT_ROOM_TYPE_SMASHED:     //砸蛋通知
                return new SmashedViewHolder(inflater.inflate(R.layout.layout_emotion_chat_smashed_egg, parent, false));

            // This literal must stay equal to case 203 in onBindViewHolder, since both sides
            // identify the red-packet holder only by this number.
            case 203:   //红包
                return new RedPacketViewHolder(inflater.inflate(R.layout.layout_emotion_chat_red_packet, parent, false));
            default:
                throw new RuntimeException("未知类型");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChatRoomInfo chatRoomInfo = mMsgs.get(position);

        Logger.log(3, TAG + "聊天列表信息——>chatRoomInfo:" + chatRoomInfo.toString());
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case ChatRoomInfo.CHAT_ROOM_TYPE_RECEIVE:    //聊天信息
                final ReceiveViewHolder viewHolder = (ReceiveViewHolder) holder;
                viewHolder.mReceiveAvatarAdv.setAvatarDress(mContext, chatRoomInfo.getSendUid());
                // Badge precedence: the mRoomUserId sender gets the anchor badge even if also a
                // manager, other managers get the admin badge, and everyone else gets none.
                if (chatRoomInfo.getSendUid() == mRoomUserId) {
                    viewHolder.mReceiveAnchorTv.setVisibility(View.VISIBLE);
                    viewHolder.mReceiveAnchorTv.setImageResource(R.drawable.ic_emotion_chat_anchor_2);
                } else if (chatRoomInfo.getIsManager() == 1) {
                    viewHolder.mReceiveAnchorTv.setVisibility(View.VISIBLE);
                    viewHolder.mReceiveAnchorTv.setImageResource(R.drawable.ic_emotion_chat_admin_2);
                } else {
                    viewHolder.mReceiveAnchorTv.setVisibility(View.GONE);
                }
                // Both level icons are hidden first and shown only when a level and its _ex value
                // are both positive. LevelUtils still receives the values either way.
                viewHolder.mReceiveCharmIv.setVisibility(View.GONE);
                viewHolder.mReceiveWealthIv.setVisibility(View.GONE);
                if (chatRoomInfo.getCharm_level() > 0 && chatRoomInfo.getCharm_level_ex() > 0) {
                    viewHolder.mReceiveCharmIv.setVisibility(View.VISIBLE);
                }
                if (chatRoomInfo.getWealth_level() > 0 && chatRoomInfo.getWealth_level_ex() > 0) {
                    viewHolder.mReceiveWealthIv.setVisibility(View.VISIBLE);
                }
                LevelUtils.setCharmLevel(viewHolder.mReceiveCharmIv, chatRoomInfo.getCharm_level(), chatRoomInfo.getCharm_level_ex());
                LevelUtils.setWealthLevel(viewHolder.mReceiveWealthIv, chatRoomInfo.getWealth_level(), chatRoomInfo.getWealth_level_ex());
                // A non-empty remark takes the place of the nickname.
                if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
                    viewHolder.mReceiveNicknameTv.setText(chatRoomInfo.getNickname());
                } else {
                    viewHolder.mReceiveNicknameTv.setText(chatRoomInfo.getRemark());
                }

                //聊天列表用户昵称显示vip判断样式
                if (chatRoomInfo.getsVip() > 0 && !chatRoomInfo.getsVipColor().isEmpty()) {
                    viewHolder.mReceiveNicknameTv.setTextColor(Color.parseColor("#" + chatRoomInfo.getsVipColor()));
                } else if (chatRoomInfo.getIsVip() > 6 && !chatRoomInfo.getVipBg().isEmpty()) {
                    viewHolder.mReceiveNicknameTv.setTextColor(Color.parseColor("#" + chatRoomInfo.getVipBg()));
                } else {
                    viewHolder.mReceiveNicknameTv.setTextColor(Color.WHITE);
                }

                // All content containers start hidden, so only the one matching this content type
                // becomes visible. A content type with no case below leaves the bubble area empty.
                viewHolder.mReceiveContentFl.setVisibility(View.GONE);
                viewHolder.mReceiveContentTv.setVisibility(View.GONE);
                viewHolder.mReceiveDiceLl.setVisibility(View.GONE);
                viewHolder.mReceivePicIv.setVisibility(View.GONE);
                viewHolder.mReceiveGiftLl.setVisibility(View.GONE);
                viewHolder.mReceiveGifIv.setVisibility(View.GONE);
                viewHolder.mReceiveLightFl.setVisibility(View.GONE);
                // The flash of this holder's earlier message stops before the row is reused.
                if (viewHolder.mLightAnimator != null) {
                    viewHolder.mLightAnimator.cancel();
                }
                switch (chatRoomInfo.getContentType()) {
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_TEXT:   //文字
                        viewHolder.mReceiveContentFl.setVisibility(View.VISIBLE);
                        viewHolder.mReceiveContentTv.setVisibility(View.VISIBLE);
                        // The frame is emptied and the text view re-added so the text view is its
                        // only child before any background styling below.
                        viewHolder.mReceiveContentFl.removeAllViews();
                        viewHolder.mReceiveContentFl.addView(viewHolder.mReceiveContentTv);
                        // Restores the default bubble so a recycled holder does not keep a
                        // background set for an earlier message.
                        viewHolder.mReceiveContentTv.setBackgroundResource(R.drawable.ic_emotion_chat_receive_0);
                        // Text color precedence: an item with a colorId first, then the super-VIP
                        // color, then the isVip > 6 color, else white.
                        if (chatRoomInfo.getItemId() != 0 && chatRoomInfo.getColorId() != null) {
                            GamePicUtil.setMsgBg(mContext, chatRoomInfo.getItemId(), viewHolder.mReceiveContentFl, viewHolder.mReceiveContentTv);
                            viewHolder.mReceiveContentTv.setTextColor(Color.parseColor("#" + chatRoomInfo.getColorId()));
                        } else if (chatRoomInfo.getsVip() > 0 && !chatRoomInfo.getsVipColor().isEmpty()) {
                            viewHolder.mReceiveContentTv.setTextColor(Color.parseColor("#" + chatRoomInfo.getsVipColor()));
                        } else if (chatRoomInfo.getIsVip() > 6 && !chatRoomInfo.getVipBg().isEmpty()) {
                            viewHolder.mReceiveContentTv.setTextColor(Color.parseColor("#" + chatRoomInfo.getVipBg()));
                        } else {
                            viewHolder.mReceiveContentTv.setTextColor(Color.WHITE);
                        }

                        // Applied last, so for msg type 6 a non-empty text color overrides
                        // whichever color was picked above.
                        if (chatRoomInfo.getMsgType() == 6 && !TextUtils.isEmpty(chatRoomInfo.getTextColor())) {
                            viewHolder.mReceiveContentTv.setTextColor(Color.parseColor("#" + chatRoomInfo.getTextColor()));
                        }

                        viewHolder.mReceiveContentTv.setText(chatRoomInfo.getMsgContent());
                        break;

                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_DICE:   //骰子
                        viewHolder.mReceiveDiceLl.setVisibility(View.VISIBLE);
                        // Each die shows the GIF named for its face number. mIsPlayReceiveDice is
                        // read for both dice and cleared only after both, so the two dice of one
                        // new message get the same value.
                        PhotoGlideManager.glideGif(mContext, GameUtils.getDiceGifName(chatRoomInfo.getDiceOneNum()),
                                viewHolder.mReceiveDiceOneIv, mIsPlayReceiveDice);
                        PhotoGlideManager.glideGif(mContext, GameUtils.getDiceGifName(chatRoomInfo.getDiceTwoNum()),
                                viewHolder.mReceiveDiceTwoIv, mIsPlayReceiveDice);
                        mIsPlayReceiveDice = false;
                        break;

                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT:   //礼物
                        viewHolder.mReceiveGiftLl.setVisibility(View.VISIBLE);
                        // The nickname is filled in by callback; a late callback for a holder
                        // that already shows another message is ignored.
                        viewHolder.mReceiveGiftContentTv.setTag(R.id.layout_emotion_chat_receive_gift_content_tv, chatRoomInfo);
                        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(chatRoomInfo.getReceiverId(), new CardManager.OnGetEmotionCardListener() {
                            @Override
                            public void onGetEmotionCard(EmotionUserDetailInfo emotionUserDetailInfo) {
                                // Compares by reference, so only the exact ChatRoomInfo object
                                // tagged at bind time passes; the tag key is the view's own id.
                                if (viewHolder.mReceiveGiftContentTv.getTag(R.id.layout_emotion_chat_receive_gift_content_tv) == chatRoomInfo) {
                                    viewHolder.mReceiveGiftContentTv.setText(mContext.getString(R.string.emotion_room_chat_send_gift_who, emotionUserDetailInfo.getNickname()));
                                }
                            }
                        });
                        // Concatenating with an empty string turns the int gift id into the String
                        // that setGiftPic takes.
                        GamePicUtil.setGiftPic("" + chatRoomInfo.getGiftId(), viewHolder.mReceiveGiftPicIv);
                        // Shown as X followed by the count, e.g. X5 for five gifts.
                        viewHolder.mReceiveGiftNumTv.setText("X" + chatRoomInfo.getGiftNum());
                        break;

                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_PIC:   //图片
                        viewHolder.mReceivePicIv.setVisibility(View.VISIBLE);
                        // msgContent carries the picture source here, and the same error drawable
                        // is passed for both drawable arguments.
                        PhotoGlideManager.glideLoader(mContext, chatRoomInfo.getMsgContent(), R.drawable.ic_error_photo,
                                R.drawable.ic_error_photo, viewHolder.mReceivePicIv);
                        break;

                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_EXPRESSION:   //动图
                        viewHolder.mReceiveGifIv.setVisibility(View.VISIBLE);
                        // Same loader as the picture case, but into the separate GIF view.
                        PhotoGlideManager.glideLoader(mContext, chatRoomInfo.getMsgContent(), R.drawable.ic_error_photo,
                                R.drawable.ic_error_photo, viewHolder.mReceiveGifIv);
                        break;

                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_LIGHT_MSG:   //闪光特效
                        viewHolder.mReceiveLightFl.setVisibility(View.VISIBLE);
                        viewHolder.mReceiveLightEffectIv.setVisibility(View.VISIBLE);
                        viewHolder.mReceiveAvatarLightIv.setVisibility(View.VISIBLE);
                        // Twelve keyframes alternating 1 and 0 give eleven linear fades within
                        // 3000 ms, about 273 ms each (3000 / 11), ending at 0 before the repeat
                        // jumps back to full opacity.
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(viewHolder.mReceiveLightEffectIv, "alpha", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
                        alpha.setDuration(3000);
                        alpha.setInterpolator(new LinearInterpolator());
                        // With an infinite repeat only cancel stops it.
                        alpha.setRepeatCount(ObjectAnimator.INFINITE);
                        alpha.start();
                        // Stored so the cancel at the top of this holder's next bind can stop it.
                        viewHolder.mLightAnimator = alpha;
                        break;
                }

                // Set on every bind, whatever the content type. It copies the text view's current
                // text and returns false, so the long press is not reported as consumed.
                viewHolder.mReceiveContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(viewHolder.mReceiveContentTv.getText().toString());
                        Logger.log(3, "复制成功");
                        return false;
                    }
                });
                // Passes the sender id to showPlayerInfo, which forwards it to the avatar listener
                // if one is set.
                viewHolder.mReceiveAvatarAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPlayerInfo(chatRoomInfo.getSendUid());
                    }
                });
                // Opens the picture through UserAvatarDialog, which needs mContext to be an
                // AppCompatActivity. Any exception, a failed cast included, is caught and the tap
                // is dropped.
                viewHolder.mReceivePicIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            UserAvatarDialog.getInstance(chatRoomInfo.getMsgContent(), false).show(
                                    ((AppCompatActivity) mContext).getSupportFragmentManager(), "");
                        } catch (Exception e) {
                        }
                    }
                });
                break;

            case ChatRoomInfo.CHAT_ROOM_TYPE_OTHER:   //礼物信息
                final OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
                // Only gift content is drawn in this layout; for any other content type the
                // holder's views are left as they were.
                if (chatRoomInfo.getContentType() == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT){
                    otherViewHolder.mOtherLl.setVisibility(View.GONE);
                    otherViewHolder.mOtherTv.setVisibility(View.GONE);
                    otherViewHolder.mGiftContainerFl.setVisibility(View.VISIBLE);
                    otherViewHolder.mGiftAvatarAdv.setAvatarDress(mContext, chatRoomInfo.getSendUid());
                    if (!TextUtils.isEmpty(chatRoomInfo.getNickname())) {
                        otherViewHolder.mGiftNicknameTv.setText(chatRoomInfo.getNickname());
                    } else {
                        otherViewHolder.mGiftNicknameTv.setText(R.string.user_nickname_default);
                    }
                    // With a receiver id, the hint names the receiver once the card callback
                    // returns, guarded by the same tag check as chat rows. With 0, a generic hint
                    // is set instead.
                    if (chatRoomInfo.getReceiverId() != 0) {
                        otherViewHolder.mSendHintTv.setTag(R.id.layout_chat_other_send_hint_tv, chatRoomInfo);
                        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(chatRoomInfo.getReceiverId(), new CardManager.OnGetEmotionCardListener() {
                            @Override
                            public void onGetEmotionCard(EmotionUserDetailInfo emotionUserDetailInfo) {
                                if (otherViewHolder.mSendHintTv.getTag(R.id.layout_chat_other_send_hint_tv) == chatRoomInfo) {
                                    otherViewHolder.mSendHintTv.setText(mContext.getString(R.string.emotion_room_chat_send_gift_who, emotionUserDetailInfo.getNickname()));
                                }
                            }
                        });
                    } else {
                        otherViewHolder.mSendHintTv.setText(R.string.emotion_room_chat_send_gift);
                    }
                    GamePicUtil.setGiftPic("" + chatRoomInfo.getGiftId(), otherViewHolder.mGiftPicIv);
                    // Shows one digit image per decimal digit: 10 to 99 get two, 100 to 999 three,
                    // 1000 to 9999 four. Everything else, including 0 and counts of 10000 or more,
                    // gets one.
                    if (chatRoomInfo.getGiftNum() > 9 && chatRoomInfo.getGiftNum() < 100) {
                        otherViewHolder.mGiftNumOneIv.setVisibility(View.VISIBLE);
                        otherViewHolder.mGiftNumTwoIv.setVisibility(View.VISIBLE);
                        otherViewHolder.mGiftNumThreeIv.setVisibility(View.GONE);
                        otherViewHolder.mGiftNumFourIv.setVisibility(View.GONE);
                    } else if (chatRoomInfo.getGiftNum() > 99 && chatRoomInfo.getGiftNum() < 1000) {
                        otherViewHolder.mGiftNumOneIv.setVisibility(View.VISIBLE);
                        otherViewHolder.mGiftNumTwoIv.setVisibility(View.VISIBLE);
                        otherViewHolder.mGiftNumThreeIv.setVisibility(View.VISIBLE);
                        otherViewHolder.mGiftNumFourIv.setVisibility(View.GONE);
                    } else if (chatRoomInfo.getGiftNum() > 999 && chatRoomInfo.getGiftNum() < 10000) {
                        otherViewHolder.mGiftNumOneIv.setVisibility(View.VISIBLE);
                        otherViewHolder.mGiftNumTwoIv.setVisibility(View.VISIBLE);
                        otherViewHolder.mGiftNumThreeIv.setVisibility(View.VISIBLE);
                        otherViewHolder.mGiftNumFourIv.setVisibility(View.VISIBLE);
                    } else {
                        otherViewHolder.mGiftNumOneIv.setVisibility(View.VISIBLE);
                        otherViewHolder.mGiftNumTwoIv.setVisibility(View.GONE);
                        otherViewHolder.mGiftNumThreeIv.setVisibility(View.GONE);
                        otherViewHolder.mGiftNumFourIv.setVisibility(View.GONE);
                    }
                    // Only the amounts 1, 10, 66, 520, 1314 and 9999 get their own digit images;
                    // for example, 520 sets five, two and zero on the three images made visible
                    // above. Any other amount only sets the first image to one.
                    switch (chatRoomInfo.getGiftNum()) {
                        case 1:
                            otherViewHolder.mGiftNumOneIv.setImageResource(R.drawable.ic_emotion_gift_one);
                            break;
                        case 10:
                            otherViewHolder.mGiftNumOneIv.setImageResource(R.drawable.ic_emotion_gift_one);
                            otherViewHolder.mGiftNumTwoIv.setImageResource(R.drawable.ic_emotion_gift_zero);
                            break;
                        case 66:
                            otherViewHolder.mGiftNumOneIv.setImageResource(R.drawable.ic_emotion_gift_six);
                            otherViewHolder.mGiftNumTwoIv.setImageResource(R.drawable.ic_emotion_gift_six);
                            break;
                        case 520:
                            otherViewHolder.mGiftNumOneIv.setImageResource(R.drawable.ic_emotion_gift_five);
                            otherViewHolder.mGiftNumTwoIv.setImageResource(R.drawable.ic_emotion_gift_two);
                            otherViewHolder.mGiftNumThreeIv.setImageResource(R.drawable.ic_emotion_gift_zero);
                            break;
                        case 1314:
                            otherViewHolder.mGiftNumOneIv.setImageResource(R.drawable.ic_emotion_gift_one);
                            otherViewHolder.mGiftNumTwoIv.setImageResource(R.drawable.ic_emotion_gift_three);
                            otherViewHolder.mGiftNumThreeIv.setImageResource(R.drawable.ic_emotion_gift_one);
                            otherViewHolder.mGiftNumFourIv.setImageResource(R.drawable.ic_emotion_gift_five);
                            break;
                        case 9999:
                            otherViewHolder.mGiftNumOneIv.setImageResource(R.drawable.ic_emotion_gift_nine);
                            otherViewHolder.mGiftNumTwoIv.setImageResource(R.drawable.ic_emotion_gift_nine);
                            otherViewHolder.mGiftNumThreeIv.setImageResource(R.drawable.ic_emotion_gift_nine);
                            otherViewHolder.mGiftNumFourIv.setImageResource(R.drawable.ic_emotion_gift_nine);
                            break;
                        default:
                            otherViewHolder.mGiftNumOneIv.setImageResource(R.drawable.ic_emotion_gift_one);
                            break;
                    }
                    // Same avatar tap behaviour as the chat rows, keyed on the sender id.
                    otherViewHolder.mGiftAvatarAdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPlayerInfo(chatRoomInfo.getSendUid());
                        }
                    });
                }

                break;

            case ChatRoomInfo.CHAT_ROOM_TYPE_JOIN:    //进入房间公告
                JoinViewHolder joinViewHolder = (JoinViewHolder) holder;
                // Rank and level icons start hidden so a recycled holder drops icons from an
                // earlier member.
                joinViewHolder.mJoinTopRankIv.setVisibility(View.GONE);
                joinViewHolder.mJoinWealthIv.setVisibility(View.GONE);
                joinViewHolder.mJoinCharmIv.setVisibility(View.GONE);
                // The nickname is HTML-escaped before going into the font tag, so markup in a
                // nickname shows as text; an empty nickname uses the default string. getNickname
                // must not return null, since isEmpty is called on it.
                String nick = chatRoomInfo.getNickname();
                String nickNew = "<font color='#FAFF80'>" +
                        (chatRoomInfo.getNickname().isEmpty() ? mContext.getResources().getString(R.string.user_nickname_default) : escapeHtml(nick))
                        + "</font>\t来了";
                // A positive rank type shows the rank icon, chosen for types 1 to 4, and puts the
                // rank description ahead of the nickname markup.
                if (chatRoomInfo.getRankInfo() != null && chatRoomInfo.getRankInfo().getRankType() > 0) {
                    joinViewHolder.mJoinTopRankIv.setVisibility(View.VISIBLE);
                    switch (chatRoomInfo.getRankInfo().getRankType()) {
                        case 1:
                            joinViewHolder.mJoinTopRankIv.setImageResource(R.drawable.ic_top_rank_charm_icon);
                            break;
                        case 2:
                            joinViewHolder.mJoinTopRankIv.setImageResource(R.drawable.ic_top_rank_rich_icon);
                            break;
                        case 3:
                            joinViewHolder.mJoinTopRankIv.setImageResource(R.drawable.ic_top_rank_pk_icon);
                            break;
                        case 4:
                            joinViewHolder.mJoinTopRankIv.setImageResource(R.drawable.ic_top_rank_smashed_egg_icon);
                            break;
                    }
                    nickNew = chatRoomInfo.getRankInfo().getRankDesc() + nickNew;
                }
                if (chatRoomInfo.getCharm_level() > 0 && chatRoomInfo.getCharm_level_ex() > 0) {
                    joinViewHolder.mJoinCharmIv.setVisibility(View.VISIBLE);
                }
                if (chatRoomInfo.getWealth_level() > 0 && chatRoomInfo.getWealth_level_ex() > 0) {
                    joinViewHolder.mJoinWealthIv.setVisibility(View.VISIBLE);
                }
                LevelUtils.setCharmLevel(joinViewHolder.mJoinCharmIv, chatRoomInfo.getCharm_level(), chatRoomInfo.getCharm_level_ex());
                LevelUtils.setWealthLevel(joinViewHolder.mJoinWealthIv, chatRoomInfo.getWealth_level(), chatRoomInfo.getWealth_level_ex());
                // Html.fromHtml turns the assembled markup into styled text.
                joinViewHolder.mJoinContentTv.setText(Html.fromHtml(nickNew));
                break;

            case ChatRoomInfo.CHAT_ROOM_TYPE_NORMAL:     //公告
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                // Content types without a case here do not set the notice text.
                int type = chatRoomInfo.getContentType();
                switch (type) {
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_FORBID_MSG: //言出法随禁言
                        String nick5 = "灵气枯竭，言出法随失效 你 已被解除禁言";
                        // opType 1 announces the mute with its length in minutes from getTime; any
                        // other opType keeps the default lifted-mute text. When the target is this
                        // user, second-person wording replaces the escaped nickname.
                        if (chatRoomInfo.getOpType() == 1) {
                            nick5 = "<font color='#FAFF80'>" + escapeHtml(chatRoomInfo.getToUserNickName()) + "</font> 受言出法随禁制，被禁言" + chatRoomInfo.getTime() + "分钟";
                            if (chatRoomInfo.getToUserId() == mUserId) {
                                nick5 = "你 受言出法随禁制，被禁言" + chatRoomInfo.getTime() + "分钟";
                            }
                        }
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(nick5));
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_LOCK: //封麦
                        // opType 1 selects the unlocked text; any other value gives the locked
                        // text.
                        String notice = "<font color='#FAFF80'>【" + chatRoomInfo.getToPosition() + "号麦】</font>已上锁";
                        if (1 == chatRoomInfo.getOpType()) {
                            notice = "<font color='#FAFF80'>【" + chatRoomInfo.getToPosition() + "号麦】</font>已解锁";
                        }
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(notice));
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_OFFICE_NOTICE:    //房间公告
                        // Only the first row gets the color #36FBC2; other rows keep whatever
                        // color the text view already had.
                        if (position == 0) {
                            textViewHolder.mNoticeTv.setTextColor(Color.parseColor("#36FBC2"));
                        }
                        // A non-empty message is shown as plain text. Otherwise
                        // emotion_chat_notice_dec is formatted with the room name and nickname.
                        if (!TextUtils.isEmpty(chatRoomInfo.getMsgContent())) {
                            textViewHolder.mNoticeTv.setText(chatRoomInfo.getMsgContent());
                        } else {
                            textViewHolder.mNoticeTv.setText(mContext.getString(R.string.emotion_chat_notice_dec, chatRoomInfo.getRoomName(),
                                    chatRoomInfo.getNickname()));
                        }
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MUSIC: //播放音乐
                        String message = "<font color='#FAFF80'>【" + chatRoomInfo.getToPosition() + "号麦】</font>可播放音乐";
                        // opType 0 selects the cannot-play text; any other value gives the
                        // can-play text.
                        if (chatRoomInfo.getOpType() == 0) {
                            message = "<font color='#FAFF80'>【" + chatRoomInfo.getToPosition() + "号麦】</font>不可播放音乐";
                        }
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(message));
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_MANAGER:   //管理员改变
                        String admin = "<font color='#FAFF80'>" + escapeHtml(chatRoomInfo.getToUserNickName()) + "</font>\t被";
                        // The prefix is either the escaped target nickname or the second-person
                        // form. opType 1 then appends the set-as-manager text, and any other value
                        // the removed text.
                        if (chatRoomInfo.getToUserId() == mUserId) {
                            admin = "你 被";
                        }
                        if (chatRoomInfo.getOpType() == 1) {
                            admin = admin + "设为管理员";
                        } else {
                            admin = admin + "取消管理员职位";
                        }
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(admin));
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_SWITCH_ROOM_TYPE:  //修改门类
                        // RoomUtils.setRoomModeText turns opType into the mode name placed inside
                        // the cyan tag.
                        String type210 = "房间切换为<font color=\"#37E9FF\">【" + RoomUtils.setRoomModeText(chatRoomInfo.getOpType()) + "】</font>玩法";
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(type210));
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MIC:   //禁麦
                        String speak = "<font color='#FAFF80'>【" + chatRoomInfo.getToPosition() + "号麦】</font>被禁麦，不能麦克风说话";
                        if (1 == chatRoomInfo.getOpType()) {
                            speak = "<font color='#FAFF80'>【" + chatRoomInfo.getToPosition() + "号麦】</font>可以开麦克风说话";
                        }
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(speak));
                        break;
                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_KICK_ROOM:    //踢出房间
                        String out = "执法者施展佛山无影脚，将\t<font color='#FAFF80'>" + escapeHtml(chatRoomInfo.getToUserNickName()) + "</font>\t一脚踢出房间";
                        if (chatRoomInfo.getToUserId() == mUserId) {
                            // The kick length is read in seconds, defaulting to 15 * 60 = 900, and
                            // integer-divided into minutes: 900 gives 15, and 90 gives 1.
                            int min = AppPreference.getIntValue("_key_room_kick_duration_conf", 15 * 60) / 60;
                            out = "你 受佛山无影脚一击，需调理" + min + "分钟后方可再次进入房间";
                        }
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(out));
                        break;

                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_LEAVE_ROOM:    //离开房间
                        String nickname1 = "<font color='#FAFF80'>" + escapeHtml(chatRoomInfo.getNickname()) + "</font>\t离开了房间";
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(nickname1));
                        break;

                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_BLACK:    //加入房间黑名单
                        String black = "<font color='#FAFF80'>" + escapeHtml(chatRoomInfo.getToUserNickName()) + "</font> 被加入房间黑名单";
                        if (chatRoomInfo.getToUserId() == mUserId) {
                            black = "你 被加入房间黑名单";
                        }
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(black));
                        break;

                    case ChatRoomInfo.CHAT_ROOM_RECEIVE_PK_RESULT: //pk结果
                        // opType 0 gives the nameless draw text, 1 names the winner, and 2 gives
                        // the second-person draw. Any other value keeps the named draw text built
                        // first.
                        String pk = "<font color='#FAFF80'>" + escapeHtml(chatRoomInfo.getToUserNickName()) + "</font> 本轮pk战成平手";
                        if (chatRoomInfo.getOpType() == 0) {
                            pk = "本轮pk战成平手";
                        } else if (chatRoomInfo.getOpType() == 1) {
                            pk = "<font color='#FAFF80'>" + escapeHtml(chatRoomInfo.getToUserNickName()) + "</font> 在本轮pk获胜";
                        } else if (chatRoomInfo.getOpType() == 2) {
                            pk = "你 在本轮pk战成平手";
                        }
                        textViewHolder.mNoticeTv.setText(Html.fromHtml(pk));
                        break;

                }
                break;
            case ChatRoomInfo.ChAT_ROOM_TYPE_SMASHED: //砸蛋通知
                String strNickname = chatRoomInfo.getNickname();
                // An empty nickname falls back to the default string; getNickname must not be
                // null.
                if (chatRoomInfo.getNickname().isEmpty()) {
                    strNickname = mContext.getString(R.string.user_nickname_default);
                }
                // The room number is shown only for another room with a positive id. For example,
                // mRoomId 12 and notice room 34 give 34房间, while the same room or an id of 0 or
                // less gives an empty string inside the gold tag.
                String roomMsg = chatRoomInfo.getRoomId() + "房间";
                if (mRoomId == chatRoomInfo.getRoomId() || chatRoomInfo.getRoomId() <= 0) {
                    roomMsg = "";
                }
                String msg = "福临心至，<font color='#FFD700'>" + escapeHtml(strNickname) + "</font>\t砸中大奖，获得奖品\t<font color='#FFD700'>" + chatRoomInfo.getGiftName() + "X" + chatRoomInfo.getGiftNum() + "</font>，快来<font color='#FFD700'>" + roomMsg + "</font>围观欧皇";
                SmashedViewHolder smashedViewHolder = (SmashedViewHolder) holder;
                smashedViewHolder.mSmashedMsgTv.setText(Html.fromHtml(msg));
                // The listener receives the item itself along with the position captured at this
                // bind.
                smashedViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemEggClickListener != null) {
                            onItemEggClickListener.onItemClick(chatRoomInfo, position);
                        }
                    }
                });
                break;

            case 203:  //红包列表
                // Shares the sender, badge and nickname-color rules of the chat rows.
                final RedPacketViewHolder redPacketViewHolder = (RedPacketViewHolder) holder;
                redPacketViewHolder.mReceiveAvatarAdv.setAvatarDress(mContext, chatRoomInfo.getSendUid());
                if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
                    redPacketViewHolder.mReceiveNicknameTv.setText(chatRoomInfo.getNickname());
                } else {
                    redPacketViewHolder.mReceiveNicknameTv.setText(chatRoomInfo.getRemark());
                }

                //聊天列表用户昵称显示vip判断样式
                if (chatRoomInfo.getsVip() > 0 && !chatRoomInfo.getsVipColor().isEmpty()) {
                    redPacketViewHolder.mReceiveNicknameTv.setTextColor(Color.parseColor("#" + chatRoomInfo.getsVipColor()));
                } else if (chatRoomInfo.getIsVip() > 6 && !chatRoomInfo.getVipBg().isEmpty()) {
                    redPacketViewHolder.mReceiveNicknameTv.setTextColor(Color.parseColor("#" + chatRoomInfo.getVipBg()));
                } else {
                    redPacketViewHolder.mReceiveNicknameTv.setTextColor(Color.WHITE);
                }

                Logger.log(0, "判断是不是超级VIP" + chatRoomInfo.getsVip());

                if (chatRoomInfo.getSendUid() == mRoomUserId) {
                    redPacketViewHolder.mReceiveAnchorTv.setVisibility(View.VISIBLE);
                    redPacketViewHolder.mReceiveAnchorTv.setImageResource(R.drawable.ic_emotion_chat_anchor_2);
                } else if (chatRoomInfo.getIsManager() == 1) {
                    redPacketViewHolder.mReceiveAnchorTv.setVisibility(View.VISIBLE);
                    redPacketViewHolder.mReceiveAnchorTv.setImageResource(R.drawable.ic_emotion_chat_admin_2);
                } else {
                    redPacketViewHolder.mReceiveAnchorTv.setVisibility(View.GONE);
                }
                // Background, tip text and packet text follow isPacketLook, which updateRedPacket
                // sets to true.
                redPacketViewHolder.backgroundFl.setBackgroundResource(chatRoomInfo.isPacketLook() ? R.drawable.bg_packet_open : R.drawable.bg_packet_not_open);
                redPacketViewHolder.messageTv.setText(chatRoomInfo.getPacketText());
                if (chatRoomInfo.isPacketLook()) {
                    redPacketViewHolder.tipTv.setText(R.string.red_packet_opened);
                } else {
                    redPacketViewHolder.tipTv.setText(R.string.red_packet_click_open);
                }
                // Forwards the item and its bind-time position to mOnItemClickListener, if one is
                // set.
                redPacketViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(chatRoomInfo, position);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mMsgs.get(position).getChatType();
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a null list reads as an empty feed.
        return mMsgs == null ? 0 : mMsgs.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ChatRoomInfo> getMsgs() {
        return mMsgs;
    }

    /**
     * Returns null for an out-of-range position instead of throwing; mMsgs itself must not be
     * null.
     */
    public ChatRoomInfo getItem(int position) {
        return (position >= 0 && position < mMsgs.size()) ? mMsgs.get(position) : null;
    }

    /**
     * Being public, it can also be called from outside the adapter; without a listener nothing
     * happens.
     */
    public void showPlayerInfo(int uid) {
        if (emotionChatAdapterClickListener != null) {
            emotionChatAdapterClickListener.onAvatarClick(uid);
        }
    }

    /**
     * TextUtils.htmlEncode replaces angle brackets, ampersands and quote characters with entities.
     * null stays null, which string concatenation then renders as the text null.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * 显示时间
     *
     * @param time
     * @param before
     */
    private void showTime(TextView textView, String time, String before, int positon) {
        // time and before must be millisecond timestamps as decimal strings; Long.parseLong throws
        // NumberFormatException otherwise.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats in the device's default time zone. At position 0 a label is always shown, built
        // from the time alone; later positions also format the previous message's timestamp and
        // hide the label when getTime returns null.
        String date = formatter.format(Long.parseLong(time));
        switch (positon) {
            case 0:
                String time2 = getTime(date, null);
                textView.setVisibility(View.VISIBLE);
                textView.setText(time2);
                break;
            default:
                // Long.parseLong throws NumberFormatException if before is null, so every row
                // after the first needs the previous message's timestamp.
                String beforeDate = formatter.format(Long.parseLong(before));
                String time3 = getTime(date, beforeDate);
                if (time3 != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(time3);
                } else {
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 时间格式转换
     *
     * @param date
     * @param date2
     * @return time
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(String date, String date2) {
        // Returns the HH:mm:ss part of date, taken from index 11 of its yyyy-MM-dd HH:mm:ss text,
        // with a day prefix from getDay when the time is a day or more old. It returns null when
        // date2 is given and the gap is under 15 seconds, or when either date fails to parse.
        String time = null;
        if (date2 != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = format.parse(date);
                java.util.Date date3 = format.parse(date2);
                // The difference is split into days, hours and minutes, and s holds the whole gap
                // in seconds. For example, a gap of 2 min 10 s gives s = 130 and a time is shown,
                // while 10 s gives s = 10 and no time.
                long l = now.getTime() - date3.getTime();
                long day = l / (24 * 60 * 60 * 1000);
                long hour = l / (60 * 60 * 1000) - day * 24;
                long min = l / (60 * 1000) - day * 24 * 60 - hour * 60;
                long s = l / 1000;
                // A gap of 15 s or more shows the time. A negative gap, where date is earlier than
                // date2, also falls below 15 and shows nothing.
                if (s >= 15) {
                    time = date.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without an earlier date, the time is shown unconditionally.
            time = date.substring(11);
        }

        // The prefix makes the label MM-dd HH:mm:ss for 1 to 364 days ago and yyyy-MM-dd HH:mm:ss
        // for 365 or more. Under a day, only the time is returned.
        String currentDayTime = getDay(date);
        if (time != null && currentDayTime != null) {
            return currentDayTime + " " + time;
        } else {
            return time;
        }
    }

    //获取当前的时间
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        // Seconds precision, in the same pattern and zone that getDay parses back, so both sides
        // of its comparison match.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = df.format(curDate);
        return time;
    }

    //获得天数
    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        // Counts whole days from time to now by integer division. For example, 30 hours gives 1
        // and yields the MM-dd part, while 23 hours gives 0 and yields null; future times give a
        // negative count and null, as does a parse failure.
        String date = returnTime();
        String currentDayTime = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = format.parse(date);
            java.util.Date date3 = format.parse(time);
            long l = now.getTime() - date3.getTime();
            // Milliseconds per day, 86,400,000.
            long ls = 60 * 60 * 24 * 1000;
            long day = l / ls;
            if (day >= 365) {
                currentDayTime = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                currentDayTime = time.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDayTime;
    }

    /**
     * Receives the sender id of a tapped avatar from showPlayerInfo.
     */
    public interface EmotionChatAdapterClickListener {
        void onAvatarClick(int userId);
    }

    /**
     * 接受文本消息
     */
    public class ReceiveViewHolder extends RecyclerView.ViewHolder {
        /**
         * Every field marked FindViewById is filled by ViewInjecter.inject in the constructor,
         * before any bind.
         */
        @FindViewById(R.id.layout_emotion_chat_receive_time_tv)
        TextView mReceiveTimeTv;

        @FindViewById(R.id.layout_emotion_chat_receive_avatar_adv)
        AvatarDressView mReceiveAvatarAdv;

        @FindViewById(R.id.layout_emotion_chat_receive_nickname_tv)
        TextView mReceiveNicknameTv;

        @FindViewById(R.id.layout_emotion_chat_receive_anchor_iv)
        ImageView mReceiveAnchorTv;

        @FindViewById(R.id.layout_emotion_chat_receive_charm_iv)
        ImageView mReceiveCharmIv;

        @FindViewById(R.id.layout_emotion_chat_receive_wealth_iv)
        ImageView mReceiveWealthIv;

        @FindViewById(R.id.layout_emotion_chat_receive_content_tv)
        TextView mReceiveContentTv;

        @FindViewById(R.id.layout_emotion_chat_receive_content_fl)
        FrameLayout mReceiveContentFl;

        @FindViewById(R.id.layout_emotion_chat_receive_light_fl)
        FrameLayout mReceiveLightFl;

        @FindViewById(R.id.layout_emotion_chat_receive_light_effect_iv)
        ImageView mReceiveLightEffectIv;

        @FindViewById(R.id.layout_emotion_chat_receive_avatar_light_iv)
        ImageView mReceiveAvatarLightIv;

        @FindViewById(R.id.layout_chat_room_receive_dice_ll)
        LinearLayout mReceiveDiceLl;

        @FindViewById(R.id.layout_chat_room_receive_dice_one_iv)
        ImageView mReceiveDiceOneIv;

        @FindViewById(R.id.layout_chat_room_receive_dice_two_iv)
        ImageView mReceiveDiceTwoIv;

        @FindViewById(R.id.layout_emotion_chat_receive_pic_iv)
        ImageView mReceivePicIv;

        @FindViewById(R.id.layout_chat_room_receive_gif_iv)
        ImageView mReceiveGifIv;

        @FindViewById(R.id.layout_emotion_chat_receive_gift_ll)
        LinearLayout mReceiveGiftLl;

        @FindViewById(R.id.layout_emotion_chat_receive_gift_pic_iv)
        ImageView mReceiveGiftPicIv;

        @FindViewById(R.id.layout_emotion_chat_receive_gift_num_tv)
        TextView mReceiveGiftNumTv;

        @FindViewById(R.id.layout_emotion_chat_receive_gift_content_tv)
        TextView mReceiveGiftContentTv;

        /**
         * Not injected. It is null until a light message is bound, then holds the looping flash so
         * this holder's next bind can cancel it.
         */
        ObjectAnimator mLightAnimator;

        /**
         * inject runs right after super, so each annotated view is looked up in this row's root
         * before binding.
         */
        public ReceiveViewHolder(View root) {
            super(root);
            ViewInjecter.inject(this, root);
        }
    }

    /**
     * Single text view shared by every notice content type in the normal rows.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_emotion_chat_notice_tv)
        TextView mNoticeTv;

        public TextViewHolder(View root) {
            super(root);
            ViewInjecter.inject(this, root);
        }
    }

    /**
     * Gift rows: the gift branch hides mOtherLl and mOtherTv and shows mGiftContainerFl with the
     * avatar, nickname, gift picture, up to four digit images and the send hint.
     */
    public class OtherViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_emotion_chat_other_tv)
        TextView mOtherTv;

        @FindViewById(R.id.layout_emotion_chat_other_ll)
        FrameLayout mOtherLl;

        @FindViewById(R.id.layout_emotion_chat_other_top_rank_iv)
        ImageView mTopRankIv;

        @FindViewById(R.id.layout_chat_other_container_fl)
        FrameLayout mGiftContainerFl;

        @FindViewById(R.id.layout_chat_other_avatar_adv)
        AvatarDressView mGiftAvatarAdv;

        @FindViewById(R.id.layout_chat_other_nickname_tv)
        TextView mGiftNicknameTv;

        @FindViewById(R.id.layout_chat_other_gift_iv)
        ImageView mGiftPicIv;

        @FindViewById(R.id.layout_chat_other_gift_num_one_iv)
        ImageView mGiftNumOneIv;

        @FindViewById(R.id.layout_chat_other_gift_num_two_iv)
        ImageView mGiftNumTwoIv;

        @FindViewById(R.id.layout_chat_other_gift_num_three_iv)
        ImageView mGiftNumThreeIv;

        @FindViewById(R.id.layout_chat_other_gift_num_four_iv)
        ImageView mGiftNumFourIv;

        @FindViewById(R.id.layout_chat_other_send_hint_tv)
        TextView mSendHintTv;

        public OtherViewHolder(View root) {
            super(root);
            ViewInjecter.inject(this, root);
        }
    }

    /**
     * Private, unlike the other holders; the join branch fills its nickname line and the rank and
     * level icons.
     */
    private class JoinViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_emotion_chat_join_content_tv)
        TextView mJoinContentTv;

        @FindViewById(R.id.layout_emotion_chat_join_top_rank_iv)
        ImageView mJoinTopRankIv;

        @FindViewById(R.id.layout_emotion_chat_join_charm_iv)
        ImageView mJoinCharmIv;

        @FindViewById(R.id.layout_emotion_chat_join_wealth_iv)
        ImageView mJoinWealthIv;

        public JoinViewHolder(View root) {
            super(root);
            ViewInjecter.inject(this, root);
        }
    }

    /**
     * Holds the single text view for smashed-egg notices; the whole row is the click target.
     */
    public class SmashedViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_emotion_chat_smashed_egg_msg_tv)
        TextView mSmashedMsgTv;

        public SmashedViewHolder(View root) {
            super(root);
            ViewInjecter.inject(this, root);
        }
    }


    /**
     * Red-packet row: the background and tip text reflect the opened flag, and the whole item view
     * is the click target.
     */
    public class RedPacketViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_emotion_chat_red_packet_tip_tv)
        TextView tipTv;
        @FindViewById(R.id.layout_emotion_chat_red_packet_message_tv)
        TextView messageTv;
        @FindViewById(R.id.layout_emotion_chat_red_packet_background_fl)
        FrameLayout backgroundFl;

        @FindViewById(R.id.layout_emotion_chat_red_packet_avatar_adv)
        AvatarDressView mReceiveAvatarAdv;

        @FindViewById(R.id.layout_emotion_chat_red_packet_nickname_tv)
        TextView mReceiveNicknameTv;

        @FindViewById(R.id.layout_emotion_chat_red_packet_anchor_iv)
        ImageView mReceiveAnchorTv;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
