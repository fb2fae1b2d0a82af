/*
 * Runs a one-to-one chat screen. It loads earlier messages page by page from the local store, and
 * it sends text, "real speak" lines, mini-game invitations and images through FriendManager.
 * Replies and send results come back through the mFriendEvent callbacks. onCreate sets up in a
 * fixed order: view injection, window styling, initData (intent extras, listeners, decoration
 * requests) and init (adapter, paging, keyboard tracking). An emoji pager, a more-functions panel
 * and a mini-game panel share the space under the input box, each sized to the last measured
 * keyboard height, while a global layout listener keeps the bottom bar above the keyboard. For
 * non-friends, messageNum blocks sending after three unanswered messages and is kept per friend in
 * AppPreference between visits.
 */
package com.dravibex.wolfclient.ui.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.MiniGameInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.CpValInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RealSpeakInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.CpValRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RealSpeakRequester;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.hall.MiniGameRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.http.upload.ChatPicUploader;
import com.dravibex.wolfclient.core.http.upload.OnUploadPhotoListener;
import com.dravibex.wolfclient.core.http.upload.PhotoUploadResult;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.friends.EmojiVpAdapter;
import com.dravibex.wolfclient.util.EmotionUtils;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.PictureUtil;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.friends.WrapContentLinearLayoutManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.CpDescDialog;
import com.dravibex.wolfclient.view.friends.ChatMiniGameView;
import com.dravibex.wolfclient.view.friends.ChatMoreFunctionView;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.friends.HeadIconSelectorView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天页面
 */

public class ChatActivity extends BaseActivity {

    /**
     * Also stored in mWay, so the permission callbacks know whether to resume with the gallery or
     * the camera; onActivityResult routes on both codes.
     */
    private final int REQUEST_CODE_PHOTO = 200;                 // 选择相册图片
    private final int REQUEST_CODE_CAMERA = 201;                 // 相机拍照

    /**
     * Used when opening the app-details settings screen. onActivityResult handles this code
     * whatever the result code is, and re-checks the permission itself instead of trusting that
     * result.
     */
    private final int ALLOW_PERMISSION = 203;                     // 从权限设置页返回的requestCode

    /**
     * initData sets this to 1, which makes every send method retag the outgoing message from
     * TO_USER_MSG to TO_EMOTION_USER_MSG.
     */
    public int mFromWay = 0; // 从哪进入聊天

    public static final String TAG = "ChatActivity";
    /**
     * Extra keys the caller fills: initData reads the id as an int defaulting to 0, and the
     * nickname and avatar as strings that may be null; judgeIsFriend later compares the last two
     * with server data.
     */
    public static final String KEY_FRIEND_USER_ID = TAG + "_key_friend_user_id";
    public static final String KEY_FRIEND_USER_NICKNAME = TAG + "_key_friend_user_nickname";
    public static final String KEY_FRIEND_USER_AVATAR = TAG + "_key_friend_user_avatar";

    // 上一次发言(大胃王机器人)
    private long lastTime = 0;

    /**
     * Starts at -1, so friends are never limited. judgeIsFriend loads the stored count for
     * non-friends, each successful send adds one, and a reply from the friend resets it to 0. At 3
     * every send method refuses: with a stored value of 2, one more message goes out and the next
     * is blocked with a toast.
     */
    protected int messageNum = -1;              // 对方未回复时已发送的消息数，-1表示不限制

    /**
     * init attaches chatAdapter and wcLinearLayoutManger to this list; onDestroy detaches the
     * adapter again.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;                            // 显示信息

    @FindViewById(R.id.activity_chat_mini_game_view)
    ChatMiniGameView mMiniGameView;                  // 小游戏

    /**
     * Root whose global layouts drive controlKeyboardLayout; onDestroy removes all its children.
     */
    @FindViewById(R.id.activity_chat_container_ll)
    LinearLayout mContainerLl;
    /**
     * Positioned with absolute setX/setY in controlKeyboardLayout, so it sits above the keyboard
     * or the navigation bar rather than where the layout put it.
     */
    @FindViewById(R.id.activity_chat_bottom_container_ll)
    LinearLayout mBottomContainerLl;

    /**
     * Shown together with the profile card for non-friends and hidden when agreeAddFriend reports
     * this friend.
     */
    @FindViewById(R.id.activity_chat_divider_view)
    View mDividerView;

    @FindViewById(R.id.activity_chat_msg_et)
    EditText mMsgEt;                    // 输入框
    @FindViewById(R.id.activity_chat_send_msg_tv)
    TextView mSendMsgTv;                // 发送按钮
    @FindViewById(R.id.activity_chat_add_btn)
    ImageButton mAddBtn;                // 更多聊天按钮
    /**
     * Made visible only when getFriendData finds a stored card; hidden when the add-friend button
     * is tapped or when agreeAddFriend reports this friend.
     */
    @FindViewById(R.id.activity_chat_friend_info_ll)
    LinearLayout mFriendInfoLl;         // 用户卡片
    @FindViewById(R.id.activity_chat_friend_avatar_iv)
    ImageView mFriendAvatarIv;          // 用户头像
    @FindViewById(R.id.activity_chat_friend_name_tv)
    TextView mFriendNameTv;             // 用户名
    @FindViewById(R.id.activity_chat_friend_info_tv)
    TextView mFriendInfoTv;             // 用户信息
    /**
     * Sized to the keyboard height each time it is shown; its tap callback starts the camera flow
     * for index 1 and the gallery flow for index 2.
     */
    @FindViewById(R.id.activity_chat_more_container)                // 聊天更多布局
            ChatMoreFunctionView mMoreFunctionContainer;
    @FindViewById(R.id.activity_chat_point_ll)                 // 表情滑动小点
            LinearLayout mPointLl;
    @FindViewById(R.id.activity_chat_emo_ji_vp)
    ViewPager mEmojiVp;                 // 表情viewPager
    @FindViewById(R.id.activity_chat_emo_ji_fl)
    FrameLayout mEmojiFl;               // 表情布局父容器
    @FindViewById(R.id.activity_chat_sub_title_tv)
    TextView mSubTitleTv;               // 标题副标题
    @FindViewById(R.id.activity_chat_title_iv)
    TextView mTitleTv;                  // 标题

    /**
     * Its pull-down refresh loads the next older page; both gestures are switched off once
     * TOTAL_PAGE runs out, and lockContentHeight pins its height while panels and keyboard swap.
     */
    @FindViewById(R.id.activity_chat_list_stl)
    SwipeToLoadLayout mSwipeToLoadLayout;   // 下拉刷新控件
    /**
     * Made visible with the value from getCpVal only when the peer is already a friend; tapping it
     * opens CpDescDialog.
     */
    @FindViewById(R.id.activity_chat_cp_val_iv)
    TextView mCpValTv;                       // 契合度
    /**
     * Its height is subtracted when the bottom bar position is computed.
     */
    @FindViewById(R.id.activity_chat_head_ll)
    LinearLayout mHeadLl;                      // 头部  聊天详情布局

    /**
     * Holds the last positive keyboard height, written by getSupportSoftInputHeight and read by
     * getKeyBoardHeight when the keyboard is closed.
     */
    private SharedPreferences sp;
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";

    /**
     * Set by skipCamera before the camera starts and read back in onActivityResult, because the
     * camera writes the photo to this path instead of returning it.
     */
    private String mPhotoFileName; // 系统拍照保存路径

