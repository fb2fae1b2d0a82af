package com.dravibex.wolfclient.ui.roommode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.view.emotion.PKResultDialog;
import com.dravibex.wolfclient.view.room.GetPacketDialog;
import java.util.HashMap;
import java.util.List;

public class PkRoomActivity extends BaseActivity {

    private static final String TAG = PkRoomActivity.class.getSimpleName();
    @FindViewById(R.id.activity_pk_room_msg_rv)
    RecyclerView mMsgRv;
    private PKManager mPKManager;

    NGVoiceManager mNGVoiceManager;

    @AppApplication.Manager
    EmotionManager mEmotionManager;
    private ProgressDialog mProgressDialog;
    private int mUserId;
    /**
     * 房间id
     */
    private int mRoomId;
    /**
     * 房主id
     */
    private int mRoomUserId;
    private HashMap<String, Integer> mRedPacket;
    private EmotionChatAdapter mMsgAdapter;
    private boolean isClickExit;


    private class InnerEmotionStateListener extends EmotionStateImpl {

        @Override
        public void onPKEndBC(int result, PKInfo pkinfo) {
            Logger.log(3, "onPKEndBC()，result=" + result
                    + "pkinfo——>" + pkinfo);

            // Anything but result 0, a null pkinfo or fewer than two PK users ends the callback
            // with no message and no dialog; only the first two entries of the user list are
            // compared.
            if (result == 0) {
                if (pkinfo != null) {
                    if (pkinfo.getPkUserInfos() != null
                            && pkinfo.getPkUserInfos().size() >= 2) {
                        int voteCount1 = pkinfo.getPkUserInfos().get(0)
                                .getVoteCount();
                        int voteCount2 = pkinfo.getPkUserInfos().get(1)
                                .getVoteCount();
                        PKInfo.PKUserInfo loseUser = null;
                        PKInfo.PKUserInfo winUser = null;
                        if (voteCount1 > voteCount2) {
                            winUser = pkinfo.getPkUserInfos().get(0);
                            loseUser = pkinfo.getPkUserInfos().get(1);
                        } else if (pkinfo.getPkUserInfos().get(0)
                                .getVoteCount() < pkinfo.getPkUserInfos()
                                .get(1).getVoteCount()) {
                            winUser = pkinfo.getPkUserInfos().get(1);
                            loseUser = pkinfo.getPkUserInfos().get(0);
                        }
                        // 平局
                        if (loseUser == null && winUser == null) {
                            //发一条消息到公屏
                            getNormalMsgInfo(pkinfo.getPkUserInfos().get(0).getUserId(), 218, 0, 0);

                            if (mUserId == pkinfo.getPkUserInfos().get(0).getUserId()) {
                                openDialog(PKResultDialog.getInstance(1, mPKManager.getAvatar(pkinfo.getPkUserInfos().get(0).getPosition())));
                            } else if (mUserId == pkinfo.getPkUserInfos().get(1).getUserId()) {
                                openDialog(PKResultDialog.getInstance(1, mPKManager.getAvatar(pkinfo.getPkUserInfos().get(1).getPosition())));
                            } else {
                                // A viewer in a tie gets the avatar for position 1.
                                openDialog(PKResultDialog.getInstance(1, mPKManager.getAvatar(1)));
                            }
                        } else {
                            // Reached only when one side has strictly more votes, so loseUser and
                            // winUser are both non-null here. A viewer who did not take part also
                            // lands in the else branch and sees the victory dialog with the
                            // winner's avatar.
                            if (mUserId == loseUser.getUserId()) {
                                //发一条消息到公屏
                                getNormalMsgInfo(winUser.getUserId(), 218, 0, 2);
                                // 失败alert
                                openDialog(PKResultDialog.getInstance(2, mPKManager.getAvatar(loseUser.getPosition())));
                            } else {
                                //发一条消息到公屏
                                getNormalMsgInfo(winUser.getUserId(), 218, 0, 1);

                                // 胜利alert
                                openDialog(PKResultDialog.getInstance(0, mPKManager.getAvatar(winUser.getPosition())));
                            }
                        }
                        // 胜者是自己时处理PK结果
                        if (winUser != null
                                && winUser.getUserId() == mUserId) {
                            mEmotionManager
                                    .dealPKReq(1, winUser.getPosition(), winUser.getUserId());
                        }
                    }
                }
            }
        }

        @Override
        public void onPKEndResult(int result) {
            Logger.log(3, "onPKEndResult()，result=" + result);
            // Only the success result gives feedback; failures are just logged.
            if (result == 0) {
                showToast(R.string.pk_tip_end_pk_success);
            }
        }

