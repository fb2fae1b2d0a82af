/*
 * Lets the user set a new password by phone. It loads the bound phone number, sends an SMS code
 * that locks the send button for 60 seconds, and submits phone, code and password through
 * UserInfoManager.forgetPwd. onCreate injects views, styles the status bar, fetches the manager,
 * and wires the listeners before requesting bind info, so the phone watcher is already in place
 * when fillData writes the number. Three text watchers recompute the OK button's enabled state on
 * every edit. The phone watcher, together with is_countDown, decides whether the send button can
 * be clicked, and isEnableRegister checks the inputs again before any request goes out.
 */
package com.dravibex.wolfclient.ui.me;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.me.BindInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.Util;

public class SetPasswordActivity extends BaseActivity {

    public static final String TAG = SetPasswordActivity.class.getSimpleName();

    @FindViewById(R.id.activity_set_password_phone_et)
    EditText mPhoneEt;

    @FindViewById(R.id.activity_set_password_sms_et)
    EditText mSmsEt;

    @FindViewById(R.id.activity_set_password_send_tv)
    TextView mSendTv;

    @FindViewById(R.id.activity_set_password_password_et)
    EditText mPasswordEt;

    @FindViewById(R.id.activity_set_password_ok_tv)
    TextView mOkTv;

     /** 记录是否正在倒数 */
    private boolean is_countDown = false;

    /**
     * Assigned once in onCreate from the application's manager registry, then passed explicitly
     * into sendVerifyCode and modifyPwd by onClick.
     */
    UserInfoManager mUserInfoManager;

    /**
     * Aims for a white status bar with dark icons where the platform allows. From Lollipop on, the
     * layout extends under the status bar and the bar is painted white. On KitKat only the
     * translucent-status flag is added, since the bar colour cannot be set there.
     */
    private void initStyle() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // OR-ing keeps whatever window flags were already set and only adds the
            // translucent-status bit.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏文字为深色
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setSystemUiVisibility replaces the whole mask, so on Marshmallow and later
            // LAYOUT_STABLE from the Lollipop branch is dropped and LIGHT_STATUS_BAR is added in
            // its place.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Must run right after setContentView, because every @FindViewById field stays null until
        // injection and the later steps read them.
        ViewInjecter.inject(this);

        initStyle();

        mUserInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);

        // Listeners go on before the bind-info request so that fillData's setText passes through
        // the phone watcher and can enable the send button.
        addListener();
        requestBindInfo();
    }

    @OnClick({R.id.activity_set_password_back_iv, R.id.activity_set_password_ok_tv, R.id.activity_set_password_send_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_set_password_back_iv:
                finish();
                break;
            // Only the password is trimmed. Phone and code are read exactly as they stand in their
            // fields.
            case R.id.activity_set_password_ok_tv:
                // The code is passed as typed, leading zeros kept; the OK button is only enabled
                // once the field has at least 6 characters.
                modifyPwd(mUserInfoManager, mPhoneEt.getText().toString(), mSmsEt.getText().toString(),
                        mPasswordEt.getText().toString().trim());
                break;
            case R.id.activity_set_password_send_tv:
                sendVerifyCode(mUserInfoManager, mPhoneEt.getText().toString());
                break;
        }
    }

    /**
     * 添加监听器
     */
    private void addListener() {

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Eleven characters is the threshold for the send button. While is_countDown is
                // true the button stays grey and unclickable even if the phone number is edited,
                // so a running countdown cannot be bypassed.
                if (mPhoneEt.getText().toString().length() >= 11 && !is_countDown) {
                    mSendTv.setTextColor(getResColor(R.color.color_a86eff));
                    mSendTv.setClickable(true);
                } else {
                    mSendTv.setTextColor(getResColor(R.color.color_cbcbcb));
                    mSendTv.setClickable(false);
                }
                // OK needs a phone of at least 11 characters, a code of at least 6 and a password
                // of at least 8. The same test sits in all three watchers because any field may be
                // the last one edited. Length is measured untrimmed here, so eight spaces enable
                // OK, but modifyPwd trims them to empty and isEnableRegister then shows the
                // input-password tip.
                if (mPhoneEt.getText().toString().length() >= 11
                        && mSmsEt.getText().toString().length() >= 6
                        && mPasswordEt.getText().toString().length() >= 8) {
                    mOkTv.setEnabled(true);
                } else {
                    mOkTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSmsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPhoneEt.getText().toString().length() >= 11
                        && mSmsEt.getText().toString().length() >= 6
                        && mPasswordEt.getText().toString().length() >= 8) {
                    mOkTv.setEnabled(true);
                } else {
                    mOkTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPhoneEt.getText().toString().length() >= 11
                        && mSmsEt.getText().toString().length() >= 6
                        && mPasswordEt.getText().toString().length() >= 8) {
                    mOkTv.setEnabled(true);
                } else {
                    mOkTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint appears only when the field has lost focus and is empty, and it is
                // cleared on focus so it never overlaps typed text.
                if (!hasFocus && mPhoneEt.getText().toString().isEmpty()) {
                    mPhoneEt.setHint("输入手机号");
                } else {
                    mPhoneEt.setHint("");
                }
            }
        });

        mSmsEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && mSmsEt.getText().toString().isEmpty()) {
                    mSmsEt.setHint("请输入验证码");
                } else {
                    mSmsEt.setHint("");
                }
            }
        });

        mPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && mPasswordEt.getText().toString().isEmpty()) {
                    mSmsEt.setHint("请输入验证码");
                } else {
                    mSmsEt.setHint("");
                }
            }
        });

    }


    /**
     * Posts the bind-info request. A null result or any non-zero result code shows a toast and
     * leaves the phone field for the user to fill in; success logs the reply and hands it to
     * fillData.
     */
    private void requestBindInfo() {
        BindInfoRequester infoRequester = new BindInfoRequester(new OnResultListener<BindInfo>() {
            @Override
            public void onResult(BaseResult baseResult, BindInfo bindInfo) {
                if (baseResult == null || baseResult.getResult() != 0) {
                    showToast("暂无数据~");
                    return;
                }
                Logger.log(1, TAG + "->requestBindInfo()->bindinfo:" + bindInfo.toString());
                fillData(bindInfo);
            }
        });
        infoRequester.doPost();
    }

    private void fillData(BindInfo bindInfo) {
        // Returns silently when there is no number to show, leaving the field editable.
        if (bindInfo == null || bindInfo.getUserTel() == null) {
            return;
        }
        // 设置手机号
        mPhoneEt.setText("" + bindInfo.getUserTel());
        // Writing the number has already run the phone watcher. Removing focusability stops the
        // user from changing the bound number.
        mPhoneEt.setFocusable(false);
    }

    private void sendVerifyCode(UserInfoManager um, String phone) {
        // Util.isMobileNO is the only check before sending; a rejected number leaves the button
        // state unchanged.
        if (!Util.isMobileNO(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        else{
            // The countdown starts before the request is made, so the button stays locked for the
            // full 60 seconds whatever the reply. State 0 means the code was sent; any other state
            // shows the message resource supplied by the manager.
            sendVerifyCodeCountTime();
            um.getVerifyCode(phone, new LoginStateChangeListener() {
                @Override
                public void onLoginStateChanged(int state, int resId) {
                    if (state == 0) {
                        showToast(R.string.register_tip_verify_code_sent);
                        return;
                    }
                    showToast(resId);
                }
            });
        }
    }

    /**
     * 发送验证码倒计时
     */
    private void sendVerifyCodeCountTime() {
        // Greys the button and blocks clicks at once, before the first tick arrives.
        mSendTv.setTextColor(getResColor(R.color.color_cbcbcb));
        // Holds seconds; the timer below multiplies by 1000, giving 60000 ms.
        int millisInFuture = 60; // 总时间  秒
        mSendTv.setText("|    " + getString(R.string.register_send_code_count_down_time, millisInFuture));
        mSendTv.setClickable(false);
        // Setting the flag stops the phone watcher from re-enabling the button during the
        // countdown.
        is_countDown = true;
        new CountDownTimer(millisInFuture * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 58990 ms left shows as 58 and the last tick
                // before finishing shows 0 or 1.
                int leftSecond = (int) (millisUntilFinished / 1000);
                mSendTv.setText("|     " + getString(R.string.register_send_code_count_down_time, leftSecond));
            }

            @Override
            public void onFinish() {
                // Restores the label, colour and clickability, and clears the flag so the phone
                // watcher governs the button again.
                mSendTv.setText("|    获取验证码");
                mSendTv.setTextColor(getResColor(R.color.color_a86eff));
                mSendTv.setClickable(true);
                is_countDown = false;

            }
        }.start();

    }

    /**
     * 修改密码
     *
     * @param um       UserInfoManager
     * @param phone    String 手机号
     * @param password String 密码
     */
    private void modifyPwd(UserInfoManager um, String phone, String verifyCode, String password) {
        // A failed check returns here after isEnableRegister has already shown its toast. On
        // success forgetPwd runs; state 0 shows the success message and closes the screen, while
        // any other state shows the manager's message and keeps the form open for another try.
        if (!isEnableRegister(phone, verifyCode, password)) {
            return;
        }
        um.forgetPwd(phone, verifyCode, password, new LoginStateChangeListener() {
            @Override
            public void onLoginStateChanged(int state, int resId) {
                if (state == 0) {
                    showToast(R.string.forget_pwd_modify_success);
                    finish();
                    return;
                }
                showToast(resId);
            }
        });
    }

    /**
     * 是否能够注册
     *
     * @param phone    String 手机号
     * @param password String 密码
     * @return boolean true能够注册
     */
    private boolean isEnableRegister(String phone, String verifyCode, String password) {
        // Checks run in order (phone, code, password) and stop at the first failure, so only one
        // toast appears per attempt. The password check here only rejects an empty value; the
        // 8-character minimum is enforced only by the watchers that enable OK.
        if (!Util.isMobileNO(phone)) {
            showToast("电话号码不正确");
            return false;
        }
        // Accepts six or more digits, a leading zero such as 012345 too.
        if (verifyCode.length() < 6 || !TextUtils.isDigitsOnly(verifyCode)) {
            showToast(R.string.register_tip_verify_code_error);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.register_tip_input_password);
            return false;
        }
        return true;
    }
}
