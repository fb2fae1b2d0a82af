/*
 * Withdraw screen with a back button and a rules link. The rules link opens BrowserActivity on the
 * help API base URL followed by withdraw_desc.php.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;

/**
 * @desc 我要提现界面
 */
public class WithDrawActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ViewInjecter.inject(this);
    }

    @OnClick({R.id.activity_with_draw_back_iv, R.id.activity_with_draw_rule_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_with_draw_back_iv:
                finish();
                break;
            case R.id.activity_with_draw_rule_tv:
                // The page name is appended directly to the base URL, so the base URL is expected
                // to end with a separator.
                String ruleUrl = AppConfig.getHelpApiUrl() + "withdraw_desc.php";
                Intent intent = new Intent(WithDrawActivity.this, BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, ruleUrl);
                // Passed together with the URL as the second extra that BrowserActivity reads.
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 1);
                startActivity(intent);
                break;
        }
    }
}
