/*
 * Shows one PK ranking list, day or week as chosen by the rank type argument, with pull-to-refresh
 * and load-more paging. A header shows the current user's avatar, rank and win count. Refresh
 * resets mLimitBegin to 0 before calling getData, while load-more keeps the offset; both stop
 * their spinner and skip the request when there is no network. The reply callback uses mLimitBegin
 * to tell a first page from a later one: a first page replaces the list and fills the header, a
 * later page appends. Gift taps open a gift dialog, and row taps start NewMeActivity.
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
import com.dravibex.wolfclient.core.entity.emotion.PkRankInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RankPkRequester;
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
 * Describe PK排行
 * ============================================================
 **/
public class PkRankFragment extends BaseFragment{
    public static final String TAG = "PkRankFragment";
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_RANK_TYPE = TAG + "_key_rank_type";

    /**
     * Sent as getType in each request and also used by setMyselfRank to choose header strings;
     * PkRankPageAdapter gives page 0 the day type and page 1 the week type.
     */
    public static final int RANK_TYPE_DAY = 0;
    public static final int RANK_TYPE_WEEK = 1;

    /**
     * Each request asks for at most this many rows, starting at mLimitBegin.
     */
    public static final int LIMIT_NUM = 10;//排行榜一次请求的数目

    @FindViewById(R.id.fragment_pk_rank_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @FindViewById(R.id.fragment_pk_rank_avatar_iv)
    ImageView mAvatarIv;

    @FindViewById(R.id.fragment_pk_rank_num_tv)
    TextView nNumIv;

    @FindViewById(R.id.fragment_pk_rank_charm_tv)
    TextView mCharmTv;

    View mContainerView;

    /**
     * Holds the latest request so onDestroy can cancel it; each getData call replaces it.
     */
    RankPkRequester requester;
    private PkRankAdapter mAdapter;
    private int mRankType;
    /**
     * Number of rows loaded so far, sent as the offset of the next page; 0 marks the next reply as
     * a first page. After pages of 10 and 10 rows it is 20, so the next request starts at row 20.
     */
    private int mLimitBegin = 0;

    public static PkRankFragment getInstance(int rankType) {
        PkRankFragment fragment = new PkRankFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_RANK_TYPE, rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs initData and initView only when the view is first built, so listeners are
        // registered once per fragment instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_pk_rank, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requester != null){
            // Cancelled on destroy because the reply callback touches this fragment's views and
            // adapter.
            requester.cancel();
        }
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {//排行类型
            // A missing key falls back to 0, which is RANK_TYPE_DAY.
            mRankType = args.getInt(KEY_RANK_TYPE, 0);
        }
    }

    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with a null list and is attached to mDataRv only in getData, after setData has
        // given it a list.
        mAdapter = new PkRankAdapter(null);
        // Listeners are registered before setRefreshing(true); no other code calls getData at
        // startup, so the first load goes through onRefresh.
        listenerSwipeToLoadLayout();
        listenerRecycleView();
        mSwipeToLoadLayout.setRefreshing(true);

        // The avatar comes from the app-wide detail info if present; the rank and win text are
        // filled later from the first page.
        EmotionUserDetailInfo userDetailInfo = AppApplication.getInstance().getEmotionUserDetailInfo();
        if (userDetailInfo != null){
            PhotoGlideManager.glideLoader(getActivity(), userDetailInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv,
                    0);
        }
    }

    private void getData() {
        requester = new RankPkRequester(new OnResultListener<PkRankInfo>() {
            @Override
            public void onResult(BaseResult result, PkRankInfo pkRankInfo) {
                // A null result returns without touching any view.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    List<PkRankInfo.RankInfo> pkInfoList = pkRankInfo.getMemberInfoList();

                    if (mLimitBegin == 0) {
                        // The header is filled only from first-page replies.
                        setMyselfRank(pkRankInfo.getRankValue(), pkRankInfo.getPkWin());

                        if (pkInfoList != null) {
                            mAdapter.setData(pkInfoList);
                            mDataRv.setAdapter(mAdapter);
                            // The offset becomes the row count, so 10 rows make the next load-more
                            // start at 10. A null list leaves it at 0, and the next load is then
                            // handled as a first page.
                            mLimitBegin = pkInfoList.size();
                        }
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else {
                        if (pkInfoList != null) {
                            mAdapter.addData(pkInfoList);
                            // For example, 10 rows loaded plus a page of 7 gives 17.
                            mLimitBegin = mLimitBegin + pkInfoList.size();
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if(result.getResult() == -102) {
                    if(mLimitBegin == 0) {
                        if(mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                        //空态展示
                        mAdapter.setData(new ArrayList<PkRankInfo.RankInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }
                else {
                    // Any other code stops the active spinner and shows the retry toast.
                    if (mLimitBegin == 0) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });

        // mLimitBegin is read here, so onRefresh must reset it before calling getData.
        requester.getType = mRankType;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The network check runs only while attached; with getActivity() null the request
                // still goes out.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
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
                // The offset is left as is, so the request continues after the rows already
                // loaded.
                getData();
            }
        });
    }

    private void listenerRecycleView() {
        mAdapter.setOnEventListener(new PkRankAdapter.OnEventListener() {
            @Override
            public void onGiftClick(PkRankInfo.RankInfo rankInfo) {
                EmotionGiftDialog emotionGiftDialog = new EmotionGiftDialog();
                Bundle bundle = new Bundle();
                // Room id and type are fixed at 0; only the target user's id and nickname come
                // from the row.
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_ID, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_TYPE, 0);
                bundle.putInt(EmotionGiftDialog.KEY_EMOTION_USER_ID, rankInfo.getUserId());
                bundle.putString(EmotionGiftDialog.KEY_EMOTION_USER_NICKNAME, rankInfo.getNickname());
                emotionGiftDialog.setArguments(bundle);
                // The child fragment manager ties the dialog to this fragment rather than to the
                // activity.
                emotionGiftDialog.show(PkRankFragment.this.getChildFragmentManager(), "");
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener<PkRankInfo.RankInfo>() {
            @Override
            public void onItemClick(PkRankInfo.RankInfo data, int position) {
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, data.getUserId());
                startActivity(intent);
            }
        });
    }

    private void showErrorToast(int stringId) {
        MyToast.error(getActivity(), stringId, Toast.LENGTH_SHORT);
    }

    /**
     * 设置自己的排名信息
     * @param rankValue
     * @param charmValue
     */
    private void setMyselfRank(int rankValue, int charmValue) {
        // Ranks 1 to 50 show as a number; 0 or 51 instead shows the day or week "no rank" text,
        // depending on mRankType.
        if (rankValue > 0 && rankValue <= 50) {
            nNumIv.setText(getString(R.string.contribution_rank_num_value, rankValue));
        } else {
            if(this.mRankType == RANK_TYPE_DAY) {
                nNumIv.setText(R.string.contribution_day_no_rank_num);
            } else if(this.mRankType == RANK_TYPE_WEEK){
                nNumIv.setText(R.string.contribution_week_no_rank_num);
            }
        }

        // charmValue, which getData fills from getPkWin, is formatted into the day or week string;
        // any other rank type leaves mCharmTv unchanged.
        if(this.mRankType == RANK_TYPE_DAY) {
            mCharmTv.setText(getString(R.string.pk_rank_day_text1, charmValue));
        } else if(this.mRankType == RANK_TYPE_WEEK){
            mCharmTv.setText(getString(R.string.pk_rank_week_text1, charmValue));
        }
    }
}
