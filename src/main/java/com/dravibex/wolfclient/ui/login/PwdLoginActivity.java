/*
 * Reuses the login screen's form and replaces only what happens on submit. It sends phone and
 * password to UserInfoManager, and on success it closes the SMS sign-in screen and itself and
 * opens HomeActivity. It also registers itself with AppManager, so other screens can close it by
 * class.
 */
package com.dravibex.wolfclient.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;

/**
 * Phone and password sign-in opened from the SMS sign-in screen: the password login screen, which
 * on success closes the SMS sign-in screen too and opens the home shell.
 */
public class PwdLoginActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that a registration opened from here can close it.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void login(String phone, String password) {
        // isEnableLogin is inherited. If it fails, no request is sent.
        if (!isEnableLogin(phone, password)) {
            return;
        }
        // The listener is called with a code and an int message. Code 0 is success; any other code
        // shows that message.
        AppApplication.getInstance().getManager(UserInfoManager.class).phoneLogin(phone, password,
                new LoginStateChangeListener() {
                    @Override
                    public void onLoginStateChanged(int code, int msg) {
                        if (code == 0) {
                            showToast(R.string.login_tip_login_success);
                            // The SMS sign-in screen is closed by class, so that going back from
                            // the home shell does not land on it.
                            AppManager.getAppManager().finishActivity(VerifyLoginActivity.class);
                            startActivity(new Intent(PwdLoginActivity.this, HomeActivity.class));
                            // RESULT_OK is set before finish, so the screen that opened this one
                            // gets it.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The screen stays open on failure, so the user can correct the input
                            // and try again.
                            showToast(msg);
                        }
                    }
                });
    }
}
