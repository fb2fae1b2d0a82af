/*
 * Shows a whole-second countdown as centred white text over a clock background, with size and
 * colour picked from two styled attributes. The constructor reads those attributes once; onMeasure
 * uses the same size value to choose a default edge length. A caller sets the total with
 * setAllSeconds, then calls startCountTime, which runs a MyCountDownTimer whose callbacks lower
 * the shown number and redraw. completeCountTime and stopCountTime cancel that timer and zero the
 * number, and only stopCountTime also drops the finish listener.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.view.MyCountDownTimer;

public class CountDownView extends View {

    /**
     * Text colour and size are fixed in the constructor and used by onDraw for measuring and
     * drawing the digits.
     */
    Paint mTextPaint;
    /**
     * Size variant read from the styled attributes; onMeasure reads it again through this.size,
     * because its local variable of the same name hides it.
     */
    int size;
    int bg;
    /**
     * Number currently drawn; the timer callbacks lower it and onDraw reads it.
     */
    int mDownTimeSeconds;
    int mAllSeconds;
    MyCountDownTimer mCountDownTimer;
    OnTimeListener mOnTimeListener;

    public CountDownView(@NonNull Context context) {
        this(context, null);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        // Attributes are read by index 0 and 1 in the styleable rather than by generated
        // constants, so reordering the styleable would swap them.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        size = array.getInt(1, 0);
        bg = array.getInt(0, 0);
        // Any pair outside the listed ones, for example size 3, falls to the big clock at 18dp.
        // For size 2 and bg 1 the medium clock and 14dp text are used; bg only changes the
        // drawable when size is 0.
        if (size == 0 && bg == 0) {
            setBackgroundResource(R.drawable.ic_room_small_clock);
            mTextPaint.setTextSize(ScreenUtil.dipTopx(context, 10));
        } else if (size == 0 && bg == 1) {
            setBackgroundResource(R.drawable.ic_room_small_black_clock);
            mTextPaint.setTextSize(ScreenUtil.dipTopx(context, 10));
        } else if (size == 1 && bg == 0) {
            setBackgroundResource(R.drawable.ic_room_big_clock);
            mTextPaint.setTextSize(ScreenUtil.dipTopx(context, 18));
        } else if (size == 1 && bg == 1) {
            setBackgroundResource(R.drawable.ic_room_big_clock);
            mTextPaint.setTextSize(ScreenUtil.dipTopx(context, 18));
        } else if (size == 2 && bg == 0) {
            setBackgroundResource(R.drawable.ic_room_medium_clock);
            mTextPaint.setTextSize(ScreenUtil.dipTopx(context, 14));
        } else if (size == 2 && bg == 1) {
            setBackgroundResource(R.drawable.ic_room_medium_clock);
            mTextPaint.setTextSize(ScreenUtil.dipTopx(context, 14));
        } else {
            setBackgroundResource(R.drawable.ic_room_big_clock);
            mTextPaint.setTextSize(ScreenUtil.dipTopx(context, 18));
        }
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measure(widthMeasureSpec);
        int h = measure(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private int measure(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // With EXACTLY the parent's size is kept. With AT_MOST the attribute decides: size 0 gives
        // 20dp, size 2 gives 30dp, anything else 40dp, even if the parent allows less.
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                if (this.size == 0) {
                    size = ScreenUtil.dipTopx(getContext(), 20);
                } else if (this.size == 2) {
                    size = ScreenUtil.dipTopx(getContext(), 30);
                } else {
                    size = ScreenUtil.dipTopx(getContext(), 40);
                }
            } else {
                size = Math.min(size, 0);
            }
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = mDownTimeSeconds + "";
        Rect rect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), rect);

        Logger.log(0, "控件大小为：" + getWidth() + "," + getHeight());

        // The bounds top is negative above the baseline, so subtracting it centres the glyphs
        // vertically. For example, height 60 and bounds from -20 to 0 give baseline (60-20)/2+20 =
        // 40, so the text spans 20 to 40. The x position is also moved 1dp to the left.
        canvas.drawText(text, (getWidth() - rect.width()) / 2 - ScreenUtil.dipTopx(getContext(), 1), (getHeight() - rect.height()) / 2 - rect.top, mTextPaint);

    }

    public void startCountTime(){
        // A zero total starts nothing, so setAllSeconds must be called first.
        if (mAllSeconds == 0) {
            return;
        }
        // Cancelling the previous timer keeps two timers from lowering the same counter.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mDownTimeSeconds = mAllSeconds;
        mCountDownTimer = new MyCountDownTimer(mAllSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick lowers the shown value by one, whatever millisUntilFinished says.
                mDownTimeSeconds--;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Finishing forces zero, so the end value does not depend on how many ticks were
                // delivered.
                mDownTimeSeconds = 0;
                invalidate();
                if (mOnTimeListener != null) {
                    mOnTimeListener.onTimeFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    public void completeCountTime(){
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mDownTimeSeconds = 0;
        invalidate();
    }

    /**
     * Setting both fields shows the full total right away, before any timer starts.
     */
    public void setAllSeconds(int allSeconds) {
        this.mAllSeconds = allSeconds;
        mDownTimeSeconds = allSeconds;
        invalidate();
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        mOnTimeListener = onTimeListener;
    }

    /**
     * Unlike completeCountTime, this removes the listener and does not call invalidate, so the
     * shown number changes only on the next redraw.
     */
    public void stopCountTime() {
        if (mOnTimeListener != null) {
            mOnTimeListener = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mDownTimeSeconds = 0;
    }

    public interface OnTimeListener {
        void onTimeFinish();
    }
}
