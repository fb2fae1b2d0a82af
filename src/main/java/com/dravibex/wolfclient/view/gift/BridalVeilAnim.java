/*
 * Animates a bridal veil gift in three chained AnimatorSets. First the veil and a light image grow
 * from 0.5 to 1 scale while flying from the start point to a spot 50 dp above the view centre.
 * They then stay there 3000 ms while the light flickers through five images, and finally shrink
 * back to 0.5 while flying to the end point. Update listeners write pointF, pointLightF,
 * scaleValue and mCount, and isCenter tells draw which phase is running. Each set's end listener
 * starts the next. The last one sets isToEnd, after which draw paints nothing, and isFinish
 * follows 400 ms later via AppApplication.HANDLER.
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
 * @var 婚纱动画
 */
public class BridalVeilAnim extends GiftAnim {

    Bitmap bridalBitmap;

    /**
     * These are five light frames. During the centre pause draw shows the one chosen by mCount %
     * 5; outside it, only light1 is drawn.
     */
    Bitmap light1Bitmap, light2Bitmap, light3Bitmap, light4Bitmap, light5Bitmap;

    /**
     * True only during the 3000 ms centre pause, from the end of the first set until the last set
     * starts.
     */
    private boolean isCenter = false;

    /**
     * Counts 0 to 10 over the centre pause, so the light frames cycle twice and land on light1 at
     * 10.
     */
    private int mCount = 0;

    /**
     * Position of the light, moved by its own animators alongside the veil.
     */
    private PointF pointLightF;

