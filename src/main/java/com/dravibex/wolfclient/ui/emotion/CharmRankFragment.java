/*
 * Shows one page of a charm leaderboard, day or week as chosen by the fragment arguments. A header
 * above a paged list shows the current user's own rank and charm. A pull to refresh resets the
 * offset field mLimitBegin to 0 and requests the first LIMIT_NUM rows. A pull to load more
 * requests the next rows from that offset, and each reply advances it by the rows received. The
 * reply handler reads mLimitBegin when it runs to choose between replacing and appending, so the
 * offset is state shared by the listeners, the request builder and the callback.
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
import com.dravibex.wolfclient.core.entity.emotion.CharmRankInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.CharmRankRequester;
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
 * Describe:魅力排行
 */

public class CharmRankFragment extends BaseFragment {

    public final static String TAG = "CharmRankFragment";

    public final static String KEY_ROOM_ID = TAG + "_key_room_id";

    public final static String KEY_RANK_TYPE = TAG + "_key_rank_type";
    /**
     * Rank type values are stored in the arguments and sent unchanged as the request's getType;
     * any value other than these two leaves the header texts in setMyselfRank unset.
     */
    public static final int RANK_TYPE_DAY = 0;
    public static final int RANK_TYPE_WEEK = 1;

    @FindViewById(R.id.fragment_charm_rank_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.fragment_charm_rank_num_tv)
    TextView nNumIv;
    @FindViewById(R.id.fragment_charm_rank_charm_tv)
    TextView mCharmIv;

