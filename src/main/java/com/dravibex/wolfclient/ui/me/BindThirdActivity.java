/*
 * Lets the user bind or unbind a QQ or WX account to the current user, with the kind chosen by the
 * KEY_BIND_TYPE int extra. onCreate sets up the views and asks the server for the current
 * BindInfo; fillData labels the OK button "unbind" and enables it when an id is already bound, or
 * labels it "bind" and disables it otherwise. Tapping the avatar while nothing is bound starts
 * third-party auth: QQ through QQManager, with results routed from onActivityResult into
 * QQUiListener, and WX through WXManager and its user-info listener. A successful auth stores the
 * openid in account_num, shows the remote avatar and enables OK. OK then posts BindThirdRequester
 * with bind_type 1 to bind or 2 to unbind, while mProgressDialog covers the auth round trip.
 */
package com.dravibex.wolfclient.ui.me;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.QQAuthResult;
import com.dravibex.wolfclient.core.entity.QQUserInfo;
import com.dravibex.wolfclient.core.entity.WXUserInfo;
import com.dravibex.wolfclient.core.entity.me.BindInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.login.BindThirdRequester;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.core.manager.third.QQManager;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 描述:第三方账号绑定
 */
public class BindThirdActivity extends BaseActivity {
    public static final String TAG = "BindThirdActivity";
    /**
     * Key of the int extra read in initView; its values are USER_ORIGIN_QQ or USER_ORIGIN_WX.
     */
    public static final String KEY_BIND_TYPE = TAG + "_key_bind_type";

    /**
     * Also sent unchanged as user_origin in requestBindThird: 1 means QQ and 2 means WX.
     */
    public static final int USER_ORIGIN_QQ = 1;
    public static final int USER_ORIGIN_WX = 2;

    /**
     * Created in initView. It is shown when QQ or WX auth starts and dismissed by the auth
     * callbacks, by the WX broadcast and by onDestroy.
     */
    public ProgressDialog mProgressDialog;
    @FindViewById(R.id.activity_bind_third_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.activity_bind_third_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.activity_bind_third_ok_tv)
    TextView mOkTv;

