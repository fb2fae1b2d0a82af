/*
 * Shows a pull-to-refresh list of daily tasks whose header holds a grid of sign-in days and a
 * sign-in counter. The root view is inflated once. With it the header is added, two message codes
 * are registered and the spinner is started before the refresh listener is attached. A refresh
 * checks the network, then sends two task requests, type 1 for sign-in days and type 2 for daily
 * tasks, whose callbacks rebuild the grid and replace the list adapter. A sign-in-success message
 * re-requests only the sign-in data, and a task-complete message only the daily tasks.
 */
package com.dravibex.wolfclient.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.personal.TodayTaskListAdapter;
import com.dravibex.wolfclient.view.MyToast;
import com.dravibex.wolfclient.view.user.SignInDaysView;
import com.dravibex.wolfclient.view.user.SignInView;

import java.util.Collections;
import java.util.List;

public class TaskFragment extends BaseFragment {
    @FindViewById(R.id.swipe_target)
    ListView mTaskLv;
    @FindViewById(R.id.layout_task_sign_in_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Not injected, because it lives in the header layout, which is inflated separately in
     * initView after injection has already run on mContainerView.
     */
    GridLayout mContainerGl;

    private View mContainerView;
    @FindViewById(R.id.layout_sign_in_view)
    SignInDaysView mSignInDv;
    @FindViewById(R.id.layout_sign_in_tv)
    TextView mSignInTitleTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_task, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView(inflater);
            registerHandler();
            // The spinner is switched on before the refresh listener is set, so the listener is
            // attached afterwards.
            mSwipeToLoadLayout.setRefreshing(true);
            listenerSwipeToLoadLayout();
        }

        return mContainerView;
    }

    private void initView(LayoutInflater inflater) {
        View headerView = inflater.inflate(R.layout.layout_task_header, null, false);
        mContainerGl = (GridLayout) headerView.findViewById(R.id.layout_sign_in_container_gl);
        // The header is added here, while the list has no adapter yet; fillTaskData sets the
        // adapter later.
        mTaskLv.addHeaderView(headerView);
    }


    @Override
    public void onDestroy() {
        // Undoes both registrations from registerHandler, so a destroyed fragment stops reacting
        // to them.
        mHandler.unregistMessages();
        super.onDestroy();
    }

    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Each message reloads only the section it affects rather than both requests.
                case AppConstant.CLIENT_MESSAGE_CODE_SIGN_IN_SUCCEED:
                    requestSignInTask();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_TASK_COMPLETE:
                    requestEverydayTask();
                    break;
            }
        }
    });

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_SIGN_IN_SUCCEED);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_TASK_COMPLETE);
    }

    /**
     * 监听下拉刷新
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, the spinner is stopped at once and no request is sent.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    // The two requests are sent without waiting for each other, and each callback
                    // handles the spinner on its own.
                    requestSignInTask();
                    requestEverydayTask();
                }
            }
        });
    }

    /**
     * 请求签到数据
     */
    private void requestSignInTask() {
        UserTaskRequester taskRequester = new UserTaskRequester(new OnResultListener<List<UserTaskInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserTaskInfo> data) {
                // The spinner is stopped on every outcome; a failure or a null result also shows
                // an error.
                if (result != null && result.getResult() == 0) {
                    fillSignData(data);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    mSwipeToLoadLayout.setRefreshing(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // Type 1 selects sign-in days; requestEverydayTask uses type 2 on the same requester
        // class.
        taskRequester.taskType = 1;
        taskRequester.doPost();
    }

    /**
     * 填充签到数据
     */
    private void fillSignData(List<UserTaskInfo> data) {
        // Skipped when the fragment has no activity, because getContext and getString below depend
        // on one.
        if (getActivity() != null) {
            // Clearing first keeps a repeated refresh from stacking a second set of day views in
            // the grid.
            mContainerGl.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                UserTaskInfo userTaskInfo = data.get(i);
                SignInView signInView = new SignInView(getContext());
                // A day with no items still gets a view added, but setSignIn is not called for it;
                // only the first item of each day is shown.
                if (userTaskInfo.getItems().size() > 0) {
                    signInView.setSignIn(userTaskInfo.getItems().get(0).getTaskItemMode(),
                            userTaskInfo.getItems().get(0).getItemID(), userTaskInfo.getItems().get(0).getItemNum(),
                            userTaskInfo.getIsFinish(), i, userTaskInfo.getIsToday());
                }
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                // Each cell gets 10dp of left and 6dp of top spacing, converted to pixels.
                layoutParams.setMargins(ScreenUtil.dipTopx(getContext(), 10), ScreenUtil.dipTopx(getContext(), 6), 0, 0);
                mContainerGl.addView(signInView, layoutParams);
                // The counter is built from today's index i, which is the number of days before
                // today. If today is at index 2 and unfinished, the title and view show 2; once
                // finished they show 3. An isFinish value other than 0 or 1 leaves them unchanged.
                if (userTaskInfo.getIsToday() == 1){
                    if (userTaskInfo.getIsFinish() == 0){
                        mSignInTitleTv.setText(getString(R.string.me_sign_in_title, i));
                        mSignInDv.setSignInDays(i);
                    }else if (userTaskInfo.getIsFinish() == 1){
                        mSignInTitleTv.setText(getString(R.string.me_sign_in_title, i+1));
                        mSignInDv.setSignInDays(i+1);
                    }
                }
            }
        }
    }

    /**
     * 请求每日任务数据
     */
    private void requestEverydayTask() {
        UserTaskRequester taskRequester = new UserTaskRequester(new OnResultListener<List<UserTaskInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserTaskInfo> data) {
                if (result != null) {
                    if (result.getResult() == 0) {
                        // Sorted by UserTaskInfo's natural ordering before display. This callback
                        // stops the spinner only on success, and it shows nothing when the request
                        // fails.
                        Collections.sort(data);
                        fillTaskData(data);
                        mSwipeToLoadLayout.setRefreshing(false);
                    }
                }
            }
        });
        taskRequester.taskType = 2;
        taskRequester.doPost();
    }

    /**
     * 填充每日任务数据
     */
    private void fillTaskData(List<UserTaskInfo> data) {
        if (getActivity() != null) {
            // A new adapter is built on every successful load, replacing the list's whole
            // contents.
            TodayTaskListAdapter adapter = new TodayTaskListAdapter(getActivity(), data);
            mTaskLv.setAdapter(adapter);
        }
    }

    /**
     * 显示出错toast
     */
    private void showErrorToast(int msgId) {
        // Uses the app's error-styled toast, which differs from the showToast call used when the
        // sign-in request fails.
        MyToast.error(getActivity(), msgId, Toast.LENGTH_SHORT);
    }


}
