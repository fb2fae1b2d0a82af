/*
 * Lets the user switch their stored gender between two options and sends the change to the server.
 * The starting gender comes from the arguments under KEY_GENDER and decides which of the two rows
 * is preselected. Confirm compares the selected row with that starting value and posts an
 * UpdateGenderRequester only when they differ. A successful reply reports through the static
 * OnUpdateStateListener and closes the dialog, while onDestroy cancels any pending request and
 * clears that listener.
 */
package com.dravibex.wolfclient.ui.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravibex.library.util.common.RadioUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UpdateGenderRequester;
import com.dravibex.wolfclient.util.ToastUtils;

public class UpdateGenderDialog extends DialogFragment{
    public final static String TAG = "UpdateGenderDialog";
    public final static String KEY_GENDER = TAG+"_key_gender";
    private View mContainerView;
    /**
     * Stays 0 when no arguments are given; initView preselects the male row only when this equals
     * GENDER_MALE, so any other value selects the female row.
     */
    private int mDefaultGender;
    @FindViewById(R.id.layout_user_update_gender_male_ll) LinearLayout mMaleLl;
    @FindViewById(R.id.layout_user_update_gender_female_ll) LinearLayout mFeMaleLl;
    /**
     * Static, so one listener is shared by every instance of this dialog; it is set from outside
     * and nulled in onDestroy.
     */
    private static OnUpdateStateListener mOnUpdateStateListener;
    private UpdateGenderRequester requester;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        if (null != bundle) {
            mDefaultGender = bundle.getInt(KEY_GENDER,0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached, so inflation, injection and initView run only once per
        // fragment instance even if the view is requested again.
        if (null == mContainerView) {
            mContainerView = inflater.inflate(R.layout.layout_update_gender, container, false);
            ViewInjecter.inject(this, mContainerView);

            initView();
        }

        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requester is created only after confirm with a changed gender, so it may still be null
        // here.
        if (requester != null) {
            requester.cancel();
        }
        // Clears the shared static listener, so whatever was registered, even for another
        // instance, stops receiving updates.
        cancelOnUpdateStateListener();
    }

    @OnClick({R.id.layout_user_update_gender_cancel_btn, R.id.layout_user_update_gender_affirm_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_update_gender_cancel_btn:
                dismissAllowingStateLoss();
                break;
            case R.id.layout_user_update_gender_affirm_btn:
                updateGender();
                break;
        }
    }

    private void initView() {
        if (mDefaultGender == AppConstant.Gender.GENDER_MALE) {
            mMaleLl.setSelected(true);
        } else {
            mFeMaleLl.setSelected(true);
        }

        // Hands both rows to RadioUtil with a listener that does nothing; the choice is read later
        // through isSelected().
        RadioUtil.setView(new RadioUtil.OnSelectedListener() {
            @Override
            public void onSelected(View v) {
            }
        }, mMaleLl, mFeMaleLl);
    }


    private void updateGender() {
        // Both checks stop the request when the chosen row matches the starting gender, e.g.
        // default GENDER_MALE with the male row still selected shows the no-change toast.
        if (mMaleLl.isSelected() && mDefaultGender == AppConstant.Gender.GENDER_MALE) {
            ToastUtils.show(getActivity(), R.string.me_update_avatar_gender_no_change);
            return;
        }

        if (mFeMaleLl.isSelected() && mDefaultGender == AppConstant.Gender.GENDER_FEMALE) {
            ToastUtils.show(getActivity(), R.string.me_update_avatar_gender_no_change);
            return;
        }


        requester = new UpdateGenderRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // Only result 0 notifies and dismisses; a null or non-zero result leaves the
                // dialog open with no message.
                if (result != null && result.getResult() == 0) {
                    if (mOnUpdateStateListener != null) {
                        mOnUpdateStateListener.onUpdateState(AppConstant.UpdateState.UPDATE_STATE_GENDER, true);
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
        // Sends 1 when the male row is selected and 2 otherwise.
        requester.gender = mMaleLl.isSelected()?1:2;
        requester.doPost();
    }

    public static void setOnUpdateStateListener(OnUpdateStateListener onUpdateStateListener) {
        mOnUpdateStateListener = onUpdateStateListener;
    }

    public static void cancelOnUpdateStateListener() {
        mOnUpdateStateListener = null;
    }



}
