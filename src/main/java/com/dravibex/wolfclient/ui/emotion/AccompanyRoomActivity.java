/*
 * Runs a multi-seat voice room screen where the current user is either the room owner (mRoomUserId
 * equals getUserId_2()) or a guest. onCreate sets up NGVoiceManager with InnerGVoiceEventListener.
 * initData then reads the room from the Intent, registers InnerEmotionStateListener on the shared
 * EmotionManager, joins the voice room one second later and requests the room details that
 * fillData renders. Server broadcasts reach the inner listeners and drive seats, chat rows, gifts,
 * PK and music, while world and gift banners are queued and shown one at a time. quitRoom leaves
 * both the voice room and the server room; minimizing instead hands the chat rows to
 * NGVoiceManager and finishes.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.ApplyInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.entity.emotion.RealSpeakInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.ConveneFansRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionStateRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RealSpeakRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.emotion.TimeManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomGiftManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.friends.OnGoodsStateListener;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.play.shop.NewGoodsDetailDialog;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.ui.roommode.CommonSettingActivity;
import com.dravibex.wolfclient.ui.roommode.RoomInviteFriendActivity;
import com.dravibex.wolfclient.ui.roommode.RoomMemberLineActivity;
import com.dravibex.wolfclient.ui.roommode.RoomShareDialog;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.AccompanyPlayerView;
import com.dravibex.wolfclient.view.emotion.ApplyMicDialog;
import com.dravibex.wolfclient.view.emotion.BugleView;
import com.dravibex.wolfclient.view.emotion.EmotionGiftDialog;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.EmotionSoundDialog;
import com.dravibex.wolfclient.view.emotion.EmotionVipView;
import com.dravibex.wolfclient.view.emotion.GiftNumView;
import com.dravibex.wolfclient.view.emotion.LastChatDialog;
import com.dravibex.wolfclient.view.emotion.RoomMoreDialog;
import com.dravibex.wolfclient.view.emotion.SendPicDialog;
import com.dravibex.wolfclient.view.emotion.ToolBoxDialog;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.GetPacketDialog;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import com.dravibex.wolfclient.view.roommode.RoomPKView;
import com.dravibex.wolfclient.view.user.MarqueeView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owner and guest are told apart everywhere by comparing mRoomUserId with the current user id.
 * Many failure toasts in the broadcast handlers are shown only on the owner's device, while
 * success paths update every client's seat view.
 */
public class AccompanyRoomActivity extends BaseActivity {
    public static final String TAG = "AccompanyRoomActivity";
    /**
     * Intent extra read by initData, which also passes it to NGVoiceManager.setRoomInfo. The owner
     * id decides which tools are visible and which broadcast branches run.
     */
    public static final String KEY_ROOM_USER_ID = TAG + "key_room_user_id";
    /**
     * Intent extra read by initData. A missing extra gives 0, and initData then opens the
     * kick-room hint and returns before any listener, view binding or voice join is set up.
     */
    public static final String KEY_ROOM_ID = TAG + "key_room_id";
    /**
     * Result extra read in onActivityResult. It carries the RoomOnlineMember chosen for a PK slot;
     * a null member or one with user id 0 is ignored.
     */
    public static final String KEY_ONLINE_MEMBER = TAG + "_key_online_member";

    /**
     * Taken from NGVoiceManager.getInstance() in onCreate. Every minimize path stores the
     * adapter's chat rows in it through setRoomState before finish, and initData reads them back
     * through getMsgs() when isInRoom() is true.
     */
    NGVoiceManager mNGVoiceManager;

    /**
     * Injected through the Manager annotation. Its public fields (mApplyInfos, mSelfMicState,
     * mIsSitIn, mIsForbidMic, mTxId, mTxIdSa, mOnlineNum, mIsManager) are read and written
     * directly by this screen, and onQuitRoom resets them after leaving so the next room starts
     * unseated with no applicants.
     */
    @AppApplication.Manager
    EmotionManager mEmotionManager;

    @FindViewById(R.id.activity_accompany_room_container_ll)
    LinearLayout mRootContainerLl;
    @FindViewById(R.id.activity_accompany_room_all_player_view)
    AccompanyPlayerView mAccompanyPlayerView;

    @FindViewById(R.id.activity_accompany_room_svga_view)
    SVGAImageView mSvgaView;

    @FindViewById(R.id.activity_accompany_room_self_mic_iv)
    ImageView mSelfMicIv;

    @FindViewById(R.id.activity_accompany_room_gift_view)
    GiftView mGiftView;
    @FindViewById(R.id.activity_accompany_room_gift_iv)
    ImageView mSendGiftIv;

    @FindViewById(R.id.activity_accompany_room_self_bugle_num_tv)
    TextView mBugleNumTv;

    @FindViewById(R.id.activity_accompany_room_world_msg_ll)
    LinearLayout mWorldMsgLl;

    @FindViewById(R.id.activity_accompany_room_world_msg_iv)
    ImageView mBugleIv;

    @FindViewById(R.id.activity_accompany_room_world_msg_view)
    MarqueeView mWorldMsgView;

    @FindViewById(R.id.activity_accompany_room_gift_msg_view)
    BugleView mGiftMsgView;

    @FindViewById(R.id.activity_accompany_room_real_speak_iv)
    ImageView mRealSpeakIv;

    @FindViewById(R.id.activity_accompany_room_world_msg_svip_avatar_iv)
    ImageView mWorldSvipAvatarIv;

    @FindViewById(R.id.activity_accompany_room_svip_msg_bg_iv)
    ImageView mSvipMsgBgIv;

    @FindViewById(R.id.activity_accompany_room_msg_rv)
    RecyclerView mMsgRv;


    @FindViewById(R.id.activity_accompany_room_gift_num_view)
    GiftNumView mGiftNumView;

    @FindViewById(R.id.activity_accompany_room_vip_view)
    EmotionVipView mVipView;

    @FindViewById(R.id.activity_accompany_room_message_point_iv)
    ImageView mMessagePointIv;

    @FindViewById(R.id.activity_accompany_room_bg_iv)
    ImageView mBgIv;

    @FindViewById(R.id.activity_accompany_room_owner_name_tv)
    TextView mRoomNameTv;
    @FindViewById(R.id.activity_accompany_room_owner_id_tv)
    TextView mOwnerRoomIdTv;
    @FindViewById(R.id.activity_accompany_room_online_num_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_accompany_room_owner_pretty_iv)
    ImageView mPrettyIv;
    @FindViewById(R.id.activity_accompany_room_rank_tv)
    TextView mRoomRankTv;
    @FindViewById(R.id.activity_accompany_room_charm_tv)
    TextView mCharmTv;
    @FindViewById(R.id.activity_accompany_room_face_iv)
    ImageView mFaceIv;
    @FindViewById(R.id.activity_accompany_room_tag_tv)
    TextView mRoomTagTv;
    @FindViewById(R.id.activity_accompany_room_figure_view)
    RoomFigureView mFigureView;

    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;
    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;

    @FindViewById(R.id.activity_accompany_room_mic_fl)
    FrameLayout mMicFl;
    @FindViewById(R.id.activity_accompany_room_mic_num_tv)
    TextView mMicNumTv;
    @FindViewById(R.id.activity_accompany_room_mic_red_iv)
    ImageView mMicNumRedIv;


    @FindViewById(R.id.activity_accompany_room_tool_box_iv)
    ImageView mToolBoxIv;
    @FindViewById(R.id.activity_accompany_room_music_iv)
    ImageView mMusicIv;
    @FindViewById(R.id.activity_accompany_room_music_ll)
    LinearLayout mMusicLl;
    @FindViewById(R.id.activity_accompany_room_music_tv)
    TextView mMusicTv;

    @FindViewById(R.id.activity_accompany_room_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_accompany_room_message_ll)
    LinearLayout mSendMsgLl;
    @FindViewById(R.id.activity_accompany_room_send_iv)
    TextView mMsgSendTv;

    @FindViewById(R.id.activity_accompany_room_avatar1_iv)
    ImageView mDevoteAvatar1Iv;
    @FindViewById(R.id.activity_accompany_room_avatar1_fl)
    FrameLayout mDevoteAvatar1Fl;
    @FindViewById(R.id.activity_accompany_room_avatar2_iv)
    ImageView mDevoteAvatar2Iv;
    @FindViewById(R.id.activity_accompany_room_avatar2_fl)
    FrameLayout mDevoteAvatar2Fl;
    @FindViewById(R.id.activity_accompany_room_avatar3_iv)
    ImageView mDevoteAvatar3Iv;
    @FindViewById(R.id.activity_accompany_room_avatar3_fl)
    FrameLayout mDevoteAvatar3Fl;

    @FindViewById(R.id.activity_accompany_pk_view)
    RoomPKView mPKView;

    /**
     * FIFO of SVGA animation URLs whose index 0 is the one loading or playing. addSVGA starts a
     * load only when the list grows from empty to one item. onFinished, onError and a malformed
     * URL each pop the head and load the new head, so animations play one after another.
     */
    private List<String> mSVGAUrls;
    /**
     * Created lazily by the first loadSVGA call and then reused for every later parse.
     */
    private SVGAParser mParser;

    private EmotionHintDialog hintDialog;
    private NewGoodsDetailDialog detailDialog;
    private WorldMsgDialog worldMsgDialog;
    /**
     * Passed as the message type by sendMsg for typed chat text. It is never reassigned in this
     * class, so typed text always goes out as type 0, the type onReceiveMsgBC adds to the chat
     * list.
     */
    private int mMsgType = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Navigation bar height in pixels from getSoftButtonsBarHeight. initData sets it before
     * listenerSendMsg registers its layout listener, which subtracts it when placing the input
     * bar.
     */
    private int bottomStatusHeight = 0;

    /**
     * Filled by fillData from the room info. mRoomPwd is also overwritten by the change-password
     * message so the value stays current between room detail requests.
     */
    private String mRoomName, mRoomPwd;
    private int mRoomId;
    private String mRoomAvatar;
    private String mRoomNickname;
    /**
     * Owner user id from the Intent; 0 when the extra is missing.
     */
    private int mRoomUserId;
    /**
     * Current user id cache filled lazily by getUserId_2. Code that reads mUserId directly, such
     * as the PK, admin and menu checks, depends on initData having called getUserId_2 first.
     */
    private int mUserId;
    /**
     * Created and started in addBugleAnim; onDestroy cancels it so the update listener stops
     * swapping the bugle icon.
     */
    ValueAnimator mBugleAnim;
    /**
     * Follow state toward the owner: 0 not following, 1 following. requestState loads it, and the
     * more menu flips it before requestAttention sends the new value as the request type.
     */
    private int mAttentionType = 0;
    /**
     * Remaining bugle count. It stays -1 until requestBugleNum answers: the bugle tap is ignored
     * while -1, opens the purchase dialog at 0, and opens the world message dialog for any other
     * count.
     */
    private int mBugleNum = -1;
    /**
     * Built from the goods response in requestBugleNum and handed to NewGoodsDetailDialog as the
     * item to buy. It is null until that request succeeds.
     */
    private BackpackGoodInfo mGoodInfo;
    /**
     * Pending world-broadcast messages. Index 0 is the one on screen, and setWorldMsg's 30-second
     * timer is the only code that removes entries.
     */
    private List<ChatRoomInfo> mWorldMsgList = new ArrayList<>();
    /**
     * Pending gift-banner messages. Index 0 is on screen, and setShowGift's 8-second timer removes
     * it and shows the next.
     */
    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();

    /**
     * Counts world messages received since the banner last emptied. It is 0 only while no banner
     * chain is running, so the receive listener starts a new chain exactly when a message arrives
     * with this at 0.
     */
    private int worldMsgCount = 0;
    /**
     * Same role as worldMsgCount for the gift banner chain: it is reset to 0 when the gift queue
     * runs empty.
     */
    private int giftMsgCount = 0;
    /**
     * PK position sent with the invitation; it is returned to dealPKReq when the invitation hint
     * is answered.
     */
    private int mPositionId;
    /**
     * Time in ms of the last accepted dice request; showToolBoxDialog rejects new rolls within
     * 10000 ms of it.
     */
    private long mLastDiceTime = 0;
    /**
     * Current user's card loaded from the local DB by getUserBase. It is null until that callback
     * runs; the tool box "light" action checks it before use.
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfo;

    /**
     * Jump target of the world banner and of egg items in the chat list. Type 2 goes through
     * RoomSkipManager.getRoomInfo, type 1 through joinWolfRoom, and 0 means no jump hint is
     * offered.
     */
    private int mSkipRoomType;
    private int mSkipRoomId;

