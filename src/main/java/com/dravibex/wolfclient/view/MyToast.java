/*
 * Shows centred custom toasts from one layout: ok reveals the success image and error the failure
 * image. Both then set the message text and show the toast for the given duration, which goes to
 * Toast.setDuration. The int overloads first resolve a string resource through the context.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.wolfclient.R;

/**
 * toast提示
 */
public class MyToast {
    public static void ok(Context context, int resId, int duration) {
        ok(context, context.getString(resId), duration);
    }

    public static void ok(Context context, String text, int duration) {
        // The view is inflated with no parent because the toast owns it, and a new Toast is built
        // on every call.
        View viewLl = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        viewLl.findViewById(R.id.layout_toast_success_iamgeview).setVisibility(View.VISIBLE);
        TextView content = (TextView) viewLl.findViewById(R.id.layout_toast_message);
        content.setText(text);
        Toast toast = new Toast(context);
        toast.setView(viewLl);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void error(Context context, int resId, int duration) {
        error(context, context.getString(resId), duration);
    }

    public static void error(Context context, String text, int duration) {
        View viewLl = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        viewLl.findViewById(R.id.layout_toast_failure_iamgeview).setVisibility(View.VISIBLE);
        TextView content = (TextView) viewLl.findViewById(R.id.layout_toast_message);
        content.setText(text);
        Toast toast = new Toast(context);
        toast.setView(viewLl);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
