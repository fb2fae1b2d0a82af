/*
 * Plays the Ferrari gift as four timed phases chained through AnimatorSet end listeners. First the
 * car blinks at the start point for 2000 ms, then it jumps to the view centre over 1000 ms while
 * growing from 0.3 to 1.0. It then stays at the centre for 3000 ms, swapping between two images,
 * and finally jumps to the end point over 700 ms while shrinking back to 0.3. The animators only
 * write the shared fields pointF, scaleValue, stateFrameNum and frameNum; draw reads them each
 * frame and picks what to paint from the isStart and isCenter flags. isFinish turns true when the
 * last phase ends, about 6700 ms after construction.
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
 * 房间礼物动画 --法拉利超跑
 *
 */

public class FerrariAnim extends GiftAnim
{
    /**
     * True only during the opening wait phase; it is cleared when stateFrameSet ends, which hands
     * drawing over to the other branches of draw.
     */
    boolean isStart = true;

    /**
     * Integer from 0 to 6 stepped by the wait animator; draw paints only on even values, so the
     * car blinks while waiting.
     */
    int stateFrameNum;
    /**
     * Integer from 0 to 10 stepped by the centre animator; its parity chooses which of the two
     * centre images is painted.
     */
    int frameNum;

    /**
     * True only while centerSet runs; when both this and isStart are false, draw uses its scaled
     * branch, which covers both jumps.
     */
    boolean isCenter;

    Bitmap ferrariBitmap;
    Bitmap ferrari1Bitmap;
    Bitmap ferrari2Bitmap;

