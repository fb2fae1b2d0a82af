/*
 * Fragment that shows a paged three-column grid of avatar dress items (itemType 301000), using
 * backpack data when the data type is 1 and shop data otherwise. onCreateView inflates the layout
 * once and calls init, which loads the current user's card from the database, builds the adapter
 * with the avatar URL, wires the scroll and swipe listeners, and registers one of the two static
 * NewDressOpDialog listeners. A refresh reloads the card, resets the offset and requests the first
 * page; load-more requests the next page starting at mLimitBegin. A successful dress operation
 * calls callRefresh, which posts message 101 and starts a new refresh, and onDestroy unregisters
 * the listener of the kind that was registered.
 */
package com.dravibex.wolfclient.ui.play.shop;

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
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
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
import com.dravibex.wolfclient.ui.backpack.OnDressOpStateListener;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class NewCommonAvatarDress extends BaseFragment {
    /**
     * Page size sent with every request.
     */
    public static final int LIMIT_NUM = 15;
    @FindViewById(R.id.fragment_common_avatar_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mAvatarDressRv;
    @FindViewById(R.id.fragment_common_avatar_dress_tips_tv)
    TextView mTipsTv;

    private NewCommonAvatarAdapter mAdapter;
    private String mAvatarUrl;
    private View mContainerView;//防止重新创建view
    private NewDressOpDialog dialog;
    /**
     * Offset of the next page, equal to the number of entries loaded so far; 0 makes the next
     * response take the first-page branch.
     */
    private int mLimitBegin = 0;
    /**
     * Collects every page returned since the last refresh and is cleared when a refresh starts.
     */
    private List<DressInfo> mDressInfos = new ArrayList<>();
    private int mDataType;//默认为商店数据
    private int mUnion_id;//公会id

    public static NewCommonAvatarDress getInstance() {
        NewCommonAvatarDress commonAvatarDress = new NewCommonAvatarDress();
        return commonAvatarDress;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps the adapter and loaded pages when the fragment's view is
        // requested again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_new_common_avatar_dress, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    @Override
    public void onPause() {
        dealDialog(dialog);
        super.onPause();
    }

    /**
     * Dismisses the dialog only if it is actually showing; the state-loss variant avoids an
     * exception once the fragment state has been saved.
     */
    private void dealDialog(DialogFragment dialog) {
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the same kind of listener that init registered, chosen by the same data type
        // test.
        if (mDataType != 1) {
            NewDressOpDialog.cancelOnDressOpListener();
        } else {
            //背包
            NewDressOpDialog.cancelBackpackOpListener();
        }
        super.onDestroy();
    }

    public void setDataType(int type) {
        this.mDataType = type;
    }

    public void setUnionId(int union_id){
        mUnion_id = union_id;
    }

    private void init() {
        AppApplication.getInstance().
                getManager(CardManager.class).
                getCardInfoFromDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(), new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase base) {
                        mAvatarUrl = base.getAvatar();
                        // The adapter starts with a null list, so it reports zero items; it is
                        // attached to the RecyclerView only when the first page succeeds.
                        mAdapter = new NewCommonAvatarAdapter(getActivity(), base.getAvatar(), getChildFragmentManager(), null);
                        listenerRecycleView();
                        // Shows the refresh state; the first page is requested from the refresh
                        // listener installed next, which resets the offset before loading.
                        mSwipeToLoadLayout.setRefreshing(true);
                        listenerSwipeToLoadLayout();
                        mAvatarDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        if (mDataType == 1) {
                            mAdapter.setDataType(mDataType);//背包数据
                            mAvatarDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 8), 0));
                            // Cancelling before setting replaces any listener that an earlier
                            // instance registered in the same static slot.
                            NewDressOpDialog.cancelBackpackOpListener();
                            NewDressOpDialog.setBackpackOpListener(backpackOpListener);
                        } else {
                            NewDressOpDialog.cancelOnDressOpListener();
                            NewDressOpDialog.setOnDressOpListener(onDressOpStateListener);
                        }

                    }
                });
    }

    private void requestAvatarDress() {
        DressRequester requester = new DressRequester(new OnResultListener<List<DressInfo>>() {
            @Override
            public void onResult(BaseResult result, List<DressInfo> mData) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mTipsTv.setVisibility(View.GONE);
                    mDressInfos.addAll(mData);
                    // On the first page, the adapter takes the response list itself, and later
                    // pages are appended into it; for example, pages of 15 and 15 move the offset
                    // from 0 to 15 to 30.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(mData);
                        mAvatarDressRv.setAdapter(mAdapter);
                        mLimitBegin = mData.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(mData);
                        mLimitBegin += mData.size();
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        mTipsTv.setVisibility(View.VISIBLE);
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mAdapter.setData(new ArrayList<DressInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // For any other error code, the tips text appears only if nothing has been
                    // loaded, both indicators are stopped and a retry toast is shown.
                    if (mLimitBegin == 0) {
                        mTipsTv.setVisibility(View.VISIBLE);
                    }
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.itemType = 301000;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.sortType = 1;
        requester.dataType = mDataType;
        // Source is 1 when a positive union id was set, otherwise 0.
        if (mUnion_id > 0) {
            requester.source = 1;
        } else {
            requester.source = 0;
        }
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network, the refresh is stopped at once; when the activity is null, the
                // check is skipped and the refresh proceeds.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // The card is reread so that an avatar change is used both by the adapter and by
                // the new request.
                AppApplication.getInstance().
                        getManager(CardManager.class).
                        getCardInfoFromDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(), new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase base) {
                                mAvatarUrl = base.getAvatar();
                                mAdapter.setAvatarUrl(base.getAvatar());
                                // Resetting the offset and the list before the request makes the
                                // response replace the adapter's data instead of appending to it.
                                mLimitBegin = 0;
                                mDressInfos.clear();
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

    private void showErrorToast(int tipRes) {
        MyToast.error(getActivity(), tipRes, Toast.LENGTH_SHORT);
    }

    private void listenerRecycleView() {
        mAvatarDressRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops and the list cannot scroll further down, the load-more
                // state is turned on, which leads to requesting the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }


    /**
     * Shop-mode listener: only a successful operation reloads the list.
     */
    private OnDressOpStateListener onDressOpStateListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSucceed) {
            if (isSucceed) {
                callRefresh();
            }
        }
    };

    /**
     * Backpack-mode listener with the same behaviour, kept as a separate instance for its own
     * registration slot.
     */
    private OnDressOpStateListener backpackOpListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSucceed) {
            if (isSucceed) {
                callRefresh();
            }
        }
    };

    private void callRefresh() {
        // Posts message 101 through MessageSender before starting the refresh of this grid.
        Message message = new Message();
        message.what = 101;
        MessageSender.sendMessage(message);
        mSwipeToLoadLayout.setRefreshing(true);
    }
}
