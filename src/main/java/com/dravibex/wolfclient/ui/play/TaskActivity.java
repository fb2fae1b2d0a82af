/*
 * Runs a task-center screen with three parts: a list of daily tasks, a daily active-value progress
 * bar with clickable reward markers, and two weekly reward slots. A pull-to-refresh sends three
 * separate requests: the daily task list, the daily active info (type 13) and the weekly active
 * info (type 14). Each callback fills only its own part of the screen. Reloads are started by
 * calling setRefreshing(true), and the requests are sent only from onRefresh. Claims from a weekly
 * slot or a daily marker go through requesterGetReward, which on success starts a reload and opens
 * a treasure box dialog. mWeekActiveInfo keeps the last weekly response so the slot click handler
 * can read each slot's state.
 */
package com.dravibex.wolfclient.ui.play;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;
import com.dravibex.wolfclient.core.entity.active.ActiveInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.active.ActiveListRequester;
import com.dravibex.wolfclient.core.http.requester.active.ActiveRewardRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:任务中心
 */
public class TaskActivity extends BaseActivity {
    private static final String TAG = "TaskActivity";

    /**
     * Scrolling content of the SwipeToLoadLayout; that library finds its content by the
     * swipe_target id, so this id must stay on the scroll view.
     */
    @FindViewById(R.id.swipe_target)
    NestedScrollView mMainNsv;

