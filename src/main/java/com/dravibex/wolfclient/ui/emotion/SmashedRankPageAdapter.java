/*
 * Supplies the two ranking pages to a pager: position 0 builds a day ranking fragment and any
 * other position a week ranking, with the count fixed at 2 and an empty string for every page
 * title.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SmashedRankPageAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public SmashedRankPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SmashedRankFragment.getInstance(SmashedRankFragment.RANK_TYPE_DAY);
        }
        // Every position except 0 falls through to the week ranking.
        return SmashedRankFragment.getInstance(SmashedRankFragment.RANK_TYPE_WEEK);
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
