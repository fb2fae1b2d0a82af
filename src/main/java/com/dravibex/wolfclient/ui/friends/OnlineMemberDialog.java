/*
 * Shows the online members of one chat room as a three-column grid inside a full-screen dialog,
 * loaded page by page from the server. onCreate reads the room id from the arguments, and
 * onCreateView builds the view once. initView then wires the swipe layout: its refresh listener
 * resets paging and its load-more listener continues it. Both listeners go through
 * requestOnlineMembers, whose callback uses mLimitBegin to tell a first page from a later one,
 * replacing or appending adapter data and stopping the matching spinner.
 */
package com.dravibex.wolfclient.ui.friends;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.OnlineMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.OnlineMemberRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 在线成员
 * </p>
 */
public class OnlineMemberDialog extends DialogFragment {
    public static final String TAG = "OnlineMemberDialog";
    /** 聊天室id */
    public static final String KEY_CHAT_ROOM_ID = TAG + "key_chat_room_id";

    @FindViewById(R.id.layout_online_member_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mOnlineRv;
    /**
     * Cached root view, kept across onCreateView calls so the layout is inflated and injected only
     * once.
     */
    private View mContainerView;
    private OnlineMemberAdapter mAdapter;
    /** 聊天室id */
    private int mRoomId;
    /** 分页 - 跳过多少行显示 */
    private int mLimitBegin = 0;
    /** 分页 - 返回最大数据 */
    public static final int LIMIT_NUM = 15;
    /**
     * Every member received since the last refresh, accumulated across pages and cleared on
     * refresh.
     */
    private List<OnlineMemberInfo> mOnlineMemberInfos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomId = bundle.getInt(KEY_CHAT_ROOM_ID, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view on later calls avoids registering the swipe listeners and
        // building the adapter twice.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_online_member_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        // The adapter starts with no data and is attached to the RecyclerView only when the first
        // page succeeds.
        mAdapter = new OnlineMemberAdapter(getActivity(), null);
        mOnlineRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    /** 获取在线成员 */
    private void requestOnlineMembers() {
        OnlineMemberRequester requester = new OnlineMemberRequester(new OnResultListener<List<OnlineMemberInfo>>() {
            @Override
            public void onResult(BaseResult result, List<OnlineMemberInfo> data) {
                // A null result returns early and leaves both spinners running.
                if (result == null) {
                    return;
                }
                // Code 0 is success; the current offset decides whether this is the first page or
                // a continuation.
                if (result.getResult() == 0) {
                    mOnlineMemberInfos.addAll(data);
                    // 第一次加载数据
                    if (mLimitBegin == 0) {
                        mAdapter.setData(data);
                        mOnlineRv.setAdapter(mAdapter);
                        // The offset becomes the first page's size, so 15 rows returned means the
                        // next request starts at 15.
                        mLimitBegin = data.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        // 加载更多
                        mAdapter.addData(data);
                        // Example: offset 15 and a second page of 7 rows give 22, which the next
                        // load-more sends as limitBegin.
                        mLimitBegin += data.size();
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    // On -102 a first page shows an empty list. A later page only stops load-more
                    // and keeps the offset, so the next pull asks for the same rows again.
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mAdapter.setData(new ArrayList<OnlineMemberInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Any other code stops both the refresh and the load-more spinner.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
            }
        });
        // The offset is copied when the request is built, so the request uses the value current at
        // call time.
        requester.roomId = mRoomId;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /** 监听下拉刷新、上拉加载更多 */
    private void listenerSwipeToLoadLayout() {
        // 下拉刷新监听
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the request is skipped and the spinner is stopped, while the
                // list and offset are left as they were.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting the offset to 0 makes the callback replace the adapter data instead of
                // appending to it.
                mOnlineMemberInfos.clear();
                mLimitBegin = 0;
                requestOnlineMembers();
            }
        });
        // 上拉加载更多监听
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Load-more reuses the current offset, which advances only after a successful
                // page.
                requestOnlineMembers();
            }
        });
    }

    private void showErrorToast(@StringRes int resId) {
        MyToast.error(getActivity(), resId, Toast.LENGTH_SHORT);
    }

    // ================================================ 视图响应事件 ===================================================

    @OnClick({R.id.layout_online_member_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_online_member_close_iv:
                dismiss();
                break;
        }
    }
    // ================================================ 视图响应事件 ===================================================
}
