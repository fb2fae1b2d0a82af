/*
 * Runs the chat screen for either the world channel or a union room. Intent extras give the room
 * and its type, and `initData` registers the listeners on the shared `ChatRoomManager` and
 * `PropManager` that fill the message list, the online count and the queued bugle banner. Sending
 * spends a bugle item: with none left, it queries the diamond balance, opens a purchase dialog,
 * re-reads the count, uses the prop, and only on a successful use sends the text still held in the
 * input box. `onDestroy` removes every listener that `initData` registered.
 */
package com.dravibex.wolfclient.ui.message;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.backpack.PropUseStateListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomHistoryListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.OnWorldMsgListener;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.friends.OnlineMemberDialog;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.ui.play.shop.NewGoodsDetailDialog;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.room.GetPacketDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：世界频道及联盟聊天室
 */

public class WorldChatRoomActivity extends BaseActivity {
    public static final String TAG = WorldChatRoomActivity.class.getSimpleName();

    /**
     * Intent extra keys read in `initData`; the `TAG` prefix keeps them distinct from other
     * activities' extras.
     */
    public static final String KEY_CHAT_ROOM_ID = TAG + "key_chat_room_id";
    public static final String KEY_USER_DIAMOND_NUM = TAG + "key_user_diamond_num";
    public static final String KEY_CHAT_ROOM_TYPE = TAG + "key_chat_room_type";
    public static final String KEY_CHAT_SOCIAL_NAME = TAG + "key_chat_social_name";

    @FindViewById(R.id.activity_world_chat_room_go_back_iv)
    ImageView mBackIv;
    @FindViewById(R.id.activity_world_chat_room_title_tv)
    TextView mBarTitleTv;
    @FindViewById(R.id.activity_world_chat_room_subhead_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_world_chat_room_content_rv)
    RecyclerView mContentRv;
    @FindViewById(R.id.activity_world_chat_room_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.activity_world_chat_room_gender_iv)
    ImageView mGenderIv;
    @FindViewById(R.id.activity_world_chat_room_bugle_ll)
    LinearLayout mBugleContainerLl;
    @FindViewById(R.id.activity_world_chat_room_message_ll)
    LinearLayout mMessageLl;
    @FindViewById(R.id.activity_world_chat_room_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_world_chat_room_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.activity_world_chat_room_avatar_bg_iv)
    ImageView mAvatarBgIv;
    @FindViewById(R.id.activity_world_chat_room_bugle_content_tv)
    TextView mBugleContentTv;
    @FindViewById(R.id.activity_world_chat_room_container_ll)
    LinearLayout mRootContainerLl;
    @FindViewById(R.id.activity_world_chat_room_root_container_fl)
    FrameLayout mRootContainerFl;
    @FindViewById(R.id.activity_world_chat_room_container_fl)
    FrameLayout mContainerFl;

    @FindViewById(R.id.activity_world_chat_room_packet_fl)
    FrameLayout mRedPacketFl;

    /**
     * Filled from the intent extras in `initData`; each falls back to 0 when the extra is absent,
     * and room type 1 selects the union codes throughout.
     */
    private int mRoomId;
    private int mDiamondNum;
    private int mRoomType;
    private String mSocialName;
    ChatRoomManager mRoomManager;

    private int mMsgType = 0; // 发送消息的类型
    private WorldUnionChatAdapter mMsgAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Height of the on-screen navigation bar, measured once in `initData` and used by the keyboard
     * layout listener as part of its threshold.
     */
    private int bottomStatusHeight = 0;
    private int mUserId;
    private UserDetailInfo.UserBase mUserBase;
    private UserDetailInfo.UserLevel mUserLevel;

    /**
     * FIFO queue of bugle messages waiting for the header banner; the head is the one on screen,
     * and `setBugleContent` removes it after `WORLD_MSG_SHOW_TIME` seconds.
     */
    private List<ChatRoomInfo> msgInfos = new ArrayList<>();

