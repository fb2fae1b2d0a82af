package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SVGAPlayer's drawable. It does not render the animation's sprites: it has the
 * animation's size, and while the animation plays it draws a thin progress bar along its bottom
 * edge for the frame being shown.
 */
public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity mVideoItem;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentFrame;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
        mPaint.setColor(0x80FFFFFF);
    }

    SVGAVideoEntity getVideoItem() {
        return mVideoItem;
    }

    void setCurrentFrame(int frame) {
        if (mCurrentFrame != frame) {
            mCurrentFrame = frame;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mVideoItem.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return mVideoItem.height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (mVideoItem.frames <= 0 || b.isEmpty()) {
            return;
        }
        float progress = (mCurrentFrame + 1) / (float) mVideoItem.frames;
        float barHeight = Math.max(2f, b.height() / 100f);
        canvas.drawRect(b.left, b.bottom - barHeight, b.left + b.width() * progress, b.bottom, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
