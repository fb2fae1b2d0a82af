/*
 * Runs the same looping scene as the left-side happy view, but with its own layout, its own frame
 * drawables, and wheels that turn the other way. startAnim starts the frame drawables, the endless
 * wheel set and a chain of four word fades. mTyreAnimatorSet holds the wheel set and acts as the
 * token that each listener and delayed restart checks before touching the views. A detach clears
 * the token and cancels everything. An attach rebuilds the animation only if startAnim ran
 * earlier.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class LoversRightHappyView extends LinearLayout {

    @FindViewById(R.id.layout_lovers_happy_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_lovers_happy_balloon_iv)
    ImageView mBalloonIv;
    @FindViewById(R.id.layout_lovers_happy_people_iv)
    ImageView mPeopleIv;
    @FindViewById(R.id.layout_lovers_happy_tyre1_iv)
    ImageView mTyre1Iv;
    @FindViewById(R.id.layout_lovers_happy_tyre2_iv)
    ImageView mTyre2Iv;

    @FindViewById(R.id.layout_lovers_happy_xiao_iv)
    ImageView mXiaoIv;
    @FindViewById(R.id.layout_lovers_happy_mei_iv)
    ImageView mMeiIv;
    @FindViewById(R.id.layout_lovers_happy_hao_iv)
    ImageView mHaoIv;
    @FindViewById(R.id.layout_lovers_happy_love_iv)
    ImageView mLoveIv;

    /**
     * Assigned by startAnim and cleared on detach. Any listener whose captured set no longer
     * matches this field stops its chain.
     */
    private AnimatorSet mTyreAnimatorSet;
    /**
     * The four fade animators from the latest startAnim. Only the detach code reads them, and they
     * are always assigned together with the wheel set.
     */
    private ObjectAnimator[] mWordAnims;
    /**
     * Once true it stays true, so each reattach after the first start restarts the scene.
     */
    private boolean mAnimStarted;

    public LoversRightHappyView(Context context) {
        this(context, null);
    }

    public LoversRightHappyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the right-side layout unattached, injects the annotated fields, and adds the layout
     * as the only child.
     */
    public LoversRightHappyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lovers_avatar_right_happy, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * 启动动画
     */
    public void startAnim() {
        mAnimStarted = true;

        // Both resources must be AnimationDrawable instances, or the casts throw
        // ClassCastException.
        mBalloonIv.setImageResource(R.drawable.ic_lovers_right_balloon_anim);
        ((AnimationDrawable) mBalloonIv.getDrawable()).start();

        mPeopleIv.setImageResource(R.drawable.ic_lovers_right_people_anim);
        ((AnimationDrawable) mPeopleIv.getDrawable()).start();

        // Running from 360 down to 0 turns the wheels opposite to a 0-to-360 rotation, still at 45
        // degrees per second over the 8000 ms loop.
        ObjectAnimator tyre1Animator = ObjectAnimator.ofFloat(mTyre1Iv, "rotation", 360f, 0f);
        tyre1Animator.setDuration(8000);
        tyre1Animator.setInterpolator(new LinearInterpolator());
        tyre1Animator.setRepeatMode(ValueAnimator.RESTART);
        tyre1Animator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator tyre2Animator = ObjectAnimator.ofFloat(mTyre2Iv, "rotation", 360f, 0f);
        tyre2Animator.setDuration(8000);
        tyre2Animator.setInterpolator(new LinearInterpolator());
        tyre2Animator.setRepeatMode(ValueAnimator.RESTART);
        tyre2Animator.setRepeatCount(ValueAnimator.INFINITE);

        // The set holds the two endless wheel animators; they are cancelled when the view is
        // detached and started again when it is attached.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tyre1Animator, tyre2Animator);
        mTyreAnimatorSet = animatorSet;
        animatorSet.start();

        // Shared by all four fades, each taking its word from alpha 0 to 1 over 2000 ms.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0F, 1F);

        final ObjectAnimator xiaoAnim = ObjectAnimator.ofPropertyValuesHolder(mXiaoIv, alpha);
        xiaoAnim.setDuration(2000);

        final ObjectAnimator meiAnim = ObjectAnimator.ofPropertyValuesHolder(mMeiIv, alpha);
        meiAnim.setDuration(2000);

        final ObjectAnimator haoAnim = ObjectAnimator.ofPropertyValuesHolder(mHaoIv, alpha);
        haoAnim.setDuration(2000);

        final ObjectAnimator loveAnim = ObjectAnimator.ofPropertyValuesHolder(mLoveIv, alpha);
        loveAnim.setDuration(2000);
        mWordAnims = new ObjectAnimator[]{xiaoAnim, meiAnim, haoAnim, loveAnim};

        // The first word is shown before its fade begins. Its end listener, added just below,
        // still fires because the fade takes 2000 ms.
        mXiaoIv.setVisibility(VISIBLE);
        xiaoAnim.start();

        xiaoAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancel on detach still calls onAnimationEnd. The field is null by then, so this
                // check returns instead of starting the next word.
                if (mTyreAnimatorSet != animatorSet) return;
                // The words accumulate, and the first word stays visible through the round.
                mMeiIv.setVisibility(VISIBLE);
                mHaoIv.setVisibility(INVISIBLE);
                mLoveIv.setVisibility(INVISIBLE);
                meiAnim.start();
            }
        });

        meiAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTyreAnimatorSet != animatorSet) return;
                mMeiIv.setVisibility(VISIBLE);
                mHaoIv.setVisibility(VISIBLE);
                mLoveIv.setVisibility(INVISIBLE);
                haoAnim.start();
            }
        });

        haoAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTyreAnimatorSet != animatorSet) return;
                mMeiIv.setVisibility(VISIBLE);
                mHaoIv.setVisibility(VISIBLE);
                mLoveIv.setVisibility(VISIBLE);
                loveAnim.start();
            }
        });

        loveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // All four words are hidden here and the next round begins 2000 ms later, so a
                // round takes 10 s in total.
                if (mTyreAnimatorSet != animatorSet) return;
                mXiaoIv.setVisibility(INVISIBLE);
                mMeiIv.setVisibility(INVISIBLE);
                mHaoIv.setVisibility(INVISIBLE);
                mLoveIv.setVisibility(INVISIBLE);

                // The posted runnable holds on to this view and its animators, but does nothing
                // once the view has been detached.
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A restart scheduled before a detach or a newer startAnim finds a
                        // different set in the field and returns.
                        if (mTyreAnimatorSet != animatorSet) return;
                        mXiaoIv.setVisibility(VISIBLE);
                        xiaoAnim.start();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the scene after a reattach, and only for a view that startAnim has already run
        // on.
        if (mAnimStarted && mTyreAnimatorSet == null) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimatorSet animatorSet = mTyreAnimatorSet;
        // The field is cleared before cancel, so the end callbacks that cancel triggers hit the
        // guard and return.
        mTyreAnimatorSet = null;
        if (animatorSet != null) {
            animatorSet.cancel();
            for (ObjectAnimator anim : mWordAnims) {
                anim.cancel();
            }
        }
    }

    /**
     * Returns the injected constellation image for callers to set.
     */
    public ImageView getConstellationIv() {
        return mConstellationIv;
    }
}
