/*
 * Animates a cake gift in three chained AnimatorSets. First the cake flies from the start point to
 * 50 dp above the view centre while growing from 0.4 to 1 scale. It then stays there 1500 ms while
 * a fireworks image slides down the left edge and fades out. Finally it flies to the end point,
 * shrinking back to 0.4. Update listeners write pointF, scaleValue, pointFireF and alpha, and
 * isCenter tells draw whether the fireworks phase is running. When the last set ends, isToEnd and
 * isFinish are both set at once, so nothing more is drawn.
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
 * @var 蛋糕礼物动画
 */
public class CakeAnim extends GiftAnim {

    Bitmap cakeBitmap;

    Bitmap fireworksBitmap;

    private PointF pointFireF;

    /**
     * Fade amount from 0 to 255, grown with the fireworks animation's fraction. draw subtracts it
     * from full opacity.
     */
    private float alpha;

    /**
     * True only while the fireworks set runs.
     */
    boolean isCenter = false;

    /**
     * 初始化蛋糕礼物动画，加载资源
     *
     * @param context
     * @param startPoint
     * @param endPoint
     * @param ownerView
     */
    public CakeAnim(Context context, PointF startPoint, PointF endPoint, GiftView ownerView) {
        super(context, startPoint, endPoint, ownerView);
        cakeBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_cake);
        fireworksBitmap = getBitmap(context.getResources(), R.drawable.ic_gift_fireworks);
        init(startPoint, endPoint, ownerView);

    }

    /**
     * 蛋糕礼物动画初始化
     *
     * @param startPoint
     * @param endPoint
     * @param ownerView
     */
    private void init(PointF startPoint, PointF endPoint, GiftView ownerView) {
        // The target is half the view size, raised by 50 dp converted to pixels. The return leg
        // starts from the same point.
        PointF center = new PointF(ownerView.getWidth() / 2, ownerView.getHeight() / 2 - ScreenUtil.dipTopx(AppApplication.getInstance(), 50f));
        ValueAnimator sa = ValueAnimator.ofObject(new PointEvaluator(), startPoint, center);
        sa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pointF = (PointF) valueAnimator.getAnimatedValue();
            }
        });

        ValueAnimator va = ValueAnimator.ofFloat(0.4f, 1f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scaleValue = (float) valueAnimator.getAnimatedValue();
            }
        });
        final AnimatorSet anSet = new AnimatorSet();
        // The cake path and the 0.4 to 1 scale run together for 700 ms, starting at once.
        anSet.play(sa).with(va);
        anSet.setDuration(700);
        anSet.start();

        //移动烟花
        final PointF fireEnd = new PointF(0, ownerView.getHeight() / 2);
        // x stays 0 from start to end, so the fireworks only move down the left edge, from the top
        // to half the view height.
        ValueAnimator fa = ValueAnimator.ofObject(new PointEvaluator(), new PointF(0, 0), fireEnd);
        fa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pointFireF = (PointF) valueAnimator.getAnimatedValue();
                // Using the animated fraction makes alpha track progress. At fraction 0.5 it is
                // 127.5, and draw then uses 255 − 127 = 128 opacity.
                alpha = (255 * valueAnimator.getAnimatedFraction());
            }
        });
        final AnimatorSet fAnSet = new AnimatorSet();
        fAnSet.play(fa);
        fAnSet.setDuration(1500);

        ValueAnimator ea = ValueAnimator.ofObject(new PointEvaluator(), center, endPoint);
        ea.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pointF = (PointF) valueAnimator.getAnimatedValue();
            }
        });
        ValueAnimator ev = ValueAnimator.ofFloat(1f, 0.4f);
        ev.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scaleValue = (float) valueAnimator.getAnimatedValue();
            }
        });
        // Return leg: the path from the centre to the end point plus the 1 to 0.4 scale, both over
        // 700 ms.
        final AnimatorSet toEndAn = new AnimatorSet();
        toEndAn.play(ea).with(ev);
        toEndAn.setDuration(700);
        anSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Setting isCenter switches draw to the fireworks phase as the fireworks set
                // starts.
                isCenter = true;
                fAnSet.start();
            }
        });

        fAnSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Clearing isCenter before the return leg makes draw show the cake alone again.
                isCenter = false;
                toEndAn.start();

            }
        });
        toEndAn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                isToEnd = true;
                // Both flags go up together, so draw stops right at the end point with no
                // lingering frame.
                isFinish = true;

            }
        });

    }

    /**
     * 绘制画布和画笔
     *
     * @param canvas
     * @param paint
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
                // Alpha is reset to full before drawing the cake, because the fireworks fade
                // changes the same paint.
                paint.setAlpha(255);
                matrix.setScale(scaleValue, scaleValue, cakeBitmap.getWidth() / 2, cakeBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - cakeBitmap.getWidth() / 2, pointF.y - cakeBitmap.getHeight() / 2);
                canvas.drawBitmap(cakeBitmap, matrix, paint);

                paint.setAlpha(255 - (int) (alpha));
                // The fireworks image's left edge sits on pointFireF.x and its vertical centre on
                // pointFireF.y.
                matrix.setTranslate(pointFireF.x, pointFireF.y - fireworksBitmap.getHeight() / 2);
                canvas.drawBitmap(fireworksBitmap, matrix, paint);
                // Restores full opacity so whatever is drawn next with this paint is not left
                // faded.
                paint.setAlpha(255);
            } else {
                paint.setAlpha(255);
                // Outside the fireworks phase only the cake is drawn, scaled about its own centre
                // and then centred on pointF.
                matrix.setScale(scaleValue, scaleValue, cakeBitmap.getWidth() / 2, cakeBitmap.getHeight() / 2);
                matrix.postTranslate(pointF.x - cakeBitmap.getWidth() / 2, pointF.y - cakeBitmap.getHeight() / 2);
                canvas.drawBitmap(cakeBitmap, matrix, paint);
            }
        }
    }
}
