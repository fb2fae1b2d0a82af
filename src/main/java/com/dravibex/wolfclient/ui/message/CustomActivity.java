/*
 * Runs a one-to-one chat screen between the current user and the user whose id, nickname and
 * avatar arrive as intent extras. onCreate binds views, styles the window, runs initData (reads
 * extras, registers with FriendManager, starts the decoration requests) and then init (adapter,
 * listeners, history page count). History and sends flow back through the mFriendEvent callbacks:
 * getPages sets TOTAL_PAGE and loads a batch, getMsgs prepends filtered history, and sendMsgResult
 * appends confirmed sends. The emoji, more-function and mini-game panels take the keyboard's
 * place, sized from a keyboard height measured and cached in SharedPreferences. For non-friends,
 * messageNum caps unanswered messages at three and is persisted per friend.
 */
package com.dravibex.wolfclient.ui.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.support.v7.widget.LinearLayoutManager;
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

public class CustomActivity extends BaseActivity {

    /**
     * The three intent-extra keys below are built from this tag, so callers must build their
     * intents with these constants rather than literal strings.
     */
    public static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Opened in initData on the "EmotionKeyboard" file; getSupportSoftInputHeight writes each
     * positive keyboard height here and getKeyBoardHeight reads it back with a 550 px fallback.
     */
    private SharedPreferences sp;
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";
    /**
     * These views stay null until ViewInjecter.inject runs in onCreate, so no method that touches
     * them may be called before that.
     */
    @FindViewById(R.id.activity_custom_title_iv) TextView mTitleTv;
    @FindViewById(R.id.activity_custom_emo_ji_vp) ViewPager mEmojiVp;
    @FindViewById(R.id.activity_custom_point_ll) LinearLayout mPointLl;
    @FindViewById(R.id.activity_custom_msg_et) EditText mMsgEt;
    @FindViewById(R.id.activity_custom_emo_ji_fl) FrameLayout mEmojiFl;
    @FindViewById(R.id.activity_custom_more_container) ChatMoreFunctionView mMoreFunctionContainer;
    @FindViewById(R.id.activity_custom_list_stl) SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.activity_custom_send_msg_tv) TextView mSendMsgTv;
    @FindViewById(R.id.swipe_target) RecyclerView mDataRv;
    @FindViewById(R.id.activity_custom_container_ll) LinearLayout mContainerLl;
    @FindViewById(R.id.activity_custom_add_btn) ImageButton mAddBtn;
    @FindViewById(R.id.activity_custom_cp_val_iv) TextView mCpValTv;
    @FindViewById(R.id.activity_custom_friend_avatar_iv) ImageView mFriendAvatarIv;
    @FindViewById(R.id.activity_custom_friend_name_tv) TextView mFriendNameTv;
    @FindViewById(R.id.activity_custom_friend_info_tv) TextView mFriendInfoTv;
    @FindViewById(R.id.activity_custom_friend_info_ll) LinearLayout mFriendInfoLl;
    @FindViewById(R.id.activity_custom_sub_title_tv) TextView mSubTitleTv;
    @FindViewById(R.id.activity_custom_divider_view) View mDividerView;
    @FindViewById(R.id.activity_custom_head_ll) LinearLayout mHeadLl;
    @FindViewById(R.id.activity_custom_bottom_container_ll) LinearLayout mBottomContainerLl;
    @FindViewById(R.id.activity_custom_mini_game_view) ChatMiniGameView mMiniGameView;

    /**
     * Created empty in init; the friend-event callbacks, requestFriendsInfo and onDestroy all use
     * it, so it must exist before any of their results arrive.
     */
    private ChatAdapter chatAdapter;
    public FriendManager mFriendManager;
    public static final String KEY_FRIEND_USER_ID = TAG + "_key_friend_user_id";
    public static final String KEY_FRIEND_USER_NICKNAME = TAG + "_key_friend_user_nickname";
    public static final String KEY_FRIEND_USER_AVATAR = TAG + "_key_friend_user_avatar";
    /**
     * Set in init from UserInfoManager; getMsg stamps it as sender, as meUserId and into the seq
     * and msg ids, so it must be set before any send.
     */
    public int currentUserId;
    public int friendId;
    public String friendNickname;
    public String friendAvatar;
    /**
     * initData sets this to 1, and every send path then swaps message type 1011 for 7011; getMsgs
     * and receiveMsg display only types 7011 and 7010.
     */
    public int mFromWay = 0;
    /**
     * Time of the last successful real-speak send; starting at 0 means the first request always
     * passes the 5000 ms gate in reqRealSpeak.
     */
    private long lastTime = 0;

    /**
     * -1 means no cap; judgeIsFriend loads the saved count for non-friends (default 0), each
     * confirmed send adds one, a message from the friend resets it to 0, and at 3 or more every
     * send path refuses. Example: saved 2, one send makes 3, the next send shows the toast.
     * onDestroy saves it only when it is not -1.
     */
    protected int messageNum = -1;
    /**
     * Navigation bar height from getSoftButtonsBarHeight; controlKeyboardLayout treats a
     * visible-frame difference exactly equal to this as the keyboard being hidden.
     */
    public int bottomStatusHeight = 0;
    private WrapContentLinearLayoutManager wcLinearLayoutManger;

    /**
     * Index 0 is storage and index 1 is camera; the ALLOW_PERMISSION branch of onActivityResult
     * picks by index from mWay. checkPermission takes its own array of the same name.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private AlertDialog permissionDialog;
    /**
     * Holds only history batches, each prepended at index 0, so its last element is the newest
     * loaded history message; getMsgs reads that element to reset messageNum.
     */
    private List<FriendMsgInfo> msgDataList = new ArrayList<>();

    /**
     * Last scroll offset chosen for the list by controlKeyboardLayout; 0 when the content fits
     * above the keyboard.
     */
    private int listSlideHeight = 0;

    /**
     * Pages of history still to load, set by getPages and counted down on each batch read.
     */
    private int TOTAL_PAGE = 0;
    /**
     * Page size passed both to FriendManager.getPages and to every getMsgsFromDb call, so both
     * must agree on it.
     */
    private int LIMIT_NUM = 10;

    /**
     * 200 and 201 serve both as activity request codes and as mWay values, so one switch maps
     * either to skipPhoto or skipCamera; 203 marks the return from the app settings screen.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    private final int ALLOW_PERMISSION = 203;
    private UserInfoManager userInfoManager;

    /**
     * Remembers which picker the user chose, so that after a permission grant, whether from the
     * dialog or from settings, the same picker opens.
     */
    private int mWay;

    /**
     * Null until reqMiniGames succeeds; mini-game clicks do nothing while it is null.
     */
    public List<MiniGameInfo> gameInfos;
    /**
     * The order matters: injection must come before any view access, and initData must come before
     * init because init reads friendId and sets up what the later callbacks use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_custom);
        ViewInjecter.inject(this);
        initStyle();
        initData();
        init();
        initViewPager();
    }

    /**
     * From Lollipop the layout runs under a white status bar; KitKat only gets a translucent
     * status bar; from M the translucent flag is cleared and light-status-bar icons are set so
     * they show on white. The M call replaces the visibility flags, so LAYOUT_STABLE is not kept
     * there.
     */
    private void initStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS| localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * A single handler bound by the annotation to nine view ids; ids not listed here never reach
     * it.
     */
    @OnClick({R.id.activity_custom_add_btn, R.id.activity_custom_send_gift_btn, R.id.activity_custom_send_msg_tv, R.id.activity_custom_back_iv, R.id.activity_custom_cp_val_iv, R.id.activity_custom_mini_game_btn, R.id.activity_custom_real_speak_btn, R.id.activity_custom_send_emoji_icon_tv, R.id.activity_custom_add_friend_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_custom_add_btn : //聊天更多功能

                // The emoji panel is hidden first; the more panel then opens only if it is
                // currently gone, so a second tap while it is open does nothing.
                mEmojiFl.setVisibility(View.GONE);

                if (mMoreFunctionContainer.getVisibility() == View.GONE) {
                    mMsgEt.setVisibility(View.VISIBLE);
                    mAddBtn.setFocusable(true);

                    mMiniGameView.setVisibility(View.GONE);
                    // With the keyboard up, the list height is frozen before the panel replaces
                    // the keyboard and released 200 ms later, so the list does not jump while one
                    // closes and the other opens.
                    if (isSoftInputShown()) {
                        lockContentHeight();
                        showChatMoreLayout();
                        unlockContentHeightDelayed();
                    } else {
                        showChatMoreLayout();
                    }
                }
                break;
            case R.id.activity_custom_send_gift_btn :
                showToast("正在开发中...");
                break;
            case R.id.activity_custom_send_msg_tv :
                sendMessage();
                break;
            case R.id.activity_custom_back_iv :
                finish();
                break;
            case R.id.activity_custom_cp_val_iv : //亲密度描述
                CpDescDialog.getInstance().show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_custom_mini_game_btn : //小游戏
                // The game panel opens only when it is gone, and the more panel is closed first so
                // only one bottom panel shows at a time.
                if (mMiniGameView.getVisibility() == View.GONE) {
                    mMoreFunctionContainer.setVisibility(View.GONE);

                    // The game list is fetched lazily on the first open; the panel shows at once
                    // and clicks stay inert until the reply sets gameInfos.
                    if (gameInfos == null) {
                        reqMiniGames();
                    }
                    if (isSoftInputShown()) {
                        lockContentHeight();
                        showGameLayout();
                        unlockContentHeightDelayed();
                    } else {
                        showGameLayout();
                    }
                }
                break;
            case R.id.activity_custom_real_speak_btn:
                reqRealSpeak();
                break;
            case R.id.activity_custom_send_emoji_icon_tv : //表情
                mMoreFunctionContainer.setVisibility(View.GONE);
                mMiniGameView.setVisibility(View.GONE);
                showEmotionLayout();
                break;
            case R.id.activity_custom_add_friend_tv : //添加好友
                // The info strip is hidden before the request returns, so it stays hidden even
                // when adding fails.
                mFriendInfoLl.setVisibility(View.GONE);
                FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult result, Void data) {
                        if (result == null) {
                            return;
                        }
                        // On result 0 an empty-content message from FriendManager.getMsg goes to
                        // the friend; result 103008 shows the repeat toast; any other result, or a
                        // null result, shows nothing.
                        if (result.getResult() == 0) {
                            mFriendManager.sendMsg(friendId, mFriendManager.getMsg(friendId, ""));
                            showToast(R.string.friend_add_success);

                        } else if (result.getResult() == 103008){
                            showToast(R.string.friend_add_fail_repeat);
                        }
                    }
                });
                // The friend is sent as fromUserId with the add-operation type.
                requester.fromUserId = friendId;
                requester.type = AppConstant.FriendType.FRIEND_OPERATE_TYPE_ADD;
                requester.doPost();
                break;
            default:
                break;
        }
    }

    private void reqRealSpeak() {
        // Example: a success at 10000 ms and a tap at 13000 ms gives 3000 < 5000, so the tap is
        // refused; a tap at 15000 ms passes.
        if (System.currentTimeMillis() - lastTime < 5000) {
            showToast("发送过于频繁,休息一会吧");
            return;
        }
        RealSpeakRequester requester = new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult result, RealSpeakInfo data) {
                if (result == null || result.getResult() != 0 || data == null) {
                    return;
                }

                // lastTime is set only after a successful reply, so a failed request does not
                // start the cooldown.
                lastTime = System.currentTimeMillis();
                sendRealMessage(data.getTalkText());
            }
        });
        requester.doPost();
    }

    private void initData() {
        // The keyboard-height cache must open before any panel is shown, since
        // getSupportSoftInputHeight and getKeyBoardHeight both read sp.
        sp = getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);

        // mFriendManager is fetched here and used by init, onDestroy and every send, so initData
        // must run before them.
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves friendId at 0; setChatingUserId then tells the manager which
            // conversation is open, and onDestroy clears it back to 0.
            friendId = intent.getIntExtra(KEY_FRIEND_USER_ID, 0);
            friendNickname = intent.getStringExtra(KEY_FRIEND_USER_NICKNAME);
            friendAvatar = intent.getStringExtra(KEY_FRIEND_USER_AVATAR);
        }
        mFriendManager.setChatingUserId(friendId);
        // Fixed at 1 here, which turns every outgoing message type into 7011.
        mFromWay = 1;


        // ADD_QRCODE must be registered with mHandler before the handler can deliver that message
        // to handleMessage.
        mHandler.registMessage(ADD_QRCODE);
        // The user-data listener is added here and removed in onDestroy, so the pair must stay
        // balanced.
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
        userInfoManager.addOnUserDataChangeListener(onUserDataChangeListener);
        // Opening the chat clears both unread counters kept for this friend.
        mFriendManager.cleanUnreadNum(friendId);
        mFriendManager.clearUserIdNum(friendId);

        requestAdapterData();
    }

    /**
     * Detaches this screen from shared state: the chatting id goes back to 0, the event and
     * user-data listeners are removed, and the list loses its adapter. messageNum is saved only
     * when the cap is active, for example 2 under "key_private_message_num" plus friendId.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mFriendManager.setChatingUserId(0);
        mContainerLl.removeAllViews();
        mDataRv.clearOnScrollListeners();
        chatAdapter.notifyDataSetChanged();
        mDataRv.setAdapter(null);

        mFriendManager.cancelFriendEventListener(mFriendEvent);
        userInfoManager.removeOnUserDataChangeListener(onUserDataChangeListener);

        Logger.log(1, TAG+"->onDestroy(),messageNum:"+messageNum);
        if (messageNum != -1) {
            AppPreference.setIntValue("key_private_message_num"+friendId, messageNum);

        }

    }


    /**
     * When the accepted user is the open chat's friend, the stranger info strip, its divider and
     * the subtitle are hidden; any other user id is ignored.
     */
    @Override
    public void agreeAddFriend(int userId) {
        if(userId == friendId){
            mFriendInfoLl.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
            mSubTitleTv.setVisibility(View.GONE);

        }
    }

    /**
     * Formats the current time with the pattern yyyy-MM-dd HH:mm:ss in the default time zone; a
     * new formatter per call avoids sharing SimpleDateFormat.
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        return df.format(new Date());
    }
    private  void init() {

        // Friend id 1001 gets a fixed title, and judgeIsFriend returns early for it, so no profile
        // request, card strip or message cap applies.
        if (friendId == 1001) {
            mTitleTv.setText("乐鱼助手");
        }

        initListener();

        // Measured before controlKeyboardLayout registers, so the keyboard-hidden test has a value
        // on the first layout pass.
        bottomStatusHeight = getSoftButtonsBarHeight();

        judgeIsFriend();


        // currentUserId must be set before any getMsg call stamps it on a message.
        currentUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

        // The event listener is registered before the page request so the getPages and getMsgs
        // callbacks can reach mFriendEvent.
        mFriendManager.addFriendEventListener( mFriendEvent);

        // The adapter starts empty; rows arrive only through getMsgs, sendMsgResult and
        // receiveMsg.
        chatAdapter = new ChatAdapter(this, new ArrayList<FriendMsgInfo>());
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(wcLinearLayoutManger);
        mDataRv.setAdapter(chatAdapter);

        // getSelfUserInfo loads mUserBase asynchronously; the page-count request that follows
        // answers through mFriendEvent.getPages, which loads the first history batch.
        getSelfUserInfo();

        /**
         * 根据好友ID获取消息数量
         */
        mFriendManager.getPages(LIMIT_NUM, friendId);

        // The keyboard watcher goes on the root container and scrolls the swipe layout, not the
        // RecyclerView itself.
        controlKeyboardLayout(mContainerLl, mSwipeToLoadLayout);
    }

    private void initListener() {
        // 点击软键盘发送
        mMsgEt.setOnKeyListener(onKeyListener);

        // A pull-down loads the next older page on a background thread through downLoad.
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                downLoad();
            }
        });

        // Load-more is off from the start; only the pull-down refresh loads history, and getMsgs
        // turns refresh off once the pages run out.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);

        mMsgEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down with a panel open, the height is locked, the panel closes through
                // hideEmotionLayout(true), and the unlock is scheduled 200 ms later; since
                // unlockContentHeightDelayed waits another 200 ms, the weight returns about 400 ms
                // after the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mEmojiFl.isShown() || mMoreFunctionContainer.isShown() || mMiniGameView.isShown()) {
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        hideEmotionLayout(true);//隐藏表情布局，显示软件盘
                         mMsgEt.postDelayed( new Runnable() {
                            @Override
                            public void run() {
                                unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                            }
                        }, 200L);
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });

        mMsgEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, matching the trimmed check in sendMessage,
                // so the send button looks disabled exactly when a send would be refused for being
                // empty.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mSendMsgTv.setBackgroundResource(R.drawable.bg_chat_input_content);
                    mSendMsgTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_b7b7b7));
                } else {
                    mSendMsgTv.setBackgroundResource(R.drawable.bg_chat_input_content_able);
                    mSendMsgTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
            }
        });

        mMoreFunctionContainer.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int id) {
                // Id 1 opens the camera and id 2 the gallery; mWay is recorded before the
                // permission check so the grant callbacks open the same picker. Each path checks
                // only one permission.
                switch (id) {
                    case 1: {
                        mWay = REQUEST_CODE_CAMERA;
                        checkPermission(REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
                    } break;
                    case 2: {
                        mWay = REQUEST_CODE_PHOTO;
                        checkPermission(REQUEST_CODE_PHOTO, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    } break;
                    default:
                        break;
                }
            }
        });

        mMiniGameView.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int gameId) {
                // selectGameInfo is cleared on every click and then found by a linear search on
                // gameId; nothing launches when the list is unloaded, no id matches or mUserBase
                // is not yet loaded. The query is appended to the game URL with no separator
                // added: base ".../g?" with user 5 and friend 9 gives ".../g?uid=5&createRoom=9".
                selectGameInfo = null;
                if (gameInfos != null) {
                    for (MiniGameInfo gameInfo : gameInfos) {
                        if (gameInfo.getGameId() == gameId) {
                            selectGameInfo = gameInfo;
                            break;
                        }
                    }
                    if (selectGameInfo != null && mUserBase != null) {
                        Intent intent = new Intent(getActivity(), BrowserActivity.class);
                        intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, selectGameInfo.getGameUrl() + "uid=" + mUserBase.getUserId() + "&createRoom=" + friendId);
                        intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_HIDE_TITLE, true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Also read by mHandler on ADD_QRCODE, so a game must have been picked before that message
     * arrives.
     */
    private MiniGameInfo selectGameInfo;
    /**
     * The current user's card, null until the getSelfUserInfo callback fires; sends copy its
     * avatar, nickname and decoration fields, and onUserDataChangeListener updates its avatar.
     */
    public UserDetailInfo.UserBase mUserBase;

    /**
     * Builds an outgoing message with empty attachment fields, read flag 1 and state 0; send time,
     * seq id and msg id all come from one millisecond reading.
     */
    public FriendMsgInfo getMsg(int msgType, String content) {
        FriendMsgInfo msgInfo = new FriendMsgInfo();
        msgInfo.setMsgType(msgType);
        msgInfo.setContent(content);
        msgInfo.setAttachName("");
        msgInfo.setAttachExt("");
        msgInfo.setAttachDur(0);
        msgInfo.setSendId(currentUserId);
        msgInfo.setReceiveId(friendId);
        long send = System.currentTimeMillis();
        msgInfo.setSendDt( send + "");
        // The ids are the millisecond time followed by the user id: time 1000 with user 42 gives
        // "100042", so two messages built in the same millisecond by the same user share an id.
        msgInfo.setSeqId( send+""+currentUserId);
        msgInfo.setMsgId( send+""+currentUserId);
        msgInfo.setMsgState(0);
        msgInfo.setIsRead(1);
        msgInfo.setMeUserId(currentUserId);
        return msgInfo;
    }
    /**
     * Chosen in skipCamera as the camera's output path and read back in onActivityResult, since
     * the camera writes to EXTRA_OUTPUT rather than returning the image in the intent.
     */
    private   String mPhotoFileName;
    /**
     * On ADD_QRCODE with a non-empty "code" extra, builds an invite URL from the selected game's
     * base URL, friendId and the code, and sends it as a game message; an empty code sends
     * nothing.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ADD_QRCODE) {
                String code = msg.getData().getString("code");
                if (!TextUtils.isEmpty(code)) {
                    StringBuffer url = new StringBuffer();
                    url.append(selectGameInfo.getGameUrl()).append("uid=" + friendId).append("&inviteRoom=" + code);
                    sendGameMessage(selectGameInfo.getGameId(), url.toString());
                }
            }
        }
    });

    /**
     * Must differ from the activity request codes 200, 201 and 203 and is registered in initData.
     */
    private static final int ADD_QRCODE = 202;

    /**
     * Asks for page TOTAL_PAGE of LIMIT_NUM messages; the rows arrive in mFriendEvent.getMsgs,
     * which also steps TOTAL_PAGE down. It is called both from the getPages callback and from the
     * refresh thread.
     */
    private void loadRecords() {
        Logger.log(0,"当前的页数为："+TOTAL_PAGE);
        mFriendManager.getMsgsFromDb(friendId, TOTAL_PAGE, LIMIT_NUM, null);

    }

    /**
     * Checks run in order: empty text shows a toast, a reached cap shows a toast, and a null
     * mUserBase returns silently; refused text stays in the box. The row is not added here but
     * only when sendMsgResult confirms it.
     */
    private void sendMessage() {
        if (TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
            showToast(R.string.send_msg_empty);
        } else {
            if (messageNum >= 3) {
                showToast("对方没有回复你哟");
                return;
            }
            if (mUserBase == null) {
                return;
            }
            // Built as type 1011 and switched to 7011 because mFromWay is 1; content type 1 marks
            // plain text.
            FriendMsgInfo friendMsgInfo = getMsg(1011, mMsgEt.getText().toString().trim());
            if (mFromWay == 1) {
                friendMsgInfo.setMsgType(7011);
            }
            friendMsgInfo.setContentType(1);
            // mUserBase is loaded from the database in the background; until it is loaded, nothing
            // is sent.
            friendMsgInfo.setUserAvatar(mUserBase.getAvatar());
            // Nickname and the avatar-decoration and lovers-avatar fields are copied so the
            // receiver can render the sender without a lookup.
            friendMsgInfo.setUserNickname(mUserBase.getNickname());

            friendMsgInfo.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
            friendMsgInfo.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
            friendMsgInfo.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
            friendMsgInfo.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());

            Logger.log(0,"添加了头像框需要发送的消息为："+friendMsgInfo.toString());

            mFriendManager.sendMsg(friendId, friendMsgInfo);
            Logger.log(0,"需要发送的消息为："+friendMsgInfo.toString());
            // The input is cleared only after the message has been handed to FriendManager.
            mMsgEt.setText("");
        }
    }

    /**
     * Sends the text from a real-speak reply with content type 5; the cap applies, but the
     * empty-text check does not, since the text is not typed.
     */
    private void sendRealMessage(String data) {
        if (messageNum >= 3) {
            showToast("对方没有回复你哟");
            return;
        }
        FriendMsgInfo friendMsgInfo = getMsg(1011, data);
        if (mFromWay == 1) {
            friendMsgInfo.setMsgType(7011);
        }
        friendMsgInfo.setContentType(5);
        friendMsgInfo.setUserAvatar(mUserBase.getAvatar());
        friendMsgInfo.setUserNickname(mUserBase.getNickname());
        friendMsgInfo.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
        friendMsgInfo.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
        friendMsgInfo.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
        friendMsgInfo.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
        Logger.log(0,"添加了头像框需要发送的消息为："+friendMsgInfo.toString());
        mFriendManager.sendMsg(friendId, friendMsgInfo);
        Logger.log(0,"需要发送的消息为："+friendMsgInfo.toString());
    }

    /**
     * Sends the invite URL as content with content type 4 and the game id attached, so the
     * receiver can tell which game it belongs to.
     */
    private void sendGameMessage(int gameId, String url) {
        if (messageNum >= 3) {
            showToast("对方没有回复你哟");
            return;
        }
        FriendMsgInfo friendMsgInfo = getMsg(1011, url);
        if (mFromWay == 1) {
            friendMsgInfo.setMsgType(7011);
        }
        friendMsgInfo.setContentType(4);
        friendMsgInfo.setUserAvatar(mUserBase.getAvatar());
        friendMsgInfo.setUserNickname(mUserBase.getNickname());
        friendMsgInfo.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
        friendMsgInfo.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
        friendMsgInfo.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
        friendMsgInfo.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
        friendMsgInfo.setGameId(gameId);
        mFriendManager.sendMsg(friendId, friendMsgInfo);
        Logger.log(0,"需要发送的消息为："+friendMsgInfo.toString());
    }

    /**
     * The cap is checked before uploading, so a capped chat never uploads. On an upload result of
     * 0 the returned file name becomes the content with content type 3; a null or non-zero result
     * shows the failure toast.
     */
    private void sendImage(String sFileName) {
        if (messageNum >= 3) {
            showToast("对方没有回复你哟");
            return;
        }
        ChatPicUploader picUploader = new ChatPicUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                if (result == null) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                }
                if (result.getResult() == 0) {
                    FriendMsgInfo friendMsgInfo = getMsg(1011, result.getFileName());
                    if (mFromWay == 1) {
                        friendMsgInfo.setMsgType(7011);
                    }
                    friendMsgInfo.setContentType(3);
                    friendMsgInfo.setUserAvatar(mUserBase.getAvatar());
                    friendMsgInfo.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
                    friendMsgInfo.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
                    friendMsgInfo.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
                    friendMsgInfo.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
                    mFriendManager.sendMsg(friendId, friendMsgInfo);
                    Logger.log(0,"需要发送的消息为："+friendMsgInfo.toString());
                } else {
                    showToast( R.string.emotion_room_create_photo_upload_fail);
                }
            }
        });

        // The upload carries the room id from EmotionManager alongside the file path.
        picUploader.uploadImage(sFileName, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());
    }

    private void sendVoice(float seconds, String filePath) {

    }

    /**
     * Fetches the friend's profile to set the title, with me_no_name for an empty nickname, to
     * sync a changed nickname or avatar back to FriendManager and its database, and to pick the
     * branch: non-friends get the message cap and info card, friends get the closeness value.
     * Grade levels are saved locally either way.
     */
    private void judgeIsFriend() {
        if (friendId == 1001) {
            return;
        }

        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo userDetailInfo) {
                if (result != null && result.getResult() == 0) {
                    if (userDetailInfo == null || userDetailInfo.getUserBase() == null) {
                        return;
                    }
                    mTitleTv.setText(TextUtils.isEmpty(userDetailInfo.getUserBase().getNickname()) ? getString(R.string.me_no_name) : userDetailInfo.getUserBase().getNickname());

                    // The intent extras act as the last known values; any difference in nickname
                    // or avatar triggers both the change callback and the database update.
                    if (!TextUtils.equals(userDetailInfo.getUserBase().getNickname(), friendNickname) || !TextUtils.equals(userDetailInfo.getUserBase().getAvatar(), friendAvatar)) {
                        mFriendManager.callbackUserDataChange(friendId, userDetailInfo.getUserBase().getNickname(), userDetailInfo.getUserBase().getAvatar());
                        mFriendManager.updateUserDataToDb(friendId, userDetailInfo.getUserBase().getNickname(), userDetailInfo.getUserBase().getAvatar());
                    }

                    Logger.log(2, TAG + "->judgeIsFriend(),userDetailInfo:" + userDetailInfo.toString());
                    if (userDetailInfo.getUserBase().getIsFriend() != 1) {
                        // Loading with default 0 switches the cap on for non-friends; friends keep
                        // -1 and are never capped.
                        messageNum = AppPreference.getIntValue("key_private_message_num"+friendId, 0);

                        // 非好友
                        getFriendData();
                    } else {
                        // 好友
                        getCpVal();
                    }

                    // This guard repeats the one at the top of the branch, so it always passes
                    // here.
                    if (userDetailInfo != null && userDetailInfo.getUserBase() != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(userDetailInfo.getUserBase().getUserId());
                        gradeInfo.setCharm_level(userDetailInfo.getUserBase().getCharm_level());
                        gradeInfo.setCharm_level_str(userDetailInfo.getUserBase().getCharm_level_str());
                        gradeInfo.setCharm_level_ex(userDetailInfo.getUserBase().getCharm_level_ex());
                        gradeInfo.setWealth_level(userDetailInfo.getUserBase().getWealth_level());
                        gradeInfo.setWealth_level_str(userDetailInfo.getUserBase().getWealth_level_str());
                        gradeInfo.setWealth_level_ex(userDetailInfo.getUserBase().getWealth_level_ex());

                        // 在本地用户中保存等级信息
                        UserGradeManager manager = UserGradeManager.getInstance();
                        manager.saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        requester.formUserId = friendId;
        requester.doPost();
    }

    /**
     * Reads the friend's card from the local database and fills the info strip as gender, tab,
     * constellation, tab, "|", tab, city; the strip, divider and subtitle appear only when a card
     * is found.
     */
    private void getFriendData() {
        CardManager.OnGetEmotionCardListener onGetFriendCardInfo = new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo emotionUserInfo) {
                if (emotionUserInfo != null) {
                    PhotoGlideManager.glideLoader(getActivity(), emotionUserInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mFriendAvatarIv, 0);

                    mFriendNameTv.setText(emotionUserInfo.getNickname());
                    StringBuffer sb = new StringBuffer();
                    sb.append(getString(emotionUserInfo.getGender() == 1 ? R.string.gender_male : R.string.gender_female) + "\t");
                    sb.append(EmotionUtils.getConstellationDesc(getActivity(), emotionUserInfo.getConstellation()));
                    sb.append("\t" + "|" + "\t");
                    sb.append(emotionUserInfo.getCity());

                    mFriendInfoTv.setText(sb.toString());

                    mSubTitleTv.setVisibility(View.VISIBLE);
                    mDividerView.setVisibility(View.VISIBLE);
                    mFriendInfoLl.setVisibility(View.VISIBLE);
                }
            }
        };
        CardManager manager = AppApplication.getInstance().getManager(CardManager.class);
        manager.getEmotionCardInfoFromDB(friendId, onGetFriendCardInfo);
    }

    /**
     * Shows the closeness value label only on a successful reply with data; otherwise it stays
     * hidden.
     */
    private void getCpVal() {
        CpValRequester requester = new CpValRequester(new OnResultListener<CpValInfo>() {
            @Override
            public void onResult(BaseResult result, CpValInfo data) {
                if (result == null || result.getResult() != 0 || data == null) {
                    return;
                }

                mCpValTv.setVisibility(View.VISIBLE);
                mCpValTv.setText(data.getCpVal() + "");
            }
        });
        requester.toUserId = friendId;
        requester.doPost();
    }

    /**
     * Chains two requests: own user data first, saving its decorations and grades, then
     * requestFriendsInfo with this user's text-bubble item and color ids, so the adapter can style
     * both sides.
     */
    private void requestAdapterData() {
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>(){
            @Override
            public void onResult(BaseResult result, UserDataInfo userDataInfo) {
                if (result != null) {
                    if (result.getResult() == 0 && userDataInfo != null) {
                        // userDataInfo is checked for null above, before these calls use it.
                        DecorateManager.getInstance().saveDecorateToDb(userDataInfo.getDecorateInfo());

                        // Own bubble ids are passed forward so the friend's reply can set both
                        // pairs on the adapter at once.
                        requestFriendsInfo(userDataInfo.getDecorate().getTextBg().getItemId(), userDataInfo.getDecorate().getTextBg().getColorId());

                        if (userDataInfo != null) {
                            GradeInfo gradeInfo = new GradeInfo();
                            gradeInfo.setUserId(userDataInfo.getUserId());
                            gradeInfo.setCharm_level(userDataInfo.getCharm_level());
                            gradeInfo.setCharm_level_str(userDataInfo.getCharm_level_str());
                            gradeInfo.setCharm_level_ex(userDataInfo.getCharm_level_ex());
                            gradeInfo.setWealth_level(userDataInfo.getWealth_level());
                            gradeInfo.setWealth_level_str(userDataInfo.getWealth_level_str());
                            gradeInfo.setWealth_level_ex(userDataInfo.getWealth_level_ex());

                            // 在本地用户中保存等级信息
                            UserGradeManager manager = UserGradeManager.getInstance();
                            manager.saveMsgToDb(gradeInfo);

                        }
                    }
                }
            }
        });

        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * Same request for the friend's data; the reply gives chatAdapter the earlier ids as one pair
     * and the friend's ids as the other, and saves the friend's decorations and grades.
     */
    private void requestFriendsInfo(final int beforeItemId, final String beforeColorId) {
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>(){
            @Override
            public void onResult(BaseResult result, UserDataInfo userDataInfo) {
                if (result != null) {
                    if (result.getResult() == 0 && userDataInfo != null) {
                        DecorateManager.getInstance().saveDecorateToDb(userDataInfo.getDecorateInfo());
                        chatAdapter.setTextBg(beforeItemId, beforeColorId,userDataInfo.getDecorate().getTextBg().getItemId(), userDataInfo.getDecorate().getTextBg().getColorId());

                        if (userDataInfo != null) {
                            GradeInfo gradeInfo = new GradeInfo();
                            gradeInfo.setUserId(userDataInfo.getUserId());
                            gradeInfo.setCharm_level(userDataInfo.getCharm_level());
                            gradeInfo.setCharm_level_str(userDataInfo.getCharm_level_str());
                            gradeInfo.setCharm_level_ex(userDataInfo.getCharm_level_ex());
                            gradeInfo.setWealth_level(userDataInfo.getWealth_level());
                            gradeInfo.setWealth_level_str(userDataInfo.getWealth_level_str());
                            gradeInfo.setWealth_level_ex(userDataInfo.getWealth_level_ex());

                            // 在本地用户中保存等级信息
                            UserGradeManager manager = UserGradeManager.getInstance();
                            manager.saveMsgToDb(gradeInfo);

                        }
                    }
                }
            }
        });

        requester.formUserId = friendId;
        requester.doPost();
    }

    /**
     * mUserBase is filled asynchronously from the local card database; until the callback fires,
     * sendMessage refuses silently and mini-game clicks do nothing.
     */
    private void getSelfUserInfo() {
        CardManager.OnGetCardListener onGetCardListener = new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                mUserBase = userBase;
            }
        };

        CardManager manager = AppApplication.getInstance().getManager(CardManager.class);
        manager.getCardInfoFromDB(currentUserId, onGetCardListener);
    }

    /**
     * Repositions the input bar and scrolls the list on every layout pass, so the bar follows the
     * keyboard.
     */
    private void controlKeyboardLayout(final View root, final View needToScrollView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused across callbacks instead of allocating one per layout pass.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // Example: root height 1920 with the visible frame ending at 1800 gives 120; with
                // a 700 px keyboard the frame ends at 1100, giving 820.
                int heightDifference = screenHeight - (r.bottom);
                int recyclerHeight = wcLinearLayoutManger==null?0:wcLinearLayoutManger.getRecyclerHeight();

                Logger.log(1, "recyclerHeight:"+recyclerHeight);
                Logger.log(1, "mBottomContainerLl.getHeight():"+mBottomContainerLl.getHeight());
                Logger.log(1, "heightDifference"+heightDifference);

                // 差值只剩导航栏高度时，软键盘已收起
                boolean isKeyboardHidden = heightDifference == bottomStatusHeight;
                // Hidden case: with a 150 px bar, a 200 px header and a 120 px nav bar on 1920,
                // the bar goes to 1920 - 150 - 120 - 200 = 1450, and the list scroll is reset.
                if (isKeyboardHidden) {
                    needToScrollView.scrollTo(0, 0);
                    mBottomContainerLl.setX(0);
                    mBottomContainerLl.setY(screenHeight - mBottomContainerLl.getHeight() - bottomStatusHeight - mHeadLl.getHeight());
                } else {
                    // When the difference is smaller than the value getRecyclerHeight reports, the
                    // list scrolls up; otherwise the content already fits and the offset is 0.
                    if (heightDifference < recyclerHeight) {
                        int height = wcLinearLayoutManger==null?0:wcLinearLayoutManger.getHeight();
                        if (recyclerHeight < height) {
                            // Example: difference 820, recycler height 1000 and layout-manager
                            // height 1400 give 820 - 400 = 420; when the recycler height is not
                            // below the manager height, the full difference is used.
                            listSlideHeight = heightDifference-(height-recyclerHeight);
                            needToScrollView.scrollTo(0, listSlideHeight);
                        } else {
                            listSlideHeight = heightDifference;
                            needToScrollView.scrollTo(0, listSlideHeight);
                        }
                    } else {
                        listSlideHeight = 0;
                    }
                    mBottomContainerLl.setX(0);
                    // Keyboard case: 1920 - 820 - 150 - 200 = 750 places the bar right above the
                    // keyboard.
                    mBottomContainerLl.setY(screenHeight - heightDifference - mBottomContainerLl.getHeight() - mHeadLl.getHeight());
                }
            }
        });
    }

    private void initViewPager() {
        EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        mEmojiVp.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String str) {
                // "del" sends a delete key-down to the EditText so it behaves like backspace; any
                // other string is appended at the end of the text, not at the cursor.
                if ("del".equals(str)) {
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mMsgEt.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                } else {
                    mMsgEt.append(str);
                }

            }
        });

        mEmojiVp.setCurrentItem(0);
        // Links the pager to the dot row so the indicator follows the current page.
        adapter.setupWithPagerPoint(mEmojiVp, mPointLl);
    }

    //下拉刷新接口
    private void downLoad() {
        // Each pull starts a new thread that runs loadRecords; the result comes back through
        // mFriendEvent.getMsgs.
        new Thread( new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        }).start();

    }

    /**
     * Hides all three bottom panels without touching the keyboard or the locked height.
     */
    protected void reset() {
        mEmojiFl.setVisibility(View.GONE);
        mMoreFunctionContainer.setVisibility(View.GONE);
        mMiniGameView.setVisibility(View.GONE);
    }

    /**
     * Pins the list to its current pixel height with weight 0, so a keyboard or panel change
     * cannot resize it until unlockContentHeightDelayed restores the weight.
     */
    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSwipeToLoadLayout.getLayoutParams();
        params.height = mSwipeToLoadLayout.getHeight();
        params.weight = 0.0F;
    }

    private void unlockContentHeightDelayed() {
        // Posting on the EditText delays the weight restore by 200 ms, giving the keyboard or
        // panel time to finish changing size.
        mMsgEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mSwipeToLoadLayout.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    /**
     * Takes the live keyboard height, which also refreshes the cache; when the keyboard is closed
     * it falls back to the cached value or 550. The panel gets that height so the input bar stays
     * where the keyboard put it.
     */
    private void showEmotionLayout() {

        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);

        mEmojiFl.getLayoutParams().height = softInputHeight; //设置内容高度
        mEmojiFl.setVisibility(View.VISIBLE);
    }

    /**
     * Same sizing as the emoji panel, applied to the more-function panel.
     */
    private void showChatMoreLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);

        mMoreFunctionContainer.getLayoutParams().height = softInputHeight; //设置内容高度
        mMoreFunctionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same sizing as the emoji panel, applied to the mini-game panel.
     */
    private void showGameLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }

        KeyBoardUtils.hideKeyBoard(this, mMsgEt);

        mMiniGameView.getLayoutParams().height = softInputHeight; //设置内容高度
        mMiniGameView.setVisibility(View.VISIBLE);
    }

    /**
     * Any non-zero measured height counts as shown, negative values included.
     */
    private boolean isSoftInputShown() {
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * Example: root 1920, visible bottom 1100 and a 120 px nav bar on API 20 or later give 820 -
     * 120 = 700. Every positive result overwrites the cached height, so each call also writes the
     * preference.
     */
    public int getSupportSoftInputHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int softInputHeight = screenHeight - (r.bottom);
        if (Build.VERSION.SDK_INT >= 20) {
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        // A negative value is only logged and is returned as is.
        if (softInputHeight < 0) {
            Logger.log(0, "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }

        if (softInputHeight > 0) {
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * While a bottom panel is open, back only closes it; the activity finishes on a press with no
     * panel open.
     */
    @Override
    public void onBackPressed() {
        if (!isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    private void showSoftInput() {
        // Focus goes to the input first, then KeyBoardUtils.hideKeyBoard runs with the input after
        // the current message-queue pass.
        mMsgEt.requestFocus();
        mMsgEt.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.hideKeyBoard(CustomActivity.this, mMsgEt);
            }
        });
    }

    /**
     * Does nothing unless a panel is showing; then it hides all three and, when asked, calls
     * showSoftInput.
     */
    private void hideEmotionLayout(boolean showSoftInput) {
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
     * Returns true when it consumed the press by closing the panels, which is what stops
     * onBackPressed.
     */
    public boolean interceptBackPress() {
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
     * Compares real display height with usable height: real 2040 and usable 1920 give a 120 px
     * bar; devices without an on-screen bar give 0. getRealMetrics needs API 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }

    }

    /**
     * Returns the last positive measured keyboard height, or 550 px before any measurement has
     * been stored.
     */
    public int getKeyBoardHeight() {
        return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 550);
    }

    /**
     * Registered in init and cancelled in onDestroy; all list updates come through these
     * callbacks.
     */
    private FriendEventImpl mFriendEvent = new FriendEventImpl() {
        @Override
        public void sendMsgResult(boolean bSuccess, String sSeqId, FriendMsgInfo msgInfo) {
            // A sent message shows only after success with a seq id and message, then the list
            // scrolls to the newest row; the cap count rises only when it is active.
            if (bSuccess && sSeqId != null && msgInfo != null) {
                chatAdapter.addData(msgInfo);
                mDataRv.scrollToPosition(chatAdapter.getItemCount() - 1);
                Logger.log(0, TAG+"->mFriendEvent->sendMsgResult(),发送成功后返回来的数据为："+msgInfo.toString());
                if (messageNum != -1) {
                    messageNum += 1;
                }
            }
        }

        @Override
        public void getMsgs(List<FriendMsgInfo> msgInfos) {
            // Only types 7011 and 7010 are shown; a null or empty batch becomes an empty list and
            // falls through to the else branch.
            List<FriendMsgInfo> list = new ArrayList<>();
            if (msgInfos == null || msgInfos.size() == 0) {
                msgInfos = new ArrayList<>();
            }
            for (FriendMsgInfo info:msgInfos) {
                if (info.getMsgType() == 7011
                        || info.getMsgType() == 7010) {
                    list.add(info);
                }
            }

            if (list.size() > 0) {
                Logger.log(0, TAG+"->mFriendEvent(),->getMsgs(),从数据库中总共获取的数据为："+list.toString());

                // The batch goes in front of the existing rows, since each pull loads older
                // history.
                chatAdapter.addRefreshData(list);
                msgDataList.addAll(0, list);
                // After a pull the list scrolls to the top, where the older rows now are; the
                // first load scrolls to the newest row at the bottom.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                    mDataRv.scrollToPosition(0);
                } else {
                    mDataRv.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                Logger.log(1, TAG+"->mFriendEvent(),->getMsgs(),msgDataList.size:"+msgDataList.size());
                // Example: getPages(3) loads page 3, and the batch steps TOTAL_PAGE to 2; pulls
                // load 2, 1 and 0, and the batch that finds 0 disables refresh, so four batches in
                // all.
                if (TOTAL_PAGE <= 0) {
                    mSwipeToLoadLayout.setLoadMoreEnabled(false);
                    mSwipeToLoadLayout.setRefreshEnabled(false);
                } else {
                    TOTAL_PAGE--;
                }

                // If the newest loaded history message came from the friend, the friend has
                // replied, so an active cap resets to 0; msgDataList is non-empty here because the
                // batch was just added.
                if (msgDataList.get(msgDataList.size() - 1).getSendId() == friendId && messageNum >= 0) {
                    messageNum = 0;
                }
            } else {
                Logger.log(0, TAG+"->mFriendEvent(),->getMsgs(),从数据库中总共获取的数据为,msgInfos："+null);
                // An empty batch still stops the spinner and counts down a page, so pulling cannot
                // get stuck on empty pages.
                mSwipeToLoadLayout.setRefreshing(false);
                if (TOTAL_PAGE <= 0) {
                    mSwipeToLoadLayout.setLoadMoreEnabled(false);
                    mSwipeToLoadLayout.setRefreshEnabled(false);
                } else {
                    TOTAL_PAGE--;
                }
            }
        }

        @Override
        public void receiveMsg(final FriendMsgInfo msgInfo) {
            Logger.log(0, TAG+"->mFriendEvent()->receiveMsg(),正在聊天的好友id"+friendId+",发送者id"+msgInfo.getSendId());

            // Messages from other senders, or of other types, are ignored here even while this
            // screen is open.
            if (msgInfo.getSendId() == friendId) {
                if (msgInfo.getMsgType() == 7011
                        || msgInfo.getMsgType() == 7010) {
                    chatAdapter.addData(msgInfo);
                    mDataRv.scrollToPosition(chatAdapter.getItemCount() - 1);
                    Logger.log(0, TAG+"->mFriendEvent()->getPages(),收到的消息数据为："+msgInfo.toString());

                    // The message is marked read before FriendManager.getMsgListInfo receives it;
                    // an active cap resets to 0 both in memory and in the saved preference.
                    msgInfo.setIsRead(1);
                    mFriendManager.getMsgListInfo(msgInfo);
                    if (messageNum != -1) {
                        AppPreference.setIntValue("key_private_message_num"+friendId, 0);
                        messageNum = 0;
                    }
                }
            }
        }

        @Override
        public void getPages(int pages) {
            // The page count is stored before loadRecords runs, because loadRecords reads
            // TOTAL_PAGE as the page to fetch.
            TOTAL_PAGE = pages;
            Logger.log(0, TAG+"->mFriendEvent()->getPages(),从数据库中总共获取的页数为："+TOTAL_PAGE);

            loadRecords();
        }

    };

    private UserInfoManager.OnUserDataChangeListener onUserDataChangeListener = new UserInfoManager.OnUserDataChangeListener() {
        @Override
        public void onUserDataChange(UserDataInfo userDataInfo) {
            // The new avatar is copied onto the cached card so later sends carry it; changes
            // before the card loads are dropped.
            if (mUserBase != null) {
                mUserBase.setAvatar(userDataInfo.getAvatar());
            }
        }
    }
    ;

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter on key-down sends and returns true so no newline is inserted; key-up and other
            // keys pass through to the EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                return true;
            }
            return false;
        }
    }
    ;

    /**
     * Gallery image path, replaced by the JPEG copy's path when the image is re-encoded.
     */
    private String photoPath;
    /**
     * 获取SD卡存储图片的路径
     */
    private String getSavePicPath() {
        // A failure to create the temp directory is only printed; the path is returned anyway.
        String sDir = SdManager.getInstance().getTempPath();
        try {
            FileSaveUtil.createSDDirectory(sDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The millisecond time and ".jpg" join first and then follow the directory, giving the
        // directory path followed by, for example, "1000.jpg".
        return sDir + String.valueOf(System.currentTimeMillis() + ".jpg");
    }

    /**
     * On a background thread, compresses the image, corrects its rotation against the save path,
     * saves it, and uploads it only when the save reports success and the file exists.
     */
    private void showDialog(final String imgPath) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String savePath = getSavePicPath();
                    Bitmap bitmap = PictureUtil.compressSizeImage(imgPath);
                    bitmap = PictureUtil.reviewPicRotate(bitmap, savePath);
                    boolean isDownload = FileSaveUtil.saveBitmap(bitmap, savePath);

                    File file = new File(savePath);
                    if (file.exists() && isDownload) {
                        sendImage(savePath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Asks for the first 10 games; a failed reply leaves gameInfos null, so the next panel open
     * asks again.
     */
    private void reqMiniGames() {
        MiniGameRequester requester = new MiniGameRequester(new OnResultListener<List<MiniGameInfo>>(){

            @Override
            public void onResult(BaseResult result, List<MiniGameInfo> data) {
                if (result != null && result.getResult() == 0) {
                    gameInfos = data;
                }
            }

        });
        requester.limitBegin = 0;
        requester.limitNum = 10;
        requester.doPost();
    }

    /**
     * Only the first permission in the array is checked. From M a missing grant starts the runtime
     * request; otherwise, and always below M, the picker for the given way opens at once.
     */
    private void checkPermission(int way, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission(permissions);
            } else {
                switch (way) {
                    case REQUEST_CODE_PHOTO :
                        skipPhoto();
                        break;
                    case REQUEST_CODE_CAMERA :
                        skipCamera();
                        break;
                    default:
                        break;
                }
            }
        } else {
            switch (way) {
                case REQUEST_CODE_PHOTO :
                    skipPhoto();
                    break;
                case REQUEST_CODE_CAMERA :
                    skipCamera();
                    break;
                default:
                    break;
            }
        }
    }

    private void startRequestPermission(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 321 is the one onRequestPermissionsResult handles.
            requestPermissions(permissions, 321);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read. A denial with no rationale left, which Android
        // reports after a "don't ask again" choice, opens the settings dialog; any other denial
        // does nothing, and a grant opens the picker recorded in mWay.
        switch (requestCode) {
            case 321 : {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            showDialogTipUserGoToAppSettting();
                        }
                    } else {
                        ToastUtils.show(getActivity(), R.string.permission_granted);
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO :
                                skipPhoto();
                                break;
                            case REQUEST_CODE_CAMERA :
                                skipCamera();
                                break;
                            default:
                                break;
                        }
                    }
                }
            } break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside; the positive button opens the
     * app's settings page and the negative one only closes it.
     */
    private void showDialogTipUserGoToAppSettting() {
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_store_no_use)).setMessage(getString(R.string.permission_store_no_reminder))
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

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // The settings screen is opened for a result so its return arrives as ALLOW_PERMISSION,
        // where onActivityResult re-checks the permission.
        startActivityForResult(intent, ALLOW_PERMISSION);
    }

    /**
     * Names the output file by the current millisecond in the temp directory and stores the path
     * in mPhotoFileName, deleting any file already at that path.
     */
    private void skipCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        File file = new File(mPhotoFileName);

        if (file.exists()) {
            file.delete();
        }
        // Up to M a file URI is passed; later versions get a content URI from the app's
        // FileProvider, since Android rejects file URIs passed to other apps in intents from N on.
        Uri uri;
        //7.0及以上通过FileProvider获取uri
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {

            uri = FileProvider.getUriForFile(getActivity()
                    ,ProviderUtil.getFileProviderName(getActivity())
                    , file);
        }

        // The camera writes the photo to this URI; the result intent is not read for the image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void skipPhoto() {
        // Accepts any image type; onActivityResult resolves the returned URI to a file path with
        // FileSaveUtil.getPath.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // Results other than RESULT_OK are processed only for ALLOW_PERMISSION, since returning
        // from settings reports no OK result; everything else goes to the superclass.
        if (resultCode == RESULT_OK || requestCode == ALLOW_PERMISSION) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO : { // 相册选择照片
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // The extension is what follows the last dot; a path with no dot gives
                        // lastIndexOf -1, so the whole path is the type, it matches nothing, and
                        // the file is sent as is.
                        String type = photoPath.substring(photoPath.lastIndexOf(".") + 1);
                        // A GIF is refused with a toast, but only when getActivity is not null;
                        // otherwise it falls through.
                        if (type.matches("[gG][iI][fF]")
                                && getActivity() != null) {
                            ToastUtils.show(getActivity(), R.string.user_update_avatar_format_error);
                            return;
                        }
                        // PNG and JPEG images are re-encoded to a new JPEG in the temp directory
                        // and that copy is sent; other extensions are uploaded unchanged.
                        if (type.matches("[pP][nN][gG]")
                                || type.matches("[jJ][pP][eE][gG]")
                                || type.matches("[jJ][pP][gG]")) {
                            // The JPEG copy goes to the temp directory, so the original gallery
                            // file is left untouched.
                            String path = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            BitmapUtil.savePNG2JPEG(photoPath, path);
                            photoPath = path;
                        }
                        sendImage(photoPath);
                    }
                } break;
                case REQUEST_CODE_CAMERA : { // 相机拍照照片
                    if (!TextUtils.isEmpty( mPhotoFileName)) {
                        Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                        // skipCamera always names the file with .jpg, so the type here is "jpg".
                        String type = mPhotoFileName.substring( mPhotoFileName.lastIndexOf(".") + 1);
                        if (type.matches("[pP][nN][gG]")
                                || type.matches("[jJ][pP][eE][gG]")
                                || type.matches("[jJ][pP][gG]")) {
                            // With type "jpg", the replace returns the same path, so savePNG2JPEG
                            // writes to the path it reads from.
                            String path = mPhotoFileName.replace(type, "jpg");
                            BitmapUtil.savePNG2JPEG( mPhotoFileName, path);
                            mPhotoFileName = path;
                        }
                        sendImage( mPhotoFileName);
                    }
                } break;
                // Re-checks the permission for mWay, storage for photo and camera for camera;
                // still denied shows the settings dialog again, and granted closes any open dialog
                // and opens the picker. Below M nothing happens.
                case ALLOW_PERMISSION : {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionState = PackageManager.PERMISSION_GRANTED;
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO :
                                permissionState = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
                                break;
                            case REQUEST_CODE_CAMERA :
                                permissionState = ContextCompat.checkSelfPermission(getActivity(), permissions[1]);
                                break;
                            default:
                                break;
                        }
                        if (permissionState != PackageManager.PERMISSION_GRANTED) {
                            showDialogTipUserGoToAppSettting();
                        } else {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            ToastUtils.show(getActivity(), R.string.permission_granted);
                            switch (mWay) {
                            case REQUEST_CODE_PHOTO :
                                skipPhoto();
                                break;
                            case REQUEST_CODE_CAMERA :
                                skipCamera();
                                break;
                            default:
                                break;
                            }
                        }
                    }
                } break;
                default:
                    break;
            }
        } else {
            // All non-OK results except ALLOW_PERMISSION, including a cancelled camera or gallery,
            // go to the superclass without a send.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
