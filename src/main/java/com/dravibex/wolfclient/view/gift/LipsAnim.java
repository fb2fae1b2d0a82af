/*
 * Draws a lipstick gift in three steps. It flies from the start point to the middle of the
 * GiftView in 1000 ms, then on to the end point in 700 ms, and then two hearts rise and fade at
 * the end point. Animator update listeners write pointF, loveY/loveAlpha and love2Y/love2Alpha,
 * and draw reads them on each frame. The phases are chained through onAnimationEnd listeners.
 * isToEnd switches draw from the lipstick to the hearts, and isFinish, set 800 ms after arrival,
 * makes draw stop.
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

public class LipsAnim extends GiftAnim {
    Bitmap giftBitmap;  //口红
    Bitmap loveBitmap;  //小心心

    /**
     * Current vertical center of the first heart; loveAlpha beside it is the fade amount from 0 to
     * 255 that draw subtracts from 255.
     */
    private float loveY;
    private float loveAlpha;
    /**
     * Stays 0 until love2Set first ticks, and draw treats that 0 as "second heart not started
     * yet".
     */
    private float love2Y;


    private float love2Alpha;

    public LipsAnim(Context context, PointF startPointF, PointF endPointF, GiftView giftView) {
        super(context, startPointF, endPointF, giftView);
        giftBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_lips);
        loveBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_lips_love);
        init(startPointF, endPointF, giftView);
    }

    /**
     * The view center is read once here from the view size, so both phases meet at the same
     * midpoint.
     */
    private void init(PointF s, PointF e, GiftView v) {

        //第一阶段 从起点飞到场中
        ValueAnimator toCenter = ValueAnimator.ofObject(new PointEvaluator(),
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
        // Only the first phase starts here; every later set is started from a listener.
        toCenterSet.start();

        //第二阶段 从场中飞入终点
        ValueAnimator toEnd = ValueAnimator.ofObject(new PointEvaluator(),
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


        // The heart rises from e.y to e.y - 20 over 600 ms while the fraction times 255 runs from
        // 0 to 255. Halfway through, y is e.y - 10 and draw's alpha is 255 - 127 = 128.
        ValueAnimator loveAnimator = ValueAnimator.ofFloat(e.y, e.y - 20);
        loveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                loveY = (float) animation.getAnimatedValue();
                loveAlpha = animation.getAnimatedFraction() * 255;
            }
        });
        final AnimatorSet loveSet = new AnimatorSet();
        loveSet.play(loveAnimator);
        loveSet.setDuration(600);

        ValueAnimator love2Animator = ValueAnimator.ofFloat(e.y, e.y - 20);
        love2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                love2Y = (float) animation.getAnimatedValue();
                love2Alpha = animation.getAnimatedFraction() * 255;
            }
        });

        final AnimatorSet love2Set = new AnimatorSet();
        love2Set.play(love2Animator);
        love2Set.setDuration(600);

        toCenterSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toEndSet.start();
            }
        });

        toEndSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set before the hearts start so the next draw no longer paints the lipstick.
                isToEnd = true;
                //小心心出现并上移淡出 结束整个动画
                loveSet.start();

                // The second heart trails the first by 200 ms and ends at 200 + 600 = 800 ms after
                // arrival.
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        love2Set.start();
                    }
                }, 200);

                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // At 800 ms both heart animators have ended (600 ms and 200 + 600 ms), so
                        // finishing here does not cut the second heart short.
                        isFinish = true;
                    }
                }, 800);
            }
        });
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas == null || isFinish) {
            isFinish = true;
            // The hearts leave the shared paint partly transparent, so it is reset to opaque
            // before leaving.
            paint.setAlpha(255);
            return;
        }

        if (!isToEnd) {//开始到场中路线
            paint.setAlpha(255);
            matrix.setTranslate(pointF.x - giftBitmap.getWidth() / 2,
                    pointF.y - giftBitmap.getHeight() / 2);
            canvas.drawBitmap(giftBitmap, matrix, paint);
        }

        if (isToEnd) {//到达终点后显示小心心
            paint.setAlpha(255 - (int) loveAlpha);
            // pointF.x still holds the last x of the second phase, so the hearts rise above where
            // the lipstick landed.
            matrix.setTranslate(pointF.x - loveBitmap.getWidth() / 2, loveY - loveBitmap.getHeight() / 2);
            canvas.drawBitmap(loveBitmap, matrix, paint);

            // Skips the second heart until its delayed animator has produced a position.
            if (love2Y != 0) {
                paint.setAlpha(255 - (int) love2Alpha);
                matrix.setTranslate(pointF.x - loveBitmap.getWidth() / 2, love2Y - loveBitmap.getHeight() / 2);
                canvas.drawBitmap(loveBitmap, matrix, paint);
            }
        }

    }
}
