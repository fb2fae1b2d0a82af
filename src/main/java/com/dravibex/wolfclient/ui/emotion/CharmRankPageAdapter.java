/*
 * Supplies the two pages of the charm ranking pager: position 0 gets a day ranking fragment and
 * every other position a week one.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Describe:魅力榜每天，每周适配器
 */

public class CharmRankPageAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public CharmRankPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is stored for the position, so
        // building a new instance per call fits.
        return position == 0 ? CharmRankFragment.getInstance(CharmRankFragment.RANK_TYPE_DAY) : CharmRankFragment.getInstance(CharmRankFragment.RANK_TYPE_WEEK);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
