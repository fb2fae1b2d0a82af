/*
 * Animates the 666 gift on a GiftView using three AnimatorSets started one after another from end
 * listeners. First, a big six and two small sixes fly from start to a spot above the view's middle
 * and to points left and right of it, spinning half a turn and growing to 1.2×. Next, all three
 * fly to end while finishing the turn and shrinking back to 1.0×. At end, a star appears under the
 * big six while the small sixes slide apart sideways and all three pulse three times. Every
 * animator only writes a field, and draw chooses its layout from isToEnd; isFinish is raised as
 * soon as the last set ends.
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
 * 666 动画
 */
public class CoolAnim extends GiftAnim {

    /**
     * Center of the left small six while flying; in the final phase only its y is read, with x
     * taken from small1X.
     */
    private PointF pointSmall1F;
    private PointF pointSmall2F;
    /**
     * Scale of the small sixes in the final phase only; during flight they use scaleValue like the
     * big six.
     */
    private float scaleSmallValue;
    /**
     * x positions of the small sixes in the final phase, sliding outward from end.x by dipTopx(30)
     * in opposite directions.
     */
    private float small1X;
    private float small2X;

    /**
     * Two bitmaps are loaded from the same drawable, one per small six; the final-phase draw uses
     * gift1Small6Bitmap for both.
     */
    Bitmap giftBig6Bitmap;
    Bitmap gift1Small6Bitmap;
    Bitmap gift2Small6Bitmap;
    Bitmap starBitmap;

