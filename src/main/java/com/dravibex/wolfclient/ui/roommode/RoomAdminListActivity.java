/*
 * Shows a paged list of a room's administrators and lets the user remove one. onCreate injects the
 * annotated views, and initView wires the adapter and the SwipeToLoadLayout. A full reload,
 * including the first load and the one after a removal, starts by putting the layout into its
 * refreshing state; the refresh listener then calls reqAdmin. mLimitBegin is the paging offset
 * shared by the listeners and the reply handler: a refresh resets it to 0, a load-more keeps it,
 * and each non-empty reply advances it by the number of rows received.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.RoomAdmin;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomAdminRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间 - 房间管理员列表
 *
 * 房间管理员 - 移除管理员
 */
public class RoomAdminListActivity extends BaseActivity {

    /** log tag */
    private static final String TAG = "RoomAdminListActivity";

    /** 管理员列表适配器 */
    private RoomAdminListAdapter mRoomAdminListAdapter;

    /** 房间ID */
    private int mRoomId;
    /** 房间类型 */
    private int mRoomType;
    /** 请求起始位置 */
    private int mLimitBegin = 0;

    /** 管理员数量显示 */
    @FindViewById(R.id.activity_room_admin_list_number_tv)
    TextView mNumberTv;
    /** 刷新组件 */
    @FindViewById(R.id.activity_room_admin_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /** 数据列表 */
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    /** 没数据提醒 */
    @FindViewById(R.id.activity_room_admin_list_no_data_tv)
    TextView mNoDataTv;

    /** 情感管理器 */
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    /** 请求房间ID 键值 */
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    /** 请求房间类型 键值 */
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_admin_list);
        // Injection must run after setContentView so the @FindViewById fields can be found in the
        // inflated layout, and before initView, which uses them.
        ViewInjecter.inject(this);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Both extras fall back to 0 when absent; mRoomType is sent with every request, while the
        // request's room ID comes from mEmotionManager.
        mRoomId = getIntent().getIntExtra(KEY_ROOM_ID, 0);
        mRoomType = getIntent().getIntExtra(KEY_ROOM_TYPE, 0);


        mDataRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, and the first successful page replaces this list through
        // setData.
        mRoomAdminListAdapter = new RoomAdminListAdapter(this, new ArrayList<>());
        mDataRv.setAdapter(mRoomAdminListAdapter);
        mRoomAdminListAdapter.setOnRoomAdminListListener(new RoomAdminListAdapter.OnRoomAdminListListener() {
            @Override
            public void onCancelClickListener(RoomAdmin roomAdmin, int position) {
                // Passes the clicked row's manager ID and the constant 2 to the manager, then
                // starts a full reload from offset 0 so the list and counter are fetched again.
                mEmotionManager.setAdmin(roomAdmin.getManagerId(), 2);
                mSwipeToLoadLayout.setRefreshing(true);
            }

            @Override
            public void onItemClickListener(RoomAdmin roomAdmin, int position) {

            }
        });

        // 加载
        mSwipeToLoadLayout.setRefreshing(true);
        // 列表操作
        listenerSwipeToLoadLayout();
    }

    /**
     * 侦听 SwipeToLoadLayout
     */
    private void listenerSwipeToLoadLayout() {
        // 下拉刷新
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No request is sent without a connection, so the indicator has to be turned off
                // here; no reply will arrive to clear it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Restarting at offset 0 makes the reply handler replace the list instead of
                // appending to it.
                mLimitBegin = 0;
                reqAdmin();
            }
        });

        // 上拉加载更多
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same guard as on refresh, but it clears the load-more indicator instead.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // mLimitBegin is left unchanged, so this asks for the page after the rows already
                // shown.
                reqAdmin();
            }
        });
    }

    /**
     * 请求管理员
     */
    private void reqAdmin() {
        // The callback reads mLimitBegin when the reply arrives to tell a first page from a later
        // one.
        RoomAdminRequester requester = new RoomAdminRequester(new OnResultListener<List<RoomAdmin>>() {
            @Override
            public void onResult(BaseResult result, List<RoomAdmin> data) {

                // The indicator is switched off before any other check, so it also stops on a null
                // result.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                // With no result, the list and counter keep their previous state.
                if (result == null) {
                    return;
                }

                // On a first page this shows 0 first and stays at 0 when the reply carries no rows, e.g.
                // "管理员（0/5）" with a maximum of 5. A later page keeps the count already listed.
                mNumberTv.setText("管理员（" + (mLimitBegin == 0 ? 0 : mRoomAdminListAdapter.getItemCount()) + "/" + result.getManager_max() + "）");

                // Example: a first reply of 20 rows replaces the list and moves mLimitBegin from 0
                // to 20; a second reply of 7 rows is appended and moves it to 27, and the counter
                // then shows 27 against the maximum.
                if (result.getResult() == 0 && data != null && data.size() > 0) {
                    mNoDataTv.setVisibility(View.GONE);
                    if (mLimitBegin == 0) {
                        mRoomAdminListAdapter.setData(data);
                    } else {
                        mRoomAdminListAdapter.addData(data);
                    }
                    mLimitBegin += data.size();
                    mNumberTv.setText("管理员（" + mRoomAdminListAdapter.getItemCount() + "/" + result.getManager_max() + "）");

                } else if (result.getResult() == -102) {

                    // A -102 reply on the first page shows the no-data hint and empties the list.
                    // On a later page it changes nothing, so the rows already shown stay. Other
                    // result codes only update the counter.
                    if (mLimitBegin == 0) {
                        // 无数据
                        mNoDataTv.setVisibility(View.VISIBLE);
                        // 清空列表
                        mRoomAdminListAdapter.setData(new ArrayList<>());
                    }
                }
            }
        });

        requester.roomId = mEmotionManager.getRoomId();
        requester.limitBegin = mLimitBegin;
        // A page holds at most 20 rows; the offset advances by the count actually received, not by
        // this number.
        requester.limitNum = 20;
        requester.roomType = mRoomType;
        requester.doPost();
    }
}
