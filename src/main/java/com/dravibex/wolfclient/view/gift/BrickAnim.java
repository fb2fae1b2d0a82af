/*
 * Animates a brick gift across a GiftView: the brick flies from the start point to the view
 * centre, then on to the end point, where a broken-brick image replaces it. init chains two
 * AnimatorSets through end listeners. Their update listeners write the inherited pointF and
 * rotateValue, which draw reads on each frame. After the second leg, isToEnd switches draw to the
 * broken image, and a delayed post on AppApplication.HANDLER sets isFinish 400 ms later.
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
 * @var 一块砖头动画
 */
public class BrickAnim extends GiftAnim {
    //礼物图片
    Bitmap giftBitmap;
    //碎砖头
    Bitmap breakBitmap;

    /**
     * 资源加载，初始化动画
     *
     * @param context
     * @param startPoint
     * @param endPoint
     * @param ownerView
     */
    public BrickAnim(Context context, PointF startPoint, PointF endPoint, GiftView ownerView) {
        super(context, startPoint, endPoint, ownerView);
        // The brick image is picked by side. A start x at or left of half the view width picks the
        // left image, otherwise the right one. Half the width uses integer division, so a 1081 px
        // view splits at 540.
        giftBitmap = getBitmap(context.getResources(), startPoint.x <= ownerView.getWidth() / 2 ? R.drawable.ic_gift_brick_left
                : R.drawable.ic_gift_brick_right);
        // The broken image is picked the same way, but by the end point's side.
        breakBitmap = getBitmap(context.getResources(), endPoint.x <= ownerView.getWidth() / 2 ? R.drawable.ic_gift_brick_break_left
                : R.drawable.ic_gift_brick_break_right);
        init(startPoint, endPoint, ownerView);
    }


    /**
     * 初始化砖头动画
     *
     * @param startPoint
     * @param endPoint
     * @param ownerView
     */
    private void init(PointF startPoint, PointF endPoint, GiftView ownerView) {
        //飞到正中间时间
        ValueAnimator startAn = ValueAnimator.ofObject(new PointEvaluator(),
                startPoint, new PointF(ownerView.getWidth() / 2, ownerView.getHeight() / 2));
        // First leg: PointEvaluator yields PointF values from the start point to the view centre,
        // and each one is stored in pointF for draw.
        startAn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pointF = (PointF) valueAnimator.getAnimatedValue();
            }
        });
        AnimatorSet startAnSet = new AnimatorSet();
        startAnSet.play(startAn);
        // This leg runs 1000 ms and starts at once. The second leg is started only from this set's
        // end listener below.
        startAnSet.setDuration(1000);
        startAnSet.start();
        //从正中间飞到礼物挂的位置
        ValueAnimator endAn = ValueAnimator.ofObject(new PointEvaluator(),
                new PointF(ownerView.getWidth() / 2, ownerView.getHeight() / 2), endPoint);
        endAn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pointF = (PointF) valueAnimator.getAnimatedValue();
            }
        });
        final AnimatorSet endAnSet = new AnimatorSet();
        // The brick also spins a full turn during the 300 ms second leg only when the start and
        // end x are exactly equal. Otherwise rotateValue is not animated here.
        if (startPoint.x == endPoint.x) {
            ValueAnimator rotateVA = ValueAnimator.ofFloat(0, 360);
            rotateVA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    rotateValue = (float) valueAnimator.getAnimatedValue();
                }
            });
            endAnSet.play(endAn).with(rotateVA);
        } else {
            endAnSet.play(endAn);
        }
        endAnSet.setDuration(300);

        // This listener is registered after start() and still fires, because the set ends only
        // after its 1000 ms run.
        startAnSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                endAnSet.start();
            }
        });
        endAnSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // isToEnd makes draw show the broken image at the last pointF. The 400 ms delay
                // keeps it on screen before isFinish stops drawing.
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
        // A null canvas also marks the animation finished, so it is never drawn again.
        if (canvas == null || isFinish) {
            isFinish = true;
            return;
        }
        if (!isToEnd) {
            // Subtracting half the bitmap size centres the brick on pointF, and the rotation
            // pivots on that same point.
            matrix.setTranslate(pointF.x - giftBitmap.getWidth() / 2, pointF.y - giftBitmap.getHeight() / 2);
            matrix.postRotate(rotateValue, pointF.x, pointF.y);
            canvas.drawBitmap(giftBitmap, matrix, paint);
        }
        if (isToEnd) {
            matrix.setTranslate(pointF.x - breakBitmap.getWidth() / 2, pointF.y - breakBitmap.getHeight() / 2);
            canvas.drawBitmap(breakBitmap, matrix, paint);
        }
    }
}
