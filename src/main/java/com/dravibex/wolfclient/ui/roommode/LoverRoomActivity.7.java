package com.dravibex.wolfclient.ui.roommode;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.ApplyInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.upload.ChatPicUploader;
import com.dravibex.wolfclient.core.http.upload.EmotionRoomFileUploader;
import com.dravibex.wolfclient.core.http.upload.OnUploadPhotoListener;
import com.dravibex.wolfclient.core.http.upload.PhotoUploadResult;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomGiftManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.view.emotion.AccompanyPlayerView;
import com.dravibex.wolfclient.view.gift.GiftView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 描述: 房间
 */
public class LoverRoomActivity extends BaseActivity {
    private static final String TAG;
    @FindViewById(R.id.activity_lover_room_gift_view)
    GiftView mGiftView;
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    @FindViewById(R.id.activity_lover_room_all_player_view)
    AccompanyPlayerView mAccompanyPlayerView;
    @FindViewById(R.id.activity_lover_room_msg_rv)
    RecyclerView mMsgRv;
    private EmotionChatAdapter mMsgAdapter;
    @FindViewById(R.id.activity_lover_room_online_num_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_lover_room_charm_tv)
    TextView mCharmTv;
    private int mCharmValue;
    @FindViewById(R.id.activity_lover_room_self_mic_iv)
    ImageView mSelfMicIv;
    private String mPhotoFileName;
    private ProgressDialog mUpFileProgressDialog;
    private int mUserId;
    private int mRoomId;
    private int mRoomUserId;
    private int receive_gift_count;

    private int mAllSeatLock = 0;

    /**
     * Listener for emotion-room broadcasts; each handler only updates this screen's views and the
     * shared EmotionManager state, and result codes follow one scheme: 0 success, 1 failure, 2
     * seat taken, 3 no permission.
     */
    private class InnerEmotionStateListener extends EmotionStateImpl {

        @Override
        public void onGetMemberList(int userId, int txIndex,
                                    int allMicStatus, int lockStatus, List<EmotionMemberInfo> memberInfoList) {
            Logger.log(3, "获取的座位成员列表为：" + memberInfoList.toString());
            mAllSeatLock = lockStatus;
            // The map from tx index to user id is rebuilt from scratch on every member list, so a
            // user who left is not kept; entries with a negative tx index are never added.
            mEmotionManager.mTxIdSa.clear();
            if (txIndex >= 0) {
                // The room owner's own tx index is added first, then the seated members; a later
                // append with the same key replaces the earlier value.
                mEmotionManager.mTxIdSa.append(txIndex, userId);
            }
            for (int i = 0; i < memberInfoList.size(); i++) {
                if (memberInfoList.get(i).getTxId() >= 0) {
                    mEmotionManager.mTxIdSa.append(memberInfoList.get(i).getTxId(),
                            memberInfoList.get(i).getUserId());
                }
            }
            mAccompanyPlayerView.initMember(memberInfoList);

        }

