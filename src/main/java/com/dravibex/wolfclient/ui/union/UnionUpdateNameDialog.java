/*
 * Dialog for renaming a union, with the union id passed in through the fragment arguments. When
 * the view is first built, it asks the server for the rename fee in diamonds and shows it. Tapping
 * confirm turns the button off for up to 10 seconds, sends the trimmed name, and maps each result
 * code the server returns to a toast. A result of 0 closes the dialog. Other non-zero results turn
 * the button back on so the user can try again.
 */
package com.dravibex.wolfclient.ui.union;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.union.UnionConfigureInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionConfigureRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionUpdateNameRequester;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;

public class UnionUpdateNameDialog extends DialogFragment {

    public static final String TAG = "UnionUpdateNameDialog";
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    @FindViewById(R.id.layout_union_update_name_et)
    EditText mUnionNameEt;
    @FindViewById(R.id.layout_union_update_name_dec_tv)
    TextView mDiamondTv;
    @FindViewById(R.id.layout_union_update_name_affirm_iv)
    ImageView mAffirmIv;

    /**
     * The default is 0 when the arguments are missing or have no id.
     */
    private int mUnionId;
    private View mContainerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mUnionId = bundle.getInt(KEY_UNION_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so inflating, injecting and the fee request run once per fragment
        // instance, even if the view is asked for again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_union_update_name, container, false);
            ViewInjecter.inject(this, mContainerView);
            requestDiamond();
            if (getActivity() != null) {
                // Checks for an activity first, because updateUI needs one and the fragment may
                // not be attached yet.
                KeyBoardUtils.updateUI(getActivity(), mContainerView, mUnionNameEt);
            }
        }
        return mContainerView;
    }

    private void requestDiamond() {
        UnionConfigureRequester requester = new UnionConfigureRequester(new OnResultListener<UnionConfigureInfo>() {
            @Override
            public void onResult(BaseResult result, UnionConfigureInfo data) {
                // A null result is ignored, so the fee text stays as it is in the layout.
                if (result == null) return;
                if (result.getResult() == 0 && getActivity() != null) {
                    // Ignores non-zero results, and a reply after the dialog is closed, leaving the
                    // fee text as in the layout.
                    mDiamondTv.setText(getString(R.string.backpack_diamond_x, data.getItemValue()));
                }
            }
        });
        // configuration item holding the diamond cost of renaming a union
        requester.itemId = 1003;
        requester.doPost();
    }

    @OnClick({R.id.layout_union_update_name_cancel_iv, R.id.layout_union_update_name_affirm_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_union_update_name_cancel_iv:
                dismiss();
                break;
            case R.id.layout_union_update_name_affirm_iv:
                // Turned off at once so fast repeat taps can't send several rename requests.
                mAffirmIv.setClickable(false);
                // A fallback that turns the button back on after 10 seconds if no reply ever
                // arrives; a failing reply turns it on sooner.
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAffirmIv.setClickable(true);
                    }
                }, 10000);

                // Trimmed first, so a name of only spaces counts as empty and shows the prompt
                // toast.
                if (!TextUtils.isEmpty(mUnionNameEt.getText().toString().trim())) {
                    requestUpdateName(mUnionNameEt.getText().toString().trim());
                } else {
                    if (getActivity() != null)
                        ToastUtils.show(getActivity(), R.string.union_create_name);
                }
                break;
        }
    }

    private void requestUpdateName(String name) {
        UnionUpdateNameRequester requester = new UnionUpdateNameRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) return;
                // Any non-zero code turns the button back on, including codes that have no toast
                // below.
                if (result.getResult() != 0) {
                    mAffirmIv.setClickable(true);
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_update_name_succeed);
                    // dismissAllowingStateLoss is used because the reply can arrive after the
                    // activity has saved its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss();
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_update_name_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_update_name_fail_authority);
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_update_name_fail_diamond);
                } else if (result.getResult() == -9) {
                    // Codes other than 0, -1, -2, -3 and -9 show no message.
                    showToast(R.string.union_create_fail_name_have);
                }
            }
        });
        requester.societyId = mUnionId;
        requester.societyName = name;
        requester.doPost();
    }

    /**
     * The activity check stops a late reply from toasting once the dialog is gone.
     */
    private void showToast(int rid) {
        if (getActivity() != null)
            ToastUtils.show(getActivity(), rid);
    }
}
