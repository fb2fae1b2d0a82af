/*
 * Shows the daily activity list inside a SwipeToLoadLayout. The root view is inflated once and
 * cached, and initView shows the refresh indicator, registers the listeners and creates an adapter
 * with no data. A refresh with a network present posts a request; a successful response fills the
 * adapter and attaches it to the RecyclerView. Load-more fetches nothing: it only closes its
 * indicator, at once when offline or after 2000 ms otherwise.
 */
package com.dravibex.wolfclient.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.ActivityDayInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.ActivityDayRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;

import java.util.List;

/**
 * 每日活动
 */

public class ActivityDayFragment extends BaseFragment {

    @FindViewById(R.id.layout_activity_day_activity_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mActivityRv;

    private ActivityDayAdapter mAdapter;

    /**
     * Cached root view; reusing it keeps the list and adapter from being rebuilt when the view is
     * requested again.
     */
    private View mContainerView;

    public static ActivityDayFragment getInstance() {
        return new ActivityDayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_activity_day, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    /**
     * 实例化布局
     */
    private void initView() {
        // The refresh indicator is shown while the view is first built, before any data exists.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        // The adapter starts with a null list, so its item count is 0, and it is not attached to
        // the RecyclerView here.
        mAdapter = new ActivityDayAdapter(getActivity(), null);
        mActivityRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * 请求每日活动数据
     */
    private void requestActivityDay() {
        ActivityDayRequester activityDayRequester =
                new ActivityDayRequester(new OnResultListener<List<ActivityDayInfo>>() {
                    @Override
                    public void onResult(BaseResult result, List<ActivityDayInfo> activityDayInfos) {
                        // The refresh indicator is reset either way; a failure or a null result
                        // also shows a toast.
                        if (result != null && result.getResult() == 0) {
                            // setData replaces the list, and setAdapter then attaches the adapter;
                            // later successful refreshes attach the same adapter again.
                            mAdapter.setData(activityDayInfos);
                            mActivityRv.setAdapter(mAdapter);
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mSwipeToLoadLayout.setRefreshing(false);
                            showToast(R.string.get_data_fail_replay);
                        }
                    }
                });
        activityDayRequester.taskType = 6;
        // The request is sent with taskType set beforehand, and the result arrives through
        // onResult.
        activityDayRequester.doPost();
    }

    /**
     * 监听SwipeToLoadLayout
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 检测网络
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    // When offline, the indicator is stopped at once because no request is made.
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    requestActivityDay();
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 检测网络
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    // Offline, the load-more indicator is closed straight away, as on refresh.
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    // Online, no data is requested; the load-more indicator is left visible for
                    // 2000 ms and then closed.
                    AppHandlerProxy.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    }, 2000);
                }
            }
        });
    }
}
