/*
 * A RecyclerView whose only change is turning off over-scroll effects, so dragging past its top
 * edge draws no edge effect.
 */
package com.dravibex.wolfclient.view.friends;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在 PullToRefreshLayout 里的聊天列表：列表滚到顶部后继续下拉由外层加载更早的消息
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
