/*
 * Lets the user pick a friend from a paged list and sends a dress gift to that friend. onCreate
 * reads the dress id, gender and constellation id from the intent, registers a result listener
 * with PropManager and starts a refresh that loads the first page of friends. Confirm sends the
 * gift request for the selected row, and the answer arrives through mOnDressOpListener. On
 * success, a present message goes to the friend, the static listener set by the caller is told,
 * and the activity closes. The loaded friend list is shared by the pager, the confirm check and
 * the success step.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Intent;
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
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendsRequester;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.backpack.OnDressOpStateListener;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送对象选择
 */

public class PresentSelectFriendActivity extends BaseActivity {
    public static final String TAG = PresentSelectFriendActivity.class.getSimpleName();
    /**
     * Page size sent as limitNum with each friend request.
     */
    public static final int LIMIT_NUM = 10;
    public static final String KEY_DRESS_ID = TAG + "_key_dress_id";
    public static final String KEY_DRESS_GENDER = TAG + "_key_dress_gender";
    public static final String KEY_DRESS_CONSTELLATION_ID = TAG + "_key_dress_constellation_id";
    public static final String KEY_DRESS_FROM_ID = TAG + "_key_dress_from_id";
    /**
     * Static, so it is not tied to one activity instance; the caller sets it before starting the
     * activity and clears it with cancelOnDressOpListener.
     */
    private static OnDressOpStateListener mOnDressPresentListener;

    @FindViewById(R.id.swipe_target)
    RecyclerView mPresentRv;
    @FindViewById(R.id.activity_present_select_friend_no_tv)
    TextView mEmptyTv;
    @FindViewById(R.id.activity_present_select_friend_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private NewPresentFriendsAdapter mAdapter;
    /**
     * Offset of the next friend page; for example 10 after a full first page and 14 after a second
     * page of 4.
     */
    private int mLimitBegin = 0;
    private int mUserId;
    private List<FriendInfo> mFriendInfos = new ArrayList<FriendInfo>();
    private int mDressId;
    private int mGender;
    private int mConstellationId;
    private FriendManager mFriendManager;
    private PropManager mPropManager;

    public static void setOnDressOpListener(OnDressOpStateListener listener) {
        mOnDressPresentListener = listener;
    }

    public static void cancelOnDressOpListener() {
        mOnDressPresentListener = null;
    }

    @Override
    public void onDestroy() {
        // Removes the result listener from the shared PropManager so that later dress results do
        // not reach a finished activity.
        mPropManager.cancelOnBuyDressListener();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_select_friend);
        ViewInjecter.inject(this);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Missing extras fall back to 0.
        mDressId =getIntent().getIntExtra(KEY_DRESS_ID,0);
        mGender =getIntent().getIntExtra(KEY_DRESS_GENDER,0);
        mConstellationId =getIntent().getIntExtra(KEY_DRESS_CONSTELLATION_ID,0);
    }

