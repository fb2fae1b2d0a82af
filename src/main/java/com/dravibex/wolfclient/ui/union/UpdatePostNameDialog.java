/*
 * Dialog for renaming one post in a union. The cost, union id, role id and list position all
 * arrive through the fragment arguments, and each one defaults to 0. Confirm sends the trimmed
 * name once at a time; the mRequesting flag blocks repeat taps until a reply comes back. On
 * success it sends two messages through MessageSender, one carrying the position and the new name
 * and one asking for a refresh, and then closes. Failure codes show a toast and allow another try.
 */
package com.dravibex.wolfclient.ui.union;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionPostNameRequester;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;

public class UpdatePostNameDialog extends DialogFragment {

    public static final String TAG = "UpdatePostNameDialog";
    public static final String KEY_UPDATE_POST_DIAMOND = TAG + "_key_update_post_diamond";
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    public static final String KEY_UNION_ROLE_ID = TAG + "_key_union_role_id";
    public static final String KEY_UNION_POSITION = TAG + "_key_union_position";
    @FindViewById(R.id.layout_update_post_name_et)
    EditText mPostNameEt;
    @FindViewById(R.id.layout_update_post_name_dec_tv)
    TextView mDiamondTv;

    /**
     * The fee is only displayed; this dialog does not check it against anything.
     */
    private int mPostDiamond;
    private int mUnionId;
    private int mUnionRoleId;
    /**
     * Row index of the post; it is sent back in arg1 so a receiver can tell which post changed.
     */
    private int mPosition;
    private View mContainerView;
    /**
     * True from the moment a request is sent until a failing reply arrives; it stays true after
     * success, because the dialog closes then.
     */
    private boolean mRequesting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mPostDiamond = bundle.getInt(KEY_UPDATE_POST_DIAMOND, 0);
            mUnionId = bundle.getInt(KEY_UNION_ID, 0);
            mUnionRoleId = bundle.getInt(KEY_UNION_ROLE_ID, 0);
            mPosition = bundle.getInt(KEY_UNION_POSITION, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_update_post_name_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // Shows the fee passed in, for example 50 is formatted into backpack_diamond_x; no
            // request is made for it.
            mDiamondTv.setText(getString(R.string.backpack_diamond_x, mPostDiamond));
            if (getActivity() != null) {
                KeyBoardUtils.updateUI(getActivity(), mContainerView, mPostNameEt);
            }
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Centers the window and closes the dialog when the user touches outside it.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick({R.id.layout_update_post_name_cancel_iv, R.id.layout_update_post_name_affirm_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_update_post_name_cancel_iv:
                dismiss();
                break;
            case R.id.layout_update_post_name_affirm_iv:
                // Taps while a request is in flight are ignored.
                if (mRequesting) {
                    return;
                }
                if (TextUtils.isEmpty(mPostNameEt.getText().toString().trim())) {
                    showToast(R.string.union_post_name_empty);
                    return;
                }
                // Set before the request so that a second tap during the call is ignored by the
                // check above.
                mRequesting = true;
                requestPostName(mPostNameEt.getText().toString().trim());
                break;
        }
    }

    private void requestPostName(final String postName) {
        UnionPostNameRequester requester = new UnionPostNameRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // A null reply or any non-zero code clears the flag; for example -3 gives false,
                // so the user can retry after the diamond toast.
                mRequesting = result != null && result.getResult() == 0;
                if (result == null) return;
                if (result.getResult() == 0) {
                    showToast(R.string.union_post_name_succeed);
                    // tell listeners which post got the new name
                    Message message = new Message();
                    // arg1 carries the position and the bundle carries the new name under the key
                    // UnionManageActivity uses.
                    message.arg1 = mPosition;
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_POST_NAME;
                    Bundle bundle = new Bundle();
                    bundle.putString(UnionManageActivity.KEY_UNION_POST_NAME, postName);
                    message.setData(bundle);
                    MessageSender.sendMessage(message);

                    // A second message with only the refresh code, sent after the rename message.
                    Message msg = new Message();
                    msg.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_REFRESH;
                    MessageSender.sendMessage(msg);
                    // Allows closing even if the activity has already saved its state by the time
                    // the reply arrives.
                    dismissAllowingStateLoss();
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_post_name_fail_authority);
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_post_name_fail_diamond);
                } else {
                    // Covers -1, the codes not listed above and any other failure with one general
                    // failure toast.
                    showToast(R.string.union_post_name_fail);
                }
            }
        });
        requester.societyId = mUnionId;
        requester.roleId = mUnionRoleId;
        requester.roleName = postName;
        requester.doPost();
    }

    private void showToast(int rid) {
        ToastUtils.show(getActivity(), rid);
    }
}
