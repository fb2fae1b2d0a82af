/*
 * Draws six four-pointed stars evenly spaced on a ring inside the view and makes a bright spot
 * travel around them. A linear ValueAnimator moves mPhase from 0 to 6 and invalidates. onDraw
 * turns each star's circular distance from the phase into alpha and size. drawStar reuses one Path
 * and one Paint for every star. The attach and detach hooks restart and cancel the animator.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

/**
 * 头像框 灿烂星光  装扮View：头像四周六颗星光依次闪烁
 */
public class DazzlingLightView extends LinearLayout {

    private static final int STAR_COUNT = 6;

    private final Paint mStarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private float mPhase;
    private ValueAnimator mAnimator;

    public DazzlingLightView(Context context) {
        this(context, null);
    }

    public DazzlingLightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DazzlingLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinearLayout skips onDraw unless this is cleared.
        setWillNotDraw(false);
        mStarPaint.setColor(0xfffaff80);
        dazzlingLightAnim();
    }

    /**
     * 星光轮流闪烁
     */
    private void dazzlingLightAnim() {
        // Phase goes 0 → 6 linearly in 2.4s, so the brightest point passes one star every 400ms
        // and wraps from star 5 back to star 0 on repeat.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, STAR_COUNT);
        animator.setDuration(2400);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        mAnimator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the smaller side, so the ring fits a non-square view; it is 0 before layout, which
        // skips drawing.
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        float starRadius = radius * 0.16f;
        // Pulls the ring in by one star radius so the star tips stay inside the view; for radius
        // 100 stars are 16px and sit on an 84px ring.
        float ringRadius = radius - starRadius;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Star i sits at i·60° − 90°, so star 0 is straight up and the rest follow clockwise,
            // because screen y grows downward.
            double angle = Math.toRadians(i * 360.0 / STAR_COUNT - 90);
            float x = (float) (cx + ringRadius * Math.cos(angle));
            float y = (float) (cy + ringRadius * Math.sin(angle));
            float distance = Math.abs(mPhase - i);
            // Circular distance, so star 5 and star 0 count as neighbours; phase 5.5 gives star 0
            // a distance of min(5.5, 0.5) = 0.5.
            distance = Math.min(distance, STAR_COUNT - distance);
            // Alpha drops 0.5 per unit of distance, with a floor of 0.3: distance 0 → 1, 1 → 0.5,
            // 1.4 or more → 0.3.
            float alpha = Math.max(0.3f, 1f - distance / 2f);
            mStarPaint.setAlpha((int) (255 * alpha));
            // Size follows brightness: full radius at alpha 1, 79% of it at the 0.3 floor.
            drawStar(canvas, x, y, starRadius * (0.7f + 0.3f * alpha));
        }
    }

    /**
     * 四角星
     */
    private void drawStar(Canvas canvas, float x, float y, float r) {
        // Tips lie r from the centre and the inner corners sit at r/4 along the diagonals, which
        // makes a thin four-pointed star.
        float inner = r * 0.25f;
        // Clears the previous star's outline; the shared path would otherwise keep growing across
        // calls.
        mStarPath.reset();
        mStarPath.moveTo(x, y - r);
        mStarPath.lineTo(x + inner, y - inner);
        mStarPath.lineTo(x + r, y);
        mStarPath.lineTo(x + inner, y + inner);
        mStarPath.lineTo(x, y + r);
        mStarPath.lineTo(x - inner, y + inner);
        mStarPath.lineTo(x - r, y);
        mStarPath.lineTo(x - inner, y - inner);
        mStarPath.close();
        canvas.drawPath(mStarPath, mStarPaint);
    }

}
