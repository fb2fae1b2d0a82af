/*
 * Feeds a two-page pager with ranking fragments: position 0 gets the day board, and every other
 * position, which with a count of 2 means position 1, gets the week board. Titles are left empty,
 * so tab labels must be set elsewhere.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class RichRankPageAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public RichRankPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = RichRankFragment.getInstance(RichRankFragment.RANK_TYPE_DAY);
                break;
            default:
                fragment = RichRankFragment.getInstance(RichRankFragment.RANK_TYPE_WEEK);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page returns an empty title.
        String title = "";
        return title;
    }
}
