/*
 * Shows the current user's friends as a paged, pull-to-refresh list in which one row can be
 * picked, then sends a CP confession request to that user when confirm is tapped. onCreate injects
 * views and calls initView, which builds the adapter, wires row clicks and then the swipe
 * listeners. Two fields carry state between callbacks: mLimitBegin is the paging offset, reset to
 * 0 on refresh and advanced by each successful page, and mSelectId is the picked user id, 0
 * meaning none. Each loaded friend is also written to the local friend and grade stores.
 */
package com.dravibex.wolfclient.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.newfriends.CPOperationRequster;
import com.dravibex.wolfclient.core.http.requester.newfriends.NewFriendsRequester;
import com.dravibex.wolfclient.core.manager.common.CPManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.ChangeEntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice friend picker whose confirm button issues the confession request for the picked
 * user.
 */
public class ConfessionActivity extends BaseActivity {
    @FindViewById(R.id.activity_confession_swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    private ConfessionUserAdapter mConfessionUserAdapter;
    /**
     * User id of the checked row; 0 means nothing is picked, and confirm refuses to send while it
     * is 0.
     */
    private int mSelectId;
    /**
     * Offset of the next page to request; after successful loads it equals the rows received since
     * the last refresh.
     */
    private int mLimitBegin = 0;
    /**
     * Page size sent as limitNum on every friend request.
     */
    public static final int LIMIT_NUM = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confession);
        ViewInjecter.inject(this);
        initView();
    }

    @OnClick({R.id.activity_confession_cancel_tv, R.id.activity_confession_confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_confession_cancel_tv:
                finish();
                break;
            case R.id.activity_confession_confirm_tv:
                // No row picked yet (or the picked row was tapped off), so no request is sent.
                if (mSelectId == 0) {
                    showToast("还没有选择要表白的人");
                    return;
                }
                reqCreateCP();
                break;
            default:
                break;
        }
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(linearLayoutManager);
        mConfessionUserAdapter = new ConfessionUserAdapter(this, new ArrayList<>());
        mDataRv.setAdapter(mConfessionUserAdapter);
        initListener();
        // The refresh state is switched on before the refresh and load-more listeners are attached
        // just below.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
    }

    /**
     * 初始化行为:点击事件等
     */
    private void initListener() {
        mConfessionUserAdapter.setOnItemClickListener(new OnItemClickListener<NewFriendInfo>() {
            @Override
            public void onItemClick(NewFriendInfo entity, int position) {
                // The adapter flips the entity's selected flag here, so the next line reads the
                // state after this tap.
                mConfessionUserAdapter.setSelectItem(position);
                // Tapping the picked row again clears its check, so the id is cleared with it.
                mSelectId = entity.isSelected() ? entity.getUserId() : 0;
            }
        });
    }

    /**
     * 好友列表触底加载和下拉刷新
     */
    private void listenerSwipeToLoadLayout() {
        // 底部加载更多的监听;
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no network the request is skipped; when getActivity() is null the check is
                // bypassed and the request still goes out.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    // No request will end the footer animation, so it is stopped here.
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
               /* 加载更多，相关操作 */
                requestFriends();
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting the offset makes the result replace the list rather than append to it.
                mLimitBegin = 0;
                requestFriends();
            }
        });
    }


    /**
     * 分页获取好友列表，并保存到本地
     */
    private void requestFriends() {
        NewFriendsRequester newFriendsRequester = new NewFriendsRequester(new OnResultListener<List<NewFriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<NewFriendInfo> entity) {
                // Both indicators are cleared on every result, success or not, whichever gesture
                // started the request.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (result != null && result.getResult() == 0) {
                    // Offset 0 means a first page, which replaces the rows; e.g. a refresh gets 20
                    // rows and the offset becomes 20, then a load more asks from 20, gets 15 and
                    // moves it to 35.
                    if (mLimitBegin == 0) {
                        mConfessionUserAdapter.setData(entity);
                    } else {
                        mConfessionUserAdapter.addData(entity);
                    }
                    mLimitBegin += entity.size();
                    for (int j = 0; j < entity.size(); j++) {
                        NewFriendInfo newFriendInfo = entity.get(j);
                        // Each friend is stamped with the current user's id and stored as a friend
                        // record; its charm and wealth levels are copied into a GradeInfo and
                        // stored too.
                        newFriendInfo.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                        AppApplication.getInstance().getManager(FriendManager.class).saveFriendsToDB(ChangeEntityUtils.NewFriendInfo2FriendInfo(newFriendInfo));

                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(newFriendInfo.getUserId());
                        gradeInfo.setCharm_level(newFriendInfo.getCharm_level());
                        gradeInfo.setCharm_level_str(newFriendInfo.getCharm_level_str());
                        gradeInfo.setCharm_level_ex(newFriendInfo.getCharm_level_ex());
                        gradeInfo.setWealth_level(newFriendInfo.getWealth_level());
                        gradeInfo.setWealth_level_str(newFriendInfo.getWealth_level_str());
                        gradeInfo.setWealth_level_ex(newFriendInfo.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                } else if (result != null && result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        mConfessionUserAdapter.setData(new ArrayList<>());
                    }
                } else {
                    // Any other outcome, including a null result, only shows a toast, and the
                    // offset is unchanged so the next load asks for the same page.
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        newFriendsRequester.filterType = 1;
        newFriendsRequester.limitBegin = mLimitBegin;
        newFriendsRequester.limitNum = LIMIT_NUM;
        newFriendsRequester.doPost();
    }

    /**
     * Sends a type 1 CP operation to mSelectId; only result 0 sends the CP message and closes the
     * screen, the known error codes each show their own toast, and other non-zero codes show
     * nothing.
     */
    private void reqCreateCP() {
        CPOperationRequster cpCreateRequester = new CPOperationRequster(new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object entity) {
                if (result == null) {
                    showToast("表白失败");
                    return;
                }
                if (result.getResult() == 0) {
                    showToast("表白已发送");
                    // Runs before finish() so mSelectId is still the user the request went to.
                    CPManager.getInstance().sendCpMessage(1, mSelectId);
                    finish();
                } else if (result.getResult() == -2) {
                    showToast("您已经有CP了");
                } else if (result.getResult() == -3) {
                    showToast("对方已有CP");
                } else if (result.getResult() == -4) {
                    showToast("对方已向你表白");
                } else if (result.getResult() == 103008) {
                    showToast("不能重复操作");
                }
            }
        });
        cpCreateRequester.toUserId = mSelectId;
        cpCreateRequester.type = 1;
        cpCreateRequester.doPost();
    }
}
