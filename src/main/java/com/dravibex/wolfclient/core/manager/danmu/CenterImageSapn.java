/*
 * Sizes and draws an image span vertically centred on its text line: getSize returns the
 * drawable's right edge as the advance and stretches the line metrics to the image height around
 * the font's middle, and draw offsets the drawable to the middle of the line box it is given.
 */
package com.dravibex.wolfclient.core.manager.danmu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the text line rather than on its baseline.
 */
public class CenterImageSapn extends ImageSpan
{
	public CenterImageSapn(Drawable drawable)
	{
		super(drawable);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
	{
		Drawable drawable = getDrawable();
		int height = drawable.getBounds().height();
		if (fm != null)
		{
			Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
			int fontHeight = fontFm.bottom - fontFm.top;
			int center = fontFm.top + fontHeight / 2;
			fm.ascent = fm.top = center - height / 2;
			fm.descent = fm.bottom = center + height / 2;
		}
		return drawable.getBounds().right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint)
	{
		Drawable drawable = getDrawable();
		canvas.save();
		// Example: top 0, bottom 40 and an image 20 high give transY 10.
		int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
