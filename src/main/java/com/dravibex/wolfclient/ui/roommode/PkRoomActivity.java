package com.dravibex.wolfclient.ui.roommode;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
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
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.GiftNumView;
import com.dravibex.wolfclient.view.emotion.JoinRoomView;
import com.dravibex.wolfclient.view.emotion.RoomMidView;
import com.dravibex.wolfclient.view.emotion.WorldMsgView;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import com.dravibex.wolfclient.view.roommode.RoomPKView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class PkRoomActivity extends BaseActivity {
    private static final String TAG = "PkRoomActivity";

    /**
     * These extra keys all start with the class tag, so they do not collide with keys used by
     * other activities.
     */
    public static final String KEY_ROOM_USER_ID = TAG + "_key_room_user_id";
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_ONLINE_MEMBER = TAG + "_key_online_member";
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
    public static final String KEY_ROOM_TYPE_EX = TAG + "_key_room_type_ex";

    @FindViewById(R.id.activity_pk_room_container_ll)
    LinearLayout mRootContainerLl;

    // 控件
    // ===============================顶部信息布局===========================
    @FindViewById(R.id.activity_pk_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;
    @FindViewById(R.id.activity_pk_room_owner_nickname_tv)
    TextView mOwnerNicknameTv;
    @FindViewById(R.id.activity_pk_room_room_id_tv)
    TextView mOwnerRoomIdTv;
    @FindViewById(R.id.activity_pk_room_room_name_tv)
    MarqueeTextView mRoomNameTv;
    @FindViewById(R.id.activity_pk_room_online_num_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_pk_room_rank_tv)
    TextView mRoomRankTv;
    @FindViewById(R.id.activity_pk_room_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_pk_room_notice_iv)
    ImageView mNoticeIv;
    @FindViewById(R.id.activity_pk_room_top_more_iv)
    ImageView mTopMoreIv;

    // ==============================麦位信息布局===========================
    @FindViewById(R.id.activity_pk_room_pk_view)
    RoomPKView mPKView;

    @FindViewById(R.id.activity_pk_room_charm_tv)
    TextView mCharmTv;

    @FindViewById(R.id.activity_pk_room_self_mic_iv)
    ImageView mSelfMicIv;

    @FindViewById(R.id.activity_pk_room_avatar1_iv)
    ImageView mDevoteAvatar1Iv;

    @FindViewById(R.id.activity_pk_room_avatar2_iv)
    ImageView mDevoteAvatar2Iv;

    @FindViewById(R.id.activity_pk_room_avatar3_iv)
    ImageView mDevoteAvatar3Iv;

    @FindViewById(R.id.activity_pk_room_avatar_expression_iv)
    ImageView mAvataExpressionIv;
    @FindViewById(R.id.activity_pk_room_avatar_dice_iv)
    ImageView mAvatarDiceIv;
    @FindViewById(R.id.activity_pk_room_avatar_light_iv)
    ImageView mAvatarLightIv;

    // =========================执事信息显示布局======================
    @FindViewById(R.id.activity_pk_room_type_iv)
    ImageView mTypeIv;
    @FindViewById(R.id.activity_pk_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;
    @FindViewById(R.id.activity_pk_room_figure_view)
    RoomFigureView mFigureView;

    // =======================礼物展示布局=====================
    // 礼物特效显示
    @FindViewById(R.id.activity_pk_room_svga_view)
    SVGAImageView mSvgaView;
    // 礼物运动展示
    @FindViewById(R.id.activity_pk_room_gift_view)
    GiftView mGiftView;
    // 礼物连击展示
    @FindViewById(R.id.activity_pk_room_gift_num_view)
    GiftNumView mGiftNumView;
    @FindViewById(R.id.activity_pk_room_light_effect_iv)
    ImageView mLightEffectIv;

    // ===============================底部信息布局===================
    @FindViewById(R.id.activity_pk_room_music_ll)
    LinearLayout mMusicLl;
    @FindViewById(R.id.activity_pk_room_music_iv)
    ImageView mMusicIv;
    @FindViewById(R.id.activity_pk_room_music_tv)
    MarqueeTextView mMusicTv;

    @FindViewById(R.id.activity_pk_room_mini_iv)
    ImageView mMiniIv;
    @FindViewById(R.id.activity_pk_room_guide_ll)
    LinearLayout mGuideLl;

    @FindViewById(R.id.activity_pk_room_roommidview)
    RoomMidView mRoomMidView;
    @FindViewById(R.id.activity_pk_room_worldview)
    WorldMsgView mWorldMsgView;

    // 用户主动发的聊天消息
    @FindViewById(R.id.activity_pk_room_msg_rv)
    RecyclerView mMsgRv;

    // 下方编辑信息的隐藏布局
    @FindViewById(R.id.activity_pk_room_message_ll)
    LinearLayout mSendMsgLl;
    // 输入文本框
    @FindViewById(R.id.activity_pk_room_msg_et)
    EditText mMsgEt;
    // 发送按钮
    @FindViewById(R.id.activity_pk_room_send_iv)
    ImageView mMsgSendIv;

    // ================================底部餐厅布局===================
    // 麦和消息容器
    @FindViewById(R.id.activity_pk_room_self_message_ll)
    LinearLayout mMessageLl;

    // 消息提示
    @FindViewById(R.id.activity_pk_room_message_point_iv)
    ImageView mMessagePointIv;

    // 表情
    @FindViewById(R.id.activity_pk_room_face_iv)
    ImageView mFaceIv;
    // 发送消息
    @FindViewById(R.id.activity_pk_room_more_iv)
    ImageView mMoreIv;

    @FindViewById(R.id.activity_pk_room_gift_iv)
    ImageView mSendGiftIv;

    @FindViewById(R.id.activity_pk_room_tool_box_iv)
    ImageView mToolBoxIv;

    // 喇叭数量
    @FindViewById(R.id.activity_pk_room_self_bugle_num_tv)
    TextView mBugleNumTv;

    // 加入房间效果
    @FindViewById(R.id.activity_pk_room_join_view)
    JoinRoomView mJoinRoomView;

    // 情侣信息显示
    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;
    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;

    // ============管理类==========================
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    NGVoiceManager mNGVoiceManager;

    private RotateAnimation rotateAnimation;

    // 房间id 和房间昵称 从外部传过来
    private int mRoomId;
    private String mRoomNickname;
    private String mRoomName;
    private String mRoomAvatar;
    private String mRoomPwd;
    // 房间类型 常规房类型 玩法类型
    private int mRoomType;
    private int mRoomTypeEx;

    private int mUserId;
    private int mPositionId;

    /**
     * -1 marks the bugle count as not yet fetched, so it differs from a real count of zero.
     */
    private int mBugleNum = -1;
    private int mCharmValue;
    private int mAttentionType = 0;

    // 头部房主id
    private int mRoomUserId;

    private PKManager mPKManager;

    // 商品信息
    private BackpackGoodInfo mGoodInfo;
    // 礼物消息列表
    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();
    // 房间消息列表
    private EmotionChatAdapter mMsgAdapter;

    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    private ProgressDialog mEmotionProgressDialog;

    // 礼物消息索引计数
    private int giftMsgCount = 0;
    private long mLastDiceTime = 0;

    private NewGoodsDetailDialog detailDialog;
    private boolean isShowWelcome = false;
    private EmotionHintDialog hintDialog;
    // 点击事件
    private boolean isClickExit = false;

    public PkRoomActivity() {
    }

    private HashMap<String, Integer> mRedPacket = new HashMap<>();

    ValueAnimator mBugleAnim;
    // 点击空白区域退出键盘
    private float mDownX;

    private SVGAParser mParser;
    // 连续领取礼物的数量
    private int receive_gift_count = 0;

    // 提示框按钮回调
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int dialogType, String dataString) {
            // dataString picks which dialog is answering. dialogType 0 is taken as the confirm
            // button, so quit actions run only on confirm.
            switch (dataString) {
                case "quit_room":
                    // 点击退房按钮
                    if (dialogType == 0) {
                        isClickExit = true;
                        quitRoom();
                    }
                    break;
                case "quit_mic":
                    // 点击退麦按钮
                    if (dialogType == 0) {
                        // 服务器请求
                        mEmotionManager.leavePKSeatReq(mPKManager.getMeSeatPosition(), mUserId);
                    }
                    break;
                case "emotion_hint_master_close_room":
                    // 房主关闭房间提示
                    if (dialogType == 0) {
                        isClickExit = true;
                        quitRoom();
                    }
                    break;
                case "emotion_hint_invite_pk":
                    // 邀请上麦
                    mEmotionManager.dealPKReq(dialogType == 0 ? 1 : 2, mPositionId, 0);
                    break;
                case "emotion_hint_skip_room":
                    // 房间跳转
                    RoomSkipManager.getInstance().bindActivity(PkRoomActivity.this);
                    // 获取房间信息
                    if (mSkipRoomType == 2)
                        RoomSkipManager.getInstance().getRoomInfo(mSkipRoomId);
                    else if (mSkipRoomType == 1)
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                    break;
                case "emotion_hint_bugle_skip_room":
                    // 绑定当前房间的 activity
                    RoomSkipManager.getInstance().bindActivity(PkRoomActivity.this);
                    // 获取房间信息
                    if (mSkipBugleRoomType == 2)
                        RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
                    else if (mSkipBugleRoomType == 1)
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
                    break;
                case "emotion_hint_dissolve_room":
                    // 解散房间
                    finish();
                    break;
                case "emotion_hint_kick_room":
                    // 踢出房间
                    finish();
                    break;
                case "emotion_hint_master_leave":
                    // 房主下麦
                    finish();
                    break;
                case "emotion_net_off":
                    // 网络连接断开
                    break;
                default:
                    break;
            }
        }
    };
    // 情侣上线处理
    private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
        @Override
        public void onLovers(boolean loversOnline, String avatar, String nickname) {
            // When the lover goes offline nothing is hidden or reset.
            if (loversOnline) {
                mLoversFl.setVisibility(View.VISIBLE);
                // The panel is made visible and then faded from alpha 1 to 0 over 2 seconds. It
                // stays VISIBLE at alpha 0 afterwards, so a later call shows it again at full
                // alpha. The avatar and nickname are set after the fade starts.
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, holder);
                animator.setDuration(2000);
                animator.start();

                PhotoGlideManager.glideLoader(getActivity(), avatar, R.drawable.ic_user_default_avatar,
                        R.drawable.ic_user_default_avatar, mLoversAvatarIv, 0);
                mLoversNicknameTv.setText(nickname);
            }
        }
    };

    // 加载的路线
    private String mPhotoFileName;
    // 显示的路线
    private String photoPath;
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    // =================================上传头像UI控制====================
    private ProgressDialog mProgressDialog;
    private ProgressDialog mUpFileProgressDialog;

    // 控制输入法相关
    private int mMsgType = 0;
    private int bottomStatusHeight = 0;

    private WorldMsgDialog worldMsgDialog;
    private int mSkipRoomId;
    private int mSkipRoomType;
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;

    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int code, boolean state) {
            if (state) {
                // 购买喇叭
                if (code == 10000) {
                    // 获取喇叭数量
                    requestBugleNum();
                }
            }
        }
    };

    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
        @Override
        public void onGoodsState(boolean isSuccess, int isBugle) {
            // Any successful goods action refreshes the bugle count, whatever isBugle says.
            if (isSuccess) {
                // 获取喇叭信息
                requestBugleNum();
            }
        }
    };

    /**
     * 收集需要释放的数据
     */
    private List<String> mSVGAUrls;

    /**
     * 并发处理，保证主线程
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Messages 1 and 201 quit without setting isClickExit, unlike 209 and the
                // hint-dialog quit buttons. That flag tells a user-initiated exit apart from the
                // others.
                case 1:
                case 201:
                    // 点击退房按钮
                    quitRoom();
                    break;
                case 106:
                    // 有用户发送消息 点亮红点
                    mMessagePointIv.setVisibility(View.VISIBLE);
                    break;
                case 148:
                    // The removal applies only when the event's room (arg1) is this room. arg2 is
                    // the applicant's user id.
                    if (mRoomId == msg.arg1) {
                        ApplyInfo info = new ApplyInfo();
                        info.setUserId(msg.arg2);
                        // ApplyInfo is matched with only the user id set, so contains and remove
                        // depend on ApplyInfo's equals.
                        if (mEmotionManager.mApplyInfos.contains(info)) {
                            mEmotionManager.mApplyInfos.remove(info);
                        }
                        // The result of size() is discarded and nothing changes here.
                        mEmotionManager.mApplyInfos.size();
                    }
                    break;
                case 149:
                    requestRoomUserDetail();
                    break;
                case 151:
                    getMusic();
                    int musicState = msg.arg1;
                    // In state 2, arg2 is a song position. The countdown is cancelled only when
                    // that position is the one playing now.
                    if (musicState == 2) {
                        int position = msg.arg2;
                        int playingPosition = MusicManger.getInstance().getPlayingPosition();
                        if (position == playingPosition) {
                            MusicManger.getInstance().setPlayingPosition(position);
                            TimeManager.getInstance().cancelCountTime();
                        }
                    }
                    break;
                case 153: // 更新房间密码
                    mRoomPwd = msg.getData().getString("password");
                    // This assumes the room detail from the network has already been loaded. If
                    // mEmotionUserDetailInfoNet is still null, this line throws.
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(mRoomPwd);
                    Logger.log(2, TAG + "->room password updated");
                    break;
                case 209:
                    isClickExit = true;
                    quitRoom();
                    break;
                case 210:
                    miniRoom();
                    break;
                case 213: // 房间切换
                    // arg1 carries the id of the room to switch to.
                    int roomId = msg.arg1;
                    startSwitchRoom(roomId);
                    break;
                default:
                    break;
            }
        }
    });

    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        @Override
        public void onReceiveMsg(ChatRoomInfo chatRoomInfoImpl) {
            Logger.log(3, TAG + "->onReceiveMsg()->接收到的回报" + chatRoomInfoImpl.toString());
            // 接收到系统消息
            // 房间型
            if (chatRoomInfoImpl.getMsgType() == 1
                    || chatRoomInfoImpl.getMsgType() == 4) {
                mWorldMsgView.addRoomMsgInfo(chatRoomInfoImpl);
            } else if (chatRoomInfoImpl.getMsgType() == 3) {
                try {
                    JSONObject jsonObject = new JSONObject(chatRoomInfoImpl.getMsgContent());
                    // Each absent key becomes an empty string, so the equals checks below never
                    // see null. A message with no gift_type matches no branch and is dropped.
                    String giftType = jsonObject.has("gift_type") ? jsonObject.getString("gift_type") : "";
                    String giftNum = jsonObject.has("gift_num") ? jsonObject.getString("gift_num") : "";
                    String giftId = jsonObject.has("gift_id") ? jsonObject.getString("gift_id") : "";
                    String giftName = jsonObject.has("gift_name") ? jsonObject.getString("gift_name") : "";
                    String userName = jsonObject.has("user_name") ? jsonObject.getString("user_name") : "";
                    String toUserName = jsonObject.has("to_user_name") ? jsonObject.getString("to_user_name") : "";
                    String roomType = jsonObject.has("room_type") ? jsonObject.getString("room_type") : "";
                    Logger.log(3, "礼物信息——>" + giftType + "\t" + giftNum + "\t" + giftId + "\t"
                            + giftName + "\t" + userName + "\t" + toUserName + "\t" + roomType);
                    // 1  房间内消息
                    // 2  礼物信息 房间内 gift
                    // 10 礼物信息 世界消息
                    // 3  礼物信息
                    if (giftType.equals("10")) {
                        // A world gift from this room is shown with room id 0 and one from another
                        // room keeps its id. The reset happens before the view receives the
                        // object.
                        if (chatRoomInfoImpl.getRoomId() == mRoomId) {
                            chatRoomInfoImpl.setRoomId(0);
                        }
                        mWorldMsgView.addRoomMsgInfo(chatRoomInfoImpl);
                    } else if (giftType.equals("2")) {
                        if (chatRoomInfoImpl.getRoomId() == mRoomId) {
                            chatRoomInfoImpl.setRoomId(0);
                            mWorldMsgView.addRoomMsgInfo(chatRoomInfoImpl);
                            chatRoomInfoImpl.setChatType(4);
                            chatRoomInfoImpl.setMsgContent("");
                            // Integer.valueOf throws NumberFormatException on a missing or
                            // non-numeric gift_id or gift_num, and a missing key gives an empty
                            // string here. Only JSONException is caught below, so that exception
                            // leaves this method uncaught.
                            chatRoomInfoImpl.setGiftId(Integer.valueOf(giftId));
                            chatRoomInfoImpl.setGiftNum(Integer.valueOf(giftNum));
                            chatRoomInfoImpl.setGiftName(giftName);
                            Logger.log(1, "转后的信息" + chatRoomInfoImpl.toString());
                            mMsgAdapter.addData(chatRoomInfoImpl);
                            // This scrolls to the last item so the new gift is visible. It relies
                            // on addData appending at the end of the list.
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        } else {
                            mWorldMsgView.addRoomMsgInfo(chatRoomInfoImpl);
                        }
                    } else if (giftType.equals("1")) {
                        if (chatRoomInfoImpl.getRoomId() == mRoomId) {
                            chatRoomInfoImpl.setRoomId(0);
                            mRoomMidView.addChatRoomInfo(chatRoomInfoImpl);
                        }
                    } else if (giftType.equals("3")) {
                        if (chatRoomInfoImpl.getRoomId() == mRoomId) {
                            chatRoomInfoImpl.setChatType(4);
                            chatRoomInfoImpl.setMsgContent("");
                            chatRoomInfoImpl.setGiftId(Integer.valueOf(giftId));
                            chatRoomInfoImpl.setGiftNum(Integer.valueOf(giftNum));
                            chatRoomInfoImpl.setGiftName(giftName);
                            Logger.log(1, "转后的信息" + chatRoomInfoImpl.toString());
                            mMsgAdapter.addData(chatRoomInfoImpl);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


}
