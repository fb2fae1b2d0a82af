/*
 * Shows one ranking page, day or week, chosen by the KEY_RANK_TYPE argument, with the user's own
 * rank and egg count in a header above a paged list. Pull-to-refresh resets the offset mLimitBegin
 * to 0 and load-more keeps it. Both then call getData, which sends a RankSmashRequester with that
 * offset and LIMIT_NUM. The reply callback checks mLimitBegin to decide whether the rows replace
 * the list and header (first page) or are appended, then advances the offset by the rows received.
 * The root view is inflated once and cached, so a recreated view reuses the same widgets and
 * adapter.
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
import com.dravibex.wolfclient.core.entity.emotion.SmashedRankInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RankSmashRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.MyToast;
import com.dravibex.wolfclient.view.emotion.EmotionGiftDialog;

import java.util.ArrayList;
import java.util.List;

public class SmashedRankFragment extends BaseFragment {
    public static final String TAG = SmashedRankFragment.class.getSimpleName();
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_RANK_TYPE = TAG + "_key_rank_type";

    public static final int RANK_TYPE_DAY = 0;
    public static final int RANK_TYPE_WEEK = 1;
    /**
     * Stays RANK_TYPE_DAY (0) when no arguments were set.
     */
    private int mRankType;

    /**
     * Cached root; onCreateView returns it again instead of inflating a new layout.
     */
    View mContainerView;

    @FindViewById(R.id.fragment_smashed_rank_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.fragment_smashed_rank_num_tv)
    TextView nNumIv;
    @FindViewById(R.id.fragment_smashed_rank_charm_tv)
    TextView mCharmIv;
    @FindViewById(R.id.fragment_smashed_rank_avatar_iv)
    ImageView mAvatarIv;

    private SmashedRankAdapter mAdapter;

    public static final int LIMIT_NUM = 10;
    /**
     * Count of rows loaded so far, sent as the server offset; 0 marks that the next reply is a
     * first page.
     */
    private int mLimitBegin = 0;

    /**
     * The rank type goes into the arguments bundle so that initData can read it back when the view
     * is built.
     */
    public static SmashedRankFragment getInstance(int rankType) {
        SmashedRankFragment fragment = new SmashedRankFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_RANK_TYPE, rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection and setup run only on the first view creation.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_smashed_rank, container, false);
            ViewInjecter.inject(this, mContainerView);
            // initData runs before initView so mRankType is set before any request can be made.
            initData();
            initView();
        }
        return mContainerView;
    }

    /**
     * Holds the latest request only; each getData replaces it, so onDestroy cancels just the most
     * recent one.
     */
    RankSmashRequester requester;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requester != null) {
            requester.cancel();
        }
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRankType = arguments.getInt(KEY_RANK_TYPE, 0);
        }
    }

    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created with a null list and attached to mDataRv only after the first successful page,
        // so getItemCount never sees null.
        mAdapter = new SmashedRankAdapter(null);
        // The listeners are registered before setRefreshing(true); the only shown paths to getData
        // are the refresh and load-more listeners.
        listenerSwipeToLoadLayout();
        listenerRecycleView();
        EmotionUserDetailInfo emotionUserInfo = AppApplication.getInstance().getEmotionUserDetailInfo();
        mSwipeToLoadLayout.setRefreshing(true);
        if (emotionUserInfo != null) {
            PhotoGlideManager.glideLoader(
                    getActivity(),
                    emotionUserInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        }
    }

    private void getData() {
        requester = new RankSmashRequester(new OnResultListener<SmashedRankInfo>() {
            @Override
            public void onResult(BaseResult result, SmashedRankInfo smashedRankInfo) {
                // A null result returns early and leaves both indicators unchanged.
                if (result == null) {
                    return;
                }
                // Result 0 is the success case; the reply's own rank and egg count feed the header
                // only on the first page.
                if (result.getResult() == 0) {
                    List<SmashedRankInfo.RankInfo> memberInfoList = smashedRankInfo.getMemberInfoList();
                    if (mLimitBegin == 0) {
                        setMyselfRank(smashedRankInfo.getRankValue(), smashedRankInfo.getEggNum());
                        if (memberInfoList != null) {
                            mAdapter.setData(memberInfoList);
                            // The adapter is attached on every first page, which is also the first
                            // point where it holds a non-null list.
                            mDataRv.setAdapter(mAdapter);
                            // For example, a first page of 10 rows sets the offset to 10, so the
                            // next load-more asks from row 10.
                            mLimitBegin = memberInfoList.size();
                        }
                        // Both indicators clear even when the member list is null; the offset then
                        // stays 0, so the next load-more asks for the first page again.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else {
                        if (memberInfoList != null) {
                            mAdapter.addData(memberInfoList);
                            // For example, 10 rows already loaded plus 7 more gives an offset of
                            // 17.
                            mLimitBegin += memberInfoList.size();
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    // no more data
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                        // An empty first page swaps in an empty list, clearing rows left from an
                        // earlier refresh if the adapter is attached.
                        mAdapter.setData(new ArrayList<SmashedRankInfo.RankInfo>());
                    } else {
                        // Later pages with no more data only stop the load-more indicator and keep
                        // the rows already shown.
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Both the refresh and the load-more indicators are cleared on other errors.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // The offset and type are read when the request is built, so onRefresh must reset
        // mLimitBegin before calling getData.
        requester.getType = mRankType;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The network check is skipped when the fragment has no activity; the request is
                // then sent anyway.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting to 0 makes the reply replace the list and the header instead of
                // appending.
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
                // Load-more keeps the current offset, so it requests the rows after those already
                // loaded.
                getData();
            }
        });
    }

    private void listenerRecycleView() {
        mAdapter.setOnEventListener(new SmashedRankAdapter.OnEventListener() {
            @Override
            public void onGiftClick(SmashedRankInfo.RankInfo rankInfo) {
                EmotionGiftDialog giftDialog = new EmotionGiftDialog();
                Bundle bundle = new Bundle();
                // The dialog gets room id and room type 0, with the tapped row's user as the
                // recipient.
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_ID, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_TYPE, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_USER_ID, rankInfo.getUserId());
                bundle.putString(EmotionGiftDialog.KEY_EMOTION_USER_NICKNAME, rankInfo.getNickname());
                giftDialog.setArguments(bundle);
                // Shown through the child fragment manager, so the dialog is tied to this
                // fragment.
                giftDialog.show(getChildFragmentManager(), "");
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener<SmashedRankInfo.RankInfo>() {
            @Override
            public void onItemClick(SmashedRankInfo.RankInfo rankInfo, int position) {
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                // A row tap opens that user's page by passing their user id.
                intent.putExtra(NewMeActivity.KEY_USER_ID, rankInfo.getUserId());
                startActivity(intent);
            }
        });

    }

    private void showErrorToast(int rid) {
        MyToast.error(getActivity(), rid, Toast.LENGTH_SHORT);
    }

    private void setMyselfRank(int rankValue, int charm) {
        // Ranks outside 1 to 50 show the period's no-rank text; for example, 0 or 51 give no rank,
        // while 7 is formatted as the rank number.
        if (rankValue <= 0 || rankValue > 50) {
            if (mRankType == RANK_TYPE_DAY) {
                nNumIv.setText(R.string.contribution_day_no_rank_num);
            } else if (mRankType == RANK_TYPE_WEEK) {
                nNumIv.setText(R.string.contribution_week_no_rank_num);
            }
        } else {
            nNumIv.setText(getString(R.string.contribution_rank_num_value, rankValue));
        }
        // The charm argument is the reply's egg count, shown with a day or week text to match
        // mRankType.
        if (mRankType == RANK_TYPE_DAY) {
            mCharmIv.setText(getString(R.string.smashed_rank_day_text1, charm));
        } else if (mRankType == RANK_TYPE_WEEK) {
            mCharmIv.setText(getString(R.string.smashed_rank_week_text1, charm));
        }
    }
}
