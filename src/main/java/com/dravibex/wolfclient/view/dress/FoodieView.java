/*
 * An avatar-frame decoration that shows one drawable filling the view and makes it beat by scaling
 * it up and down in an endless loop. The constructor creates and starts the animator and stores it
 * in mAnimator. onAttachedToWindow restarts it after a detach, and onDetachedFromWindow cancels
 * it.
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
 * 头像框 吃货  装扮View
 */
public class FoodieView extends LinearLayout {

    ImageView mFoodieIv;
    private ObjectAnimator mAnimator;

    public FoodieView(Context context) {
        this(context, null);
    }

    public FoodieView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFoodieIv = new ImageView(context);
        mFoodieIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mFoodieIv.setImageResource(R.drawable.ic_dress_avatar_foodie);
        addView(mFoodieIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        foodieAnim();
    }

    /**
     * 缩放跳动
     */
    private void foodieAnim() {
        // X and Y use the same 1 → 1.06 → 1 values, so the image keeps its shape and grows 6%
        // around its pivot before returning to normal size.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.06f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.06f, 1f);
        // A single animator carries both holders, so the two axes never drift apart.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mFoodieIv, scaleX, scaleY);
        // Each beat takes one second, half growing and half shrinking.
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the beat after a detach has cancelled it; a run that is still going is not
        // restarted.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling ends the infinite repeat, so it stops while the view is off screen.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
