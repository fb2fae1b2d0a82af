/*
 * Shows a full-screen dialog listing today's tasks. When the view is first built it requests
 * type-2 tasks and hands the list to TodayTaskListAdapter, also keeping it in mTaskInfos. The
 * acknowledge button reads that list: only when every task has a finish state other than 0 or 1
 * does it post a receive request with task id 0, and it closes the dialog either way. The close
 * button only dismisses.
 */
package com.dravibex.wolfclient.ui.personal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserReceiveTaskRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskRequester;

import java.util.List;

public class MeTodayTaskFragment extends DialogFragment {
    /**
     * 标题
     */
    @FindViewById(R.id.me_next_header_title)
    TextView mTitleTv;
    /**
     * 任务按钮
     */
    @FindViewById(R.id.me_next_task_know_btn)
    ImageButton mTaskKnowBtn;
    /**
     * 任务列表
     */
    @FindViewById(R.id.me_next_today_task_lv)
    ListView mTaskLv;
    /**
     * 布局
     */
    private View mContainerView;
    /**
     * 每日任务列表
     */
    private List<UserTaskInfo> mTaskInfos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Dialog的样式
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置Dialog的背景颜色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));

        // The request fires only when the view is first built, so showing the same instance again
        // does not refresh the list, unlike the sign-in screen, which reloads on every resume.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_me_today_task, container, false);
            ViewInjecter.inject(this, mContainerView);
            mTitleTv.setText(getActivity().getResources().getText(R.string.me_task));
            //请求每日任务
            requestEverydayTask();
        }
        return mContainerView;
    }

    /**
     * 请求每日任务
     */
    private void requestEverydayTask() {
        UserTaskRequester requester = new UserTaskRequester(new OnResultListener<List<UserTaskInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserTaskInfo> data) {
                //成功回调
                if (result != null && result.getResult() == 0) {
                    fillData(data);   //显示数据
                }
            }
        });
        // Type 2 asks for the everyday tasks; the sign-in screen asks for type 1.
        requester.taskType = 2;
        requester.doPost();
    }

    /**
     * 显示数据
     *
     * @param data
     */
    public void fillData(List<UserTaskInfo> data) {
        //判空处理
        if (getActivity() == null) {
            return;
        }
        //加载适配器
        TodayTaskListAdapter adapter = new TodayTaskListAdapter(getActivity(), data);
        // The adapter is rebuilt from the new list on each successful response.
        mTaskLv.setAdapter(adapter);
        // This list is what the acknowledge button checks; it stays null until the first
        // successful response.
        mTaskInfos = data;
    }

    @OnClick({R.id.me_next_header_close, R.id.me_next_task_know_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_next_header_close:
                dismiss();
                break;
            case R.id.me_next_task_know_btn:
                //判断是否存在未完成的任务,任务列表尚未加载时按存在处理
                boolean isExistFailTask = mTaskInfos == null;
                for (int i = 0; mTaskInfos != null && i < mTaskInfos.size(); i++) {
                    // Finish states 0 and 1 both count as unfinished here; for example states [2,
                    // 2] lead to a submit, while [2, 1] only closes.
                    if (mTaskInfos.get(i).getIsFinish() == 0 || mTaskInfos.get(i).getIsFinish() == 1) {
                        isExistFailTask = true;
                    }
                }
                if (!isExistFailTask) {
                    //请求任务完成接口
                    UserReceiveTaskRequester requester = new UserReceiveTaskRequester(new OnResultListener<Void>() {
                        @Override
                        public void onResult(BaseResult result, Void data) {
                            if (result != null && result.getResult() == 0) {
                            }
                        }
                    });
                    // Task id 0 is sent as the everyday task id.
                    requester.everydayTaskId = 0;
                    // The dialog is dismissed right after the post, without waiting for the
                    // response.
                    requester.doPost();
                    //关闭
                    dismiss();
                } else {
                    //关闭
                    dismiss();
                }
                break;
        }
    }
}
