/*
 * Shows one spring image that fills this layout and slowly dims and brightens it without end, like
 * breathing. The constructor builds the image and starts the fade. The attach and detach callbacks
 * cancel that one animator while the view is off screen and start it again on return.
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
 * 头像框 春意盎然  装扮View
 */
public class SpringView extends LinearLayout {

    ImageView mSpringIv;
    /**
     * The constructor stores this animator so that both window callbacks can reach it.
     */
    private ObjectAnimator mAnimator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpringIv = new ImageView(context);
        mSpringIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSpringIv.setImageResource(R.drawable.ic_dress_avatar_spring);
        addView(mSpringIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        springAnim();
    }

    /**
     * 呼吸渐变
     */
    private void springAnim() {
        // Only the image's alpha changes, not the layout's. It fades to 0.7 and back to full
        // opacity, dimmest at 1200 ms of each 2400 ms cycle. Ending on 1 lets repeats join without
        // a flicker.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSpringIv, "alpha", 1f, 0.7f, 1f);
        animator.setDuration(2400);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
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
            // Cancelling clears isStarted, so the next attach restarts the fade from full opacity.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
