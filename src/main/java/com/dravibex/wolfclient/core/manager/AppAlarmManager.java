/*
 * Keeps a single wake-up alarm that broadcasts a fixed action to AlarmReceiver. Below API 19,
 * register() sets an alarm that repeats every minute; from API 19 on it sets one exact alarm at
 * the current time, and nothing here schedules a repeat. The PendingIntent is built in the
 * constructor, dropped by unregister(), and rebuilt on demand by register() or
 * setAlarmFromKitkat(). The same target, action and request code 0 with FLAG_UPDATE_CURRENT make
 * each rebuilt intent match the earlier one, so cancel reaches it.
 */
package com.dravibex.wolfclient.core.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.receiver.AlarmReceiver;

public class AppAlarmManager {

    private static final String TAG = "AppAlarmManager";

    private static AppAlarmManager mInstance;
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;

    /**
     * Created on first use; the lock stops two threads from both constructing an instance.
     */
    public static AppAlarmManager getInstance() {
        if (mInstance == null) {
            synchronized (AppAlarmManager.class) {
                if (mInstance == null) {
                    mInstance = new AppAlarmManager();
                }
            }
        }
        return mInstance;
    }

    private AppAlarmManager() {
        mAlarmManager = (AlarmManager) AppApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        if(mPendingIntent != null){
            mAlarmManager.cancel(mPendingIntent);
        }
        Intent intent = new Intent(AppApplication.getInstance(), AlarmReceiver.class);
        intent.setAction("com.dravibex.wolfclient.action.alarm.manager");
        mPendingIntent = PendingIntent.getBroadcast(AppApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public boolean register() {
        if (mPendingIntent == null) {
            mPendingIntent = createPendingIntent();
        }
        // Below API 19: a repeating alarm every 60 000 ms, first firing now.
        if (Build.VERSION.SDK_INT < 19) {
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    60 * 1000, mPendingIntent);
        } else {
            setAlarmFromKitkat(System.currentTimeMillis());
        }
        // Always returns true.
        return true;
    }

    /**
     * 4.4版本使用
     *
     * @param startTime
     */
    public void setAlarmFromKitkat(long startTime) {
        if (mPendingIntent == null) {
            mPendingIntent = createPendingIntent();
        }
        // Clears any pending alarm for this intent before the new time is set.
        mAlarmManager.cancel(mPendingIntent);
        // From API 23 the alarm may also fire while the device idles; below API 19 this method
        // only cancels and sets nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    startTime, mPendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 4.4版本使用
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    startTime, mPendingIntent);
        }
    }

    public boolean unregister(){
        if(mAlarmManager!=null){
            mAlarmManager.cancel(mPendingIntent);
        }
        // After this, register() builds the intent again, because the instance is kept and the
        // constructor does not run again.
        mPendingIntent=null;
        return true;
    }

    /**
     * Identical to the constructor's intent, so a rebuilt one identifies the same alarm.
     */
    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(AppApplication.getInstance(), AlarmReceiver.class);
        intent.setAction("com.dravibex.wolfclient.action.alarm.manager");
        return PendingIntent.getBroadcast(AppApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
