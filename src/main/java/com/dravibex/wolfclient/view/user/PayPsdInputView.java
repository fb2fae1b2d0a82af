/*
 * Draws a row of six outlined cells over a numeric password field and puts one dot in each cell
 * that holds a typed digit. onDraw never calls the superclass, so the digits themselves are never
 * drawn. The length filter caps input at six, and onSelectionChanged keeps the caret at the end,
 * so digits are only ever appended or removed from the right.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 6 位密码输入框：画 6 个格子，已输入的位置显示圆点，不显示明文
 */
public class PayPsdInputView extends AppCompatEditText {

    /**
     * Used both as the length filter's cap and as the number of cells drawn, so the two always
     * agree.
     */
    public static final int PASSWORD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // One density unit, so the border is 1 dp wide at any screen density; at density 2 it is 2
        // px.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(0xffa5a5a5);
        mDotPaint.setColor(0xff333333);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        // Long press is disabled, so the selection and paste actions it would offer never start.
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Cells share the content width equally; with 300 px of content width, each cell is 50 px.
        float cell = width / (float) PASSWORD_LENGTH;
        // Rectangles are inset by half the stroke so the outline stays inside its cell: a 2 px
        // stroke gives half = 1, so cell 1 spans 51 to 99 px.
        float half = mBorderPaint.getStrokeWidth() / 2;
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            float left = getPaddingLeft() + i * cell;
            mRect.set(left + half, getPaddingTop() + half, left + cell - half, getPaddingTop() + height - half);
            canvas.drawRect(mRect, mBorderPaint);
            // Only the first length cells get a dot, with a radius of one eighth of the smaller
            // cell side: cells of 50 by 60 px give 6.25 px.
            if (i < length) {
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.min(cell, height) / 8f, mDotPaint);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // 光标始终在末尾
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            // setSelection calls back into this method with the caret at the end, and that call
            // reaches super; returning here keeps the rejected position from being passed on.
            setSelection(getText().length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
