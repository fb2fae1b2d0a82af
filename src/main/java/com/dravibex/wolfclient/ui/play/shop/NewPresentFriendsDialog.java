/*
 * A full-screen dialog that lets the user pick one friend and present a dress item to that friend.
 * The argument bundle supplies the dress id, gender and constellation id. The swipe layout's
 * refresh and load-more callbacks both call requestFriend, which pages friends in groups of
 * LIMIT_NUM and keeps them in mFriendInfos alongside the adapter. Confirming sends a present
 * request through PropManager, whose result comes back to mOnDressOpListener; on success it
 * messages the friend, notifies the static state listener and closes the dialog.
 */
package com.dravibex.wolfclient.ui.play.shop;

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
import com.dravibex.wolfclient.ui.backpack.OnDressOpStateListener;
import com.dravibex.wolfclient.ui.backpack.PresentFriendsAdapter;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class NewPresentFriendsDialog extends DialogFragment {
    public static final String TAG = "NewPresentFriendsDialog";
    /**
     * Page size, sent as limitNum on every friends request.
     */
    public static final int LIMIT_NUM = 10;

    /**
     * Each key is TAG plus a suffix, so KEY_DRESS_ID is "NewPresentFriendsDialog_key_dress_id";
     * onCreate reads the id, gender and constellation keys.
     */
    public static final String KEY_DRESS_ID = TAG + "_key_dress_id";
    public static final String KEY_DRESS_GENDER = TAG + "_key_dress_gender";
    public static final String KEY_DRESS_CONSTELLATION_ID = TAG + "_key_dress_constellation_id";
    public static final String KEY_DRESS_FROM_ID = TAG + "_key_dress_from_id";
    /**
     * Being static, one listener is shared by every instance and stays set until
     * cancelOnDressOpListener clears it; skipResult passes it true after a successful present.
     */
    private static OnDressOpStateListener mOnDressPresentListener;
    @FindViewById(R.id.layout_present_friends_no_tv)
    TextView mEmptyTv;
    private View mContainerView;
    @FindViewById(R.id.swipe_target)
    RecyclerView mPresentRv;
    @FindViewById(R.id.friend_phone_book_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    private PresentFriendsAdapter mAdapter;
    /**
     * Offset of the next page, equal to the number of friends loaded so far; a refresh or a failed
     * request resets it to 0.
     */
    private int mLimitBegin = 0;
    private FriendManager mFriendManager;
    /**
     * Must hold friends in the same order as the adapter, because onClick and skipResult index it
     * with the adapter's selected position.
     */
    private List<FriendInfo> mFriendInfos = new ArrayList<>();
    private int mUserId;
    private int mDressId;
    private int mGender;
    private int mConstellationId;
    private PropManager mPropManager;

    /**
     * Maps PropManager result codes to toasts; only 0 goes on to skipResult, and codes not listed
     * here are ignored without feedback.
     */
    private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
        @Override
        public void onDressOpResult(int resultCode) {
            if (resultCode == 0) { //赠送成功
                skipResult();
            } else if (resultCode == -1) { //赠送失败
                showToast(R.string.user_dress_present_fail);
            } else if (resultCode == -102) {//未拥有该装扮
                showToast(R.string.user_avatar_dress_no_dress1);
            } else if (resultCode == -101) { //钻石不足
                showToast(R.string.backpack_diamond_not_enough);
            } else if (resultCode == -103) {//你已赠送过
                showToast(R.string.user_avatar_dress_already);
            } else if (resultCode == -104) { //正在赠送，请稍后
                showToast(R.string.user_avatar_dress_using);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle args = getArguments();
        // Without arguments all three values stay 0, and that 0 is what the request and message
        // then carry.
        if (args != null) {
            mDressId = args.getInt(KEY_DRESS_ID, 0);
            mGender = args.getInt(KEY_DRESS_GENDER, 0);
            mConstellationId = args.getInt(KEY_DRESS_CONSTELLATION_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns it as is and view injection
        // and initView run once per instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_new_present_friends, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // mPropManager is assigned only in initView, so this relies on onCreateView having run.
        mPropManager.cancelOnBuyDressListener();
        super.onDestroy();
    }

    private void showToast(int id) {
        // Toasts only while attached, since the request and dress callbacks can arrive after the
        // dialog has detached.
        if (getActivity()!=null){
            ToastUtils.show(getActivity(), id);
        }
    }

    private void initView() {
        // Read once and later used as the sender id in the present message.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mPresentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPresentRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(getActivity(), 6f)));
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        mPropManager = AppApplication.getInstance().getManager(PropManager.class);
        // Clearing any earlier listener before installing ours routes dress-operation results to
        // this dialog.
        mPropManager.cancelOnBuyDressListener();
        mPropManager.setOnBuyDressListener(mOnDressOpListener);
        mSwipeToLoadLayout.setRefreshing(true);
        // The adapter starts with no data and is attached to the RecyclerView only when the first
        // page or the empty state arrives.
        mAdapter = new PresentFriendsAdapter(getActivity(), null, mPresentRv);
        listenerSwipeToLoadLayout();
    }

    /**
     * The recipient is mFriendInfos at the adapter's selected position; the payload joins dress,
     * gender and constellation with commas, e.g. 12, 1 and 3 give "12,1,3".
     * dismissAllowingStateLoss is used because this runs from an asynchronous callback, possibly
     * after state was saved.
     */
    private void skipResult() {
        //赠送成功
        showToast(R.string.user_avatar_dress_present_succeed);
        //发送赠送礼物消息
        mFriendManager.sendMsg(mFriendInfos.get(mAdapter.getSelectedPosition()).getUserId(),
                mFriendManager.getPresentMsg(mUserId, mDressId + "," + mGender + "," + mConstellationId));
        //赠送成功，关闭赠送页面
        if (mOnDressPresentListener!=null){
            mOnDressPresentListener.onDressState(true);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Asks for LIMIT_NUM friends starting at mLimitBegin; the response decides whether it was a
     * first page (offset 0) or a further page.
     */
    private void requestFriend() {
        FriendsRequester friendsRequester = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<FriendInfo> data) {
                // A null result leaves the refresh or load-more spinner running.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    // Every page is appended to mFriendInfos, so it grows with the list.
                    mFriendInfos.addAll(data);
                    Logger.log(0, "好友长度为：" + mFriendInfos.size());
                    // First page: preselect the first friend, replace the adapter's data and set
                    // the offset to the page size, e.g. 10 friends give an offset of 10 for the
                    // next request.
                    if (mLimitBegin == 0) {
                        if (!data.isEmpty()) {
                            data.get(0).setSelected(true);
                        }
                        mAdapter.setData(data);
                        mPresentRv.setAdapter(mAdapter);
                        mLimitBegin = data.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        // Later pages are appended and the offset grows, e.g. 10 plus a page of 4
                        // gives 14.
                        mAdapter.addData(data);
                        mLimitBegin += data.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                    // Stamps and saves every accumulated friend, not only the new page, so earlier
                    // friends are saved again on each page.
                    for (int i = 0; i < mFriendInfos.size(); i++) {
                        FriendInfo friendInfo = mFriendInfos.get(i);
                        friendInfo.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                        mFriendManager.saveFriendsToDB(friendInfo);
                    }

                } else if (result.getResult() == -102) {
                    // -102 on the first page shows the empty text; on a later page it only stops
                    // the load-more spinner and keeps the loaded list.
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
                    // Any other failure clears the list and offset and shows the empty state,
                    // whichever page was requested.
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
        // These fields must be set before doPost, which sends the request with them.
        friendsRequester.filterType = 1;
        friendsRequester.limitBegin = mLimitBegin;
        friendsRequester.limitNum = LIMIT_NUM;
        friendsRequester.doPost();
    }

    /**
     * Refresh reloads from the start; load-more fetches the next page. Both give up with a toast
     * when there is no network.
     */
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
                // Clearing the list and offset makes the response be handled as a first page.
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
                // The offset is kept, so this request returns the page after those already loaded.
                requestFriend();
            }
        });
    }

    private void showErrorToast(int resId) {


        MyToast.error(getActivity(), resId, Toast.LENGTH_SHORT);

    }

    /**
     * Static, so the listener set here applies to whichever instance later succeeds.
     */
    public static void setOnDressOpListener(OnDressOpStateListener listener) {
        mOnDressPresentListener = listener;
    }

    public static void cancelOnDressOpListener() {
        mOnDressPresentListener = null;
    }

    @OnClick({R.id.layout_present_friends_confirm_btn, R.id.layout_present_friends_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_present_friends_confirm_btn: //确定赠送
                int selectedPosition = mAdapter.getSelectedPosition();
                // Ignores confirm when no friend is selected or the position is outside the loaded
                // list, e.g. while the list is empty.
                if (selectedPosition < 0 || selectedPosition >= mFriendInfos.size()) {
                    break;
                }
                // The outcome arrives asynchronously in mOnDressOpListener rather than here.
                mPropManager.loversDressReq(2, mDressId, 0, mConstellationId, mGender, mFriendInfos.get(selectedPosition).getUserId());
                break;
            case R.id.layout_present_friends_close_iv: //关闭页面
                // Plain dismiss, since this runs from a click while the dialog is showing.
                dismiss();
                break;
        }
    }
}
