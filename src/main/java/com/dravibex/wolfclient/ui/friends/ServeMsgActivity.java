/*
 * Shows a paged list of service notices fetched from the server in a pull-to-refresh list. Pulling
 * down resets the offset to zero and asks for the first page, pulling up asks for the next page
 * from the current offset, and both go through requestMsg. The reply callback replaces or appends
 * the adapter data depending on whether the offset is zero, then advances the offset and stops the
 * matching spinner. Before display, handleData drops entries of two message types and fills in
 * each remaining entry's gift name for the adapter to show.
 */
package com.dravibex.wolfclient.ui.friends;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.ServeMsgInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.ServeMsgRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：服务通知
 */

public class ServeMsgActivity extends BaseActivity {

    @FindViewById(R.id.swipe_target)
    RecyclerView mMsgListRv;

    @FindViewById(R.id.layout_serve_msg_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.layout_app_bar_title_tv)
    TextView mTitleTv;
    /**
     * Created in init but only attached to the list once a successful reply arrives with the
     * offset still at 0.
     */
    private ServeMsgAdapter mAdapter;

    /**
     * Offset of the next page, counted in rows the server returned before filtering; 0 means the
     * next reply replaces the list rather than extending it.
     */
    private int mLimitBegin = 0;
    private int mLimitNum = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serve_msg);
        // Injection must follow setContentView so the annotated fields can be found in the
        // inflated layout, and must come before init, which uses them.
        ViewInjecter.inject(this);

        init();
    }

    private void init() {
        mSwipeToLoadLayout.setRefreshing(true);
        mTitleTv.setText(R.string.serve_msg_title);

        listenerSwipeToLoadLayout();
        mAdapter = new ServeMsgAdapter(this, null);
        mMsgListRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgListRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(this, 10)));
    }

    /**
     * Sends one paged request from the current offset and handles its reply in the listener;
     * callers set mLimitBegin first, to 0 for a refresh or left as the running total for load
     * more.
     */
    public void requestMsg() {
        ServeMsgRequester requester = new ServeMsgRequester(new OnResultListener<List<ServeMsgInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<ServeMsgInfo> serveMsgInfos) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        Logger.log(0, "服务通知内容为：" + serveMsgInfos.toString());
                        // Taken before handleData removes entries, so the offset advances by what
                        // the server sent: 10 rows with 2 filtered out show 8 items yet move the
                        // offset from 0 to 10.
                        int pageSize = serveMsgInfos.size();
                        if (mLimitBegin == 0) {
                            mAdapter.setData(handleData(serveMsgInfos));
                            mMsgListRv.setAdapter(mAdapter);
                            mLimitBegin = pageSize;

                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mAdapter.addData(handleData(serveMsgInfos));
                            mLimitBegin += pageSize;

                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (baseResult.getResult() == -102) {
                        // At offset 0 the list is emptied and whichever spinner is running is
                        // stopped; on a later page only load more is stopped and the rows already
                        // shown stay.
                        if (mLimitBegin == 0) {
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            if (mSwipeToLoadLayout.isLoadingMore()) {
                                mSwipeToLoadLayout.setLoadingMore(false);
                            }
                            mAdapter.setData(new ArrayList<ServeMsgInfo>());
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // Both the refresh and the load-more spinners are stopped here.
                        mSwipeToLoadLayout.setRefreshing(false);
                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // The request carries the fixed filter value with the current offset and page size, for
        // example offset 10 and size 10 after a full first page.
        requester.filterType = 101;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = mLimitNum;
        requester.doPost();
    }

    /**
     * Mutates and returns the same list: matching entries are collected first and then removed in
     * one removeAll call, so nothing is removed while the loop is still indexing through the list.
     */
    private List<ServeMsgInfo> handleData(List<ServeMsgInfo> serveMsgInfos) {
        Logger.log(0, "处理前的数据为：" + serveMsgInfos.toString());
        List<ServeMsgInfo> tempInfo = new ArrayList<>();
        for (int i = 0; i < serveMsgInfos.size(); i++) {
            ServeMsgInfo serveMsgInfo = serveMsgInfos.get(i);
            int msgType = serveMsgInfo.getMsgType();
            if (msgType == 1 || msgType == 13) {
                tempInfo.add(serveMsgInfo);
            }
        }
        serveMsgInfos.removeAll(tempInfo);

        // Each remaining entry must carry content, because getContent() is dereferenced to store
        // the gift name looked up from its gift id.
        for (int i = 0; i < serveMsgInfos.size(); i++) {
            ServeMsgInfo serveMsgInfo = serveMsgInfos.get(i);
            serveMsgInfo.getContent().setGiftName(GameUtils.getGiftName(serveMsgInfo.getContent().getGiftId()));
        }
        Logger.log(0, "处理前的数据为：" + serveMsgInfos.toString());
        return serveMsgInfos;
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply replace the adapter data instead of appending to
                // it.
                mLimitBegin = 0;

                requestMsg();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is left as the running total so the next page continues after the
                // rows already loaded.
                requestMsg();
            }
        });
    }

    @OnClick({R.id.layout_go_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_go_back_btn://返回
                finish();
                break;
        }
    }
}
