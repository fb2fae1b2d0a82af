/*
 * Clips the image to a rounded rectangle with an 8 dp corner radius by applying a clip path in
 * onDraw. The path is rebuilt in onSizeChanged, so it tracks the current size.
 */
package com.dravibex.wolfclient.view.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 聊天图片：按圆角气泡裁剪显示
 */
public class BubbleImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // At density 2.0 the radius is 16 px.
        mRadius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        mRect.set(0, 0, w, h);
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change the path is still empty, so a zero size skips clipping.
        if (getWidth() > 0 && getHeight() > 0) {
            // save and restore keep the clip limited to this view's own image drawing.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
