package com.dravibex.wolfclient.ui.roommode;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameTimeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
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
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.GameOverView;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomMsgDialog;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Room screen for the wolf game. It binds views by id, takes room state from RoomManager, and
 * keeps the voice, danmaku and chat listeners running while the user is in the room.
 */
public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    public static final String KEY_ROOM_USER_ID = "key_room_user_id";

    private static final String TAG = WolfRoomActivity.class.getSimpleName() + ":";

    @FindViewById(R.id.activity_wolf_room_message_et)
    EditText mContentEt;

    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;

    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;

    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;

    @FindViewById(R.id.activity_wolf_room_container_rl)
    RelativeLayout mRootContainerRl;

    @FindViewById(R.id.activity_wolf_room_msg_iv)
    ImageView mRoomMsgIv;

    @FindViewById(R.id.activity_wolf_room_game_over_view)
    GameOverView mGameOverView;

    @FindViewById(R.id.activity_wolf_room_dan_mu_dkv)
    IDanmakuView mDanmuView;

    @FindViewById(R.id.activity_wolf_room_send_diamond_tv)
    TextView mSendDiamondTv;

    /**
     * 房间模块.
     */
    @AppApplication.Manager
    RoomManager mRoomManager;

    /**
     * 表情包
     */
    NGVoiceManager mNGVoiceManager;

    /**
     * 好友模块.
     */
    @AppApplication.Manager
    FriendManager mFriendManager;

    /**
     * 游戏信息
     */
    private GameInfo mGameInfo;

    /**
     * 游戏房间信息.
     */
    private GameRoomInfo mRoomInfo;

    /**
     * 游戏计时信息.
     */
    private GameTimeInfo mGameTimeInfo;

    /**
     * 房间用户id
     */
    private int mRoomUserId;

    /**
     * 用户id
     */
    private int mUserId;

    /**
     * addTime 时间差描述
     */
    private String mAddTimeDiffDesc;

    private AudioManager mAudioManager;

    private DanmuManger mDanmuManger;

    private GameAudioManager mGameAudioManager;

    /**
     * 是否重新加入.
     */
    private boolean isReJoin;

    /**
     * 需要重新进入房间ID.
     */
    private int mReJoinRoomId;

    MessageHandler mHandler;

    private int mChildCount;
    private SparseArray<UserDetailInfo> mDetailInfoArray;
    private ProgressDialog mEmotionProgressDialog;
    public int bottomStatusHeight;
    private CharSequence temp;

    /**
     * 选择说指令费用
     */
    private int mSpeakDiamond;

    /**
     * 选择说指令费用类型：1:钻石
     */
    private int mSpeakCoinType;

    private int mRoomId;

    private ChatRoomEventListener mReceiveListener;
    private FriendEventImpl mOnFriendMsgListener;
    private int mSkipRoomId;
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    @Override
    public void onBackPressed() {
        // Only a player holding a seat gets a confirm dialog before leaving. Spectators leave
        // straight away through exitVoice(0).
        if (mPlayerAllView.isHold(mUserId)) {
            RoomAlertDialog dialog = new RoomAlertDialog();
            Bundle data = new Bundle();
            // A game progress of 0 means no game is running, so the dialog uses alert type 0.
            // While a game runs, the type depends on the user's own member state.
            if (mGameInfo.getGamePro() == 0) {
                data.putInt(RoomAlertDialog.ALERT_TYPE, 0);
            } else {
                // With no self member the key press is dropped, so no dialog opens and the user
                // does not leave.
                if (mPlayerAllView.getSelfMember() == null) {
                    return;
                }

                int status = mPlayerAllView.getSelfMember().getState();
                // States below 104 pick alert type 1 and all others pick type 2. The boundary
                // value 104 itself falls into type 2.
                if (status < 104) {
                    data.putInt(RoomAlertDialog.ALERT_TYPE, 1);
                } else {
                    data.putInt(RoomAlertDialog.ALERT_TYPE, 2);
                }
            }
            dialog.setArguments(data);
            openDialog(dialog);
        } else {
            exitVoice(0);
        }
    }

    /**
     * These raw ids must stay in step with the R.id cases in the switch below. A view missing from
     * this list never reaches onClick, even if it has a case.
     */
    @OnClick({2131297530, 2131297532, 2131297551, 2131297549, 2131297550, 2131297516, 2131297541, 2131297537,
            2131297526, 2131297543, 2131297545, 2131297540, 2131297520, 2131297534, 2131297519, 2131297531, 2131297512,
            2131297555, 2131297529, 2131297553, 2131297524})
    public void onClick(View v) {
        switch (v.getId()) {
            // The close and minimise buttons both take the same path as the back key. Neither one
            // skips the confirm dialog.
            case R.id.activity_wolf_room_close_iv:
                onBackPressed();
                break;
            case R.id.activity_wolf_room_mini_iv:
                onBackPressed();
                break;
            case R.id.activity_wolf_room_invite_iv:
                // The share link ends with an empty cid parameter. The uid is the current user,
                // and rid is the room id from the cached GameRoomInfo.
                String url = AppConfig.getHelpApiUrl()
                        + "share.php?uid=" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()
                        + "&rid=" + mRoomInfo.getRoomId() + "&cid=";
                String title = getString(R.string.room_share_area_title) + mRoomInfo.getRoomId();
                StringBuilder content = new StringBuilder();

                // 公开房间
                if ("".equals(mRoomInfo.getRoomPwd())) {
                    content.append(getString(R.string.room_share_no_pwd));
                } else {// 私密房间
                    content.append(getString(R.string.room_share_have_pwd, mRoomInfo.getRoomPwd()));
                }

                // Only member counts 9, 12, 4 and 6 add a role line. Any other count leaves the
                // share content with just the password part.
                if (mRoomInfo.getMaxMember() == 9) {// 9个人
                    content.append(getString(R.string.room_share_role9, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 12) {// 12个人
                    content.append(getString(R.string.room_share_role12, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 4) {// 4个人
                    content.append(getString(R.string.room_share_role4, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 6) {// 6个人
                    content.append(getString(R.string.room_share_role6, mRoomInfo.getMaxMember()));
                }

                InviteFriendsDialog dialog = new InviteFriendsDialog();
                Bundle shareArgs = new Bundle();
                shareArgs.putString(InviteFriendsDialog.KEY_INVITE_SHARE_URL, url);
                shareArgs.putString(InviteFriendsDialog.KEY_INVITE_SHARE_TITLE, title);
                shareArgs.putString(InviteFriendsDialog.KEY_INVITE_SHARE_CONTENT, content.toString());
                shareArgs.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_ID, mRoomInfo.getRoomId());
                shareArgs.putString(InviteFriendsDialog.KEY_INVITE_ROOM_NAME, mRoomInfo.getRoomName());
                shareArgs.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_NUM, mRoomInfo.getMaxMember());//设置房间人数
                shareArgs.putBoolean(InviteFriendsDialog.KEY_INVITE_SHOW_SHARE, true);
                dialog.setArguments(shareArgs);
                openDialog(dialog);
                break;
            case R.id.activity_wolf_room_msg_iv:
                // 打开消息框前移除布局监听
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }

                // The message icon is hidden while the dialog is open.
                mRoomMsgIv.setVisibility(View.GONE);
                openDialog(new RoomMsgDialog());
                break;
            case R.id.activity_wolf_room_rule_iv:

                //部分房间类型单独处理规则
                String rule = null;
                // Room types 8, 10, 11 and 12 each have their own rule page. All other types use
                // the general tutorial, filtered by member count and room type.
                if (mRoomInfo.getRoomType() == 8) {
                    rule = AppConfig.getHelpApiUrl() + "tutorial/role_blw.html";
                } else if (mRoomInfo.getRoomType() == 10) {
                    rule = AppConfig.getHelpApiUrl() + "tutorial/role_hxe.html";
                } else if (mRoomInfo.getRoomType() == 11) {
                    rule = AppConfig.getHelpApiUrl() + "tutorial/role_yhz.html";
                } else if (mRoomInfo.getRoomType() == 12) {
                    rule = AppConfig.getHelpApiUrl() + "tutorial/role_qbt.html";
                } else {
                    rule = AppConfig.getHelpApiUrl() + "tutorial.html?type=room&max_member=" + mRoomInfo.getMaxMember() + "&room_type=" + mRoomInfo.getRoomType();
                }
                Logger.log(3, TAG + "规则信息：" + rule);
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, rule);
                // Passes close mode 2 to BrowserActivity.
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 2);
                startActivity(intent);
                break;
            case R.id.activity_wolf_room_tool_iv:
                // 防止快速点击
                if (isFastClick()) {
                    return;
                }

                showToolBoxDialog();
                break;
            case R.id.activity_wolf_room_replay_iv:
                mGameOverView.setVisibility(View.VISIBLE);
                Logger.log(3, TAG + "复盘gameId:" + mRoomManager.getGameId());
                // The game result is loaded only the first time. Later taps just show the view
                // again with the data it already holds.
                if (!mGameOverView.isSetData()) {
                    mGameOverView.showGameResult(mUserId, mRoomManager.getGameId());
                }
                break;
            case R.id.activity_wolf_room_mini_game_iv:
                // 游戏列表
                startActivity(GameListActivity.class);
                break;
            case R.id.activity_wolf_room_side_look_player_fl:
                mRoomManager.getMemberListReq(1);
                break;
            case R.id.activity_wolf_room_dice_iv:
                // Only seated players may roll the dice, and only while no game is running
                // (progress 0).
                if (!mPlayerAllView.isHold(mUserId)) {
                    showToast(R.string.room_error_dice_side_look);
                    return;
                }

                if (mGameInfo.getGamePro() > 0) {
                    showToast(R.string.room_error_dice_gaming);
                    return;
                }
                // Until "key_dice_is_hint" is set, a hint dialog opens instead of sending the
                // roll. After that, the request is sent directly.
                if (!AppPreference.getBooleanValue("key_dice_is_hint", false)) {// 提示框
                    SystemHintDialog diceDialog = new SystemHintDialog();
                    Bundle data = new Bundle();
                    data.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "dice");
                    diceDialog.setArguments(data);
                    openDialog(diceDialog);
                } else {// 不再提示
                    mRoomManager.sendDiceReq();
                }
                break;
            case R.id.activity_wolf_room_self_destruction_iv: {
                mGameAudioManager.playSelfKillAlert();
                RoomAlertDialog dialog = new RoomAlertDialog();
                Bundle data = new Bundle();
                data.putInt(RoomAlertDialog.ALERT_TYPE, 4);
                dialog.setArguments(data);
                openDialog(dialog);
                break;
            }
            case R.id.activity_wolf_room_send_iv:

                // 发送弹幕
                if (!TextUtils.isEmpty(mContentEt.getText())) {
                    sendDanMu();
                } else {
                    showToast(R.string.room_damu_empty);
                }
                break;
            case R.id.activity_wolf_room_packet_iv:
                Intent intent1 = new Intent(this, SendRedPacketActivity.class);
                intent1.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 0);
                startActivity(intent1);
                break;
            case R.id.activity_wolf_room_diamond_iv:
                startActivity(LotteryActivity.class);
                break;
            case R.id.activity_wolf_room_add_time_iv:

                // Time can only be added while someone is speaking. It goes to that speaker's user
                // id.
                if (mPlayerAllView.getTalkMember() == null) {
                    return;
                }

                // Once the hint preference is set, a 30-unit extension is requested directly.
                // Until then, the dialog explains the cost and shows the description from
                // requestAddTime, which may still be null.
                if(AppPreference.getBooleanValue("key_add_time_is_hint", false)){
                    mRoomManager.sendLengthenSpeakReq(mPlayerAllView.getTalkMember().getUserId(),30);
                }else{
                    SystemHintDialog addTimeDialog = new SystemHintDialog();
                    Bundle addTimeArgs = new Bundle();
                    addTimeArgs.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT,"add_time");
                    addTimeArgs.putInt(SystemHintDialog.KEY_ADD_TIME_DIAMOND,1);
                    addTimeArgs.putString(SystemHintDialog.KEY_ADD_TIME_DIFFERENCE_DESC,mAddTimeDiffDesc);
                    addTimeDialog.setArguments(addTimeArgs);
                    openDialog(addTimeDialog);
                }

                break;
            case R.id.activity_wolf_room_notice_iv:
                if(isFastClick()){
                    return;
                }

                // 显示房间公告
                RoomNoticeDialog roomNoticeDialog=new RoomNoticeDialog();
                roomNoticeDialog .show(getSupportFragmentManager(),"");

                break;
            case R.id.activity_wolf_room_top_more_iv:
                skipShareDialog();
                break;
            case R.id.activity_wolf_room_type_iv:
                // Only the room owner can switch the room type, and only while progress is 0. Taps
                // from other users do nothing.
                if (mUserId == mRoomUserId) {
                    // 防止快速点击
                    if(isFastClick()){
                        return;
                    }

                    if(mGameInfo.getGamePro()==0){
                        showSwitchRoomTypeDialog();
                    }else{
                        showToast("游戏进行中，不能切换");
                    }
                }
                break;
            case R.id.activity_wolf_room_world_msg_ll:
                // A jump is offered only when the world message points to a room other than this
                // one.
                if (mSkipRoomId != mRoomInfo.getRoomId()) {
                    skipHint("emotion_hint_skip_room");
                }
                break;
            case R.id.activity_wolf_room_gift_msg_view:
                Logger.log(3, TAG + "哈哈哈哈");
                // A bugle jump needs a different room id and a non-zero room type. Type 0 means no
                // jump target.
                if (mSkipBugleRoomId != mRoomId && mSkipBugleRoomType != 0) {
                    skipHint("emotion_hint_bugle_skip_room");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records the room to rejoin and sets isReJoin. A seated player during a running game is not
     * removed, and the flag is cleared again.
     */
    private void exitRoom(int reJoinRoomId) {
        isReJoin = true;
        mReJoinRoomId = reJoinRoomId;
        if (mPlayerAllView.isHold(mUserId)) {
            if (mGameInfo.getGamePro() == 0) {
                exitVoice(0);
            } else {
                isReJoin = false;
            }
        } else {
            exitVoice(0);
        }
    }

    /**
     * The room exit request is sent before the voice session is closed. Passing 0 as the room id
     * is what every caller in this class does.
     */
    private void exitVoice(int roomId) {
        mRoomManager.exitRoomReq(roomId);
        quitGCloud();

    }

    private void registerHandler() {
        // These message ids must be registered before the handler will deliver them to this
        // screen.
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

        // Without the extra, mRoomUserId stays 0, so no user is treated as the room owner by the
        // type switch.
        if (getIntent() != null) {
            Logger.log(1, TAG + "->intent is not null~");
            mRoomUserId = getIntent().getIntExtra(KEY_ROOM_USER_ID, 0);
        }
        mEnableShowInvite = false;
        mIsRoom = true;

        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        // 获取缓存的房间对象
        mRoomInfo = mRoomManager.getGameRoomInfo();
        mRoomId = mRoomInfo.getRoomId();
        // 添加房间状态监听
        mRoomManager.setRoomStateListener(new InnerRoomStateListener());

        /* 好友消息监听 */
        if(mFriendManager!=null){
            mFriendManager.addFriendEventListener(mOnFriendMsgListener);
            mFriendManager.getMsgListFromDB();
        }

        AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(false);
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);

        // 显隐场内动画
        addAnim();

        // The voice token is keyed by the room id as a string. The join is delayed 1000 ms, to run
        // after the token is set and this setup finishes.
        mNGVoiceManager.setAgoraToken(mRoomId + "");
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNGVoiceManager.joinNationalRoom(mRoomInfo.getRoomId() + "", true);
            }
        }, 1000);

        mGameAudioManager = GameAudioManager.getInstance();
        mGameAudioManager.setJoinRoom(true);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mDanmuManger = DanmuManger.getInstance();
        mDanmuManger.initDanmuConfig(this, mDanmuView);

        mPlayerAllView.setHolderEventListener(new InnerHolderEventListener());
        mGameInfoView.setLogActionListener(new InnerLogActionListener());
        mBottomBarView.setOnBottomBarListener(new InnerBottomBarListener());
        // Records the initial child count of the root layout before any child is added later.
        mChildCount = mRootContainerRl.getChildCount();
        mDetailInfoArray = new SparseArray<>();
        initGameInfo();
        getSelfCard();

        // 房间消息监听
        listenerSendMsg();
        bottomStatusHeight = getSoftButtonsBarHeight();

        // Must be created before requestAddTime and requestSpeakCard, whose callbacks may run at
        // any later point.
        mGameTimeInfo = new GameTimeInfo();
        requestAddTime();
        requestSpeakCard();
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the text from before the edit. A length above 19 characters only shows a
                // warning and does not trim the input.
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (temp.length() > 19) {
                    showToast(R.string.room_send_message_length);
                }
            }
        });

        mEmotionProgressDialog = createProgressDialog("正在切换房间");
        requestRoomUserDetail();
        setRoomTypeSwitchListener();
    }

    /**
     * 请求加时的时间差描述信息.
     */
    private void requestAddTime(){
        GoodsRequester requester=new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo data) {
                // A null result or a non-zero result code leaves the fields as they were. For add
                // time, mAddTimeDiffDesc stays null.
                if(result==null||result.getResult()!=0){
                    return;
                }

                mAddTimeDiffDesc=data.getDesc();
            }
        });

        // 10034 and 10035 are the goods ids sent to the server for the speak cost and the add-time
        // description.
        requester.id=10035;
        requester.doPost();
    }

    /**
     * 请求房间说指令费用
     */
    private void requestSpeakCard() {
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo data) {
                if (result == null || result.getResult() != 0) {
                    return;
                }

                mSpeakDiamond = data.getValue();
                mSpeakCoinType = data.getCoinType();
                // A cost of 0 or below leaves the label untouched.
                if(mSpeakDiamond <=0){
                    return;
                }
                mSendDiamondTv.setVisibility(View.GONE);
                mSendDiamondTv.setText("x" + mSpeakDiamond);
                // Coin type 1 is diamond, and only that type gets the diamond icon. The label is
                // set but stays hidden (GONE).
                if (mSpeakCoinType == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_diamond_alone);
                    mSendDiamondTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
        });

        requester.id = 10034;
        requester.doPost();
    }
}
