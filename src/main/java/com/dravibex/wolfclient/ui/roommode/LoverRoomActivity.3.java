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
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionStateRequester;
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
import com.dravibex.wolfclient.view.emotion.AccompanyPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.JoinRoomView;
import com.dravibex.wolfclient.view.emotion.LastChatDialog;
import com.dravibex.wolfclient.view.emotion.RoomMidView;
import com.dravibex.wolfclient.view.emotion.WorldMsgView;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import java.util.List;

public class LoverRoomActivity extends BaseActivity {

    public static final String KEY_ROOM_ID;
    public static final String KEY_ROOM_USER_ID;
    @FindViewById(R.id.activity_lover_room_figure_view)
    RoomFigureView mFigureView;
    @FindViewById(R.id.activity_lover_room_join_view)
    JoinRoomView mJoinRoomView;

    private int mRoomId;
    private int mUserId;
    private int mRoomUserId;
    private String mRoomAvatar;
    private String mRoomNickname;
    private String mRoomName;
    @FindViewById(R.id.activity_lover_room_roommidview)
    RoomMidView mRoomMidView;

    @FindViewById(R.id.activity_lover_room_all_player_view)
    AccompanyPlayerView mAccompanyPlayerView;
    @FindViewById(R.id.activity_lover_room_msg_rv)
    RecyclerView mMsgRv;
    @FindViewById(R.id.activity_lover_room_worldview)
    WorldMsgView mWorldMsgView;

    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    NGVoiceManager mNGVoiceManager;

    private EmotionChatAdapter mMsgAdapter;

    @FindViewById(R.id.activity_lover_room_self_mic_iv)
    ImageView mSelfMicIv;
    @FindViewById(R.id.activity_lover_room_message_point_iv)
    ImageView mMessagePointIv;

    @FindViewById(R.id.activity_lover_room_guide_ll)
    LinearLayout mGuideLl;
    @FindViewById(R.id.activity_lover_room_self_bugle_num_tv)
    TextView mBugleNumTv;

    private WorldMsgDialog worldMsgDialog;

    private int mRoomTypeEx;

    private int mBugleNum;
    private BackpackGoodInfo mGoodInfo;

    // 跳转房间
    private int mSkipRoomId;
    private int mSkipRoomType;
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;

    private NewGoodsDetailDialog detailDialog;

    private int mAttentionType;
    @FindViewById(R.id.activity_lover_room_msg_et)
    EditText mMsgEt;

    private EmotionHintDialog hintDialog;

    private RoomFigureView.OnLoversListener mOnLoversListener;

    private EmotionHintDialog.OnHintListener mOnHintListener;
    private OnGoodsStateListener mOnGoodsStateListener;
    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener;