    public FerrariAnim(Context context, PointF startPoint, PointF endPoint, GiftView view)
    {
        super(context, startPoint, endPoint, view);

        // ferrariBitmap and ferrari1Bitmap are loaded from the same drawable id, so getBitmap
        // looks both up under the same cache key.
        ferrariBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_ferrari_one);
        ferrari1Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_ferrari_one);
        ferrari2Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_ferrari_two);

        // Every animator is built and the first phase started here, so the view size must already
        // be known when the object is constructed.
        init(startPoint, endPoint, view);
    }

    private void init(PointF startPoint, PointF endPoint, GiftView view)
    {
        //等待发车
        pointF = startPoint;

        // The value changes six times over the 2000 ms set, so the car switches between shown and
        // hidden several times before it leaves.
        ValueAnimator frameAnimator = ValueAnimator.ofInt(0, 6);
        frameAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                stateFrameNum = (int) animation.getAnimatedValue();
            }
        });
        final AnimatorSet stateFrameSet = new AnimatorSet();
        stateFrameSet.play(frameAnimator);
        stateFrameSet.setDuration(2000);

        // The centre is taken from the view size at this moment with integer division; for
        // example, a 1081 x 1920 view gives (540, 960), and a view not yet laid out gives (0, 0).
        ValueAnimator positionAnimator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, new PointF(view
                .getWidth() / 2, view.getHeight() / 2));
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        // Position and scale share the set's 1000 ms, so the car reaches full size just as it
        // arrives at the centre.
        final AnimatorSet jumpCenterSet = new AnimatorSet();
        jumpCenterSet.play(positionAnimator).with(scaleAnimator);
        jumpCenterSet.setDuration(1000);

        //在中间动画
        ValueAnimator centerAnimator = ValueAnimator.ofInt(0, 10);
        centerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                frameNum = (int) animation.getAnimatedValue();
            }
        });
        final AnimatorSet centerSet = new AnimatorSet();
        centerSet.play(centerAnimator);
        centerSet.setDuration(3000);

        //跳到接收者面前动画
        ValueAnimator positionAnimator1 = ValueAnimator.ofObject(new PointEvaluator(), new PointF(view.getWidth() /
                2, view.getHeight() / 2), endPoint);
        positionAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });
        // Mirrors the 0.3 to 1.0 growth of the jump in, so the car ends at the same small size it
        // started with.
        ValueAnimator scaleAnimator1 = ValueAnimator.ofFloat(1.0f, 0.3f);
        scaleAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });
        final AnimatorSet jumpTargetSet = new AnimatorSet();
        jumpTargetSet.play(positionAnimator1).with(scaleAnimator1);
        jumpTargetSet.setDuration(700);

        // Starting this set begins the whole chain; each later set is started only from the end
        // listener of the set before it.
        stateFrameSet.start();
        stateFrameSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Clearing isStart before the jump begins switches draw to its scaled branch,
                // which is then fed by the jump to the centre.
                isStart = false;
                jumpCenterSet.start();
            }
        });

        jumpCenterSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // isCenter turns true only after the jump in has finished, so the two centre
                // images appear once the car is at full size.
                isCenter = true;
                centerSet.start();
            }
        });

        centerSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Clearing isCenter sends draw back to the scaled branch, which is now fed by the
                // jump to the end point.
                isCenter = false;
                jumpTargetSet.start();
            }
        });

        jumpTargetSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Here isFinish is set as soon as the last set ends, whereas the flower and
                // handbag animations wait a further 400 ms.
                isFinish = true;
            }
        });
    }

    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        // A null canvas also marks the animation finished, so it is not painted again even if a
        // canvas arrives later.
        if (canvas == null || isFinish)
        {
            isFinish = true;
            return;
        } else
        {
            // The order of checks matters: isStart is tested first, then isCenter, and the final
            // else serves both jumps because both flags are false then.
            if (isStart)
            {
                //等待发车
                if (stateFrameNum % 2 == 0)
                {
                    // The car is scaled to 0.3 about the bitmap centre, then postTranslate moves
                    // that centre to pointF shifted 15 dp left and 15 dp down; for example, a 400
                    // px wide bitmap at x = 500 gets its centre at 500 minus the 15 dp offset.
                    matrix.setScale(0.3f, 0.3f, ferrariBitmap.getWidth() /
                            2, ferrariBitmap.getHeight() / 2);
                    matrix.postTranslate(pointF.x - ferrariBitmap.getWidth() /
                                    2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 15),
                            pointF.y - ferrariBitmap.getHeight() /
                                    2 + ScreenUtil.dipTopx(AppApplication.getInstance(), 15));
                    canvas.drawBitmap(ferrariBitmap, matrix, paint);
                }
            } else if (isCenter)
            {
                //在中间动画
                if (frameNum % 2 == 0)
                {
                    // No scale is applied here, so the centre images draw at their decoded size,
                    // matching scaleValue 1.0 at the end of the jump in. The left offset is 25 dp,
                    // against 15 dp in the wait phase.
                    matrix.setTranslate(pointF.x - ferrari1Bitmap.getWidth() /
                                    2 - ScreenUtil.dipTopx(AppApplication.getInstance(),
                            25),
                            pointF.y - ferrari1Bitmap
                                    .getHeight() / 2 + ScreenUtil.dipTopx
                                    (AppApplication.getInstance(), 15));
                    canvas.drawBitmap(ferrari1Bitmap, matrix, paint);
                } else
                {
                    matrix.setTranslate(pointF.x - ferrari2Bitmap
                                    .getWidth() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(),
                                    25),
                            pointF.y - ferrari2Bitmap
                                    .getHeight() / 2 + ScreenUtil.dipTopx
                                    (AppApplication.getInstance(), 15));
                    canvas.drawBitmap(ferrari2Bitmap, matrix, paint);
                }
            } else
            {
                //跳到接收者面前动画
                matrix.setScale(scaleValue, scaleValue,
                        ferrariBitmap.getWidth() / 2,
                        ferrariBitmap.getHeight() / 2);
                // scaleValue comes from whichever jump is running, rising from 0.3 to 1.0 on the
                // way in and falling from 1.0 to 0.3 on the way out; the bitmap centre then lands
                // at pointF shifted 25 dp left and 15 dp down.
                matrix.postTranslate(pointF.x - ferrariBitmap.getWidth() /
                                2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 25),
                        pointF.y - ferrariBitmap.getHeight() /
                                2 + ScreenUtil.dipTopx(AppApplication.getInstance(), 15));
                canvas.drawBitmap(ferrariBitmap, matrix, paint);
            }

        }
    }
}
