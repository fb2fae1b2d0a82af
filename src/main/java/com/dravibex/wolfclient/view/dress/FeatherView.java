/*
 * Draws eight oval feathers around the edge of the view and spins the whole ring slowly. A linear
 * ValueAnimator sweeps mRotation through a full turn and invalidates. onDraw then rotates the
 * canvas once per feather about the centre and draws each one as if it were at the top. The
 * animator starts in the constructor, is cancelled on detach and started again on attach.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

/**
 * 头像框 羽毛  装扮View：八片羽毛围成一圈缓慢转动
 */
public class FeatherView extends LinearLayout {

    private static final int FEATHER_COUNT = 8;
    /**
     * Feathers take these colours in turn by index modulo the array length, so with two entries
     * they alternate.
     */
    private static final int[] FEATHER_COLORS = {0xfff6931e, 0xffff7f00};

    private final Paint mFeatherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFeatherRect = new RectF();
    private float mRotation;
    private ValueAnimator mAnimator;

    public FeatherView(Context context) {
        this(context, null);
    }

    public FeatherView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Needed because LinearLayout does not call onDraw by default.
        setWillNotDraw(false);
        mStemPaint.setColor(0xffffffff);
        // The stem is a 1dp line drawn down the middle of each oval.
        mStemPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        featherAnim();
    }

    /**
     * 缓慢旋转
     */
    private void featherAnim() {
        // A full turn in 12s with linear timing, a steady 30° per second; 360° looks the same as
        // 0°, so each repeat has no visible jump.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator = animator;
        animator.setDuration(12000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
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
        // Half the smaller side; it is 0 before layout, and then drawing is skipped.
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        // For radius 100, each feather is 32px long and 11.2px wide, reaching from the outer edge
        // 32px inward.
        float length = radius * 0.32f;
        float width = length * 0.35f;
        for (int i = 0; i < FEATHER_COUNT; i++) {
            canvas.save();
            // Shared spin plus i·45° spaces the eight feathers evenly while they all turn
            // together.
            canvas.rotate(mRotation + i * 360f / FEATHER_COUNT, cx, cy);
            // Built in the rotated frame as an oval centred at the top edge; the rotation above
            // moves it into place.
            mFeatherRect.set(cx - width / 2, cy - radius, cx + width / 2, cy - radius + length);
            mFeatherPaint.setColor(FEATHER_COLORS[i % FEATHER_COLORS.length]);
            canvas.drawOval(mFeatherRect, mFeatherPaint);
            // Drawn after the fill, so the stem sits on top of the oval.
            canvas.drawLine(cx, mFeatherRect.top, cx, mFeatherRect.bottom, mStemPaint);
            // Undoes this feather's rotation so the next one's angle is not added to it.
            canvas.restore();
        }
    }

}
