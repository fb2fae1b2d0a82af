/*
 * Hosts a two-page screen: a mini game list page and a chat page in a ViewPager, with tab titles
 * taken from a string array resource. onCreate binds the views and builds the fragment list before
 * initTab, because the pager adapter is created from that list. The back icon closes the activity.
 */
package com.dravibex.wolfclient.ui.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends BaseActivity{

    private List<Fragment> fragments;

    @FindViewById(R.id.activity_game_list_tl)
    TabLayout mTabLayout;
    @FindViewById(R.id.activity_game_list_vp)
    ViewPager mViewPager;

    private String[] mTabTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        ViewInjecter.inject(this);
        initFragment();
        initTab();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(GameListFragment.newInstance(GameListFragment.class,null));
        fragments.add(ChatFragment.newInstance(ChatFragment.class,null));
    }

    private void initTab(){
        mTabTexts = getResources().getStringArray(R.array.mini_game_tab);
        // If the array is missing or empty, the pager gets no adapter and no tabs appear.
        if (mTabTexts == null || mTabTexts.length == 0) return;
        mViewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager(),this,fragments));
        // setupWithViewPager creates one tab per adapter page, so titles can only be applied after
        // this call. The array needs at least as many entries as there are tabs, or the loop
        // throws ArrayIndexOutOfBoundsException.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setText(mTabTexts[i]);
        }
        mViewPager.setCurrentItem(0);
    }

    @OnClick({R.id.activity_game_list_iv_back})
    public void onClick(View view) {
        finish();
    }
}
