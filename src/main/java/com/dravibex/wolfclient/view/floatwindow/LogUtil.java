/*
 * Writes error and debug messages to android.util.Log under the fixed tag FloatWindow.
 */
package com.dravibex.wolfclient.view.floatwindow;

import android.util.Log;

class LogUtil {
    private static final String TAG = "FloatWindow";

    static void e(String msg) {
        Log.e(TAG, msg);
    }

    static void d(String msg) {
        Log.d(TAG, msg);
    }
}