        @Override
        public void onSetPkMusicStateBC(int result, int roomId, int posId,
                                        int opType) {
            Logger.log(1, TAG + "->onSetPkMusicStateBC()"
                    + "->result:" + result + ",roomId:" + roomId + ",posId:"
                    + posId + ",opType:" + opType);

            if (result == 0) {
                // Only the room owner gets the toast, while every client posts the seat music
                // message 212 for the position.
                if (mUserId == mRoomUserId) {
                    showToast(opType == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }
                getPositionMsgInfo(212, posId, opType);
            }
        }

        @Override
        public void onAllSeatLockBC(int result, int roomId) {
        }

        @Override
        public void onUpTxIdBC(int result, int roomId, int txId, int posId) {
        }

        @Override
        public void onSetPkMicStateBC(int result, int roomId, int posId,
                                      int opType, int pkSeatOnlineCount) {
            Logger.log(1, TAG + "->onSetPkMicStateBC()"
                    + "->result:" + result + ",roomId:" + roomId + ",posId:"
                    + posId + ",opType:" + opType);

            if (result == 0) {
                // Mic changes on PK seats post message 214 only when result is 0.
                getPositionMsgInfo(214, posId, opType);
            }

        }

        @Override
        public void onMusicStartBC(int result, String musicName, int position, int opType) {
            Logger.log(3, "onMusicStartBC()，musicName=" + musicName);
            if(result == 0) {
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
            Logger.log(3,
                    "onEnterSeat()，result=" + result + ",toUserId=" + toUserId + ",position=" + position
                            + ",txId=" + txId);

        }

        @Override
        public void onRobPacket(int result, int toUserId, String packetId, int diamond) {
            Logger.log(3, TAG + "，抢红包结果：" + result + "," +
                    "\n发红包用户id：" + toUserId +
                    ",\n红包id：" + packetId +
                    ",\n钻石数量：" + diamond
            );
            // Both 0 and 1 open the grab dialog, so 1 is also shown to the user rather than
            // treated as an error.
            if (result == 0 || result == 1) {
                GetPacketDialog dialog = new GetPacketDialog();
                Bundle args = new Bundle();
                args.putInt(GetPacketDialog.KEY_TO_USER_ID, toUserId);
                args.putString(GetPacketDialog.KEY_RED_ID, packetId);
                args.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamond);
                dialog.setArguments(args);
                openDialog(dialog);

                // mRedPacket maps a packet id to an index in the message adapter; the entry is
                // removed after one update so a second grab result for the same id does not update
                // it again. A missing or negative index skips the update.
                if (mRedPacket.get(packetId) != null && mRedPacket.get(packetId) >= 0) {
                    mMsgAdapter.updateRedPacket(mRedPacket.get(packetId));
                    mRedPacket.remove(packetId);
                }
            }
        }

        @Override
        public void onPacketBC(int fromUserId, int packetNum, int diamonNum, String packetId, String packetDesc) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + fromUserId + "," +
                    "\n红包个数：" + packetNum +
                    ",\n钻石数量：" + diamonNum +
                    ",\n红包id：" + packetId +
                    "，\n红包文案：" + packetDesc
            );
            // 查询发红包玩家的卡片，加入消息列表
            AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(fromUserId, new CardManager.OnGetEmotionCardListener() {
                @Override
                public void onGetEmotionCard(EmotionUserDetailInfo info) {
                    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                    chatRoomInfo.setChatType(203);
                    chatRoomInfo.setContentType(203);
                    chatRoomInfo.setUserId(getUserId_2());
                    chatRoomInfo.setSendUid(fromUserId);
                    chatRoomInfo.setPacketCount(packetNum);
                    chatRoomInfo.setPacketCoin(diamonNum);
                    chatRoomInfo.setPacketId(packetId);
                    chatRoomInfo.setPacketText(packetDesc);
                    chatRoomInfo.setPacketLook(false);
                    chatRoomInfo.setNickname(info.getNickname());
                    chatRoomInfo.setGender(info.getGender());
                    chatRoomInfo.setAvatar(info.getAvatar());

                    mMsgAdapter.addData(chatRoomInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            });
        }

        @Override
        public void onGetOrderMicPlayerRes(List<OrderMicInfo> list) {
            Logger.log(3, TAG + "，排麦玩家列表：" + list);
            // A non-empty list returns early and an empty or null one also falls through to the
            // end, so the list is only logged.
            if (list != null && list.size() != 0) {
                return;
            }
        }

        @Override
        public void onMusicSwitchRes(int result, int position, int opType) {
            Logger.log(3, TAG + "，音乐开关回包，result：" + result + "，position：" + position + "，opType（1:开 0:禁）：" + opType);
            // Same handling as the music state broadcast: owner toast, then message 212 on the
            // public screen.
            if (result == 0) {
                if (mUserId == mRoomUserId) {
                    showToast(opType == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }
                getPositionMsgInfo(212, position, opType);
            }
        }

    }


    private class InnerOnPkEventListener implements PKManager.OnPKEventListener {

        @Override
        public void onSelectUserOne() {
            // Seat option dialogs are opened for PK seats 1 and 2 only, together with that seat's
            // current music state.
            showRoomSeatOptionDialog(1, mPKManager.getSeatMusicState(1));
        }

        @Override
        public void onSelectUserTwo() {
            showRoomSeatOptionDialog(2, mPKManager.getSeatMusicState(2));
        }

        @Override
        public void onBeginPk() {
            // Only the room owner can start a PK; for other users the tap does nothing.
            if (mUserId == mRoomUserId) {
                mEmotionManager.beginPk();
            }
        }

        @Override
        public void onVote(int userId) {
            boolean pkStart = mPKManager.isPKStart();
            // Votes are sent only while the PK manager reports a running PK; otherwise the user
            // gets a toast and no request goes out.
            if (pkStart) {
                mEmotionManager.votePK(userId);
            } else {
                showToast("pk还未开始");
            }
        }

        @Override
        public void onPKRuler() {
            PkRulerDialog dialog = new PkRulerDialog();
            dialog.show(getSupportFragmentManager(), "");
        }

        @Override
        public void onLookUserInfo(int userId, int isManager, int position, int tripOptions) {
            showRoomUserInfoDialog(userId, isManager, position, tripOptions);
        }

    }


    private class InnerGVoiceEventListener implements GVoiceEventListener {

        @Override
        public void onJoinRoom(int resultCode, String roomName, int txid) {
            // The progress dialog is dismissed whatever the join result, so a failed join does not
            // leave it on screen.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // A join counts as successful only when resultCode is 1, and only then are volumes,
            // the txId and the mic state set.
            if (resultCode == 1) {
                mNGVoiceManager.setMicVolume(400);
                mNGVoiceManager.setSpeakerVolume(400);

                // The txId must be stored before the owner sends it in message type 4, since the
                // message reads mEmotionManager.mTxId.
                mEmotionManager.mTxId = txid;
                // The owner starts with the mic state false and everyone else with true; the
                // speaker is opened in both cases.
                if (mRoomUserId == getUserId_2()) {
                    mEmotionManager.sendEmotionMsg(
                            mRoomId, 4, "" + mEmotionManager.mTxId);
                    setMicState(false);
                } else {
                    setMicState(true);
                }

                mNGVoiceManager.openSpeaker();
            } else {
                showToast("音频链接失败");
            }
        }

        /**
         * 退出房间
         *
         * @param resultCode code
         * @param roomName   房间名
         */
        @Override
        public void onQuitRoom(int resultCode, String roomName) {
            Logger.log(1, TAG + "->onQuitRoom()->code:" + resultCode + ","
                    + "roomName:" + roomName + "->isClickExit:" + isClickExit);
            // Only resultCode 6 counts as a finished quit. The shared EmotionManager state below
            // is reset even when the activity stays open, so the next room starts from a clean
            // seat, mic and txId state.
            if (resultCode == 6) {
                // finish() runs only for an exit the user started; the resets below still run
                // after it.
                if (isClickExit) {
                    finish();
                }

                // 清空PK
                mPKManager.endPK();
                // 清空底部菜单状态
                mEmotionManager.mSelfMicState = true;
                mEmotionManager.mIsSitIn = false;
                mEmotionManager.mIsForbidMic = false; // 是否被禁麦
                mEmotionManager.mApplyInfos.clear();
                mEmotionManager.mTxId = 0;
                mEmotionManager.mIsManager = 0;
                // 清空在座玩家txID
                mEmotionManager.mTxIdSa.clear();
                // 清空玩家数量
                mEmotionManager.mOnlineNum = 0;

            } else {
                showToast("退出房间失败，请重试");
            }
        }

        /**
         * 成员语音信息
         */
        @Override
        public void onMemberVoice(List<SpeakerInfo> list, int i) {
            Logger.log(1, TAG + "->onMemberVoice()->count:" + i);

            // Volumes are reset to zero before the list is applied, so a speaker who is missing
            // from this report shows as silent.
            setVolume(0);
            mPKManager.setInitTalkVolume();

            for (SpeakerInfo infos : list) {
                Logger.log(1, TAG + "->onMemberVoice()"
                        + "->speakers:" + infos.getUid() + ","
                        + "volume:" + infos.getVolume());
                // A uid of 0 is replaced with the local user's id, so their volume is matched
                // against the owner and the PK seats like any other speaker.
                if (infos.getUid() == 0) {
                    infos.setUid(getUserId_2());
                }

                // Only the room owner's volume drives setVolume; every speaker's volume is passed
                // on to the PK manager.
                if (infos.getUid() == mRoomUserId) {
                    setVolume(infos.getVolume());
                }

                mPKManager.setTalkVolume(infos.getUid(), infos.getVolume());
            }
        }
    }

}
