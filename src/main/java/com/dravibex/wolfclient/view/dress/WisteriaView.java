/*
 * Displays one image stretched over this layout and swings it back and forth without end using a
 * rotation ObjectAnimator. Construction builds and starts the animator and stores it in mAnimator,
 * so the animation begins before the view is attached. The window lifecycle callbacks cancel it on
 * detach and start it again on attach.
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
 * 头像框 紫藤花  装扮View
 */
public class WisteriaView extends LinearLayout {

    ImageView mWisteriaIv;
    private ObjectAnimator mAnimator;

    public WisteriaView(Context context) {
        this(context, null);
    }

    public WisteriaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WisteriaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWisteriaIv = new ImageView(context);
        mWisteriaIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mWisteriaIv.setImageResource(R.drawable.ic_dress_avatar_wisteria);
        addView(mWisteriaIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        wisteriaAnim();
    }

    /**
     * 左右摇摆
     */
    private void wisteriaAnim() {
        // Rotation values are degrees around the image's pivot. The five keyframes split 3000 ms
        // into four 750 ms steps, giving a swing of plus and minus 4 degrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mWisteriaIv, "rotation", 0f, 4f, 0f, -4f, 0f);
        animator.setDuration(3000);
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
        // Cancelling here ends the infinite repeat once the view leaves the window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
