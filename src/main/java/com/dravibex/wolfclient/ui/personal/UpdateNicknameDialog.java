/*
 * Changes the user's nickname in two network steps: a prop is consumed through the app-wide
 * PropManager, and only when that reports success is the nickname update posted. When the view is
 * first created, the dialog registers its PropUseStateListener with PropManager and fetches the
 * nickname cost, showing either a free-change text or a diamond price. The confirm button starts
 * the prop use, onUseResult then sends the trimmed nickname, and the nickname reply notifies the
 * static OnUpdateStateListener, broadcasts messages through MessageSender and dismisses. onDestroy
 * detaches the prop listener again.
 */
package com.dravibex.wolfclient.ui.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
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
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.StateTypeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.StateTypeRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserUpdateNicknameRequester;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.backpack.PropUseStateListener;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;

public class UpdateNicknameDialog extends DialogFragment {
    public final static String TAG = "UpdateNicknameDialog";
    public final static String KEY_NICKNAME_FROM_BACKPACK = TAG + "_key_nickname_from_backpack";
    /**
     * Read from KEY_NICKNAME_FROM_BACKPACK; a value of 1 makes a successful change also send the
     * backpack-specific message.
     */
    private int fromBackpack = 0;

    @FindViewById(R.id.layout_user_update_nickname_et)
    EditText mNicknameEt;
    @FindViewById(R.id.layout_user_update_nickname_dec_tv)
    TextView mDecTv;
    @FindViewById(R.id.layout_user_update_nickname_dec2_tv)
    TextView mDec2Tv;
    private View mContainerView;
    /**
     * Static and shared by every instance; set and cleared only through the two static methods
     * below.
     */
    private static OnUpdateStateListener mOnUpdateStateListener;

    private PropManager mPropManager;

