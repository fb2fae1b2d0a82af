/*
 * Runs a chat room screen for one of two room types, where mRoomType 1 picks the union title and
 * different request codes. onCreate binds views, styles the status bar, reads the intent extras,
 * registers listeners on the shared ChatRoomManager and then requests the user's text decoration.
 * After 5 seconds it copies the manager's first message list into the adapter. Incoming chat
 * messages (msgType 0) are appended to the RecyclerView. Bugle messages (msgType 1) are queued in
 * msgInfos and shown in a banner for 30 seconds each. Sending adds a local copy to the list at
 * once, then sends through the manager and locks the send button for 5 seconds; onDestroy detaches
 * the listeners.
 */
package com.dravibex.wolfclient.ui.message;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomHistoryListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.OnWorldMsgListener;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.backpack.GoodsDetailDialog;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.friends.OnGoodsStateListener;
import com.dravibex.wolfclient.ui.friends.OnlineMemberDialog;
import com.dravibex.wolfclient.ui.friends.SendDownTime;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.room.GetPacketDialog;

import java.util.ArrayList;
import java.util.List;

public class NewChatRoomActivity extends BaseActivity {
    /**
     * The extra keys below are prefixed with this tag, so KEY_CHAT_ROOM_ID is the string
     * "NewChatRoomActivitykey_chat_room_id"; callers must use these constants rather than literal
     * keys.
     */
    public static final String TAG = NewChatRoomActivity.class.getSimpleName();
    public static final String KEY_CHAT_ROOM_ID = TAG + "key_chat_room_id";
    public static final String KEY_USER_DIAMOND_NUM = TAG + "key_user_diamond_num";
    public static final String KEY_CHAT_ROOM_TYPE = TAG + "key_chat_room_type";
    public static final String KEY_CHAT_SOCIAL_NAME = TAG + "key_chat_social_name";
    /**
     * Seconds each bugle message stays in the banner; setBugleContent multiplies it by 1000,
     * giving a 30000 ms delay before the next queued message.
     */
    public static final int WORLD_MSG_SHOW_TIME = 30;
    /**
     * 0 means not yet loaded; getUserId_2 fills it from the current user info and reqUserData and
     * getUserBase read it afterwards.
     */
    private int mUserId;
    /**
     * Nothing in this class assigns it, so sendMsg always passes 0 as the message type.
     */
    private int mMsgType = 0;
    /**
     * Assigned in initData and dereferenced in onDestroy, so initData must have run before the
     * activity is destroyed.
     */
    ChatRoomManager mRoomManager;
    @FindViewById(R.id.activity_new_chat_room_content_rv)
    RecyclerView mContentRv;
    private WorldUnionChatAdapter mMsgAdapter;
    @FindViewById(R.id.activity_new_chat_room_root_container_fl)
    FrameLayout mRootContainerFl;
    @FindViewById(R.id.activity_new_chat_room_container_fl)
    FrameLayout mContainerFl;
    @FindViewById(R.id.activity_new_chat_room_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.activity_new_chat_room_avatar_bg_iv)
    ImageView mAvatarBgIv;
    @FindViewById(R.id.activity_new_chat_room_gender_iv)
    ImageView mGenderIv;
    @FindViewById(R.id.activity_new_chat_room_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.activity_new_chat_room_bugle_content_tv)
    TextView mBugleContentTv;
    @FindViewById(R.id.activity_new_chat_room_bugle_ll)
    LinearLayout mBugleContainerLl;
    @FindViewById(R.id.activity_new_chat_room_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_new_chat_room_packet_iv)
    ImageView mRedPacketTv;
    @FindViewById(R.id.activity_new_chat_room_message_ll)
    LinearLayout mMessageLl;
    @FindViewById(R.id.activity_new_chat_room_container_ll)
    LinearLayout mRootContainerLl;
    @FindViewById(R.id.activity_new_chat_room_send_tv)
    TextView mSendTv;
    /**
     * Seconds the send button stays unclickable after each send, used both for the first label and
     * for the CountDownTimer length.
     */
    public static final int SEND_DOWN_TIME = 5;
    /**
     * Item count from the last successful goods request made by requestBugleNum.
     */
    private int mBugleNum;
    @FindViewById(R.id.activity_new_chat_room_title_tv)
    TextView mBarTitleTv;
    /**
     * Taken from the intent with default 0; listeners compare incoming room ids against it to
     * ignore other rooms.
     */
    private int mRoomId;
    private int mDiamondNum;
    @FindViewById(R.id.activity_new_chat_room_subhead_tv)
    TextView mOnlineNumTv;
    /**
     * Rebuilt from each successful goods response; it stays null until the first one arrives.
     */
    private BackpackGoodInfo mGoodInfo;
    private WorldMsgDialog worldMsgDialog;
    private GoodsDetailDialog detailDialog;
    /**
     * Bugle message currently shown in the banner; the container click opens this sender's
     * profile.
     */
    private ChatRoomInfo mMsgInfo;
    /**
     * Height of the on-screen navigation bar, added to the keyboard threshold in listenerSendMsg.
     */
    private int bottomStatusHeight = 0;
    private UserDetailInfo.UserBase mUserBase;
    private UserDetailInfo.UserLevel mUserLevel;
    private int mEmotionRoomId;
    private int mEmotionRoomUserId;
    private int mEmotionRoomClass;
    private String mEmotionRoomName;
    private int mRoomType;
    private String mSocialName;
    /**
     * FIFO queue of bugle messages; index 0 is the one on screen, and it is removed only when its
     * display time ends.
     */
    private List<ChatRoomInfo> msgInfos = new ArrayList<>();
    /**
     * Zero means the banner is idle; it grows by one per queued bugle message and is reset to 0
     * only when the queue empties.
     */
    private int count = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Text background colour and item taken from reqUserData; both are copied onto every locally
     * built outgoing message.
     */
    private String colorId;
    private int itemId;

