/*
 * A DialogFragment that shows a system AlertDialog whose title, message and two button labels come
 * from its arguments bundle, with button presses passed on to a listener. It should be created
 * through getInstance. That method stores the texts in the arguments so they survive recreation,
 * while the listener lives only in a field. onCreate turns off dialog display when that field is
 * null, and each button checks it again before calling back.
 */
package com.dravibex.wolfclient.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * 通用确认对话框：标题、内容、确定与取消按钮
 */
public class AppAlertDialog extends DialogFragment {

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_CONTENT = "key_content";
    private static final String KEY_YES = "key_yes";
    private static final String KEY_NO = "key_no";

    public interface OnEventListener {
        void onClickYes();

        void onClickNo();
    }

    private OnEventListener mListener;

    public static AppAlertDialog getInstance(String title, String content, String yesText, String noText, OnEventListener listener) {
        AppAlertDialog dialog = new AppAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_YES, yesText);
        bundle.putString(KEY_NO, noText);
        dialog.setArguments(bundle);
        // Kept only in a field, not in the arguments, so a fragment the system rebuilds from its
        // arguments starts with this field null.
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后监听器已丢失，按钮无法回调，不再显示对话框
        if (mListener == null) {
            setShowsDialog(false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to an empty bundle so every getString below returns null instead of failing
        // when no arguments were set.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_CONTENT))
                .setPositiveButton(args.getString(KEY_YES), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onClickYes();
                        }
                    }
                })
                .setNegativeButton(args.getString(KEY_NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onClickNo();
                        }
                    }
                })
                .create();
    }
}
