/*
 * Draws a generic gift whose image comes from GamePicUtil.getGiftRes(gifId). Over 700 ms it moves
 * from the start point to a point 50 dp above the view center while scaleValue grows from 1.0 to
 * 1.1. It pauses there for 800 ms, then moves to the end point over 700 ms while scaleValue
 * returns to 1.0. Listeners chain the phases through the shared HANDLER delays. draw positions the
 * image from pointF and the inherited rotateValue, and stops painting once isToEnd is set;
 * isFinish follows 400 ms later.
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
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.util.GamePicUtil;

public class NormalAnim extends GiftAnim {
    Bitmap normalBitmap;

    public NormalAnim(Context context, PointF startPointF, PointF endPoint, GiftView giftView,int gifId) {
        super(context, startPointF, endPoint, giftView);
        normalBitmap = getBitmap(context.getResources(), GamePicUtil.getGiftRes(gifId));
        init(startPointF, endPoint, giftView);
    }

    private void init(PointF s, PointF e, GiftView v) {
        // Both phases share this point, so the second starts exactly where the first stopped. For
        // a 1080×1920 view at density 3, 50 dp is 150 px and the point is (540, 810).
        PointF centerPoint = new PointF(v.getWidth() / 2, v.getHeight() / 2-ScreenUtil.dipTopx(AppApplication.getInstance(),50));
        ValueAnimator toCenter = ValueAnimator.ofObject(new PointEvaluator(), s,centerPoint );
        toCenter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator scaleToCenter = ValueAnimator.ofFloat(1.0f, 1.1f);
        scaleToCenter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        final AnimatorSet toCenterSet = new AnimatorSet();
        toCenterSet.play(toCenter).with(scaleToCenter);
        toCenterSet.setDuration(700);

        toCenterSet.start();

        ValueAnimator toEnd = ValueAnimator.ofObject(new PointEvaluator(),centerPoint , e);
        toEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator scaleToEnd = ValueAnimator.ofFloat(1.1f, 1.0f);
        scaleToEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        final AnimatorSet toEndSet = new AnimatorSet();
        toEndSet.play(toEnd).with(scaleToEnd);
        toEndSet.setDuration(700);

        toCenterSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // During this 800 ms pause pointF keeps its last value, so the gift hangs at
                // centerPoint.
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toEndSet.start();
                    }
                }, 800);
            }
        });
        toEndSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After this draw paints nothing, so the gift vanishes on arrival while the 400 ms
                // timer runs.
                isToEnd = true;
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
        if (canvas == null || isFinish) {
            isFinish = true;
            return;
        }

        if (!isToEnd) {
            // The rotation pivot is the bitmap's own center, applied before translating so the
            // image turns in place around pointF.
            matrix.setRotate(rotateValue, normalBitmap.getWidth() / 2, normalBitmap.getHeight() / 2);
            matrix.postTranslate(pointF.x - normalBitmap.getWidth() / 2, pointF.y - normalBitmap.getHeight() / 2);
            canvas.drawBitmap(normalBitmap, matrix, paint);
        }
    }
}
