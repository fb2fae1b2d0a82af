/*
 * Draws a filled circle with a white bold number centred inside it, sized to the drawable's
 * bounds; the text and paints are fixed at construction, and alpha and colour filters apply to
 * circle and text together.
 */
package com.dravibex.wolfclient.core.manager.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A round badge with a number in it (the VIP level in front of a danmu nickname).
 */
public class NumDrawable extends Drawable
{
	private static final int BADGE_COLOR = Color.parseColor("#ffddcf04");

	private final String mText;
	private final int mRadius;
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param num      the number shown
	 * @param textSize text size in pixels
	 * @param diameter badge diameter in pixels (kept within the bounds)
	 */
	public NumDrawable(int num, int textSize, int diameter)
	{
		mText = String.valueOf(num);
		mRadius = diameter / 2;
		mCirclePaint.setColor(BADGE_COLOR);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setFakeBoldText(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas)
	{
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		// The radius is the constructor's, capped at half the shorter side of the bounds: diameter
		// 40 in 30 x 24 bounds draws radius 12.
		float radius = Math.min(mRadius, Math.min(bounds.width(), bounds.height()) / 2f);
		canvas.drawCircle(cx, cy, radius, mCirclePaint);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Centre alignment handles x; shifting the baseline by half of ascent plus descent puts
		// the glyphs' vertical middle on cy, since ascent is negative.
		canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
	}

	@Override
	public void setAlpha(int alpha)
	{
		mCirclePaint.setAlpha(alpha);
		mTextPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		mCirclePaint.setColorFilter(colorFilter);
		mTextPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity()
	{
		// Translucent because the corners outside the circle stay transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
