package com.dravibex.wolfclient.ui.roommode;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.MarqueeTextView;
import com.dravibex.wolfclient.view.emotion.GiftNumView;

public class LoverRoomActivity extends BaseActivity {
    private static final String TAG = LoverRoomActivity.class.getSimpleName();
    @FindViewById(R.id.activity_lover_room_container_ll)
    LinearLayout mRootContainerLl;
    @FindViewById(R.id.activity_lover_room_room_name_tv)
    MarqueeTextView mRoomNameTv;

    private int mUserId;
    /**
     * 房主user id
     */
    private int mRoomUserId;
    /**
     * 房间id
     */
    private int mRoomId;
    /**
     * 房间名
     */
    private String mRoomName;
    /**
     * 房间密码
     */
    private String mRoomPwd;
    /**
     * 房间类型
     */
    private int mRoomType;
    /**
     * 房间类型扩展
     */
    private int mRoomTypeEx;
    /**
     * 房主昵称
     */
    private String mRoomNickname;
    /**
     * 房主头像
     */
    private String mRoomAvatar;

    /**
     * 当前用户信息
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    /**
     * 房间信息（网络拉取）
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;


    @AppApplication.Manager
    EmotionManager mEmotionManager;
    NGVoiceManager mNGVoiceManager;

    /**
     * 当前用户关注状态<br>
     * 1:关注 0：取消关注
     */
    private int mAttentionType;
    @FindViewById(R.id.activity_lover_room_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_lover_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;
    @FindViewById(R.id.activity_lover_room_owner_nickname_tv)
    TextView mOwnerNicknameTv;
    @FindViewById(R.id.activity_lover_room_room_id_tv)
    TextView mOwnerRoomIdTv;
    @FindViewById(R.id.activity_lover_room_rank_tv)
    TextView mRoomRankTv;
    @FindViewById(R.id.activity_lover_room_type_iv)
    ImageView mTypeIv;
    @FindViewById(R.id.activity_lover_room_charm_tv)
    TextView mCharmTv;


    @FindViewById(R.id.activity_lover_room_msg_rv)
    RecyclerView mMsgRv;
    private EmotionChatAdapter mMsgAdapter;
    @FindViewById(R.id.activity_lover_room_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_lover_room_gift_num_view)
    GiftNumView mGiftNumView;
    @FindViewById(R.id.activity_lover_room_avatar1_iv)
    ImageView mDevoteAvatar1Iv;
    @FindViewById(R.id.activity_lover_room_avatar2_iv)
    ImageView mDevoteAvatar2Iv;
    @FindViewById(R.id.activity_lover_room_avatar3_iv)
    ImageView mDevoteAvatar3Iv;
    @FindViewById(R.id.activity_lover_room_message_ll)
    LinearLayout mSendMsgLl;
    /**
     * 底部虚拟按键栏高度
     */
    private int bottomStatusHeight;
    /**
     * 是否显示房间欢迎语
     */
    private boolean isShowWelcome;
    /**
     * 用于发送当前消息的类别
     */
    private int mMsgType;

    /**
     * 房间人气值
     */
    private int mCharmValue;

    private void requestAttention() {
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void entity) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    // mAttentionType 1 means follow and 0 means unfollow. An attention message is
                    // sent to the owner only after a successful follow. A null result or a
                    // non-zero code is ignored without notice.
                    if (mAttentionType == 1) {
                        AppApplication.getInstance().getManager(FriendManager.class)
                                .sendMsg(mRoomUserId, AppApplication.getInstance()
                                        .getManager(FriendManager.class).getAttentionMsg(mRoomUserId));
                        showToast("关注房主成功");
                    } else if (mAttentionType == 0) {
                        showToast("取消关注房主成功");
                    }
                }
            }
        });
        requester.toUserId = mRoomUserId;
        requester.type = mAttentionType;
        requester.doPost();
    }

    private void getUserBase() {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(getUserId_2(), new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo res) {
                // Runs asynchronously. Until this callback fires, mEmotionUserDetailInfo is null,
                // and the 1 and 3 branches of getMsgInfo depend on it.
                mEmotionUserDetailInfo = res;

            }
        });
    }


    private void listenerSendMsg() {
        // Runs on every layout pass of the root container, so the send bar follows the keyboard
        // each time it opens or closes. The Rect is reused across calls rather than allocated per
        // pass.
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                // Treats any hidden height up to the nav bar plus a quarter of the screen as
                // "keyboard closed". For example, on a 2000px screen with a 100px bar, a gap of
                // 600px or less hides the send bar and a larger gap shows it.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r); //r will be populated with the coordinates of your view that area still visible.
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight <= bottomStatusHeight + screenHeight / 4) {
                    mSendMsgLl.setX(0);
                    // When the keyboard is closed the bar is parked just above the virtual button
                    // bar before being hidden, so it starts from a known position the next time it
                    // is shown.
                    mSendMsgLl.setY(screenHeight - mSendMsgLl.getHeight() - bottomStatusHeight);
                    mSendMsgLl.setVisibility(View.GONE);
                } else {
                    mSendMsgLl.setX(0);
                    // Places the bar directly on top of the keyboard. With screenHeight 2000,
                    // keyboardHeight 800 and a bar 120px tall, Y becomes 1080.
                    mSendMsgLl.setY(screenHeight - keyboardHeight - mSendMsgLl.getHeight());
                    mSendMsgLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * getRealMetrics needs API 17, so callers on older devices must not reach this method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();

        //这个方法获取可能不是真实屏幕的高度

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int usableHeight = metrics.heightPixels;

        //获取当前屏幕的真实高度

        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int realHeight = metrics.heightPixels;

        // The gap between the real and usable display height is taken as the virtual button bar.
        // When the bar is absent, or the usable height is not smaller, the result is 0.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;

        else return 0;

    }

    private void sendMsg(String msg) {
        mEmotionManager.sendEmotionMsg(mRoomId, mMsgType, msg);
        // The input is cleared and the keyboard hidden once the message has been handed to the
        // manager; neither step waits for a reply.
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the room directly; it goes through skipHint with the "quit_room"
        // key.
        skipHint("quit_room");
    }


    private void quitRoom() {
        Logger.log(3, TAG + "->quitRoom()");
        // Pending applications are cleared before leaving voice and the server room, so none of
        // them carry over into a later room.
        mEmotionManager.mApplyInfos.clear();
        mNGVoiceManager.exitRoom();
        mEmotionManager.exitEmotionRoomReq(mRoomId);
    }

    private void miniRoom() {
        // The current message list is handed to the voice manager before finish(), so the
        // minimised room can be restored with its chat history.
        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        MessageSender.sendEmptyMessage(155);
        MessageSender.sendEmptyMessage(156);
        finish();
    }

    private void gotoSetting() {
        // Settings can only be opened after requestRoomUserDetail has filled in the room info;
        // until then a toast is shown.
        if (mEmotionUserDetailInfoNet != null && mEmotionUserDetailInfoNet.getRoomInfo() != null) {
            Intent intent = new Intent(this, CommonSettingActivity.class);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_ID, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_NAME, mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
            // A nonzero mRoomType takes priority; when it is 0, the room type returned by the
            // network is used. fillData applies the same rule for the mode flag.
            intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_BG_URL, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPos());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_PASSWORD, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd());
            startActivity(intent);
        } else {
            showToast("房间信息为空");
        }
    }


    /**
     * Builds a local chat row. Type 1 becomes a chat-type 2 text from the current user with
     * content type 201. Type 3 keeps its own chat type. Type 209 is a system notice carrying the
     * room name and owner nickname. Any other value returns an empty ChatRoomInfo.
     */
    private ChatRoomInfo getMsgInfo(int chatType, String msg) {
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        switch (chatType) {
            case 1:
                chatRoomInfo.setChatType(2);
                chatRoomInfo.setContentType(201);
                chatRoomInfo.setUserId(getUserId_2());
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setNickname(mEmotionUserDetailInfo.getNickname());
                chatRoomInfo.setGender(mEmotionUserDetailInfo.getGender());
                chatRoomInfo.setAvatar(mEmotionUserDetailInfo.getAvatar());
                chatRoomInfo.setSendUid(getUserId_2());
                chatRoomInfo.setMsgType(0);
                chatRoomInfo.setSendDt(System.currentTimeMillis() + "");
                chatRoomInfo.setMsgContent(msg);
                break;
            case 3:
                chatRoomInfo.setChatType(chatType);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setNickname(mEmotionUserDetailInfo.getNickname());
                break;
            case 209:
                chatRoomInfo.setChatType(0);
                chatRoomInfo.setContentType(chatType);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setRoomName(mRoomName);
                chatRoomInfo.setNickname(mRoomNickname);
                chatRoomInfo.setMsgContent(msg);
                break;
        }

        return chatRoomInfo;
    }

    /**
     * The toUserId argument is stored as the target position, not as a user id.
     */
    private void getPositionMsgInfo(final int type, final int toUserId, final int optype) {
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        chatRoomInfo.setChatType(0);
        chatRoomInfo.setContentType(type);
        chatRoomInfo.setRoomId(mRoomId);
        chatRoomInfo.setRoomName(mRoomName);
        chatRoomInfo.setNickname(mRoomNickname);
        chatRoomInfo.setToPosition(toUserId);
        chatRoomInfo.setOpType(optype);
        // Each appended row is followed by a scroll to the last item, so the newest message is
        // always in view.
        mMsgAdapter.addData(chatRoomInfo);
        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
    }

    private void getNormalMsgInfo(final int toUserId, final int type, final int time, final int optype) {
        // The row is added only after the card lookup for toUserId returns, so it can carry that
        // user's nickname. Because of this, rows may appear out of call order.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(toUserId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo res) {
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setChatType(0);
                chatRoomInfo.setContentType(type);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setRoomName(mRoomName);
                chatRoomInfo.setNickname(mRoomNickname);
                chatRoomInfo.setUserId(mUserId);
                chatRoomInfo.setToUserId(toUserId);
                chatRoomInfo.setTime(time);
                chatRoomInfo.setOpType(optype);
                chatRoomInfo.setToUserNickName(res.getNickname());
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        });
    }


    /**
     * Each gift feeds two outputs: the floating gift counter and a chat-type 2 row with the
     * sender's charm and wealth levels. VIP flags are always written as 0.
     */
    private void getGiftMsgInfo(final int sendId, final int acceptId, final int contentType, final int giftId, final int giftNum) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(sendId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo res) {
                //通知礼物信息
                GiftNumInfo giftNumInfo = new GiftNumInfo();
                giftNumInfo.setSendUid(sendId);
                giftNumInfo.setReceiverId(acceptId);
                giftNumInfo.setAvatar(res.getAvatar());
                giftNumInfo.setNickname(res.getNickname());
                giftNumInfo.setGiftId(giftId);
                giftNumInfo.setGiftNum(giftNum);
                // The gift counter is updated before the chat row is built, so the animation does
                // not wait for the list to refresh.
                mGiftNumView.addGift(giftNumInfo);

                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setUserId(sendId);
                chatRoomInfo.setSendUid(sendId);
                chatRoomInfo.setReceiverId(acceptId);
                chatRoomInfo.setAvatar(res.getAvatar());
                chatRoomInfo.setNickname(res.getNickname());
                chatRoomInfo.setChatType(2);
                chatRoomInfo.setGiftId(giftId);
                chatRoomInfo.setGiftNum(giftNum);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setContentType(contentType);
                chatRoomInfo.setIsVip(0);
                chatRoomInfo.setsVip(0);
                chatRoomInfo.setCharm_level(res.getCharm_level());
                chatRoomInfo.setCharm_level_ex(res.getCharm_level_ex());
                chatRoomInfo.setWealth_level(res.getWealth_level());
                chatRoomInfo.setWealth_level_ex(res.getWealth_level_ex());
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);

            }
        });

    }

    /**
     * Here the looked-up user is treated as the sender, and the url is stored as the message
     * content.
     */
    private void getReceiveMsgInfo(final int toUserId, final int type, final String url) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(toUserId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo res) {
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setUserId(toUserId);
                chatRoomInfo.setSendUid(toUserId);
                chatRoomInfo.setAvatar(res.getAvatar());
                chatRoomInfo.setNickname(res.getNickname());
                chatRoomInfo.setChatType(2);
                chatRoomInfo.setMsgContent(url);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setContentType(type);
                chatRoomInfo.setIsVip(0);
                chatRoomInfo.setsVip(0);
                chatRoomInfo.setCharm_level(res.getCharm_level());
                chatRoomInfo.setCharm_level_ex(res.getCharm_level_ex());
                chatRoomInfo.setWealth_level(res.getWealth_level());
                chatRoomInfo.setWealth_level_ex(res.getWealth_level_ex());
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        });

    }

    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo res) {
                // A missing result or body is dropped without notice. Only code -102 produces a
                // retry toast; other non-zero codes are ignored.
                if (result == null || res == null) {
                    return;
                }
                Logger.log(2, "房间信息---->" + res.toString());
                if (result.getResult() == 0) {
                    fillData(res);
                    // A successful room detail is written to the card database and to the
                    // decoration store, which lets later card lookups find it.
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(res);
                    //缓存装饰
                    DecorateManager.getInstance().saveDecorateToDb(res.getDecorateInfo());
                } else if (result.getResult() == -102) {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.formUserId = (mRoomUserId);
        requester.room_id = (mRoomId);
        requester.doPost();
    }


    private void fillData(EmotionUserDetailInfo res) {
        mEmotionUserDetailInfoNet = res;
        if (res.getRoomInfo() != null) {
            // With a custom background set, the room's own image is used. Otherwise the owner's
            // avatar is shown blurred, but only on the main thread. Both paths fall back to a
            // translucent colour when the needed url is empty.
            if (res.getRoomInfo().getIsSetBg() == 1) {
                if (!TextUtils.isEmpty(res.getRoomInfo().getRoomBgPos())) {
                    PhotoGlideManager.glideLoader(getActivity(), res.getRoomInfo().getRoomBgPos(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            } else {
                if (!TextUtils.isEmpty(res.getAvatar()) && Util.isOnMainThread()) {
                    PhotoGlideManager.gliderBlur(this, res.getAvatar(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv, 5, 8);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            }

            requestBugleNum();
            requestState();
            Drawable drawable = getResources().getDrawable(R.drawable.room_lock_ic);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // getRoomPwd must be non-null here. Any non-empty password adds the lock icon after
            // the room id.
            if (!res.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, res.getRoomInfo().getRoomId()));

            // The rank is capped at "99+" for any value above 99.
            if (res.getRoomInfo().getRankValue() > 99) {
                mRoomRankTv.setText("99+");
            } else {
                mRoomRankTv.setText(res.getRoomInfo().getRankValue() + "");
            }
            mRoomName = res.getRoomInfo().getRoomName();
            mRoomPwd = res.getRoomInfo().getRoomPwd();
            mRoomNameTv.setText(res.getRoomInfo().getRoomName());
            mRoomNameTv.setSelected(true);
            // Names longer than 7 characters get a fixed 80dp width. Combined with
            // setSelected(true), this makes the marquee scroll instead of the text being cut off.
            if (res.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80));
            }
            RoomUtils.setRoomModeFlag(mTypeIv, mRoomType == 0 ? res.getRoomInfo().getRoomType() : mRoomType);
        }
        if (TextUtils.isEmpty(res.getNickname())) {
            mOwnerNicknameTv.setText(R.string.user_nickname_default);
        } else {
            mOwnerNicknameTv.setText(res.getNickname());
        }
        mOwnerAvatarAdv.setAvatarDress(this, res.getDecorateInfo());
        mCharmValue = res.getCharmValue();
        mCharmTv.setText("" + res.getCharmValue());
        mRoomNickname = res.getNickname();
        mRoomAvatar = res.getAvatar();
        mNGVoiceManager.setRoomAvatar(mRoomAvatar);
        // The welcome notices are added only once per activity, and only into an empty list. That
        // way a repeated fillData or a restored history does not duplicate them.
        if (!isShowWelcome) {
            if (!isShowWelcome && mMsgAdapter.getItemCount() == 0) {
                Logger.log(1,TAG + "->fillData()->isShowWelcome:");
                mMsgAdapter.addData(getMsgInfo(209, getString(R.string.emotion_green_internet)));
                if (!(mEmotionManager.getWelCome() == null || mEmotionManager.getWelCome().isEmpty())) {
                    // The room announcement is added only when the manager has non-empty welcome
                    // text.
                    mMsgAdapter.addData(getMsgInfo(209, "房间公告：\n" + mEmotionManager.getWelCome()));
                }
                isShowWelcome = true;
            }
        }
        // All three contributor slots are hidden first, then one is shown for each of the first
        // three members. A list with fewer members leaves the remaining slots hidden; a null list
        // leaves the slots untouched.
        if (res.getContributeMember() != null) {
            // 贡献榜
            mDevoteAvatar1Iv.setVisibility(View.GONE);
            mDevoteAvatar2Iv.setVisibility(View.GONE);
            mDevoteAvatar3Iv.setVisibility(View.GONE);
            if (res.getContributeMember().size() > 0) {
                mDevoteAvatar1Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar1Iv, res.getContributeMember().get(0).getAvatar());
            }
            if (res.getContributeMember().size() > 1) {
                mDevoteAvatar2Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar2Iv, res.getContributeMember().get(1).getAvatar());
            }
            if (res.getContributeMember().size() > 2) {
                mDevoteAvatar3Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar3Iv, res.getContributeMember().get(2).getAvatar());
            }
        }
    }


}
