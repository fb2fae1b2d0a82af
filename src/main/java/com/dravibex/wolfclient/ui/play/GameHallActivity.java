/*
 * Hosts the hall fragment full screen, with no layout of its own, by adding it to the window's
 * content view.
 */
package com.dravibex.wolfclient.ui.play;

import android.os.Bundle;

import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.main.HallFragment;

/**
 * 大厅 opened from the werewolf game page: the hall of open game rooms (6, 9 and 12 players) on a
 * screen of its own.
 */
public class GameHallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the hall fragment
        // itself, and adding another would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HallFragment())
                    .commit();
        }
    }
}
