/*
 * Chat room screen that reads the room id, diamond count, room type and social name from the
 * launching intent. It seeds its message list from the shared ChatRoomManager and registers
 * listeners there for incoming messages, online counts and positioned inserts; onDestroy removes
 * them again. Incoming messages of type 0 go into the RecyclerView, and type 1 messages queue for
 * the header banner, shown one at a time for thirty seconds each. Room type 1 selects one set of
 * numeric codes for the exit, send and dice calls, and any other type selects a second set.
 * Tapping a suggested emotion room checks the record-audio permission, joins through
 * EmotionManager and opens EmotionRoomActivity on success.
 */
package com.dravibex.wolfclient.ui.friends;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomListRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.JoinEmotionRoomListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.OnWorldMsgListener;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.backpack.GoodsDetailDialog;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionRoomActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.ui.personal.UserDetailActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.room.GetPacketDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室页面
 */

public class ChatRoomActivity extends BaseActivity {

    public static final int SEND_DOWN_TIME = 5;

    /**
     * 头部喇叭消息显示时长（秒）
     */
    public static final int WORLD_MSG_SHOW_TIME = 30;

    /**
     * 本类的TAG
     */
    public static final String TAG = ChatRoomActivity.class.getSimpleName();

    /**
     * 聊天室id的key值
     */
    public static final String KEY_CHAT_ROOM_ID = TAG + "key_chat_room_id";

    /**
     * 用户钻石数量的key
     */
    public static final String KEY_USER_DIAMOND_NUM = TAG + "key_user_diamond_num";

    /**
     * 聊天室类型
     */
    public static final String KEY_CHAT_ROOM_TYPE = TAG + "key_chat_room_type";

    /**
     * 公会名字的key值
     */
    public static final String KEY_CHAT_SOCIAL_NAME = TAG + "key_chat_social_name";

    /**
     * Fields marked with FindViewById stay null until ViewInjecter.inject runs in onCreate, so
     * none of them may be touched before that call.
     */
    @FindViewById(R.id.activity_chat_room_gender_iv)
    ImageView mGenderIv;

    @FindViewById(R.id.activity_chat_room_avatar_bg_iv)
    ImageView mAvatarBgIv;

    @FindViewById(R.id.activity_chat_room_avatar_iv)
    ImageView mAvatarIv;

    /**
     * Despite the subhead id, this view holds the online count, which mOnlineNumListener writes
     * only when the pushed room id matches mRoomId.
     */
    @FindViewById(R.id.activity_chat_room_subhead_tv)
    TextView mOnlineNumTv;

    /**
     * Main message list; every append or insert here is followed by scrolling to the last item.
     */
    @FindViewById(R.id.activity_chat_room_content_rv)
    RecyclerView mContentRv;

    @FindViewById(R.id.activity_chat_room_title_tv)
    TextView mBarTitleTv;


    /**
     * 聊天室Id
     */
    private int mRoomId;

    /**
     * 钻石数量
     */
    private int mDiamondNum;

    /**
     * 使用进度条
     */
    private ProgressDialog mProgressDialog;

    /**
     * 左下角消息type———表情房间推荐
     */
    private static final int MEMBER_CONTENT_TYPE_EMOTION_ROOM = 202;

    /**
     * 左下角消息type———游戏房间推荐
     */
    private static final int MEMBER_CONTEXT_TYPE_GAME_ROOM = 203;

    /**
     * 聊天室类型———1：公会聊天室，0：世界聊天室
     */
    private int mRoomType;

    /**
     * 公会名字
     */
    private String mSocialName;


    /**
     * setBugleContent clears this view and re-adds mContainerFl for each banner, and
     * listenerSendMsg hangs its global layout listener on it.
     */
    @FindViewById(R.id.activity_chat_room_root_container_fl)
    FrameLayout mRootContainerFl;

    /**
     * Holds the avatar background and avatar images; it is emptied and refilled for each banner,
     * so dress-up views from the previous sender do not pile up.
     */
    @FindViewById(R.id.activity_chat_room_container_fl)
    FrameLayout mContainerFl;

    @FindViewById(R.id.activity_chat_room_nickname_tv)
    TextView mNicknameTv;

    /**
     * Visible while the banner queue has an entry on display, and hidden when the queue drains.
     */
    @FindViewById(R.id.activity_chat_room_bugle_ll)
    LinearLayout mBugleContainerLl;

