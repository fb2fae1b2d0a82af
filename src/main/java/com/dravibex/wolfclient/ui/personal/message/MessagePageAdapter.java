/*
 * Feeds a view pager the message centre's pages by handing the caller's fragment list, unchanged,
 * to the shared list-backed pager adapter.
 */
package com.dravibex.wolfclient.ui.personal.message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dravibex.wolfclient.ui.adapter.FragmentListPagerAdapter;

import java.util.List;

/**
 * Pages of the message centre (notices, activities, system messages), from the caller's fragment list.
 */
public class MessagePageAdapter extends FragmentListPagerAdapter {

    /**
     * Adds no behaviour of its own; every argument goes straight to the parent constructor.
     */
    public MessagePageAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
        super(fm, context, fragmentList);
    }
}
