/*
 * Takes the user from a room id to the matching room screen. getRoomInfo fetches the room details
 * and the caller's standing, stores them in instance fields and starts a chain of callbacks.
 * checkConnectState waits for a live connection. checkPwd then leaves any other voice room and
 * asks for the password when one is needed, and joinRoomType joins through EmotionManager or
 * RoomManager. startRoomTYpe picks the activity from the room type, and finishCurrentActivity
 * closes the launching screen. bindActivity must run before any entry point, because every step
 * uses the bound activity and its progress dialog.
 */
package com.dravibex.wolfclient.core.manager.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.RoomRoleType;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomRoleTypeRequester;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.JoinEmotionRoomListener;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.OnConnectListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.ui.roommode.CommonRoomActivity;
import com.dravibex.wolfclient.ui.roommode.LoverRoomActivity;
import com.dravibex.wolfclient.ui.roommode.PkRoomActivity;
import com.dravibex.wolfclient.ui.roommode.WolfRoomActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.emotion.InputDialog;

/**
 * One shared instance holds all flow state in fields, so only one join flow is tracked at a time
 * and each new getRoomInfo overwrites the values of the previous one.
 */
public class RoomSkipManager {

    public static final String TAG = RoomSkipManager.class.getSimpleName();
    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed object.
     */
    private static volatile RoomSkipManager instance;
    /**
     * Context for dialogs, toasts and intents; replaced on every bindActivity and set to null by
     * finishCurrentActivity when the screen is finished.
     */
    private BaseActivity activity;
    /**
     * Room fields are written only by the getRoomInfo response and read later inside asynchronous
     * callbacks, so they describe the most recently requested room.
     */
    private int mRoomId;
    private int mRoomUserId;
    private String mRoomPwd;

    private String mRoomName;
    private int mRoomType;
    /**
     * Secondary room type from the server; it is passed to the room screens, and joinGameRoom uses
     * it to choose WolfRoomActivity when it is 2.
     */
    private int mRoomTypeEx;
    /**
     * One dialog spans several asynchronous steps; callers check isShowing before show or dismiss
     * so that the steps can hand it on without double calls.
     */
    private ProgressDialog mJoinRoomDialog;

    public RoomSkipManager() {
    }

