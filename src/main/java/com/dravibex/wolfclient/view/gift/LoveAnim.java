/*
 * Draws a heart gift in three steps. It flies along a BezierEvaluator path from the start point to
 * the view center in 1000 ms, then along another path to the end point in 700 ms, and then pulses
 * in size at the end point for 1600 ms. Each path's control point is random: x anywhere in [0,
 * 2·s.x) and y half the vertical gap between start and end. Update listeners write pointF and
 * scaleValue for draw to read. isToEnd switches draw to scaled drawing, and isFinish stops it.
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

import java.util.Random;

public class LoveAnim extends GiftAnim {
    Bitmap giftBitmap;
    private Random random;

    public LoveAnim(Context context, PointF startPoint, PointF endPoint, GiftView view) {
        super(context, startPoint, endPoint, view);
        random = new Random();
        giftBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_love);
        init(startPoint, endPoint, view);
    }

    private void init(PointF s, PointF e, GiftView v) {
        //第一阶段 起点-中点 曲线
        ValueAnimator toCenter = ValueAnimator.ofObject(new BezierEvaluator(
                        new PointF(random.nextFloat() * s.x * 2, Math.abs(e.y - s.y) / 2)),
                s, new PointF(v.getWidth() / 2, v.getHeight() / 2));
        toCenter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        AnimatorSet toCenterSet = new AnimatorSet();
        toCenterSet.play(toCenter);
        toCenterSet.setDuration(1000);
        toCenterSet.start();


        //第二阶段 中点-终点 曲线
        ValueAnimator toEnd = ValueAnimator.ofObject(new BezierEvaluator(
                        new PointF(random.nextFloat() * s.x * 2, Math.abs(e.y - s.y) / 2)),
                new PointF(v.getWidth() / 2, v.getHeight() / 2), e);
        toEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        final AnimatorSet toEndSet = new AnimatorSet();
        toEndSet.play(toEnd);
        toEndSet.setDuration(700);

        toCenterSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toEndSet.start();
            }
        });

        // These values drive scaleValue, not alpha: 1.0, 0.6, 1.0, 0.6, 1. That gives two
        // shrink-and-grow beats ending at full size.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f, 0.6f, 1);
        alphaAnimator.setDuration(1600);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        toEndSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alphaAnimator.start();
                // From the next frame draw applies scaleValue around the heart's center.
                isToEnd = true;
                //延迟，让缩放动画走完
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFinish = true;
                    }
                }, 1600);
            }
        });
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas == null || isFinish) {
            isFinish = true;
            return;
        }

        if (!isToEnd) {
            matrix.setTranslate(pointF.x - giftBitmap.getWidth() / 2, pointF.y - giftBitmap.getHeight() / 2);
            canvas.drawBitmap(giftBitmap, matrix, paint);
        }

        if (isToEnd) {
            matrix.setTranslate(pointF.x - giftBitmap.getWidth() / 2, pointF.y - giftBitmap.getHeight() / 2);
            // The pivot is pointF, the bitmap's center after translation, so the heart pulses in
            // place instead of drifting.
            matrix.postScale(scaleValue, scaleValue, pointF.x, pointF.y);
            canvas.drawBitmap(giftBitmap, matrix, paint);
        }

    }
}
