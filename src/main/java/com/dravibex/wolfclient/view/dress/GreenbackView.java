/*
 * An avatar-frame decoration that shows one drawable filling the view and gives it a slow
 * breathing fade. One alpha animator is created and started in the constructor and held in
 * mAnimator. It is cancelled on detach and started again on the next attach.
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
 * 头像框 绿帽侠  装扮View
 */
public class GreenbackView extends LinearLayout {

    ImageView mGreenbackIv;
    private ObjectAnimator mAnimator;

    public GreenbackView(Context context) {
        this(context, null);
    }

    public GreenbackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GreenbackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGreenbackIv = new ImageView(context);
        mGreenbackIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mGreenbackIv.setImageResource(R.drawable.ic_dress_avatar_greenback);
        addView(mGreenbackIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        greenbackAnim();
    }

    /**
     * 呼吸渐变
     */
    private void greenbackAnim() {
        // Opacity goes 1 → 0.7 → 1, so the image is always at least 70% visible and is fully
        // opaque at each loop boundary.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGreenbackIv, "alpha", 1f, 0.7f, 1f);
        // 2.4s per breath, split evenly between dimming and brightening.
        animator.setDuration(2400);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator != null && !mAnimator.isStarted()) {
            // Resumes the fade after a detach cancelled it; the isStarted check avoids restarting
            // the constructor's run.
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling ends the infinite repeat while the view is not in a window.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
