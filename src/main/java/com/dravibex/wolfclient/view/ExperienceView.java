/*
 * Draws a rounded horizontal bar whose filled part is current experience over the level-up amount,
 * with an optional centred "current/max" label. setExperience and setShowExp only store values and
 * invalidate. onDraw recomputes the clamped fill inside the padding on every pass. The height
 * defaults to 14dp unless the layout sets it.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 经验条：按 当前经验/升级经验 填充，可在条上显示“当前/升级”数值
 */
public class ExperienceView extends View {

    private int mMaxExp;
    private int mCurrentExp;
    private boolean mShowExp = true;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ExperienceView(Context context) {
        this(context, null);
    }

    public ExperienceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBgPaint.setColor(0x33ffffff);
        mProgressPaint.setColor(0xffae6cff);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param maxExp     升级所需经验
     * @param currentExp 当前经验
     */
    public void setExperience(int maxExp, int currentExp) {
        mMaxExp = maxExp;
        mCurrentExp = currentExp;
        invalidate();
    }

    public void setShowExp(boolean showExp) {
        mShowExp = showExp;
        invalidate();
    }

    /**
     * 填充比例 0~1
     */
    private float getRatio() {
        // A zero or negative maximum gives an empty bar instead of dividing by zero.
        if (mMaxExp <= 0) {
            return 0f;
        }
        // Clamped to 0..1; e.g. 150 of 100 fills the whole bar, and a negative current gives 0.
        return Math.max(0f, Math.min(1f, mCurrentExp / (float) mMaxExp));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses 14dp unless the parent's spec is exact or allows less.
        int defaultHeight = (int) (14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        float ratio = getRatio();
        if (ratio > 0) {
            // The fill is at least one bar height wide so its rounded ends form a full circle;
            // e.g. a 300 px by 14 px bar at ratio 0.01 gets a 14 px fill, not 3 px.
            mRect.right = getPaddingLeft() + Math.max(height, width * ratio);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
        if (mShowExp) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically in the bar.
            float baseline = getPaddingTop() + height / 2f - (fm.ascent + fm.descent) / 2;
            // The label shows the raw values, even where they exceed what the clamped fill shows.
            canvas.drawText(mCurrentExp + "/" + mMaxExp, getPaddingLeft() + width / 2f, baseline, mTextPaint);
        }
    }
}
