/*
 * Shows one hot-wheel image that fills this layout and spins it clockwise at a steady speed
 * without end. The constructor creates the image and starts the spin. The attach and detach
 * callbacks cancel and restart that single stored animator as the view leaves and rejoins a
 * window.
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
 * 头像框 风火轮  装扮View
 */
public class HotWheelView extends LinearLayout {

    ImageView mHotWheelIv;
    private ObjectAnimator mAnimator;

    public HotWheelView(Context context) {
        this(context, null);
    }

    public HotWheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotWheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHotWheelIv = new ImageView(context);
        mHotWheelIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mHotWheelIv.setImageResource(R.drawable.ic_dress_avatar_hot_wheel);
        // The image fills the layout, and FIT_CENTER shrinks or grows the drawable to fit inside
        // it with its aspect ratio kept.
        addView(mHotWheelIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hotWheelAnim();
    }

    /**
     * 旋转
     */
    private void hotWheelAnim() {
        // A full turn lasts 3000 ms, which is 120 degrees per second. Because 360 degrees looks
        // the same as 0, each repeat joins on without a visible jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mHotWheelIv, "rotation", 0f, 360f);
        animator.setDuration(3000);
        // Without a linear interpolator, the default easing would slow the wheel to a halt at the
        // end of every lap.
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started the animator, so this only starts it again after a
        // detach has cancelled it.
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