    /**
     * WorldMsgDialog reports through this; after a purchase the goods count is fetched again, and
     * position 0 makes the success path reopen the dialog through skipWorldMsgDialog.
     */
    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {

        @Override
        public void onGoodsState(boolean isBuy, int position) {
            if (isBuy) {
                requestBugleNum(position);
            }
        }
    };

    /**
     * Each history entry is added through addHistoryData and the list is scrolled to its last row;
     * the 5-second runnable in initData passes this listener to setCancelRoomHistoryListener.
     */
    private ChatRoomHistoryListener mChatRoomHistoryListener = new ChatRoomHistoryListener() {

        @Override
        public void onFirstMsgList(ChatRoomInfo chatRoomInfo) {
            Logger.log(1, TAG
                    + "->onFirstMsgList()-chatRoomInfo:" + chatRoomInfo.toString());
            mMsgAdapter.addHistoryData(chatRoomInfo);
            mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
        }
    };
    /**
     * Places a message at the index given by the manager instead of appending it, then keeps the
     * view at the bottom.
     */
    private OnWorldMsgListener mOnPositionListener = new OnWorldMsgListener() {

        @Override
        public void onPosition(int position, ChatRoomInfo chatRoomInfo) {
            mMsgAdapter.addData(position, chatRoomInfo);
            mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
        }
    };

    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {

        @Override
        public void onReceiveMsg(final ChatRoomInfo msgInfo) {
            Logger.log(3, TAG + "——>ChatRoomEventListener(),msgInfo1:" + msgInfo.toString());
            // Messages without a nickname get the default string, so the adapter never shows an
            // empty name.
            if (TextUtils.isEmpty(msgInfo.getNickname()))
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            if (msgInfo.getMsgType() == 0) {
                // Echoes of the current user's own messages are only kept for content types 202
                // and 203, rewritten to chat type 1 with content 102 or 103. Any other own message
                // returns here, because the send button has already added a local copy built by
                // getMsgInfo.
                if (msgInfo.getSendUid() == mUserId) {
                    if (msgInfo.getContentType() == 202) {
                        msgInfo.setChatType(1);
                        msgInfo.setContentType(102);
                    } else if (msgInfo.getContentType() == 203) {
                        msgInfo.setChatType(1);
                        msgInfo.setContentType(103);
                    } else {
                        return;
                    }
                }
                Logger.log(3, TAG + "——>ChatRoomEventListener(),msgInfo2:" + msgInfo.toString());
                mMsgAdapter.addData(msgInfo);
                mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            } else if (msgInfo.getMsgType() == 1) {
                msgInfos.add(msgInfo);
                if (count == 0) {
                    setBugleContent(msgInfos.get(0));
                }
                count++;
            }
        }

        @Override
        public void onDice(int roomId, int result) {
            // Dice results for other rooms are ignored; only codes 1 and 104001 produce a toast,
            // and any other result shows nothing.
            if (roomId != mRoomId) {
                return;
            }
            if (result == 1) {
                showToast(R.string.room_error_other_dice);
            } else if (result == 104001) {
                showToast(R.string.room_error_dice_diamond_not_full);
            }
        }

        @Override
        public void onRobPacket(int result, int position, int fromUserId, String redId, int diamondNum) {
            Logger.log(0, TAG + "，抢红包结果：" + result
                    + ",\n发红包用户id：" + fromUserId + ",\n红包id：" + redId + ",\n钻石数量：" + diamondNum);
            // Only results 0 and 1 open GetPacketDialog, passing the sender id, packet id and
            // diamond count; the adapter is then told to refresh its red packet rows.
            if (result == 0 || result == 1) {
                GetPacketDialog dialog = new GetPacketDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, fromUserId);
                bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
                bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamondNum);
                dialog.setArguments(bundle);
                openDialog(dialog);
                mMsgAdapter.updateRedPacket();
            }
        }
    };

    private ChatRoomEventListener mOnlineNumListener = new ChatRoomEventImpl() {

        @Override
        public void onOnlineNum(int roomId, int onlineNum) {
            // Online counts for rooms other than mRoomId are dropped, so a stale broadcast cannot
            // overwrite the subtitle.
            if (mRoomId == roomId) {
                mOnlineNumTv.setText(getString(R.string.chat_room_online_num,
                        onlineNum));
            }
        }
    };

    private void registerHandler() {
        // Without this registration mHandler would not get CLIENT_MESSAGE_CODE_DICE_HINT, and the
        // dice request in its handleMessage would never run.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_DICE_HINT);
    }

    private void initStyle() {
        // On API 21 and 22 the layout is drawn under a white status bar; on API 19 and 20 the
        // status bar is made translucent instead.
        if (Build.VERSION.SDK_INT >= 21) {
            // 21 表示5.0
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 19表示4.4
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // On API 23 and above this runs after the block above and replaces its visibility flags:
        // it drops LAYOUT_STABLE and adds LIGHT_STATUS_BAR so that the status icons draw dark on
        // the white bar.
        if (Build.VERSION.SDK_INT >= 23) {
            // 23表示6.0
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before initStyle and initData because both use the annotated fields.
        // initData runs before reqUserData because it sets mUserId, which reqUserData sends.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat_room);
        ViewInjecter.inject(this);
        initStyle();
        initData();
        reqUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs and the manager can hold callbacks into this activity, so each one is
        // cleared here. The manager is fetched from the application and keeps running after this
        // screen closes.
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
    }

    private int getUserId_2() {
        // Lazy lookup: the first call asks UserInfoManager for the current user; later calls
        // return the cached id unless it was 0.
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    private void getUserBase() {
        // Both reads report through callbacks, so mUserBase and mUserLevel stay null until they
        // answer. mUserId must already be set, which initData guarantees by calling getUserId_2
        // first.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(mUserId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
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
        // Leaves the room with 329 for room type 1 and 314 otherwise, then closes the screen; the
        // back button in the layout also routes here.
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
        // Hides the soft keyboard whenever the screen loses focus so it does not stay open over
        // the next screen.
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    private void initData() {
        getUserId_2();
        getUserBase();
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0, and a missing social name becomes an empty string so
            // sendMsg never passes null for it.
            mRoomId = intent.getIntExtra(KEY_CHAT_ROOM_ID, 0);
            mDiamondNum = intent.getIntExtra(KEY_USER_DIAMOND_NUM, 0);
            mRoomType = intent.getIntExtra(KEY_CHAT_ROOM_TYPE, 0);
            mSocialName = intent.getStringExtra(KEY_CHAT_SOCIAL_NAME) == null ? "" : intent.getStringExtra(KEY_CHAT_SOCIAL_NAME);
        }
        if (mRoomType == 1) {
            mBarTitleTv.setText(R.string.union_chat_room_title);
        } else {
            mBarTitleTv.setText(R.string.chat_room_title);
        }
        bottomStatusHeight = getSoftButtonsBarHeight();
        // Position -1 only refreshes the bugle count; the dialog opens only when the position is
        // 0.
        requestBugleNum(-1);
        listenerSendMsg();
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the delayed runnable below or the listeners fill it.
        mMsgAdapter = new WorldUnionChatAdapter(this, null);
        mMsgAdapter.setRoomType(mRoomType);
        mContentRv.setAdapter(mMsgAdapter);
        // A zero change duration makes item updates such as updateRedPacket redraw at once without
        // a cross-fade.
        mContentRv.getItemAnimator().setChangeDuration(0);
        mRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);
        // First-load mode is switched on before the listeners are attached. Old online and
        // position listeners are removed first so that only this activity's instances stay
        // registered.
        mRoomManager.setFirst(true);
        mRoomManager.cancelOnlineNumListener();
        mRoomManager.cancelOnPositionListener();
        mRoomManager.setOnPositionListener(mOnPositionListener);
        mRoomManager.setOnlineNumListener(mOnlineNumListener);
        mRoomManager.setReceiveListener(mReceiveListener);
        mRoomManager.setRoomHistoryListener(mChatRoomHistoryListener);
        // After 5000 ms the manager's first list is copied into a new list for the adapter, and
        // each entry is passed back through updateMsg with its index. First-load mode is then
        // switched off and cancelList is called, so the adapter keeps its own list.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ChatRoomInfo> msgList = new ArrayList<>();
                List<ChatRoomInfo> list = mRoomManager.getFirstList();
                msgList.addAll(list);
                mMsgAdapter.setData(msgList);
                for (int i = 0; i < list.size(); i++) {
                    mRoomManager.updateMsg(i, list.get(i));
                }
                mRoomManager.setFirst(false);
                mRoomManager.cancelList();
                if (mChatRoomHistoryListener != null) {
                    mRoomManager.setCancelRoomHistoryListener(mChatRoomHistoryListener);
                }
            }
        }, 5000);
        // Restores the shared send cooldown so a countdown started earlier carries over to this
        // EditText.
        SendDownTime.setAllSeconds(SendDownTime.getDownTimeSeconds());
        SendDownTime.setRemainTime(getApplicationContext(), mMsgEt);
        registerHandler();
        if (AppConfig.CLIENT_VERSION <= AppApplication.getInstance().getMinProgarmValue()) {
            mRedPacketTv.setVisibility(View.VISIBLE);
        }
        mRedPacketTv.setVisibility(View.VISIBLE);
        initAdapterListener();
    }

    private void initAdapterListener() {
        // Tapping an avatar in the list opens the profile screen of that message's sender.
        mMsgAdapter.setWorldUnionChatClick(new WorldUnionChatAdapter.OnWorldUnionChatClickListener() {
            @Override
            public void OnAvatarClick(ChatRoomInfo chatRoomInfo, int position) {
                Logger.log(1, TAG + "->initAdapterListener(),chatRoomInfo:" + chatRoomInfo.toString());
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, chatRoomInfo.getSendUid());
                startActivity(intent);
            }
        });
    }

    // 发送消息，更新界面
    private ChatRoomInfo getMsgInfo(int chatType, String content) {
        // chatType 0 yields a message with only chat type and room id set. chatType 1 builds the
        // full local copy with content type 101. Any other value returns an empty ChatRoomInfo.
        ChatRoomInfo msgInfo = new ChatRoomInfo();
        if (chatType == 0) {
            msgInfo.setChatType(chatType);
            msgInfo.setRoomId(mRoomId);
        } else if (chatType == 1) {
            msgInfo.setChatType(1);
            msgInfo.setContentType(101);
            msgInfo.setUserId(mUserId);
            msgInfo.setRoomId(mRoomId);
            // mUserBase comes from an asynchronous database read started in initData; until that
            // read has called back, the sender profile fields are left unset.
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
            // The send time is the current epoch milliseconds turned into a string.
            msgInfo.setSendDt(System.currentTimeMillis() + "");
            msgInfo.setMsgContent(content);
            msgInfo.setColorId(colorId);
            msgInfo.setItemId(itemId);
        }
        return msgInfo;
    }

    private void setBugleContent(ChatRoomInfo msgInfo) {
        // Remembered so that the banner click can open this sender's profile.
        mMsgInfo = msgInfo;
        mBugleContainerLl.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msgInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), msgInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // The container views are taken off their parents and re-added on each call, which
        // discards figure views added for the previous bugle message before the new one is
        // dressed.
        mRootContainerFl.removeAllViews();
        mRootContainerFl.addView(mContainerFl);
        mContainerFl.removeAllViews();
        mContainerFl.addView(mAvatarBgIv);
        mContainerFl.addView(mAvatarIv);
        // With no avatar decoration, the lovers figure is drawn; lovers avatar 303003 shifts both
        // images down 5 dp and any other id resets the margins. Decoration 301032 is added to the
        // root container, and other decorations are applied through setFigure.
        if (msgInfo.getDecAvatar() == 0) {
            mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgLp = (FrameLayout.LayoutParams) mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams loverLp = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();
            if (msgInfo.getLoversAvatarId() == 303003) {
                bgLp.setMargins(0, ScreenUtil.dipTopx(this, 5), 0, 0);
                loverLp.setMargins(0, ScreenUtil.dipTopx(this, 5), 0, 0);
            } else {
                bgLp.setMargins(0, 0, 0, 0);
                loverLp.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(this, msgInfo.getLoversAvatarId(), msgInfo.getLoversAvatarGender(), msgInfo.getLoversAvatarConstellation(), mContainerFl);
        } else if (msgInfo.getDecAvatar() != 0) {
            if (msgInfo.getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(this, msgInfo.getDecAvatar(), mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(this, msgInfo.getDecAvatar(), mContainerFl, mAvatarBgIv, mAvatarIv);
            }
        }
        // Gender 1 shows the boy icon; every other value, including 0, shows the girl icon.
        mGenderIv.setImageResource(msgInfo.getGender() == 1 ? R.drawable.ic_room_player_gender_boy : R.drawable.ic_room_player_gender_girl);
        // A non-empty remark is shown instead of the nickname.
        if (TextUtils.isEmpty(msgInfo.getRemark())) {
            mNicknameTv.setText(msgInfo.getNickname());
        } else {
            mNicknameTv.setText(msgInfo.getRemark());
        }
        mBugleContentTv.setText(msgInfo.getMsgContent());
        // Each displayed message schedules exactly one follow-up, which removes it and shows the
        // next head or hides the banner. This chain keeps running until the queue is empty.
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

    private void listenerSendMsg() {
        // The input bar is repositioned on every layout pass to sit above the keyboard or the
        // bottom of the screen.
        mRootContainerLl
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            private Rect r = new Rect();

                            @Override
                            public void onGlobalLayout() {
                                getWindow().getDecorView()
                                        .getWindowVisibleDisplayFrame(r);
                                int totalHeight = getWindow().getDecorView()
                                        .getRootView().getHeight();
                                // Keyboard height is the root height minus the bottom of the
                                // visible frame. For example, total 2000 and r.bottom 1200 give
                                // 800, and the bar's top is placed at 2000 - barHeight - 800.
                                int keypadHeight = totalHeight - r.bottom;
                                // The threshold is the navigation bar height plus a quarter of the
                                // screen: with 2000 px and a 120 px bar it is 620. In both
                                // branches the bar ends keypadHeight above the bottom of the root.
                                if (keypadHeight <= bottomStatusHeight + totalHeight / 4) {
                                    mMessageLl.setX(0);
                                    mMessageLl.setY(totalHeight
                                            - mMessageLl.getHeight()
                                            - keypadHeight);
                                } else {
                                    mMessageLl.setX(0);
                                    mMessageLl.setY(totalHeight - keypadHeight
                                            - mMessageLl.getHeight());
                                }
                            }
                        });
    }

    // 获取底部虚拟按键栏的高度
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Usable height excludes the navigation bar and real height includes it, so the difference
        // is the bar's height. For example, 2340 real and 2210 usable give 130; if nothing is
        // hidden the result is 0.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    private void sendMsg() {
        // Room type 1 sends the social name with 327; other rooms send 312 and an empty string in
        // the swapped positions. The text is read before the field is cleared below.
        if (mRoomType == 1) {
            mRoomManager.sendMsg(mRoomId, 0, mMsgType, mMsgEt.getText().toString().trim(), mSocialName, 327);
        } else {
            mRoomManager.sendMsg(mRoomId, 0, mMsgType, mMsgEt.getText().toString().trim(), 312, "");
        }
        sendMsgCountTime();
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    private void sendMsgCountTime() {
        // Disables the button right away with a label built from SEND_DOWN_TIME, before the first
        // tick arrives.
        mSendTv.setText(getString(R.string.register_send_code_count_down_time, SEND_DOWN_TIME));
        mSendTv.setClickable(false);
        new CountDownTimer(SEND_DOWN_TIME * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 4987 ms left shows as 4 seconds.
                int i = (int) (millisUntilFinished / 1000);
                mSendTv.setText("等待" + i + "s");
            }

            @Override
            public void onFinish() {
                // Clicks come back only when the timer ends, so at most one message can be sent
                // every 5 seconds from this button.
                mSendTv.setClickable(true);
                mSendTv.setText("发布");
            }
        }.start();
    }

    private void requestBugleNum(final int position) {
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo data) {
                // A null result, a nonzero result code or null data leaves the previous goods info
                // and count as they were.
                if (result != null && result.getResult() == 0) {
                    if (data != null) {
                        mGoodInfo = new BackpackGoodInfo();
                        mGoodInfo.setItemId(data.getId());
                        mGoodInfo.setItemNum(data.getItemNum());
                        mGoodInfo.setItemDesc(data.getDesc());
                        mGoodInfo.setItemName(data.getName());
                        mGoodInfo.setCoinValue(data.getValue());
                        mBugleNum = data.getItemNum();
                        // Only position 0 opens the world message dialog; initData passes -1 so
                        // that the first load stays silent.
                        if (position == 0) {
                            skipWorldMsgDialog();
                        }
                    }
                }
            }
        });
        // Goods item 10023 is the one whose count becomes mBugleNum.
        requester.id = 10023;
        requester.doPost();
    }

    private void skipWorldMsgDialog() {
        // A new dialog is built on each call and this activity's goods-state listener is attached,
        // so a purchase inside it leads back to requestBugleNum.
        worldMsgDialog = new WorldMsgDialog();
        worldMsgDialog.cancelOnGoodsStateListener();
        worldMsgDialog.setOnGoodsStateListener(mOnGoodsStateListener);
        Bundle bundle = new Bundle();
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_ID, mRoomId);
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_TYPE, 0);
        bundle.putString(WorldMsgDialog.KEY_CHAT_SOCIAL_NAME, mSocialName);
        worldMsgDialog.setArguments(bundle);
        worldMsgDialog.show(getSupportFragmentManager(), WorldMsgDialog.TAG);
    }

    @OnClick({R.id.activity_new_chat_room_online_iv, R.id.activity_new_chat_room_go_back_iv,
            R.id.activity_new_chat_room_container_fl, R.id.activity_new_chat_room_packet_iv,
            R.id.activity_new_chat_room_diamond_iv, R.id.activity_new_chat_room_send_tv,
            R.id.activity_new_chat_room_dice_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_new_chat_room_online_iv:
                OnlineMemberDialog dialog = new OnlineMemberDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(OnlineMemberDialog.KEY_CHAT_ROOM_ID, mRoomId);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), OnlineMemberDialog.TAG);
                break;
            // Opens the profile of the current bugle sender stored in mMsgInfo by setBugleContent.
            case R.id.activity_new_chat_room_container_fl:
                Intent intent = new Intent(this, NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, mMsgInfo.getSendUid());
                startActivity(intent);
                break;
            case R.id.activity_new_chat_room_packet_iv:
                Intent redIntent = new Intent(this, SendRedPacketActivity.class);
                // Request source 1, with the room id and type, is passed to the red packet screen.
                redIntent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 1);
                redIntent.putExtra(SendRedPacketActivity.KEY_CHAT_ROOM_ID, mRoomId);
                redIntent.putExtra(SendRedPacketActivity.KEY_CHAT_ROOM_TYPE, mRoomType);
                startActivity(redIntent);
                break;
            case R.id.activity_new_chat_room_diamond_iv:
                startActivity(LotteryActivity.class);
                break;
            case R.id.activity_new_chat_room_send_tv:
                // The local copy is added and scrolled to before sendMsg clears the field, and
                // both read the same trimmed text. Blank input shows a toast instead.
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    mMsgAdapter.addData(getMsgInfo(1, mMsgEt.getText().toString().trim()));
                    mContentRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    sendMsg();
                } else {
                    showToast(R.string.room_damu_empty);
                }
                break;
            case R.id.activity_new_chat_room_go_back_iv:
                onBackPressed();
                break;
            case R.id.activity_new_chat_room_dice_iv:
                // Once the dice hint flag is stored, the dice request goes out directly with 331
                // or 317. Before that, the hint dialog is shown instead and nothing is sent from
                // here.
                if (AppPreference.getBooleanValue("key_dice_is_hint", false)) {
                    if (mRoomType == 1) {
                        mRoomManager.sendDiceReq(mRoomId, 331);
                    } else {
                        mRoomManager.sendDiceReq(mRoomId, 317);
                    }
                } else {
                    SystemHintDialog systemHintDialog = new SystemHintDialog();
                    Bundle extra = new Bundle();
                    extra.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "dice");
                    systemHintDialog.setArguments(extra);
                    systemHintDialog.show(getSupportFragmentManager(), "dice");
                }
                break;
            default:
                break;
        }
    }

    private void reqUserData() {
        // On success the text background ids are saved for outgoing messages, and the charm and
        // wealth levels are stored through UserGradeManager. Failed or null results change
        // nothing.
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo data) {
                if (result != null && result.getResult() == 0) {
                    // The text background is read only when data carries a decoration with one.
                    if (data != null && data.getDecorate() != null && data.getDecorate().getTextBg() != null) {
                        itemId = data.getDecorate().getTextBg().getItemId();
                        colorId = data.getDecorate().getTextBg().getColorId();
                    }
                    if (data != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(data.getUserId());
                        gradeInfo.setCharm_level(data.getCharm_level());
                        gradeInfo.setCharm_level_str(data.getCharm_level_str());
                        gradeInfo.setCharm_level_ex(data.getCharm_level_ex());
                        gradeInfo.setWealth_level(data.getWealth_level());
                        gradeInfo.setWealth_level_str(data.getWealth_level_str());
                        gradeInfo.setWealth_level_ex(data.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        // Relies on initData having set mUserId through getUserId_2; otherwise 0 would be sent.
        requester.formUserId = mUserId;
        requester.doPost();
    }

    /**
     * Receives the code registered in registerHandler and sends the same dice request as the dice
     * button, choosing 331 or 317 by room type.
     */
    MessageHandler mHandler = new MessageHandler(
            new MessageHandler.HandlerMessageListener() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == AppConstant.CLIENT_MESSAGE_CODE_DICE_HINT) {
                        if (mRoomType == 1) {
                            mRoomManager.sendDiceReq(mRoomId, 331);
                        } else {
                            mRoomManager.sendDiceReq(mRoomId, 317);
                        }
                    }
                }
            });
}
