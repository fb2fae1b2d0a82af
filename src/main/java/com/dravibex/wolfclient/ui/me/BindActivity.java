/*
 * Shows the account's bindings (phone, QQ, WeChat) and routes each row to the screen that changes
 * it. Every onResume fetches BindInfo again, so changes made on the child screens show when the
 * user comes back. A good response is stored in mBindInfo and then drawn by fillData. isPhoneBound
 * reads that stored value both to draw the phone row and to choose where a tap on it leads.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.me.BindInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 账号与安全
 * The account page: the bound phone (bind one, or change it after verifying the old number), the
 * QQ and WeChat bindings, the password and the account cancellation. The bindings are read again
 * whenever the page comes back to the front.
 */
public class BindActivity extends BaseActivity {

    @FindViewById(R.id.activity_bind_tel_tv)
    TextView mPhoneTv;
    @FindViewById(R.id.activity_bind_qq_tv)
    TextView mQqTv;
    @FindViewById(R.id.activity_bind_wx_tv)
    TextView mWxTv;

    /**
     * Last good response. It stays null until the first successful fetch, and a failed fetch keeps
     * the previous value.
     */
    private BindInfo mBindInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ViewInjecter.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestBindInfo();
    }

    private void requestBindInfo() {
        BindInfoRequester requester = new BindInfoRequester(new OnResultListener<BindInfo>() {
            @Override
            public void onResult(BaseResult result, BindInfo bindInfo) {
                // On any failure the rows keep what they showed before; no toast is given.
                if (result == null || result.getResult() != 0 || bindInfo == null) {
                    return;
                }
                // Must be stored before fillData, because fillData calls isPhoneBound, which reads
                // mBindInfo rather than the bindInfo argument.
                mBindInfo = bindInfo;
                fillData(bindInfo);
            }
        });
        requester.doPost();
    }

    private void fillData(BindInfo bindInfo) {
        mPhoneTv.setText(isPhoneBound() ? bindInfo.getUserTel() : "未绑定");
        // A missing thirdInfo shows both QQ and WeChat as unbound, and an empty id counts as
        // unbound.
        boolean hasThird = bindInfo.getThirdInfo() != null;
        mQqTv.setText(hasThird && !TextUtils.isEmpty(bindInfo.getThirdInfo().getQqId()) ? "已绑定" : "未绑定");
        mWxTv.setText(hasThird && !TextUtils.isEmpty(bindInfo.getThirdInfo().getWxId()) ? "已绑定" : "未绑定");
    }

    private boolean isPhoneBound() {
        return mBindInfo != null && !TextUtils.isEmpty(mBindInfo.getUserTel());
    }

    @OnClick({R.id.activity_bind_back_iv, R.id.activity_bind_tel_ll, R.id.activity_bind_qq_ll,
            R.id.activity_bind_wx_ll, R.id.activity_bind_password_ll, R.id.activity_bind_avoid_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_bind_back_iv:
                finish();
                break;
            case R.id.activity_bind_tel_ll:
                // A bound number is changed after the old one is verified.
                startActivity(isPhoneBound() ? SendVerifyActivity.class : BindPhoneActivity.class);
                break;
            case R.id.activity_bind_qq_ll:
                openBindThird(BindThirdActivity.USER_ORIGIN_QQ);
                break;
            case R.id.activity_bind_wx_ll:
                openBindThird(BindThirdActivity.USER_ORIGIN_WX);
                break;
            case R.id.activity_bind_password_ll:
                startActivity(SetPasswordActivity.class);
                break;
            case R.id.activity_bind_avoid_ll:
                startActivity(AvoidAccountActivity.class);
                break;
        }
    }

    /**
     * Opens the same third-party bind screen for both platforms; the origin extra tells it which
     * one.
     */
    private void openBindThird(int origin) {
        Intent intent = new Intent(this, BindThirdActivity.class);
        intent.putExtra(BindThirdActivity.KEY_BIND_TYPE, origin);
        startActivity(intent);
    }
}
