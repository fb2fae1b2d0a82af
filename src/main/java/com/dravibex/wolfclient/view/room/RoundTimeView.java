/*
 * Draws a circular countdown: an optional center circle, a ring, a progress arc whose sweep
 * follows the remaining seconds, and a seconds label. The caller sets the total with setAllSeconds
 * and then calls startCountTime. That starts a one-second MyCountDownTimer whose callbacks lower
 * mDownTimeSeconds, copy it into mProgress and request a redraw. onDraw reads those same fields,
 * and every drawing step reuses one Paint. When the timer finishes, the registered OnTimeListener
 * is notified, while setProgress offers a separate, clamped way to set mProgress.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.view.MyCountDownTimer;

public class RoundTimeView extends View {
    /**
     * 中心圆背景颜色
     */
    private int centerColor;
    /**
     * 圆半径
     */
    private int radius;
    /**
     * 开始角度
     */
    private int startAngle;
    /**
     * 是否控制显示文字，true是显示，false是不显示
     */
    private boolean isTextDisplay;
    /**
     * 文字大小
     */
    private int textSize;
    /**
     * 文字颜色
     */
    private int textColor;
    /**
     * 进度颜色
     */
    private int progressColor;
    /**
     * 圆环宽度
     */
    private int ringWidth;
    /**
     * 外圆颜色
     */
    private int ringColor;
    /**
     * Value the arc and label show; the countdown stores remaining seconds here, while setProgress
     * clamps what it stores to 0..100.
     */
    private int mProgress = 0;
    private String textContent;
    private Paint mPaint;
    /**
     * Fallbacks passed to the TypedArray getters below; radius and ring width are converted from
     * dp, and the color strings are parsed with Color.parseColor.
     */
    private static final int CIRCLE_RADIUS = 20;
    private static final int START_ANGLE = -90;
    private static final int RING_WIDTH = 5;
    private static final int TEXT_SIZE = R.dimen.font_size_8;
    private static final String CENTER_COLOR = "#00000000";
    private static final String PROGRESS_COLOR = "#FFDA0F0F";
    private static final String RING_COLOR = "#00000000";
    private static final String TEXT_COLOR = "#FFFFFFFF";

    public RoundTimeView(Context context) {
        this(context, null);
    }

    public RoundTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each case fills one field from its XML attribute; a field whose case is never reached
        // keeps its Java default of 0 or false, so, for example, isTextDisplay stays false and no
        // label is drawn unless the attribute is set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTimeView);
        for (int i = 0; i < typedArray.length(); i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.RoundTimeView_centerColor:
                    centerColor = typedArray.getColor(index, Color.parseColor(CENTER_COLOR));
                    break;
                case R.styleable.RoundTimeView_radius:
                    this.radius = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CIRCLE_RADIUS, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.RoundTimeView_startAngle:
                    startAngle = typedArray.getInteger(index, START_ANGLE);
                    break;
                case R.styleable.RoundTimeView_textSize:
                    textSize = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.RoundTimeView_progressColor:
                    progressColor = typedArray.getColor(index, Color.parseColor(PROGRESS_COLOR));
                    break;
                case R.styleable.RoundTimeView_ringWidth:
                    ringWidth = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RING_WIDTH, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.RoundTimeView_ringColor:
                    ringColor = typedArray.getColor(index, Color.parseColor(RING_COLOR));
                    break;
                case R.styleable.RoundTimeView_isTextDisplay:
                    isTextDisplay = typedArray.getBoolean(index, true);
                    break;
                case R.styleable.RoundTimeView_textColor:
                    textColor = typedArray.getColor(index, Color.parseColor(TEXT_COLOR));
                    break;
            }
        }
        // Returns the TypedArray to the framework, so it must not be read after this.
        typedArray.recycle();
        setPaint();
    }

    /**
     * 初始化畫筆
     */
    private void setPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width alone gives both center coordinates, so the circles sit in the middle only
        // when the view is square; for a 100px wide view the center is (50, 50).
        int center = getWidth() / 2;
        // A centerColor of 0 (fully transparent) skips the center circle. The steps run in this
        // order so the arc and label paint over the rings, and each step sets the paint state it
        // needs because they all share mPaint.
        if (centerColor != 0) drawCenterCircle(canvas, center, center);
        drawOuterCircle(canvas, center, center);
        drawProgress(canvas, center, center);
        drawProgressText(canvas, center, center);
    }

    /**
     * 繪製文字
     */
    private void drawProgressText(Canvas canvas, int centerX, int centerY) {
        if (!isTextDisplay) return;
        // At 10 or fewer remaining seconds the label takes a fixed color in place of textColor;
        // this also holds before setAllSeconds, while mDownTimeSeconds is still 0.
        if (mDownTimeSeconds <= 10) {
            mPaint.setColor(0xFFF15A24);
        } else {
            mPaint.setColor(textColor);
        }
        mPaint.setTextSize(textSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        // The label is the progress followed by "s", so 15 becomes "15s".
        textContent = getProgress() + "s";

        float strWidth = mPaint.measureText(textContent);
        // Text is drawn only for start angles 0 and 180: it is centered horizontally, then shifted
        // 7dp left for 0 or 7dp right for 180, with the baseline half a text size below center.
        if (startAngle == 0) {
            canvas.drawText(textContent, centerX - strWidth / 2 - ScreenUtil.dipTopx(getContext(), 7), centerY + textSize / 2, mPaint);
        } else if (startAngle == 180) {
            canvas.drawText(textContent, centerX - strWidth / 2 + ScreenUtil.dipTopx(getContext(), 7), centerY + textSize / 2, mPaint);
        }

    }

    /**
     * 绘制进度
     */
    private void drawProgress(Canvas canvas, int centerX, int centerY) {
        //设置进度的颜色
        if (mDownTimeSeconds <= 10) {
            mPaint.setColor(0xFFF15A24);
        } else {
            mPaint.setColor(progressColor);
        }
        mPaint.setStrokeWidth(ringWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        // The bounds are the square of side 2*radius around the center, so the arc runs along the
        // ring drawn before it.
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius); // 用于定义的圆弧的形状和大小的界限

        float sweepAngle = 0;
        // The sweep is the share of total seconds left: with mAllSeconds 30 and mProgress 15,
        // 360*15/30 gives 180 degrees, drawn clockwise from 0 or, with the minus sign,
        // counter-clockwise from 180; any other startAngle keeps a sweep of 0, so no arc shows.
        if (startAngle == 0) {
            sweepAngle = (float) (360 * mProgress / (double) mAllSeconds);
        } else if (startAngle == 180) {
            sweepAngle = (float) (-360 * mProgress / (double) mAllSeconds);
        }
        canvas.drawArc(oval, startAngle, sweepAngle, false, mPaint);  //根据进度画圆弧
    }

    /**
     * 绘制外圆
     */
    private void drawOuterCircle(Canvas canvas, int centerX, int centerY) {
        //设置画笔相关属性
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(ringColor);
        mPaint.setStrokeWidth(ringWidth);
        canvas.drawCircle(centerX, centerY, radius, mPaint);
    }

    /**
     * 绘制中心圆
     */
    private void drawCenterCircle(Canvas canvas, int x, int y) {
        // Only color and style are set here, so the stroke width is whatever the shared paint
        // still holds from the previous frame's steps.
        mPaint.setColor(centerColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        canvas.drawCircle(x, y, radius, mPaint);
    }

    /**
     * Synchronized with setProgress so a reader on another thread sees the latest stored value.
     */
    public synchronized int getProgress() {
        return mProgress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // Out-of-range input is clamped: -5 becomes 0 and 150 becomes 100.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }
        this.mProgress = progress;
        // postInvalidate, unlike invalidate, may be called off the UI thread, which is what lets
        // setProgress be used from a worker thread.
        postInvalidate();
    }

    /**
     * Remaining seconds, lowered by each timer tick; at 10 or below it also switches the arc and
     * label to the fixed color.
     */
    int mDownTimeSeconds;
    int mDrawCount;
    MyCountDownTimer mCountDownTimer;
    /**
     * Total seconds for the countdown and the denominator of the arc's sweep; set by
     * setAllSeconds.
     */
    int mAllSeconds;

    public void startCountTime() {
        // Without a total there is nothing to count, and the sweep would divide by zero, so the
        // call does nothing.
        if (mAllSeconds == 0) {
            return;
        }
        // Any running timer is stopped first so two timers never lower the same counter.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Setting the count to the full total before the first tick draws a full circle at once;
        // with 30 seconds the label reads 30s.
        mDownTimeSeconds = mAllSeconds;
        mProgress = mDownTimeSeconds;
        invalidate();
        // Duration is the total in milliseconds with a one-second interval; each onTick lowers the
        // count by one and redraws, and onFinish sets it to 0 whatever the ticks left.
        mCountDownTimer = new MyCountDownTimer(mAllSeconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                mDownTimeSeconds--;
                mProgress = mDownTimeSeconds;
                invalidate();
            }

            @Override
            public void onFinish() {
                mDownTimeSeconds = 0;
                mProgress = mDownTimeSeconds;
                invalidate();
                // The listener is read when the timer finishes, so one set after startCountTime is
                // still notified.
                if (mOnTimeListener != null) {
                    mOnTimeListener.onTimeFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Stops further ticks; the remaining seconds and the arc stay where they were, and
     * startCountTime can restart from the full total.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Sets total and remaining seconds but not mProgress, so the arc keeps its old value until
     * startCountTime runs; call this before startCountTime.
     */
    public void setAllSeconds(int downTimeSeconds) {
        this.mAllSeconds = downTimeSeconds;
        this.mDownTimeSeconds = downTimeSeconds;
        invalidate();
    }

    OnTimeListener mOnTimeListener;

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        mOnTimeListener = onTimeListener;
    }

    /**
     * Fired from the timer's onFinish after the view has been set to 0.
     */
    public interface OnTimeListener {
        void onTimeFinish();
    }
}
