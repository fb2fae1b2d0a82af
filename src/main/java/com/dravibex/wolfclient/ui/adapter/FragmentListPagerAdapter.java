/*
 * Feeds a ViewPager from a list of fragment instances supplied by the caller. Each position
 * returns the list element at that index, and the page count is the list size.
 */
package com.dravibex.wolfclient.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager from a list of fragments built by the caller, in list order; the tab titles
 * are set by the caller's own tab views.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    protected final Context mContext;
    private final List<Fragment> mFragmentList;

    public FragmentListPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
        super(fm);
        mContext = context;
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet, so the list's instance is used when the page is first shown.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list means zero pages, so getItem is then never called.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
