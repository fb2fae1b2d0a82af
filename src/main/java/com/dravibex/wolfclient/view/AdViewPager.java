/*
 * A ViewPager that, once play is called, moves one page per interval through a runnable that
 * reposts itself, wrapping from the last page to the first. The runnable, the playing flag and the
 * interval are shared by play, stop, the touch handling and attach/detach. A touch down pauses the
 * timer, and a release or cancel restarts the full interval. Detaching drops the pending post, and
 * reattaching reposts it if still playing. With scan-scroll off, touches are neither intercepted
 * nor consumed, so the user cannot swipe, but auto-play still turns pages.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图：play 按间隔自动翻到下一页（最后一页后回到第一页），手指按住时暂停；setScanScroll(false) 时不能手动滑动
 */
public class AdViewPager extends ViewPager {

    private boolean mScanScroll = true;
    private boolean mPlaying;
    private int mInterval;

    private final Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Ends the chain without reposting when playing was stopped, no adapter is set, or
            // there are fewer than two pages; play must be called again to restart it.
            if (!mPlaying || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            // Modulo wraps the last page back to 0; e.g. with 3 pages, item 2 gives 0, and that
            // jump is made without animation because next is 0.
            int next = (getCurrentItem() + 1) % adapter.getCount();
            setCurrentItem(next, next != 0);
            postDelayed(this, mInterval);
        }
    };

    public AdViewPager(Context context) {
        super(context);
    }

    public AdViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否允许手动滑动
     */
    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    /**
     * 开始自动轮播
     *
     * @param interval 翻页间隔（毫秒）
     */
    public void play(int interval) {
        // Clears any pending post first, so repeated play calls never leave two runnables chained.
        stop();
        // Clamped to at least 500 ms, so play(100) flips every 500 ms.
        mInterval = Math.max(500, interval);
        mPlaying = true;
        postDelayed(mPlayRunnable, mInterval);
    }

    public void stop() {
        mPlaying = false;
        removeCallbacks(mPlayRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScanScroll) {
            return false;
        }
        if (mPlaying) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mPlayRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mPlayRunnable);
                // Restarts the full interval from the release, so a page does not flip right after
                // the finger lifts.
                postDelayed(mPlayRunnable, mInterval);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mPlayRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            removeCallbacks(mPlayRunnable);
            postDelayed(mPlayRunnable, mInterval);
        }
    }
}
