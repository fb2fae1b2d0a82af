/*
 * Screen for editing the welcome text. onCreate reads the current text from EmotionManager once,
 * puts it in the input box and shows a counter as length/100. A text watcher then updates the
 * counter on every edit, counting the trimmed text. Save sends the trimmed text through setWelcome
 * only if it is non-empty and differs from the text read when the screen opened, and it shows a
 * toast when the response is 0.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * @desc 设置欢迎词
 */
public class WelcomeInputActivity extends BaseActivity {

    public static final String TAG = "WelcomeInputActivity";

    @AppApplication.Manager
    EmotionManager mEmotionManager;

    @FindViewById(R.id.layout_welcome_input_input_et)
    EditText mInputEt;
    @FindViewById(R.id.layout_welcome_input_number_tv)
    TextView mNumberTv;

    /* 当前的欢迎词 */
    private String mCurrentWelcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_input);
        ViewInjecter.inject(this);

        // initData must run first, because initView fills the input box from mCurrentWelcome.
        initData();
        initView();
    }

    @OnClick({R.id.layout_welcome_input_save_tv, R.id.layout_welcome_input_back_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_welcome_input_save_tv:
                // Trimmed before the checks. For example, "  hi " is saved as "hi", and input made
                // only of spaces saves nothing.
                String welcome = mInputEt.getText().toString().trim();
                if (TextUtils.isEmpty(welcome)) {
                    return;
                }
                // 判断是否与之前的相同
                if (TextUtils.equals(mCurrentWelcome, welcome)) {
                    return;
                }
                // 设置欢迎词
                mEmotionManager.setWelcome(welcome, new EmotionManager.OnSetWelcomeListener() {
                    @Override
                    public void onSetWelcome(int response) {
                        if (0 == response) {
                            showToast("修改成功");
                        }
                    }
                });
                break;
            case R.id.layout_welcome_input_back_tv:
                onBackPressed();
                break;
        }
    }

    private void initData() {
        // 获取欢迎词
        mCurrentWelcome = mEmotionManager.getWelCome();
    }

    private void initView() {
        if (!TextUtils.isEmpty(mCurrentWelcome)) {
            mInputEt.setText(mCurrentWelcome);
            // The counter uses the untrimmed stored text here, but the trimmed input in the
            // watcher.
            mNumberTv.setText(mCurrentWelcome.length() + "/100");
        }
        listenInput();
    }

    private void listenInput() {
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString().trim();
                if (TextUtils.isEmpty(inputStr)) {
                    // For example, typing " abc " shows 3/100. The 100 is only shown; nothing here
                    // limits the input.
                    mNumberTv.setText("0/100");
                } else {
                    // 输入内容的字数
                    int length = inputStr.length();
                    mNumberTv.setText(length + "/100");
                }
            }
        });
    }

}
