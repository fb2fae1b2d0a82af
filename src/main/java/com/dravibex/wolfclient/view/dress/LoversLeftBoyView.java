/*
 * Pulses five images one after another, each growing to 1.5x and back, then pauses 1000 ms and
 * repeats. startAnim builds the chain and stores it in mAnims, and stopAnim clears and ends it.
 * The window callbacks end the loop on detach and rebuild it on attach once startAnim has been
 * called. mAnims also works as a token: a delayed restart fires only while the array it captured
 * is still the stored one.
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

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class LoversLeftBoyView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_left_arrow_iv)
    ImageView mArrowIv;
    @FindViewById(R.id.layout_lovers_left_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_left_jia_iv)
    ImageView mJiaIv;
    @FindViewById(R.id.layout_lovers_left_nan_iv)
    ImageView mNanIv;
    @FindViewById(R.id.layout_lovers_left_you_iv)
    ImageView mYouIv;
    @FindViewById(R.id.layout_lovers_left_zui_iv)
    ImageView mZuiIv;

    /**
     * Animators of the current chain in play order; null when stopped, and replaced by a new array
     * on each startAnim so stale delayed restarts can tell they are outdated.
     */
    private ObjectAnimator[] mAnims;
    /**
     * Becomes true on the first startAnim and is never reset here, so every later attach rebuilds
     * the chain.
     */
    private boolean mAnimStarted;

    public LoversLeftBoyView(Context context) {
        this(context, null);
    }

    public LoversLeftBoyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversLeftBoyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_left_boy, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    public void startAnim() {
        stopAnim();
        mAnimStarted = true;
        // The same holders drive all five animators: scale 1 to 1.5 and back over 2000 ms each,
        // with X and Y together.
        PropertyValuesHolder baseScaleXValues = PropertyValuesHolder.ofFloat("scaleX", 1F, 1.5F, 1F);
        PropertyValuesHolder baseScaleYValues = PropertyValuesHolder.ofFloat("scaleY", 1F, 1.5F, 1F);
        ObjectAnimator zuiAnim = ObjectAnimator.ofPropertyValuesHolder(mZuiIv, baseScaleXValues, baseScaleYValues);
        zuiAnim.setDuration(2000);
        ObjectAnimator jiaAnim = ObjectAnimator.ofPropertyValuesHolder(mJiaIv, baseScaleXValues, baseScaleYValues);
        jiaAnim.setDuration(2000);
        ObjectAnimator nanAnim = ObjectAnimator.ofPropertyValuesHolder(mNanIv, baseScaleXValues, baseScaleYValues);
        nanAnim.setDuration(2000);
        ObjectAnimator youAnim = ObjectAnimator.ofPropertyValuesHolder(mYouIv, baseScaleXValues, baseScaleYValues);
        youAnim.setDuration(2000);
        ObjectAnimator arrowAnim = ObjectAnimator.ofPropertyValuesHolder(mArrowIv, baseScaleXValues, baseScaleYValues);
        arrowAnim.setDuration(2000);

        // The order in this array is the play order; one cycle is 5 x 2000 ms plus the 1000 ms
        // delay, so 11000 ms.
        final ObjectAnimator[] anims = {zuiAnim, jiaAnim, nanAnim, youAnim, arrowAnim};
        mAnims = anims;

        // Starting before the listeners are added works because, with a 2000 ms duration, the
        // animator cannot end before the listeners below are in place.
        zuiAnim.start();
        zuiAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                jiaAnim.start();
            }
        });
        jiaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                nanAnim.start();
            }
        });
        nanAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                youAnim.start();
            }
        });
        youAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                arrowAnim.start();
            }
        });
        arrowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The delayed restart is posted, but only runs while this chain is still the
                // view's current one, so the loop stops once the view is detached.
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAnims == anims) {
                            zuiAnim.start();
                        }
                    }
                }, 1000);
            }
        });
    }

    private void stopAnim() {
        ObjectAnimator[] anims = mAnims;
        mAnims = null;
        if (anims != null) {
            for (ObjectAnimator anim : anims) {
                // Listeners go first because end() fires onAnimationEnd, which would otherwise
                // start the next link.
                anim.removeAllListeners();
                // end() rather than cancel() jumps each image to its final 1x scale, so stopping
                // mid-pulse leaves no image enlarged.
                anim.end();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check avoids rebuilding a chain that is already running, e.g. when startAnim
        // was called between detach and attach.
        if (mAnimStarted && mAnims == null) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
