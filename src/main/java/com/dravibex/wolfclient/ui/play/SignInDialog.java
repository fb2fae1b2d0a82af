/*
 * Shows the daily sign-in dialog. When the view is created, it builds a four-column grid backed by
 * SignInRecylerAdapter and posts a task request with taskType 1, and a successful reply replaces
 * the adapter data. Tapping the get button posts a sign-in submit. On success it broadcasts
 * CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE through MessageSender, shows a toast, opens
 * SignInHintDialog with the task the adapter recorded as today's, and dismisses itself. A reply
 * counts as successful only when the result is non-null and getResult() is 0.
 */
package com.dravibex.wolfclient.ui.play;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserSignInInfo;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserSignInSubmitRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskRequester;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到dialog
 */
public class SignInDialog extends DialogFragment {

    private final static String TAG = SignInDialog.class.getSimpleName();

    @FindViewById(R.id.dialog_sign_in_data_rv)
    RecyclerView mDataRv;
    @FindViewById(R.id.dialog_sign_in_get_tv)
    TextView mGetTv;

    private SignInRecylerAdapter mAdapter;
    private List<UserTaskInfo> mUserTaskInfoList;
    private boolean isSignIned = false;

    /**
     * Creates the dialog with no arguments; all of its data comes from the request fired when the
     * view is created.
     */
    public static SignInDialog getInstance() {
        return new SignInDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and a Holo light dialog theme; the title feature is also requested on the
        // dialog itself in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mDialogView = inflater.inflate(R.layout.dialog_sign_in, container, false);
        // initView reads mDataRv, so the annotated view fields are injected from the inflated view
        // before it runs.
        ViewInjecter.inject(this, mDialogView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout draws a background, not
        // the theme's dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        return mDialogView;
    }

    //初始化view
    private void initView() {
        // Four cells per row, so a list of seven days lays out as one row of 4 and one row of 3.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4);
        // The adapter starts with an empty list, and the grid shows nothing until
        // requestSignInTask delivers data.
        mAdapter = new SignInRecylerAdapter(getContext(), new ArrayList<UserTaskInfo>());
        mDataRv.setLayoutManager(mLayoutManager);
        mDataRv.setAdapter(mAdapter);
        requestSignInTask();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Centred horizontally; the BottomDialog style supplies the window's enter and exit
        // animations.
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        //点击空白处取消
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window window = dialog.getWindow();
            // Width is 78% of the screen, truncated to int: on a 1080-pixel-wide display (int)
            // 842.4 gives 842, and the height wraps the content. It is set here, after
            // super.onStart, when the dialog's window is in place.
            window.setLayout((int) (dm.widthPixels * 0.78), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.dialog_sign_in_get_tv})
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sign_in_get_tv) {
            //签到提交
            requestSignInSubmit();
        }
    }

    /**
     * Fetches the sign-in task list with taskType 1 and hands it to the adapter; on a null result
     * or a non-zero code the grid keeps what it had.
     */
    private void requestSignInTask() {
        UserTaskRequester requester = new UserTaskRequester(new OnResultListener<List<UserTaskInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserTaskInfo> userTaskInfoList) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                mAdapter.setData(userTaskInfoList);
            }
        });
        requester.taskType = 1;
        requester.doPost();
    }

    /**
     * Submits today's sign-in. On failure only result code 104003 shows a toast; other failures
     * are silent and the dialog stays open.
     */
    private void requestSignInSubmit() {
        UserSignInSubmitRequester requester = new UserSignInSubmitRequester(new OnResultListener<UserSignInInfo>() {
            @Override
            public void onResult(BaseResult result, UserSignInInfo userSignInInfo) {
                if (result == null || result.getResult() != 0) {
                    if (result != null && result.getResult() == 104003) {
                        ToastUtils.show(getContext(), R.string.me_sign_in_fail);
                    }
                    return;
                }

                Logger.log(2, TAG + "->requestSignInSubmit(),userSignInInfo:" + userSignInInfo.toString());
                Message message = new Message();
                // Tells other listeners that play info changed, before the toast and the hint
                // dialog.
                message.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
                MessageSender.sendMessage(message);
                ToastUtils.show(getContext(), R.string.me_sign_in_succeed);

                // getSignInfo returns the task the adapter marked as today's while binding, or
                // null if no such cell was bound; then the hint dialog shows only its animation.
                // The fragment manager is null once this fragment is detached, and in that case
                // the hint is skipped.
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.beginTransaction()
                            .add(SignInHintDialog.getInstance(mAdapter.getSignInfo()), "")
                            .commitAllowingStateLoss();
                }

                // Allowing state loss keeps the dismissal from throwing if the reply arrives after
                // the activity saved its state; the hint transaction was committed just before.
                dismissAllowingStateLoss();
            }
        });
        requester.doPost();
    }
}
