/*
 * Displays a searchable list of guilds that the server sends one page of LIMIT_NUM rows at a time.
 * Loads are started by putting SwipeToLoadLayout into its refreshing state. The refresh listener
 * resets mLimitBegin to 0 and requests the first page, while load-more requests from the current
 * offset. Both use the last confirmed mSearch_key. The reply callback stops the spinners, replaces
 * or appends adapter rows depending on whether the offset was 0, and advances mLimitBegin by the
 * number of rows received. Tapping a row opens the guild brief screen, and a local broadcast
 * finishes this activity.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyListInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyListRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of guilds at a time, with pull-to-refresh for the first page and load-more for
 * later pages. It closes itself when a local "com.dravibex.wolfclient.sociaty_create" broadcast
 * arrives.
 */
public class SociatyListActivity extends BaseActivity {
    /**
     * 搜索栏编辑框
     */
    @FindViewById(R.id.activity_sociaty_list_search_et)
    EditText mSearchEt;
    /**
     * 创建公会图标按钮
     */
    @FindViewById(R.id.activity_sociaty_list_create_iv)
    ImageView mCreateIv;
    /**
     * 下拉框
     */
    @FindViewById(R.id.activity_sociaty_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * 公会列表
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mUnionListRv;
    /**
     * 没有数据提示
     */
    @FindViewById(R.id.activity_sociaty_list_no_data_tv)
    TextView mNoDataTv;

    /**
     * Created in initView with an empty list. The reply callback replaces its rows on the first
     * page and appends to them on later pages.
     */
    private SociatyListAdapter mAdapter;

    /**
     * 数据开始位置
     */
    private int mLimitBegin = 0;
    /**
     * 每次请求返回最大数据条数
     */
    public static final int LIMIT_NUM = 10;
    /**
     * 搜索关键字
     */
    private String mSearch_key = "";
    /**
     * 广播相关
     */
    private LocalReceiver localReceiver;
    /**
     * Kept as a field so onDestroy unregisters the receiver from the same manager it was
     * registered with.
     */
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_list);
        // Injection must run before initView, which uses the injected views such as mUnionListRv
        // and mSwipeToLoadLayout.
        ViewInjecter.inject(this);

        initView();

        /**
         *  动态注册广播监听，创建公会成功后关闭本页面
         */
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravibex.wolfclient.sociaty_create");
        localReceiver = new LocalReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Stays registered for the whole activity lifetime and is paired with the unregister in
        // onDestroy. LocalBroadcastManager only delivers broadcasts sent inside this app process.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @OnClick({R.id.activity_sociaty_list_back_iv, R.id.activity_sociaty_list_create_iv,
            R.id.activity_sociaty_list_search_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_list_back_iv:
                /**结束Activity*/
                finish();
                break;
            case R.id.activity_sociaty_list_create_iv:
                // Only opens the type selection step. This list is closed by the creation
                // broadcast, not here.
                startActivity(SociatySelectTypeActivity.class);
                break;
            case R.id.activity_sociaty_list_search_iv:
                /**开始搜索*/
                mSearch_key = mSearchEt.getText().toString();
                // No request is made here. Entering the refreshing state leads to onRefresh, which
                // resets the offset to 0 and requests the first page for the new key. The key is
                // read only on this tap, so text typed without tapping search is not used by
                // refresh or load-more.
                mSwipeToLoadLayout.setRefreshing(true);
                break;
        }
    }

    /**
     * 监听下拉刷新，加载更多
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 无网提示
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    // The spinner has to be cleared by hand because no request runs, and otherwise
                    // only the reply callback would stop it.
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                /**下拉刷新重置开始位置*/
                mLimitBegin = 0;
                // 刷新列表
                requestUnionList(mSearch_key);
            }
        });
        // Load-more leaves mLimitBegin unchanged, so the request starts just after the rows
        // already shown. For example, after two full pages of 10 it sends limit_begin 20.
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 无网提示
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // 加载更多
                requestUnionList(mSearch_key);
            }
        });
    }

    /**
     * 监听RecycleView
     */
    private void listenerRecycleView() {
        // The adapter passes the tapped row's SociatyListInfo, and only its union id is forwarded.
        mAdapter.setItemOnClickListener(new OnItemClickListener<SociatyListInfo>() {
            @Override
            public void onItemClick(SociatyListInfo sociatyListInfo, int position) {
                /**跳转到公会简介*/
                skipUnion(sociatyListInfo.getUnion_id());
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Starting with an empty list means the first reply simply replaces it through setData.
        mAdapter = new SociatyListAdapter(this, new ArrayList<SociatyListInfo>());
        mUnionListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        /*** 设置Item分割线间距*/
        mUnionListRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(this, 7)));
        mUnionListRv.setAdapter(mAdapter);
        /**开始下拉刷新*/
        mSwipeToLoadLayout.setRefreshing(true);

        // Both listeners are set during creation because every load on this screen, the first one
        // included, runs through them.
        listenerSwipeToLoadLayout();
        listenerRecycleView();
    }


    /**
     * 公会列表请求
     *
     * @param search_key
     */
    private void requestUnionList(String search_key) {
        // Builds one paged request from the current mLimitBegin and the given key, posts it, and
        // handles the reply in the listener below.
        SociatyListRequester reqUnionList = new SociatyListRequester(new OnResultListener<List<SociatyListInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyListInfo> sociatyListInfos) {
                // 刷新-停止
                if (mSwipeToLoadLayout.isRefreshing()) {
                    // Both spinners are stopped before any result check, so a null or failed reply
                    // still ends the loading state.
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                // 加载更多-停止
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                // A null result stops handling here and leaves the rows, the offset and the
                // no-data hint unchanged.
                if (result == null) {
                    return;
                }
                if (result != null && result.getResult() == 0) {
                    mNoDataTv.setVisibility(View.GONE);
                    /**显示或拼接*/
                    if (mLimitBegin == 0) {
                        // An offset of 0 means the reply answers a refresh or search, so it
                        // replaces the rows. Any other offset is a load-more page, which is
                        // appended.
                        mAdapter.setData(sociatyListInfos);
                    } else {
                        mAdapter.addData(sociatyListInfos);
                    }
                    // The offset grows by the rows actually received, not by LIMIT_NUM. For
                    // example, a first page of 10 and then a page of 4 moves it 0 -> 10 -> 14, so
                    // the next load-more asks from 14.
                    mLimitBegin += sociatyListInfos.size();
                } else if (result.getResult() == -102 && mLimitBegin == 0) {
                    /** 没有数据*/
                    mAdapter.setData(new ArrayList<SociatyListInfo>());
                    // Code -102 clears the rows and shows the empty hint only on the first page.
                    // On a later page it keeps the shown rows and the offset. Other non-zero codes
                    // change nothing.
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // The fields are set on the requester before doPost sends them. mLimitBegin is copied at
        // this point, so later changes do not alter a request already sent.
        reqUnionList.search_key = search_key;
        reqUnionList.limit_begin = mLimitBegin;
        reqUnionList.limit_num = LIMIT_NUM;
        reqUnionList.doPost();
    }


    /**
     * 跳转到公会简介
     *
     * @param union_id 公会id
     */
    private void skipUnion(int union_id) {
        Intent intent = new Intent(getActivity(), SociatyBriefActivity.class);
        // The brief screen reads the id under SociatyBriefActivity.KEY_UNION_ID.
        intent.putExtra(SociatyBriefActivity.KEY_UNION_ID, union_id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the manager keeps no reference to the finished
        // activity.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * 公会创建成功后关闭本页面
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent with the registered action finishes the activity, and its extras are
            // ignored.
            finish();
        }
    }
}