    @FindViewById(R.id.activity_chat_room_emotion_ll)
    LinearLayout mEmotionLl;

    @FindViewById(R.id.activity_chat_room_emotion_rv)
    RecyclerView mEmotionRv;

    @FindViewById(R.id.activity_chat_room_bugle_num_tv)
    TextView mBugleNumTv;
    @FindViewById(R.id.activity_chat_room_bugle_content_tv)
    TextView mBugleContentTv;
    /**
     * 用户基本信息
     */
    private UserDetailInfo.UserBase mUserBase;
    /**
     * 广播信息
     */
    private ChatRoomInfo mMsgInfo;
    /**
     * 用户Id
     */
    private int mUserId;
    /**
     * 喇叭数量
     */
    private int mBugleNum;

    /**
     * Made visible in initData only when AppConfig.CLIENT_VERSION is at most the application's min
     * value; otherwise it keeps its layout visibility.
     */
    @FindViewById(R.id.activity_chat_room_packet_iv)
    ImageView mRedPacketTv;
    /**
     * Hidden for room type 1, so the online member dialog can only be opened from the other room
     * type.
     */
    @FindViewById(R.id.activity_chat_room_online_iv)
    ImageView mOnlineIv;
    /**
     * 用户等级
     */
    private UserDetailInfo.UserLevel mUserLevel;
    /**
     * 商品信息
     */
    private BackpackGoodInfo mGoodInfo;
    /**
     * 群发对话框
     */
    private WorldMsgDialog worldMsgDialog;

    /**
     * 表情房间id
     */
    private int mEmotionRoomId;
    /**
     * 表情房间名字
     */
    private String mEmotionRoomName;
    /**
     * 表情房间用户id
     */
    private int mEmotionRoomUserId;
    /**
     * 聊天室适配器
     */
    private ChatRoomAdapter mMsgAdapter;
    /**
     * 聊天室管理类
     */
    ChatRoomManager mRoomManager;

    /**
     * The steps run in a fixed order: inflate the layout, inject the views, then initData, which
     * writes to those views, then the emotion room request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_room);
        ViewInjecter.inject(this);

        initData();
        // Asynchronous; the suggestion list stays empty until the request succeeds.
        getEmotionRoom();
    }

    /**
     * 消息类型
     */
    private int mMsgType = 0;

    /**
     * 注册handler消息
     */
    private void registerHandler() {
        // Only one code is registered, and it is the only case handleMessage acts on.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_DICE_HINT);
    }

    /**
     * ChatRoomManager is fetched from the application rather than created here, so every listener
     * this screen put on it is removed here. mRoomManager is assigned in initData, so this relies
     * on onCreate having reached that point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // detailDialog exists only if the bugle button was tapped while the count was zero, and
        // worldMsgDialog exists only after a world message dialog was opened.
        if (detailDialog != null) {
            detailDialog.cancelOnBuyListener();
        }
        if (worldMsgDialog != null) {
            worldMsgDialog.cancelOnGoodsStateListener();
        }
        mRoomManager.cancelOnlineNumListener();
        mRoomManager.cancelOnPositionListener();
        mRoomManager.cancelList();
        mRoomManager.cancelReceiveListener(mReceiveListener);
    }

    /**
     * 控制高度
     */
    private int bottomStatusHeight = 0;


