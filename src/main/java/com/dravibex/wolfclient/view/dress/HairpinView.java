/*
 * Shows one hairpin image that fills this layout and rocks it gently left and right without end.
 * The constructor builds the image and starts the rocking animator at once. The attach and detach
 * callbacks cancel that same animator while the view is off screen and start it again when the
 * view returns.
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
 * 头像框 发簪  装扮View
 */
public class HairpinView extends LinearLayout {

    ImageView mHairpinIv;
    /**
     * Kept so that the window callbacks stop and restart the animator the constructor built,
     * rather than creating a new one.
     */
    private ObjectAnimator mAnimator;

    public HairpinView(Context context) {
        this(context, null);
    }

    public HairpinView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HairpinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHairpinIv = new ImageView(context);
        mHairpinIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mHairpinIv.setImageResource(R.drawable.ic_new_dress_avatar_hairpin);
        addView(mHairpinIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hairpinAnim();
    }

    /**
     * 左右摇摆
     */
    private void hairpinAnim() {
        // The keyframes sit at quarter steps of each 3000 ms cycle's progress: 4 degrees, level,
        // -4 degrees, then level again. Ending on 0 makes each repeat continue smoothly.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mHairpinIv, "rotation", 0f, 4f, 0f, -4f, 0f);
        animator.setDuration(3000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A first attach finds the animator already started by the constructor and leaves it
        // alone.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless repeats while the view is detached and clears isStarted, so
        // the next attach starts over.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
