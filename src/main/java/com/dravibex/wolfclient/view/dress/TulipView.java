/*
 * Shows one image filling this layout and rocks it from side to side forever with a rotation
 * animator. The constructor builds and starts the animator and keeps it in mAnimator. Detaching
 * from the window cancels it, and reattaching starts the same instance again.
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
 * 头像框 郁金香  装扮View
 */
public class TulipView extends LinearLayout {

    ImageView mTulipIv;
    private ObjectAnimator mAnimator;

    public TulipView(Context context) {
        this(context, null);
    }

    public TulipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TulipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTulipIv = new ImageView(context);
        mTulipIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mTulipIv.setImageResource(R.drawable.ic_dress_avatar_tulip);
        addView(mTulipIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tulipAnim();
    }

    /**
     * 左右摇摆
     */
    private void tulipAnim() {
        // Keyframes are spread evenly over the duration. With 3000 ms and five values, each step
        // takes 750 ms: tilt to 4 degrees, back to 0, to -4, and back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTulipIv, "rotation", 0f, 4f, 0f, -4f, 0f);
        animator.setDuration(3000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancel on detach leaves isStarted false, so this restarts the swing. The animation the
        // constructor already started is skipped on the first attach.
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