    /**
     * Jump target of the gift banner, set by setShowGift. It is used only by the bugle skip hint
     * and follows the same type rules as mSkipRoomType.
     */
    private int mSkipBugleRoomType;
    private int mSkipBugleRoomId;

    /**
     * Guards the two welcome rows. fillData adds them once, and only while the chat adapter is
     * still empty, so a restored chat list after a minimize gets no second welcome.
     */
    private boolean isShowWelcome = false;

    /**
     * onQuitRoom finishes the screen only when this is true. Quits caused by a kick message or
     * network loss leave it false, so the activity stays open to show their hint dialog.
     */
    private boolean isClickExit = false; // 是否是主动点击退出

    /**
     * Maps a red packet id to the adapter position tapped to rob it. onRobPacket uses the saved
     * position to update that row and then removes the entry.
     */
    private HashMap<String, Integer> mRedPacket = new HashMap<>();

    /**
     * Shared PK controller bound to mPKView in initData. It also supplies target points for gift
     * animations while a PK layout is on screen.
     */
    private PKManager mPKManager;

    /**
     * Kept so onDestroy can unregister the ConnectivityManager callback and remove the
     * NetStateReceiver listener that setNetWorkChangeCallBack installed.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private NetStateReceiver.NetworkStateChangedListener mNetworkStateChangedListener;

    /**
     * Receives app-wide messages for the codes registered in registerHandler. onDestroy calls
     * unregistMessages so no message reaches this finished activity.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Message 201 and the kick-off code both leave the room without setting
                // isClickExit, so the screen is not closed by onQuitRoom.
                case 201:
                    quitRoom();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_KICK_OFF:
                    quitRoom();
                    break;
                case 148:
                    // arg1 carries a room id and arg2 a user id. The ApplyInfo built here has only
                    // the user id set, and contains/remove compare it with the list entries
                    // through ApplyInfo.equals.
                    if (mRoomId == message.arg1) {
                        ApplyInfo applyInfo = new ApplyInfo();
                        applyInfo.setUserId(message.arg2);
                        if (mEmotionManager.mApplyInfos.contains(applyInfo)) {
                            mEmotionManager.mApplyInfos.remove(applyInfo);
                            mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
                        }
                        // Runs even when nothing was removed, so an empty applicant list always
                        // hides the apply badge frame.
                        if (mEmotionManager.mApplyInfos.size() == 0) {
                            mMicFl.setVisibility(View.GONE);
                        }
                    }
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_MSG:
                    mMessagePointIv.setVisibility(View.VISIBLE);
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_MUSIC_SELECT:
                    getMusic();
                    if (message.arg1 == 2 && message.arg2 == MusicManger.getInstance().getPlayingPosition()) {
                        MusicManger.getInstance().setPlayingPosition(message.arg2);
                        TimeManager.getInstance().cancelCountTime();
                    }
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD:
                    // Updates the cached room info in place so gotoSetting passes the new
                    // password. It assumes requestRoomUserDetail has already filled
                    // mEmotionUserDetailInfoNet.
                    mRoomPwd = message.getData().getString("password");
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(mRoomPwd);
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_SET_SUCCEED:
                    // Reloads the room detail after settings are saved, so fillData repaints name,
                    // tag, background and rank from the server copy.
                    requestRoomUserDetail();
                    break;
            }
        }
    });
    /**
     * Owner and room detail from the last successful requestRoomUserDetail. It stays null until
     * then; the swipe, settings and contribution paths check it, and the PK pick and password
     * paths use it directly.
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    /**
     * Chat-room listener registered in initData and cancelled in onPause once the activity is
     * finishing. Message types 1 and 4 feed the world banner queue, and type 3 carries a JSON gift
     * payload in its content.
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        @Override
        public void onReceiveMsg(ChatRoomInfo msg) {
            Logger.log(2, "接收到的回报" + msg.toString());
            // A chain starts only while worldMsgCount is 0; later arrivals wait in the list for
            // setWorldMsg's 30-second timer. Example: three messages arriving together are shown
            // at 0 s, 30 s and 60 s, and the banner hides at 90 s.
            if (msg.getMsgType() == 1 || msg.getMsgType() == 4) {
                mWorldMsgList.add(msg);
                if (worldMsgCount == 0) {
                    setWorldMsg(mWorldMsgList.get(0));
                }
                worldMsgCount++;
            } else if (msg.getMsgType() == 3) {
                try {
                    // Each key that is missing falls back to an empty string. A body that is not
                    // JSON throws JSONException, which is caught below, and nothing is queued.
                    JSONObject jsonObject = new JSONObject(msg.getMsgContent());
                    String gift_type = "";
                    if (jsonObject.has("gift_type")) {
                        gift_type = jsonObject.getString("gift_type");
                    }
                    String gift_num = "";
                    if (jsonObject.has("gift_num")) {
                        gift_num = jsonObject.getString("gift_num");
                    }
                    String giftId = "";
                    if (jsonObject.has("gift_id")) {
                        giftId = jsonObject.getString("gift_id");
                    }
                    String giftName = "";
                    if (jsonObject.has("gift_name")) {
                        giftName = jsonObject.getString("gift_name");
                    }
                    String to_user_name = "";
                    if (jsonObject.has("to_user_name")) {
                        to_user_name = jsonObject.getString("to_user_name");
                    }
                    String user_name = "";
                    if (jsonObject.has("user_name")) {
                        user_name = jsonObject.getString("user_name");
                    }
                    String room_type = "";
                    if (jsonObject.has("room_type")) {
                        room_type = jsonObject.getString("room_type");
                    }
                    Logger.log(1, "礼物信息——>" + gift_type +
                            "\t" + gift_num +
                            "\t" + giftId +
                            "\t" + giftName +
                            "\t" + user_name +
                            "\t" + to_user_name +
                            "\t" + room_type);
                    // Gift types 1 and 2 join the gift banner queue, which starts at once when no
                    // gift chain is running and otherwise advances every 8 seconds.
                    if (gift_type.equals("1") || gift_type.equals("2")) {
                        mGiftMsgList.add(msg);
                        if (giftMsgCount == 0) {
                            setShowGift(mGiftMsgList.get(0));
                        }
                        giftMsgCount++;
                    } else if (gift_type.equals("3")) {
                        // Type 3 rewrites the message in place into the smashed chat type with the
                        // parsed id, count and name. Integer.valueOf throws NumberFormatException
                        // for an empty gift_id or gift_num, and the catch below logs it.
                        msg.setChatType(ChatRoomInfo.ChAT_ROOM_TYPE_SMASHED);
                        msg.setMsgContent("");
                        msg.setGiftId(Integer.valueOf(giftId));
                        msg.setGiftNum(Integer.valueOf(gift_num));
                        msg.setGiftName(giftName);
                        Logger.log(1, "转后的信息" + msg.toString());
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * One listener serves every EmotionHintDialog opened through skipHint. The hint tag selects
     * the action, and in the branches that test result, 0 picks the first action.
     */
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int result, String tag) {
            switch (tag) {
                case "quit_room":
                    // Result 0 leaves the room for good. Any other result minimizes: chat rows are
                    // saved in NGVoiceManager, the two minimize messages are sent, the room type
                    // is set to 4 and the screen closes, the same steps as the mini button and the
                    // share dialog's onMini.
                    if (result == 0) {
                        isClickExit = true;
                        quitRoom();
                    } else {
                        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
                        MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN);
                        MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN_MAIN);
                        mNGVoiceManager.setRoomType(4);
                        finish();
                    }
                    break;
                case "emotion_hint_invite_pk":
                    // Answers the PK invitation with 1 for result 0 and 2 otherwise, together with
                    // the position stored by onInviteSeatResult.
                    mEmotionManager.dealPKReq(result == 0 ? 1 : 2, mPositionId, 0);
                    break;
                case "quit_mic":
                    if (result == 0) {
                        mEmotionManager.changeSeat(mRoomId, 100);
                    }
                    break;
                // Any answer closes the screen. For the dissolve and owner-left hints,
                // onDissolveRoomBC has already called quitRoom before opening them.
                case "emotion_hint_kick_room":
                case "emotion_hint_dissolve_room":
                case "emotion_hint_master_leave":
                    finish();
                    break;
                case "emotion_hint_skip_room":
                    // The activity is bound before the jump so RoomSkipManager can act from this
                    // screen. A type other than 1 or 2 does nothing.
                    RoomSkipManager.getInstance().bindActivity(AccompanyRoomActivity.this);
                    if (mSkipRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipRoomId);
                    } else if (mSkipRoomType == 1) {
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                    }
                    break;
                case "emotion_hint_bugle_skip_room":
                    RoomSkipManager.getInstance().bindActivity(AccompanyRoomActivity.this);
                    if (mSkipBugleRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
                    } else if (mSkipBugleRoomType == 1) {
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
                    }
                    break;
                // The network-loss hint needs no action: showNetOffDialog already called quitRoom
                // before opening it.
                case "emotion_net_off":
                    break;
            }
        }
    };
    /**
     * Runs when RoomFigureView reports a lovers pair for a joining user. The overlay is loaded
     * with the partner's icon and nickname and fades from alpha 1 to 0 over 2000 ms. It stays
     * VISIBLE at alpha 0, and the next call shows it again because the animation starts from 1.
     */
    private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
        @Override
        public void onLovers(boolean isLovers, String smallIcon, String nickname) {
            if (isLovers) {
                mLoversFl.setVisibility(View.VISIBLE);
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, holder);
                animator.setDuration(2000);
                animator.start();
                PhotoGlideManager.glideLoader(getActivity(), smallIcon, R.drawable.ic_user_default_avatar,
                        R.drawable.ic_user_default_avatar, mLoversAvatarIv, 0);
                mLoversNicknameTv.setText(nickname);
            }
        }
    };
    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int goodsType, boolean success) {
            // Goods type 10000 is the type skipGoodsDetailDialog puts in its bundle, so only a
            // successful bugle purchase refreshes the bugle count.
            if (success && goodsType == 10000) {// 购买成功
                requestBugleNum();
            }
        }
    };
    /**
     * Called by WorldMsgDialog after a bugle is used; on success the count is fetched again rather
     * than worked out from the bugleNum argument.
     */
    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
        @Override
        public void onGoodsState(boolean success, int bugleNum) {
            if (success) {
                requestBugleNum();
            }
        }
    };
    /**
     * Created in initData. Its rows are what the minimize paths hand to
     * NGVoiceManager.setRoomState, and what initData restores after a minimize.
     */
    private EmotionChatAdapter mMsgAdapter;

    /**
     * Voice engine callbacks registered through NGVoiceManager.init in onCreate.
     */
    private class InnerGVoiceEventListener implements GVoiceEventListener {
        @Override
        public void onJoinRoom(int status, String info, int txId) {
            // Dismisses the progress dialog that onCreate shows when the voice room was not yet
            // joined.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Status 1 is success. Both volumes are set to 400 and the tx id is stored. The owner
            // broadcasts it as message type 4, which onReceiveMsgBC does not render, and opens the
            // mic; guests join muted until they take a seat.
            if (status == 1) {
                mNGVoiceManager.setMicVolume(400);
                mNGVoiceManager.setSpeakerVolume(400);
                mEmotionManager.mTxId = txId;
                if (mRoomUserId == getUserId_2()) {
                    mEmotionManager.sendEmotionMsg(mRoomId, 4, mEmotionManager.mTxId + "");
                    setMicState(false);
                } else {
                    setMicState(true);
                }
                mNGVoiceManager.openSpeaker();
                mAccompanyPlayerView.startAnimation();
                startShowMusic();
            } else {
                // On failure the progress dialog is already gone and only a toast saying the audio
                // connection failed is shown; no retry follows.
                showToast("音频链接失败");
            }
        }

        @Override
        public void onQuitRoom(int status, String info) {
            // Status 6 is a completed quit. The screen closes only for a user-chosen exit, but the
            // PK and EmotionManager reset below runs for every completed quit, so kicks and
            // network loss also clear seats, applicants and tx ids.
            if (status == 6) {
                if (isClickExit) {
                    finish();
                }

                mPKManager.endPK();
                mEmotionManager.mSelfMicState = true;
                mEmotionManager.mIsSitIn = false;
                mEmotionManager.mIsForbidMic = false;
                mEmotionManager.mApplyInfos.clear();
                mEmotionManager.mTxId = 0;
                mEmotionManager.mIsManager = 0;
                mEmotionManager.mTxIdSa.clear();
                mEmotionManager.mOnlineNum = 0;
            } else {
                // Any other status shows a retry toast saying the exit failed, and the
                // EmotionManager state is left unchanged.
                showToast("退出房间失败，请重试");
            }
        }

        @Override
        public void onMemberVoice(List<SpeakerInfo> speakerInfoList, int totalLevel) {

        }
    }

    private class InnerEmotionStateListener extends EmotionStateImpl {
        @Override
        public void onGetMemberList(int userId, int txId, int seatShow, int seatLock, List<EmotionMemberInfo> members) {
            Logger.log(3, "获取的座位成员列表为：" + members.toString());
            mEmotionManager.mTxIdSa.clear();
            if (txId >= 0) {
                mEmotionManager.mTxIdSa.append(txId, userId);
            }

            List<EmotionMemberInfo> emotionMemberInfos = new ArrayList<>();
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getTxId() >= 0) {
                    mEmotionManager.mTxIdSa.append(members.get(i).getTxId(), members.get(i).getUserId());
                }
                if (members.get(i).getUserId() != 0) {
                    emotionMemberInfos.add(members.get(i));
                }
            }
            mAccompanyPlayerView.initMember(emotionMemberInfos);
        }

        @Override
        public void onReceiveMsgBC(ChatRoomInfo msgInfo) {
            Logger.log(3, "房间内消息：" + msgInfo.toString());
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (msgInfo.getMsgType() == 0) {
                // The dice roll starts on the sender's seat right away, while its chat row is
                // added 2500 ms later so the result text does not appear before the dice animation
                // has run.
                if (msgInfo.getContentType() == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_DICE) {
                    mAccompanyPlayerView.startDice(msgInfo.getSendUid(), msgInfo.getDiceOneNum());
                    mAccompanyPlayerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMsgAdapter.addData(msgInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }, 2500);
                } else {
                    mMsgAdapter.addData(msgInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            } else if (msgInfo.getMsgType() == 1) {
                try {
                    // The content is the sound index. Any parse failure, including empty content,
                    // plays sound 0 instead.
                    GameAudioManager.getInstance().playEmotionSound(Integer.parseInt(msgInfo.getMsgContent()));
                } catch (Exception e) {
                    GameAudioManager.getInstance().playEmotionSound(0);
                }
            } else if (msgInfo.getMsgType() == 2) {
                mAccompanyPlayerView.startLight(msgInfo.getSendUid());
            } else if (msgInfo.getMsgType() == 4) {

            } else if (msgInfo.getMsgType() == 5) {
                int sendUid = msgInfo.getSendUid();
                mAccompanyPlayerView.startExpression(sendUid, msgInfo.getMsgContent());
            } else {
                mMsgAdapter.addData(msgInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }

        @Override
        public void onKickOffBC(int result, int userId, int position) {
            if (result == 0) {
                mAccompanyPlayerView.removePosition(userId);
                if (getUserId_2() == userId) {
                    showToast("您被房主踢出了座位");
                    mAccompanyPlayerView.setSelfHolder(false);
                    mToolBoxIv.setVisibility(View.GONE);
                    mFaceIv.setVisibility(View.GONE);
                    mRealSpeakIv.setVisibility(View.GONE);
                }
            } else {
                if (mRoomUserId == getUserId_2()) {
                    if (result == 1) {
                        showToast("踢出座位失败");
                    } else if (result == 3) {
                        showToast("您没有踢出座位的权限");
                    }
                }
            }
        }

        @Override
        public void onOnlineNumBC(int roomId, int onlineNum, int toUserId, int type, int isVip, int isManager, int svip, List<RankInfo> rankInfoList) {
            Logger.log(3, "在线广播：onlineNum=" + onlineNum + ",toUserId=" + toUserId + ",type=" + type + ",isVip=" + isVip + "," +
                    "isManager=" + isManager + ",svip" + svip + "rank_info" + rankInfoList);

            if (mRoomId == roomId) {
                mOnlineNumTv.setText(getString(R.string.emotion_room_online_num, onlineNum));
                if (type == 1) {
                    getUserInfo(toUserId, 0, ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM, 0, 0, 0, isVip, svip, rankInfoList);
                    showJoinFigure(toUserId);
                } else if (type == 0) {
                    if (mRoomUserId == getUserId_2()) {
                        new ApplyInfo().setUserId(toUserId);
                        if (mEmotionManager.mApplyInfos.size() == 0) {
                            mMicFl.setVisibility(View.GONE);
                            mMicNumRedIv.setVisibility(View.GONE);
                        }
                        mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
                    } else {
                        if (toUserId == mRoomUserId) {
                            showToast("房主已经离开房间");
                        }
                    }

                    // The owner is never removed here, so seat 0, which initData assigns to the
                    // owner, stays filled after the owner leaves.
                    if (toUserId != mRoomUserId) {
                        mAccompanyPlayerView.removePosition(toUserId);
                    }
                }
            }
        }

        @Override
        public void onAllowSitInResultBC(int result, int userId, int roomId, int seatPosition, int txId, int type) {
            if (result == 0) {
                if (mRoomId == roomId) {
                    mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
                    if (mEmotionManager.mApplyInfos.size() == 0) {
                        mMicFl.setVisibility(View.GONE);
                    }
                    if (userId == getUserId_2()) {
                        mAccompanyPlayerView.setSelfHolder(true);
                        setMicState(false);
                        mToolBoxIv.setVisibility(View.VISIBLE);
                        mFaceIv.setVisibility(View.VISIBLE);
                        mRealSpeakIv.setVisibility(View.VISIBLE);
                    }
                    mAccompanyPlayerView.changePosition(userId, seatPosition);
                }
            } else if (result == 1) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("允许入座失败");
                }
            } else if (result == 2) {
                if (mRoomUserId == getUserId_2()) {
                    showToast(seatPosition + "号位置已被占用");
                }
            } else if (result == 3) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("您没有允许入座的权限");
                }
            }
        }

        @Override
        public void onChangeSeatBC(int result, int userId, int roomId, int seatPosition) {
            if (result == 0) {
                if (mRoomId == roomId) {
                    if (seatPosition > 1) {
                        if (userId == getUserId_2()) {
                            mEmotionManager.mIsSitIn = false;
                            mEmotionManager.mSelfMicState = true;
                            mAccompanyPlayerView.setSelfHolder(false);
                            mToolBoxIv.setVisibility(View.GONE);
                            mFaceIv.setVisibility(View.GONE);
                            mRealSpeakIv.setVisibility(View.GONE);
                            setMicState(true);
                            MusicManger.getInstance().stopMusic();
                        }
                        mAccompanyPlayerView.removePosition(userId);
                    } else {
                        mAccompanyPlayerView.changePosition(userId, seatPosition);
                    }
                }
            }
        }

        @Override
        public void onSetMicStateBC(int result, int userId, int seatPosition, int state) {
            if (result == 0) {
                mAccompanyPlayerView.setMicState(seatPosition, state);
                if (mRoomUserId == getUserId_2()) {
                    if (state == 1) {
                        showToast("设置开麦成功");
                    } else if (state == 0) {
                        showToast("设置禁麦成功");
                    }
                }
                if (getUserId_2() == userId) {
                    if (state == 1) {
                        mSelfMicIv.setImageResource(R.drawable.ic_emotion_room_self_mic_open);
                        showToast("房主允许您打开麦");
                    } else if (state == 0) {
                        mSelfMicIv.setImageResource(R.drawable.ic_emotion_room_self_mic_mute);
                        showToast("您被房主禁麦");
                        MusicManger.getInstance().stopMusic();
                    }
                }
            } else {
                if (mRoomUserId == getUserId_2()) {
                    if (result == 1) {
                        showToast("设置座位开麦或禁麦失败");
                    } else if (result == 3) {
                        showToast("您没有设置座位开麦或禁麦的权限");
                    }
                }
            }
        }

        @Override
        public void onSeatStateBC(int result, int position, int opType) {
            if (result == 0) {
                mAccompanyPlayerView.setSeatState(position, opType);
            } else {
                if (mRoomUserId == getUserId_2()) {
                    if (result == 1) {
                        showToast("设置座位上锁或开锁失败");
                    } else if (result == 3) {
                        showToast("您没有设置座位上锁或开锁的权限");
                    }
                }
            }
        }

        @Override
        public void onSeatShowOrHideBC(int result, int roomId, int showOrHide) {

        }

        @Override
        public void onSendGiftBC(int giftId, int giftNum, int charmValue, int fromUserId, int toUserId, int svgaId, int showFlag, String svgaName) {
            getUserInfo(fromUserId, toUserId == mRoomUserId ? 0 : toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT, 0, giftId, giftNum);
            if (svgaId > 0) {
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, svgaId, svgaName));
                return;
            }
            if (mPKManager.getViewPointF(toUserId) != null) {
                RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView), mPKManager.getViewPointF(toUserId), giftId);
            } else {
                RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView), mAccompanyPlayerView.getPlayerViewPointF(toUserId), giftId);
            }
        }

        @Override
        public void onApplySitInResult(int result) {
            if (result == 0) {
                showToast("申请入座成功");
            } else if (result == 1) {
                showToast("申请入座失败");
            } else if (result == 2) {
                showToast("申请的位置已被占用");
            }
        }

        @Override
        public void onReceiveSitIn(int result, int userId, int position, int roomId, int txId) {
            if (result == 0) {
                mMicNumRedIv.setVisibility(View.VISIBLE);
                mMicFl.setVisibility(View.VISIBLE);
                mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
            }
        }

        @Override
        public void onForbidMsgResult(int result, int userId, int roomId, int forbidTime, int forbidType) {
            if (result == 0) {
                if (mRoomId == roomId) {
                    getUserInfo(userId, 0, ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_FORBID, forbidTime / 60, 0, 0);
                }
                if (mRoomUserId == getUserId_2()) {
                    showToast("设置禁止发言成功");
                }
                if (getUserId_2() == userId) {
                    showToast("您被房主禁止发言" + forbidTime / 60 + "分钟。");
                }
            } else {
                if (result == 1) {
                    showToast("设置玩家发消息失败");
                } else if (result == 3) {
                    showToast("您没有设置玩家发消息的权限");
                }
            }
        }

        @Override
        public void onSetAdminResult(int result, int userId, int setType, int toUserId) {
            Logger.log(3, "设置管理员回包，result=" + result + ",userId=" + userId + ",setType=" + setType);
            if (result == 0) {
                // Admin changes for the owner are ignored. For the current user, setType == 1
                // means being set as admin, and any other value means being removed.
                if (userId != mRoomUserId) {
                    if (userId == mUserId) {
                        showAdminInfo(setType == 1);
                    }
                }
            }
        }

        @Override
        public void onDissolveRoomBC(int result, int roomId, int dissolveType) {
            super.onDissolveRoomBC(result, roomId, dissolveType);
            Logger.log(3, "解散房间广播，result=" + result + ",roomId=" + roomId);
            // Dissolve type 2 shows the owner-left hint, and other types show the dissolved hint.
            // Either way, the room is left first.
            if (result == 0) {
                quitRoom();
                if (dissolveType == 2) {
                    skipHint("emotion_hint_master_leave");
                } else {
                    skipHint("emotion_hint_dissolve_room");
                }
            }
        }

        @Override
        public void onKickRoomBC(int result, int roomId, int userId, int toUserId) {
            Logger.log(3, "踢出房间广播，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，toUserId=" + toUserId);
            if (result == 0) {
                if (roomId == mRoomId) {
                    if (toUserId == mUserId) {
                        skipHint("emotion_hint_kick_room");
                    }
                }
            }

            // isKickUserFlag marks a kick this client asked for. It is cleared after one result
            // toast, so broadcasts about kicks by others stay silent.
            if (mEmotionManager.isKickUserFlag()) {
                if (result == 0) {
                    showToast(R.string.emotion_room_kick_user_success);
                } else {
                    showToast(R.string.emotion_room_kick_user_fail);
                }
                mEmotionManager.setKickUserFlag(false);
            }

        }

        @Override
        public void onMicSwitchResult(int result, int userId, int roomId, int type, int toUserId) {
            Logger.log(3, "mic开关回包，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，type=" + type);
            if (result == 0) {
                if (type == 0) {
                    showToast("开麦成功");
                    setMicState(false);
                }
            }
        }

        @Override
        public void onCreatePKModeResult(int result, int x, int y) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
        }

        @Override
        public void onInviteSeatResult(int result, int userId, int position, int toUserId) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
            // When this user sent the invitation, every result becomes a toast, with 2 meaning the
            // invitee already left the room. When this user was invited, only a successful
            // broadcast opens the PK invitation hint.
            if (userId == mUserId) {
                if (result == 0) {
                    showToast("发送邀请成功");
                } else if (result == 2) {
                    showToast("玩家已经离开房间");
                } else {
                    showToast("发送邀请失败");
                }
            } else {
                if (toUserId == mUserId) {
                    if (result == 0) {
                        // The invited user keeps the broadcast's position argument as the PK
                        // position. This value is passed on to dealPKReq when the hint is
                        // answered.
                        mPositionId = position;
                        skipHint("emotion_hint_invite_pk");
                    }
                }
            }
        }

        @Override
        public void onDealSeatResult(int result, int type, int position, int userId) {
            Logger.log(3, "onDealSeatResult()，result=" + result);
            if (result == 0) {
                if (userId != mRoomUserId) {
                    if (mUserId == userId) {
                        setMicState(false);
                        mNGVoiceManager.openMic();
                        mNGVoiceManager.setMicVolume(400);
                    }
                }
            } else {
                showToast("位置已被占用");
            }
        }

        @Override
        public void onBeginPkBC(int result, int roomId) {
            Logger.log(3, "onBeginPkBC()，result=" + result + ",room_id=" + roomId);

        }

        @Override
        public void onPKStartBC(int result, int pkTime, int period) {
            Logger.log(3, "onPKStartBC()，result=" + result);
        }

        @Override
        public void onPKVoteResult(int result, int uid, int voteCount, int toUserId) {
            Logger.log(3, "onPKVoteResult()，result=" + result + " voteUid" + uid + " voteValue" + voteCount + " pkmodel" + mPKManager.getModel());
            if (result == 0) {
                if (mPKManager.getModel() == 1) {
                    if (mUserId == uid) {
                        showToast("投票成功！");
                    }
                }
            } else if (result == 4) {
                if (mPKManager.getModel() == 1) {
                    showToast("已投票！");
                }
            }
        }

        @Override
        public void onPKEndResult(int result) {
            Logger.log(3, "onPKEndResult()，result=" + result);
            if (result == 0) {
                showToast(R.string.pk_tip_end_pk_success);
            }
        }

        @Override
        public void onPKEndBC(int result, PKInfo pkInfo) {

        }

        @Override
        public void onMusicStartBC(int result, String musicName, int position, int userId) {
            Logger.log(3, "onMusicStartBC()，musicName=" + musicName);
            if (result == 0) {
                mMusicLl.setVisibility(View.VISIBLE);
                mMusicTv.setText(musicName);
            }
        }

        @Override
        public void onMusicEndBC(int result, String musicName) {
            Logger.log(3, "onPKEndResult()，result=" + result);
            if (result == 0) {
                mMusicLl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onEnterSeat(int result, int userId, int seatPosition, int txId) {
            Logger.log(3, "onEnterSeat()，result=" + result);
            if (result == 0) {
                if (userId == getUserId_2()) {
                    mEmotionManager.mIsSitIn = true;
                    mAccompanyPlayerView.setSelfHolder(true);
                    setMicState(false);
                    mToolBoxIv.setVisibility(View.VISIBLE);
                    mFaceIv.setVisibility(View.VISIBLE);
                    mRealSpeakIv.setVisibility(View.VISIBLE);
                }
                mAccompanyPlayerView.changePosition(userId, seatPosition);
            } else if (result == 2) {
                showToast("座位已被占用");
            } else {
                showToast("占座失败");
            }
        }

        @Override
        public void onRobPacket(int result, int touid, String redId, int coinNum) {
            Logger.log(3, TAG + "，抢红包结果：" + result +
                    ",\n发红包用户id：" + touid + ",\n红包id：" + redId + ",\n钻石数量：" + coinNum);
            if (result != 0 && result != 1) {
                return;
            }
            GetPacketDialog dialog = new GetPacketDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, touid);
            bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
            bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, coinNum);
            dialog.setArguments(bundle);
            openDialog(dialog);

            if (mRedPacket.get(redId) != null && mRedPacket.get(redId) >= 0) {
                mMsgAdapter.updateRedPacket(mRedPacket.get(redId));
                mRedPacket.remove(redId);
            }
        }

        @Override
        public void onPacketBC(int touid, int allNum, int diamondNum, String redId, String message) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + touid +
                    ",\n红包个数：" + allNum + ",\n钻石数量：" + diamondNum + ",\n红包id：" + redId +
                    "，\n红包文案：" + message);
            AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(touid, new CardManager.OnGetEmotionCardListener() {
                @Override
                public void onGetEmotionCard(EmotionUserDetailInfo userDetailInfo) {
                    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                    chatRoomInfo.setChatType(203);
                    chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_PACKET);
                    chatRoomInfo.setUserId(getUserId_2());
                    chatRoomInfo.setSendUid(touid);
                    chatRoomInfo.setPacketCount(allNum);
                    chatRoomInfo.setPacketCoin(diamondNum);
                    chatRoomInfo.setPacketId(redId);
                    chatRoomInfo.setPacketText(message);
                    chatRoomInfo.setPacketLook(false);
                    chatRoomInfo.setNickname(userDetailInfo.getNickname());
                    chatRoomInfo.setGender(userDetailInfo.getGender());
                    chatRoomInfo.setAvatar(userDetailInfo.getAvatar());
                    mMsgAdapter.addData(chatRoomInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            });
        }
    }

    /**
     * PK callbacks. Only the owner may fill PK slots: slot one and slot two start the member
     * picker with request codes 0 and 1, which onActivityResult maps back to slots 1 and 2.
     */
    private class InnerOnPkEventListener implements PKManager.OnPKEventListener {
        @Override
        public void onPKRuler() {
            PKPlayRulerDialog.getInstance().show(getFragmentManager(), "");
        }

        @Override
        public void onBeginPk() {
        }

        @Override
        public void onLookUserInfo(int userId, int position, int isMic, int isMusic) {
        }

        @Override
        public void onVote(int userId) {
        }

        @Override
        public void onSelectUserOne() {
            if (mUserId != mRoomUserId) {
                return;
            }
            Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
            intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
            intent.putExtra(RoomMemberLineActivity.KEY_IS_SELECT_USER, true);
            intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE, mEmotionUserDetailInfoNet.getRoomInfo().getRoomType());
            startActivityForResult(intent, 0);
        }

        @Override
        public void onSelectUserTwo() {
            if (mUserId != mRoomUserId) {
                return;
            }
            Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
            intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
            intent.putExtra(RoomMemberLineActivity.KEY_IS_SELECT_USER, true);
            intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE, mEmotionUserDetailInfoNet.getRoomInfo().getRoomType());
            startActivityForResult(intent, 1);
        }
    }

    private class InnerOnHolderEventListener implements AccompanyPlayerView.OnHolderEventListener {
        @Override
        public void onSeatState(int position, int isPos, int isSpeak, int isMusic) {

        }

        @Override
        public void onLookUserInfo(int userId, int position, int isSpeak, int isMusic) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mNGVoiceManager = NGVoiceManager.getInstance();
        mNGVoiceManager.init(new InnerGVoiceEventListener());
        setContentView(R.layout.activity_accompany_room);
        ViewInjecter.inject(this);
        mProgressDialog = createProgressDialog("连接音频中...");
        if (!mNGVoiceManager.isInRoom()) {
            mProgressDialog.show();
        }
        Logger.log(3, TAG + "->onCreate()");
        initData();
        setNetWorkChangeCallBack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(3, TAG + "->onNewIntent()");
    }

    /**
     * Start X of the current swipe; 0 means none recorded yet.
     */
    private float mDownX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mDownX == 0) {
                    mDownX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                float mUpX = event.getX();
                if (Math.abs(mUpX - mDownX) > ScreenUtil.dipTopx(this, 40)) {
                    if (mUpX > mDownX) {// 右滑
                        Logger.log(1, "右滑");
                    } else {// 左滑
                        Logger.log(1, "左滑");
                        // A left swipe opens the member list only after room info has loaded. The
                        // manager flag is set for the owner and for users with mIsManager equal to
                        // 1.
                        if (mEmotionUserDetailInfoNet != null && mEmotionUserDetailInfoNet.getRoomInfo() != null) {
                            Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
                            intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_IS_MANAGER, mRoomUserId == mUserId || mEmotionManager.mIsManager == 1);
                            intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
                            intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE, mEmotionUserDetailInfoNet.getRoomInfo().getRoomType());
                            startActivity(intent);
                        }
                    }
                }
                // Reset after every ACTION_UP so the next gesture records a new start X.
                mDownX = 0;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 || requestCode == 1) {
                RoomOnlineMember onlineMember = (RoomOnlineMember) data.getSerializableExtra(KEY_ONLINE_MEMBER);
                if (onlineMember == null || onlineMember.getUserId() == 0) {
                    return;
                }
                if (mPKManager.isInvite(onlineMember.getUserId())) {
                    showToast(R.string.pk_tip_user_invited);
                    return;
                }
                if (onlineMember.getUserId() == mRoomUserId) {
                    mEmotionManager.dealPKReq(1, requestCode == 0 ? 1 : 2, 0);
                    return;
                }
                mEmotionManager.invitePKSeat(onlineMember.getUserId(), requestCode == 0 ? 1 : 2);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(3, TAG + "->onPause()");
        if (isFinishing()) {
            mEmotionManager.cancelEmotionStateListener();
            AppApplication.getInstance().setJoinEmotionRoom(false);
            AppPreference.setBooleanValue("key_is_join_emotion_room", false);

            if (mReceiveListener != null) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(3, TAG + "->onDestroy()");
        mHandler.unregistMessages();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mNetworkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
        NetStateReceiver.removeNetworkStateChangedListener(mNetworkStateChangedListener);
        if (detailDialog != null) {
            detailDialog.cancelOnBuyListener();
        }
        if (worldMsgDialog != null) {
            worldMsgDialog.cancelOnGoodsStateListener();
        }
        if (hintDialog != null) {
            hintDialog.cancelOnHintListener();
        }
        if (mBugleAnim != null) {
            mBugleAnim.cancel();
        }
        mBugleIv.clearAnimation();

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mBugleIv.clearAnimation();
        if (mBugleAnim != null) {
            mBugleAnim.cancel();
        }

        AppPreference.setIntValue("key_smashed_egg_count_last", 0);
    }

    /**
     * 网络监测状态回调
     */
    private void setNetWorkChangeCallBack() {
        Logger.log(2, TAG + "->setNetWorkChangeCallBack(),build.Version：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Logger.log(2, TAG + "->setNetWorkChangeCallBack(),connectivityManager~");
                mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Logger.log(2, TAG + "->NetworkCallback(),onAvailable\tonlineState:" + AppApplication.getInstance()
                                .getOnlineState());
                        // Online state 0 is what onLost writes. When a network comes back, the
                        // client logs in again if the socket is still connected, or reconnects to
                        // the server first.
                        if (AppApplication.getInstance().getOnlineState() == 0) {
                            if (AppApplication.getInstance().getManager(WcpManager.class).isConnectSuccess()) {
                                AppApplication.getInstance().getManager(WcpManager.class).login();
                            } else {
                                AppApplication.getInstance().getManager(WcpManager.class).connectServer();
                            }
                        }
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        Logger.log(2, TAG + "->NetworkCallback(),onLosing");
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Logger.log(2, TAG + "->NetworkCallback(),onLost");
                        // Called on a system thread for each network lost: handled on the main thread, and
                        // only when no network is left.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!NetStateReceiver.hasNetConnected(AccompanyRoomActivity.this)) {
                                    showNetOffDialog();
                                }
                            }
                        });
                        // Marks the app offline so the next onAvailable triggers the login or
                        // reconnect above.
                        AppApplication.getInstance().setOnlineState(0);
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Logger.log(2, TAG + "->NetworkCallback(),onUnavailable");
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        Logger.log(2, TAG + "->NetworkCallback(),onCapabilitiesChanged");
                    }

                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        Logger.log(2, TAG + "->NetworkCallback(),onLinkPropertiesChanged");
                    }
                };
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), mNetworkCallback);
            }
        }

        NetStateReceiver.setOnNetworkStateChangedListener(mNetworkStateChangedListener = new NetStateReceiver
                .NetworkStateChangedListener() {
            @Override
            public void onNetworkStateChanged(int netWorkType) {
                Logger.log(2, TAG + "->setNetWorkChangeCallBack()->onNetworkStateChanged(),netWorkType:" + netWorkType);
                // A type of -1 takes the same leave-and-hint path as a lost network.
                if (netWorkType == -1) {
                    showNetOffDialog();
                }
            }
        });
    }

    /**
     * Returns the current user id and fetches it from UserInfoManager the first time. A cached 0
     * counts as not loaded, so the lookup repeats on every call until a non-zero id is returned.
     */
    private int getUserId_2() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    private void initData() {
        // Reads the owner and room ids before anything else, because the voice manager, seat view,
        // PK manager and chat adapter are all set up with them.
        Intent intent = getIntent();
        if (intent != null) {
            mRoomUserId = intent.getIntExtra(KEY_ROOM_USER_ID, 0);
            mRoomId = intent.getIntExtra(KEY_ROOM_ID, 0);
            mNGVoiceManager.setRoomInfo(mRoomUserId);
        }

        if (mRoomId == 0) {//房号为0，被踢出房间
            skipHint("emotion_hint_kick_room");
            return;
        }

        // Seat view ids and holder listener are set before any member list request, so seats are
        // placed with the right owner and self flags.
        mAccompanyPlayerView.setRoomUserId(mRoomUserId);
        mAccompanyPlayerView.setUserId(getUserId_2());
        mAccompanyPlayerView.setOnHolderEventListener(new InnerOnHolderEventListener());

        mPKManager = PKManager.getInstance();
        mPKManager.bindPKView(mPKView, getUserId_2() == mRoomUserId, mUserId);
        mPKManager.setOnPKEventListener(new InnerOnPkEventListener());
        // setFirst(true) here and setFirst(false) right after getMemberListReq bracket the setup
        // steps in between.
        mEmotionManager.setFirst(true);
        mEmotionManager.setEmotionStateListener(new InnerEmotionStateListener());
        AppApplication.getInstance().setJoinEmotionRoom(true);
        getMusic();

        mEnableShowInvite = false;

        AppPreference.setBooleanValue("key_is_join_emotion_room", true);
        // The token is set from the room id first, then the join runs 1000 ms later. The second
        // join argument is true for the owner, and onJoinRoom completes the mic and speaker setup.
        mNGVoiceManager.setAgoraToken(mRoomId + "");
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNGVoiceManager.joinNationalRoom(mRoomId + "", mRoomUserId == mUserId);
            }
        }, 1000);
        // Measured before listenerSendMsg registers its listener, which reads this height.
        bottomStatusHeight = getSoftButtonsBarHeight();
        getUserBase();
        registerHandler();
        listenerSendMsg();
        // Registers the world and gift broadcast listener; onPause cancels it once the activity is
        // finishing.
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
        addBugleAnim();
        // The owner gets the seated tools at once. Guests get the gift button and receive the
        // tools only after taking a seat, through onEnterSeat or onAllowSitInResultBC.
        if (mRoomUserId == getUserId_2()) {
            mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
            mToolBoxIv.setVisibility(View.VISIBLE);
            mFaceIv.setVisibility(View.VISIBLE);
            mRealSpeakIv.setVisibility(View.VISIBLE);
        } else {
            mSendGiftIv.setVisibility(View.VISIBLE);
        }
        mMsgRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before listenerMsgAdapter attaches its click handler and before
        // restored rows are added below.
        mMsgAdapter = new EmotionChatAdapter(this, new ArrayList<ChatRoomInfo>());
        mMsgRv.setAdapter(mMsgAdapter);
        listenerMsgAdapter();
        mMsgAdapter.setRoomUserId(mRoomUserId);
        mMsgAdapter.setUserId(getUserId_2());
        mMsgAdapter.setRoomId(mRoomId);
        // Egg items use the same jump rules as the world banner: the current room is ignored, and
        // type 0 offers no jump hint.
        mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
            @Override
            public void onItemClick(ChatRoomInfo msgInfo, int position) {
                mSkipRoomType = msgInfo.getRoomType();
                mSkipRoomId = msgInfo.getRoomId();
                if (mSkipRoomId == mRoomId) {
                    return;
                }
                if (mSkipRoomType != 0) {
                    skipHint("emotion_hint_skip_room");
                }
            }
        });

        // Restores the applicant badge from EmotionManager state kept across a minimize.
        if (mEmotionManager.mApplyInfos.size() > 0) {
            mMicNumRedIv.setVisibility(View.VISIBLE);
            mMicFl.setVisibility(View.VISIBLE);
            mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
        }

        // The self-mic icon follows the shared flag, so a return after a minimize shows the state
        // from before.
        mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.ic_emotion_room_self_mic_open : R.drawable.ic_emotion_room_self_mic_mute);

        if (mEmotionManager.mOnlineNum > 0) {
            mOnlineNumTv.setText(getString(R.string.emotion_room_online_num, mEmotionManager.mOnlineNum));
        }

        // After a minimize the voice room is still joined, so the chat rows saved by setRoomState
        // are added back and the list scrolls to the end.
        if (mNGVoiceManager.isInRoom()) {
            Logger.log(3, TAG + "->initData()->mMsgAdapter.getMsgs():" + mMsgAdapter.getMsgs());
            if (mNGVoiceManager.getMsgs() != null && mNGVoiceManager.getMsgs().size() > 0) {
                mMsgAdapter.addAllData(mNGVoiceManager.getMsgs());
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }

        Logger.log(3, TAG + "->initData(),Model:" + mPKManager.getModel() + ",PkInfo:" + mEmotionManager.getPkInfo());
        // A non-zero PK model is recovered from PKManager's own state; otherwise PK info held by
        // EmotionManager, if any, starts a new PK view.
        if (mPKManager.getModel() != 0) {
            mPKManager.recoverPK();
        } else {
            if (mEmotionManager.getPkInfo() != null) {
                mPKManager.initPK(mEmotionManager.getPkInfo(), mUserId == mRoomUserId);
            }
        }

        requestRoomUserDetail();

        mEmotionManager.getMemberListReq(mRoomId);
        mEmotionManager.setFirst(false);
        // Places the owner at seat 0 before any member list reply arrives.
        mAccompanyPlayerView.changePosition(mRoomUserId, 0);
        mMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 4 is the value of EditorInfo.IME_ACTION_SEND. The action is consumed even when
                // the text is empty, in which case nothing is sent.
                if (actionId == 4) {
                    if (!TextUtils.isEmpty(mMsgEt.getText().toString())) {
                        sendMsg(mMsgEt.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        mMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Whitespace-only input turns the send button into the add-picture icon. The send
            // click checks the same trimmed text to choose between the picture dialog and sending.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mMsgSendTv.setText("");
                    mMsgSendTv.setBackgroundResource(R.drawable.ic_send_pic_add);
                } else {
                    mMsgSendTv.setText(R.string.chat_send);
                    mMsgSendTv.setBackgroundResource(R.drawable.bg_msg_input);
                }
            }
        });

        // Set up last; it replaces mSVGAUrls with a new empty list and installs the callback that
        // advances the queue.
        initSVGA();
    }

    /**
     * Packet rows (chat type 203) open the packet details once seen, and otherwise send a rob
     * request and remember the row position for onRobPacket. A tap on any other row opens the
     * top-rank dialog for that message.
     */
    private void listenerMsgAdapter() {
        mMsgAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                ChatRoomInfo chatRoomInfo = mMsgAdapter.getItem(position);
                if (chatRoomInfo == null) {
                    return;
                }
                if (chatRoomInfo.getChatType() == 203) {
                    if (chatRoomInfo.isPacketLook()) {
                        Intent intent = new Intent(getActivity(), PacketDetailActivity.class);
                        intent.putExtra(PacketDetailActivity.KEY_RED_ID, chatRoomInfo.getPacketId());
                        startActivity(intent);
                    } else {
                        AppApplication.getInstance().getManager(EmotionManager.class).robPacketReq(chatRoomInfo.getSendUid(),
                                chatRoomInfo.getPacketId());
                        mRedPacket.put(chatRoomInfo.getPacketId(), position);
                    }
                } else {
                    TopRankDialog.getInstance(chatRoomInfo).show(getSupportFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Every code registered here needs a matching case in mHandler's switch; the handler receives
     * nothing else.
     */
    private void registerHandler() {
        mHandler.registMessage(148);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_SET_SUCCEED);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_MUSIC_SELECT);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_KICK_OFF);
        mHandler.registMessage(201);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_MSG);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD);
    }

    /**
     * Fetches the joining user's detail to add a join figure. The lovers listener is cancelled and
     * set again so only one instance stays attached. The user's charm and wealth grades are then
     * cached in the DB. Replies after the activity is gone stop at the getActivity check.
     */
    private void showJoinFigure(int toUserId) {
        UserDetailRequester cardRequester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo userDetailInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (getActivity() == null) {
                        return;
                    }
                    mFigureView.addFigure(userDetailInfo);
                    mFigureView.cancelOnLoversListener();
                    mFigureView.setOnLoversListener(mOnLoversListener);

                    if (userDetailInfo != null && userDetailInfo.getUserBase() != null) {
                        GradeInfo info = new GradeInfo();
                        info.setUserId(userDetailInfo.getUserBase().getUserId());
                        info.setCharm_level(userDetailInfo.getUserBase().getCharm_level());
                        info.setCharm_level_str(userDetailInfo.getUserBase().getCharm_level_str());
                        info.setCharm_level_ex(userDetailInfo.getUserBase().getCharm_level_ex());
                        info.setWealth_level(userDetailInfo.getUserBase().getWealth_level());
                        info.setWealth_level_str(userDetailInfo.getUserBase().getWealth_level_str());
                        info.setWealth_level_ex(userDetailInfo.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(info);
                    }
                }
            }
        });
        cardRequester.formUserId = toUserId;
        cardRequester.doPost();
    }

    private void getMusic() {
        MusicManger.getInstance().getMusicsFromDB(new MusicManger.OnGetMusicListener() {
            @Override
            public void onGetMusics(List<MusicInfo> musicInfos) {

            }
        });
    }

    /**
     * Opening sets volume 400 then opens the mic; muting sets volume 0 then closes it. For guests
     * the tool box button follows the mic state, so a muted guest has no tool box, while the
     * owner's stays visible.
     */
    private void setMicState(boolean isMute) {
        if (!isMute) {
            mNGVoiceManager.setMicVolume(400);
            mNGVoiceManager.openMic();
        } else {
            mNGVoiceManager.setMicVolume(0);
            mNGVoiceManager.closeMic();
        }
        if (mRoomUserId != getUserId_2()) {
            mToolBoxIv.setVisibility(isMute ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The owner's device ignores network loss here. A guest leaves the room and sees the network
     * hint; isClickExit stays false, so onQuitRoom leaves the screen open for that hint.
     */
    private void showNetOffDialog() {
        if (mRoomUserId == getUserId_2()) {
            return;
        }
        quitRoom();
        skipHint("emotion_net_off");
    }

    @OnClick({
            R.id.activity_accompany_room_egg_iv,
            R.id.activity_accompany_room_mic_fl,
            R.id.activity_accompany_room_world_msg_ll,
            R.id.activity_accompany_room_mini_iv,
            R.id.activity_accompany_room_send_iv,
            R.id.activity_accompany_room_tool_box_iv,
            R.id.activity_accompany_room_face_iv,
            R.id.activity_accompany_room_self_mic_iv,
            R.id.activity_accompany_room_self_bugle_fl,
            R.id.activity_accompany_room_gift_iv,
            R.id.activity_accompany_room_music_ll,
            R.id.activity_accompany_room_owner_name_tv,
            R.id.activity_accompany_room_self_message_iv,
            R.id.activity_accompany_room_more_iv,
            R.id.activity_accompany_room_real_speak_iv,
            R.id.activity_accompany_room_gift_msg_view,
            R.id.activity_accompany_room_more_point_iv,
            R.id.activity_accompany_room_red_packet_iv,
            R.id.activity_accompany_room_devote_fl
    })
    public void onClick(View view) {
        // Each case handles one of the view ids listed in the annotation.
        switch (view.getId()) {
            case R.id.activity_accompany_room_gift_iv:
                Logger.log(1, "传值房间Id" + mRoomId + "房间名称" + mRoomNickname);
                EmotionGiftDialog dialog = new EmotionGiftDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_ID, mRoomId);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_USER_ID, mRoomUserId);
                bundle.putString(EmotionGiftDialog.KEY_EMOTION_USER_NICKNAME, mRoomNickname);
                dialog.setArguments(bundle);
                openDialog(dialog);
                break;
            case R.id.activity_accompany_room_music_ll:
                // The music bar opens the music dialog only for the owner; guest taps do nothing.
                if (mUserId == mRoomUserId) {
                    MusicManger.getInstance().showMusicDialog(getActivity(), getUserId_2() == mRoomUserId, mEmotionManager.mIsSitIn,
                            mEmotionManager.mIsForbidMic);
                }
                break;
            case R.id.activity_accompany_room_world_msg_ll:
                // Uses the jump target of the world message now on screen; the current room or a
                // type-0 target offers no jump.
                if (mSkipRoomId == mRoomId) {
                    return;
                }
                if (mSkipRoomType != 0) {
                    skipHint("emotion_hint_skip_room");
                }
                break;
            case R.id.activity_accompany_room_mic_fl:// 入座申请列表
                // The applicant list is copied into an ArrayList for the Serializable bundle
                // extra, and the red dot is cleared once the list is opened.
                if (mEmotionManager.mApplyInfos.size() == 0) {
                    showToast("暂时没有人申请入座");
                } else {
                    mMicNumRedIv.setVisibility(View.GONE);
                    ArrayList<ApplyInfo> infos = new ArrayList<>();
                    infos.addAll(mEmotionManager.mApplyInfos);
                    ApplyMicDialog applyMicDialog = new ApplyMicDialog();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable(ApplyMicDialog.KEY_APPLY_INFO_LIST, infos);
                    applyMicDialog.setArguments(bundle1);
                    openDialog(applyMicDialog);
                }
                break;
            case R.id.activity_accompany_room_mini_iv:
                mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
                MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN);
                MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN_MAIN);
                mNGVoiceManager.setRoomType(4);
                finish();
                break;
            case R.id.activity_accompany_room_face_iv:
                showExpressionDialog();
                break;
            case R.id.activity_accompany_room_gift_msg_view:
                if (mSkipBugleRoomId == mRoomId) {
                    return;
                }
                if (mSkipBugleRoomType != 0) {
                    skipHint("emotion_hint_bugle_skip_room");
                }
                break;
            case R.id.activity_accompany_room_more_iv:
                KeyBoardUtils.showKeyBoard(this, mMsgEt);
                break;
            case R.id.activity_accompany_room_more_point_iv:
                // The menu is anchored at the button's window position. Owner items are settings,
                // share, leave; guest items are share, follow or unfollow by mAttentionType,
                // leave. So positions 0 and 1 map to different actions for each role, and position
                // 2 always leaves.
                int[] location = new int[2];
                String[] guestMenu = {"分享房间", "关注", "离开房间"};
                String[] ownerMenu = {"设置房间", "分享房间", "离开房间"};
                if (mRoomUserId != mUserId) {
                    guestMenu[1] = mAttentionType == 0 ? "关注" : "取消关注";
                }
                view.getLocationInWindow(location);
                RoomMoreDialog dialog1 = RoomMoreDialog.getInstance(location[0], location[1], mRoomUserId == mUserId ?
                        ownerMenu : guestMenu);
                dialog1.setOnSelectListener(new RoomMoreDialog.OnSelectListener() {
                    @Override
                    public void OnSelect(String text, int position) {
                        switch (position) {
                            case 0:
                                if (mRoomUserId == mUserId) {
                                    gotoSetting();
                                } else {
                                    skipShareDialog();
                                }
                                break;
                            case 1:
                                if (mRoomUserId == mUserId) {
                                    skipShareDialog();
                                } else {
                                    if (mAttentionType == 0) {
                                        mAttentionType = 1;
                                    } else if (mAttentionType == 1) {
                                        mAttentionType = 0;
                                    }
                                    requestAttention();
                                }
                                break;
                            case 2 :
                                isClickExit = true;
                                quitRoom();
                                break;
                        }
                    }
                });
                dialog1.show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_accompany_room_real_speak_iv:
                // The stored time is written only after a successful request in reqRealSpeak.
                // Example: after a success at time t, taps before t + 5000 ms show the
                // too-frequent toast.
                long time = AppPreference.getLongValue("key_real_speak_time_limit", 0);
                if (System.currentTimeMillis() - time > 5000) {
                    reqRealSpeak();
                } else {
                    showToast("发送过于频繁,休息一会吧");
                }
                break;
            case R.id.activity_accompany_room_self_bugle_fl:
                if (mBugleNum == -1) {
                    return;
                }

                if (mBugleNum == 0) {
                    requestUserAccount();
                } else {
                    skipWorldMsgDialog();
                }
                break;
            case R.id.activity_accompany_room_owner_name_tv:
                gotoSetting();
                break;
            case R.id.activity_accompany_room_self_message_iv:
                LastChatDialog.getInstance().show(getSupportFragmentManager(), ""); // 显示最近联系人
                mMessagePointIv.setVisibility(View.GONE);
                break;
            case R.id.activity_accompany_room_tool_box_iv:// 工具箱
                showToolBoxDialog();
                break;
            case R.id.activity_accompany_room_self_mic_iv:
                // A guest who is neither seated nor PK-invited is told to sit first. The ban check
                // sits in the else branch, so it applies to the owner and to seated guests.
                if (mRoomUserId != mUserId && !mEmotionManager.mIsSitIn) {
                    if (!mPKManager.isInvite(mUserId)) {
                        showToast("请先上坐");
                        return;
                    }
                } else if (mEmotionManager.mIsForbidMic) {
                    showToast("您已被房主禁麦");
                    return;
                }
                // Turning off mutes locally at once and notifies the server. Turning on only sets
                // the flag and icon and sends micSwitch with 0; the mic opens in
                // onMicSwitchResult.
                if (mEmotionManager.mSelfMicState) {
                    mEmotionManager.mSelfMicState = false;
                    mSelfMicIv.setImageResource(R.drawable.ic_emotion_room_self_mic_mute);
                    mEmotionManager.micSwitch(mUserId, 1);
                    showToast("关麦成功");
                    setMicState(true);
                } else {
                    mEmotionManager.mSelfMicState = true;
                    mSelfMicIv.setImageResource(R.drawable.ic_emotion_room_self_mic_open);
                    mEmotionManager.micSwitch(mUserId, 0);
                }
                break;
            case R.id.activity_accompany_room_egg_iv:// 砸蛋
                Logger.log(1, "房间号" + mRoomId);
                EggSmashDialog eggSmashDialog = new EggSmashDialog();
                Bundle eggBundle = new Bundle();
                eggBundle.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                eggSmashDialog.setArguments(eggBundle);
                eggSmashDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_accompany_room_send_iv:// 发送消息
                // With empty input the picture dialog opens and a chosen image path is sent as
                // message type 3. Otherwise the trimmed text is sent.
                if (TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    SendPicDialog dialog2 = SendPicDialog.getInstance(new SendPicDialog.OnEventListener() {
                        @Override
                        public void onInputText() {
                            KeyBoardUtils.showKeyBoard(AccompanyRoomActivity.this, mMsgEt);
                        }

                        @Override
                        public void onGetPic(String imagePath) {
                            mEmotionManager.sendEmotionMsg(mRoomId, 3, imagePath);
                        }
                    });
                    dialog2.show(getSupportFragmentManager(), "");
                    KeyBoardUtils.hideKeyBoard(this, mMsgEt);
                } else {
                    sendMsg(mMsgEt.getText().toString().trim());
                }
                break;
            case R.id.activity_accompany_room_red_packet_iv:// 发送红包
                Intent intent = new Intent(this, SendRedPacketActivity.class);
                intent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 2);
                startActivity(intent);
                break;
            case R.id.activity_accompany_room_devote_fl:// 贡献
                // The contribution list needs the loaded room detail for the owner's decoration;
                // without it only a toast is shown.
                if (mEmotionUserDetailInfoNet == null) {
                    showToast("房间信息为空");
                    break;
                }
                Intent intent1 = new Intent(this, ContributionRankActivity.class);
                intent1.putExtra(ContributionRankActivity.KEY_ROOM_ID, mRoomId);
                intent1.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, mRoomAvatar);
                intent1.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, mRoomNickname);
                intent1.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, mRoomUserId);
                intent1.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_DECORATE,mEmotionUserDetailInfoNet.getDecorateInfo());
                startActivity(intent1);
                break;
        }
    }

    /**
     * A new dialog is made on each call and kept in hintDialog so onDestroy can detach its
     * listener. Every hint shares mOnHintListener and is told apart by the tag passed here.
     */
    private void skipHint(String hint) {
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, hint);
        hintDialog.setArguments(bundle);
        openDialog(hintDialog);
    }

    /**
     * 获取view底部中点的坐标
     */
    public PointF getBottomPointF(View outView) {
        PointF pointF = new PointF();
        pointF.x = outView.getWidth() / 2;
        pointF.y = outView.getHeight();
        return pointF;
    }

    /**
     * 获取view在窗口中的中心坐标
     */
    public PointF getOutViewPointF(View inView) {
        PointF pointF = new PointF();
        int[] location = new int[2];
        inView.getLocationInWindow(location);
        pointF.x = location[0] + inView.getWidth() / 2;
        pointF.y = location[1] + inView.getHeight() / 2;
        return pointF;
    }

    /**
     * The SVIP style is used only for type-1 messages with sVip above 0. Other messages get the
     * bugle style, and type 4 gets the system notice prefix. The message's room becomes the
     * banner's jump target.
     */
    private void setWorldMsg(ChatRoomInfo msgInfo) {
        if (mWorldMsgView == null) {
            return;
        }

        mSkipRoomType = msgInfo.getRoomType();
        mSkipRoomId = msgInfo.getRoomId();

        if (msgInfo.getsVip() > 0 && msgInfo.getMsgType() == 1) {
            mBugleIv.setVisibility(View.GONE);
            mWorldSvipAvatarIv.setVisibility(View.VISIBLE);
            mSvipMsgBgIv.setVisibility(View.VISIBLE);
            PhotoGlideManager.glideLoader(getActivity(), msgInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable
                    .ic_user_default_avatar, mWorldSvipAvatarIv, 0);
            mWorldMsgLl.setVisibility(View.VISIBLE);
            mWorldMsgLl.setBackgroundResource(0);
            mWorldMsgView.setVisibility(View.VISIBLE);
            mWorldMsgView.setText(setWorldMsgString(msgInfo));
        } else {
            mBugleIv.setVisibility(View.VISIBLE);
            mWorldSvipAvatarIv.setVisibility(View.GONE);
            mWorldMsgLl.setVisibility(View.VISIBLE);
            mWorldMsgLl.setBackgroundResource(R.drawable.bg_room_world_bugle);
            mWorldMsgView.setVisibility(View.VISIBLE);
            if (msgInfo.getMsgType() == 4) {
                mWorldMsgView.setText(getString(R.string.systems_notice) + msgInfo.getMsgContent());
            } else {
                mWorldMsgView.setText(setWorldMsgString(msgInfo));
            }
            mSvipMsgBgIv.setVisibility(View.GONE);
        }
        // After 30 s the head is removed and the next message shown. When the list is empty the
        // counter resets to 0, the marquee stops and the banner hides, so the next arrival starts
        // a new chain.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWorldMsgList.remove(0);
                if (mWorldMsgList.size() > 0) {
                    setWorldMsg(mWorldMsgList.get(0));
                } else {
                    worldMsgCount = 0;
                    mWorldMsgView.stop();
                    mWorldMsgView.setVisibility(View.GONE);
                    mWorldMsgLl.setVisibility(View.GONE);
                }
            }
        }, 30000);
    }

    /**
     * The remark, if set, replaces the nickname, and an empty nickname becomes the default name.
     * The prefix is sn when present, otherwise the room id when above 0. Example: no sn, room
     * 1234, nickname A, content hi gives "房间ID1234_A:hi".
     */
    private String setWorldMsgString(ChatRoomInfo msgInfo) {
        String worldMsg = "";
        if (TextUtils.isEmpty(msgInfo.getRemark())) {
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (!TextUtils.isEmpty(msgInfo.getSn())) {
                worldMsg = msgInfo.getSn() + "_" + msgInfo.getNickname() + ":" + msgInfo.getMsgContent();
            } else if (msgInfo.getRoomId() > 0) {
                worldMsg = "房间ID" + msgInfo.getRoomId() + "_" + msgInfo.getNickname() + ":" + msgInfo.getMsgContent();
            } else {
                worldMsg = msgInfo.getNickname() + ":" + msgInfo.getMsgContent();
            }
        } else {
            if (!TextUtils.isEmpty(msgInfo.getSn())) {
                worldMsg = msgInfo.getSn() + "_" + msgInfo.getRemark() + ":" + msgInfo.getMsgContent();
            } else if (msgInfo.getRoomId() > 0) {
                worldMsg = "房间ID" + msgInfo.getRoomId() + "_" + msgInfo.getRemark() + ":" + msgInfo.getMsgContent();
            } else {
                worldMsg = msgInfo.getRemark() + ":" + msgInfo.getMsgContent();
            }
        }

        return worldMsg;
    }

    /**
     * 显示礼物广播
     */
    private void setShowGift(ChatRoomInfo msgInfo) {
        if (mGiftMsgView == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msgInfo.getMsgContent());
            String gift_type;
            String gift_num;
            String giftId;
            String giftName;
            String to_user_name;
            String username;
            String roomType;
            if (jsonObject.has("gift_type")) {
                gift_type = jsonObject.getString("gift_type");
            } else {
                gift_type = "";
            }
            if (jsonObject.has("gift_num")) {
                gift_num = jsonObject.getString("gift_num");
            } else {
                gift_num = "";
            }
            if (jsonObject.has("gift_id")) {
                giftId = jsonObject.getString("gift_id");
            } else {
                giftId = "";
            }
            if (jsonObject.has("gift_name")) {
                giftName = jsonObject.getString("gift_name");
            } else {
                giftName = "";
            }
            if (jsonObject.has("to_user_name")) {
                to_user_name = jsonObject.getString("to_user_name");
            } else {
                to_user_name = "";
            }
            if (jsonObject.has("user_name")) {
                username = jsonObject.getString("user_name");
            } else {
                username = "";
            }
            if (jsonObject.has("room_type")) {
                roomType = jsonObject.getString("room_type");
            } else {
                roomType = "";
            }
            Logger.log(1, "礼物信息——>" + gift_type + "\t" + gift_num + "\t" + giftId + "\t" + to_user_name + "\t" + username + "\t" + roomType);
            if (!gift_type.equals("1") && !gift_type.equals("2")) {
                return;
            }
            mGiftMsgView.setVisibility(View.VISIBLE);
            mGiftMsgView.addSvipWorldMsg(gift_type, gift_num, giftId, giftName, to_user_name, username, msgInfo.getRoomId());

            mSkipBugleRoomId = msgInfo.getRoomId();
            // Integer.valueOf throws NumberFormatException when room_type is missing and left as
            // "". The room type then falls back to 0, so the banner has no jump target, and the
            // 8-second chain is still scheduled.
            try {
                mSkipBugleRoomType = Integer.valueOf(roomType);
            } catch (NumberFormatException e) {
                mSkipBugleRoomType = 0;
            }

            AppHandlerProxy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGiftMsgList.remove(0);
                    if (mGiftMsgList.size() > 0) {
                        setShowGift(mGiftMsgList.get(0));
                    } else {
                        giftMsgCount = 0;
                        mGiftMsgView.setVisibility(View.GONE);
                    }
                }
            }, 8000);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加喇叭闪烁动画
     */
    private void addBugleAnim() {
        mBugleAnim = ValueAnimator.ofInt(0, 7);
        mBugleAnim.setDuration(4000);
        mBugleAnim.setRepeatMode(ValueAnimator.REVERSE);
        mBugleAnim.setRepeatCount(ValueAnimator.INFINITE);
        mBugleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((int) animation.getAnimatedValue() % 2 == 0) {
                    mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle);
                } else {
                    mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle_no);
                }
            }
        });
        mBugleAnim.start();
    }

    /**
     * Fetches the diamond balance and, on success, opens the bugle purchase dialog with it.
     */
    private void requestUserAccount() {
        new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo userAccountInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    skipGoodsDetailDialog(userAccountInfo.getCoinValue());
                }
            }
        }).doPost();
    }

    /**
     * The dialog is kept in detailDialog so onDestroy can cancel its listener. Goods type 10000 is
     * the value mOnBuyGoodsListener checks before refreshing the bugle count.
     */
    private void skipGoodsDetailDialog(int diamondNum) {
        detailDialog = new NewGoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle bundle = new Bundle();
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, 10000);
        bundle.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, diamondNum);
        bundle.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
        detailDialog.setArguments(bundle);
        openDialog(detailDialog);
    }

    /**
     * Kept in worldMsgDialog so onDestroy can detach mOnGoodsStateListener; the room id and type 2
     * go to the dialog for the world message.
     */
    private void skipWorldMsgDialog() {
        worldMsgDialog = new WorldMsgDialog();
        worldMsgDialog.cancelOnGoodsStateListener();
        worldMsgDialog.setOnGoodsStateListener(mOnGoodsStateListener);
        Bundle bundle = new Bundle();
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_ID, mRoomId);
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_TYPE, 2);
        worldMsgDialog.setArguments(bundle);
        openDialog(worldMsgDialog);
    }

    /**
     * The share link is built from the help API base with the room id, owner id and owner
     * nickname. The dialog's close action leaves the room, and its mini action repeats the
     * minimize steps.
     */
    private void skipShareDialog() {
        String shareUrl = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId + "&uid=" + mRoomUserId + "&rname=" + mRoomNickname + "&cid=";
        String shareTitle = getString(R.string.emotion_room_share_title, mRoomNickname);
        String shareContent = getString(R.string.emotion_room_share_content);
        RoomShareDialog dialog = new RoomShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString(RoomShareDialog.KEY_SHARE_URL, shareUrl);
        bundle.putString(RoomShareDialog.KEY_SHARE_TITLE, shareTitle);
        bundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, shareContent + "");
        bundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        dialog.setArguments(bundle);
        openDialog(dialog);
        dialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {
            @Override
            public void onInviteFriend() {
                startActivity(RoomInviteFriendActivity.class);
            }

            @Override
            public void onClose() {// 关闭的时候就直接退出房间
                isClickExit = true;
                quitRoom();
            }

            @Override
            public void onMini() {
                mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
                MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN);
                MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN_MAIN);
                mNGVoiceManager.setRoomType(4);
                finish();
            }
        });
    }

    /**
     * Requests goods 10023. On success the reply is copied into mGoodInfo for the purchase dialog,
     * and mBugleNum plus its label are updated, which also ends the -1 state that blocks bugle
     * taps.
     */
    private void requestBugleNum() {
        GoodsRequester goodsRequester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo goodsInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mGoodInfo = new BackpackGoodInfo();
                    mGoodInfo.setItemId(goodsInfo.getId());
                    mGoodInfo.setItemNum(goodsInfo.getItemNum());
                    mGoodInfo.setItemDesc(goodsInfo.getDesc());
                    mGoodInfo.setItemName(goodsInfo.getName());
                    mGoodInfo.setCoinValue(goodsInfo.getValue());
                    mGoodInfo.setCoinType(goodsInfo.getCoinType());

                    mBugleNum = goodsInfo.getItemNum();
                    mBugleNumTv.setText(getString(R.string.backpack_diamond_x, mBugleNum));
                }
            }
        });
        goodsRequester.id = 10023;
        goodsRequester.doPost();
    }

    /**
     * Loads whether the user follows the owner, so the menu shows the matching follow label.
     */
    private void requestState() {
        EmotionStateRequester requester = new EmotionStateRequester(new OnResultListener<EmotionStateInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionStateInfo info) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mAttentionType = info.getIsAttention();
                }
            }
        });
        requester.toUserId = mRoomUserId;
        requester.roomId = mRoomId;
        requester.doPost();
    }

    /**
     * Sends mAttentionType as the new state. On a successful follow, a friend message is also sent
     * to the owner; success toasts are shown for both follow and unfollow.
     */
    private void requestAttention() {
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (mAttentionType == 1) {
                        AppApplication.getInstance().getManager(FriendManager.class).sendMsg(mRoomUserId, AppApplication.getInstance().getManager
                                (FriendManager.class).getAttentionMsg(mRoomUserId));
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

    /**
     * Loads the current user's card from the local DB into mEmotionUserDetailInfo; it stays null
     * until the callback runs.
     */
    private void getUserBase() {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(getUserId_2(), new CardManager
                .OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo emotionUserDetailInfo) {
                mEmotionUserDetailInfo = emotionUserDetailInfo;
            }
        });
    }

    /**
     * 监测键盘是否弹出
     */
    private void listenerSendMsg() {
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                int screenHeight = 0;
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int keyboardHeight = screenHeight - (r.bottom);
                if (keyboardHeight <= bottomStatusHeight + screenHeight / 4) {
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - mSendMsgLl.getHeight() - bottomStatusHeight);
                    mSendMsgLl.setVisibility(View.GONE);
                } else {
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - keyboardHeight - mSendMsgLl.getHeight());
                    mSendMsgLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @TargetApi(17)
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
     * Sends with mMsgType, then clears the input and hides the keyboard; the text shows up in the
     * list when the room broadcast comes back.
     */
    private void sendMsg(String msg) {
        mEmotionManager.sendEmotionMsg(mRoomId, mMsgType, msg);
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    @Override
    public void onBackPressed() {
        skipHint("quit_room");
    }

    /**
     * Clears the applicants at once, then exits the voice room (onQuitRoom resets the rest of the
     * shared state) and tells the server. It does not finish the activity by itself.
     */
    private void quitRoom() {
        Logger.log(3, TAG + "->quitRoom()");
        mEmotionManager.mApplyInfos.clear();
        mNGVoiceManager.exitRoom();
        mEmotionManager.exitEmotionRoomReq(mRoomId);
    }

    /**
     * 进行房间设置
     */
    private void gotoSetting() {
        if (mEmotionUserDetailInfoNet == null || mEmotionUserDetailInfoNet.getRoomInfo() == null) {
            showToast("房间信息为空");
        } else {
            Intent intent = new Intent(this, CommonSettingActivity.class);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_ID, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_NAME, mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE, mEmotionUserDetailInfoNet.getRoomInfo().getRoomType());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_BG_URL, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPos());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_PASSWORD, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd());
            startActivity(intent);
        }
    }

    /**
     * 获取消息对象
     */
    private ChatRoomInfo getMsgInfo(int type, String str) {
        ChatRoomInfo msgInfo = new ChatRoomInfo();
        if (type == 0) {
            msgInfo.setChatType(type);
            msgInfo.setRoomId(mRoomId);
            msgInfo.setRoomName(mRoomName);
            msgInfo.setNickname(mRoomNickname);
            msgInfo.setMsgContent(str);
        } else if (type == 1) {//聊天内容
            msgInfo.setChatType(ChatRoomInfo.CHAT_ROOM_TYPE_RECEIVE);
            msgInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_TEXT);
            msgInfo.setUserId(getUserId_2());
            msgInfo.setRoomId(mRoomId);
            msgInfo.setNickname(mEmotionUserDetailInfo.getNickname());
            msgInfo.setGender(mEmotionUserDetailInfo.getGender());
            msgInfo.setAvatar(mEmotionUserDetailInfo.getAvatar());
            msgInfo.setSendUid(getUserId_2());
            msgInfo.setMsgType(0);
            msgInfo.setSendDt(System.currentTimeMillis() + "");
            msgInfo.setMsgContent(str);
        } else if (type == 3) {
            msgInfo.setChatType(type);
            msgInfo.setRoomId(mRoomId);
            msgInfo.setNickname(mEmotionUserDetailInfo.getNickname());
        }

        return msgInfo;
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(final int toUserId, final int receiverId, final int type, final int time, final int giftId, final int giftNum) {
        getUserInfo(toUserId, receiverId, type, time, giftId, giftNum, 0, 0, null);
    }

    /**
     * Looks up the sender's cached card first. A gift goes to the gift counter view instead of the
     * chat list. Any other type adds one chat row per rank entry, or a single row without ranks;
     * join rows also go to the VIP view, and forbid rows carry the minutes. Example: two rank
     * entries on a join give two rows and two VIP entries.
     */
    private void getUserInfo(final int toUserId, final int receiverId, final int type, final int time, final int giftId, final int giftNum, final int
            isVip, final int svip, final List<RankInfo> rankInfoList) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(toUserId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo userDetailInfo) {
                if (type == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT) {
                    GiftNumInfo giftNumInfo = new GiftNumInfo();
                    giftNumInfo.setSendUid(toUserId);
                    giftNumInfo.setReceiverId(receiverId);
                    giftNumInfo.setAvatar(userDetailInfo.getAvatar());
                    giftNumInfo.setNickname(userDetailInfo.getNickname());
                    giftNumInfo.setGiftId(giftId);
                    giftNumInfo.setGiftNum(giftNum);
                    mGiftNumView.addGift(giftNumInfo);
                    return;
                } else {
                    if (rankInfoList != null && rankInfoList.size() > 0) {
                        for (int i = 0; i < rankInfoList.size(); i++) {
                            ChatRoomInfo msgInfo = new ChatRoomInfo();
                            msgInfo.setUserId(toUserId);
                            msgInfo.setChatType(ChatRoomInfo.CHAT_ROOM_TYPE_OTHER);
                            msgInfo.setRoomId(mRoomId);
                            msgInfo.setNickname(userDetailInfo.getNickname());
                            msgInfo.setContentType(type);
                            msgInfo.setIsVip(isVip);
                            msgInfo.setsVip(svip);
                            msgInfo.setRankInfo(rankInfoList.get(i));
                            if (type == ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM) {
                                mVipView.addVipInfo(msgInfo);
                            } else if (type == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_FORBID) {
                                msgInfo.setTime(time);
                            }
                            mMsgAdapter.addData(msgInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    } else {
                        ChatRoomInfo msgInfo = new ChatRoomInfo();
                        msgInfo.setUserId(toUserId);
                        msgInfo.setChatType(ChatRoomInfo.CHAT_ROOM_TYPE_OTHER);
                        msgInfo.setRoomId(mRoomId);
                        msgInfo.setNickname(userDetailInfo.getNickname());
                        msgInfo.setContentType(type);
                        msgInfo.setIsVip(isVip);
                        msgInfo.setsVip(svip);
                        if (type == ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM) {
                            mVipView.addVipInfo(msgInfo);
                        } else if (type == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_FORBID) {
                            msgInfo.setTime(time);
                        }
                        mMsgAdapter.addData(msgInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * Sends the owner id and room id. On success fillData renders the reply, and the card and
     * decoration are cached in the DB. Result -102 shows a retry toast, and other results are
     * ignored.
     */
    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo userDetailInfo) {
                if (result == null || userDetailInfo == null) {
                    return;
                }
                Logger.log(2, "房间信息---->" + userDetailInfo.toString());
                if (result.getResult() == 0) {
                    fillData(userDetailInfo);
                    // 缓存用户信息
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(userDetailInfo);
                    DecorateManager.getInstance().saveDecorateToDb(userDetailInfo.getDecorateInfo());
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
     * 填充请求的数据
     */
    private void fillData(EmotionUserDetailInfo userDetailInfoNet) {
        mEmotionUserDetailInfoNet = userDetailInfoNet;
        if (userDetailInfoNet.getRoomInfo() != null) {
            if (userDetailInfoNet.getRoomInfo().getIsCompanionBg() == 1) {
                if (!TextUtils.isEmpty(userDetailInfoNet.getRoomInfo().getCompanionBg())) {
                    PhotoGlideManager.glideLoader(getActivity(), userDetailInfoNet.getRoomInfo().getCompanionBg(), R.drawable
                            .ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv);
                }
            }

            requestBugleNum();
            requestState();
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, userDetailInfoNet.getRoomInfo().getRoomId()));
            if (userDetailInfoNet.getRoomInfo().getIsBeautiful() == 1) {
                mPrettyIv.setVisibility(View.VISIBLE);
            } else {
                mPrettyIv.setVisibility(View.GONE);
            }
            mRoomName = userDetailInfoNet.getRoomInfo().getRoomName();
            mRoomPwd = userDetailInfoNet.getRoomInfo().getRoomPwd();
            mRoomNameTv.setText(mRoomName);
            mRoomTagTv.setText(userDetailInfoNet.getRoomInfo().getRoomLabel());
            if (userDetailInfoNet.getRoomInfo().getRankValue() > 99) {
                mRoomRankTv.setText("99+");
            } else {
                mRoomRankTv.setText(userDetailInfoNet.getRoomInfo().getRankValue() + "");
            }
        }
        mRoomNickname = userDetailInfoNet.getNickname();
        mRoomAvatar = userDetailInfoNet.getAvatar();
        mNGVoiceManager.setRoomAvatar(mRoomAvatar);
        mCharmTv.setText(userDetailInfoNet.getCharmValue() + "");
        if (!isShowWelcome && !isShowWelcome) {
            if (mMsgAdapter.getItemCount() == 0) {
                mMsgAdapter.addData(getMsgInfo(0, getString(R.string.emotion_green_internet)));
                mMsgAdapter.addData(getMsgInfo(0, mEmotionManager.getWelCome()));
                isShowWelcome = true;
            }
        }

        // Only lists of size 1, 2 or 3 have branches, and each shows that many avatar frames. With
        // no contributors the first avatar is made INVISIBLE.
        if (userDetailInfoNet.getContributeMember() != null) {
            if (userDetailInfoNet.getContributeMember().size() > 0) {
                if (userDetailInfoNet.getContributeMember().size() == 1) {
                    mDevoteAvatar1Fl.setVisibility(View.VISIBLE);
                    setAvatarIv(mDevoteAvatar1Iv, userDetailInfoNet.getContributeMember().get(0).getAvatar());
                } else if (userDetailInfoNet.getContributeMember().size() == 2) {
                    mDevoteAvatar1Fl.setVisibility(View.VISIBLE);
                    mDevoteAvatar2Fl.setVisibility(View.VISIBLE);
                    setAvatarIv(mDevoteAvatar1Iv, userDetailInfoNet.getContributeMember().get(0).getAvatar());
                    setAvatarIv(mDevoteAvatar2Iv, userDetailInfoNet.getContributeMember().get(1).getAvatar());
                } else if (userDetailInfoNet.getContributeMember().size() == 3) {
                    mDevoteAvatar1Fl.setVisibility(View.VISIBLE);
                    mDevoteAvatar2Fl.setVisibility(View.VISIBLE);
                    mDevoteAvatar3Fl.setVisibility(View.VISIBLE);
                    setAvatarIv(mDevoteAvatar1Iv, userDetailInfoNet.getContributeMember().get(0).getAvatar());
                    setAvatarIv(mDevoteAvatar2Iv, userDetailInfoNet.getContributeMember().get(1).getAvatar());
                    setAvatarIv(mDevoteAvatar3Iv, userDetailInfoNet.getContributeMember().get(2).getAvatar());
                }
            } else {
                mDevoteAvatar1Iv.setVisibility(View.INVISIBLE);
            }
        } else {
            mDevoteAvatar1Iv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty avatar URL shows the default avatar instead of starting a load.
     */
    private void setAvatarIv(ImageView avatarIv, String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            PhotoGlideManager.glideLoader(getActivity(), avatar, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, avatarIv,
                    0);
        } else {
            avatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    /**
     * The tool box is opened with the owner flag. Dice rolls are limited to one per 10000 ms: a
     * roll at t blocks taps until t + 10000. Tool 1 needs the user's own card, and tool 5 opens PK
     * creation.
     */
    private void showToolBoxDialog() {
        ToolBoxDialog dialog = ToolBoxDialog.getInstance(mUserId == mRoomUserId, true, new ToolBoxDialog.OnToolClickListener() {
            @Override
            public void onToolClick(ToolInfo toolInfo) {
                switch (toolInfo.getType()) {
                    case 0:// 掷骰子
                        if (System.currentTimeMillis() - mLastDiceTime > 10000) {
                            mLastDiceTime = System.currentTimeMillis();
                            mEmotionManager.sendDiceReq(mRoomId);
                        } else {
                            showToast(R.string.emotion_error_dice_too_quick);
                        }
                        break;
                    case 1://撩一下
                        if (mEmotionUserDetailInfo != null) {
                            mEmotionManager.sendEmotionLightMsg(mRoomId, mEmotionUserDetailInfo.getNickname());
                        }
                        break;
                    case 2:// 打开音乐界面
                        MusicManger.getInstance().showMusicDialog(AccompanyRoomActivity.this, getUserId_2() == mRoomUserId,
                                mEmotionManager.mIsSitIn,
                                mEmotionManager.mIsForbidMic);
                        break;
                    case 3://音效
                        EmotionSoundDialog emotionSoundDialog = new EmotionSoundDialog();
                        Bundle bundle = new Bundle();
                        emotionSoundDialog.setArguments(bundle);
                        bundle.putInt(EmotionSoundDialog.KEY_ROOM_ID, mRoomId);
                        openDialog(emotionSoundDialog);
                        break;
                    case 5://PK
                        Intent intent1 = new Intent(AccompanyRoomActivity.this, PKCreateActivity.class);
                        startActivity(intent1);
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * A chosen expression is sent as message type 5 with its URL, which onReceiveMsgBC shows on
     * the sender's seat.
     */
    private void showExpressionDialog() {
        NewExpressionDialog newExpressionDialog = NewExpressionDialog.getInstance(new NewExpressionDialog.OnNewExpressionClickListener() {
            @Override
            public void onExpressionClick(ExpressionInfo expressionInfo) {
                mEmotionManager.sendEmotionMsg(mRoomId, 5, expressionInfo.getExpressionUrl());
            }
        });
        newExpressionDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Limited to once per 5 × 60 × 1000 = 300000 ms. The stored time is updated only after a
     * successful request, so a failed call can be retried at once.
     */
    public void conveneFans() {
        long time = AppPreference.getLongValue("key_convene_fans_time", 0);
        if (System.currentTimeMillis() - time > 5 * 60 * 1000) {
            ConveneFansRequester requester = new ConveneFansRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void aVoid) {
                    if (result != null && result.getResult() == 0) {
                        AppPreference.setLongValue("key_convene_fans_time", System.currentTimeMillis());
                        showToast(R.string.emotion_room_convene_success);
                    } else {
                        showToast(R.string.emotion_room_convene_fail);
                    }
                }
            });
            requester.roomId = mRoomId;
            requester.doPost();
        } else {
            showToast(R.string.emotion_room_convene_time_limit);
        }
    }

    /**
     * Uses a local dialog with no hint listener, so its answer triggers nothing and onDestroy has
     * nothing to detach.
     */
    private void showAdminInfo(boolean isSet) {
        EmotionHintDialog hintDialog = new EmotionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_normal");
        bundle.putString(EmotionHintDialog.KEY_EMOTION_CONTENT_TEXT, isSet ? "您已被设置为房管" :
                "您已被解除房管");
        hintDialog.setArguments(bundle);
        openDialog(hintDialog);
    }

    /**
     * One parser is reused for all animations. A malformed URL or a parse error never reaches
     * onFinished, so either one drops the head and loads the next queued URL.
     */
    private void loadSVGA(String svgaUrl) {

        if (mParser == null) {
            mParser = new SVGAParser(this);
        }

        try {
            mParser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // onComplete only starts playback; the head is removed and the next URL loaded
                    // by the onFinished callback set in initSVGA.
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mSvgaView.setImageDrawable(drawable);
                    mSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                    if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                        mSVGAUrls.remove(0);
                    }
                    if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                        loadSVGA(mSVGAUrls.get(0));
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                mSVGAUrls.remove(0);
            }
            if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                loadSVGA(mSVGAUrls.get(0));
            }
        }

    }

    /**
     * Example: the queue holds a; adding b gives [a, b] with no new load. When a finishes it is
     * removed and b loads. Adding to an empty queue loads at once.
     */
    private void addSVGA(String svgaUrl) {
        if (mSVGAUrls == null) {
            mSVGAUrls = new ArrayList<>();
        }
        mSVGAUrls.add(svgaUrl);
        if (mSVGAUrls.size() == 1) {
            loadSVGA(svgaUrl);
        }
    }

    /**
     * Resets the queue and installs the callback whose onFinished pops the finished URL and loads
     * the next one.
     */
    private void initSVGA() {
        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    mSVGAUrls.remove(0);
                }
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    loadSVGA(mSVGAUrls.get(0));
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    /**
     * On success the limit time is stored and the returned text is sent in the room as message
     * type 6, formatted with the real-speak string.
     */
    private void reqRealSpeak() {
        new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult result, RealSpeakInfo realSpeakInfo) {
                if (result != null && result.getResult() == 0 && realSpeakInfo != null) {
                    AppPreference.setLongValue("key_real_speak_time_limit", System.currentTimeMillis());
                    mEmotionManager.sendEmotionMsg(mRoomId, 6, getString(R.string.accompany_room_real_speak_what, realSpeakInfo.getTalkText()));
                }
            }
        }).doPost();
    }

    private void startShowMusic() {
        // Rotates the music icon about its center from 0 to 359 degrees every 3000 ms, restarting
        // forever at constant speed.
        RotateAnimation animation = new RotateAnimation(0, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(3000);
        //给旋转动画设置插入器
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        mMusicIv.startAnimation(animation);
    }
}
