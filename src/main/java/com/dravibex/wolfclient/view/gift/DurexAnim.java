/*
 * Animates a single-bitmap gift that tilts while it travels, in two halves separated by a pause.
 * The first half moves it from the start point to a spot above the centre of giftView, turns it
 * from 0 to -60 degrees and grows it from 0.4 to 1.0, all in 700 ms. After an 800 ms pause, it
 * moves to the end point, turns on to -100 degrees and shrinks back to 0.4 in another 700 ms. It
 * is then hidden for 400 ms before isFinish is set. The animators only write inherited position,
 * rotation and scale fields, which draw reads each frame.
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

public class DurexAnim extends GiftAnim {
    Bitmap durexBitmap;

    public DurexAnim(Context context, PointF startPoint, PointF endPoint, GiftView giftView) {
        super(context, startPoint, endPoint, giftView);
        durexBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_durex);
        init(startPoint, endPoint, giftView);
    }

    private void init(PointF startPoint, PointF endPoint, GiftView giftView) {
        // Shared as the end of the first half and the start of the second, so the bitmap does not
        // jump across the pause. Its vertical position is the centre of giftView minus
        // ScreenUtil.dipTopx of 50, read once here.
        final PointF tempPoint = new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2
                - ScreenUtil.dipTopx(AppApplication.getInstance(), 50));
        //  起始点到中间点
        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, tempPoint);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        // Negative degrees turn counter-clockwise on an Android canvas; the second half continues
        // from -60, the value this animator ends on.
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0.0f, -60.0f);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateValue = (float) animation.getAnimatedValue();
            }
        });

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.4f, 1.0f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        // Chained with() calls run all three animators together, and the set's 700 ms duration
        // replaces each child's own.
        animatorSet.play(animator).with(rotateAnimator).with(scaleAnimator);
        animatorSet.setDuration(700);

        animatorSet.start();

        //从中间到结尾
        ValueAnimator animator1 = ValueAnimator.ofObject(new PointEvaluator(), tempPoint, endPoint);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator rotateAnimator1 = ValueAnimator.ofFloat(-60.0f, -100.0f);
        rotateAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateValue = (float) animation.getAnimatedValue();
            }
        });

        ValueAnimator scaleAnimator1 = ValueAnimator.ofFloat(1.0f, 0.4f);
        scaleAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(animator1).with(rotateAnimator1).with(scaleAnimator1);
        animatorSet1.setDuration(700);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // During the 800 ms pause no animator runs, so pointF, rotateValue and scaleValue
                // keep their first-half end values. Draw therefore keeps painting the bitmap still
                // at the pause point, at full size and turned -60 degrees.
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorSet1.start();
                    }
                }, 800);//800毫秒后再播放后半段动画
            }
        });


        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // From here on draw paints nothing, leaving a 400 ms empty gap before isFinish.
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
                // The matrix rotates, then scales, both about the bitmap centre, then shifts that
                // centre onto pointF; a 100 by 100 bitmap at (540, 900) is shifted by (490, 850),
                // so rotation and scale never move its centre.
                matrix.setRotate(rotateValue, durexBitmap.getWidth() / 2, durexBitmap.getHeight() / 2);
                matrix.postScale(scaleValue, scaleValue, durexBitmap.getWidth() / 2, durexBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - durexBitmap.getWidth() / 2, pointF.y - durexBitmap.getHeight() / 2);
                canvas.drawBitmap(durexBitmap, matrix, paint);
            }
        } else {
            isFinish = true;
        }
    }
}
