/*
 * Builds an alert dialog asking whether to go and charge diamonds; cancel just closes it, and
 * confirm reports the diamond charge type to the listener, leaving the charge itself to the
 * caller.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Shown when a purchase in the room fails for want of diamonds: offers to charge, and reports the
 * choice ({@link #CHARGE_TYPE_DIAMOND}) to the listener, which leads on to the charge.
 */
public class ConfirmPayDialog extends DialogFragment {

    public static final int CHARGE_TYPE_DIAMOND = 1;

    /**
     * Held only in this instance and not saved, so a dialog recreated by the system has none, and
     * confirm then does nothing.
     */
    private OnDiamondChargeClickListener mOnDiamondChargeClickListener;

    public interface OnDiamondChargeClickListener {
        void onChargeClick(int type);
    }

    public void setOnDiamondChargeClickListener(OnDiamondChargeClickListener listener) {
        mOnDiamondChargeClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("余额不足")
                .setMessage("钻石余额不足，是否前往充值？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, the confirm button only closes the dialog.
                        if (mOnDiamondChargeClickListener != null) {
                            mOnDiamondChargeClickListener.onChargeClick(CHARGE_TYPE_DIAMOND);
                        }
                    }
                })
                .create();
    }
}
