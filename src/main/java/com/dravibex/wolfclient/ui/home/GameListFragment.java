/*
 * Shows a paged list of mini games fetched from the server and opens the tapped game in
 * BrowserActivity, with the user id added to its URL. mLimitBegin is the offset of the next page.
 * Pull-to-refresh resets it to 0, while load-more keeps it. A successful response replaces the
 * list at offset 0 or appends to it otherwise, and then advances the offset by the number of items
 * received. The view is built and the first request sent only once per fragment instance.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.MiniGameInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.hall.MiniGameRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends BaseFragment {

    public static GameListFragment getInstance() {
        GameListFragment fragment = new GameListFragment();
        return fragment;
    }

    /**
     * Page size, sent as limitNum with every request.
     */
    public static final int LIMIT_NUM = 10;

    /**
     * Offset of the next page. For example, after a first page of 10 items it is 10, and a
     * following page of 4 raises it to 14.
     */
    private int mLimitBegin;

    @FindViewById(R.id.fragment_game_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    private View mContainerView;
    private GameAdapter mAdapter;
    private int mUserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a re-created view hierarchy reuses it and does not send
        // the first request again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_game_list, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            initView();
            reqMiniGames();
        }
        return mContainerView;
    }

    private void initData() {
        UserInfoManager manager = AppApplication.getInstance().getManager(UserInfoManager.class);
        // This requires a current user to be present; the id is read once and reused for every
        // launch URL.
        mUserId = manager.getCurrentUserInfo().getUserId();
    }

    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_recycler_view_transparent));
        mDataRv.addItemDecoration(decoration);
        mAdapter = new GameAdapter(new ArrayList<MiniGameInfo>());
        mDataRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<MiniGameInfo>() {
            @Override
            public void onItemClick(MiniGameInfo miniGameInfo, int pos) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                // "uid=" and the id are added directly after the game URL, with no separator
                // inserted here.
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, miniGameInfo.getGameUrl() + "uid=" + mUserId);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_HIDE_TITLE, true);
                startActivity(intent);
            }
        });
        listenSwipeToLoadLayout();
    }

    private void listenSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the offset makes the response replace the list instead of appending to
                // it.
                mLimitBegin = 0;
                reqMiniGames();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Keeps the current offset, so the next page starts where the last one ended.
                reqMiniGames();
            }
        });
    }

    private void reqMiniGames() {
        MiniGameRequester requester = new MiniGameRequester(new OnResultListener<List<MiniGameInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<MiniGameInfo> miniGameInfos) {
                // Both indicators are stopped before the result checks, so they also stop on
                // failure or a null list.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                // A failed first page clears the list, while a failure on a later page leaves the
                // list and the offset unchanged.
                if (baseResult == null || baseResult.getResult() != 0) {
                    if (mLimitBegin == 0) {
                        mAdapter.setData(new ArrayList<MiniGameInfo>());
                    }
                    return;
                }
                // A null list leaves both the adapter and the offset unchanged.
                if (miniGameInfos == null) {
                    return;
                }
                if (mLimitBegin == 0) {
                    mAdapter.setData(miniGameInfos);
                } else {
                    mAdapter.addData(miniGameInfos);
                }
                mLimitBegin += miniGameInfos.size();
            }
        });
        // The paging fields must be set before doPost sends the request.
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

}
