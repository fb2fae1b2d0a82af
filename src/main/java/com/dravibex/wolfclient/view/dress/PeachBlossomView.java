/*
 * Shows one peach-blossom image that fills this layout and rocks it a few degrees left and right
 * without end. The constructor builds the image and starts the rocking animator. The attach and
 * detach callbacks cancel it while the view is off screen and start it again on return.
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
 * 头像框 桃花  装扮View
 */
public class PeachBlossomView extends LinearLayout {

    ImageView mPeachBlossomIv;
    /**
     * This is the single rocking animator that the constructor and both window callbacks share.
     */
    private ObjectAnimator mAnimator;

    public PeachBlossomView(Context context) {
        this(context, null);
    }

    public PeachBlossomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeachBlossomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPeachBlossomIv = new ImageView(context);
        mPeachBlossomIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPeachBlossomIv.setImageResource(R.drawable.ic_dress_avatar_peach_blossom);
        addView(mPeachBlossomIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        peachBlossomAnim();
    }

    /**
     * 左右摇摆
     */
    private void peachBlossomAnim() {
        // The five keyframes fall at quarter steps of each 3000 ms cycle's progress: 4 degrees,
        // level, -4 degrees, level. Ending on 0 keeps each repeat seamless.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPeachBlossomIv, "rotation", 0f, 4f, 0f, -4f, 0f);
        animator.setDuration(3000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started the animator, so this only runs after a detach has
        // cancelled it.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted, so the attach callback can restart the rocking from
            // level.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
