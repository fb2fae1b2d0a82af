/*
 * Passes its start point, end point and owning view to GiftAnim unchanged, and its draw call
 * paints nothing on the canvas it receives.
 */
package com.dravibex.wolfclient.view.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class SixAnim extends GiftAnim {

	public SixAnim(Context context, PointF startPoint, PointF endPoint, GiftView view) {
		super(context, startPoint, endPoint, view);
	}

	private void init() {
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		
	}

}
