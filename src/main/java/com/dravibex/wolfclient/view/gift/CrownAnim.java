/*
 * Animates a crown gift in three phases, each a set of value animators that write position, scale
 * or a frame counter into fields read by draw. The crown rises from the start point to the centre
 * of giftView while growing from 0.4 to 1.0 in 1000 ms. It then holds there for 3000 ms while a
 * counter swaps two crown bitmaps over a pulsing light, and finally moves to the end point,
 * shrinking back to 0.4 in 700 ms. Each phase's end listener starts the next, and the last one
 * sets isFinish.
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

/**
 * 撩人的王冠礼物动画
 */

public class CrownAnim extends GiftAnim {

    /**
     * Drawn on even frameNum values, which include the default 0 before the hold and the final 10
     * after it, so this is the crown seen while moving.
     */
    Bitmap crownOneBitmap;//王冠1
    Bitmap crownTwoBitmap;//王冠2
    /**
     * Drawn behind the crown only while isCenter is true, at scale 1.0 on even frames and 0.7 on
     * odd ones, so it pulses with the crown swap.
     */
    Bitmap lightBitmap;
    boolean isCenter;
    int frameNum;

    public CrownAnim(Context context, PointF startPoint, PointF endPoint, GiftView giftView) {
        super(context, startPoint, endPoint, giftView);
        crownOneBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_crown_one);
        crownTwoBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_crown_two);
        lightBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_crown_light);
        init(startPoint, endPoint, giftView);
    }

    /**
     * Only the rise is started here; the hold and the descent start from end listeners, which
     * fixes their order. The centre uses int division on giftView's size, read once here, so a
     * 1081 by 1921 view gives (540, 960), and a later resize does not move it.
     */
    private void init(PointF startPoint, PointF endPoint, GiftView giftView) {
        //从下向中间移动并且放大
        ValueAnimator animator = ValueAnimator.ofObject(
                new PointEvaluator(),
                startPoint,
                new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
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
        // with() runs the move and the scale together, and the set's duration replaces each
        // child's, so both take 1000 ms.
        animatorSet.play(animator).with(scaleAnimator);
        animatorSet.setDuration(1000);


        //王冠的变化
        ValueAnimator crownAnimator = ValueAnimator.ofInt(0, 10);
        // Eleven values, 0 to 10, over 3000 ms give about 300 ms per value on average. The default
        // accelerate-decelerate interpolator makes the middle steps shorter than those at the
        // ends.
        crownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                frameNum = (int) animation.getAnimatedValue();
            }
        });
        final AnimatorSet crownAnimatorSet = new AnimatorSet();
        crownAnimatorSet.play(crownAnimator);
        crownAnimatorSet.setDuration(3000);


        //从中间向下移动并且缩小
        ValueAnimator endAnimator = ValueAnimator.ofObject(
                new PointEvaluator(),
                new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2),
                endPoint);
        endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        ValueAnimator endScaleAnimator = ValueAnimator.ofFloat(1.0f, 0.4f);
        endScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet endAnimatorSet = new AnimatorSet();
        endAnimatorSet.play(endAnimator).with(endScaleAnimator);
        endAnimatorSet.setDuration(700);

        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isCenter = true;
                crownAnimatorSet.start();
            }
        });
        crownAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The light disappears for the descent, and frameNum keeps its final 10, so
                // crownOneBitmap is drawn while the crown leaves.
                isCenter = false;
                endAnimatorSet.start();
            }
        });
        endAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isFinish = true;
            }
        });

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A null canvas also reaches the else branch and sets isFinish, so a single null call ends
        // the animation.
        if (canvas != null && !isFinish) {
            if (frameNum % 2 == 0) {
                if (isCenter) {
                    // The pivot is the bitmap centre, and postTranslate shifts that centre onto
                    // pointF; a 200 by 160 bitmap at (540, 960) is shifted by (440, 880).
                    matrix.setScale(1.0f, 1.0f, lightBitmap.getWidth() / 2, lightBitmap.getHeight() / 2);
                    matrix.postTranslate(pointF.x - lightBitmap.getWidth() / 2,
                            pointF.y - lightBitmap.getHeight() / 2);

                    canvas.drawBitmap(lightBitmap, matrix, paint);
                }
                matrix.setScale(scaleValue, scaleValue, crownOneBitmap.getWidth() / 2, crownOneBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - crownOneBitmap.getWidth() / 2,
                        pointF.y - crownOneBitmap.getHeight() / 2);

                canvas.drawBitmap(crownOneBitmap, matrix, paint);
            } else {
                if (isCenter) {
                    matrix.setScale(0.7f, 0.7f, lightBitmap.getWidth() / 2, lightBitmap.getHeight() / 2);
                    matrix.postTranslate(pointF.x - lightBitmap.getWidth() / 2,
                            pointF.y - lightBitmap.getHeight() / 2);
                    canvas.drawBitmap(lightBitmap, matrix, paint);
                }

                matrix.setScale(scaleValue, scaleValue, crownTwoBitmap.getWidth() / 2, crownTwoBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - crownTwoBitmap.getWidth() / 2,
                        pointF.y - crownTwoBitmap.getHeight() / 2);
                canvas.drawBitmap(crownTwoBitmap, matrix, paint);
            }
        } else {
            isFinish = true;
        }
    }
}
