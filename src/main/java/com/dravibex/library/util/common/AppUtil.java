/*
 * Answers questions about the installed package from its PackageInfo, and also gives a fixed
 * channel code and a keyboard helper. Both version readers go through getPackageInfo, which turns
 * a null context or an unknown package into null so they can return 0 or "".
 */
package com.dravibex.library.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Facts about the installed app.
 */
public class AppUtil {

    /**
     * The distribution channel this build is published through (sent as user_from).
     */
    private static final int CHANNEL_CODE = 0;

    public static int getChannelCode() {
        return CHANNEL_CODE;
    }

    /**
     * versionCode from the package info; 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getClientVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * versionName from the package info; "" when it cannot be read.
     */
    public static String getApplicationVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for the basic package info only, which is enough for the version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideSoftPad(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still gives the window's token, so the keyboard
            // can be hidden.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
