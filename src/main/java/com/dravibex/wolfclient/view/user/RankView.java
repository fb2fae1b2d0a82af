/*
 * Shows the player leaderboards as a paged, pull-to-refresh list inside one frame view. The view
 * has a row of top-level board icons, a role sub-row under the seniority board, a diamond/recharge
 * sub-row under the rich board, and a week/total switch. Every tap except the help icon updates
 * the shared fields mRankType, mRankFlag and mRankMode, resets the page offset and calls
 * swipeData. swipeData sends the relationship and ambiguity boards to the new-style requester and
 * all other boards to the old-style one. Each reply is checked against a request counter, so only
 * the latest request may change the list, the offset or the viewer's own rank line.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.RankNewInfo;
import com.dravibex.wolfclient.core.entity.RankOldInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.RankNewRequester;
import com.dravibex.wolfclient.core.http.requester.user.RankOldRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.rank.RankNewAdapter;
import com.dravibex.wolfclient.ui.rank.RankOldAdapter;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose only child is the inflated layout_rank_view. All board, paging and request
 * state lives in its fields and is read and written from click, touch, swipe and network
 * callbacks.
 */
public class RankView extends FrameLayout {
    /**
     * Sent as limitNum on every request. The offset advances by the number of rows a reply
     * actually holds, not by this value.
     */
    public static final int LIMIT_NUM = 10;
    @FindViewById(R.id.layout_rank_relationship_iv)
    ImageView mRelationshipIv; // 爱恋榜
    @FindViewById(R.id.layout_rank_ambiguity_iv)
    ImageView mAmbiguityIv; // 暧昧榜
    @FindViewById(R.id.layout_rank_ability_iv)
    ImageView mAbilityIv; // 能力榜
    @FindViewById(R.id.layout_rank_charm_iv)
    ImageView mCharmIv; // 魅力榜
    @FindViewById(R.id.layout_rank_rich_iv)
    ImageView mRichIv; // 富豪榜
    @FindViewById(R.id.layout_rank_profession_iv)
    ImageView mProfessionIv; // 狼人杀资历榜
    @FindViewById(R.id.layout_rank_kick_iv)
    ImageView mKickIv; // 踢人榜
    @FindViewById(R.id.layout_rank_wolf_iv)
    ImageView mWolfIv; // 狼人榜
    @FindViewById(R.id.layout_rank_seer_iv)
    ImageView mSeerIv; // 预言家榜
    @FindViewById(R.id.layout_rank_hunter_iv)
    ImageView mHunterIv; // 猎人榜
    @FindViewById(R.id.layout_rank_witch_iv)
    ImageView mWitchIv; // 女巫榜
    @FindViewById(R.id.layout_rank_savior_iv)
    ImageView mSaviorIv; // 守卫榜
    @FindViewById(R.id.layout_rank_idiot_iv)
    ImageView mIdiotIv; // 白痴榜
    @FindViewById(R.id.layout_rank_villager_iv)
    ImageView mVillagerIv; // 平民榜
    @FindViewById(R.id.layout_rank_mixed_iv)
    ImageView mMixedIv; // 混血狼人榜
    @FindViewById(R.id.layout_rank_king_iv)
    ImageView mWolfKingIv; // 狼王榜
    @FindViewById(R.id.layout_rank_wild_iv)
    ImageView mWildIv; // 野孩子榜
    @FindViewById(R.id.layout_rank_cupid_iv)
    ImageView mCupidIv; // 丘比特榜
    @FindViewById(R.id.layout_rank_week_name_tv)
    TextView mWeekTv; // 周榜
    @FindViewById(R.id.layout_rank_total_name_tv)
    TextView mTotalTv; // 总榜
    /**
     * Only one of the two arrows is shown at a time, set by the scroll listener in init: the left
     * arrow near the strip's right end, the right arrow elsewhere.
     */
    @FindViewById(R.id.layout_rank_arrow_left_iv)
    ImageView mArrowLeftIv;
    @FindViewById(R.id.layout_rank_arrow_right_iv)
    ImageView mArrowRightIv;
    /**
     * Shows the viewer's own place on the current board, filled by fillSelfData. It is hidden when
     * the first page comes back with -102.
     */
    @FindViewById(R.id.layout_rank_self_order_tv)
    TextView mMeOrderTv;
    @FindViewById(R.id.layout_rank_rich_diamond_tv)
    TextView mDiamondTv; // 钻石
    @FindViewById(R.id.layout_rank_rich_recharge_tv)
    TextView mRechargeTv; // 充值
    @FindViewById(R.id.layout_rank_profession_ll)
    LinearLayout mProfessionLl;
    @FindViewById(R.id.layout_rank_rich_ll)
    LinearLayout mRichLl;
    /**
     * Drives both pull-to-refresh and load-more. Its listeners are attached in
     * listenerSwipeToLoadLayout.
     */
    @FindViewById(R.id.layout_rank_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * SwipeToLoadLayout finds its scrolling content by the swipe_target id, so this id must stay.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mRankListRv;
    @FindViewById(R.id.layout_rank_hsv)
    HorizontalScrollView mRankHsv;
    /**
     * Shown together with mSelfEmptyTv when a first page is empty (-102) or when a request fails
     * with any other code.
     */
    @FindViewById(R.id.layout_rank_data_empty_tv)
    TextView mEmptyTv;
    @FindViewById(R.id.layout_rank_self_empty_tv)
    TextView mSelfEmptyTv;
    /**
     * The top-level board icons. setSelected keeps exactly one of them selected.
     */
    private List<ImageView> mAbilityList;
    /**
     * The role icons. A role's position here is also its index into mRoleRankTitles, and
     * setRankFlag maps that position to the server flag.
     */
    private List<ImageView> mProfessionList;
    /**
     * Board names from me_rank_titles. fillSelfData reads index 0 relationship, 1 ambiguity, 2
     * charm, 3 ability, 4 rich and 6 kick.
     */
    private String[] mRankTitles;
    private String[] mRoleRankTitles;
    /**
     * Both adapters start with no data. Whichever one gets a successful first page is set on the
     * RecyclerView, replacing the other.
     */
    private RankNewAdapter mNewAdapter;
    private RankOldAdapter mOldAdapter;
    /**
     * Offset of the next page. When it is 0, the next reply replaces the list; otherwise the reply
     * is appended. Example: a first reply of 10 rows sets it to 10, and a load-more reply of 7
     * then makes it 17.
     */
    private int mLimitBegin = 0;
    private int mRankMode = AppConstant.RankType.RANK_TYPE_MODE_WEEK; // 周或者总排行
    /**
     * Sent as rankFlag. It is RANK_FLAG_OTHER for plain boards, a diamond or RMB flag for the rich
     * board, or a role number 1 to 12 (8 is never set) for the seniority board.
     */
    private int mRankFlag = AppConstant.RankType.RANK_FLAG_OTHER;
    /**
     * The default matches the relationship icon that init marks as selected.
     */
    private int mRankType = AppConstant.RankType.RANK_TYPE_RELATIONSHIP;
    /**
     * Cleared in swipeData before every old-style request, load-more included. It is then filled
     * only with the rows of a current reply.
     */
    private List<RankOldInfo.RankInfo> mOldRankInfos = new ArrayList<>();
    /**
     * Remembers the last rich sub-tab: 1 is diamond and 2 is recharge. It is read when the rich
     * board is reopened; the default 2 gives RANK_FLAG_RICH_RMB.
     */
    private int mRichItem = 2;
    /**
     * Raised by one for each request. A reply whose captured number no longer equals this value is
     * stale.
     */
    private int mRequestSeq = 0;

    /**
     * Chains to the three-argument constructor with no attributes.
     */
    public RankView(@NonNull Context context) {
        this(context, null);
    }

    public RankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with attachToRoot false so the views can be injected and set up before the root
     * becomes this frame's child.
     */
    public RankView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_rank_view, this, false);
        // Binds every @FindViewById field and @OnClick handler. This must come before init, which
        // uses those fields at once.
        ViewInjecter.inject(this, rootView);
        init();
        addView(rootView);
    }

    /**
     * Builds the two icon groups, marks the default board and role, wires the swipe listeners,
     * starts the first load and installs the scroll hint for the icon strip.
     */
    private void init() {
        mAbilityList = new ArrayList<>();
        mProfessionList = new ArrayList<>();
        mAbilityList.add(mRelationshipIv);
        mAbilityList.add(mAmbiguityIv);
        mAbilityList.add(mCharmIv);
        mAbilityList.add(mAbilityIv);
        mAbilityList.add(mRichIv);
        mAbilityList.add(mProfessionIv);
        mAbilityList.add(mKickIv);

        mProfessionList.add(mWolfIv);
        mProfessionList.add(mSeerIv);
        mProfessionList.add(mHunterIv);
        mProfessionList.add(mWitchIv);
        mProfessionList.add(mSaviorIv);
        mProfessionList.add(mIdiotIv);
        mProfessionList.add(mVillagerIv);
        mProfessionList.add(mMixedIv);
        mProfessionList.add(mWolfKingIv);
        mProfessionList.add(mWildIv);
        mProfessionList.add(mCupidIv);

        // Relationship matches the default mRankType. Selecting wolf makes getSelectedIv return 0,
        // so the first visit to the seniority board uses flag 2.
        mRelationshipIv.setSelected(true);
        mWolfIv.setSelected(true);

        // The listeners are attached first so that the refresh started on the next line reaches
        // onRefresh, which sends the first request for the default board.
        listenerSwipeToLoadLayout();
        mSwipeToLoadLayout.setRefreshing(true);

        mRankTitles = getResources().getStringArray(R.array.me_rank_titles);
        mRoleRankTitles = getResources().getStringArray(R.array.rank_role_titles);
        // With null data the list stays blank until a first page arrives.
        mNewAdapter = new RankNewAdapter(getContext(), null);
        mOldAdapter = new RankOldAdapter(getContext(), null);
        mRankListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only ACTION_MOVE updates the arrows. Other actions leave them as they are.
        mRankHsv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        View view = ((HorizontalScrollView) v).getChildAt(0);
                        // Treats the strip as at its end when within 25 px of it. Example: content
                        // 1000 wide, view 600 wide, scrollX 380 gives 380 + 600 + 25 = 1005, which
                        // is at least 1000, so the left arrow shows and the right arrow hides.
                        if (view.getMeasuredWidth() <= v.getScrollX() + v.getWidth() + 25) {
                            mArrowLeftIv.setVisibility(VISIBLE);
                            mArrowRightIv.setVisibility(GONE);
                        } else {
                            mArrowLeftIv.setVisibility(GONE);
                            mArrowRightIv.setVisibility(VISIBLE);
                        }
                        break;
                }
                // Returning false leaves the event to the HorizontalScrollView, so it still
                // scrolls.
                return false;
            }
        });
    }

    /**
     * 老版本排行榜请求
     */
    private void requestOldRank() {
        // Each request captures its own number. The listener compares it with the live counter
        // when the reply arrives.
        final int seq = ++mRequestSeq;
        RankOldRequester requester = new RankOldRequester(new OnResultListener<RankOldInfo>() {
            @Override
            public void onResult(BaseResult result, RankOldInfo rankInfo) {
                // A reply to a request that a later one replaced only ends its load-more.
                if (seq != mRequestSeq) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // With a null result, nothing on screen is changed.
                if (result != null) {
                    // A result of 0 is success. It hides the empty texts, shows the own-rank line,
                    // then replaces or appends the rows depending on mLimitBegin.
                    if (result.getResult() == 0) {
                        mEmptyTv.setVisibility(GONE);
                        mSelfEmptyTv.setVisibility(GONE);
                        mMeOrderTv.setVisibility(VISIBLE);
                        // Which fillSelfData overload runs is fixed by the static type that
                        // getuData returns.
                        fillSelfData(rankInfo.getuData());
                        mOldRankInfos.addAll(rankInfo.getData());
                        // An offset of 0 means a refresh, a tab switch or the first load. The rows
                        // replace the adapter data and this adapter is attached, taking the place
                        // of the new-style one.
                        if (mLimitBegin == 0) {
                            mOldAdapter.setData(rankInfo.getData(), mRankType);
                            mRankListRv.setAdapter(mOldAdapter);
                            mLimitBegin = rankInfo.getData().size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mOldAdapter.addData(rankInfo.getData(), mRankType);
                            // The next load-more asks the server for rows starting after those
                            // already shown.
                            mLimitBegin += rankInfo.getData().size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (result.getResult() == -102) {
                        if (mLimitBegin == 0) {
                            mEmptyTv.setVisibility(VISIBLE);
                            mSelfEmptyTv.setVisibility(VISIBLE);
                            mMeOrderTv.setVisibility(GONE);
                            // Each spinner is stopped only if it is running, since the same path
                            // serves both refresh and load-more.
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            if (mSwipeToLoadLayout.isLoadingMore()) {
                                mSwipeToLoadLayout.setLoadingMore(false);
                            }
                            mOldAdapter.setData(new ArrayList<>(), mRankType);
                            mNewAdapter.setData(new ArrayList<>(), mRankType);
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // Any other code shows the empty texts, stops both spinners and shows a
                        // toast. The list rows and the offset stay as they were.
                        mEmptyTv.setVisibility(VISIBLE);
                        mSelfEmptyTv.setVisibility(VISIBLE);
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        showErrorToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // The requester takes a snapshot of board, mode, flag and offset. Changes to these fields
        // after doPost do not alter this request.
        requester.rankType = mRankType;
        requester.rankMode = mRankMode;
        requester.rankFlag = mRankFlag;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 新版本排行榜请求
     */
    private void requestNewRank() {
        // Same sequence check, result codes and paging as requestOldRank, but with RankNewInfo
        // rows and mNewAdapter. It does not touch mOldRankInfos.
        final int seq = ++mRequestSeq;
        RankNewRequester requester = new RankNewRequester(new OnResultListener<RankNewInfo>() {
            @Override
            public void onResult(BaseResult result, RankNewInfo rankInfo) {
                // A reply from a replaced request only ends its load-more spinner. It leaves the
                // offset and the list untouched.
                if (seq != mRequestSeq) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                if (result != null) {
                    if (result.getResult() == 0) {
                        mEmptyTv.setVisibility(GONE);
                        mSelfEmptyTv.setVisibility(GONE);
                        mMeOrderTv.setVisibility(VISIBLE);
                        fillSelfData(rankInfo.getuData());
                        // A first page attaches mNewAdapter, replacing the old-style adapter that
                        // another board may have left.
                        if (mLimitBegin == 0) {
                            mNewAdapter.setData(rankInfo.getData(), mRankType);
                            mRankListRv.setAdapter(mNewAdapter);
                            mLimitBegin = rankInfo.getData().size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mNewAdapter.addData(rankInfo.getData(), mRankType);
                            mLimitBegin += rankInfo.getData().size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (result.getResult() == -102) {
                        if (mLimitBegin == 0) {
                            mEmptyTv.setVisibility(VISIBLE);
                            mSelfEmptyTv.setVisibility(VISIBLE);
                            mMeOrderTv.setVisibility(GONE);
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            if (mSwipeToLoadLayout.isLoadingMore()) {
                                mSwipeToLoadLayout.setLoadingMore(false);
                            }
                            mNewAdapter.setData(new ArrayList<>(), mRankType);
                            mOldAdapter.setData(new ArrayList<>(), mRankType);
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // Failure handling matches the old-style path: empty texts, both spinners
                        // stopped, a toast, and data kept.
                        mEmptyTv.setVisibility(VISIBLE);
                        mSelfEmptyTv.setVisibility(VISIBLE);
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        showErrorToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        requester.rankType = mRankType;
        requester.rankMode = mRankMode;
        requester.rankFlag = mRankFlag;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }


    /**
     * 填充自己的排行信息--新版数据
     */
    private void fillSelfData(RankNewInfo.UData uData) {
        // rankNum counts as a rank only if Integer.parseInt accepts it. Any other text, null
        // included, gives the me_rank_no line instead of me_rank_order.
        String rankNum = uData.getRankNum();
        boolean isNum = true;
        try {
            Integer.parseInt(rankNum);
        } catch (NumberFormatException e) {
            isNum = false;
        }
        // Only the relationship and ambiguity boards set a line here. Any other type leaves
        // mMeOrderTv unchanged.
        switch (mRankType) {
            case AppConstant.RankType.RANK_TYPE_RELATIONSHIP: // 爱恋排行
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRankTitles[0]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRankTitles[0], rankNum));
                }
                break;
            case AppConstant.RankType.RANK_TYPE_AMBIGUITY: // 暧昧排行
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRankTitles[1]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRankTitles[1], rankNum));
                }
                break;
        }
    }


    /**
     * 填充个人排行榜数据--老版本数据
     */
    private void fillSelfData(RankOldInfo.RankInfo uData) {
        // The parse rule is the same as in the new-style overload: a string that does not parse
        // selects the "not ranked" text.
        String rankNum = uData.getRankNum();
        boolean isNum = true;
        try {
            Integer.parseInt(rankNum);
        } catch (NumberFormatException e) {
            isNum = false;
        }
        // Charm uses title 2, ability 3, rich 4 and kick 6. The seniority board takes its title
        // from the role titles instead.
        switch (mRankType) {
            case AppConstant.RankType.RANK_TYPE_CHARM: // 魅力排行
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRankTitles[2]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRankTitles[2], rankNum));
                }
                break;
            case AppConstant.RankType.RANK_TYPE_ABILITY: // 能力排行
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRankTitles[3]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRankTitles[3], rankNum));
                }
                break;
            case AppConstant.RankType.RANK_TYPE_RICH: // 富豪排行
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRankTitles[4]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRankTitles[4], rankNum));
                }
                break;
            case AppConstant.RankType.RANK_TYPE_KICK: // 踢人排行
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRankTitles[6]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRankTitles[6], rankNum));
                }
                break;
            case AppConstant.RankType.RANK_TYPE_PROFESSION: // 简历排行
                setProfessionSelfRank(isNum, rankNum);
                break;
        }
    }

    /**
     * 简历排行榜
     */
    private void setProfessionSelfRank(boolean isNum, String rankNum) {
        // Maps the role flag to an index in mRoleRankTitles equal to the role's position in
        // mProfessionList. For example, flag 5 (hunter) uses index 2, the hunter's slot. A flag
        // with no case leaves the text unchanged.
        switch (mRankFlag) {
            case 1: // 平民排行榜
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[6]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[6], rankNum));
                }
                break;
            case 2: // 狼人排行榜
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[0]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[0], rankNum));
                }
                break;
            case 3: // 预言家
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[1]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[1], rankNum));
                }
                break;
            case 4: // 女巫
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[3]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[3], rankNum));
                }
                break;
            case 5: // 猎人
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[2]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[2], rankNum));
                }
                break;
            case 6: // 白痴
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[5]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[5], rankNum));
                }
                break;
            case 7: // 守护
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[4]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[4], rankNum));
                }
                break;
            case 9: // 混血儿
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[7]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[7], rankNum));
                }
                break;
            case 10: // 丘比特
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[10]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[10], rankNum));
                }
                break;
            case 11: // 狼王
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[8]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[8], rankNum));
                }
                break;
            case 12: // 野孩子
                if (!isNum) {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_no, mRoleRankTitles[9]));
                } else {
                    mMeOrderTv.setText(getContext().getString(R.string.me_rank_order, mRoleRankTitles[9], rankNum));
                }
                break;
        }
    }

    /**
     * Refresh resets the offset to 0 so its reply replaces the list. Load-more keeps the offset so
     * its reply is appended. With no connection, each one only stops its own spinner and shows a
     * toast.
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetStateReceiver.hasNetConnected(getContext())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    mLimitBegin = 0;
                    swipeData();
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getContext())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    swipeData();
                }

            }
        });
    }

    /**
     * Routes by board type. A type in neither group sends no request.
     */
    private void swipeData() {
        switch (mRankType) {
            case AppConstant.RankType.RANK_TYPE_RELATIONSHIP:  // 爱恋
            case AppConstant.RankType.RANK_TYPE_AMBIGUITY: // 暧昧
                requestNewRank();
                break;
            case AppConstant.RankType.RANK_TYPE_CHARM: // 魅力
            case AppConstant.RankType.RANK_TYPE_ABILITY:// 能力
            case AppConstant.RankType.RANK_TYPE_PROFESSION: // 简历
            case AppConstant.RankType.RANK_TYPE_KICK: // 踢人
            case AppConstant.RankType.RANK_TYPE_RICH: // 富豪
                // Emptied before both refresh and load-more requests of the old-style boards.
                mOldRankInfos.clear();
                requestOldRank();
                break;
        }
    }

    /**
     * All error messages in this view go through here as short toasts.
     */
    private void showErrorToast(int str) {
        MyToast.error(getContext(), str, Toast.LENGTH_SHORT);
    }

    /**
     * Handles every tab and the help icon. Each case only updates selection, visibility and the
     * request fields; the common tail after the switch then resets the offset and reloads.
     */
    @OnClick({R.id.layout_rank_relationship_iv, R.id.layout_rank_ambiguity_iv, R.id.layout_rank_ability_iv,
            R.id.layout_rank_charm_iv, R.id.layout_rank_rich_iv, R.id.layout_rank_profession_iv, R.id.layout_rank_kick_iv,
            R.id.layout_rank_wolf_iv, R.id.layout_rank_seer_iv, R.id.layout_rank_hunter_iv,
            R.id.layout_rank_witch_iv, R.id.layout_rank_savior_iv, R.id.layout_rank_idiot_iv, R.id.layout_rank_villager_iv,
            R.id.layout_rank_mixed_iv, R.id.layout_rank_king_iv, R.id.layout_rank_wild_iv,
            R.id.layout_rank_cupid_iv, R.id.layout_rank_week_name_tv, R.id.layout_rank_total_name_tv,
            R.id.layout_rank_rich_diamond_tv, R.id.layout_rank_rich_recharge_tv, R.id.layout_rank_intro_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_rank_relationship_iv: // 爱恋榜
                // Plain boards hide both sub-rows.
                setIsShow(false, false);
                setSelected(mAbilityList, mRelationshipIv);
                mRankFlag = AppConstant.RankType.RANK_FLAG_OTHER;
                mRankType = AppConstant.RankType.RANK_TYPE_RELATIONSHIP;
                break;
            case R.id.layout_rank_ambiguity_iv: // 暧昧榜
                setIsShow(false, false);
                setSelected(mAbilityList, mAmbiguityIv);
                mRankFlag = AppConstant.RankType.RANK_FLAG_OTHER;
                mRankType = AppConstant.RankType.RANK_TYPE_AMBIGUITY;
                break;
            case R.id.layout_rank_charm_iv: // 魅力榜
                setIsShow(false, false);
                setSelected(mAbilityList, mCharmIv);
                mRankFlag = AppConstant.RankType.RANK_FLAG_OTHER;
                mRankType = AppConstant.RankType.RANK_TYPE_CHARM;
                break;
            case R.id.layout_rank_ability_iv: // 能力榜
                setIsShow(false, false);
                setSelected(mAbilityList, mAbilityIv);
                mRankFlag = AppConstant.RankType.RANK_FLAG_OTHER;
                mRankType = AppConstant.RankType.RANK_TYPE_ABILITY;
                break;
            case R.id.layout_rank_rich_iv: // 富豪榜
                setIsShow(true, false);
                mRichLl.setVisibility(VISIBLE);
                setSelected(mAbilityList, mRichIv);
                // Restores the rich sub-tab last chosen. Any value other than 1 or 2 keeps the
                // previous flag.
                if (mRichItem == 2) {
                    mRankFlag = AppConstant.RankType.RANK_FLAG_RICH_RMB;
                } else if (mRichItem == 1) {
                    mRankFlag = AppConstant.RankType.RANK_FLAG_RICH_DIAMOND;
                }
                mRankType = AppConstant.RankType.RANK_TYPE_RICH;
                break;
            case R.id.layout_rank_profession_iv: // 狼人杀资历榜
                setIsShow(false, true);
                mProfessionLl.setVisibility(VISIBLE);
                setSelected(mAbilityList, mProfessionIv);
                // The role flag is recomputed from whichever role icon is still selected, so
                // returning to this board keeps the earlier role.
                setRankFlag();
                mRankType = AppConstant.RankType.RANK_TYPE_PROFESSION;
                break;
            case R.id.layout_rank_kick_iv: // 踢人榜
                setIsShow(false, false);
                setSelected(mAbilityList, mKickIv);
                mRankFlag = AppConstant.RankType.RANK_FLAG_OTHER;
                mRankType = AppConstant.RankType.RANK_TYPE_KICK;
                break;
            // Role taps change only mRankFlag and keep mRankType. The reload therefore uses the
            // board that is current.
            case R.id.layout_rank_wolf_iv: // 狼人
                setIsShow(false, true);
                setSelected(mProfessionList, mWolfIv);
                // The role numbers here must match the ones in setRankFlag and
                // setProfessionSelfRank.
                mRankFlag = 2;
                break;
            case R.id.layout_rank_seer_iv: // 预言家
                setIsShow(false, true);
                setSelected(mProfessionList, mSeerIv);
                mRankFlag = 3;
                break;
            case R.id.layout_rank_hunter_iv: // 猎人
                setIsShow(false, true);
                setSelected(mProfessionList, mHunterIv);
                mRankFlag = 5;
                break;
            case R.id.layout_rank_witch_iv: // 女巫
                setIsShow(false, true);
                setSelected(mProfessionList, mWitchIv);
                mRankFlag = 4;
                break;
            case R.id.layout_rank_savior_iv: // 守卫榜
                setIsShow(false, true);
                setSelected(mProfessionList, mSaviorIv);
                mRankFlag = 7;
                break;
            case R.id.layout_rank_idiot_iv: // 白痴
                setIsShow(false, true);
                setSelected(mProfessionList, mIdiotIv);
                mRankFlag = 6;
                break;
            case R.id.layout_rank_villager_iv: // 平民
                setIsShow(false, true);
                setSelected(mProfessionList, mVillagerIv);
                mRankFlag = 1;
                break;
            case R.id.layout_rank_mixed_iv: // 混血儿
                setIsShow(false, true);
                setSelected(mProfessionList, mMixedIv);
                mRankFlag = 9;
                break;
            case R.id.layout_rank_king_iv: // 狼王
                setIsShow(false, true);
                setSelected(mProfessionList, mWolfKingIv);
                mRankFlag = 11;
                break;
            case R.id.layout_rank_wild_iv: // 野孩子
                setIsShow(false, true);
                setSelected(mProfessionList, mWildIv);
                mRankFlag = 12;
                break;
            case R.id.layout_rank_cupid_iv: // 丘比特
                setIsShow(false, true);
                setSelected(mProfessionList, mCupidIv);
                mRankFlag = 10;
                break;
            // The week/total switch changes only mRankMode. The board and flag stay, and the
            // reload fetches the same board in the other mode.
            case R.id.layout_rank_total_name_tv: // 总榜
                mTotalTv.setTextColor(Color.WHITE);
                mTotalTv.setBackgroundResource(R.drawable.ic_all_week_switch);
                mWeekTv.setTextColor(getResources().getColor(R.color.color_e7b974));
                mWeekTv.setBackgroundColor(Color.TRANSPARENT);
                mRankMode = AppConstant.RankType.RANK_TYPE_MODE_TOTAL;
                break;
            case R.id.layout_rank_week_name_tv: // 周榜
                mWeekTv.setTextColor(Color.WHITE);
                mWeekTv.setBackgroundResource(R.drawable.ic_all_week_switch);
                mTotalTv.setTextColor(getResources().getColor(R.color.color_e7b974));
                mTotalTv.setBackgroundColor(Color.TRANSPARENT);
                mRankMode = AppConstant.RankType.RANK_TYPE_MODE_WEEK;
                break;
            case R.id.layout_rank_intro_iv: // 排行说明
                // Opens the rank description page from the help base URL in BrowserActivity. This
                // is the only case that does not reload.
                String pathUrl = AppConfig.getHelpApiUrl() + "rank_desc.php";
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, pathUrl);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 0);
                getContext().startActivity(intent);
                break;
            // Chooses the diamond rich list and records it in mRichItem so reopening the rich
            // board restores it.
            case R.id.layout_rank_rich_diamond_tv: // 钻石
                setIsShow(true, false);
                mDiamondTv.setTextColor(Color.WHITE);
                mRechargeTv.setTextColor(getResources().getColor(R.color.color_e7b974));
                mDiamondTv.setBackgroundResource(R.drawable.ic_rank_consumed_switch);
                mRechargeTv.setBackgroundColor(Color.TRANSPARENT);
                mRankFlag = AppConstant.RankType.RANK_FLAG_RICH_DIAMOND;
                mRichItem = 1;
                break;
            // Chooses the recharge list. This is the same as the default mRichItem value of 2.
            case R.id.layout_rank_rich_recharge_tv: // 充值
                setIsShow(true, false);
                mRechargeTv.setTextColor(Color.WHITE);
                mDiamondTv.setTextColor(getResources().getColor(R.color.color_e7b974));
                mRechargeTv.setBackgroundResource(R.drawable.ic_rank_consumed_switch);
                mDiamondTv.setBackgroundColor(Color.TRANSPARENT);
                mRankFlag = AppConstant.RankType.RANK_FLAG_RICH_RMB;
                mRichItem = 2;
                break;
        }
        // Every id except the help icon reloads from the first page. Without the reset, a new
        // board would be asked for rows at the old board's offset.
        if (view.getId() != R.id.layout_rank_intro_iv) {
            mLimitBegin = 0;
            swipeData();
        }
    }

    /**
     * 设置父布局的选中状态
     */
    private void setSelected(List<ImageView> imageViewList, ImageView imageView) {
        for (int i = 0; i < imageViewList.size(); i++) {
            imageViewList.get(i).setSelected(false);
        }
        imageView.setSelected(true);
    }

    /**
     * 获取职业子标签中选中的位置
     */
    private int getSelectedIv() {
        for (int i = 0; i < mProfessionList.size(); i++) {
            ImageView imageView = mProfessionList.get(i);
            if (imageView.isSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 按选中的职业子标签设置简历排行的标记
     */
    private void setRankFlag() {
        // Uses the same position-to-flag mapping as the role click cases. For example, position 6
        // (villager) gives flag 1.
        switch (getSelectedIv()) {
            case 0: // 狼人排行榜
                mRankFlag = 2;
                break;
            case 1: // 预言家
                mRankFlag = 3;
                break;
            case 2: // 猎人
                mRankFlag = 5;
                break;
            case 3: // 女巫
                mRankFlag = 4;
                break;
            case 4: // 守护
                mRankFlag = 7;
                break;
            case 5: // 白痴
                mRankFlag = 6;
                break;
            case 6: // 平民
                mRankFlag = 1;
                break;
            case 7: // 混血儿
                mRankFlag = 9;
                break;
            case 8: // 狼王
                mRankFlag = 11;
                break;
            case 9: // 野孩子
                mRankFlag = 12;
                break;
            case 10: // 丘比特
                mRankFlag = 10;
                break;
        }
    }

    /**
     * 资历榜单子标签显隐
     *
     * @param isRichShow       富豪是否显示
     * @param isProfessionShow 简历排行是否显示
     */
    private void setIsShow(boolean isRichShow, boolean isProfessionShow) {
        // Shows at most the one sub-row the current board needs and hides the other.
        if (isRichShow) {
            mRichLl.setVisibility(VISIBLE);
        } else {
            mRichLl.setVisibility(GONE);
        }
        if (isProfessionShow) {
            mProfessionLl.setVisibility(VISIBLE);
        } else {
            mProfessionLl.setVisibility(GONE);
        }
    }
}
