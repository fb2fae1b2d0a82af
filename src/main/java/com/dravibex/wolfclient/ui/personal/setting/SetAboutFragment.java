/*
 * Shows the settings "about" page, whose two buttons open web pages in BrowserActivity.
 * onCreateView inflates the layout once and lets ViewInjecter wire the annotated click handler.
 * onClick maps each button to a file name, and skipToWeb appends that name to the help base URL
 * and starts the browser with it.
 */
package com.dravibex.wolfclient.ui.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.BrowserActivity;

/**
 * 描述：关于
 */
public class SetAboutFragment extends BaseFragment {

    private View mContainerView;

    public SetAboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a recreated view reuses the first inflation and
        // injection instead of binding again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_set_about, container, false);
            ViewInjecter.inject(this, mContainerView);
        }
        return mContainerView;
    }

    @OnClick({R.id.wolf_service_contract_btn, R.id.wolf_user_privacy_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wolf_service_contract_btn://访问服务合同
                skipToWeb("service.html");
                break;
            case R.id.wolf_user_privacy_btn://访问隐私协议
                skipToWeb("privacy.html");
                break;
        }
    }

    //WebView 跳转
    private void skipToWeb(String path) {
        // No separator is added here, so "service.html" is joined directly onto whatever
        // getHelpApiUrl returns.
        String pathUrl = AppConfig.getHelpApiUrl() + path;
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, pathUrl);
        startActivity(intent);
    }

}
