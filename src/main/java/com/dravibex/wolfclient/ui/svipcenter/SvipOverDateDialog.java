/*
 * A fixed two-button reminder: dismissing only closes it, while the renew button opens
 * SvipCenterActivity from the host activity.
 */
package com.dravibex.wolfclient.ui.svipcenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Reminds the user that the super VIP runs out within three days, with a way to the VIP centre to
 * renew it.
 */
public class SvipOverDateDialog extends DialogFragment {

    public static SvipOverDateDialog getInstance() {
        return new SvipOverDateDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("超级会员即将到期")
                .setMessage("您的超级会员即将到期，续费后可继续享受会员特权。")
                .setNegativeButton("知道了", null)
                .setPositiveButton("去续费", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fragment may already be detached when the button is tapped; with no
                        // activity, the tap only closes the dialog.
                        if (getActivity() != null) {
                            // Started through the fragment, with the host activity as the intent's
                            // context.
                            startActivity(new Intent(getActivity(), SvipCenterActivity.class));
                        }
                    }
                })
                .create();
    }
}
