/*
 * Replaces the gradual colour change of the base title view with a hard switch at the halfway
 * point of a swipe, using the base view's normal and selected colours.
 */
package com.dravibex.wolfclient.ui.search;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A pager tab title whose colour flips from the normal to the selected colour (and back) once the
 * pager has moved half way to (or away from) its page.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    private static final float CHANGE_PERCENT = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At 0.4 of the way out the title keeps the selected colour; at 0.5 or more it turns
        // normal.
        setTextColor(leavePercent >= CHANGE_PERCENT ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= CHANGE_PERCENT ? mSelectedColor : mNormalColor);
    }
}
