package com.dravibex.wolfclient.ui.roommode;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.emotion.ApplyInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.TimeManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.friends.OnGoodsStateListener;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.play.shop.NewGoodsDetailDialog;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.MarqueeTextView;
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.GiftNumView;
import com.dravibex.wolfclient.view.emotion.JoinRoomView;
import com.dravibex.wolfclient.view.emotion.RoomMidView;
import com.dravibex.wolfclient.view.emotion.WorldMsgView;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room screen: wires the handler, chat-room listener and dialog callbacks below into the room's
 * views. Each callback reads the room and skip fields, so those must be set before any message or
 * dialog result can arrive.
 */
public class CommonRoomActivity extends BaseActivity {

    private static final String TAG = "CommonRoomActivity";

    public static final String KEY_ROOM_USER_ID = TAG + "_key_room_user_id";
    /**
     * Unlike the other keys, this one and KEY_ROOM_TYPE_EX carry no TAG prefix, so the caller and
     * reader must use these constants rather than rebuilding the string from TAG.
     */
    public static final String KEY_ROOM_TYPE = "_key_room_type";
    public static final String KEY_ROOM_TYPE_EX = "_key_room_type_ex";
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_ONLINE_MEMBER = TAG + "_key_online_member";
    public static final String KEY_PULL_SEAT_POSITION = TAG + "_key_pull_seat_position";

    private NewGoodsDetailDialog detailDialog;
    private EmotionHintDialog hintDialog;

