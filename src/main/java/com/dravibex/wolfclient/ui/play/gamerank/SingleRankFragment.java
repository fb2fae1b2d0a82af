/*
 * Shows one leaderboard page. A swipe layout starts a paged request, and the reply fills a list
 * adapter; on the first page it also fills three separate podium slots for the top entries.
 * Refresh resets the paging offset to zero, and load-more continues from that offset. The
 * listeners, the request and the fill methods share the offset, the request counter and the rank
 * mode, flag and type fields. The fragment starts the first load by setting the layout to
 * refreshing in initView; no other code calls requestOldRank except the two swipe listeners.
 */
package com.dravibex.wolfclient.ui.play.gamerank;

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
import com.dravibex.wolfclient.core.entity.RankOldInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.RankOldRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleRankFragment extends BaseFragment {
    private static final String TAG = SingleRankFragment.class.getSimpleName();
    /**
     * Page size sent as limitNum on every request. The offset advances by the number of entries
     * actually returned, not by this constant.
     */
    private static final int LIMIT_NUM = 10;
    /**
     * All view fields are filled by ViewInjecter in onCreateView and stay null until then, so
     * nothing that touches them may run earlier.
     */
    @FindViewById(R.id.fragment_single_rank_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    NestedScrollView mNSV;

    /**
     * First podium slot. The root container holds the avatar container, which holds the background
     * image and the avatar image; fillRank1Data rebuilds this nesting on each fill. The second and
     * third slots below follow the same pattern.
     */
    @FindViewById(R.id.fragment_single_rank_1_root_container_fl)
    FrameLayout mRank1RootContainerFl;
    @FindViewById(R.id.fragment_single_rank_1_container_fl)
    FrameLayout mRank1ContainerFl;
    @FindViewById(R.id.fragment_single_rank_1_avatar_iv)
    ImageView mRank1AvatarIv;
    @FindViewById(R.id.fragment_single_rank_1_avatar_bg_iv)
    ImageView mRank1AvatarBgIv;
    @FindViewById(R.id.fragment_single_rank_1_nickname_tv)
    TextView mRank1NicknameTv;
    @FindViewById(R.id.fragment_single_rank_1_game_level_tv)
    TextView mRank1LevelTv;
    @FindViewById(R.id.fragment_single_rank_1_value_tv)
    TextView mRank1ValueTv;
    @FindViewById(R.id.fragment_single_rank_1_ll)
    LinearLayout mRank1Ll;

    @FindViewById(R.id.fragment_single_rank_2_root_container_fl)
    FrameLayout mRank2RootContainerFl;
    @FindViewById(R.id.fragment_single_rank_2_container_fl)
    FrameLayout mRank2ContainerFl;
    @FindViewById(R.id.fragment_single_rank_2_avatar_iv)
    ImageView mRank2AvatarIv;
    @FindViewById(R.id.fragment_single_rank_2_avatar_bg_iv)
    ImageView mRank2AvatarBgIv;
    @FindViewById(R.id.fragment_single_rank_2_nickname_tv)
    TextView mRank2NicknameTv;
    @FindViewById(R.id.fragment_single_rank_2_game_level_tv)
    TextView mRank2LevelTv;
    @FindViewById(R.id.fragment_single_rank_2_value_tv)
    TextView mRank2ValueTv;
    @FindViewById(R.id.fragment_single_rank_2_ll)
    LinearLayout mRank2Ll;

    @FindViewById(R.id.fragment_single_rank_3_root_container_fl)
    FrameLayout mRank3RootContainerFl;
    @FindViewById(R.id.fragment_single_rank_3_container_fl)
    FrameLayout mRank3ContainerFl;
    @FindViewById(R.id.fragment_single_rank_3_avatar_iv)
    ImageView mRank3AvatarIv;
    @FindViewById(R.id.fragment_single_rank_3_avatar_bg_iv)
    ImageView mRank3AvatarBgIv;
    @FindViewById(R.id.fragment_single_rank_3_nickname_tv)
    TextView mRank3NicknameTv;
    @FindViewById(R.id.fragment_single_rank_3_game_level_tv)
    TextView mRank3LevelTv;
    @FindViewById(R.id.fragment_single_rank_3_value_tv)
    TextView mRank3ValueTv;
    @FindViewById(R.id.fragment_single_rank_3_ll)
    LinearLayout mRank3Ll;

    /**
     * Receives every entry of each page through the adapter, the first three included, while the
     * podium slots show those first three separately.
     */
    @FindViewById(R.id.fragment_single_rank_data_rv)
    RecyclerView mDataRv;
    /**
     * Made visible only when a first-page request gets result -102, and hidden again by any
     * successful reply.
     */
    @FindViewById(R.id.fragment_single_rank_hint_tv)
    TextView mHintTv;

    /**
     * Offset of the next page to request. Refresh sets it to 0, and each successful reply adds its
     * entry count; after replies of 10 and 4 entries it is 14.
     */
    private int mLimitBegin = 0;
    /**
     * Counter raised once per request. Each reply compares its own captured value with this field
     * so that only the newest reply is applied.
     */
    private int mRequestSeq = 0;
    /**
     * Mode, flag and type are sent with each request. mRankType is also passed to the adapter and
     * chooses the value label in the podium fill methods.
     */
    private int mRankMode = 1;
    private int mRankFlag = 0;
    private int mRankType = 106;

    private View mContainerView;
    private SingleRankAdapter mAdapter;

    /**
     * Only stores the parameters; they take effect at the next refresh or load-more.
     */
    public void setRankModeFlagType(int rankMode, int rankFlag, int rankType) {
        mRankMode = rankMode;
        mRankFlag = rankFlag;
        mRankType = rankType;
    }

    /**
     * Stores the parameters and sets the layout to refreshing, the same trigger initView uses for
     * the first load. The injected layout must already exist, so this may only be called after
     * onCreateView.
     */
    public void setRefresh(int rankMode, int rankFlag, int rankType) {
        mRankMode = rankMode;
        mRankFlag = rankFlag;
        mRankType = rankType;
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * The inflated view is kept in mContainerView. Later calls return it unchanged, so injection
     * and initView run once per fragment instance, and the adapter contents and offset persist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_single_rank, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    /**
     * The adapter starts with an empty list and is filled only by request replies.
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(manager);
        mAdapter = new SingleRankAdapter(getContext(), new ArrayList<RankOldInfo.RankInfo>());
        mDataRv.setFocusable(false);
        mDataRv.setAdapter(mAdapter);
        // Listeners are attached before refreshing is switched on below, so the refresh callback
        // has a handler when it fires.
        listenerSwipeToLoadLayout();

        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Both listeners check the network first. Without a connection they show a toast and turn
     * their own indicator off, so it does not stay active with no request pending.
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetStateReceiver.hasNetConnected(getContext())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Refresh always restarts from the first page, which makes the reply replace the
                // list and the podium instead of appending.
                mLimitBegin = 0;
                requestOldRank();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getContext())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Load-more keeps the current offset, so it requests the page after the entries
                // already received.
                requestOldRank();
            }
        });
    }

    /**
     * Sends one page request and applies its reply. The reply path depends on mLimitBegin at
     * arrival time: an offset of 0 replaces data and refills the podium, and any other offset
     * appends. For example, a refresh sends seq 1 and a load-more then sends seq 2; when reply 1
     * arrives, 1 != 2, so it is ignored.
     */
    private void requestOldRank() {
        final int seq = ++mRequestSeq;
        RankOldRequester requester = new RankOldRequester(new OnResultListener<RankOldInfo>() {
            @Override
            public void onResult(BaseResult result, RankOldInfo rankOldInfo) {
                // A reply to a request that a later one replaced is dropped; the later reply ends
                // the indicators.
                if (seq != mRequestSeq) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // Either indicator may be active depending on which gesture started the request,
                // so each is cleared only if it is on.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                // A reply that arrives while the fragment is detached only clears the indicators.
                if (getContext() == null) {
                    return;
                }
                // Result 0 is the success case. A first page of 10 entries goes to setData and
                // fillRankTop and moves the offset to 10. A following page of 4 entries goes to
                // addData and moves it to 14.
                if (result.getResult() == 0) {
                    Logger.log(2, TAG + "->requestOldRank(),mRankType,mRankMode,mRankFlag:" + mRankType + "\t" + mRankMode + "\t" + mRankFlag + "rankOldInfo:" + rankOldInfo.toString());
                    if (mLimitBegin == 0) {
                        mAdapter.setData(rankOldInfo.getData(), mRankType);
                        fillRankTop(rankOldInfo.getData());//填充【若有新排行名单项，只取前三】
                    } else {
                        mAdapter.addData(rankOldInfo.getData(), mRankType);
                    }
                    // Advancing by the received size rather than LIMIT_NUM keeps the offset equal
                    // to the number of entries loaded so far.
                    mLimitBegin += rankOldInfo.getData().size();
                    mHintTv.setVisibility(View.GONE);
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        mAdapter.setData(new ArrayList<RankOldInfo.RankInfo>(), mRankType);
                        fillRankTop(null);//填充【若有新排行名单项，只取前三】
                        mHintTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // The request parameters are read from the fields at send time. The callback reads
        // mRankType again when the reply arrives, so changing the type while a request is pending
        // without a new request labels the reply with the newer type.
        requester.rankType = mRankType;
        requester.rankMode = mRankMode;
        requester.rankFlag = mRankFlag;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * Passing null hides all three slots. Otherwise each slot is shown only if the list has an
     * entry for it; a list of 2 fills slots 1 and 2 and hides slot 3. INVISIBLE rather than GONE
     * keeps each slot's space in the layout.
     */
    private void fillRankTop(List<RankOldInfo.RankInfo> rankInfoList) {
        if (rankInfoList == null) {//数据为空
            mRank1Ll.setVisibility(View.INVISIBLE);
            mRank2Ll.setVisibility(View.INVISIBLE);
            mRank3Ll.setVisibility(View.INVISIBLE);
            return;
        }
        mRank1Ll.setVisibility(View.VISIBLE);
        mRank2Ll.setVisibility(View.VISIBLE);
        mRank3Ll.setVisibility(View.VISIBLE);
        if (rankInfoList.size() > 0) {
            fillRank1Data(rankInfoList.get(0));
        } else {
            mRank1Ll.setVisibility(View.INVISIBLE);
        }
        if (rankInfoList.size() > 1) {
            fillRank2Data(rankInfoList.get(1));
        } else {
            mRank2Ll.setVisibility(View.INVISIBLE);
        }
        if (rankInfoList.size() > 2) {
            fillRank3Data(rankInfoList.get(2));
        } else {
            mRank3Ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the first podium slot in four steps: reset the view nesting, load the avatar, apply
     * the decoration, then set the name, level and value texts. The dress utilities can add views
     * into the root container or the avatar container. Clearing both and re-adding the base views
     * first removes what a previous fill added.
     */
    private void fillRank1Data(RankOldInfo.RankInfo rankInfo) {
        mRank1RootContainerFl.removeAllViews();
        mRank1RootContainerFl.addView(mRank1ContainerFl);
        mRank1ContainerFl.removeAllViews();
        mRank1ContainerFl.addView(mRank1AvatarBgIv);
        mRank1ContainerFl.addView(mRank1AvatarIv);
        // An empty avatar URL sets the default drawable directly. A non-empty one goes through
        // PhotoGlideManager with the default drawable given for both of those image arguments.
        if (!TextUtils.isEmpty(rankInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), rankInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mRank1AvatarIv, 0);
        } else {
            mRank1AvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // The lovers figure is used only when decAvatar is 0. A nonzero decAvatar takes the other
        // branch even if a lovers avatar is present, and with neither, no decoration is added.
        if (rankInfo.getDecorate().getLoversAvatar() != null
                && rankInfo.getDecorate().getDecAvatar() == 0) {
            mRank1AvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRank1AvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRank1AvatarIv.getLayoutParams();
            // The crown item gets a 5 dp top margin on both the background and the avatar image,
            // and any other item resets both margins to zero. Setting both every time keeps a
            // margin from a previous fill from carrying over.
            if (rankInfo.getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(), 5), 0, 0);
                layoutParams1.setMargins(0, ScreenUtil.dipTopx(getContext(), 5), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams1.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(getContext(), rankInfo.getDecorate().getLoversAvatar().getItemId(), rankInfo.getDecorate().getLoversAvatar().getGender(), rankInfo.getDecorate().getLoversAvatar().getConstellation(), mRank1ContainerFl);
        } else if (rankInfo.getDecorate().getDecAvatar() != 0) {
            // The union-first dress is added to the root container, outside the avatar container.
            // Every other dress type is applied to the avatar container and its two images.
            if (rankInfo.getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(getContext(), rankInfo.getDecorate().getDecAvatar(), mRank1RootContainerFl);
            } else {
                AvatarDressUtil.setFigure(getContext(), rankInfo.getDecorate().getDecAvatar(), mRank1ContainerFl, mRank1AvatarBgIv, mRank1AvatarIv);
            }
        }
        // Name precedence is the friend remark when present and non-empty, then the default
        // nickname string when the nickname is empty, then the nickname.
        if (rankInfo.getFuserex() != null && !TextUtils.isEmpty(rankInfo.getFuserex().getFriendRemark())) {
            mRank1NicknameTv.setText(rankInfo.getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(rankInfo.getNickName())) {
            mRank1NicknameTv.setText(getContext().getString(R.string.user_nickname_default));
        } else {
            mRank1NicknameTv.setText(rankInfo.getNickName());
        }
        mRank1LevelTv.setText(getContext().getString(R.string.me_level, rankInfo.getGameLevel()));
        // The label is chosen by mRankType when the fill runs. A type outside the five listed
        // cases leaves the previous text in place.
        switch (mRankType) {
            case 105:
                mRank1ValueTv.setText("胜场数:" + rankInfo.getValue());
                break;
            case 106:
                mRank1ValueTv.setText("魅力值:" + rankInfo.getValue());
                break;
            case 104:
                mRank1ValueTv.setText("消费值:" + rankInfo.getValue());
                break;
            case 103:
                mRank1ValueTv.setText("能力值:" + rankInfo.getValue());
                break;
            case 107:
                mRank1ValueTv.setText("踢人数:" + rankInfo.getValue());
                break;
        }
    }

    /**
     * Runs the same steps as fillRank1Data on the second slot's views. The three fill methods are
     * kept alike, so a change to one slot's logic must also be made in the other two.
     */
    private void fillRank2Data(RankOldInfo.RankInfo rankInfo) {
        mRank2RootContainerFl.removeAllViews();
        mRank2RootContainerFl.addView(mRank2ContainerFl);
        mRank2ContainerFl.removeAllViews();
        mRank2ContainerFl.addView(mRank2AvatarBgIv);
        mRank2ContainerFl.addView(mRank2AvatarIv);
        if (!TextUtils.isEmpty(rankInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), rankInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mRank2AvatarIv, 0);
        } else {
            mRank2AvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // As in the first slot, a lovers avatar counts only when decAvatar is 0, and the crown
        // item alone gets the 5 dp top offset.
        if (rankInfo.getDecorate().getLoversAvatar() != null
                && rankInfo.getDecorate().getDecAvatar() == 0) {
            mRank2AvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRank2AvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRank2AvatarIv.getLayoutParams();
            if (rankInfo.getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(), 5), 0, 0);
                layoutParams1.setMargins(0, ScreenUtil.dipTopx(getContext(), 5), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams1.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(getContext(), rankInfo.getDecorate().getLoversAvatar().getItemId(), rankInfo.getDecorate().getLoversAvatar().getGender(), rankInfo.getDecorate().getLoversAvatar().getConstellation(), mRank2ContainerFl);
        } else if (rankInfo.getDecorate().getDecAvatar() != 0) {
            if (rankInfo.getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(getContext(), rankInfo.getDecorate().getDecAvatar(), mRank2RootContainerFl);
            } else {
                AvatarDressUtil.setFigure(getContext(), rankInfo.getDecorate().getDecAvatar(), mRank2ContainerFl, mRank2AvatarBgIv, mRank2AvatarIv);
            }
        }
        // Same name precedence as slot one: friend remark, then the default string for an empty
        // nickname, then the nickname.
        if (rankInfo.getFuserex() != null && !TextUtils.isEmpty(rankInfo.getFuserex().getFriendRemark())) {
            mRank2NicknameTv.setText(rankInfo.getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(rankInfo.getNickName())) {
            mRank2NicknameTv.setText(getContext().getString(R.string.user_nickname_default));
        } else {
            mRank2NicknameTv.setText(rankInfo.getNickName());
        }
        mRank2LevelTv.setText(getContext().getString(R.string.me_level, rankInfo.getGameLevel()));
        switch (mRankType) {
            case 105:
                mRank2ValueTv.setText("胜场数:" + rankInfo.getValue());
                break;
            case 106:
                mRank2ValueTv.setText("魅力值:" + rankInfo.getValue());
                break;
            case 104:
                mRank2ValueTv.setText("消费值:" + rankInfo.getValue());
                break;
            case 103:
                mRank2ValueTv.setText("能力值:" + rankInfo.getValue());
                break;
            case 107:
                mRank2ValueTv.setText("踢人数:" + rankInfo.getValue());
                break;
        }
    }

    /**
     * Fills the third slot the same way as the first two, using the third slot's root container,
     * avatar container and images.
     */
    private void fillRank3Data(RankOldInfo.RankInfo rankInfo) {
        // Clearing the root container before re-adding the avatar container removes a union-first
        // dress added by an earlier fill of this slot.
        mRank3RootContainerFl.removeAllViews();
        mRank3RootContainerFl.addView(mRank3ContainerFl);
        mRank3ContainerFl.removeAllViews();
        mRank3ContainerFl.addView(mRank3AvatarBgIv);
        mRank3ContainerFl.addView(mRank3AvatarIv);
        if (!TextUtils.isEmpty(rankInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), rankInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mRank3AvatarIv, 0);
        } else {
            mRank3AvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        if (rankInfo.getDecorate().getLoversAvatar() != null
                && rankInfo.getDecorate().getDecAvatar() == 0) {
            mRank3AvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRank3AvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mRank3AvatarIv.getLayoutParams();
            // Only the crown item shifts both images down by 5 dp; the background image is also
            // made visible for every lovers figure.
            if (rankInfo.getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(), 5), 0, 0);
                layoutParams1.setMargins(0, ScreenUtil.dipTopx(getContext(), 5), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams1.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(getContext(), rankInfo.getDecorate().getLoversAvatar().getItemId(), rankInfo.getDecorate().getLoversAvatar().getGender(), rankInfo.getDecorate().getLoversAvatar().getConstellation(), mRank3ContainerFl);
        } else if (rankInfo.getDecorate().getDecAvatar() != 0) {
            if (rankInfo.getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                // A union-first dress goes on the third slot's root container; other nonzero dress
                // values are applied to the avatar container and its two images.
                AvatarDressUtil.addSpecialAvatar(getContext(), rankInfo.getDecorate().getDecAvatar(), mRank3RootContainerFl);
            } else {
                AvatarDressUtil.setFigure(getContext(), rankInfo.getDecorate().getDecAvatar(), mRank3ContainerFl, mRank3AvatarBgIv, mRank3AvatarIv);
            }
        }
        if (rankInfo.getFuserex() != null && !TextUtils.isEmpty(rankInfo.getFuserex().getFriendRemark())) {
            mRank3NicknameTv.setText(rankInfo.getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(rankInfo.getNickName())) {
            mRank3NicknameTv.setText(getContext().getString(R.string.user_nickname_default));
        } else {
            mRank3NicknameTv.setText(rankInfo.getNickName());
        }
        // The level text is formatted from a string resource with the entry's game level as its
        // argument.
        mRank3LevelTv.setText(getContext().getString(R.string.me_level, rankInfo.getGameLevel()));
        // The value label again depends on the fragment's current mRankType, so all three podium
        // slots always show the same kind of value.
        switch (mRankType) {
            case 105:
                mRank3ValueTv.setText("胜场数:" + rankInfo.getValue());
                break;
            case 106:
                mRank3ValueTv.setText("魅力值:" + rankInfo.getValue());
                break;
            case 104:
                mRank3ValueTv.setText("消费值:" + rankInfo.getValue());
                break;
            case 103:
                mRank3ValueTv.setText("能力值:" + rankInfo.getValue());
                break;
            case 107:
                mRank3ValueTv.setText("踢人数:" + rankInfo.getValue());
                break;
        }
    }
}
