package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeToLoadLayout: a pull-to-refresh / pull-to-load-more container. It hosts its
 * content child (the child with the app's id {@code swipe_target}, else the first child) over its
 * whole area; other children (a header or footer) are kept above and below the visible area.
 * setRefreshing(true) / setLoadingMore(true) start a refresh / load-more and call the listener on
 * the main thread; dragging the content down at its top (or up at its bottom) far enough does the
 * same. setRefreshing(false) / setLoadingMore(false) end them.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mTriggerDistance;

    private View mTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private float mDownY;
    /** 1 dragging down (refresh), -1 dragging up (load more), 0 not dragging. */
    private int mDragDirection;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * true starts a refresh (when refresh is enabled and none is running) and calls onRefresh on
     * the main thread unless the refresh has been ended by then; false ends it.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            mRefreshing = false;
            return;
        }
        if (!mRefreshEnabled || mRefreshing) {
            return;
        }
        mRefreshing = true;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * true starts a load-more (when load-more is enabled and none is running) and calls onLoadMore
     * on the main thread unless it has been ended by then; false ends it.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            mLoadingMore = false;
            return;
        }
        if (!mLoadMoreEnabled || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingMore && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private View target() {
        if (mTarget != null && mTarget.getParent() == this) {
            return mTarget;
        }
        mTarget = null;
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        for (int i = 0; i < getChildCount() && id != 0; i++) {
            if (getChildAt(i).getId() == id) {
                mTarget = getChildAt(i);
                return mTarget;
            }
        }
        if (getChildCount() > 0) {
            mTarget = getChildAt(0);
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View target = target();
        int width = 0;
        int height = 0;
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == target) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, hPad, child.getLayoutParams().width),
                        getChildMeasureSpec(heightMeasureSpec, vPad, child.getLayoutParams().height));
                width = child.getMeasuredWidth() + hPad;
                height = child.getMeasuredHeight() + vPad;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        boolean beforeTarget = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == target) {
                child.layout(left, top, left + w, top + h);
                beforeTarget = false;
            } else if (beforeTarget) {
                // A header waits just above the visible area.
                child.layout(left, top - h, left + w, top);
            } else {
                // A footer waits just below it.
                child.layout(left, bottom, left + w, bottom + h);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mRefreshEnabled && !mRefreshing && !target.canScrollVertically(-1)) {
                    mDragDirection = 1;
                } else if (dy < -mTouchSlop && mLoadMoreEnabled && !mLoadingMore && !target.canScrollVertically(1)) {
                    mDragDirection = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        if (mDragDirection == 0 || target == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half speed, only in the drag's direction.
                target.setTranslationY(mDragDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
                target.setTranslationY(0);
                if (mDragDirection > 0 && dy >= mTriggerDistance) {
                    setRefreshing(true);
                } else if (mDragDirection < 0 && -dy >= mTriggerDistance) {
                    setLoadingMore(true);
                }
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0);
                mDragDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
