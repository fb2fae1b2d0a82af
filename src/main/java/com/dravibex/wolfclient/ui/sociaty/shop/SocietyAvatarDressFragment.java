/*
 * Shows the guild shop's avatar dress items in a three-column grid that pages with pull-to-refresh
 * and load-more on a SwipeToLoadLayout. init reads the current user's card from the database. Once
 * the card arrives, it builds the adapter with that avatar and sets the layout refreshing, which
 * starts the refresh listener. Refresh reads the card again, resets the offset and cached list,
 * and requests the first page; load-more requests the next page from the current offset. Message
 * 126 and a successful dress operation both go through callRefresh, which broadcasts a
 * backpack-change message and then restarts the list from the first page.
 */
package com.dravibex.wolfclient.ui.sociaty.shop;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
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
import com.dravibex.wolfclient.ui.play.shop.NewCommonAvatarAdapter;
import com.dravibex.wolfclient.ui.play.shop.NewDressOpDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会-商城-装扮界面
 */
public class SocietyAvatarDressFragment extends BaseFragment {
    private static final String TAG = "SocietyAvatarDressFragment";

    /**
     * 普通限制条数
     */
    public static final int LIMIT_NUM = 15;

    /**
     * 公会id
     */
    private int mUnion_id;

    /**
     * 容器view
     */
    private View mContainerView;

