/*
 * Feeds a view pager the VIP level pages by handing the caller's fragment list, unchanged, to the
 * shared list-backed pager adapter.
 */
package com.dravibex.wolfclient.ui.personal.uservip;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dravibex.wolfclient.ui.adapter.FragmentListPagerAdapter;

import java.util.List;

/**
 * Pages of the VIP level screens, from the caller's fragment list.
 */
public class VipPageAdapter extends FragmentListPagerAdapter {

    /**
     * Adds no behaviour of its own; every argument goes straight to the parent constructor.
     */
    public VipPageAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
        super(fm, context, fragmentList);
    }
}
