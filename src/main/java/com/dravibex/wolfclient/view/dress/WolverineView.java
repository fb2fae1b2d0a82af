/*
 * Animates a wolverine avatar decoration by pulsing four images in turn. Each image grows from
 * scale 1 to 1.5 and back over 500 ms, and each animator's end starts the next, so one pass takes
 * 2000 ms. While the view is attached, the end of the last image restarts the first. Otherwise it
 * sets mLoopPaused, which onAttachedToWindow clears before restarting the chain.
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * 金刚狼  装扮View
 */
public class WolverineView  extends LinearLayout {

    @FindViewById(R.id.layout_dress_wolverine_jin_iv)
    ImageView mJinIv;

    @FindViewById(R.id.layout_dress_wolverine_gang_iv)
    ImageView mGangIv;

    @FindViewById(R.id.layout_dress_wolverine_lang_iv)
    ImageView mLangIv;

    @FindViewById(R.id.layout_dress_wolverine_arrow_iv)
    ImageView mArrowIv;

    /**
     * The head of the chain, kept as a field so the attach callback can restart it.
     */
    private ObjectAnimator mJinAnim;
    private boolean mAttached;
    /**
     * True only when a pass ended while the view was detached, which means no animator is running.
     */
    private boolean mLoopPaused;

    public WolverineView(Context context) {
        this(context, null);
    }

    public WolverineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WolverineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dress_avatar_wolverine,this,false);
        ViewInjecter.inject(this,view);
        addView(view);

        wolverineAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        // Detaching cancels nothing, so a view reattached mid-pass needs no restart: the chain
        // continues and its last step sees mAttached true.
        if (mLoopPaused) {
            mLoopPaused = false;
            mJinAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        super.onDetachedFromWindow();
    }



    /**金刚狼依次 变大变小 文字动画
     *
     */
    private void wolverineAnim(){
        // Three keyframes: with the ease-in-out interpolator set below, each image peaks at 1.5 at
        // 250 ms and is back at 1 at 500 ms.
        PropertyValuesHolder holder0 = PropertyValuesHolder.ofFloat("scaleX",1f,1.5f,1f);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleY",1f,1.5f,1f);
        ObjectAnimator jinAnim = ObjectAnimator.ofPropertyValuesHolder(mJinIv,holder0,holder1).setDuration(500);
        mJinAnim = jinAnim;
        ObjectAnimator gangAnim = ObjectAnimator.ofPropertyValuesHolder(mGangIv,holder0,holder1).setDuration(500);
        ObjectAnimator langAnim = ObjectAnimator.ofPropertyValuesHolder(mLangIv,holder0,holder1).setDuration(500);
        ObjectAnimator ArrowAnim = ObjectAnimator.ofPropertyValuesHolder(mArrowIv,holder0,holder1).setDuration(500);

        jinAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        gangAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        langAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrowAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // Started before the listeners are added; its end arrives 500 ms later through animation
        // frame callbacks, so the chain still links up.
        jinAnim.start();

        jinAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gangAnim.start();
            }
        });
        gangAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               langAnim.start();
            }
        });

        langAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ArrowAnim.start();
            }
        });
        ArrowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Deciding here, rather than cancelling in onDetachedFromWindow, lets the current
                // pass finish and halt with every image back at scale 1.
                if (mAttached) {
                    jinAnim.start();
                } else {
                    mLoopPaused = true;
                }
            }
        });

    }

}
