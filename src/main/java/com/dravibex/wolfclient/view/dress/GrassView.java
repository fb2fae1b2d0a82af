/*
 * An avatar-frame decoration that shows one drawable filling the view and makes it rock from side
 * to side forever. The constructor builds and starts a rotation animator and keeps it in
 * mAnimator. The attach and detach hooks start it again and cancel it.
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
 * 头像框 野草  装扮View
 */
public class GrassView extends LinearLayout {

    ImageView mGrassIv;
    private ObjectAnimator mAnimator;

    public GrassView(Context context) {
        this(context, null);
    }

    public GrassView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrassView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGrassIv = new ImageView(context);
        mGrassIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mGrassIv.setImageResource(R.drawable.ic_dress_avatar_grass);
        addView(mGrassIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        grassAnim();
    }

    /**
     * 左右摇摆
     */
    private void grassAnim() {
        // Degrees about the pivot (the view centre by default): tilt 4° one way, back, 4° the
        // other way, back. The five keyframes split 3s into 750ms steps.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGrassIv, "rotation", 0f, 4f, 0f, -4f, 0f);
        animator.setDuration(3000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the sway again after a detach has cancelled it; the isStarted check skips a
        // running animator.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Stops the infinite loop once the view leaves the window.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
