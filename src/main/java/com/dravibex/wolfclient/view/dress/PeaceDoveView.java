/*
 * Shows one peace-dove image that fills this layout and floats it up and back down without end.
 * The constructor builds the image and starts the float. The attach and detach callbacks cancel
 * and restart that one stored animator as the view leaves and rejoins a window.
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
 * 头像框 和平鸽  装扮View
 */
public class PeaceDoveView extends LinearLayout {

    ImageView mPeaceDoveIv;
    /**
     * This is the only handle to the float animator, shared by the constructor and the window
     * callbacks.
     */
    private ObjectAnimator mAnimator;

    public PeaceDoveView(Context context) {
        this(context, null);
    }

    public PeaceDoveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeaceDoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPeaceDoveIv = new ImageView(context);
        mPeaceDoveIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPeaceDoveIv.setImageResource(R.drawable.ic_dress_avatar_peace_dove);
        addView(mPeaceDoveIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        peaceDoveAnim();
    }

    /**
     * 上下漂浮
     */
    private void peaceDoveAnim() {
        // Multiplying by density turns 3 dp into pixels, so at density 2.0 the dove rises 6 px;
        // negative translationY moves it up. The 0 at both ends keeps repeats seamless.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPeaceDoveIv, "translationY", 0f, -getResources().getDisplayMetrics().density * 3, 0f);
        // One rise and fall takes 2000 ms, and the symmetric default easing puts the top at 1000
        // ms.
        animator.setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A first attach does nothing here, because the constructor has already started the
        // animator.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted, so the next attach starts the float again.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
