/*
 * An avatar-frame decoration that shows one drawable filling the view and makes it float up and
 * down without end. The constructor builds and starts the animator and keeps it in mAnimator. It
 * is cancelled when the view leaves the window and started again on the next attach.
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
 * 头像框 天使  装扮View
 */
public class AngelView extends LinearLayout {

    ImageView mAngelIv;
    private ObjectAnimator mAnimator;

    public AngelView(Context context) {
        this(context, null);
    }

    public AngelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AngelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAngelIv = new ImageView(context);
        mAngelIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mAngelIv.setImageResource(R.drawable.ic_dress_avatar_angel);
        addView(mAngelIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        angelAnim();
    }

    /**
     * 上下漂浮
     */
    private void angelAnim() {
        // Moves the image from 0 up by 3dp (negative Y is up) and back to 0; at density 2 the peak
        // is -6px. Ending on 0 lets each repeat begin where the last one stopped, so the loop has
        // no jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAngelIv, "translationY", 0f, -getResources().getDisplayMetrics().density * 3, 0f);
        animator.setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check avoids a second start, since the constructor has already started it
        // before the first attach.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling stops the infinite repeat, so it no longer updates a view that has left
            // the window.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
