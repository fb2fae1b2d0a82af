package com.dravibex.wolfclient.ui.hall;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dravibex.wolfclient.ui.adapter.FragmentListPagerAdapter;

import java.util.List;

/**
 * Pages of the hall (6, 9, 12 player rooms) and of the interest tags, from the caller's fragment list.
 */
public class HallPageAdapter extends FragmentListPagerAdapter {

    public HallPageAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
        // Hands the fragment manager, context and caller's fragment list to
        // FragmentListPagerAdapter unchanged; page count and order all come from that list.
        super(fm, context, fragmentList);
    }
}