    @FindViewById(R.id.activity_task_stl)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.activity_task_data_rv)
    RecyclerView mDataRv;
    /**
     * Created in initView with an empty list, then given a new list by setData after each
     * successful daily-task response.
     */
    private TaskAdapter mAdapter;

    @FindViewById(R.id.activitya_task_daily_complete_pb)
    ProgressBar mCompletePb;

    @FindViewById(R.id.activity_task_week_one_iv)
    ImageView mWeekOneIv;

    @FindViewById(R.id.activity_task_week_one_state_tv)
    TextView mWeekOneStateTv;

    @FindViewById(R.id.activity_task_week_one_val_tv)
    TextView mWeekOneValTv;

    @FindViewById(R.id.activity_task_week_two_iv)
    ImageView mWeekTwoIv;

    @FindViewById(R.id.activity_task_week_two_state_tv)
    TextView mWeekTwoStateTv;

    @FindViewById(R.id.activity_task_week_two_val_tv)
    TextView mWeekTwoValTv;

    @FindViewById(R.id.activity_task_week_active_tv)
    TextView mWeekActiveTv;
    /**
     * Null until the first successful weekly response, so slot clicks are ignored before that; it
     * is replaced on each later weekly response.
     */
    private ActiveInfo mWeekActiveInfo;

    @FindViewById(R.id.activity_task_daily_total_tv)
    TextView mDailyTotalTv;
    @FindViewById(R.id.activity_task_daily_reward_ll)
    LinearLayout mDailyRewardLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before injection, because the injector looks up the
        // annotated views in it; initView runs last because it uses the injected fields.
        setContentView(R.layout.activity_task);
        ViewInjecter.inject(this);
        initView();
    }

    /**
     * Slot one reads weekly task index 0 and slot two reads index 1; a claim is sent only when the
     * task is complete and not yet collected, with task type 14 as used for the weekly request.
     */
    @OnClick({R.id.activity_task_week_one_rl, R.id.activity_task_week_two_rl})
    public void onClick(View view) {
        if (mWeekActiveInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.activity_task_week_one_rl:
                // A short list means this slot has no task, so the click does nothing and no toast
                // is shown.
                if (mWeekActiveInfo.getTaskInfo().size() < 1) {
                    return;
                }

                if (mWeekActiveInfo.getTaskInfo().get(0).getIs_complete() == 1) {
                    //完成了
                    if (mWeekActiveInfo.getTaskInfo().get(0).getGain_state() == 1) {
                        //已领取
                        showToast("已领取");
                    } else {
                        //请求领取
                        requesterGetReward(mWeekActiveInfo.getTaskInfo().get(0), 14);
                    }
                } else {
                    //未完成
                    showToast("未完成");
                }

                break;
            case R.id.activity_task_week_two_rl:
                // Slot two needs at least two weekly tasks; with only one, the click is ignored.
                if (mWeekActiveInfo.getTaskInfo().size() < 2) {
                    return;
                }

                if (mWeekActiveInfo.getTaskInfo().get(1).getIs_complete() == 1) {
                    //完成了
                    if (mWeekActiveInfo.getTaskInfo().get(1).getGain_state() == 1) {
                        //已领取
                        showToast("已领取");
                    } else {
                        //请求领取
                        requesterGetReward(mWeekActiveInfo.getTaskInfo().get(1), 14);
                    }
                } else {
                    //未完成
                    showToast("未完成");
                }
                break;
        }
    }

    /**
     * 初始化
     */
    private void initView() {

        // A vertical list that sits inside the NestedScrollView, so the outer view does the
        // scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);
        mAdapter = new TaskAdapter(this, new ArrayList<UserTaskInfo>());
        mDataRv.setAdapter(mAdapter);
        // Stops the RecyclerView from taking focus, which could otherwise make the enclosing
        // scroll view jump to it.
        mDataRv.setFocusable(false);
        // The adapter calls this after a daily task reward is claimed; the item and position are
        // ignored, and the whole screen is reloaded while other screens are notified through the
        // play-info-change message.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object itemInfo, int position) {
                mSwipeToLoadLayout.setRefreshing(true);
                MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE);
            }
        });

        // The listener must be registered before setRefreshing(true) below, because that call is
        // what starts the first load.
        listenerSwipeToLoadLayout();
        mSwipeToLoadLayout.setRefreshing(true);
    }


    /**
     * SwipeToLoadLayout监听，实现下拉刷新
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no request is sent, so the spinner has to be stopped here or
                // it would keep spinning.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // The three requests run independently in no fixed order; only the daily task
                // callback clears the spinner, so the spinner can stop before the active-value
                // sections have been filled.
                requestEverydayTask();
                requesterActiveListDaily();
                requesterActiveListWeek();

            }
        });
    }


    /**
     * 请求每日任务
     */
    private void requestEverydayTask() {
        UserTaskRequester requester = new UserTaskRequester(
                new OnResultListener<List<UserTaskInfo>>() {

                    @Override
                    public void onResult(BaseResult result, List<UserTaskInfo> userTaskInfoList) {

                        // The spinner is cleared before the result is checked, so a null result
                        // also stops it.
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }

                        if (result == null) {
                            return;
                        }

                        // Only result 0 replaces the list; any other code keeps the rows already
                        // shown.
                        if (result.getResult() == 0) {
                            mAdapter.setData(userTaskInfoList);
                        }
                    }
                });
        // Both request fields are sent as they are set here; changing taskType changes which task
        // list comes back.
        requester.taskType = 2;//普通任务
        requester.task_ver = 1;
        requester.doPost();
    }

    /**
     * 请求周活跃度
     */
    private void requesterActiveListWeek() {
        ActiveListRequester activeListRequester = new ActiveListRequester(new OnResultListener<ActiveInfo>() {
            @Override
            public void onResult(BaseResult result, ActiveInfo activeInfo) {
                if (result == null) {
                    return;
                }
                // Both a success code and a non-null payload are needed; otherwise the weekly
                // slots keep their previous state.
                if (result.getResult() == 0 && activeInfo != null) {
                    fillWeekData(activeInfo);
                }
            }
        });
        // Weekly active type; the same value 14 is passed when a weekly slot reward is claimed.
        activeListRequester.task_type = 14;
        activeListRequester.doPost();
    }

    /**
     * 填充周活跃度数据
     *
     * @param activeInfo
     */
    private void fillWeekData(ActiveInfo activeInfo) {
        if (activeInfo == null) {
            return;
        }

        // Stored before rendering so the slot click handler always sees the data now on screen;
        // getBase() and getTaskInfo() are used without null checks.
        mWeekActiveInfo = activeInfo;

        mWeekActiveTv.setText("周活跃度：" + activeInfo.getBase().getActive_val());

        // Three states per slot: complete and collected shows the collected icon in grey; complete
        // and not collected shows the can-collect icon with bold red text; not complete also uses
        // the collected icon in grey, with the "未完成" label.
        if (activeInfo.getTaskInfo().size() > 0) {

            ActiveInfo.TaskInfo weekOneTaskInfo = activeInfo.getTaskInfo().get(0);

            if (weekOneTaskInfo.getIs_complete() == 1) {
                //完成了
                if (weekOneTaskInfo.getGain_state() == 1) {
                    //已领取
                    mWeekOneIv.setImageResource(R.drawable.ic_task_already_get);
                    mWeekOneValTv.setTextColor(getResColor(R.color.color_666666));
                    mWeekOneStateTv.setText("已领取");
                    mWeekOneStateTv.setTextColor(getResColor(R.color.color_666666));
                } else {
                    //可领取
                    mWeekOneValTv.getPaint().setFakeBoldText(true);
                    mWeekOneStateTv.getPaint().setFakeBoldText(true);
                    mWeekOneIv.setImageResource(R.drawable.ic_task_can_get);
                    mWeekOneValTv.setTextColor(getResColor(R.color.color_f55569));
                    mWeekOneStateTv.setText("可领取");
                    mWeekOneStateTv.setTextColor(getResColor(R.color.color_f55569));
                }
            } else {
                //未完成
                mWeekOneIv.setImageResource(R.drawable.ic_task_already_get);
                mWeekOneValTv.setTextColor(getResColor(R.color.color_666666));
                mWeekOneStateTv.setText("未完成");
                mWeekOneStateTv.setTextColor(getResColor(R.color.color_666666));
            }

            // task_title is numeric (setRewardView does arithmetic on it), so it is joined with ""
            // to call setText(CharSequence); setText(int) would treat the number as a resource id.
            mWeekOneValTv.setText(weekOneTaskInfo.getTask_title() + "");//设置标题的活跃度，与规则对应
        }

        // The second slot is filled only when at least two weekly tasks exist; otherwise its views
        // keep whatever they showed before.
        if (activeInfo.getTaskInfo().size() > 1) {
            ActiveInfo.TaskInfo weekTwoTaskInfo = activeInfo.getTaskInfo().get(1);

            if (weekTwoTaskInfo.getIs_complete() == 1) {
                //完成了
                if (weekTwoTaskInfo.getGain_state() == 1) {
                    //已领取
                    mWeekTwoIv.setImageResource(R.drawable.ic_task_already_get);
                    mWeekTwoValTv.setTextColor(getResColor(R.color.color_666666));
                    mWeekTwoStateTv.setText("已领取");
                    mWeekTwoStateTv.setTextColor(getResColor(R.color.color_666666));
                } else {
                    //可领取
                    mWeekTwoValTv.getPaint().setFakeBoldText(true);
                    mWeekTwoStateTv.getPaint().setFakeBoldText(true);
                    mWeekTwoIv.setImageResource(R.drawable.ic_task_can_get);
                    mWeekTwoValTv.setTextColor(getResColor(R.color.color_f55569));
                    mWeekTwoStateTv.setText("可领取");
                    mWeekTwoStateTv.setTextColor(getResColor(R.color.color_f55569));
                }
            } else {
                //未完成
                mWeekTwoIv.setImageResource(R.drawable.ic_task_already_get);
                mWeekTwoValTv.setTextColor(getResColor(R.color.color_666666));
                mWeekTwoStateTv.setText("未完成");
                mWeekTwoStateTv.setTextColor(getResColor(R.color.color_666666));
            }

            // Same numeric-to-text conversion as slot one, so the value is not read as a resource
            // id.
            mWeekTwoValTv.setText(weekTwoTaskInfo.getTask_title() + "");
        }
    }

    /**
     * 请求每日活跃度
     */
    private void requesterActiveListDaily() {
        ActiveListRequester activeListRequester = new ActiveListRequester(new OnResultListener<ActiveInfo>() {
            @Override
            public void onResult(BaseResult result, ActiveInfo activeInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && activeInfo != null) {
                    fillDailyData(activeInfo);
                }
            }
        });
        // Daily active type; the same value 13 is passed when a daily marker reward is claimed.
        activeListRequester.task_type = 13;//每日任务
        activeListRequester.doPost();
    }

    /**
     * 填充每日活跃数据
     *
     * @param info
     */
    private void fillDailyData(ActiveInfo info) {
        if (info == null) {
            return;
        }

        //当日活跃度
        mDailyTotalTv.setText("今日活跃度：" + info.getBase().getActive_val());

        //进度
        setProgressValue(info.getBase().getProgress_total(), info.getBase().getActive_val());

        // The bar and the markers both scale against progress_total, so the markers line up with
        // the progress bar.
        setRewardView(info.getTaskInfo(), info.getBase().getProgress_total());
    }

    /**
     * 设置进度数值
     *
     * @param total
     * @param value
     */
    private void setProgressValue(int total, int value) {
        // The max is set first because ProgressBar clamps progress to the current max; the reverse
        // order could cut a new value against an old, smaller max.
        mCompletePb.setMax(total);
        mCompletePb.setProgress(value);
    }

    /**
     * 设置奖励的View样式
     *
     * @param taskInfos
     * @param total
     */
    private void setRewardView(List<ActiveInfo.TaskInfo> taskInfos, int total) {
        // A null list leaves the old markers in place; an empty list only clears them.
        if (taskInfos == null) {
            return;
        }

        // Cleared on each call so that repeated refreshes do not append duplicate markers.
        mDailyRewardLl.removeAllViews();
        // Thresholds are cumulative, so each spacer gets the weight of its gap from the previous
        // threshold divided by total. Example: total 100 with thresholds 20, 50, 100 gives spacer
        // weights 0.2, 0.3, 0.5, and each label sits after its spacer at about 20%, 50% and 100%
        // across.
        int lastValue = 0;
        for (int i = 0; i < taskInfos.size(); i++) {
            // Final so the click listener below can capture this row's task.
            final ActiveInfo.TaskInfo taskInfo = taskInfos.get(i);
            int curValue = taskInfo.getTask_title() - lastValue;//当前任务值 - 前一个的任务值
            float curWeightValue = curValue * 1F / total;
            lastValue = taskInfo.getTask_title();//本次循环的任务值，作为下一次循环的任务值

            //占位
            View view = new View(this);
            // Zero width with a weight makes LinearLayout share the leftover width among spacers
            // by weight; the 1px height keeps each spacer invisible.
            view.setLayoutParams(new LinearLayout.LayoutParams(0, 1, curWeightValue));
            mDailyRewardLl.addView(view);

            //文字
            TextView titleTv = new TextView(this);
            titleTv.setText(taskInfo.getTask_title() + "");
            titleTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleTv.setTextColor(getResColor(R.color.color_f55569));
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTextSize(14F);


            // Defaults to the collected icon; only a gained but not yet collected task (is_gain 1,
            // gain_state 0) gets the can-collect icon. This state comes from is_gain, while the
            // weekly slots use is_complete.
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_task_already_get);//已领取
            if (taskInfo.getIs_gain() == 1 && taskInfo.getGain_state() == 0) {
                rightDrawable = getResources().getDrawable(R.drawable.ic_task_can_get);//可领取
            }
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set or
            // the icon will not show; the icon is placed above the label text.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, rightDrawable, null, null);

            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_gain 1 and collected shows a toast, is_gain 1 and not collected claims
                    // with type 13, and is_complete 0 shows "任务未完成"; any other case does nothing
                    // on click.
                    if (taskInfo.getIs_gain() == 1) {
                        //任务已完成
                        if (taskInfo.getGain_state() == 1) {
                            //已领取
                            showToast("已领取~");
                        } else {
                            //可领取
                            requesterGetReward(taskInfo, 13);
                        }
                    } else {
                        //任务未完成
                        if (taskInfo.getIs_complete() == 0) {
                            showToast("任务未完成");
                        }
                    }
                }
            });
            mDailyRewardLl.addView(titleTv);
        }
    }

    /**
     * 请求领取任务奖励
     *
     * @param taskInfo
     * @param task_type
     */
    private void requesterGetReward(final ActiveInfo.TaskInfo taskInfo, int task_type) {
        // Claims one reward by task type and task id; the result code decides which toast is
        // shown.
        ActiveRewardRequester activeRewardRequester = new ActiveRewardRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null) {
                    return;
                }

                // On success the screen is reloaded through the refresh spinner, other screens are
                // notified, and the box dialog shows the claimed task's contents.
                if (result.getResult() == 0) {
                    //领取成功
                    showToast("领取成功");
                    mSwipeToLoadLayout.setRefreshing(true);
                    MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE);
                    showTreasureBoxDialog(taskInfo);
                } else if (result.getResult() == -102) {
                    //数据不存在
                    showToast("数据不存在了");
                } else if (result.getResult() == -107) {
                    // 活跃值不够，不能领取
                    showToast("活跃值不够，不能领取");
                } else if (result.getResult() == -110) {
                    //用户已领取
                    showToast("用户已领取");
                } else {
                    //未知错误
                    showToast("领取失败~");
                }
            }
        });
        activeRewardRequester.task_type = task_type;
        // The server identifies the reward by the task's own id, together with the task type
        // passed in (13 for daily, 14 for weekly).
        activeRewardRequester.conf_task_id = taskInfo.getTask_id();
        activeRewardRequester.doPost();
    }

    /**
     * 显示宝箱领取界面
     * @param info
     */
    private void showTreasureBoxDialog(ActiveInfo.TaskInfo info){
        // The claimed task goes to the dialog as a Serializable argument under
        // KEY_ENDOW_TASK_INFO, so TaskInfo must stay Serializable; the dialog is shown with an
        // empty tag.
        TreasureBoxDialog boxDialog = new TreasureBoxDialog();
        Bundle boxBundle = new Bundle();
        boxBundle.putSerializable(TreasureBoxDialog.KEY_ENDOW_TASK_INFO,info);
        boxDialog.setArguments(boxBundle);
        boxDialog.show(getSupportFragmentManager(),"");
    }
}
