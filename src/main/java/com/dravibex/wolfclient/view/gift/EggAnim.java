/*
 * Animates an egg gift that spins to a spot above the centre of giftView, spins down to the end
 * point, then breaks and fades there. The phases run strictly one after another, each started from
 * the previous one's end listener. First come two 700 ms spinning moves, then a 300 ms step where
 * the smashed bitmap drops 10 pixels while fading out, then a 700 ms step where a white bitmap
 * drops 100 pixels while fading out. The flags isToEnd and isWhite tell draw which bitmap to show,
 * and the end of the last step sets isFinish.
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

public class EggAnim extends GiftAnim {
    /**
     * Drawn, rotating, during both moves, before isToEnd is set.
     */
    Bitmap giftBitmap;
    Bitmap smashBitmap;
    Bitmap whiteBitmap;
    /**
     * Holds 255 times the current animated fraction, rising from 0 to 255 in each fade step; draw
     * uses 255 minus it as the paint alpha, so the bitmap fades out.
     */
    private float alpha;
    /**
     * Checked before isToEnd in draw, because both are true during the last step.
     */
    private boolean isWhite = false;
    private float eggY;

    public EggAnim(Context context, PointF startPoint, PointF endPoint, GiftView giftView) {
        super(context, startPoint, endPoint, giftView);
        giftBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_egg);
        smashBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_smash_egg);
        whiteBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_egg_white);
        init(startPoint, endPoint, giftView);
    }

    private void init(PointF startPoint, PointF endPoint, GiftView giftView) {
        // Shared as the end of the first move and the start of the second. giftView's size is read
        // once here, and ScreenUtil.dipTopx of 50 is subtracted from the vertical centre.
        final PointF tempPoint = new PointF(giftView.getWidth() / 2,
                giftView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 50));
        //从起始点向中间移动
        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, tempPoint);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        ValueAnimator rotateAnimation = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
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
        animatorSet.play(animator).with(rotateAnimation);
        animatorSet.setDuration(700);

        animatorSet.start();

        //从中间向下移动
        ValueAnimator animator1 = ValueAnimator.ofObject(new PointEvaluator(), tempPoint, endPoint);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        // Restarts at 0 after the first move ended at 360, which is the same angle, so the spin
        // carries on with no visible jump.
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateValue = (float) animation.getAnimatedValue();
            }
        });
        final AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(animator1).with(rotateAnimator);
        animatorSet1.setDuration(700);

        ValueAnimator whiteAnimator = ValueAnimator.ofObject(new PointEvaluator(),
                endPoint, new PointF(endPoint.x, endPoint.y + 10));
        whiteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
                // For a fraction of 0.5 this gives 127.5, which draw truncates to 127 and turns
                // into a paint alpha of 128.
                alpha = 255 * animation.getAnimatedFraction();
            }
        });
        whiteAnimator.setDuration(300);


        // Starts from endPoint rather than from where the 300 ms step stopped, so the white bitmap
        // begins 10 pixels higher than the smashed one ended.
        ValueAnimator flyAnimator = ValueAnimator.ofObject(new PointEvaluator(), endPoint, new PointF(endPoint.x, endPoint.y + 100));
        flyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
                // alpha restarts from 0 here, so the white bitmap begins opaque even though the
                // smashed one ended clear.
                alpha = 255 * animation.getAnimatedFraction();
            }
        });


        flyAnimator.setDuration(700);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet1.start();
            }
        });


        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting isToEnd before the smash step starts switches draw from the spinning egg
                // to the smashed bitmap.
                isToEnd = true;
                whiteAnimator.start();//向下飞一点就开始播放渐变动画
            }
        });
        whiteAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // isWhite takes priority in draw, so the white bitmap replaces the smashed one
                // from here on; isToEnd stays true but no longer matters.
                isWhite = true;

                flyAnimator.start();//向下逐渐飞逝并逐渐消失

            }
        });

        flyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isFinish = true;//结束动画
            }
        });
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas != null && !isFinish) {
            if (isWhite) {
                // The alpha is set on the shared paint only for this bitmap and restored after it.
                int oldAlpha = paint.getAlpha();
                paint.setAlpha(255 - (int) alpha);
                matrix.setTranslate(pointF.x - whiteBitmap.getWidth() / 2, pointF.y - whiteBitmap.getHeight() / 2);
                canvas.drawBitmap(whiteBitmap, matrix, paint);
                paint.setAlpha(oldAlpha);
            } else if (isToEnd) {
                int oldAlpha = paint.getAlpha();
                paint.setAlpha(255 - (int) alpha);
                // setTranslate resets the matrix, so the smashed bitmap is drawn unrotated and
                // unscaled, centred on pointF.
                matrix.setTranslate(pointF.x - smashBitmap.getWidth() / 2, pointF.y - smashBitmap.getHeight() / 2);
                canvas.drawBitmap(smashBitmap, matrix, paint);
                paint.setAlpha(oldAlpha);
            } else {
                // Rotation is about the bitmap centre, and the translation then puts that centre
                // on pointF, so the egg spins in place as it moves.
                matrix.setRotate(rotateValue, giftBitmap.getWidth() / 2, giftBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - giftBitmap.getWidth() / 2, pointF.y - giftBitmap.getHeight() / 2);
                canvas.drawBitmap(giftBitmap, matrix, paint);
            }
        } else {
            isFinish = true;
        }
    }


}
