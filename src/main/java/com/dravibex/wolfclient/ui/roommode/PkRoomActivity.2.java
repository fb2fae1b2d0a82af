package com.dravibex.wolfclient.ui.roommode;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnCheckForbidActivityListener;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.emotion.ContributionRankActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.emotion.TopRankDialog;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.JoinRoomView;
import com.dravibex.wolfclient.view.emotion.LastChatDialog;
import com.dravibex.wolfclient.view.emotion.RoomMidView;
import com.dravibex.wolfclient.view.emotion.WorldMsgView;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import java.util.HashMap;
import java.util.List;

/**
 * PK房间界面
 *
 */

public class PkRoomActivity extends BaseActivity {
    private static final String TAG = PkRoomActivity.class.getSimpleName();

    @FindViewById(R.id.activity_pk_room_msg_rv)
    RecyclerView mMsgRv;

    @FindViewById(R.id.activity_pk_room_worldview)
    WorldMsgView mWorldMsgView;

    @FindViewById(R.id.activity_pk_room_msg_et)
    EditText mMsgEt;//

    @FindViewById(R.id.activity_pk_room_self_mic_iv)
    ImageView mSelfMicIv;//

    @FindViewById(R.id.activity_pk_room_roommidview)
    RoomMidView mRoomMidView;//房间上中间显示框

    @FindViewById(R.id.activity_pk_room_join_view)
    JoinRoomView mJoinRoomView;//房间上加入房间视图

    @FindViewById(R.id.activity_pk_room_figure_view)
    RoomFigureView mFigureView;//房间动画视图

    @FindViewById(R.id.activity_pk_room_guide_ll)
    LinearLayout mGuideLl;//

