package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;

/**
 * Stand-in for ChipsLayoutManager: a RecyclerView layout manager that flows items ("chips") left
 * to right in rows, starting a new row when the next item does not fit, when the row holds the
 * maximum number of items, or when the row breaker says so. Each row is aligned by the items'
 * gravity (start, centre or end; only the first item's counts); rows stack downwards and scroll
 * vertically when scrolling is enabled. The row strategy and last-row option are accepted.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;

    private int mChildGravity = Gravity.START;
    private IChildGravityResolver mGravityResolver;
    private IRowBreaker mRowBreaker;
    private boolean mScrollingEnabled = true;
    private int mMaxViewsInRow = Integer.MAX_VALUE;

    private int mScrollOffset;
    private int mContentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int available = Math.max(0, right - left);
        int y = getPaddingTop();
        int i = 0;
        while (i < count) {
            // Measure one row's worth of items.
            int rowStart = i;
            int rowWidth = 0;
            int rowHeight = 0;
            View[] row = new View[Math.min(count - i, Math.max(1, mMaxViewsInRow))];
            int n = 0;
            while (i < count && n < row.length) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                int w = getDecoratedMeasuredWidth(view) + margins(view, true);
                if (n > 0 && rowWidth + w > available) {
                    removeAndRecycleView(view, recycler);
                    break;
                }
                row[n++] = view;
                rowWidth += w;
                rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(view) + margins(view, false));
                i++;
                if (mRowBreaker != null && mRowBreaker.isItemBreakRow(i - 1)) {
                    break;
                }
            }
            int gravity = mGravityResolver != null ? mGravityResolver.getItemGravity(rowStart) : mChildGravity;
            int x = left;
            // The gravity's horizontal part places the whole row here, and its vertical part is
            // ignored. In ChipsLayoutManager, child gravity sets each item's vertical alignment
            // within its row, and the default is centred vertically. The row's horizontal
            // placement comes from the row strategy, which this stub accepts but ignores.
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x = left + (available - rowWidth) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x = right - rowWidth;
            }
            for (int k = 0; k < n; k++) {
                View view = row[k];
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int w = getDecoratedMeasuredWidth(view);
                int h = getDecoratedMeasuredHeight(view);
                int l = x + lp.leftMargin;
                int t = y + lp.topMargin - mScrollOffset;
                layoutDecorated(view, l, t, l + w, t + h);
                x += w + lp.leftMargin + lp.rightMargin;
            }
            y += rowHeight;
        }
        mContentHeight = y + getPaddingBottom();
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        if (mScrollOffset > maxOffset) {
            int back = mScrollOffset - maxOffset;
            mScrollOffset = maxOffset;
            offsetChildrenVertical(back);
        }
    }

    private static int margins(View view, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    /** Builder returned by {@link #newBuilder}; every option returns it for chaining. */
    public static final class Builder {
        private final ChipsLayoutManager mManager = new ChipsLayoutManager();

        private Builder() {
        }

        public Builder setChildGravity(int gravity) {
            mManager.mChildGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            mManager.mScrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            mManager.mMaxViewsInRow = maxViewsInRow > 0 ? maxViewsInRow : Integer.MAX_VALUE;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            mManager.mGravityResolver = resolver;
            return this;
        }

        public Builder setRowBreaker(IRowBreaker breaker) {
            mManager.mRowBreaker = breaker;
            return this;
        }

        /** Rows run horizontally ({@link #HORIZONTAL}); the only orientation drawn here. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRowStrategy(int rowStrategy) {
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return mManager;
        }
    }
}
