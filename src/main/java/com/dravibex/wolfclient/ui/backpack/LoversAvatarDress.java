/*
 * Lists avatar dress items in a two-column grid, with pull-to-refresh and paged load-more. init
 * registers a handler message and reads the current user's card from the database. Its callback
 * builds the adapter, attaches the swipe listeners, sets the grid, registers the dialog listeners
 * that match mDataType, and shows the refresh indicator. A refresh resets the offset to 0 and
 * requests the first page; load-more requests the next LIMIT_NUM items from the current offset. A
 * successful dress operation or the registered message calls callRefresh, which also broadcasts a
 * backpack-change message.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.os.Message;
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
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.LoversDressInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.LoversAvatarRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.play.shop.NewLoversAvatarAdapter;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 热恋币装扮列表
 */
public class LoversAvatarDress extends BaseFragment {
    /**
     * Page size sent with every request.
     */
    public static final int LIMIT_NUM = 15;

    @FindViewById(R.id.fragment_lovers_avatar_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mAvatarDressRv;
    @FindViewById(R.id.fragment_lovers_avatar_dress_tips_tv)
    TextView mTipsTv;

    private NewLoversAvatarAdapter mAdapter;
    private View mContainerView;
    /**
     * Offset of the next page, equal to the number of items received since the last refresh; 0
     * also marks a response as a first page. Example: after two pages of 15 it is 30, so the next
     * request asks for items from 30 onward.
     */
    private int mLimitBegin = 0;
    /**
     * Set through setDataType and read in init's callback and in onDestroy. The value 1 selects
     * the item spacing and the backpack op listener; any other value selects the buy and op dialog
     * listeners.
     */
    private int mDataType;

    /**
     * Handles the messages registered in registerHandler; the lovers-avatar code starts a refresh.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_LOVERS_AVATAR:
                    callRefresh();
                    break;
            }
        }
    });

    public static LoversAvatarDress getInstance() {
        return new LoversAvatarDress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and initialized only once, so reusing this fragment's view does not register
        // the handler or listeners again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_lovers_avatar_dress, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    @Override
    public void onDestroy() {
        // Cancels the same listeners that init set for this mode, so the dialogs no longer call
        // back into this fragment.
        if (mDataType != 1) {
            LoversAvatarBuyDialog.cancelOnDressOpListener();
            LoversAvatarOpDialog.cancelOnDressOpListener();
        } else {
            LoversAvatarOpDialog.cancelOnBackpackOpStateListener();
        }
        super.onDestroy();
    }

    private void init() {
        registerHandler();

        // The adapter, grid and swipe listeners are set only inside this callback, so they stay
        // null until the user's card has been read.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(AppApplication.getInstance()
                .getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
                new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        mAdapter = new NewLoversAvatarAdapter(getActivity(), userBase.getAvatar(), getChildFragmentManager());

                        mSwipeToLoadLayout.setRefreshing(true);
                        listenerSwipeToLoadLayout();
                        mAvatarDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));

                        if (mDataType != 1) {
                            // Each dialog listener is cancelled and then set, in the same groups
                            // that onDestroy cancels.
                            LoversAvatarBuyDialog.cancelOnDressOpListener();
                            LoversAvatarBuyDialog.setOnDressOpListener(onDressBuyListener);
                            LoversAvatarOpDialog.cancelOnDressOpListener();
                            LoversAvatarOpDialog.setOnDressOpListener(onDressOpStateListener);
                        } else {
                            mAdapter.setDataType(mDataType);
                            // Adds 12dp spacing, converted to pixels, only in this mode.
                            mAvatarDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 12), 0));
                            LoversAvatarOpDialog.cancelOnBackpackOpStateListener();
                            LoversAvatarOpDialog.setOnBackpackOpStateListener(onBackpackOpStateListener);
                        }
                    }
                });
    }

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_LOVERS_AVATAR);
    }

    /**
     * Broadcasts a backpack-change message to other registered handlers, then puts the swipe
     * layout into the refreshing state.
     */
    private void callRefresh() {
        Message message = new Message();
        message.what = AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK;
        MessageSender.sendMessage(message);

        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Posts one page request starting at mLimitBegin for LIMIT_NUM items. On result code 0, a
     * first page replaces the adapter data and sets the offset to its size, while a later page is
     * appended and adds its size; for example, a first page of 15 gives 15, and a following page
     * of 7 gives 22. On code -102, a first page shows the tip and an empty list, and a later page
     * only stops load-more. A null result returns without touching the indicators.
     */
    private void requestAvatarDress() {
        LoversAvatarRequester requester = new LoversAvatarRequester(new OnResultListener<List<LoversDressInfo>>() {
            @Override
            public void onResult(BaseResult result, List<LoversDressInfo> loversDressInfos) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mTipsTv.setVisibility(View.GONE);
                    if (mLimitBegin == 0) {
                        mAdapter.setData(loversDressInfos);
                        // The adapter is attached again on every successful first page, including
                        // after each refresh.
                        mAvatarDressRv.setAdapter(mAdapter);
                        mLimitBegin = loversDressInfos.size();

                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(loversDressInfos);
                        mLimitBegin = mLimitBegin + loversDressInfos.size();

                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        mTipsTv.setVisibility(View.VISIBLE);
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }

                        mAdapter.setData(new ArrayList<LoversDressInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }

                } else {
                    // Any other result code shows a failure toast, and the tip on a first page, and
                    // stops a running refresh or load-more indicator.
                    if (mLimitBegin == 0) {
                        mTipsTv.setVisibility(View.VISIBLE);
                    }
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);

                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // These request fields are fixed; only the offset and mDataType change between calls.
        requester.type = 1;
        requester.itemId = 0;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.dataType = mDataType;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network connection, the refresh is stopped with an error toast and no
                // request is sent.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // Reads the card again so the adapter shows the user's current avatar, then resets
                // the offset so the response is handled as a first page.
                AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(AppApplication.getInstance()
                        .getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
                        new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {
                                mAdapter.setAvatarUrl(userBase.getAvatar());
                                mLimitBegin = 0;
                                requestAvatarDress();
                            }
                        });
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the current offset, so the request continues after the items
                // already shown.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                requestAvatarDress();
            }
        });
    }

    private void showErrorToast(int id) {
        MyToast.error(getActivity(), id, Toast.LENGTH_SHORT);
    }

    /**
     * Each of the three listeners refreshes only on success; a failed operation leaves the list as
     * it is.
     */
    private OnDressOpStateListener onDressBuyListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSuccess) {
            if (isSuccess) {
                callRefresh();
            }
        }
    };

    private OnDressOpStateListener onDressOpStateListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSuccess) {
            if (isSuccess) {
                callRefresh();
            }
        }
    };

    private OnDressOpStateListener onBackpackOpStateListener  = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSuccess) {
            if (isSuccess) {
                callRefresh();
            }
        }
    };
}
