/*
 * Shows one contribution ranking list for a room, either the day or the week board depending on
 * its arguments, and fetches it in pages of LIMIT_NUM entries through ContributeRankRequester with
 * pull-to-refresh and load-more. getInstance packs the room id, rank type and master details into
 * arguments, which initData reads once when the view is first built. The refresh listener resets
 * the offset and calls getData, while load-more calls getData with the current offset. The
 * response callback uses mLimitBegin to tell the first page from later pages: the first page
 * replaces the adapter data, reports the owner rank to OnGetDataListener and fills the self row,
 * and later pages append.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.ContributeRankInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.ContributeRankRequester;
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
 * 魅力榜--日榜、周榜
 */
public class ContributeRankFragment extends BaseFragment {
    /**
     * Every argument key is prefixed with TAG, so it cannot collide with keys used by other
     * screens.
     */
    public static final String TAG = "ContributeRankFragment";
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_RANK_TYPE = TAG + "_key_rank_type";
    public static final String KEY_ROOM_MASTER_USER_ID = TAG + "_key_room_master_user_id";
    public static final String KEY_ROOM_MASTER_NICKNAME = TAG + "_key_room_master_nickname";
    /**
     * Page size sent as limitNum; five times this value (50) is also the highest rank that
     * setMyselfRank shows as a number.
     */
    public static final int LIMIT_NUM = 10;
    /**
     * Values stored under KEY_RANK_TYPE and sent as the request's getType.
     */
    public static final int RANK_TYPE_DAY = 0;// 日榜
    public static final int RANK_TYPE_WEEK = 1;// 周榜
    /**
     * The injected views are null until ViewInjecter.inject runs in onCreateView.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.fragment_contribute_rank_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.fragment_contribute_rank_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.fragment_contribute_rank_num_tv)
    TextView mNumTv;
    /**
     * Shows the day or week charm text written by setMyselfRank.
     */
    @FindViewById(R.id.fragment_contribute_rank_charm_tv)
    TextView mCharmIv;
    @FindViewById(R.id.fragment_contribute_rank_self_ll)
    LinearLayout mSelfLl;

    private int mRoomId;
    private int mRoomMasterUserId;
    private String mRoomMasterName;
    private int mRankType;//0日榜1周榜
    /**
     * Cached root view, so when onCreateView runs again the layout is not re-inflated and views
     * are not re-injected or re-initialised.
     */
    View mContainerView;
    private ContributeRankAdapter mAdapter;
    /**
     * Collects every entry received since the last refresh and is cleared when a refresh starts;
     * the adapter is given each page separately.
     */
    private List<ContributeRankInfo.RankInfo> mMemberInfoList = new ArrayList<>();
    private OnGetDataListener mOnGetDataListener;
    /**
     * Offset sent as limitBegin. A value of 0 marks the next response as a first page. For
     * example, a first page of 10 entries sets it to 10, and a later page of 7 raises it to 17.
     */
    private int mLimitBegin = 0;
    /**
     * Holds the most recent request so onDestroy can cancel it.
     */
    ContributeRankRequester requester;

    public ContributeRankFragment() {
    }

