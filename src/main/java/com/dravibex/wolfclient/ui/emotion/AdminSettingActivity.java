/*
 * Runs a room admin settings screen with two lists, the room's current admins and its online
 * members, from which a member can be made admin or an admin removed. Status changes go through
 * EmotionManager.setAdmin, after which the admin list is fetched again. The online list is paged:
 * mLimitBegin is the offset of the next page, reset to 0 by pull-to-refresh and advanced by each
 * page's size. Each page's response clears the swipe layout's refresh and load-more indicators.
 * Pending requests on the shared HTTP client are cancelled when the screen is destroyed.
 */
package com.dravibex.wolfclient.ui.emotion;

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
import com.dravibex.wolfclient.core.entity.emotion.RoomAdmin;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomAdminRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomMemberRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdminSettingActivity extends BaseActivity {
    public static final String TAG = "AdminSettingActivity";
    /**
     * Intent extra key for the room type; when it is absent, initData falls back to 1.
     */
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";

    private int mRoomType;

    @FindViewById(R.id.layout_admin_setting_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.activity_admin_setting_admin_rv)
    RecyclerView mAdminRv;
    // 空管理员列表
    @FindViewById(R.id.activity_admin_setting_no_admin_tv)
    TextView mNoAdminTv;

    /**
     * This list carries the swipe_target id, which is the child SwipeToLoadLayout drives.
     * Pull-to-refresh and load-more therefore act on the online members and not on the admin list.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mOnlineRv;

    private RoomAdminAdapter mRoomAdminAdapter;
    private OnlineMemberAdapter mOnlineMemberAdapter;

    @AppApplication.Manager
    EmotionManager mEmotionManager;
    /**
     * Offset of the next online-member page, equal to the number of members loaded since the last
     * refresh.
     */
    private int mLimitBegin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_setting);
        ViewInjecter.inject(this);
        initData();
        initView();
        //监听刷新
        listenSwipeToLoadLayout();

        reqAdmin();

        reqOnlineMember();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request on the shared client so no response callback updates this
        // destroyed screen's views; true allows requests already running to be interrupted.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }

    @OnClick({R.id.layout_admin_setting_back_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_admin_setting_back_tv:
                onBackPressed();
                break;
        }
    }

    private void initData() {
        mRoomType = getIntent().getIntExtra(KEY_ROOM_TYPE, 1);
    }

    private void initView() {
        mAdminRv.setLayoutManager(new LinearLayoutManager(this));
        mRoomAdminAdapter = new RoomAdminAdapter(new ArrayList<RoomAdmin>());
        mAdminRv.setAdapter(mRoomAdminAdapter);
        mRoomAdminAdapter.setOnCancelAdminListener(new OnItemClickListener<RoomAdmin>() {
            @Override
            public void onItemClick(RoomAdmin item, int position) {
                // 2 is the same value the online list sends for a member who is already an admin,
                // so here it removes the admin role.
                mEmotionManager.setAdmin(item.getManagerId(), 2);
                //刷新
                reqAdmin();
                // Shows the refresh indicator while the admin list is fetched again.
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });

        mOnlineRv.setLayoutManager(new LinearLayoutManager(this));
        mOnlineMemberAdapter = new OnlineMemberAdapter(new ArrayList<RoomOnlineMember>());
        mOnlineRv.setAdapter(mOnlineMemberAdapter);
        mOnlineMemberAdapter.setOnSetAdminListener(new OnItemClickListener<RoomOnlineMember>() {
            @Override
            public void onItemClick(RoomOnlineMember item, int position) {
                // A member whose isManager is 0 gets 1, making them admin; any other value gets 2,
                // removing the role.
                mEmotionManager.setAdmin(item.getUserId(), item.getIsManager() == 0 ? 1 : 2);
                mOnlineMemberAdapter.notifyItem(position);

                reqAdmin();

            }
        });

    }

    /**
     * 请求管理员列表
     */
    private void reqAdmin() {
        RoomAdminRequester roomAdminRequester = new RoomAdminRequester(new OnResultListener<List<RoomAdmin>>() {
            @Override
            public void onResult(BaseResult result, List<RoomAdmin> data) {
                // The admin list is shown only on success with at least one entry. Failure or an
                // empty list shows the empty-state text and hides the list, leaving its old
                // adapter data in place.
                if (result != null && result.getResult() == 0 && data != null && data.size() > 0) {
                    mNoAdminTv.setVisibility(View.GONE);
                    mAdminRv.setVisibility(View.VISIBLE);
                    mRoomAdminAdapter.setData(data);
                } else {
                    mNoAdminTv.setVisibility(View.VISIBLE);
                    mAdminRv.setVisibility(View.GONE);
                }
            }
        });
        roomAdminRequester.roomId = mEmotionManager.getRoomId();
        roomAdminRequester.limitBegin = 0;
        // Only the first eight admins are requested; this list is not paged.
        roomAdminRequester.limitNum = 8;
        roomAdminRequester.roomType = mRoomType;
        roomAdminRequester.doPost();
    }

    private void listenSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                mLimitBegin = 0;
                // The offset is reset first so that the response replaces the list instead of
                // being appended.
                reqOnlineMember();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                reqOnlineMember();

            }
        });
    }


    private void reqOnlineMember() {
        RoomMemberRequester roomMemberRequester = new RoomMemberRequester(new OnResultListener<List<RoomOnlineMember>>() {
            @Override
            public void onResult(BaseResult result, List<RoomOnlineMember> data) {
                if (result != null && result.getResult() == 0) {
                    // Offset 0 means a first load or a refresh, so the page replaces the list.
                    // Otherwise it is appended: a first page of 10 moves the offset to 10, and a
                    // next page of 4 from offset 10 moves it to 14.
                    if (mLimitBegin == 0) {
                        mOnlineMemberAdapter.setData(data);
                        mLimitBegin += data.size();
                    } else {
                        mOnlineMemberAdapter.addData(data);
                        mLimitBegin += data.size();
                    }
                }
                // Both indicators are cleared whatever the outcome. A failed request leaves the
                // offset unchanged, so the next load-more asks for the same page again.
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
        roomMemberRequester.roomId = mEmotionManager.getRoomId();
        roomMemberRequester.limitBegin = mLimitBegin;
        // Online members are fetched ten at a time.
        roomMemberRequester.limitNum = 10;

        roomMemberRequester.doPost();
    }

}
