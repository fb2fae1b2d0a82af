/*
 * Draws three concentric rings and, while scanning, a sweep-gradient disc rotated a little each
 * frame. start posts a runnable that advances the angle by 3 degrees and redraws, reposting itself
 * every 16 ms. It keeps going until stop clears the flag and removes it; detaching also calls
 * stop. The gradient is rebuilt on each size change so its centre stays at the view centre.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描动画（扫描本地音乐时显示）：同心圆加一条旋转的扫描扇面
 */
public class RadarView extends View {

    private static final int FRAME_DELAY = 16;
    private static final float DEGREE_PER_FRAME = 3f;

    private boolean mScanning;
    private float mDegree;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            // At 3 degrees per 16 ms a full turn takes 120 frames, about 1.9 s; the modulo keeps
            // the angle below 360.
            mDegree = (mDegree + DEGREE_PER_FRAME) % 360;
            invalidate();
            if (mScanning) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mCirclePaint.setColor(0x80ffffff);
    }

    public boolean isScan() {
        return mScanning;
    }

    public void start() {
        // This guard stops a second start from chaining another runnable, which would double the
        // rotation speed.
        if (mScanning) {
            return;
        }
        mScanning = true;
        post(mScanRunnable);
    }

    public void stop() {
        mScanning = false;
        removeCallbacks(mScanRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSweepPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, 0xaa8a58ff));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            // The radii are one third, two thirds and all of the half-size, each reduced by the
            // stroke width so the outer ring stays inside the view.
            canvas.drawCircle(cx, cy, radius * i / 3f - mCirclePaint.getStrokeWidth(), mCirclePaint);
        }
        if (mScanning) {
            canvas.save();
            canvas.rotate(mDegree, cx, cy);
            canvas.drawCircle(cx, cy, radius, mSweepPaint);
            canvas.restore();
        }
    }
}
