/*
 * Full-screen dialog that loads the user's friends from the server ten at a time and reports the
 * chosen friend's user id to a listener. Both the refresh and the load-more gestures go through
 * requestFriend, which sends mLimitBegin as the offset. Its callback appends each page to
 * mFriendInfos, passes the page to the adapter and moves the offset forward. Refresh clears the
 * list and sets the offset back to 0 first, so an offset of 0 marks the first page. The close and
 * confirm clicks notify the listener and then dismiss the dialog.
 */
package com.dravibex.wolfclient.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendsRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.backpack.PresentFriendsAdapter;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendDialog extends DialogFragment {
    public static final String TAG = SelectFriendDialog.class.getSimpleName();
    /**
     * Page size, sent as limitNum with every request.
     */
    public static final int LIMIT_NUM = 10;
    private View mContainerView;
    @FindViewById(R.id.swipe_target)
    RecyclerView mPresentRv;
    @FindViewById(R.id.layout_select_friend_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.layout_select_friend_no_tv)
    TextView mEmptyTv;
    private PresentFriendsAdapter mAdapter;
    /**
     * Offset of the next page, equal to the number of friends received since the last refresh; 0
     * makes the next response replace the adapter's contents.
     */
    private int mLimitBegin = 0;
    /**
     * Every friend received since the last refresh, in arrival order; confirm indexes it with the
     * adapter's selected position.
     */
    private List<FriendInfo> mFriendInfos = new ArrayList<>();
    private OnSelectListener mOnSelectListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and injected once and reused on later calls, so initView and the
        // swipe listeners are not set up twice.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_select_friend_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    private void showToast(int id) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), id);
        }
    }

    private void initView() {
        mPresentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPresentRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(getActivity(), 6.0f)));
        // Shows the refresh indicator before the first response arrives.
        mSwipeToLoadLayout.setRefreshing(true);
        // The adapter starts with no data and is attached to the RecyclerView only when the first
        // response arrives.
        mAdapter = new PresentFriendsAdapter(getActivity(), null, mPresentRv);
        listenerSwipeToLoadLayout();
    }

    private void requestFriend() {
        FriendsRequester requester = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<FriendInfo> friendInfos) {
                // A null result is ignored, and the list and indicators stay as they are.
                if (result == null) {
                    return;
                }
                // On 0, friendInfos is used without further checks; an empty first page selects
                // nothing.
                if (result.getResult() == 0) {
                    mFriendInfos.addAll(friendInfos);
                    Logger.log(0, "好友长度为：" + mFriendInfos.size());
                    // First page: the first friend is preselected and the offset becomes the page
                    // size, e.g. 10 friends give mLimitBegin 10, so the next load-more asks from
                    // offset 10.
                    if (mLimitBegin == 0) {
                        if (!friendInfos.isEmpty()) {
                            friendInfos.get(0).setSelected(true);
                        }
                        mAdapter.setData(friendInfos);
                        mPresentRv.setAdapter(mAdapter);
                        mLimitBegin = friendInfos.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(friendInfos);
                        // Later page: e.g. an offset of 10 plus a page of 4 gives 14.
                        mLimitBegin = mLimitBegin + friendInfos.size();
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        //下拉刷新
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mAdapter.setData(new ArrayList<FriendInfo>());
                        mPresentRv.setAdapter(mAdapter);
                        mEmptyTv.setVisibility(View.VISIBLE);
                    } else {
                        //上拉加载
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    //服务器报错
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    // Both indicators are stopped because either gesture may have sent the
                    // request; only a failed first page empties the list, and a failed later page
                    // keeps what was loaded.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(new ArrayList<FriendInfo>());
                        mPresentRv.setAdapter(mAdapter);
                        mEmptyTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The offset is read from mLimitBegin when the request is built, so refresh must reset it
        // before calling this method.
        requester.filterType = 1;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Returns early when detached, since the network check and the toast both need the
                // activity.
                if (getActivity() == null) {
                    return;
                }
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Clearing before the request stops the reloaded first page from stacking on old
                // entries; offset 0 routes the response to the first-page branch.
                mFriendInfos.clear();
                mLimitBegin = 0;
                requestFriend();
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
                requestFriend();
            }
        });
    }

    /**
     * Both buttons dismiss the dialog after notifying the listener; close always reports 0.
     */
    @OnClick({R.id.layout_select_friend_close_iv, R.id.layout_select_friend_confirm_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_friend_close_iv:
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(0);
                }
                break;
            case R.id.layout_select_friend_confirm_btn:
                if (mOnSelectListener != null) {
                    // The adapter position indexes mFriendInfos, so the two lists must hold the
                    // same items in the same order; with no friends loaded 0 is reported.
                    if (mFriendInfos.isEmpty()) {
                        mOnSelectListener.onSelect(0);
                    } else {
                        mOnSelectListener.onSelect(mFriendInfos.get(mAdapter.getSelectedPosition()).getUserId());
                    }
                }
                break;
        }
        dismiss();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * With no listener, both buttons only dismiss the dialog.
     */
    public void cancelOnSelectListener() {
        this.mOnSelectListener = null;
    }

    public interface OnSelectListener {
        void onSelect(int userId);
    }
}
