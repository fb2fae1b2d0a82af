/*
 * Runs the one-to-one chat screen. The input bar switches between text, voice recording and three
 * bottom panels (emoji, more functions, mini games), and each panel is sized to the last known
 * soft keyboard height. While the keyboard and a panel trade places, the message list keeps a
 * fixed pixel height. onCreate must run findView before judgeIsFriend and init, because both touch
 * the views. Server requests fill in the stranger card, the CP value, the real-speak text and the
 * mini-game list. Camera and gallery picks go through runtime permission checks, with mWay and
 * mPhotoFileName carrying state between the request and its result. Subclasses do the actual
 * sending and loading through the abstract hooks.
 */
package com.dravibex.wolfclient.ui.friends.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.MiniGameInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.CpValInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RealSpeakInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.CpValRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RealSpeakRequester;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.hall.MiniGameRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.util.EmotionUtils;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.PictureUtil;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.util.emoji.EmotionKeyboard;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.CpDescDialog;
import com.dravibex.wolfclient.view.friends.AudioRecordButton;
import com.dravibex.wolfclient.view.friends.ChatMiniGameView;
import com.dravibex.wolfclient.view.friends.ChatMoreFunctionView;
import com.dravibex.wolfclient.view.friends.HeadIconSelectorView;
import com.dravibex.wolfclient.view.friends.PullToRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract chat screen that calls its subclass's hooks from several threads. loadRecords runs on a
 * new background thread, and sendImage is called from a worker thread in showDialog but from the
 * main thread in onActivityResult, so implementations must handle both cases.
 */
public abstract class ChatBaseActivity extends BaseActivity {
    public static final String TAG = ChatBaseActivity.class.getSimpleName();
    /**
     * Each key is the simple class name followed by a suffix, e.g. "ChatBaseActivitykey_from_way".
     */
    public static final String KEY_FROM_WAY = TAG + "key_from_way";
    public static final String KEY_FRIEND_USER_ID = TAG + "key_friend_user_id";
    public static final String KEY_FRIEND_USER_NICKNAME = TAG + "key_friend_user_nickname";
    private static final int IMAGE_SIZE = 100 * 1024;
    /**
     * Names the preferences file and the key where the last positive soft keyboard height is
     * stored. getSupportSoftInputHeight writes it and getKeyBoardHeight reads it.
     */
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";
    public FriendManager mFriendManager;
    /**
     * Not assigned in this class. getMsg stamps it as the sender and into both ids, so it stays 0
     * unless a subclass sets it before sending.
     */
    public int currentUserId;
    public int friendId;
    public String friendNickname;
    public EmotionKeyboard mEmotionKeyboard;
    private String camPicPath;
    private File mCurrentPhotoFile;

    /**
     * All view fields below are filled by findView, which onCreate calls before anything else uses
     * them.
     */
    LinearLayout mContainerLl;
    ImageView mGoBackBtn;
    TextView mTitleTv;
    TextView mSubTitleTv;
    LinearLayout mBottomContainerLl;
    PullToRefreshLayout mContentLv;
    ImageButton mSendVoiceBtn;
    EditText mMsgEt;
    AudioRecordButton mAudioRecordBtn;
    ImageButton mFaceBtn;
    ImageButton mAddBtn;
    TextView mSendMsgTv;
    FrameLayout mEmojiFl;
    ViewPager mEmojiVp;
    LinearLayout mPointLl;
    TextView mSendEmojiIconTv;
    ChatMoreFunctionView mMoreFunctionContainer;
    ChatMiniGameView mMiniGameView;

    Button mRealSpeakBtn;

    Button mMiniGameBtn;
    Button mSendGiftBtn;

    View mDividerView;
    LinearLayout mFriendInfoLl;
    ImageView mFriendAvatarIv;
    TextView mFriendNameTv;
    TextView mFrindInfoTv;
    TextView mFrindAddTv;

    TextView mCpValTv;
    LinearLayout mHeadLl;

    private AlertDialog permissionDialog;

    /**
     * Request codes for startActivityForResult. The runtime permission request itself uses 321,
     * and mWay records which of these actions is waiting on it.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    private final int ALLOW_PERMISSION = 203;
    /**
     * downLoad starts no record loading while this is true; nothing in this class changes it.
     */
    public boolean isDown = false;
    /**
     * Navigation bar height, measured once at the end of init.
     */
    public int bottomStatusHeight = 0;
    public int mFromWay = 0;

