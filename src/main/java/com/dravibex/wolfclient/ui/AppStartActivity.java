/*
 * Full-screen splash that, after a three-second delay, runs the launch checks as a chain of
 * callbacks: waitInit asks for protocol agreement once and stores it, checkpermissions makes sure
 * two runtime permissions are held, waitAppStarted polls once a second for up to ten checks, and
 * judgeEnter opens login or home. The splash finishes itself at the end of the chain. A relaunch
 * that only brings an existing task forward, or a push-notification open that is not the task
 * root, finishes at once and skips all setup. Back, and refusing the protocol or the permissions,
 * end the whole process.
 */
package com.dravibex.wolfclient.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.dravibex.library.util.common.AppUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.home.PermissionsDialog;
import com.dravibex.wolfclient.ui.home.ProtocolDialog;
import com.dravibex.wolfclient.ui.login.VerifyLoginActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.concurrent.TimeUnit;

/**
 * 欢迎页
 */
public class AppStartActivity extends BaseActivity {


    private static final String TAG = "AppStartActivity";
    /**
     * Bound by ViewInjecter.inject in onCreate, so it is null until that call has run.
     */
    @FindViewById(R.id.activity_app_start_bg_iv)
    ImageView mBgIv;

    /**
     * judgeEnter reads the current user id from this without a null check, so it must be set
     * before the chain reaches that step.
     */
    @AppApplication.Manager
    UserInfoManager mUserInfoManager;

    /**
     * When true, every onResume starts the chain again from waitInit instead of waiting for the
     * timer.
     */
    private boolean isClickAd = false;

