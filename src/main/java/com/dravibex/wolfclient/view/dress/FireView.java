/*
 * An avatar-frame decoration that shows one drawable filling the view and makes it flicker like
 * flame. A single animator stretches the image vertically and dims it slightly in a short loop. It
 * is created and started in the constructor and kept in mAnimator. The attach and detach hooks
 * start and cancel it as the view enters and leaves the window.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.wolfclient.R;

/**
 * 头像框 火焰  装扮View
 */
public class FireView extends LinearLayout {

    ImageView mFireIv;
    private ObjectAnimator mAnimator;

    public FireView(Context context) {
        this(context, null);
    }

    public FireView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFireIv = new ImageView(context);
        mFireIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mFireIv.setImageResource(R.drawable.ic_new_dress_avatar_fire);
        addView(mFireIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fireAnim();
    }

    /**
     * 火焰跳动
     */
    private void fireAnim() {
        // Four keyframes spread evenly over the cycle: stretch to 1.05, dip to 0.98, back to 1, so
        // the flame rises, sinks slightly and settles.
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 0.98f, 1f);
        // Three keyframes, so the dip to 0.85 lands at mid-cycle and does not line up with the
        // scale keyframes.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.85f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mFireIv, scaleY, alpha);
        // 700ms per flicker keeps the motion quick; both holders share this one duration.
        animator.setDuration(700);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts again after a detach has cancelled it; the isStarted check avoids restarting the
        // constructor's run.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Stops the endless repeat while the view is detached.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