    /**
     * Handles the "WXLoginResultBroadcast" action: it shows the "msg" extra as a toast and hides
     * the progress dialog. It is registered in initView and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("WXLoginResultBroadcast".equals(action)) {
                intent.getBooleanExtra("result", false);
                String resultInfo = intent.getStringExtra("msg");
                showToast(resultInfo);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    };
    /**
     * Replaced in initView by the intent extra, which becomes 0 when absent; with 0 neither the QQ
     * nor the WX branch of any handler runs.
     */
    private int userOrigin = USER_ORIGIN_QQ;
    private QQUiListener mQQUiListener;
    /**
     * Openid from the latest successful auth, empty until then; OK uses it only when the server
     * reports no bound id.
     */
    private String account_num = "";
    /**
     * Stays null until requestBindInfo succeeds; the avatar and OK clicks return early until then.
     */
    private BindInfo mBindInfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the Tencent SDK with mQQUiListener, which is how the QQ
        // auth started in getQQOpenId reports back to this screen.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQUiListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(broadcastReceiver);
    }

    private void initStyle() {
        //全面屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getAttributes().flags = getWindow().getAttributes().flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        }

        // On 6.0 and later, the translucent flag is cleared and the system UI flags are replaced,
        // adding the light-status-bar flag so the icons are dark on white; LAYOUT_STABLE from
        // above is not kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_third);
        // Must precede initStyle and initView, since initView writes to the injected views.
        ViewInjecter.inject(this);
        initStyle();
        initView();
        // Runs after initView, so userOrigin is already set when fillData chooses a branch.
        requestBindInfo();
    }

    private void initView() {
        userOrigin = getIntent().getIntExtra(KEY_BIND_TYPE, 0);

        if (userOrigin == USER_ORIGIN_WX) {
            mTitleTv.setText("绑定微信");
            mAvatarIv.setImageResource(R.drawable.ic_bind_wx);
        } else if (userOrigin == USER_ORIGIN_QQ) {
            mTitleTv.setText("绑定QQ");
            mAvatarIv.setImageResource(R.drawable.ic_bind_qq);
        } else {
            mTitleTv.setText("未知类型绑定");
        }

        mQQUiListener = new QQUiListener();
        mProgressDialog = createProgressDialog(getString(R.string.loading));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXLoginResultBroadcast");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @OnClick({R.id.activity_bind_third_back_iv, R.id.activity_bind_third_ok_tv, R.id.activity_bind_third_avatar_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_bind_third_back_iv:
                finish();
                break;
            case R.id.activity_bind_third_avatar_iv:
                // Auth starts only when the server shows no id for this origin; otherwise a toast
                // asks the user to unbind first.
                if (mBindInfo == null) return;

                if (userOrigin == USER_ORIGIN_WX) {
                    if (mBindInfo.getThirdInfo().getWxId().isEmpty()) {
                        getWxOpenId();
                    } else {
                        showToast("已经绑定，如需更换，先解绑");
                    }
                } else if (userOrigin == USER_ORIGIN_QQ) {
                    if (mBindInfo.getThirdInfo().getQqId().isEmpty()) {
                        getQQOpenId();
                    } else {
                        showToast("已经绑定，如需更换，先解绑");
                    }
                }
                break;
            case R.id.activity_bind_third_ok_tv:
                if (mBindInfo == null) return;

                if (userOrigin == USER_ORIGIN_WX) {
                    // This local account_num hides the field, so this.account_num refers to the
                    // auth result. If the server id is empty, the field is sent as a bind;
                    // otherwise the bound id is sent as an unbind. Example: WX with wxId "" and a
                    // fetched openid calls requestBindThird(1, 2, openid).
                    String account_num = mBindInfo.getThirdInfo().getWxId();

                    if (account_num.isEmpty()) {
                        if (this.account_num.isEmpty()) {
                            showToast("先点击头像获取绑定信息");
                            return;
                        }
                        requestBindThird(1, 2, this.account_num);
                    } else {
                        requestBindThird(2, 2, mBindInfo.getThirdInfo().getWxId());
                    }
                } else if (userOrigin == USER_ORIGIN_QQ) {
                    String account_num = mBindInfo.getThirdInfo().getQqId();

                    if (account_num.isEmpty()) {
                        if (this.account_num.isEmpty()) {
                            showToast("先点击头像获取绑定信息");
                            return;
                        }
                        requestBindThird(1, 1, this.account_num);
                    } else {
                        requestBindThird(2, 1, mBindInfo.getThirdInfo().getQqId());
                    }
                }
                break;
        }
    }

    private void requestBindInfo() {
        new BindInfoRequester(new OnResultListener<BindInfo>() {
            @Override
            public void onResult(BaseResult res, BindInfo bindInfo) {
                // A result of 0 means success; a null result or any other code shows the no-data
                // toast and leaves mBindInfo unchanged.
                if (res != null && res.getResult() == 0) {
                    Logger.log(1,TAG+"->requestBindInfo()->bindinfo:"+bindInfo);
                    fillData(bindInfo);
                } else {
                    showToast("暂无数据~");
                }
            }
        }).doPost();
    }

    private void fillData(BindInfo bindInfo) {
        if (bindInfo == null) return;

        mBindInfo = bindInfo;
        if (userOrigin == USER_ORIGIN_WX) {
            // Unbind is enabled right away; bind stays disabled until a successful auth listener
            // enables it.
            if (!bindInfo.getThirdInfo().getWxId().isEmpty()) {
                mOkTv.setText("解绑");
                mOkTv.setEnabled(true);
            } else {
                mOkTv.setText("绑定");
                mOkTv.setEnabled(false);
            }
        } else if (userOrigin == USER_ORIGIN_QQ) {
            if (!bindInfo.getThirdInfo().getQqId().isEmpty()) {
                mOkTv.setText("解绑");
                mOkTv.setEnabled(true);
            } else {
                mOkTv.setText("绑定");
                mOkTv.setEnabled(false);
            }
        }
    }

    private void requestBindThird(final int bind_type, final int user_origin, String account_num) {
        // Rejects an empty id before any request is sent.
        if (account_num.isEmpty()) {
            showToast("无信息");
            return;
        }

        BindThirdRequester requester = new BindThirdRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult res, Void object) {
                // Result codes: 0 is success, -2 means the account is already bound, -3 means the
                // QQ or WX id is bound to another account, and anything else, including a null
                // result, shows a failure message for the bind_type.
                if (res != null && res.getResult() == 0) {
                    if (bind_type == 1) {
                        showToast("绑定成功");
                        setResult(0);
                        // A successful bind closes the screen, whereas an unbind stays and reloads
                        // BindInfo so the button switches back to bind.
                        BindThirdActivity.this.finish();
                    } else {
                        showToast("解绑成功");
                        setResult(0);
                        requestBindInfo();
                        setDefaultAvatar();
                    }
                } else if (res != null && res.getResult() == -2) {
                    showToast("该账号已绑定");
                } else if (res != null && res.getResult() == -3) {
                    if (user_origin == USER_ORIGIN_QQ) {
                        showToast("该QQ已被其他账号绑定");
                    } else if (user_origin == USER_ORIGIN_WX) {
                        showToast("该微信已被其他账号绑定");
                    }
                } else {
                    if (bind_type == 1) {
                        showToast("绑定失败");
                    } else {
                        showToast("解绑失败");
                    }
                }
            }
        });
        // The request parameters are public fields on the requester and must be set before doPost.
        requester.bind_type = bind_type;
        requester.user_origin = user_origin;
        requester.account_num = account_num;
        requester.doPost();
    }

    /**
     * Restores the title and icon from initView, replacing the remote avatar loaded after auth.
     */
    private void setDefaultAvatar() {
        if (userOrigin == USER_ORIGIN_WX) {
            mTitleTv.setText("绑定微信");
            mAvatarIv.setImageResource(R.drawable.ic_bind_wx);
        } else if (userOrigin == USER_ORIGIN_QQ) {
            mTitleTv.setText("绑定QQ");
            mAvatarIv.setImageResource(R.drawable.ic_bind_qq);
        } else {
            mTitleTv.setText("未知类型绑定");
        }
    }

    private void getQQOpenId() {
        mProgressDialog.show();
        // The outcome arrives later through onActivityResult and then QQUiListener, which
        // dismisses the progress dialog.
        QQManager.getInstance().authQQ(this, mQQUiListener);
    }

    private void getWxOpenId() {
        // Stops with a toast and without showing progress when WX is not installed.
        if (!WXManager.getInstance().isInstalledWechat()) {
            showToast(R.string.error_tip_wechat_not_install);
            return;
        }
        mProgressDialog.show();
        WXManager.getInstance().authWX();
        // The listener is registered after authWX; WXManager calls it once user info is available.
        listenerWXGetUserInfo();
    }

    private void listenerWXGetUserInfo() {
        WXManager.getInstance().setOnGetUserInfoListener(new WXManager.OnGetUserInfoListener() {
            @Override
            public void onGetUserInfo(WXUserInfo wxUserInfo) {
                // Null user info only hides the progress dialog; account_num and the OK button
                // stay unchanged.
                if (wxUserInfo == null) {
                    mProgressDialog.dismiss();
                    return;
                }
                mProgressDialog.dismiss();
                Logger.log(1, TAG + "->listenerWXGetUserInfo()->wxUserInfo:" + wxUserInfo.toString());
                account_num = wxUserInfo.getOpenId();
                PhotoGlideManager.glideLoader(getActivity(),
                        wxUserInfo.getHeadimgurl(),
                        R.drawable.bg_me_all,
                        R.drawable.bg_me_all,
                        mAvatarIv,
                        0);

                mOkTv.setEnabled(true);
            }
        });
    }

    /**
     * QQ授权监听
     */
    private class QQUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The payload is cast to JSONObject and mapped to QQAuthResult. A ret of 0 stores the
            // openid, token and expiry in QQManager before getQQUserInfo, which depends on them;
            // any other ret only hides the progress dialog.
            JSONObject obj = (JSONObject) o;
            QQAuthResult result = JsonHelper.toObject(obj, QQAuthResult.class);
            Logger.log(0, "QQ授权result：" + result.getRet());

            if (result.getRet() == 0) {
                QQManager.getInstance().initOpenidAndToken(result.getOpenId(), result.getAccessToken(), result.getExpiresIn());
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
                Logger.log(0, TAG + "->onGetUserInfo()->qqUserInfo：" + qqUserInfo.toString());
                mProgressDialog.dismiss();
                // Reads the openid that onComplete stored in QQManager; enabling OK below lets the
                // user confirm the bind.
                account_num = QQManager.getInstance().getOpenId();
                PhotoGlideManager.glideLoader(getActivity(),
                        qqUserInfo.getFigureurlqq2(),
                        R.drawable.bg_me_all,
                        R.drawable.bg_me_all,
                        mAvatarIv,
                        0);

                mOkTv.setEnabled(true);
            }
        });
    }
}
