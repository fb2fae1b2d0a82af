/*
 * A TextView that reports itself as always focused so its marquee scrolls without focus. It
 * estimates when each marquee pass ends and calls a listener with the number of passes so far.
 * Changing the text resets the count and schedules a timer. Each timer run increments the count,
 * notifies the listener, and reschedules until the repeat limit is reached; a negative limit
 * repeats without end. The timing is an estimate from a fixed start pause and speed, not a signal
 * from the marquee.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 跑马灯文字：不需要获得焦点就滚动；每滚完一遍通知一次监听（按系统跑马灯的速度估算每遍的时长）
 */
public class MarqueeTextView extends AppCompatTextView {

    public interface OnMarqueeListener {
        /**
         * @param repeatLimit 已经滚完的遍数
         */
        void onMarqueeRepeatChanged(int repeatLimit);
    }

    /** 系统跑马灯开始前的停顿与速度 */
    private static final int MARQUEE_DELAY = 1200;
    private static final float MARQUEE_DP_PER_SECOND = 30f;

    private OnMarqueeListener mMarqueeListener;
    private int mRepeatLimit = 3;
    private int mRepeatCount;

    private final Runnable mRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            mRepeatCount++;
            if (mMarqueeListener != null) {
                mMarqueeListener.onMarqueeRepeatChanged(mRepeatCount);
            }
            if (mRepeatLimit < 0 || mRepeatCount < mRepeatLimit) {
                scheduleRepeat();
            }
        }
    };

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts from the limit set by style or XML, so counting stops at the same number of
        // passes as the marquee.
        mRepeatLimit = getMarqueeRepeatLimit();
    }

    public void setMarqueeListener(OnMarqueeListener listener) {
        mMarqueeListener = listener;
    }

    @Override
    public void setMarqueeRepeatLimit(int marqueeLimit) {
        super.setMarqueeRepeatLimit(marqueeLimit);
        mRepeatLimit = marqueeLimit;
    }

    /**
     * 始终当作有焦点，跑马灯才会滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mRepeatCount = 0;
        removeCallbacks(mRepeatRunnable);
        scheduleRepeat();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRepeatRunnable);
        super.onDetachedFromWindow();
    }

    private void scheduleRepeat() {
        // No timer is set unless ellipsize is MARQUEE and the view has a width.
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE || getText() == null || getWidth() <= 0) {
            if (getWidth() <= 0 && getText() != null && getText().length() > 0) {
                // 尚未布局，布局后再估算
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (getWidth() > 0) {
                            removeCallbacks(mRepeatRunnable);
                            scheduleRepeat();
                        }
                    }
                });
            }
            return;
        }
        float textWidth = getPaint().measureText(getText().toString());
        int viewWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Text that fits never scrolls, so no pass is counted.
        if (textWidth <= viewWidth) {
            return;
        }
        // One pass is taken as the text width plus a third of the view width; e.g. at density 2,
        // 600 px of text in a 300 px view gives 700 px at 60 px/s, which is 11666 ms plus the 1200
        // ms pause.
        float distance = textWidth + viewWidth / 3f;
        float pxPerSecond = MARQUEE_DP_PER_SECOND * getResources().getDisplayMetrics().density;
        long duration = MARQUEE_DELAY + (long) (distance / pxPerSecond * 1000);
        postDelayed(mRepeatRunnable, duration);
    }
}
