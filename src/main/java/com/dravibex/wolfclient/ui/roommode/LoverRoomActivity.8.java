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
import com.dravibex.wolfclient.view.emotion.AccompanyPlayerView;
import com.dravibex.wolfclient.view.emotion.ApplyMicDialog;
import com.dravibex.wolfclient.view.room.GetPacketDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoverRoomActivity extends BaseActivity {

    private static final String TAG;

    NGVoiceManager mNGVoiceManager;
    private int mUserId;
    private int mRoomId;
    private int mRoomUserId;
    private int mPositionId;
    private HashMap<String, Integer> mRedPacket;
    private int mAllSeatLock;
    private boolean isClickExit = false;

    @AppApplication.Manager
    EmotionManager mEmotionManager;

    @FindViewById(R.id.activity_lover_room_msg_rv)
    RecyclerView mMsgRv;

    @FindViewById(R.id.activity_lover_room_all_player_view)
    AccompanyPlayerView mAccompanyPlayerView;

    private EmotionChatAdapter mMsgAdapter;
    private ProgressDialog mProgressDialog;


    private class InnerEmotionStateListener extends EmotionStateImpl {

        @Override
        public void onForbidMsgResult(int result, int userId, int opType, int time, int toUserId) {
            if (result == 0) {
                // The ban length arrives in seconds and is shown in whole minutes; integer
                // division drops the remainder, so 90 seconds shows as 1 and anything under 60
                // shows as 0.
                getNormalMsgInfo(userId,
                        216,
                        time / 60,
                        1);
                if (getUserId_2() == userId) {
                    showToast("你已被禁言" + time / 60 + "分钟。");
                }
            } else if (result == 1) {
                if (toUserId == getUserId_2()) {
                    showToast("设置玩家发消息失败");
                }
            } else if (result == 3) {
                if (toUserId == getUserId_2()) {
                    showToast("您没有设置玩家发消息的权限");
                }
            }
        }

        @Override
        public void onRemoveForbidMsgResult(int result, int userId, int opType, int toUserId) {
            // Only a successful unban posts a room message, and only on the client of the unbanned
            // user; failure codes are ignored here.
            if (result == 0) {
                if (toUserId == getUserId_2()) {
                    getNormalMsgInfo(toUserId,
                            216,
                            0,
                            0);
                }
            }
        }

        @Override
        public void onSetAdminResult(int result, int userId, int setType, int toUserId) {
            Logger.log(3, "设置管理员回包，result=" + result + ",userId=" + userId + ",setType=" + setType);
            if (result == 0) {
                // The toast uses mUserId while the room message below goes out on every client, so
                // all members see the admin change but only the target is told directly.
                if (toUserId == mUserId) {
                    showToast(setType == 1 ? "您已被设置为房管" : "您已被解除房管");
                }
                getNormalMsgInfo(toUserId,
                        213,
                        0,
                        setType);
            }
        }

        @Override
        public void onRoomCommonBC(int result, int roomId, int userId, int msgType, String reserved) {
            Logger.log(3, "->onSetBlackBC()->设置黑明单，result=" + result + ",userId=" + userId + ",msgType=" + msgType + ",reserved:" + reserved);
            if (result == 0) {
                if (msgType == 1) {// 设置黑名单
                    // For a blacklist broadcast the target user id travels as text in reserved;
                    // Integer.parseInt throws if reserved is not a plain integer.
                    getNormalMsgInfo(Integer.parseInt(reserved),
                            217,
                            0,
                            0);
                    // The blacklisted user leaves the screen at once; the comparison is on the
                    // string form of the local id.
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
        public void onDissolveRoomBC(int result, int roomId, int type) {
            super.onDissolveRoomBC(result, roomId, type);
            Logger.log(3, "解散房间广播，result=" + result + ",roomId=" + roomId);
            if (result == 0) {
                // Setting isClickExit before quitRoom lets onQuitRoom finish the activity once the
                // voice room reports code 6.
                isClickExit = true;
                quitRoom();

                // What 212 carries the hint key to the home screen; type 2 picks the closed-room
                // hint, any other type the dissolved-room hint.
                Message message = new Message();
                message.what = 212;
                Bundle bundle = new Bundle();
                if (type == 2) {
                    // 封停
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
            Logger.log(3, "踢出房间广播，result=" + result
                    + ",roomId=" + roomId
                    + "，userId=" + userId
                    + "，toUserId=" + toUserId);
            if (result == 0) {
                // Only the kicked user in this room leaves; other members fall through to the
                // history message below.
                if (roomId == mRoomId && toUserId == mUserId) {
                    isClickExit = true;
                    quitRoom();

                    Message message = new Message();
                    message.what = 212;
                    Bundle bundle = new Bundle();
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_kick_room");
                    message.setData(bundle);
                    MessageSender.sendMessage(message);
                }
            }

            // The kick flag marks that this client issued the kick, so only the kicker sees the
            // success or failure toast, and the flag is cleared so a later broadcast does not
            // repeat it.
            if (mEmotionManager.isKickUserFlag()) {
                if (result == 0) {
                    showToast(R.string.emotion_room_kick_user_success);
                } else {
                    showToast(R.string.emotion_room_kick_user_fail);
                }

                mEmotionManager.setKickUserFlag(false);
            }

            // 被踢
            if (result == 0) {
                getNormalMsgInfo(toUserId,
                        215,
                        0,
                        0);
            }
        }

        @Override
        public void onMicSwitchResult(int result, int userId, int roomId, int type, int toUserId) {
            Logger.log(3, "mic开关回包，result=" + result
                    + ",roomId=" + roomId
                    + "，userId=" + userId
                    + "，type=" + type);
            if (result == 0) {
                // Only type 0 is acted on, and only for the affected local user.
                if (type == 0) {
                    if (toUserId == getUserId_2()) {
                        showToast("开麦成功");
                        setMicState(false);
                    }
                }
            }
        }

        @Override
        public void onCreatePKModeResult(int result, int roomId, int pkMode) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
        }

        @Override
        public void onInviteSeatResult(int result, int roomId, int position, int toUserId) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
            // The invited user gets a hint and remembers the offered seat in mPositionId; the
            // inviter gets the result toast, with result 2 meaning the player already left.
            if (toUserId == mUserId) {
                if (result == 0) {
                    mPositionId = position;
                    skipHint("emotion_hint_invite_pk");
                }
            } else {
                if (result == 0) {
                    showToast("发送邀请成功");
                } else if (result == 2) {
                    showToast("玩家已经离开房间");
                } else {
                    showToast("发送邀请失败");
                }
            }
        }

        @Override
        public void onDealSeatResult(int result, int roomId, int position, int userId) {
            Logger.log(3, "onDealSeatResult()，result=" + result);
            if (result == 0) {
                // The room owner's own seat result is skipped; any other seated local user gets
                // the mic opened at volume 400, the same level used on joining voice.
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
        public void onPKStartBC(int result, int roomId, int pkId) {
            Logger.log(3, "onPKStartBC()，result=" + result);
        }

        @Override
        public void onPKVoteResult(int result, int voteUid, int voteValue, int pkId) {
            Logger.log(3, "onPKVoteResult()，result=" + result + " voteUid" + voteUid + " voteValue" + voteValue);
        }

        @Override
        public void onPKEndBC(int result, PKInfo pkInfo) {

        }

        @Override
        public void onPKEndResult(int result) {
            Logger.log(3, "onPKEndResult()，result=" + result);
            if (result == 0) {
                showToast(R.string.pk_tip_end_pk_success);
            }
        }

        @Override
        public void onMusicStartBC(int result, String musicName, int position, int opType) {
            Logger.log(3, "onMusicStartBC()，musicName=" + musicName);
            if (result == 0) {
                startShowMusic(musicName);
            }
        }

        @Override
        public void onMusicEndBC(int result, String musicName) {
            Logger.log(3, "onMusicEndBC()，result=" + result);
            if (result == 0) {
                startShowMusic(musicName);
            }
        }

        @Override
        public void onEnterSeat(int result, int toUserId, int position, int txId) {
            Logger.log(3, TAG + "onEnterSeat()，result=" + result
                    + ",toUserId:" + toUserId + ",position:" + position + ",txId:" + txId);
            if (result == 0) {
                if (toUserId == getUserId_2()) {
                    // Sitting in is recorded on the shared manager so the state survives outside
                    // this screen; onQuitRoom resets it.
                    mEmotionManager.mIsSitIn = true;
                    mAccompanyPlayerView.setSelfHolder(true);
                    setMicState(false);
                }

                // 更新换麦状况
                mAccompanyPlayerView.changePosition(toUserId, position);
            } else {
                if (result == 2) {
                    showToast("座位已被占用");
                } else {
                    showToast("占座失败");
                }
            }
        }

        @Override
        public void onRobPacket(int result, int sendUserId, String redId, int diamondNum) {
            Logger.log(3, TAG + "，抢红包结果："
                    + result + ",\n发红包用户id：" + sendUserId
                    + ",\n红包id：" + redId
                    + ",\n钻石数量：" + diamondNum);
            // Results 0 and 1 both open the packet dialog.
            if (result == 0 || result == 1) {
                GetPacketDialog getPacketDialog = new GetPacketDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, sendUserId);
                bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
                bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamondNum);
                getPacketDialog.setArguments(bundle);
                openDialog(getPacketDialog);

                // mRedPacket maps a packet id to its adapter row; a stored value below zero is
                // kept and not updated, and a matched entry is removed so the row is only updated
                // once.
                if (mRedPacket.get(redId) != null) {
                    if (mRedPacket.get(redId) >= 0) {
                        mMsgAdapter.updateRedPacket(mRedPacket.get(redId));
                        mRedPacket.remove(redId);
                    }
                }
            }
        }

        @Override
        public void onPacketBC(int touid, int count, int coin, String redId, String text) {
            Logger.log(3, TAG + "，红包广播，发红包玩家："
                    + touid + ",\n红包个数：" + count
                    + ",\n钻石数量：" + coin
                    + ",\n红包id：" + redId + "，\n红包文案：" + text);
            CardManager cardManager = AppApplication.getInstance().getManager(CardManager.class);
            // The sender's card is read from the local DB before the chat row is built, so the
            // packet message shows only after that callback returns, with the sender's nickname,
            // gender and avatar.
            cardManager.getEmotionCardInfoFromDB(touid, new CardManager.OnGetEmotionCardListener() {

                        @Override
                        public void onGetEmotionCard(EmotionUserDetailInfo info) {
                            ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                            chatRoomInfo.setChatType(203);
                            chatRoomInfo.setContentType(203);
                            // The row is stamped with the local user id while the sender is held
                            // in sendUid.
                            chatRoomInfo.setUserId(getUserId_2());
                            chatRoomInfo.setSendUid(touid);
                            chatRoomInfo.setPacketCount(count);
                            chatRoomInfo.setPacketCoin(coin);
                            chatRoomInfo.setPacketId(redId);
                            chatRoomInfo.setPacketText(text);
                            chatRoomInfo.setPacketLook(false);
                            chatRoomInfo.setNickname(info.getNickname());
                            chatRoomInfo.setGender(info.getGender());
                            chatRoomInfo.setAvatar(info.getAvatar());
                            mMsgAdapter.addData(chatRoomInfo);
                            // Scrolls to the newest row; getItemCount() is at least 1 here because
                            // a row was just added.
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    });
        }

        @Override
        public void onGetOrderMicPlayerRes(List<OrderMicInfo> orderMicInfos) {
            Logger.log(3, TAG + "，排麦玩家列表：" + orderMicInfos);
            // An empty or null queue opens no dialog.
            if (orderMicInfos == null || orderMicInfos.size() == 0) return;

            // 弹出排麦弹窗
            ApplyMicDialog applyMicDialog = new ApplyMicDialog();
            Bundle bundle = new Bundle();
            // The cast needs the list to really be an ArrayList; another List type throws
            // ClassCastException.
            bundle.putSerializable(ApplyMicDialog.KEY_APPLY_INFO_LIST, (ArrayList) orderMicInfos);
            // Opened with KEY_IS_OPTION false.
            bundle.putBoolean(ApplyMicDialog.KEY_IS_OPTION, false);
            applyMicDialog.setArguments(bundle);
            openDialog(applyMicDialog);
        }

        @Override
        public void onMusicSwitchRes(int result, int position, int opType) {
            Logger.log(3, TAG + "，音乐开关回包，result："
                    + result + "，position："
                    + position + "，opType（1:开 0:禁）："
                    + opType);
            if (result == 0) {
                // 操作成功，改变位置可否点歌状态
                mAccompanyPlayerView.setMusicState(position, opType);

                // Only the room owner gets the toast, but every member posts the seat message.
                if (mUserId == mRoomUserId) {
                    showToast(opType == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }

                getPositionMsgInfo(212,
                        position,
                        opType);
            }
        }

        @Override
        public void onAllSeatLockBC(int result, int opType) {
            Logger.log(1, TAG + "->onAllSeatLockBC()->result:" + result + ",opType:" + opType);
            if (result == 0) {
                // The lock state is kept so later seat actions can read it.
                mAllSeatLock = opType;
                mAccompanyPlayerView.allSeatLockOption(opType);

                // Posts one lock message for each of seats 1 and 2.
                for (int pos = 1; pos <= 2; pos++) {
                    getPositionMsgInfo(211,
                            pos,
                            opType);
                }
            }
        }

        @Override
        public void onSeatShowOrHideBC(int result, int position, int isShow) {
        }

        @Override
        public void onUpTxIdBC(int result, int userId, int roomId, int txId) {
        }
    }

    private class InnerOnHolderEventListener implements AccompanyPlayerView.OnHolderEventListener {

        @Override
        public void onSeatState(int position, int isLock, int isAdmin, int isMusicLock) {
            showRoomSeatOptionDialog(position, isLock, isAdmin, isMusicLock);
        }

        @Override
        public void onLookUserInfo(int look_user_id, int position, int opType, int time) {
            showRoomUserInfoDialog(look_user_id, position, opType, time);
        }
    }

    private class InnerGVoiceEventListener implements GVoiceEventListener {

        @Override
        public void onJoinRoom(int code, String roomName, int txId) {
            // The progress dialog is closed whatever the outcome, so a failed join does not leave
            // it showing.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Code 1 is success.
            if (code == 1) {
                mNGVoiceManager.setMicVolume(400);
                mNGVoiceManager.setSpeakerVolume(400);

                // The voice-room id is stored before it is broadcast; the owner sends it with
                // emotion message type 4 so other members can map voice ids to users.
                mEmotionManager.mTxId = txId;
                // 当前用户是房主时广播tx_id
                if (mRoomUserId == getUserId_2()) {
                    mEmotionManager.sendEmotionMsg(mRoomId,
                            4,
                            mEmotionManager.mTxId + "");
                    // The owner starts with the mic on; everyone else starts muted.
                    setMicState(false);
                } else {
                    setMicState(true);
                }
                mNGVoiceManager.openSpeaker();
                // 动画
                mAccompanyPlayerView.startAnimation();
            } else {
                showToast("音频链接失败");
            }
        }

        @Override
        public void onQuitRoom(int code, String roomName) {
            Logger.log(1, TAG + "->onQuitRoom()->code:" + code + ",roomName:" + roomName
                    + "->isClickExit:" + isClickExit);
            // Code 6 means the voice room was left; the activity only closes when the exit was
            // asked for, but the manager state is reset on every successful quit so the next room
            // starts clean.
            if (code == 6) {
                if (isClickExit) {
                    finish();
                }
                // 清除数据
                mEmotionManager.mSelfMicState = true;
                mEmotionManager.mIsSitIn = false;
                mEmotionManager.mIsForbidMic = false;
                mEmotionManager.mApplyInfos.clear();
                mEmotionManager.mTxId = 0;
                mEmotionManager.mIsManager = 0;
                mEmotionManager.mTxIdSa.clear();
                mEmotionManager.mOnlineNum = 0;
            } else {
                // Any other code leaves all room state in place.
                showToast("退出房间失败，请重试");
            }
        }

        @Override
        public void onMemberVoice(List<SpeakerInfo> speakers, int code) {
            Logger.log(1, TAG + "->onMemberVoice()->count:" + code);
            // Every volume is reset before applying this round, so a speaker missing from the list
            // shows as silent.
            setVolume(0);
            mAccompanyPlayerView.setInitTalkVolume();
            for (SpeakerInfo speaker : speakers) {
                Logger.log(1, TAG + "->onMemberVoice()->speakers:" + speaker.getUid() + ",volume:" + speaker.getVolume());
                // A uid of 0 stands for the local speaker and is replaced with the local user id
                // before matching.
                if (speaker.getUid() == 0) {
                    speaker.setUid(getUserId_2());
                }
                // The owner's volume goes to the owner display; every other speaker goes to its
                // seat.
                if (speaker.getUid() == mRoomUserId) {
                    setVolume(speaker.getVolume());
                } else {
                    mAccompanyPlayerView.setTalkVolume(speaker.getUid(), speaker.getVolume());
                }
            }
        }
    }
}
