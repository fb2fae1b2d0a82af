/*
 * Shows the outcome of a role card claim. The owner stores a result code in the fragment arguments
 * with setGetStatue, and onCreateDialog picks the message from that code.
 */
package com.dravibex.wolfclient.ui.svipcenter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Result of claiming the VIP role card from a VIP centre banner: claimed now ({@link #STATE_GOT}),
 * or already claimed before ({@link #STATE_ALREADY_GOT}, server code 104003).
 */
public class GetRoleCardDialog extends DialogFragment {

    public static final int STATE_GOT = 0;
    public static final int STATE_ALREADY_GOT = 104003;

    private static final String KEY_GET_STATE = "GetRoleCardDialog_key_get_state";

    public static GetRoleCardDialog getInstance() {
        GetRoleCardDialog dialog = new GetRoleCardDialog();
        // An empty bundle is attached here so setGetStatue can write into it without a null check;
        // keeping the code in the arguments also keeps it when the fragment is recreated.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /** The claim result code. */
    public void setGetStatue(int state) {
        // Must be called on an instance made by getInstance, since it writes into the bundle
        // created there.
        getArguments().putInt(KEY_GET_STATE, state);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing code counts as claimed now; any code other than STATE_ALREADY_GOT, 0 or
        // otherwise, shows the success text.
        int state = getArguments() != null ? getArguments().getInt(KEY_GET_STATE, STATE_GOT) : STATE_GOT;
        return new AlertDialog.Builder(getActivity())
                .setTitle("会员角色卡")
                .setMessage(state == STATE_ALREADY_GOT ? "您已经领取过角色卡了" : "领取成功，角色卡已放入背包")
                .setPositiveButton("确定", null)
                .create();
    }
}