    @OnClick({R.id.activity_present_select_friend_close_iv,R.id.activity_present_select_friend_confirm_tv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.activity_present_select_friend_close_iv://关闭
                finish();
                break;
            case R.id.activity_present_select_friend_confirm_tv://确定
                // Gift request for the friend at the adapter's selected position; it is sent only
                // when that position is inside the loaded list.
                int selectedPosition = mAdapter.getSelectedPosition();
                if (selectedPosition < 0 || selectedPosition >= mFriendInfos.size()) {
                    break;
                }
                // The outcome is not returned here; it arrives in mOnDressOpListener, whose
                // success path reads the same selected position again.
                mPropManager.loversDressReq(2, mDressId, 0, mConstellationId, mGender, mFriendInfos.get(selectedPosition).getUserId());
                break;
        }
    }
    /**
     * 初始化UI
     */
    private void initView() {
        // Current user id, used as the sender id in the present message.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mPresentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPresentRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(getActivity(), 6)));
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // Clearing before setting leaves this activity's listener as the one PropManager holds for
        // dress results.
        mPropManager.cancelOnBuyDressListener();
        mPropManager.setOnBuyDressListener(mOnDressOpListener);
        // The friends are loaded by the refresh listener, not here, and the adapter is attached to
        // the list only when the first response arrives.
        mSwipeToLoadLayout.setRefreshing(true);
        mAdapter = new NewPresentFriendsAdapter(getActivity(), null, mPresentRv);
        listenerSwipeToLoadLayout();
    }

    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int state) {
            // 0 is success, and -101 and -105 open the top-up screen after their toast. Any code
            // not listed shows a generic network error toast.
            if (state == 0) {
                skipResult();
            } else if (state == -1) {
                showToast(R.string.user_dress_present_fail);
            } else if (state == -102) {
                showToast(R.string.user_avatar_dress_no_dress1);
            }else if (state==-101){
                showToast(R.string.backpack_diamond_not_enough);
                startActivity(new Intent(getActivity(),EmotionPayActivity.class));
            }else if (state==-103){
                showToast(R.string.user_avatar_dress_already);
            }else if (state==-104){
                showToast(R.string.user_avatar_dress_using);
            }else if (state==-105){
                showToast(R.string.backpack_gold_not_enough);
                startActivity(new Intent(getActivity(), EmotionPayActivity.class));
            }else {
                showToast("网络错误！");
            }
        }
    };

    private void skipResult() {
        showToast(R.string.user_avatar_dress_present_succeed);
        // The present message carries the dress id, gender and constellation id joined by commas,
        // for example 5,1,3 for dress 5, gender 1 and constellation 3. It goes to the friend at
        // the adapter's selected position.
        mFriendManager.sendMsg(mFriendInfos.get(mAdapter.getSelectedPosition()).getUserId(), mFriendManager.getPresentMsg(mUserId,mDressId+","+mGender+","+mConstellationId));
        if (mOnDressPresentListener != null) {
            mOnDressPresentListener.onDressState(true);
        }
        finish();
    }

    /**
     * * 监听下拉刷新和上拉加载
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                if (getActivity() == null) {
                    return;
                }
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                } else {
                    // Clearing the list and offset first makes the response take the first-page
                    // branch and replace the adapter data instead of appending.
                    mFriendInfos.clear();
                    mLimitBegin = 0;
                    requestFriend();
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                } else {
                    requestFriend();
                }

            }
        });

    }

    /**
     * 请求好友
     */
    private void requestFriend() {
        FriendsRequester request = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<FriendInfo> friendInfos) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mFriendInfos.addAll(friendInfos);
                    Logger.log(0,"好友长度为：" + mFriendInfos.size());
                    if (mLimitBegin == 0) {
                        // The first friend of a first page starts out selected, so confirm works
                        // without a tap.
                        friendInfos.get(0).setSelected(true);
                        // The adapter receives only this page's list, while mFriendInfos keeps the
                        // running total used by confirm, the success step and saving.
                        mAdapter.setData(friendInfos);
                        mPresentRv.setAdapter(mAdapter);
                        mLimitBegin = friendInfos.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(friendInfos);
                        mLimitBegin += friendInfos.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                    // Every loaded friend is saved again on each page, not only the new ones, each
                    // stamped with the current user id.
                    for (int position = 0; position < mFriendInfos.size(); position++) {
                        FriendInfo info = mFriendInfos.get(position);
                        info.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                        mFriendManager.saveFriendsToDB(info);
                    }
                } else if (result.getResult() == -102) {
                    // On the first page, -102 shows the empty view with an empty adapter; on a
                    // later page it only stops load-more and keeps the friends already loaded.
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mAdapter.setData(new ArrayList<FriendInfo>());
                        mPresentRv.setAdapter(mAdapter);
                        mEmptyTv.setVisibility(View.VISIBLE);
                    }else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }else {
                    // Any other code drops all loaded friends, resets the offset and shows the
                    // empty view, so the next load-more request starts again from offset 0.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    mFriendInfos.clear();
                    mLimitBegin = 0;
                    mAdapter.setData(new ArrayList<FriendInfo>());
                    mPresentRv.setAdapter(mAdapter);
                    mEmptyTv.setVisibility(View.VISIBLE);
                }
            }
        });
        request.filterType = 1;
        request.limitBegin = mLimitBegin;
        request.limitNum = LIMIT_NUM;
        request.doPost();
    }
}
