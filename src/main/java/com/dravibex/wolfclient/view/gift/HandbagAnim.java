/*
 * Moves the handbag from the start point to a spot 50 dp above the view centre over 700 ms,
 * growing it from 0.6 to 1.0. It holds the bag there while two 2000 ms tracks run side by side,
 * then moves it to the end point over 700 ms while shrinking it back to 0.6. During the hold, a
 * counter steps mCount from 0 to 10, while four 500 ms fades run one after another, each taking
 * its own alpha field from 1.0 to 0.0. The phases are linked by end listeners, and isCenter marks
 * the hold. When the last move ends, isToEnd is set and isFinish follows 400 ms later, about 3800
 * ms after construction.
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
 * 房间礼物动画 --包包
 *
 */

public class HandbagAnim extends GiftAnim
{
    /**
     * True from the end of the jump in until the end of the fourth fade.
     */
    private boolean isCenter = false;
    /**
     * Integer from 0 to 10, written by countAnimator over the 2000 ms hold.
     */
    int mCount = 0;

    Bitmap handbagBitmap;
    Bitmap smallLeftBitmap;
    Bitmap smallRightBitmap;
    Bitmap bigLeftBitmap;
    Bitmap bigRightBitmap;

    /**
     * Each alpha stays at its default 0 until its own set begins, then fades from 1.0 to 0.0 over
     * 500 ms; the four run in the order 1, 2, 3, 4.
     */
    float love1Alpha;
    float love2Alpha;
    float love3Alpha;
    float love4Alpha;

    public HandbagAnim(Context context, PointF startPoint, PointF endPoint, GiftView view)
    {
        super(context, startPoint, endPoint, view);

        // All five bitmaps come through the shared cache, keyed by drawable id.
        handbagBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_handbag);
        smallLeftBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_handbag_small_left);
        smallRightBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_handbag_small_right);
        bigLeftBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_handbag_big_left);
        bigRightBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_handbag_big_right);


        init(startPoint, endPoint, view);
    }

    private void init(PointF startPoint, PointF endPoint, GiftView view)
    {
        // The hold point is the view centre raised by 50 dp, using integer division; for example,
        // a 1080 x 1920 view gives x 540 and y 960 minus 50 dp in pixels. This one point ends the
        // first move and starts the last, so the bag leaves from where it stopped.
        final PointF centerPoint = new PointF(view.getWidth() / 2, view.getHeight() / 2 - ScreenUtil.dipTopx
                (AppApplication.getInstance(), 50));

        //跳到中间暂停
        ValueAnimator positionAnimator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, centerPoint);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        //放大
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.6f, 1.0f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        // Position and scale share the 700 ms, so the bag reaches full size as it arrives.
        final AnimatorSet jumpCenterSet = new AnimatorSet();
        jumpCenterSet.play(positionAnimator).with(scaleAnimator);
        jumpCenterSet.setDuration(700);
        // The first phase starts at once; every later set is started only from an end listener.
        jumpCenterSet.start();

        //开包动画
        ValueAnimator countAnimator = ValueAnimator.ofInt(0, 10);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                mCount = (int) animation.getAnimatedValue();
            }
        });
        // Runs for 2000 ms, the same total as the four 500 ms fades, but it is started alongside
        // loveSet1 and nothing waits for it to end.
        final AnimatorSet handbagOpenSet = new AnimatorSet();
        handbagOpenSet.play(countAnimator);
        handbagOpenSet.setDuration(2000);

        ValueAnimator loveAlpha1 = ValueAnimator.ofFloat(1.0f, 0.0f);
        loveAlpha1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                love1Alpha = (float) animation.getAnimatedValue();
            }
        });

        // Each fade has its own set, so that its end listener can start the next fade.
        final AnimatorSet loveSet1 = new AnimatorSet();
        loveSet1.play(loveAlpha1);
        loveSet1.setDuration(500);

        ValueAnimator loveAlpha2 = ValueAnimator.ofFloat(1.0f, 0.0f);
        loveAlpha2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                love2Alpha = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet loveSet2 = new AnimatorSet();
        loveSet2.play(loveAlpha2);
        loveSet2.setDuration(500);

        ValueAnimator loveAlpha3 = ValueAnimator.ofFloat(1.0f, 0.0f);
        loveAlpha3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                love3Alpha = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet loveSet3 = new AnimatorSet();
        loveSet3.play(loveAlpha3);
        loveSet3.setDuration(500);

        ValueAnimator loveAlpha4 = ValueAnimator.ofFloat(1.0f, 0.0f);
        loveAlpha4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                love4Alpha = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet loveSet4 = new AnimatorSet();
        loveSet4.play(loveAlpha4);
        loveSet4.setDuration(500);

        //跳到终点动画
        ValueAnimator positionAnimator1 = ValueAnimator.ofObject(new PointEvaluator(), centerPoint, endPoint);
        positionAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        //缩小
        ValueAnimator scaleAnimator1 = ValueAnimator.ofFloat(1.0f, 0.6f);
        scaleAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet jumpReceiverSet = new AnimatorSet();
        jumpReceiverSet.play(positionAnimator1).with(scaleAnimator1);
        jumpReceiverSet.setDuration(700);

        //监听器
        jumpCenterSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Both hold tracks start together: the counter runs on its own, while the fade
                // chain decides when the bag leaves.
                isCenter = true;
                loveSet1.start();
                handbagOpenSet.start();
            }
        });

        loveSet1.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                loveSet2.start();
            }
        });

        loveSet2.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                loveSet3.start();
            }
        });
        loveSet3.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                loveSet4.start();
            }
        });

        loveSet4.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The move to the end point waits only on the last fade, so changing any fade
                // duration changes how long the bag stays at the centre.
                isCenter = false;
                jumpReceiverSet.start();
            }
        });

        jumpReceiverSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // isToEnd stays true from here on, and the 400 ms delay leaves a short pause
                // before isFinish is set.
                isToEnd = true;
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
        // A null canvas, or an animation that has already finished, leaves isFinish true.
        if (canvas == null || isFinish)
        {
            isFinish = true;
        }
    }
}
