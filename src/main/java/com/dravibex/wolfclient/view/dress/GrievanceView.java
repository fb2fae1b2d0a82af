/*
 * An avatar-frame decoration that shows one drawable filling the view and makes it shake sideways.
 * A translationX animator moves it back and forth in a short burst. It is started in the
 * constructor and kept in mAnimator. The attach and detach hooks start and cancel it.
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
 * 头像框 申冤  装扮View
 */
public class GrievanceView extends LinearLayout {

    ImageView mGrievanceIv;
    private ObjectAnimator mAnimator;

    public GrievanceView(Context context) {
        this(context, null);
    }

    public GrievanceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrievanceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGrievanceIv = new ImageView(context);
        mGrievanceIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mGrievanceIv.setImageResource(R.drawable.ic_dress_avatar_grievance);
        addView(mGrievanceIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        grievanceAnim();
    }

    /**
     * 抖动
     */
    private void grievanceAnim() {
        // Offsets are raw pixels, not multiplied by density, so the shake is 3px each way on any
        // screen. Six keyframes give two full left-right swings, ending centred.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGrievanceIv, "translationX", 0f, -3f, 3f, -3f, 3f, 0f);
        animator.setDuration(600);
        // The 1s delay only comes before the first shake; later repeats follow one another without
        // it.
        animator.setStartDelay(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator != null && !mAnimator.isStarted()) {
            // Starts the shake again after a detach has cancelled it; a running animator is left
            // alone.
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Stops the infinite repeat once the view leaves the window.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