    public ArrayList<String> imageList = new ArrayList<String>();
    public HashMap<Integer, Integer> imagePosition = new HashMap<Integer, Integer>();
    private String photoPath;
    /**
     * Must be non-null for a mini-game tap to open the browser; it is not assigned in this class.
     */
    public UserDetailInfo.UserBase mUserBase;
    /**
     * Chosen by the mini-game panel listener, then read by mHandler when the game-code message
     * arrives.
     */
    private MiniGameInfo selectGameInfo;
    /**
     * Stays null until reqMiniGames succeeds. While it is null, a tap on a game returns without
     * doing anything.
     */
    public List<MiniGameInfo> gameInfos;
    /**
     * Index 0 is read for the gallery path and index 1 for the camera path when the user comes
     * back from app settings.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private SharedPreferences sp;
    /**
     * Remembers whether the camera or the gallery triggered the permission request, so the grant
     * callbacks can launch the matching action afterwards.
     */
    private int mWay;
    /**
     * Reacts only to the game-code message registered in onCreate. The URL is built by appending
     * straight onto the game URL, so that URL must already end in "?" or "&". For example, base
     * "G?", friendId 42 and code "AB" give "G?uid=42&inviteRoom=AB". An empty code sends nothing.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_GAME_CODE:
                    String code = msg.getData().getString("code");
                    if (!TextUtils.isEmpty(code)) {
                        StringBuffer gameUrl = new StringBuffer();
                        gameUrl.append(selectGameInfo.getGameUrl());
                        gameUrl.append("uid=" + friendId);
                        gameUrl.append("&inviteRoom=" + code);
                        sendGameMessage(selectGameInfo.getGameId(), gameUrl.toString());
                    }
                    break;
            }
        }
    });

    /**
     * Missing extras leave friendId at 0 and friendNickname null. Registering the game-code
     * message lets mHandler receive it, and views are looked up before judgeIsFriend and init
     * because their callbacks and listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_base);
        ViewInjecter.inject(this);
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        Intent intent = getIntent();
        if (intent != null) {
            friendId = intent.getIntExtra("friend_id", 0);
            friendNickname = intent.getStringExtra("friend_nickname");
        }
        mFromWay = 1;
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_GAME_CODE);
        findView();
        judgeIsFriend();
        init();
        initViewPager();
    }

    /**
     * Runs only when the accepted friend is the one in this chat. It hides the stranger card, the
     * divider and the subtitle, then fetches the CP value that friends are shown.
     */
    @Override
    public void agreeAddFriend(int friendId) {
        if (friendId == this.friendId) {
            mFriendInfoLl.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
            mSubTitleTv.setVisibility(View.GONE);
            getCpVal();
        }
    }

