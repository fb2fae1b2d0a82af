/*
 * Shows one music image that fills this layout and spins it at a steady speed without end. The
 * constructor builds the image and starts the spin. The attach and detach callbacks cancel that
 * single stored animator while the view is off screen and start it again on return.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.wolfclient.R;

/**
 * 头像框 音乐家  装扮View
 */
public class MusicView extends LinearLayout {

    ImageView mMusicIv;
    private ObjectAnimator mAnimator;

    public MusicView(Context context) {
        this(context, null);
    }

    public MusicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMusicIv = new ImageView(context);
        mMusicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mMusicIv.setImageResource(R.drawable.ic_dress_avatar_music);
        // The image fills the layout, and FIT_CENTER fits the drawable inside it with its aspect
        // ratio kept.
        addView(mMusicIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        musicAnim();
    }

    /**
     * 旋转
     */
    private void musicAnim() {
        // One full turn takes 3000 ms, which is 120 degrees per second. Since 360 degrees looks
        // like 0, repeats show no jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMusicIv, "rotation", 0f, 360f);
        mAnimator = animator;
        animator.setDuration(3000);
        // A linear interpolator keeps the speed even; the default easing would pause the spin at
        // each lap boundary.
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This only starts the animator after a detach, because the constructor has already
        // started it.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling clears isStarted so the spin can restart on the next attach.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
