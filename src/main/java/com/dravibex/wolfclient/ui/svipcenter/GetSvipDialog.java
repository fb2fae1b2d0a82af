/*
 * A single-choice dialog of super VIP price options. setData copies the options and the user
 * before the dialog is shown. onCreateDialog turns each option into a label and tracks the checked
 * row in mSelected. The buy button calls the listener, which reads the choice back through
 * getData. The options live only in fields, not in the arguments, so they must be set before each
 * show.
 */
package com.dravibex.wolfclient.ui.svipcenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Buying the super VIP: the price options (name and price), one chosen (the first at the start);
 * the buy button reports to the listener, which pays for {@link #getData()}.
 */
public class GetSvipDialog extends DialogFragment {

    /**
     * A copy of the caller's list, so later changes to that list don't alter the labels or the
     * chosen option.
     */
    private final List<BackpackDiamondInfo> mPrices = new ArrayList<>();
    private UserDetailInfo mUserDetailInfo;
    /**
     * Index into mPrices of the checked option; setData resets it to 0.
     */
    private int mSelected;
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onGetVip();
    }

    public static GetSvipDialog getInstance() {
        return new GetSvipDialog();
    }

    public void setData(List<BackpackDiamondInfo> prices, UserDetailInfo userDetailInfo) {
        mPrices.clear();
        if (prices != null) {
            mPrices.addAll(prices);
        }
        mUserDetailInfo = userDetailInfo;
        mSelected = 0;
    }

    /** The price option chosen, or null when there is none. */
    public BackpackDiamondInfo getData() {
        // The bounds check also covers an empty list: with no options, index 0 is out of range and
        // null is returned.
        return mSelected < mPrices.size() ? mPrices.get(mSelected) : null;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[mPrices.size()];
        for (int i = 0; i < mPrices.size(); i++) {
            BackpackDiamondInfo price = mPrices.get(i);
            // An option named X priced 30, for example, gets the label "X  ￥30".
            labels[i] = price.getCoinName() + "  ￥" + price.getRmbValue();
        }
        // The title carries the nickname only when both the user detail and its base part are
        // present.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(mUserDetailInfo != null && mUserDetailInfo.getUserBase() != null
                        ? mUserDetailInfo.getUserBase().getNickname() + "，开通超级会员" : "开通超级会员")
                .setSingleChoiceItems(labels, mSelected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Updated on each tap in the list, without closing the dialog, so the buy
                        // button reads the latest choice.
                        mSelected = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("立即开通", null)
                .create();
        // The positive button is rewired after show so that a tap does not close the dialog on its
        // own.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The owner closes the dialog when it goes on to pay.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is reported when there are no options, because getData then
                        // returns null.
                        if (mOnClickListener != null && getData() != null) {
                            mOnClickListener.onGetVip();
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