    /**
     * Each cast must match the view type in activity_chat_base, or startup fails with a
     * ClassCastException.
     */
    protected void findView() {
        mContainerLl = (LinearLayout) findViewById(R.id.chat_container_ll);
        mGoBackBtn = (ImageView) findViewById(R.id.activity_chat_base_back_iv);
        mTitleTv = (TextView) findViewById(R.id.activity_chat_base_title_iv);
        mSubTitleTv = (TextView) findViewById(R.id.activity_chat_base_sub_title_tv);
        mBottomContainerLl = (LinearLayout) findViewById(R.id.bottom_container_ll);
        mContentLv = (PullToRefreshLayout) findViewById(R.id.chat_content_lv);
        mSendVoiceBtn = (ImageButton) findViewById(R.id.chat_send_voice_btn);
        mMsgEt = (EditText) findViewById(R.id.chat_msg_et);
        mAudioRecordBtn = (AudioRecordButton) findViewById(R.id.chat_audio_record_btn);
        mFaceBtn = (ImageButton) findViewById(R.id.chat_face_btn);
        mAddBtn = (ImageButton) findViewById(R.id.chat_add_btn);
        mSendMsgTv = (TextView) findViewById(R.id.chat_send_msg_tv);
        mEmojiFl = (FrameLayout) findViewById(R.id.chat_emo_ji_fl);
        mEmojiVp = (ViewPager) findViewById(R.id.chat_emo_ji_vp);
        mPointLl = (LinearLayout) findViewById(R.id.chat_point_ll);
        mSendEmojiIconTv = (TextView) findViewById(R.id.chat_send_emoji_icon_tv);
        mMoreFunctionContainer = (ChatMoreFunctionView) findViewById(R.id.chat_more_container);
        mMiniGameView = (ChatMiniGameView) findViewById(R.id.activity_chat_base_mini_game_view);
        mRealSpeakBtn = (Button) findViewById(R.id.activity_chat_base_real_speak_btn);
        mMiniGameBtn = (Button) findViewById(R.id.activity_chat_base_mini_game_btn);
        mSendGiftBtn = (Button) findViewById(R.id.activity_chat_base_send_gift_btn);
        mDividerView = findViewById(R.id.activity_chat_base_divider_view);
        mFriendInfoLl = (LinearLayout) findViewById(R.id.activity_chat_base_friend_info_ll);
        mFriendAvatarIv = (ImageView) findViewById(R.id.activity_chat_base_friend_avatar_iv);
        mFriendNameTv = (TextView) findViewById(R.id.activity_chat_base_friend_name_tv);
        mFrindInfoTv = (TextView) findViewById(R.id.activity_chat_base_friend_info_tv);
        mFrindAddTv = (TextView) findViewById(R.id.activity_chat_base_add_friend_tv);
        mCpValTv = (TextView) findViewById(R.id.activity_chat_base_cp_val_iv);
        mHeadLl = (LinearLayout) findViewById(R.id.activity_chat_base_head_ll);
    }

