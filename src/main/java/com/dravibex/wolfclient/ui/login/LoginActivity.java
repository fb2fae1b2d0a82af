/*
 * Phone-number and password sign-in screen. Clicks lead to forget-password, register, back, or
 * login. Login first checks the input locally and shows a toast for the first check that fails. It
 * then passes the input to UserInfoManager.phoneLogin. On success it closes LoginWayActivity
 * through AppManager, opens MainActivity, sets RESULT_OK and finishes. LoginWayActivity starts
 * this screen for a result and also finishes itself on RESULT_OK.
 */
package com.dravibex.wolfclient.ui.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;

public class LoginActivity extends BaseActivity {

    public int bottomStatusHeight = 0;

    @FindViewById(R.id.activity_login_phone_et)
    EditText mPhoneEt;
    @FindViewById(R.id.activity_login_password_et)
    EditText mPasswordEt;
    // 输入框的当前X，Y位置
    private int mInputContainerLlY;
    private int mInputContainerLlX;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ViewInjecter.inject(this);

        // Clears the base class's kick-off, add and invite display flags while this screen is
        // shown.
        mEnableShowKickoff = false;
        mEnableShowAdd = false;
        mEnableShowInvite = false;

    }


    @OnClick({R.id.activity_login_register_tv, R.id.activity_login_forget_password_tv,
            R.id.activity_login_login_btn, R.id.layout_go_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_forget_password_tv:
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.activity_login_login_btn:
                login(mPhoneEt.getText().toString(), mPasswordEt.getText().toString());
                break;
            case R.id.activity_login_register_tv:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.layout_go_back_btn:
                // Calls the base class's onBackPressed directly, so the back button in the layout
                // behaves like the system back key.
                super.onBackPressed();
                break;
        }
    }


    /**
     * Checks run in order and only the first failure shows a toast. The phone must be non-empty
     * with a trimmed length of at least 11, so "138 " (trimmed length 3) fails. The password only
     * has to be non-empty. Returns true only when every check passes.
     */
    public boolean isEnableLogin(String phone, String password) {
        boolean isEnable = false;
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.register_tip_input_phone);
        } else if (TextUtils.getTrimmedLength(phone) < 11) {
            showToast(R.string.register_tip_phone_error);
        } else if (TextUtils.isEmpty(password)) {
            showToast(R.string.register_tip_input_password);
        } else {
            isEnable = true;
        }
        return isEnable;
    }


    public void login(String phone, String password) {
        if (isEnableLogin(phone, password)) {
            UserInfoManager userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
            userInfoManager.phoneLogin(phone, password, new LoginStateChangeListener() {
                @Override
                public void onLoginStateChanged(int code, int msg) {
                    // Code 0 means success. Any other code passes the int msg to showToast.
                    if (code == 0) {
                        showToast(R.string.login_tip_login_success);
                        //关闭其它的可能存在的登录的页面
                        AppManager.getAppManager().finishActivity(LoginWayActivity.class);

                        // MainActivity is started before setResult and finish. The RESULT_OK
                        // reaches LoginWayActivity's onActivityResult, which closes that screen as
                        // well.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.setResult(RESULT_OK);
                        LoginActivity.this.finish();

                    } else {
                        showToast(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard for the phone field every time the screen returns to the foreground.
        KeyBoardUtils.hideKeyBoard(this, mPhoneEt);
    }


    /**
     * 获取实际屏幕高度和可视高度的差（底部虚拟键高度）
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // getMetrics reports the usable height without system decorations, and getRealMetrics
        // reports the full display height. getRealMetrics needs API 17, which is why the method
        // carries the TargetApi annotation. Example: a real height of 1920 and a usable height of
        // 1794 gives 126. When the real height is not larger, the result is 0.
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
}
