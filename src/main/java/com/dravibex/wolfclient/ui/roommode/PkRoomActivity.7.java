package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.room.RoomGiftManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.gift.GiftView;
import java.util.List;

/**
 * PK room screen. The inner listener reacts to room, seat, gift,
 * forbid-message, admin and PK broadcasts.
 */
public class PkRoomActivity extends BaseActivity {

    private final static String TAG = PkRoomActivity.class.getSimpleName();
    private boolean isClickExit;
    @FindViewById(R.id.activity_pk_room_charm_tv)
    TextView mCharmTv;
    @FindViewById(R.id.activity_pk_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;
    @FindViewById(R.id.activity_pk_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;
    @FindViewById(R.id.activity_pk_room_gift_view)
    GiftView mGiftView;
    @FindViewById(R.id.activity_pk_room_online_num_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_pk_room_self_mic_iv)
    ImageView mSelfMicIv;
    private int mUserId, mRoomId;
    private int mRoomUserId, mPositionId;
    private int mCharmValue;
    private int receive_gift_count = 0;
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    private PKManager mPKManager;

    /**
     * Listener for room and PK broadcasts; each handler checks its own result code and room or
     * user ids before touching the UI.
     */
    private class InnerEmotionStateListener extends EmotionStateImpl {

        @Override
        public void onOnlineNumBC(int roomId, int onlineNum, int toUserId, int type, int isVip, int isManager, int svip, List<RankInfo> rank_info) {
            Logger.log(Log.DEBUG, "在线广播：onlineNum=" + onlineNum + ",toUserId=" + toUserId + ",type=" + type + ",isVip=" + isVip + ",isManager=" + isManager + ",svip" + svip + "rank_info" + rank_info);
            if (mRoomId == roomId) {
                // Counts of 10000 and up are shown in units of ten thousand with a "W" suffix,
                // truncated by integer division: 25999 shows as "2W", and 9999 still shows in
                // full.
                if (onlineNum > 9999) {
                    mOnlineNumTv.setText(onlineNum / 10000 + "W");
                } else {
                    mOnlineNumTv.setText(onlineNum + "");
                }
                // Type 1 means a user joined and type 0 means a user left; any other type only
                // updates the count.
                if (type == 1) {
                    showJoinFigure(toUserId);
                } else if (type == 0) {
                    // The owner-left toast is shown only to other users, never to the owner, and
                    // only when the leaving user is the room owner.
                    if (mRoomUserId != getUserId_2() && toUserId == mRoomUserId) {
                        showToast("房主已经离开房间");
                        mOwnerVolumeIv.setVisibility(View.INVISIBLE);
                    }
                    // Whoever leaves has their PK seat cleared, whether or not they are the owner.
                    mPKManager.cleanHolder(mPKManager.getSeatPosition(toUserId));
                }
            }
        }

        @Override
        public void onAllowSitInResultBC(int result, int toUserId, int roomId, int position, int txId, int opId) {
            Logger.log(Log.DEBUG, "->onAllowSitInResultBC()->result=" + result + ",toUserId=" + toUserId + ",roomId=" + roomId + ",position=" + position + ",txId=" + txId + ",opId=" + opId);
        }

        @Override
        public void onChangeSeatBC(int result, int userId, int roomId, int unSeatPosition) {
            Logger.log(Log.DEBUG, "->onChangeSeatBC()->result=" + result + ",toUserId=" + userId + ",position=" + unSeatPosition);
        }

        @Override
        public void onSetMicStateBC(int result, int roomId, int position, int opType) {
            Logger.log(Log.DEBUG, "->onSetMicStateBC()->result=" + result + ",position=" + position + "，opType=" + opType);
        }

        @Override
        public void onSeatShowOrHideBC(int result, int position, int type) {
            Logger.log(Log.DEBUG, TAG + "->onSeatShowOrHideBC()->result=" + result + ",roomId=" + position + "，opType=" + type);
        }

        @Override
        public void onSeatStateBC(int result, int position, int opId) {
            Logger.log(Log.DEBUG, TAG + "->onSeatStateBC()->result=" + result + ",position=" + position + "，opType=" + opId);
        }

        @Override
        public void onSendGiftBC(int result, int charm, int charmDelta, int userId, int toUserid, int source_from, int index, String url) {
            // Every 20 gift broadcasts the room user details are requested again and the counter
            // restarts, so the locally summed charm is periodically resynced.
            receive_gift_count++;
            if (receive_gift_count >= 20) {
                requestRoomUserDetail();
                receive_gift_count = 0;
            }
            // The charm shown is a running sum of the deltas; the absolute charm argument goes
            // only into the gift message.
            mCharmValue += charmDelta;
            mCharmTv.setText(mCharmValue + "");
            getGiftMsgInfo(userId, toUserid, 205, result, charm);
            // A positive source_from plays a full-screen SVGA built from it; otherwise a
            // flying-gift animation targets the recipient's avatar.
            if (source_from > 0) {
                String result1 = AvatarSaveUtil.buildSvgaUrl(mUserId, source_from, url);
                addSVGA(result1);
            } else {
                // The owner avatar is the target only while the owner holds a seat; otherwise the
                // recipient's seat point is used, and no animation runs if the recipient has no
                // point.
                if (toUserid == mRoomUserId && mPKManager.isHold(mRoomUserId)) {
                    RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView), getOutViewPointF(mOwnerAvatarAdv), result);
                } else if (mPKManager.getViewPointF(toUserid) != null) {
                    RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView), mPKManager.getViewPointF(toUserid), result);
                }
            }
        }

        @Override
        public void onApplySitInResult(int result) {
            Logger.log(Log.DEBUG, TAG + "->onApplySitInResult()->result=" + result);
        }

        @Override
        public void onReceiveSitIn(int result, int userId, int position, int roomId, int txId) {
            Logger.log(Log.DEBUG, TAG + "->onSeatStateBC()->result=" + result + ",toUserId=" + userId + "，position=" + position + ".roomId=" + roomId + ",txId=" + txId);
        }

        @Override
        public void onForbidMsgResult(int result, int fromId, int userId, int time, int toId) {
            if (result == 0) {
                // The mute duration arrives in seconds and is shown in whole minutes, so 150
                // seconds reads as 2 minutes.
                getNormalMsgInfo(fromId, 216, time / 60, 1);
                // Only the muted user gets the toast; the chat line goes to everyone.
                if (getUserId_2() == fromId) {
                    showToast("你已被禁言" + time / 60 + "分钟。");
                }
            } else if (result == 1) {
                // Failure toasts (1 and 3) go only to the user who made the request, identified by
                // toId.
                if (toId == getUserId_2()) {
                    showToast("设置玩家发消息失败");
                }
            } else if (result == 3) {
                if (toId == getUserId_2()) {
                    showToast("您没有设置玩家发消息的权限");
                }
            }
        }

        @Override
        public void onRemoveForbidMsgResult(int result, int fromId, int userId, int toId) {
            if (result == 0 && toId == getUserId_2()) {
                getNormalMsgInfo(toId, 216, 0, 0);
            }
        }

        @Override
        public void onSetAdminResult(int result, int fromId, int type, int userId) {
            Logger.log(Log.DEBUG, "设置管理员回包，result=" + result + ",userId=" + fromId + ",setType=" + type);
            if (result == 0) {
                // Only the affected user gets the toast; type 1 means granted and any other type
                // means revoked.
                if (userId == mUserId) {
                    showToast(type == 1 ? "您已被设置为房管" : "被取消管理");
                }
                getNormalMsgInfo(userId, 213, 0, type);
            }
        }

        @Override
        public void onRoomCommonBC(int resultType, int fromId, int UserId, int msgType, String toIdAmmount) {
            Logger.log(Log.DEBUG, "->onSetBlackBC()->设置黑明单，result=" + resultType + ",userId=" + UserId + ",msgType=" + msgType +",reserved:"+toIdAmmount);
            // For msgType 1 the last argument carries the target user id as a decimal string;
            // Integer.parseInt throws if it is not numeric.
            if (resultType == 0) {
                if (msgType == 1) {
                    //设置黑明单成功后踢下麦,黑明单不能进来
                    mPKManager.cleanHolder(mPKManager.getSeatPosition(Integer.parseInt(toIdAmmount)));
                    getNormalMsgInfo(Integer.parseInt(toIdAmmount), 217, 0, 0);
                    if (toIdAmmount.equals(getUserId_2() + ""))
                        finish();
                } else if (msgType == 2) {
                    // Types 2 and 3 only refresh the room user details.
                    requestRoomUserDetail();
                } else if (msgType == 3) {
                    requestRoomUserDetail();
                }
            }
        }

        @Override
        public void onDissolveRoomBC(int result, int roomId, int closeType) {
            Logger.log(Log.DEBUG, "解散房间广播，result=" + result + ",roomId=" + roomId);
            if (result == 0) {
                // Set before quitRoom so the exit counts as deliberate rather than a
                // user-initiated leave.
                isClickExit = true;
                quitRoom();
                // toast
                Message message = new Message();
                message.what = 212;
                Bundle bundle = new Bundle();
                // closeType 2 shows the room-closed hint and any other value shows the
                // room-dissolved hint; the message is delivered via MessageSender with what 212.
                if (closeType == 2) {
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_close_room");
                } else {
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_dissolve_room");
                }
                message.setData(bundle);
                MessageSender.sendMessage(message);
            }
        }

        @Override
        public void onKickRoomBC(int result, int roomId, int userId, int kickId) {
            Logger.log(Log.DEBUG, "踢出房间广播，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，toUserId=" + kickId);
            if (result == 0) {
                // Only a kick of this user in this room exits; the toast and chat line below apply
                // to every kick broadcast.
                if (roomId == mRoomId && kickId == mUserId) {
                    isClickExit = true;
                    quitRoom();
                    // toast
                    Message message = new Message();
                    message.what = 212;
                    Bundle bundle = new Bundle();
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_kick_room");
                    message.setData(bundle);
                    MessageSender.sendMessage(message);
                }
            }
            // The kick-user flag marks a kick this client requested; it is cleared after one
            // outcome toast so later broadcasts do not repeat it.
            if (mEmotionManager.isKickUserFlag()) {
                if (result == 0) {
                    showToast(R.string.emotion_room_kick_user_success);
                } else {
                    showToast(R.string.emotion_room_kick_user_fail);
                }
                mEmotionManager.setKickUserFlag(false);
            }
            if (result == 0) {
                getNormalMsgInfo(kickId, 215, 0, 0);
            }
        }

        @Override
        public void onMicSwitchResult(int result, int userId, int roomId, int type, int toId) {
            Logger.log(Log.DEBUG, "->onMicSwitchResult()->result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，type=" + type + ",toUserId=" + toId);
            if (result == 0) {
                // Only an unmute (type 0) aimed at this user is acted on; setMicState(false) is
                // called to open the mic.
                if (type == 0 && toId == getUserId_2()) {
                    //设置开麦
                    showToast("开麦成功");
                    setMicState(false);
                }
            }
        }

        @Override
        public void onCreatePKModeResult(int result, int userId, int roomId) {
            Logger.log(Log.DEBUG, "onCreatePKModeResult()，result=" + result);
        }

        @Override
        public void onInviteSeatResult(int result, int userId, int positionId, int fromId) {
            Logger.log(Log.DEBUG, TAG + "->onInviteSeatResult()->result=" + result + ",userId=" + userId + ",positionId=" + positionId);
            // A result for an invite sent by someone else shows the outcome toast; when fromId
            // equals this user, only success is handled, by recording the offered position and
            // showing the invite hint.
            if (fromId != mUserId) {
                if (result == 0) {
                    showToast("发送邀请成功");
                } else if (result == 2) {
                    showToast("玩家已经离开房间");
                } else {
                    showToast("发送邀请失败");
                }
            } else {
                if (result == 0) {
                    mPositionId = positionId;
                    skipHint("emotion_hint_invite_pk");
                }
            }
        }

        @Override
        public void onDealSeatResult(int result, int position, int type, int userId) {
            Logger.log(Log.DEBUG, "onDealSeatResult()，result=" + result);
            if (result == 0) {
                // The room owner's seat changes do not touch the mic here; for anyone else, only
                // the affected user flips their own mic state.
                if (userId != mRoomUserId) {
                    if (mUserId == userId) {
                        setMicState(!mEmotionManager.mSelfMicState);
                        // The icon reads the state after setMicState, so it must stay after that
                        // call.
                        mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                    }
                }
            } else {
                showToast("位置已被占用");
            }
        }

        @Override
        public void onBeginPkBC(int result, int room_id) {
            Logger.log(Log.DEBUG, TAG + "->onBeginPkBC()，result=" + result + ",room_id=" + room_id);
            // Result 0 shows nothing here; only the failure codes 1 to 4 produce toasts.
            if (result == 1) {
                showToast("开始失败");
            } else if (result == 2) {
                showToast("权限不足");
            } else if (result == 3) {
                showToast("pk未创建");
            } else if (result == 4) {
                showToast("pk人数未满");
            }
        }

        @Override
        public void onPKLeaveSeatBC(int result, int roomId, int position, int userId, int toId) {
            Logger.log(1, TAG + "->onPKLeaveSeatBC()->result:" + result + ",roomId:" + roomId + ",position" + position + ",userId:" + userId);
            if (result == 0) {
                if (mRoomId == roomId) {
                    // Only positions 1 and 2 are PK seats; other positions are ignored.
                    if (position == 1 || position == 2) {
                        if (toId == getUserId_2()) {
                            // A user leaving a PK seat is marked not seated and the mic flag is
                            // reset to true before setMicState is applied; their music is stopped.
                            mEmotionManager.mIsSitIn = false;
                            mEmotionManager.mSelfMicState = true;
                            setMicState(mEmotionManager.mSelfMicState);
                            MusicManger.getInstance().stopMusic();
                            mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                        }
                        // The seat is cleared for every client, not only for the user who left.
                        mPKManager.cleanHolder(position);
                    }
                }
            } else if (result == 2) {
                showToast("位置错误");
            } else if (result == 3) {
                showToast("pk未创建");
            } else if (result == 4) {
                showToast("pk已开始");
            } else {
                showToast("下位置失败");
            }
        }

        @Override
        public void onPKStartBC(int result, int roomId, int position) {
            Logger.log(Log.DEBUG, "onPKStartBC()，result=" + result);
        }


        @Override
        public void onPKVoteResult(int result, int voteUid, int voteValue, int addVote) {
            Logger.log(Log.DEBUG, "onPKVoteResult()，result=" + result + " voteUid" + voteUid + " voteValue" + voteValue + " pkmodel" + mPKManager.getModel());
            // Vote toasts and the added vote apply only to the voter's own client; result 4 means
            // this user already voted.
            if (result == 0 && mUserId == voteUid) {
                showToast("投票成功！");
                mPKManager.setAddVote(addVote);
            } else if (result == 4 && mUserId == voteUid) {
                showToast("已投票！");
            }
        }
    }
}
