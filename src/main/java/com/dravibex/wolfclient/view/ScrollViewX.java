/*
 * A ScrollView that passes every scroll change to a listener, followed by onScrolling, and
 * debounces a stop event. Each change cancels and reposts a 100 ms runnable, so onScrollStopped
 * fires only after scrolling has been still for that long. isAtBottom compares the last child's
 * bottom with the visible bottom edge.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView：滚动中回调 onScrolling，停止 100ms 后回调 onScrollStopped，并可判断是否已到底部
 */
public class ScrollViewX extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStopped();

        void onScrolling();
    }

    private static final int STOP_DELAY = 100;

    private OnScrollListener mOnScrollListener;

    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStopped();
            }
        }
    };

    public ScrollViewX(Context context) {
        super(context);
    }

    public ScrollViewX(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * 内容已滚到底部（或内容不足一屏）
     */
    public boolean isAtBottom() {
        if (getChildCount() == 0) {
            return true;
        }
        View child = getChildAt(getChildCount() - 1);
        // Zero or negative means the visible area reaches the content end; e.g. child bottom 2000,
        // no padding, height 800 and scrollY 1200 give 0, at bottom.
        int diff = child.getBottom() + getPaddingBottom() - (getHeight() + getScrollY());
        return diff <= 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
            mOnScrollListener.onScrolling();
        }
        // Reposted even without a listener; the stop runnable checks for one when it fires.
        removeCallbacks(mStopRunnable);
        postDelayed(mStopRunnable, STOP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStopRunnable);
        super.onDetachedFromWindow();
    }
}
