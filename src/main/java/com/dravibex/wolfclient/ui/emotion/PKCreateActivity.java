/*
 * Reads the chosen mode and length from radio buttons, hands them to EmotionManager, and closes
 * only when the callback reports success. On a failure it stays open with a toast so the user can
 * try again. The rules button opens PKPlayRulerDialog, which is a framework DialogFragment and so
 * is shown on getFragmentManager rather than the support manager.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 创建PK
 * The room owner starts a PK in the current voice room: the mode (1 vote PK, 2 gift PK) and its
 * length (5, 10 or 15 minutes, sent in seconds). The room shows the PK once the server accepts it.
 */
public class PKCreateActivity extends BaseActivity {

    /**
     * Values passed to createPKMode as the mode.
     */
    public static final int PK_MODEL_VOTE = 1;
    public static final int PK_MODEL_GIFT = 2;

    @FindViewById(R.id.activity_pk_create_gift_rb)
    RadioButton mGiftRb;
    @FindViewById(R.id.activity_pk_create_time5_rb)
    RadioButton mTime5Rb;
    @FindViewById(R.id.activity_pk_create_time15_rb)
    RadioButton mTime15Rb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_create);
        ViewInjecter.inject(this);
    }

    @OnClick({R.id.activity_pk_create_back_iv, R.id.activity_pk_create_ok_tv, R.id.activity_pk_create_ruler_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_pk_create_back_iv:
                finish();
                break;
            case R.id.activity_pk_create_ruler_tv:
                PKPlayRulerDialog.getInstance().show(getFragmentManager(), "");
                break;
            case R.id.activity_pk_create_ok_tv:
                createPk();
                break;
        }
    }

    private void createPk() {
        // Gift is used only when its button is checked; any other state, including none checked,
        // gives the vote mode.
        int model = mGiftRb.isChecked() ? PK_MODEL_GIFT : PK_MODEL_VOTE;
        // Ten minutes is the fall-through when neither the 5 nor the 15 button is checked. The
        // length is sent in seconds, so 15 minutes becomes 900.
        int minutes = mTime5Rb.isChecked() ? 5 : mTime15Rb.isChecked() ? 15 : 10;
        AppApplication.getInstance().getManager(EmotionManager.class).createPKMode(model, minutes * 60,
                new EmotionManager.OnCreatePKListener() {
                    @Override
                    public void onCreatePk(int result) {
                        if (result == 0) {
                            showToast("PK创建成功");
                            finish();
                        } else {
                            showToast("PK创建失败");
                        }
                    }
                });
    }
}
