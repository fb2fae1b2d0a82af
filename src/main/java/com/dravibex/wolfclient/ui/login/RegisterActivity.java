/*
 * Takes a phone, SMS code, password, nickname and gender, checks them locally and hands them to
 * UserInfoManager.phoneRegister. The send control first checks the phone, then starts a 60-second
 * countdown that keeps it unclickable, then asks UserInfoManager for a code. Both requests answer
 * through LoginStateChangeListener: state 0 is success, and any other state shows msg as a toast.
 * On success it finishes the sign-in screens, opens HomeActivity or MainActivity, and closes
 * itself; onDestroy cancels any running countdown.
 */
package com.dravibex.wolfclient.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;

/**
 * 手机注册界面
 * Registers a phone account: phone, SMS code (sent from here, then a 60 s countdown), password,
 * nickname and gender. A successful registration signs the user in and opens the main shell.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Length of the send countdown in seconds; startCountDown multiplies it by 1000L, so the timer
     * gets 60,000 ms as a long.
     */
    private static final int COUNT_DOWN_SECONDS = 60;

    @FindViewById(R.id.activity_register_phone_et)
    EditText mPhoneEt;
    @FindViewById(R.id.activity_register_code_et)
    EditText mCodeEt;
    @FindViewById(R.id.activity_register_send_tv)
    TextView mSendTv;
    @FindViewById(R.id.activity_register_password_et)
    EditText mPasswordEt;
    @FindViewById(R.id.activity_register_nickname_et)
    EditText mNicknameEt;
    /**
     * Only the female button is read: checked gives 2, and anything else gives 1, including
     * neither button being checked.
     */
    @FindViewById(R.id.activity_register_female_rb)
    RadioButton mFemaleRb;

    /**
     * Timer of the latest send; null until the first send, and cancelled in onDestroy so its ticks
     * stop touching the view once the screen is gone.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ViewInjecter.inject(this);
        // These BaseActivity flags are switched off for this screen before any user input arrives.
        mEnableShowKickoff = false;
        mEnableShowAdd = false;
        mEnableShowInvite = false;
    }

    @OnClick({R.id.activity_register_back_iv, R.id.activity_register_send_tv, R.id.activity_register_ok_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_register_back_iv:
                finish();
                break;
            case R.id.activity_register_send_tv:
                // The trimmed phone is passed in; register reads every field again on its own.
                sendVerifyCode(mPhoneEt.getText().toString().trim());
                break;
            case R.id.activity_register_ok_btn:
                register();
                break;
        }
    }

    private void sendVerifyCode(String phone) {
        // A result under 11 characters, such as a 10-digit number, is refused before any countdown
        // or request.
        if (TextUtils.getTrimmedLength(phone) < 11) {
            showToast(R.string.register_tip_phone_error);
            return;
        }
        // The countdown starts before the request is sent and runs its full 60 s whatever the
        // answer, so the send control stays unclickable for that time.
        startCountDown();
        getManager(UserInfoManager.class).getVerifyCode(phone, new LoginStateChangeListener() {
            @Override
            public void onLoginStateChanged(int state, int msg) {
                // State 0 is success; any other state carries msg, which becomes the toast.
                if (state == 0) {
                    showToast(R.string.register_tip_verify_code_sent);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    private void startCountDown() {
        // Turning off clicks here is what stops a second send, and with it a second timer, until
        // onFinish turns them back on.
        mSendTv.setClickable(false);
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59,400 ms left shows 59.
                mSendTv.setText(getString(R.string.register_send_code_count_down_time,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mSendTv.setClickable(true);
                mSendTv.setText("获取验证码");
            }
        }.start();
    }

    private void register() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        String nickname = mNicknameEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.register_tip_input_phone);
            return;
        }
        // The same 11-character minimum as sending a code; longer input passes.
        if (phone.length() < 11) {
            showToast(R.string.register_tip_phone_error);
            return;
        }
        // Exactly six digits, kept as a String so a leading zero survives: 012345 passes, while
        // 12345 and 12345a fail.
        if (code.length() != 6 || !TextUtils.isDigitsOnly(code)) {
            showToast(R.string.register_tip_verify_code_error);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.register_tip_input_password);
            return;
        }
        // An empty nickname is not an error; the default nickname resource is used instead.
        if (TextUtils.isEmpty(nickname)) {
            nickname = getString(R.string.login_default_nickname);
        }
        // 1 male, 2 female
        int sex = mFemaleRb.isChecked() ? 2 : 1;
        // State 0 means the account is made and the user signed in; any other state shows msg and
        // leaves the form as filled.
        AppApplication.getInstance().getManager(UserInfoManager.class).phoneRegister(phone,
                code, password, nickname, sex, new LoginStateChangeListener() {
                    @Override
                    public void onLoginStateChanged(int state, int msg) {
                        if (state == 0) {
                            showToast(R.string.login_tip_login_success);
                            // From the password sign-in screen a new user lands where a sign-in lands.
                            boolean signIn = AppManager.getAppManager().currentActivity() instanceof PwdLoginActivity;
                            // AppManager finishes each sign-in screen by class so none is left
                            // beneath the new screen; this screen then closes itself with finish
                            // after the start.
                            AppManager.getAppManager().finishActivity(LoginWayActivity.class);
                            AppManager.getAppManager().finishActivity(LoginActivity.class);
                            AppManager.getAppManager().finishActivity(PwdLoginActivity.class);
                            AppManager.getAppManager().finishActivity(VerifyLoginActivity.class);
                            startActivity(new Intent(RegisterActivity.this, signIn ? HomeActivity.class : MainActivity.class));
                            finish();
                        } else {
                            showToast(msg);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever sent.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
