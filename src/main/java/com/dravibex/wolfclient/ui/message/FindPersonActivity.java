package com.dravibex.wolfclient.ui.message;

import android.os.Bundle;

import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.search.SearchFriendFragment;

public class FindPersonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_person);
        ViewInjecter.inject(this);

        if (savedInstanceState == null) {
            SearchFriendFragment searchFriendFragment = new SearchFriendFragment();
            // The search fragment is added only on first creation. After a configuration change,
            // the fragment manager restores the existing one in the container.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_find_person_friend_fl,searchFriendFragment).commit();
        }
    }
}