    /**
     * checkpermissions reads these by index 0 and 1, and both must be granted to skip the
     * permissions dialog.
     */
    private String[] permissions = new String[]{"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created, Thus finishing this will get us to the last viewed activity
            finish();
            // Returning here also skips init, so no delayed step is ever posted for this instance.
            return;
        }
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) { // 判断是否来自信鸽的打开方式
            Logger.log(1, "AppStartActivity->onCreate()->XGPushClickedResult:" + click);
            // As task root there is nothing underneath to fall back to, so the normal start below
            // runs.
            if (!isTaskRoot()) { // 如果不在最底层
                // finish() does not end onCreate, so return to skip the setup below.
                finish();
                return;
            }
        }
        // 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideBottomUIMenu();//隐藏虚拟按键
        // Revealing the bars clears the immersive flags, so the listener hides the navigation
        // again after each visibility change.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 虚拟键盘的显示事件监听
                hideBottomUIMenu();
            }
        });
        setContentView(R.layout.activity_app_start);
        // The empty-string concatenation turns the channel code into the String that setAppChannel
        // takes.
        StatService.setAppChannel(this, "" + AppUtil.getChannelCode(), true);
        // Must come after setContentView, because the annotated views are looked up in the
        // inflated layout.
        ViewInjecter.inject(this);
        // The three BaseActivity switches are cleared here, before init, so they already hold
        // false when any delayed step runs.
        mEnableShowKickoff = false;
        mEnableShowAdd = false;
        mEnableShowInvite = false;
        init();
    }

    private void init() {
        // Keeps the splash on screen for 3 * 1000 = 3000 ms before the first check runs on the
        // shared application handler.
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitInit();
            }
        }, 3 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isClickAd) {
            waitInit();
        }
    }

    /**
     * 等待初始化
     */
    private void waitInit() {
        Logger.log(1, "waitInit()->" + "1111");
        // The flag defaults to false, so the first launch shows the protocol dialog; once it is
        // accepted, later launches go straight to the permission check.
        if (AppPreference.getBooleanValue("key_is_agree_protocol", false)) {
            checkpermissions();
        } else {
            ProtocolDialog dialog = ProtocolDialog.getInstance();
            // commitAllowingStateLoss is used because this runs from a delayed callback, and a
            // plain commit after state was saved would throw IllegalStateException.
            getSupportFragmentManager().beginTransaction().add(dialog, "tag").commitAllowingStateLoss();
            dialog.setOnProtocolClickListener(new ProtocolDialog.OnProtocolClickListener() {
                @Override
                public void onYesClick() {
                    AppPreference.setBooleanValue("key_is_agree_protocol", true);
                    checkpermissions();
                }

                @Override
                public void onRefused() {
                    // Refusing the protocol ends the process, so the chain never continues.
                    System.exit(0);
                }
            });
        }
    }


    private void checkpermissions() {
        // Runtime checks apply only from API 23; older versions grant the permissions at install
        // and go straight to countTime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 权限检测
            // If either permission is missing, the dialog is shown, and the chain continues only
            // through its listener.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                PermissionsDialog permissionsDialog = new PermissionsDialog();
                permissionsDialog.setOnPermissionDialogListener(new PermissionsDialog.OnPermissionDialogListener() {
                    @Override
                    public void onAllopen() {
                        countTime();
                    }

                    @Override
                    public void onQuest() {
                        // Opens this app's details page in system settings so the user can grant
                        // permissions by hand; NEW_TASK makes it a separate task.
                        Intent mIntent = new Intent();
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From API 9 the public details action with a package URI is used; API 8
                        // and below target the settings component by class name.
                        if (Build.VERSION.SDK_INT >= 9) {
                            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            mIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            mIntent.setAction(Intent.ACTION_VIEW);
                            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            mIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
                        }
                        startActivity(mIntent);
                    }

                    @Override
                    public void onRefused() {
                        Logger.log(1, TAG + "permissionsDialog()->refused()->");
                        System.exit(0);
                    }
                });
                // Shown with an empty tag, so it cannot be found later by tag.
                permissionsDialog.show(getSupportFragmentManager(), "");
            } else {
                countTime();
            }
        } else {
            countTime();
        }
    }

    /**
     * 计时
     */
    private void countTime() {
        // Checks up to 10 times, one second apart, on the main thread without blocking it while
        // waiting for app startup.
        waitAppStarted(10);
    }

    /**
     * Each call either reposts itself with count - 1 after one second or ends the chain. For
     * example, with 10 and the app started during the third wait, calls run for 10, 9 and 8, and
     * the call with 7 opens the next screen.
     */
    private void waitAppStarted(final int count) {
        if (count > 0 && !AppApplication.getInstance().isAppStarted()) {
            AppApplication.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitAppStarted(count - 1);
                }
            }, TimeUnit.SECONDS.toMillis(1));
            return;
        }
        // Checked again because the loop also stops when count reaches 0; in that case the splash
        // finishes without opening any screen.
        if (AppApplication.getInstance().isAppStarted()) {
            Logger.log(1, "App is started!");
            judgeEnter();
        }
        // Finishes in both cases, so the splash never stays in the back stack.
        finish();
    }

    /**
     * 判断是否进入主页
     */
    @SuppressWarnings("deprecation")
    private void judgeEnter() {
        // Logs -1 when no version has been stored yet.
        Logger.log(1, "客户端版本：" + AppPreference.getIntValue("key_current_version", -1));
        // A user id of 0 is treated as nobody being logged in and leads to the login screen; any
        // other id opens home.
        if (mUserInfoManager.getCurrentUserInfo().getUserId() == 0) {
            startActivity(VerifyLoginActivity.class);
        } else {
            startActivity(HomeActivity.class);
        }
    }

    // 隐藏虚拟按键
    @SuppressLint("NewApi")
    protected void hideBottomUIMenu() {
        // API 15 and below match neither branch and keep their navigation bar.
        if (Build.VERSION.SDK_INT > 15 && Build.VERSION.SDK_INT < 19) { // lower
            // api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            // IMMERSIVE keeps the navigation hidden until the user swipes, and the LAYOUT_* flags
            // lay content out as if the bars were gone, so it does not shift when they appear.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackPressed() {
        Logger.log(1, TAG + "->onBackPressed()");
        // Back from the splash ends the process instead of just closing this screen.
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(1, TAG + "->onKeyDown: keyCode -- " + keyCode);
        // Every key is logged; Back returns false without reaching super, and all other keys fall
        // through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Logger.log(1, TAG + "->onKeyDown: keyCode -- KeyEvent.KEYCODE_BACK");
                return false;
            case KeyEvent.KEYCODE_HOME:
                Logger.log(1, TAG + "->onKeyDown: keyCode --KeyEvent.KEYCODE_HOME ");
                break;
            case KeyEvent.KEYCODE_MENU:
                Logger.log(1, TAG + "->onKeyDown: keyCode --KeyEvent.KEYCODE_MENU ");
                break;
            case KeyEvent.KEYCODE_APP_SWITCH:
                Logger.log(1, TAG + "->onKeyDown: keyCode -- KeyEvent.KEYCODE_APP_SWITCH");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
