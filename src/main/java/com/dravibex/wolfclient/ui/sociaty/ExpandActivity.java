/*
 * Shows one union's expansion screen, which has a list of other tasks, a weekly contribution bar
 * with reward chests along it, and coin, diamond and free endow buttons. A pull to refresh fires
 * three independent requests for the task list, the endow info and the weekly data, and each
 * callback fills its own part of the view. Load-more reloads only the task list. Claiming a reward
 * or finishing an endow either sets the layout refreshing again, which re-runs the same three
 * requests, or reloads just the weekly data. mUnion_id and mFreeEndowItem are the state these
 * paths share.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.EndowInfo;
import com.dravibex.wolfclient.core.entity.sociaty.TaskOtherInfo;
import com.dravibex.wolfclient.core.entity.sociaty.TaskWeekInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyEndowInfoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyEndowRewardRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyTaskOtherRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyTaskOtherRewardRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyTaskRewardRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyTaskWeekRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpandActivity extends BaseActivity {

    private static final String TAG = ExpandActivity.class.getSimpleName();
    /**
     * Intent extra holding the union id as an int. When it is absent, mUnion_id is 0 and every
     * endow button does nothing.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    @FindViewById(R.id.activity_expand_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target) //内容
    NestedScrollView nestedScrollView;
    @FindViewById(R.id.activity_expand_data_rv)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_expand_no_data_tv)
    TextView mNoDataTv;
    @FindViewById(R.id.activity_expand_contribute_val_tv)
    TextView mContributeTv;
    @FindViewById(R.id.activity_expand_progress_pb)
    ProgressBar mContributePb;
    @FindViewById(R.id.activity_expand_endow_coin_iv)
    ImageView mEndowCoinIv;
    @FindViewById(R.id.activity_expand_endow_diamond_iv)
    ImageView mEndowDiamondIv;
    @FindViewById(R.id.activity_expand_endow_free_iv)
    ImageView mEndowFreeIv;
    @FindViewById(R.id.activity_expand_reward_ll)
    LinearLayout mRewardLl;
    private ExpandAdapter sociatyExpandAdapter;
    /**
     * Sent with every request; 0 means no id was passed.
     */
    private int mUnion_id;
    /**
     * First item of the last successful endow response. It stays null until then, so a free-button
     * tap sends no request before that.
     */
    private EndowInfo.EndowItem mFreeEndowItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand);
        ViewInjecter.inject(this);
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        initView();
    }

    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sociatyExpandAdapter = new ExpandAdapter(this, new ArrayList<>());
        mDataRv.setAdapter(sociatyExpandAdapter);
        mDataRv.setFocusable(false);
        // Entering the refreshing state starts the onRefresh listener registered next, so the
        // first load follows the same path as a manual pull.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        recyclerViewListener();
    }

    @OnClick({R.id.activity_expand_endow_coin_iv, R.id.activity_expand_endow_diamond_iv, R.id.activity_expand_endow_free_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.activity_expand_endow_coin_iv:
                // Each endow action is ignored while no union id was passed.
                if(mUnion_id == 0){
                    return;
                }
                showEndowCoinDialog();
                break;
            case R.id.activity_expand_endow_diamond_iv:
                if(mUnion_id == 0){
                    return;
                }
                showEndowDiamondDialog();
                break;
            case R.id.activity_expand_endow_free_iv:
                if(mUnion_id == 0){
                    return;
                }
                if(mFreeEndowItem != null){
                    // Claims the free endow with the first task of the stored item.
                    requesterEndowReward(mFreeEndowItem.getTask().get(0).getTask_id());
                }
                break;
        }
    }

    /**
     * 设置刷新与加载
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network connection the spinner is stopped at once, so the layout does
                // not stay in its refreshing state.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // The three requests run independently. Only requestData's callback stops the
                // refresh spinner, so the spinner can hide before endow or weekly data arrive.
                requestData();
                requesterEndowData();
                requesterWeekContributeData();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Load-more asks only for the task list; endow and weekly data are not reloaded.
                requestData();
            }
        });
    }

    private void recyclerViewListener() {
        sociatyExpandAdapter.setOnItemClickListener(new ExpandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TaskOtherInfo info, int position) {
                // State 1 marks a finished task. A finished task with is_gain 1 only shows a
                // toast, any other finished task sends a claim, and an unfinished task shows a
                // toast.
                if(info.getTask_state() == 1){//已完成
                    if(info.getIs_gain() == 1){
                        showToast("已领取");
                    }else {
                        requesterGetOtherReward(info.getTask_id());
                    }
                }else {
                    showToast("未完成");
                }
            }
        });
    }

    private void requestData() {
        SociatyTaskOtherRequester taskRequester = new SociatyTaskOtherRequester(new OnResultListener<List<TaskOtherInfo>>() {
            @Override
            public void onResult(BaseResult result, List<TaskOtherInfo> otherInfos) {
                // Both indicators are cleared before the result is checked, so even a null result
                // ends the spinner.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (result == null) {
                    return;
                }
                // Code 0 with a list replaces the rows and hides the empty text. -102 clears the
                // rows and shows the empty text. Any other code leaves the previous rows on
                // screen.
                if (result.getResult() == 0 && otherInfos != null) {
                    sociatyExpandAdapter.setData(otherInfos);
                    mNoDataTv.setVisibility(View.GONE);
                } else if (result.getResult() == -102) {
                    sociatyExpandAdapter.setData(new ArrayList<TaskOtherInfo>());
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }
        });
        taskRequester.union_id = mUnion_id;
        taskRequester.doPost();
    }

    private void requesterWeekContributeData() {
        SociatyTaskWeekRequester taskRequester = new SociatyTaskWeekRequester(new OnResultListener<TaskWeekInfo>() {
            @Override
            public void onResult(BaseResult result, TaskWeekInfo taskWeekInfo) {
                if (result == null) {
                    return;
                }
                // Only code 0 with a body redraws the header; other results keep the last values
                // shown.
                if (result.getResult() == 0 && taskWeekInfo != null) {
                    fillWeekData(taskWeekInfo);
                }
            }
        });
        taskRequester.union_id = mUnion_id;
        taskRequester.doPost();
    }

    //填充数据
    private void fillWeekData(TaskWeekInfo taskWeekInfo) {
        if (taskWeekInfo == null) {
            return;
        }
        // Html.fromHtml renders the font tag, which colours only the weekly value inside the
        // label.
        String tip_txt = "周贡献值（本周贡献值：" + "<font color='#FE5F3E'>" + taskWeekInfo.getBase().getContrib_weekval() + "</font>" + "）";
        mContributeTv.setText(Html.fromHtml(tip_txt));

        // The bar's maximum is progress_total and its fill is contrib_weekval, so 250 of 500 fills
        // half. The same total scales the chest positions.
        setProgressValue(taskWeekInfo.getBase().getProgress_total(), taskWeekInfo.getBase().getContrib_weekval());
        setRewardView(taskWeekInfo.getTaskInfo(), taskWeekInfo.getBase().getProgress_total());
    }

    //设置进度
    private void setProgressValue(int max, int progress) {
        mContributePb.setMax(max);
        mContributePb.setProgress(progress);
    }

    private void requesterEndowData(){
        SociatyEndowInfoRequester requester = new SociatyEndowInfoRequester(new OnResultListener<EndowInfo>() {
            @Override
            public void onResult(BaseResult result, EndowInfo endowInfo) {
                if(result == null){
                    return;
                }
                // The free button is shown only when code 0 returns at least one endow item, and
                // only the first item is kept. Nothing here hides the button again.
                if(result.getResult() == 0 && endowInfo != null && endowInfo.getEndowItem().size() > 0){
                    mFreeEndowItem = endowInfo.getEndowItem().get(0);
                    mEndowFreeIv.setVisibility(View.VISIBLE);
                }
            }
        });
        requester.union_id = mUnion_id;
        requester.doPost();
    }

    private void requesterEndowReward(int union_task_id){
        SociatyEndowRewardRequester requester = new SociatyEndowRewardRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if(result == null){
                    return;
                }
                if(result.getResult() == 0){
                    // On success the dialog shows the same first task that was claimed. Setting
                    // refreshing then reloads the list, endow and weekly data.
                    showEndowFreeDialog(mFreeEndowItem.getTask().get(0));
                    mSwipeToLoadLayout.setRefreshing(true);
                }else if(result.getResult() == -102){
                    showToast("数据不存在");
                }else if(result.getResult() == -107){
                    showToast("任务未完成，不能领取");
                }else if(result.getResult() == -109){
                    showToast("您不属于该公会");
                }else if(result.getResult() == -110){
                    showToast("已捐赠~");
                }else {
                    showToast("捐赠失败");
                }
            }
        });
        requester.union_id = mUnion_id;
        requester.union_task_id = union_task_id;
        requester.doPost();
    }

    private void showEndowFreeDialog(EndowInfo.EndowItem.TaskInfo taskInfo){
        EndowFreeDialog endowFreeDialog = new EndowFreeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EndowFreeDialog.KEY_ENDOW_TASK_ITEMS, taskInfo);
        endowFreeDialog.setArguments(bundle);
        endowFreeDialog.show(getSupportFragmentManager(), "");
    }

    private void showEndowCoinDialog(){
        EndowCoinDialog coinDialog = new EndowCoinDialog();
        coinDialog.setOnEndowCoinListener(new EndowCoinDialog.OnEndowCoinListener() {
            @Override
            public void onRefresh() {
                // The coin dialog calls this back, and entering the refreshing state re-runs all
                // three requests.
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
        Bundle bundle = new Bundle();
        // The int is boxed as an Integer Serializable, so the dialog must read it under the same
        // key.
        bundle.putSerializable(EndowCoinDialog.KEY_UNION_ID, mUnion_id);
        coinDialog.setArguments(bundle);
        coinDialog.show(getSupportFragmentManager(), "");
    }

    private void showEndowDiamondDialog(){
        EndowDiamondDialog diamondDialog = new EndowDiamondDialog();
        diamondDialog.setOnEndowDiamondListener(new EndowDiamondDialog.OnEndowDiamondListener() {
            @Override
            public void onRefresh() {
                // Same full reload as the coin dialog's callback.
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable(EndowDiamondDialog.KEY_UNION_ID, mUnion_id);
        diamondDialog.setArguments(bundle);
        diamondDialog.show(getSupportFragmentManager(), "");
    }

    //设置奖励节点
    private void setRewardView(List<TaskWeekInfo.TaskInfo> taskInfos, int total) {
        // Builds one spacer and one chest label for each threshold. A null list leaves the old
        // chests in place.
        if (taskInfos == null) {
            return;
        }
        //清除原来view
        mRewardLl.removeAllViews();
        // Holds the previous threshold, so each spacer covers only the gap since it. For example,
        // thresholds 100 and 300 with a total of 500 give spacer weights (100-0)/500 = 0.2 and
        // (300-100)/500 = 0.4.
        int index_min = 0;
        for (int i = 0; i < taskInfos.size(); i++) {
            TaskWeekInfo.TaskInfo taskInfo = taskInfos.get(i);
            float scale = (float) (taskInfo.getTask_title() - index_min) / total;
            index_min = taskInfo.getTask_title();
            View view_ = new View(this);
            // A zero width with a weight lets the spacers split the row's leftover space in
            // proportion to those gaps, while the labels keep their wrapped size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1, scale);
            view_.setLayoutParams(params);
            mRewardLl.addView(view_);

            TextView textView = new TextView(this);
            textView.setText(taskInfo.getTask_title() + "");
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(getResColor(R.color.color_333333));
            textView.setTextSize(10);
            // The chest icon starts as one drawable and switches to the other only when is_gain is
            // 1 and gain_state is 0.
            Drawable top = getResources().getDrawable(R.drawable.ic_sociaty_baoxiang_get);
            if (taskInfo.getIs_gain() == 1) {//可领
                if(taskInfo.getGain_state() == 0){
                    top = getResources().getDrawable(R.drawable.ic_sociaty_baoxiang_unget);
                }

            }
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());// 必须设置图片大小，否则不显示
            textView.setCompoundDrawables(null, top, null, null);
            textView.setCompoundDrawablePadding(10);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When is_gain is 1, a gain_state of 1 only shows a toast and any other value
                    // sends the claim. Otherwise only is_complete 0 shows a toast, and any other
                    // value makes the tap do nothing.
                    if (taskInfo.getIs_gain() == 1) {//可领
                        if(taskInfo.getGain_state() == 1){
                            showToast("已领取~");
                        }else {
                            requesterGetReward(taskInfo);
                        }
                    } else {
                        if (taskInfo.getIs_complete() == 0) {
                            showToast("任务未完成");
                        }
                    }
                }
            });
            mRewardLl.addView(textView);
        }
    }

    //领取奖励
    private void requesterGetReward(TaskWeekInfo.TaskInfo taskInfo) {
        SociatyTaskRewardRequester requester = new SociatyTaskRewardRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast("领取成功~");
                    // After a claim only the weekly data is reloaded, which rebuilds the chests in
                    // their new state. The treasure box dialog then lists this task's reward
                    // items.
                    requesterWeekContributeData();
                    showTreasureBoxDialog(taskInfo);
                } else if (result.getResult() == -102) {
                    showToast("数据不存在");
                } else if (result.getResult() == -107) {
                    showToast("任务未完成，不能领取");
                } else if (result.getResult() == -109) {
                    showToast("您不属于该公会");
                } else if (result.getResult() == -110) {
                    showToast("已领取~");
                } else {
                    showToast("领取失败~");
                }
            }
        });
        requester.union_id = mUnion_id;
        requester.union_task_id = taskInfo.getTask_id();
        requester.doPost();
    }

    //领取其他奖励
    private void requesterGetOtherReward(int union_task_id) {
        SociatyTaskOtherRewardRequester requester = new SociatyTaskOtherRewardRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast("领取成功");
                    // A successful claim sets refreshing, which reloads the task list along with
                    // the endow and weekly data.
                    mSwipeToLoadLayout.setRefreshing(true);
                } else if (result.getResult() == -102) {
                    showToast("数据不存在");
                } else if (result.getResult() == -107) {
                    showToast("任务未完成，不能领取");
                } else if (result.getResult() == -109) {
                    showToast("您不属于该公会");
                } else {
                    showToast("领取失败~");
                }
            }
        });
        requester.union_id = mUnion_id;
        requester.union_task_id = union_task_id;
        requester.doPost();
    }

    private void showTreasureBoxDialog(TaskWeekInfo.TaskInfo taskInfo) {
        EndowTreasureBoxDialog boxDialog = new EndowTreasureBoxDialog();
        Bundle bundle = new Bundle();
        // Passed under the dialog's own key; the dialog reads it in onCreate and builds its list
        // from the task's items.
        bundle.putSerializable(EndowTreasureBoxDialog.KEY_ENDOW_TASK_INFO, taskInfo);
        boxDialog.setArguments(bundle);
        boxDialog.show(getSupportFragmentManager(), "");
    }
}