    @FindViewById(R.id.fragment_charm_rank_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    /**
     * Page size sent with every request: a refresh asks for rows 0 to 9, and load more asks for
     * the next 10 starting at mLimitBegin.
     */
    public final static int LIMIT_NUM = 10;

    View mContainerView;

    private CharmRankAdapter mAdapter;

    /**
     * The rank type goes into the argument bundle rather than a field, so Android restores it when
     * it recreates the fragment.
     */
    public static CharmRankFragment getInstance(int rankType) {
        CharmRankFragment fragment = new CharmRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RANK_TYPE, rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int mRankType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built on the first call, so inflation, injection and listener setup run
        // only once per fragment instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_charm_rank, container, false);
            // Injection must come before initView, which uses the annotated view fields.
            ViewInjecter.inject(this, mContainerView);
            initData();
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recently created requester is held, so this cancels the latest request.
        if (requester != null) {
            requester.cancel();
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to RANK_TYPE_DAY if the key is absent; with no arguments at all,
            // mRankType keeps its default 0, which is the same value.
            mRankType = bundle.getInt(KEY_RANK_TYPE, RANK_TYPE_DAY);
        }
    }

    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts without a list and is attached to the RecyclerView only in a
        // successful refresh, after setData has given it rows; it must exist before
        // listenerRecycleView registers its listeners.
        mAdapter = new CharmRankAdapter(null);
        listenerSwipeToLoadLayout();
        listenerRecycleView();
        // Starts the refresh spinner after the listeners are registered; this refresh is what
        // leads to the first getData call, as nothing else here requests data on creation.
        mSwipeToLoadLayout.setRefreshing(true);

        // The header avatar comes from the user detail cached by the application; if none is
        // cached, the image view is left as laid out.
        EmotionUserDetailInfo userDetailInfo = AppApplication.getInstance().getEmotionUserDetailInfo();
        if (userDetailInfo != null) {
            PhotoGlideManager.glideLoader(getActivity(), userDetailInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        }
    }

    /**
     * Offset of the next row to request; a refresh resets it and each page received grows it.
     */
    private int mLimitBegin = 0;
    CharmRankRequester requester;

    private void getData() {
        // A new requester is built on each call and replaces the field, so onDestroy can reach
        // only the newest one.
        requester = new CharmRankRequester(new OnResultListener<CharmRankInfo>() {
            @Override
            public void onResult(BaseResult result, CharmRankInfo data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    List<CharmRankInfo.RankInfo> rankInfos = data.getMemberInfoList();
                    // mLimitBegin of 0 means this reply answers a refresh: it replaces the list,
                    // sets the header rank and stops both spinners; otherwise it is a
                    // load-more page appended to the list.
                    if (mLimitBegin == 0) {
                        setMyselfRank(data.getRankValue(), data.getCharmValue());
                        if (rankInfos != null) {
                            mAdapter.setData(rankInfos);
                            mDataRv.setAdapter(mAdapter);
                            // The offset becomes the size of the first page, for example 10, so
                            // the next load more starts at row 10.
                            mLimitBegin = rankInfos.size();
                        }
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else {
                        if (rankInfos != null) {
                            mAdapter.addData(rankInfos);
                            // Example: after a first page of 10 rows and a second of 7, the offset
                            // is 17.
                            mLimitBegin += rankInfos.size();
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                        mAdapter.setData(new ArrayList<CharmRankInfo.RankInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Any other code stops both the refresh and the load-more spinner.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // Request parameters are set after the listener is built and before doPost sends them.
        requester.getType = mRankType;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The network check is skipped when the fragment has no activity, and in that case
                // the request goes ahead.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) { // 无网络
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // Resetting before getData makes both the request and its reply treat this as a
                // first page.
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
                // Load more keeps the current offset, so it requests the rows after those already
                // shown. If no page has succeeded yet, the offset is still 0 and the reply is
                // handled as a refresh.
                getData();
            }
        });
    }

    private void listenerRecycleView() {
        mAdapter.setOnEventListener(new CharmRankAdapter.OnEventListener() {
            @Override
            public void onMoreClick(CharmRankInfo.RankInfo rankInfo) {
                // Passes the tapped row's room, owner avatar, nickname, user id and decoration to
                // the contribution ranking screen.
                Intent intent = new Intent(getActivity(), ContributionRankActivity.class);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_ID, rankInfo.getRoomId());
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, rankInfo.getAvatar());
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, rankInfo.getNickname());
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, rankInfo.getUserId());
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_DECORATE, rankInfo.getDecorateInfo());
                startActivity(intent);
            }

            @Override
            public void onGiftClick(CharmRankInfo.RankInfo rankInfo) {
                EmotionGiftDialog giftDialog = new EmotionGiftDialog();
                Bundle bundle = new Bundle();
                // The gift dialog gets room id 0, room type 0 and the tapped row's user as
                // recipient.
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_ID, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_TYPE, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_USER_ID, rankInfo.getUserId());
                bundle.putString(EmotionGiftDialog.KEY_EMOTION_USER_NICKNAME, rankInfo.getNickname());
                giftDialog.setArguments(bundle);
                // Shown through the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                giftDialog.show(getChildFragmentManager(), "");
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener<CharmRankInfo.RankInfo>() {
            @Override
            public void onItemClick(CharmRankInfo.RankInfo rankInfo, int postion) {
                // Row taps open the user page for the row's user id; the position argument is not
                // used.
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, rankInfo.getUserId());
                startActivity(intent);
            }
        });
    }

    private void showErrorToast(int resId) {
        MyToast.error(getActivity(), resId, Toast.LENGTH_SHORT);
    }

    //我自己的排行信息
    private void setMyselfRank(int rankNum, int charmNum) {
        // Ranks 1 to 50 are shown as a number. Zero, negatives and anything above 50 fall back to
        // the no-rank text for the current type; for example, rank 51 on the week page shows the
        // week no-rank string.
        if (rankNum > 0 && rankNum <= 50) {
            nNumIv.setText(getString(R.string.contribution_rank_num_value, rankNum));
        } else {
            if (mRankType == RANK_TYPE_DAY) {
                nNumIv.setText(R.string.contribution_day_no_rank_num);
            } else if (mRankType == RANK_TYPE_WEEK) {
                nNumIv.setText(R.string.contribution_week_no_rank_num);
            }
        }

        // For the day and week types the charm value is shown with the matching format string,
        // whether or not a rank number was shown.
        if (mRankType == RANK_TYPE_DAY) {
            mCharmIv.setText(getString(R.string.charm_rank_day_charm, charmNum));
        } else if (mRankType == RANK_TYPE_WEEK) {
            mCharmIv.setText(getString(R.string.charm_rank_week_charm, charmNum));
        }
    }
}
