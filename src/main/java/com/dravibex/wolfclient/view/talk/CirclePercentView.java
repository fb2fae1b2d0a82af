/*
 * Draws a faint full ring and, over it, a rounded arc whose sweep is proportional to the
 * percentage. The arc starts at the top and runs clockwise. setPercentage clamps the value and
 * requests a redraw.
 */
package com.dravibex.wolfclient.view.talk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度（录音进度）：灰色底圈上从顶部顺时针画出百分比对应的弧
 */
public class CirclePercentView extends View {

    private float mPercentage;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0x33ffffff);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xffa86eff);
    }

    /**
     * @param percentage 0~100
     */
    public void setPercentage(float percentage) {
        // For example, 120 becomes 100 and -5 becomes 0.
        mPercentage = Math.max(0f, Math.min(100f, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mArcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The ring is centred on the shorter side and inset by half the stroke so the stroke stays
        // inside the view. A 100×60 view with a 6 px stroke gets a square from (23, 3) to (77,
        // 57).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(mRect, mBgPaint);
        if (mPercentage > 0) {
            // -90 degrees is the top, so 25% sweeps 90 degrees to the right.
            canvas.drawArc(mRect, -90, 360 * mPercentage / 100f, false, mArcPaint);
        }
    }
}
