/*
 * Flies the flower from the start point to the view centre over 1000 ms, spinning one full turn
 * and growing from 0.4 to 1.0. It then flies to the end point over 700 ms while shrinking back to
 * 0.4. Update listeners write pointF, rotateValue and scaleValue, and draw combines them into one
 * matrix each frame. When the second flight ends, isToEnd adds a star over the flower, and
 * isFinish follows 400 ms later through the application handler.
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
 * 房间礼物动画 --鲜花
 *
 */

public class FlowerAnim extends GiftAnim
{
    Bitmap giftBitmap;
    Bitmap starBitmap;

    public FlowerAnim(Context context, PointF startPoint, PointF endPoint, GiftView view)
    {
        super(context, startPoint, endPoint, view);

        giftBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_flower);
        starBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_flower_star);

        init(startPoint, endPoint, view);
    }

    private void init(PointF startPoint, PointF endPoint, GiftView view)
    {

        // The centre comes from the view size at construction time, using integer division, so the
        // view must already be measured.
        ValueAnimator translationAnimator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, new PointF(view
                .getWidth() / 2, view.getHeight() / 2));
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        // A full 0 to 360 turn leaves rotateValue at 360 after the first flight, and nothing else
        // writes it, so the flower stays upright for the rest of the animation.
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0, 360f);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                rotateValue = (float) animation.getAnimatedValue();
            }
        });


        //放大
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.4f, 1.0f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet jumpAnimSet = new AnimatorSet();
        // All three animators share the set's 1000 ms duration, so the spin, the growth and the
        // travel finish together.
        jumpAnimSet.play(translationAnimator).with(rotateAnimator).with(scaleAnimator);
        jumpAnimSet.setDuration(1000);
        // The flight to the centre starts at once; the second set is started only from this set's
        // end listener.
        jumpAnimSet.start();

        //从中间飞到终点
        ValueAnimator translationAnimator1 = ValueAnimator.ofObject(new PointEvaluator(), new PointF(view
                .getWidth() / 2, view.getHeight() / 2), endPoint);
        translationAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        //缩小
        ValueAnimator scaleAnimator1 = ValueAnimator.ofFloat(1.0f, 0.4f);
        scaleAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet scoreAnimSet = new AnimatorSet();
        scoreAnimSet.play(translationAnimator1).with(scaleAnimator1);
        scoreAnimSet.setDuration(700);

        //监听动画
        jumpAnimSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // The second flight begins where the first one stopped, because
                // translationAnimator1 starts from the same centre point.
                scoreAnimSet.start();
            }
        });

        scoreAnimSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // isToEnd stays true from here on, so every remaining frame paints the star.
                isToEnd = true;
                // The 400 ms delay keeps the star on screen briefly before the animation counts as
                // finished; the Runnable only sets the flag.
                AppApplication.HANDLER.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        isFinish = true;
                    }
                }, 400);
            }
        });
    }

    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        // A null canvas also marks the animation finished for good.
        if (canvas == null || isFinish)
        {
            isFinish = true;
            return;
        } else
        {
            // The matrix rotates and then scales, both about the bitmap centre, and then moves
            // that centre onto pointF. For example, a 120 x 120 bitmap at pointF (540, 960) is
            // translated by (480, 900), which puts its centre (60, 60) exactly on that point.
            matrix.setRotate(rotateValue, giftBitmap.getWidth() /
                    2, giftBitmap.getHeight() / 2);
            matrix.postScale(scaleValue, scaleValue, giftBitmap.getWidth() /
                    2, giftBitmap.getHeight() / 2);
            matrix.postTranslate(pointF.x - giftBitmap.getWidth() / 2, pointF
                    .y - giftBitmap.getHeight() / 2);
            canvas.drawBitmap(giftBitmap, matrix, paint);
            if (isToEnd)
            {
                // The star is set with setTranslate, so it draws unrotated and unscaled, centred
                // on the same point as the flower and painted over it.
                matrix.setTranslate(pointF.x - starBitmap.getWidth() / 2, pointF.y - starBitmap.getHeight() / 2);
                canvas.drawBitmap(starBitmap, matrix, paint);
            }

        }
    }

}
