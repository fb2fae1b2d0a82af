/*
 * Stacks a loading header above a content view and turns a downward drag that starts with the
 * content at its top into a load request. onInterceptTouchEvent takes over the gesture once
 * canPull holds and the finger has moved down past the touch slop. onTouchEvent then shows the
 * header and its hint, and a release past the trigger distance enters the refreshing state and
 * calls the notifier. The refreshing state blocks further pulls until refreshComplete, and
 * setPullGone blocks them for good.
 */
package com.dravibex.wolfclient.view.friends;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉加载更早消息：内容列表滚到顶部后继续下拉，超过阈值松手显示“加载中”并回调 onPull；
 * 加载完调用 refreshComplete 收起；没有更早的消息时 setPullGone 关闭下拉
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface PullToRefreshNotifier {
        void onPull();
    }

    /**
     * The header row holds a small spinner and a hint text. It is hidden except while dragging or
     * loading.
     */
    private final LinearLayout mHeaderLl;
    private final TextView mHeaderTv;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private View mSlideView;
    private PullToRefreshNotifier mNotifier;
    private boolean mPullEnabled = true;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mDragging;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // About 50 dp of drag is needed to trigger, which is 150 px at density 3.0.
        mTriggerDistance = (int) (50 * density);

        mHeaderLl = new LinearLayout(context);
        mHeaderLl.setOrientation(HORIZONTAL);
        mHeaderLl.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderLl.addView(progressBar);
        mHeaderTv = new TextView(context);
        mHeaderTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTv.setPadding((int) (8 * density), 0, 0, 0);
        mHeaderLl.addView(mHeaderTv);
        mHeaderLl.setVisibility(GONE);
        // The header is added first, so it sits above the content view in this vertical layout.
        addView(mHeaderLl, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density)));
    }

    /**
     * 放入内容列表（铺满剩余空间）
     */
    public void setSlideView(View slideView) {
        if (mSlideView != null) {
            removeView(mSlideView);
        }
        mSlideView = slideView;
        // Height 0 with weight 1 makes the content take all the space the header does not use.
        addView(slideView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public View returnMylist() {
        return mSlideView;
    }

    public void setPullToRefreshNotifier(PullToRefreshNotifier notifier) {
        mNotifier = notifier;
    }

    public void refreshComplete() {
        mRefreshing = false;
        mHeaderLl.setVisibility(GONE);
    }

    /**
     * 不再允许下拉（没有更早的消息）
     */
    public void setPullGone() {
        mPullEnabled = false;
        mHeaderLl.setVisibility(GONE);
    }

    private boolean canPull() {
        // canScrollVertically(-1) is false when the content cannot scroll further up, meaning it
        // is already at its top.
        return mPullEnabled && !mRefreshing && mSlideView != null && !mSlideView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is never intercepted, so the child still receives it. mDownY is the
                // reference point for every distance in this gesture.
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                    // Returning true takes the rest of the gesture from the child, so later events
                    // arrive in onTouchEvent with mDragging set.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        float distance = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With a 24 px slop and a 150 px trigger, a 100 px drag shows the header with the
                // pull hint, and 160 px shows the release hint.
                mHeaderLl.setVisibility(distance > mTouchSlop ? VISIBLE : GONE);
                mHeaderTv.setText(distance >= mTriggerDistance ? "松开加载更多" : "下拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                // canPull is checked again so a refresh is not started if pulling was disabled or
                // a refresh began during the drag.
                if (distance >= mTriggerDistance && canPull()) {
                    mRefreshing = true;
                    mHeaderTv.setText("加载中...");
                    mHeaderLl.setVisibility(VISIBLE);
                    if (mNotifier != null) {
                        mNotifier.onPull();
                    }
                } else {
                    mHeaderLl.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mHeaderLl.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
