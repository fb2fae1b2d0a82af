/*
 * A dialog fragment that shows fixed explanatory text about CP values in a plain AlertDialog with
 * a single confirm button.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * CP 值说明
 */
public class CpDescDialog extends DialogFragment {

    private static final String TITLE = "CP值说明";
    private static final String CONTENT = "1. CP值代表你与好友之间的亲密程度\n"
            + "2. 互相聊天、互赠礼物、一起游戏都可以增加CP值\n"
            + "3. CP值越高，可解锁的情侣装扮越多";

    /**
     * Returns a fresh instance on each call; no arguments bundle is set.
     */
    public static CpDescDialog getInstance() {
        return new CpDescDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has no listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(TITLE)
                .setMessage(CONTENT)
                .setPositiveButton("知道了", null)
                .create();
    }
}
