/*
 * Full-screen dialog for renaming a union. It prefills the current name, shows a diamond cost, and
 * on confirm posts the trimmed new name. onCreate reads the union id and name from the arguments,
 * and onCreateView builds the view once, showing 2000 as the cost until the config request returns
 * the real coin value. A successful rename calls the optional OnSociatyUpdateNameListener and then
 * dismisses; code -8 and other failures each show their own toast.
 */
package com.dravibex.wolfclient.ui.sociaty;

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
import com.dravibex.wolfclient.core.entity.sociaty.ConfigInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyConfigRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyModifyRequester;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;

public class SociatyUpdateNameDialog extends DialogFragment {
    public static final String TAG = SociatyUpdateNameDialog.class.getSimpleName();
    //群id
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    //群名称
    public static final String KEY_UNION_NAME = TAG + "_key_union_name";

    @FindViewById(R.id.layout_sociaty_update_name_et)
    EditText mUnionNameEt;

    //确定修改
    @FindViewById(R.id.layout_sociaty_update_name_affirm_iv)
    ImageView mAffirmIv;

    //钻石
    @FindViewById(R.id.layout_sociaty_update_name_dec_tv)
    TextView mDiamondTv;

    /**
     * Called only on a successful rename; failures are reported through toasts only.
     */
    public interface OnSociatyUpdateNameListener {
        void onSuccess();
    }

    /**
     * Cached so that later onCreateView calls return the same view without injecting again or
     * re-requesting the config.
     */
    private View mContainerView;
    private int mUnionId;
    private String mUnionName;
    private OnSociatyUpdateNameListener onSociatyUpdateNameListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the id stays 0 and the name stays null, so the text field starts
            // empty.
            mUnionId = bundle.getInt(KEY_UNION_ID, 0);
            mUnionName = bundle.getString(KEY_UNION_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_sociaty_update_name, container, false);
            ViewInjecter.inject(this, mContainerView);

            if (mUnionName != null && !mUnionName.isEmpty()) {
                mUnionNameEt.setText(mUnionName);
            }
            // 2000 is shown until the config response overwrites it.
            mDiamondTv.setText(getString(R.string.backpack_diamond_x, 2000));
            requesterSociatyNameConfig(mUnionId);

            if (getActivity() != null) {
                KeyBoardUtils.updateUI(getActivity(), mContainerView, mUnionNameEt);
            }
        }

        return mContainerView;
    }

    //获取配置信息
    private void requesterSociatyNameConfig(int union_id) {
        SociatyConfigRequester mRequester = new SociatyConfigRequester(new OnResultListener<ConfigInfo>() {
            @Override
            public void onResult(BaseResult result, ConfigInfo data) {
                if (result == null) return;

                // A dialog closed before the answer has no activity, and is left as it is.
                if (result.getResult() == 0 && getActivity() != null) {
                    // The cost shown is the coin_val from the config response.
                    mDiamondTv.setText(getString(R.string.backpack_diamond_x, data.getCoin_val()));
                }
            }
        });

        mRequester.type = SociatyConfigRequester.TYPE_SOCIETY_NAME;
        mRequester.union_id = union_id;
        mRequester.doPost();
    }

    //    群名称修改
    private void requestUpdateName(String type_val) {
        SociatyModifyRequester mRequester = new SociatyModifyRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) return;

                if (result.getResult() == 0) {
                    // On success the order is toast, listener, then dismissAllowingStateLoss. The
                    // dismiss can run after state is saved because this callback arrives later.
                    showToast(R.string.union_update_name_succeed);
                    if (onSociatyUpdateNameListener != null)
                        onSociatyUpdateNameListener.onSuccess();
                    dismissAllowingStateLoss();
                } else if (result.getResult() == -8) {
                    showToast(R.string.union_update_name_fail_diamond);
                } else {
                    showToast(R.string.union_update_name_fail);
                }
            }
        });

        mRequester.union_id = mUnionId;
        // The type string names the property being changed, and type_val carries its new value.
        mRequester.type = "union_name";
        mRequester.type_val = type_val;
        mRequester.doPost();
    }

    /**
     * Toasts are skipped once the dialog is no longer attached to an activity.
     */
    private void showToast(int id) {
        if (getActivity() != null)
            ToastUtils.show(getActivity(), id);
    }

    @OnClick({R.id.layout_sociaty_update_name_affirm_iv, R.id.layout_sociaty_update_name_cancel_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_sociaty_update_name_cancel_iv:
                dismiss();
                break;
            case R.id.layout_sociaty_update_name_affirm_iv:
                // Confirm is disabled for 10000 ms to block repeated taps, and only this timer
                // re-enables it, whatever the response.
                mAffirmIv.setClickable(false);
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAffirmIv.setClickable(true);
                    }
                }, 10000);

                // The name is trimmed, so whitespace-only input gets the prompt toast instead of a
                // request, and "  A  " is sent as "A".
                if (!TextUtils.isEmpty(mUnionNameEt.getText().toString().trim())) {
                    requestUpdateName(mUnionNameEt.getText().toString().trim());
                } else {
                    if (getActivity() != null)
                        ToastUtils.show(getActivity(), R.string.union_create_name);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must be set before a rename succeeds for onSuccess to be delivered; it may be left unset.
     */
    public void setOnSociatyUpdateNameListener(OnSociatyUpdateNameListener onSociatyUpdateNameListener) {
        this.onSociatyUpdateNameListener = onSociatyUpdateNameListener;
    }

}
