package com.dravibex.wolfclient.ui.roommode;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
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
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import com.dravibex.wolfclient.view.gift.GiftView;

import java.io.File;
import java.util.List;

public class CommonRoomActivity extends BaseActivity {

    private static final String TAG = CommonRoomActivity.class.getSimpleName();

    @FindViewById(R.id.activity_common_room_all_player_view)
    EmotionAllPlayerView mAllPlayerView;
    @FindViewById(R.id.activity_common_room_online_num_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_common_room_charm_tv)
    TextView mCharmTv;
    @FindViewById(R.id.activity_common_room_msg_rv)
    RecyclerView mMsgRv;
    @FindViewById(R.id.activity_common_room_gift_view)
    GiftView mGiftView;
    @FindViewById(R.id.activity_common_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;
    @FindViewById(R.id.activity_common_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;
    @FindViewById(R.id.activity_common_room_self_mic_iv)
    ImageView mSelfMicIv;

    @AppApplication.Manager
    EmotionManager mEmotionManager;
    private int mUserId, mRoomId, mPositionId;
    private String mPhotoFileName;
    private ProgressDialog mUpFileProgressDialog;
    private int mRoomUserId;
    private EmotionChatAdapter mMsgAdapter;
    private int mCharmValue;//魅力值
    private int mAllSeatLock;
    private int receive_gift_count;

    private void skipCamera() {
        setCheckPermission(new String[]{Manifest.permission.CAMERA}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean hasPermission) {
                if (hasPermission) {
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The file name takes the current time in milliseconds so each capture gets a
                    // new path; any file left at that path is deleted first so the camera writes a
                    // fresh image.
                    mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                    File file = new File(mPhotoFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (Build.VERSION.SDK_INT <= 23) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), file));
                    }
                    // Request code 0xc9 marks a camera capture, and the photo lands at
                    // mPhotoFileName, which must still be set when the result comes back.
                    startActivityForResult(intent, 0xc9);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                // The listener is cleared after either outcome, so it fires once per request and a
                // later permission check needs a new listener.
                cancelOnPermissionCallBackListener();
            }
        });
    }

    private void skipPhoto() {
        // This asks for RECORD_AUDIO, not storage, before opening the picker; a denial shows the
        // same toast as the camera path.
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean hasPermission) {
                if (hasPermission) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // Request code 0xc8 marks a gallery pick, kept apart from the camera's 0xc9.
                    startActivityForResult(intent, 0xc8);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    /**
     * Uploads a chat picture and sends it to the room as message type 3 carrying the returned file
     * name. An empty path does nothing.
     */
    private void uploadPicFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return;
        // A 20-second watchdog. If the progress dialog is still showing when it fires, the upload
        // is cancelled and a bad-network toast is shown. The ticks every 1000 ms do nothing.
        final CountDownTimer countDownTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The dialog's visibility is the only sign that the upload is still pending; a
                // result that came first has already dismissed it, so the timeout path is skipped.
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                    // This cancels through EmotionRoomFileUploader, while the upload itself runs
                    // through ChatPicUploader.
                    EmotionRoomFileUploader.cancelUpload();//上传超时取消上传
                    showToast(R.string.error_tip_network_bad);
                }
            }
        };
        countDownTimer.start();

        new ChatPicUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                // A null result returns early without dismissing the dialog or cancelling the
                // timer, so the 20-second timeout still closes the dialog and reports a bad
                // network.
                if (result == null) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "照片墙上传的结果为：" + result.toString());
                    mEmotionManager.sendEmotionMsg(mRoomId, 3, result.getFileName());
                } else {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                }
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                }
                // Cancelling here stops the timeout from firing after a result has been handled.
                countDownTimer.cancel();
            }
        }).uploadImage(filePath, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());

    }

    /**
     * 房间台回调
     */
    private class InnerEmotionStateListener extends EmotionStateImpl {
        @Override
        public void onGetMemberList(int result, int uid, int onlineNum, int luckyNum, List<EmotionMemberInfo> memberList) {
            Logger.log(3, "获取的座位成员列表为：" + memberList.toString());
            // luckyNum is stored as the lock state for all seats.
            mAllSeatLock = luckyNum;
            mEmotionManager.mTxIdSa.clear();
            if (uid >= 0) {
                mEmotionManager.mTxIdSa.append(uid, result);//添加房主的tx
            }
            mAllPlayerView.setVisibility(onlineNum == 1 ? View.VISIBLE : View.GONE);
            //添加其他座位的tx
            for (int i = 0; i < memberList.size(); i++) {
                if (memberList.get(i).getTxId() >= 0) {
                    mEmotionManager.mTxIdSa.append(memberList.get(i).getTxId(), memberList.get(i).getUserId());
                }
            }
            mAllPlayerView.initMember(memberList);
        }

        @Override
        public void onReceiveMsgBC(ChatRoomInfo msgInfo) {
            Logger.log(3, "房间内消息：" + msgInfo.toString());
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (msgInfo.getMsgType() == 0) {
                // Content type 202 is a dice roll. The chat line is added 2500 ms later, so it
                // appears after the dice animation; the owner's roll plays on the owner view,
                // anyone else's on their seat.
                if (msgInfo.getContentType() == 202) {
                    if (msgInfo.getSendUid() == mRoomUserId) {
                        startVoice(msgInfo.getDiceOneNum());
                    } else {
                        mAllPlayerView.startDice(msgInfo.getSendUid(), msgInfo.getDiceOneNum());
                    }
                    mAllPlayerView.postDelayed(new Runnable() {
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
            } else if (msgInfo.getMsgType() == 1) {//播放声音的广播
                // If the content is not an integer, sound 0 is played instead.
                try {
                    GameAudioManager.getInstance().playEmotionSound(Integer.parseInt(msgInfo.getMsgContent()));
                } catch (Exception e) {
                    GameAudioManager.getInstance().playEmotionSound(0);
                }
            } else if (msgInfo.getMsgType() == 2) {//闪灯的广播
                if (msgInfo.getSendUid() != mRoomUserId) {
                    mAllPlayerView.startLight(msgInfo.getSendUid());
                } else {
                    startLight();
                }
                // Light broadcasts are written to the chat as message code 220 with empty content;
                // expressions use 219 with the expression content.
                getReceiveMsgInfo(msgInfo.getSendUid(), 220, "");
            } else if (msgInfo.getMsgType() == 4) {
                // Message type 4 is ignored.
                return;
            } else if (msgInfo.getMsgType() == 5) {//表情的广播
                if (msgInfo.getSendUid() != mRoomUserId) {
                    mAllPlayerView.startExpression(msgInfo.getSendUid(), msgInfo.getMsgContent());
                } else {
                    startExpression(msgInfo.getMsgContent());
                }
                getReceiveMsgInfo(msgInfo.getSendUid(), 219, msgInfo.getMsgContent());
            } else {
                mMsgAdapter.addData(msgInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }

        @Override
        public void onKickOffBC(int result, int toUserId, int seatId) {
            if (result == 0) {
                mAllPlayerView.removePosition(toUserId);
                if (getUserId_2() == toUserId) {
                    showToast("被抱下麦");
                    mAllPlayerView.setSelfHolder(false);
                }
            } else if (mRoomUserId == getUserId_2()) {
                if (result == 1) {
                    showToast("抱下麦失败");
                } else if (result == 3) {
                    showToast("您没有抱下麦的权限");
                }
            }
        }

        @Override
        public void onReceiveSitIn(int error, int seatId, int ownerUserId, int roomUserId, int voice) {
            Logger.log(3, TAG + "->onReceiveSitIn:result:" + error);
        }

        @Override
        public void onAllowSitInResultBC(int result, int toUserId, int roomId, int position, int seatId, int online) {
            if (result == 0) {
                if (mRoomId != roomId) {
                    return;
                }
                if (online == 1) {
                    return;
                }
                if (toUserId == getUserId_2()) {
                    mAllPlayerView.setSelfHolder(true);
                    EmotionMemberInfo member = mAllPlayerView.getMemberForPosition(position);
                    if (member != null) {
                        mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                    }
                    mPositionId = position;
                }
                mAllPlayerView.changePosition(toUserId, position);
            } else if (result == 1) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("允许入座失败");
                }
            } else if (result == 2) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("玩家已在座位上");
                }
            } else if (result == 3) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("您没有允许入座的权限");
                }
            } else if (result == 4) {
                // Result 4 is shown to every receiver, not only the owner.
                showToast("已经在座位上了");
            }
        }

        @Override
        public void onApplySitInResult(int error) {
            if (error != 0) {
                if (error == 1) {
                    showToast("入座失败");
                } else if (error == 2) {
                    showToast("位置已被占用");
                } else if (error == 4) {
                    showToast("已经在座位上了");
                }
            }
        }

        @Override
        public void onOnlineNumBC(int roomId, int online, int uid, int type, int gradeId, int charisma, int isSuperManager, List<RankInfo> rankInfos) {
            Logger.log(3, "在线广播：onlineNum=" + online + ",toUserId=" + uid + ",type=" + type + ",isVip=" + gradeId + ",isManager=" + charisma + ",svip" + isSuperManager + "rank_info" + rankInfos);
            if (mRoomId != roomId) {
                return;
            }
            // Counts above 9999 are shown in whole tens of thousands with W, rounded down by
            // integer division: 25300 becomes 2W.
            if (online > 9999) {
                mOnlineNumTv.setText((online / 10000) + "W");
            } else {
                mOnlineNumTv.setText("" + online);
            }
            // type 1 means a user joined and type 0 that a user left; the owner leaving is
            // announced only to the other users.
            if (type == 1) {
                showJoinFigure(uid);
            } else if (type == 0) {
                if (mRoomUserId != getUserId_2() && uid == mRoomUserId) {
                    showToast("房主已经离开房间");
                    mOwnerVolumeIv.setVisibility(View.INVISIBLE);
                }
                mAllPlayerView.removePosition(uid);
            }
        }

        @Override
        public void onChangeSeatBC(int result, int uid, int emotionRoomId, int newSeatId) {
            if (result != 0)
                return;
            if (mRoomId != emotionRoomId)
                return;
            // Seat ids above 8 mean leaving the mic. For the current user this clears the sit-in
            // flag, resets the mic to open, and stops music.
            if (newSeatId > 8) {//下麦的广播
                if (uid == getUserId_2()) {
                    mEmotionManager.mIsSitIn = false;
                    mEmotionManager.mSelfMicState = true;
                    mAllPlayerView.setSelfHolder(false);
                    setMicState(true);
                    MusicManger.getInstance().stopMusic();
                    mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                }
                mAllPlayerView.removePosition(uid);
            } else {
                mAllPlayerView.changePosition(uid, newSeatId);
                if (uid == getUserId_2()) {
                    mPositionId = newSeatId;
                }
            }
        }

        @Override
        public void onSendGiftBC(int giftId, int giftNum, int score, int toUserId, int receiverUid, int svgaType, int giftType, String materialId) {
            // Every 20 gift broadcasts, the room user detail is requested again and the counter
            // resets, so the charm value, which is otherwise only summed here, is refreshed from
            // the server.
            receive_gift_count++;
            if (receive_gift_count >= 20) {
                requestRoomUserDetail();
                receive_gift_count = 0;
            }
            mCharmValue = mCharmValue + score;
            mCharmTv.setText("" + mCharmValue);
            getGiftMsgInfo(toUserId, receiverUid, 205, giftId, giftNum);
            if (svgaType > 0) {
                // Gifts with svgaType > 0 play an SVGA animation built from mUserId; other gifts
                // fly from the gift view to the receiver, using the owner's avatar when the
                // receiver is the room owner.
                String url = AvatarSaveUtil.buildSvgaUrl(mUserId, svgaType, materialId);
                addSVGA(url);
            } else {
                RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView), receiverUid == mRoomUserId ? getOutViewPointF(mOwnerAvatarAdv) : mAllPlayerView.getPlayerViewPointF(receiverUid), giftId);
            }
        }

        @Override
        public void onSetMicStateBC(int result, int toUserId, int position, int opType) {
            Logger.log(3, "设置房间mic，result=" + result + ",position=" + position + "，opType=" + opType);
            if (result == 0) {
                mAllPlayerView.setMicState(position, opType);
                if (mRoomUserId == getUserId_2()) {
                    if (opType == 1) {
                        showToast("设置开麦成功");
                    } else if (opType == 0) {
                        showToast("设置禁麦成功");
                    }
                }
                if (getUserId_2() == toUserId) {
                    if (opType == 1) {
                        showToast("房主允许您打开麦");
                    } else if (opType == 0) {

                        mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_close_ic);
                        showToast("您被房主禁麦");
                        MusicManger.getInstance().stopMusic();
                    }
                }
                getPositionMsgInfo(214, position, opType);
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
        public void onSeatShowOrHideBC(int result, int emotionRoomId, int isLockSeat) {
            if (result != 0)
                return;
            if (mRoomId != emotionRoomId)
                return;
            // isLockSeat == 1 shows the seat area and any other value hides it.
            mAllPlayerView.setVisibility(isLockSeat == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onSeatStateBC(int result, int position, int seatState) {
            if (result == 0) {
                // Seat lock changes are written to the chat as code 211, and mic changes above as
                // code 214.
                mAllPlayerView.setSeatState(position, seatState);
                getPositionMsgInfo(211, position, seatState);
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
    }

}
