/*
 * Animates one gift sprite in two chained phases. It flies from the start point to the view center
 * while growing from 0.4 to full size over 1000 ms, then from the center to the end point while
 * shrinking back to 0.4 over 700 ms. Update listeners write the inherited pointF and scaleValue
 * fields, which draw reads each frame. When the second phase ends, a second image is drawn over
 * the gift at the end point for 400 ms before isFinish is set.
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
 * 蔑视
 *
 */
public class BelittleAnim extends GiftAnim {
    Bitmap giftBitmap, starBitmap;

    public BelittleAnim(Context context, PointF startP, PointF endP, GiftView giftView) {
        super(context, startP, endP, giftView);
        // The start side picks the image: with a view 1080 wide, half is 540, so a start x of 300
        // takes the left image and 700 the right; a point exactly on the middle also takes the
        // left.
        giftBitmap = getBitmap(context.getResources(), startP.x <= giftView.getWidth() / 2 ? R.drawable.ic_gift_belittle_left : R.drawable.ic_gift_belittle_right);
        starBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_belittle_swoon);
        init(startP, endP, giftView);
    }


    private void init(PointF startP, PointF endP, GiftView giftView) {
        // The center uses integer division before becoming floats, so a 1081 by 1921 view gives a
        // target of (540, 960).
        ValueAnimator valueAnimator1 = ValueAnimator.ofObject(new PointEvaluator(), startP, new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2));
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0.4f, 1);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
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
        ValueAnimator valueAnimator4 = ValueAnimator.ofFloat(1, 0.4f);
        valueAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(valueAnimator3).with(valueAnimator4);
        animatorSet2.setDuration(700);
        // The second phase starts only from the first phase's end callback, so both meet at the
        // center without a jump.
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
                // isToEnd shows the second image at once; the delayed post keeps it on screen 400
                // ms before isFinish stops all drawing.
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
            // Scaling about the bitmap's own center and then translating by pointF minus half the
            // size keeps the sprite centered on pointF: for a 100 by 80 bitmap at (540, 960), the
            // pivot is (50, 40) and the shift is (490, 920).
            matrix.setScale(scaleValue, scaleValue, giftBitmap.getWidth() / 2, giftBitmap.getHeight() / 2);
            matrix.postTranslate(pointF.x - giftBitmap.getWidth() / 2, pointF.y - giftBitmap.getHeight() / 2);
            canvas.drawBitmap(giftBitmap, matrix, paint);

            if (isToEnd) {
                matrix.setTranslate(pointF.x - starBitmap.getWidth() / 2, pointF.y - starBitmap.getHeight() / 2);
                canvas.drawBitmap(starBitmap, matrix, paint);
            }
        } else {
            // A null canvas also sets isFinish, ending the animation without drawing.
            isFinish = true;
        }
    }
}
