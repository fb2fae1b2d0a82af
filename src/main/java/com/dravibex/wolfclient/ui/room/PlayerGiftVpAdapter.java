/*
 * Splits a flat gift list into pages of eight, each page a four-column grid built on demand with
 * its own grid adapter over that page's slice. A cell tap maps back to the gift in the slice and
 * goes to the single click listener, if one is set. The page count also drives the dot indicator.
 */
package com.dravibex.wolfclient.ui.room;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dravibex.wolfclient.ui.adapter.PagerPoints;

import java.util.List;
import java.util.Map;

/**
 * The gifts that can be sent to a player, in pages of {@link #GIFTS_PER_PAGE} (a grid of the gift
 * cells), with page dots; a tap reports the gift's fields.
 */
public class PlayerGiftVpAdapter extends PagerAdapter {

    private static final int COLUMNS = 4;
    /**
     * Two rows of four per page.
     */
    private static final int GIFTS_PER_PAGE = COLUMNS * 2;

    private final Activity mActivity;
    private final List<Map<String, String>> mGiftList;
    private OnGiftClickListener mOnGiftClickListener;

    public interface OnGiftClickListener {
        void onClick(Map<String, String> gift);
    }

    public PlayerGiftVpAdapter(Activity activity, List<Map<String, String>> giftList) {
        mActivity = activity;
        mGiftList = giftList;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        mOnGiftClickListener = listener;
    }

    /**
     * getCount is read once, at call time, so the dots match the list as it is then.
     */
    public void setupWithPagerPoint(ViewPager viewPager, LinearLayout pointLayout) {
        PagerPoints.setup(mActivity, viewPager, pointLayout, getCount());
    }

    @Override
    public int getCount() {
        // Ceiling division: 9 gifts give (9+7)/8 = 2 pages, 8 give 1 and 0 give 0; a null list
        // also gives 0.
        return mGiftList == null ? 0 : (mGiftList.size() + GIFTS_PER_PAGE - 1) / GIFTS_PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int start = position * GIFTS_PER_PAGE;
        final List<Map<String, String>> pageGifts =
                mGiftList.subList(start, Math.min(start + GIFTS_PER_PAGE, mGiftList.size()));
        GridView grid = new GridView(mActivity);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new PlayerGiftGvAdapter(mActivity, pageGifts));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (mOnGiftClickListener != null) {
                    // index is the cell's place within this page, so it indexes the page slice,
                    // not the whole list.
                    mOnGiftClickListener.onClick(pageGifts.get(index));
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
