package com.dravibex.wolfclient.ui.roommode;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.emotion.EggSmashDialog;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.PlayerSelection;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import com.dravibex.wolfclient.view.room.SideLookPlayerDialog;
import java.util.ArrayList;
import java.util.List;

public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    private static final String TAG;
    public static final String KEY_ROOM_USER_ID;
    @FindViewById(R.id.activity_wolf_room_type_iv)
    ImageView mTypeIv;
    @FindViewById(R.id.activity_wolf_room_room_name_tv)
    TextView mRoomNameTv;
    @FindViewById(R.id.activity_wolf_room_side_look_player_iv)
    ImageView mSideLookPlayerIv;
    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;
    @FindViewById(R.id.activity_wolf_room_self_destruction_iv)
    ImageView mDestructionIv;
    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;
    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;
    @FindViewById(R.id.activity_wolf_room_room_id_tv)
    TextView mOwnerRoomIdTv;

    @AppApplication.Manager
    RoomManager mRoomManager;

    private GameInfo mGameInfo;
    private GameRoomInfo mRoomInfo;
    private int mRoomId;
    private int mRoomUserId;
    private int mUserId;

    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    NGVoiceManager mNGVoiceManager;

    private void fillData(EmotionUserDetailInfo emotionUserDetailInfoNet) {
        mEmotionUserDetailInfoNet = emotionUserDetailInfoNet;
        if (mEmotionUserDetailInfoNet.getRoomInfo() != null) {
            Drawable ownerRoomIdDrawable = getResources().getDrawable(R.drawable.room_lock_ic);
            ownerRoomIdDrawable.setBounds(0, 0, ownerRoomIdDrawable.getMinimumWidth(), ownerRoomIdDrawable.getMinimumHeight());
            // The lock icon appears only when the password is non-empty. getRoomPwd() must not be
            // null or isEmpty() throws.
            if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, ownerRoomIdDrawable, null);
            } else {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId()));

            mRoomNameTv.setText(mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
            // Names longer than 7 characters get a fixed 80dp width. Shorter names keep the width
            // set by the layout, and an earlier narrowing is never undone here.
            if (mEmotionUserDetailInfoNet.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80));
            }
            RoomUtils.setRoomModeFlag(mTypeIv, 6);
        }
    }

    /**
     * 分享弹窗
     */
    private void skipShareDialog() {
        //房间名称
        String roomName = mRoomInfo.getRoomName();
        // The room name from the emotion detail info overrides mRoomInfo's name whenever that
        // info, its room and the name are all present.
        if (mEmotionUserDetailInfoNet != null && mEmotionUserDetailInfoNet.getRoomInfo() != null && mEmotionUserDetailInfoNet.getRoomInfo().getRoomName() != null)
            roomName = mEmotionUserDetailInfoNet.getRoomInfo().getRoomName();
        //分享链接
        String url = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId + "&uid=" + mRoomUserId + "&rname=" + roomName + "&cid=";

        String title = getString(R.string.emotion_room_share_title, roomName);
        String content = getString(R.string.emotion_room_share_content);

        RoomShareDialog shareDialog = new RoomShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString(RoomShareDialog.KEY_SHARE_URL, url);
        bundle.putString(RoomShareDialog.KEY_SHARE_TITLE, title);
        bundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, content + "");
        bundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        bundle.putInt(RoomShareDialog.KEY_ROOM_TYPE, 6);
        shareDialog.setArguments(bundle);
        openDialog(shareDialog);
        shareDialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {
            @Override
            public void onInviteFriend() {
                startActivity(RoomInviteFriendActivity.class);
            }

            @Override
            public void onClose() {
                onBackPressed();
            }

            @Override
            public void onMini() {
                // Messages 155 and 156 are sent before finish() so listeners can react while this
                // activity is still alive.
                MessageSender.sendEmptyMessage(155);
                MessageSender.sendEmptyMessage(156);
                finish();
            }
        });
    }

    /**
     * 工具箱弹窗
     */
    private void showToolBoxDialog() {
        RoomToolsDialog toolsDialog = new RoomToolsDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_MASTER, mRoomUserId == mUserId);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_LOCK, false);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_SHOW, false);
        // This dereferences mEmotionUserDetailInfoNet and its room info directly, so fillData must
        // have run with a room before the tool box opens.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_PWD, !(mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()));
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_SOUND_FORBID, mNGVoiceManager.getMuteAllRemoteAudio());
        bundle.putInt(RoomToolsDialog.KEY_ROOM_TYPE, 6);
        toolsDialog.setArguments(bundle);
        toolsDialog.setOnRoomToolsDialogListener(new RoomToolsDialog.OnRoomToolsDialogListener() {
            @Override
            public void onRoomToolsClick(ToolInfo toolInfo) {
                switch (toolInfo.getType()) {
                    case 10://骰子
                        //判断是否旁观用户骰子
                        if (!mPlayerAllView.isHold(mUserId)) {
                            showToast(R.string.room_error_dice_side_look);
                            return;
                        }
                        if (mGameInfo.getGamePro() > 0) {
                            showToast(R.string.room_error_dice_gaming);
                            return;
                        }

                        // The dice request is sent directly only after the "key_dice_is_hint" flag
                        // is true. Until then the hint dialog is shown instead and no request is
                        // made.
                        if (AppPreference.getBooleanValue("key_dice_is_hint", false)) {
                            mRoomManager.sendDiceReq();
                        } else {
                            SystemHintDialog hintDialog = new SystemHintDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "dice");
                            hintDialog.setArguments(bundle);
                            openDialog(hintDialog);
                        }

                        break;
                    case 18://修改密码
                        // If a password exists, this tool clears it by sending an empty password.
                        // Otherwise it opens the dialog to set one.
                        if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty())
                            reqChangePassword("");
                        else
                            showChangePasswordDialog();
                        break;
                    case 19://禁音
                        setMteAllRemoteAudio();
                        break;
                    case 20://砸蛋
                        EggSmashDialog eggSmashDialog = new EggSmashDialog();
                        Bundle smashDialogBundle = new Bundle();
                        smashDialogBundle.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                        eggSmashDialog.setArguments(smashDialogBundle);
                        openDialog(eggSmashDialog);
                        break;
                    case 14://礼物记录
                        RoomGiftRecordDialog roomGiftRecordDialog = new RoomGiftRecordDialog();
                        Bundle roomBundle = new Bundle();
                        roomBundle.putInt(RoomGiftRecordDialog.KEY_ROOM_ID, mRoomId);
                        roomGiftRecordDialog.setArguments(roomBundle);
                        roomGiftRecordDialog.show(getSupportFragmentManager(), "");
                        break;
                    case 21://抽奖
                        startActivity(LotteryActivity.class);
                        break;
                    default:
                        showToast("功能未开发~");
                        break;

                }

            }
        });
        openDialog(toolsDialog);
    }

    /**
     * 切换全部远端音频的静音状态
     */
    private void setMteAllRemoteAudio() {
        // The listener removes itself on its first callback, so each toggle gets exactly one
        // toast. bEnableMute reports the requested state, which chooses between the success and
        // failure messages.
        mNGVoiceManager.setOnMuteAllRemoteAudioStateListener(new NGVoiceManager.OnMuteAllRemoteAudioStateListener() {
            @Override
            public void onMuteAllAudioState(int returnCode, boolean bEnableMute) {
                mNGVoiceManager.cancelOnMuteAllRemoteAudioStateListener();
                if (returnCode == 0) {
                    if (bEnableMute)
                        showToast("禁音成功");
                    else
                        showToast("取消禁音");
                } else {
                    if (bEnableMute)
                        showToast("禁音失败");
                    else
                        showToast("取消禁音失败");
                }
            }
        });
        // The new mute state is the inverse of the current one, read before the call.
        if (mNGVoiceManager.getMuteAllRemoteAudio())
            mNGVoiceManager.muteAllRemoteAudioStreams(false);
        else
            mNGVoiceManager.muteAllRemoteAudioStreams(true);
    }

    /**
     * 修改密码
     */
    private void showChangePasswordDialog() {
        RoomChangeInfoDialog changeInfoDialog = new RoomChangeInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomChangeInfoDialog.KEY_FUNC_TYPE, 1);
        changeInfoDialog.setArguments(bundle);
        changeInfoDialog.show(getSupportFragmentManager(), "");
        changeInfoDialog.setOnRoomChangeInfoListener(new RoomChangeInfoDialog.OnRoomChangeInfoListener() {
            @Override
            public void onConfirm(String password) {
                reqChangePassword(password);
            }
        });
    }

    /**
     * 修改房间密码
     */
    private void reqChangePassword(final String password) {
        // An empty password means the password is cleared. On success the cached room password is
        // updated, so later lock icons and tool state follow it.
        AppApplication.getInstance().getManager(EmotionManager.class).roomPassword(mRoomId, password, new EmotionManager.OnPasswordSetListener() {
            @Override
            public void onPasswordSet(int code) {
                if (code == 0) {
                    if (!TextUtils.isEmpty(password))
                        showToast(R.string.emotion_change_password_success);
                    else
                        showToast(R.string.emotion_clear_password_success);
                    // This preference is cleared after any successful set or clear.
                    AppPreference.setBooleanValue("key_first_change_password", false);
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(password);
                } else
                    showToast(R.string.emotion_change_password_fail);
            }
        });
    }

    /**
     * 游戏信息回调
     */
    private class InnerRoomStateListener extends RoomStateImpl{

        @Override
        public void onJoinRoomResult(boolean success) {
            Logger.log(3, TAG + "，加入房间结果：" + success);
        }

        /**
         * 游戏成员列表回调
         *
         * @param members 成员列表
         */
        @Override
        public void onGetMemberList(List<RoomMemberInfo> members) {
            Logger.log(3, TAG + "，成员列表：" + members.toString());

            // While progress is 0 (no game running), the current state is forced to 0 before the
            // member views are built from mGameInfo.
            if (mGameInfo.getGamePro() == 0)
                mGameInfo.setCurrentState(0);
            mPlayerAllView.initMember(mGameInfo, members);
            setBottomBar(mGameInfo);

            if (mPlayerAllView.isHold(mUserId)) {
                // getSelfMember() is used without a null check, so isHold(mUserId) is relied on to
                // imply that a self member exists.
                mBottomBarView.showSelfRole(mPlayerAllView.getSelfMember().getRole());
            }
            // The self-destruct icon needs all of these: a room of at least 9 seats, a game
            // already started (progress not 0), an even progress value, a known self member, a
            // state below 103 and role 2, 11 or 12. The icon is only ever made visible here and
            // never hidden, so once shown it stays up for later member-list updates.
            if (mRoomInfo.getMaxMember() >= 9 && mGameInfo.getGamePro() != 0 && mGameInfo.getGamePro() % 2 != 1 && mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getState() < 103 && (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11 || mPlayerAllView.getSelfMember().getRole() == 12)) {//自爆图标显示

                // Role 12 may self-destruct only after choosing a model, and only if that model is
                // no longer in the member list or has a state above 103. A state of 103 or below
                // counts as alive here, while the outer check requires the player's own state to
                // be strictly below 103. The early returns also skip showDanmuAd().
                if (mPlayerAllView.getSelfMember().getRole() == 12) {//野孩子判断
                    if (mPlayerAllView.getWildModelUserId() == 0)//如果模特没选，自己就不能自爆
                        return;
                    //如果模特存活，即说明自己不是狼
                    if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103)
                        return;
                }
                mDestructionIv.setVisibility(View.VISIBLE);
            }
            //显示弹幕
            showDanmuAd();
        }

        /**
         * 游戏旁观成员列表
         */
        @Override
        public void onGetLookMemberList(List<RoomMemberInfo> infos) {
            super.onGetLookMemberList(infos);
            // An empty list only shows a toast. The cast below assumes the list passed in is an
            // ArrayList, otherwise it throws ClassCastException.
            if (infos.size() == 0) {
                showToast(R.string.room_current_no_side);
            } else {
                int[] location = {0, 0};
                mSideLookPlayerIv.getLocationInWindow(location);
                SideLookPlayerDialog sideLookPlayerDialog = new SideLookPlayerDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SideLookPlayerDialog.KEY_PLAYER_LIST, (ArrayList<RoomMemberInfo>)infos);
                // The dialog's Y position is the bottom edge of the side-look icon in window
                // coordinates: top plus height.
                bundle.putInt(SideLookPlayerDialog.KEY_DIALOG_LOCATION_Y, location[1] + mSideLookPlayerIv.getHeight());
                bundle.putInt(SideLookPlayerDialog.KEY_GAME_STATE, mGameInfo.getCurrentState());
                bundle.putBoolean(SideLookPlayerDialog.KEY_IS_SIDE_LOOK, !mPlayerAllView.isHold(mUserId));
                bundle.putInt(SideLookPlayerDialog.KEY_GAME_ROOM_ID, mRoomInfo.getRoomId());
                sideLookPlayerDialog.setArguments(bundle);
                openDialog(sideLookPlayerDialog);
            }
        }

        /**
         * 游戏发送排麦结果回调
         *
         * @param status 结果状态（true：结果成功，false：结果失败）
         */
        @Override
        public void onApplyMicResult(boolean status) {
            Logger.log(3, TAG + "，排麦结果：" + status);
            if (status) {
                showToast(R.string.room_apply_mic_success);
            }
        }

        /**
         * 游戏准备状态回调
         *
         * @param status 准备状态
         */
        @Override
        public void onPrepareState(int status) {
            Logger.log(3, TAG + "，准备状态，opt：" + status);
            mPlayerAllView.setReadyState(mUserId, status);
            mBottomBarView.changeReadyState(status);

        }

        /**
         * 游戏发送 “计时结束” 回包
         */
        @Override
        public void onTimeEnd(int state, GameInfo info) {
            Logger.log(3, TAG + "，计时结束报送回包，gameInfo：" + info.toString());
            switch (info.getOpt()) {
                case 0://游戏状态

                    // mGameInfo is replaced by the incoming object, not merged. Views are updated
                    // from it, and the member list is then requested again so onGetMemberList can
                    // rebuild seats and the bottom bar for the new state.
                    mGameInfo = info;
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                    mRoomManager.getMemberListReq();
                    break;
                case 101://查验操作
                    // Action results (101, 102, 105, 204, 273) are applied only when state is 0.
                    // Case 0 ignores state and always replaces mGameInfo.
                    if (state != 0)
                        return;
                    // A null self member counts as passing, so a user without a seat also sees
                    // check results. Otherwise only role 3 does. The same pattern guards the role
                    // 7 guard result below.
                    if (mPlayerAllView.getSelfMember() == null || mPlayerAllView.getSelfMember().getRole() == 3) {
                        if (info.getToUserId() == 0)
                            return;

                        if (info.getReason() == 12) {
                            // For reason 12, the checked player shows as reason 12 while no model
                            // is chosen or the model's state is 103 or below. Otherwise the result
                            // is shown as category 2. getMember() is dereferenced without a null
                            // check here, unlike the self-destruct path.
                            if (mPlayerAllView.getWildModelUserId() == 0 || mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(info.getToUserId()), info.getReason());
                                mPlayerAllView.showRoleCategory(info.getToUserId(), info.getReason());
                            } else {
                                mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(info.getToUserId()), 2);
                                mPlayerAllView.showRoleCategory(info.getToUserId(), 2);
                            }
                        } else {
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(info.getToUserId()), info.getReason());
                            mPlayerAllView.showRoleCategory(info.getToUserId(), info.getReason());
                        }
                    }
                    break;
                case 102://守人操作
                    if (state != 0)
                        return;
                    if (mPlayerAllView.getSelfMember() == null || mPlayerAllView.getSelfMember().getRole() == 7) {
                        //守人页面
                        mPlayerAllView.setKeepPlayer();
                        mGameInfoView.setActionResult(PlayerActionFlag.GUARD, mPlayerAllView.getVotePosition(), info.getReason());
                    }
                    break;
                case 105://用药操作
                    if (state != 0)
                        return;
                    if (mPlayerAllView.getSelfMember() != null) {
                        mPlayerAllView.getSelfMember().setDrug(1);
                    }
                    break;
                case 204://投票警长
                    if (state != 0)
                        return;
                    mPlayerAllView.vote(PlayerSelection.POLICE);
                    mPlayerAllView.updateVoteSuccess(true);
                    break;
                case 273://投票出局
                    if (state != 0)
                        return;
                    mPlayerAllView.vote(PlayerSelection.EXILE);
                    mPlayerAllView.updateVoteSuccess(true);
                    break;
            }
        }
    }
}
