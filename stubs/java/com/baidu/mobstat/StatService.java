package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu Mobile Stat's page and channel reporting. Analytics is a service that is
 * not rebuilt here: the calls return without reporting anything.
 */
public class StatService {
    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }
}
