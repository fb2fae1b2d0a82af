package com.andview.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for XRefreshView: a pull-to-refresh container around a list. startRefresh() (or
 * dragging the content down at its top far enough) starts a refresh and calls the listener's
 * onRefresh() and onRefresh(true) on the main thread; when load-more is enabled, scrolling a
 * RecyclerView child to its end calls onLoadMore(false). stopRefresh()/stopLoadMore() end them.
 * No header is drawn, so the pinned time only is accepted.
 */
public class XRefreshView extends FrameLayout {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mTriggerDistance;

    private XRefreshViewListener mListener;
    private boolean mPullLoadEnable;
    private boolean mMoveForHorizontal;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    /** How long the header stays after a refresh ends; this stand-in draws no header. */
    public void setPinnedTime(int pinnedTimeMillis) {
    }

    /** Lets horizontal drags reach the content instead of starting a pull. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mListener != null) {
                    mListener.onRefresh();
                    mListener.onRefresh(true);
                }
            }
        });
    }

    /**
     * This only clears the flag, so a refresh that has been posted but not yet run is dropped; the
     * library's stopRefresh also slides its header back out of view, and this stub never shows a
     * header.
     */
    public void stopRefresh() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoadingMore = false;
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingMore && mListener != null) {
                    mListener.onLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(mScrollListener);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                boolean horizontal = Math.abs(dx) > Math.abs(dy);
                if (dy > mTouchSlop && !(horizontal && mMoveForHorizontal)
                        && !mRefreshing && !content.canScrollVertically(-1)) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!mDragging || content == null) {
            return super.onTouchEvent(ev);
        }
        float offset = Math.max(0, (ev.getY() - mDownY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                if (mListener != null) {
                    mListener.onHeaderMove(Math.min(1.0, offset / mTriggerDistance), (int) offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                mDragging = false;
                if (mListener != null) {
                    mListener.onRelease(offset);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset * 2 >= mTriggerDistance) {
                    startRefresh();
                }
                return true;
            default:
                return true;
        }
    }

    public interface XRefreshViewListener {
        /** A refresh started (kept for older callers; {@link #onRefresh(boolean)} follows). */
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
