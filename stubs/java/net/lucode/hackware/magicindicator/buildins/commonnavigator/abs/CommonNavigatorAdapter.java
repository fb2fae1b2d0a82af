package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Stand-in for MagicIndicator's CommonNavigator adapter: how many tabs, the title view of each,
 * and the indicator (may be null).
 */
public abstract class CommonNavigatorAdapter {
    /**
     * This stub has no notifyDataSetChanged, data-set observers or getTitleWeight, unlike
     * MagicIndicator's adapter.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
