package com.dravibex.wolfclient.ui.roommode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomUserInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.upload.ChatPicUploader;
import com.dravibex.wolfclient.core.http.upload.EmotionRoomFileUploader;
import com.dravibex.wolfclient.core.http.upload.OnUploadPhotoListener;
import com.dravibex.wolfclient.core.http.upload.PhotoUploadResult;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.play.shop.NewBackpackActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.view.roommode.RoomPKView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PkRoomActivity extends BaseActivity {
    private static final String TAG;
    public static final String KEY_ROOM_ID;
    public static final String KEY_ROOM_USER_ID;

    @AppApplication.Manager
    EmotionManager mEmotionManager;

    @FindViewById(R.id.activity_pk_room_pk_view)
    RoomPKView mPKView;
    /**
     * Kept as a field because the @-mention action writes the chosen user's nickname into it and
     * opens the keyboard on it.
     */
    @FindViewById(R.id.activity_pk_room_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_pk_room_msg_rv)
    RecyclerView mMsgRv;

    private EmotionChatAdapter mMsgAdapter;

    private int mRoomUserId;
    private int mUserId;
    private int mRoomId;
    private String mRoomNickname;

    private PKManager mPKManager;

    private boolean isClickExit;

    private String mPhotoFileName;
    private ProgressDialog mUpFileProgressDialog;

    // <editor-fold defaultstate="collapsed" desc="用户信息弹窗">

    /**
     * 用户信息
     */
    private void showRoomUserInfoDialog(final int look_user_id, int position, int openSound, int openMusic) {
        // Ids of zero or below mean there is no real user to show, so no dialog opens.
        if (look_user_id <= 0) {
            return;
        }
        RoomUserInfoDialog dialog = new RoomUserInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_ID, mRoomId);
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_USER_ID, mRoomUserId);
        bundle.putInt(RoomUserInfoDialog.KEY_LOOK_USER_ID, look_user_id);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_SOUND, openSound == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_MUSIC, openMusic == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_WORDS, false);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_MANAGER, mEmotionManager.mIsManager == 1);
        // Tells the dialog whether the viewed user holds a PK seat, so it can offer seat-related
        // actions.
        bundle.putBoolean(RoomUserInfoDialog.KEY_ROOM_IS_IN_SEAT, mPKManager.isHold(look_user_id));
        dialog.setArguments(bundle);
        dialog.setOnRoomUserInfoDialogClickListener(new RoomUserInfoDialog.OnRoomUserInfoDialogClickListener() {
            @Override
            public void onClickListener(RoomUserInfo info) {
                Logger.log(1, TAG + "->RoomUserInfoDialog()->click()->info:" + info.toString());
                Intent intent;
                switch (info.getType()) {
                    case 0:
                        // 查看用户详情
                        intent = new Intent(getActivity(), NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, look_user_id);
                        startActivity(intent);
                        break;
                    case 1:
                        // 赠送礼物
                        showSendGiftDialog(look_user_id);
                        break;
                    case 2:
                        // 跳转到私聊
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase cardInfo) {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, look_user_id);
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, cardInfo.getNickname());
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, cardInfo.getAvatar());
                                startActivity(intent);
                            }
                        });
                        break;
                    case 3:
                        // 闭麦
                        mEmotionManager.micPkSwitch(0, position);
                        break;
                    case 4:
                        // 开麦
                        mEmotionManager.micPkSwitch(1, position);
                        break;
                    case 5:
                        // 停音
                        mEmotionManager.musicPkSwitch(0, position);
                        break;
                    case 6:
                        // 开音
                        mEmotionManager.musicPkSwitch(1, position);
                        break;
                    case 7:
                        // 禁言
                        mEmotionManager.setForbidMsg(look_user_id, mRoomId);
                        break;
                    case 8:
                        // 解禁言
                        mEmotionManager.setRemoveForbidMsg(look_user_id, mRoomId);
                        break;
                    case 9:
                        // 设置为管理
                        mEmotionManager.setAdmin(look_user_id, 1);
                        break;
                    case 10:
                        // 撤销管理
                        mEmotionManager.setAdmin(look_user_id, 2);
                        break;
                    case 11:
                        // 下麦
                        if (mPKManager.isPKStart()) {
                            showToast("pk已经开始~");
                            return;
                        }
                        mEmotionManager.leavePKSeatReq(position, look_user_id);
                        break;
                    case 12:
                        // 拉麦
                        showPullSeatDialog(look_user_id);
                        break;
                    case 13:
                        // @某人
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase cardInfo) {
                                mMsgEt.setText("@" + cardInfo.getNickname() + "\t");
                                KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                            }
                        });
                        break;
                    case 14:
                        // 踢出房间
                        mEmotionManager.kickRoom(look_user_id);
                        break;
                    case 15:
                        // 自己下麦
                        mEmotionManager.leavePKSeatReq(position, mUserId);
                        break;
                    case 16:
                        // 打开背包
                        startActivity(NewBackpackActivity.class);
                        break;
                    // Both 17 and 18 fall through to leaving the room. The isClickExit flag is set
                    // before quitRoom so the exit can be recognised as user-initiated.
                    case 17:
                        // 退出
                    case 18:
                        isClickExit = true;
                        quitRoom();
                        break;

                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="私有方法">

    /**
     * 送礼物
     *
     * @param targetUserId 指定的接收者，小于等于0时发给座位上的所有人
     */
    private void showSendGiftDialog(int targetUserId) {
        // 房间内拥有座位的用户信息
        List<SendGiftUserInfo> userInfoList = mPKManager.getSeatHavePlayerUsers();
        // 房主不在座位上时，加入房主的信息
        if (!mPKManager.isHold(mRoomUserId)) {
            // The owner is listed first, at position 0, so owner gifts appear ahead of the seat
            // holders when the owner has no seat.
            SendGiftUserInfo userInfo = new SendGiftUserInfo();
            userInfo.setUser_id(mRoomUserId);
            userInfo.setPosition(0);
            userInfoList.add(0, userInfo);
        }
        // 处理是否送给的是自己或者当前选中目标的座位号
        List<SendGiftUserInfo> tempDeleteUserInfoList = new ArrayList<>();
        // 100 means "no matching seat". It stays 100 when the target is not among the seat
        // holders, and it is also used when the room owner was added at position 0.
        int targetPosition = 100;
        // A single pass does two things: it collects the sender's own entries and finds the
        // target's seat. The removal is deferred to the next loop, because removing while
        // iterating with for-each would throw ConcurrentModificationException.
        for (SendGiftUserInfo userInfo : userInfoList) {
            if (userInfo.getUser_id() == mUserId) {
                // 不能给自己送礼物，这里要删除给自己送礼物
                tempDeleteUserInfoList.add(userInfo);
            }
            if (userInfo.getUser_id() == targetUserId) {
                // 获取当前选中的目标位置
                targetPosition = userInfo.getPosition();
            }
        }
        for (SendGiftUserInfo userInfo : tempDeleteUserInfoList) {
            userInfoList.remove(userInfo);
        }

        // 给单个人送礼物的时候，点击某一个位置，只传递给指定的接收者
        if (targetUserId > 0) {
            userInfoList.clear();
            SendGiftUserInfo userInfo = new SendGiftUserInfo();
            userInfo.setUser_id(targetUserId);
            userInfo.setPosition(targetPosition);
            userInfoList.add(userInfo);
        }
        // 如果没有收件人，不能给自己送礼物
        if (userInfoList == null || userInfoList.size() == 0) {
            showToast("座位上还没有用户，不能给自己送礼物");
            return;
        }
        Logger.log(1, TAG + "传值房间Id" + mRoomId + "房间名称" + mRoomNickname + "userInfoList:" + userInfoList.toString());
        RoomGiftDialog dialog = new RoomGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_ID, mRoomId);
        // Room type 2 is what this screen always passes to the gift dialog.
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
        bundle.putSerializable(RoomGiftDialog.KEY_EMOTION_SEND_USER_LIST, (Serializable) userInfoList);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * 拉人上麦
     *
     * @param look_user_id 被拉上麦的用户
     */
    private void showPullSeatDialog(final int look_user_id) {
        // 如果pk开始，不能拉麦
        if (mPKManager.isPKStart()) {
            showToast("pk已经开始");
            return;
        }
        // Only 0 is rejected. Negative ids still reach the seat dialog.
        if (look_user_id == 0) {
            return;
        }
        List<RoomSeatStateInfo> stateInfoList = mPKManager.getSeatStateUsers();

        RoomPullSeatDialog dialog = new RoomPullSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomPullSeatDialog.KEY_ROOM_SEAT_INFO, (Serializable) stateInfoList);
        dialog.setArguments(bundle);
        dialog.setOnRoomSeatOptionSelectListener(new RoomPullSeatDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatStateInfo stateInfo) {
                // Only an empty seat (user id 0) takes the pull request. Occupied seats just show
                // a toast.
                if (stateInfo.getUser_id() == 0) {
                    mEmotionManager.dealPKReq(1, stateInfo.getPosition(), look_user_id);
                } else {
                    showToast("该麦位上有人了~");
                }
            }
        });
        openDialog(dialog);
    }

    /**
     * 拍照
     */
    private void skipCamera() {
        setCheckPermission(new String[]{"android.permission.CAMERA"}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean granted) {
                if (granted) {
                    Intent intent = new Intent();
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The timestamp makes each capture name unique. Any leftover file with the
                    // same name is deleted first so the camera writes a fresh one.
                    mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                    File file = new File(mPhotoFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    // 7.0及以上需要通过FileProvider提供拍照保存的地址
                    intent.putExtra("output", Build.VERSION.SDK_INT <= 23 ? Uri.fromFile(file)
                            : FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), file));
                    // 201 is the request code for a camera result. 200 is used for picking from
                    // the gallery.
                    startActivityForResult(intent, 201);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    /**
     * 从相册选择图片
     */
    private void skipPhoto() {
        // The runtime permission asked before opening the gallery is RECORD_AUDIO.
        setCheckPermission(new String[]{"android.permission.RECORD_AUDIO"}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean granted) {
                if (granted) {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    startActivityForResult(intent, 200);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    /**
     * 上传聊天图片，20秒内未完成则取消上传
     *
     * @param filePath 图片路径
     */
    private void uploadPicFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // This timer fires once, after 20 s. The 1 s tick does nothing. If the progress dialog is
        // still showing at that point, the upload is cancelled and a network error is shown.
        final CountDownTimer countDownTimer = new CountDownTimer(20000L, 1000L) {
            @Override
            public void onFinish() {
                // The isShowing check means that when the upload callback has already dismissed
                // the dialog, the timeout does nothing. The callback also cancels this timer.
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                    EmotionRoomFileUploader.cancelUpload();
                    showToast(R.string.error_tip_network_bad);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        countDownTimer.start();
        new ChatPicUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                // A null result returns early, so the dialog stays up and the timer keeps running.
                // The 20 s timeout then closes them.
                if (result == null) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "照片墙上传的结果为：" + result.toString());
                    // Only a result code of 0 counts as success. The uploaded file name is then
                    // broadcast as a content type 3 message.
                    mEmotionManager.sendEmotionMsg(mRoomId, 3, result.getFileName());
                } else {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                }
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                }
                countDownTimer.cancel();
            }
        }).uploadImage(filePath, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());
    }

    // </editor-fold>

    private class InnerEmotionStateListener extends EmotionStateImpl {

        @Override
        public void onGetMemberList(int roomId, int manageId, int memberCount, int usePos, List<EmotionMemberInfo> memberInfoList) {
            Logger.log(3, "获取的座位成员列表为：" + memberInfoList.toString());
            // 重建 txId 与用户 id 的对应关系
            mEmotionManager.mTxIdSa.clear();
            if (manageId >= 0) {
                // The manager's txId maps to roomId here, not to a user id.
                mEmotionManager.mTxIdSa.append(manageId, roomId);
            }
            for (int i = 0; i < memberInfoList.size(); i++) {
                if (memberInfoList.get(i).getTxId() >= 0) {
                    mEmotionManager.mTxIdSa.append(memberInfoList.get(i).getTxId(), memberInfoList.get(i).getUserId());
                }

            }
        }

        @Override
        public void onReceiveMsgBC(final ChatRoomInfo msgInfo) {
            Logger.log(3, "房间内消息：" + msgInfo.toString());
            // An empty nickname is replaced by the default before any branch, so every chat entry
            // shown has a name.
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (msgInfo.getMsgType() == 0) {
                // 投骰子
                if (msgInfo.getContentType() == 202) {
                    // 房主不在座位上时只播放声音
                    if (msgInfo.getSendUid() == mRoomUserId && !mPKManager.isHold(mRoomUserId)) {
                        startVoice(msgInfo.getDiceOneNum());
                    } else {
                        mPKManager.startDice(msgInfo.getSendUid(), msgInfo.getDiceOneNum());
                    }
                    mPKView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 先播放色子动画，再添加数据
                            mMsgAdapter.addData(msgInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }, 2500);
                } else {
                    mMsgAdapter.addData(msgInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            } else if (msgInfo.getMsgType() == 1) {
                // 播放音效
                try {
                    GameAudioManager.getInstance().
                            playEmotionSound(Integer.parseInt(msgInfo.getMsgContent()));
                } catch (Exception e) {
                    GameAudioManager.getInstance().
                            playEmotionSound(0);
                }
            } else if (msgInfo.getMsgType() == 2) {
                // 送花
                if (msgInfo.getSendUid() == mRoomUserId && !mPKManager.isHold(mRoomUserId)) {
                    startLight();
                } else {
                    mPKManager.startLight(msgInfo.getSendUid());
                }
                // Codes 220 for flowers and 219 for expressions are passed on, with the expression
                // content.
                getReceiveMsgInfo(msgInfo.getSendUid(), 220, "");
            } else if (msgInfo.getMsgType() == 4) {

            } else if (msgInfo.getMsgType() == 5) {
                // 表情动作
                if (msgInfo.getSendUid() == mRoomUserId && !mPKManager.isHold(mRoomUserId)) {
                    startExpression(msgInfo.getMsgContent());
                } else {
                    mPKManager.startExpression(msgInfo.getSendUid(), msgInfo.getMsgContent());
                }
                getReceiveMsgInfo(msgInfo.getSendUid(), 219, msgInfo.getMsgContent());
            } else {
                mMsgAdapter.addData(msgInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }

        @Override
        public void onKickOffBC(int type, int kuid, int kickStatus) {
            // Type 0 is a successful seat kick. The seat is cleared first, and only the user who
            // was kicked sees the toast.
            if (type == 0) {
                // 上下麦位
                if (mPKManager.isHold(kuid)) {
                    // The seat is looked up by user id before it is cleared, so kicking a user who
                    // holds no seat does nothing.
                    mPKManager.cleanHolder(mPKManager.getSeatPosition(kuid));
                }

                if (getUserId_2() == kuid) {
                    showToast("您被房主踢出了座位");
                }
            } else {
                // Failure codes are shown only to the room owner. Type 1 means the kick failed and
                // type 3 means there is no permission. Other codes are silent.
                if (mRoomUserId == getUserId_2()) {
                    // type = 1 踢出失败
                    if (type == 1) {
                        showToast("踢出座位失败");
                        // type = 3 没有权限
                    } else if (type == 3) {
                        showToast("您没有踢出座位的权限");
                    }
                }
            }
        }
    }

}
