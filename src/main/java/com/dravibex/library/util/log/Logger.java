/*
 * Sends app messages to the Android log under one tag. Each method sets a floor priority: debug,
 * warn or info.
 */
package com.dravibex.library.util.log;

import android.util.Log;

/**
 * The app's log. The level is an android.util.Log priority (Log.DEBUG, ...); the small levels
 * 0 and 1 that most callers pass are below Log.VERBOSE and print as debug lines.
 */
public class Logger {

    private static final String TAG = "AppLog";

    public static void log(int level, String msg) {
        Log.println(toPriority(level, Log.DEBUG), TAG, String.valueOf(msg));
    }

    public static void logW(int level, String msg) {
        Log.println(toPriority(level, Log.WARN), TAG, String.valueOf(msg));
    }

    public static void logI(int level, String msg) {
        Log.println(toPriority(level, Log.INFO), TAG, String.valueOf(msg));
    }

    /**
     * A level inside the Log priority range is used as it is, but never below the method's own
     * priority; any other level gives the method's priority.
     */
    private static int toPriority(int level, int least) {
        if (level < Log.VERBOSE || level > Log.ASSERT) {
            return least;
        }
        // For example, logW(6, m) stays at error because 6 is above warn's 5. logI(3, m) is raised
        // to info (4). log(0, m) falls outside the range and prints as debug.
        return Math.max(level, least);
    }
}
