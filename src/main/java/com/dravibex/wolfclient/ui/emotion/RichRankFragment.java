/*
 * Shows one page of a room's contribution ranking, either the day or the week board, with the
 * signed-in user's avatar and own rank above a list that loads more rows in pages. onCreateView
 * builds the view once, then initData reads the rank type from the arguments and initView sets up
 * the list and its listeners and turns on the refreshing state. getData is reached only through
 * the refresh and load-more listeners. It sends a request from offset mLimitBegin for LIMIT_NUM
 * rows. Its callback uses mLimitBegin to decide whether the response replaces the list or is
 * appended to it, and then advances the offset.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankRichInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RankRichRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.MyToast;
import com.dravibex.wolfclient.view.emotion.EmotionGiftDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间贡献榜-日榜/周榜
 */

public class RichRankFragment extends BaseFragment {

    public static final String TAG = "RichRankFragment";
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_RANK_TYPE = TAG + "_key_rank_type";
    /**
     * Rank type values sent as the request's getType and used to choose the texts in
     * setMyselfRank.
     */
    public static final int RANK_TYPE_DAY = 0;
    public static final int RANK_TYPE_WEEK = 1;
    /**
     * Page size: each request asks for at most this many rows.
     */
    public static final int LIMIT_NUM = 10;
    @FindViewById(R.id.fragment_charm_rank_num_tv)
    TextView nNumIv;
    @FindViewById(R.id.fragment_charm_rank_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.fragment_charm_rank_charm_tv)
    TextView mCharmIv;
    //数据列表
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    //加载更多
    @FindViewById(R.id.fragment_charm_rank_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Cached root view, so a later onCreateView returns the same view without inflating, injecting
     * or loading again.
     */
    View mContainerView;
    /**
     * Most recent request; getData replaces it on every call, and onDestroy cancels whichever one
     * is current.
     */
    RankRichRequester requester;
    //记录每页的起始位置
    private int mLimitBegin = 0;
    private RankRichAdapter mAdapter;
    private int mRankType;//0-日榜，1-周榜

    /**
     * The rank type goes into the arguments bundle rather than a field, so initData can read it
     * again when the framework recreates the fragment.
     */
    public static RichRankFragment getInstance(int rankType) {
        RichRankFragment fragment = new RichRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RANK_TYPE, rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards the inflate, inject and initial load so they happen only the first time the view
        // is requested.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_charm_rank, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requester != null) {
            requester.cancel();
        }
    }

    /**
     * A missing key, or missing arguments, leaves the type at 0, which is the day board.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRankType = bundle.getInt(KEY_RANK_TYPE, RANK_TYPE_DAY);
        }
    }

    /**
     * The adapter starts with no list and is attached to the RecyclerView only when the first page
     * arrives in getData. Both listener setups must run before setRefreshing(true), and
     * listenerRecycleView needs mAdapter to exist already.
     */
    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RankRichAdapter(null);
        listenerSwipeToLoadLayout();
        listenerRecycleView();
        mSwipeToLoadLayout.setRefreshing(true);
        // The header avatar is the current user's and is drawn only if their details are already
        // held by the application object.
        EmotionUserDetailInfo userDetailInfo = AppApplication.getInstance().getEmotionUserDetailInfo();
        if (userDetailInfo != null) {
            PhotoGlideManager.glideLoader(getActivity(), userDetailInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        }
    }

    /**
     * Request parameters are copied from the fields at call time, so mLimitBegin must already be
     * reset (refresh) or left at the loaded count (load more) before this runs.
     */
    private void getData() {
        requester = new RankRichRequester(new OnResultListener<RankRichInfo>() {
            @Override
            public void onResult(BaseResult result, RankRichInfo info) {
                if (result == null) {
                    return;
                }
                // Result 0 is the success branch; any other code except -102 shows a retry toast.
                if (result.getResult() == 0) {
                    List<RankRichInfo.RankInfo> data = info.getMemberInfoList();
                    //初始化列表
                    if (mLimitBegin == 0) {
                        // The user's own rank and value are refreshed only with the first page and
                        // are left unchanged by later pages.
                        setMyselfRank(info.getRankValue(), info.getCharmValue());
                        if (data != null) {
                            mAdapter.setData(data);
                            mDataRv.setAdapter(mAdapter);
                            // The offset restarts from the first page's size, e.g. 10 rows
                            // received makes the next load-more request start at 10.
                            mLimitBegin = data.size();
                        }
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else {
                        //加载更多
                        if (data != null) {
                            mAdapter.addData(data);
                            // Advances by the rows actually received, e.g. 10 + 7 gives 17; an
                            // empty page leaves the offset where it was.
                            mLimitBegin += data.size();
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    // For code -102, a first-page request shows an empty list, while a load-more
                    // request only stops its indicator and keeps the rows already shown.
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                        mAdapter.setData(new ArrayList<RankRichInfo.RankInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Other result codes stop both indicators and show a retry message.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.getType = mRankType;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * Both listeners skip the request and stop their own indicator when there is no network. That
     * check runs only while the fragment is attached; with no activity the request is sent anyway.
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting the offset makes the response replace the list and update the header,
                // rather than being appended.
                mLimitBegin = 0;
                getData();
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
                // Load more keeps the current offset, so it asks for the rows that follow those
                // already shown.
                getData();
            }
        });
    }

    /**
     * The gift button opens the gift dialog for the row's user, with the room id and room type
     * both set to 0. A tap on the row opens that user's profile page by user id.
     */
    private void listenerRecycleView() {
        mAdapter.setOnEventListener(new RankRichAdapter.OnEventListener() {
            @Override
            public void onGiftClick(RankRichInfo.RankInfo info) {
                EmotionGiftDialog dialog = new EmotionGiftDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_ID, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_TYPE, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_USER_ID, info.getUserId());
                bundle.putString(EmotionGiftDialog.KEY_EMOTION_USER_NICKNAME, info.getNickname());
                dialog.setArguments(bundle);
                dialog.show(getChildFragmentManager(), "");
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener<RankRichInfo.RankInfo>() {
            @Override
            public void onItemClick(RankRichInfo.RankInfo rankInfo, int position) {
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, rankInfo.getUserId());
                startActivity(intent);
            }
        });
    }

    private void showErrorToast(int resId) {
        MyToast.error(getActivity(), resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示自己的排名信息
     *
     * @param rankValue
     * @param charmValue
     */
    private void setMyselfRank(int rankValue, int charmValue) {
        // Only ranks 1 to 50 are shown as a number; 0, a negative value or 51 and above show the
        // board's "no rank" text, e.g. rank 7 is formatted into the number string.
        if (rankValue > 0 && rankValue <= 50) {
            nNumIv.setText(getString(R.string.contribution_rank_num_value, rankValue));
        } else {
            if (mRankType == RANK_TYPE_DAY) {
                nNumIv.setText(R.string.contribution_day_no_rank_num);
            } else if (mRankType == RANK_TYPE_WEEK) {
                nNumIv.setText(R.string.contribution_week_no_rank_num);
            }
        }
        // The value label also depends on the board; a rank type other than day or week leaves
        // both texts unchanged.
        if (mRankType == RANK_TYPE_DAY) {
            mCharmIv.setText(getString(R.string.charm_rich_day_expense, charmValue));
        } else if (mRankType == RANK_TYPE_WEEK) {
            mCharmIv.setText(getString(R.string.charm_rich_week_expense, charmValue));
        }
    }
}
