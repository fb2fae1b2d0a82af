/*
 * A Glide transformation that paints the picture into a rounded rectangle the same size as the
 * input. The dp radius is converted once in the constructor. With topOnly set, the lower half is
 * painted square again, so only the top corners stay round.
 */
package com.dravibex.wolfclient.util.photo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换：圆角半径以 dp 计；topOnly 为 true 时只有上面两个角是圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float mRadius;
    private final boolean mTopOnly;

    public GlideRoundTransform(Context context, int radiusDp) {
        this(context, radiusDp, false);
    }

    public GlideRoundTransform(Context context, int radiusDp, boolean topOnly) {
        super(context);
        // Uses the system display density rather than the context's; for example, 4dp at density 3
        // gives a 12px radius.
        mRadius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
        mTopOnly = topOnly;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output matches the input size; a pooled bitmap is reused when available.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills every shape drawn with this paint using the picture's pixels at the
        // same coordinates.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        // The same shader paints a plain rectangle over the lower half, so those pixels match and
        // the bottom corners come out square. The top corners stay round only while the radius is
        // at most half the height.
        if (mTopOnly) {
            // 下半部分补成直角
            canvas.drawRect(0, height / 2f, width, height, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Radius and topOnly are part of the id, so the variants are cached separately.
        return getClass().getName() + mRadius + mTopOnly;
    }
}