    private void showJoinFigure(final int userId) {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo data) {
                if (baseResult == null) {
                    return;
                }
                // Only a zero result counts as success; any other code leaves the figure view, the
                // join banner and the chat list untouched.
                if (baseResult.getResult() == 0) {
                    // The reply can arrive after the screen has closed, so the views are only
                    // touched while the activity is still attached.
                    if (getActivity() == null) {
                        return;
                    }
                    mFigureView.addFigure(data);
                    // The old listener is cancelled before the shared one is set again, so each
                    // join leaves exactly one lovers listener on the figure view.
                    mFigureView.cancelOnLoversListener();
                    mFigureView.setOnLoversListener(mOnLoversListener);
                    mJoinRoomView.addJoinRoomUser(data);
                    // Each join also adds a system line to the chat list, carrying the joiner's
                    // charm and wealth levels so the adapter can show their badges.
                    ChatRoomInfo chatInfo = new ChatRoomInfo();
                    chatInfo.setUserId(userId);
                    chatInfo.setChatType(5);
                    chatInfo.setRoomId(mRoomId);
                    chatInfo.setNickname(data.getUserBase().getNickname());
                    chatInfo.setContentType(206);
                    chatInfo.setCharm_level(data.getUserBase().getCharm_level());
                    chatInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                    chatInfo.setWealth_level(data.getUserBase().getWealth_level());
                    chatInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                    mMsgAdapter.addData(chatInfo);
                    // Scrolling to the last index keeps the newest line in view; with one item
                    // that index is 0.
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    // The grade record is only saved when the user base is present, so the local
                    // store gets the levels of whoever just joined.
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
        // The requester fills formUserId before doPost, so the lookup is for the joining user
        // rather than the current one.
        requester.formUserId = userId;
        requester.doPost();
    }


    private void getMusic() {
        MusicManger.getInstance().getMusicsFromDB(new MusicManger.OnGetMusicListener() {
            @Override
            public void onGetMusics(List<MusicInfo> list) {
            }
        });
    }

    /**
     * Closing sets the mic volume to 0 as well as closing the mic, and opening restores it to 400
     * before the mic is opened again.
     */
    private void setMicState(boolean isClose) {
        if (!isClose) {
            mNGVoiceManager.setMicVolume(400);
            mNGVoiceManager.openMic();
        } else {
            mNGVoiceManager.setMicVolume(0);
            mNGVoiceManager.closeMic();
        }
    }

    /**
     * Losing the network makes a guest leave the room and then see a hint; the room owner stays
     * and sees nothing.
     */
    private void showNetOffDialog() {
        // 自己创建的房间，不用提示
        if (mRoomUserId == getUserId_2()) {
            return;
        }
        quitRoom();
        skipHint("emotion_net_off");
    }


    @OnClick({R.id.activity_lover_room_send_iv, R.id.activity_lover_room_music_ll,
            R.id.activity_lover_room_owner_avatar_fl, R.id.activity_lover_room_mini_iv, R.id.activity_lover_room_notice_iv
            , R.id.activity_lover_room_devote_fl, R.id.activity_lover_room_camera_iv, R.id.activity_lover_room_face_iv
            , R.id.activity_lover_room_photo_iv, R.id.activity_lover_room_tool_box_iv, R.id.activity_lover_room_top_more_iv
            , R.id.activity_lover_room_self_bugle_fl, R.id.activity_lover_room_self_message_iv, R.id.activity_lover_room_self_mic_iv
            , R.id.activity_lover_room_more_iv, R.id.activity_lover_room_gift_iv, R.id.activity_lover_room_type_iv
            , R.id.activity_lover_room_roommidview, R.id.activity_lover_room_worldview, R.id.activity_lover_room_red_packet_iv
            , R.id.activity_lover_room_guide_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_lover_room_send_iv:
                // The trimmed text is checked, so input of only spaces counts as empty and shows a
                // toast instead of being sent.
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    sendMsg(mMsgEt.getText().toString().trim());
                } else {
                    showToast("请输入内容");
                }
                break;
            case R.id.activity_lover_room_music_ll:
                // 房主
                if (mUserId == mRoomUserId) {
                    MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn
                            , mEmotionManager.mIsForbidMic);
                }
                // 不是房主
                else {
                    // A guest without a seat gets neither the dialog nor a toast.
                    if (mAccompanyPlayerView.isHold(mUserId)) {
                        if (mAccompanyPlayerView.getMember(mUserId).getIsMusic() == 1) {
                            MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn
                                    , mEmotionManager.mIsForbidMic);
                        } else {
                            showToast("该位置不能播放音乐");
                        }
                    }
                }
                break;
            case R.id.activity_lover_room_mini_iv:
                miniRoom();
                break;
            case R.id.activity_lover_room_notice_iv:
                // Dialog buttons are guarded against fast repeat taps so one tap opens only one
                // dialog.
                if (isFastClick()) {
                    return;
                }
                RoomNoticeDialog roomNoticeDialog = new RoomNoticeDialog();
                roomNoticeDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_lover_room_owner_avatar_fl:
                showRoomUserInfoDialog(mRoomUserId, 0, 0, 0);
                break;
            case R.id.activity_lover_room_camera_iv:
                skipCamera();
                break;


