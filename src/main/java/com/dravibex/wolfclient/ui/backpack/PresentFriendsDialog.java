/*
 * Shows a full-screen dialog listing the current user's friends page by page so one can be chosen
 * to receive a dress item described by the dialog's arguments. onCreate reads the dress id, gender
 * and constellation; onCreateView inflates once and initView sets up the list, registers a
 * PropManager callback and starts refreshing. requestFriend fetches LIMIT_NUM friends from offset
 * mLimitBegin, with refresh restarting at zero and load-more continuing, then feeds the adapter
 * and saves the friends to the database. Confirm sends a dress request for the selected friend;
 * the PropManager callback shows an error toast or, on success, messages the friend, notifies the
 * static listener and dismisses.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class PresentFriendsDialog extends DialogFragment {

    /**
     * These three stay 0 when there are no arguments or a key is absent.
     */
    private int mDressId;
    private int mGender;
    private int mConstellationId;

    /**
     * Also used as the prefix of every argument key below.
     */
    public static final String TAG = "PresentFriendsDialog";

    // 赠送页面需要的道具ID
    public static final String KEY_DRESS_ID = TAG + "_key_dress_id";
    // 赠送页面需要的性别
    public static final String KEY_DRESS_GENDER = TAG + "_key_dress_gender";
    // 赠送页面需要的星座
    public static final String KEY_DRESS_CONSTELLATION_ID = TAG + "_key_dress_constellation_id";
    // 赠送界面的来源
    public static final String KEY_DRESS_FROM_ID = TAG + "_key_dress_from_id";

    /**
     * Cached root view; onCreateView only inflates, injects and runs initView while this is null,
     * so a second call returns the same view.
     */
    private View mContainerView;
    @FindViewById(R.id.friend_phone_book_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mPresentRv;

    @FindViewById(R.id.layout_present_friends_no_tv)
    TextView mEmptyTv;

    private PresentFriendsAdapter mAdapter;

    /**
     * Offset of the next page, equal to the number of friends loaded so far: after pages of 10 and
     * 4 it is 14.
     */
    private int mLimitBegin = 0;
    public static final int LIMIT_NUM = 10;
    /**
     * Accumulates every loaded page; confirm and skipResult index it with the adapter's selected
     * position, so its order must match the adapter's rows.
     */
    private List<FriendInfo> mFriendInfos = new ArrayList<FriendInfo>();
    private FriendManager mFriendManager;
    private PropManager mPropManager;

    private int mUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDressId = bundle.getInt(KEY_DRESS_ID, 0);
            mGender = bundle.getInt(KEY_DRESS_GENDER, 0);
            mConstellationId = bundle.getInt(KEY_DRESS_CONSTELLATION_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_present_friends_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // mPropManager is assigned in initView, so this relies on onCreateView having run.
        mPropManager.cancelOnBuyDressListener();
        super.onDestroy();
    }

    private void showToast(int resId) {
        ToastUtils.show(getActivity(), resId);
    }

    private void initView() {
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mPresentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPresentRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(getActivity(), 6f)));
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // Cancelled before setting so that only this dialog's listener is registered with
        // PropManager.
        mPropManager.cancelOnBuyDressListener();
        mPropManager.setOnBuyDressListener(mOnDressOpListener);

        mSwipeToLoadLayout.setRefreshing(true);
        // The adapter starts with no list and is attached to the RecyclerView only when the first
        // response arrives; requestFriend is called only from the listeners registered next.
        mAdapter = new PresentFriendsAdapter(getActivity(), null, mPresentRv);
        listenerSwipeToLoadLayout();
    }

    /**
     * Runs from the PropManager success callback; the message payload joins dress id, gender and
     * constellation with commas, e.g. 5, 1 and 3 give "5,1,3".
     */
    private void skipResult() {
        showToast(R.string.user_avatar_dress_present_succeed);
        // 赠送时发消息
        mFriendManager.sendMsg(mFriendInfos.get(mAdapter.getSelectedPosition()).getUserId(),
                mFriendManager.getPresentMsg(mUserId, mDressId + "," + mGender + "," + mConstellationId));
        if (mOnDressPresentListener != null) {
            mOnDressPresentListener.onDressState(true);
        }
        dismissAllowingStateLoss();
    }

    private void requestFriend() {
        FriendsRequester requester = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<FriendInfo> data) {
                // A null result is ignored, leaving the refresh and load-more indicators as they
                // are.
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {
                    // Appended before branching, so on the first page mFriendInfos and the adapter
                    // hold the same entries in separate lists.
                    mFriendInfos.addAll(data);
                    Logger.log(0, "好友长度为：" + mFriendInfos.size());
                    // On the first page the first friend, if any, is preselected, so confirm has a
                    // valid position whenever there are friends.
                    if (mLimitBegin == 0) {
                        if (!data.isEmpty()) {
                            data.get(0).setSelected(true);
                        }
                        // The adapter keeps data itself, so later addData calls append to this
                        // page's list and it keeps matching mFriendInfos.
                        mAdapter.setData(data);
                        mPresentRv.setAdapter(mAdapter);
                        mLimitBegin = data.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(data);
                        mLimitBegin = mLimitBegin + data.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                    // Each response stamps and saves every friend loaded so far, not only the new
                    // page.
                    for (int i = 0; i < mFriendInfos.size(); i++) {
                        FriendInfo friendInfo = mFriendInfos.get(i);
                        friendInfo.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                        mFriendManager.saveFriendsToDB(friendInfo);
                    }
                } else if (result.getResult() == -102) {
                    // -102 is handled as no friends: on the first page an empty list and the empty
                    // text are shown; on later pages only the load-more spinner stops.
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mAdapter.setData(new ArrayList<FriendInfo>());
                        mPresentRv.setAdapter(mAdapter);
                        mEmptyTv.setVisibility(View.VISIBLE);
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Any other code drops all loaded friends, resets the offset and shows the
                    // empty state.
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
        requester.filterType = 1;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() == null) {
                    return;
                }

                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // Clearing and resetting the offset makes the next response take the first-page
                // branch.
                mFriendInfos.clear();
                mLimitBegin = 0;
                requestFriend();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Continues from mLimitBegin without clearing what is loaded.
                requestFriend();
            }
        });
    }
    private void showErrorToast(int resId) {
        MyToast.error(getActivity(), resId, Toast.LENGTH_SHORT);
    }

    /**
     * 赠送道具的回调
     */
    private static OnDressOpStateListener mOnDressPresentListener;

    public static void setOnDressOpListener(OnDressOpStateListener onDressPresentListener) {
        mOnDressPresentListener = onDressPresentListener;
    }

    public static void cancelOnDressOpListener() {
        mOnDressPresentListener = null;
    }

    /**
     * Only 0 counts as success; codes not listed here produce no feedback.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int result) {
            if (result == 0) {
                //成功赠送
                skipResult();
            } else if (result == -1) {
                showToast(R.string.user_dress_present_fail);
            } else if (result == -102) {
                showToast(R.string.user_avatar_dress_no_dress1);
            } else if (result == -101) {
                showToast(R.string.backpack_diamond_not_enough);
            } else if (result == -103) {
                showToast(R.string.user_avatar_dress_already);
            } else if (result == -104) {
                showToast(R.string.user_avatar_dress_using);
            }
        }
    };

    @OnClick({R.id.layout_present_friends_close_iv, R.id.layout_present_friends_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_present_friends_confirm_btn:
                int selectedPosition = mAdapter.getSelectedPosition();
                // getSelectedPosition is -1 when nothing is selected, and the upper bound keeps
                // the index inside mFriendInfos, e.g. with 3 friends only 0 to 2 go through.
                if (selectedPosition < 0 || selectedPosition >= mFriendInfos.size()) {
                    break;
                }
                // The outcome arrives asynchronously in mOnDressOpListener, which drives the
                // toasts or skipResult.
                mPropManager.loversDressReq(2, mDressId, 0, mConstellationId, mGender,
                        mFriendInfos.get(selectedPosition).getUserId());
                break;
            case R.id.layout_present_friends_close_iv:
                // Only closes the dialog; the PropManager listener is cancelled in onDestroy.
                dismiss();
                break;
        }
    }
}
