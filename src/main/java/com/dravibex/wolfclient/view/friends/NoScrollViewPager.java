/*
 * A ViewPager that ignores swipes, so pages change only through code, and that jumps to a page
 * without animation.
 */
package com.dravibex.wolfclient.view.friends;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手动滑动的 ViewPager，只能通过标签切换页面，切换时不做滑动动画
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepting and never consuming touches lets child pages handle every event, while
     * the pager itself never starts a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is forced to a jump; setCurrentItem(item, true) still scrolls
        // smoothly.
        super.setCurrentItem(item, false);
    }
}