    @FindViewById(R.id.activity_pk_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;
    @FindViewById(R.id.activity_pk_room_message_point_iv)
    ImageView mMessagePointIv;


    public final static String KEY_ROOM_ID = "key_room_id";

    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    @AppApplication.Manager
    EmotionManager mEmotionManager;

    private int mUserId;
    private int mRoomId;
    private int mRoomTypeEx;//房间类型
    /**
     * 房间类型
     */
    private int mRoomType;

    private int mRoomUserId;
    private String mRoomNickname;
    private String mRoomAvatar;

    private EmotionChatAdapter mMsgAdapter;

    NGVoiceManager mNGVoiceManager;

    private int mBugleNum;
    private PKManager mPKManager;

    MessageHandler mHandler;

    //红包id map
    private HashMap<String, Integer> mRedPacket;
    private int mSkipRoomId;
    private int mSkipRoomType;
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;

    /**
     * Each code is registered for dispatch through mHandler; a code missing from this list gets no
     * delivery here. Codes are kept as bare numbers, so adding one means matching whatever sender
     * posts it.
     */
    private void registerHandler() {
        mHandler.registMessage(148);
        mHandler.registMessage(149);
        mHandler.registMessage(151);
        mHandler.registMessage(1);
        mHandler.registMessage(201);
        mHandler.registMessage(106);
        mHandler.registMessage(153);

        mHandler.registMessage(209);
        mHandler.registMessage(210);
        mHandler.registMessage(213);

    }

    /**
     * 消息 item 监听
     */
    private void listenerMsgAdapter() {
        mMsgAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                ChatRoomInfo item = mMsgAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Chat type 203 marks a red packet entry. Once it has been looked at, a tap opens
                // the packet's detail page; otherwise a grab request goes out and the packet id is
                // mapped to its list position.
                if (item.getChatType() == 203) {//203 红包item
                    if (item.isPacketLook()) {//已经抢过
                        Intent intent = new Intent(getActivity(), PacketDetailActivity.class);
                        intent.putExtra(PacketDetailActivity.KEY_RED_ID, item.getPacketId());
                        startActivity(intent);
                    } else {//通知服务器去抢
                        AppApplication.getInstance().getManager(EmotionManager.class).robPacketReq(item.getSendUid()
                                , item.getPacketId());
                        // The position is stored only after the grab request has been sent. A
                        // second tap on the same packet before a reply overwrites the earlier
                        // position for that id rather than adding an entry.
                        mRedPacket.put(item.getPacketId(), position);
                    }
                } else {
                    // Any entry that is not a red packet opens the ranking dialog for the tapped
                    // message.
                    TopRankDialog.getInstance(item).show(getSupportFragmentManager(), "");
                }
            }
        });
        mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
            @Override
            public void onItemClick(ChatRoomInfo data, int position) {
                // The target room id and type are stored before the hint dialog opens, so they
                // must still hold when the hint's listener acts on them. A type of 0, or the
                // current room id, means there is no other room to go to and no hint is shown.
                mSkipRoomType = data.getRoomType();
                mSkipRoomId = data.getRoomId();

                if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                    skipHint("emotion_hint_skip_room");
                }
            }
        });
        mMsgAdapter.setEmotionChatAdapterClickListener(new EmotionChatAdapter.EmotionChatAdapterClickListener() {
            @Override
            public void onAvatarClick(int userId) {
                // Seat position comes from the PK manager. Mic and music operation types are
                // always passed as 0 from a chat avatar tap.
                int position=mPKManager.getSeatPosition(userId);
                int micOpType=0;//麦
                int musicOpType = 0;//乐
                Logger.log(1, new StringBuilder().append(TAG).append("->onAvatarClick()->position:")
                        .append(position).append(".micOpType:").append(micOpType).append(",musicOpType:")
                        .append(musicOpType).toString());
                showRoomUserInfoDialog(userId, position, micOpType, musicOpType);
            }
        });
    }

    /**
     * Fetches the user's profile, then plays the entry figure, shows the join banner, adds a join
     * line to the public chat and caches the user's grade levels.
     */
    private void showJoinFigure(final int userId) {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result != null && result.getResult() == 0) {
                    // The request finishes asynchronously, so the activity may already be gone;
                    // without this check the views below would be touched after the screen closed.
                    if (getActivity() == null) {
                        return;
                    }
                    mFigureView.addFigure(data);
                    // The lovers listener is cleared before it is set, so each figure added
                    // carries exactly one listener.
                    mFigureView.cancelOnLoversListener();
                    mFigureView.setOnLoversListener(mOnLoversListener);
                    //显示加入房间
                    mJoinRoomView.setVisibility(View.VISIBLE);
                    mJoinRoomView.addJoinRoomUser(data);
                    //加入一条公屏加入房间记录
                    ChatRoomInfo chatInfo = new ChatRoomInfo();
                    chatInfo.setUserId(userId);
                    chatInfo.setChatType(5);
                    chatInfo.setRoomId(mRoomId);

                    // data.getUserBase() is read here without a null check, even though the grade
                    // cache block further down does check it.
                    chatInfo.setNickname(data.getUserBase().getNickname());
                    chatInfo.setContentType(206);//加入房间
                    chatInfo.setCharm_level(data.getUserBase().getCharm_level());
                    chatInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                    chatInfo.setWealth_level(data.getUserBase().getWealth_level());
                    chatInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());

                    mMsgAdapter.addData(chatInfo);
                    // Scrolls to the newest entry. With N items the last index is N - 1, for
                    // example 10 items scroll to index 9.
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);

                    //缓存到本地等级库
                    if (data != null && data.getUserBase() != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(data.getUserBase().getUserId());
                        gradeInfo.setCharm_level(data.getUserBase().getCharm_level());
                        gradeInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        gradeInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        gradeInfo.setWealth_level(data.getUserBase().getWealth_level());
                        gradeInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        gradeInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        requester.formUserId = userId;
        requester.doPost();
    }

    /**
     * The list returned from the database is not used in this method.
     */
    private void getMusic() {
        MusicManger.getInstance().getMusicsFromDB(new MusicManger.OnGetMusicListener() {
            @Override
            public void onGetMusics(List<MusicInfo> musics) {
            }
        });
    }

    //开关麦
    private void setMicState(boolean closeMic) {
        // Volume 400 is set for an open mic and 0 for a closed one. The volume is set before the
        // mic state changes.
        if (!closeMic) {//开麦
            mNGVoiceManager.setMicVolume(400);
            mNGVoiceManager.openMic();
        } else {
            mNGVoiceManager.setMicVolume(0);
            mNGVoiceManager.closeMic();
        }
    }

    private void showNetOffDialog() {
        // The room is left first, and only then is the network-off hint shown.
        quitRoom();
        skipHint("emotion_net_off");
    }

    @OnClick({R.id.activity_pk_room_mini_iv, R.id.activity_pk_room_photo_iv, R.id.activity_pk_room_camera_iv,
            R.id.activity_pk_room_red_packet_iv,
            R.id.activity_pk_room_gift_iv, R.id.activity_pk_room_music_ll, R.id.activity_pk_room_tool_box_iv,
            R.id.activity_pk_room_send_iv, R.id.activity_pk_room_face_iv, R.id.activity_pk_room_more_iv,
            R.id.activity_pk_room_self_message_iv,
            R.id.activity_pk_room_self_bugle_fl, R.id.activity_pk_room_self_mic_iv,
            R.id.activity_pk_room_top_more_iv, R.id.activity_pk_room_notice_iv, R.id.activity_pk_room_guide_ll,
            R.id.activity_pk_room_roommidview
            , R.id.activity_pk_room_owner_avatar_fl, R.id.activity_pk_room_worldview, R.id.activity_pk_room_type_iv
            , R.id.activity_pk_room_devote_fl}
    )
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pk_room_owner_avatar_fl:
                showRoomUserInfoDialog(mRoomUserId, 0, 0, 0);
                break;
            case R.id.activity_pk_room_mini_iv://悬浮窗
                miniRoom();
                break;
            case R.id.activity_pk_room_photo_iv://相册
                KeyBoardUtils.hideKeyBoard(this, mMsgEt);
                skipPhoto();
                break;
            case R.id.activity_pk_room_camera_iv://相机
                skipCamera();
                break;
            case R.id.activity_pk_room_red_packet_iv://发放红包
                Intent intent = new Intent(this, SendRedPacketActivity.class);
                intent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 2);
                startActivity(intent);
                break;
            case R.id.activity_pk_room_gift_iv://礼物
                showSendGiftDialog(0);
                break;
            case R.id.activity_pk_room_tool_box_iv://工具箱
                showToolBoxDialog();
                break;
            case R.id.activity_pk_room_face_iv://动图
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            showExpressionDialog();
                        }
                    }
                });
                break;
            case R.id.activity_pk_room_more_iv://弹出键盘
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                        }
                    }
                });
                break;
            case R.id.activity_pk_room_top_more_iv://分享
                if (isFastClick()) {
                    return;
                }
                skipShareDialog();
                break;
            case R.id.activity_pk_room_self_message_iv://最后聊天
                LastChatDialog.getInstance().show(getSupportFragmentManager(), "");
                mMessagePointIv.setVisibility(View.GONE);
                break;
            case R.id.activity_pk_room_self_bugle_fl://小喇叭个数不为0弹出世界公屏框,为0请求账户后弹出商品详情
                // A bugle count of -1 means the count is not yet known, so the tap does nothing. A
                // count of 0 leads to the shop through an account request; a positive count opens
                // the world message dialog.
                if ((mBugleNum == -1)) {
                    return;
                }
                if (mBugleNum == 0) {
                    requestUserAccount();
                } else {
                    skipWorldMsgDialog();
                }
                break;
            case R.id.activity_pk_room_self_mic_iv://开麦or关麦
                // Anyone who is not the room owner must hold a seat, and that seat must not have
                // its mic blocked (state 0), before the mic can be switched. The owner skips both
                // checks.
                if ((mRoomUserId != mUserId)) {
                    if (!mPKManager.isHold(mUserId)) {
                        showToast("请先上坐");
                        return;
                    }
                }
                if ((mRoomUserId != mUserId)) {
                    if (mPKManager.getSeatMicStateUserId(mUserId) == 0) {
                        showToast("房主已对该位置禁麦");
                        return;
                    }
                }
                // The local state flag and the icon are flipped first, then the server is told: 1
                // means close and 0 means open. Only the closing branch changes the local voice
                // engine and hides the owner volume icon.
                if (mEmotionManager.mSelfMicState) {
                    mEmotionManager.mSelfMicState = false;
                    mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_close_ic);
                    mEmotionManager.micSwitch(mUserId, 1);
                    showToast("关麦成功");
                    setMicState(true);
                    mOwnerVolumeIv.setVisibility(View.INVISIBLE);
                } else {
                    mEmotionManager.mSelfMicState = true;
                    mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_open_ic);
                    mEmotionManager.micSwitch(mUserId, 0);
                }
                break;
            case R.id.activity_pk_room_send_iv://发送
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    sendMsg(mMsgEt.getText().toString().trim());
                } else {
                    showToast("请输入内容");
                }
                break;
            case R.id.activity_pk_room_music_ll://音乐
                // For the owner, the music dialog is opened here and opened again by the owner
                // check below. Non-owners need a held seat whose music state is 1; a non-owner
                // without a seat gets no feedback.
                if (mUserId == mRoomUserId) {
                    MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn,
                            mEmotionManager.mIsForbidMic);
                } else {
                    if (mPKManager.isHold(mUserId)) {
                        if (mPKManager.getSeatMusicStateUserId(mUserId) == 1) {
                            MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn,
                                    mEmotionManager.mIsForbidMic);
                        } else {
                            showToast("该位置不能播放音乐");
                        }
                    }
                }
                if (mUserId == mRoomUserId) {
                    MusicManger.getInstance().showMusicDialog(this, getUserId_2()==mRoomUserId, mEmotionManager.mIsSitIn,
                            mEmotionManager.mIsForbidMic);
                }
                break;
            case R.id.activity_pk_room_notice_iv://公告
                if (isFastClick()) {
                    return;
                }
                new RoomNoticeDialog().show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_pk_room_guide_ll:
                // The guide flag is saved before the overlay is hidden, so the guide stays
                // dismissed on later visits.
                AppPreference.setBooleanValue("key_room_guide_flag", true);
                mGuideLl.setVisibility(View.GONE);
                break;
            case R.id.activity_pk_room_type_iv://切换房间类型
                // Only the owner can switch the room type, and only while mRoomTypeEx is 2. The
                // switch is refused once the PK has started.
                if (mUserId == mRoomUserId && mRoomTypeEx == 2) {
                    if (isFastClick()) {
                        return;
                    }
                    PKManager pkManager = mPKManager;
                    if (pkManager.isPKStart()) {
                        showToast("pk已经开始，暂不能切换~");
                    } else {
                        showSwitchRoomTypeDialog();
                    }
                }
                break;
            case R.id.activity_pk_room_devote_fl://进入贡献榜
                Intent contributeIntent = new Intent(this, ContributionRankActivity.class);
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_ID, mRoomId);
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, mRoomAvatar);
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, mRoomNickname);
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, mRoomUserId);
                // mEmotionUserDetailInfoNet is read here without a null check, unlike in
                // gotoSettingPage.
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_DECORATE,
                        mEmotionUserDetailInfoNet.getDecorateInfo());
                startActivity(contributeIntent);
                break;
            case R.id.activity_pk_room_roommidview:

                // The middle banner and the world view each keep their own pair of skip fields, so
                // a hint raised from one source does not overwrite the other's target.
                if (mRoomMidView == null || mRoomMidView.getCurrentMsgInfo() == null) {
                    return;
                }
                mSkipBugleRoomType = mRoomMidView.getCurrentMsgInfo().getRoomType();
                mSkipBugleRoomId = mRoomMidView.getCurrentMsgInfo().getRoomId();

                if (mSkipBugleRoomId != mRoomId && mSkipBugleRoomType != 0) {
                    skipHint("emotion_hint_bugle_skip_room");
                }
                break;

            case R.id.activity_pk_room_worldview:
                if (mWorldMsgView == null || mWorldMsgView.getCurrentMsgInfo() == null) {
                    return;
                }

                mSkipRoomType = mWorldMsgView.getCurrentMsgInfo().getRoomType();
                mSkipRoomId = mWorldMsgView.getCurrentMsgInfo().getRoomId();

                if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                    skipHint("emotion_hint_skip_room");
                }
                break;
        }
    }

    /**
     * Needs the room info from the network; without it a toast is shown and nothing opens.
     */
    private void gotoSettingPage() {
        //房间设置页面
        if (mEmotionUserDetailInfoNet == null || mEmotionUserDetailInfoNet.getRoomInfo() == null) {
            showToast("房间信息为空~");
            return;
        }
        Intent entrySettingIntent = new Intent(this, CommonSettingActivity.class);
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_ID, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId());
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_NAME, mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
        // A local room type of 0 means none has been set, so the type from the server's room info
        // is used in its place.
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet
                .getRoomInfo().getRoomType() : mRoomType);
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_BG_URL, mEmotionUserDetailInfoNet.getRoomInfo()
                .getRoomPos());
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_PASSWORD, mEmotionUserDetailInfoNet.getRoomInfo()
                .getRoomPwd());
        startActivity(entrySettingIntent);
    }

    private EmotionHintDialog hintDialog;
    private EmotionHintDialog.OnHintListener mOnHintListener;
    private RoomFigureView.OnLoversListener mOnLoversListener;

    /**
     * A new dialog is built on every call and given the shared hint listener. The hint content is
     * passed as a key string through the arguments.
     */
    private void skipHint(String hintType) {
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, hintType);
        hintDialog.setArguments(bundle);
        openDialog(hintDialog);
    }

    /**
     * Returns the bottom centre in the view's own coordinates. Integer division rounds down, so a
     * width of 101 gives x = 50.
     */
    public PointF getBottomPointF(View view) {
        PointF outPointF = new PointF();

        outPointF.x = view.getWidth() / 2;
        outPointF.y = view.getHeight();

        return outPointF;
    }

    /**
     * Returns the view's centre in window coordinates. For example, a view at (100, 200) of size
     * 60x40 gives (130, 220).
     */
    public PointF getOutViewPointF(View view) {
        PointF outPointF = new PointF();

        int[] outSelfViewLocationOnScreenResult = {0, 0};
        view.getLocationInWindow(outSelfViewLocationOnScreenResult);
        outPointF.x = outSelfViewLocationOnScreenResult[0] + view.getWidth() / 2;
        outPointF.y = outSelfViewLocationOnScreenResult[1] + view.getHeight() / 2;

        return outPointF;
    }

    /**
     * 请求商城用户帐号
     */
    private void requestUserAccount() {
        UserAccountRequester userAccountRequester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo data) {
                if (result != null && result.getResult() == 0) {
                    // The coin balance is passed to the goods dialog only when the result code is
                    // 0; any other result shows nothing.
                    skipGoodsDetailDialog(data.getCoinValue());
                }
            }
        });
        userAccountRequester.doPost();
    }
}
