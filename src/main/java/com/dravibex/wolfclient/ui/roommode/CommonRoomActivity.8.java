package com.dravibex.wolfclient.ui.roommode;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.view.emotion.ApplyMicDialog;
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import com.dravibex.wolfclient.view.room.GetPacketDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 普通房间
 */
public class CommonRoomActivity extends BaseActivity {

    private static final String TAG;
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    private EmotionChatAdapter mMsgAdapter;
    @FindViewById(R.id.activity_common_room_msg_rv)
    RecyclerView mMsgRv;
    @FindViewById(R.id.activity_common_room_all_player_view)
    EmotionAllPlayerView mAllPlayerView;
    NGVoiceManager mNGVoiceManager;
    private int mUserId;
    private int mAllSeatLock;
    private int mPositionId;
    private ProgressDialog mProgressDialog;
    private int mRoomId;
    private int mRoomUserId;
    private boolean isClickExit;
    private HashMap<String, Integer> mRedPacket;

    /**
     * Routes room events from the emotion manager into chat lines, toasts and seat updates; most
     * handlers act only when result is 0.
     */
    private class InnerEmotionStateListener extends EmotionStateImpl {
        @Override
        public void onForbidMsgResult(int result, int toUserId, int roomId, int forbidTime, int userId) {
            if (result == 0) {
                // forbidTime arrives in seconds and is shown in whole minutes with integer
                // division, so 150 seconds shows as 2 minutes and anything under 60 shows as 0.
                int minutes = forbidTime / 60;
                getNormalMsgInfo(toUserId, 216, minutes, 1);
                // Every client adds the chat line, but only the muted user also gets the toast.
                if (toUserId == getUserId_2()) {
                    showToast("你已被禁言" + minutes + "分钟。");
                }
            } else if (result == 1 && userId == getUserId_2()) {
                showToast("设置玩家发消息失败");
            } else if (result == 3 && userId == getUserId_2()) {
                showToast("您没有设置玩家发消息的权限");
            }
        }

        @Override
        public void onRemoveForbidMsgResult(int result, int roomId, int userId, int toUserId) {
            // Unlike the mute result, the unmute chat line is added only on the client of the user
            // who was unmuted.
            if (result == 0 && toUserId == getUserId_2()) {
                getNormalMsgInfo(toUserId, 216, 0, 0);
            }
        }

        @Override
        public void onSetAdminResult(int result, int userId, int setType, int toUserId) {
            Logger.log(3, "设置管理员回包，result=" + result + ",userId=" + userId + ",setType=" + setType);
            if (result == 0) {
                if (toUserId == mUserId) {
                    showToast(setType == 1 ? "您已被设置为房管" : "您已被解除房管");
                }
                getNormalMsgInfo(toUserId, 213, 0, setType);
            }
        }

        @Override
        public void onRoomCommonBC(int result, int roomId, int userId, int msgType, String reserved) {
            Logger.log(3, "->onSetBlackBC()->设置黑明单，result=" + result + ",userId=" + userId + ",msgType=" + msgType + ",reserved:" + reserved);
            if (result == 0) {
                if (msgType == 1) {
                    // For msgType 1, reserved carries the blacklisted user id as decimal text; a
                    // non-numeric value makes parseInt throw before any finish() check runs.
                    getNormalMsgInfo(Integer.parseInt(reserved), 217, 0, 0);
                    // Compared as strings, so the local user leaves the room only when reserved is
                    // exactly the decimal form of their id.
                    if (reserved.equals("" + getUserId_2())) {
                        finish();
                    }
                } else if (msgType == 2) {
                    requestRoomUserDetail();
                } else if (msgType == 3) {
                    requestRoomUserDetail();
                }
            }
        }

        @Override
        public void onDissolveRoomBC(int result, int roomId, int dissolveType) {
            Logger.log(3, "解散房间广播，result=" + result + ",roomId=" + roomId);
            if (result == 0) {
                // Set before quitRoom() so the voice quit callback, which checks this flag, closes
                // the activity once the quit succeeds.
                isClickExit = true;
                quitRoom();
                Message message = new Message();
                // Message 212 carries a hint key for HomeActivity; dissolveType 2 selects the
                // close-room hint, and every other type selects the dissolve hint.
                message.what = 212;
                Bundle bundle = new Bundle();
                if (dissolveType == 2) {
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_close_room");
                } else {
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_dissolve_room");
                }
                message.setData(bundle);
                MessageSender.sendMessage(message);
            }
        }

