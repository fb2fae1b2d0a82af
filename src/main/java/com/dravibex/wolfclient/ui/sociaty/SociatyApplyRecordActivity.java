/*
 * Shows a guild's past join-request records as a read-only list that pages and can be pulled to
 * refresh. The guild id comes from the Intent. The refresh listener resets the offset mLimitBegin
 * to 0 and load-more keeps it; both then call requesterAppliedList, whose reply replaces or
 * appends adapter rows and advances the offset. It asks for APPLIED records, where the approval
 * screen asks for PENDING ones.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRecordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyRecordListRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:公会审批记录列表
 */

public class SociatyApplyRecordActivity extends BaseActivity {
    private static final String TAG = SociatyApplyRecordActivity.class.getSimpleName();
    /**
     * Callers put the guild id under this key, and initView reads it.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    private static final int LIMIT_NUM = 20;
    @FindViewById(R.id.activity_sociaty_recycler_View_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_sociaty_recycler_View_no_data_tv)
    TextView mNoDataTv;

    private SociatyRecordAdapter recordAdapter;
    private int mUnion_id = 0;
    /**
     * Offset of the next page, equal to the number of rows received since the last refresh. For
     * example, after one full page of 20 the next load-more asks for rows starting at 20.
     */
    private int mLimitBegin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_apply_record);
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        // A missing extra leaves 0, and requesterAppliedList then returns without sending any
        // request.
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        mDataRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recordAdapter = new SociatyRecordAdapter(this, new ArrayList<SociatyRecordInfo>());
        mDataRv.setAdapter(recordAdapter);
        // Only the swipe listeners start loads, so this refreshing state is what brings in the
        // first page, through the listener registered on the next line.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
    }


    /**
     * 下拉刷新、上拉加载
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped here, since no reply will come to stop
                // it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // An offset of 0 makes the reply replace the list instead of appending to it.
                mLimitBegin = 0;
                requesterAppliedList(mUnion_id);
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
                requesterAppliedList(mUnion_id);
            }
        });
    }

    /**
     * 拉取申请记录列表
     *
     * @param union_id
     */
    private void requesterAppliedList(int union_id) {
        if (union_id == 0) {
            return;
        }
        SociatyRecordListRequester requester = new SociatyRecordListRequester(new OnResultListener<List<SociatyRecordInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyRecordInfo> data) {
                // Both spinners are stopped before the null check, so a failed request still
                // clears them.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {//获取列表成功
                    mNoDataTv.setVisibility(View.GONE);
                    if (mLimitBegin == 0) {
                        recordAdapter.setData(data);
                    } else {
                        recordAdapter.addData(data);
                    }
                    // A full page of 20 from offset 0 gives 20, and a short page of 5 from 20
                    // gives 25.
                    mLimitBegin = mLimitBegin + data.size();
                } else if (result.getResult() == -102) {//没有数据
                    // A -102 reply after the first page only means there are no more rows, so the
                    // list is kept.
                    if (mLimitBegin == 0) {//第一页没有数据
                        recordAdapter.setData(new ArrayList<SociatyRecordInfo>());
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
        requester.union_id = union_id;
        requester.type = SociatyRecordListRequester.APPLIED;
        requester.limit_begin = mLimitBegin;
        requester.limit_num = LIMIT_NUM;
        requester.doPost();
    }

}
