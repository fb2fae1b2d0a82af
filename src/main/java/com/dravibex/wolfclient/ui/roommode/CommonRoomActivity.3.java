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
import android.widget.TextView;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnCheckForbidActivityListener;
import com.dravibex.wolfclient.ui.emotion.ContributionRankActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.friends.OnGoodsStateListener;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.play.shop.NewGoodsDetailDialog;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.JoinRoomView;
import com.dravibex.wolfclient.view.emotion.LastChatDialog;
import com.dravibex.wolfclient.view.emotion.RoomMidView;
import com.dravibex.wolfclient.view.emotion.WorldMsgView;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import java.util.List;

public class CommonRoomActivity extends BaseActivity {

    private static final String TAG = CommonRoomActivity.class.getSimpleName();

    @FindViewById(R.id.activity_common_room_all_player_view)
    EmotionAllPlayerView mAllPlayerView;

    @FindViewById(R.id.activity_common_room_roommidview)
    RoomMidView mRoomMidView;//公屏消息

    @FindViewById(R.id.activity_common_room_worldview)
    WorldMsgView mWorldMsgView;//世界消息

    @FindViewById(R.id.activity_common_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;// 房主音量

    @FindViewById(R.id.activity_common_room_self_mic_iv)
    ImageView mSelfMicIv;// 自己的麦克风

    @FindViewById(R.id.activity_common_room_guide_ll)
    LinearLayout mGuideLl;// 引导页

    @FindViewById(R.id.activity_common_room_figure_view)
    RoomFigureView mFigureView;// 人物进入房间

    @AppApplication.Manager
    EmotionManager mEmotionManager;//情感管理

    @FindViewById(R.id.activity_common_room_msg_rv)
    RecyclerView mMsgRv;//信息列表

    @FindViewById(R.id.activity_common_room_join_view)
    JoinRoomView mJoinRoomView;//加入房间的View

    @FindViewById(R.id.activity_common_room_self_bugle_num_tv)
    TextView mBugleNumTv;//自己的喇叭数

    @FindViewById(R.id.activity_common_room_message_point_iv)
    ImageView mMessagePointIv;//小红点提示

    @FindViewById(R.id.activity_common_room_msg_et)
    EditText mMsgEt;//发送区

    // 语音管理
    NGVoiceManager mNGVoiceManager;

    // 房间基本信息
    private int mRoomId;// 房间ID
    private String mRoomAvatar;//房头像
    private String mRoomName;// 房间名称
    private int mRoomType;
    private int mRoomTypeEx;
    private int mRoomUserId;// 房间拥有者ID

    private String mRoomNickname;//房间主昵称

    private int mSkipRoomType;
    private int mSkipRoomId;
    private int mSkipBugleRoomType;
    private int mSkipBugleRoomId;

    private int mUserId; // 当前用户ID

    public static final String KEY_ROOM_ID = "key_room_id";

    public static final String KEY_ROOM_USER_ID = "key_room_user_id";

    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    private WorldMsgDialog worldMsgDialog;

    private int mBugleNum;

    private BackpackGoodInfo mGoodInfo;//喇叭商品信息

    private NewGoodsDetailDialog detailDialog;

    private EmotionHintDialog hintDialog;

    private int bottomStatusHeight;//底部导航栏的高度

    //聊天消息适配器
    private EmotionChatAdapter mMsgAdapter;

    private EmotionHintDialog.OnHintListener mOnHintListener;

    private RoomFigureView.OnLoversListener mOnLoversListener;

    /**
     * Looks up the joining user's profile, then shows their entry figure, adds them to the join
     * banner, posts a join line to the chat list and caches their charm and wealth levels. The
     * callback runs later, so the activity may already be gone.
     */
    private void showJoinFigure(final int userId) {
        UserDetailRequester detailRequester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo info) {
                // A null result or a non-zero result code means the lookup failed, and nothing is
                // shown.
                if (result == null || result.getResult() != 0)
                    return;
                // The activity may have been closed before the response arrived; touching its
                // views then would act on a dead screen.
                if (getActivity() == null)
                    return;
                mFigureView.addFigure(info);
                // The old lovers listener is cleared before the current one is set, so each figure
                // keeps only one listener.
                mFigureView.cancelOnLoversListener();
                mFigureView.setOnLoversListener(mOnLoversListener);

                mJoinRoomView.addJoinRoomUser(info);

                // 显示公屏信息
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setUserId(userId);
                chatRoomInfo.setChatType(5);
                chatRoomInfo.setRoomId(mRoomId);
                // This dereferences info and its user base before the null check further down, so
                // the join line relies on the server always returning a user base on success.
                chatRoomInfo.setNickname(info.getUserBase().getNickname());
                chatRoomInfo.setContentType(206);
                chatRoomInfo.setCharm_level(info.getUserBase().getCharm_level());
                chatRoomInfo.setCharm_level_ex(info.getUserBase().getCharm_level_ex());
                chatRoomInfo.setWealth_level(info.getUserBase().getWealth_level());
                chatRoomInfo.setWealth_level_ex(info.getUserBase().getWealth_level_ex());

                mMsgAdapter.addData(chatRoomInfo);
                // Scrolls to the last index so the new join line is visible. With 10 items the
                // list scrolls to position 9.
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                // Only this level cache is guarded; the lines above already assume info is
                // present.
                if (info != null && info.getUserBase() != null) {
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(info.getUserBase().getUserId());
                    gradeInfo.setCharm_level(info.getUserBase().getCharm_level());
                    gradeInfo.setCharm_level_str(info.getUserBase().getCharm_level_str());
                    gradeInfo.setCharm_level_ex(info.getUserBase().getCharm_level_ex());
                    gradeInfo.setWealth_level(info.getUserBase().getWealth_level());
                    gradeInfo.setWealth_level_str(info.getUserBase().getWealth_level_str());
                    gradeInfo.setWealth_level_ex(info.getUserBase().getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }
            }
        });
        detailRequester.formUserId = userId;
        detailRequester.doPost();
    }

    private void getMusic() {
        MusicManger.getInstance().getMusicsFromDB(new MusicManger.OnGetMusicListener() {
            @Override
            public void onGetMusics(List<MusicInfo> infos) {


            }
        });
    }

    /**
     * A true argument mutes: volume drops to 0 and the mic closes. False reopens the mic at volume
     * 400. The volume is set before the mic is switched in both branches.
     */
    private void setMicState(boolean isPause) {
        if (isPause) {
            mNGVoiceManager.setMicVolume(0);
            mNGVoiceManager.closeMic();
        } else {
            mNGVoiceManager.setMicVolume(400);
            mNGVoiceManager.openMic();
        }

    }

    /**
     * Leaves the room first, then shows the network-lost hint, so the hint never appears while the
     * user is still in the room.
     */
    private void showNetOffDialog() {
        quitRoom();
        skipHint("emotion_net_off");
    }

    @OnClick({R.id.activity_common_room_red_packet_iv, R.id.activity_common_room_face_iv,

            R.id.activity_common_room_music_ll, R.id.activity_common_room_camera_iv, R.id.activity_common_room_photo_iv,

            R.id.activity_common_room_gift_iv, R.id.activity_common_room_tool_box_iv, R.id.activity_common_room_more_iv,

            R.id.activity_common_room_devote_fl, R.id.activity_common_room_send_iv, R.id.activity_common_room_guide_ll,

            R.id.activity_common_room_self_mic_iv, R.id.activity_common_room_mini_iv, R.id.activity_common_room_type_iv,

            R.id.activity_common_room_notice_iv, R.id.activity_common_room_owner_avatar_fl, R.id.activity_common_room_self_message_iv,

            R.id.activity_common_room_worldview, R.id.activity_common_room_self_bugle_fl, R.id.activity_common_room_roommidview,

            R.id.activity_common_room_top_more_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_common_room_worldview:// 世界消息
                // The world banner may have no current message yet. Without this check, the room
                // type and id reads below would fail.
                if (mWorldMsgView == null || mWorldMsgView.getCurrentMsgInfo() == null)
                    return;
                mSkipRoomType = mWorldMsgView.getCurrentMsgInfo().getRoomType();
                mSkipRoomId = mWorldMsgView.getCurrentMsgInfo().getRoomId();
                // A message from this same room, or one with room type 0, offers no jump. The
                // target is kept in the fields so the hint listener can use it later.
                if (mSkipRoomId == mRoomId || mSkipRoomType == 0)
                    return;
                skipHint("emotion_hint_skip_room");
                break;
            case R.id.activity_common_room_roommidview:// 公屏消息
                if (mRoomMidView == null || mRoomMidView.getCurrentMsgInfo() == null)
                    return;
                // The public-screen jump target has its own fields, so it never overwrites a
                // pending world-message target.
                mSkipBugleRoomType = mRoomMidView.getCurrentMsgInfo().getRoomType();
                mSkipBugleRoomId = mRoomMidView.getCurrentMsgInfo().getRoomId();
                if (mSkipBugleRoomId == mRoomId || mSkipBugleRoomType == 0)
                    return;
                skipHint("emotion_hint_bugle_skip_room");
                break;
            case R.id.activity_common_room_top_more_iv:
                // The fast-click guard keeps a double tap from opening two copies of the dialog.
                if (isFastClick()) return;
                skipShareDialog();
                break;
            case R.id.activity_common_room_notice_iv:
                if (isFastClick()) return;
                RoomNoticeDialog noticeDialog = new RoomNoticeDialog();
                noticeDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_common_room_owner_avatar_fl:
                showRoomUserInfoDialog(mRoomUserId, 0, 0, 0);
                break;
            case R.id.activity_common_room_self_message_iv:// 最近聊天
                LastChatDialog.getInstance().show(getSupportFragmentManager(), "");
                mMessagePointIv.setVisibility(View.GONE);
                break;
            case R.id.activity_common_room_camera_iv:// 拍照
                skipCamera();
                break;
            case R.id.activity_common_room_photo_iv:// 相册
                KeyBoardUtils.hideKeyBoard(CommonRoomActivity.this, mMsgEt);
                skipPhoto();
                break;
            case R.id.activity_common_room_music_ll:// 音乐
                // The owner can always open music. Anyone else must hold a seat whose isMusic flag
                // is 1. Someone not seated gets no response at all.
                if (mUserId == mRoomUserId) {
                    MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn, mEmotionManager.mIsForbidMic);
                } else {
                    if (mAllPlayerView.isHold(mUserId)) {
                        if (mAllPlayerView.getMember(mUserId).getIsMusic() == 1) {
                            MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn, mEmotionManager.mIsForbidMic);
                        } else {
                            showToast("该位置不能播放音乐");
                        }
                    }
                }
                break;
            case R.id.activity_common_room_face_iv:// 表情
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            showExpressionDialog();
                        }
                    }
                });
                break;
            case R.id.activity_common_room_gift_iv:// 礼物
                showSendGiftDialog(0);

                break;
            case R.id.activity_common_room_tool_box_iv:// 工具箱
                showToolBoxDialog();
                break;
            case R.id.activity_common_room_send_iv:// 发送消息

                // Text is trimmed before the empty check, so input made only of spaces is rejected
                // and never sent.
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    sendMsg(mMsgEt.getText().toString().trim());
                } else {
                    showToast("请输入内容");
                }
                break;
            case R.id.activity_common_room_more_iv:// 更多
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            Logger.log(1, TAG + "->click:bottomStatusHeight" + bottomStatusHeight);
                            KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                        }
                    }
                });
                break;
            case R.id.activity_common_room_red_packet_iv:
                Intent intent = new Intent(this, SendRedPacketActivity.class);
                intent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 2);
                startActivity(intent);
                break;
            case R.id.activity_common_room_type_iv:// 房间类型
                // Only the owner can switch the room type, and only when mRoomTypeEx is 2.
                if (mUserId == mRoomUserId && mRoomTypeEx == 2) {
                    if (isFastClick()) return;
                    showSwitchRoomTypeDialog();
                }
                break;
            case R.id.activity_common_room_self_mic_iv:// 自己的麦克风状态
                // Non-owners must be seated, and their seat must allow the mic, before they can
                // toggle it. The owner skips both checks.
                if (mRoomUserId != mUserId && !mAllPlayerView.isHold(mUserId)) {
                    showToast("请先上坐");
                    return;
                }
                if (mRoomUserId != mUserId && !mAllPlayerView.isMicPosition(mAllPlayerView.getPosition(mUserId))) {
                    showToast("房主已对该位置禁麦");
                    return;
                }
                // mSelfMicState is true while speaking. Closing tells the server with 1, mutes
                // locally and hides the volume icon. Opening only sends 0 and leaves the local mic
                // to code elsewhere.
                if (mEmotionManager.mSelfMicState) {// 说话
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
            case R.id.activity_common_room_mini_iv:// 最小化房间
                miniRoom();
                break;
            case R.id.activity_common_room_devote_fl:// 房间贡献榜
                Intent contributionIntent = new Intent(this, ContributionRankActivity.class);
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_ID, mRoomId);
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, mRoomAvatar);
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, mRoomNickname);
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, mRoomUserId);
                // mEmotionManager's room detail, mEmotionUserDetailInfoNet, must already be loaded
                // here; this line reads it with no null check.
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_DECORATE, mEmotionUserDetailInfoNet.getDecorateInfo());
                startActivity(contributionIntent);
                break;
            case R.id.activity_common_room_guide_ll:
                // Stores the guide flag so the guide page is marked as seen, then hides it.
                AppPreference.setBooleanValue("key_room_guide_flag", true);
                mGuideLl.setVisibility(View.GONE);
                break;
            case R.id.activity_common_room_self_bugle_fl:
                // A bugle count of -1 acts as "not known yet", so the tap is ignored. With 0
                // bugles, the coin balance is fetched to offer a purchase. With any other count,
                // the world message dialog opens.
                if (mBugleNum == -1) return;
                if (mBugleNum == 0) {
                    requestUserAccount();
                    return;
                } else {
                    skipWorldMsgDialog();
                }
                break;

        }
    }

    private void gotoSettingPage() {
        // Both the room detail and its room info must be present before the settings page can be
        // filled.
        if (mEmotionUserDetailInfoNet == null || mEmotionUserDetailInfoNet.getRoomInfo() == null) {
            showToast("房间信息为空~");
        } else {
            Intent intent = new Intent(this, CommonSettingActivity.class);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_ID, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_NAME, mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
            // A local room type of 0 falls back to the type from the server.
            intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() :
                    mRoomType);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_BG_URL, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPos());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_PASSWORD, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd());
            startActivity(intent);
        }
    }

    /**
     * 显示提示对话框
     */
    private void skipHint(String style) {
        // A new dialog is made on each call. The style string picks which hint text it shows, and
        // the shared mOnHintListener handles the user's choice.
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, style);
        hintDialog.setArguments(bundle);
        openDialog(hintDialog);
    }

    /**
     * Returns the bottom-centre point in the view's own coordinates. A 101-pixel width gives x =
     * 50, because the integer division drops the remainder.
     */
    public PointF getBottomPointF(View view) {
        PointF pointF = new PointF();
        pointF.x = view.getWidth() / 2;
        pointF.y = view.getHeight();
        return pointF;
    }

    /**
     * Returns the view's centre in window coordinates. A view at (40, 300) measuring 100×50 gives
     * (90, 325).
     */
    public PointF getOutViewPointF(View view) {
        PointF pointF = new PointF();
        int[] locations = new int[]{0, 0};//获取控件在窗口中的位置
        view.getLocationInWindow(locations);
        pointF.x = locations[0] + view.getWidth() / 2;
        pointF.y = locations[1] + view.getHeight() / 2;
        return pointF;
    }

    private void requestUserAccount() {
        UserAccountRequester accountRequester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo info) {
                if (result == null || result.getResult() != 0)
                    return;
                // Passes the coin balance to the purchase dialog as the diamond count.
                skipGoodsDetailDialog(info.getCoinValue());
            }
        });
        accountRequester.doPost();
    }

    /**
     * 商店详情界面
     */
    private void skipGoodsDetailDialog(int coinValue) {
        detailDialog = new NewGoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle bundle = new Bundle();
        // Type 10000 and state 101 are fixed arguments to the goods dialog. mGoodInfo stays null
        // until requestBugleNum has succeeded.
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, 10000);
        bundle.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, coinValue);
        bundle.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
        detailDialog.setArguments(bundle);
        openDialog(detailDialog);
    }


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
     * 跳转到分享界面
     */
    private void skipShareDialog() {
        // The nickname goes into the query string as it is, with no encoding, and cid is left
        // empty.
        String roomShareUrl = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId + "&uid=" + mRoomUserId + "&rname=" + mRoomNickname + "&cid=";
        String roomShareTitle = getString(R.string.emotion_room_share_title, mRoomNickname);
        String roomShareContent = getString(R.string.emotion_room_share_content);

        RoomShareDialog shareDialog = new RoomShareDialog();
        Bundle shareBundle = new Bundle();
        shareBundle.putString(RoomShareDialog.KEY_SHARE_URL, roomShareUrl);
        shareBundle.putString(RoomShareDialog.KEY_SHARE_TITLE, roomShareTitle);
        shareBundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, roomShareContent + "");
        shareBundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        shareDialog.setArguments(shareBundle);
        openDialog(shareDialog);
        // The listener is attached after openDialog, so a click has to wait until this has run.
        shareDialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {
            @Override
            public void onInviteFriend() {
                Intent intent = new Intent(getActivity(), RoomInviteFriendActivity.class);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_NAME, mRoomName);
                startActivity(intent);
            }

            @Override
            public void onClose() {
                // The owner closing the share dialog gets the close-room hint. Everyone else gets
                // the plain quit hint.
                if (mRoomUserId == getUserId_2()) {
                    skipHint("emotion_hint_master_close_room");
                } else {
                    skipHint("quit_room");
                }

            }

            @Override
            public void onMini() {
                miniRoom();
            }
        });
    }

    private void requestBugleNum() {
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo info) {
                if (result == null || result.getResult() != 0)
                    return;
                // mGoodInfo is rebuilt from the bugle item so it can be handed to the purchase
                // dialog. The displayed count and mBugleNum are refreshed together.
                mGoodInfo = new BackpackGoodInfo();
                mGoodInfo.setItemId(info.getId());
                mGoodInfo.setItemNum(info.getItemNum());
                mGoodInfo.setItemDesc(info.getDesc());
                mGoodInfo.setItemName(info.getName());
                mGoodInfo.setCoinValue(info.getValue());
                mGoodInfo.setCoinType(info.getCoinType());
                mBugleNum = info.getItemNum();
                mBugleNumTv.setText(mBugleNum + "");
            }
        });
        // Item id 10023 is the goods entry queried for the bugle count.
        requester.id = 10023;
        requester.doPost();
    }

    // 购买商品回调
    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener
            () {
        @Override
        public void onBuyResult(int result, String msg) {
            switch (result) {
                case NewGoodsDetailDialog.BUY_GOODS_SUCCESS:
                    // After a successful purchase the count is fetched again, so both the label
                    // and mBugleNum update.
                    requestBugleNum();
                    break;
                case NewGoodsDetailDialog.BUY_FAILE_MONEY_LACK:// 余额不足
                    final ConfirmPayDialog mConfirmPayDialog = new ConfirmPayDialog();
                    mConfirmPayDialog.show(getSupportFragmentManager(), "");
                    mConfirmPayDialog.setOnDiamondChargeClickListener(new ConfirmPayDialog
                            .OnDiamondChargeClickListener() {
                        @Override
                        public void onChargeClick(int type) {
                            // Choosing to charge calls onBackPressed before dismissing the pay
                            // dialog.
                            onBackPressed();

                            if (mConfirmPayDialog != null) {
                                mConfirmPayDialog.dismissAllowingStateLoss();
                            }

                        }
                    });
                    break;
            }
        }
    };

    // 喇叭商品状态回调
    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {

        @Override
        public void onGoodsState(int state) {
            // The world message dialog is closed first, so the goods dialog does not stack on top
            // of it. The state value is passed on as the coin value.
            worldMsgDialog.dismissAllowingStateLoss();
            skipGoodsDetailDialog(state);
        }
    };

}
