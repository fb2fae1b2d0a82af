/*
 * Entry screen for choosing how to sign in: phone login, registration, WeChat, QQ, or viewing the
 * service terms. Every login or register path first requires the agreement checkbox to be ticked.
 * Phone login and registration are started for a result, and RESULT_OK closes this screen. QQ goes
 * from authQQ to QQUiListener (through Tencent.onActivityResultData), stores the openid and token,
 * fetches the user info, then calls thirdLogin with type 1. WeChat calls authWX, waits on a
 * WXManager user-info listener, then calls thirdLogin with type 2. A "WXLoginResultBroadcast"
 * broadcast also reports WeChat messages. The shared progress dialog is dismissed on each outcome
 * and by a 10-second timer.
 */
package com.dravibex.wolfclient.ui.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.QQAuthResult;
import com.dravibex.wolfclient.core.entity.QQUserInfo;
import com.dravibex.wolfclient.core.entity.WXUserInfo;
import com.dravibex.wolfclient.core.manager.third.QQManager;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.core.manager.user.CancelStateListener;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;
import com.dravibex.wolfclient.view.MyToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登陆方式
 */
public class LoginWayActivity extends BaseActivity {

    /**
     * Created in onCreate and shared by both third-party flows. onDestroy assumes it is non-null.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Request code used for both LoginActivity and RegisterActivity, and matched in
     * onActivityResult.
     */
    public static final int LOGIN_REQUEST_CODE = 1000;

    //qq回调监听
    private QQUiListener mQQUiListener;

    @FindViewById(R.id.activity_login_way_agree_cb)
    CheckBox mAgreeCb;

