/*
 * Supplies four backpack pager pages. Positions 0, 1 and 2 return PropsFragment,
 * AvatarDressFragment and DressFragment via getInstance(). Any other position creates a new
 * DiamondFragment. Every page title is an empty string.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BackpackPageAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public BackpackPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 0 ? PropsFragment.getInstance() :
                position == 1 ? AvatarDressFragment.getInstance() :
                        position == 2 ? DressFragment.getInstance() : new DiamondFragment();
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
