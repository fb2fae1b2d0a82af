/*
 * Moves the user from one kind of room to another. switchRoomType records the request, shows a
 * progress dialog and asks the server for the target room's details. The reply overwrites the
 * shared mRoom* fields, and joinRoomType then uses the source and target types to choose a path:
 * open the common or lover room screen directly, join a wolf room through RoomManager, or join an
 * emotion room through EmotionManager when leaving a wolf room. Call bindActivity first, because
 * every dialog, toast and intent uses the bound activity, and finishCurrentActivity clears it
 * afterwards.
 */
package com.dravibex.wolfclient.core.manager.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.RoomRoleType;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomRoleTypeRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.JoinEmotionRoomListener;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.roommode.CommonRoomActivity;
import com.dravibex.wolfclient.ui.roommode.LoverRoomActivity;
import com.dravibex.wolfclient.ui.roommode.PkRoomActivity;
import com.dravibex.wolfclient.ui.roommode.WolfRoomActivity;
import com.dravibex.wolfclient.util.ToastUtils;

/**
 * 房间切换
 */

public class RoomSwitchManager {
    public final static String TAG = RoomSwitchManager.class.getSimpleName();
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile RoomSwitchManager instance;
    /**
     * Context for every dialog, toast and intent. Set by bindActivity and set back to null by
     * finishCurrentActivity unless it is the home screen.
     */
    private BaseActivity activity;
    /**
     * Replaced by a new dialog at each step, so each callback dismisses whichever dialog was
     * created last.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Target room details. switchRoomType fills in the id, user id and types from the caller, and
     * the server reply then overwrites the id, name, password, user id and type.
     */
    private int mRoomId;
    private int mRoomUserId;
    private String mRoomName;
    private String mRoomPwd;
    private int mRoomTypeEx;
    private int mRoomType;
    /**
     * Kept in a field so the asynchronous reply can still pick the path by source type.
     */
    private int mFromRoomType;