        @Override
        public void onKickRoomBC(int result, int roomId, int userId, int toUserId) {
            Logger.log(3, "踢出房间广播，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，toUserId=" + toUserId);
            // Only the kicked user leaves, and only when the broadcast is for this room; others
            // still see the chat line added below.
            if (result == 0 && roomId == mRoomId && toUserId == mUserId) {
                isClickExit = true;
                quitRoom();
                Message message = new Message();
                message.what = 212;
                Bundle bundle = new Bundle();
                bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_kick_room");
                message.setData(bundle);
                MessageSender.sendMessage(message);
            }
            // The flag marks that this client issued the kick, so only the kicker sees the outcome
            // toast; it is cleared afterwards so a later broadcast does not toast again.
            if (mEmotionManager.isKickUserFlag()) {
                if (result == 0) {
                    showToast(R.string.emotion_room_kick_user_success);
                } else {
                    showToast(R.string.emotion_room_kick_user_fail);
                }
                mEmotionManager.setKickUserFlag(false);
            }
            if (result == 0) {
                getNormalMsgInfo(toUserId, 215, 0, 0);
            }
        }

        @Override
        public void onMicSwitchResult(int result, int userId, int roomId, int type, int toUserId) {
            Logger.log(3, "mic开关回包，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，type=" + type);
            if (result == 0 && type == 0 && toUserId == getUserId_2()) {
                showToast("开麦成功");
                setMicState(false);
            }
        }

        @Override
        public void onCreatePKModeResult(int result, int roomId, int pkMode) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
        }

