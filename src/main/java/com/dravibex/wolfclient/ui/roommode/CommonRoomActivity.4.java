package com.dravibex.wolfclient.ui.roommode;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionStateRequester;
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

public class CommonRoomActivity extends BaseActivity {
    private static final String TAG = CommonRoomActivity.class.getSimpleName();

    @FindViewById(R.id.activity_common_room_type_iv)
    ImageView mTypeIv;//房间模式标签
    @FindViewById(R.id.activity_common_room_charm_tv)
    TextView mCharmTv;

    @FindViewById(R.id.activity_common_room_room_name_tv)
    MarqueeTextView mRoomNameTv;//房间名称
    @FindViewById(R.id.activity_common_room_room_id_tv)
    TextView mOwnerRoomIdTv;//房间Id
    @FindViewById(R.id.activity_common_room_rank_tv)
    TextView mRoomRankTv;//房间排名值
    @FindViewById(R.id.activity_common_room_owner_nickname_tv)
    TextView mOwnerNicknameTv;//房主昵称
    @FindViewById(R.id.activity_common_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;//房主头像
    @FindViewById(R.id.activity_common_room_gift_num_view)
    GiftNumView mGiftNumView;
    @FindViewById(R.id.activity_common_room_avatar1_iv)
    ImageView mDevoteAvatar1Iv;
    @FindViewById(R.id.activity_common_room_avatar2_iv)
    ImageView mDevoteAvatar2Iv;
    @FindViewById(R.id.activity_common_room_avatar3_iv)
    ImageView mDevoteAvatar3Iv;
    @FindViewById(R.id.activity_common_room_bg_iv)
    ImageView mBgIv;

    @FindViewById(R.id.activity_common_room_message_ll)
    LinearLayout mSendMsgLl;
    @FindViewById(R.id.activity_common_room_container_ll)
    LinearLayout mRootContainerLl;
    @FindViewById(R.id.activity_common_room_msg_et)
    EditText mMsgEt;//写消息

    @FindViewById(R.id.activity_common_room_msg_rv)
    RecyclerView mMsgRv;//消息列表

    NGVoiceManager mNGVoiceManager;//音频管理者

    private int mMsgType;//消息类型
    private int mRoomId;//房间Id
    private int mUserId;//用户Id
    private int mRoomUserId;//房主Id
    private String mRoomName;//房间名
    private int mRoomType;//房间类型
    private String mRoomNickname;//昵称
    private String mRoomAvatar;//房主头像
    private int mCharmValue;//魅力值
    private String mRoomPwd;//房间密码
    private int mAttentionType;//房间关注类型：0未关注，1已关注
    private boolean isShowWelcome;//是否有显示系统欢迎

    @AppApplication.Manager
    EmotionManager mEmotionManager;

    private EmotionChatAdapter mMsgAdapter;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;//房主信息
    private EmotionUserDetailInfo mEmotionUserDetailInfo;//自己信息

    private int bottomStatusHeight;//底部虚拟键盘的高度

    /**
     * 获取房间状态
     */
    private void requestState(){
        EmotionStateRequester requester=new EmotionStateRequester(new OnResultListener<EmotionStateInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionStateInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    // Stores the attention state so requestAttention sends it: 0 not following, 1
                    // following.
                    mAttentionType=data.getIsAttention();
                }
            }
        });
        requester.toUserId=mRoomUserId;
        requester.roomId=mRoomId;
        requester.doPost();
    }

    /**
     * 关注房主
     */
    private void requestAttention(){
        EmotionAttentionRequester requester=new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    // The message and toast follow the stored mAttentionType, which decides what
                    // the request asked for.
                    if (mAttentionType == 1) {
                        // On a new follow, an attention message is also sent to the room owner.
                        AppApplication.getInstance().getManager(FriendManager.class).sendMsg(mRoomUserId, AppApplication.getInstance().getManager(FriendManager.class).getAttentionMsg(mRoomUserId));
                        showToast("关注房主成功");
                    } else if (mAttentionType == 0) {
                        showToast("取消关注房主成功");
                    }
                }
            }
        });
        requester.toUserId=mRoomUserId;
        requester.type=mAttentionType;
        requester.doPost();
    }

    /**
     * 获取用户详情的数据
     */
    private void getUserBase() {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(getUserId_2(),
                new CardManager.OnGetEmotionCardListener() {

                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo emotionUserDetailInfo) {
                        // Stores the current user's card; getMsgInfo reads nickname, gender and
                        // avatar from it, so it must be set before messages of types 1 or 3 are
                        // built.
                        mEmotionUserDetailInfo=emotionUserDetailInfo;
                        Logger.log(1, TAG+"->getUserBase()->mEmotionUserDetailInfo:"+mEmotionUserDetailInfo.toString());
                    }
                });
    }

    /**
     * 键盘监听事件
     */
    private void listenerSendMsg() {
        // The listener is never removed, so it fires for the life of the root view.
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // One Rect reused across layout passes, because this callback runs on every global
            // layout.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                // 获取当前窗口可视区域大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // Height of the window covered from the bottom, the navigation bar and any soft
                // keyboard together.
                int heightDifference = screenHeight - r.bottom;
                Logger.log(1, TAG+"->onGlobalLayout:screenHeight:"+screenHeight+",heightDifference:"+heightDifference);
                Logger.log(1, TAG+"->onGlobalLayout:bottomStatusHeight:"
                        +bottomStatusHeight+",mSendMsgLl.getHeight():"+mSendMsgLl.getHeight());


                // Treats the keyboard as open only when the uncovered strip below the visible
                // frame is taller than the navigation bar plus a quarter of the screen. Example:
                // screen 1920, bar 120, threshold 600; a difference of 120 (bar only) counts as
                // hidden, 900 counts as shown.
                if (heightDifference <=  bottomStatusHeight+screenHeight/4) {
                    // 键盘隐藏
                    mSendMsgLl.setX(0);
                    // Parks the bar just above the navigation bar before hiding it, so it stays in
                    // the right place if shown without a keyboard.
                    mSendMsgLl.setY(screenHeight - mSendMsgLl.getHeight()-bottomStatusHeight);
                    mSendMsgLl.setVisibility(View.GONE);

                } else {
                    // 键盘显示
                    mSendMsgLl.setX(0);
                    // Places the input bar directly above the keyboard: with screen 1920,
                    // difference 900 and bar height 100, Y is 920.
                    mSendMsgLl.setY(screenHeight - heightDifference - mSendMsgLl.getHeight());
                    mSendMsgLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取底部虚拟按键的高度
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // heightPixels from getMetrics excludes system decorations, so the gap to getRealMetrics
        // is the soft button bar; returns 0 when the two heights are equal.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * 发送消息
     */
    private void sendMsg(String content) {
        mEmotionManager.sendEmotionMsg(mRoomId, mMsgType, content);
        // Clears the input and closes the keyboard after sending; the layout listener then hides
        // the input bar.
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);

    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it goes through the "quit_room" prompt.
        skipHint("quit_room");

    }

    /**
     * 退出房间
     */
    private void quitRoom() {
        Logger.log(3,TAG+"->quitRoom()");
        // Pending apply entries are cleared before leaving so they do not carry into the next
        // room.
        mEmotionManager.mApplyInfos.clear();
        // Voice is left before the server exit request is sent.
        mNGVoiceManager.exitRoom();
        mEmotionManager.exitEmotionRoomReq(mRoomId);

    }

    /**
     * 最小化房间
     */
    private void miniRoom() {
        // Hands the current message list to the voice manager so the room can be restored after
        // minimising.
        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        // Notifies other screens, through message codes 155 and 156, before this activity
        // finishes.
        MessageSender.sendEmptyMessage(155);
        MessageSender.sendEmptyMessage(156);
        finish();
    }

    /**
     * 得到消息信息
     *
     * @param chatType
     * @param content
     * @return
     */
    private ChatRoomInfo getMsgInfo(int chatType, String content) {
        ChatRoomInfo info = new ChatRoomInfo();
        // Builds a message for the given kind: 3 carries only room and nickname; 1 is the user's
        // own text, stored with chat type 2 and content type 201; 209 is a system line using the
        // owner's nickname. Any other kind returns an empty ChatRoomInfo.
        switch (chatType) {
            case 3:
                info.setChatType(3);
                info.setRoomId(mRoomId);
                info.setNickname(mEmotionUserDetailInfo.getNickname());

                break;
            case 1:
                info.setChatType(2);
                info.setContentType(201);
                info.setUserId(getUserId_2());
                info.setRoomId(mRoomId);
                info.setNickname(mEmotionUserDetailInfo.getNickname());
                info.setGender(mEmotionUserDetailInfo.getGender());
                info.setAvatar(mEmotionUserDetailInfo.getAvatar());
                info.setSendUid(getUserId_2());
                info.setMsgType(0);
                // Send time is the current epoch milliseconds as a string.
                info.setSendDt(System.currentTimeMillis() + "");
                info.setMsgContent(content);
                break;
            case 209:
                info.setChatType(0);
                info.setContentType(209);
                info.setRoomId(mRoomId);
                info.setRoomName(mRoomName);
                info.setNickname(mRoomNickname);
                info.setMsgContent(content);
                break;
        }

        return info;
    }

    /**
     * 得到麦位信息
     *
     * @param contentType
     * @param msgTo
     */
    private void getPositionMsgInfo(int contentType, int msgTo, int positionType) {
        ChatRoomInfo info = new ChatRoomInfo();
        info.setChatType(0);
        info.setContentType(contentType);
        info.setRoomId(mRoomId);
        info.setRoomName(mRoomName);
        info.setNickname(mRoomNickname);
        info.setToPosition(msgTo);
        info.setOpType(positionType);
        mMsgAdapter.addData(info);
        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);

    }

    /**
     * 添加针对某个用户的房间提示消息
     *
     * @param operateType 目标用户Id
     * @param contentType
     */
    private void getNormalMsgInfo(final int operateType, final int contentType, final int type, final int msgOne) {
        // The line is added only once the target user's card is read, since it needs that user's
        // nickname; it may land after later messages.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(operateType,
                new CardManager.OnGetEmotionCardListener() {

                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo info) {
                        ChatRoomInfo roomInfo = new ChatRoomInfo();
                        roomInfo.setChatType(0);
                        roomInfo.setContentType(contentType);
                        roomInfo.setRoomId(mRoomId);
                        roomInfo.setRoomName(mRoomName);
                        roomInfo.setNickname(mRoomNickname);
                        roomInfo.setUserId(mUserId);
                        roomInfo.setToUserId(operateType);
                        // The type argument is stored in the time field and msgOne in the op type
                        // field.
                        roomInfo.setTime(type);
                        roomInfo.setOpType(msgOne);
                        roomInfo.setToUserNickName(info.getNickname());
                        mMsgAdapter.addData(roomInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * 该类型表示:送礼物
     *
     * @param sendUid     读取用户信息
     * @param receiverUid 接受方UserId
     * @param contentType 聊天消息类型
     * @param giftId      赠送的ID
     * @param giftNum     赠送的数量
     */
    private void getGiftMsgInfo(final int sendUid, final int receiverUid, final int contentType, final int giftId, final int giftNum) {
        // Both the gift animation and the chat line wait for the sender's card, which supplies
        // avatar, nickname and levels.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(sendUid,
                new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo info) {

                        final GiftNumInfo giftNumInfo = new GiftNumInfo();

                        giftNumInfo.setSendUid(sendUid);
                        giftNumInfo.setReceiverId(receiverUid);
                        giftNumInfo.setAvatar(info.getAvatar());
                        giftNumInfo.setNickname(info.getNickname());
                        giftNumInfo.setGiftId(giftId);
                        giftNumInfo.setGiftNum(giftNum);
                        mGiftNumView.addGift(giftNumInfo);

                        ChatRoomInfo roomInfo = new ChatRoomInfo();
                        roomInfo.setUserId(sendUid);
                        roomInfo.setSendUid(sendUid);
                        roomInfo.setReceiverId(receiverUid);
                        roomInfo.setAvatar(info.getAvatar());
                        roomInfo.setNickname(info.getNickname());
                        roomInfo.setChatType(2);
                        roomInfo.setGiftId(giftId);
                        roomInfo.setGiftNum(giftNum);
                        roomInfo.setRoomId(mRoomId);
                        roomInfo.setContentType(contentType);
                        roomInfo.setIsVip(0);
                        roomInfo.setsVip(0);
                        roomInfo.setCharm_level(info.getCharm_level());
                        roomInfo.setCharm_level_ex(info.getCharm_level_ex());
                        roomInfo.setWealth_level(info.getWealth_level());
                        roomInfo.setWealth_level_ex(info.getWealth_level_ex());
                        mMsgAdapter.addData(roomInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * 添加某个用户发出的消息
     *
     * @param userId      读取用户信息
     * @param msgContent  内容
     * @param contentType 聊天类型
     *                    获取用户的昵称、头像
     */
    private void getReceiveMsgInfo(final int userId, final int contentType, final String msgContent) {
        // The message is shown only after the sender's card is read, so arrival order in the list
        // follows card lookup order.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userId,
                new CardManager.OnGetEmotionCardListener() {

                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo info) {
                        ChatRoomInfo roomInfo = new ChatRoomInfo();
                        roomInfo.setUserId(userId);
                        roomInfo.setSendUid(userId);
                        roomInfo.setAvatar(info.getAvatar());
                        roomInfo.setNickname(info.getNickname());
                        roomInfo.setChatType(2);
                        roomInfo.setMsgContent(msgContent);
                        roomInfo.setRoomId(mRoomId);
                        roomInfo.setContentType(contentType);
                        roomInfo.setIsVip(0);
                        roomInfo.setsVip(0);
                        roomInfo.setCharm_level(info.getCharm_level());
                        roomInfo.setCharm_level_ex(info.getCharm_level_ex());
                        roomInfo.setWealth_level(info.getWealth_level());
                        roomInfo.setWealth_level_ex(info.getWealth_level_ex());
                        mMsgAdapter.addData(roomInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * 获得房间用户详情
     */
    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo data) {
                if (result == null) {
                    return;
                }
                // The reply may arrive after the activity closes; views are not touched then.
                if (getActivity() == null || isFinishing()) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (data == null) {
                        return;
                    }
                    // The card and its decoration are cached only after a successful, non-null
                    // reply.
                    fillData(data);
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(data);
                    DecorateManager.getInstance().saveDecorateToDb(data.getDecorateInfo());
                } else if (result.getResult() == -102) {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.formUserId = mRoomUserId;
        requester.room_id = mRoomId;
        requester.doPost();
    }

    /**
     * 填充房间信息数据
     *
     * @param data
     */
    private void fillData(EmotionUserDetailInfo data) {
        mEmotionUserDetailInfoNet=data;
        if (data.getRoomInfo() != null) {
            // A custom background is loaded only when the room flags one and its path is
            // non-empty; otherwise the owner avatar is shown blurred, and a plain translucent
            // colour is the last fallback.
            if (data.getRoomInfo().getIsSetBg() == 1) {
                if (!TextUtils.isEmpty(data.getRoomInfo().getRoomBgPos())) {
                    PhotoGlideManager.glideLoader(getActivity(), data.getRoomInfo().getRoomBgPos(), R.drawable.ic_user_default_avatar_big,
                            R.drawable.ic_user_default_avatar_big, mBgIv);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }

            } else {
                // Glide loads must start on the main thread, so off it the plain colour is used
                // instead.
                if (!TextUtils.isEmpty(data.getAvatar()) && Util.isOnMainThread()) {
                    PhotoGlideManager.gliderBlur(this, data.getAvatar(), R.drawable.ic_user_default_avatar_big,
                            R.drawable.ic_user_default_avatar_big, mBgIv, 5, 8);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }

            }

            // Follow-up requests start only when room info is present.
            requestBugleNum();//请求喇叭
            requestState();//请求房间状态

            Drawable drawableInRoom = getResources().getDrawable(R.drawable.room_lock_ic);

            // Drawable 根据图片大小设置宽高
            drawableInRoom.setBounds(0, 0, drawableInRoom.getMinimumWidth(), drawableInRoom.getMinimumHeight());
            // The lock icon marks rooms with a password; getRoomPwd must not be null here or
            // isEmpty throws.
            if (!data.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, drawableInRoom, null);
            } else {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, data.getRoomInfo().getRoomId()));
            // Ranks above 99 are shown as "99+" to keep the label short.
            if (data.getRoomInfo().getRankValue() > 99) {
                mRoomRankTv.setText("99+");
            } else {
                mRoomRankTv.setText(data.getRoomInfo().getRankValue() + "");
            }
            mRoomName = data.getRoomInfo().getRoomName();
            mRoomPwd = data.getRoomInfo().getRoomPwd();
            mRoomNameTv.setText(data.getRoomInfo().getRoomName());

            // Names longer than 7 characters get a fixed 80dp width so the marquee view scrolls
            // instead of widening.
            if (data.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80f));
            }

            // A room type already held by the activity wins; the server room type is used only
            // when the held type is 0.
            RoomUtils.setRoomModeFlag(mTypeIv,mRoomType==0?data.getRoomInfo().getRoomType():mRoomType);

        }
        if (TextUtils.isEmpty(data.getNickname())) {
            mOwnerNicknameTv.setText(R.string.user_nickname_default);
        } else {
            mOwnerNicknameTv.setText(data.getNickname());
        }
        mOwnerAvatarAdv.setAvatarDress(this, data.getDecorateInfo());
        mCharmValue = data.getCharmValue();
        mCharmTv.setText(data.getCharmValue() + "");
        mRoomNickname = data.getNickname();
        mRoomAvatar = data.getAvatar();
        mNGVoiceManager.setRoomAvatar(mRoomAvatar);

        // The welcome and announcement lines go in only once, and only into an empty list, so
        // refreshing room data does not repeat them.
        if (!isShowWelcome && !isShowWelcome
                && mMsgAdapter.getItemCount() == 0) {
            Logger.log(1, TAG + "->fillData()->isShowWelcome:");
            mMsgAdapter.addData(getMsgInfo(209, getString(R.string.emotion_green_internet)));//欢迎语
            if (mEmotionManager.getWelCome() != null && !mEmotionManager.getWelCome().isEmpty()) {
                // The announcement is added only when the manager holds non-empty welcome text.
                mMsgAdapter.addData(getMsgInfo(209, "房间公告：" + "\n" + mEmotionManager.getWelCome()));
            }
            // Set after adding so that later fillData calls skip this block.
            isShowWelcome = true;
        }
        //魅力贡献者头像
        if (data.getContributeMember() != null) {
            mDevoteAvatar1Iv.setVisibility(View.GONE);
            mDevoteAvatar2Iv.setVisibility(View.GONE);
            mDevoteAvatar3Iv.setVisibility(View.GONE);
            if (data.getContributeMember().size() > 0) {
                mDevoteAvatar1Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar1Iv, data.getContributeMember().get(0).getAvatar());
            }
            if (data.getContributeMember().size() > 1) {
                mDevoteAvatar2Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar2Iv, data.getContributeMember().get(1).getAvatar());
            }
            if (data.getContributeMember().size() > 2) {
                mDevoteAvatar3Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar3Iv, data.getContributeMember().get(2).getAvatar());
            }
        }
    }


    /**
     * 设置魅力照片的头像
     *
     * @param imageView
     * @param url
     */
    private void setAvatarIv(ImageView imageView, String url) {
        // An empty URL shows the default avatar instead of starting a load.
        if (!TextUtils.isEmpty(url)) {
            PhotoGlideManager.glideLoader(getActivity(), url, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, imageView, 0);
        } else {
            imageView.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

}
