/*
 * Shows one pansy image that fills this layout and rocks it a few degrees left and right without
 * end. The constructor builds the image and starts the rocking. The attach and detach callbacks
 * cancel that one animator off screen and start it again when the view returns.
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
 * 头像框 三色堇  装扮View
 */
public class PansyView extends LinearLayout {

    ImageView mPansyIv;
    /**
     * The constructor stores this animator so both window callbacks can stop and restart it.
     */
    ObjectAnimator mAnimator;

    public PansyView(Context context) {
        this(context, null);
    }

    public PansyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PansyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPansyIv = new ImageView(context);
        mPansyIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPansyIv.setImageResource(R.drawable.ic_dress_avatar_pansy);
        addView(mPansyIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pansyAnim();
    }

    /**
     * 左右摇摆
     */
    private void pansyAnim() {
        // The keyframes sit at quarter steps of each 3000 ms cycle's progress: 4 degrees, level,
        // -4 degrees, level. The 0 at both ends joins repeats smoothly.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPansyIv, "rotation", 0f, 4f, 0f, -4f, 0f);
        animator.setDuration(3000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator = animator;
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped on a first attach, because the constructor has already started the animator.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling leaves isStarted false, so the next attach restarts the rocking.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