    // flag, 表示是点击了照相,还是选择图片
    private int mWay;

    /**
     * Created in init with an empty list; older pages are put in front through addRefreshData, and
     * new messages go at the end through addData.
     */
    private ChatAdapter chatAdapter;   // 适配器

    public FriendManager mFriendManager;// 好友业务管理类
    /**
     * Filled asynchronously by getSelfUserInfo from the card store. The send methods read its
     * avatar and decoration fields, so they need it loaded first; the mini-game tap checks it for
     * null.
     */
    public UserDetailInfo.UserBase mUserBase; // 用户信息

    /**
     * Set by the mini-game tap and read later by mHandler when a room code arrives, so the
     * invitation uses the game picked last.
     */
    private MiniGameInfo selectGameInfo; // 选中的游戏
    /**
     * Null until reqMiniGames succeeds; the mini-game button requests the list again while it is
     * still null.
     */
    public List<MiniGameInfo> gameInfos;

    /**
     * Filled in init from the logged-in user and used as the sender id in getMsg.
     */
    public int currentUserId;         // 当前用户id
    public int friendId;              // 好友ID
    public String friendNickname;           // 昵称
    public String friendAvatar;             // 头像

    private UserInfoManager userInfoManager;             // 个人用户信息

    /**
     * Measured once in init; controlKeyboardLayout treats a layout gap equal to this value as
     * "keyboard hidden".
     */
    public int bottomStatusHeight = 0;                   // 底部虚拟按键栏高度
    private AlertDialog permissionDialog;              // 提示权限dialog
    /**
     * Index 0 is checked for the gallery flow and index 1 for the camera flow, each on its own.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Mirrors the loaded history with older pages inserted at index 0; only its last element is
     * read, to reset messageNum when the friend sent it.
     */
    private List<FriendMsgInfo> msgDataList = new ArrayList<>();    // 聊天记录信息

    // 软键盘弹出时聊天列表的滚动距离
    private int listSlideHeight = 0;

    private WrapContentLinearLayoutManager wcLinearLayoutManger;


    /**
     * Page index of the next database load. getPages sets it to the page count, and every
     * completed load lowers it by one; a load completed at 0 or below disables both gestures
     * instead. With a count of 2, loads ask for pages 2, 1 and 0, and then pulling stops.
     */
    private int TOTAL_PAGE = 0;                 //聊天记录剩余页数
    /**
     * Rows per page, passed both to getPages and to getMsgsFromDb so the page count and the page
     * contents agree.
     */
    private int LIMIT_NUM = 10;                 //从数据库返回的数据集数量

    // 相册选择的图片路径
    private String photoPath;

