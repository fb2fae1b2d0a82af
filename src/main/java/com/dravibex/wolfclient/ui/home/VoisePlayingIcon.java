/*
 * Draws a row of bars whose heights come from mLevels. While running, a self-reposting Runnable
 * moves the heights one frame every 120 ms and redraws. start and stop switch mRunning; the tick
 * checks mRunning on every frame, so stopping takes effect even if a frame is already queued.
 * Attaching and detaching from the window pause the loop and resume it without changing mRunning.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "sound is playing" mark: a few bars that rise and fall while started and rest low when
 * stopped.
 */
public class VoisePlayingIcon extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_MS = 120;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each value is a fraction of the inner height, kept between 0.2 and 1.0, so a bar never
     * disappears.
     */
    private final float[] mLevels = new float[BAR_COUNT];
    /**
     * This is the single switch for the animation loop. It is read by the tick, by start and by
     * onAttachedToWindow.
     */
    private boolean mRunning;
    /**
     * The frame count only grows while running, and the sine of it repeats, so its size does not
     * matter in practice.
     */
    private int mFrame;

    /**
     * At frame 1, bar 0 has sin(0.6) ≈ 0.565, giving a level of 0.2 + 0.8 × 0.565 ≈ 0.65.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mFrame++;
            for (int i = 0; i < BAR_COUNT; i++) {
                // Each bar moves on its own phase, between 20% and 100% of the height.
                mLevels[i] = 0.2f + 0.8f * (float) Math.abs(Math.sin((mFrame + i * 2) * 0.6));
            }
            invalidate();
            // The tick reposts itself, so once started the loop runs until mRunning is false or
            // its callbacks are removed.
            postDelayed(this, FRAME_MS);
        }
    };

    public VoisePlayingIcon(Context context) {
        this(context, null);
    }

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        // The bars begin at the low rest height, so a fresh view shows still bars.
        rest();
    }

    public void setBarColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void start() {
        // This guard stops a second start from queuing a second tick, which would double the frame
        // rate.
        if (mRunning) {
            return;
        }
        mRunning = true;
        post(mTick);
    }

    public void stop() {
        mRunning = false;
        // The queued tick is removed as well as the flag cleared, so no more frames are drawn
        // after stop.
        removeCallbacks(mTick);
        rest();
        invalidate();
    }

    public boolean isRunning() {
        return mRunning;
    }

    private void rest() {
        for (int i = 0; i < BAR_COUNT; i++) {
            mLevels[i] = 0.2f;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The callbacks are dropped while off the window, but mRunning stays as it was, so the
        // animation can pick up again when the view returns.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that was running when it was detached resumes from the current frame.
        if (mRunning) {
            post(mTick);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A view with no inner size, or with padding larger than the view, draws nothing.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and gaps share the width: BAR_COUNT bars with a gap half a bar wide between them.
        float barWidth = width / (BAR_COUNT + (BAR_COUNT - 1) * 0.5f);
        // Bars grow upward from the bottom of the inner area.
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Each bar starts 1.5 bar widths after the one before. At an inner width of 55 px, the
            // bars are 10 px wide, starting at 0, 15, 30 and 45 px and ending at 55.
            float left = getPaddingLeft() + i * barWidth * 1.5f;
            canvas.drawRect(left, bottom - height * mLevels[i], left + barWidth, bottom, mPaint);
        }
    }
}
