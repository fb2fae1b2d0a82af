/*
 * Animates a bomb gift in two chained phases, each spinning it one full turn. It moves for 1000 ms
 * from the start point to the view center, then for 700 ms from the center to the end point.
 * Update listeners write the inherited pointF and rotateValue fields, which draw reads every
 * frame. When the second phase ends, a blast image is drawn over the bomb at the end point for 400
 * ms, after which isFinish stops drawing.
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

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;

/**
 * 麦弹
 *
 */
public class BombAnim extends GiftAnim {
    Bitmap giftBitmap, blastBitmap;

    public BombAnim(Context context, PointF startP, PointF endP, GiftView giftView) {
        super(context, startP, endP, giftView);
        giftBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_bomb);
        blastBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_bomb_blast);
        init(startP, endP, giftView);
    }


    private void init(PointF startP, PointF endP, GiftView giftView) {
        // The center comes from integer division, so a 1081 by 1921 view gives (540, 960); the
        // second phase starts from the same point, so the hand-off has no jump.
        ValueAnimator valueAnimator1 = ValueAnimator.ofObject(new PointEvaluator(), startP, new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2));
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0, 360);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateValue = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(valueAnimator1).with(valueAnimator2);
        animatorSet1.setDuration(1000);
        animatorSet1.start();

        ValueAnimator valueAnimator3 = ValueAnimator.ofObject(new PointEvaluator(), new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2), endP);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        // The rotation restarts at 0 for the second phase; since 360 and 0 are the same angle, the
        // spin continues without a visible jump.
        ValueAnimator valueAnimator4 = ValueAnimator.ofFloat(0, 360);
        valueAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateValue = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(valueAnimator3).with(valueAnimator4);
        animatorSet2.setDuration(700);
        // Starting the second phase from the first one's end callback keeps the two strictly in
        // sequence.
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet2.start();
            }
        });
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isToEnd = true;
                // isToEnd turns on the blast image; the 400 ms delay is how long it stays before
                // isFinish.
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFinish = true;
                    }
                }, 400);
            }
        });
    }


    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas != null && !isFinish) {
            // Rotating about the bitmap's center and then translating by pointF minus half its
            // size keeps the bomb centered on pointF: a 120 by 120 bitmap at (540, 960) pivots at
            // (60, 60) and shifts by (480, 900).
            matrix.setRotate(rotateValue, giftBitmap.getWidth() / 2, giftBitmap.getHeight() / 2);
            matrix.postTranslate(pointF.x - giftBitmap.getWidth() / 2, pointF.y - giftBitmap.getHeight() / 2);
            canvas.drawBitmap(giftBitmap, matrix, paint);

            // The blast is drawn after the bomb, so it covers it, unrotated and centered on the
            // same point.
            if (isToEnd) {
                matrix.setTranslate(pointF.x - blastBitmap.getWidth() / 2, pointF.y - blastBitmap.getHeight() / 2);
                canvas.drawBitmap(blastBitmap, matrix, paint);
            }
        } else {
            // A null canvas also sets isFinish.
            isFinish = true;
        }
    }
}