        @Override
        public void onReceiveMsgBC(final ChatRoomInfo msgInfo) {
            Logger.log(3, "房间内消息：" + msgInfo.toString());
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (msgInfo.getMsgType() == 0) {
                // Content type 202 carries a dice roll: the animation starts at once, but the chat
                // line is added 2500 ms later so the result is not shown before the roll finishes.
                if (msgInfo.getContentType() == 202) {
                    //动画或者骰子的消息
                    if (msgInfo.getSendUid() == mRoomUserId) {
                        // The room owner is not one of the player views, so the owner's dice is
                        // played by this activity instead of the player view.
                        startVoice(msgInfo.getDiceOneNum());
                    } else {
                        mAccompanyPlayerView.startDice(msgInfo.getSendUid(), msgInfo.getDiceOneNum());
                    }
                    // The delayed runnable keeps a reference to msgInfo and to the adapter, so it
                    // still runs if the screen is closed within 2500 ms.
                    mAccompanyPlayerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMsgAdapter.addData(msgInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }, 2500);
                } else {
                    mMsgAdapter.addData(msgInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            } else if (msgInfo.getMsgType() == 1) {
                // Message type 1 carries a sound index as text; anything that does not parse as an
                // integer falls back to sound 0.
                try {
                    GameAudioManager.getInstance().playEmotionSound(Integer.parseInt(msgInfo.getMsgContent()));
                } catch (Exception e) {
                    GameAudioManager.getInstance().playEmotionSound(0);
                }
            } else if (msgInfo.getMsgType() == 2) {
                if (msgInfo.getSendUid() != mRoomUserId) {
                    mAccompanyPlayerView.startLight(msgInfo.getSendUid());
                } else {
                    startLight();
                }
                // Types 2 and 5 are also shown in chat, as synthetic entries with content types
                // 220 and 219; only type 5 passes its content along.
                getReceiveMsgInfo(msgInfo.getSendUid(), 220, "");
            } else if (msgInfo.getMsgType() == 4) {
                //瞬间大火箭
            } else if (msgInfo.getMsgType() == 5) {
                if (msgInfo.getSendUid() != mRoomUserId) {
                    mAccompanyPlayerView.startExpression(msgInfo.getSendUid(), msgInfo.getMsgContent());
                } else {
                    startExpression(msgInfo.getMsgContent());
                }
                getReceiveMsgInfo(msgInfo.getSendUid(), 219, msgInfo.getMsgContent());
            } else {
                //改消息为普通聊天的消息
                mMsgAdapter.addData(msgInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }

        }

        @Override
        public void onKickOffBC(int result, int kickUserId, int roomId) {
            // Only the success case changes seats for everyone; failure toasts are shown only on
            // the room owner's device, since only the owner can kick.
            if (result == 0) {
                //房主踢人成功
                mAccompanyPlayerView.removePosition(kickUserId);
                if (getUserId_2() == kickUserId) {
                    showToast("您被房主踢出了座位");
                    mAccompanyPlayerView.setSelfHolder(false);
                }
            } else {
                if (mRoomUserId == getUserId_2()){
                    if (result == 1){
                        showToast("踢出座位失败");
                    }else if (result == 3){
                        showToast("您没有踢出座位的权限");
                    }
                }
            }
        }

        @Override
        public void onOnlineNumBC(int toRoomId, int onlineNum, int enterRoomId, int isEnterRoom,
                                  int isVip, int isManager, int isSvip, List<RankInfo> rank_info) {
            Logger.log(3, "在线广播：onlineNum=" + onlineNum + ",toUserId=" + enterRoomId + ",type=" + isEnterRoom + ",isVip="
                    + isVip + ",isManager=" + isManager + ",svip" + isSvip + "rank_info" + rank_info);
            // Online-count broadcasts for other rooms are ignored.
            if (mRoomId == toRoomId) {
                //进房或者退房的消息
                mOnlineNumTv.setText(onlineNum + "");
                if (isEnterRoom == 1) {
                    //用户进房间
                    showJoinFigure(enterRoomId);
                } else if (isEnterRoom == 0) {
                    //用户退房间
                    if (mRoomUserId == getUserId_2()) {
                        //我是房主
                        new ApplyInfo().setUserId(enterRoomId);
                    } else {
                        if (enterRoomId == mRoomUserId) {
                            showToast("房主已经离开房间");
                        }
                    }
                    // The owner has no seat in the player view, so removing a seat is skipped when
                    // the owner leaves.
                    if (enterRoomId != mRoomUserId) {
                        mAccompanyPlayerView.removePosition(enterRoomId);
                    }
                }
            }
        }

        @Override
        public void onAllowSitInResultBC(int result, int toUserId, int roomId, int position, int microStatus, int isLockSeat) {
            //广播
            Logger.log(1, TAG + "->onAllowSitInResultBC()->");
            if (result == 0) {
                if (mRoomId == roomId) {
                    //玩家申请入座成功直接上麦
                    if (toUserId == getUserId_2()) {
                        //可以直接从房主上麦
                        mAccompanyPlayerView.setSelfHolder(true);
                        // A user who is pulled onto a seat starts with the microphone off.
                        setMicState(false);
                    }
                    mAccompanyPlayerView.changePosition(toUserId, position);
                }
            } else if (result == 1) {
                if (mRoomUserId == getUserId_2()) {
                    //房主发送广播
                    showToast("允许入座失败");
                }
            } else if (result == 2) {
                if (mRoomUserId == getUserId_2()) {
                    showToast(position+"号位置已被占用");
                }
            } else if (result == 3) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("您没有允许入座的权限");
                }
            }
        }

