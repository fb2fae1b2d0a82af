/*
 * Account deletion screen: the confirm button opens AvoidAccountDialog only after the agreement
 * checkbox is ticked, and shows a toast otherwise.
 */
package com.dravibex.wolfclient.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 注销
 */

public class AvoidAccountActivity extends BaseActivity {

    private static final String TAG = "AvoidAccountActivity";
    @FindViewById(R.id.activity_avoid_account_content_tv)
    TextView mContentTv;

    @FindViewById(R.id.activity_avoid_account_agree_cb)
    CheckBox mAgreeCb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avoid_account);
        ViewInjecter.inject(this);
    }

    /**
     * 注销确认
     */
    @OnClick({R.id.activity_avoid_account_confirm_tv, R.id.activity_avoid_account_cancel_tv})
    public void onClick(View view) {
        // Both annotated IDs route here; only the confirm ID has a case, so the cancel ID reaches
        // default and does nothing in this class.
        switch (view.getId()) {
            case R.id.activity_avoid_account_confirm_tv:
                // The checkbox acts as a gate: when it is unticked, the method returns before any
                // dialog is shown.
                if (!mAgreeCb.isChecked()) {
                    showToast("请确认勾选注销须知");
                    return;
                }

                // Shown through the dialog's shared getInstance with an empty tag.
                AvoidAccountDialog.getInstance().show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
    }

}
