package com.evralix.yysdk;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain stand-in for the video module's grid spacing decoration (missing from the tree): equal
 * gaps of {@code spacing} px between the cells of a {@code spanCount}-column grid and around its
 * outer edge.
 */
public class YYVideoGridSpace extends RecyclerView.ItemDecoration {
    private final int mSpacing;
    private final int mSpanCount;

    public YYVideoGridSpace(int spacing, int spanCount) {
        mSpacing = spacing;
        mSpanCount = spanCount < 1 ? 1 : spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % mSpanCount;
        // Each cell gives up the same total width, so every column stays the same size.
        outRect.left = mSpacing - column * mSpacing / mSpanCount;
        outRect.right = (column + 1) * mSpacing / mSpanCount;
        outRect.top = position < mSpanCount ? mSpacing : 0;
        outRect.bottom = mSpacing;
    }
}
