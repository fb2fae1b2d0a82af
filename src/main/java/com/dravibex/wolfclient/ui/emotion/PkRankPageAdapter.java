/*
 * Supplies the pages of the PK ranking pager, with a fixed count of 2. Position 0 gets a
 * day-ranking PkRankFragment and any other position gets a week one. Titles are empty, so the
 * hosting activity sets the tab labels itself.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Describe PK榜FragmentPagerAdapter
 * ============================================================
 **/
public class PkRankPageAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public PkRankPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for the
        // position yet, so each page is built once and then reused.
        if(position == 0) {
            return PkRankFragment.getInstance(PkRankFragment.RANK_TYPE_DAY);
        } else {
            return PkRankFragment.getInstance(PkRankFragment.RANK_TYPE_WEEK);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //设置Tab栏的标题
        return "";
    }
}
