package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for SwipeRecyclerView (1.0.x): a RecyclerView whose {@link SwipeMenuAdapter} rows can
 * be swiped left to reveal the right-hand menu built by the menu creator; a tap on a menu button
 * goes to the menu-item click listener. (A left-hand menu, which the app never fills, is not
 * shown.)
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mCreator;
    private OnSwipeMenuItemClickListener mListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        mListener = listener;
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return mCreator;
    }

    OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return mListener;
    }
}
