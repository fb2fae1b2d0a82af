/*
 * Shows the guild shop's figure dress items in a three-column grid that pages with pull-to-refresh
 * and load-more, and opens FigureDetailActivity when an item is tapped. init registers the swipe
 * listeners first, then reads the current user's card from the database. The card gives the gender
 * used by the adapter and the detail screen; the adapter is built, and setting the layout
 * refreshing loads the first page. Each reply either replaces or appends both the adapter data and
 * mDressInfos, which item taps index into by position.
 */
package com.dravibex.wolfclient.ui.sociaty.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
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
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.ui.play.shop.FigureDetailActivity;
import com.dravibex.wolfclient.ui.play.shop.NewCommonFigureAdapter;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会-商城装扮-寻找头像框
 */
public class SocietyFigureDressFragment extends BaseFragment {
    private static final String TAG = "SocietyFigureDressFragment";

    /**
     * 普通限制条数
     */
    public static final int LIMIT_NUM = 15;

    /**
     * 容器view
     */
    private View mContainerView;

    /**
     * 刷新、加载更多
     */
    @FindViewById(R.id.fragment_society_figure_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * 普通头像框
     */
    @FindViewById(R.id.swipe_target)     //注意这里的id必须叫swipe_target，不然没效果
            RecyclerView mCommonDressRv;

    /**
     * 普通头像框适配器
     */
    private NewCommonFigureAdapter mCommonAdapter;

    /**
     * 普通头像框数据开始位置
     */
    private int mCommonLimitBegin = 0;

    /**
     * 个人性别
     */
    private int mGender = 0;

    /**
     * 所有的头像框数据
     */
    private List<DressInfo> mDressInfos = new ArrayList<>();

    /**
     * 所在的公会id
     */
    private int mUnion_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The built view is cached, so injection, listener setup and the card lookup happen once
        // per fragment instance even if the view is requested again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_society_figure_dress, container, false);
            ViewInjecter.inject(this, mContainerView);
            //初始化
            init();
        }
        return mContainerView;
    }

    /**
     * 初始化
     */
    private void init() {

        mCommonDressRv.setFocusable(false);

        //注册下拉刷新和加载更多
        listenerSwipeToLoadLayout();

        //获取个人名片信息
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB
                (AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
                        new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {

                                // Logs the whole card at level 0 before its fields are used.
                                Logger.log(0, TAG + "->init()->getCardInfoFromDB(),userBase:" + userBase.toString());

                                // 性别
                                mGender = userBase.getGender();
                                //普通头像框
                                mCommonAdapter = new NewCommonFigureAdapter(getActivity(), userBase.getGender(), new ArrayList<>());
                                mCommonDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                // The same 5 dp spacing, converted to pixels, is passed for both
                                // arguments of the decoration.
                                mCommonDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 5.0F), ScreenUtil.dipTopx(getActivity(), 5.0F)));
                                mCommonDressRv.setAdapter(mCommonAdapter);

                                //注册普通头像框点击事件
                                listenerCommonAdapter();

                                // Setting the refreshing state starts the refresh listener, which
                                // loads the first page into the adapter made above.
                                mSwipeToLoadLayout.setRefreshing(true);
                            }
                        });

    }

    /**
     * 下拉刷新和加载更多
     */
    private void listenerSwipeToLoadLayout() {

        //下拉刷新
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                //判断网络状态
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    // Without a network the spinner is stopped here since no request will run to
                    // stop it; when getActivity() is null the check is skipped.
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                //重新加载最新数据
                mCommonLimitBegin = 0;
                // Refresh does not clear mDressInfos here; the reply clears it when the offset is
                // 0, so taps still work on the old rows until new data arrives.
                requestCommonFigureDress();
            }
        });

        //加载更多
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                //再次判断网络状态
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                // Load-more keeps the current offset and asks for the next LIMIT_NUM items.
                requestCommonFigureDress();
            }
        });
    }

    /**
     * 点击Item事件
     */
    private void listenerCommonAdapter() {

        mCommonAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int dataIndex) {

                // The tapped position indexes mDressInfos directly, so this list must hold the
                // same rows in the same order as the adapter.
                if (mDressInfos != null) {

                    //跳转到佩戴头像框页面
                    Intent intent = new Intent(getActivity(), FigureDetailActivity.class);
                    // The detail screen receives the user's gender, the tapped item's id and the
                    // guild id.
                    intent.putExtra(FigureDetailActivity.KEY_USER_GENDER, mGender);
                    intent.putExtra(FigureDetailActivity.KEY_FIGURE_ITEM_ID, mDressInfos.get(dataIndex).getItemId());
                    intent.putExtra(FigureDetailActivity.KEY_UNION_ID, mUnion_id);
                    startActivity(intent);
                }

            }
        });


    }

    /**
     * 请求普通头像框
     */
    private void requestCommonFigureDress() {

        // Both spinners are stopped before the result is checked, so a null result does not leave
        // the layout loading.
        DressRequester dressRequester = new DressRequester(new OnResultListener<List<DressInfo>>() {
            @Override
            public void onResult(BaseResult result, List<DressInfo> data) {

                //刷新或加载更多
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                // A null result leaves the list, adapter and offset unchanged, so the next
                // load-more retries from the same offset.
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {

                    Logger.log(2, TAG + "->requestCommonFigureDress(),dressInfos:" + data.toString());

                    // The cached list and the adapter are replaced together on the first page and
                    // appended together on later pages, which keeps tap positions matched.
                    if (mCommonLimitBegin == 0) {
                        mDressInfos.clear();
                    }
                    mDressInfos.addAll(data);
                    if (mCommonLimitBegin == 0) {
                        mCommonAdapter.setData(data);
                    } else {
                        mCommonAdapter.addData(data);
                    }
                    // The offset advances by the rows received: pages of 15 and 15 give 30, and
                    // the next request starts there.
                    mCommonLimitBegin += data.size();

                } else if (result.getResult() == -102) {
                    // Result -102 empties the list and grid only for the first page; later pages
                    // keep what is already shown.
                    if (mCommonLimitBegin == 0) {
                        mDressInfos.clear();
                        mCommonAdapter.setData(new ArrayList<>());
                    }
                }

            }
        });
        // The request always asks for item type 302000 with dataFormat 1. source is 1 when a
        // positive guild id was set and 0 otherwise.
        dressRequester.itemType = 302000;
        dressRequester.limitBegin = mCommonLimitBegin;
        dressRequester.limitNum = LIMIT_NUM;
        dressRequester.sortType = 1;
        dressRequester.dataType = 0;
        dressRequester.dataFormat = 1;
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
    public void setUnionId(int union_id) {
        // The id is read at each request and each item tap, so a later change affects both.
        this.mUnion_id = union_id;
    }


}
