/*
 * Confirms the user with an SMS code before opening BindPhoneActivity. On creation it fetches the
 * user's BindInfo and shows the masked phone number. The send button asks the server to send a
 * code to that number and starts a 60-second countdown that disables the button. When the code
 * view reports a complete code, checkVerify sends it with the same number and, on success, opens
 * BindPhoneActivity and closes this screen. mBindInfo is the shared state: sending and checking
 * both do nothing until fillData has stored it.
 */
package com.dravibex.wolfclient.ui.me;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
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
import com.dravibex.wolfclient.core.http.requester.login.CheckVerifyRequester;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.Util;
import com.dravibex.wolfclient.view.VerificationCodeView;

/**
 * 发送验证码
 */
public class SendVerifyActivity extends BaseActivity {

    public static final String TAG = "SendVerifyActivity";

    @FindViewById(R.id.activity_send_verify_phone_tv)
    TextView mPhoneTv;

    @FindViewById(R.id.verificationcodeview)
    VerificationCodeView verificationCodeView;

    @FindViewById(R.id.activity_send_verify_send_tv)
    TextView mSendTv;

    UserInfoManager mUserInfoManager;

    private BindInfo mBindInfo;

    /**
     * On 5.0 and later the content is laid out under the status bar, which is painted white; on
     * 4.4 only the translucent status flag is added.
     */
    private void initStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        // From 6.0 the translucent flag is cleared again, and the visibility flags are replaced,
        // not merged, with fullscreen layout plus a light status bar, so the icons draw dark on
        // the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_verify);
        // Injection has to come before addListener, which uses verificationCodeView, and before
        // any callback writes to mPhoneTv or mSendTv.
        ViewInjecter.inject(this);
        initStyle();

        // The manager is fetched here, before any send tap can reach sendVerifyCode, which needs
        // it.
        mUserInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);

        requestBindInfo();

        addListener();
    }

    @OnClick({R.id.activity_send_verify_back_iv, R.id.activity_send_verify_send_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_send_verify_back_iv:
                finish();
                break;
            case R.id.activity_send_verify_send_tv:
                // Taps made before the bind info has loaded are dropped without any feedback.
                if (mBindInfo == null) {
                    return;
                }

                sendVerifyCode(mUserInfoManager, mBindInfo.getUserTel());

                break;
        }
    }

    private void requestBindInfo() {
        new BindInfoRequester(new OnResultListener<BindInfo>() {
            @Override
            public void onResult(BaseResult data, BindInfo extra) {
                // A result code of 0 counts as success; any other code, or no result at all, only
                // shows a toast and leaves mBindInfo null.
                if (data != null && data.getResult() == 0) {
                    Logger.log(1, String.format("%s->requestBindInfo()->bindinfo:%s", TAG,
                            extra.toString()));

                    fillData(extra);
                } else {
                    showToast("暂无数据~");
                }
            }
        }).doPost();
    }

    private void fillData(BindInfo extra) {
        // Covers a success response that carried no BindInfo.
        if (extra == null) {
            return;
        }

        mBindInfo = extra;

        // An empty number leaves the phone text as the layout defines it, but mBindInfo is still
        // stored, so a later send tap reaches the number check in sendVerifyCode.
        if (!extra.getUserTel().isEmpty()) {
            mPhoneTv.setText(Util.showMobileNum(extra.getUserTel()));
        }
    }

    private void addListener() {
        verificationCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                checkVerify(content);
            }
        });

        verificationCodeView.setOnCodeChangeListener(new VerificationCodeView.OnCodeChangeListener() {
            @Override
            public void onChange(String content, int length) {
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param manager
     * @param num
     */
    private void sendVerifyCode(UserInfoManager manager, String num) {
        // The number is checked first; an invalid one only shows a toast and starts no countdown.
        if (Util.isMobileNO(num)) {
            // The countdown starts before the server answers, so the button stays disabled for the
            // whole minute whatever the request returns.
            sendVerifyCodeCountTime();
            manager.getVerifyCode(num, new LoginStateChangeListener() {
                @Override
                public void onLoginStateChanged(int type, int resId) {
                    // A type of 0 counts as sent; any other type shows the string resource that
                    // the manager passes back.
                    if (type == 0) {
                        showToast(R.string.register_tip_verify_code_sent);
                    } else {
                        showToast(resId);
                    }
                }
            });
        } else {
            showToast("这不是一个正常的手机号");
        }
    }

    /**
     * 验证码倒计时
     */
    private void sendVerifyCodeCountTime() {
        mSendTv.setTextColor(getResColor(R.color.color_cbcbcb));

        final int countdownTime = 60;
        mSendTv.setText(getString(
                R.string.register_send_code_count_down_time, countdownTime));
        // Clicks stay off until onFinish, so repeated taps cannot start a second timer in the
        // meantime.
        mSendTv.setClickable(false);
        // The timer runs for 60000 ms with a tick every 1000 ms, and onTick truncates, so 42700 ms
        // left shows 42.
        new CountDownTimer(countdownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                mSendTv.setText(getString(
                        R.string.register_send_code_count_down_time, time));
            }

            @Override
            public void onFinish() {
                // Restores the label, the colour and clickability so that a new code can be
                // requested.
                mSendTv.setText("获取验证码");
                mSendTv.setTextColor(getResColor(R.color.color_a86eff));
                mSendTv.setClickable(true);
            }
        }.start();
    }

    /**
     * 去验证验证码
     */
    private void checkVerify(String text) {
        CheckVerifyRequester requester = new CheckVerifyRequester(
                new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult data, Void extra) {
                        // Only these three result codes get their own message; any other code, or
                        // a null result, falls through to the generic error toast.
                        if (data != null && data.getResult() == 0) {
                            // 成功之后去输入新的手机号
                            startActivity(BindPhoneActivity.class);
                            // Finishing right after starting BindPhoneActivity takes this screen
                            // off the back stack.
                            finish();
                        } else if (data != null && data.getResult() == 102007) {
                            showToast("验证码已失效");
                        } else if (data != null && data.getResult() == 102002) {
                            showToast("验证码验证失败");
                        } else {
                            showToast("请求错误");
                        }
                    }
                });

        // The code view can finish before the bind info arrives, and such input is ignored.
        if (mBindInfo == null) {
            return;
        }
        // The code is checked against the same number it was sent to, taken from mBindInfo.
        requester.account_num = mBindInfo.getUserTel();
        requester.sms_code = text;
        requester.doGet();
    }

}
