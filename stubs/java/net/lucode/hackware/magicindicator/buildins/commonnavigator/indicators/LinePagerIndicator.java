package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's line indicator: a rounded line along the bottom under the
 * selected title that slides to the next title as the pager scrolls (its left end eased by the
 * start interpolator, its right end by the end interpolator). MODE_MATCH_EDGE spans the whole
 * title; MODE_EXACTLY draws the set line width centred under it. The colour is the colours'
 * entry for the page (cycling), white when none is set.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * MagicIndicator also defines MODE_WRAP_CONTENT (1), which spans only the title's content.
     * This stub has no such constant, so any mode other than MODE_EXACTLY is drawn edge to edge.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private final List<Rect> mBounds = new ArrayList<Rect>();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private Integer[] mColors = new Integer[0];

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator interpolator) {
        mStartInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void setEndInterpolator(Interpolator interpolator) {
        mEndInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void setColors(Integer... colors) {
        mColors = colors != null ? colors : new Integer[0];
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mBounds.clear();
        mBounds.addAll(titleBounds);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mBounds.isEmpty()) {
            return;
        }
        Rect current = mBounds.get(Math.min(Math.max(position, 0), mBounds.size() - 1));
        Rect next = mBounds.get(Math.min(Math.max(position + 1, 0), mBounds.size() - 1));
        float curLeft = lineLeft(current);
        float curRight = lineRight(current);
        float nextLeft = lineLeft(next);
        float nextRight = lineRight(next);
        mLine.left = curLeft + (nextLeft - curLeft) * mStartInterpolator.getInterpolation(positionOffset);
        mLine.right = curRight + (nextRight - curRight) * mEndInterpolator.getInterpolation(positionOffset);
        mLine.bottom = getHeight();
        mLine.top = getHeight() - mLineHeight;
        if (mColors.length > 0) {
            // Only the current page's colour is used, so the colour jumps at each page.
            // MagicIndicator blends the current and next page's colours by positionOffset.
            Integer color = mColors[Math.abs(position) % mColors.length];
            mPaint.setColor(color != null ? color : Color.WHITE);
        } else {
            mPaint.setColor(Color.WHITE);
        }
        invalidate();
    }

    private float lineLeft(Rect bounds) {
        return mMode == MODE_EXACTLY ? bounds.exactCenterX() - mLineWidth / 2 : bounds.left;
    }

    private float lineRight(Rect bounds) {
        return mMode == MODE_EXACTLY ? bounds.exactCenterX() + mLineWidth / 2 : bounds.right;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLine.bottom = h;
        mLine.top = h - mLineHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLine.width() > 0) {
            canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
        }
    }
}
