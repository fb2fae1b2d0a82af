package com.dravibex.wolfclient.ui.room;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameTimeInfo;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.friends.InviteFriendsDialog;
import com.dravibex.wolfclient.ui.home.GameListActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.GameOverView;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomMsgDialog;
import java.util.List;
import java.util.Timer;

import master.flame.danmaku.controller.IDanmakuView;

public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    @AppApplication.Manager
    RoomManager mRoomManager;
    @AppApplication.Manager
    FriendManager mFriendManager;

    @FindViewById(R.id.activity_room_dan_mu_dkv)
    IDanmakuView mDanmuView;

    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;

    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;

    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;

    @FindViewById(R.id.activity_room_message_et)
    EditText mContentEt;

    @FindViewById(R.id.activity_room_container_rl)
    RelativeLayout mRootContainerRl;

    @FindViewById(R.id.activity_room_msg_iv)
    ImageView mRoomMsgIv;

    @FindViewById(R.id.activity_room_game_over_view)
    GameOverView mGameOverView;

    @FindViewById(R.id.activity_room_world_msg_iv)
    ImageView mBugleIv;
    ValueAnimator mBugleAnim;

    NGVoiceManager mNGVoiceManager;
    MessageHandler mHandler;

    public int bottomStatusHeight;
    private DanmuManger mDanmuManger;

    private ProgressDialog mProgressDialog;
    private Timer mAdTimer;
    private Timer mRecommendTimer;

    private int mRoomId;
    private int mUserId;
    private AudioManager mAudioManager;
    private GameInfo mGameInfo;
    private GameRoomInfo mRoomInfo;
    private GameTimeInfo mGameTimeInfo;
    private int mChildCount;
    private GameAudioManager mGameAudioManager;
    private boolean isReJoin;
    private int mReJoinRoomId;
    private SparseArray<UserDetailInfo> mDetailInfoArray;
    private int mSpeakDiamond;
    private int mSpeakCoinType;
    private String mAddTimeDiffDesc;
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;
    private int mSkipRoomId;
    private CharSequence temp;
    private ChatRoomEventListener mReceiveListener;
    private FriendEventImpl mOnFriendMsgListener;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(3, "onCreate()");
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化GVoice
        mNGVoiceManager = NGVoiceManager.getInstance();
        mNGVoiceManager.init(new InnerGVoiceEventListener());

        // Views must be injected before initData, which reads the player, game info, bottom bar,
        // danmaku and container views; the handler is registered before initView and dealRoom so
        // messages they trigger can be received.
        setContentView(R.layout.activity_room_new);
        ViewInjecter.inject(this);
        initData();
        registerHandler();
        initView();
        dealRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The speaker check is delayed by 2000 ms after each resume so it runs after the voice
        // room join, which is itself posted 1000 ms after creation; it turns the speaker on only
        // when neither a wired headset nor the speaker is in use, leaving a headset user's routing
        // alone.
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mAudioManager.isWiredHeadsetOn() && !mAudioManager.isSpeakerphoneOn()) {
                    mAudioManager.setSpeakerphoneOn(true);
                }
                Logger.log(3, "当前是否外放：" + mAudioManager.isSpeakerphoneOn());
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.hideKeyBoard(this, mContentEt);
        // Teardown runs only when the activity is really closing, not on every pause, so the room
        // listener, game audio, friend and chat listeners and the danmaku view stay live while
        // another screen such as the browser or lottery page covers the room.
        if (isFinishing()) {
            mRoomManager.cancelRoomStateListener();
            mGameAudioManager.stopPlay();
            mGameAudioManager.setJoinRoom(false);
            mFriendManager.cancelFriendEventListener(this.mOnFriendMsgListener);
            if (this.mReceiveListener != null) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
            }
            mDanmuManger.release(mDanmuView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed only while it is showing, so a dialog that was never
        // created or already closed is left alone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        stopSpeak();
        // Listeners are cleared and animations and timers cancelled so that no callback reaches
        // this activity after it is destroyed.
        mPlayerAllView.setHolderEventListener(null);
        mGameInfoView.setLogActionListener(null);
        mGameInfoView.cleanItemListener();
        mBottomBarView.setOnBottomBarListener(null);
        mGameInfoView.cancelOnPageChangeListener();
        mBugleIv.clearAnimation();
        if (mBugleAnim != null) {
            mBugleAnim.cancel();
        }
        mHandler.unregistMessages();
        mHandler.setHandlerMessageListener(null);
        // Each timer is cancelled only if it was created.
        if (mAdTimer != null) {
            mAdTimer.cancel();
        }
        if (mRecommendTimer != null) {
            mRecommendTimer.cancel();
        }
        if (isReJoin) {
            int reJoinRoomId = this.mReJoinRoomId;
        }
    }

    @Override
    public void onBackPressed() {
        // Only a player holding a seat gets a confirmation dialog: type 0 before the game starts,
        // type 1 while the player's own state is below 104, type 2 otherwise. A seated player with
        // no self member during a game gets no dialog and does not leave. Spectators leave the
        // voice room straight away.
        if (mPlayerAllView.isHold(mUserId)) {
            RoomAlertDialog dialog = new RoomAlertDialog();
            Bundle bundle = new Bundle();
            if (mGameInfo.getGamePro() == 0) {
                bundle.putInt(RoomAlertDialog.ALERT_TYPE, 0);
            } else if (mPlayerAllView.getSelfMember() == null) {
                return;
            } else if (mPlayerAllView.getSelfMember().getState() < 104) {
                bundle.putInt(RoomAlertDialog.ALERT_TYPE, 1);
            } else {
                bundle.putInt(RoomAlertDialog.ALERT_TYPE, 2);
            }
            dialog.setArguments(bundle);
            openDialog(dialog);
        } else {
            exitVoice();
        }
    }

    @OnClick(value = {R.id.activity_room_close_iv, R.id.activity_room_invite_iv, R.id.activity_room_send_iv,
            R.id.activity_room_diamond_iv, R.id.activity_room_side_look_player_fl, R.id.activity_room_rule_iv,
            R.id.activity_room_msg_iv, R.id.activity_room_replay_iv, R.id.activity_room_world_msg_ll, R.id.activity_room_mini_game_iv,
            R.id.activity_room_packet_iv, R.id.activity_room_add_time_iv, R.id.activity_room_self_destruction_iv,
            R.id.activity_room_gift_msg_view, R.id.activity_room_link_iv, R.id.activity_room_dice_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_room_dice_iv:
                // Dice need a seat and can only be thrown while the game is not in progress (game
                // progress 0).
                if (!mPlayerAllView.isHold(mUserId)) {
                    showToast(R.string.room_error_dice_side_look);
                    return;
                }
                if (mGameInfo.getGamePro() > 0) {
                    showToast(R.string.room_error_dice_gaming);
                    return;
                }
                // 不再提示
                if (AppPreference.getBooleanValue("key_dice_is_hint", false)) {
                    mRoomManager.sendDiceReq();
                } else {
                    SystemHintDialog dialog = new SystemHintDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "dice");
                    dialog.setArguments(bundle);
                    openDialog(dialog);
                }
                break;
            case R.id.activity_room_add_time_iv:
                // Adding time needs a current speaker. It always asks for 30 more seconds for that
                // speaker's user id, either directly or after the hint dialog.
                if (mPlayerAllView.getTalkMember() != null) {
                    if (AppPreference.getBooleanValue("key_add_time_is_hint", false)) {
                        mRoomManager.sendLengthenSpeakReq(mPlayerAllView.getTalkMember().getUserId(), 30);
                    } else {
                        SystemHintDialog dialog = new SystemHintDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "add_time");
                        bundle.putInt(SystemHintDialog.KEY_ADD_TIME_DIAMOND, 1);
                        bundle.putString(SystemHintDialog.KEY_ADD_TIME_DIFFERENCE_DESC, mAddTimeDiffDesc);
                        dialog.setArguments(bundle);
                        openDialog(dialog);
                    }
                }
                break;
            case R.id.activity_room_close_iv:
                onBackPressed();
                break;
            case R.id.activity_room_packet_iv:
                Intent intent = new Intent(this, SendRedPacketActivity.class);
                intent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 0);
                startActivity(intent);
                break;
            case R.id.activity_room_invite_iv:
                String shareUrl = AppConfig.getHelpApiUrl() + "share.php?" + "uid="
                        + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()
                        + "&rid=" + mRoomInfo.getRoomId() + "&cid=";
                String shareTitle = getString(R.string.room_share_area_title) + mRoomInfo.getRoomId();
                StringBuilder builder = new StringBuilder();
                // Only an empty password string counts as no password; any other value is put into
                // the share text.
                if ("".equals(mRoomInfo.getRoomPwd())) {
                    builder.append(getString(R.string.room_share_no_pwd));
                } else {
                    builder.append(getString(R.string.room_share_have_pwd, mRoomInfo.getRoomPwd()));
                }
                // Only room sizes 4, 6, 9 and 12 add a role line; other sizes share without one.
                if (mRoomInfo.getMaxMember() == 9) {
                    builder.append(getString(R.string.room_share_role9, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 12) {
                    builder.append(getString(R.string.room_share_role12, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 4) {
                    builder.append(getString(R.string.room_share_role4, mRoomInfo.getMaxMember()));
                }else if (mRoomInfo.getMaxMember() == 6) {
                    builder.append(getString(R.string.room_share_role6, mRoomInfo.getMaxMember()));
                }
                InviteFriendsDialog dialog = new InviteFriendsDialog();
                Bundle bundle = new Bundle();
                bundle.putString(InviteFriendsDialog.KEY_INVITE_SHARE_URL, shareUrl);
                bundle.putString(InviteFriendsDialog.KEY_INVITE_SHARE_TITLE, shareTitle);
                bundle.putString(InviteFriendsDialog.KEY_INVITE_SHARE_CONTENT, builder.toString());
                bundle.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_ID, mRoomInfo.getRoomId());
                bundle.putString(InviteFriendsDialog.KEY_INVITE_ROOM_NAME, mRoomInfo.getRoomName());
                bundle.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_NUM, mRoomInfo.getMaxMember());
                bundle.putBoolean(InviteFriendsDialog.KEY_INVITE_SHOW_SHARE, true);
                dialog.setArguments(bundle);
                openDialog(dialog);
                break;
            case R.id.activity_room_diamond_iv:
                startActivity(LotteryActivity.class);
                break;
            case R.id.activity_room_mini_game_iv:
                startActivity(GameListActivity.class);
                break;
            case R.id.activity_room_self_destruction_iv:
                // 播放自曝音效
                mGameAudioManager.playSelfKillAlert();
                RoomAlertDialog dialog1 = new RoomAlertDialog();
                Bundle mBundle = new Bundle();
                mBundle.putInt(RoomAlertDialog.ALERT_TYPE, 4);
                dialog1.setArguments(mBundle);
                openDialog(dialog1);
                break;
            case R.id.activity_room_send_iv:
                if (!TextUtils.isEmpty(mContentEt.getText())) {
                    // A speak cost of -1 means the cost has not been fetched yet, so pressing send
                    // requests it again instead of sending. A cost of 0 or a saved "don't ask
                    // again" choice sends at once; any other cost opens a confirmation dialog
                    // showing the cost and coin type.
                    if (mSpeakDiamond == -1) {
                        requestSpeakCard();
                    } else if (AppPreference.getBooleanValue("key_game_speak_is_hint", false) || mSpeakDiamond == 0) {
                        sendDanMu();
                    } else {
                        SystemHintDialog dialog2 = new SystemHintDialog();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "game_speak");
                        bundle2.putInt(SystemHintDialog.KEY_ADD_TIME_DIAMOND, 1);
                        bundle2.putInt(SystemHintDialog.KEY_GAME_SPEAK_DIAMOND, mSpeakDiamond);
                        bundle2.putInt(SystemHintDialog.KEY_GAME_SPEAK_COIN_TYPE, mSpeakCoinType);
                        dialog2.setArguments(bundle2);
                        openDialog(dialog2);
                    }
                } else {
                    showToast(R.string.room_damu_empty);
                }
                break;
            case R.id.activity_room_side_look_player_fl:
                mRoomManager.getMemberListReq(1);
                break;
            case R.id.activity_room_rule_iv:
                String ruleUrl;
                // Room types 8, 10, 11 and 12 have their own tutorial pages. Every other type uses
                // the generic page with size and type in the query, for example
                // max_member=12&room_type=1.
                if (mRoomInfo.getRoomType() == 8) {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial/role_blw.html";
                } else if (mRoomInfo.getRoomType() == 10) {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial/role_hxe.html";
                } else if (mRoomInfo.getRoomType() == 11) {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial/role_yhz.html";
                } else if (mRoomInfo.getRoomType() == 12) {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial/role_qbt.html";
                } else {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial.html?type=room&max_member="
                            + mRoomInfo.getMaxMember() + "&room_type=" + mRoomInfo.getRoomType();
                }
                Logger.log(3, "规则信息：" + ruleUrl);
                Intent intent1 = new Intent(getActivity(), BrowserActivity.class);
                intent1.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, ruleUrl);
                intent1.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 2);
                startActivity(intent1);
                break;
            case R.id.activity_room_msg_iv:
                // The layout listener is removed only on API 16 and later, where
                // removeOnGlobalLayoutListener exists; the unread marker is then hidden and the
                // message dialog opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }
                mRoomMsgIv.setVisibility(View.GONE);
                openDialog(new RoomMsgDialog());
                break;
            case R.id.activity_room_replay_iv:
                mGameOverView.setVisibility(View.VISIBLE);
                Logger.log(3, "复盘gameId:" + mRoomManager.getGameId());
                // The game result is loaded only once; later replay taps just show the view again.
                if (!mGameOverView.isSetData()) {
                    mGameOverView.showGameResult(mUserId, mRoomManager.getGameId());
                }
                break;
            case R.id.activity_room_world_msg_ll:
                // The jump hint is skipped when the world message points to the room already open.
                if (mSkipRoomId != mRoomInfo.getRoomId()) {
                    skipHint("emotion_hint_skip_room");
                }
                break;

            case R.id.activity_room_gift_msg_view:
                // 增加判断 当前房间和跳转房间比较
                Logger.log(3, "哈哈哈哈");
                // The bugle jump is offered only when it targets another room and has a non-zero
                // room type.
                if (mSkipBugleRoomId != mRoomId && mSkipBugleRoomType != 0) {
                    skipHint("emotion_hint_bugle_skip_room");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A rejoin is recorded first, then cleared again if the user holds a seat while a game is in
     * progress, because in that case the room is not left.
     */
    private void exitRoom(int reJoinRoomId) {
        isReJoin = true;
        this.mReJoinRoomId = reJoinRoomId;
        if (mPlayerAllView.isHold(mUserId)) {
            if (mGameInfo.getGamePro() == 0) {
                exitVoice();
            } else {
                isReJoin = false;
            }
        } else {
            exitVoice();
        }
    }

    /**
     * 退出房间语音
     */
    private void exitVoice() {
        mRoomManager.exitRoomReq(0);
        quitGCloud();
    }

    /**
     * Only these message ids reach this activity's handler; a new message type must be added here
     * as well, and onDestroy unregisters all of them.
     */
    private void registerHandler() {
        mHandler.registMessage(6);
        mHandler.registMessage(7);
        mHandler.registMessage(8);
        mHandler.registMessage(9);
        mHandler.registMessage(14);
        mHandler.registMessage(129);
        mHandler.registMessage(132);
        mHandler.registMessage(143);
        mHandler.registMessage(201);
    }

    private void initData() {
        mEnableShowInvite = false;
        mIsRoom = true;
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mRoomInfo = mRoomManager.getGameRoomInfo();
        mRoomId = mRoomInfo.getRoomId();
        mRoomManager.setRoomStateListener(new InnerRoomStateListener());
        if (mFriendManager != null) {
            mFriendManager.addFriendEventListener(mOnFriendMsgListener);
            mFriendManager.getMsgListFromDB();
        }
        AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(false);
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
        addAnim();
        // The room id is turned into a string by prefixing an empty literal, so room 1234 becomes
        // "1234"; the join below uses the same string form.
        mNGVoiceManager.setAgoraToken("" + mRoomId);
        // 延迟加入语音房间
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNGVoiceManager.joinNationalRoom("" + mRoomInfo.getRoomId(), true);
            }
        }, 1000);
        mGameAudioManager = GameAudioManager.getInstance();
        mGameAudioManager.setJoinRoom(true);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mDanmuManger = DanmuManger.getInstance();
        mDanmuManger.initDanmuConfig(this, mDanmuView);
        mPlayerAllView.setHolderEventListener(new InnerHolderEventListener());
        mGameInfoView.setLogActionListener(new InnerLogActionListener());
        mBottomBarView.setOnBottomBarListener(new InnerBottomBarListener());
        // Stores the container's child count at setup time.
        mChildCount = mRootContainerRl.getChildCount();
        mDetailInfoArray = new SparseArray<>();
        initGameInfo();
        getSelfCard();
        listenerSendMsg();
        // Stores the soft button bar height for later layout use.
        bottomStatusHeight = getSoftButtonsBarHeight();
        mGameTimeInfo = new GameTimeInfo();
        requestAddTime();
        requestSpeakCard();
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                temp = sequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The warning is shown once the text before the change is longer than 19
                // characters, so it appears as the user goes past 20.
                if (temp.length() > 19) {
                    showToast(R.string.room_send_message_length);
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }
        });
    }

    private class InnerGVoiceEventListener implements GVoiceEventListener {
        @Override
        public void onJoinRoom(int result, String roomName, int userId) {
            // On a successful join (result 1) the mic volume is set to 0 and the speaker volume to
            // 400 before both devices are opened.
            if (result == 1) {
                mNGVoiceManager.setMicVolume(0);
                mNGVoiceManager.setSpeakerVolume(400);
                mNGVoiceManager.openMic();
                mNGVoiceManager.openSpeaker();
            } else {
                showToast("音频链接失败");
            }
        }

        @Override
        public void onQuitRoom(int result, String roomName) {
            // Result 6 from quitting the voice room ends the activity, except when mIsKick is set.
            if (result == 6) {
                if (!mIsKick) {
                    finish();
                }
            }
        }

        @Override
        public void onMemberVoice(List<SpeakerInfo> speakers, int updateType) {

        }
    }
}
