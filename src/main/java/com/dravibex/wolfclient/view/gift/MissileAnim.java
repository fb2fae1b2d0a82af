/*
 * Draws a missile gift in three phases chained by listeners. First the missile climbs straight up
 * from the start point past the top edge, shrinking from 1.0 to 0.2 over 1200 ms. Next it drops
 * from above the top at the end point's x down to the end point, growing back to 1.0 over 1200 ms.
 * Last, an explosion image grows from 0.3 to 1.5 over 1000 ms. A cloud at the start point fades
 * during the climb. isOneEnd and isToEnd pick the bitmap draw uses, and the three scale animators
 * share scaleValue safely because the chain never runs two of them at once.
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

public class MissileAnim extends GiftAnim {
    Bitmap missileUpBitmap;      //导弹飞行
    Bitmap missileDownBitmap;    //导弹下降
    Bitmap breakBitmap;           //导弹爆炸
    Bitmap cloudBitmap;
    /**
     * Kept apart from pointF because the cloud stays at the original start point while pointF
     * moves.
     */
    PointF startPointF;               //起点坐标
    /**
     * Becomes true when the climb ends; it selects the falling bitmap and hides the cloud.
     */
    boolean isOneEnd = false;         //飞行和下降
    /**
     * Rises from 0 to 255 over the climb; draw paints the cloud at 255 - alpha, so it goes from
     * opaque to transparent.
     */
    int alpha;      //云透明度

    public MissileAnim(Context context, PointF startPointF, PointF endPoint, GiftView giftView) {
        super(context, startPointF, endPoint, giftView);
        this.startPointF = startPointF;
        missileUpBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_missile_up);
        missileDownBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_missile_down);
        breakBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_missile_break);
        cloudBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_missile_cloud);
        init(startPointF, endPoint, giftView);
    }

    private void init(PointF s, PointF e, GiftView v) {

        //导弹从起点进行飞行动画
        ValueAnimator toCenter = ValueAnimator.ofObject(new PointEvaluator(), s, new PointF(s.x, -missileUpBitmap.getHeight()));
        toCenter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
                alpha = (int) (animation.getAnimatedFraction() * 255);
            }
        });

        ValueAnimator scaleStart = ValueAnimator.ofFloat(1.0f, 0.2f);
        scaleStart.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet toCenterSet = new AnimatorSet();
        // play().with() runs movement and scale together under the set's 1200 ms duration.
        toCenterSet.play(toCenter).with(scaleStart);
        toCenterSet.setDuration(1200);

        //从顶部下降到终点
        ValueAnimator toEnd = ValueAnimator.ofObject(new PointEvaluator(), new PointF(e.x, -missileUpBitmap.getHeight()), e);
        toEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator scaleEnd = ValueAnimator.ofFloat(0.2f, 1.0f);
        scaleEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet toEndSet = new AnimatorSet();
        toEndSet.play(toEnd).with(scaleEnd);
        toEndSet.setDuration(1200);

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.3f, 1.5f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        final AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleAnimator);
        scaleSet.setDuration(1000);

        toCenterSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Set before the drop starts so draw switches to the falling bitmap and stops
                // drawing the cloud.
                isOneEnd = true;
                toEndSet.start();
            }
        });

        toEndSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isToEnd = true;
                scaleSet.start();
            }
        });

        scaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isFinish = true;
            }
        });

        // Started only after all three listeners are attached, so the whole chain is wired before
        // any phase can end.
        toCenterSet.start();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas == null || isFinish) {
            isFinish = true;
            return;
        }

        if (!isToEnd) {
            matrix.setTranslate(pointF.x - missileUpBitmap.getWidth() / 2, pointF.y - missileUpBitmap.getHeight() / 2);
            // Scaling about pointF keeps the missile centered on its path while it shrinks or
            // grows.
            matrix.postScale(scaleValue, scaleValue, pointF.x, pointF.y);
            canvas.drawBitmap(isOneEnd ? missileDownBitmap : missileUpBitmap, matrix, paint);
            if (!isOneEnd) {
                // Alpha is set on the shared paint only for the cloud and restored afterwards,
                // so later drawing with it is unaffected.
                int oldAlpha = paint.getAlpha();
                paint.setAlpha(255 - alpha);
                matrix.setTranslate(startPointF.x - cloudBitmap.getWidth() / 2, startPointF.y - cloudBitmap.getHeight() / 2);
                canvas.drawBitmap(cloudBitmap, matrix, paint);
                paint.setAlpha(oldAlpha);
            }

        } else {
            matrix.setTranslate(pointF.x - breakBitmap.getWidth() / 2, pointF.y - breakBitmap.getHeight() / 2);
            // The pivot is the explosion image's bottom edge, so it grows upward from the end
            // point. For a 100 px tall image at y = 500, the pivot y is 550.
            matrix.postScale(scaleValue, scaleValue, pointF.x, pointF.y + breakBitmap.getHeight() / 2);
            canvas.drawBitmap(breakBitmap, matrix, paint);
        }
    }
}