    /**
     * Both keep their defaults until the cost request succeeds with a non-null UpdateNickname
     * block; they drive the description text and the failure toast.
     */
    private int mFreeNum = 0;//免费次数
    private int mDiamond;//消耗砖石

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        if (null != bundle) {
            fromBackpack = bundle.getInt(KEY_NICKNAME_FROM_BACKPACK, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs once per fragment instance because the view is cached, so the prop listener is
        // registered and the cost request sent only once.
        if (null == mContainerView) {
            mContainerView = inflater.inflate(R.layout.layout_update_nickname_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);

            mPropManager = AppApplication.getInstance().getManager(PropManager.class);
            // Must be in place before confirm is pressed, because the nickname request is only
            // sent from this listener's onUseResult.
            mPropManager.setUseStateListener(listener);
            requestStateType();
            if (getActivity() != null) {
                KeyBoardUtils.updateUI(getActivity(), mContainerView, mNicknameEt);
            }
        }

        return mContainerView;
    }

    private void requestStateType() {
        StateTypeRequester stateTypeRequester = new StateTypeRequester(new OnResultListener<StateTypeInfo>() {
            @Override
            public void onResult(BaseResult result, StateTypeInfo data) {
                if (null == result) {
                    return;
                }

                if (0 == result.getResult()) {
                    // A null UpdateNickname keeps the previous mFreeNum and mDiamond, so with the
                    // initial values the diamond text is shown with 0.
                    StateTypeInfo.UpdateNickname updateNickname = data.getUpdateNickname();
                    if (null != updateNickname) {
                        mFreeNum = updateNickname.getFreeNum();
                        mDiamond = updateNickname.getCoinVal();
                    }

                    // For example freeNum 2 shows the free text and hides the second line; freeNum
                    // 0 with coinVal 50 shows the diamond text and formats 50 into
                    // backpack_diamond_x.
                    if (mFreeNum > 0) {
                        if (getActivity() != null) {
                            mDecTv.setText(R.string.me_update_nickname_free);
                        }
                        mDec2Tv.setVisibility(View.GONE);
                    } else {
                        // getString needs the fragment to be attached, so the text updates are
                        // skipped when the reply arrives after detach.
                        if (getActivity() != null) {
                            mDecTv.setText(R.string.me_update_nickname_diamond);
                            mDec2Tv.setText(getString(R.string.backpack_diamond_x, mDiamond));
                        }
                        mDec2Tv.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        stateTypeRequester.doPost();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Centers the window and lets a tap outside cancel the dialog.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The PropManager comes from the application and outlives this dialog, so the listener is
        // removed before the fragment goes away.
        mPropManager.cancelUseStateListener();
        super.onDestroy();
    }

    @OnClick({R.id.layout_user_update_nickname_affirm_btn, R.id.layout_user_update_nickname_cancel_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_update_nickname_affirm_btn:
                // Blank or whitespace-only input only shows a toast; any other input first asks
                // PropManager to use a prop, and the outcome returns through listener.
                if (!TextUtils.isEmpty(mNicknameEt.getText().toString().trim())) {
                    //每次修改都使用道具
                    mPropManager.useToolReq(10002, 1);
                } else {
                    ToastUtils.show(getActivity(), R.string.me_nickname_input_empty);
                }

                break;
            case R.id.layout_user_update_nickname_cancel_btn:
                dismiss();
                break;
        }
    }


    public static void setOnUpdateStateListener(OnUpdateStateListener onUpdateStateListener) {
        mOnUpdateStateListener = onUpdateStateListener;
    }

    public static void cancelOnUpdateStateListener() {
        mOnUpdateStateListener = null;
    }

    private PropUseStateListener listener = new PropUseStateListener() {
        @Override
        public void onUseResult(int result) {
            Log.i("aaa", "修改昵称结果为：" + result);
            // On 0 the trimmed text is read as the request argument before the field is cleared,
            // so clearing does not change what is sent.
            if (result == 0) {//成功
                updateNicknameRequest(mNicknameEt.getText().toString().trim());
                mNicknameEt.setText("");
            } else {//失败
                // Any non-zero result shows the failure text with mDiamond as its format argument
                // and sends no nickname request.
                ToastUtils.show(getActivity(), getString(R.string.user_update_nickname_fail, mDiamond));
            }
        }
    };

    public void updateNicknameRequest(String nickName) {
        final UserUpdateNicknameRequester updateNicknameRequester = new UserUpdateNicknameRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (null == result) {
                    return;
                }

                // On success the listener gets true, the general nickname message is broadcast,
                // and the backpack message follows only when fromBackpack is 1.
                if (result.getResult() == 0) {
                    if (mOnUpdateStateListener != null) {
                        mOnUpdateStateListener.onUpdateState(AppConstant.UpdateState.UPDATE_STATE_NICKNAME, true);
                    }
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_UPDATE_NICKNAME;
                    MessageSender.sendMessage(message);
                    // changes made from the backpack also notify the backpack
                    if (fromBackpack == 1) {
                        Message message1 = new Message();
                        message1.what = AppConstant.CLIENT_MESSAGE_CODE_UPDATE_NICKNAME_BACKPACK;
                        MessageSender.sendMessage(message1);
                    }
                    dismiss();
                } else {
                    // Codes -2, -3 and 104001 pick their own toasts; any other failure shows
                    // nothing but still reports false and closes the dialog.
                    if (result.getResult() == -2) {
                        showToast(R.string.error_name_sensitive);
                    } else if (result.getResult() == -3) {
                        showToast(R.string.error_name_repeat);
                    } else if (result.getResult() == 104001) {
                        showToast(R.string.me_diamond_not_enough);
                    }

                    if (mOnUpdateStateListener != null) {
                        mOnUpdateStateListener.onUpdateState(AppConstant.UpdateState.UPDATE_STATE_NICKNAME, false);
                    }
                    dismiss();
                }
            }
        });

        updateNicknameRequester.nickname = nickName;
        updateNicknameRequester.doPost();
    }

    private void showToast(int toastId) {
        ToastUtils.show(getActivity(), toastId);
    }


}
