/*
 * Builds a row of dot ImageViews for a ViewPager's pages and keeps the selected dot in step with
 * the pager through a page change listener.
 */
package com.dravibex.wolfclient.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.wolfclient.R;

/**
 * The page dots under a ViewPager: one dot per page in the given layout, the current page's dot
 * marked, following the pager as it turns (the pattern of the expression and photo pagers).
 */
public final class PagerPoints {

    private PagerPoints() {
    }

    public static void setup(Context context, ViewPager viewPager, final LinearLayout pointLayout, int pageCount) {
        pointLayout.removeAllViews();
        // Dots show only for two or more pages; a single page hides the whole row.
        pointLayout.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
        // The dot of the page shown right now starts selected, so setup is correct even after the
        // pager has already moved.
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < pageCount; i++) {
            ImageView point = new ImageView(context);
            point.setImageResource(i == current ? R.drawable.shape_gift_page_selected
                    : R.drawable.shape_gift_page_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp3);
            pointLayout.addView(point, layoutParams);
        }
        // Each call adds a listener; earlier listeners stay attached and also repaint
        // pointLayout's children.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Loops over the dots actually in the layout, so a position beyond them leaves
                // every dot unselected.
                for (int i = 0; i < pointLayout.getChildCount(); i++) {
                    ((ImageView) pointLayout.getChildAt(i)).setImageResource(i == position
                            ? R.drawable.shape_gift_page_selected : R.drawable.shape_gift_page_normal);
                }
            }
        });
    }
}
