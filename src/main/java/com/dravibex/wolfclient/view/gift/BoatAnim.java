/*
 * Animates a boat gift in three chained phases. First it moves for 700 ms from the start point to
 * a spot above the view center while growing from 0.6 to full size. It then holds there for 1200
 * ms, stepping through five frames, and finally moves for 700 ms to the end point while shrinking
 * back to 0.6. The flags isCenter, isSecond and isToEnd, flipped in each phase's end callback,
 * tell draw which image and transform to use. After the last phase nothing is drawn, and isFinish
 * is set 400 ms later.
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
 * 快船
 *
 */
public class BoatAnim extends GiftAnim {
    /**
     * isCenter is true only during the frame phase and isSecond only during the flight to the end
     * point; both false with isToEnd unset means the first flight.
     */
    boolean isCenter = false, isSecond = false;
    Bitmap boat1Bitmap, boat2Bitmap, boat3Bitmap, boat4Bitmap, boat5Bitmap;
    /**
     * Frame index 0 to 4, written by the frame animator and read by draw.
     */
    private int mCount = 0;

    public BoatAnim(Context context, PointF startP, PointF endP, GiftView giftView) {
        super(context, startP, endP, giftView);
        boat1Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_boat1);
        boat2Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_boat2);
        boat3Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_boat3);
        boat4Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_boat4);
        boat5Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_boat5);
        init(startP, endP, giftView);
    }


    private void init(PointF startP, PointF endP, GiftView giftView) {
        // The hold point sits above the view center by the pixel amount ScreenUtil.dipTopx returns
        // for 50; subtracting moves it up because screen y grows downward.
        PointF centerPointF = new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 50));
        ValueAnimator valueAnimator1 = ValueAnimator.ofObject(new PointEvaluator(), startP, centerPointF);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0.6f, 1);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(valueAnimator1).with(valueAnimator2);
        animatorSet1.setDuration(700);
        animatorSet1.start();

        // The int animator truncates the interpolated value, so 4 is reached only at the final
        // fraction of 1. A fraction of 0.99 gives 3.96, which is drawn as frame 3, so the fifth
        // image shows only at the very end.
        ValueAnimator valueAnimator5 = ValueAnimator.ofInt(0, 4);
        valueAnimator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCount = (int) animation.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.play(valueAnimator5);
        animatorSet3.setDuration(1200);


        ValueAnimator valueAnimator3 = ValueAnimator.ofObject(new PointEvaluator(), centerPointF, endP);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        ValueAnimator valueAnimator4 = ValueAnimator.ofFloat(1, 0.6f);
        valueAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(valueAnimator3).with(valueAnimator4);
        animatorSet2.setDuration(700);

        // Setting isCenter before starting the frame phase switches draw to the unscaled frame
        // images at the hold point.
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isCenter = true;
                animatorSet3.start();
            }
        });
        // Clearing isCenter and setting isSecond hands drawing to the scaled fifth image for the
        // flight to the end point.
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isSecond = true;
                isCenter = false;
                animatorSet2.start();
            }
        });
        // Clearing isSecond and setting isToEnd leaves draw with nothing to paint, so the boat
        // vanishes at the end point during the 400 ms before isFinish.
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isSecond = false;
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
     * Draws the image chosen by the phase flags, centered on pointF.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas != null && !isFinish) {
            if (!isToEnd) {
                if (isCenter) {
                    // Frames are placed centered on pointF without scaling; since mCount stays in
                    // 0 to 4, the modulo maps each value straight to one of the five images.
                    if (mCount % 5 == 0) {
                        matrix.setTranslate(pointF.x - boat1Bitmap.getWidth() / 2, pointF.y - boat1Bitmap.getHeight() / 2);
                        canvas.drawBitmap(boat1Bitmap, matrix, paint);
                    } else if (mCount % 5 == 1) {
                        matrix.setTranslate(pointF.x - boat2Bitmap.getWidth() / 2, pointF.y - boat2Bitmap.getHeight() / 2);
                        canvas.drawBitmap(boat2Bitmap, matrix, paint);
                    } else if (mCount % 5 == 2) {
                        matrix.setTranslate(pointF.x - boat3Bitmap.getWidth() / 2, pointF.y - boat3Bitmap.getHeight() / 2);
                        canvas.drawBitmap(boat3Bitmap, matrix, paint);
                    } else if (mCount % 5 == 3) {
                        matrix.setTranslate(pointF.x - boat4Bitmap.getWidth() / 2, pointF.y - boat4Bitmap.getHeight() / 2);
                        canvas.drawBitmap(boat4Bitmap, matrix, paint);
                    } else if (mCount % 5 == 4) {
                        matrix.setTranslate(pointF.x - boat5Bitmap.getWidth() / 2, pointF.y - boat5Bitmap.getHeight() / 2);
                        canvas.drawBitmap(boat5Bitmap, matrix, paint);
                    }
                } else {
                    // In both flights the image is scaled about its own center, then shifted so
                    // that center lands on pointF; the first flight uses the first image, the
                    // second flight the fifth.
                    if (isSecond) {
                        matrix.setScale(scaleValue, scaleValue, boat5Bitmap.getWidth() / 2, boat5Bitmap.getHeight() / 2);
                        matrix.postTranslate(pointF.x - boat5Bitmap.getWidth() / 2, pointF.y - boat5Bitmap.getHeight() / 2);
                        canvas.drawBitmap(boat5Bitmap, matrix, paint);
                    } else {
                        matrix.setScale(scaleValue, scaleValue, boat1Bitmap.getWidth() / 2, boat1Bitmap.getHeight() / 2);
                        matrix.postTranslate(pointF.x - boat1Bitmap.getWidth() / 2, pointF.y - boat1Bitmap.getHeight() / 2);
                        canvas.drawBitmap(boat1Bitmap, matrix, paint);
                    }
                }
            }
        } else {
            // A null canvas sets isFinish as well, ending the animation without drawing.
            isFinish = true;
        }
    }
}
