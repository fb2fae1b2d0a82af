/*
 * Shows one ocean-star image that fills this layout and turns it slowly at a steady speed without
 * end. The constructor builds the image and starts the rotation. The attach and detach callbacks
 * cancel that one stored animator while the view is off screen and start it again on return.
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
 * 头像框 海洋之星  装扮View
 */
public class OceanStarView extends LinearLayout {

    ImageView mOceanStarIv;
    /**
     * This is the single rotation animator that the constructor and both window callbacks share.
     */
    private ObjectAnimator mAnimator;

    public OceanStarView(Context context) {
        this(context, null);
    }

    public OceanStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OceanStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOceanStarIv = new ImageView(context);
        mOceanStarIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mOceanStarIv.setImageResource(R.drawable.ic_dress_avatar_ocean_star);
        addView(mOceanStarIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        oceanStarAnim();
    }

    /**
     * 缓慢旋转
     */
    private void oceanStarAnim() {
        // One full turn lasts 8000 ms, which is 45 degrees per second. Ending at 360 degrees looks
        // the same as 0, so each repeat continues without a jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOceanStarIv, "rotation", 0f, 360f);
        mAnimator = animator;
        animator.setDuration(8000);
        // A linear interpolator keeps the turn even. With the default easing the star would slow
        // down and stop at the end of every lap.
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started the animator, so a first attach leaves it running.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted, so the attach check restarts the rotation.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
