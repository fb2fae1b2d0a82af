/*
 * Checks a phone number and a 6-digit SMS code, asks UserInfoManager to send the code behind a
 * 60-second countdown on the send control, and posts both through BindPhoneRequester. The
 * requester's BaseResult decides the outcome. Result 0 shows a toast and closes the screen, and
 * three known codes each get their own toast. Any other code, and a null result, gets a generic
 * failure toast. The countdown timer is the only state kept between calls, and onDestroy cancels
 * it.
 */
package com.dravibex.wolfclient.ui.me;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.login.BindPhoneRequester;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 绑定手机号
 * Binds a (new) phone number to the account: the number, an SMS code sent from here, then the bind
 * request; the screen closes when the number is bound.
 */
public class BindPhoneActivity extends BaseActivity {

    @FindViewById(R.id.activity_bind_phone_phone_et)
    EditText mPhoneEt;
    @FindViewById(R.id.activity_bind_phone_code_et)
    EditText mCodeEt;
    @FindViewById(R.id.activity_bind_phone_send_tv)
    TextView mSendTv;

    /**
     * Null until the first send; onDestroy cancels it so its ticks stop after the screen closes.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ViewInjecter.inject(this);
    }

    @OnClick({R.id.activity_bind_phone_back_iv, R.id.activity_bind_phone_send_tv, R.id.activity_bind_phone_ok_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_bind_phone_back_iv:
                finish();
                break;
            case R.id.activity_bind_phone_send_tv:
                sendVerifyCode(mPhoneEt.getText().toString().trim());
                break;
            case R.id.activity_bind_phone_ok_tv:
                bindPhone(mPhoneEt.getText().toString().trim(), mCodeEt.getText().toString().trim());
                break;
        }
    }

    private void sendVerifyCode(String phone) {
        // The caller already trimmed the input, so this is the trimmed length; fewer than 11
        // characters is refused with no countdown and no request.
        if (phone.length() < 11) {
            showToast(R.string.register_tip_phone_error);
            return;
        }
        // Clicks stay off for the whole 60,000 ms run, which starts before the request, so only
        // one timer runs at a time; onFinish turns them back on.
        mSendTv.setClickable(false);
        mCountDownTimer = new CountDownTimer(60 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncating division, e.g. 30,700 ms left shows 30.
                mSendTv.setText(getString(R.string.register_send_code_count_down_time,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mSendTv.setClickable(true);
                mSendTv.setText("获取验证码");
            }
        }.start();
        getManager(UserInfoManager.class).getVerifyCode(phone, new LoginStateChangeListener() {
            @Override
            public void onLoginStateChanged(int state, int msg) {
                if (state == 0) {
                    showToast(R.string.register_tip_verify_code_sent);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    private void bindPhone(String phone, String code) {
        if (phone.length() < 11) {
            showToast(R.string.register_tip_phone_error);
            return;
        }
        // Exactly six digits, kept as a String so 012345 keeps its leading zero.
        if (code.length() != 6 || !TextUtils.isDigitsOnly(code)) {
            showToast(R.string.register_tip_verify_code_error);
            return;
        }
        // Each bind builds a new requester; the listener is attached first, then the fields are
        // set, then doPost sends them.
        BindPhoneRequester requester = new BindPhoneRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // A null result falls through every branch to the generic failure toast; only
                // result 0 closes the screen.
                if (result != null && result.getResult() == 0) {
                    showToast("绑定成功");
                    finish();
                } else if (result != null && result.getResult() == 102007) {
                    showToast("验证码已失效");
                } else if (result != null && result.getResult() == 102002) {
                    showToast("验证码验证失败");
                } else if (result != null && result.getResult() == -2) {
                    showToast("手机号已绑定");
                } else {
                    showToast("绑定失败");
                }
            }
        });
        // Both values go in unchanged from the trimmed fields.
        requester.userTel = phone;
        requester.smsCode = code;
        requester.doPost();
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
