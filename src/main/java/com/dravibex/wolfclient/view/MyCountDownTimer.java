/*
 * Counts down by reposting one Runnable on the shared AppApplication.HANDLER. start schedules the
 * first run one interval later, and each run subtracts the interval and reports the remainder to
 * onTick. The first run that finds nothing left calls onFinish and stops. cancel removes the
 * pending run.
 */
package com.dravibex.wolfclient.view;

import com.dravibex.wolfclient.core.AppApplication;

public abstract class MyCountDownTimer {

    /** 毫秒为单位倒计时的总时长 */
    private long millisInFuture=0;

    private long countDownInterval =0;

    /**
     *
     * @param millisInFuture
     *            总时长
     *
     * @param countDownInterval
     *            时间间隔
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 开始计时函数
     */

    public void start() {
        AppApplication.HANDLER.postDelayed(counter, countDownInterval);
    }

    public void cancel() {
        AppApplication.HANDLER.removeCallbacks(counter);
    }

    private Runnable counter = new Runnable() {
        @Override
        public void run() {
            // Example with 3000 and 1000: onTick gets 2000, 1000 and 0, and onFinish follows one
            // interval later. The remainder is not reset, so a later start finishes after one
            // interval, and a zero interval never lowers it.
            if (millisInFuture<=0) {
                onFinish();
            } else {
                millisInFuture-=countDownInterval;
                onTick(millisInFuture);
                AppApplication.HANDLER.postDelayed(this, countDownInterval);
            }
        }
    };

    /**
     * 计时完毕时触发
     */

    public abstract void onFinish();

    /**
     * 计时倒计时
     *
     * @param millisUntilFinished
     *            剩余时长
     */

    public abstract void onTick(long millisUntilFinished);

}