    /**
     * Used by loginQQ. loginWX looks up the same manager type through AppApplication.getInstance()
     * instead.
     */
    @AppApplication.Manager
    UserInfoManager mUserInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_way);
        ViewInjecter.inject(this);
        // Registered with AppManager so that LoginActivity can close this screen through
        // finishActivity after a phone login succeeds.
        AppManager.getAppManager().addActivity(this);

        //设置当前客户端版本
        AppPreference.setIntValue("key_current_version", AppConfig.CLIENT_VERSION);
        // Stores the client version and resets the stored kick-off flag to false each time this
        // screen is created.
        AppPreference.setBooleanValue("KEY_KICK_OFF", false);

        mQQUiListener = new QQUiListener();
        mProgressDialog = createProgressDialog(getString(R.string.loading));

        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXLoginResultBroadcast");
        registerReceiver(broadcastReceiver, intentFilter);

        mEnableShowKickoff = false;
        mEnableShowAdd = false;
        mEnableShowInvite = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Tencent SDK before the request-code check, because that
        // is how the QQ authorization result reaches mQQUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQUiListener);

        // RESULT_OK from LoginActivity or RegisterActivity closes this screen. Any other result
        // leaves it open.
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if still showing before the activity goes away.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        unregisterReceiver(broadcastReceiver);
    }

    private void showErrorToast(String msg) {
        MyToast.error(getActivity(), msg, 0);
    }

    @OnClick({R.id.activity_login_way_login_tv, R.id.activity_login_way_register_tv,
            R.id.activity_login_way_service_tv, R.id.activity_login_way_wechat_ib, R.id.activity_login_way_qq_ib})
    public void onClick(View view) {
        // One Intent is shared by all cases. Only the branches that launch a screen fill it in.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.activity_login_way_login_tv://登录
                if (!mAgreeCb.isChecked()) {
                    showToast(R.string.login_not_agree_service);
                    return;
                }
                intent.setClass(this, LoginActivity.class);
                startActivityForResult(intent, LOGIN_REQUEST_CODE);

                break;
            case R.id.activity_login_way_register_tv://注册
                if (!mAgreeCb.isChecked()) {
                    showToast(R.string.login_not_agree_service);
                    return;
                }
                intent.setClass(this, RegisterActivity.class);
                startActivityForResult(intent, LOGIN_REQUEST_CODE);

                break;
            case R.id.activity_login_way_wechat_ib://微信登陆
                if (!mAgreeCb.isChecked()) {
                    showToast(R.string.login_not_agree_service);
                    return;
                }
                // WeChat must be installed; this is checked before the dialog is shown, so no
                // spinner appears when login cannot start.
                if (!WXManager.getInstance().isInstalledWechat()) {
                    showToast(R.string.error_tip_wechat_not_install);
                    return;
                }

                mProgressDialog.show();
                WXManager.getInstance().authWX();
                // The user-info listener is attached after authWX is called. WXManager delivers
                // the WeChat user info to it later.
                listenerWXGetUserInfo();
                break;
            case R.id.activity_login_way_qq_ib://qq登陆
                if (!mAgreeCb.isChecked()) {
                    showToast(R.string.login_not_agree_service);
                    return;
                }
                mProgressDialog.show();
                // The SDK's answer comes back through onActivityResult, which hands it to
                // mQQUiListener.
                QQManager.getInstance().authQQ(this, mQQUiListener);
                break;
            case R.id.activity_login_way_service_tv://服务协议
                // Builds the terms page URL from the help API base plus "service.html". This
                // branch does not require the checkbox.
                String pathUrl = AppConfig.getHelpApiUrl() + "service.html";
                intent.setClass(this, BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, pathUrl);
                startActivity(intent);
                break;
        }
    }


    private class QQUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

            // The SDK result is cast to JSONObject and mapped to QQAuthResult. When ret is 0, the
            // openid, access token and expiry are stored in QQManager before getQQUserInfo runs,
            // because loginQQ reads the openid back from QQManager. Any other ret closes the
            // dialog and ends the flow.
            QQAuthResult qqAuthResult = JsonHelper.toObject((JSONObject) o, QQAuthResult.class);
            Logger.log(0, "QQ授权result：" + qqAuthResult.toString());
            if (qqAuthResult.getRet() == 0) {
                QQManager.getInstance().initOpenidAndToken(qqAuthResult.getOpenId(), qqAuthResult.getAccessToken(), qqAuthResult.getExpiresIn());
                getQQUserInfo();
            } else {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Logger.log(1, "QQ授权错误");
            mProgressDialog.dismiss();
        }

        @Override
        public void onCancel() {
            Logger.log(1, "QQ授权取消");
            mProgressDialog.dismiss();
        }
    }

    private void getQQUserInfo() {
        QQManager.getInstance().getUserInfo(this, new QQManager.OnGetUserInfoListener() {
            @Override
            public void onGetUserInfo(QQUserInfo qqUserInfo) {
                Logger.log(0, "获取QQ用户信息：" + qqUserInfo);
                // A null user info ends the QQ flow and closes the dialog.
                if (qqUserInfo == null) {
                    mProgressDialog.dismiss();
                    return;
                }
                loginQQ(qqUserInfo);
            }
        });
    }

    private void loginQQ(QQUserInfo qqUserInfo) {

        // Starts the 10-second dismissal timer before the server login, so the dialog closes even
        // when no login callback arrives.
        timeOut();
        // Sex defaults to 2. When ret is 0, a gender equal to the female string gives 2, and
        // anything else gives 1. When ret is non-zero, sex stays 2 and the nickname stays empty,
        // so the default nickname is used.
        int sex = 2;
        String nickName = "";
        int ret = qqUserInfo.getRet();
        if (ret == 0) {
            String genderStr = qqUserInfo.getGender();

            if (TextUtils.equals(getString(R.string.gender_female), genderStr)) {
                sex = 2;
            } else {
                sex = 1;
            }
            nickName = qqUserInfo.getNickname();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = getResources().getString(R.string.login_default_nickname);
        }
        // Third-party type 1 is QQ, matching the type note above loginWX.
        mUserInfoManager.thirdLogin(QQManager.getInstance().getOpenId(), 1, nickName, sex, new LoginStateChangeListener() {
            @Override
            public void onLoginStateChanged(int code, int msg) {
                if (code == 0) {
                    showToast(R.string.login_tip_login_success);
                    startActivity(new Intent(LoginWayActivity.this, MainActivity.class));
                    finish();
                } else {
                    showToast(msg);
                }
                // The dialog is dismissed after both success and failure.
                mProgressDialog.dismiss();
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The msg extra is shown as an error toast, and the dialog is dismissed if it is
            // showing.
            if ("WXLoginResultBroadcast".equals(intent.getAction())) {
                boolean result = intent.getBooleanExtra("result", false);
                String msg = intent.getStringExtra("msg");
                showErrorToast(msg);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    };

    //监听微信回调
    private void listenerWXGetUserInfo() {
        WXManager.getInstance().setOnGetUserInfoListener(new WXManager.OnGetUserInfoListener() {
            @Override
            public void onGetUserInfo(WXUserInfo wxUserInfo) {
                // A null WeChat user info ends the flow by closing the dialog; otherwise the
                // server login starts.
                if (wxUserInfo == null) {
                    mProgressDialog.dismiss();
                } else {
                    loginWX(wxUserInfo);
                }
            }
        });
    }

    private void timeOut() {
        // Runs after 10000 ms (10 s). The null and isShowing checks make it do nothing if the
        // dialog was already closed by a login outcome.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }, 10000);
    }

    //微信登陆
    //thirdType: 1 = qq     2=微信
    private void loginWX(WXUserInfo wxUserInfo) {
        timeOut();
        String nickname;
        if (TextUtils.isEmpty(wxUserInfo.getNickname())) {
            nickname = getResources().getString(R.string.login_default_nickname);
        } else {
            nickname = wxUserInfo.getNickname();
        }

        // Sex values other than 1 or 2 (for example 0) are rewritten to 2 on the wxUserInfo object
        // itself before it is sent.
        if (wxUserInfo.getSex() != 1 && wxUserInfo.getSex() != 2) {
            wxUserInfo.setSex(2);
        }
        UserInfoManager userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
        // Third-party type 2 is WeChat. The default nickname replaces an empty one.
        userInfoManager.thirdLogin(wxUserInfo.getOpenId(), 2, nickname, wxUserInfo.getSex(), new LoginStateChangeListener() {
            @Override
            public void onLoginStateChanged(int code, int msg) {
                if (code == 0) {
                    showToast(R.string.login_tip_login_success);
                    startActivity(new Intent(LoginWayActivity.this, MainActivity.class));
                    finish();
                } else {
                    showToast(msg);
                }
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Static listener, so it holds no reference to the activity. It only logs: code 0 as account
     * cancellation success, and any other code as failure.
     */
    public static class CancelStateImpl implements CancelStateListener {

        @Override
        public void onCancelState(int code, int msg) {
            if (code == 0) {
                Logger.log(0, "注销账号成功");
            } else {
                Logger.log(0, "注销账号失败");
            }
        }
    }


}