    public static final int SEND_DOWN_TIME = 5;// 发送间隔时间
    public static final int WORLD_MSG_SHOW_TIME = 30;// 世界频道金话筒消息显示秒数
    private int mBugleNum;// 剩余喇叭数量
    private NewGoodsDetailDialog detailDialog;
    private WorldMsgDialog worldMsgDialog;
    /**
     * Built only from a successful `requestBugleNum` reply, and passed to the purchase dialog as
     * its goods info.
     */
    private BackpackGoodInfo mGoodInfo;
    private PropManager mPropManager;
    /**
     * The bugle message currently shown in the header, so a tap on its avatar frame can open the
     * sender's profile.
     */
    private ChatRoomInfo mMsgInfo;
    private int mEmotionRoomId;
    private int mEmotionRoomUserId;
    private int mEmotionRoomClass;
    private String mEmotionRoomName;
    /**
     * Non-zero while the banner queue is running; it is bumped per arrival and reset only when the
     * queue drains, so only the first arrival starts the display chain.
     */
    private int count = 0;
    /**
     * Text-background colour and item id from `reqUserData`, copied into each message built by
     * `getMsgInfo`.
     */
    private String colorId;
    private int itemId;

    /**
     * On API 21 and up it draws under a white status bar; API 19–20 only get a translucent status
     * bar. On API 23 and up the translucent flag is cleared and the flags are replaced with the
     * light-status-bar flag, so the icons turn dark on the white bar.
     */
    private void initStyle() {
        // 5.0及以上版本开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // 设置黑色字体图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_chat_room);
        ViewInjecter.inject(this);
        initStyle();
        initData();
        reqUserData();
    }