    @FindViewById(R.id.activity_common_room_top_more_iv)
    ImageView mTopMoreIv;
    @FindViewById(R.id.activity_common_room_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_common_room_type_iv)
    ImageView mTypeIv;
    //房间名称
    @FindViewById(R.id.activity_common_room_room_name_tv)
    MarqueeTextView mRoomNameTv;
    //房间等级
    @FindViewById(R.id.activity_common_room_rank_tv)
    TextView mRoomRankTv;
    @FindViewById(R.id.activity_common_room_room_id_tv)
    TextView mOwnerRoomIdTv;
    @FindViewById(R.id.activity_common_room_online_num_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_common_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;
    //房间魅力值
    @FindViewById(R.id.activity_common_room_charm_tv)
    TextView mCharmTv;
    private int mCharmValue;
    //房间贡献排名头像
    @FindViewById(R.id.activity_common_room_avatar1_iv)
    ImageView mDevoteAvatar1Iv;
    @FindViewById(R.id.activity_common_room_avatar2_iv)
    ImageView mDevoteAvatar2Iv;
    @FindViewById(R.id.activity_common_room_avatar3_iv)
    ImageView mDevoteAvatar3Iv;
    @FindViewById(R.id.activity_common_room_avatar_expression_iv)
    ImageView mAvataExpressionIv;
    @FindViewById(R.id.activity_common_room_avatar_dice_iv)
    ImageView mAvatarDiceIv;
    @FindViewById(R.id.activity_common_room_avatar_light_iv)
    ImageView mAvatarLightIv;
    @FindViewById(R.id.activity_common_room_light_effect_iv)
    ImageView mLightEffectIv;

    @FindViewById(R.id.activity_common_room_roommidview)
    RoomMidView mRoomMidView;
    @FindViewById(R.id.activity_common_room_face_iv)
    ImageView mFaceIv;
    @FindViewById(R.id.activity_common_room_more_iv)
    ImageView mMoreIv;
    @FindViewById(R.id.activity_common_room_gift_iv)
    ImageView mSendGiftIv;
    @FindViewById(R.id.activity_common_room_notice_iv)
    ImageView mNoticeIv;
    @FindViewById(R.id.activity_common_room_music_iv)
    ImageView mMusicIv;
    @FindViewById(R.id.activity_common_room_music_ll)
    LinearLayout mMusicLl;
    @FindViewById(R.id.activity_common_room_music_tv)
    MarqueeTextView mMusicTv;
    @FindViewById(R.id.activity_common_room_self_mic_iv)
    ImageView mSelfMicIv;
    @FindViewById(R.id.activity_common_room_self_bugle_num_tv)
    TextView mBugleNumTv;
    @FindViewById(R.id.activity_common_room_gift_num_view)
    GiftNumView mGiftNumView;
    @FindViewById(R.id.activity_common_room_guide_ll)
    LinearLayout mGuideLl;
    //聊天消息
    @FindViewById(R.id.activity_common_room_msg_rv)
    RecyclerView mMsgRv;
    @FindViewById(R.id.activity_common_room_owner_nickname_tv)
    TextView mOwnerNicknameTv;

    @FindViewById(R.id.activity_common_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;

    @FindViewById(R.id.activity_common_room_mini_iv)
    ImageView mMiniIv;
    //消息通知红点
    @FindViewById(R.id.activity_common_room_message_point_iv)
    ImageView mMessagePointIv;
    @FindViewById(R.id.activity_common_room_gift_view)
    GiftView mGiftView;
    @FindViewById(R.id.activity_common_room_figure_view)
    RoomFigureView mFigureView;
    @FindViewById(R.id.activity_common_room_svga_view)
    SVGAImageView mSvgaView;
    @FindViewById(R.id.activity_common_room_container_ll)
    LinearLayout mRootContainerLl;

    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;
    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;

    @AppApplication.Manager
    EmotionManager mEmotionManager;
    NGVoiceManager mNGVoiceManager;

    @FindViewById(R.id.activity_common_room_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_common_room_send_iv)
    ImageView mMsgSendIv;
    @FindViewById(R.id.activity_common_room_self_message_ll)
    LinearLayout mMessageLl;
    @FindViewById(R.id.activity_common_room_message_ll)
    LinearLayout mSendMsgLl;
    @FindViewById(R.id.activity_common_room_tool_box_iv)
    ImageView mToolBoxIv;
    @FindViewById(R.id.activity_common_room_join_view)
    JoinRoomView mJoinRoomView;

    //世界消息
    @FindViewById(R.id.activity_common_room_worldview)
    WorldMsgView mWorldMsgView;

    @FindViewById(R.id.activity_common_room_all_player_view)
    EmotionAllPlayerView mAllPlayerView;

    private int mPositionId;
    private EmotionChatAdapter mMsgAdapter;
    private List<String> mSVGAUrls;
    private SVGAParser mParser;
    private int mUserId;
    private int mRoomUserId;
    private int mRoomId;//房间ID
    private int mRoomType;//房间类型
    private int mRoomTypeEx;
    private String mRoomName;
    private String mRoomPwd;
    private String mRoomNickname;
    private String mRoomAvatar;

    private int mSkipRoomId;
    private int mSkipRoomType;
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;

    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    private BackpackGoodInfo mGoodInfo;
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    private int mMsgType = 0;
    private int bottomStatusHeight = 0;
    private int mAttentionType = 0;
    private int mBugleNum = -1;

    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();

    private int giftMsgCount = 0;
    private String mPhotoFileName;
    private String photoPath;
    private float mDownX;

    private ProgressDialog mProgressDialog;
    private ProgressDialog mEmotionProgressDialog;
    private ProgressDialog mUpFileProgressDialog;

    private RotateAnimation rotateAnimation;
    ValueAnimator mBugleAnim;

    private long mLastDiceTime = 0;

    private boolean isShowWelcome = false;
    private boolean isClickExit = false;

    private HashMap<String, Integer> mRedPacket = new HashMap<>();
    private int mEmbraceMicPosition = 0;
    private int mAllSeatLock = 1;

    private int receive_gift_count = 0;

    /**
     * Dispatches internal events by msg.what. Codes 1 and 201 quit the room without setting
     * isClickExit, while 209 sets it first, so code reading isClickExit can tell an explicit exit
     * from the others. Unknown codes are ignored.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 201:
                    quitRoom();
                    break;
                case 106:
                    mMessagePointIv.setVisibility(View.VISIBLE);
                    break;
                // arg1 is a room id and arg2 a user id. The pending apply entry is dropped only
                // when the event is for this room. The lookup relies on ApplyInfo equality, with
                // only userId set on the probe.
                case 148:
                    int roomId = msg.arg1;
                    int userId = msg.arg2;
                    if (mRoomId == roomId) {
                        ApplyInfo applyInfo = new ApplyInfo();
                        applyInfo.setUserId(userId);
                        if (mEmotionManager.mApplyInfos.contains(applyInfo)) {
                            mEmotionManager.mApplyInfos.remove(applyInfo);
                        }
                    }
                    break;
                case 149:
                    requestRoomUserDetail();
                    break;
                // After the music list is reloaded, arg1 == 2 together with arg2 equal to the
                // current playing position cancels the countdown timer. The position is written
                // back unchanged.
                case 151:
                    getMusic();
                    if (msg.arg1 == 2) {
                        if (msg.arg2 == MusicManger.getInstance().getPlayingPosition()) {
                            MusicManger.getInstance().setPlayingPosition(msg.arg2);
                            TimeManager.getInstance().cancelCountTime();
                        }
                    }
                    break;
                // Needs mEmotionUserDetailInfoNet and its room info to be loaded, or this case
                // throws a NullPointerException.
                case 153://房间密码修改
                    mRoomPwd = msg.getData().getString("password");
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(mRoomPwd);
                    Logger.log(2, TAG + msg.getData().getString("password"));
                    break;
                case 209:
                    isClickExit = true;
                    quitRoom();
                    break;
                case 210:
                    miniRoom();
                    break;
                case 213:
                    startSwitchRoom(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    });

    private WorldMsgDialog worldMsgDialog;

    /**
     * Routes chat-room messages by type. Types 1 and 4 go to the world-message view, and type 3 is
     * a gift whose JSON content is parsed here. Other types are dropped.
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        @Override
        public void onReceiveMsg(ChatRoomInfo msg) {
            Logger.log(3, TAG + "->onReceiveMsg()" + "->接收到的回报" + msg.toString());
            switch (msg.getMsgType()) {
                case 1:
                case 4:
                    mWorldMsgView.addRoomMsgInfo(msg);
                    break;
                case 3:
                    try {
                        JSONObject object = new JSONObject(msg.getMsgContent());
                        // Missing JSON keys become empty strings, so a gift without gift_type
                        // matches no branch and is dropped.
                        String gift_type = object.has("gift_type") ? object.getString("gift_type") : "";
                        String gift_num = object.has("gift_num") ? object.getString("gift_num") : "";
                        String gift_id = object.has("gift_id") ? object.getString("gift_id") : "";
                        String gift_name = object.has("gift_name") ? object.getString("gift_name") : "";
                        String user_name = object.has("user_name") ? object.getString("user_name") : "";
                        String to_user_name = object.has("to_user_name") ? object.getString("to_user_name") : "";
                        String room_type = object.has("room_type") ? object.getString("room_type") : "";

                        Logger.log(3, "礼物信息——>" + gift_type + "\t" + gift_num + "\t" + gift_id + "\t" + gift_name + "\t" + user_name + "\t" + to_user_name + "\t" + room_type);
                        // Type 10 goes to the world view. When it belongs to this room, its room
                        // id is set to 0 first.
                        if (gift_type.equals("10")) {
                            if(msg.getRoomId() == mRoomId){
                                // Setting the room id to 0 before adding to a shared view is the
                                // pattern used for messages from the current room in the branches
                                // below.
                                msg.setRoomId(0);
                            }
                            mWorldMsgView.addRoomMsgInfo(msg);
                        } else if (gift_type.equals("2")) {
                            if (msg.getRoomId() == mRoomId) {
                                msg.setRoomId(0);
                                mWorldMsgView.addRoomMsgInfo(msg);
                                // 本房间的礼物同时显示在聊天列表中
                                msg.setChatType(4);
                                msg.setMsgContent("");
                                // Integer.valueOf throws NumberFormatException if gift_id or
                                // gift_num is empty or not numeric, and only JSONException is
                                // caught here.
                                msg.setGiftId(Integer.valueOf(gift_id));
                                msg.setGiftNum(Integer.valueOf(gift_num));
                                msg.setGiftName(gift_name);
                                Logger.log(1, "转后的信息" + msg.toString());
                                mMsgAdapter.addData(msg);
                                // Scrolls to the last item so the new gift line is visible.
                                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                            }else{
                                mWorldMsgView.addRoomMsgInfo(msg);
                            }
                        } else if (gift_type.equals("1")) {
                            if (msg.getRoomId() == mRoomId) {
                                msg.setRoomId(0);
                                mRoomMidView.addChatRoomInfo(msg);
                            }
                        }else if (gift_type.equals("3")) {
                            if (msg.getRoomId() == mRoomId) {
                                msg.setChatType(4);
                                msg.setMsgContent("");
                                msg.setGiftId(Integer.valueOf(gift_id));
                                msg.setGiftNum(Integer.valueOf(gift_num));
                                msg.setGiftName(gift_name);
                                Logger.log(1, "转后的信息" + msg.toString());
                                mMsgAdapter.addData(msg);
                                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Handles results from the hint dialog, keyed by the action string. For most actions, result 0
     * means confirm and any other value means the alternative.
     */
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int result, String action) {
            switch (action) {
                case "quit_room":
                case "emotion_hint_master_close_room":
                    // 0 quits and marks the exit as explicit. Any other result minimizes the room
                    // instead.
                    if (result == 0) {
                        isClickExit = true;
                        quitRoom();
                    } else {//最小化
                        miniRoom();
                    }
                    break;
                case "emotion_hint_kick_room":
                case "emotion_hint_dissolve_room":
                case "emotion_hint_master_leave":
                    finish();
                    break;
                case "emotion_net_off":
                    break;
                case "quit_mic":
                    if (result == 0)//0确定
                        mEmotionManager.changeSeat(mRoomId, 100);
                    break;
                case "emotion_hint_invite_pk"://接受,拒绝pk邀请
                    // Maps the dialog result to the PK reply: 0 gives 1, and anything else gives
                    // 2.
                    mEmotionManager.dealPKReq(result == 0 ? 1 : 2, mPositionId, 0);
                    break;
                case "emotion_hint_skip_room":
                    // The skip manager must be bound to this activity before either lookup runs. A
                    // type of 2 fetches room info first, a type of 1 joins the wolf room directly,
                    // and any other type does nothing.
                    RoomSkipManager.getInstance().bindActivity(CommonRoomActivity.this);
                    if (mSkipRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipRoomId);
                    } else if (mSkipRoomType == 1) {//狼人房
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                    }
                    break;
                // Same as the room skip above, but it uses the bugle-specific room id and type
                // fields.
                case "emotion_hint_bugle_skip_room":  //喇叭内跳转
                    RoomSkipManager.getInstance().bindActivity(CommonRoomActivity.this);
                    if (mSkipBugleRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
                    } else if (mSkipBugleRoomType == 1) {//狼人房
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
        @Override
        public void onLovers(boolean isLovers, String avatarUrl, String nickname) {
            if (isLovers) {
                mLoversFl.setVisibility(View.VISIBLE);

                PropertyValuesHolder translateProperty = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, translateProperty);
                alphaAnim.setDuration(2000);
                alphaAnim.start();

                PhotoGlideManager.glideLoader(getActivity(), avatarUrl,
                        R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                        mLoversAvatarIv, 0);

                mLoversNicknameTv.setText(nickname);
            }
        }
    };

    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int goodsId, boolean isSuccess) {
            // Only goods id 10000 triggers a refresh of the bugle count after a purchase.
            if (isSuccess && goodsId == 10000) {
                requestBugleNum();
            }
        }
    };

    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
        @Override
        public void onGoodsState(boolean isSuccess, int goodsId) {
            // Any successful goods action refreshes the bugle count, whatever goodsId is.
            if (isSuccess) {
                requestBugleNum();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while in the room.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置保持屏幕常亮

        // The voice manager is started before the layout is set, so voice events can arrive before
        // view injection. The listener must tolerate views that are not yet bound.
        mNGVoiceManager = NGVoiceManager.getInstance();
        mNGVoiceManager.init(new InnerGVoiceEventListener());
        setContentView(R.layout.activity_common_room);
        // Binds the @FindViewById fields. No view field may be used before this call.
        ViewInjecter.inject(this);

        mProgressDialog = createProgressDialog("连接音频中...");
        // The "connecting audio" dialog is shown only when not already in a voice room, for
        // example when coming back from a minimized room.
        if (!mNGVoiceManager.isInRoom()) {
            mProgressDialog.show();
        }
        Logger.log(3, TAG + "->onCreate()");

        // initData runs after injection because it fills the bound views.
        initData();
        setNetWorkChangeCallBack();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(3, TAG + "->onNewIntent()");
    }

}
