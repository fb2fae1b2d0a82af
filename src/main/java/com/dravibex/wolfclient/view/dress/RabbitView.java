/*
 * Shows one rabbit image that fills this layout and makes it hop up and down without end, after a
 * short pause each time it starts. The constructor builds the image and starts the hop. The attach
 * and detach callbacks cancel that one animator off screen and start it again on return.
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
 * 头像框 兔子  装扮View
 */
public class RabbitView extends LinearLayout {

    ImageView mRabbitIv;
    private ObjectAnimator mAnimator;

    public RabbitView(Context context) {
        this(context, null);
    }

    public RabbitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RabbitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRabbitIv = new ImageView(context);
        mRabbitIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRabbitIv.setImageResource(R.drawable.ic_dress_avatar_rabbit);
        addView(mRabbitIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rabbitAnim();
    }

    /**
     * 跳动
     */
    private void rabbitAnim() {
        // Multiplying by density turns 4 dp into pixels, so at density 3.0 the rabbit rises 12 px;
        // negative translationY is upward. Each 800 ms hop peaks at 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRabbitIv, "translationY", 0f, -getResources().getDisplayMetrics().density * 4, 0f);
        animator.setDuration(800);
        // The 600 ms delay comes only before the first hop after each start, not between repeats.
        // Every start, whether from the constructor or after a reattach, pauses once and then hops
        // continuously.
        animator.setStartDelay(600);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted is already true during the start delay, so an attach inside those 600 ms does
        // not start the animator a second time.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted, so the next attach starts the hop again, with its 600
            // ms delay.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
