/*
 * Shows and hides the soft keyboard for an EditText through InputMethodManager, and can attach a
 * touch listener that hides it whenever a press starts on a root view.
 */
package com.dravibex.wolfclient.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示与隐藏
 */
public class KeyBoardUtils {

    public static void hideKeyBoard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Focus is dropped as well, so the field no longer shows as active after the keyboard
        // closes.
        editText.clearFocus();
    }

    public static void showKeyBoard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // Focusability is forced on first, because requestFocus fails on a view that cannot take
        // focus and showSoftInput would then have no focused target.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 点击输入框以外的区域时收起键盘
     */
    public static void updateUI(final Activity activity, View root, final EditText editText) {
        // A root that is itself an EditText is skipped, since the listener would hide the keyboard
        // every time the field is pressed.
        if (activity == null || root == null || root instanceof EditText) {
            return;
        }
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard(activity, editText);
                }
                // Returning false leaves the event unconsumed, so the root's own touch and click
                // handling still runs.
                return false;
            }
        });
    }
}
