/*
 * A DialogFragment whose content is built in code: a phone field, a button that asks for the SMS
 * code, and a code field, all inside an AlertDialog. Both buttons only notify the listener. The
 * dialog itself checks no input, sends nothing and holds no result of its own.
 */
package com.dravibex.wolfclient.ui.svipcenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Binds a phone before the super VIP can be bought: the number, a button that asks for the SMS
 * code, and the code. The owner reads {@link #mPhoneEt} and {@link #mCodeEt} in the listener and
 * closes the dialog once the phone is bound.
 */
public class BindPhoneDialog extends DialogFragment {

    /**
     * Package-visible so the owner can read the typed number; null until onCreateDialog runs, and
     * replaced each time the dialog is built.
     */
    EditText mPhoneEt;
    EditText mCodeEt;
    /**
     * Optional; with no listener set, both the code button and next do nothing.
     */
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        /** Send the SMS code to the number typed. */
        void onGetCode();

        /** Bind the number with the code typed. */
        void onNext();
    }

    public static BindPhoneDialog getInstance() {
        return new BindPhoneDialog();
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at density 3.0, for example, this gives 48 px at the sides and 24 px
        // above the fields.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        mPhoneEt = new EditText(getActivity());
        mPhoneEt.setHint("请输入手机号");
        mPhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        content.addView(mPhoneEt);
        Button getCodeBtn = new Button(getActivity());
        getCodeBtn.setText("获取验证码");
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onGetCode();
                }
            }
        });
        content.addView(getCodeBtn);
        mCodeEt = new EditText(getActivity());
        mCodeEt.setHint("请输入验证码");
        mCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        content.addView(mCodeEt);
        // The positive button gets a null listener here and is rewired in onShow, because a
        // builder listener would close the dialog on every tap.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("绑定手机号")
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("下一步", null)
                .create();
        // The dialog's buttons can only be fetched once it is shown, so the listener is attached
        // in onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The dialog stays open until the owner has bound the phone.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickListener != null) {
                            // Nothing here dismisses the dialog, so after a wrong code the typed
                            // values stay for another try.
                            mOnClickListener.onNext();
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
