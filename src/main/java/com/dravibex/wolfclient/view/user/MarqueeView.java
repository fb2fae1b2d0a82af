/*
 * Scrolls one line of text leftward in a loop by moving a horizontal offset on a timer. A runnable
 * posted every 16 ms subtracts mSpeed from mOffsetX and wraps it by one cycle, which is the text
 * width plus the gap. onDraw repeats the text every cycle from that offset up to the right edge.
 * setText starts the loop from the right edge, stop ends it, and a detach pauses it until the next
 * attach.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向滚动的单行文字（世界喇叭）：setText 后从右向左循环滚动，两遍文字之间留 sepX 的间隔；stop 停止滚动
 */
public class MarqueeView extends View {

    private static final int FRAME_DELAY = 16;

    private String mText = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTextWidth;
    private float mOffsetX;
    private int mSepX;
    /**
     * The scroll moves this many pixels per frame, equal to the density, so 3 px every 16 ms at
     * density 3.0.
     */
    private float mSpeed;
    private boolean mRunning;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mOffsetX -= mSpeed;
            float cycle = mTextWidth + mSepX;
            // With a 200 px text and a 180 px gap the cycle is 380. An offset of -380 becomes 0,
            // which puts the next copy exactly where the first began, so the wrap is invisible.
            if (-mOffsetX >= cycle) {
                mOffsetX += cycle;
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(13 * density);
        mSepX = (int) (60 * density);
        mSpeed = density;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        mTextWidth = mPaint.measureText(mText);
        // Before layout the width is 0, so the text then starts at the left edge instead of
        // sliding in.
        mOffsetX = getWidth();
        start();
        requestLayout();
        invalidate();
    }

    /**
     * 两遍文字之间的间隔（px）
     */
    public void setSepX(int sepX) {
        // Negative gaps become 0. The new gap is used from the next frame, since no redraw is
        // requested here.
        mSepX = Math.max(0, sepX);
    }

    private void start() {
        // Removing first keeps at most one runnable queued, so repeated calls do not speed up the
        // scroll.
        removeCallbacks(mScrollRunnable);
        mRunning = true;
        postDelayed(mScrollRunnable, FRAME_DELAY);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mScrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // mRunning stays set, so onAttachedToWindow resumes the scroll.
        removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(textHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shifts the baseline so the text's ascent-to-descent box is centred vertically.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        float cycle = mTextWidth + mSepX;
        for (float x = mOffsetX; x < getWidth(); x += cycle) {
            canvas.drawText(mText, x, baseline, mPaint);
        }
    }
}
