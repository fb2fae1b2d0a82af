/*
 * Shows a paged ranking of user pairs: a RecyclerView lists every row received, and the first
 * three rows of the first page also fill three fixed rows of views, each with a left (from) user
 * and a right (to) user. A pull-down refresh or pull-up load on the SwipeToLoadLayout calls
 * requestNewRank, which posts a RankNewRequester with the current mode, flag, type, offset and
 * page size. The reply handler uses mRequestSeq to drop superseded replies, stops the spinners,
 * then either replaces or appends list data depending on whether mLimitBegin is still 0, and
 * advances mLimitBegin by the rows received. setRankModeFlagType and setRefresh change which
 * ranking the next request asks for. Tapping a user's avatar container opens NewMeActivity for
 * that user id.
 */
package com.dravibex.wolfclient.ui.play.gamerank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.RankNewInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.RankNewRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The inflated view is kept for the fragment's lifetime, and the offset, request number, mode,
 * flag and type live in fields shared by the gesture listeners, the reply handler and the
 * row-filling methods.
 */
public class DoubleRankFragment extends BaseFragment {

    public static final String TAG = "DoubleRankFragment";

    /**
     * Page size sent as limitNum on every request; the offset moves by the number of rows actually
     * returned, not by this value, so a short page of 7 after a full page of 10 moves mLimitBegin
     * from 10 to 17.
     */
    private static final int LIMIT_NUM = 10;

    /**
     * Cached by onCreateView so a recreated fragment view returns the same tree, and inflation,
     * injection and initView run only once per fragment instance.
     */
    private View mContainerView;

