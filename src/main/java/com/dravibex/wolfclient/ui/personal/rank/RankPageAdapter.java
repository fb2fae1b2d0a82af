/*
 * Feeds a view pager the rank screen's pages by handing the caller's fragment list, unchanged, to
 * the shared list-backed pager adapter.
 */
package com.dravibex.wolfclient.ui.personal.rank;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dravibex.wolfclient.ui.adapter.FragmentListPagerAdapter;

import java.util.List;

/**
 * Pages of the user's rank screen, one per rank kind, from the caller's fragment list.
 */
public class RankPageAdapter extends FragmentListPagerAdapter {

    /**
     * Adds no behaviour of its own; every argument goes straight to the parent constructor.
     */
    public RankPageAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
        super(fm, context, fragmentList);
    }
}
