/*
 * Animates a ring gift in three chained phases whose value animators write position, scale and an
 * alpha into fields that draw reads each frame. The closed ring rises from the start point to a
 * spot above the centre of giftView while growing from 0.6 to 1.0 in 700 ms. Then, for 1000 ms,
 * the open ring is shown with a petal bitmap fading from opaque to clear. Finally the open ring
 * moves to the end point, shrinking back to 0.6 in 700 ms. Nothing is drawn for the next 400 ms,
 * after which isFinish is set.
 */
package com.dravibex.wolfclient.view.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;

/**
 * 钻戒礼物动画
 */

public class DiamondRingAnim extends GiftAnim {
    /**
     * Shown only during the rise, before isCenter or isSecond is set.
     */
    Bitmap ringCloseBitmap;
    /**
     * Shown in both later phases: at scale 1.0 while the petals fade, then shrinking during the
     * descent.
     */
    Bitmap ringOpenBitmap;
    Bitmap petalBitmap;
    /**
     * Runs from 1.0 to 0.0 during the petal phase; draw multiplies it by 255 and truncates, so 0.5
     * gives a paint alpha of 127.
     */
    float alpha;
    private boolean isCenter = false;//是否在中间需要播放渐变
    /**
     * True only during the descent, so that draw shows the open ring rather than the closed one on
     * the way down.
     */
    private boolean isSecond = false;

    public DiamondRingAnim(Context context, PointF startPoint, PointF endPoint, GiftView giftView) {
        super(context, startPoint, endPoint, giftView);
        ringCloseBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_diamond_ring_close);
        ringOpenBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_diamond_ring_open);
        petalBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_petal);
        init(startPoint, endPoint, giftView);
    }


    private void init(PointF startPoint, PointF endPoint, GiftView giftView) {
        // The pause point is giftView's horizontal centre and its vertical centre minus
        // ScreenUtil.dipTopx of 50, with the size read once here. The same point ends the rise and
        // starts the descent, so the ring does not jump between phases.
        final PointF tempPoint = new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2
                - ScreenUtil.dipTopx(AppApplication.getInstance(), 50));

        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, tempPoint);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.6f, 1.0f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(scaleAnimator);
        animatorSet.setDuration(700);

        // Only the rise starts here; each later phase is started from the end listener of the one
        // before, fixing the order rise, fade, descent.
        animatorSet.start();


        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.play(alphaAnimator);
        alphaAnimatorSet.setDuration(1000);


        ValueAnimator secondAnimator = ValueAnimator.ofObject(new PointEvaluator(), tempPoint, endPoint);
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator scaleSecondAnimator = ValueAnimator.ofFloat(1.0f, 0.6f);
        scaleSecondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        final AnimatorSet secondAnimatorSet = new AnimatorSet();
        secondAnimatorSet.play(secondAnimator).with(scaleSecondAnimator);
        secondAnimatorSet.setDuration(700);


        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Switches draw from the closed ring to the open ring plus petals at the moment
                // the rise ends, when scaleValue has reached 1.0.
                isCenter = true;

                alphaAnimatorSet.start();
            }
        });

        alphaAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both flags change together, so draw keeps showing the open ring and drops the
                // petals, which by now have reached alpha 0.
                isCenter = false;
                isSecond = true;
                secondAnimatorSet.start();
            }
        });

        secondAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isSecond = false;
                // With isToEnd set, draw paints nothing while isFinish waits 400 ms on the
                // handler, so the end point stays empty for that gap before the animation counts
                // as finished.
                isToEnd = true;
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFinish = true;
                    }
                }, 400);//400毫秒后再结束
            }
        });

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A null canvas also sets isFinish in the else branch, so one call with it ends the
        // animation.
        if (canvas != null && !isFinish) {
            if (!isToEnd) {
                if (isCenter) {
                    // The ring is drawn first and the petals second, so the petals sit on top;
                    // both are centred on pointF.
                    matrix.setScale(scaleValue, scaleValue, ringOpenBitmap.getWidth() / 2, ringOpenBitmap.getHeight() / 2);
                    matrix.postTranslate(pointF.x - ringOpenBitmap.getWidth() / 2,
                            pointF.y - ringOpenBitmap.getHeight() / 2);
                    canvas.drawBitmap(ringOpenBitmap, matrix, paint);

                    // The alpha is set on the shared paint only for the petals and restored
                    // afterwards, so later bitmaps drawn with the same paint are unaffected.
                    int oldAlpha = paint.getAlpha();
                    paint.setAlpha((int) (alpha * 255));
                    // setTranslate replaces the whole matrix, dropping the ring's scale, so the
                    // petals are always drawn at their own size with their centre on pointF.
                    matrix.setTranslate(pointF.x - petalBitmap.getWidth() / 2,
                            pointF.y - petalBitmap.getHeight() / 2);
                    canvas.drawBitmap(petalBitmap, matrix, paint);
                    paint.setAlpha(oldAlpha);
                } else {
                    // Outside the fade, isSecond alone picks the bitmap: closed on the way up,
                    // open on the way down.
                    if (!isSecond) {
                        matrix.setScale(scaleValue, scaleValue, ringCloseBitmap.getWidth() / 2, ringCloseBitmap.getHeight() / 2);
                        matrix.postTranslate(pointF.x - ringCloseBitmap.getWidth() / 2,
                                pointF.y - ringCloseBitmap.getHeight() / 2);
                        canvas.drawBitmap(ringCloseBitmap, matrix, paint);
                    } else {
                        matrix.setScale(scaleValue, scaleValue, ringOpenBitmap.getWidth() / 2, ringOpenBitmap.getHeight() / 2);
                        matrix.postTranslate(pointF.x - ringOpenBitmap.getWidth() / 2,
                                pointF.y - ringOpenBitmap.getHeight() / 2);
                        canvas.drawBitmap(ringOpenBitmap, matrix, paint);
                    }
                }

            }
        } else {
            isFinish = true;
        }
    }
}
