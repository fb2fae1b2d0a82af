/*
 * Shows one moth-orchid image that fills this layout and rocks it a few degrees left and right
 * without end. The constructor builds the image and starts the rocking animator. The attach and
 * detach callbacks cancel that single animator off screen and start it again when the view
 * returns.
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
 * 头像框 飞蛾兰  装扮View
 */
public class MothOrchidView extends LinearLayout {

    ImageView mMothOrchidIv;

    /**
     * This holds the one animator that the constructor starts and the window callbacks stop and
     * restart.
     */
    ObjectAnimator mAnimator;

    public MothOrchidView(Context context) {
        this(context, null);
    }

    public MothOrchidView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MothOrchidView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMothOrchidIv = new ImageView(context);
        mMothOrchidIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mMothOrchidIv.setImageResource(R.drawable.ic_dress_avatar_moth_orchid);
        addView(mMothOrchidIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mothOrchidAnim();
    }

    /**
     * 左右摇摆
     */
    private void mothOrchidAnim() {
        // The five keyframes sit at quarter steps of each 3000 ms cycle's progress: 4 degrees,
        // level, -4 degrees, level. Starting and ending at 0 makes each repeat seamless.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMothOrchidIv, "rotation", 0f, 4f, 0f, -4f, 0f);
        animator.setDuration(3000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A first attach skips this, because the constructor has already started the animator.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling leaves isStarted false, which lets the next attach start the rocking
            // again from level.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