    /**
     * Lets `mHandler` receive the dice-hint code; `handleMessage` then sends the dice request for
     * this room.
     */
    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_DICE_HINT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailDialog != null) {
            detailDialog.cancelOnBuyListener();
        }
        if (worldMsgDialog != null) {
            worldMsgDialog.cancelOnGoodsStateListener();
        }
        mRoomManager.cancelOnlineNumListener();
        mRoomManager.cancelOnPositionListener();
        mRoomManager.cancelList();
        if (mReceiveListener != null) {
            mRoomManager.cancelReceiveListener(mReceiveListener);
        }
        mPropManager.cancelUseStateListener();
    }

    /**
     * Caches the current user's id; 0 counts as not yet loaded, so the lookup repeats until a
     * non-zero id is stored.
     */
    private int getUserId_2() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    // 获取用户资料
    private void getUserBase() {
        // 从数据仓库获取用户名片数据
        AppApplication.getInstance().getManager(CardManager.class)
                .getCardInfoFromDB(mUserId, new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        // 保存用户基础信息
                        mUserBase = userBase;
                    }
                });

        // Both card lookups answer through callbacks that store the result in a field, so
        // `mUserBase` and `mUserLevel` stay null until the stored data arrives.
        AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(mUserId, new CardManager.OnGetLevelListener() {
            @Override
            public void onGetLevel(UserDetailInfo.UserLevel userLevel) {
                mUserLevel = userLevel;
            }
        });

    }

    @Override
    public void onBackPressed() {
        exitRoom();
        finish();
    }

    /**
     * The room type picks the code passed with the exit request: 329 for type 1, 314 otherwise.
     */
    private void exitRoom() {
        if (mRoomType == 1) {
            mRoomManager.exitChatRoom(mRoomId, 329);
        } else {
            mRoomManager.exitChatRoom(mRoomId, 314);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Loads the user id before `getUserBase` because the card lookups query by `mUserId`. The
     * intent must be read before the title, adapter and manager setup, which all depend on
     * `mRoomType` and `mRoomId`.
     */
    private void initData() {
        getUserId_2();
        getUserBase();
        Intent intent = getIntent();
        if (intent != null) {
            mRoomId = intent.getIntExtra(KEY_CHAT_ROOM_ID, 0);
            mDiamondNum = intent.getIntExtra(KEY_USER_DIAMOND_NUM, 0);
            mRoomType = intent.getIntExtra(KEY_CHAT_ROOM_TYPE, 0);
            // A missing social name becomes an empty string, so the union send path never passes
            // null.
            mSocialName = intent.getStringExtra(KEY_CHAT_SOCIAL_NAME) == null ? "" : intent.getStringExtra(KEY_CHAT_SOCIAL_NAME);
        }
        if (mRoomType == 1) {
            mBarTitleTv.setText(R.string.union_chat_room_title);
        } else {
            mBarTitleTv.setText(R.string.chat_room_title);
        }
        // Measured here because the global layout listener registered next reads it on every
        // layout pass.
        bottomStatusHeight = getSoftButtonsBarHeight();
        requestBugleNum(-1);
        listenerSendMsg();
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgAdapter = new WorldUnionChatAdapter(this, null);
        mMsgAdapter.setRoomType(mRoomType);
        mContentRv.setAdapter(mMsgAdapter);

        // A zero change duration stops the cross-fade when an item is updated in place, for
        // example by `updateRedPacket`.
        mContentRv.getItemAnimator().setChangeDuration(0);

        // Any online-count and position listeners left on the shared manager are cleared before
        // this screen's own are set. `setFirst(true)` opens the window during which history
        // arrives through `onFirstMsgList`.
        mRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);
        mRoomManager.setFirst(true);
        mRoomManager.cancelOnlineNumListener();
        mRoomManager.cancelOnPositionListener();
        mRoomManager.setOnPositionListener(mOnPositionListener);
        mRoomManager.setOnlineNumListener(mOnlineNumListener);
        mRoomManager.setReceiveListener(mReceiveListener);
        mRoomManager.setRoomHistoryListener(mChatRoomHistoryListener);
        // After 5 seconds the history window closes: the first flag is cleared, the manager's list
        // is cancelled and the history listener is unregistered, so later traffic comes only
        // through the receive listener.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRoomManager.setFirst(false);
                mRoomManager.cancelList();
                if (mChatRoomHistoryListener != null) {
                    mRoomManager.setCancelRoomHistoryListener(mChatRoomHistoryListener);
                }
            }
        }, 5000);

        // The handler must be registered before any dice-hint message can reach it.
        registerHandler();
        if (AppConfig.CLIENT_VERSION <= AppApplication.getInstance().getMinProgarmValue()) {
            mRedPacketFl.setVisibility(View.VISIBLE);
        }
        mRedPacketFl.setVisibility(View.VISIBLE);
        initAdapterListener();

        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        mPropManager.setUseStateListener(propUseStateListener);

    }

    /**
     * Called by the purchase dialog opened in `skipGoodsDetailDialog`. A successful buy of goods
     * type 10000 (the type that dialog was opened with) re-reads the bugle count with state 0,
     * which then spends the item and sends the message.
     */
    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener() {

        @Override
        public void onBuyState(int goodsType, boolean isSucceed) {
            Logger.log(1, TAG + "->onBuyState()->goodsType:" + goodsType + ",isSucceed:" + isSucceed);
            if (isSucceed && goodsType == 10000) {
                requestBugleNum(0);
            }

        }
    };

    /**
     * Result of `useToolReq`. Only state 0 sends: it refreshes the count with state 1 (hint only,
     * no second use) and then calls `sendMsg`, which reads the text still in the box.
     */
    private PropUseStateListener propUseStateListener = new PropUseStateListener() {
        @Override
        public void onUseResult(int state) {
            Logger.log(1, TAG + "->PropUseStateListener()->onUseResult()->result:" + state);
            // Each failure code shows its own toast and leaves the typed text in place, so the
            // user can retry; unlisted codes are ignored silently.
            if (state == 0) {
                ToastUtils.show(getActivity(), R.string.world_bugle_use_succeed);
                requestBugleNum(1);
                sendMsg();

            } else if (state == -1) {
                ToastUtils.show(getActivity(), R.string.backpack_prop_use_fail);
            } else if (state == -102) {
                ToastUtils.show(getActivity(), R.string.backpack_prop_use_no);
            } else if (state == 104001) {
                ToastUtils.show(getActivity(), R.string.backpack_prop_diamond_no_enough);
            } else if (state == -104) {
                ToastUtils.show(getActivity(), R.string.backpack_prop_using_the_same);
            }

        }
    };

    // 初次获取消息仓库
    private ChatRoomHistoryListener mChatRoomHistoryListener = new ChatRoomHistoryListener() {
        @Override
        public void onFirstMsgList(ChatRoomInfo chatRoomInfo) {
            Logger.log(1, TAG + "->onFirstMsgList()-chatRoomInfo:" + chatRoomInfo.toString());
            mMsgAdapter.addHistoryData(chatRoomInfo);
            mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
        }
    };

    // 定位消息
    private OnWorldMsgListener mOnPositionListener = new OnWorldMsgListener() {
        @Override
        public void onPosition(int positon, ChatRoomInfo chatRoomInfo) {
            mMsgAdapter.addData(positon, chatRoomInfo);
            mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
        }
    };

    // 接收消息
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {

        @Override
        public void onReceiveMsg(ChatRoomInfo msgInfo) {
            Logger.log(3, TAG + "——>ChatRoomEventListener(),msgInfo1:" + msgInfo.toString());
            // A message with an empty nickname gets the default nickname string before it is shown
            // or queued.
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            }
            // 如果为聊天沟通消息
            if (msgInfo.getMsgType() == 0) {
                // Chat messages (`msgType` 0) are the server echo of the user's own sends. Content
                // types 201, 202 and 203 are rewritten to 101, 102 and 103 (text, image, voice per
                // `getMsgInfo`) and marked `chatType` 1. Any other own message is dropped.
                if (msgInfo.getSendUid() == mUserId) {
                    if (msgInfo.getContentType() == 202) {
                        msgInfo.setChatType(1);
                        msgInfo.setContentType(102);
                    } else if (msgInfo.getContentType() == 203) {
                        msgInfo.setChatType(1);
                        msgInfo.setContentType(103);
                    } else if (msgInfo.getContentType() == 201) {
                        msgInfo.setChatType(1);
                        msgInfo.setContentType(101);
                    } else {
                        return;
                    }
                }
                Logger.log(3, TAG + "——>ChatRoomEventListener(),msgInfo2:" + msgInfo.toString());
                mMsgAdapter.addData(msgInfo);
                mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            } else if (msgInfo.getMsgType() == 1) {// 喇叭消息：排队，依次显示到头部
                // Bugle messages (`msgType` 1) are queued. If three arrive together, the first
                // shows at once and `count` becomes 3; the second shows at 30 s, the third at 60
                // s, and at 90 s the queue is empty, so `count` resets to 0 and the banner hides.
                msgInfos.add(msgInfo);
                if (count == 0) {
                    setBugleContent(msgInfos.get(0));
                }
                count++;
            }
        }

        @Override
        public void onDice(int result, int type) {
            if (result != mRoomId) {
                return;
            }
            if (type == 1) {
                showToast(R.string.room_error_other_dice);
                return;
            }
            // Type 1 and type 104001 each show an error toast; any other type gives no feedback
            // here.
            if (type == 104001) {
                showToast(R.string.room_error_dice_diamond_not_full);
            }
        }

        /**
         * 抢红包结果通知
         */
        @Override
        public void onRobPacket(int result, int type, int userId, String packetId, int diamondNum) {
            Logger.log(0, TAG + "，抢红包结果：" + result + ",\n发红包用户id：" + userId + ",\n红包id：" + packetId + ",\n钻石数量：" + diamondNum);
            // Results 0 and 1 open the packet dialog with the sender id, packet id and diamond
            // amount, then refresh the red-packet rows. Other results are only logged.
            if (result == 0 || result == 1) {
                GetPacketDialog packetDialog = new GetPacketDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, userId);
                bundle.putString(GetPacketDialog.KEY_RED_ID, packetId);
                bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamondNum);
                packetDialog.setArguments(bundle);
                openDialog(packetDialog);
                mMsgAdapter.updateRedPacket();
                return;
            }
        }
    };

    // 房间在线用户
    private ChatRoomEventListener mOnlineNumListener = new ChatRoomEventImpl() {
        @Override
        public void onOnlineNum(int result, int num) {
            if (mRoomId == result) {
                mOnlineNumTv.setText(getString(R.string.chat_room_online_num, num));
            }
        }
    };

    /**
     * 内部类handler
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {

        @Override
        public void handleMessage(Message msg) {
            // Sends the same dice request as a direct tap on the dice icon, choosing the code by
            // room type.
            if (msg.what == AppConstant.CLIENT_MESSAGE_CODE_DICE_HINT) {
                if (mRoomType == 1) {
                    mRoomManager.sendDiceReq(mRoomId, 331);
                } else {
                    mRoomManager.sendDiceReq(mRoomId, 317);
                }
            }
        }
    });

    /*
     * 私有方法-------------------------------------------------------------------
     */


    /**
     * 拼装聊天信息
     *
     * @param chatType
     * @param msgContent
     */
    private ChatRoomInfo getMsgInfo(int chatType, String msgContent) {
        // `chatType` 0 gets only the type and room id. `chatType` 1 is a full text message from
        // the current user. Any other `chatType` yields an empty `ChatRoomInfo`.
        final ChatRoomInfo msgInfo = new ChatRoomInfo();
        if (chatType == 0) {// 跑马灯
            msgInfo.setChatType(chatType);
            msgInfo.setRoomId(mRoomId);
        } else if (chatType == 1) { // 聊天信息
            msgInfo.setChatType(1);
            msgInfo.setContentType(101);// 聊天内容类型(101:文本、102:图片、103:语音，104:礼物，105:过滤后的文本)
            msgInfo.setUserId(mUserId);
            msgInfo.setRoomId(mRoomId);
            // Reads `mUserBase`, so this branch needs the card lookup from `getUserBase` to have
            // finished.
            msgInfo.setNickname(mUserBase.getNickname());
            msgInfo.setGender(mUserBase.getGender());
            msgInfo.setAvatar(mUserBase.getAvatar());
            msgInfo.setSendUid(mUserId);
            msgInfo.setMsgType(0);
            msgInfo.setDecAvatar(mUserBase.getAvatarDecorate());
            msgInfo.setLoversAvatarId(mUserBase.getLoversAvatarId());
            msgInfo.setLoversAvatarGender(mUserBase.getLoversAvatarGender());
            msgInfo.setLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
            msgInfo.setSendDt(System.currentTimeMillis() + "");// 发送时间
            msgInfo.setMsgContent(msgContent);
            // Carries the text-background style fetched by `reqUserData`; until that reply arrives
            // these are null and 0.
            msgInfo.setColorId(colorId);
            msgInfo.setItemId(itemId);
        }
        return msgInfo;
    }

    /**
     * 设置消息
     *
     * @param msgInfo
     */
    private void setBugleContent(ChatRoomInfo msgInfo) {
        // Records the shown message so a tap on the header avatar frame knows whose profile to
        // open.
        this.mMsgInfo = msgInfo;
        mBugleContainerLl.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msgInfo.getAvatar())) {// 设置用户头像
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), msgInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // Rebuilds the avatar view tree on every call. This drops whatever the previous message's
        // decoration added to either container, leaving only the background and avatar views in
        // place.
        mRootContainerFl.removeAllViews();
        mRootContainerFl.addView(mContainerFl);
        mContainerFl.removeAllViews();
        mContainerFl.addView(mAvatarBgIv);
        mContainerFl.addView(mAvatarIv);

        // With no avatar decoration, the lovers figure is drawn into the inner container. Lovers
        // avatar 303003 shifts both images down 5 dp; anything else resets the margins to 0,
        // because the same layout params are reused across messages.
        if (msgInfo.getDecAvatar() == 0) {// 设置用户头像框

            mAvatarBgIv.setVisibility(View.VISIBLE);
            android.widget.FrameLayout.LayoutParams bgLlp = (FrameLayout.LayoutParams) mAvatarBgIv.getLayoutParams();
            android.widget.FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();

            if (msgInfo.getLoversAvatarId() == 303003) {
                bgLlp.setMargins(0, ScreenUtil.dipTopx(this, 5), 0, 0);
                layoutParams.setMargins(0, ScreenUtil.dipTopx(this, 5), 0, 0);
            } else {
                bgLlp.setMargins(0, 0, 0, 0);
                layoutParams.setMargins(0, 0, 0, 0);
            }


            AvatarDressUtil.setLoversFigure(this, msgInfo.getLoversAvatarId(),
                    msgInfo.getLoversAvatarGender(), msgInfo.getLoversAvatarConstellation(), mContainerFl);
        } else if (msgInfo.getDecAvatar() != 0) {

            // Decoration 301032 is drawn into the outer container; every other non-zero decoration
            // goes through `setFigure` on the inner container.
            if (msgInfo.getDecAvatar() == 301032) {// 王者公告头像框
                AvatarDressUtil.addSpecialAvatar(this, msgInfo.getDecAvatar(), mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(this, msgInfo.getDecAvatar(), mContainerFl, mAvatarBgIv, mAvatarIv);
            }

        }

        // 性别
        mGenderIv.setImageResource(msgInfo.getGender() == 1 ?
                R.drawable.ic_room_player_gender_boy : R.drawable.ic_room_player_gender_girl);
        // 昵称
        if (TextUtils.isEmpty(msgInfo.getRemark())) {
            mNicknameTv.setText(msgInfo.getNickname());
        } else {
            mNicknameTv.setText(msgInfo.getRemark());
        }
        // 消息
        mBugleContentTv.setText(msgInfo.getMsgContent());


        // Chains the queue: after `WORLD_MSG_SHOW_TIME` (30 s) the shown head is removed and the
        // next one is displayed by calling this method again. When nothing is left, `count` resets
        // and the banner hides.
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
     * 监听键盘收起或者弹起
     */
    private void listenerSendMsg() {
        // On every layout pass, the input bar is pinned above whatever covers the bottom of the
        // window (keyboard or navigation bar), using the gap between the root view height and the
        // visible frame's bottom.
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // For example, a screen of 1920 with the visible frame ending at 1100 gives a gap
                // of 820. That is above `bottomStatusHeight` + 1920/4, and a 120-pixel bar gets Y
                // = 1920 − 120 − 820 = 980.
                int heightDifference = screenHeight - r.bottom;
                // Either branch places the bar's bottom edge exactly at the top of the covered
                // area; when nothing covers the bottom, it sits flush with the screen bottom.
                if (heightDifference <= bottomStatusHeight + screenHeight / 4) {
                    mMessageLl.setX(0);
                    mMessageLl.setY(screenHeight - mMessageLl.getHeight() - heightDifference);
                } else {
                    mMessageLl.setX(0);
                    mMessageLl.setY(screenHeight - heightDifference - mMessageLl.getHeight());
                }
            }
        });
    }

    /**
     * 使用沉浸式状态栏时，获取底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // The navigation bar height is the difference between the real display height and the
        // usable height. For example, 1920 real and 1794 usable gives 126; equal or smaller real
        // height gives 0.
        int height = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // `getRealMetrics` needs API 17, which the `@TargetApi` annotation covers.
        if (realHeight > usableHeight) {
            height = realHeight - usableHeight;
            return height;
        } else {
            return 0;
        }
    }

    /**
     * 发送消息
     */
    private void sendMsg() {
        // Union rooms (type 1) pass `mMsgType`, the social name and code 327. Other rooms use the
        // overload with message type 1, code 312 and an empty trailing string. The text is trimmed
        // in both cases.
        if (mRoomType == 1) {
            mRoomManager.sendMsg(mRoomId, 0, mMsgType, mMsgEt.getText().toString().trim(), mSocialName,
                    327);
        } else {
            mRoomManager.sendMsg(mRoomId, 0, 1, mMsgEt.getText().toString().trim(),
                    312, "");
        }
        // The box is cleared only after sending, because both send paths read the text at the
        // moment of the call.
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(WorldChatRoomActivity.this, mMsgEt);
    }

    /*
     * 网络请求-------------------------------------------------------------------
     */

    /**
     * 请求喇叭数量
     *
     * @param state
     */
    private void requestBugleNum(final int state) {
        // Fetches the bugle goods record, keeps it in `mGoodInfo` for the purchase dialog, and
        // shows the remaining count as the input hint. `state` 0 means a purchase just completed,
        // so the item is used straight away; -1 and 1 only refresh.
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {

            @Override
            public void onResult(BaseResult result, GoodsInfo data) {
                // A null result or a non-zero result code leaves the previous count, hint and
                // goods info untouched.
                if (result == null || result.getResult() != 0) {
                    return;
                }
                if (data != null) {
                    mGoodInfo = new BackpackGoodInfo();
                    mGoodInfo.setItemId(data.getId());
                    mGoodInfo.setItemNum(data.getItemNum());
                    mGoodInfo.setItemDesc(data.getDesc());
                    mGoodInfo.setItemName(data.getName());
                    mGoodInfo.setCoinValue(data.getValue());

                    mBugleNum = data.getItemNum();
                    mMsgEt.setHint(getString(R.string.world_bugle_num, mBugleNum));
                    Logger.log(1, TAG + "->requestBugleNum:state:" + state +
                            ",OnGoodsStateListener.KEY_GOODS_STATE_BUY:0");
                    // 状态为购买，直接使用
                    if (state == 0) {
                        // Re-registers the use-result listener before using the prop, so the
                        // result of this use is delivered to `propUseStateListener`.
                        mPropManager.setUseStateListener(propUseStateListener);
                        usePropsendWorldMsg();
                    }
                }
            }
        });
        // Goods id 10023 is the same item id that `usePropsendWorldMsg` spends.
        requester.id = 10023;
        requester.doPost();
    }

    /**
     * 使用喇叭道具，发送世界频道消息
     */
    private void usePropsendWorldMsg() {
        Logger.log(1, TAG + "->usePropsendWorldMsg()->");
        // Empty or whitespace-only text is refused with a toast before any item is spent;
        // otherwise one unit of item 10023 is used and `propUseStateListener` completes the send.
        if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
            mPropManager.useToolReq(10023, 1);
        } else {
            ToastUtils.show(getActivity(), R.string.room_damu_empty);
        }
    }

    /**
     * 按钮点击处理
     *
     * @param view
     */
    @OnClick({R.id.activity_world_chat_room_go_back_iv, R.id.activity_world_chat_room_online_iv,
            R.id.activity_world_chat_room_packet_fl, R.id.activity_world_chat_room_send_fl,
            R.id.activity_world_chat_room_dice_iv,  R.id.activity_world_chat_room_diamond_iv,
            R.id.activity_world_chat_room_container_fl
    })
    public void onClick(View view) {
        // Taps on the views listed in `@OnClick` are dispatched by view id.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.activity_world_chat_room_container_fl:// 头像框
                intent = new Intent(this, NewMeActivity.class);
                // This is the header banner's avatar frame, so it opens the profile of the sender
                // of the bugle message currently shown.
                intent.putExtra(NewMeActivity.KEY_USER_ID, mMsgInfo.getSendUid());
                startActivity(intent);
                break;
            case R.id.activity_world_chat_room_diamond_iv:// 抽奖
                startActivity(LotteryActivity.class);
                break;
            case R.id.activity_world_chat_room_dice_iv:// 骰子
                // Once the `key_dice_is_hint` preference is true the roll is sent directly; until
                // then a hint dialog tagged "dice" is shown instead.
                if (AppPreference.getBooleanValue("key_dice_is_hint", false)) {
                    if (mRoomType == 1) {
                        mRoomManager.sendDiceReq(mRoomId, 331);
                    } else {
                        mRoomManager.sendDiceReq(mRoomId, 317);
                    }
                } else {
                    SystemHintDialog hintDialog = new SystemHintDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "dice");
                    hintDialog.setArguments(bundle);
                    hintDialog.show(getSupportFragmentManager(), "dice");
                }
                break;
            case R.id.activity_world_chat_room_go_back_iv:// 返回键
                onBackPressed();
                break;
            case R.id.activity_world_chat_room_packet_fl:// 发红包

                // Opens the red-packet sender with request source 1 and this room's id and type.
                intent = new Intent(this, SendRedPacketActivity.class);
                intent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 1);
                intent.putExtra(SendRedPacketActivity.KEY_CHAT_ROOM_ID, mRoomId);
                intent.putExtra(SendRedPacketActivity.KEY_CHAT_ROOM_TYPE, mRoomType);
                startActivity(intent);
                break;
            case R.id.activity_world_chat_room_online_iv:// 在线用户
                OnlineMemberDialog onlineMemberDialog = new OnlineMemberDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(OnlineMemberDialog.KEY_CHAT_ROOM_ID, mRoomId);
                onlineMemberDialog.setArguments(bundle);
                onlineMemberDialog.show(getSupportFragmentManager(), OnlineMemberDialog.TAG);
                break;
            case R.id.activity_world_chat_room_send_fl:// 发送消息
                Logger.log(1, TAG + "->mBugleNum:" + mBugleNum);
                // With no bugles left, sending goes through the balance query and the purchase
                // dialog; otherwise the item is spent at once.
                if (mBugleNum == 0) {
                    requestUserAccount();
                } else {
                    usePropsendWorldMsg();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求用户数据
     */
    private void reqUserData() {
        // On success, keeps the user's text-background item and colour for outgoing messages and
        // stores the charm and wealth levels through `UserGradeManager`.
        UserDataRequester userDataRequester = new UserDataRequester(new OnResultListener<UserDataInfo>() {

            @Override
            public void onResult(BaseResult result, UserDataInfo data) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                if (data != null) {
                    // Assumes the reply always includes a decorate block with a text background.
                    itemId = data.getDecorate().getTextBg().getItemId();
                    colorId = data.getDecorate().getTextBg().getColorId();
                    GradeInfo decorateInfo = new GradeInfo();
                    decorateInfo.setUserId(data.getUserId());
                    decorateInfo.setCharm_level(data.getCharm_level());
                    decorateInfo.setCharm_level_str(data.getCharm_level_str());
                    decorateInfo.setCharm_level_ex(data.getCharm_level_ex());
                    decorateInfo.setWealth_level(data.getWealth_level());
                    decorateInfo.setWealth_level_str(data.getWealth_level_str());
                    decorateInfo.setWealth_level_ex(data.getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(decorateInfo);
                }
            }
        });
        // Queries the profile of `mUserId`, which `initData` has already loaded.
        userDataRequester.formUserId = mUserId;
        userDataRequester.doPost();
    }

    /**
     * 请求用户钻石数量
     */
    private void requestUserAccount() {
        // A successful balance reply opens the purchase dialog with the user's coin value; a
        // failure is ignored silently, so nothing is shown.
        OnResultListener<UserAccountInfo> resultListener = new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo accountInfo) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                // `accountInfo` is used without a null check once the result code is 0.
                skipGoodsDetailDialog(accountInfo.getCoinValue());
            }
        };
        UserAccountRequester userAccount = new UserAccountRequester(resultListener);
        userAccount.doPost();
    }

    /**
     * 跳转至购买界面
     *
     * @param diamondNum 用户钻石值
     */
    private void skipGoodsDetailDialog(int diamondNum) {
        // The dialog is kept in a field so `onDestroy` can remove its buy listener. Any listener
        // already on it is cleared before `mOnBuyGoodsListener` is attached.
        detailDialog = new NewGoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle args = new Bundle();
        // Goods type 10000 is the value `onBuyState` checks before re-reading the bugle count.
        args.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, 10000);
        args.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, diamondNum);
        args.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        args.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
        detailDialog.setArguments(args);
        openDialog(detailDialog);
    }

    /**
     * 添加用户点击头像事件
     */
    private void initAdapterListener() {
        // Tapping a sender's avatar in the list opens that sender's profile, using the same extra
        // as the header banner tap.
        mMsgAdapter.setWorldUnionChatClick(new WorldUnionChatAdapter.OnWorldUnionChatClickListener() {
            @Override
            public void OnAvatarClick(ChatRoomInfo info, int position) {
                Logger.log(1, TAG + "->initAdapterListener(),chatRoomInfo:" + info.toString());
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, info.getSendUid());
                startActivity(intent);
            }
        });
    }
}
