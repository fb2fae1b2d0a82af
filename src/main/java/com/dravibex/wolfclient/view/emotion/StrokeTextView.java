/*
 * Draws outlined text by rendering it twice in onDraw. The first pass uses stroke style and the
 * outline colour, and the second is a normal fill pass in the real text colour. init sets the
 * outline colour and width. Until init is called with a parseable colour and a positive width, the
 * view draws like a plain text view.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 描边文字：先用描边色画一遍加粗描边，再画原文字
 */
public class StrokeTextView extends AppCompatTextView {

    private int mStrokeColor = Color.TRANSPARENT;
    private float mStrokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param strokeColor 描边颜色，十六进制 RGB，不带“#”，如 "dc4edc"
     * @param strokeWidth 描边宽度（dp）
     */
    public void init(Context context, String strokeColor, int strokeWidth) {
        try {
            // A value such as "dc4edc" becomes "#dc4edc". Anything Color.parseColor rejects leaves
            // the outline transparent, which turns it off in onDraw.
            mStrokeColor = Color.parseColor("#" + strokeColor);
        } catch (IllegalArgumentException e) {
            mStrokeColor = Color.TRANSPARENT;
        }
        // Converts dp to px: 2 dp at density 3.0 gives a 6 px stroke.
        mStrokeWidth = strokeWidth * context.getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            setTextColorSilently(mStrokeColor);
            super.onDraw(canvas);
            // The paint is restored before the second pass so the fill pass and later draws are
            // not outlined.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            setTextColorSilently(textColor);
        }
        super.onDraw(canvas);
    }

    /**
     * 只改画笔颜色，不触发重绘
     */
    private void setTextColorSilently(int color) {
        getPaint().setColor(color);
        try {
            // Also sets TextView's private current-colour field by reflection instead of calling
            // setTextColor. Any failure there is swallowed, and only the paint colour changes.
            java.lang.reflect.Field field = android.widget.TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.set(this, color);
        } catch (Exception ignored) {
        }
    }
}
