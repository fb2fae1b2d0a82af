/*
 * Draws a teddy-bear gift animation on a canvas: animator listeners write shared fields, and draw
 * reads them on every frame. The teddy flies from the start point to a spot above the view's
 * centre while growing, then cycles through five teddy frames as four hearts around it fade out
 * one by one, then flies to the end point while shrinking. Each stage is started from the end
 * listener of the stage before it. The flags isCenter, isToEnd and isFinish tell draw which
 * picture to paint or whether to stop. pointF, scaleValue, matrix and the two end flags are
 * inherited from GiftAnim.
 */
package com.dravibex.wolfclient.view.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;

/**
 * 泰迪动画
 *
 */

public class TeddyAnim extends GiftAnim {
    /**
     * teddyBitmap is drawn both in flight and as frame 0 of the five-frame loop at the centre,
     * followed by teddy1 to teddy4.
     */
    Bitmap teddyBitmap, teddy1Bitmap, teddy2Bitmap, teddy3Bitmap, teddy4Bitmap;
    Bitmap love1Bitmap, love2Bitmap, love3Bitmap, love4Bitmap;
    /**
     * Driven from 0 to 10 by countAnim; draw picks a frame from mCount % 5, so the loop runs
     * through all five frames twice and shows frame 0 again at 10.
     */
    int mCount = 0;
    /**
     * Heart opacities from 0 to 1; each stays at the default 0 until its fade animator first
     * updates it, so hearts 2 to 4 stay invisible until their turn in the chain.
     */
    float love1Alpha, love2Alpha, love3Alpha, love4Alpha;
    /**
     * True only from the end of the fly-in to the end of the fourth heart fade; it switches draw
     * between the unscaled frame loop with hearts and the scaled flying teddy.
     */
    private boolean isCenter = false;

    /**
     * TeddyAnim类的构造函数，进而调用父类的构造函数
     */
    public TeddyAnim(Context context, PointF start, PointF end, GiftView giftView) {
        // All nine bitmaps are loaded before init, because init starts the fly-in immediately.
        super(context, start, end, giftView);
        Resources resources = context.getResources();
        teddyBitmap = getBitmap(resources, R.drawable.ic_gift_teddy);
        love1Bitmap = getBitmap(resources, R.drawable.ic_gift_teddy_love1);
        love2Bitmap = getBitmap(resources, R.drawable.ic_gift_teddy_love2);
        love3Bitmap = getBitmap(resources, R.drawable.ic_gift_teddy_love3);
        love4Bitmap = getBitmap(resources, R.drawable.ic_gift_teddy_love4);
        teddy1Bitmap = getBitmap(resources, R.drawable.ic_gift_teddy1);
        teddy2Bitmap = getBitmap(resources, R.drawable.ic_gift_teddy2);
        teddy3Bitmap = getBitmap(resources, R.drawable.ic_gift_teddy3);
        teddy4Bitmap = getBitmap(resources, R.drawable.ic_gift_teddy4);
        init(start, end, giftView);
    }

