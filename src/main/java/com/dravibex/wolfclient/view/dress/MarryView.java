/*
 * Builds a wedding avatar decoration: the constructor inflates its layout into this LinearLayout
 * and starts an endless falling-petal animation on the petal image. setFigure then picks the
 * background and name images for a figure. The running animator is kept in mAnimator, and the
 * window attach and detach callbacks use it to cancel and restart the loop.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * 婚宴 装扮View
 */
public class MarryView extends LinearLayout {

    @FindViewById(R.id.layout_marry_avatar_iv)
    ImageView mMarryBgIv;

    @FindViewById(R.id.layout_marry_avatar_name_iv)
    ImageView mNameIv;

    @FindViewById(R.id.layout_marry_avatar_petal_iv)
    ImageView mPetalIv;
    private ObjectAnimator mAnimator;

    public MarryView(Context context) {
        this(context, null);
    }

    public MarryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with attachToRoot false and then added by addView below, so the inflated root
        // appears once, as this view's only child.
        View  view = LayoutInflater.from(context).inflate(R.layout.layout_marry_avatar,this,false);
        ViewInjecter.inject(this,view);

        addView(view);
        // Must come after the injection, because petalAnim reads mPetalIv's current translation as
        // the animation's start values.
        petalAnim();
    }

    /**
     * Only 1 and 2 swap images; any other value leaves the current background and name images as
     * they were.
     */
    public void setFigure(int figure){
        if (figure == 1){
            mMarryBgIv.setImageResource(R.drawable.ic_marry_avatar_bg_kz_bz);
            mNameIv.setImageResource(R.drawable.ic_marry_avatar_kz_bz);
        }else if(figure == 2){
            mMarryBgIv.setImageResource(R.drawable.ic_marry_avatar_bg_bz_kz);
            mNameIv.setImageResource(R.drawable.ic_marry_avatar_bz_kz);
        }

    }

    /**
     * 花瓣掉落动画
     */
    private void petalAnim(){
        // Each 6000 ms pass fades the petal in and then out while it slides from its current
        // offset to translationX 0 and translationY 120 px. With the default ease-in-out timing,
        // alpha is 1 at 3000 ms, and from a zero start translationY is 60 at that point.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha",0f,1f,0f);
        PropertyValuesHolder rotationHolder0 = PropertyValuesHolder.ofFloat("translationX",mPetalIv.getTranslationX(),0);
        PropertyValuesHolder rotationHolder1 = PropertyValuesHolder.ofFloat("translationY",mPetalIv.getTranslationY(),120);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mPetalIv,alphaHolder,rotationHolder0,rotationHolder1);
        animator.setDuration(6000);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancelling on detach leaves isStarted false, so reattaching restarts the petal loop from
        // its first frame; the check avoids restarting an animator that is already running.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
