/*
 * Gives every RecyclerView item fixed pixel gaps. The horizontal space is split between the left
 * and right edges, and the vertical space is placed only below the item.
 */
package com.dravibex.wolfclient.util.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距：左右各留水平间距的一半，下方留竖直间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    /**
     * @param horizontalSpace 相邻两项的水平间距（px）
     * @param verticalSpace   每项下方的间距（px）
     */
    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mHorizontalSpace / 2;
        // Right takes the remainder, so an odd space is not lost. For example, with 5, left is 2
        // and right is 3, and two neighbours' touching edges add up to 5.
        outRect.right = mHorizontalSpace - mHorizontalSpace / 2;
        outRect.top = 0;
        outRect.bottom = mVerticalSpace;
    }
}
