/*
 * An avatar-frame decoration that shows one drawable filling the view and makes it fade slowly in
 * and out like breathing. The constructor starts an alpha animator and keeps it in mAnimator. The
 * attach and detach hooks restart and cancel it.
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
 * 头像框 绿帽子  装扮View
 */
public class GreenView extends LinearLayout {

    ImageView mGreenIv;
    private ObjectAnimator mAnimator;

    public GreenView(Context context) {
        this(context, null);
    }

    public GreenView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGreenIv = new ImageView(context);
        mGreenIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mGreenIv.setImageResource(R.drawable.ic_dress_avatar_green);
        addView(mGreenIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        greenAnim();
    }

    /**
     * 呼吸渐变
     */
    private void greenAnim() {
        // Alpha drops to 0.7 at mid-cycle and returns to fully opaque, so the image never fades
        // out entirely.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGreenIv, "alpha", 1f, 0.7f, 1f);
        // A slow 2.4s cycle: 1.2s dimming and 1.2s brightening.
        animator.setDuration(2400);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator != null && !mAnimator.isStarted()) {
            // Brings the breathing back after a detach has cancelled it; it is skipped while the
            // animator is still running.
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Stops the endless fade while the view is off screen.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
