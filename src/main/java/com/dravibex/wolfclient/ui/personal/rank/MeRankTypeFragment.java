/*
 * Shows one leaderboard, chosen by the rankType passed through getInstance. The ListView holds the
 * top entries through RankListAdapter, and a text view shows the current user's own position. init
 * sets the refresh indicator and registers the swipe listeners. Each online refresh sends two
 * separate requests: the self request fills the position text and the list request replaces the
 * adapter and stops the indicator. Loading more fetches nothing; it only hides its indicator after
 * a delay.
 */
package com.dravibex.wolfclient.ui.personal.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.UserRankInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserRankRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserSelfRankRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.friends.OtherDetailActivity;
import com.dravibex.wolfclient.ui.personal.UserDetailActivity;
import com.dravibex.wolfclient.view.MyToast;

import java.util.List;

/**
 * 我的排行
 */

public class MeRankTypeFragment extends BaseFragment {


    @FindViewById(R.id.layout_rank_self_order_tv)
    TextView mMeOrderTv;
    @FindViewById(R.id.me_rank_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    ListView mRankListLl;
    private View mContainView;
    /**
     * Expected to be 1, 2, 3, 4 or 7; fillSelfData and RankListAdapter map these to title indices
     * 0 through 4.
     */
    private int rankType;
    private boolean mFlag=false;
    private int userId;
    private String myAvatarPath;
    private String[] rankTitles;
    /**
     * Size of the list requested from the server; RankListAdapter also shows at most 100 rows.
     */
    private int rankNum=100;

    /**
     * The type goes into the arguments Bundle rather than a field, because the framework restores
     * arguments when it recreates the fragment.
     */
    public static MeRankTypeFragment getInstance(int rankType){
        MeRankTypeFragment fragment = new MeRankTypeFragment();
        Bundle bundle  =new Bundle();
        bundle.putInt("rankType",rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mContainView==null){
            mContainView = inflater.inflate(R.layout.fragment_me_rank_type,container,false);
            ViewInjecter.inject(this,mContainView);
            // Requires the fragment to be created through getInstance; without arguments,
            // getArguments() returns null and this line throws.
            rankType = getArguments().getInt("rankType");
            init();
        }
        return mContainView;
    }

    private void init(){
        if (getActivity() != null) {
            // The card lookup fills myAvatarPath from its callback; nothing else in this class
            // reads that field.
            userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
            AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(userId, new CardManager.OnGetCardListener() {
                @Override
                public void onGetCard(UserDetailInfo.UserBase userBase) {
                    myAvatarPath =userBase.getAvatar();
                }
            });
            // The order of this array must line up with the rankType-to-index mapping in
            // fillSelfData.
            rankTitles = getResources().getStringArray(R.array.me_rank_titles);
            mSwipeToLoadLayout.setRefreshing(true);
            listenerSwipeToLoadLayout();
        }
    }


    private void requestUserRank(){
        UserRankRequester requester = new UserRankRequester(new OnResultListener<List<UserRankInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<UserRankInfo> userRankInfos) {
                // Only a result code of 0 is handled, so on any failure the current list stays as
                // it is.
                if(baseResult != null && baseResult.getResult() == 0){
                    Logger.log(0,"请求的数据为："+userRankInfos.toString());
                    fillData(rankType,userRankInfos);
                }
            }
        });
        requester.rankType =rankType;
        requester.rankNum =rankNum;
        requester.doPost();
    }

    private void requestSelfRank(){
        UserSelfRankRequester requester = new UserSelfRankRequester(new OnResultListener<UserRankInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserRankInfo userRankInfo) {
                if(baseResult != null && baseResult.getResult() == 0){
                    Logger.log(0,"请求自己的排行数据为："+userRankInfo.toString());
                    fillSelfData(userRankInfo);
                }
            }
        });
        requester.rankType =rankType;
        // The self request asks for a single entry, the current user's own.
        requester.rankNum =1;
        requester.doPost();
    }

    private void fillSelfData(UserRankInfo userRankInfo){
        if (getActivity() == null) {
            return;
        }
        // The position arrives as a string. "15" is shown through me_rank_order with the title,
        // while any text that does not parse as an int shows the me_rank_no message instead.
        String rankInfo = userRankInfo.getRankNum();
        boolean isNum = true;
        try {
            Integer.parseInt(rankInfo);
        }catch (NumberFormatException e){
            isNum = false;
        }
        // Mapping from type to title index: 1→0, 2→1, 3→2, 4→3, 7→4. Any other type leaves the
        // text unchanged.
        switch (rankType){
            case 1:
                if(!isNum){
                    mMeOrderTv.setText(getString(R.string.me_rank_no,rankTitles[0]));
                    return;
                }
                mMeOrderTv.setText(getString(R.string.me_rank_order,rankTitles[0],rankInfo));

                break;
            case 2:
                if(!isNum){
                    mMeOrderTv.setText(getString(R.string.me_rank_no,rankTitles[1]));
                    return;
                }
                mMeOrderTv.setText(getString(R.string.me_rank_order,rankTitles[1],rankInfo));

                break;
            case 3:
                if(!isNum){
                    mMeOrderTv.setText(getString(R.string.me_rank_no,rankTitles[2]));
                    return;
                }
                mMeOrderTv.setText(getString(R.string.me_rank_order,rankTitles[2],rankInfo));

                break;
            case 4:
                if(!isNum){
                    mMeOrderTv.setText(getString(R.string.me_rank_no,rankTitles[3]));
                    return;
                }
                mMeOrderTv.setText(getString(R.string.me_rank_order,rankTitles[3],rankInfo));

                break;
            case 7:
                if(!isNum){
                    mMeOrderTv.setText(getString(R.string.me_rank_no,rankTitles[4]));
                    return;
                }
                mMeOrderTv.setText(getString(R.string.me_rank_order,rankTitles[4],rankInfo));
                break;
        }
    }

    /**
     * Each refresh builds a new adapter over the new list rather than updating the old one.
     */
    private void fillData(int rankType, final List<UserRankInfo> userRankInfos){
        if (getActivity() != null) {
            mSwipeToLoadLayout.setRefreshing(false);
            final RankListAdapter adapter = new RankListAdapter(getActivity(),userRankInfos,rankType);
            mRankListLl.setAdapter(adapter);
            mRankListLl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Compares against the current user's id read at click time: a match opens the
                    // user's own detail screen, and anyone else opens the other-user screen with
                    // their id.
                    if (userRankInfos.get(position).getUserId() == AppApplication.getInstance().
                            getManager(UserInfoManager.class).getCurrentUserInfo().getUserId())
                        startActivity(UserDetailActivity.class);
                    else {
                        Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
                        intent.putExtra("from_user_id", userRankInfos.get(position).getUserId());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // With no network, the spinner is stopped here because no callback will arrive to
                // stop it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    // The two requests are independent, and each callback updates its own view.
                    requestSelfRank();
                    requestUserRank();
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No data is loaded; after 3000 ms the load-more indicator is cleared, with a
                // toast if the device is offline.
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetStateReceiver.hasNetConnected(getActivity())) {
                            showErrorToast(R.string.error_tip_no_network);
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }, 3000);
            }
        });
    }

    private void showErrorToast(int msg) {
        MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
    }

}