    public CoolAnim(Context context, PointF start, PointF end, GiftView giftView) {
        super(context, start, end, giftView);
        giftBig6Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_big_6);
        gift1Small6Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_small_6);
        gift2Small6Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_small_6);
        starBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_666_star);
        // init starts the first set at once, so the animation begins as soon as the object is
        // built.
        init(start, end, giftView);
    }

    private void init(PointF start, PointF end, GiftView giftView) {
        // Integer halves of the view size, raised by dipTopx(50); the small targets sit
        // dipTopx(40) left and right of it at the same height, so if that offset were 100 px in a
        // 1080 px wide view, x would be 540, 440 and 640.
        PointF centerPoint = new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(),50));
        PointF smallLeftPoint = new PointF(giftView.getWidth() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(),40), giftView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(),50));
        PointF smallRightPoint = new PointF(giftView.getWidth() / 2 + ScreenUtil.dipTopx(AppApplication.getInstance(),40), giftView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(),50));

        // start to height/2点位置的移动动画
        ValueAnimator animator1 = ValueAnimator.ofObject(new PointEvaluator(), start, centerPoint);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator animator1_2 = ValueAnimator.ofObject(new PointEvaluator(), start, smallLeftPoint);
        animator1_2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointSmall1F = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator animator1_3 = ValueAnimator.ofObject(new PointEvaluator(), start, smallRightPoint);
        animator1_3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointSmall2F = (PointF) animation.getAnimatedValue();
            }
        });

        // 0->180度的旋转动画
        ValueAnimator animator1_4 = ValueAnimator.ofFloat(0.0f, 180.0f);
        animator1_4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateValue = (float) animation.getAnimatedValue();
            }
        });

        // 1.0->1.2*的缩放动画
        ValueAnimator animator1_5 = ValueAnimator.ofFloat(1.0f, 1.2f);
        animator1_5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        AnimatorSet set1 = new AnimatorSet();
        // All five run for 700 ms, so the three images arrive at their targets just as rotation
        // reaches 180 and scale reaches 1.2.
        set1.play(animator1).with(animator1_2).with(animator1_3).with(animator1_4).with(animator1_5);
        set1.setDuration(700);
        set1.start();

        // All three second-phase paths converge on end, so after set2 pointF, pointSmall1F and
        // pointSmall2F all equal end.
        ValueAnimator animator2 = ValueAnimator.ofObject(new PointEvaluator(), centerPoint, end);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator animator2_2 = ValueAnimator.ofObject(new PointEvaluator(), smallLeftPoint, end);
        animator2_2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointSmall1F = (PointF) animation.getAnimatedValue();
            }
        });

        ValueAnimator animator2_3 = ValueAnimator.ofObject(new PointEvaluator(), smallRightPoint, end);
        animator2_3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointSmall2F = (PointF) animation.getAnimatedValue();
            }
        });

        // 180-360度的旋转动画
        ValueAnimator animator2_4 = ValueAnimator.ofFloat(180.0f, 360.0f);
        // Ending at 360 degrees leaves the sixes upright, in the same pose they started in.
        animator2_4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateValue = (float) animation.getAnimatedValue();
            }
        });

        // 1.2->1.0*的缩放动画
        ValueAnimator animator2_5 = ValueAnimator.ofFloat(1.2f, 1.0f);
        animator2_5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet set2 = new AnimatorSet();
        set2.play(animator2).with(animator2_2).with(animator2_3).with(animator2_4).with(animator2_5);
        set2.setDuration(700);

        // small1 在终点处的横向移动动画
        ValueAnimator animator3_1 = ValueAnimator.ofFloat(end.x, end.x - ScreenUtil.dipTopx(AppApplication.getInstance(),30));
        // Starts at end.x, where set2 left the small six, so the slide begins without a jump.
        animator3_1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                small1X = (float) animation.getAnimatedValue();
            }
        });

        // small2 在终点处的横向移动动画
        ValueAnimator animator3_2 = ValueAnimator.ofFloat(end.x, end.x + ScreenUtil.dipTopx(AppApplication.getInstance(),30));
        animator3_2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                small2X = (float) animation.getAnimatedValue();
            }
        });

        // big 反复变大变小动画
        ValueAnimator animator3_3 = ValueAnimator.ofFloat(1.0f, 0.5f, 1.0f, 0.5f, 1.0f, 0.5f, 1.0f);
        // Seven keyframes split the animation's fraction into six equal legs of about 200 ms each,
        // so the big six shrinks to half and back three times while the small sixes grow to 1.8×
        // in step.
        animator3_3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
            }
        });

        // small 反复变大变小动画
        ValueAnimator animator3_4 = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f, 1.8f, 1.0f, 1.8f, 1.0f);
        animator3_4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleSmallValue = (float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet set3 = new AnimatorSet();
        set3.play(animator3_1).with(animator3_2).with(animator3_3).with(animator3_4);
        set3.setDuration(1200);

        // The second set is started only from here, after the first set ends.
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                set2.start();
            }
        });

        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Raised before set3 starts, so draw switches to the final layout as the slide and
                // pulses begin.
                isToEnd = true;
                set3.start();
            }
        });

        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // There is no trailing delay here; the next draw call sees isFinish and stops
                // drawing.
                isFinish = true;
            }
        });
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A null canvas ends the animation too, and once it has finished every later call returns
        // at once.
        if (canvas == null || isFinish) {
            isFinish = true;
            return;
        }

        if (isToEnd) {
            // The star is centered on pointF, which is end after set2, and is drawn first and
            // unscaled so it lies under the pulsing big six.
            matrix.setTranslate(pointF.x - starBitmap.getWidth() / 2, pointF.y - starBitmap.getHeight() / 2);
            canvas.drawBitmap(starBitmap, matrix, paint);

            matrix.setTranslate(pointF.x - giftBig6Bitmap.getWidth() / 2, pointF.y - giftBig6Bitmap.getHeight() / 2);
            // Translates first, then scales about pointF, which is the bitmap's center after the
            // translate, so the big six pulses in place.
            matrix.postScale(scaleValue, scaleValue, pointF.x, pointF.y);
            canvas.drawBitmap(giftBig6Bitmap, matrix, paint);

            matrix.setTranslate(small1X - gift1Small6Bitmap.getWidth() / 2, pointSmall1F.y - gift1Small6Bitmap.getHeight() / 2);
            // The pivot is the bitmap's top-left corner after the translate, not its center, so
            // the small six grows right and down from that corner; at 1.8× a 50 px image spans 90
            // px.
            matrix.postScale(scaleSmallValue, scaleSmallValue, small1X - gift1Small6Bitmap.getWidth() / 2, pointSmall1F.y - gift1Small6Bitmap.getHeight() / 2);
            canvas.drawBitmap(gift1Small6Bitmap, matrix, paint);

            // The right small six also uses gift1Small6Bitmap for its image and its size.
            matrix.setTranslate(small2X - gift1Small6Bitmap.getWidth() / 2, pointSmall2F.y - gift1Small6Bitmap.getHeight() / 2);
            matrix.postScale(scaleSmallValue, scaleSmallValue, small2X - gift1Small6Bitmap.getWidth() / 2, pointSmall2F.y - gift1Small6Bitmap.getHeight() / 2);
            canvas.drawBitmap(gift1Small6Bitmap, matrix, paint);
        } else {
            // Rotates and scales about the bitmap's center in its own coordinates, then moves that
            // center onto pointF; for example, a 200 px wide bitmap with pointF.x at 540 is
            // shifted by 440.
            matrix.setRotate(rotateValue, giftBig6Bitmap.getWidth() / 2, giftBig6Bitmap.getHeight() / 2);
            matrix.postScale(scaleValue, scaleValue, giftBig6Bitmap.getWidth() / 2, giftBig6Bitmap.getHeight() / 2);
            matrix.postTranslate(pointF.x - giftBig6Bitmap.getWidth() / 2, pointF.y - giftBig6Bitmap.getHeight() / 2);
            canvas.drawBitmap(giftBig6Bitmap, matrix, paint);

            matrix.setRotate(rotateValue, gift1Small6Bitmap.getWidth() / 2, gift1Small6Bitmap.getHeight() / 2);
            // During flight the small sixes use the big six's scaleValue and rotateValue, so all
            // three spin and grow together.
            matrix.postScale(scaleValue, scaleValue, gift1Small6Bitmap.getWidth() / 2, gift1Small6Bitmap.getHeight() / 2);
            matrix.postTranslate(pointSmall1F.x - gift1Small6Bitmap.getWidth() / 2, pointSmall1F.y - gift1Small6Bitmap.getHeight() / 2);
            canvas.drawBitmap(gift1Small6Bitmap, matrix, paint);

            matrix.setRotate(rotateValue, gift2Small6Bitmap.getWidth() / 2, gift2Small6Bitmap.getHeight() / 2);
            matrix.postScale(scaleValue, scaleValue, gift2Small6Bitmap.getWidth() / 2, gift2Small6Bitmap.getHeight() / 2);
            matrix.postTranslate(pointSmall2F.x - gift2Small6Bitmap.getWidth() / 2, pointSmall2F.y - gift2Small6Bitmap.getHeight() / 2);
            canvas.drawBitmap(gift2Small6Bitmap, matrix, paint);
        }
    }
}
