package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoleIntroDialog;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import java.util.List;

/**
 * 作用；游戏房间
 */
public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    private static final String TAG;
    @AppApplication.Manager
    RoomManager mRoomManager;
    NGVoiceManager mNGVoiceManager;
    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;
    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;
    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;
    @FindViewById(R.id.activity_wolf_room_press_mic_iv)
    ImageView mPressMicIv;
    @FindViewById(R.id.activity_wolf_room_message_et)
    EditText mContentEt;
    private int mUserId;
    private GameRoomInfo mRoomInfo;
    private GameInfo mGameInfo;
    private int mKillId;
    private boolean isSwitchRoomType;
    private int mInsertMicOpt;
    private boolean mIsKick;

    /**
     * 底行自定按钮回调接口
     */
    private class InnerBottomBarListener implements RoomBottomBar.OnBottomBarListener {
        @Override
        public void onClickQuit() {
            mRoomManager.sendGameOptReq(203, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onClickRole() {
            RoleIntroDialog introDialog = new RoleIntroDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RoleIntroDialog.KEY_GAME_MEMBER_NUM, mRoomInfo.getMaxMember());
            bundle.putInt(RoleIntroDialog.KEY_ROLE_BOARD_TYPE, mPlayerAllView.getSelfMember().getRole());
            bundle.putInt(RoleIntroDialog.KEY_ROOM_TYPE, mRoomInfo.getRoomType());
            introDialog.setArguments(bundle);
            openDialog(introDialog);
        }

        @Override
        public void onClickReady() {
            // Without a seat there is no readiness to change.
            if (mPlayerAllView.getSelfMember() == null) {
                return;
            }
            // Toggles readiness: state 101 sends 0, and any other state sends 1.
            if (mPlayerAllView.getSelfMember().getState() == 101) {
                mRoomManager.changeGamePrepareStateReq(0);
            } else {
                mRoomManager.changeGamePrepareStateReq(1);
            }
        }


        @Override
        public void onClickLeaveSeat() {
            if (mPlayerAllView.getSelfMember() == null) {
                return;
            }

            // 游戏进行中不能离座
            if (mGameInfo.getGamePro() > 0) {
                return;
            }
            mRoomManager.changePosReq(100);
        }

        @Override
        public void onClickForbidMic() {
            // Rooms with fewer than 9 seats use the insert-mic queue. Larger rooms use
            // applyMicrophoneReq instead, and only before the game starts.
            if (mRoomInfo.getMaxMember() < 9) {
                // Toggles the insert-mic setting: the request sends 0 when mInsertMicOpt is 1, and
                // 1 otherwise.
                int insertMicState = mInsertMicOpt == 1 ? 0 : 1;
                mRoomManager.sendSetInsertMicReq(insertMicState);
            }
        }

        @Override
        public void onPressMic() {
            if (mRoomInfo.getMaxMember() < 9) {
                // Before the game, any press queues an insert-mic request.
                if (mGameInfo.getGamePro() == 0) {
                    mRoomManager.sendInsertMicReq();
                } else {
                    if (mPlayerAllView.getTalkMember() == null) {
                        showToast(R.string.insert_mic_error_unable_speak);
                        return;
                    }
                    // During the game, only the current talker actually opens the mic; anyone else
                    // is queued.
                    if (mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        //当前正在说话的人是自己，开麦
                        mPressMicIv.setVisibility(View.VISIBLE);
                        mNGVoiceManager.setMicVolume(400);
                        mBottomBarView.setMicPressEffect();
                    } else {
                        //当前麦上有人，只插队
                        mRoomManager.sendInsertMicReq();
                    }
                }
            } else {
                if (mGameInfo.getGamePro() == 0) {
                    // Applying again while already holding the floor is ignored.
                    if (mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        return;
                    }
                    // Only a user for whom isHold returns true may apply, with the room's speak
                    // time as the duration.
                    if (mPlayerAllView.isHold(mUserId)) {
                        mRoomManager.applyMicrophoneReq(mRoomInfo.getSpeakTime());
                    }
                }
            }
        }

        @Override
        public void onLoosenMic() {
            Logger.log(3, TAG + "->onLoosenMic()松麦，gamePro==" + mGameInfo.getGamePro());
            // Releasing mirrors pressing: the mic is muted and the indicator hidden before any
            // request is sent.
            if (mRoomInfo.getMaxMember() < 9) {
                mNGVoiceManager.setMicVolume(0);
                mPressMicIv.setVisibility(View.GONE);
                // Before the game, releasing always ends the insert request.
                if (mGameInfo.getGamePro() == 0) {
                    mRoomManager.sendFinishInsertReq();
                } else {
                    if (mPlayerAllView.getTalkMember() == null) {
                        return;
                    }
                    Logger.log(3, TAG + "->onLoosenMic()松麦，正在说话玩家id==" + mPlayerAllView.getTalkMember().getUserId());
                    // During the game, the current talker only mutes, while any other user ends
                    // their insert request.
                    if (mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        mNGVoiceManager.setMicVolume(0);
                    } else {
                        mRoomManager.sendFinishInsertReq();
                    }
                }
            }
        }


        /**
         * 按当前游戏阶段发送结束/跳过操作
         */
        @Override
        public void onClickSkipMic() {
            // Repeated taps are dropped so one tap sends at most one request for the current
            // state.
            if (isFastClick()) {
                return;
            }
            int gameState = mGameInfo.getCurrentState();
            // States not listed here send nothing.
            switch (gameState) {
                case 0:
                    mRoomManager.finishSpeakReq();
                    break;
                case 11:
                case 14:
                    mRoomManager.sendGameOptReq(202, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case 18:
                    mRoomManager.sendGameOptReq(208, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    // The action panel is only reset when this user is the one who was killed.
                    // Role 5 then gets its hunter kill, and a player with police flag 1 gets to
                    // move the badge.
                    if (mKillId == mUserId && mPlayerAllView.getSelfMember() != null) {
                        mGameInfoView.finishAction();
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if (mPlayerAllView.getSelfMember().getRole() == 5) {
                            mPlayerAllView.setHunterKill(true);
                        }
                        if (mPlayerAllView.getSelfMember().getPolice() == 1) {
                            mPlayerAllView.setMoveBadge(true);
                        }
                    }
                    break;
                case 21:
                case 24:
                    mRoomManager.sendGameOptReq(272, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case 27:
                    mRoomManager.sendGameOptReq(274, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    // Unlike state 18, this state never offers a badge move, only the role 5
                    // hunter kill.
                    if (mKillId == mUserId && mPlayerAllView.getSelfMember() != null) {
                        mGameInfoView.finishAction();
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if (mPlayerAllView.getSelfMember().getRole() == 5) {
                            mPlayerAllView.setHunterKill(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClickSend() {
            if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getState() <= 103) {
                // Players with state up to 103 cannot type while gamePro is odd and nonzero. For
                // example, gamePro 3 is blocked and gamePro 2 is allowed. Players with a higher
                // state, or with no seat, can always open the keyboard.
                if (mGameInfo.getGamePro() != 0 && mGameInfo.getGamePro() % 2 == 1) {
                    showToast(R.string.room_night_no_message);
                    return;
                }
            }
            KeyBoardUtils.showKeyBoard(WolfRoomActivity.this, mContentEt);
        }
    }

    /**
     * 音频连接的回调。仅负责加入/离开房间的回调
     */
    private class InnerGVoiceEventListener implements GVoiceEventListener {
        @Override
        public void onJoinRoom(int resultCode, String channelName, int clientId) {
            if (resultCode == 1) {
                // The mic is opened at volume 0, so joining the voice room never sends sound;
                // pressing the mic raises it to 400 and releasing it drops it back to 0.
                mNGVoiceManager.setMicVolume(0);
                mNGVoiceManager.setSpeakerVolume(400);
                mNGVoiceManager.openMic();
                mNGVoiceManager.openSpeaker();
            } else {
                showToast("音频链接失败");
            }
        }

        @Override
        public void onQuitRoom(int resultCode, String channelName) {
            Logger.log(1, TAG + "->onQuitRoom()->code:" + resultCode + ",roomName:" + channelName + ",isSwitchRoomType:" + isSwitchRoomType +",mIsKick:" +mIsKick);
            // Only result code 6 closes the room, and only when the quit was not caused by a kick
            // or a room-type switch, so those two paths keep the activity open.
            if (resultCode == 6 && !mIsKick &&  !isSwitchRoomType) {
                finish();
            }
        }

        @Override
        public void onMemberVoice(List<SpeakerInfo> speakers, int totalSpeakers) {
        }
    }

}
