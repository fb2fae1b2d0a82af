/*
 * Draws a countdown bar along the bottom of the view: a white rounded track, a fill in a color
 * resource whose length shrinks with the remaining time, and an indicator bitmap plus a seconds
 * label riding on the fill's right end. The full fill length is measured once the window gains
 * focus. setAllSeconds and then startCountTime drive a CountDownTimer whose 100 ms ticks shrink
 * the fill and redraw. The bar ends either when the timer runs out, which zeroes it and notifies
 * OnTimeListener, or through completeCountTime, which zeroes it without notifying.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;

public class TimeProgressView extends View {
    Bitmap mIndicator;
    Paint mOutFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//外框
    Paint mProgressPaint;// 进度条
    Paint mIndicatorPaint;// 指示器
    Paint mTextPaint;// 文字

    /**
     * Current fill length in pixels, read by onDraw to place the fill end, indicator and label.
     */
    float mProgressLength; // 绘制总长
    /**
     * Full-length reference captured once; each tick scales it by the fraction of time remaining.
     */
    float mProgressBeginLength; // 开始下降时候的长度

    int mDownTimeSeconds; // 倒数时间
    /**
     * Counts 100 ms ticks so the label drops one second on every tenth tick.
     */
    int mDrawCount; // 绘制次数
    int mAllSeconds; // 总时间

    CountDownTimer mCountDownTimer;

    OnTimeListener mOnTimeListener;

    public TimeProgressView(Context context) {
        this(context, null);
    }

    public TimeProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mOutFramePaint.setColor(Color.WHITE);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.color_f6931e));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);// 设置字体颜色
        mTextPaint.setTextSize(ScreenUtil.dipTopx(context, 12));// 设置字体大小

        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mIndicator = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_room_time_progress_indicator);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Measured only while the reference is still zero, so a later focus change keeps the first
        // value; until then onDraw draws a zero-length fill. Length is width minus 10dp side
        // margins and 3dp insets on both sides, e.g. a 300 px view at density 1 gives 300 - 6 - 20
        // = 274 px.
        if (mProgressBeginLength == 0) {
            mProgressBeginLength = mProgressLength = getWidth() - ScreenUtil.dipTopx(getContext(), 3) * 2 - ScreenUtil.dipTopx(getContext(), 10) * 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("tsx", "onDraw: ");
        String text = mDownTimeSeconds + "s";
        Rect textRect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), textRect);
        // Label and indicator are centered on the fill's right end at x = fill length + 13dp. The
        // baseline sits above the indicator, raised by the text's descent (textRect.bottom) so the
        // glyphs clear the bitmap.
        canvas.drawText(text, mProgressLength + ScreenUtil.dipTopx(getContext(), 10) + ScreenUtil.dipTopx(getContext(), 3) - textRect.width() / 2,
                getHeight() - ScreenUtil.dipTopx(getContext(), 10) - ScreenUtil.dipTopx(getContext(), 2) - mIndicator.getHeight() - textRect.bottom, mTextPaint);
        // Indicator bottom lands 2dp above the 10dp-tall track.
        canvas.drawBitmap(mIndicator, mProgressLength + ScreenUtil.dipTopx(getContext(), 10) + ScreenUtil.dipTopx(getContext(), 3) - mIndicator.getWidth() / 2,
                getHeight() - ScreenUtil.dipTopx(getContext(), 10) - ScreenUtil.dipTopx(getContext(), 2) - mIndicator.getHeight(), mIndicatorPaint);
        // Track spans the bottom 10dp with 10dp side margins; a radius of half its height rounds
        // its ends fully.
        RectF outRectF = new RectF(ScreenUtil.dipTopx(getContext(), 10) + 0, getHeight() - ScreenUtil.dipTopx(getContext(), 10), getWidth() - ScreenUtil.dipTopx(getContext(), 10), getHeight());
        canvas.drawRoundRect(outRectF, ScreenUtil.dipTopx(getContext(), 10) / 2, ScreenUtil.dipTopx(getContext(), 10) / 2, mOutFramePaint);
        // Fill is inset 3dp from the left and 2dp top and bottom, making it 6dp tall with a 3dp
        // radius.
        RectF progressRectF = new RectF(ScreenUtil.dipTopx(getContext(), 10) + ScreenUtil.dipTopx(getContext(), 3), getHeight() - ScreenUtil.dipTopx(getContext(), 10) + ScreenUtil.dipTopx(getContext(), 2),
                mProgressLength + ScreenUtil.dipTopx(getContext(), 10) + ScreenUtil.dipTopx(getContext(), 3), getHeight() - ScreenUtil.dipTopx(getContext(), 2));
        canvas.drawRoundRect(progressRectF, ScreenUtil.dipTopx(getContext(), 6) / 2, ScreenUtil.dipTopx(getContext(), 6) / 2, mProgressPaint);
    }

    /**
     * 开始倒数计时
     */
    public void startCountTime() {
        // Does nothing while the total is zero, so setAllSeconds has to come first; any running
        // timer is cancelled so two timers never update the same fields.
        if (mAllSeconds != 0) {
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();

            mDownTimeSeconds = mAllSeconds;

            mCountDownTimer = new CountDownTimer(mAllSeconds * 1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // e.g. 30 s total, 15000 ms left and a 274 px reference give 0.5 * 274 = 137
                    // px.
                    mProgressLength = ((float) millisUntilFinished) / (mAllSeconds * 1000) * mProgressBeginLength;
                    // 每 100 毫秒一次，10 次减少一秒
                    mDrawCount++;
                    if (mDrawCount == 10) {
                        mDrawCount = 0;
                        mDownTimeSeconds--;
                    }
                    invalidate();
                }

                @Override
                public void onFinish() {
                    // The last tick need not reach zero, so the end state is forced here before
                    // the listener is told.
                    mDownTimeSeconds = 0;
                    mProgressLength = 0;
                    invalidate();
                    if (mOnTimeListener != null)
                        mOnTimeListener.onTimeFinish();
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * 设置总时间
     *
     * @param allSeconds 总时间（单位：秒）
     */
    public void setAllSeconds(int allSeconds) {
        mAllSeconds = allSeconds;
        // Label resets at once; the fill keeps its current length until the next tick.
        mDownTimeSeconds = allSeconds;
        invalidate();
    }

    /**
     * 完成倒计时
     */
    public void completeCountTime() {
        // Stops the timer without calling the listener, unlike a timer that runs out.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mDownTimeSeconds = 0;
        mProgressLength = 0;
        invalidate();
    }

    /**
     * 设置监听
     */
    public void setOnTimeListener(OnTimeListener onTimeListener) {
        mOnTimeListener = onTimeListener;
    }

    public interface OnTimeListener {
        void onTimeFinish();
    }
}
