/*
 * Shows a paged list of the users that a given user follows, fetched from the server ten at a time
 * inside a pull-to-refresh and load-more layout. initView sets the title, creates an empty
 * adapter, wires the listeners and then starts a refresh. The refresh listener resets the offset
 * to zero and calls getData, while the load-more listener calls getData with the offset unchanged.
 * The getData callback uses mLimitBegin both to choose whether a response replaces or extends the
 * list and as the offset of the next request. Tapping a row opens NewMeActivity for that user.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.AttentionUserInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.AttentionListRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表
 */
public class AttentionListActivity extends BaseActivity {

    public static final String TAG = "AttentionListActivity";
    /**
     * Intent extra carrying the id of the user whose follow list is shown; a missing extra yields
     * 0.
     */
    public static final String KEY_FROM_USER_ID = TAG + "_key_from_user_id";

    @FindViewById(R.id.activity_attention_list_title_tv)
    TextView mTitleTv;

    @FindViewById(R.id.activity_attention_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @AppApplication.Manager
    UserInfoManager mUserInfoManager;

    private AttentionListAdapter mAdapter;

    private int mFromUserId;
    /**
     * Offset of the next page, equal to the number of rows loaded so far; zero makes the next
     * successful response replace the list instead of appending.
     */
    private int mLimitBegin = 0;
    /**
     * Page size sent to the server as limitNum.
     */
    public static final int LIMIT_NUM = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_list);
        // Views must be injected before initView touches mTitleTv, mDataRv and mSwipeToLoadLayout.
        ViewInjecter.inject(this);
        // initData runs first because initView compares mFromUserId with the current user.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the click listener drops the adapter's reference to the anonymous listener,
        // which holds this activity.
        if (mAdapter != null) {
            mAdapter.cancelOnItemClickListener();
        }
    }

    @OnClick(R.id.activity_attention_list_back_iv)
    public void OnClick(View view) {
        finish();
    }

    private void initData() {
        mFromUserId = getIntent().getIntExtra(KEY_FROM_USER_ID, 0);
    }

    private void initView() {
        // Uses the "me" title when the viewed id equals the logged-in user's id, e.g. extra 42
        // while user 42 is signed in.
        mTitleTv.setText(mFromUserId == mUserInfoManager.getCurrentUserInfo().getUserId() ? R.string.attention_list_title_me : R.string.attention_list_title_other);
        mDataRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list and is attached to the RecyclerView only in the
        // first-page success branch of getData.
        mAdapter = new AttentionListAdapter(null);
        listenerSwipeToLoadLayout();
        listenerRecycleView();
        // Both listeners are registered before this call, so the refresh started here reaches
        // onRefresh and loads the first page.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void getData() {
        AttentionListRequester requester = new AttentionListRequester(new OnResultListener<List<AttentionUserInfo>>() {
            @Override
            public void onResult(BaseResult result, List<AttentionUserInfo> attentionUserInfos) {
                // A null result returns without stopping the refresh or load-more indicator.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    // First page: e.g. 10 rows arrive, so the offset becomes 10; a later load-more
                    // of 10 rows raises it to 20.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(attentionUserInfos);
                        mDataRv.setAdapter(mAdapter);
                        mLimitBegin = attentionUserInfos.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(attentionUserInfos);
                        mLimitBegin = mLimitBegin + attentionUserInfos.size();
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {// no more data
                    // The offset is left unchanged here; on a first page the list is emptied,
                    // otherwise only the load-more indicator stops.
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mAdapter.setData(new ArrayList<AttentionUserInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Any other code stops both indicators and leaves the offset unchanged, so the
                    // next pull requests the same page again.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // The request parameters are plain fields and must be set before doPost.
        requester.fromUserId = mFromUserId;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is skipped only when the activity exists and reports no connection;
                // with no activity it proceeds.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting to zero makes the callback treat the response as a fresh first page.
                mLimitBegin = 0;
                getData();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Load-more keeps the current offset, so the server returns the rows after those
                // already shown.
                getData();
            }
        });
    }

    private void listenerRecycleView() {
        mAdapter.setOnItemClickListener(new OnItemClickListener<AttentionUserInfo>() {
            @Override
            public void onItemClick(AttentionUserInfo attentionUserInfo, int position) {
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                // Opens the profile screen for the tapped user's id.
                intent.putExtra(NewMeActivity.KEY_USER_ID, attentionUserInfo.getUserId());
                startActivity(intent);
            }
        });
    }
}
