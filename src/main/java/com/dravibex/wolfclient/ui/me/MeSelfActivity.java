/*
 * Hosts a MeFragment in a container, under a back button that closes the screen.
 */
package com.dravibex.wolfclient.ui.me;

import android.os.Bundle;
import android.view.View;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.main.MeFragment;

/**
 * 我的
 */
public class MeSelfActivity extends BaseActivity {

    /**
     * TAG holds MeFragment's simple class name, not this activity's.
     */
    public static final String TAG = MeFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_self);
        ViewInjecter.inject(this);
        // A new fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            MeFragment meFragment = new MeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.activity_me_self_container_fl, meFragment).commit();
        }
    }

    @OnClick(value = {R.id.activity_me_self_back_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_me_self_back_iv:
                // Closes the activity directly with finish rather than going through
                // onBackPressed.
                finish();
                break;
        }
    }
}
