/*
 * Shows a paged blacklist, requested with type 1 and the room id from EmotionManager, and lets
 * each row be taken off the list. onCreate inflates the layout and injects the views, then
 * initView wires the adapter and the SwipeToLoadLayout listeners and asks for the first page.
 * reqBlackList is the only loader. Refresh resets mLimitBegin to 0 before calling it, and
 * load-more calls it with the current offset. Its callback either replaces or appends rows and
 * moves the offset forward. A successful removal in reqBlacklistOption puts the layout back into
 * its refreshing state so the list reloads from the start.
 */
package com.dravibex.wolfclient.ui.me;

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
import com.dravibex.wolfclient.core.entity.emotion.BlacklistMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.BlacklistGetRequester;
import com.dravibex.wolfclient.core.http.requester.me.BlacklistRequster;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.emotion.RoomBlacklistAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class MeBlacklistActivity extends BaseActivity {

    /**
     * 刷新模块
     */
    @FindViewById(R.id.activity_me_blaclist_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * list控件
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mBlacklistRv;
    /**
     * 没有成员显示
     */
    @FindViewById(R.id.activity_me_blacklist_no_member_tv)
    TextView mNoMemberTv;
    /**
     * Supplies the room id sent with each list request.
     */
    @AppApplication.Manager
    EmotionManager mEmotionManager;

    /**
     * 分页开始位置
     */
    private int mLimitBegin = 0;
    /**
     * Created in initView; the list callback fills it through setData or addData.
     */
    private RoomBlacklistAdapter mRoomBlacklistAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewInjecter.inject, which resolves the annotated views
        // from it; initView then relies on those views.
        setContentView(R.layout.activity_me_blacklist);
        ViewInjecter.inject(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelAllRequests(true) acts on the static client, so it stops every pending request on
        // it, not only the ones this screen started.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }

    @OnClick(value = {R.id.layout_blacklist_back_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_blacklist_back_tv:
                // The back arrow behaves the same as the system back key.
                onBackPressed();
                break;
        }
    }


    /**
     * 初始化view
     */
    private void initView() {
        mBlacklistRv.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts empty, and the first page arrives through setData.
        mRoomBlacklistAdapter = new RoomBlacklistAdapter(new ArrayList<>());
        mBlacklistRv.setAdapter(mRoomBlacklistAdapter);

        // The cancel button on each row sends type 1 for that row's user id.
        mRoomBlacklistAdapter.setCancelClickListener(new OnItemClickListener<BlacklistMemberInfo>() {
            @Override
            public void onItemClick(BlacklistMemberInfo info, int position) {
                // 1 = 取消黑名单
                reqBlacklistOption(info.getToUserId(), 1);
            }
        });

        // The listeners are attached before the first request goes out.
        listenerSwipeToLoadLayout();

        reqBlackList();
    }


    /**
     * 获取房间黑名单
     */
    private void reqBlackList() {
        // The callback decides between replace and append using the offset this request was sent
        // with, not whatever mLimitBegin holds when the reply arrives.
        final int limitBegin = mLimitBegin;
        BlacklistGetRequester blacklistGetRequester = new BlacklistGetRequester(new OnResultListener<List<BlacklistMemberInfo>>() {
            @Override
            public void onResult(BaseResult result, List<BlacklistMemberInfo> blacklistMemberInfos) {
                // One callback serves both refresh and load-more, so both indicators are cleared
                // on every reply, whether it succeeded or failed.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                // On the first page, an empty page, a null list or a non-zero result code show the
                // empty hint and hide the list; later pages leave the loaded rows in place.
                if (result != null && result.getResult() == 0
                        && blacklistMemberInfos != null && blacklistMemberInfos.size() > 0) {
                    mNoMemberTv.setVisibility(View.GONE);
                    mBlacklistRv.setVisibility(View.VISIBLE);
                    // The first page replaces the loaded rows, later pages are appended, and
                    // mLimitBegin advances past the rows received.
                    if (limitBegin == 0) {
                        mRoomBlacklistAdapter.setData(blacklistMemberInfos);
                    } else {
                        mRoomBlacklistAdapter.addData(blacklistMemberInfos);
                    }
                    // For example, a first page of 20 rows sets the offset to 20, and a following
                    // page of 7 rows sets it to 27. A later page that comes back empty falls into
                    // neither branch and leaves the offset unchanged.
                    mLimitBegin = limitBegin + blacklistMemberInfos.size();
                } else if (limitBegin == 0) {
                    mNoMemberTv.setVisibility(View.VISIBLE);
                    mBlacklistRv.setVisibility(View.GONE);
                }
            }
        });

        blacklistGetRequester.type = 1;
        blacklistGetRequester.roomId = mEmotionManager.getRoomId();
        blacklistGetRequester.limitBegin = mLimitBegin;
        // Each request asks for at most 20 rows starting at mLimitBegin.
        blacklistGetRequester.limitNum = 20;
        blacklistGetRequester.doPost();
    }

    /**
     * 增加和取消房间黑名单
     */
    private void reqBlacklistOption(int toUserId, int type) {
        // Type 0 picks the "set" toasts and any other value picks the "cancel" toasts; this screen
        // only passes 1.
        BlacklistRequster blacklistRequster = new BlacklistRequster(new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object o) {
                if (result != null && result.getResult() == 0) {
                    if (type == 0) {
                        showToast(R.string.blacklist_set_success);
                    } else {
                        showToast(R.string.blacklist_cancel_success);
                    }
                    //刷新列表
                    mSwipeToLoadLayout.setRefreshing(true);
                } else {
                    if (type == 0) {
                        showToast(R.string.blacklist_set_fail);
                    } else {
                        showToast(R.string.blacklist_cancel_fail);
                    }
                }
            }
        });
        blacklistRequster.toUserId = toUserId;
        blacklistRequster.type = type;
        blacklistRequster.doPost();
    }

    /**
     * 监听刷新或者到底部控件
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When getActivity() returns null the network check is skipped and the request
                // goes out anyway. When offline, the loading indicator is cleared by hand, because
                // no reply will arrive to clear it.
                if (getActivity() != null
                        && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                reqBlackList();
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null
                        && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // The offset is reset before loading, so the callback replaces the rows instead of
                // appending to them.
                mLimitBegin = 0;
                reqBlackList();
            }
        });
    }
}
