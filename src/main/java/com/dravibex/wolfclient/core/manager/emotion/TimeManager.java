/*
 * Runs one countdown shared through a single TimeManager instance. startCountTime cancels any
 * running countdown and starts a new one. On each one-second tick it stores the remaining
 * milliseconds and posts message code 208 through MessageSender, carrying the whole seconds left.
 * On finish it passes the given position to the registered OnTimeFinishListener.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import android.os.Message;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.view.MyCountDownTimer;

public class TimeManager {

    private static volatile TimeManager instance = null;

    /**
     * 监听事件
     */
    private OnTimeFinishListener mOnTimeFinishListener;

    public void setOnTimeFinishListener(OnTimeFinishListener mOnTimeFinishListener) {
        this.mOnTimeFinishListener = mOnTimeFinishListener;
    }

    public void cancelOnTimeFinishListener() {
        mOnTimeFinishListener = null;
    }

    public static TimeManager getInstance() {
        if (instance == null) {
            synchronized (TimeManager.class) {
                if (instance == null) {
                    instance = new TimeManager();
                }
            }
        }
        return instance;
    }

    public long getMillisInFuture() {
        // Returns the milliseconds left at the last tick, not the starting length; after a restart
        // it keeps the previous value until the first new tick.
        return millisInFuture;
    }

    private long millisInFuture;

    public void startCountTime(final long millisInFuture, final int position) {

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new MyCountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


                TimeManager.this.millisInFuture = millisUntilFinished;
                Logger.log(1, "startCountTime:" + millisUntilFinished);
                //每隔1000 millis秒回调一次onTick
                Message message = new Message();
                message.what = 208;
                // Truncates to whole seconds, so 4999 ms left posts 4.
                message.arg1 = (int) (millisUntilFinished / 1000);
                MessageSender.sendMessage(message);

            }


            @Override
            public void onFinish() {

                // With no listener registered, the finish is dropped; position is the value passed
                // to startCountTime.
                if (mOnTimeFinishListener != null) {
                    // 倒计时完成，通知监听者
                    mOnTimeFinishListener.onTimeFinish(true, position);
                }

            }
        };
        mCountDownTimer.start();
    }

    public void cancelCountTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

    }


    MyCountDownTimer mCountDownTimer;


}