    /**
     * Wires every listener and loads the preferences that the keyboard-height methods depend on,
     * so sp is null until this has run.
     */
    protected void init() {
        sp = getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        mTitleTv.setText(friendNickname);
        // Friend id 1001 gets this fixed title instead of the nickname; judgeIsFriend also skips
        // its server check.
        if (friendId == 1001) {
            mTitleTv.setText("小狼");
        }

        // Hardware or IME Enter sends the message; see onKeyListener.
        mMsgEt.setOnKeyListener(onKeyListener);

        // Pulling the list down loads older records through downLoad.
        PullToRefreshLayout.PullToRefreshNotifier pullNotifier = new PullToRefreshLayout.PullToRefreshNotifier() {
            @Override
            public void onPull() {
                downLoad();
            }
        };

        mGoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mContentLv.setPullToRefreshNotifier(pullNotifier);

        mRealSpeakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqRealSpeak();
            }
        });


        // 语音消息按钮
        mSendVoiceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The record button's visibility serves as the mode flag. When it is hidden, voice
                // mode is turned on and every panel is closed; otherwise text mode returns and the
                // keyboard is shown.
                if (mAudioRecordBtn.getVisibility() == View.GONE) {
                    mFaceBtn.setBackgroundResource(R.drawable.ic_chat_face_normal);
                    mMsgEt.setVisibility(View.GONE);
                    mEmojiFl.setVisibility(View.GONE);
                    mMoreFunctionContainer.setVisibility(View.GONE);
                    mAudioRecordBtn.setVisibility(View.VISIBLE);
                    // 隐藏键盘
                    KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mMsgEt);
                    mSendVoiceBtn.setBackgroundResource(R.drawable.ic_chat_keyboard_normal);
                } else {
                    mMsgEt.setVisibility(View.VISIBLE);
                    mAudioRecordBtn.setVisibility(View.GONE);
                    mSendVoiceBtn.setBackgroundResource(R.drawable.ic_chat_send_voice);
                    // 显示键盘
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mMsgEt);
                }
            }
        });

        // 游戏
        mMiniGameBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This only opens the panel; tapping again while it is visible does nothing. The
                // game list is fetched lazily and asynchronously, so the first opening can appear
                // before the list arrives.
                if (mMiniGameView.getVisibility() == View.GONE) {
                    mMoreFunctionContainer.setVisibility(View.GONE);
                    if (gameInfos == null) {
                        reqMiniGames();
                    }
                    // The list is frozen at its current pixel height with weight 0, so hiding the
                    // keyboard and showing a panel of the same height does not resize it. Weight 1
                    // comes back 200 ms later. Without the keyboard there is nothing to freeze.
                    if (isSoftInputShown()) {
                        lockContentHeight();// 锁定内容高度，防止跳闪
                        showGameLayout();
                        unlockContentHeightDelayed();// 软件盘隐藏后，释放内容高度
                    } else {
                        showGameLayout();
                    }
                }
            }
        });

        // 更多功能
        mAddBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The emoji panel is always closed, and the more-functions panel opens only when
                // it is hidden; a second tap does not close it.
                mEmojiFl.setVisibility(View.GONE);
                if (mMoreFunctionContainer.getVisibility() == View.GONE) {
                    mMsgEt.setVisibility(View.VISIBLE);
                    mAddBtn.setFocusable(true);
                    mAudioRecordBtn.setVisibility(View.GONE);
                    mFaceBtn.setBackgroundResource(R.drawable.ic_chat_face_normal);
                    mSendVoiceBtn.setBackgroundResource(R.drawable.ic_chat_send_voice);
                    mMiniGameView.setVisibility(View.GONE);
                    if (isSoftInputShown()) {
                        lockContentHeight();// 锁定内容高度，防止跳闪
                        showChatMoreLayout();
                        unlockContentHeightDelayed();// 软件盘隐藏后，释放内容高度
                    } else {
                        showChatMoreLayout();
                    }
                }

            }
        });
        // 发送消息
        mSendMsgTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // The send button inside the emoji panel sends exactly like the main send button.
        mSendEmojiIconTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        mFaceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMoreFunctionContainer.setVisibility(View.GONE);
                // Toggles the emoji panel. Opening it closes voice mode and hides the keyboard.
                // Closing it shows the keyboard with the list height locked over the switch.
                if (mEmojiFl.getVisibility() == View.GONE) {
                    mMsgEt.setVisibility(View.VISIBLE);
                    mAudioRecordBtn.setVisibility(View.GONE);
                    mSendVoiceBtn.setBackgroundResource(R.drawable.ic_chat_send_voice);
                    if (isSoftInputShown()) {
                        lockContentHeight();// 锁定内容高度，防止跳闪
                        showEmotionLayout();
                        unlockContentHeightDelayed();// 软件盘隐藏后，释放内容高度
                    } else {
                        showEmotionLayout();
                    }
                    mFaceBtn.setBackgroundResource(R.drawable.ic_chat_keyboard_normal);
                } else {
                    mEmojiFl.setVisibility(View.GONE);
                    mFaceBtn.setBackgroundResource(R.drawable.ic_chat_face_normal);
                    lockContentHeight();
                    // 显示软件盘
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mMsgEt);
                    unlockContentHeightDelayed();// 软件盘显示后，释放内容高度
                }
            }
        });


        mMsgEt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only a touch-down while some panel is visible triggers the swap. Returning false
                // lets the EditText still take focus and place the cursor. The unlock is posted
                // after 200 ms and then waits another 200 ms itself, so the lock lasts about 400
                // ms.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mEmojiFl.isShown() || mMoreFunctionContainer.isShown() || mMiniGameView.isShown()) {
                        lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪
                        hideEmotionLayout(true);// 隐藏表情布局，显示软件盘
                        mFaceBtn.setBackgroundResource(R.drawable.ic_chat_face_normal);
                        mSendVoiceBtn.setBackgroundResource(R.drawable.ic_chat_send_voice);
                        // 软件盘显示后，释放内容高度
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

        mMsgEt.addTextChangedListener(new TextWatcher() {
                                          @Override
                                          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                          }

                                          @Override
                                          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                          }

                                          @Override
                                          public void afterTextChanged(Editable editable) {
                                              // Trimming means text made only of whitespace gets
                                              // the grey idle style. This changes only how the
                                              // button looks; sendMessage is still called on tap.
                                              if (TextUtils.isEmpty(editable.toString().trim())) {
                                                  mSendMsgTv.setBackgroundResource(R.drawable.bg_chat_input_content);
                                                  mSendMsgTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_b7b7b7));
                                              } else {
                                                  mSendMsgTv.setBackgroundResource(R.drawable.bg_chat_input_content_able);
                                                  mSendMsgTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                              }
                                          }
                                      }

        );

        mMoreFunctionContainer.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int from) {
                // 1 means camera and 2 means gallery; any other value is ignored. mWay is set
                // first so the permission callbacks know what to launch.
                switch (from) {
                    case 1:
                        mWay = REQUEST_CODE_CAMERA;
                        checkPermission(REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
                        break;
                    case 2:
                        mWay = REQUEST_CODE_PHOTO;
                        checkPermission(REQUEST_CODE_PHOTO, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                }
            }
        });
        mMiniGameView.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int from) {
                // The selection is cleared on every tap, then the list is searched by game id.
                // With no match, selectGameInfo stays null and nothing opens.
                selectGameInfo = null;
                if (gameInfos == null)
                    return;
                for (MiniGameInfo gameInfo : gameInfos) {
                    if (gameInfo.getGameId() == from) {
                        selectGameInfo = gameInfo;
                        break;
                    }
                }
                if (selectGameInfo != null && mUserBase != null) {
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    // This URL carries the own user id as uid and the friend as createRoom. The
                    // invite URL in mHandler instead uses friendId as uid plus the room code.
                    intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, selectGameInfo.getGameUrl() + "uid=" + mUserBase.getUserId() + "&createRoom=" + friendId);
                    intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_HIDE_TITLE, true);
                    startActivity(intent);

                }

            }
        });
        mFrindAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card is hidden before the server replies. Code 0 sends a message built by
                // FriendManager and shows success, 103008 shows the repeat-invite text, and any
                // other code gives no feedback.
                mFriendInfoLl.setVisibility(View.GONE);
                FriendOperateRequester requesterAdd = new FriendOperateRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult result, Void info) {
                        if (result != null) {
                            if (result.getResult() == 0) {
                                mFriendManager.sendMsg(friendId, mFriendManager.getMsg(friendId, ""));
                                showToast(R.string.friend_add_success);
                            } else if (result.getResult() == 103008) {
                                // 重复邀请
                                showToast(R.string.friend_add_fail_repeat);
                            }
                        }
                    }
                });

                // The friend's id goes into fromUserId.
                requesterAdd.fromUserId = friendId;
                requesterAdd.type = AppConstant.FriendType.FRIEND_OPERATE_TYPE_ADD;
                requesterAdd.doPost();
            }
        });

        mCpValTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CpDescDialog.getInstance().show(getSupportFragmentManager(), "");
            }
        });
        // Measured once here and not refreshed afterwards.
        bottomStatusHeight = getSoftButtonsBarHeight();
    }

    /**
     * Picks which header to show. A non-friend gets the stranger card, a friend gets the CP value,
     * and friend 1001 gets neither.
     */
    private void judgeIsFriend() {
        if (friendId != 1001) {
            UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
                @Override
                public void onResult(BaseResult baseResult, UserDetailInfo detailInfo) {
                    // baseResult and detailInfo are null-checked here, like the other callbacks in
                    // this class.
                    if (baseResult != null && baseResult.getResult() == 0 && detailInfo != null) {
                        if (detailInfo.getUserBase().getIsFriend() != 1) {
                            getFriendData();
                        } else {
                            getCpVal();
                        }
                    }
                }
            });
            requester.formUserId = friendId;
            requester.doPost();
        }
    }

    /**
     * Reads the friend's card from the local database. Nothing changes when it returns null. The
     * info line looks like "gender\tconstellation\t|\tcity", and a gender of 1 means male while
     * any other value shows female.
     */
    private void getFriendData() {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(friendId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo emotionUserDetailInfo) {
                if (emotionUserDetailInfo != null) {
                    PhotoGlideManager.glideLoader(getActivity(), emotionUserDetailInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mFriendAvatarIv, 0);
                    mFriendNameTv.setText(emotionUserDetailInfo.getNickname());
                    StringBuffer infoSb = new StringBuffer();
                    infoSb.append(getString(emotionUserDetailInfo.getGender() == 1 ? R.string.gender_male : R.string.gender_female) + "\t");
                    infoSb.append(EmotionUtils.getConstellationDesc(getActivity(), emotionUserDetailInfo.getConstellation()));
                    infoSb.append("\t|\t");
                    infoSb.append(emotionUserDetailInfo.getCity());
                    mFrindInfoTv.setText(infoSb.toString());
                    mSubTitleTv.setVisibility(View.VISIBLE);
                    mDividerView.setVisibility(View.VISIBLE);
                    mFriendInfoLl.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Only a successful reply shows the value. On failure the view keeps whatever visibility it
     * had.
     */
    private void getCpVal() {
        CpValRequester requester = new CpValRequester(new OnResultListener<CpValInfo>() {
            @Override
            public void onResult(BaseResult baseResult, CpValInfo cpValInfo) {
                if (baseResult != null && baseResult.getResult() == 0 && cpValInfo != null) {
                    mCpValTv.setVisibility(View.VISIBLE);
                    mCpValTv.setText("" + cpValInfo.getCpVal());
                }
            }
        });
        requester.toUserId = friendId;
        requester.doPost();
    }

    /**
     * The server supplies the text, and sendRealMessage sends it; a failed request sends nothing.
     */
    private void reqRealSpeak() {
        RealSpeakRequester requester = new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult baseResult, RealSpeakInfo realSpeakInfo) {
                if (baseResult != null && baseResult.getResult() == 0 && realSpeakInfo != null) {
                    sendRealMessage(realSpeakInfo.getTalkText());
                }
            }
        });
        requester.doPost();
    }

    /**
     * @param msgType
     * @param content
     * @return FriendMsgInfo
     * @Title: getMsg
     * @Description: 消息发送包装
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
        long time = System.currentTimeMillis();
        msgInfo.setSendDt("" + time);
        msgInfo.setSeqId(time + "" + currentUserId);
        msgInfo.setMsgId(time + "" + currentUserId);
        msgInfo.setMsgState(0);
        msgInfo.setIsRead(1);
        msgInfo.setMeUserId(currentUserId);
        return msgInfo;
    }

    /**
     * Builds the emoji pager. The "del" entry sends a synthetic backspace through onKeyDown, so it
     * deletes the way the keyboard's delete key does. Any other entry is appended at the end of
     * the text, not at the cursor.
     */
    private void initViewPager() {
        EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        mEmojiVp.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String str) {
                if ("del".equals(str)) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL);
                    mMsgEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    mMsgEt.append(str);
                }
            }

        });

        // Page 0 is selected before the indicator dots are set up, so they start on the first
        // page.
        mEmojiVp.setCurrentItem(0);
        adapter.setupWithPagerPoint(mEmojiVp, mPointLl);
    }

    /**
     * @return void
     * @Title: downLoad
     * @Description: 下载信息
     */
    private void downLoad() {
        // Each pull starts a new thread, so loadRecords runs off the UI thread and must post any
        // view changes back to it.
        if (!isDown) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadRecords();
                }
            }).start();
        }
    }

    /**
     * @return void
     * @Title: reset
     * @Description: 恢复原始状态
     */
    protected void reset() {
        mEmojiFl.setVisibility(View.GONE);
        mMoreFunctionContainer.setVisibility(View.GONE);
        mMiniGameView.setVisibility(View.GONE);
        mFaceBtn.setBackgroundResource(R.drawable.ic_chat_face_normal);
        mSendVoiceBtn.setBackgroundResource(R.drawable.ic_chat_send_voice);
    }

    /**
     * @return
     * @Title: returnTime
     * @Description: 时间信息获取
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;

    }

    /**
     * Sends the typed text. It is called from the send buttons and from Enter.
     */
    protected abstract void sendMessage();

    /**
     * Receives the server-provided text from reqRealSpeak.
     */
    protected abstract void sendRealMessage(String message);

    /**
     * Gets a local image path. Calls come from the main thread in onActivityResult and from a
     * worker thread in showDialog.
     */
    protected abstract void sendImage(String filePath);

    protected abstract void sendVoice(float seconds, String filePath);

    /**
     * Runs on a background thread started by downLoad.
     */
    protected abstract void loadRecords();

    /**
     * Called from mHandler with the invite URL it built.
     */
    protected abstract void sendGameMessage(int gameId, String gameUrl);

    /**
     * @return void
     * @Title: lockContentHeight
     * @Description: 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLv
                .getLayoutParams();
        params.height = mContentLv.getHeight();
        params.weight = 0.0F;
    }

    /**
     * @return void
     * @Title: unlockContentHeightDelayed
     * @Description: 定时解除高度锁定
     */
    private void unlockContentHeightDelayed() {
        mMsgEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentLv
                        .getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    /**
     * @return void
     * @Title: showEmotionLayout
     * @Description: 显示表情布局
     */
    private void showEmotionLayout() {

        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        // The height is read before the keyboard is hidden, since a reading taken afterwards would
        // be 0.
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
        mEmojiFl.getLayoutParams().height = softInputHeight;
        mEmojiFl.setVisibility(View.VISIBLE);
    }

    /**
     * Same sizing as showEmotionLayout, applied to the more-functions panel.
     */
    private void showChatMoreLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
        mMoreFunctionContainer.getLayoutParams().height = softInputHeight;
        mMoreFunctionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 打开小游戏界面
     */
    private void showGameLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
        mMiniGameView.getLayoutParams().height = softInputHeight;
        mMiniGameView.setVisibility(View.VISIBLE);
    }

    /**
     * 是否显示软键盘
     *
     * @return
     */
    private boolean isSoftInputShown() {
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * 获取软键盘高度
     *
     * @return 软键盘高度
     */
    public int getSupportSoftInputHeight() {
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        // 计算软键盘的高度
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20 (Android L), the softInputHeight will contain the height of softButtonsBar (if
            // has)
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        if (softInputHeight < 0) {
            Logger.log(0, "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        if (softInputHeight > 0) {
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;

    }

    /**
     * When a panel is open, the first back press only closes it.
     */
    @Override
    public void onBackPressed() {
        if (!isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * @return void
     * @Title: showSoftInput
     * @Description: 显示软键盘
     */
    private void showSoftInput() {
        mMsgEt.requestFocus();
        mMsgEt.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.showKeyBoard(ChatBaseActivity.this,
                        mMsgEt);
            }
        });
    }

    /**
     * @param showSoftInput
     * @return void
     * @Title: hideEmotionLayout
     * @Description: 隐藏表情布局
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
     * @return
     * @Title: interceptBackPress
     * @Description: 拦截器
     */
    public boolean interceptBackPress() {
        boolean isInterceptBackPress = false;
        if (mEmojiFl.isShown() || mMoreFunctionContainer.isShown() || mMiniGameView.isShown()) {
            mFaceBtn.setBackgroundResource(R.drawable.ic_chat_face_normal);
            hideEmotionLayout(false);
            isInterceptBackPress = true;
        }
        return isInterceptBackPress;
    }

    public boolean isInterceptBackPress() {
        return interceptBackPress();
    }

    /**
     * 底部虚拟按键栏的高度
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // 这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * 获取软件盘高度
     */
    public int getKeyBoardHeight() {
        return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 550);
    }

    /**
     * 获取图片保存路径
     */
    private String getSavePicPath() {
        String saveDir = SdManager.getInstance().getTempPath();
        try {
            FileSaveUtil.createSDDirectory(saveDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileName = String
                .valueOf((System.currentTimeMillis()) + ".jpg");
        return saveDir + fileName;
    }

    /**
     * No dialog is shown. A worker thread compresses the image, corrects its rotation and saves it
     * as a new temp JPEG, and sendImage runs only if the save succeeded and the file exists. Any
     * exception is printed and nothing is sent.
     */
    private void showDialog(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String galPicPath = getSavePicPath();
                    Bitmap bitmap = PictureUtil.compressSizeImage(path);
                    boolean isSave = FileSaveUtil.saveBitmap(PictureUtil.reviewPicRotate(bitmap, galPicPath), galPicPath);
                    File file = new File(galPicPath);
                    if (file.exists() && isSave) {
                        sendImage(galPicPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取小游戏列表
     */
    private void reqMiniGames() {
        MiniGameRequester requester = new MiniGameRequester(new OnResultListener<List<MiniGameInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<MiniGameInfo> miniGameInfos) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    gameInfos = miniGameInfos;
                }
            }
        });
        requester.limitBegin = 0;
        requester.limitNum = 10;
        requester.doPost();
    }

    //检查权限
    private void checkPermission(int way, String[] permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission[0]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission(permission);
            } else {
                switch (way) {
                    case REQUEST_CODE_PHOTO:
                        skipPhoto();
                        break;
                    case REQUEST_CODE_CAMERA:
                        skipCamera();
                        break;
                }

            }
        } else {
            switch (way) {
                case REQUEST_CODE_PHOTO:
                    skipPhoto();
                    break;
                case REQUEST_CODE_CAMERA:
                    skipCamera();
                    break;
            }
        }
    }

    //申请权限
    private void startRequestPermission(String[] permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permission, 321);
        }
    }

    //申请权限后的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean b = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!b) {
                        //提示用户去应用设置界面手动开启权限
                        showDialogTipUserGoToAppSettting();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.permission_granted, Toast.LENGTH_SHORT).show();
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
    }


    /**
     * 提示用户去应用设置界面手动开启权限
     */
    private void showDialogTipUserGoToAppSettting() {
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
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // The result comes back as ALLOW_PERMISSION whatever the settings screen returns, and the
        // permission is checked again there.
        startActivityForResult(intent, ALLOW_PERMISSION);
    }

    /**
     * Set by skipCamera and read back in the camera branch of onActivityResult.
     */
    private String mPhotoFileName;

    /**
     * Each shot gets a new millisecond-based temp path, and any file already there is deleted. Up
     * to API 23 a file URI is passed. Above that a FileProvider content URI is used, because newer
     * Android versions reject file URIs shared with another app.
     */
    private void skipCamera() {
        Intent intentCamera = new Intent();
        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.addCategory(Intent.CATEGORY_DEFAULT);
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        File file = new File(mPhotoFileName);
        if (file.exists()) {
            file.delete();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), file);
        }
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
    }

    /**
     * Accepts any image type; the chosen item comes back as a content URI in the result data.
     */
    private void skipPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // The settings return is handled whatever result code it carries. Every other request
        // needs RESULT_OK, otherwise it is passed to super.
        if (resultCode == RESULT_OK || requestCode == ALLOW_PERMISSION) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    // 相册回调
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // The extension is everything after the last dot; with no dot, lastIndexOf
                        // gives −1 and the whole path is taken. GIFs are refused with a toast, PNG
                        // and JPEG files are converted to a temp JPG, and other types are sent as
                        // they are.
                        String extraName = photoPath.substring(photoPath.lastIndexOf(".") + 1);

                        if (extraName.matches("[gG][iI][fF]") && getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.user_update_avatar_format_error, Toast.LENGTH_SHORT).show();
                        } else {
                            if (extraName.matches("[pP][nN][gG]") || extraName.matches("[jJ][pP][eE][gG]") || extraName.matches("[jJ][pP][gG]")) {
                                // The JPEG copy goes to the temp directory, so the original
                                // gallery file is left untouched.
                                String newFilePath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                                BitmapUtil.savePNG2JPEG(photoPath, newFilePath);
                                photoPath = newFilePath;
                            }
                            sendImage(photoPath);
                        }
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // 相机拍摄回调
                    if (!TextUtils.isEmpty(mPhotoFileName)) {
                        Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                        String extraName = mPhotoFileName.substring(mPhotoFileName.lastIndexOf(".") + 1);
                        if (extraName.matches("[pP][nN][gG]") || extraName.matches("[jJ][pP][eE][gG]") || extraName.matches("[jJ][pP][gG]")) {
                            // skipCamera always names the file .jpg, so the extension here is
                            // "jpg". The replacement then leaves the path unchanged, and the
                            // conversion writes back to the same file.
                            String newFilePath = mPhotoFileName.replace(extraName, "jpg");
                            BitmapUtil.savePNG2JPEG(mPhotoFileName, newFilePath);
                            mPhotoFileName = newFilePath;
                        }
                        sendImage(mPhotoFileName);
                    }
                    break;
                case ALLOW_PERMISSION:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // result starts at 0, the value of PERMISSION_GRANTED. If mWay matches
                        // neither code, the dialog is dismissed and the toast shown, but nothing
                        // launches.
                        int result = 0;
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO:
                                //如果打开了权限就能够返回到源头界面
                                result = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
                                break;
                            case REQUEST_CODE_CAMERA:
                                result = ContextCompat.checkSelfPermission(getActivity(), permissions[1]);
                                break;
                        }
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            showDialogTipUserGoToAppSettting();
                        } else {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            Toast.makeText(getActivity(), R.string.permission_granted, Toast.LENGTH_SHORT).show();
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

                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Enter key-down sends the message and consumes the event, so no newline is inserted; key-up
     * events and other keys pass through.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                return true;
            }
            return false;
        }
    };
}
