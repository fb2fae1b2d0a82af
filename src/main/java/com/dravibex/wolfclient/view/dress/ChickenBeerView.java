/*
 * An avatar-frame decoration that shows one drawable filling the view and gives it an endless
 * pulse. A single ObjectAnimator scales the image up slightly and back. It is created and started
 * in the constructor and held in mAnimator. The attach and detach hooks start and cancel it again
 * as the view enters and leaves the window.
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
 * 头像框 鸡你太美  装扮View
 */
public class ChickenBeerView extends LinearLayout {

    ImageView mChickenBeerIv;
    ObjectAnimator mAnimator;

    public ChickenBeerView(Context context) {
        this(context, null);
    }

    public ChickenBeerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChickenBeerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mChickenBeerIv = new ImageView(context);
        mChickenBeerIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mChickenBeerIv.setImageResource(R.drawable.ic_dress_avatar_chicken_beer);
        addView(mChickenBeerIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        chickenBeerAnim();
    }

    /**
     * 缩放跳动
     */
    private void chickenBeerAnim() {
        // Both axes go 1 → 1.06 → 1, so the image grows 6% around its pivot (the view centre by
        // default) and is back at normal size at each loop boundary.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.06f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.06f, 1f);
        // One animator drives both holders, so X and Y scale stay exactly in step.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mChickenBeerIv, scaleX, scaleY);
        // A one-second cycle: half a second growing and half a second shrinking, eased by the
        // default accelerate-decelerate interpolator.
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the pulse after a detach has cancelled it; the isStarted check skips the start
        // while the constructor's run is still going.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling ends the infinite repeat while the view is off screen.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
