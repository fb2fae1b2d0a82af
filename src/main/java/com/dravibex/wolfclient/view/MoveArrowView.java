/*
 * Draws an animated white arrow: a vertical line grows down from the top with a downward head at
 * its tip, and in type 1 a horizontal arrow then slides left along the bottom. x and y hold the
 * animated positions, with -1 meaning not started. onDraw starts the animation on the first draw,
 * once the view has its size, and afterwards only paints from x and y. Detaching cancels the
 * animation.
 */
package com.dravibex.wolfclient.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dravibex.wolfclient.R;

public class MoveArrowView extends View {
    private float x = -1;
    private float y = -1;
    private int type;//动画类型，0:竖线一直循环伸展，1:竖线伸展后横向箭头移动，循环播放
    private Paint paint;
    private AnimatorSet moveAnimator;

    public MoveArrowView(Context context) {
        this(context, null);
    }

    public MoveArrowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(dipTopx(getContext(), 1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoveArrowView);
        // The type is read from index 0 of the MoveArrowView styleable, defaulting to 0. Values
        // other than 0 and 1 leave the set empty, so nothing animates.
        type = typedArray.getInt(0, 0);
        typedArray.recycle();
    }


    /**
     * 开始动画
     */
    private void startMove() {
        // The shaft ends 7dp above the bottom, leaving room for the head. This needs the laid-out
        // height, which is why the animation is started from onDraw.
        final ValueAnimator yAnimator = ValueAnimator.ofFloat(0, getHeight() - dipTopx(getContext(), 7));
        yAnimator.setDuration(2000);
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                y = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The horizontal head runs from 5dp left of centre to 2dp from the left edge. For example,
        // width 100px at density 2.0 moves it from 40 down to 4.
        final ValueAnimator xAnimator = ValueAnimator.ofFloat(getWidth() / 2 - dipTopx(getContext(), 5), dipTopx(getContext(), 2));
        xAnimator.setDuration(1000);
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                x = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        final AnimatorSet animatorSet = new AnimatorSet();
        if (type == 1) {
            animatorSet.play(yAnimator).before(xAnimator);
            // Restarting the whole set when it ends repeats the down-then-left sequence for as
            // long as this listener stays attached.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animatorSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
        } else if (type == 0) {
            // Type 0 loops only the vertical growth, so the shaft restarts from the top each
            // cycle.
            yAnimator.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.play(yAnimator);
        }
        moveAnimator = animatorSet;
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (moveAnimator != null) {
            // Listeners are removed before cancel because cancelling ends the set, and the type 1
            // end listener would otherwise start it again.
            moveAnimator.removeAllListeners();
            moveAnimator.cancel();
            moveAnimator = null;
        }
        // Reset the sentinels so the animation starts again on the next draw after reattaching.
        x = -1;
        y = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both values are -1 only before the first start or after a detach. Once started, the
        // update listeners invalidate on each frame, so later draws paint.
        if (x == -1 && y == -1) {
            startMove();
        } else {
            drawArrow(canvas);
        }
    }

    /**
     * 画线和箭头
     */
    private void drawArrow(final Canvas canvas) {
        Path p = new Path();
        int w = getWidth() / 2;
        p.moveTo(w, y);
        p.lineTo(w, 0);
        canvas.drawPath(p, paint);

        // While y is below its end value, a downward head is drawn at the tip as two 5dp strokes
        // going up-left and up-right. At the end value, that head stays only until x has started
        // moving.
        if (y < getHeight() - dipTopx(getContext(), 7)) {//动画没结束
            p.moveTo(w, y);//坐标起点移
            p.lineTo(w - dipTopx(getContext(), 5), y - dipTopx(getContext(), 5));
            canvas.drawPath(p, paint);
            p.moveTo(w, y);//坐标起点移
            p.lineTo(w + dipTopx(getContext(), 5), y - dipTopx(getContext(), 5));
            canvas.drawPath(p, paint);
        } else if (y == getHeight() - dipTopx(getContext(), 7) && x == -1) {//第一次动画结束，等待
            p.moveTo(w, y);//坐标起点移
            p.lineTo(w - dipTopx(getContext(), 5), y - dipTopx(getContext(), 5));
            canvas.drawPath(p, paint);
            p.moveTo(w, y);//坐标起点移
            p.lineTo(w + dipTopx(getContext(), 5), y - dipTopx(getContext(), 5));
            canvas.drawPath(p, paint);
        }


        // Exact equality holds once yAnimator reaches its end value, which is the same height
        // minus 7dp. The head at x has strokes going right-up and right-down, so it points left.
        if (y == getHeight() - dipTopx(getContext(), 7) && x != -1) {
            p.moveTo(x, y);
            p.lineTo(w, y);
            canvas.drawPath(p, paint);

            p.moveTo(x, y);
            p.lineTo(x + dipTopx(getContext(), 5), y - dipTopx(getContext(), 5));
            canvas.drawPath(p, paint);
            p.moveTo(x, y);
            p.lineTo(x + dipTopx(getContext(), 5), y + dipTopx(getContext(), 5));
            canvas.drawPath(p, paint);
        }


    }

    public int dipTopx(Context context, float dpValue) {
        // This returns 0 without a context; otherwise it returns dp times density, rounded to the
        // nearest pixel for positive values.
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
