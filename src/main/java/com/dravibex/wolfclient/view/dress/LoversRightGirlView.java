/*
 * Pulses five images in a fixed order, each growing to 1.5 times its size and shrinking back.
 * After the last pulse a short pause follows before the chain restarts. The mAnims array doubles
 * as a token, so a restart scheduled by an older chain does nothing once stopAnim or a newer
 * startAnim has replaced it. Detaching stops the chain, and reattaching rebuilds it only if
 * startAnim had been called before.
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

public class LoversRightGirlView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_right_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_right_arrow_iv)
    ImageView mArrowIv;
    @FindViewById(R.id.layout_lovers_right_zui_iv)
    ImageView mZuiIv;
    @FindViewById(R.id.layout_lovers_right_jia_iv)
    ImageView mJiaIv;
    @FindViewById(R.id.layout_lovers_right_nv_iv)
    ImageView mNvIv;
    @FindViewById(R.id.layout_lovers_right_you_iv)
    ImageView mYouIv;

    /**
     * Holds the current chain in pulse order, and null means no chain is running. Only the array's
     * identity is compared, never its contents.
     */
    private ObjectAnimator[] mAnims;
    /**
     * Becomes true on the first startAnim and is never reset, so every later attach restarts the
     * pulses.
     */
    private boolean mAnimStarted;

    public LoversRightGirlView(Context context) {
        this(context, null);
    }

    public LoversRightGirlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoversRightGirlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_right_girl, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * 启动动画
     */
    public void startAnim() {
        // Stopping first means a second call, or a reattach, tears down any earlier chain before
        // building a new one.
        stopAnim();
        mAnimStarted = true;
        // Each holder goes 1.0 to 1.5 to 1.0, so over 2000 ms an image peaks at 1.5 times its size
        // at the 1000 ms mark and ends unscaled.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 1.5F, 1.0F);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 1.5F, 1.0F);

        final ObjectAnimator zuiAnim = ObjectAnimator.ofPropertyValuesHolder(mZuiIv, scaleX, scaleY);
        zuiAnim.setDuration(2000);

        final ObjectAnimator jiaAnim = ObjectAnimator.ofPropertyValuesHolder(mJiaIv, scaleX, scaleY);
        jiaAnim.setDuration(2000);

        final ObjectAnimator nvAnim = ObjectAnimator.ofPropertyValuesHolder(mNvIv, scaleX, scaleY);
        nvAnim.setDuration(2000);

        final ObjectAnimator youAnim = ObjectAnimator.ofPropertyValuesHolder(mYouIv, scaleX, scaleY);
        youAnim.setDuration(2000);

        final ObjectAnimator arrowAnim = ObjectAnimator.ofPropertyValuesHolder(mArrowIv, scaleX, scaleY);
        arrowAnim.setDuration(2000);

        // Order of the chain: zui, jia, nv, you, then the arrow. Each listener below starts the
        // next entry.
        final ObjectAnimator[] anims = {zuiAnim, jiaAnim, nvAnim, youAnim, arrowAnim};
        mAnims = anims;

        // Adding the listeners after start is fine, because the end callback comes only after the
        // 2000 ms have run.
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
                nvAnim.start();
            }
        });

        nvAnim.addListener(new AnimatorListenerAdapter() {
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
                // A full cycle lasts 5 × 2000 ms of pulses plus this 1000 ms pause, so 11 s, and
                // it repeats while the view stays attached.
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A restart posted by a chain that has since been stopped or replaced
                        // finds a different array here and skips the restart.
                        if (mAnims == anims) {
                            zuiAnim.start();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Hands the chain over by clearing the field first, so any pending restart sees null and does
     * nothing.
     */
    private void stopAnim() {
        ObjectAnimator[] anims = mAnims;
        mAnims = null;
        if (anims != null) {
            for (ObjectAnimator anim : anims) {
                // The listeners are removed before end, because end jumps to the final scale of
                // 1.0 and calls onAnimationEnd. Without this, that call would start the next
                // animator and keep the chain alive.
                anim.removeAllListeners();
                anim.end();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mAnims is null after a detach, so a view that was started earlier rebuilds its chain
        // here.
        if (mAnimStarted && mAnims == null) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The chain is stopped before the superclass handles the detach.
        stopAnim();
        super.onDetachedFromWindow();
    }

    /**
     * Exposes the injected constellation image so callers can fill it.
     */
    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
