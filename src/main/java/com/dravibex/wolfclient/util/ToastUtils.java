/*
 * Shows short toasts from any thread and keeps at most one on screen. Every public entry point
 * funnels into showOnMain, which moves to the main looper if needed. It then cancels the previous
 * toast before showing the new one. The static sToast is read and written only on the main thread.
 */
package com.dravibex.wolfclient.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示工具：同一时间只保留一条提示，新的提示替换旧的；可在任意线程调用。
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is preferred, so the static toast does not keep an activity
        // reachable.
        showOnMain(context.getApplicationContext() != null ? context.getApplicationContext() : context, text);
    }

    public static void show(Context context, int resId) {
        // Resource id 0 is treated as "no text".
        if (context == null || resId == 0) {
            return;
        }
        show(context, context.getString(resId));
    }

    /**
     * 页面已关闭时不再提示
     */
    public static void showToast(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(activity, text);
    }

    private static void showOnMain(final Context context, final String text) {
        // Off the main thread, the method posts itself to the main handler; when it reruns there,
        // this check passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showOnMain(context, text);
                }
            });
            return;
        }
        if (sToast != null) {
            // Cancelling first makes rapid calls replace the visible toast instead of queueing
            // behind it.
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
