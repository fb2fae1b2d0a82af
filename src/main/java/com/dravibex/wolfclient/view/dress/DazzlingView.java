/*
 * Shows one avatar-frame image that fills this layout and pulses its alpha from 1 to 0.4 and back
 * every 1.2 s, without end. The pulse is started in the constructor, cancelled when the view
 * leaves its window and started again when it returns.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.wolfclient.R;

/**
 * 头像框 璀璨  装扮View
 */
public class DazzlingView extends LinearLayout {

    ImageView mDazzlingIv;
    private ObjectAnimator mAnimator;

    public DazzlingView(Context context) {
        this(context, null);
    }

    public DazzlingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DazzlingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDazzlingIv = new ImageView(context);
        mDazzlingIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mDazzlingIv.setImageResource(R.drawable.ic_dress_avatar_dazzling);
        addView(mDazzlingIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The pulse starts here, before the view is attached; the first attach then finds it
        // running and does not start it again.
        dazzlingAnim();
    }

    /**
     * 闪烁
     */
    private void dazzlingAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDazzlingIv, "alpha", 1f, 0.4f, 1f);
        animator.setDuration(1200);
        // INFINITE repeats mean only cancel() stops it, which onDetachedFromWindow does.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach has cancelled it, isStarted() is false, so a view attached again pulses
        // again.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
