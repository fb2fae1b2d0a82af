/*
 * Shows one image that fills this layout and floats it up and back down without end. The
 * constructor builds the image and starts the float. The attach and detach callbacks cancel and
 * restart that one stored animator as the view leaves and rejoins a window.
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
 * 头像框 捶击板  装扮View
 */
public class KneelView extends LinearLayout {

    ImageView mKneelIv;

    /**
     * This is the only handle to the running float, shared by the constructor and both window
     * callbacks.
     */
    private ObjectAnimator mAnimator;

    public KneelView(Context context) {
        this(context, null);
    }

    public KneelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KneelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mKneelIv = new ImageView(context);
        mKneelIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mKneelIv.setImageResource(R.drawable.ic_dress_avatar_kneel);
        addView(mKneelIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        kneelAnim();
    }

    /**
     * 上下漂浮
     */
    private void kneelAnim() {
        // Multiplying by density turns 3 dp into pixels, so on a screen with density 2.0 the image
        // rises 6 px. Negative translationY moves it up. The values 0, up, 0 start and end at
        // rest, so repeats are seamless.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mKneelIv, "translationY", 0f, -getResources().getDisplayMetrics().density * 3, 0f);
        // One rise and fall takes 2000 ms, with the highest point at 1000 ms because the default
        // easing is symmetric.
        animator.setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling leaves isStarted false, which is what the attach check relies on to
            // restart the float.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
