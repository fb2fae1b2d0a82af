/*
 * Edits the user's signature, capped at MAX_LENGTH characters with a live counter. The starting
 * text comes from the cached EmotionUserDetailInfo held by AppApplication. Saving posts the
 * trimmed text as update type 6. On success it also writes the text into that cached object, so
 * other screens see the change without a reload, and the screen closes with RESULT_OK.
 */
package com.dravibex.wolfclient.ui.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailSingleRequester;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 个性签名编辑
 * Edits the user's signature (at most {@link #MAX_LENGTH} characters). Saving sends profile update
 * type 6; on success the screen closes with RESULT_OK so the profile reloads.
 */
public class SignEditActivity extends BaseActivity {

    private static final int MAX_LENGTH = 50;
    /** Profile update type of the signature. */
    private static final int UPDATE_TYPE_SIGN = 6;

    @FindViewById(R.id.activity_sign_edit_et)
    EditText mSignEt;
    @FindViewById(R.id.activity_sign_edit_num_tv)
    TextView mNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_edit);
        ViewInjecter.inject(this);
        mSignEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the extra characters here fires this watcher again, and the second pass
                // finds exactly 50 and stops. For example, pasting 60 characters leaves 50 and the
                // counter shows "50/50".
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                }
                mNumTv.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        EmotionUserDetailInfo info = AppApplication.getInstance().getEmotionUserDetailInfo();
        // This setText fires the watcher, so the counter shows the starting length right away.
        mSignEt.setText(info != null && info.getSign() != null ? info.getSign() : "");
    }

    @OnClick({R.id.activity_sign_edit_back_iv, R.id.activity_sign_edit_save_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sign_edit_back_iv:
                finish();
                break;
            case R.id.activity_sign_edit_save_tv:
                // The trimmed text is saved, so an empty or blank field saves an empty signature.
                saveSign(mSignEt.getText().toString().trim());
                break;
        }
    }

    private void saveSign(final String sign) {
        EmotionUserDetailSingleRequester requester = new EmotionUserDetailSingleRequester(new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object data) {
                if (result == null || result.getResult() != 0) {
                    showToast("修改失败");
                    return;
                }
                // The cache changes only after the server accepts the change; if no cached info
                // exists, only the server copy changes.
                EmotionUserDetailInfo info = AppApplication.getInstance().getEmotionUserDetailInfo();
                if (info != null) {
                    info.setSign(sign);
                }
                showToast("修改成功～");
                setResult(RESULT_OK);
                finish();
            }
        });
        requester.updateType = UPDATE_TYPE_SIGN;
        requester.updateText = sign;
        requester.doPost();
    }
}
