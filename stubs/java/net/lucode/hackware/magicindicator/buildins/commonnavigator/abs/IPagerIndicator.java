/*
 * Title bounds arrive as android Rects here. MagicIndicator passes its own PositionData objects,
 * which also carry each title's content edges.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for MagicIndicator's indicator contract: a View drawn over a CommonNavigator's titles,
 * given the titles' bounds and the pager's position.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title, in the indicator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