    /**
     * 刷新或加载更多
     */
    @FindViewById(R.id.fragment_society_avatar_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * commonAvatar
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mCommonRv;

    /**
     * 无数据
     */
    @FindViewById(R.id.fragment_society_avatar_dress_no_data_tv)
    TextView mNoDataTv;

    /**
     * 适配器
     */
    private NewCommonAvatarAdapter mCommonAvatarAdapter;

    /**
     * 数据开始位置
     */
    private int mCommonLimitBegin = 0;

    /**
     * 所有装扮
     */
    private List<DressInfo> mDressInfos = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in mContainerView, so a recreated view returns the same one,
        // and injection and init run only once per fragment instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_society_avatar_dress, container, false);
            ViewInjecter.inject(this, mContainerView);
            //初始化
            init();
        }

        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with registerHandler and the dress-op listener set in init, so neither keeps
        // this fragment or refreshes its views once it is gone.
        mHandler.unregistMessages();
        NewDressOpDialog.cancelOnDressOpListener();
    }

    /**
     * 初始化
     */
    private void init() {

        //注册Handler
        registerHandler();

        mCommonRv.setFocusable(false);

        //获取个人名片信息
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB
                (AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
                        new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {

                                // The adapter exists only after this callback, and refresh and
                                // load-more both call the adapter, so the first refresh starts at
                                // the end of this callback, once the card info has been delivered.
                                mCommonAvatarAdapter = new NewCommonAvatarAdapter(getActivity(), userBase.getAvatar(), getChildFragmentManager(), null);
                                mCommonRv.setAdapter(mCommonAvatarAdapter);
                                // Three columns per row; the adapter is set before the layout
                                // manager, and both happen before the first refresh is started.
                                mCommonRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));

                                // The dress-op listener is set through a static call on the
                                // dialog, so cancelling first drops any listener left there before
                                // this fragment's own is installed.
                                NewDressOpDialog.cancelOnDressOpListener();
                                NewDressOpDialog.setOnDressOpListener(onDressOpStateListener);

                                //刷新数据
                                mSwipeToLoadLayout.setRefreshing(true);
                            }
                        });

        //下拉刷新、加载更多
        listenerSwipeToLoadLayout();
    }

    /**
     * 注册UI消息监听
     */
    private void registerHandler() {
        // 126 is the same code checked in handleMessage below, so the two values must stay equal
        // or the refresh message is ignored.
        mHandler.registMessage(126);
    }

    /**
     * UI定义的消息
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 126 is acted on; any other message delivered here is dropped.
            if (msg.what == 126) {
                //刷新数据
                callRefresh();
            }
        }
    });


    /**
     * 刷新数据
     */
    private void callRefresh() {
        //刷新数据
        Message message = new Message();
        // Other listeners are told that the backpack changed before this fragment restarts its own
        // list, so they see the change even while this list is still reloading.
        message.what = AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK;
        MessageSender.sendMessage(message);
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * 下拉刷新、加载更多
     */
    private void listenerSwipeToLoadLayout() {

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                //判断网络状态
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    // Without a network the spinner is stopped here because no request will run to
                    // stop it; when getActivity() is null the check is skipped and the refresh
                    // goes ahead.
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                //获取名片更换头像
                AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(
                        AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
                        new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {

                                // Offset and cached list are reset only inside the card callback,
                                // so the first page is requested from 0 with the user's latest
                                // avatar already on the adapter.
                                mCommonLimitBegin = 0;
                                mCommonAvatarAdapter.setAvatarUrl(userBase.getAvatar());
                                mDressInfos.clear();
                                requestCommonAvatarDress();
                            }
                        });

            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                //再次判断网络状态
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                // Load-more reuses the current offset, so it asks for the LIMIT_NUM items after
                // those already shown; after two full pages mCommonLimitBegin is 30.
                requestCommonAvatarDress();
            }
        });


    }

    /**
     * 请求普通装扮
     */
    private void requestCommonAvatarDress() {

        // The guild id is pushed to the adapter before every request, so a value given by
        // setUnionId is in place by the next page that loads.
        mCommonAvatarAdapter.setUnionId(mUnion_id);

        // Each reply first stops whichever spinner is running, even when result is null, so a
        // failed request does not leave the layout stuck loading.
        DressRequester dressRequester = new DressRequester(new OnResultListener<List<DressInfo>>() {
            @Override
            public void onResult(BaseResult result, List<DressInfo> data) {

                //刷新或加载更多
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (result != null) {

                    // On result 0 the rows are kept in mDressInfos; the first page replaces the
                    // adapter's data and later pages append to it.
                    if (result.getResult() == 0) {
                        mNoDataTv.setVisibility(View.GONE);
                        mDressInfos.addAll(data);
                        if (mCommonLimitBegin == 0) {
                            mCommonAvatarAdapter.setData(data);
                        } else {
                            mCommonAvatarAdapter.addData(data);
                        }

                        // The offset grows by the rows actually returned, not LIMIT_NUM: a page of
                        // 15 then a page of 7 gives 22.
                        mCommonLimitBegin += data.size();
                    } else if (result.getResult() == -102) {
                        // Result -102 changes the screen only on the first page, where it shows
                        // the no-data text and empties the grid; on later pages what is shown is
                        // left as it was.
                        if (mCommonLimitBegin == 0) {
                            mNoDataTv.setVisibility(View.VISIBLE);
                            mCommonAvatarAdapter.setData(new ArrayList<>());
                        }
                    }
                }
            }
        });

        // The request always asks for item type 301000 sorted by type 1. source is 1 when a
        // positive guild id was set and 0 otherwise, including the default 0 before setUnionId is
        // called.
        dressRequester.itemType = 301000;
        dressRequester.limitBegin = mCommonLimitBegin;
        dressRequester.limitNum = LIMIT_NUM;
        dressRequester.sortType = 1;
        dressRequester.dataType = 0;
        if (mUnion_id > 0) {
            dressRequester.source = 1;
        } else {
            dressRequester.source = 0;
        }
        dressRequester.doPost();
    }

    /**
     * 设置公会id
     */
    public void setUnionId(int mUnion_id) {
        // The id is read at each request rather than copied once, so changing it affects the next
        // refresh or page.
        this.mUnion_id = mUnion_id;
    }


    /**
     * Installed on NewDressOpDialog once the card arrives; a true needUpdate reloads the list from
     * the first page through callRefresh.
     */
    private OnDressOpStateListener onDressOpStateListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean needUpdate) {
            //佩戴成功
            if (needUpdate) {
                callRefresh();
            }
        }
    };
}