    public static RoomSwitchManager getInstance() {
        if (instance == null) {
            synchronized (RoomSwitchManager.class) {
                if (instance == null) {
                    instance = new RoomSwitchManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before switchRoomType, and again after any switch that finished a non-home
     * activity.
     */
    public void bindActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns early with a toast and sends no request when both types are equal, for example 2 to
     * 2.
     */
    public void switchRoomType(int roomId, int roomUserId, int fromRoomType, int toRoomType) {
        if (fromRoomType == toRoomType) {
            ToastUtils.showToast(this.activity, "房间类型未改变~");
            return;
        }
        mRoomId = roomId;
        mRoomUserId = roomUserId;
        mFromRoomType = fromRoomType;
        mRoomType = toRoomType;
        //请求目标房间信息后再切换
        mProgressDialog = createProgressDialog("正在切换房间类型", true);
        mProgressDialog.show();
        RoomRoleTypeRequester requester = new RoomRoleTypeRequester(new OnResultListener<RoomRoleType>() {
            @Override
            public void onResult(BaseResult result, RoomRoleType roomRoleType) {
                // Dismissed before the result is checked, so the dialog also closes on failure.
                mProgressDialog.dismiss();
                // A missing result, a non-zero result code, a missing payload or missing room info
                // are all handled as one failure, with a toast and no switch.
                if (result == null || result.getResult() != 0 || roomRoleType == null || roomRoleType.getRoominfo() == null) {
                    ToastUtils.showToast(activity, "加入失败，稍后重试~");
                    return;
                }
                // Stores the kick duration setting from the reply in preferences before switching.
                AppPreference.setIntValue("_key_room_kick_duration_conf", roomRoleType.getKick_duration_conf());
                // The server's room id, user id and type replace the caller's values, so the
                // dispatch below follows the server's room type, not toRoomType.
                mRoomId = roomRoleType.getRoominfo().getRoomId();
                mRoomName = roomRoleType.getRoominfo().getRoomName();
                mRoomPwd = roomRoleType.getRoominfo().getRoomPwd();
                mRoomUserId = roomRoleType.getRoominfo().getUserId();
                mRoomType = roomRoleType.getRoominfo().getRoomType();
                joinRoomType(mFromRoomType, mRoomType);
            }
        });
        requester.room_id = roomId;
        // The request is sent only after its listener and fields are set, and it carries the
        // current user's id.
        requester.from_user_id = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * Chooses the screen or join path by source and target type. For example, 3 to 4 opens
     * LoverRoomActivity, 4 to 6 joins a wolf room, 4 to 2 does nothing, and a source of 6 always
     * goes through the emotion join whatever the target.
     */
    private void joinRoomType(int fromRoomType, int toRoomType) {
        // The common room source types, plus type 1.
        switch (fromRoomType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                //加入到对应的房间类型
                switch (toRoomType) {
                    case 2:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                        //普通、优选、唱歌、直播、主播

                        Intent g_intent = new Intent(activity, CommonRoomActivity.class);
                        g_intent.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                        g_intent.putExtra(CommonRoomActivity.KEY_ROOM_ID, mRoomId);
                        g_intent.putExtra("_key_room_type", toRoomType);
                        g_intent.putExtra("_key_room_type_ex", mRoomTypeEx);
                        // Starts the screen in a new task. The lover intent below is started
                        // without this flag.
                        g_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(g_intent);
                        // The new screen is started before the current one is finished.
                        finishCurrentActivity();
                        break;
                    case 4:
                    case 9:
                        //情侣房间，情感主播
                        Intent i_lover = new Intent(activity, LoverRoomActivity.class);
                        i_lover.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                        i_lover.putExtra(LoverRoomActivity.KEY_ROOM_ID, mRoomId);
                        i_lover.putExtra(LoverRoomActivity.KEY_ROOM_TYPE, toRoomType);
                        i_lover.putExtra(LoverRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                        activity.startActivity(i_lover);
                        finishCurrentActivity();
                        break;
                    case 6:
                        //小狼人
                        joinWolfRoom();
                        break;
                }
                break;
            case 4:
            case 9:
                //情侣房间，情感主播：只处理切换到小狼人
                if (toRoomType == 6) {
                    joinWolfRoom();
                }
                break;
            case 6:
                // The target type is not checked here. The type of the room actually joined comes
                // back in onJoinSuccess.
                joinEmotionRoomFromWolf();
                break;
        }
    }

    //从小狼人房间进入情感房间
    private void joinEmotionRoomFromWolf() {
        mProgressDialog = createProgressDialog("正在进入房间", true);
        mProgressDialog.show();
        // The listener is registered before joinEmotionRoom is called, so the result callback is
        // in place when it arrives.
        AppApplication.getInstance().getManager(EmotionManager.class).setJoinRoomListener(new JoinEmotionRoomListener() {
            @Override
            public void onJoinSuccess(int role, int roomType) {
                mProgressDialog.dismiss();
                // Leaves the game room first, then opens the screen for the room type the join
                // reported.
                AppApplication.getInstance().getManager(RoomManager.class).exitRoomReq(0);
                startRoomTYpe(roomType);
            }

            @Override
            public void onJoinFail(int code) {
                mProgressDialog.dismiss();
                // Failure codes map to messages. -1 and 101003 share one message, and any other
                // code shows nothing.
                if (code == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (code == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (code == 101003) {
                    showToast(R.string.room_tip_join_fail);
                } else if (code == 101002) {
                    showToast(R.string.room_tip_limit_join);
                } else if (code == 1) {
                    showToast(R.string.room_tip_add_blacklist);
                } else if (code == 2) {
                    showToast(R.string.room_tip_master_not_in);
                }
            }
        });
        Logger.log(1, TAG + "->joinEmotionRoom()->mRoomId:" + mRoomId + ",mRoomName:" + mRoomName + ",mRoomType:" + mRoomType);
        AppApplication.getInstance().getManager(EmotionManager.class).joinEmotionRoom(mRoomId, mRoomName, mRoomPwd, mRoomType);
    }

    //其它房间类型要进入小狼人，需要退出其它房间直接跳转
    private void joinWolfRoom() {
        // A room id of 0 returns at once, with no dialog and no request.
        if (mRoomId == 0)
            return;
        mProgressDialog = createProgressDialog("正在进入房间", true);
        mProgressDialog.show();
        // The listener is set before getRoomInfo below triggers the join. The join result comes
        // back through it.
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo roomInfo) {
                mProgressDialog.dismiss();
                // On success, clears the pending apply list, leaves voice and the emotion room,
                // then opens the wolf screen with only the room owner's user id.
                AppApplication.getInstance().getManager(EmotionManager.class).mApplyInfos.clear();
                //退出语音房间
                NGVoiceManager.getInstance().exitRoom();
                //退出情感房间
                AppApplication.getInstance().getManager(EmotionManager.class).exitEmotionRoomReq(mRoomId);
                //跳转到小狼人房间
                Intent intent = new Intent(activity, WolfRoomActivity.class);
                intent.putExtra(WolfRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                activity.startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                finishCurrentActivity();
            }

            @Override
            public void onJoinFail(int code) {
                mProgressDialog.dismiss();
                // Only these three codes show a message. Other failure codes just close the
                // dialog.
                if (code == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (code == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (code == 101003) {
                    showToast(R.string.room_tip_join_fail);
                }
            }
        });
        AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(mRoomId, 0);
    }

    /**
     * Maps the type reported by the emotion join to a screen. For example, 1 opens PkRoomActivity,
     * 4 or 9 open LoverRoomActivity, 6 does nothing and an unknown type shows a toast. Every
     * intent here starts in a new task.
     */
    private void startRoomTYpe(int room_type) {
        Logger.log(1, TAG + "->startRoomTYpe()->room_type:" + room_type + ",mRoomUserId:" + mRoomUserId + ",mRoomId:" + mRoomId);
        mProgressDialog.dismiss();
        switch (room_type) {
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                Intent g_intent = new Intent(activity, CommonRoomActivity.class);
                g_intent.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                g_intent.putExtra(CommonRoomActivity.KEY_ROOM_ID, mRoomId);
                g_intent.putExtra("_key_room_type", room_type);
                g_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(g_intent);
                showToast(R.string.room_tip_fast_joining);
                finishCurrentActivity();
                break;
            case 6:
                break;
            case 4:
            case 9:
                Intent i_lover = new Intent(activity, LoverRoomActivity.class);
                i_lover.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                i_lover.putExtra(LoverRoomActivity.KEY_ROOM_ID, mRoomId);
                i_lover.putExtra(LoverRoomActivity.KEY_ROOM_TYPE, room_type);
                i_lover.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i_lover);
                showToast(R.string.room_tip_fast_joining);
                finishCurrentActivity();
                break;
            case 1:
                Intent i = new Intent(activity, PkRoomActivity.class);
                i.putExtra(PkRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                i.putExtra(PkRoomActivity.KEY_ROOM_ID, mRoomId);
                i.putExtra(PkRoomActivity.KEY_ROOM_TYPE, room_type);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
                showToast(R.string.room_tip_fast_joining);
                finishCurrentActivity();
                break;
            default:
                ToastUtils.showToast(activity, "不知道跳转到哪里去~");
                break;
        }
    }


    private String getString(@StringRes int resId) {
        return activity.getString(resId);
    }

    private void showToast(@StringRes int resId) {
        ToastUtils.show(activity, resId);
    }

    /**
     * Builds a new dialog on the bound activity and returns it without showing it. The caller must
     * call show.
     */
    public ProgressDialog createProgressDialog(String str, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(false);
        dialog.setMessage(str);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * The home screen is never finished. Any other screen is finished and its reference dropped so
     * the singleton does not keep a finished activity. Callers must bind a new activity before the
     * next switch.
     */
    private void finishCurrentActivity() {
        if (activity.getClass() != HomeActivity.class) {
            activity.finish();
            activity = null;
        }
    }
}
