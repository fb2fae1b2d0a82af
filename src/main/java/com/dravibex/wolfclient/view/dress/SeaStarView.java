/*
 * Shows one sea-star image that fills this layout and turns it slowly at a steady speed without
 * end. The constructor builds the image and starts the rotation. The attach and detach callbacks
 * cancel that single animator while the view is off screen and start it again on return.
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
 * 头像框 海星  装扮View
 */
public class SeaStarView extends LinearLayout {

    ImageView mSeaStarIv;
    /**
     * The constructor stores this animator so that both window callbacks can stop and restart it.
     */
    private ObjectAnimator mAnimator;

    public SeaStarView(Context context) {
        this(context, null);
    }

    public SeaStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeaStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSeaStarIv = new ImageView(context);
        mSeaStarIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSeaStarIv.setImageResource(R.drawable.ic_dress_avatar_sea_star);
        addView(mSeaStarIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        seaStarAnim();
    }

    /**
     * 缓慢旋转
     */
    private void seaStarAnim() {
        // One full turn takes 8000 ms, which is 45 degrees per second. Since 360 degrees looks
        // like 0, repeats continue with no visible jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSeaStarIv, "rotation", 0f, 360f);
        animator.setDuration(8000);
        // A linear interpolator holds the speed constant. The default easing would slow the star
        // to a stop at the end of each lap.
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A first attach finds the animator already started by the constructor and leaves it
        // alone.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted, so the next attach restarts the turn.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
