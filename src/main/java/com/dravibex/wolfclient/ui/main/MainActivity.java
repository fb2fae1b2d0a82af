/*
 * Opens the older main tab shell with its own five tabs, and turns launch extras into a jump to a
 * given shop page. createTabs supplies the tab set, with the shop fifth so that its index matches
 * TAB_SHOP. handleIntent reads the extras and first tells ShopFragment which page to select, then
 * switches to the shop tab. The figure extra is checked before the diamond extra, so the figure
 * extra wins when both are present.
 */
package com.dravibex.wolfclient.ui.main;

import android.content.Intent;

/**
 * The older main shell (opened by the older sign-in screens and profile pages): the same tab
 * shell as {@link HomeActivity} with the older tab set, where tab 4 is the shop. The extras open
 * the shop on its figure page ({@link #KEY_UPDATE_FIGURE}) or its diamond page
 * ({@link #KEY_DIAMOND_ADD}).
 */
public class MainActivity extends HomeActivity {

    public static final String KEY_UPDATE_FIGURE = "MainActivity_key_update_figure";
    public static final String KEY_DIAMOND_ADD = "MainActivity_key_diamond_add";

    /**
     * Must stay equal to the shop's index in the createTabs array, which is position 4 of 0–4.
     */
    public static final int TAB_SHOP = 4;

    /** Shop pages (see ShopFragment): 0 props, 1 avatar dress, 2 figure dress, 3 diamonds. */
    private static final int SHOP_PAGE_DIAMOND = 3;

    @Override
    protected TabSpec[] createTabs() {
        return new TabSpec[]{
                new TabSpec("hall", "大厅", HallFragment.class),
                new TabSpec("friends", "好友", FriendsFragment.class),
                new TabSpec("task", "任务", TaskFragment.class),
                new TabSpec("me", "我的", MeFragment.class),
                new TabSpec("shop", "商城", ShopFragment.class),
        };
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The default is -1 rather than 0 because page 0 is a valid shop page; any value of 0 or
        // more means the caller asked for a page.
        int figurePage = intent.getIntExtra(KEY_UPDATE_FIGURE, -1);
        if (figurePage >= 0) {
            // The page is stored on ShopFragment before the tab changes, so the fragment can read
            // it when it shows.
            ShopFragment.setSelectedNum(figurePage);
            setCurrentTab(TAB_SHOP);
        } else if (intent.getIntExtra(KEY_DIAMOND_ADD, 0) == 1) {
            ShopFragment.setSelectedNum(SHOP_PAGE_DIAMOND);
            setCurrentTab(TAB_SHOP);
        }
    }
}
