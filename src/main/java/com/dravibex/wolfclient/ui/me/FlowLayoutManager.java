/*
 * A RecyclerView layout manager that places items left to right and starts a new row when the next
 * item would pass the right padding. Each layout pass scraps all views, then adds, measures and
 * places every item from position 0, tracking the current x, the row top y and the tallest item in
 * the row. In single-line mode it stops at the first item that would wrap. It has no scrolling
 * support, and auto-measure lets the RecyclerView size itself to the rows laid out.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items (tags) out left to right and wraps to a new row when the next one does not fit.
 * With singleLine only the first row is shown. The list wraps its content (auto-measure) and does
 * not scroll; it sits inside the page's own scrolling view.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * When true, items that do not fit on the first row are not laid out at all.
     */
    private final boolean mSingleLine;

    public FlowLayoutManager(Context context, boolean singleLine) {
        mSingleLine = singleLine;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass rebuilds the whole layout from scratch, so no earlier positions carry over.
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > left check lets an item wider than the row sit alone on a row instead of
            // wrapping forever. For example, with left 0, right 300 and x 250, an item 80 wide
            // wraps because 330 > 300.
            if (x + w > right && x > left) {
                // Next row.
                if (mSingleLine) {
                    // The view taken for this item is handed back, so no unplaced view stays
                    // attached.
                    removeAndRecycleView(child, recycler);
                    break;
                }
                x = left;
                // The next row starts below the tallest item of the row just ended, margins
                // included.
                y += rowHeight;
                rowHeight = 0;
            }
            // Margins are part of w and h, so the child's own bounds are inset by them.
            layoutDecorated(child, x + lp.leftMargin, y + lp.topMargin,
                    x + w - lp.rightMargin, y + h - lp.bottomMargin);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