        @Override
        public void onChangeSeatBC(int result, int toUserId, int roomId, int position) {
            Logger.log(1, TAG + "->onChangeSeatBC()->result:" + result + ",toUserId:" + toUserId + ",mRoomId:" + mRoomId + ", roomId: " + roomId + ", position:" + position);
            if (result == 0) {
                if (mRoomId == roomId) {
                    // Positions above 2 mean "left the seat" rather than a real seat, so seats run
                    // from 0 to 2.
                    if (position > 2) {//退出座位
                        if (toUserId == getUserId_2()) {
                            mEmotionManager.mIsSitIn = false;
                            //我自己退出了座位
                            mEmotionManager.mSelfMicState = true;
                            mAccompanyPlayerView.setSelfHolder(false);
                            setMicState(true);
                            MusicManger.getInstance().stopMusic();
                            mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                        }
                        mAccompanyPlayerView.removePosition(toUserId);
                    } else {
                        mAccompanyPlayerView.changePosition(toUserId, position);
                    }
                }
            }
        }

        @Override
        public void onSetMicStateBC(int result, int toUserId, int position, int isOpenMic) {
            if (result == 0) {
                mAccompanyPlayerView.setMicState(position, isOpenMic);
                if (mRoomUserId == getUserId_2()) {
                    //房主发送广播
                    if (isOpenMic == 1) {
                        showToast("设置开麦成功");
                    } else if (isOpenMic == 0) {
                        showToast("设置禁麦成功");
                    }
                }
                if (getUserId_2() == toUserId) {
                    if (isOpenMic == 1) {
                        showToast("房主允许您打开麦");
                    } else if (isOpenMic == 0) {
                        mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_close_ic);
                        showToast("您被房主禁麦");
                        MusicManger.getInstance().stopMusic();
                    }
                }
                //更新公麦列表
                getPositionMsgInfo(214, position, isOpenMic);
            } else {
                if (mRoomUserId == getUserId_2()) {
                    if (result == 1) {
                        showToast("设置座位开麦或禁麦失败");
                    } else if (result == 3) {
                        showToast("您没有设置座位开麦或禁麦的权限");
                    }
                }
            }

        }

        @Override
        public void onSeatStateBC(int result, int position, int isLock) {
            if (result == 0) {
                mAccompanyPlayerView.setSeatState(position, isLock);
                // Lock and unlock are recorded in chat the same way, with content type 211.
                getPositionMsgInfo(211, position, isLock);

            } else {
                if (mRoomUserId == getUserId_2()) {
                    if (result == 1) {
                        showToast("设置座位上锁或开锁失败");
                    } else if (result == 3) {
                        showToast("您没有设置座位上锁或开锁的权限");
                    }
                }
            }
        }