    /**
     * Hosts both the refresh and load-more gestures; setRefresh and initView start a refresh
     * through it, and the reply handler stops its spinners.
     */
    @FindViewById(R.id.fragment_double_rank_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    NestedScrollView mNSV;

    /**
     * Row for the first pair; fillRankTop switches it between VISIBLE and INVISIBLE, so an empty
     * row keeps its space in the layout.
     */
    @FindViewById(R.id.fragment_double_rank_1_ll)
    LinearLayout mRank1Ll;

    /**
     * Outer container of the left avatar; fillRankTop1Data empties it and re-adds only the inner
     * container, and addSpecialAvatar is given this outer container rather than the inner one.
     */
    @FindViewById(R.id.fragment_double_rank_1_left_root_container_fl)
    FrameLayout mRank1LeftRootContainerFl;

    /**
     * Inner container holding the background and avatar images; it is the left user's click target
     * and the container passed to setLoversFigure and setFigure.
     */
    @FindViewById(R.id.fragment_double_rank_1_left_container_fl)
    FrameLayout mRank1LeftContainerFl;

    @FindViewById(R.id.fragment_double_rank_1_left_avatar_iv)
    ImageView mRank1LeftAvatarIv;

    /**
     * Background image behind the left avatar; it is re-added before the avatar so the avatar
     * draws above it, and only the lovers-avatar path makes it visible here.
     */
    @FindViewById(R.id.fragment_double_rank_1_left_avatar_bg_iv)
    ImageView mRank1LeftAvatarBgIv;

    @FindViewById(R.id.fragment_double_rank_1_left_nickname_tv)
    TextView mRank1LeftNicknameTv;

    @FindViewById(R.id.fragment_double_rank_1_right_root_container_fl)
    FrameLayout mRank1RightRootContainerFl;

    @FindViewById(R.id.fragment_double_rank_1_right_container_fl)
    FrameLayout mRank1RightContainerFl;

    @FindViewById(R.id.fragment_double_rank_1_right_avatar_iv)
    ImageView mRank1RightAvatarIv;

    @FindViewById(R.id.fragment_double_rank_1_right_avatar_bg_iv)
    ImageView mRank1RightAvatarBgIv;

    @FindViewById(R.id.fragment_double_rank_1_right_nickname_tv)
    TextView mRank1RightNicknameTv;

    /**
     * Shows the pair's ranking value, with a label picked by mRankType when the row is filled.
     */
    @FindViewById(R.id.fragment_double_rank_1_num_tv)
    TextView mRank1ContentTv;

    /**
     * Second-pair row, handled by fillRankTop2Data in the same way the first row is handled by
     * fillRankTop1Data.
     */
    @FindViewById(R.id.fragment_double_rank_2_ll)
    LinearLayout mRank2Ll;

    @FindViewById(R.id.fragment_double_rank_2_left_root_container_fl)
    FrameLayout mRank2LeftRootContainerFl;

    @FindViewById(R.id.fragment_double_rank_2_left_container_fl)
    FrameLayout mRank2LeftContainerFl;

    @FindViewById(R.id.fragment_double_rank_2_left_avatar_iv)
    ImageView mRank2LeftAvatarIv;

    @FindViewById(R.id.fragment_double_rank_2_left_avatar_bg_iv)
    ImageView mRank2LeftAvatarBgIv;

    @FindViewById(R.id.fragment_double_rank_2_left_nickname_tv)
    TextView mRank2LeftNicknameTv;

    @FindViewById(R.id.fragment_double_rank_2_right_root_container_fl)
    FrameLayout mRank2RightRootContainerFl;

    @FindViewById(R.id.fragment_double_rank_2_right_container_fl)
    FrameLayout mRank2RightContainerFl;

    @FindViewById(R.id.fragment_double_rank_2_right_avatar_iv)
    ImageView mRank2RightAvatarIv;

    @FindViewById(R.id.fragment_double_rank_2_right_avatar_bg_iv)
    ImageView mRank2RightAvatarBgIv;

    @FindViewById(R.id.fragment_double_rank_2_right_nickname_tv)
    TextView mRank2RightNicknameTv;

    @FindViewById(R.id.fragment_double_rank_2_num_tv)
    TextView mRank2ContentTv;

    /**
     * Third-pair row, handled by fillRankTop3Data; it is hidden whenever the first page holds
     * fewer than three rows.
     */
    @FindViewById(R.id.fragment_double_rank_3_ll)
    LinearLayout mRank3Ll;

    @FindViewById(R.id.fragment_double_rank_3_left_root_container_fl)
    FrameLayout mRank3LeftRootContainerFl;

    @FindViewById(R.id.fragment_double_rank_3_left_container_fl)
    FrameLayout mRank3LeftContainerFl;

    @FindViewById(R.id.fragment_double_rank_3_left_avatar_iv)
    ImageView mRank3LeftAvatarIv;

    @FindViewById(R.id.fragment_double_rank_3_left_avatar_bg_iv)
    ImageView mRank3LeftAvatarBgIv;

    @FindViewById(R.id.fragment_double_rank_3_left_nickname_tv)
    TextView mRank3LeftNicknameTv;

    @FindViewById(R.id.fragment_double_rank_3_right_root_container_fl)
    FrameLayout mRank3RightRootContainerFl;

    @FindViewById(R.id.fragment_double_rank_3_right_container_fl)
    FrameLayout mRank3RightContainerFl;

    @FindViewById(R.id.fragment_double_rank_3_right_avatar_iv)
    ImageView mRank3RightAvatarIv;

    @FindViewById(R.id.fragment_double_rank_3_right_avatar_bg_iv)
    ImageView mRank3RightAvatarBgIv;

    @FindViewById(R.id.fragment_double_rank_3_right_nickname_tv)
    TextView mRank3RightNicknameTv;

    @FindViewById(R.id.fragment_double_rank_3_num_tv)
    TextView mRank3ContentTv;

    /**
     * Placeholder hint: made visible only when a first-page reply comes back with code -102, and
     * hidden again on every reply with code 0.
     */
    @FindViewById(R.id.fragment_double_rank_hint_tv)
    TextView mHintTv;

    /**
     * Vertical list of all received rows, including the three also shown in the top rows.
     */
    @FindViewById(R.id.fragment_double_rank_data_rv)
    RecyclerView mDataRv;

    /**
     * Created empty in initView; setData replaces its rows on a first page and addData appends
     * later pages, both receiving mRankType as well.
     */
    private DoubleRankAdapter mAdapter;

    // 数据起始位置索引
    private int mLimitBegin = 0;
    /**
     * Bumped once per request; each reply compares the number captured when it was sent with this
     * field, so only the newest request's reply is applied.
     */
    private int mRequestSeq = 0;
    /**
     * Mode, flag and type are sent with every request until setRankModeFlagType or setRefresh
     * replaces them; type 101 is also the first case of the value-label switch in each top row.
     */
    private int mRankMode = 1;
    private int mRankFlag = 0;
    private int mRankType = 101;

    /**
     * Only stores the parameters and logs them; it touches no view and sends nothing, so it can be
     * called before onCreateView, and the next refresh or load-more request uses the new values.
     */
    public void setRankModeFlagType(int rankMode, int rankFlag, int rankType) {
        mRankMode = rankMode;
        mRankFlag = rankFlag;
        mRankType = rankType;
        Logger.log(2, TAG + "->setRankModeFlagType(),mRankType，mRankMode，mRankFlag:\t" + mRankType + "\t" + mRankMode + "\t" + mRankFlag);
    }

    /**
     * Stores the parameters, then puts the layout into its refreshing state so the refresh
     * listener resets the offset to 0 and requests the first page with them. mSwipeToLoadLayout is
     * a field bound from the inflated view, so this needs onCreateView to have run first.
     */
    public void setRefresh(int rankMode, int rankFlag, int rankType) {
        mRankMode = rankMode;
        mRankFlag = rankFlag;
        mRankType = rankType;
        mSwipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, injects and runs initView; later calls hand back the
        // cached tree, so the automatic refresh started in initView happens once per fragment
        // instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_double_rank, container, false);
            // Runs before initView, which dereferences the annotated view fields right away.
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        // Vertical, not reversed, so row order on screen matches the order the server returns.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(linearLayoutManager);
        // Starts with an empty list; rows arrive only through setData and addData in the reply
        // handler.
        mAdapter = new DoubleRankAdapter(getContext(), new ArrayList<RankNewInfo.Data>());
        mDataRv.setFocusable(false);
        mDataRv.setAdapter(mAdapter);
        // 下拉刷新上拉加载更多处理逻辑
        listenerSwipeToLoadLayout();
        // 自动刷新
        mSwipeToLoadLayout.setRefreshing(true);
    }

    // 处理下拉刷新上拉加载更多事件
    private void listenerSwipeToLoadLayout() {
        // A refresh resets mLimitBegin to 0 before building the request, which both makes the
        // request ask for offset 0 and sends the reply down the setData and fillRankTop branch
        // instead of addData.
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // check network connected
                if (NetStateReceiver.hasNetConnected(getContext())) {
                    mLimitBegin = 0;
                    requestNewRank();
                    return;
                }
                // With no connection nothing is sent, so no reply will arrive to stop the spinner;
                // it is stopped here along with the toast.
                showToast(R.string.error_tip_no_network);
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });
        // Load more keeps the current offset: after a first page of 10 rows mLimitBegin is 10, so
        // this request asks for rows starting at 10.
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // check network connected
                if (NetStateReceiver.hasNetConnected(getContext())) {
                    requestNewRank();
                    return;
                }
                showToast(R.string.error_tip_no_network);
                // Same as the refresh case: without a request no reply will end the load-more
                // spinner, so it is ended here.
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    // 查询拉取排行榜的信息
    private void requestNewRank() {
        // Pre-increment gives this request a number above every earlier one. Example: a refresh
        // sends seq 1, then a load more sends seq 2 before reply 1 arrives; reply 1 then sees
        // mRequestSeq 2 and is ignored, and reply 2 is applied.
        final int seq = ++mRequestSeq;
        RankNewRequester requester = new RankNewRequester(new OnResultListener<RankNewInfo>() {
            @Override
            public void onResult(BaseResult baseResult, RankNewInfo rankNewInfo) {
                // A reply to a request that a later one replaced is dropped; the later reply ends
                // the spinners.
                if (seq != mRequestSeq) {
                    return;
                }
                // With no result object there is nothing to apply; this return happens before the
                // spinners are touched.
                if (baseResult == null) {
                    return;
                }
                // The same handler serves both refresh and load more, so both spinner states are
                // checked and stopped.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                // Spinners are stopped even when the fragment has no context; the list, top rows
                // and hint are updated only while getContext returns one, since the row-filling
                // code reads strings and dimensions from it.
                if (getContext() == null) {
                    return;
                }

                // Code 0 with mLimitBegin still 0 is a first page: it replaces the list and fills
                // the three top rows from the same rows; any other offset appends. The offset is
                // read here at reply time, not from the request.
                if (baseResult.getResult() == 0) {
                    Logger.log(2, TAG + "->requestNewRank(),mRankType，mRankMode，mRankFlag\t" + mRankType + "\t" + mRankMode + "\t" + mRankFlag + "" + "rankNewInfo:" + rankNewInfo.toString());
                    if (mLimitBegin == 0) {
                        mAdapter.setData(rankNewInfo.getData(), mRankType);
                        // 排行座位信息
                        fillRankTop(rankNewInfo.getData());
                    } else {
                        mAdapter.addData(rankNewInfo.getData(), mRankType);
                    }
                    // Worked offsets: refresh at 0 receives 10 rows, so 0 becomes 10; a load more
                    // at 10 receives 10, so 10 becomes 20; a final page of 3 makes it 23.
                    mLimitBegin += rankNewInfo.getData().size();
                    mHintTv.setVisibility(View.GONE);
                } else if (baseResult.getResult() == -102) {
                    // For code -102 only a first-page reply clears the list, hides all three top
                    // rows via fillRankTop(null) and shows the hint; on later pages nothing
                    // changes and the offset stays where it was.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(new ArrayList<RankNewInfo.Data>(), mRankType);
                        // 排行座位信息
                        fillRankTop(null);
                        // 显示列表占位图
                        mHintTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other code keeps the list and offset as they were and shows a toast, so
                    // the next load more asks for the same offset again.
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // Parameters are copied from the fields when the request is built; the reply handler reads
        // mLimitBegin and mRankType again when it runs.
        requester.rankType = mRankType;
        requester.rankMode = mRankMode;
        requester.rankFlag = mRankFlag;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * A null list hides all three rows; otherwise every row is shown and each is filled only if
     * the list has an entry at its index. Example: a page of 2 rows fills rows 1 and 2 and makes
     * row 3 INVISIBLE; an empty list hides all three.
     */
    private void fillRankTop(List<RankNewInfo.Data> datas) {
        if (datas == null) {
            mRank1Ll.setVisibility(View.INVISIBLE);
            mRank2Ll.setVisibility(View.INVISIBLE);
            mRank3Ll.setVisibility(View.INVISIBLE);
            return;
        }
        // Showing all rows first brings back rows hidden by an earlier, shorter page; the size
        // checks below hide again the ones with no entry.
        mRank1Ll.setVisibility(View.VISIBLE);
        mRank2Ll.setVisibility(View.VISIBLE);
        mRank3Ll.setVisibility(View.VISIBLE);
        if (datas.size() > 0) {
            fillRankTop1Data(datas.get(0));
        } else {
            mRank1Ll.setVisibility(View.INVISIBLE);
        }

        if (datas.size() > 1) {
            fillRankTop2Data(datas.get(1));
        } else {
            mRank2Ll.setVisibility(View.INVISIBLE);
        }

        if (datas.size() > 2) {
            fillRankTop3Data(datas.get(2));
        } else {
            mRank3Ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the first row from one entry: for the from-user on the left and the to-user on the
     * right it resets the avatar containers, loads the avatar, applies the decoration and sets the
     * name, then sets the value label and both click targets. getFromUser, getToUser and
     * getDecorate are dereferenced without null checks, so the entry must carry both users with
     * their decorate objects.
     */
    private void fillRankTop1Data(final RankNewInfo.Data rankInfo) {
        // 第一名左侧
        mRank1LeftRootContainerFl.removeAllViews();
        // Re-adding the inner container after clearing the outer one, then the background and
        // avatar into the emptied inner one, brings both containers back to this fixed set of
        // children before this entry's decoration calls receive them. The background goes in first
        // so the avatar, added after it, draws on top in the FrameLayout.
        mRank1LeftRootContainerFl.addView(mRank1LeftContainerFl);
        mRank1LeftContainerFl.removeAllViews();
        mRank1LeftContainerFl.addView(mRank1LeftAvatarBgIv);
        mRank1LeftContainerFl.addView(mRank1LeftAvatarIv);

        // A non-empty URL is loaded through PhotoGlideManager with the default avatar drawable
        // given for both drawable arguments; an empty or null URL sets the default directly, so
        // the image view does not keep an earlier user's picture.
        if (!TextUtils.isEmpty(rankInfo.getFromUser().getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                    rankInfo.getFromUser().getAvatar(),
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar,
                    mRank1LeftAvatarIv, 0);
        } else {
            mRank1LeftAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // Three cases: decAvatar 0 with a lovers avatar uses the lovers figure on the inner
        // container; a non-zero decAvatar uses either addSpecialAvatar on the outer container
        // (union-first type) or setFigure on the inner container with both images; decAvatar 0
        // with no lovers avatar applies no decoration.
        if (rankInfo.getFromUser().getDecorate().getDecAvatar() == 0
                && rankInfo.getFromUser().getDecorate().getLoversAvatar() != null) {
            mRank1LeftAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRank1LeftAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRank1LeftAvatarIv.getLayoutParams();
            // A crown lovers avatar pushes both the background and the avatar down by 5dp
            // converted to pixels; any other lovers avatar sets both top margins back to 0, so a
            // crown margin from an earlier entry does not carry over. The params objects are
            // changed in place.
            if (rankInfo.getFromUser().getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
                layoutParams1.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams1.setMargins(0, 0, 0, 0);
            }

            AvatarDressUtil.setLoversFigure(getContext(),
                    rankInfo.getFromUser().getDecorate().getLoversAvatar().getItemId(),
                    rankInfo.getFromUser().getDecorate().getLoversAvatar().getGender(),
                    rankInfo.getFromUser().getDecorate().getLoversAvatar().getConstellation(), mRank1LeftContainerFl);
        } else if (rankInfo.getFromUser().getDecorate().getDecAvatar() != 0) {
            if (rankInfo.getFromUser().getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(getContext(), rankInfo.getFromUser().getDecorate().getDecAvatar(), mRank1LeftRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(getContext(), rankInfo.getFromUser().getDecorate().getDecAvatar(), mRank1LeftContainerFl, mRank1LeftAvatarBgIv, mRank1LeftAvatarIv);
            }
        }

        // Name priority: a non-empty friend remark from getFuserex, then the default nickname
        // string when the nickname is empty or null, otherwise the nickname itself.
        if (rankInfo.getFromUser().getFuserex() != null && !TextUtils.isEmpty(rankInfo.getFromUser().getFuserex().getFriendRemark())) {
            mRank1LeftNicknameTv.setText(rankInfo.getFromUser().getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(rankInfo.getFromUser().getNickName())) {
            mRank1LeftNicknameTv.setText(getContext().getString(R.string.user_nickname_default));
        } else {
            mRank1LeftNicknameTv.setText(rankInfo.getFromUser().getNickName());
        }

        // 第一名右侧
        mRank1RightRootContainerFl.removeAllViews();
        // The right side repeats the left-side steps for the to-user, on the right-hand outer and
        // inner containers, background, avatar and name views.
        mRank1RightRootContainerFl.addView(mRank1RightContainerFl);
        mRank1RightContainerFl.removeAllViews();
        mRank1RightContainerFl.addView(mRank1RightAvatarBgIv);
        mRank1RightContainerFl.addView(mRank1RightAvatarIv);

        if (!TextUtils.isEmpty(rankInfo.getToUser().getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                    rankInfo.getToUser().getAvatar(),
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar,
                    mRank1RightAvatarIv, 0);
        } else {
            mRank1RightAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        if (rankInfo.getToUser().getDecorate().getDecAvatar() == 0
                && rankInfo.getToUser().getDecorate().getLoversAvatar() != null) {
            mRank1RightAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRank1RightAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRank1RightAvatarIv.getLayoutParams();
            if (rankInfo.getToUser().getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
                layoutParams1.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams1.setMargins(0, 0, 0, 0);
            }

            AvatarDressUtil.setLoversFigure(getContext(),
                    rankInfo.getToUser().getDecorate().getLoversAvatar().getItemId(),
                    rankInfo.getToUser().getDecorate().getLoversAvatar().getGender(),
                    rankInfo.getToUser().getDecorate().getLoversAvatar().getConstellation(), mRank1RightContainerFl);
        } else if (rankInfo.getToUser().getDecorate().getDecAvatar() != 0) {
            if (rankInfo.getToUser().getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(getContext(), rankInfo.getToUser().getDecorate().getDecAvatar(), mRank1RightRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(getContext(), rankInfo.getToUser().getDecorate().getDecAvatar(), mRank1RightContainerFl, mRank1RightAvatarBgIv, mRank1RightAvatarIv);
            }
        }

        if (rankInfo.getToUser().getFuserex() != null && !TextUtils.isEmpty(rankInfo.getToUser().getFuserex().getFriendRemark())) {
            mRank1RightNicknameTv.setText(rankInfo.getToUser().getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(rankInfo.getToUser().getNickName())) {
            mRank1RightNicknameTv.setText(getContext().getString(R.string.user_nickname_default));
        } else {
            mRank1RightNicknameTv.setText(rankInfo.getToUser().getNickName());
        }

        // Only types 101 and 102 set the value text, each with its own label before getValue; any
        // other type leaves whatever text this view held before.
        switch (mRankType) {
            case 101:
                mRank1ContentTv.setText("亲密度:" + rankInfo.getValue());
                break;
            case 102:
                mRank1ContentTv.setText("暧昧值:" + rankInfo.getValue());
                break;
            default:
                break;
        }

        // Listeners are replaced on every fill and capture this call's entry, so a tap opens the
        // user now shown in the row, not one from an earlier page.
        mRank1LeftContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipUserDetail(rankInfo.getFromUser().getUserId());
            }
        });

        mRank1RightContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipUserDetail(rankInfo.getToUser().getUserId());

            }
        });
    }

    /**
     * Same steps as fillRankTop1Data, applied to the second row's mRank2 views: containers reset,
     * avatars loaded, decoration chosen by decAvatar and lovers avatar, names by remark then
     * nickname, the value label by mRankType, and one click target per side.
     */
    private void fillRankTop2Data(final RankNewInfo.Data rankInfo) {
        // 第二名左侧
        mRank2LeftRootContainerFl.removeAllViews();
        mRank2LeftRootContainerFl.addView(mRank2LeftContainerFl);
        mRank2LeftContainerFl.removeAllViews();
        mRank2LeftContainerFl.addView(mRank2LeftAvatarBgIv);
        mRank2LeftContainerFl.addView(mRank2LeftAvatarIv);

        if (!TextUtils.isEmpty(rankInfo.getFromUser().getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                    rankInfo.getFromUser().getAvatar(),
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar,
                    mRank2LeftAvatarIv, 0);
        } else {
            mRank2LeftAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // Same three decoration cases as the first row: the lovers figure only when decAvatar is
        // 0, the special avatar on the outer container for the union-first type, setFigure on the
        // inner one for any other non-zero type.
        if (rankInfo.getFromUser().getDecorate().getDecAvatar() == 0
                && rankInfo.getFromUser().getDecorate().getLoversAvatar() != null) {
            mRank2LeftAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRank2LeftAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRank2LeftAvatarIv.getLayoutParams();
            if (rankInfo.getFromUser().getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
                layoutParams1.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams1.setMargins(0, 0, 0, 0);
            }

            AvatarDressUtil.setLoversFigure(getContext(),
                    rankInfo.getFromUser().getDecorate().getLoversAvatar().getItemId(),
                    rankInfo.getFromUser().getDecorate().getLoversAvatar().getGender(),
                    rankInfo.getFromUser().getDecorate().getLoversAvatar().getConstellation(), mRank2LeftContainerFl);

        } else if (rankInfo.getFromUser().getDecorate().getDecAvatar() != 0) {
            if (rankInfo.getFromUser().getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(getContext(), rankInfo.getFromUser().getDecorate().getDecAvatar(), mRank2LeftRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(getContext(), rankInfo.getFromUser().getDecorate().getDecAvatar(), mRank2LeftContainerFl, mRank2LeftAvatarBgIv, mRank2LeftAvatarIv);
            }
        }

        // Friend remark first, then the default string for an empty nickname, otherwise the
        // nickname.
        if (rankInfo.getFromUser().getFuserex() != null && !TextUtils.isEmpty(rankInfo.getFromUser().getFuserex().getFriendRemark())) {
            mRank2LeftNicknameTv.setText(rankInfo.getFromUser().getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(rankInfo.getFromUser().getNickName())) {
            mRank2LeftNicknameTv.setText(getContext().getString(R.string.user_nickname_default));
        } else {
            mRank2LeftNicknameTv.setText(rankInfo.getFromUser().getNickName());
        }

        // 第二名右侧
        mRank2RightRootContainerFl.removeAllViews();
        // The right-hand containers are reset the same way, so the to-user's decoration starts
        // from only the background and avatar.
        mRank2RightRootContainerFl.addView(mRank2RightContainerFl);
        mRank2RightContainerFl.removeAllViews();
        mRank2RightContainerFl.addView(mRank2RightAvatarBgIv);
        mRank2RightContainerFl.addView(mRank2RightAvatarIv);

        if (!TextUtils.isEmpty(rankInfo.getToUser().getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                    rankInfo.getToUser().getAvatar(),
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar,
                    mRank2RightAvatarIv, 0);
        } else {
            mRank2RightAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        if (rankInfo.getToUser().getDecorate().getDecAvatar() == 0
                && rankInfo.getToUser().getDecorate().getLoversAvatar() != null) {
            mRank2RightAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRank2RightAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRank2RightAvatarIv.getLayoutParams();
            if (rankInfo.getToUser().getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
                layoutParams1.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams1.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(getContext(),
                    rankInfo.getToUser().getDecorate().getLoversAvatar().getItemId(),
                    rankInfo.getToUser().getDecorate().getLoversAvatar().getGender(),
                    rankInfo.getToUser().getDecorate().getLoversAvatar().getConstellation(), mRank2RightContainerFl);

        } else if (rankInfo.getToUser().getDecorate().getDecAvatar() != 0) {
            if (rankInfo.getToUser().getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(getContext(), rankInfo.getToUser().getDecorate().getDecAvatar(), mRank2RightRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(getContext(), rankInfo.getToUser().getDecorate().getDecAvatar(), mRank2RightContainerFl, mRank2RightAvatarBgIv, mRank2RightAvatarIv);
            }
        }

        if (rankInfo.getToUser().getFuserex() != null && !TextUtils.isEmpty(rankInfo.getToUser().getFuserex().getFriendRemark())) {
            mRank2RightNicknameTv.setText(rankInfo.getToUser().getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(rankInfo.getToUser().getNickName())) {
            mRank2RightNicknameTv.setText(getContext().getString(R.string.user_nickname_default));
        } else {
            mRank2RightNicknameTv.setText(rankInfo.getToUser().getNickName());
        }

        // Types other than 101 and 102 leave the second row's value text unchanged from its last
        // fill.
        switch (mRankType) {
            case 101:
                mRank2ContentTv.setText("亲密度:" + rankInfo.getValue());
                break;
            case 102:
                mRank2ContentTv.setText("暧昧值:" + rankInfo.getValue());
                break;
            default:
                break;
        }

        // Each side opens the profile of the user captured for this fill, from-user on the left
        // and to-user on the right.
        mRank2LeftContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipUserDetail(rankInfo.getFromUser().getUserId());
            }
        });

        mRank2RightContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipUserDetail(rankInfo.getToUser().getUserId());
            }
        });
    }

    /**
     * Third-row version of fillRankTop1Data on the mRank3 views; fillRankTop calls it only when
     * the first page has at least three entries.
     */
    private void fillRankTop3Data(final RankNewInfo.Data rankInfo) {
        // 第三名左侧
        mRank3LeftRootContainerFl.removeAllViews();
        mRank3LeftRootContainerFl.addView(mRank3LeftContainerFl);
        mRank3LeftContainerFl.removeAllViews();
        mRank3LeftContainerFl.addView(mRank3LeftAvatarBgIv);
        mRank3LeftContainerFl.addView(mRank3LeftAvatarIv);

        if (!TextUtils.isEmpty(rankInfo.getFromUser().getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                    rankInfo.getFromUser().getAvatar(),
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar,
                    mRank3LeftAvatarIv, 0);
        } else {
            mRank3LeftAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // Lovers figure only when decAvatar is 0 and a lovers avatar exists; the crown type shifts
        // both images down 5dp, other types reset the margins to 0.
        if (rankInfo.getFromUser().getDecorate().getDecAvatar() == 0
                && rankInfo.getFromUser().getDecorate().getLoversAvatar() != null) {
            mRank3LeftAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRank3LeftAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRank3LeftAvatarIv.getLayoutParams();
            if (rankInfo.getFromUser().getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
                layoutParams1.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams1.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(getContext(),
                    rankInfo.getFromUser().getDecorate().getLoversAvatar().getItemId(),
                    rankInfo.getFromUser().getDecorate().getLoversAvatar().getGender(),
                    rankInfo.getFromUser().getDecorate().getLoversAvatar().getConstellation(), mRank3LeftContainerFl);

        } else if (rankInfo.getFromUser().getDecorate().getDecAvatar() != 0) {
            if (rankInfo.getFromUser().getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(getContext(), rankInfo.getFromUser().getDecorate().getDecAvatar(), mRank3LeftRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(getContext(), rankInfo.getFromUser().getDecorate().getDecAvatar(), mRank3LeftContainerFl, mRank3LeftAvatarBgIv, mRank3LeftAvatarIv);
            }
        }

        // Same name order as the other rows: remark, then default string for an empty nickname,
        // then the nickname.
        if (rankInfo.getFromUser().getFuserex() != null && !TextUtils.isEmpty(rankInfo.getFromUser().getFuserex().getFriendRemark())) {
            mRank3LeftNicknameTv.setText(rankInfo.getFromUser().getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(rankInfo.getFromUser().getNickName())) {
            mRank3LeftNicknameTv.setText(getContext().getString(R.string.user_nickname_default));
        } else {
            mRank3LeftNicknameTv.setText(rankInfo.getFromUser().getNickName());
        }

        // 第三名右侧
        mRank3RightRootContainerFl.removeAllViews();
        // Resetting the right containers to only the inner container, background and avatar clears
        // what an earlier entry's decoration left in the third row.
        mRank3RightRootContainerFl.addView(mRank3RightContainerFl);
        mRank3RightContainerFl.removeAllViews();
        mRank3RightContainerFl.addView(mRank3RightAvatarBgIv);
        mRank3RightContainerFl.addView(mRank3RightAvatarIv);

        if (!TextUtils.isEmpty(rankInfo.getToUser().getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                    rankInfo.getToUser().getAvatar(),
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar,
                    mRank3RightAvatarIv, 0);
        } else {
            mRank3RightAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // A non-zero decAvatar on the to-user goes either to addSpecialAvatar on the outer
        // container or to setFigure on the inner one; 0 without a lovers avatar adds nothing.
        if (rankInfo.getToUser().getDecorate().getDecAvatar() == 0
                && rankInfo.getToUser().getDecorate().getLoversAvatar() != null) {
            mRank3RightAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRank3RightAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRank3RightAvatarIv.getLayoutParams();
            if (rankInfo.getToUser().getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
                layoutParams1.setMargins(0, ScreenUtil.dipTopx(getContext(), 5f), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams1.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(getContext(),
                    rankInfo.getToUser().getDecorate().getLoversAvatar().getItemId(),
                    rankInfo.getToUser().getDecorate().getLoversAvatar().getGender(),
                    rankInfo.getToUser().getDecorate().getLoversAvatar().getConstellation(), mRank3RightContainerFl);

        } else if (rankInfo.getToUser().getDecorate().getDecAvatar() != 0) {
            if (rankInfo.getToUser().getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(getContext(), rankInfo.getToUser().getDecorate().getDecAvatar(), mRank3RightRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(getContext(), rankInfo.getToUser().getDecorate().getDecAvatar(), mRank3RightContainerFl, mRank3RightAvatarBgIv, mRank3RightAvatarIv);
            }

        }

        if (rankInfo.getToUser().getFuserex() != null && !TextUtils.isEmpty(rankInfo.getToUser().getFuserex().getFriendRemark())) {
            mRank3RightNicknameTv.setText(rankInfo.getToUser().getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(rankInfo.getToUser().getNickName())) {
            mRank3RightNicknameTv.setText(getContext().getString(R.string.user_nickname_default));
        } else {
            mRank3RightNicknameTv.setText(rankInfo.getToUser().getNickName());
        }

        // The label depends on mRankType at fill time, the same field the adapter received with
        // this page.
        switch (mRankType) {
            case 101:
                mRank3ContentTv.setText("亲密度:" + rankInfo.getValue());
                break;
            case 102:
                mRank3ContentTv.setText("暧昧值:" + rankInfo.getValue());
                break;
            default:
                break;
        }

        mRank3LeftContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipUserDetail(rankInfo.getFromUser().getUserId());
            }
        });

        // The right container opens the to-user's profile for the entry passed to this call.
        mRank3RightContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipUserDetail(rankInfo.getToUser().getUserId());
            }
        });
    }


    /**
     * Opens NewMeActivity with the given id under NewMeActivity.KEY_USER_ID; it builds the intent
     * from getContext, so it relies on the fragment being attached when the click arrives.
     */
    private void skipUserDetail(int userId) {
        Intent intent = new Intent(getContext(), NewMeActivity.class);
        intent.putExtra(NewMeActivity.KEY_USER_ID, userId);
        startActivity(intent);
    }

}