    /**
     * Double-checked locking: the synchronized block is entered only while no instance exists, and
     * the second check stops two racing threads from both creating one.
     */
    public static RoomSkipManager getInstance() {
        if (instance == null) {
            synchronized (RoomSkipManager.class) {
                if (instance == null) {
                    instance = new RoomSkipManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new dialog bound to the new activity. It also clears the voice manager
     * listeners, so an exit callback registered by an earlier checkPwd cannot resume an old flow
     * on this screen.
     */
    public void bindActivity(BaseActivity activity) {
        this.activity = activity;
        mJoinRoomDialog = createProgressDialog("正在进入房间", false);
        NGVoiceManager.getInstance().cancelOnExitRoomListener();
        NGVoiceManager.getInstance().cancelGVoiceEventListener();
    }

    /**
     * Requires bindActivity first, because the dialog is shown without a null check; every branch
     * below either dismisses it or hands it on to checkConnectState.
     */
    public void getRoomInfo(int room_id) {
        mJoinRoomDialog.show();
        RoomRoleTypeRequester requester = new RoomRoleTypeRequester(new OnResultListener<RoomRoleType>() {
            @Override
            public void onResult(BaseResult result, RoomRoleType data) {
                // A response counts as usable only with result code 0 and non-null room info;
                // anything else, including a null result, shows the generic failure toast.
                if (result != null && result.getResult() == 0 && data != null && data.getRoominfo() != null) {
                    // The kick duration setting is saved to preferences so that code outside this
                    // flow can read it.
                    AppPreference.setIntValue("_key_room_kick_duration_conf",
                            data.getKick_duration_conf());
                    mRoomId = data.getRoominfo().getRoomId();
                    mRoomName = data.getRoominfo().getRoomName();
                    mRoomPwd = data.getRoominfo().getRoomPwd();
                    mRoomUserId = data.getRoominfo().getUserId();
                    mRoomType = data.getRoominfo().getRoomType();
                    mRoomTypeEx = data.getRoom_type_ex();
                    // The room owner skips the online, blacklist and kick checks; for everyone
                    // else they are tested in that order, and the first one that matches stops the
                    // join.
                    if (mRoomUserId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                        checkConnectState();
                    } else if (data.getIs_online() != 1) {
                        ToastUtils.showToast(activity, "来晚咯，房间已关闭~");
                        mJoinRoomDialog.dismiss();
                    } else if (data.getIs_black() == 1) {
                        ToastUtils.showToast(activity, "您已被此房间拉黑，加入失败");
                        mJoinRoomDialog.dismiss();
                    } else if (data.getIs_kick() == 1) {
                        // Minutes are kick_duration / 60 plus one, using integer division: 90
                        // gives 2, 120 gives 3, and 0 gives 1, so the shown wait is never zero.
                        String time = (data.getKick_duration() / 60 + 1) + "分钟";
                        ToastUtils.showToast(activity, "剩余调理时间" + time + "，加入失败");
                        mJoinRoomDialog.dismiss();
                    } else {
                        checkConnectState();
                    }
                } else {
                    ToastUtils.showToast(activity, "加入失败，稍后重试~");
                    mJoinRoomDialog.dismiss();
                }
            }
        });
        // Request fields are filled in after the listener is attached and before doPost sends
        // them.
        requester.room_id = room_id;
        requester.from_user_id = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * Continues to checkPwd only when the connection check reports connected; otherwise it shows a
     * toast and closes the dialog.
     */
    private void checkConnectState() {
        Logger.log(1, TAG + "->checkJoinRoom()->1");
        AppApplication.getInstance().getManager(WcpManager.class).checkConnectState(new OnConnectListener() {
            @Override
            public void onConnectState(boolean isConnect) {
                Logger.log(1, TAG + "->onConnectState()->isConnect:" + isConnect);
                // The check is cancelled once an answer arrives, so this listener handles a single
                // result.
                AppApplication.getInstance().getManager(WcpManager.class).cancelCheckConnectState();
                if (isConnect) {
                    checkPwd();
                } else {
                    ToastUtils.showToast(activity, "链接失败，稍后重试");
                    if (mJoinRoomDialog != null && mJoinRoomDialog.isShowing()) {
                        mJoinRoomDialog.dismiss();
                    }
                }
            }
        });
    }

    private void checkPwd() {
        Logger.log(1, TAG + "->checkPwd()->NGVoiceManager.RoomId:" + NGVoiceManager.getInstance().getRoomId() + ",mRoomId:" + mRoomId + ",NGVoiceManagerRoomUserId:" + NGVoiceManager.getInstance().getRoomUserId() + ",mRoomUserId" + mRoomUserId);
        // If the voice manager already holds this exact room (same id and owner), leaving and
        // rejoining are skipped and the screen opens at once.
        if (NGVoiceManager.getInstance().getRoomId() == mRoomId && NGVoiceManager.getInstance().getRoomUserId() == mRoomUserId) {
            startRoomTYpe(mRoomType);
        } else {
            Logger.log(1, TAG + "->checkPwd()1->NGVoiceManager.RoomId:" + NGVoiceManager.getInstance().getRoomId());
            // The listener runs whatever isSuccess is, so the join goes ahead even when leaving
            // the old room reports failure.
            NGVoiceManager.getInstance().setOnExitRoomListener(new NGVoiceManager.OnExitRoomListener() {
                @Override
                public void onExitRoom(boolean isSuccess) {
                    Logger.log(1, TAG + "->checkMaster()->isSuccess:" + isSuccess);
                    // A password is asked for only when one is set and the caller is not the
                    // owner; an owner goes straight to joinRoomType.
                    if (!TextUtils.isEmpty(mRoomPwd) && mRoomUserId != AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                        showInputPassword();
                    } else {
                        joinRoomType();
                    }
                    // The dialog is closed here; joinEmotionRoom and joinGameRoom show it again
                    // while their own request is running.
                    if (mJoinRoomDialog != null && mJoinRoomDialog.isShowing()) {
                        mJoinRoomDialog.dismiss();
                    }
                }
            });
            // exitRoom comes after setOnExitRoomListener so the callback is already in place when
            // the exit finishes.
            NGVoiceManager.getInstance().exitRoom();
        }
    }

    private void showInputPassword() {
        /**
         * 房间密码的输入
         */
        InputDialog.getInstance(getString(R.string.emotion_input_password_title),
                getString(R.string.emotion_change_password_hint),
                getString(R.string.emotion_change_password_content_yes),
                "", false,
                new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String input) {
                        // The input must match the stored password exactly, using a null-safe
                        // comparison; a mismatch only shows an error toast and does not join.
                        if (TextUtils.equals(input, mRoomPwd)) {
                            joinRoomType();
                        } else {
                            showToast(R.string.emotion_input_password_error);
                        }
                    }
                }).show(activity.getSupportFragmentManager(), "");
    }

    private void joinRoomType() {
        Logger.log(1, TAG + "->joinRoomType()->mRoomType:" + mRoomType + ",mRoomId:" + mRoomId);
        // Types 1–5 and 7–9 are emotion rooms and type 6 is a game room; any other value matches
        // no case, so nothing happens and the dialog stays as it is.
        switch (mRoomType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
                joinEmotionRoom();
                break;
            case 6:
                joinGameRoom(mRoomId);
                break;
        }
    }

    private void joinEmotionRoom() {
        Logger.log(1, TAG + "->joinEmotionRoom()1->mRoomId:" + mRoomId + ",mRoomName:" + mRoomName + ",mRoomType:" + mRoomType);
        if (mJoinRoomDialog != null && !mJoinRoomDialog.isShowing()) {
            mJoinRoomDialog.show();
        }
        Logger.log(1, TAG + "->joinEmotionRoom()2->mRoomId:" + mRoomId + ",mRoomName:" + mRoomName + ",mRoomType:" + mRoomType);
        // The listener is registered before joinEmotionRoom is called, so the result of this join
        // reaches it.
        AppApplication.getInstance().getManager(EmotionManager.class).setJoinRoomListener(new JoinEmotionRoomListener() {

            @Override
            public void onJoinSuccess(int roomId, int roomType) {
                startRoomTYpe(roomType);
                if (mJoinRoomDialog != null && mJoinRoomDialog.isShowing()) {
                    mJoinRoomDialog.dismiss();
                }
            }

            @Override
            public void onJoinFail(int errorCode) {
                // Codes -1 and 101003 share one message; codes with no branch here show no toast,
                // but the dialog is still dismissed.
                if (errorCode == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (errorCode == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (errorCode == 101003) {
                    showToast(R.string.room_tip_join_fail);
                } else if (errorCode == 101002) {
                    showToast(R.string.room_tip_limit_join);
                } else if (errorCode == 1) {
                    showToast(R.string.room_tip_add_blacklist);
                } else if (errorCode == 2) {
                    showToast(R.string.room_tip_master_not_in);
                }
                if (mJoinRoomDialog != null && mJoinRoomDialog.isShowing()) {
                    mJoinRoomDialog.dismiss();
                }
            }
        });
        Logger.log(1, TAG + "->joinEmotionRoom()3->mRoomId:" + mRoomId + ",mRoomName:" + mRoomName + ",mRoomType:" + mRoomType);
        AppApplication.getInstance().getManager(EmotionManager.class).joinEmotionRoom(mRoomId, mRoomName, mRoomPwd, mRoomType);
    }

    /**
     * Called from checkPwd with the cached type, and from onJoinSuccess with the type the server
     * returns. Types 4 and 9 open the lover screen, type 1 opens the PK screen, and 2, 3, 5, 7 and
     * 8 open the common screen. Type 6 moves to a game room join, and any other type only shows a
     * toast.
     */
    private void startRoomTYpe(int room_type) {
        Logger.log(1, TAG + "->startRoomTYpe()->room_type:" + room_type + ",mRoomUserId:" + mRoomUserId + ",mRoomId:" + mRoomId);
        if (mJoinRoomDialog != null && mJoinRoomDialog.isShowing()) {
            mJoinRoomDialog.dismiss();
        }
        switch (room_type) {
            case 4:
            case 9:
                Intent intent = new Intent(activity, LoverRoomActivity.class);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE, room_type);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                // The activity is started in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                // The new screen is started before the current one is finished, because
                // finishCurrentActivity may set activity to null.
                finishCurrentActivity();
                break;
            case 1:
                Intent intent1 = new Intent(activity, PkRoomActivity.class);
                intent1.putExtra(PkRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent1.putExtra(PkRoomActivity.KEY_ROOM_ID, mRoomId);
                intent1.putExtra(PkRoomActivity.KEY_ROOM_TYPE, room_type);
                intent1.putExtra(PkRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent1);
                showToast(R.string.room_tip_fast_joining);
                finishCurrentActivity();

                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                Intent intent2 = new Intent(activity, CommonRoomActivity.class);
                intent2.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent2.putExtra(CommonRoomActivity.KEY_ROOM_ID, mRoomId);
                // The common screen receives its room type extras under literal keys rather than
                // class constants.
                intent2.putExtra("_key_room_type", room_type);
                intent2.putExtra("_key_room_type_ex", mRoomTypeEx);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent2);
                showToast(R.string.room_tip_fast_joining);
                finishCurrentActivity();
                break;
            case 6:
                joinGameRoom(mRoomId);
                break;
            default:
                ToastUtils.showToast(activity, "不知道跳转到哪里去~");
        }
    }

    /**
     * Joins a game room and opens WolfRoomActivity when mRoomTypeEx is 2, or RoomActivity
     * otherwise; unlike the emotion path, it leaves the current screen open.
     */
    private void joinGameRoom(int roomId) {
        Logger.log(0, TAG + "->joinGameRoom()1->房间id为：" + roomId);

        if (activity != null && mJoinRoomDialog != null && !mJoinRoomDialog.isShowing()) {
            mJoinRoomDialog.show();
        }
        Logger.log(0, TAG + "->joinGameRoom()2->房间id为：" + roomId);
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo roomInfo) {
                if (activity != null && mJoinRoomDialog != null && mJoinRoomDialog.isShowing()) {
                    mJoinRoomDialog.dismiss();
                }
                if (mRoomTypeEx == 2) {
                    Intent intent = new Intent(activity, WolfRoomActivity.class);
                    intent.putExtra(WolfRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(activity, RoomActivity.class));
                }
                showToast(R.string.room_tip_fast_joining);
            }

            @Override
            public void onJoinFail(int errorCode) {
                if (activity != null && mJoinRoomDialog != null && mJoinRoomDialog.isShowing()) {
                    mJoinRoomDialog.dismiss();
                }
                // Only codes -1, 101001 and 101003 show a toast here; other failures only dismiss
                // the dialog.
                if (errorCode == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (errorCode == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (errorCode == 101003) {
                    showToast(R.string.room_tip_join_fail);
                }
            }
        });
        // Room id and 0 are passed on; the outcome comes back through the JoinRoomListener set
        // just above.
        AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(roomId, 0);
    }

    /**
     * 加入游戏房间
     */
    public void joinWolfRoom(int roomId) {
        // A direct game room entry that skips the room info, connection and password checks. On
        // success it opens RoomActivity and finishes the current screen.
        if (mJoinRoomDialog != null && !mJoinRoomDialog.isShowing()) {
            mJoinRoomDialog.show();
        }

        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo roomInfo) {
                mJoinRoomDialog.dismiss();
                activity.startActivity(new Intent(activity, RoomActivity.class));
                showToast(R.string.room_tip_fast_joining);
                finishCurrentActivity();
            }

            @Override
            public void onJoinFail(int errorCode) {
                mJoinRoomDialog.dismiss();

                if (errorCode == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (errorCode == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (errorCode == 101003) {
                    showToast(R.string.room_tip_join_fail);
                }
            }
        });

        AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(roomId, 0);
    }


    /**
     * 快速房间类型进入房间，游戏房间
     */
    public void fastStartWolfRoom(int roomId, int roomTypeId) {
        // Quick join by room id and room type id through RoomManager.fastJoinRoom; success opens
        // RoomActivity but, unlike joinWolfRoom, leaves the current screen open.
        if (mJoinRoomDialog != null && !mJoinRoomDialog.isShowing()) {
            mJoinRoomDialog.show();
        }

        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo roomInfo) {
                mJoinRoomDialog.dismiss();
                activity.startActivity(new Intent(activity, RoomActivity.class));
                showToast(R.string.room_tip_fast_joining);
            }

            @Override
            public void onJoinFail(int errorCode) {
                mJoinRoomDialog.dismiss();
                // Every failure code gives the same generic toast.
                showToast(R.string.room_tip_join_fail);
            }
        });
        AppApplication.getInstance().getManager(RoomManager.class).fastJoinRoom(roomId, roomTypeId);
    }

    private String getString(@StringRes int stringRes) {
        // Reads the resource through the bound activity, so it depends on bindActivity having run.
        return activity.getString(stringRes);
    }

    private void showToast(@StringRes int resId) {
        ToastUtils.show(activity, resId);
    }

    /**
     * 弹框
     */
    public ProgressDialog createProgressDialog(String message, boolean cancelable) {
        // The bound activity is the dialog's context, so bindActivity creates the dialog only
        // after it stores the activity.
        ProgressDialog dialog = new ProgressDialog(activity);
        // Not cancelable when created by bindActivity, so the user cannot close it by hand while a
        // join is running.
        dialog.setIndeterminate(false);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private void finishCurrentActivity() {
        /**
         * 1: 取消回调
         * 2：finish当前页面
         */
        NGVoiceManager.getInstance().cancelOnExitRoomListener();
        NGVoiceManager.getInstance().cancelGVoiceEventListener();
        // HomeActivity is never finished; any other screen is finished and its reference cleared,
        // so the manager keeps no finished activity.
        if (activity.getClass() != HomeActivity.class) {
            activity.finish();
            activity = null;
        }
    }
}
