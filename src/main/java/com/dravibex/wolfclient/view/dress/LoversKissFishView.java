/*
 * Shows two fish swimming toward each other while three hearts appear one after another, looping
 * as one endless chain of animators. setFigure decides which side gets the blue and pink fish and
 * rebuilds the chain through startAnim, and stopAnim tears a chain down. The window callbacks use
 * stopAnim and the mResumeAnim flag to pause the loop on detach and rebuild it on reattach, with
 * mChainAnims as the single handle to the live chain.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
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

public class LoversKissFishView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_kiss_fish_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_kiss_fish_left_iv)
    ImageView mLeftIv;
    @FindViewById(R.id.layout_lovers_kiss_fish_love_iv1)
    ImageView mLove1Iv;
    @FindViewById(R.id.layout_lovers_kiss_fish_love_iv2)
    ImageView mLove2Iv;
    @FindViewById(R.id.layout_lovers_kiss_fish_love_iv3)
    ImageView mLove3Iv;
    @FindViewById(R.id.layout_lovers_kiss_fish_right_iv)
    ImageView mRightIv;

    /**
     * All animators of the live chain, the swim set and the three heart fades; null when no chain
     * runs, which is how detach decides whether there is anything to resume.
     */
    private Animator[] mChainAnims;
    /**
     * Set only when a detach actually stopped a chain, and cleared on the next attach so the chain
     * is rebuilt once.
     */
    private boolean mResumeAnim;

    public LoversKissFishView(Context context) {
        this(context, null);
    }

    public LoversKissFishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversKissFishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_kiss_fish, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * 1 puts the blue fish on the left and the pink on the right, 2 the reverse; any other code
     * keeps the drawables but still restarts the animation.
     */
    public void setFigure(int figure) {
        if (figure == 1) {
            mLeftIv.setImageResource(R.drawable.ic_lovers_kiss_blue_fish_left);
            mRightIv.setImageResource(R.drawable.ic_lovers_kiss_pink_fish_right);
        } else if (figure == 2) {
            mLeftIv.setImageResource(R.drawable.ic_lovers_kiss_pink_fish_left);
            mRightIv.setImageResource(R.drawable.ic_lovers_kiss_blue_fish_right);
        }
        startAnim();
    }

    private void startAnim() {
        // Tearing down the old chain first keeps two chains from driving the same views at once.
        stopAnim();
        PropertyValuesHolder alphaPropertyValues = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f);
        // The start value is read now, so after a mid-swim restart the fish begin where they
        // stopped, e.g. 10 instead of 0, and every later loop jumps back to that captured value
        // before moving to +20 px (left) or -20 px (right).
        PropertyValuesHolder leftTranslationXPropertyValues = PropertyValuesHolder.ofFloat("translationX", mLeftIv.getTranslationX(), 20f);
        ObjectAnimator leftAnim = ObjectAnimator.ofPropertyValuesHolder(mLeftIv, alphaPropertyValues, leftTranslationXPropertyValues);
        leftAnim.setDuration(3000);
        PropertyValuesHolder rightTranslationXPropertyValues = PropertyValuesHolder.ofFloat("translationX", mRightIv.getTranslationX(), -20f);
        ObjectAnimator rightAnim = ObjectAnimator.ofPropertyValuesHolder(mRightIv, alphaPropertyValues, rightTranslationXPropertyValues);
        rightAnim.setDuration(3000);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(leftAnim, rightAnim);
        animatorSet1.start();

        // Hearts fade in from fully transparent; one cycle is a 3000 ms swim, a 3000 ms first
        // heart and 2000 ms each for the second and third, so 10000 ms before the swim repeats.
        PropertyValuesHolder loveAlphaPropertyValues = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator love1Anim = ObjectAnimator.ofPropertyValuesHolder(mLove1Iv, loveAlphaPropertyValues);
        love1Anim.setDuration(3000);
        ObjectAnimator love2Anim = ObjectAnimator.ofPropertyValuesHolder(mLove2Iv, loveAlphaPropertyValues);
        love2Anim.setDuration(2000);
        ObjectAnimator love3Anim = ObjectAnimator.ofPropertyValuesHolder(mLove3Iv, loveAlphaPropertyValues);
        love3Anim.setDuration(2000);
        mChainAnims = new Animator[]{animatorSet1, love1Anim, love2Anim, love3Anim};
        // Each end listener reveals one more heart just before starting its fade, so the hearts
        // build up as 1, then 1-2, then 1-2-3.
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLove1Iv.setVisibility(VISIBLE);
                mLove2Iv.setVisibility(INVISIBLE);
                mLove3Iv.setVisibility(INVISIBLE);
                love1Anim.start();
            }
        });
        love1Anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLove1Iv.setVisibility(VISIBLE);
                mLove2Iv.setVisibility(VISIBLE);
                mLove3Iv.setVisibility(INVISIBLE);
                love2Anim.start();
            }
        });
        love2Anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLove1Iv.setVisibility(VISIBLE);
                mLove2Iv.setVisibility(VISIBLE);
                mLove3Iv.setVisibility(VISIBLE);
                love3Anim.start();
            }
        });
        // Restarting animatorSet1 here makes the loop endless; calling setFigure again cancels
        // the previous chain before building a new one.
        love3Anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding every heart before the swim replays resets the build-up for the next
                // cycle.
                mLove1Iv.setVisibility(INVISIBLE);
                mLove2Iv.setVisibility(INVISIBLE);
                mLove3Iv.setVisibility(INVISIBLE);
                animatorSet1.start();
            }
        });
    }


    private void stopAnim() {
        Animator[] anims = mChainAnims;
        mChainAnims = null;
        if (anims != null) {
            for (Animator anim : anims) {
                // Listeners are removed before cancel because cancel reports onAnimationEnd, which
                // would otherwise start the next link and revive the chain.
                anim.removeAllListeners();
                anim.cancel();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeAnim) {
            mResumeAnim = false;
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a running chain is stopped and marked for resumption; detaching before any
        // setFigure leaves nothing to restart.
        if (mChainAnims != null) {
            stopAnim();
            mResumeAnim = true;
        }
        super.onDetachedFromWindow();
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
