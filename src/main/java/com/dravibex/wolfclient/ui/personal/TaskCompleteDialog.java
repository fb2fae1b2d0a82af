/*
 * Shows a full-screen reward dialog in one of two modes chosen from its arguments. If
 * KEY_UNION_BOX_AWARD holds a non-empty string, it shows that box award and the get button only
 * closes the dialog. Otherwise it shows the serialized TaskMsgInfo, and the get button posts that
 * task's id. On success it sends the CLIENT_MESSAGE_CODE_TASK_COMPLETE message, and for each
 * non-null reply it shows any matching toast and closes. The content view is inflated and filled
 * once, then reused on later onCreateView calls.
 */
package com.dravibex.wolfclient.ui.personal;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.TaskMsgInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskSubmitRequester;
import com.dravibex.wolfclient.util.ToastUtils;

/**
 * @Description: 任务完成的dialog
 */

public class TaskCompleteDialog extends DialogFragment {
    /**
     * TAG also prefixes both argument keys, so callers must build the argument Bundle with these
     * constants.
     */
    public static final String TAG = "TaskCompleteDialog";
    public static final String KEY_TASK_COMPLETE_INFO = TAG + "_key_task_complete_info";
    public static final String KEY_UNION_BOX_AWARD = TAG + "key_union_box_award";

    @FindViewById(R.id.layout_task_complete_gift_tv)
    TextView mGiftTv;//礼物内容

    @FindViewById(R.id.layout_task_complete_title_tv)
    TextView mTaskTitleTv;//标题内容

    private View mContainerView;
    private TaskMsgInfo mTaskMsgInfo;
    private String mBoxAward;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent no-title fullscreen theme lets the dialog layout cover the whole screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle args = getArguments();
        if (args != null) {
            mTaskMsgInfo = (TaskMsgInfo) args.getSerializable(KEY_TASK_COMPLETE_INFO);
            // An absent award defaults to "", which fillData and onClick read as task mode.
            mBoxAward = args.getString(KEY_UNION_BOX_AWARD, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, injection and filling happen only on the first call; later calls return the
        // same view with its original content.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_task_complete_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            fillData();
        }
        return mContainerView;
    }

    /**
     * 数据的填充
     */
    private void fillData() {
        // With an empty award and no TaskMsgInfo, neither branch sets text, and the views keep
        // their layout defaults.
        if (TextUtils.isEmpty(mBoxAward)) {//为空的话,不是宝箱奖励,走任务的逻辑
            if (mTaskMsgInfo != null) {
                mTaskTitleTv.setText(getString(R.string.user_complete_task_title, mTaskMsgInfo.getTaskTitle()));
                mGiftTv.setText(mTaskMsgInfo.getContentDesc());
            }
        } else {//来自宝箱,直接填充礼物数据
            mTaskTitleTv.setText(getString(R.string.union_box_get_succeed));
            mGiftTv.setText(mBoxAward);
        }
    }

    @OnClick({R.id.layout_task_complete_get_btn, R.id.layout_task_complete_close_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_task_complete_get_btn://领取礼物
                // Task mode waits for the server reply to close the dialog; box mode closes at
                // once because the award is already granted.
                if (TextUtils.isEmpty(mBoxAward)) {
                    requestTaskGift();
                } else {
                    dismissAllowingStateLoss();
                }

                break;
            case R.id.layout_task_complete_close_btn://关闭的按钮
                // Closes without any request, so an unclaimed task gift stays unclaimed.
                dismiss();
                break;
        }
    }

    /**
     * 领取任务的礼物
     */
    private void requestTaskGift() {
        UserTaskSubmitRequester requester = new UserTaskSubmitRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult result, Void data) {
                        if (result == null) {
                            return;
                        }
                        // Only code 0 sends the refresh message; 104003 and 104009 show their own
                        // toasts, and any other code shows nothing but still closes the dialog.
                        if (result.getResult() == 0) {
                            //刷新界面的显示
                            Message message=new Message();
                            message.what=AppConstant.CLIENT_MESSAGE_CODE_TASK_COMPLETE;
                            MessageSender.sendMessage(message);
                            ToastUtils.show(getActivity(), R.string.me_today_task_gift_get_succeed);
                        } else if (104003 == result.getResult()) {//已经领取过了
                            ToastUtils.show(getActivity(), R.string.me_today_task_gift_get);
                        } else if (104009 == result.getResult()) {//任务未完成
                            ToastUtils.show(getActivity(), R.string.me_today_task_no_finish);
                        }
                        // dismissAllowingStateLoss lets the dialog close even when the reply
                        // arrives after the activity has saved its state; a null result returns
                        // earlier and leaves the dialog open.
                        dismissAllowingStateLoss();

                    }
                }
        );
        // The task id comes from the TaskMsgInfo passed in the arguments, which is only reached in
        // task mode.
        requester.everydayTaskId = mTaskMsgInfo.getTaskId();
        requester.doPost();
    }
}
