/*
 * Shows one snow image that fills this layout and turns it slowly at a steady speed without end.
 * The constructor builds the image and starts the rotation. The attach and detach callbacks cancel
 * that one stored animator while the view is off screen and start it again on return.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.wolfclient.R;

/**
 * 头像框 飞雪  装扮View
 */
public class SnowView extends LinearLayout {

    ImageView mSnowIv;
    /**
     * This is the single rotation animator shared by the constructor and both window callbacks.
     */
    private ObjectAnimator mAnimator;

    public SnowView(Context context) {
        this(context, null);
    }

    public SnowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSnowIv = new ImageView(context);
        mSnowIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSnowIv.setImageResource(R.drawable.ic_dress_avatar_snow);
        addView(mSnowIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        snowAnim();
    }

    /**
     * 缓慢旋转
     */
    private void snowAnim() {
        // A full turn lasts 8000 ms, which is 45 degrees per second. Ending at 360 degrees matches
        // 0, so each repeat continues without a jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSnowIv, "rotation", 0f, 360f);
        animator.setDuration(8000);
        // A linear interpolator keeps the turn even; the default easing would pause it at every
        // lap boundary.
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This only starts the animator after a detach has cancelled it, because the constructor
        // has already started it.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted, which lets the attach check restart the rotation.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