    /**
     * 初始化婚纱礼物动画，资源加载
     *
     * @param context
     * @param startPoint
     * @param endPoint
     * @param ownerView
     */
    public BridalVeilAnim(Context context, PointF startPoint, PointF endPoint, GiftView ownerView) {
        super(context, startPoint, endPoint, ownerView);
        bridalBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_bridal_veil);
        light1Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_light1);
        light2Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_light2);
        light3Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_light3);
        light4Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_light4);
        light5Bitmap = getBitmap(context.getResources(), R.drawable.ic_gift_light5);
        init(startPoint, endPoint, ownerView);

    }

    /**
     * 初始化婚纱动画
     *
     * @param startPoint
     * @param endPoint
     * @param ownerView
     */
    private void init(PointF startPoint, PointF endPoint, GiftView ownerView) {
        // Both targets are the same point: half the view size, raised by 50 dp converted to
        // pixels. The veil and light therefore travel together.
        PointF center = new PointF(ownerView.getWidth() / 2, ownerView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 50f));
        PointF lightCenter = new PointF(ownerView.getWidth() / 2, ownerView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 50f));
        ValueAnimator sa = ValueAnimator.ofObject(new PointEvaluator(), startPoint, center);
        sa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pointF = (PointF) valueAnimator.getAnimatedValue();
            }
        });

        ValueAnimator sLightA = ValueAnimator.ofObject(new PointEvaluator(), startPoint, lightCenter);
        sLightA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pointLightF = (PointF) valueAnimator.getAnimatedValue();
            }
        });

        ValueAnimator va = ValueAnimator.ofFloat(0.5f, 1f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scaleValue = (float) valueAnimator.getAnimatedValue();
            }
        });
        final AnimatorSet anSet = new AnimatorSet();
        // First set: the veil path, the light path and the 0.5 to 1 scale run together for 700 ms,
        // starting immediately.
        anSet.play(sa).with(sLightA).with(va);
        anSet.setDuration(700);

        anSet.start();
        // Only the count animates in the pause. The veil and light stay at the centre positions
        // where the first set left them.
        ValueAnimator ca = ValueAnimator.ofInt(0, 10);
        ca.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCount = (int) valueAnimator.getAnimatedValue();
            }
        });
        final AnimatorSet centerAnSet = new AnimatorSet();
        centerAnSet.play(ca);
        centerAnSet.setDuration(3000);
        // The last leg starts from the same centre point the first leg ended on, so the veil does
        // not jump.
        ValueAnimator ea = ValueAnimator.ofObject(new PointEvaluator(), center, endPoint);
        ea.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pointF = (PointF) valueAnimator.getAnimatedValue();
            }
        });

        ValueAnimator eLightA = ValueAnimator.ofObject(new PointEvaluator(), lightCenter, endPoint);
        eLightA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pointLightF = (PointF) valueAnimator.getAnimatedValue();
            }
        });

        // Reverses the growth, shrinking the veil and light from 1 back to 0.5 on the way to the
        // end point.
        ValueAnimator ev = ValueAnimator.ofFloat(1f, 0.5f);
        ev.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scaleValue = (float) valueAnimator.getAnimatedValue();
            }
        });
        final AnimatorSet toEndAn = new AnimatorSet();
        toEndAn.play(ea).with(eLightA).with(ev);
        toEndAn.setDuration(700);
        anSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Setting isCenter as the pause starts switches draw to the flickering lights on
                // the next frame.
                isCenter = true;
                centerAnSet.start();
            }
        });
        centerAnSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing isCenter before the last set starts makes draw go back to the scaled
                // veil and light1 for the flight out.
                isCenter = false;
                toEndAn.start();
            }
        });
        toEndAn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // isToEnd makes draw paint nothing. isFinish is set only 400 ms later.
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

    /**
     * 绘制画布
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A null canvas also marks the animation finished, so it is never drawn again.
        if (canvas == null || isFinish) {
            isFinish = true;
            return;
        }
        if (!isToEnd) {
            if (isCenter) {
                // Scaling about the bitmap centre keeps that point fixed, and the translation then
                // moves it onto pointF. The veil is therefore centred on pointF at any scale.
                matrix.setScale(scaleValue, scaleValue, bridalBitmap.getWidth() / 2, bridalBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - bridalBitmap.getWidth() / 2, pointF.y - bridalBitmap.getHeight() / 2);
                canvas.drawBitmap(bridalBitmap, matrix, paint);
                // mCount is never negative, so the five branches cover every remainder. For
                // example, mCount 7 gives 7 % 5 = 2 and draws light3. Lights in this phase are
                // drawn unscaled.
                if (mCount % 5 == 0) {
                    matrix.setTranslate(pointLightF.x - light1Bitmap.getWidth() / 2, pointLightF.y - light1Bitmap.getHeight() / 2);
                    canvas.drawBitmap(light1Bitmap, matrix, paint);
                } else if (mCount % 5 == 1) {
                    matrix.setTranslate(pointLightF.x - light2Bitmap.getWidth() / 2, pointLightF.y - light2Bitmap.getHeight() / 2);
                    canvas.drawBitmap(light2Bitmap, matrix, paint);
                } else if (mCount % 5 == 2) {
                    matrix.setTranslate(pointLightF.x - light3Bitmap.getWidth() / 2, pointLightF.y - light3Bitmap.getHeight() / 2);
                    canvas.drawBitmap(light3Bitmap, matrix, paint);
                } else if (mCount % 5 == 3) {
                    matrix.setTranslate(pointLightF.x - light4Bitmap.getWidth() / 2, pointLightF.y - light4Bitmap.getHeight() / 2);
                    canvas.drawBitmap(light4Bitmap, matrix, paint);
                } else if (mCount % 5 == 4) {
                    matrix.setTranslate(pointLightF.x - light5Bitmap.getWidth() / 2, pointLightF.y - light5Bitmap.getHeight() / 2);
                    canvas.drawBitmap(light5Bitmap, matrix, paint);
                }
            } else {
                // Outside the pause, while flying in or out, the veil and light1 are both drawn at
                // scaleValue, each centred on its own point.
                matrix.setScale(scaleValue, scaleValue, bridalBitmap.getWidth() / 2, bridalBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - bridalBitmap.getWidth() / 2, pointF.y - bridalBitmap.getHeight() / 2);
                canvas.drawBitmap(bridalBitmap, matrix, paint);
                matrix.setScale(scaleValue, scaleValue, light1Bitmap.getWidth() / 2, light1Bitmap.getHeight() / 2);
                matrix.postTranslate(pointLightF.x - light1Bitmap.getWidth() / 2, pointLightF.y - light1Bitmap.getHeight() / 2);
                canvas.drawBitmap(light1Bitmap, matrix, paint);
            }
        }
    }
}