    public static ContributeRankFragment getInstance(int roomId, int rankType, int userId, String masterName) {
        ContributeRankFragment instance = new ContributeRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ROOM_ID, roomId);
        bundle.putInt(KEY_RANK_TYPE, rankType);
        bundle.putInt(KEY_ROOM_MASTER_USER_ID, userId);
        bundle.putString(KEY_ROOM_MASTER_NICKNAME, masterName);
        instance.setArguments(bundle);

        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Everything inside runs once per fragment instance. initData must come before initView,
        // because initView compares mRoomMasterUserId.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_contribute_rank, container, false);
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
     * Opens the gift dialog aimed at the room master, passing room type 0 and the master's id and
     * nickname taken from the arguments.
     */
    @OnClick({R.id.fragment_contribute_rank_gift_iv})
    public void onClick(View view) {
        EmotionGiftDialog dialog = new EmotionGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_ID, mRoomId);
        bundle.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_TYPE, 0);
        bundle.putInt(EmotionGiftDialog.KEY_EMOTION_USER_ID, mRoomMasterUserId);
        bundle.putString(EmotionGiftDialog.KEY_EMOTION_USER_NICKNAME, mRoomMasterName);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Without arguments the fields keep their defaults; room id 0 later makes getData return
     * without sending a request.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomId = bundle.getInt(KEY_ROOM_ID, 0);
            mRankType = bundle.getInt(KEY_RANK_TYPE, RANK_TYPE_DAY);
            mRoomMasterUserId = bundle.getInt(KEY_ROOM_MASTER_USER_ID, 0);
            mRoomMasterName = bundle.getString(KEY_ROOM_MASTER_NICKNAME, "");
        }
    }

    private void initView() {

        mDataRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created empty and is attached to the RecyclerView only when the first
        // page arrives. It must exist before listenerRecycleView installs the click listener on
        // it.
        mAdapter = new ContributeRankAdapter(null);
        listenerSwipeToLoadLayout();
        listenerRecycleView();
        mSwipeToLoadLayout.setRefreshing(true);

        EmotionUserDetailInfo emotionUserDetailInfo = AppApplication.getInstance()
                .getEmotionUserDetailInfo();
        // The self row is hidden when the signed-in user is the room master. If no user info is
        // available, the row keeps its layout visibility and the avatar is not loaded.
        if (emotionUserDetailInfo != null) {
            if (mRoomMasterUserId == emotionUserDetailInfo.getUserId()) {
                mSelfLl.setVisibility(View.GONE);
            } else {
                mSelfLl.setVisibility(View.VISIBLE);
            }
            PhotoGlideManager.glideLoader(getActivity(), emotionUserDetailInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv,
                    0);
        }
    }

    /**
     * Each call builds a new requester that captures the current mLimitBegin, so callers must set
     * the offset before calling.
     */
    private void getData() {
        if (mRoomId == 0) {
            return;
        }
        requester = new ContributeRankRequester(new OnResultListener<ContributeRankInfo>() {
            @Override
            public void onResult(BaseResult result, ContributeRankInfo response) {
                // A null result is ignored, and the loading indicators are left as they are.
                if (result == null) {
                    return;
                }

                // Result 0 is success; the entries are appended to mMemberInfoList before the page
                // is classified.
                if (result.getResult() == 0) {
                    List<ContributeRankInfo.RankInfo> memberInfoList = response
                            .getMemberInfoList();
                    if (memberInfoList != null) {
                        mMemberInfoList.addAll(memberInfoList);
                    }
                    // First page: the adapter data is replaced rather than appended, and the
                    // offset becomes the page size (for example 10).
                    if (mLimitBegin == 0) {
                        if (mOnGetDataListener != null) {
                            mOnGetDataListener.onGetOwnerRank(response.getOwnerRankValue());
                        }
                        setMyselfRank(response.getRankValue(), response.getContributeValue());
                        if (memberInfoList != null) {
                            mAdapter.setData(memberInfoList);
                            mDataRv.setAdapter(mAdapter);

                            // If the list is null, the offset stays 0, so the next response is
                            // treated as a first page again.
                            mLimitBegin = memberInfoList.size();
                        }
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else {
                        if (memberInfoList != null) {
                            mAdapter.addData(memberInfoList);
                            mLimitBegin += memberInfoList.size();
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                        mAdapter.setData(new ArrayList<ContributeRankInfo.RankInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Any other code stops the relevant indicator and shows the retry toast,
                    // keeping the data already shown.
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
        // The request parameters are set on public fields after construction, and doPost must come
        // last.
        requester.roomId = mRoomId;
        requester.getType = mRankType;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 刷新-加载更多
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network connection the refresh is abandoned and its indicator reset,
                // so the current list and offset stay as they are.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Clearing the list and zeroing the offset before getData makes the response take
                // the first-page path.
                mMemberInfoList.clear();
                mLimitBegin = 0;
                getData();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The same network check applies to load-more; the offset is left unchanged, so a
                // later attempt continues from the same point.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                getData();
            }
        });
    }

    private void listenerRecycleView() {
        // Tapping an entry opens NewMeActivity for that entry's user id.
        mAdapter.setOnItemClickListener(new OnItemClickListener<ContributeRankInfo.RankInfo>() {
            @Override
            public void onItemClick(ContributeRankInfo.RankInfo data, int position) {
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, data.getUserId());
                startActivity(intent);
            }
        });
    }

    private void showErrorToast(int res) {
        MyToast.error(getActivity(), res, Toast.LENGTH_SHORT);
    }

    /**
     * 显示自己魅力榜
     */
    private void setMyselfRank(int rankValue, int charmValue) {
        // Only ranks from 1 to 50 are shown as a number. For example, 0 or 51 shows the day or
        // week no-rank text instead, chosen by mRankType.
        if (rankValue > 0 && rankValue <= LIMIT_NUM * 5) {
            mNumTv.setText(getString(R.string.contribution_rank_num_value, rankValue));
        } else {
            if (mRankType == RANK_TYPE_DAY) {
                mNumTv.setText(R.string.contribution_day_no_rank_num);
            } else if (mRankType == RANK_TYPE_WEEK) {
                mNumTv.setText(R.string.contribution_week_no_rank_num);
            }
        }

        // A rank type other than day or week leaves the charm text unchanged.
        if (mRankType == RANK_TYPE_DAY) {
            mCharmIv.setText(getString(R.string.contribution_day_charm, charmValue));
        } else if (mRankType == RANK_TYPE_WEEK) {
            mCharmIv.setText(getString(R.string.contribution_week_charm, charmValue));
        }
    }

    /**
     * The listener is called only on first-page responses, so it should be set before the refresh
     * completes.
     */
    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        mOnGetDataListener = onGetDataListener;
    }

    /**
     * Receives the owner's rank value from each first-page response.
     */
    public interface OnGetDataListener {
        void onGetOwnerRank(int rankValue);
    }
}