    /**
     * Views are injected first because initStyle, initData and init all use injected fields; init
     * runs after initData because it needs friendId and mFriendManager from there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ViewInjecter.inject(this);
        initStyle();
        initData();
        init();

        initViewPager();
    }

    /**
     * Handles the room-code message registered in initData. With a non-empty code it builds the
     * game URL plus the friend's uid and the code, e.g. game URL G, friend 7 and code abc give G +
     * "uid=7&inviteRoom=abc", and sends it as a game invitation. It reads selectGameInfo, so a
     * game must have been picked in the mini-game panel first.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AppConstant.CLIENT_MESSAGE_CODE_GAME_CODE) {
                String code = msg.getData().getString("code");
                if (!TextUtils.isEmpty(code)) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(selectGameInfo.getGameUrl())
                            .append("uid=" + friendId)
                            .append("&inviteRoom=" + code);

                    sendGameMessage(selectGameInfo.getGameId(), buffer.toString());
                }
            }
        }
    });

    /***
     * 沉浸式状态栏
     */
    private void initStyle() {
        // From API 21 the layout extends under a white status bar; on API 19 and 20 the status bar
        // is made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View view = getWindow().getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // On API 23 and up the translucent flag is cleared again and the visibility flags are
        // replaced by light-status-bar plus layout-fullscreen, so status icons draw dark on the
        // white bar; the LAYOUT_STABLE flag set above is not kept.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @OnClick({R.id.activity_chat_back_iv, R.id.activity_chat_send_gift_btn,
            R.id.activity_chat_send_msg_tv, R.id.activity_chat_add_btn,
            R.id.activity_chat_real_speak_btn, R.id.activity_chat_mini_game_btn,
            R.id.activity_chat_add_friend_tv, R.id.activity_chat_send_emoji_icon_tv,
            R.id.activity_chat_cp_val_iv})
    public void onClick(View view) {
        // Each panel button hides the other panels before showing its own, so at most one panel is
        // open at a time.
        switch (view.getId()) {
            case R.id.activity_chat_back_iv:                        // 返回
                finish();
                break;
            case R.id.activity_chat_send_gift_btn:                  // 赠送礼物
                showToast("正在开发中...");
                break;
            case R.id.activity_chat_send_emoji_icon_tv:             // 发送表情
                mMoreFunctionContainer.setVisibility(View.GONE);
                mMiniGameView.setVisibility(View.GONE);
                showEmotionLayout();
                break;
            case R.id.activity_chat_send_msg_tv:                    // 发送信息
                sendMessage();
                break;
            case R.id.activity_chat_mini_game_btn:                  // 小游戏
                // 显示点击小游戏的布局
                if (mMiniGameView.getVisibility() == View.GONE) {

                    mMoreFunctionContainer.setVisibility(View.GONE);

                    // The list arrives asynchronously; until then a tap inside the panel returns
                    // early because gameInfos is still null.
                    if (gameInfos == null) {
                        reqMiniGames();
                    }

                    // With the keyboard up, the list height is pinned while the keyboard hides and
                    // the panel takes its place, then released 200 ms later so the content does
                    // not jump.
                    if (isSoftInputShown()) {
                        lockContentHeight();
                        showGameLayout();
                        unlockContentHeightDelayed();
                    } else {
                        showGameLayout();
                    }
                }
                break;
            case R.id.activity_chat_add_btn:                        // 更多按钮
                mEmojiFl.setVisibility(View.GONE);
                // Tapping again while the panel is already open does nothing; the panel is closed
                // by touching the input box or by the back key.
                if (mMoreFunctionContainer.getVisibility() == View.GONE) {
                    mMsgEt.setVisibility(View.VISIBLE);
                    mAddBtn.setFocusable(true);
                    mMiniGameView.setVisibility(View.GONE);
                    if (isSoftInputShown()) {
                        lockContentHeight();
                        showChatMoreLayout();
                        unlockContentHeightDelayed();
                    } else {
                        showChatMoreLayout();
                    }
                }
                break;
            case R.id.activity_chat_real_speak_btn:                 // 大胃王发言
                reqRealSpeak();
                break;
            case R.id.activity_chat_add_friend_tv:                  // 加为好友
                mFriendInfoLl.setVisibility(View.GONE);

                // The card is hidden before the request is sent. Result 0 sends the friend a
                // message built by FriendManager.getMsg with empty content and shows the success
                // toast; 103008 shows the repeat-add toast; a null result or any other code is
                // ignored.
                FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult result, Void data) {
                        if (result == null) return;
                        if (result.getResult() == 0) {      // 加好友成功
                            mFriendManager.sendMsg(friendId, mFriendManager.getMsg(friendId, ""));
                            showToast(R.string.friend_add_success);
                        } else if (result.getResult() == 103008) {
                            showToast(R.string.friend_add_fail_repeat);
                        }
                    }
                });
                requester.fromUserId = friendId;
                requester.type = AppConstant.FriendType.FRIEND_OPERATE_TYPE_ADD;
                requester.doPost();
                break;
            case R.id.activity_chat_cp_val_iv:
                CpDescDialog.getInstance()
                        .show(getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * 获取传递数据
     */
    private void initData() {
        // Loads intent extras and managers, then registers for the game-code message and for user
        // data changes.
        sp = this.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        Intent intent = getIntent();
        if (intent != null) {
            friendId = intent.getIntExtra(KEY_FRIEND_USER_ID, 0);
            friendNickname = intent.getStringExtra(KEY_FRIEND_USER_NICKNAME);
            friendAvatar = intent.getStringExtra(KEY_FRIEND_USER_AVATAR);
        }
        // Marks this peer as the one being chatted with in FriendManager; onDestroy sets it back
        // to 0.
        mFriendManager.setChatingUserId(friendId);
        mFromWay = 1;
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_GAME_CODE);
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
        userInfoManager.addOnUserDataChangeListener(onUserDataChangeListener);
        // Both unread counters for this peer are cleared on entry because the conversation is now
        // open.
        mFriendManager.cleanUnreadNum(friendId);
        mFriendManager.clearUserIdNum(friendId);
        // Starts the decoration request chain; its second callback writes into chatAdapter, which
        // init creates.
        requestAdapterData();
    }

    @Override
    protected void onDestroy() {
        // Undoes what initData and init registered: the chatting id, scroll listeners, the adapter
        // and both listeners.
        super.onDestroy();
        mFriendManager.setChatingUserId(0);

        mContainerLl.removeAllViews();
        mDataRv.clearOnScrollListeners();

        chatAdapter.notifyDataSetChanged();
        mDataRv.setAdapter(null);

        mFriendManager.cancelFriendEventListener(mFriendEvent);
        userInfoManager.removeOnUserDataChangeListener(onUserDataChangeListener);
        Logger.log(1, TAG + "->onDestroy(),messageNum:" + messageNum);
        // Only a count that judgeIsFriend turned on for a non-friend is saved; friends keep -1 and
        // nothing is written.
        if (messageNum != -1) {
            AppPreference.setIntValue("key_private_message_num" + friendId, messageNum);
        }
    }

    /**
     * Hides the card, the divider and the subtitle once this peer accepts the friend request;
     * acceptances for other peers are ignored.
     */
    @Override
    public void agreeAddFriend(int userId) {
        if (userId == friendId) {
            mFriendInfoLl.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
            mSubTitleTv.setVisibility(View.GONE);
        }
    }

    private void init() {
        // A fixed title is used for this id, and judgeIsFriend skips its detail request for the
        // same id, so that title is not overwritten.
        if (friendId == 1001) {
            mTitleTv.setText("乐鱼助手");
        }
        initListener();
        // Taken once here and used later as the baseline gap when no keyboard is showing.
        bottomStatusHeight = getSoftButtonsBarHeight();
        judgeIsFriend();
        currentUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mFriendManager.addFriendEventListener(mFriendEvent);
        chatAdapter = new ChatAdapter(this, new ArrayList<FriendMsgInfo>());
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayout.VERTICAL, false);
        mDataRv.setLayoutManager(wcLinearLayoutManger);
        mDataRv.setAdapter(chatAdapter);                        // 设置聊天适配器

        ((DefaultItemAnimator) mDataRv.getItemAnimator()).setSupportsChangeAnimations(false);      // 修复RecyclerView 点击频繁闪烁
        // getSelfUserInfo returns before the card is read; mUserBase stays null until its callback
        // runs.
        getSelfUserInfo();
        // Asks for the page count only; the getPages callback then starts the first database load.
        mFriendManager.getPages(LIMIT_NUM, friendId);
        controlKeyboardLayout(mContainerLl, mSwipeToLoadLayout);    //调解软键盘位置
    }

    /**
     * FriendManager calls these methods for send results, pushed messages and database pages; init
     * registers them and onDestroy removes them.
     */
    private FriendEventImpl mFriendEvent = new FriendEventImpl() {
        @Override
        public void sendMsgResult(boolean sucessful, String error, FriendMsgInfo friendMsgInfo) {          // 发送结果回调
            // Appends the sent message when all three checks pass and scrolls to it; the
            // unanswered count grows only when limiting is active.
            if (sucessful && error != null && friendMsgInfo != null) {
                chatAdapter.addData(friendMsgInfo);
                mDataRv.scrollToPosition(chatAdapter.getItemCount() - 1);
                Logger.log(0, TAG + "->mFriendEvent->sendMsgResult(),发送成功后返回来的数据为：" + friendMsgInfo.toString());
                if (messageNum != -1) {
                    messageNum++;
                }
            }
        }

        @Override
        public void receiveMsg(FriendMsgInfo friendMsgInfo) {                    // 接收消息回调
            Logger.log(0, TAG + "->mFriendEvent()->receiveMsg(),正在聊天的好友id" + friendId + ",发送者id" + friendMsgInfo.getSendId());
            // Messages from other peers are ignored, and so are types other than the two emotion
            // chat types.
            if (friendMsgInfo.getSendId() == friendId) {
                switch (friendMsgInfo.getMsgType()) {
                    case ChatAdapter.TO_EMOTION_USER_MSG:
                    case ChatAdapter.FROM_EMOTION_USER_MSG:
                        chatAdapter.addData(friendMsgInfo);
                        mDataRv.scrollToPosition(chatAdapter.getItemCount() - 1);
                        Logger.log(0, TAG + "->mFriendEvent()->getPages(),收到的消息数据为：" + friendMsgInfo.toString());
                        // Marks the message read while the chat is open and passes it to
                        // getMsgListInfo; a reply resets the unanswered count both in memory and
                        // in AppPreference.
                        friendMsgInfo.setIsRead(1);
                        mFriendManager.getMsgListInfo(friendMsgInfo);
                        if (messageNum != -1) {
                            AppPreference.setIntValue("key_private_message_num" + friendId, 0);
                            messageNum = 0;
                        }
                        break;
                }
            }
        }


        @Override
        public void getPages(int pages) {
            // Stores the page count and starts the first load at that index.
            TOTAL_PAGE = pages;
            Logger.log(0, TAG + "->mFriendEvent()->getPages(),从数据库中总共获取的页数为：" + TOTAL_PAGE);
            loadRecords();
        }

        @Override
        public void getMsgs(List<FriendMsgInfo> msgInfos) {


            // 筛选私聊消息
            List<FriendMsgInfo> selectMsg = new ArrayList<>();

            // An empty or null page stops here, after the refresh spinner is stopped.
            if (msgInfos == null || msgInfos.size() == 0) {
                finishPageLoad();
                return;
            }

            // Only the two emotion chat types are kept; other rows in the page are dropped.
            for (FriendMsgInfo p : msgInfos) {
                switch (p.getMsgType()) {
                    case ChatAdapter.TO_EMOTION_USER_MSG:
                    case ChatAdapter.FROM_EMOTION_USER_MSG:
                        selectMsg.add(p);
                        break;
                }
            }

            if (selectMsg.size() > 0) {
                Logger.log(0, TAG + "->mFriendEvent(),->getMsgs(),从数据库中总共获取的数据为：" + selectMsg.toString());
                // Older messages go in front in both the adapter and msgDataList. A pull-down load
                // stops the spinner and scrolls to the top so the new older rows show; the first
                // load scrolls to the last item.
                chatAdapter.addRefreshData(selectMsg);
                msgDataList.addAll(0, selectMsg);
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                    mDataRv.scrollToPosition(0);
                } else {
                    mDataRv.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                Logger.log(1, TAG + "->mFriendEvent(),->getMsgs(),msgDataList.size:" + msgDataList.size());
                if (TOTAL_PAGE <= 0) {
                    mSwipeToLoadLayout.setLoadMoreEnabled(false);
                    mSwipeToLoadLayout.setRefreshEnabled(false);
                } else {
                    TOTAL_PAGE -= 1;
                }
                // If the friend sent the last element of msgDataList, the unanswered count
                // restarts at 0; -1 stays -1, so friends remain unlimited.
                if (msgDataList.get(msgDataList.size() - 1).getSendId() == friendId) {
                    if (messageNum >= 0) {
                        messageNum = 0;
                    }
                }
            } else {
                // A page with rows but none of the kept types is handled like an empty page:
                // spinner off, and TOTAL_PAGE lowered or gestures disabled.
                finishPageLoad();
                Logger.log(0, TAG + "->mFriendEvent(),->getMsgs(),从数据库中总共获取的数据为,msgInfos：null");
            }
        }
    };

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Enter in the input box sends through onKeyListener.
        mMsgEt.setOnKeyListener(onKeyListener);

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                downLoad();
            }
        });

        // Older history is loaded only by the pull-down refresh.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);

        // 输入框点击事件
        mMsgEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When a panel is open, the list height is pinned, the panels are hidden and the
                // input box takes focus. The release is posted after 200 ms, and
                // unlockContentHeightDelayed waits another 200 ms, so the weight comes back about
                // 400 ms after the touch. Returning false lets the EditText still handle the
                // touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mEmojiFl.isShown() || mMoreFunctionContainer.isShown() || mMiniGameView.isShown()) {
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        hideEmotionLayout(true);//隐藏表情布局，显示软件盘
                        //软件盘显示后，释放内容高度
                        mMsgEt.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockContentHeightDelayed();
                            }
                        }, 200L);
                    }
                }
                return false;
            }
        });

        // 输入文本框背景框颜色改变
        mMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button looks enabled only while the trimmed text is non-empty;
                // whitespace alone keeps the disabled style, and sendMessage rejects it too.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mSendMsgTv.setBackgroundResource(R.drawable.bg_chat_input_content_able);
                    mSendMsgTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    mSendMsgTv.setBackgroundResource(R.drawable.bg_chat_input_content);
                    mSendMsgTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_b7b7b7));
                }
            }
        });

        // 更多布局点击事件监听
        mMoreFunctionContainer.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int index) {
                // mWay is recorded before the check, because granting may finish in a later
                // callback that only knows mWay.
                switch (index) {
                    case 1:
                        mWay = REQUEST_CODE_CAMERA;
                        checkPermission(REQUEST_CODE_CAMERA, new String[]{permissions[1]});
                        break;
                    case 2:
                        mWay = REQUEST_CODE_PHOTO;
                        checkPermission(REQUEST_CODE_PHOTO, new String[]{permissions[0]});
                        break;
                }
            }
        });

        // 点击小游戏点击事件
        mMiniGameView.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int index) {
                // Cleared first so a game from an earlier tap is not kept when the tapped id
                // matches no game.
                selectGameInfo = null;
                if (gameInfos == null) {
                    return;
                }
                for (MiniGameInfo p : gameInfos) {
                    if (p.getGameId() == index) {
                        selectGameInfo = p;
                        break;
                    }
                }

                if (selectGameInfo == null || mUserBase == null) {
                    return;
                }

                // Opens the game in BrowserActivity as room creator, e.g. user 5 and friend 7 give
                // the game URL + "uid=5&createRoom=7"; the title bar is hidden.
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL,
                        selectGameInfo.getGameUrl() + "uid=" + mUserBase.getUserId() + "&createRoom=" + friendId);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_HIDE_TITLE, true);
                startActivity(intent);

            }
        });
    }

    /**
     * 发送大胃王发言数据
     */
    private void reqRealSpeak() {
        // Allows one request per 5000 ms counted from the last reply with data: with lastTime
        // 10000, a tap at 13000 is refused (3000 < 5000) and one at 15000 goes ahead. lastTime
        // moves only when such a reply arrives, so a failed request starts no cooldown.
        long startTime = System.currentTimeMillis();
        if (startTime - lastTime < 5000) {
            showToast("发送过于频繁,休息一会吧");
            return;
        }

        RealSpeakRequester requester = new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult result, RealSpeakInfo data) {
                if (result != null && result.getResult() == 0) {
                    if (data != null) {
                        lastTime = System.currentTimeMillis();
                        sendRealMessage(data.getTalkText());
                    }
                }
            }
        });
        requester.doPost();
    }

    /**
     * Builds an outgoing message from the current user to friendId, stamped with the current
     * millis. Seq id and msg id are the millis digits followed by the user id, so time 5000 and
     * user 42 give "500042". It starts at state 0, marked read, with empty attachment fields;
     * callers then set the content type and the sender's look.
     */
    public FriendMsgInfo getMsg(int msgType, String content) {
        FriendMsgInfo fm = new FriendMsgInfo();
        fm.setMsgType(msgType);
        fm.setContent(content);
        fm.setAttachName("");
        fm.setAttachExt("");
        fm.setAttachDur(0);
        fm.setSendId(this.currentUserId);
        fm.setReceiveId(this.friendId);
        long time = System.currentTimeMillis();
        fm.setSendDt("" + time);
        fm.setSeqId("" + time + this.currentUserId);
        fm.setMsgId("" + time + this.currentUserId);
        fm.setMsgState(0);
        fm.setIsRead(1);
        fm.setMeUserId(currentUserId);
        return fm;
    }

    /***
     * 从数据库中获取聊天记录信息
     */
    private void loadRecords() {
        // Asks for the page at TOTAL_PAGE; rows come back through mFriendEvent.getMsgs, which then
        // moves TOTAL_PAGE down.
        Logger.log(0, "当前的页数为：" + TOTAL_PAGE);
        mFriendManager.getMsgsFromDb(friendId, TOTAL_PAGE, LIMIT_NUM, mFriendEvent);
    }

    private void finishPageLoad() {
        // Stops the spinner and advances the page index the same way a non-empty page does, so
        // empty pages still count toward the end of paging.
        mSwipeToLoadLayout.setRefreshing(false);
        if (TOTAL_PAGE <= 0) {
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
            mSwipeToLoadLayout.setRefreshEnabled(false);
        } else {
            TOTAL_PAGE -= 1;
        }
    }

    /**
     * 发送聊天数据
     */
    private void sendMessage() {
        // The trimmed text is checked first and then the unanswered limit; the box is cleared only
        // once the message is handed to sendMsg, so blocked text stays in the box.
        if (TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
            showToast(R.string.send_msg_empty);
        } else {
            if (messageNum >= 3) {
                showToast("对方没有回复你哟");
                return;
            } else {
                FriendMsgInfo friendMsgInfo = getMsg(ChatAdapter.TO_USER_MSG, mMsgEt.getText().toString().trim());
                if (mFromWay == 1) {
                    friendMsgInfo.setMsgType(ChatAdapter.TO_EMOTION_USER_MSG);
                }
                // Text goes out with content type 1; sendRealMessage uses 5, sendGameMessage 4 and
                // sendImage 3.
                friendMsgInfo.setContentType(1);
                friendMsgInfo.setUserAvatar(mUserBase.getAvatar());
                friendMsgInfo.setUserNickname(mUserBase.getNickname());
                friendMsgInfo.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
                friendMsgInfo.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
                friendMsgInfo.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
                friendMsgInfo.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
                Logger.log(0, "添加了头像框需要发送的消息为：" + friendMsgInfo.toString());
                // The adapter is not touched here; the message appears when FriendManager calls
                // sendMsgResult.
                mFriendManager.sendMsg(friendId, friendMsgInfo);
                Logger.log(0, "需要发送的消息为：" + friendMsgInfo.toString());
                mMsgEt.setText("");
            }
        }
    }

    /**
     * 发送真实回答数据
     */
    private void sendRealMessage(String content) {
        // Same limit and message build as sendMessage, with the RealSpeakRequester reply as
        // content; the input box is left as it is.
        if (messageNum >= 3) {
            showToast("对方没有回复你哟");
            return;
        } else {
            FriendMsgInfo friendMsgInfo = getMsg(ChatAdapter.TO_USER_MSG, content);
            if (mFromWay == 1) {
                friendMsgInfo.setMsgType(ChatAdapter.TO_EMOTION_USER_MSG);
            }
            friendMsgInfo.setContentType(5);
            friendMsgInfo.setUserAvatar(mUserBase.getAvatar());
            friendMsgInfo.setUserNickname(mUserBase.getNickname());
            friendMsgInfo.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
            friendMsgInfo.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
            friendMsgInfo.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
            friendMsgInfo.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
            Logger.log(0, "添加了头像框需要发送的消息为：" + friendMsgInfo.toString());
            mFriendManager.sendMsg(friendId, friendMsgInfo);
            Logger.log(0, "需要发送的消息为：" + friendMsgInfo.toString());
        }
    }

    /**
     * 发送游戏邀请
     *
     * @param gameId
     * @param content
     */
    private void sendGameMessage(int gameId, String content) {
        // content is the invitation URL built in mHandler; the message also carries the game id.
        if (messageNum >= 3) {
            showToast("对方没有回复你哟");
            return;
        } else {
            FriendMsgInfo friendMsgInfo = getMsg(ChatAdapter.TO_USER_MSG, content);
            if (mFromWay == 1) {
                friendMsgInfo.setMsgType(ChatAdapter.TO_EMOTION_USER_MSG);
            }
            friendMsgInfo.setContentType(4);
            // 用户信息
            friendMsgInfo.setUserAvatar(mUserBase.getAvatar());
            friendMsgInfo.setUserNickname(mUserBase.getNickname());
            // 头饰
            friendMsgInfo.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
            // 男女朋友头像
            friendMsgInfo.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
            friendMsgInfo.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
            friendMsgInfo.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());

            friendMsgInfo.setGameId(gameId);
            mFriendManager.sendMsg(friendId, friendMsgInfo);
            Logger.log(0, "需要发送的消息为：" + friendMsgInfo.toString());
        }
    }

    /**
     * 发送图片数据
     */
    private void sendImage(String imagePath) {
        // The limit is checked before uploading, so a blocked image is never uploaded. After an
        // upload with result 0, the message content is the file name the server returned; a null
        // or non-zero result shows the failure toast. The room id passed with the upload comes
        // from EmotionManager.
        if (messageNum >= 3) {
            showToast("对方没有回复你哟");
            return;
        } else {
            ChatPicUploader uploader = new ChatPicUploader(new OnUploadPhotoListener() {
                @Override
                public void onUploadResult(PhotoUploadResult result) {
                    if (result == null) {
                        showToast(R.string.emotion_room_create_photo_upload_fail);
                        return;
                    }
                    if (result.getResult() == 0) {
                        FriendMsgInfo friendMsgInfo = getMsg(ChatAdapter.TO_USER_MSG, result.getFileName());
                        if (mFromWay == 1) {
                            friendMsgInfo.setMsgType(ChatAdapter.TO_EMOTION_USER_MSG);
                        }
                        friendMsgInfo.setContentType(3);
                        friendMsgInfo.setUserAvatar(mUserBase.getAvatar());
                        friendMsgInfo.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
                        friendMsgInfo.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
                        friendMsgInfo.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
                        friendMsgInfo.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
                        mFriendManager.sendMsg(friendId, friendMsgInfo);
                        Logger.log(0, "需要发送的消息为：" + friendMsgInfo.toString());
                    } else {
                        showToast(R.string.emotion_room_create_photo_upload_fail);
                    }
                }
            });

            uploader.uploadImage(imagePath, AppApplication.getInstance()
                    .getManager(EmotionManager.class).getRoomId());
        }
    }

    /**
     * 判断是否是好友关系
     */
    private void judgeIsFriend() {
        // Skipped for the same id as the fixed title in init; for others one detail request fills
        // the title, the friend state and the grade cache.
        if (friendId == 1001) {
            return;
        }
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result != null && result.getResult() == 0) {

                    if (data == null || data.getUserBase() == null) {
                        return;
                    }
                    // Falls back to the no-name string when the server nickname is empty.
                    mTitleTv.setText(TextUtils.isEmpty(data.getUserBase().getNickname()) ? getString(R.string.me_no_name) : data.getUserBase().getNickname());
                    // When the server nickname or avatar differs from the intent extras,
                    // FriendManager is told and the local record is updated.
                    if (!TextUtils.equals(data.getUserBase().getNickname(), friendNickname) || !TextUtils.equals(data.getUserBase().getAvatar(), friendAvatar)) {
                        mFriendManager.callbackUserDataChange(friendId, data.getUserBase().getNickname(), data.getUserBase().getAvatar());
                        mFriendManager.updateUserDataToDb(friendId, data.getUserBase().getNickname(), data.getUserBase().getAvatar());
                    }
                    Logger.log(2, TAG + "->judgeIsFriend(),userDetailInfo:" + data.toString());
                    // Non-friends get the stored unanswered count, which defaults to 0 and so
                    // turns limiting on, plus the stored profile card; friends keep messageNum at
                    // -1 and see the match value instead.
                    if (data.getUserBase().getIsFriend() != 1) {
                        messageNum = AppPreference.getIntValue("key_private_message_num" + friendId, 0);
                        getFriendData();
                    } else {
                        getCpVal();
                    }

                    if (data != null && data.getUserBase() != null) {
                        // Caches the peer's charm and wealth levels through UserGradeManager.
                        GradeInfo g = new GradeInfo();
                        g.setUserId(data.getUserBase().getUserId());
                        g.setCharm_level(data.getUserBase().getCharm_level());
                        g.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        g.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        g.setWealth_level(data.getUserBase().getWealth_level());
                        g.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        g.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(g);
                    }
                }
            }
        });
        requester.formUserId = friendId;
        requester.doPost();
    }

    /**
     * 获取用户名片信息
     */
    private void getFriendData() {
        // Reads the peer's stored card; without one, the card area stays hidden. The info line is
        // gender, tab, constellation, tab, bar, tab, city.
        AppApplication.getInstance().getManager(CardManager.class)
                .getEmotionCardInfoFromDB(friendId, new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo info) {
                        if (info != null) {
                            PhotoGlideManager.glideLoader(getActivity(), info.getAvatar(), R.drawable.ic_user_default_avatar
                                    , R.drawable.ic_user_default_avatar, mFriendAvatarIv, 0);
                            mFriendNameTv.setText(info.getNickname());
                            StringBuffer sb = new StringBuffer();
                            sb.append(getString(info.getGender() == 1 ? R.string.gender_male : R.string.gender_female) + "\t")
                                    .append(EmotionUtils.getConstellationDesc(getActivity(), info.getConstellation()))
                                    .append("\t|\t").append(info.getCity());
                            mFriendInfoTv.setText(sb.toString());
                            mSubTitleTv.setVisibility(View.VISIBLE);
                            mDividerView.setVisibility(View.VISIBLE);
                            mFriendInfoLl.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 获取cp契合度
     */
    private void getCpVal() {
        // On success the match value is shown as plain text; failures leave the view hidden.
        CpValRequester cpValRequester = new CpValRequester(new OnResultListener<CpValInfo>() {
            @Override
            public void onResult(BaseResult result, CpValInfo data) {
                if (result != null && result.getResult() == 0) {
                    if (data != null) {
                        mCpValTv.setVisibility(View.VISIBLE);
                        mCpValTv.setText(data.getCpVal() + "");
                    }
                }
            }
        });
        cpValRequester.toUserId = friendId;
        cpValRequester.doPost();
    }

    /**
     * 请求头像框和对话气泡
     */
    private void requestAdapterData() {
        // Chains two requests: the current user's data first, then the friend's, passing along the
        // current user's text background item and color. The friend callback hands both pairs to
        // chatAdapter.setTextBg, so each side's bubbles get their own style. Each callback also
        // caches that user's decoration and grade.
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo data) {
                if (result != null && result.getResult() == 0 && data != null) {
                    DecorateManager.getInstance().saveDecorateToDb(data.getDecorateInfo());
                    requestFriendsInfo(data.getDecorate().getTextBg().getItemId(), data.getDecorate().getTextBg().getColorId());

                    if (data != null) {
                        GradeInfo g = new GradeInfo();
                        g.setUserId(data.getUserId());
                        g.setCharm_level(data.getCharm_level());
                        g.setCharm_level_str(data.getCharm_level_str());
                        g.setCharm_level_ex(data.getCharm_level_ex());
                        g.setWealth_level(data.getWealth_level());
                        g.setWealth_level_str(data.getWealth_level_str());
                        g.setWealth_level_ex(data.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(g);
                    }
                }
            }
        });
        requester.formUserId = AppApplication.getInstance()
                .getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /***
     * 请求好友头像框和气泡样式
     */
    private void requestFriendsInfo(final int itemId, final String colorId) {
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo data) {
                if (result != null && result.getResult() == 0 && data != null) {
                    DecorateManager.getInstance().saveDecorateToDb(data.getDecorateInfo());
                    // Arguments are the current user's pair first, then the friend's.
                    chatAdapter.setTextBg(itemId, colorId, data.getDecorate().getTextBg().getItemId(), data.getDecorate().getTextBg().getColorId());

                    if (data != null) {
                        GradeInfo g = new GradeInfo();
                        g.setUserId(data.getUserId());
                        g.setCharm_level(data.getCharm_level());
                        g.setCharm_level_str(data.getCharm_level_str());
                        g.setCharm_level_ex(data.getCharm_level_ex());
                        g.setWealth_level(data.getWealth_level());
                        g.setWealth_level_str(data.getWealth_level_str());
                        g.setWealth_level_ex(data.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(g);
                    }
                }
            }
        });
        requester.formUserId = friendId;
        requester.doPost();
    }

    /**
     * Only the avatar is copied into the cached mUserBase, and only once that has been loaded.
     */
    private UserInfoManager.OnUserDataChangeListener onUserDataChangeListener = new UserInfoManager.OnUserDataChangeListener() {
        @Override
        public void onUserDataChange(UserDataInfo info) {
            if (mUserBase != null) {
                mUserBase.setAvatar(info.getAvatar());
            }
        }
    };

    /**
     * 获取用户个人资料
     */
    private void getSelfUserInfo() {
        // Replaces mUserBase with whatever the card store returns for the current user.
        AppApplication.getInstance().getManager(CardManager.class)
                .getCardInfoFromDB(currentUserId, new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        mUserBase = userBase;
                    }
                });
    }

    /**
     * 回车键发送消息
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        // Consumes Enter key-down, so the view does not handle that key itself and the text is
        // sent; the matching key-up returns false.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event
                    .getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                return true;
            }
            return false;
        }
    };

    /**
     * 调解软键盘布局
     *
     * @param root
     * @param needToScrollView
     */
    private void controlKeyboardLayout(final View root, final View needToScrollView) {
        // Runs on every global layout of root. The gap between the root height and the bottom of
        // the visible frame is the keyboard plus the navigation bar, so a gap equal to
        // bottomStatusHeight means no keyboard.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused across passes so no Rect is allocated per layout.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom; // 可见区域下沿
                int rootHeight = getWindow().getDecorView().getRootView().getHeight(); // 根视图高度

                int recyclerHeight = wcLinearLayoutManger != null ? wcLinearLayoutManger.getRecyclerHeight() : 0;
                Logger.log(1, "recyclerHeight:" + recyclerHeight);
                Logger.log(1, "mBottomContainerLl.getHeight():" + mBottomContainerLl.getHeight());
                int heightDiff = rootHeight - visibleHeight; // 键盘高度
                Logger.log(1, "heightDifference" + heightDiff);

                // Without a keyboard the list scroll is reset and the bar sits above the
                // navigation bar: root 2000, bar 150, navigation 120 and head 100 give Y = 2000 -
                // 150 - 120 - 100 = 1630.
                if (heightDiff == bottomStatusHeight) {//未显示软件盘
                    needToScrollView.scrollTo(0, 0);// 软键盘收起时聊天列表复位
                    mBottomContainerLl.setX(0);
                    mBottomContainerLl.setY(rootHeight - mBottomContainerLl.getHeight()
                            - bottomStatusHeight - mHeadLl.getHeight());// 根据键盘上沿去动态排布底部按钮布局

                } else {//显示软件盘
                    // The list scrolls up only when the gap is smaller than the value
                    // getRecyclerHeight reports. If that value is below the manager height, the
                    // spare space is subtracted: gap 800, manager height 1200 and reported 1000
                    // give 800 - 200 = 600. Otherwise the whole gap is used; a larger gap leaves
                    // the list unscrolled.
                    if (heightDiff < recyclerHeight) {
                        listSlideHeight = recyclerHeight < (wcLinearLayoutManger == null ? 0 : wcLinearLayoutManger.getHeight()) ?
                                heightDiff - ((wcLinearLayoutManger == null ? 0 : wcLinearLayoutManger.getHeight()) - recyclerHeight) : heightDiff;
                        needToScrollView.scrollTo(0, listSlideHeight);// 软键盘弹出时聊天列表向上移动
                    } else {
                        listSlideHeight = 0;
                    }
                    mBottomContainerLl.setX(0);
                    // With a keyboard the bar rests on the keyboard top: root 2000, gap 800, bar
                    // 150 and head 100 give Y = 950.
                    mBottomContainerLl.setY(rootHeight - heightDiff - mBottomContainerLl.getHeight() - mHeadLl.getHeight());// 根据键盘上沿去动态排布底部按钮布局
                }

            }
        });
    }

    /**
     * 初始化表情viewPager
     */
    private void initViewPager() {
        // The adapter reports "del" for its delete cell, which is replayed as a DEL key press so
        // the input box deletes the way the keyboard would; any other string is appended to the
        // end of the text, not at the cursor.
        EmojiVpAdapter emojiVpAdapter = new EmojiVpAdapter(this);
        mEmojiVp.setAdapter(emojiVpAdapter);
        emojiVpAdapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                if ("del".equals(emoji)) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mMsgEt.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                } else {
                    mMsgEt.append(emoji);
                }
            }
        });
        mEmojiVp.setCurrentItem(0);
        // Links the pager to the indicator dots in mPointLl.
        emojiVpAdapter.setupWithPagerPoint(mEmojiVp, mPointLl);
    }

    /**
     * 下拉刷新回调函数
     */
    private void downLoad() {
        // Issues the page load from a new thread; the rows still come back through
        // mFriendEvent.getMsgs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        }).start();

    }

    // 隐藏表情布局、更多布局和小游戏布局
    protected void reset() {
        // Hides all three panels without touching the keyboard or the pinned list height.
        mEmojiFl.setVisibility(View.GONE);
        mMoreFunctionContainer.setVisibility(View.GONE);
        mMiniGameView.setVisibility(View.GONE);
    }

    /***
     * 返回当前时间
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        // Makes a new formatter on each call, so no SimpleDateFormat instance is shared; the time
        // is in the device's default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //定义格式，不显示毫秒
        return formatter.format(new Date());
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        // Fixes the list at its current pixel height with zero weight, so showing or hiding the
        // keyboard or a panel does not resize it; the new params apply on the next layout pass.
        // Pair it with unlockContentHeightDelayed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSwipeToLoadLayout.getLayoutParams();
        params.height = mSwipeToLoadLayout.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 点击输入框，隐藏表情布局和更多布局时，释放被锁定的内容高度.延迟释放避免跳闪
     */
    private void unlockContentHeightDelayed() {
        // Restores weight 1 after 200 ms, once the keyboard or panel has settled, so the list
        // fills the remaining space again; the height set by lockContentHeight stays in the
        // params.
        mMsgEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mSwipeToLoadLayout.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    /**
     * 显示表情面板
     */
    private void showEmotionLayout() {
        // Uses the live keyboard height when it is showing, otherwise the stored one or the
        // default from getKeyBoardHeight, so the panel takes the keyboard's space; the keyboard is
        // hidden before the panel becomes visible.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
        mEmojiFl.getLayoutParams().height = softInputHeight;
        mEmojiFl.setVisibility(View.VISIBLE);
    }

    /**
     * 显示聊天界面更多布局
     */
    private void showChatMoreLayout() {
        // Same sizing as showEmotionLayout, applied to the more-functions panel.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
        mMoreFunctionContainer.getLayoutParams().height = softInputHeight;
        mMoreFunctionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示小游戏布局
     */
    private void showGameLayout() {
        // Same sizing as showEmotionLayout, applied to the mini-game panel.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
        mMiniGameView.getLayoutParams().height = softInputHeight;
        mMiniGameView.setVisibility(View.VISIBLE);
    }

    /**
     * 软键盘是否显示
     *
     * @return
     */
    private boolean isSoftInputShown() {
        // Any non-zero result counts as shown; the call also stores the height when it is
        // positive.
        return getSupportSoftInputHeight() != 0;
    }

    /***
     * 获取软件盘的高度
     *
     * @return
     */
    public int getSupportSoftInputHeight() {
        // Gap below the visible frame minus the navigation bar: root 2000, visible bottom 1080 and
        // bar 120 give 800, which is then saved.
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        //计算软件盘的高度
        int softInputHeight = screenHeight - r.bottom;
        // 减去底部虚拟按键栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }
        if (softInputHeight < 0) {
            Logger.log(0, "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        // Only positive heights are saved, so a closed keyboard never overwrites the last known
        // height.
        if (softInputHeight > 0) {
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open panel; the next one leaves the screen.
        if (!isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * 输入框获取焦点后处理软键盘
     */
    private void showSoftInput() {
        // Gives the input box focus, then posts a KeyBoardUtils.hideKeyBoard call to run after the
        // current message.
        mMsgEt.requestFocus();
        mMsgEt.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.hideKeyBoard(ChatActivity.this, mMsgEt);
            }
        });
    }

    /**
     * 隐藏表情布局或删除布局
     *
     * @param showSoftInput 是否显示软件盘
     */
    private void hideEmotionLayout(boolean showSoftInput) {
        // isShown needs the view and all its ancestors visible and attached; with none of the
        // three shown, nothing changes.
        if (mEmojiFl.isShown() || mMoreFunctionContainer.isShown() || mMiniGameView.isShown()) {
            mEmojiFl.setVisibility(View.GONE);
            mMoreFunctionContainer.setVisibility(View.GONE);
            mMiniGameView.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * 返回键时先收起表情、更多和小游戏布局
     */
    public boolean interceptBackPress() {
        // Returns true when it consumed the back press by closing a panel.
        if (mEmojiFl.isShown() || mMoreFunctionContainer.isShown() || mMiniGameView.isShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }


    public boolean isInterceptBackPress() {
        return interceptBackPress();
    }

    /**
     * getMetrics gives the height apps may use and getRealMetrics the full display, so the
     * difference is the navigation bar, e.g. 2160 - 2040 = 120, or 0 when there is none. The
     * TargetApi covers getRealMetrics, which exists from API 17.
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

    public int getKeyBoardHeight() {
        // Returns the last positive height saved by getSupportSoftInputHeight, or 550 when none
        // has been saved yet.
        return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 550);
    }

    /**
     * 获取图片保存路径
     */
    private String getSavePicPath() {
        // A failure to create the directory is printed and ignored; the name is the temp path
        // followed directly by millis and .jpg, with no separator added here.
        String targetPath = SdManager.getInstance().getTempPath();
        try {
            FileSaveUtil.createSDDirectory(targetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetPath + String.valueOf((System.currentTimeMillis() + ".jpg"));
    }


    /***
     * 开启子线程压缩图片并发送
     * @param path
     */
    private void showDialog(final String path) {
        // Works off the main thread: it shrinks the image at path, applies
        // PictureUtil.reviewPicRotate with the new path, saves the bitmap there, and sends only if
        // the file exists and the save reported success. Any exception is printed and nothing is
        // sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 从相册选择回到存入本地
                    String compressPath = getSavePicPath();
                    // 压缩图片
                    Bitmap compressBitmap = PictureUtil.compressSizeImage(path);
                    Bitmap reviewPicBitmap = PictureUtil.reviewPicRotate(compressBitmap, compressPath);
                    boolean isSave = FileSaveUtil.saveBitmap(reviewPicBitmap, compressPath);
                    File compressFile = new File(compressPath);
                    if (compressFile.exists() && isSave) {
                        sendImage(compressPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void reqMiniGames() {
        // Requests the first 10 games from offset 0; on failure gameInfos stays null, so the next
        // tap on the mini-game button asks again.
        MiniGameRequester miniGameRequester = new MiniGameRequester(new OnResultListener<List<MiniGameInfo>>() {
            @Override
            public void onResult(BaseResult result, List<MiniGameInfo> data) {
                if (result != null && result.getResult() == 0) {
                    gameInfos = data;
                }
            }
        });
        miniGameRequester.limitBegin = 0;
        miniGameRequester.limitNum = 10;
        miniGameRequester.doPost();
    }

    /**
     * 集中处理权限相关操作
     *
     * @param requestCode
     * @param checkPermission
     */
    private void checkPermission(int requestCode, String[] checkPermission) {
        // Only checkPermission[0] is tested; PERMISSION_GRANTED is 0, so any other value starts a
        // request. Below API 23 permissions are granted at install and the flow continues at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {           // 6.0以上
            if (ContextCompat.checkSelfPermission(getActivity(), checkPermission[0]) != 0) {
                startRequestPermission(checkPermission);
            } else {
                switch (requestCode) {
                    case REQUEST_CODE_CAMERA:
                        skipCamera();
                        break;
                    case REQUEST_CODE_PHOTO:
                        skipPhoto();
                        break;
                }
            }
        } else {                                                        // 6.0以下
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    skipCamera();
                    break;
                case REQUEST_CODE_PHOTO:
                    skipPhoto();
                    break;
            }
        }
    }

    /***
     * 开始请求权限
     * @param permissions
     */
    private void startRequestPermission(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Code 321 ties the answer to onRequestPermissionsResult.
            requestPermissions(permissions, 321);
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is read, since exactly one permission is requested. A denial offers
        // the settings dialog only when the system will not show a rationale, otherwise nothing
        // more happens; a grant resumes the flow mWay names.
        if (requestCode == 321) {                   // 相机或存储权限请求
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != 0) {// 权限被拒绝
                    // 用户勾选了不再询问
                    if (!this.shouldShowRequestPermissionRationale(permissions[0])) {
                        // 提示用户到设置中授权
                        showDialogTipUserGoToAppSettting();
                    }
                } else {
                    ToastUtils.show(getActivity(), R.string.permission_granted);
                    // 授权成功后
                    switch (mWay) {
                        case REQUEST_CODE_CAMERA:
                            skipCamera();
                            break;
                        case REQUEST_CODE_PHOTO:
                            skipPhoto();
                            break;
                    }
                }
            }
        }
    }

    private void showDialogTipUserGoToAppSettting() {
        // Not cancelable, so the user must choose between opening settings and cancel; cancel only
        // closes the dialog.
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_store_no_use))
                .setMessage(getString(R.string.permission_store_no_reminder))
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
     * 跳转到权限设置界面
     */
    private void goToAppSetting() {
        // Opens this app's details page through a package: Uri, with ALLOW_PERMISSION as the
        // request code so the return is re-checked.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, ALLOW_PERMISSION);
    }

    /***
     * 跳转相机继续拍照
     */
    private void skipCamera() {
        // Each shot gets a new millis-named file in the temp path; a file already there under that
        // name is deleted first.
        Intent intent1 = new Intent();
        // 指定开启系统相机的Action
        intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent1.addCategory(Intent.CATEGORY_DEFAULT);
        // 文件名
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        // 创建文件
        File out = new File(mPhotoFileName);
        if (out.exists()) {
            out.delete();
        }
        // 设置拍照后图片保存到的地址
        Uri pictureUri;
        // Up to API 23 a file Uri is passed; from API 24 a file Uri handed to another app throws
        // FileUriExposedException, so a FileProvider content Uri is used instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            pictureUri = Uri.fromFile(out);
        } else {
            pictureUri = FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), out);
        }
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        startActivityForResult(intent1, REQUEST_CODE_CAMERA);
    }

    // 打开系统相册选择图片
    private void skipPhoto() {
        // Any image MIME type may be picked; the extension is checked after return.
        Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
        intent2.setType("image/*");
        startActivityForResult(intent2, REQUEST_CODE_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);

        // Cancelled results, except from the settings screen, and results from any other source,
        // go to the superclass.
        if (resultCode == Activity.RESULT_OK || requestCode == ALLOW_PERMISSION) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:                // 打开相册
                    // FileSaveUtil.getPath turns the returned content Uri into a file path; an
                    // empty path ends this case silently.
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // The extension is whatever follows the last dot, or the whole path if
                        // there is none. GIFs are refused with a toast; PNG, JPEG and JPG in any
                        // letter case, e.g. photo.PNG, are re-encoded to a new JPEG in the temp
                        // path; other extensions are uploaded as they are.
                        String format = photoPath.substring(photoPath.lastIndexOf(".") + 1);
                        if (format.matches("[gG][iI][fF]") && getActivity() != null) {
                            ToastUtils.show(getActivity(), R.string.user_update_avatar_format_error);
                            return;
                        }
                        if (format.matches("[pP][nN][gG]")
                                || format.matches("[jJ][pP][eE][gG]")
                                || format.matches("[jJ][pP][gG]")) {

                            // The JPEG copy goes to the temp directory, so the original gallery
                            // file is left untouched.
                            String save = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            BitmapUtil.savePNG2JPEG(photoPath, save);
                            photoPath = save;
                        }
                        sendImage(photoPath);
                    }
                    break;
                case REQUEST_CODE_CAMERA:               // 通过相机
                    // mPhotoFileName ends in .jpg from skipCamera, so format is jpg, replace
                    // returns the same path, and savePNG2JPEG writes the JPEG over the file it
                    // reads.
                    if (!TextUtils.isEmpty(mPhotoFileName)) {
                        Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                        String format = mPhotoFileName.substring(mPhotoFileName.lastIndexOf(".") + 1);
                        if (format.matches("[pP][nN][gG]")
                                || format.matches("[jJ][pP][eE][gG]")
                                || format.matches("[jJ][pP][gG]")) {

                            String save = mPhotoFileName.replace(format, "jpg");
                            BitmapUtil.savePNG2JPEG(mPhotoFileName, save);
                            mPhotoFileName = save;
                        }
                        sendImage(mPhotoFileName);
                    }
                    break;
                case ALLOW_PERMISSION:
                    // Re-checks only the permission that belongs to mWay, the flow that sent the
                    // user to settings.
                    int checkSelfPermission = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO:
                                checkSelfPermission = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
                                break;
                            case REQUEST_CODE_CAMERA:
                                checkSelfPermission = ContextCompat.checkSelfPermission(getActivity(), permissions[1]);
                                break;
                        }
                        if (checkSelfPermission != 0) {
                            //用户还是不允许权限
                            showDialogTipUserGoToAppSettting();
                        } else {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            ToastUtils.show(getActivity(), R.string.permission_granted);
                            // 用户允许权限后继续拍照或选图
                            switch (mWay) {
                                case REQUEST_CODE_PHOTO:
                                    skipPhoto();
                                    break;
                                case REQUEST_CODE_CAMERA:
                                    skipCamera();
                                    break;
                            }
                        }
                    }
            }
        } else {
            // Cancelled results other than the settings return, and all other request codes, go to
            // the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendVoice(float duration, String path) {
    }
}