        @Override
        public void onSendGiftBC(int giftId, int giftNum, int charm, int fromUserId,
                                 int toUserId, int isAllSend, int roomId, String allSendUids) {
            // Every 20 gift broadcasts the room user details are requested again and the counter
            // starts over, e.g. the 20th gift triggers a refresh and resets the count to 0.
            receive_gift_count++;
            if (receive_gift_count >= 20) {
                //请求房间内用户信息
                requestRoomUserDetail();
                receive_gift_count = 0;
            }
            // Charm is a running total kept in this screen, starting at the value mCharmValue had
            // when broadcasts began.
            mCharmValue += charm;
            mCharmTv.setText("" + mCharmValue);
            // A gift to the room owner is passed as target 0.
            getGiftMsgInfo(fromUserId, toUserId == mRoomUserId ? 0 : toUserId, 205, giftId, giftNum);
            // A positive isAllSend plays a full-screen SVGA built from the sender list instead of
            // the single flying-gift animation.
            if (isAllSend > 0) {
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, isAllSend, allSendUids));
            } else {
                RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView),
                        mAccompanyPlayerView.getPlayerViewPointF(toUserId), giftId);
            }
        }

        @Override
        public void onApplySitInResult(int result) {
            if (result == 0) {
                //申请入座成功
                showToast("申请入座成功");
            } else if (result == 1) {
                //申请入座失败
                showToast("申请入座失败");
            } else if (result == 2) {
                //位置已被占用
                showToast("申请的位置已被占用");
            }
        }

        @Override
        public void onReceiveSitIn(int result, int isAllow, int roomId, int position, int isSitIn) {
            Logger.log(3, TAG+"->onReceiveSitIn:result:"+result);
        }
    }

    /**
     * A user id of 0 means no user, so no dialog opens.
     */
    private void showPullSeatDialog(final int look_user_id) {
        if (look_user_id==0){
            return;
        }
        List<RoomSeatStateInfo> seatStateUsers = mAccompanyPlayerView.getSeatStateUsers();
        RoomPullSeatDialog dialog = new RoomPullSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomPullSeatDialog.KEY_ROOM_SEAT_INFO, (Serializable) seatStateUsers);
        dialog.setArguments(bundle);
        dialog.setOnRoomSeatOptionSelectListener(new RoomPullSeatDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatStateInfo seatInfo) {

                // Only empty seats (user id 0) can be offered; the pull request asks the server,
                // and the seat change is shown when onAllowSitInResultBC arrives.
                if (seatInfo.getUser_id()==0){
                    //开始拉人上麦
                    mEmotionManager.allowSitIn(look_user_id,mRoomId,seatInfo.getPosition(),-1,0);
                }else {
                    showToast("该麦位上有人了~");
                }
            }
        });
        openDialog(dialog);
    }

    private void skipCamera() {
        setCheckPermission(new String[]{Manifest.permission.CAMERA}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean hasPermission) {
                if (hasPermission) {
                    Intent cameraIntent = new Intent();
                    cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The photo path uses the current time in milliseconds so each capture gets
                    // its own file; any existing file with that name is deleted first.
                    mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                    File tempFile = new File(mPhotoFileName);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    Uri tempUri;
                    // Up to API 23 a plain file URI is passed to the camera; newer versions need a
                    // FileProvider content URI, since file URIs shared with other apps are
                    // rejected there.
                    if (Build.VERSION.SDK_INT <= 23) {
                        tempUri = Uri.fromFile(tempFile);
                    } else {
                        tempUri = FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), tempFile);
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    // Request code 201 marks a camera result; 200 marks a gallery pick.
                    startActivityForResult(cameraIntent, 201);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                // The permission callback is cleared after a single answer, whether granted or
                // not.
                cancelOnPermissionCallBackListener();
            }
        });
    }

    private void skipPhoto() {
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean hasPermission) {
                if (hasPermission) {
                    Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoIntent.setType("image/*");//选择图片
                    startActivityForResult(photoIntent, 200);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });

    }

    /**
     * 上传图片
     */
    private void uploadPicFile(String fileUrl) {
        // An empty path uploads nothing and shows no progress.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        // A 20-second watchdog: if the progress dialog is still showing when it ends, the upload
        // is cancelled and a bad-network message is shown. onTick does nothing.
        final CountDownTimer timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Both the timer and the upload result check isShowing, so whichever comes second
                // does not dismiss the dialog twice. mUpFileProgressDialog must already exist
                // before this method runs.
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                    EmotionRoomFileUploader.cancelUpload();
                    showToast(R.string.error_tip_network_bad);
                }
            }
        };
        timer.start();
        new ChatPicUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                // A null result returns early without stopping the timer, so the timer can still
                // fire its network message later.
                if (result == null) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "照片墙上传的结果为：" + result.toString());
                    //发送消息
                    //参数：房间ID，类型，内容--图片名称
                    mEmotionManager.sendEmotionMsg(mRoomId, 3, result.getFileName());
                } else {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                }
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                }
                timer.cancel();
            }
        }).uploadImage(fileUrl, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());
    }

}
