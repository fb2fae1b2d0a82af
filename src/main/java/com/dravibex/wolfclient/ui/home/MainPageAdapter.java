package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dravibex.wolfclient.ui.adapter.FragmentListPagerAdapter;

import java.util.List;

/**
 * Pages of the mini-game list screen (games and chat), from the caller's fragment list.
 */
public class MainPageAdapter extends FragmentListPagerAdapter {

    public MainPageAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
        super(fm, context, fragmentList);
    }
}