        @Override
        public void onInviteSeatResult(int result, int fromUserId, int seatId, int toUserId) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
            if (fromUserId == mUserId) {
                if (result == 0) {
                    showToast("发送邀请成功");
                } else if (result == 2) {
                    showToast("玩家已经离开房间");
                } else {
                    showToast("发送邀请失败");
                }
            } else if (toUserId == mUserId && result == 0) {
                // Stores the offered seat before the hint is shown, so the later accept can act on
                // that seat.
                mPositionId = seatId;
                skipHint("emotion_hint_invite_pk");
            }
        }

        @Override
        public void onDealSeatResult(int result, int roomId, int seatId, int toUserId) {
            Logger.log(3, "onDealSeatResult()，result=" + result);
            if (result == 0) {
                // Only a non-owner taking the seat opens the microphone here; the owner's
                // microphone is handled when joining voice.
                if (toUserId != mRoomUserId && mUserId == toUserId) {
                    setMicState(false);
                    mNGVoiceManager.openMic();
                    mNGVoiceManager.setMicVolume(400);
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
        public void onPKStartBC(int result, int bossId, int roomId) {
            Logger.log(3, "onPKStartBC()，result=" + result);
        }

        @Override
        public void onPKVoteResult(int result, int userId, int voteId, int roomId) {
            Logger.log(3, "onPKVoteResult()，result=" + result + " voteUid" + userId + " voteValue" + voteId + " pkmodel");
        }

        @Override
        public void onPKEndBC(int result, PKInfo pkInfo) {
            Logger.log(3, "onPKEndBC()，result=" + result + "pkinfo——>" + pkInfo.toString());
        }

        @Override
        public void onPKEndResult(int result) {
            Logger.log(3, "onPKEndResult()，result=" + result);
            if (result == 0) {
                showToast(R.string.pk_tip_end_pk_success);
            }
        }

        @Override
        public void onMusicStartBC(int result, String userId, int roomId, int reserved) {
            Logger.log(3, "onMusicStartBC()，musicName=" + userId);
            if (result == 0) {
                startShowMusic(userId);
            }
        }

        @Override
        public void onMusicEndBC(int result, String userId) {
            Logger.log(3, "onMusicEndBC()，result=" + result);
            if (result == 0) {
                startShowMusic(userId);
            }
        }

        @Override
        public void onEnterSeat(int result, int userId, int roomId, int seatId) {
            Logger.log(3, "onEnterSeat()，result=" + result);
            if (result == 0) {
                if (userId == getUserId_2()) {
                    // The shared seated flag is set only for the local user; every successful seat
                    // change still moves the player on the seat view.
                    mEmotionManager.mIsSitIn = true;
                    mAllPlayerView.setSelfHolder(true);
                    setMicState(false);
                }
                mAllPlayerView.changePosition(userId, roomId);
            } else if (result == 2) {
                showToast("座位已被占用");
            } else if (result == 3) {
                showToast("请排队");
            } else if (result == 4) {
                showToast("已经在座位上了");
            } else {
                showToast("占座失败");
            }
        }

        @Override
        public void onRobPacket(int result, int userId, String redId, int diamondCount) {
            Logger.log(3, TAG + "，抢红包结果：" + result + ",\n发红包用户id：" + userId + ",\n红包id：" + redId + ",\n钻石数量：" + diamondCount);
            if (result == 0 || result == 1) {
                GetPacketDialog mGetPacketDialog = new GetPacketDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, userId);
                bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
                bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamondCount);
                mGetPacketDialog.setArguments(bundle);
                openDialog(mGetPacketDialog);
                // mRedPacket maps packet id to a chat list position; the entry is removed after
                // use so a second grab cannot update the same row again.
                if (mRedPacket.get(redId) != null && mRedPacket.get(redId) >= 0) {
                    mMsgAdapter.updateRedPacket(mRedPacket.get(redId));
                    mRedPacket.remove(redId);
                }
            }
        }

        @Override
        public void onPacketBC(int userId, int packetNum, int coin, String redId, String greeting) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + userId + ",\n红包个数：" + packetNum + ",\n钻石数量：" + coin + ",\n红包id：" + redId + "，\n红包文案：" + greeting);
            // The chat line is added only after the sender's card is read from the local database,
            // so it can carry their nickname, gender and avatar.
            AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userId, new CardManager.OnGetEmotionCardListener() {
                @Override
                public void onGetEmotionCard(EmotionUserDetailInfo entity) {
                    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                    chatRoomInfo.setChatType(203);
                    chatRoomInfo.setContentType(203);
                    chatRoomInfo.setUserId(getUserId_2());
                    chatRoomInfo.setSendUid(userId);
                    chatRoomInfo.setPacketCount(packetNum);
                    chatRoomInfo.setPacketCoin(coin);
                    chatRoomInfo.setPacketId(redId);
                    chatRoomInfo.setPacketText(greeting);
                    chatRoomInfo.setPacketLook(false);
                    chatRoomInfo.setNickname(entity.getNickname());
                    chatRoomInfo.setGender(entity.getGender());
                    chatRoomInfo.setAvatar(entity.getAvatar());
                    mMsgAdapter.addData(chatRoomInfo);
                    // Scrolls to the new last row so the packet is visible; this relies on addData
                    // appending at the end.
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            });
        }

        @Override
        public void onGetOrderMicPlayerRes(List<OrderMicInfo> orderMicInfos) {
            Logger.log(3, TAG + "，排麦玩家列表：" + orderMicInfos);
            // 弹出申请列表对话框
            if(orderMicInfos == null || orderMicInfos.size() == 0){
                return;
            }
            ApplyMicDialog dialog = new ApplyMicDialog();
            Bundle bundle = new Bundle();
            // The cast needs the listener to pass an ArrayList; another List type throws
            // ClassCastException here.
            bundle.putSerializable(ApplyMicDialog.KEY_APPLY_INFO_LIST, (ArrayList<OrderMicInfo>) orderMicInfos);
            bundle.putBoolean(ApplyMicDialog.KEY_IS_OPTION, false);
            dialog.setArguments(bundle);
            openDialog(dialog);
        }

        @Override
        public void onMusicSwitchRes(int result, int seatId, int openFlag) {
            Logger.log(3, TAG + "，音乐开关回包，result：" + result + "，position：" + seatId + "，opType（1:开 0:禁）：" + openFlag);
            if (result == 0) {
                mAllPlayerView.setMusicState(seatId, openFlag);
                if (mUserId == mRoomUserId) {
                    showToast(openFlag == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }
                getPositionMsgInfo(212, seatId, openFlag);
            }
        }

        @Override
        public void onAllSeatLockBC(int result, int openFlag) {
            Logger.log(1, TAG + "->onAllSeatLockBC()->result:" + result + ",opType:" + openFlag);
            if (result == 0) {
                mAllSeatLock = openFlag;
                mAllPlayerView.allSeatLockOption(openFlag);
                // Seats are numbered 1 to 8, and one chat line is added per seat.
                for (int i = 1; i <= 8; i++) {
                    getPositionMsgInfo(211, i, openFlag);
                }
            }
        }

        @Override
        public void onUpTxIdBC(int result, int roomId, int userId, int txId) {

        }
    }

    private class InnerOnHolderEventListener implements EmotionAllPlayerView.OnHolderEventListener {

        @Override
        public void onSeatState(int seat, int seatState, int roomUserId, int musicSwitch) {
            showRoomSeatOptionDialog(seat, seatState, roomUserId, musicSwitch);
        }

        @Override
        public void onLookUserInfo(int userId, int topGiftDisplaySwitch, int myAllSeatLock, int seat) {
            showRoomUserInfoDialog(userId, topGiftDisplaySwitch, myAllSeatLock, seat);
        }
    }

    private class InnerGVoiceEventListener implements GVoiceEventListener {
        @Override
        public void onJoinRoom(int result, String gMemberId, int gSessionId) {
            // The progress dialog is closed whether joining succeeds or fails.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The voice engine reports success for joining as 1, unlike the room events, which use
            // 0.
            if (result == 1) {
                mNGVoiceManager.setMicVolume(400);
                mNGVoiceManager.setSpeakerVolume(400);
                // The voice session id is saved first, because the owner's message that follows
                // sends it to the room as text.
                mEmotionManager.mTxId = gSessionId;
                // Only the owner starts with the microphone open; everyone else joins muted.
                if (mRoomUserId == getUserId_2()) {
                    mEmotionManager.sendEmotionMsg(mRoomId, 4, mEmotionManager.mTxId + "");
                    setMicState(false);
                } else {
                    setMicState(true);
                }
                mNGVoiceManager.openSpeaker();
            } else {
                showToast("音频链接失败");
            }
        }

        @Override
        public void onQuitRoom(int result, String gMemberId) {
            Logger.log(1, TAG + "->onQuitRoom()->code:" + result + ",roomName:" + gMemberId + "->isClickExit:" + isClickExit);
            // Quit success is code 6; on success the shared session state in mEmotionManager is
            // reset so the next room starts clean.
            if (result == 6) {
                // finish() only ends the activity later, so the reset below still runs; a quit
                // that was not started by exit, kick or dissolve keeps the screen open.
                if (isClickExit) {
                    finish();
                }
                mEmotionManager.mSelfMicState = true;
                mEmotionManager.mIsSitIn = false;
                mEmotionManager.mIsForbidMic = false;
                mEmotionManager.mApplyInfos.clear();
                mEmotionManager.mTxId = 0;
                mEmotionManager.mIsManager = 0;
                mEmotionManager.mTxIdSa.clear();
                mEmotionManager.mOnlineNum = 0;
            } else {
                showToast("退出房间失败，请重试");
            }
        }

        @Override
        public void onMemberVoice(List<SpeakerInfo> speakers, int total) {
            Logger.log(1, TAG + "->onMemberVoice()->count:" + total);
            // Volumes are reset to zero before each report, so anyone missing from speakers reads
            // as silent.
            setVolume(0);
            mAllPlayerView.setInitTalkVolume();
            for (SpeakerInfo info : speakers) {
                Logger.log(1, TAG + "->onMemberVoice()->speakers:" + info.getUid() + ",volume:" + info.getVolume());
                // Uid 0 stands for the local user and is rewritten to the real id before the owner
                // check.
                if (info.getUid() == 0) {
                    info.setUid(getUserId_2());
                }
                // The owner's volume goes through setVolume(); other speakers are shown on their
                // seats.
                if (info.getUid() == mRoomUserId) {
                    setVolume(info.getVolume());
                } else {
                    mAllPlayerView.setTalkVolume(info.getUid(), info.getVolume());
                }
            }
        }
    }
}
