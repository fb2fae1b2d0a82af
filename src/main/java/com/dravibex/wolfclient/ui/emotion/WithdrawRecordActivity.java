/*
 * Shows a paged list of withdrawal and exchange records for one record type, which is passed in
 * through the launching intent. Pull-to-refresh resets the offset to 0, while load-more keeps the
 * current offset. Both skip the request and stop their spinner when there is no network. getData
 * builds a WithdrawRecordRequester whose callback uses mLimitBegin to tell a first page from a
 * later one: a first page replaces the adapter data and attaches the adapter, and a later page is
 * appended. After either, the offset advances by the number of rows received.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.WithdrawRecordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.WithdrawRecordRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain 提现记录界面
 */
public class WithdrawRecordActivity extends BaseActivity {
    public static final String TAG = WithdrawRecordActivity.class.getSimpleName();
    /**
     * Intent extra holding the int record type; initData reads it.
     */
    public static final String KEY_RECORD_TYPE = TAG + "_key_record_type";
    /**
     * Page size sent as limitNum on every request.
     */
    public static final int LIMIT_NUM = 10;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_withdraw_record_layout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.activity_withdraw_record_title_tv)
    TextView mTitleTv;

    WithdrawRecordRequester mRequester;
    WithdrawRecordAdapter mWithdrawRecordAdapter;

    /**
     * Record type from the intent, defaulting to 1 when the extra is absent. Type 1 also switches
     * the title text.
     */
    private int mRecordType;
    /**
     * An offset of 0 makes the next successful result replace the list rather than append to it.
     */
    private int mLimitBegin = 0;//数据加载条目开始位置 默认0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        // Injection must run before initView, because the annotated view fields stay null until
        // then.
        ViewInjecter.inject(this);
        initData();
        initView();
    }

    @OnClick({R.id.activity_title_turn_left_ib})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_title_turn_left_ib://左上角返回按钮
                finish();
                break;
        }
    }

    private void initData() {
        mRecordType = getIntent().getIntExtra(KEY_RECORD_TYPE, 1);
    }

    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(this));
        // Created with a null list; getItemCount treats null as empty. It is attached to the
        // RecyclerView only once a first page arrives with data.
        mWithdrawRecordAdapter = new WithdrawRecordAdapter(null);
        listenerSwipeToLoadLayout();
        // Called only after listenerSwipeToLoadLayout so that the refresh listener is already in
        // place for the initial load.
        mSwipeToLoadLayout.setRefreshing(true);
        // Any type other than 1 keeps the title defined in the layout.
        if (mRecordType == 1) {
            mTitleTv.setText(R.string.emotion_withdraw_record_title_two);
        }
    }

    /**
     * 监听刷新和加载更多
     */
    private void listenerSwipeToLoadLayout() {
        //刷新
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // When getActivity() is null, the network check is skipped and the request still
                // goes out.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    // The spinner must be stopped here, since no callback will arrive to stop it.
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting to 0 makes the callback treat the result as a fresh first page.
                mLimitBegin = 0;
                getData();
            }
        });
        //加载更多
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // No reset here: the request continues from the number of rows already loaded.
                getData();
            }
        });
    }

    /**
     * 请求兑换记录数据
     */
    private void getData() {
        // Each call builds a new requester with its own callback. mLimitBegin is read when the
        // callback runs, not when it is created.
        mRequester = new WithdrawRecordRequester(new OnResultListener<List<WithdrawRecordInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<WithdrawRecordInfo> withdrawRecordInfos) {
                // A null result is ignored, leaving the refresh and load-more states as they are.
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    //刷新或加载更多
                    if (mLimitBegin == 0) {
                        if (withdrawRecordInfos != null) {
                            mWithdrawRecordAdapter.setData(withdrawRecordInfos);
                            mDataRv.setAdapter(mWithdrawRecordAdapter);
                            // If a first page arrives with a null list, the offset stays 0, so the
                            // following load-more is handled as a first page too.
                            mLimitBegin = withdrawRecordInfos.size();
                        }
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else {
                        if (withdrawRecordInfos != null) {
                            mWithdrawRecordAdapter.addData(withdrawRecordInfos);
                            mLimitBegin += withdrawRecordInfos.size();
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (baseResult.getResult() == -102) {
                    //没有更多数据
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        // A new mutable ArrayList empties the shown list.
                        mWithdrawRecordAdapter.setData(new ArrayList<WithdrawRecordInfo>());
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else {
                        // Nothing is appended and the offset is unchanged, so the next load-more
                        // asks for the same offset again.
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Any other result code stops both spinners and asks the user to retry.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        mRequester.type = mRecordType;
        // Sent with limitNum, for example limitBegin=10 and limitNum=10 after one full page.
        mRequester.limitBegin = mLimitBegin;
        mRequester.limitNum = LIMIT_NUM;
        mRequester.doPost();
    }

    /**
     * Network errors use MyToast.error, while request failures use showToast from BaseActivity.
     */
    private void showErrorToast(int resourceId) {
        MyToast.error(getActivity(), resourceId, Toast.LENGTH_SHORT);
    }

}