            case R.id.activity_lover_room_face_iv:
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            showExpressionDialog();
                        }
                    }
                });

                break;
            case R.id.activity_lover_room_devote_fl:
                Intent intent = new Intent(this, com.dravibex.wolfclient.ui.emotion.ContributionRankActivity.class);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, mRoomAvatar);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, mRoomNickname);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, mRoomUserId);
                // This dereferences the room owner's detail, so the rank screen can only be opened
                // once that detail has been loaded.
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_DECORATE, mEmotionUserDetailInfoNet.getDecorateInfo());
                startActivity(intent);
                break;
            case R.id.activity_lover_room_photo_iv:
                KeyBoardUtils.hideKeyBoard(this, mMsgEt);
                skipPhoto();
                break;
            case R.id.activity_lover_room_tool_box_iv:
                showToolBoxDialog();
                break;
            case R.id.activity_lover_room_top_more_iv:
                if (isFastClick()) {
                    return;
                }
                skipShareDialog();
                break;
            case R.id.activity_lover_room_self_bugle_fl:
                // A bugle count of -1 means the count has not been loaded, so the tap is ignored.
                if (mBugleNum == -1) {
                    return;
                }
                // With no bugles left the coin balance is fetched first, and the buy dialog opens
                // with that balance; otherwise the world message dialog opens.
                if (mBugleNum == 0) {
                    requestUserAccount();
                } else {
                    skipWorldMsgDialog();
                }
                break;
            case R.id.activity_lover_room_self_message_iv:
                LastChatDialog.getInstance().show(getSupportFragmentManager(), "");
                // Opening the recent chats clears the unread dot.
                mMessagePointIv.setVisibility(View.GONE);
                break;
            case R.id.activity_lover_room_self_mic_iv:
                // Only the owner or a guest holding a seat may switch the mic.
                if (mRoomUserId == mUserId || mAccompanyPlayerView.isHold(mUserId)) {
                    // A seated guest is stopped when the owner has muted that seat; the owner is
                    // never stopped by a seat state.
                    if (!(mRoomUserId == mUserId) && !mAccompanyPlayerView.isMicPosition(mAccompanyPlayerView.getPosition(mUserId))) {
                        showToast("房主已对该位置禁麦");
                        return;
                    }
                    // The local flag and the icon change before the server call; 1 is sent when
                    // closing and 0 when opening.
                    if (mEmotionManager.mSelfMicState) {
                        mEmotionManager.mSelfMicState = false;
                        mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_close_ic);

                        mEmotionManager.micSwitch(mUserId, 1);
                        showToast("关麦成功");
                        // Only the closing branch changes the voice engine here; the opening
                        // branch leaves the engine as it is.
                        setMicState(true);
                    } else {
                        mEmotionManager.mSelfMicState = true;
                        mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_open_ic);
                        mEmotionManager.micSwitch(mUserId, 0);
                    }
                } else {
                    showToast("请先上坐");
                }
                break;
            case R.id.activity_lover_room_more_iv:
                // The keyboard opens whatever the forbid check returns, unlike the expression
                // button, which opens only when not forbidden.
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                    }
                });

                break;
            case R.id.activity_lover_room_gift_iv:
                showSendGiftDialog(0);
                break;
            case R.id.activity_lover_room_type_iv:
                // The room type can only be switched by the owner, and only while mRoomTypeEx is
                // 2.
                if (mUserId == mRoomUserId && mRoomTypeEx == 2) {
                    if (isFastClick()) {
                        return;
                    }
                    showSwitchRoomTypeDialog();
                }
                break;
            case R.id.activity_lover_room_worldview:
                if (mWorldMsgView != null && mWorldMsgView.getCurrentMsgInfo() != null) {
                    // The target room is stored in fields so the hint dialog's listener can act on
                    // it after the user confirms.
                    mSkipRoomType = mWorldMsgView.getCurrentMsgInfo().getRoomType();
                    mSkipRoomId = mWorldMsgView.getCurrentMsgInfo().getRoomId();
                    // No hint is shown for a message from the current room or for one with room
                    // type 0.
                    if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                        skipHint("emotion_hint_skip_room");
                    }
                }
                break;
            case R.id.activity_lover_room_roommidview:
                if (mRoomMidView != null && mRoomMidView.getCurrentMsgInfo() != null) {
                    // The bugle banner keeps its own target fields, so a world message and a bugle
                    // can each hold a pending jump without overwriting the other.
                    mSkipBugleRoomType = mRoomMidView.getCurrentMsgInfo().getRoomType();
                    mSkipBugleRoomId = mRoomMidView.getCurrentMsgInfo().getRoomId();
                    if (mSkipBugleRoomId != mRoomId && mSkipBugleRoomType != 0) {
                        skipHint("emotion_hint_bugle_skip_room");
                    }
                }
                break;
            case R.id.activity_lover_room_red_packet_iv:
                Intent redPacketIntent = new Intent(this, SendRedPacketActivity.class);
                redPacketIntent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 2);
                startActivity(redPacketIntent);
                break;
            case R.id.activity_lover_room_guide_ll:
                // Tapping the guide saves a flag so it stays hidden, then hides it for this screen
                // too.
                AppPreference.setBooleanValue("key_room_guide_flag", true);
                mGuideLl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A new dialog is made for each hint; the content key tells it which message to show, and the
     * shared listener handles the answer.
     */
    private void skipHint(String content) {
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle hintBundle = new Bundle();
        hintBundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, content);
        hintDialog.setArguments(hintBundle);
        openDialog(hintDialog);
    }

    /**
     * This point is local to the view: its bottom centre. A 200×80 view gives (100, 80).
     */
    public PointF getBottomPointF(View view) {
        PointF pointF = new PointF();
        // Integer division drops the half pixel, so a width of 101 gives 50.
        pointF.x = view.getWidth() / 2;
        pointF.y = view.getHeight();

        return pointF;
    }

    /**
     * This point is the view's centre in window coordinates: at (30, 500) with size 200×80 it
     * gives (130, 540).
     */
    public PointF getOutViewPointF(View view) {
        PointF pointF = new PointF();
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        pointF.x = location[0] + (view.getWidth() / 2);
        pointF.y = location[1] + (view.getHeight() / 2);

        return pointF;
    }

    private void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    // The buy dialog only opens on a zero result, so a failed balance request
                    // shows nothing.
                    skipGoodsDetailDialog(data.getCoinValue());
                }
            }
        });
        requester.doPost();
    }

    private void skipGoodsDetailDialog(int valueNum) {
        detailDialog = new NewGoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle wearBundle = new Bundle();
        // These type, state and item values are read by the goods dialog; the bugle item from
        // requestBugleNum goes along as the thing to buy.
        wearBundle.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, 10000);
        wearBundle.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, valueNum);
        // mGoodInfo is still null if the bugle request has not succeeded yet.
        wearBundle.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        wearBundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
        detailDialog.setArguments(wearBundle);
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

    private void skipShareDialog() {
        // The nickname is appended as is, without URL encoding, and the cid parameter is left
        // empty.
        String shareUrl = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId
                + "&uid=" + mRoomUserId + "&rname=" + mRoomNickname + "&cid=";
        String shareTitle = getString(R.string.emotion_room_share_title, mRoomNickname);
        String shareContent = getString(R.string.emotion_room_share_content);

        RoomShareDialog roomShareDialog = new RoomShareDialog();
        Bundle shareBundle = new Bundle();
        shareBundle.putString(RoomShareDialog.KEY_SHARE_URL, shareUrl);
        shareBundle.putString(RoomShareDialog.KEY_SHARE_TITLE, shareTitle);
        // Prefixing an empty string turns a null share content into the text "null" rather than
        // null.
        shareBundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, "" + shareContent);
        shareBundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        roomShareDialog.setArguments(shareBundle);
        openDialog(roomShareDialog);
        // The listener is set after openDialog, so it is in place before any button in the dialog
        // can be tapped.
        roomShareDialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {
            @Override
            public void onInviteFriend() {
                Intent intent = new Intent(getActivity(), RoomInviteFriendActivity.class);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_NAME, mRoomName);
                startActivity(intent);
            }

            @Override
            public void onClose() {
                // Close asks the owner whether to close the room and asks a guest whether to leave
                // it.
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

        // A successful reply replaces both the stored bugle item and the count shown on the
        // button.
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult baseResult, GoodsInfo data) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        mGoodInfo = new BackpackGoodInfo();
                        mGoodInfo.setItemId(data.getId());
                        mGoodInfo.setItemNum(data.getItemNum());
                        mGoodInfo.setItemDesc(data.getDesc());
                        mGoodInfo.setItemName(data.getName());
                        mGoodInfo.setCoinValue(data.getValue());
                        mGoodInfo.setCoinType(data.getCoinType());
                        mBugleNum = data.getItemNum();
                        mBugleNumTv.setText("" + mBugleNum);
                    }
                }
            }
        });
        // The item id is fixed at 10023; it is the same item shown on the bugle button and offered
        // in the buy dialog.
        requester.id = 10023;
        requester.doPost();
    }

    private void requestState() {
        EmotionStateRequester requester = new EmotionStateRequester(new OnResultListener<EmotionStateInfo>() {
            @Override
            public void onResult(BaseResult baseResult, EmotionStateInfo data) {
                if (baseResult == null) {
                    return;
                }
                // The attention state is only updated on a zero result, so a failed request keeps
                // the previous value.
                if (baseResult.getResult() == 0) {
                    mAttentionType = data.getIsAttention();
                }
            }
        });
        // The state is asked for about the room owner in this room.
        requester.toUserId = mRoomUserId;
        requester.roomId = mRoomId;
        requester.doPost();
    }

}
