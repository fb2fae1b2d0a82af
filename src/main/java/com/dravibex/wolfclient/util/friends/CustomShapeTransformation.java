/*
 * A Glide transformation that crops a chat picture to a bubble drawable. It first draws the shape
 * drawable stretched over the full bitmap. It then draws the picture with SRC_IN, so picture
 * pixels survive only where the shape is opaque, scaled by the shape's alpha. Without a shape
 * resource, the picture is copied unchanged.
 */
package com.dravibex.wolfclient.util.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 按气泡图形裁剪图片（聊天图片消息）：先画出气泡图，再只保留气泡覆盖部分的图片
 */
public class CustomShapeTransformation extends BitmapTransformation {

    private final Context mContext;
    private final int mShapeRes;

    public CustomShapeTransformation(Context context, int shapeRes) {
        super(context);
        // The application context is kept, so a transformation held by Glide does not keep an
        // activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mShapeRes = shapeRes;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output size comes from the source, not from outWidth and outHeight, so the result
        // matches the input. A pooled bitmap is reused when one is available.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // Resource 0 means no shape.
        Drawable shape = mShapeRes == 0 ? null : ContextCompat.getDrawable(mContext, mShapeRes);
        if (shape == null) {
            canvas.drawBitmap(toTransform, 0, 0, null);
            return result;
        }
        shape.setBounds(0, 0, width, height);
        shape.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the picture's colour only where the already drawn shape has alpha. Areas
        // outside the bubble stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id includes the shape resource, so different bubbles are cached separately.
        return getClass().getName() + mShapeRes;
    }
}
