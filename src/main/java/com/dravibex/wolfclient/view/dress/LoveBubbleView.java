/*
 * Shows one love-bubble image that fills this layout and floats it up and back down without end.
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
 * 头像框 爱之泡泡  装扮View
 */
public class LoveBubbleView extends LinearLayout {

    ImageView mLoveBubbleIv;
    private ObjectAnimator mAnimator;

    public LoveBubbleView(Context context) {
        this(context, null);
    }

    public LoveBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLoveBubbleIv = new ImageView(context);
        mLoveBubbleIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // FIT_CENTER scales the drawable to fit the full-size image view with its aspect ratio
        // kept.
        mLoveBubbleIv.setImageResource(R.drawable.ic_dress_avatar_love_bubble);
        addView(mLoveBubbleIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loveBubbleAnim();
    }

    /**
     * 上下漂浮
     */
    private void loveBubbleAnim() {
        // Multiplying by density turns 3 dp into pixels; on a screen with density 3.0 the bubble
        // rises 9 px, since negative translationY moves it upward. Starting and ending at 0 keeps
        // each repeat seamless.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLoveBubbleIv, "translationY", 0f, -getResources().getDisplayMetrics().density * 3, 0f);
        // One rise and fall takes 2000 ms, and the default symmetric easing puts the top at 1000
        // ms.
        animator.setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started the animator, so a first attach does nothing here.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted, so the next attach starts the float over.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
