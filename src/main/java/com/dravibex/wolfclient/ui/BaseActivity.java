/*
 * Shared activity base that ties every screen's lifecycle to app-wide state and turns
 * server-pushed friend, task, upgrade, gift and room-invite events into dialogs while the screen
 * is in front. onResume registers the event listeners on FriendManager, raises foreground flags,
 * forwards analytics and may launch the kick-off screen; onPause and onStop undo part of that. A
 * single-permission flow runs from setCheckPermission through the system request, an optional
 * settings-screen detour and onActivityResult, and ends in one OnPermissionCallBackListener call.
 * Touch dispatch hides the soft keyboard when a press lands outside the EditTexts collected in
 * onStart.
 */
package com.dravibex.wolfclient.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dravibex.library.util.common.AppHelper;
import com.dravibex.library.util.common.AppUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.TaskMsgInfo;
import com.dravibex.wolfclient.core.entity.UserUpgradeInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.friend.OnPresentListener;
import com.dravibex.wolfclient.core.manager.friend.OnTaskCompleteListener;
import com.dravibex.wolfclient.core.manager.user.OnUpgradeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.personal.PresentMsgDialog;
import com.dravibex.wolfclient.ui.personal.TaskCompleteDialog;
import com.dravibex.wolfclient.ui.personal.UserUpgradeDialog;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.room.AddFriendDialog;
import com.dravibex.wolfclient.view.room.RoomAddFriendListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 类 名 : 应用基础类
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    public static final int SDK_PERMISSION_REQUEST = 0x007F;

    /**
     * True between onResume and onStop; the add-friend listener shows nothing while it is false.
     */
    private boolean mForeGround;
    /**
     * Public switches that subclasses flip to suppress the kick-off screen, the task, upgrade,
     * gift and add dialogs, and invite dialogs on this screen; mIsSideLook and mIsRoom open extra
     * invite branches in mAddFriendListener.
     */
    public boolean mEnableShowKickoff = true;
    public boolean mEnableShowAdd = true;
    public boolean mEnableShowInvite = true;
    public boolean mIsSideLook = false;
    public boolean mIsRoom = false;
    /**
     * Rebuilt in every onStart; dispatchTouchEvent reads it, so EditTexts added to the layout
     * after onStart are not tested.
     */
    private Set<EditText> mEditTextViewSet;

    private final static long BTN_CLICK_MIN_INTERVAL = 1000;
    /**
     * Static, so one timestamp is shared by all activities: a click on one screen throttles clicks
     * on the next screen for the same second.
     */
    private static long mBtnClickedTime = 0;
    private AlertDialog permissionDialog;
    protected SystemBarTintManager tintManager;
    public String permissionInfo;
    /**
     * Static and shared by all activities; while set, every activity result is also forwarded to
     * the QQ SDK, so callers clear it with cancelQqShareListener when sharing ends.
     */
    private static IUiListener qqShareListener = null;
    /**
     * Holds the callback for the permission request in progress; it survives the detour to system
     * settings so onActivityResult can still report the outcome.
     */
    private OnPermissionCallBackListener onPermissionCallBackListener;

    public static void setQqShareListener(IUiListener qqShareListener) {
        BaseActivity.qqShareListener = qqShareListener;
    }

    public static void cancelQqShareListener(){
        BaseActivity.qqShareListener = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(1, TAG + "->onDestroy()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives the QQ SDK first look at the result before the permission check below.
        if (qqShareListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
        // Return from the app-details settings screen opened by goToAppSetting: if the first
        // requested permission is still missing the settings prompt is shown again, otherwise the
        // prompt is dismissed and the waiting callback gets true.
        if (requestCode == AppConstant.PermissionType.SETTING_ALLOW_PERMISSION && Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSetting();
            } else {
                closeDialog();
                showToast(R.string.permission_granted);
                if (onPermissionCallBackListener != null) {
                    onPermissionCallBackListener.onPermissionListener(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().injectManager(this);
        AppManager.getAppManager();
    }

    private String getRunningActivityName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Walks the whole decor view after layout inflation so the set matches the current view
        // tree.
        mEditTextViewSet = new HashSet<>();
        addEditTextView(getWindow().getDecorView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        mForeGround = true;
        // The kick-off flag is read and cleared in one step, so the kick-off screen launches once
        // even though every resumed activity runs this check; screens that set mEnableShowKickoff
        // false leave the flag for the next screen.
        if (AppPreference.getBooleanValue("KEY_KICK_OFF", false) && mEnableShowKickoff) {
            // 在前台显示被踢下线
            AppPreference.setBooleanValue("KEY_KICK_OFF", false);
            Intent intent = new Intent(this, KickOffActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Only on a background-to-foreground change: the app flag is raised and, if the network is
        // up and the online state equals 1, a keep-alive is sent through WcpManager.
        if (!AppApplication.getInstance().isForgroud()) {
            AppApplication.getInstance().setForgroud(true);// 拉到前台后重置前台状态
            if (NetStateReceiver.hasNetConnected(this)
                    && AppApplication.getInstance().getOnlineState() == 1) {
                AppApplication.getInstance().getManager(WcpManager.class).sendAlive();
            }
        }
        // Each resumed activity registers its own listener instances, so pushed events are turned
        // into dialogs on the screen that resumed most recently.
        AppApplication.getInstance().getManager(FriendManager.class).setOnTaskCompleteListener(mOnTaskCompleteListener);
        AppApplication.getInstance().getManager(FriendManager.class).setOnUpgradeListener(mOnUpgradeListener);
        AppApplication.getInstance().getManager(FriendManager.class).setOnPresentListener(mOnPresentListener);
        AppApplication.getInstance().getManager(FriendManager.class).setOnEmotionRoomInviteListener(onEmotionRoomInviteListener);
        AppApplication.getInstance().getManager(FriendManager.class).setOnAddFriendListener(mAddFriendListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the add-friend listener is cancelled here; the other four stay registered after
        // pause.
        AppApplication.getInstance().getManager(FriendManager.class).cancelAddFriendListener(mAddFriendListener);
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForeGround = false;
        // The app-wide flag is cleared only when no activity of this package is in front, so
        // moving between screens of the same app leaves it set.
        if (!AppHelper.isAppRunningForeground(this, getApplication().getPackageName())) {
            AppApplication.getInstance().setForgroud(false);
        }
    }

    public final Drawable getResDrawable(@DrawableRes int resId) {
        return getResources().getDrawable(resId);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, cast to 15.
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void showToast(String text) {
        ToastUtils.show(this, text);
    }

    protected int getResColor(@ColorRes int colorId) {
        return getResources().getColor(colorId);
    }

    public SystemBarTintManager getTintManager() {
        return tintManager;
    }

    /**
     * Tints the status bar with the app's status-bar colour; setContentView(View) and
     * setContentView(View, LayoutParams) call it, but the layout-id overload does not, so screens
     * built from a layout id call it themselves if they need tinting.
     */
    protected void initSystemBar() {
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.color_status_bar_background));

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initSystemBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initSystemBar();
    }

    /**
     * Looks the manager up on the application instance, so every activity gets the same manager
     * object for a class.
     */
    public <M extends BaseManager> M getManager(Class<M> clz) {
        return AppApplication.getInstance().getManager(clz);
    }

    public void showToast(int resId) {
        if (getActivity() == null) {
            return;
        }
        ToastUtils.show(this, resId);
    }

    public void onBackClick(View targetView) {
        onBackPressed();
    }

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * 任务完成监听器
     */
    public OnTaskCompleteListener mOnTaskCompleteListener = new OnTaskCompleteListener() {
        // Null messages are ignored; the dialog is built either way but opened only when
        // mEnableShowAdd is true.
        public void onTaskComplete(TaskMsgInfo taskMsgInfo) {
            if (taskMsgInfo != null) {
                Logger.log(0, "任务完成后的消息为：" + taskMsgInfo.toString());
                TaskCompleteDialog taskCompleteDialog = new TaskCompleteDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable(TaskCompleteDialog.KEY_TASK_COMPLETE_INFO, taskMsgInfo);
                taskCompleteDialog.setArguments(bundle);
                if (mEnableShowAdd) {
                    openDialog(taskCompleteDialog);
                }
            }
        }
    };
    /**
     * 任务升级监听器
     */
    public OnUpgradeListener mOnUpgradeListener = new OnUpgradeListener() {

        @Override
        public void onUpgrade(int level, List<UserUpgradeInfo> userUpgradeInfoList) {
            // Copies the entries into an ArrayList so the list can be put into the Bundle through
            // the Serializable cast below.
            if (userUpgradeInfoList != null) {
                List<UserUpgradeInfo> upgradeInfoList = new ArrayList<>();
                for(int i= 0; i < userUpgradeInfoList.size();i++){
                    upgradeInfoList.add(userUpgradeInfoList.get(i));
                }
                // Level 1 never shows the upgrade dialog; any other level passes its number and
                // the gift list to UserUpgradeDialog.
                if (level != 1) {
                    UserUpgradeDialog userUpgradeDialog = new UserUpgradeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt(UserUpgradeDialog.KEY_USER_GAME_LEVEL, level);
                    bundle.putSerializable(UserUpgradeDialog.KEY_USER_UPGRADE_GIFT, (Serializable) upgradeInfoList);
                    userUpgradeDialog.setArguments(bundle);
                    if (mEnableShowAdd) {
                        openDialog(userUpgradeDialog);
                    }
                }
            }
        }

    };

    /**
     * 添加好友监听器
     */
    public RoomAddFriendListener mAddFriendListener = new RoomAddFriendListener() {

        @Override
        public void onReceiveMsg(int receiveType, int addUserId, int roomId, String roomName, String friendOp) {
            AddFriendDialog addFriendDialog = new AddFriendDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(AddFriendDialog.KEY_RECEIVE_TYPE, receiveType);
            bundle.putInt(AddFriendDialog.KEY_ADD_USER_ID, addUserId);
            bundle.putInt(AddFriendDialog.KEY_ROOM_ID, roomId);
            bundle.putString(AddFriendDialog.KEY_ROOM_NAME, roomName);
            bundle.putString(AddFriendDialog.KEY_FRIEND_OP, friendOp);
            bundle.putBoolean(AddFriendDialog.KEY_IS_SIDE_LOOK, mIsSideLook);
            addFriendDialog.setArguments(bundle);
            if (AppApplication.getInstance().isJoinEmotionRoom()) {
                return;
            }

            if (isForeGround()) {
                // An empty friendOp means a fresh request: the invite flag is tried first (with
                // mEnableShowInvite, then with mIsSideLook), then the add flag, then the
                // union-invite flag, and only the first matching branch runs and clears the flag
                // it used, so one message opens at most one dialog.
                if (TextUtils.isEmpty(friendOp)) {
                    if (AppPreference.getBooleanValue("KEY_USER_INVITE", false)
                            && mEnableShowInvite) {
                        AppPreference.setBooleanValue("KEY_USER_INVITE", false);
                        openDialog(addFriendDialog);
                    } else if (AppPreference.getBooleanValue("KEY_USER_INVITE", false) && mIsSideLook) {
                        AppPreference.setBooleanValue("KEY_USER_INVITE", false);
                        openDialog(addFriendDialog);
                    } else if (AppPreference.getBooleanValue("KEY_USER_ADD", false)
                            && mEnableShowAdd) {
                        AppPreference.setBooleanValue("KEY_USER_ADD", false);
                        openDialog(addFriendDialog);
                    } else if (AppPreference.getBooleanValue("KEY_USER_UNION_INVITE", false)
                            && mEnableShowAdd) {
                        AppPreference.setBooleanValue("KEY_USER_UNION_INVITE", false);
                        openDialog(addFriendDialog);
                    }
                } else {
                    // A non-empty friendOp carries a reply; here the invite branch needs mIsRoom
                    // instead, and a reply equal to the literal on the agree check also calls
                    // agreeAddFriend, which is empty in this class and left for subclasses.
                    if (AppPreference.getBooleanValue("KEY_USER_INVITE", false) && mIsRoom) {
                        AppPreference.setBooleanValue("KEY_USER_INVITE", false);
                        openDialog(addFriendDialog);
                    } else if (AppPreference.getBooleanValue("KEY_USER_ADD", false)
                            && mEnableShowAdd) {
                        AppPreference.setBooleanValue("KEY_USER_ADD", false);
                        openDialog(addFriendDialog);
                        if (TextUtils.equals(friendOp, "同意")) {
                            agreeAddFriend(addUserId);
                        }
                    } else if (AppPreference.getBooleanValue("KEY_USER_UNION_INVITE", false)
                            && mEnableShowAdd) {
                        AppPreference.setBooleanValue("KEY_USER_UNION_INVITE", false);
                        openDialog(addFriendDialog);
                    }
                }
            }

        }

        @Override
        public void onSendAddMsgResult(boolean result) {

        }
    };

    /**
     * 收到迎宾消息监听
     */
    public OnPresentListener mOnPresentListener = new OnPresentListener() {
        @Override
        public void onPresentMsg(FriendMsgInfo info) {
            // The content holds comma-separated numbers: "12,1,5" gives dress id 12, dress type 1,
            // constellation 5; with fewer than three fields all three stay 0, and a non-numeric
            // field makes Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(info.getContent())) {
                String[] split = info.getContent().split(",");
                int dressId = 0;
                int dressType = 0;
                int constellation = 0;
                if (split.length > 2) {
                    dressId = Integer.parseInt(split[0]);
                    dressType = Integer.parseInt(split[1]);
                    constellation = Integer.parseInt(split[2]);
                }
                PresentMsgDialog presentMsgDialog = new PresentMsgDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(PresentMsgDialog.KEY_PRESENT_USER_ID, info.getSendId());
                bundle.putInt(PresentMsgDialog.KEY_DRESS_ID, dressId);
                bundle.putInt(PresentMsgDialog.KEY_DRESS_GENDER, dressType);
                bundle.putInt(PresentMsgDialog.KEY_CONSTELLATION_ID, constellation);
                bundle.putString(PresentMsgDialog.KEY_PRESENT_CONTENT, info.getContent());
                presentMsgDialog.setArguments(bundle);
                // The raw content is passed along as well, and the dialog opens only when
                // mEnableShowAdd is true.
                if (mEnableShowAdd) {
                    openDialog(presentMsgDialog);
                }
            }
        }
    };

    /**
     * 情感房间邀请监听
     */
    public FriendManager.OnEmotionRoomInviteListener onEmotionRoomInviteListener
            = new FriendManager.OnEmotionRoomInviteListener() {
        @Override
        public void onEmotionInvite(InviteMsgInfo inviteMsgInfo) {
            // The room id is kept in inviteRoomId because the hint dialog's callback receives only
            // a type and a tag; a second invite before the first is confirmed overwrites it.
            Logger.log(1, TAG + "->onEmotionInvite()->inviteMsgInfo:" + inviteMsgInfo.toString());
            //弹出一个对话框，选择确定 和取消，确定则自动进入对应房间
            inviteRoomId = inviteMsgInfo.getRoomId();
            showEmotionRoomInvite(inviteMsgInfo.getFromName(), inviteMsgInfo.getRoomName());
        }
    };
    /**
     * 邀请好友监听回调
     */
    private EmotionHintDialog.OnHintListener emotionInviteListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int hintType, String hintTag) {
            // Matches the same tag string that showEmotionRoomInvite puts in the dialog's
            // arguments; other tags do nothing.
            switch (hintTag) {
                case "emotion_hint_invite_room":
                    //获取到房间信息进入
                    joinEmotionRoom(inviteRoomId);
                    break;
            }
        }
    };
    private int inviteRoomId;
    /**
     * Default set for the permission flow; setCheckPermission replaces it, and only the first
     * entry is ever checked.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};

    // 申请录音权限后进入邀请的房间
    private void joinEmotionRoom(final int roomId) {
        // Entering the room needs microphone access; on grant RoomSkipManager is bound to this
        // activity and asked for the room's info, on refusal a toast is shown, and in both cases
        // the callback is cleared so a later permission result cannot rejoin.
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean granted) {
                if (granted) {
                    RoomSkipManager.getInstance().bindActivity(getActivity());
                    RoomSkipManager.getInstance().getRoomInfo(roomId);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    private void showEmotionRoomInvite(String name, String roomName) {
        String content = name + "邀请你进入\"" + roomName + "\"房间\n快进去看看吧";
        //进入房间邀请
        EmotionHintDialog dialog = new EmotionHintDialog();
        // Clears any listener left on the dialog before attaching emotionInviteListener, which
        // joins the room on confirmation.
        dialog.cancelOnHintListener();
        dialog.setOnHintListener(emotionInviteListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_hint_invite_room");
        bundle.putString(EmotionHintDialog.KEY_EMOTION_CONTENT_TEXT, content);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }


    public int dipToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void showSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Deprecated
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public void startActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(this, activity);
        super.startActivity(intent);
    }


    public ProgressDialog createProgressDialog(String message, boolean cancelable) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setIndeterminate(false);
        pd.setMessage(message);
        pd.setCancelable(cancelable);
        return pd;
    }

    public ProgressDialog createProgressDialog(String message) {
        return createProgressDialog(message, false);
    }

    public boolean isForeGround() {
        return mForeGround;
    }

    public void agreeAddFriend(int userId) {
    }

    public void setEnableShowKickoff(boolean enableShowKickoff) {
        this.mEnableShowKickoff = enableShowKickoff;
    }

    private void addEditTextView(View root) {

        if (root instanceof EditText) {
            mEditTextViewSet.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                addEditTextView(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested; the event always continues to super.dispatchTouchEvent
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isInETView = false;
            Iterator<EditText> iter = mEditTextViewSet.iterator();

            while (iter.hasNext()) {
                EditText text = iter.next();
                Rect rect = new Rect();
                int[] loacl = new int[2];
                text.getLocationOnScreen(loacl);
                // Each EditText counts as a full-display-width band starting 5 px above its
                // on-screen top and as tall as the view; a press in any band keeps the keyboard
                // open, a press outside all of them hides it.
                rect.set(0, loacl[1] - 5, getWindowManager().getDefaultDisplay().getWidth(),
                        loacl[1] - 5 + text.getHeight());
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    isInETView = true;
                    break;
                }
            }
            if (!isInETView) {
                AppUtil.hideSoftPad(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isFastClick() {
        // Returns true and shows a toast if less than 1000 ms passed since the last accepted
        // click, without moving the timestamp: clicks at 0, 500 and 1100 ms give false, true,
        // false.
        if (System.currentTimeMillis() - mBtnClickedTime < BTN_CLICK_MIN_INTERVAL) {
            showToast("点击频率过快");
            return true;
        }
        mBtnClickedTime = System.currentTimeMillis();
        return false;
    }

    protected void openDialog(DialogFragment dialogFragment) {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The empty tag means dialogs cannot be found by tag later; commitAllowingStateLoss lets a
        // dialog be added even after the activity state was saved, where commit would throw
        // IllegalStateException.
        transaction.add(dialogFragment, "");
        transaction.commitAllowingStateLoss();
    }

    public void checkEmotionRoomForbid(OnCheckForbidActivityListener onCheckForbidActivityListener) {
        EmotionManager emotionManager = AppApplication.getInstance().getManager(EmotionManager.class);
        UserInfoManager infoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
        final OnCheckForbidActivityListener listener = onCheckForbidActivityListener;

        // Asks EmotionManager about the current user; a result of 0 reports not forbidden, any
        // other value shows a toast with result / 60 rounded up (90 gives 2) and reports
        // forbidden.
        emotionManager.checkUserForbid(infoManager.getCurrentUserInfo().getUserId(), new EmotionManager.OnCheckForbidMsgListener() {
            @Override
            public void onForbidResult(int result, int roomId, int userId, int toUserId) {
                Logger.log(1, TAG + "->checkUserForbid->result:" + result
                        + ",roomId:" + roomId + ",userId:" + userId + ",toUserId:" + toUserId);
                if (result == 0) {
                    listener.onCheckForbidResult(false);
                } else {
                    showToast("你被禁言" + (int) Math.ceil(result / 60f) + "分钟");
                    listener.onCheckForbidResult(true);
                }
            }
        });
    }

    public void cancelOnPermissionCallBackListener() {
        if (onPermissionCallBackListener != null) {
            onPermissionCallBackListener = null;
        }
    }

    /**
     * 设置权限回调
     * @param onPermissionCallBackListener OnPermissionCallBackListener
     */
    public void setCheckPermission(String []permissions,OnPermissionCallBackListener onPermissionCallBackListener){
        this.permissions = permissions;
        this.onPermissionCallBackListener = onPermissionCallBackListener;
        checkPermission();
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Only permissions[0] decides; if it is already granted the callback gets true without
            // any system request.
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            } else {
                if (onPermissionCallBackListener != null) {
                    onPermissionCallBackListener.onPermissionListener(true);
                }
            }
        } else {
            if (onPermissionCallBackListener != null) {
                onPermissionCallBackListener.onPermissionListener(true);
            }
        }
    }

    private void startRequestPermission() {
        // The result comes back in onRequestPermissionsResult under PERMISSION_CALL_BACK.
        ActivityCompat.requestPermissions(this, permissions, AppConstant.PermissionType.PERMISSION_CALL_BACK);
    }

    //响应授权
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == AppConstant.PermissionType.PERMISSION_CALL_BACK) {
            // An empty grantResults array means the request was interrupted, and no callback is
            // made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                   // When the system will not show a rationale the prompt to open settings is
                   // shown instead of failing, and the callback waits for onActivityResult; when a
                   // rationale is allowed the callback gets false at once.
                   if(!shouldShowRequestPermissionRationale(permissions[0])){
                       showDialogTipUserGoToAppSetting();
                   }else {
                       if (onPermissionCallBackListener != null) {
                           onPermissionCallBackListener.onPermissionListener(false);
                       }
                   }
                } else {
                    if (onPermissionCallBackListener != null) {
                        onPermissionCallBackListener.onPermissionListener(true);
                    }
                }
            }
        }
    }

    private void showDialogTipUserGoToAppSetting() {
        // Kept in permissionDialog so closeDialog can dismiss it after the user grants access in
        // settings; it cannot be dismissed by back or outside touch, and cancel only closes it,
        // leaving the callback uncalled.
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })

                .setNegativeButton(getString(R.string.friend_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setCancelable(false).show();
    }

    // 跳转到当前应用的设置界面
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // The request code routes the return from settings into the permission re-check in
        // onActivityResult.
        startActivityForResult(intent, AppConstant.PermissionType.SETTING_ALLOW_PERMISSION);
    }

    // 关闭dialog
    private void closeDialog() {
        // Dismisses only if the prompt is still showing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }
}
