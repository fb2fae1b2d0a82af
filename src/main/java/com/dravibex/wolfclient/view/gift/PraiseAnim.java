/*
 * Draws a praise gift in two phases. The image is picked by which half of the view holds the start
 * point. It moves to the view center while growing from 0.4 to 1.0 over 1000 ms, then moves to the
 * end point while shrinking back to 0.4 over 700 ms. On arrival a star image is drawn over it, and
 * 400 ms later isFinish ends drawing. Listeners chain the phases, and draw reads pointF and
 * scaleValue on every frame.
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

public class PraiseAnim extends GiftAnim {
    Bitmap giftBitmap;
    Bitmap starBitmap;

    public PraiseAnim(Context context, PointF startPointF, PointF endPointF, GiftView giftView) {
        super(context, startPointF, endPointF, giftView);
        // A start x exactly on the midline counts as left; in a 1080 px wide view any x up to 540
        // uses the left image.
        giftBitmap = getBitmap(context.getResources(), startPointF.x <= giftView.getWidth() / 2 ?
                R.drawable.ic_gift_praise_left : R.drawable.ic_gift_praise_right);
        starBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_praise_star);
        init(startPointF, endPointF, giftView);
    }

    private void init(PointF s, PointF e, GiftView v) {
        ValueAnimator toCenter = ValueAnimator.ofObject(new PointEvaluator(), s,
                new PointF(v.getWidth() / 2, v.getHeight() / 2));
        toCenter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });


        ValueAnimator scaleToCenter = ValueAnimator.ofFloat(0.4f, 1.0f);
        scaleToCenter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet toCenterSet = new AnimatorSet();
        toCenterSet.play(toCenter).with(scaleToCenter);
        toCenterSet.setDuration(1000);
        // Only the first phase starts here; the second is started from this set's end listener.
        toCenterSet.start();

        //从屏幕中间飞到终点
        ValueAnimator toEnd = ValueAnimator.ofObject(new PointEvaluator(),
                new PointF(v.getWidth() / 2, v.getHeight() / 2), e);
        toEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)     {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator scaleToEnd = ValueAnimator.ofFloat(1.0f, 0.4f);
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
                toEndSet.start();
            }
        });

        toEndSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // From here draw adds the star, while the praise image stays at 0.4, the last
                // value of scaleToEnd.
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

        //按当前缩放和位置绘制赞的图片
        matrix.setScale(scaleValue, scaleValue, giftBitmap.getWidth() / 2, giftBitmap.getHeight() / 2);
        matrix.postTranslate(pointF.x - giftBitmap.getWidth() / 2, pointF.y - giftBitmap.getHeight() / 2);
        canvas.drawBitmap(giftBitmap, matrix, paint);

        //到达终点后显示星星
        if (isToEnd) {
            // The star is drawn unscaled and centered on the same point as the praise image.
            matrix.setTranslate(pointF.x - starBitmap.getWidth() / 2, pointF.y - starBitmap.getHeight() / 2);
            canvas.drawBitmap(starBitmap, matrix, paint);
        }
    }
}