    /**
     * 获取用户Id值
     *
     * @return
     */
    private int getUserId_2() {
        // 0 means not loaded yet. The first call fetches the current user's id and caches it, and
        // later calls return the cached value without asking UserInfoManager again.
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * 获取用户基本信息
     */
    private void getUserBase() {
        // Both loads run through callbacks. mUserBase stays null until the card callback arrives,
        // and getMsgInfo(1, …) leaves the sender profile fields unset while it is null.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(mUserId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                // Read by getMsgInfo when the user sends a message; messages built before this
                // callback runs carry no nickname, gender or avatar.
                mUserBase = userBase;
            }
        });

        AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(mUserId, new CardManager.OnGetLevelListener() {
            @Override
            public void onGetLevel(UserDetailInfo.UserLevel userLevel) {
                mUserLevel = userLevel;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Room type 1 passes one exit code and every other type passes the other; the activity
        // finishes either way.
        if (mRoomType == 1) {
            mRoomManager.exitChatRoom(mRoomId, 329);
        } else {
            mRoomManager.exitChatRoom(mRoomId, 314);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    private void initData() {
        // Must run before getUserBase, which looks up the card and level by mUserId.
        getUserId_2();
        getUserBase();

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0, so a launch without a room type is treated as type 0,
            // the world chat room.
            mRoomId = intent.getIntExtra(KEY_CHAT_ROOM_ID, 0);
            mDiamondNum = intent.getIntExtra(KEY_USER_DIAMOND_NUM, 0);
            mRoomType = intent.getIntExtra(KEY_CHAT_ROOM_TYPE, 0);
            //获取公会名字，在发送消息时使用
            mSocialName = intent.getStringExtra(KEY_CHAT_SOCIAL_NAME) == null ? "" : intent.getStringExtra(KEY_CHAT_SOCIAL_NAME);
        }

        //如果Intent传过来的是1，则显示公会聊天室，其他的时候显示聊天室
        if (mRoomType == 1) {
            mBarTitleTv.setText(R.string.union_chat_room_title);
            // The online member button is removed for the union room only.
            mOnlineIv.setVisibility(View.GONE);
        } else {
            mBarTitleTv.setText(R.string.chat_room_title);
        }

        // Computed before listenerSendMsg registers its layout listener, which compares against
        // this height on every layout pass.
        bottomStatusHeight = getSoftButtonsBarHeight();

        // A state of -1 only refreshes the bugle count; only state 0 goes on to open the world
        // message dialog.
        requestBugleNum(-1);
        listenerSendMsg();

        // Assigned after requestBugleNum and listenerSendMsg, neither of which uses it.
        mRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);

        // The replay loop below runs between setFirst(true) and setFirst(false), so the manager
        // sees those updateMsg calls inside that flag window.
        mRoomManager.setFirst(true);

        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgAdapter = new ChatRoomAdapter(this, null);
        mMsgAdapter.setRoomType(mRoomType);
        // A new ArrayList is filled so that the adapter receives a list object distinct from the
        // one getFirstList returned.
        List<ChatRoomInfo> msgInfoList = new ArrayList<>();
        List<ChatRoomInfo> firstList = mRoomManager.getFirstList();
        msgInfoList.addAll(firstList);

        mMsgAdapter.setData(msgInfoList);
        mContentRv.setAdapter(mMsgAdapter);

        // Any existing online or position listeners are cleared before this screen's own are
        // registered.
        mRoomManager.cancelOnlineNumListener();
        mRoomManager.cancelOnPositionListener();

        // Registered before the replay loop, so it is in place for any onPosition callbacks that
        // loop leads to.
        mRoomManager.setOnPositionListener(mOnPositionListener);
        //创建新的监听者
        mRoomManager.setOnlineNumListener(mOnlineNumListener);

        for (int i = 0; i < firstList.size(); i++) {
            mRoomManager.updateMsg(i, firstList.get(i));
        }

        mRoomManager.setFirst(false);

        // Cancelling the same listener before setting it keeps repeated calls from registering it
        // twice.
        mRoomManager.cancelReceiveListener(mReceiveListener);
        mRoomManager.setReceiveListener(mReceiveListener);

        // Called only after the first list has been copied into the adapter and replayed.
        mRoomManager.cancelList();
        registerHandler();

        // The red packet entry is shown only when the client version is at or below the
        // application's minimum program value.
        if(AppConfig.CLIENT_VERSION  <=AppApplication.getInstance().getMinProgarmValue()) {
            mRedPacketTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构建一条消息（0：只带房间id，1：自己发出的文字消息）
     *
     * @param chatType
     * @param msgContent
     * @return
     */
    private ChatRoomInfo getMsgInfo(int chatType, String msgContent) {
        // Type 0 sets only the chat type and room. Type 1 fills in the sender fields from the
        // cached user base, when it has loaded, and uses the current time in milliseconds as the send time. Any other
        // type returns an empty object.
        ChatRoomInfo msgInfo = new ChatRoomInfo();
        if (chatType == 0) {
            msgInfo.setChatType(chatType);
            msgInfo.setRoomId(mRoomId);
        } else if (chatType == 1) {
            msgInfo.setChatType(1);
            msgInfo.setContentType(101);
            msgInfo.setUserId(mUserId);
            msgInfo.setRoomId(mRoomId);
            msgInfo.setSendUid(mUserId);
            msgInfo.setMsgType(0);
            if (mUserBase != null) {
                msgInfo.setNickname(mUserBase.getNickname());
                msgInfo.setGender(mUserBase.getGender());
                msgInfo.setAvatar(mUserBase.getAvatar());
                msgInfo.setDecAvatar(mUserBase.getAvatarDecorate());
                msgInfo.setLoversAvatarId(mUserBase.getLoversAvatarId());
                msgInfo.setLoversAvatarGender(mUserBase.getLoversAvatarGender());
                msgInfo.setLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
            }
            // The send time is the current epoch milliseconds, stored as a decimal string.
            msgInfo.setSendDt("" + System.currentTimeMillis());
            msgInfo.setMsgContent(msgContent);
        }
        return msgInfo;
    }

    /**
     * 待显示的头部喇叭消息队列
     */
    private List<ChatRoomInfo> msgInfos = new ArrayList<>();
    /**
     * Zero means no banner is showing. Example: A arrives with count 0, so A shows and count
     * becomes 1; B arrives, is queued and count becomes 2; after 30 s A is removed and B shows;
     * after another 30 s B is removed, the queue is empty, count resets to 0 and the banner hides.
     */
    private int count = 0;

    /**
     * 更新头部大字或者大嘴巴
     * 聊天室信息服务器主动推送
     *
     * @param msgInfo
     */
    private void setBugleContent(ChatRoomInfo msgInfo) {
        // Kept so that a tap on the banner container knows whose profile to open.
        mMsgInfo = msgInfo;
        mBugleContainerLl.setVisibility(View.VISIBLE);

        // A missing avatar URL falls back to the default avatar drawable instead of a load.
        if (!TextUtils.isEmpty(msgInfo.getAvatar())) {
            //获取来自于广播的url，即头像更换过后的url
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), msgInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // Special avatars are added to the root container, so clearing it first drops any left
        // from an earlier banner before mContainerFl is put back.
        mRootContainerFl.removeAllViews();
        mRootContainerFl.addView(mContainerFl);

        mContainerFl.removeAllViews();
        mContainerFl.addView(mAvatarBgIv);
        mContainerFl.addView(mAvatarIv);
        // Decoration 0 takes the lovers-figure path. Any other value goes to addSpecialAvatar for
        // one specific id and to setFigure for the rest.
        if (msgInfo.getDecAvatar() == 0) {
            mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();
            // The layout params objects are reused across banners, so margins are reset to zero in
            // the other branch; otherwise the 5 dp offset from an earlier banner would persist.
            if (msgInfo.getLoversAvatarId() == 303003) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(this, 5), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(this, 5), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(this, msgInfo.getLoversAvatarId(), msgInfo.getLoversAvatarGender(),
                    msgInfo.getLoversAvatarConstellation(), mContainerFl);
        } else if (msgInfo.getDecAvatar() != 0) {

            if (msgInfo.getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(this, msgInfo.getDecAvatar(), mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(this, msgInfo.getDecAvatar(), mContainerFl, mAvatarBgIv, mAvatarIv);
            }
        }
        // Gender 1 shows the boy icon, and any other value shows the girl icon.
        mGenderIv.setImageResource(msgInfo.getGender()
                == 1 ? R.drawable.ic_room_player_gender_boy : R.drawable.ic_room_player_gender_girl);

        // A non-empty remark replaces the nickname on the banner.
        if (TextUtils.isEmpty(msgInfo.getRemark())) {
            mNicknameTv.setText(msgInfo.getNickname());
        } else {
            mNicknameTv.setText(msgInfo.getRemark());
        }
        mBugleContentTv.setText(msgInfo.getMsgContent());
        // Every banner shown schedules exactly one removal after 30 × 1000 = 30000 ms, so the
        // queue drains at one entry per thirty seconds; each removal either shows the next entry,
        // which schedules its own timer, or resets count and hides the banner.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                msgInfos.remove(0);
                if (msgInfos.size() > 0) {
                    setBugleContent(msgInfos.get(0));
                } else {
                    count = 0;
                    mBugleContainerLl.setVisibility(View.GONE);
                }
            }
        }, WORLD_MSG_SHOW_TIME * 1000);
    }

    /**
     * Keeps the message input bar above the soft keyboard, or above the navigation bar when the
     * keyboard is closed, by repositioning it after every global layout pass.
     */
    private void listenerSendMsg() {
        mRootContainerFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused for every layout callback rather than allocating a new one on
            // each pass.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                int x = 0;
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // heightDifference is the screen area hidden below the visible frame. Example:
                // with a 1920 px root, a 96 px nav bar and the keyboard closed, r.bottom is 1824,
                // the difference is 96 and y = 1920 − bar height − 96. With the keyboard open,
                // r.bottom is 1100, the difference is 820 and y = 1100 − bar height.
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;

                // A difference no larger than the nav bar height counts as keyboard closed.
                if (heightDifference <= bottomStatusHeight) {
                    mMessageLl.setX(x);
                    mMessageLl.setY(screenHeight - mMessageLl.getHeight() - bottomStatusHeight);
                } else {
                    mMessageLl.setX(x);
                    mMessageLl.setY(screenHeight - heightDifference - mMessageLl.getHeight());
                }

            }
        });
    }


    /**
     * 禁用键高度
     *
     * @return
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
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Positioned only by the layout listener in listenerSendMsg, through setX and setY.
     */
    @FindViewById(R.id.activity_chat_room_message_ll)
    LinearLayout mMessageLl;

    @FindViewById(R.id.activity_chat_room_msg_et)
    EditText mMsgEt;

    /**
     * 发送聊天消息
     */
    private void sendMsg() {
        // The union branch passes the social name and then its code, while the other branch passes
        // its code and then an empty string, so the argument order differs between the two calls.
        if (mRoomType == 1) {
            mRoomManager.sendMsg(mRoomId, 0, mMsgType, mMsgEt.getText().toString().trim(), mSocialName, 327);
        } else {
            mRoomManager.sendMsg(mRoomId, 0, mMsgType, mMsgEt.getText().toString().trim(), 312, "");
        }
        // The field is cleared only after its text has been read for the send, so the click
        // handler must add the local copy before calling sendMsg.
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    /**
     * 收到消息后发送掷骰子请求
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        // Sends the same dice request as the dice button, using the room-type-specific code.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_DICE_HINT:
                    if (mRoomType == 1) {
                        mRoomManager.sendDiceReq(mRoomId, 331);
                    } else {
                        mRoomManager.sendDiceReq(mRoomId, 317);
                    }
                    break;
            }
        }
    });


    /**
     * 请求喇叭数量
     *
     * @param state
     */
    private void requestBugleNum(int state) {
        // On success this refreshes mGoodInfo, mBugleNum and the count label, and state 0 then
        // opens the world message dialog. A failed result or null goods changes nothing, so
        // mBugleNum keeps its previous value, which is 0 before the first success.
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult baseResult, GoodsInfo goodsInfo) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    if (goodsInfo != null) {
                        // Built so that it can be handed to GoodsDetailDialog as a serializable
                        // argument when the user has no bugles.
                        mGoodInfo = new BackpackGoodInfo();
                        mGoodInfo.setItemId(goodsInfo.getId());
                        mGoodInfo.setItemNum(goodsInfo.getItemNum());
                        mGoodInfo.setItemDesc(goodsInfo.getDesc());
                        mGoodInfo.setItemName(goodsInfo.getName());
                        mGoodInfo.setCoinValue(goodsInfo.getValue());
                        mBugleNum = goodsInfo.getItemNum();

                        mBugleNumTv.setText(getString(R.string.backpack_prop_num, goodsInfo.getItemNum()));

                        if (state == 0) {
                            skipWorldMsgDialog();
                        }
                    }
                }
            }
        });
        requester.id = 10023;
        requester.doPost();
    }


    /**
     * 跳转到群发dialog
     */
    private void skipWorldMsgDialog() {
        // A new dialog is created on each call; it receives the room id, a room type of 0 and the
        // social name.
        worldMsgDialog = new WorldMsgDialog();
        worldMsgDialog.cancelOnGoodsStateListener();
        worldMsgDialog.setOnGoodsStateListener(mOnGoodsStateListener);
        Bundle bundle = new Bundle();
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_ID,mRoomId);
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_TYPE,0);
        bundle.putString(WorldMsgDialog.KEY_CHAT_SOCIAL_NAME,mSocialName);
        worldMsgDialog.setArguments(bundle);

        worldMsgDialog.show(getSupportFragmentManager(), WorldMsgDialog.TAG);
    }

    /**
     * 购买结束回调的监听
     */
    private GoodsDetailDialog detailDialog;
    /**
     * Only a successful purchase of the goods type this screen requested triggers a refetch with
     * state 0, so the world message dialog opens with the new count; failures are ignored.
     */
    private GoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new GoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int goodsType, boolean isSucceed) {
            //如果请求成功，并且请求的是喇叭的信息，则更新
            if (isSucceed) {
                if (goodsType == 10000) {
                    requestBugleNum(0);
                }
                return;
            }
        }
    };
    /**
     * 使用商品的回调监听
     */
    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
        @Override
        public void onGoodsState(boolean isSucceed, int state) {
            if (isSucceed) {
                requestBugleNum(state);
            }
        }
    };
    /**
     * 点击位置监听接口
     */
    private OnWorldMsgListener mOnPositionListener = new OnWorldMsgListener() {
        @Override
        public void onPosition(int position, ChatRoomInfo msgInfo) {
            //自己的消息（recyclerview里面的数据）
            mMsgAdapter.addData(position, msgInfo);
            mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
        }
    };
    /**
     * 广播监听
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        @Override
        public void onReceiveMsg(ChatRoomInfo msgInfo) {
            Logger.log(3, "328接收回包——>" + msgInfo.toString());
            // A blank nickname is replaced by the default nickname string before display.
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));

            }
            //消息类型 弹幕
            if (msgInfo.getMsgType() == 0) {
                // The user's own plain messages return early, because the send button has already
                // added a local copy. Room recommendations sent by the user are kept and rewritten
                // to chat type 1 with their own content types.
                if (msgInfo.getSendUid() == mUserId) {
                    if (msgInfo.getContentType() == MEMBER_CONTENT_TYPE_EMOTION_ROOM) {
                        msgInfo.setChatType(1);
                        msgInfo.setContentType(102);
                    } else if (msgInfo.getContentType() == MEMBER_CONTEXT_TYPE_GAME_ROOM) {
                        msgInfo.setChatType(1);
                        msgInfo.setContentType(103);
                    } else {
                        return;
                    }
                }
                mMsgAdapter.addData(msgInfo);
                //这个方法的作用是尽可能的将此项滚动到可见区域
                mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            } else if (msgInfo.getMsgType() == 1) {//公告类型的，则显示到头部哪里
                msgInfos.add(msgInfo);
                // Only the first message into an idle banner starts the display; later ones wait
                // for the timer chain in setBugleContent.
                if (count == 0) {
                    setBugleContent(msgInfos.get(0));
                }
                count++;
            }
        }

        // Ignores results for other rooms. Only result 1 and one other code show a toast; any
        // other result is silent.
        @Override
        public void onDice(int roomId, int result) {
            //房间id与接受到的id相等
            if (roomId == mRoomId) {
                if (result == 1) {
                    showToast(R.string.room_error_other_dice);
                } else if (result == 104001) {
                    showToast(R.string.room_error_dice_diamond_not_full);
                }
            }
        }

        // Results 0 and 1 open the packet dialog with the sender, packet id and diamond amount,
        // then refresh the red packets in the list; other results are only logged.
        @Override
        public void onRobPacket(int result, int roomId, int toUserId, String redId, int coin) {
            Logger.log(0, TAG + "，抢红包结果：" + result + ",\n发红包用户id：" + toUserId + ",\n红包id：" + redId + ",\n钻石数量：" + coin);
            if (result == 0 || result == 1) {
                GetPacketDialog dialog = new GetPacketDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, toUserId);
                bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
                bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, coin);
                dialog.setArguments(bundle);
                openDialog(dialog);

                mMsgAdapter.updateRedPacket();
            }
        }
    };
    /**
     * 在线人数接口
     */
    private ChatRoomEventListener mOnlineNumListener = new ChatRoomEventImpl() {
        @Override
        public void onOnlineNum(int roomId, int onlineNum) {
            if (mRoomId == roomId) {
                mOnlineNumTv.setText(getString(R.string.chat_room_online_num, onlineNum));
            }
        }
    };

    @OnClick({R.id.activity_chat_room_container_fl, R.id.activity_chat_room_bugle_iv, R.id.activity_chat_room_go_back_iv
            , R.id.activity_chat_room_dice_iv, R.id.activity_chat_room_send_iv,
            R.id.activity_chat_room_diamond_iv, R.id.activity_chat_room_packet_iv, R.id.activity_chat_room_online_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a mini program through WXManager using a fixed id and page path.
            case R.id.activity_chat_room_packet_iv:
                WXManager.getInstance().launchMiniProgram("YOUR_MINI_PROGRAM_ID",
                        "pages/newportal/detail?fuck=wechat&adid=0&_mta_ref_id=langrs");
                break;
            // mMsgInfo is the sender of the banner currently or last shown. The user's own id
            // opens their own profile; any other id opens OtherDetailActivity with that id.
            case R.id.activity_chat_room_container_fl:
                //如果是自己发的消息，进入自己的详情页
                if (mMsgInfo.getSendUid() == getUserId_2()) {
                    startActivity(UserDetailActivity.class);
                } else {
                    Intent intent = new Intent(ChatRoomActivity.this, OtherDetailActivity.class);
                    intent.putExtra("from_user_id", mMsgInfo.getSendUid());
                    startActivity(intent);
                }
                break;
            case R.id.activity_chat_room_bugle_iv:
                // With no bugles, the purchase dialog opens with the goods type, the diamond count
                // from the intent and mGoodInfo. mGoodInfo is whatever the last successful count
                // request built, or null before one has returned.
                if (mBugleNum == 0) {
                    detailDialog = new GoodsDetailDialog();
                    detailDialog.cancelOnBuyListener();
                    detailDialog.setOnBuyListener(mOnBuyGoodsListener);
                    Bundle bundle = new Bundle();
                    bundle.putInt(GoodsDetailDialog.KEY_GOODS_TYPE, 10000);
                    bundle.putInt(GoodsDetailDialog.KEY_DIAMOND_NUM, mDiamondNum);
                    bundle.putSerializable(GoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
                    bundle.putInt(GoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
                    detailDialog.setArguments(bundle);
                    detailDialog.show(getSupportFragmentManager(), GoodsDetailDialog.TAG);
                } else {
                    skipWorldMsgDialog();
                }
                break;
            case R.id.activity_chat_room_dice_iv:
                //未提示过时先弹出提示框
                if (AppPreference.getBooleanValue("key_dice_is_hint", false)) {
                    if (mRoomType == 1) {
                        mRoomManager.sendDiceReq(mRoomId, 331);
                    } else {
                        mRoomManager.sendDiceReq(mRoomId, 317);
                    }
                } else {
                    SystemHintDialog dialog = new SystemHintDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "dice");
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "dice");
                }
                break;
            // The trimmed text is checked here, used for the local copy and read again in sendMsg,
            // so whitespace-only input shows the empty-message toast instead.
            case R.id.activity_chat_room_send_iv:
                //发送信息
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    //添加到数据队列中
                    mMsgAdapter.addData(getMsgInfo(1, mMsgEt.getText().toString().trim()));
                    mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);

                    //发送出去
                    sendMsg();
                } else {
                    showToast(R.string.room_damu_empty);
                }
                break;
            case R.id.activity_chat_room_go_back_iv:
                onBackPressed();
                break;
            case R.id.activity_chat_room_online_iv:
                OnlineMemberDialog dialog = new OnlineMemberDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(OnlineMemberDialog.KEY_CHAT_ROOM_ID, mRoomId);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), OnlineMemberDialog.TAG);
                break;
            case R.id.activity_chat_room_diamond_iv:
                startActivity(LotteryActivity.class);
                break;
        }
    }

    /**
     * 获取聊天室表情房间
     */
    private void getEmotionRoom() {
        // The layout manager is set before the request so that the adapter can attach as soon as
        // the callback delivers data.
        mEmotionRv.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is set only on a successful result. A tapped item stores the room id, name
        // and owner user id, which joinRoom and skipEmotionRoom read later, and then starts the
        // permission check.
        RoomListRequester requester = new RoomListRequester(new OnResultListener<List<RoomListInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<RoomListInfo> roomListInfos) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    ChatRoomEmotionAdapter adapter = new ChatRoomEmotionAdapter(roomListInfos);
                    mEmotionRv.setAdapter(adapter);
                    adapter.setItemOnClickListener(new OnItemClickListener<RoomListInfo>() {
                        @Override
                        public void onItemClick(RoomListInfo dataInfo, int position) {
                            if (dataInfo != null) {
                                Logger.log(3, TAG + "加入房间信息：" + dataInfo.toString());
                                mEmotionRoomId = dataInfo.getRoomId();
                                mEmotionRoomName = dataInfo.getRoomName();
                                mEmotionRoomUserId = dataInfo.getUserId();
                                checkPermission();
                            }
                        }
                    });
                }
            }
        });

        requester.getType = 3;
        // limitBegin 0 with limitNum 3 asks for at most three rooms, starting from the first.
        requester.limitBegin = 0;
        requester.limitNum = 3;
        requester.doPost();

    }


    /**
     * 权限——请求状态码
     */
    private static final int REQUEST_PERMISSION_CODE = 100;
    /**
     * 权限弹窗
     */
    private AlertDialog permissionDialog;
    /**
     * Holds a single permission, so index 0 is the only one checked anywhere in this class.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};

    /**
     * 检查权限（Android 6.0以下不需要动态申请权限）
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int resultCode = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (resultCode != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            } else {
                joinRoom();
            }
        } else {
            joinRoom();
        }
    }

    /**
     * 启动 请求权限
     */
    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
    }


    /**
     * An empty grantResults, which happens when the request is interrupted, is ignored. On denial,
     * shouldShowRequestPermissionRationale returns false once the user has chosen not to be asked
     * again, and that case opens the settings dialog; a true result only shows a toast. A grant
     * joins the room straight away.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean isNoLongerRemind = shouldShowRequestPermissionRationale(permissions[0]);

                if (!isNoLongerRemind) {
                    showDialogTipUserGoToAppSetting();
                } else {
                    showToast(R.string.permission_denied);
                }
            } else {
                showToast(R.string.permission_granted);
                joinRoom();
            }
        }
    }

    /**
     * 显示跳转app设置界面dialog
     */
    private void showDialogTipUserGoToAppSetting() {
        // The dialog cannot be dismissed by touching outside it; the positive button opens app
        // settings and the negative button only closes it.
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
    }

    /**
     * 跳转app设置界面
     */
    private void goToAppSetting() {
        // Opens this package's app details screen with request code 101, which onActivityResult
        // checks for on return.
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);

        startActivityForResult(intent, 101);
    }

    /**
     * Returning from settings rechecks the permission. If it is still denied, the settings dialog
     * is shown again; if it is granted, the dialogs are closed and a toast is shown, but joinRoom
     * is not called, so the user must tap a room again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {

                showDialogTipUserGoToAppSetting();

            } else {
                closeDialog();
                showToast(R.string.permission_granted);
            }
        }
    }

    /**
     * 加入房间
     */
    private void joinRoom() {
        // The progress dialog stays up until the listener reports either success or failure.
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();

        AppApplication.getInstance().getManager(EmotionManager.class).setJoinRoomListener(new JoinEmotionRoomListener() {
            @Override
            public void onJoinSuccess(int roomId, int roomType) {
                skipEmotionRoom();
            }

            @Override
            public void onJoinFail(int result) {
                // Every failure dismisses the progress dialog. Codes -1 and one other share the
                // generic failure message, and codes not listed here show no toast.
                mProgressDialog.dismiss();
                if (result == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (result == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if(result == 101003){
                    showToast(R.string.room_tip_join_fail);
                }else if(result == 101002){
                    showToast(R.string.room_tip_limit_join);
                }else if(result == 1){
                    showToast(R.string.room_tip_add_blacklist);
                }
            }
        });

        AppApplication.getInstance().getManager(EmotionManager.class).joinEmotionRoom(mEmotionRoomId, mEmotionRoomName, "", 1); // this screen opens only EmotionRoomActivity, the type-1 room
    }

    /**
     * 跳转到表情房间
     */
    private void skipEmotionRoom() {
        // Dismissing the dialog here closes the progress dialog that joinRoom opened on the
        // success path.
        mProgressDialog.dismiss();
        Intent intent = new Intent(ChatRoomActivity.this, EmotionRoomActivity.class);
        intent.putExtra(EmotionRoomActivity.KEY_ROOM_USER_ID, mEmotionRoomUserId);
        intent.putExtra(EmotionRoomActivity.KEY_ROOM_ID, mEmotionRoomId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这个标识位表示跳转到一个新的任务栈
        startActivity(intent);

        // Shown after startActivity has been requested for the emotion room.
        showToast(R.string.room_tip_fast_joining);
    }

    /**
     * 关闭dialog
     */
    private void closeDialog() {
        // Either dialog may never have been created, so each is checked for null and for whether
        // it is showing before being dismissed.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
