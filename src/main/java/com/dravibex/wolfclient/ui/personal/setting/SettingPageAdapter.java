/*
 * Supplies the two settings pages to a pager. Position 0 gives a new SetAboutFragment and any
 * other position a new SetThanksFragment, and getCount limits positions to 0 and 1.
 */
package com.dravibex.wolfclient.ui.personal.setting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 描述：设置--分页适配器
 */
public class SettingPageAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public SettingPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return (position == 0) ? new SetAboutFragment() : new SetThanksFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
