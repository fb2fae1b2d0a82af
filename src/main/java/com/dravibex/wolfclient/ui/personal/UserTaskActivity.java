/*
 * Shows the user's sign-in progress and daily task list, both loaded from the server through
 * UserTaskRequester and reloaded by pull-to-refresh. onCreate injects views, puts a header holding
 * the sign-in grid on top of the list, registers two message codes with mHandler and starts the
 * refresh spinner. Sign-in data (taskType 1) fills the header grid, title and day counter. Daily
 * tasks (taskType 2) are sorted and become a fresh list adapter. Messages posted elsewhere through
 * MessageHandler reload just one of the two sections.
 */
package com.dravibex.wolfclient.ui.personal;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.user.SignInDaysView;
import com.dravibex.wolfclient.view.user.SignInView;

import java.util.Collections;
import java.util.List;

/**
 * 用户任务界面
 */
public class UserTaskActivity extends BaseActivity {

    @FindViewById(R.id.layout_sign_in_tv)
    TextView mSignInTitleTv;
    @FindViewById(R.id.layout_sign_in_view)
    SignInDaysView mSignInDv;
    @FindViewById(R.id.layout_task_sign_in_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    ListView mTaskLv;

    GridLayout mContainerGl;
    /**
     * Each registered code reloads only the section it affects: a successful sign-in refreshes the
     * sign-in header, and a completed task refreshes the daily list.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_SIGN_IN_SUCCEED:
                    requestSignInTask();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_TASK_COMPLETE:
                    requestEverydayTask();
                    break;
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_task);
        ViewInjecter.inject(this);
        initView();
        registerHandler();

        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
    }

    private void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_task_header, null, false);
        mContainerGl = (GridLayout) view.findViewById(R.id.layout_sign_in_container_gl);
        // The header goes in before any adapter is set, because older ListView versions reject
        // addHeaderView once an adapter is attached.
        mTaskLv.addHeaderView(view);
    }

    @Override
    public void onDestroy() {
        // Unregistering before the activity is torn down keeps later messages from starting
        // requests on a destroyed screen.
        mHandler.unregistMessages();
        super.onDestroy();
    }

    private void registerHandler() {
        // Only codes registered here reach handleMessage; a new case in the switch also needs a
        // registration here.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_SIGN_IN_SUCCEED);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_TASK_COMPLETE);
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped here. Otherwise a response stops it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Both requests run in parallel. Whichever succeeds first hides the spinner; a
                // failed sign-in request hides it too and shows an error, a failed daily one leaves
                // the spinner to the other.
                requestSignInTask();
                requestEverydayTask();
            }
        });
    }

    /**
     * 获取签到任务
     */
    private void requestSignInTask() {
        UserTaskRequester signInRequest = new UserTaskRequester(new OnResultListener<List<UserTaskInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserTaskInfo> signInInfos) {
                if (result != null && result.getResult() == 0) {
                    fillSignData(signInInfos);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    mSwipeToLoadLayout.setRefreshing(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // The same requester class serves both sections; taskType 1 asks for sign-in entries and 2
        // for daily tasks.
        signInRequest.taskType = 1;
        signInRequest.task_ver = 1;
        signInRequest.doPost();
    }

    /**
     * 填充签到数据
     */
    private void fillSignData(List<UserTaskInfo> signInfos) {
        if (getActivity() == null) {
            return;
        }
        mContainerGl.removeAllViews();
        // Each server entry becomes one SignInView in the grid, in list order, and its position i
        // is passed on as the day index.
        for (int i = 0; i < signInfos.size(); i++) {
            UserTaskInfo signInfo = signInfos.get(i);
            SignInView signInView = new SignInView(this);
            // An entry with an empty item list still adds a blank view, so grid positions stay
            // aligned with day indexes.
            if (signInfo.getItems().size() > 0) {
                signInView.setSignIn(signInfo.getItems().get(0).getTaskItemMode(), signInfo.getItems().get(0).getItemID(),
                        signInfo.getItems().get(0).getItemNum(), signInfo.getIsFinish(), i, signInfo.getIsToday());
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Gives a 10dp left and 6dp top gap between grid cells.
            params.setMargins(ScreenUtil.dipTopx(this, 10), ScreenUtil.dipTopx(this, 6), 0, 0);
            mContainerGl.addView(signInView, params);

            // Only today's entry sets the counter: if today is not signed yet, i days before it
            // count; if it is, today counts too. Example: today at index 3 gives 3 before signing
            // and 4 after. With no entry marked today, the title and counter keep their earlier
            // values.
            if (signInfo.getIsToday() == 1 && signInfo.getIsFinish() == 0) {
                mSignInTitleTv.setText(getString(R.string.me_sign_in_title, i));
                mSignInDv.setSignInDays(i);
            } else if (signInfo.getIsToday() == 1 && signInfo.getIsFinish() == 1) {
                mSignInTitleTv.setText(getString(R.string.me_sign_in_title, i + 1));
                mSignInDv.setSignInDays(i + 1);
            }
        }
    }

    /**
     * 获取每日任务
     */
    private void requestEverydayTask() {
        UserTaskRequester userTaskRequester = new UserTaskRequester(new OnResultListener<List<UserTaskInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserTaskInfo> userTasks) {
                if (result != null && result.getResult() == 0) {
                    // 重新排序任务
                    Collections.sort(userTasks);
                    fillTaskData(userTasks);
                    mSwipeToLoadLayout.setRefreshing(false);
                }
            }
        });
        userTaskRequester.taskType = 2;
        userTaskRequester.task_ver = 1;
        userTaskRequester.doPost();
    }

    private void fillTaskData(List<UserTaskInfo> userTasks) {
        if (getActivity() == null) {
            return;
        }
        // A new adapter replaces the old one on every load instead of updating it in place.
        TodayTaskListAdapter todayTaskListAdapter = new TodayTaskListAdapter(getActivity(), userTasks);
        mTaskLv.setAdapter(todayTaskListAdapter);
    }

    @OnClick({R.id.layout_user_task_close_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_user_task_close_btn:
                finish();
                break;
        }
    }
}
