/*
 * Shows a paged three-column grid of avatar-frame dress items for the current user and opens an
 * operation dialog when an item is tapped. Setup waits for the user's card to load from the local
 * database. That callback builds the adapter with the user's avatar, wires the scroll, refresh and
 * load-more listeners, and registers one of two static DressOpDialog listeners chosen by
 * mDataType. Refresh and load-more both go through requestAvatarDress, which pages with
 * mLimitBegin and keeps every loaded item in mDressInfos, so a click position maps to a row. A
 * successful dialog operation broadcasts a backpack-change message and turns the refresh state
 * back on, which reloads the list from the first page.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DressRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包头像装饰  头像框列表页面
 */
public class CommonAvatarDress extends BaseFragment {

    /**
     * Page size sent as limitNum on every request; mLimitBegin advances by the number of items
     * actually returned, not by this constant.
     */
    public static final int LIMIT_NUM = 15;
    @FindViewById(R.id.fragment_common_avatar_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout; // 下拉刷新控件
    @FindViewById(R.id.swipe_target)
    RecyclerView mAvatarDressRv;

    /**
     * Inflated once and kept, so later onCreateView calls return the same view and init runs only
     * on the first call.
     */
    private View mContainerView; // 容器控件

    private CommonAvatarAdapter mAdapter;

    // 数据偏移量
    private int mLimitBegin = 0;

    /**
     * Current user's avatar, reread from the card on each pull-to-refresh and passed to each
     * DressOpDialog under KEY_DRESS_OP_AVATAR_URL.
     */
    private String mAvatarUrl;
    /**
     * A value of 1 selects the backpack path: adapter data type, item spacing, the backpack dialog
     * listener and the backpack cleanup in onDestroy. Any other value uses the dress-listener
     * path. init reads it, so it must be set through setDataType before the view is created.
     */
    private int mDataType; // 数据类型

    /**
     * Last dialog opened from a click, kept so onPause can close it if it is still showing.
     */
    private DressOpDialog dialog;

    /**
     * All items loaded so far, in server order. It is cleared only when a first-page result
     * arrives, and the click handler reads it by adapter position.
     */
    private List<DressInfo> mDressInfos = new ArrayList<>();

    // 显示操作状态
    private OnDressOpStateListener onDressOpStateListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSucceed) {
            // Only a successful operation reloads; a failed one leaves the list as it is.
            if (isSucceed) {
                callRefresh();
            }
        }
    };

    /**
     * Same reload behavior as onDressOpStateListener, but init registers it in the backpack slot
     * of DressOpDialog when mDataType is 1.
     */
    private OnDressOpStateListener backpackOpListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSucceed) {
            if (isSucceed) {
                callRefresh();
            }
        }
    };

    public static CommonAvatarDress getInstance() {
        return new CommonAvatarDress();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_common_avatar_dress, container, false);
            ViewInjecter.inject(this, mContainerView); // 注入控件
            init();
        }
        return mContainerView;
    }

    @Override
    public void onPause() {
        // Closes a still-showing dialog before the fragment pauses. dismissAllowingStateLoss lets
        // the dismiss commit even if the host's state has already been saved.
        dealDialog(dialog);
        super.onPause();
    }

    private void dealDialog(DialogFragment dialogFragment) {
        // The dialog may never have been created, its Dialog exists only once it is shown, and a
        // dialog that is already hidden needs no dismiss.
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the same static listener slot that init filled for this mDataType, so
        // DressOpDialog stops holding a listener that refers to this fragment.
        if (mDataType != 1) {
            DressOpDialog.cancelOnDressOpListener();
        } else {
            DressOpDialog.cancelBackpackOpListener();
        }
        super.onDestroy();
    }

    public void setDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    private void init() {

        // All remaining setup happens inside this callback, so mAdapter and the list listeners do
        // not exist until the card has been read from the database.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()
                , new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        mAvatarUrl = userBase.getAvatar();
                        mAdapter = new CommonAvatarAdapter(getActivity(), userBase.getAvatar(), getChildFragmentManager(), null);
                        listenerRecycleView();
                        // Turning on the refresh state is what starts the first load: the refresh
                        // listener attached next resets the offset and calls requestAvatarDress.
                        mSwipeToLoadLayout.setRefreshing(true);
                        listenerSwipeToLoadLayout();
                        mAvatarDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        if (mDataType == 1) {
                            mAdapter.setDataType(mDataType);
                            mAvatarDressRv.addItemDecoration(
                                    new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 8), 0));
                            // The previous listener is cancelled before this one is set, so the
                            // static slot holds only the most recent instance.
                            DressOpDialog.cancelBackpackOpListener();
                            DressOpDialog.setBackpackOpListener(backpackOpListener);
                        } else {
                            DressOpDialog.cancelOnDressOpListener();
                            DressOpDialog.setOnDressOpListener(onDressOpStateListener);
                        }
                    }
                });
    }

    private void requestAvatarDress() {
        DressRequester requester = new DressRequester(new OnResultListener<List<DressInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<DressInfo> avatarDressInfos) {
                if (baseResult != null) {
                    // At offset 0 the cached list is replaced and the adapter is attached again;
                    // at a later offset the items are appended and the adapter notified. For
                    // example, a first page of 15 sets the offset to 15, and a next page of 4
                    // moves it to 19.
                    if (baseResult.getResult() == 0) {
                        if (mLimitBegin == 0) {
                            mDressInfos.clear();
                        }
                        mDressInfos.addAll(avatarDressInfos);
                        if (mLimitBegin == 0) {
                            mAdapter.setData(mDressInfos);
                            mAvatarDressRv.setAdapter(mAdapter);
                            mLimitBegin = avatarDressInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mAdapter.notifyDataSetChanged();
                            mLimitBegin += avatarDressInfos.size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (baseResult.getResult() == -102) {
                        // On -102 at offset 0, the spinner stops and both the cache and the
                        // adapter are emptied. At a later offset only the load-more spinner stops,
                        // and the offset stays where it was.
                        if (mLimitBegin == 0) {
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            mDressInfos.clear();
                            mAdapter.setData(new ArrayList<DressInfo>());
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // Any other result ends both the refresh and a load-more.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // Item type 301000 and sort type 1 are sent for every page; the offset is the value of
        // mLimitBegin at call time.
        requester.itemType = 301000;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.sortType = 1;
        requester.dataType = mDataType;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the spinner stops at once and no request is made. When
                // getActivity is null the check is skipped and the refresh goes ahead.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // The card is reread on each refresh so the adapter and later dialogs use the
                // user's current avatar.
                AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(
                        AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()
                        , new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {
                                mAvatarUrl = userBase.getAvatar();
                                mAdapter.setAvatarUrl(userBase.getAvatar());
                                // Only the offset is reset here; the cached list is replaced when
                                // the first page arrives, so click positions match the rows shown.
                                mLimitBegin = 0;
                                requestAvatarDress();
                            }
                        });
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                requestAvatarDress();
            }
        });
    }


    private void showErrorToast(int msg) {
        MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 监听滑动列表
     */
    private void listenerRecycleView() {
        mAvatarDressRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops and the list cannot move further down, load-more is
                    // switched on. That runs onLoadMore, which requests the next page at
                    // mLimitBegin.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                // An item counts as wearable if any of its sub-items has itemNum 1; the loop still
                // checks every sub-item.
                boolean isCanWear = false;
                DressInfo info = mDressInfos.get(position);
                for (int i = 0; i < info.getItems().size(); i++) {
                    DressInfo.Item item = info.getItems().get(i);
                    if (item.getItemNum() == 1) {
                        isCanWear = true;
                    }
                }
                dialog = new DressOpDialog();
                Bundle bundle = new Bundle();
                // Op type 0 is sent when the item is wearable or its itemId is 301001, otherwise
                // 1. For example, itemId 301005 with every itemNum 0 gives 1.
                if (isCanWear) {
                    bundle.putInt(DressOpDialog.KEY_DRESS_OP_TYPE, 0);
                } else {
                    if (info.getItemId() != 301001) {
                        bundle.putInt(DressOpDialog.KEY_DRESS_OP_TYPE, 1);
                    } else {
                        bundle.putInt(DressOpDialog.KEY_DRESS_OP_TYPE, 0);
                    }
                }
                bundle.putString(DressOpDialog.KEY_DRESS_OP_AVATAR_URL, mAvatarUrl);
                bundle.putSerializable(DressOpDialog.KEY_DRESS_OP_ITEM, info);
                dialog.setArguments(bundle);
                dialog.show(getChildFragmentManager(), "");
            }
        });
    }

    /**
     * Broadcasts CLIENT_MESSAGE_CODE_CHANGE_BACKPACK through MessageSender, then re-enters the
     * refresh state so the refresh listener reloads the list from offset 0.
     */
    private void callRefresh() {
        Message message = new Message();
        message.what = AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK;
        MessageSender.sendMessage(message);
        mSwipeToLoadLayout.setRefreshing(true);
    }
}
