/*
 * Draws two crossed tape strips in the lower part of the view in code rather than from a drawable,
 * and shakes them. A ValueAnimator writes an angle offset into mShakeAngle and invalidates. onDraw
 * adds that offset to each strip's fixed tilt. The animator starts in the constructor, is
 * cancelled on detach and starts again on attach.
 */
package com.dravibex.wolfclient.view.dress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 头像框 闭嘴  装扮View：头像下半部（嘴的位置）贴着交叉的两条胶带，不时抖一下
 */
public class CloseView extends LinearLayout {

    private final Paint mTapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mShakeAngle;
    private ValueAnimator mAnimator;

    public CloseView(Context context) {
        this(context, null);
    }

    public CloseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinearLayout skips onDraw by default; without this the tapes would never be drawn.
        setWillNotDraw(false);
        mTapePaint.setColor(0xffe7b974);
        // The second paint outlines each strip with a 1dp stroke over the fill.
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mEdgePaint.setColor(0xff878787);
        closeAnim();
    }

    /**
     * 胶带抖动
     */
    private void closeAnim() {
        // Offsets in degrees: the strips swing to -4°, +4° twice and settle at 0 within 600ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, -4f, 4f, -4f, 4f, 0f);
        animator.setDuration(600);
        // The delay only comes before the first cycle; a ValueAnimator's repeats follow straight
        // on without it.
        animator.setStartDelay(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShakeAngle = (float) animation.getAnimatedValue();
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
        // Sizes scale with the smaller side, so the tapes fit a non-square view; before layout the
        // size is 0 and drawing is skipped.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        // The centre is pushed 22% of size below the middle; for a 200×200 view cy = 100 + 44 =
        // 144, and each strip is 88px long and 20px thick.
        float cy = getHeight() / 2f + size * 0.22f;
        float halfLength = size * 0.22f;
        float halfWidth = size * 0.05f;
        // Runs twice, at -25° and +25°, which gives the cross.
        for (int angle = -25; angle <= 25; angle += 50) {
            // save/restore keeps each rotation local, so the second strip is not rotated on top of
            // the first one's rotation.
            canvas.save();
            canvas.rotate(angle + mShakeAngle, cx, cy);
            canvas.drawRect(cx - halfLength, cy - halfWidth, cx + halfLength, cy + halfWidth, mTapePaint);
            canvas.drawRect(cx - halfLength, cy - halfWidth, cx + halfLength, cy + halfWidth, mEdgePaint);
            canvas.restore();
        }
    }

}
