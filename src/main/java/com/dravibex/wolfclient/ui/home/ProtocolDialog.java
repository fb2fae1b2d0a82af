/*
 * Shows a full-screen agreement dialog whose text links to the service and privacy pages under the
 * help URL, and reports the user's choice through OnProtocolClickListener. The back key is
 * swallowed, so the dialog closes only through the agree or refuse buttons. Each button calls the
 * listener if one is set and then dismisses the dialog.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.util.TopicUtils;

public class ProtocolDialog extends DialogFragment {
    private View mContainerView;
    private static final String TAG = "ProtocolDialog";
    @FindViewById(R.id.layout_protocol_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.layout_protocol_policy_tv)
    TextView mPolicyTv;


    private OnProtocolClickListener onProtocolClickListener;

    /**
     * Returns a new instance on each call, so the listener must be set on the instance that is
     * actually shown.
     */
    public static ProtocolDialog getInstance() {
        return new ProtocolDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, injection and initView run once; a later onCreateView returns the cached
        // view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_protocol, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        // This uses getDialog(), so the dialog must already exist by the time onCreateView reaches
        // initView.
        setKeyDownListener();
        // Both page URLs are the help base URL with the page name appended directly.
        String service = AppConfig.getHelpApiUrl() + "service.html";
        String phone_privacy = AppConfig.getHelpApiUrl() + "privacy.html";
        // Embedded link markup in the form @{json}@, with the quotes escaped as &quot;, handed to
        // TopicUtils to turn into clickable spans.
        String spannableMsg = "您可以阅读完整版@{&quot;link_url&quot;:&quot;" + service + "&quot;,&quot;text&quot;:&quot;《星河用户协议》&quot;}@和@{&quot;link_url&quot;:&quot;" + phone_privacy + "&quot;,&quot;text&quot;:&quot;《星河隐私协议》&quot;}@了解详细信息";
        TopicUtils.setTextViewSpannableStringLink(spannableMsg, getContext(), mPolicyTv);
    }

    @OnClick({R.id.layout_protocol_agree_bt,
            R.id.layout_protocol_refused_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_protocol_agree_bt://允许
                if (onProtocolClickListener != null) {
                    onProtocolClickListener.onYesClick();
                }
                // Dismissal comes after the callback, so listener code runs while the dialog is
                // still showing.
                dismissAllowingStateLoss();
                break;
            case R.id.layout_protocol_refused_tv://拒绝
                if (onProtocolClickListener != null) {
                    onProtocolClickListener.onRefused();
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    private void setKeyDownListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes only the back key, so back cannot dismiss the dialog;
                // every other key is passed on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public interface OnProtocolClickListener {
        void onYesClick();

        void onRefused();
    }


    public void setOnProtocolClickListener(OnProtocolClickListener onProtocolClickListener) {
        this.onProtocolClickListener = onProtocolClickListener;
    }
}
