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

        SearchFriendFragment searchFriendFragment = new SearchFriendFragment();
        // The search fragment is added on every onCreate. After a configuration change, the
        // restored fragment and a new one can both end up in the container.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_find_person_friend_fl,searchFriendFragment).commit();
    }
}
