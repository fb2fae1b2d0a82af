/*
 * Shows the express avatar and keeps its main image pulsing with a looping scale animation.
 * setFigure picks a boy or girl drawable and then rebuilds the animator through the public
 * startAnim. The single animator field is shared with the window callbacks, which cancel it on
 * detach and start it again on reattach.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class LoversExpressView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_express_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_express_iv)
    ImageView mExpressIv;

    /**
     * Holds the current pulse animator; it is null until startAnim first runs and is kept after a
     * cancel so reattachment can start it again.
     */
    private ObjectAnimator mScaleAnim;

    public LoversExpressView(Context context) {
        this(context, null);
    }

    public LoversExpressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversExpressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_express, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * startAnim runs for every figure value, so a code that leaves the drawable unchanged, such as
     * 0, still restarts the pulse.
     */
    public void setFigure(int figure) {
        if (figure == 1) {
            mExpressIv.setImageResource(R.drawable.ic_lovers_express_boy);
        } else if (figure == 2) {
            mExpressIv.setImageResource(R.drawable.ic_lovers_express_girl);
        }
        // Each call stops the earlier animator before starting a new infinite one.
        startAnim();
    }

    public void startAnim() {
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
        }
        // Five evenly spaced keyframes split each 6000 ms cycle into four legs (to 1.3x, 1x, 0.8x,
        // 1x), with X and Y equal so the image scales uniformly; the accelerate-decelerate
        // interpolator warps the whole cycle, so the middle legs pass faster than the first and
        // last.
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f, 0.8f, 1.0f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(mExpressIv, scaleXValuesHolder, scaleYValuesHolder);
        scaleAnim.setDuration(6000);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnim.setRepeatMode(ObjectAnimator.RESTART);
        // INFINITE with RESTART loops until the animator is cancelled on restart or detach.
        scaleAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mScaleAnim = scaleAnim;
        scaleAnim.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled animator reports not started, so this restarts it from its first keyframe
        // after a detach; the isStarted check keeps a running animator from being started again.
        if (mScaleAnim != null && !mScaleAnim.isStarted()) {
            mScaleAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
        }
        super.onDetachedFromWindow();
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
