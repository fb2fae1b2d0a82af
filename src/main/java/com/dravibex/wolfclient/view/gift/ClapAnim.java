/*
 * Animates a clapping gift on a GiftView using three AnimatorSets that run one after another.
 * First, the palm and a second hand image fly from start to a spot raised by ScreenUtil.dipTopx(…,
 * 50) above the view's middle, growing from half size. Then they hold there for 3000 ms while a
 * counter flips the second hand between its down and up images. Finally, both shrink back to half
 * size while flying to end. Each animator only writes a field (pointF, pointDownF, scaleValue,
 * mCount) or a phase flag, and draw reads those fields; nothing here invalidates the view, so
 * frames appear only as often as draw is called.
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
 * 鼓掌
 */
public class ClapAnim extends GiftAnim {
    /**
     * Stepped from 0 to 10 during the hold, and draw uses only its parity, so the hand image flips
     * each time the value changes, about ten times in all.
     */
    private int mCount = 0;
    /**
     * Center of the down/up hand image, moved by its own animators in parallel with pointF.
     */
    private PointF pointDownF;
    /**
     * True only from the end of the fly-in until the end of the hold; draw picks the clapping
     * layout from it.
     */
    private boolean isCenter = false;

    /**
     * Loaded once per instance in the constructor and reused on every frame.
     */
    Bitmap palmBitmap;
    Bitmap downBitmap;
    Bitmap upBitmap;
    Bitmap applauseBitmap;

    public ClapAnim(Context context, PointF start, PointF end, GiftView giftView) {
        super(context, start, end, giftView);
        palmBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_palm);
        downBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_palm_down);
        upBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_palm_up);
        applauseBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_palm_applause);
        // init starts the first set straight away, so the animation begins as soon as the object
        // is built.
        init(start, end, giftView);
    }

    private void init(PointF start, PointF end, GiftView giftView) {
        // Integer halves of the view size, raised by the dp offset; if the view has not been laid
        // out yet its size is 0, so the target becomes x 0 with a negative y.
        PointF centerPoint = new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(),50));
        // Holds the same coordinates as centerPoint, so during the hold both images are centred on
        // one spot and only the offsets in draw set them apart.
        PointF centerDownPoint = new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(),50));

        // start to height/2点位置的移动动画
        ValueAnimator animator1 = ValueAnimator.ofObject(new PointEvaluator(), start, centerPoint);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator animator1_2 = ValueAnimator.ofObject(new PointEvaluator(), start, centerDownPoint);
        animator1_2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointDownF = (PointF) animation.getAnimatedValue();
            }
        });

        // 0.5*的缩放动画
        ValueAnimator animator1_3 = ValueAnimator.ofFloat(0.5f, 1.0f);
        animator1_3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        AnimatorSet set1 = new AnimatorSet();
        // All three take the 700 ms set on the set, so position and scale reach their targets
        // together.
        set1.play(animator1).with(animator1_2).with(animator1_3);
        set1.setDuration(700);
        set1.start();

        // 数字变化动画
        ValueAnimator animator2 = ValueAnimator.ofInt(0, 10);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCount = (int) animation.getAnimatedValue();
            }
        });

        final AnimatorSet set2 = new AnimatorSet();
        set2.play(animator2);
        // 11 integer values spread over 3000 ms; the animator's default timing curve makes the
        // steps uneven rather than one every 300 ms.
        set2.setDuration(3000);


        ValueAnimator animator3 = ValueAnimator.ofObject(new PointEvaluator(), centerPoint, end);
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator animator3_2 = ValueAnimator.ofObject(new PointEvaluator(), centerDownPoint, end);
        animator3_2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointDownF = (PointF) animation.getAnimatedValue();
            }
        });

        // 1.0*的缩放动画
        ValueAnimator animator3_3 = ValueAnimator.ofFloat(1.0f, 0.5f);
        animator3_3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet set3 = new AnimatorSet();
        set3.play(animator3).with(animator3_2).with(animator3_3);
        set3.setDuration(700);

        // The listeners chain the sets: each one starts the next only from the previous set's end
        // callback.
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Raised before set2 starts, so the first hold frame already uses the clapping
                // layout.
                isCenter = true;
                set2.start();
            }
        });

        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Lowered before set3 starts, so draw returns to the flying layout, where both
                // images follow scaleValue.
                isCenter = false;
                set3.start();
            }
        });

        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // From here on draw paints nothing, so the 400 ms delay leaves an empty gap before
                // isFinish is raised.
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
        // A null canvas also ends the animation, and once it has finished every later call returns
        // without drawing.
        if (canvas == null || isFinish) {
            isFinish = true;
            return;
        }
        if (isToEnd) {
            // to end
        } else {
            // from start to height/2
            if (isCenter) {
                // Scales about the bitmap's own center, then shifts so that center lands on
                // pointF; for example, a 100 px wide palm with pointF.x at 540 is shifted by 490.
                matrix.setScale(scaleValue, scaleValue, palmBitmap.getWidth() / 2, palmBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - palmBitmap.getWidth() / 2, pointF.y - palmBitmap.getHeight() / 2);
                canvas.drawBitmap(palmBitmap, matrix, paint);
                // Even counts show the down image; odd counts show the up image plus the small
                // applause image, so the hand alternates as mCount steps.
                if (mCount % 2 == 0) {
                    // Drawn unscaled; scaleValue rests at 1.0 during the hold, and these images do
                    // not use it.
                    matrix.setTranslate(pointDownF.x - downBitmap.getWidth() / 2, pointDownF.y - downBitmap.getHeight() / 2);
                    canvas.drawBitmap(downBitmap, matrix, paint);
                } else {
                    matrix.setTranslate(pointDownF.x - upBitmap.getWidth() / 2, pointDownF.y - upBitmap.getHeight() / 2);
                    canvas.drawBitmap(upBitmap, matrix, paint);

                    // 小手掌
                    matrix.setTranslate(pointDownF.x - applauseBitmap.getWidth() / 2- ScreenUtil.dipTopx(AppApplication.getInstance(),25), pointDownF.y - applauseBitmap.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(),80));
                    // Its center is shifted left by dipTopx(25) and up by dipTopx(80) from
                    // pointDownF, and it appears only on odd counts.
                    canvas.drawBitmap(applauseBitmap, matrix, paint);
                }
            } else {
                // from height/2 to end
                matrix.setScale(scaleValue, scaleValue, palmBitmap.getWidth() / 2, palmBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - palmBitmap.getWidth() / 2, pointF.y - palmBitmap.getHeight() / 2);
                canvas.drawBitmap(palmBitmap, matrix, paint);

                // In this layout the down image follows scaleValue as well, so it grows with the
                // palm on the way in and shrinks with it toward end.
                matrix.setScale(scaleValue, scaleValue, downBitmap.getWidth() / 2, downBitmap.getHeight() / 2);
                matrix.postTranslate(pointDownF.x - downBitmap.getWidth() / 2, pointDownF.y - downBitmap.getHeight() / 2);
                canvas.drawBitmap(downBitmap, matrix, paint);
            }
        }
    }
}
