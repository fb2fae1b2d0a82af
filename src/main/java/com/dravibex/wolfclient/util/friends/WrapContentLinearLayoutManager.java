/*
 * A vertical or horizontal LinearLayoutManager for the chat list. It logs and skips layout passes
 * that hit an index mismatch between the adapter and the list. It can also estimate the total
 * content height from the children currently attached.
 */
package com.dravibex.wolfclient.util.friends;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravibex.library.util.log.Logger;

/**
 * 聊天列表的布局管理器：数据与列表不同步时不崩溃，并可取得列表内容的总高度
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException from a data and list mismatch is logged and swallowed,
            // and the layout pass is abandoned at that point instead of crashing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.log(1, "WrapContentLinearLayoutManager->onLayoutChildren(),error:" + e.getMessage());
        }
    }

    /**
     * 列表内容总高度：显示中的各项高度之和，未显示的项按平均高度估算
     */
    public int getRecyclerHeight() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        int total = 0;
        // The decorated height includes any ItemDecoration insets.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                total += getDecoratedMeasuredHeight(child);
            }
        }
        int itemCount = getItemCount();
        if (itemCount > childCount) {
            // Items that are not shown are estimated with the integer average of the shown ones.
            // Example: three children of 100, 120 and 140 make 360; with 10 items, the average 120
            // times 7 adds 840, for a total of 1200.
            total += total / childCount * (itemCount - childCount);
        }
        return total;
    }
}
