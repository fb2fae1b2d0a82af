/*
 * Shows one wing image that fills this layout and stretches it wider and back without end, like a
 * flap. The constructor builds the image and starts the animator. The attach and detach callbacks
 * cancel it while the view is off screen and start it again on return.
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
 * 头像框 爱之翼  装扮View
 */
public class LoveWingView extends LinearLayout {

    ImageView mLoveWingIv;
    /**
     * The constructor stores this animator so that both window callbacks can reach it.
     */
    private ObjectAnimator mAnimator;

    public LoveWingView(Context context) {
        this(context, null);
    }

    public LoveWingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveWingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLoveWingIv = new ImageView(context);
        mLoveWingIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mLoveWingIv.setImageResource(R.drawable.ic_dress_avatar_love);
        addView(mLoveWingIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loveWingAnim();
    }

    /**
     * 翅膀扇动
     */
    private void loveWingAnim() {
        // Only scaleX changes, so the width widens to 1.08 times at the middle of each 900 ms
        // cycle (450 ms) while the height stays the same. With no pivot set, the image grows
        // outward from its centre.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLoveWingIv, "scaleX", 1f, 1.08f, 1f);
        animator.setDuration(900);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator = animator;
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped on a first attach, since the constructor has already called start.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted, so the attach callback can restart the flap.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
