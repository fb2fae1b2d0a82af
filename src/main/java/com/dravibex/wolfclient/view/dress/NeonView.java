/*
 * Runs a looping neon flicker over four images. The main image fades out, then the first, second
 * and third fade out one after another, and the main image fades back in alongside the third. Four
 * 1200 ms steps are chained through end listeners, so one cycle lasts 4800 ms. mAttached and
 * mNeonLooping are shared with the attach callbacks, so the chain stops at the end of a cycle
 * while detached and restarts on reattach.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
 * NEON动画控件
 */
public class NeonView extends LinearLayout {

    @FindViewById(R.id.layout_dress_neon_iv)
    ImageView mNeonIv;

    @FindViewById(R.id.layout_dress_neon_one_iv)
    ImageView mNeonOneIv;

    @FindViewById(R.id.layout_dress_neon_two_iv)
    ImageView mNeonTwoIv;

    @FindViewById(R.id.layout_dress_neon_three_iv)
    ImageView mNeonThreeIv;

    private ObjectAnimator mNeonAnimator;

    /**
     * Read at the end of every cycle to decide whether to start the next one.
     */
    private boolean mAttached;

    /**
     * Starts true because the constructor starts the chain; it becomes false only after a cycle
     * ends while the view is detached.
     */
    private boolean mNeonLooping = true;


    public NeonView(Context context) {
        this(context, null);
    }

    public NeonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NeonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dress_avatar_neon,this,false);
        ViewInjecter.inject(this,view);
        addView(view);
        neonAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        // A detach mid-cycle cancels nothing, so if the view is reattached before the cycle ends,
        // mNeonLooping is still true and the running chain just continues. Only a stopped chain is
        // restarted here.
        if (!mNeonLooping && mNeonAnimator != null) {
            mNeonLooping = true;
            mNeonAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        super.onDetachedFromWindow();
    }


    /**
     * 动画闪烁
     */
    private void neonAnim(){

        PropertyValuesHolder holder0 = PropertyValuesHolder.ofFloat("alpha",1f,0f);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha",0F,1f);

        ObjectAnimator neonAnimator = ObjectAnimator.ofPropertyValuesHolder(mNeonIv,holder0);
        neonAnimator.setDuration(1200);

        ObjectAnimator neonAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mNeonIv,holder1);
        neonAnimator1.setDuration(1200);

        ObjectAnimator neonOneAnimator = ObjectAnimator.ofPropertyValuesHolder(mNeonOneIv,holder0);
        neonOneAnimator.setDuration(1200);

        ObjectAnimator neonTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(mNeonTwoIv,holder0);
        neonTwoAnimator.setDuration(1200);

        ObjectAnimator neonThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(mNeonThreeIv,holder0);
        neonThreeAnimator.setDuration(1200);

        // Started before the listeners are added below. This still works because end events arrive
        // later from animation frame callbacks, not inside start().
        mNeonAnimator = neonAnimator;
        neonAnimator.start();

        neonAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                neonOneAnimator.start();
            }
        });

        neonOneAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                neonTwoAnimator.start();
            }
        });

        neonTwoAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The third image and the main image fade in parallel, both over 1200 ms, so when
                // neonThreeAnimator ends the main image is also back at alpha 1.
                neonThreeAnimator.start();
                neonAnimator1.start();
            }
        });

        neonThreeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                 // Restores the three images, which their animators left at alpha 0, so the next
                 // cycle fades them out from fully visible.
                 mNeonOneIv.setAlpha(1f);
                 mNeonTwoIv.setAlpha(1f);
                 mNeonThreeIv.setAlpha(1f);
                 // Checking mAttached here lets the current cycle finish while detached and then
                 // halt with every image visible.
                 if (mAttached) {
                     neonAnimator.start();
                 } else {
                     mNeonLooping = false;
                 }
            }
        });


    }

}
