/*
 * Runs one process-wide speaking cooldown for a message box. setAllSeconds sets its length, and
 * setRemainTime cancels any running timer and starts a new one. While the timer ticks, the
 * EditText cannot take focus and a red hint shows the remaining seconds. When it ends, the normal
 * hint, colour and focus come back. getDownTimeSeconds exposes the remaining count, which is 0
 * once finished.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Context;
import android.widget.EditText;

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.view.MyCountDownTimer;

/**
 * <p>
 * 发言倒计时工具类
 * </p>
 */
public class SendDownTime {
    private static int mAllSeconds;
    // 剩余时间
    private static int mDownTimeSeconds;
    private static MyCountDownTimer mCountDownTimer;

    public static void setAllSeconds(int allSeconds) {
        mAllSeconds = allSeconds;
    }

    public static int getDownTimeSeconds() {
        return mDownTimeSeconds;
    }

    public static void setRemainTime(final Context context, final EditText mMsgEt) {
        if (context == null) {
            return;
        }
        // Only one countdown runs at a time; restarting drops the earlier one.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mDownTimeSeconds = mAllSeconds;
        mCountDownTimer = new MyCountDownTimer(mAllSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mMsgEt.setFocusable(false);
                mMsgEt.setFocusableInTouchMode(false);
                mMsgEt.setHintTextColor(0XFFFF0000);
                mMsgEt.setHint(context.getString(R.string.friend_chat_msg_down_time, mDownTimeSeconds));
                // The counter drops after the hint is set, so the first hint shows the full
                // length, e.g. 10, then 9.
                --mDownTimeSeconds;
            }

            @Override
            public void onFinish() {
                mDownTimeSeconds = 0;
                mMsgEt.setHintTextColor(context.getResources().getColor(R.color.color_19153e));
                mMsgEt.setHint(R.string.chat_room_msg_hint);
                mMsgEt.setFocusableInTouchMode(true);
                mMsgEt.setFocusable(true);
                mMsgEt.requestFocus();
            }
        };
        mCountDownTimer.start();
    }
}
