/*
 * Draws a pill-shaped coloured background with white text centred on it, used for tags that have
 * no image resource. The intrinsic size is fixed at construction: the text width plus 12dp of
 * padding, and 18dp of height. draw() fills whatever bounds the view assigns, so the shape and
 * text follow those bounds rather than the intrinsic size.
 */
package com.dravibex.wolfclient.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆角底色上写一段白字的标签图（房间模式、公会职位等没有图片资源的标签）
 */
class TagDrawable extends Drawable {

    private final String mText;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mWidth;
    private final int mHeight;
    private final RectF mRect = new RectF();

    TagDrawable(String text, int bgColor, float density) {
        // Null text becomes empty, so measureText and drawText never receive null.
        mText = text == null ? "" : text;
        mBgPaint.setColor(bgColor);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Example at density 2: the text size is 22px, and a 44px-wide text gives 44 + 24 = 68px
        // of width and 36px of height.
        mWidth = (int) (mTextPaint.measureText(mText) + 12 * density);
        mHeight = (int) (18 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mRect.set(b);
        // A radius of half the height gives fully rounded ends.
        float radius = b.height() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The ascent is negative, so subtracting half of (ascent + descent) places the text's
        // visual middle on the vertical centre of the bounds.
        float baseline = b.exactCenterY() - (fm.ascent + fm.descent) / 2;
        // Because the text paint is centre-aligned, x is the horizontal centre rather than the
        // left edge.
        canvas.drawText(mText, b.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mBgPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    /**
     * The colour filter applies to the background only; the text stays white.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners are transparent and setAlpha can fade the
        // whole tag.
        return PixelFormat.TRANSLUCENT;
    }
}
