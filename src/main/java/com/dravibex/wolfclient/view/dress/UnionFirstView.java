/*
 * Shows one image filling this layout and makes it blink without end by animating its alpha. The
 * constructor creates and starts the animator and holds it in mAnimator. onDetachedFromWindow
 * cancels it so it stops running off screen, and onAttachedToWindow restarts it when it is not
 * already running.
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
 * 头像框 工会的第一战  装扮View
 */
public class UnionFirstView extends LinearLayout {

    ImageView mUnionFirstIv;
    private ObjectAnimator mAnimator;

    public UnionFirstView(Context context) {
        this(context, null);
    }

    public UnionFirstView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnionFirstView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUnionFirstIv = new ImageView(context);
        mUnionFirstIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mUnionFirstIv.setImageResource(R.drawable.ic_dress_avatar_union_first);
        addView(mUnionFirstIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        unionFirstAnim();
    }

    /**
     * 闪烁
     */
    private void unionFirstAnim() {
        // Over 1200 ms the alpha falls from fully opaque to 0.4 in the first 600 ms, rises back to
        // 1 in the next 600 ms, then repeats.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mUnionFirstIv, "alpha", 1f, 0.4f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check avoids restarting the animation the constructor already started
        // before the first attach.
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