    /**
     * Builds and chains the animators: fly-in with scale-up for 700 ms, then at the centre the
     * 2000 ms frame counter alongside four 500 ms heart fades run back to back, then fly-out with
     * scale-down for 700 ms, and finally a 400 ms delay before isFinish. Only the fly-in is
     * started here; every later stage is started from the previous stage's end listener.
     */
    private void init(PointF start, PointF end, GiftView giftView) {
        // The centre point is fixed once, from the view's size at this moment, with integer
        // halving, 50 dp above the middle; a 1080 x 1920 px view gives x 540 and y 960 minus 50 dp
        // in pixels, while a view not yet measured gives width and height 0.
        PointF midPointF = new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 50));
        ValueAnimator aInAnimator = ValueAnimator.ofObject(new PointEvaluator(), start, midPointF);
        aInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        // Scale grows from 0.6 to 1 during the flight, so the teddy reaches the centre at full
        // size, matching the unscaled frames drawn there.
        ValueAnimator scale1Animator = ValueAnimator.ofFloat(0.6f, 1f);
        scale1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet aInSet = new AnimatorSet();
        aInSet.play(aInAnimator).with(scale1Animator);
        aInSet.setDuration(700);
        aInSet.start();

        // Over 2000 ms the counter steps through 0 to 10, about 200 ms per step, which sets how
        // fast the teddy frames change.
        ValueAnimator countAnim = ValueAnimator.ofInt(0, 10);
        countAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCount = (int) countAnim.getAnimatedValue();
            }
        });
        AnimatorSet countSet = new AnimatorSet();
        countSet.play(countAnim);
        countSet.setDuration(2000);


        // Each heart fades from opaque to transparent in 500 ms; the four fades run one after
        // another, 2000 ms in total, the same span as the frame counter.
        ValueAnimator loveValue1 = ValueAnimator.ofFloat(1f, 0f);
        loveValue1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                love1Alpha = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet love1Set = new AnimatorSet();
        love1Set.play(loveValue1);
        love1Set.setDuration(500);

        ValueAnimator loveValue2 = ValueAnimator.ofFloat(1f, 0f);
        loveValue2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                love2Alpha = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet love2Set = new AnimatorSet();
        love2Set.play(loveValue2);
        love2Set.setDuration(500);

        ValueAnimator loveValue3 = ValueAnimator.ofFloat(1f, 0f);
        loveValue3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                love3Alpha = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet love3Set = new AnimatorSet();
        love3Set.play(loveValue3);
        love3Set.setDuration(500);

        ValueAnimator loveValue4 = ValueAnimator.ofFloat(1f, 0f);
        loveValue4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                love4Alpha = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet love4Set = new AnimatorSet();
        love4Set.play(loveValue4);
        love4Set.setDuration(500);


        // The fly-out starts from the same centre point, so the teddy leaves from exactly where
        // the loop was drawn.
        ValueAnimator aOutAnimator = ValueAnimator.ofObject(new PointEvaluator(), midPointF, end);
        aOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        ValueAnimator scale2Animator = ValueAnimator.ofFloat(1f, 0.6f);
        scale2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet aOutSet = new AnimatorSet();
        aOutSet.play(aOutAnimator).with(scale2Animator);
        aOutSet.setDuration(700);
        // Reaching the centre starts the first heart fade and the frame counter together; each
        // later heart is started from the end listener of the one before.
        aInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isCenter = true;
                love1Set.start();
                countSet.start();
            }
        });


        love1Set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                love2Set.start();
            }
        });


        love2Set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                love3Set.start();
            }
        });

        love3Set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                love4Set.start();
            }
        });

        love4Set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // isCenter is cleared before the fly-out starts, so draw goes back to the scaled,
                // moving teddy.
                isCenter = false;
                aOutSet.start();

            }
        });

        aOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // isToEnd stops all drawing at once; isFinish is set 400 ms later through the
                // application handler.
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


    /**
     * Reads the state the animator listeners write. Nothing is drawn once isToEnd is set, and a
     * null canvas or an already finished animation sets isFinish. At the centre it draws one teddy
     * frame centred on pointF, chosen by mCount % 5 (for mCount 7, 7 % 5 = 2 gives teddy2Bitmap),
     * and then the four hearts; otherwise it draws teddyBitmap scaled by scaleValue about its own
     * centre.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas != null && !isFinish) {

            if (!isToEnd) {
                if (isCenter) {
                    if (mCount % 5 == 0) {
                        matrix.setTranslate(pointF.x - teddyBitmap.getWidth() / 2, pointF.y - teddyBitmap.getHeight() / 2);
                        canvas.drawBitmap(teddyBitmap, matrix, paint);
                    } else if (mCount % 5 == 1) {
                        matrix.setTranslate(pointF.x - teddy1Bitmap.getWidth() / 2, pointF.y - teddy1Bitmap.getHeight() / 2);
                        canvas.drawBitmap(teddy1Bitmap, matrix, paint);
                    } else if (mCount % 5 == 2) {
                        matrix.setTranslate(pointF.x - teddy2Bitmap.getWidth() / 2, pointF.y - teddy2Bitmap.getHeight() / 2);
                        canvas.drawBitmap(teddy2Bitmap, matrix, paint);
                    } else if (mCount % 5 == 3) {
                        matrix.setTranslate(pointF.x - teddy3Bitmap.getWidth() / 2, pointF.y - teddy3Bitmap.getHeight() / 2);
                        canvas.drawBitmap(teddy3Bitmap, matrix, paint);
                    } else if (mCount % 5 == 4) {
                        matrix.setTranslate(pointF.x - teddy4Bitmap.getWidth() / 2, pointF.y - teddy4Bitmap.getHeight() / 2);
                        canvas.drawBitmap(teddy4Bitmap, matrix, paint);
                    }

                    // Alpha is set on the shared paint only for the hearts and restored
                    // afterwards, so later drawing with it is unaffected.
                    int oldAlpha = paint.getAlpha();
                    paint.setAlpha((int) (255 * love1Alpha));
                    // Offsets of the hearts from the teddy's centre: heart 1 is 80 dp left and 50
                    // dp up, heart 2 is 20 dp left and 100 dp up, heart 3 is 40 dp right and 90 dp
                    // up, heart 4 is 80 dp right and 20 dp up. An alpha of 0.5 maps to (int) 127.5
                    // = 127.
                    matrix.setTranslate(pointF.x - love1Bitmap.getWidth() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 80), pointF.y - love1Bitmap.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 50));
                    canvas.drawBitmap(love1Bitmap, matrix, paint);

                    paint.setAlpha((int) (255 * love2Alpha));
                    matrix.setTranslate(pointF.x - love2Bitmap.getWidth() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 20), pointF.y - love2Bitmap.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 100));
                    canvas.drawBitmap(love2Bitmap, matrix, paint);

                    paint.setAlpha((int) (255 * love3Alpha));
                    matrix.setTranslate(pointF.x - love3Bitmap.getWidth() / 2 + ScreenUtil.dipTopx(AppApplication.getInstance(), 40), pointF.y - love3Bitmap.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 90));
                    canvas.drawBitmap(love3Bitmap, matrix, paint);


                    paint.setAlpha((int) (255 * love4Alpha));
                    matrix.setTranslate(pointF.x - love4Bitmap.getWidth() / 2 + ScreenUtil.dipTopx(AppApplication.getInstance(), 80), pointF.y - love4Bitmap.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 20));
                    canvas.drawBitmap(love4Bitmap, matrix, paint);
                    paint.setAlpha(oldAlpha);
                } else {
                    int rocketWidth = teddyBitmap.getWidth();
                    int rocketHeight = teddyBitmap.getHeight();
                    // Scaling about the bitmap's centre and then translating by half its unscaled
                    // size keeps the visual centre on pointF for any scaleValue; at 0.6 a 100 px
                    // bitmap shrinks to 60 px around the same point.
                    matrix.setScale(scaleValue, scaleValue, rocketWidth / 2, rocketHeight / 2);
                    matrix.postTranslate(pointF.x - teddyBitmap.getWidth() / 2, pointF.y - teddyBitmap.getHeight() / 2);
                    canvas.drawBitmap(teddyBitmap, matrix, paint);
                }
            }

        } else {
            // Reached when the canvas is null or the animation has already finished, so a missing
            // canvas also ends the animation.
            isFinish = true;
        }
    }


}
