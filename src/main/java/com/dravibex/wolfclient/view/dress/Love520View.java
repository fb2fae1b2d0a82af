/*
 * Shows one 520 image that fills this layout and beats it like a heart, two quick swells per
 * cycle, without end. The constructor builds the image and starts one animator over both scale
 * axes. The attach and detach callbacks cancel it while the view is off screen and start it again
 * on return.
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
 * 头像框 我爱520  装扮View
 */
public class Love520View extends LinearLayout {

    ImageView mLove520Iv;

    /**
     * This is the single beat animator shared by the constructor and the window callbacks.
     */
    private ObjectAnimator mAnimator;

    public Love520View(Context context) {
        this(context, null);
    }

    public Love520View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Love520View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLove520Iv = new ImageView(context);
        mLove520Iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mLove520Iv.setImageResource(R.drawable.ic_dress_avatar_520);
        addView(mLove520Iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        love520Anim();
    }

    /**
     * 心跳
     */
    private void love520Anim() {
        // The values 1, 1.1, 1, 1.1, 1 give two swells to 10 percent larger in every 1200 ms
        // cycle. Ending on 1 lets repeats join cleanly. Both axes use the same list, so the image
        // keeps its shape.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f, 1.1f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f, 1.1f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLove520Iv, scaleX, scaleY);
        animator.setDuration(1200);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This only starts the animator after a detach has cancelled it, because the constructor
        // has already started it.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted, so the attach callback can restart the beat.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
