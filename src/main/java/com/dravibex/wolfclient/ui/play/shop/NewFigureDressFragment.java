/*
 * Shows two grids of dress items, lovers dresses and common dresses, each paged from the server
 * LIMIT_NUM items at a time inside one SwipeToLoadLayout. A refresh or load more sends both
 * requests together. Each response replaces or appends to its list depending on whether that
 * list's offset is still 0, then advances the offset by the count returned. Each list keeps its
 * own offset and a cached copy of the items its adapter shows, and item clicks read that copy to
 * open a detail screen. The common grid is only built once the current user's card info arrives,
 * since its adapter needs the user's gender.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.entity.LoversDressInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DressRequester;
import com.dravibex.wolfclient.core.http.requester.backpack.LoversFigureRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.backpack.LoversFigureDetailActivity;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewFigureDressFragment extends BaseFragment {
	private static final String TAG = NewFigureDressFragment.class.getSimpleName();

	/**
	 * 默认每次加载的限数量
	 */
	public static final int LIMIT_NUM = 15;

	@FindViewById(R.id.fragment_new_figure_dress_lovers_rv)
	RecyclerView mLoversDressRv;
	@FindViewById(R.id.fragment_new_figure_dress_common_rv)
	RecyclerView mCommonDressRv;

	@FindViewById(R.id.fragment_new_figure_dress_stll)
	SwipeToLoadLayout mSwipeToLoadLayout;
	@FindViewById(R.id.swipe_target)
	NestedScrollView mNSV;

	/**
	 * 情侣装扮适配器
	 */
	private NewLoversFigureAdapter mLoversAdapter;
	/**
	 * 情侣装扮限制起始值
	 */
	private int mLoverLimitBegin = 0;
	/**
	 * 情侣装扮数据
	 */
	private List<LoversDressInfo> mLoversInfos = new ArrayList<>();

	/**
	 * 普通装扮适配器
	 */
	private NewCommonFigureAdapter mCommonAdapter;
	/**
	 * 普通装扮限制起始值
	 */
	private int mCommonLimitBegin = 0;

	/**
	 * Copied from the user's card in the card callback and passed to the figure detail screen;
	 * stays 0 until that callback runs.
	 */
	private int mGender = 0;

	/**
	 * Mirror of the common adapter's rows, used to turn a clicked position into an item id;
	 * cleared only when a response arrives at offset 0.
	 */
	private List<DressInfo> mDressInfos = new ArrayList<>();

	/**
	 * Kept across view recreation, so inflation, injection and init() run once per fragment
	 * instance and a returning fragment reuses the same views, adapters and loaded data.
	 */
	private View mContainerView;
	/**
	 * 公会Id
	 */
	private int mUnion_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.fragment_new_figure_dress, container, false);
			// Injection must come before init(), which dereferences the injected lists and layout.
			ViewInjecter.inject(this, mContainerView);

			init();
		}

		return mContainerView;
	}

	private void init() {
		mLoversDressRv.setFocusable(false);
		mCommonDressRv.setFocusable(false);

		// Starts empty; rows arrive through setData or addData in the lovers response handler.
		mLoversAdapter = new NewLoversFigureAdapter(getActivity(), new ArrayList<>());

		mLoversDressRv.setAdapter(mLoversAdapter);
		// Three columns, with 5 dp converted to pixels for both spacing arguments.
		mLoversDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		mLoversDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 5), ScreenUtil.dipTopx(getActivity(), 5)));


		listenerSwipeToLoadLayout();
		listenerLoversAdapter();

		// Everything for the common grid (layout manager, spacing, adapter, click listener) is set
		// up inside this callback, so until it fires mCommonAdapter is null and mCommonDressRv has
		// no adapter.
		AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(), new CardManager.OnGetCardListener() {
			@Override
			public void onGetCard(UserDetailInfo.UserBase userBase) {
				Logger.log(0, TAG + "->init()->getCardInfoFromDB(),userBase:" + userBase.toString());
				mGender = userBase.getGender();
				mCommonAdapter = new NewCommonFigureAdapter(getActivity(), userBase.getGender(), new ArrayList<>());
				mCommonDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
				mCommonDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 5), ScreenUtil.dipTopx(getActivity(), 5)));
				mCommonDressRv.setAdapter(mCommonAdapter);
				// Must follow adapter creation because it registers on mCommonAdapter.
				listenerCommonAdapter();
			}
		});
		// Only switches the layout into its refreshing state; init() sends no request itself, so
		// the first load goes through the refresh listener.
		mSwipeToLoadLayout.setRefreshing(true);

	}

	private void listenerSwipeToLoadLayout() {
		mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With no network the indicator is turned off here, because no response will
				// arrive to do it; if the fragment has no activity the check is skipped and the
				// requests still go out.
				if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
					showToast(R.string.error_tip_no_network);
					mSwipeToLoadLayout.setRefreshing(false);
					return;
				}

				// A refresh restarts both lists from offset 0, so the next results replace the
				// cached items and the adapters' data instead of appending to them.
				mLoverLimitBegin = 0;
				mCommonLimitBegin = 0;

				requestLoversFigureDress();
				requestCommonFigureDress();
			}
		});
		mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
					showToast(R.string.error_tip_no_network);
					mSwipeToLoadLayout.setLoadingMore(false);
					return;
				}
				// Reuses the current offsets, so each list asks for the items after the ones it
				// already shows.
				requestLoversFigureDress();
				requestCommonFigureDress();
			}
		});

	}

	/**
	 * 监听情侣装扮适配器
	 */
	private void listenerLoversAdapter() {
		mLoversAdapter.setItemOnClickListener(new OnItemClickListener() {
			@Override
			public void onItemOnClick(View view, int position) {
				// position indexes mLoversInfos, which holds the same items in the same order as
				// the adapter because the lovers response fills both together.
				if (mLoversInfos != null) {
					Intent intent = new Intent(getActivity(), LoversFigureDetailActivity.class);
					LoversDressInfo loversDressInfo = mLoversInfos.get(position);
					// The item's uData list is sorted in place before it goes into the intent, so
					// the cached item stays sorted as well.
					Collections.sort(loversDressInfo.getuData());
					intent.putExtra(LoversFigureDetailActivity.KEY_LOVERS_FIGURE_DRESS_INFO, loversDressInfo);
					startActivity(intent);
				}
			}
		});
	}

	private void listenerCommonAdapter() {
		mCommonAdapter.setItemOnClickListener(new OnItemClickListener() {
			@Override
			public void onItemOnClick(View view, int position) {
				if (mDressInfos != null) {
					Intent intent = new Intent(getActivity(), FigureDetailActivity.class);
					intent.putExtra(FigureDetailActivity.KEY_USER_GENDER, mGender);
					intent.putExtra(FigureDetailActivity.KEY_FIGURE_ITEM_ID, mDressInfos.get(position).getItemId());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 请求情侣装扮数据
	 */
	private void requestLoversFigureDress() {
		LoversFigureRequester requester = new LoversFigureRequester(new OnResultListener<List<LoversDressInfo>>() {
			@Override
			public void onResult(BaseResult result, List<LoversDressInfo> loversDressInfos) {
				// Both requests share one indicator, so whichever response comes back first ends
				// the refreshing or loading state.
				if (mSwipeToLoadLayout.isRefreshing()) {
					mSwipeToLoadLayout.setRefreshing(false);
				}
				if (mSwipeToLoadLayout.isLoadingMore()) {
					mSwipeToLoadLayout.setLoadingMore(false);
				}

				// Result 0 is handled as data. Example: a refresh sets the offset to 0 and 15
				// items return, so the cache is cleared, setData is called and the offset becomes
				// 15; the next load more sends limitBegin 15, 7 items return, addData is called
				// and the offset becomes 22.
				if (result != null && result.getResult() == 0) {
					Logger.log(Log.VERBOSE, TAG + "->requestLoversFigureDress(),loversDressInfos:" + loversDressInfos.toString());
					if (mLoverLimitBegin == 0) {
						mLoversInfos.clear();
					}
					mLoversInfos.addAll(loversDressInfos);
					if (mLoverLimitBegin == 0) {
						mLoversAdapter.setData(loversDressInfos);
					} else {
						mLoversAdapter.addData(loversDressInfos);
					}
					mLoverLimitBegin = mLoverLimitBegin + loversDressInfos.size();
				} else if (result != null && result.getResult() == -102) {
					if (mLoverLimitBegin == 0) {
						mLoversInfos.clear();
						mLoversAdapter.setData(new ArrayList<>());
					}
				} else {
					// Any other result, including null, keeps the data and the offset, so the next
					// load more asks for the same page again.
					showToast(R.string.get_data_fail_replay);
				}
			}
		});
		requester.dataType = 0;
		// The offset is read when the request is built, so a reset made in onRefresh applies to
		// this request.
		requester.limitBegin = mLoverLimitBegin;
		requester.limitNum = LIMIT_NUM;

		requester.doPost();
	}

	/**
	 * 请求普通装扮数据
	 */
	private void requestCommonFigureDress() {
		DressRequester requester = new DressRequester(new OnResultListener<List<DressInfo>>() {
			@Override
			public void onResult(BaseResult result, List<DressInfo> dressInfos) {
				if (mSwipeToLoadLayout.isRefreshing()) {
					mSwipeToLoadLayout.setRefreshing(false);
				}
				if (mSwipeToLoadLayout.isLoadingMore()) {
					mSwipeToLoadLayout.setLoadingMore(false);
				}

				if (result != null && result.getResult() == 0) {
					Logger.log(Log.VERBOSE, TAG + "->requestCommonFigureDress(),dressInfos:" + dressInfos.toString());
					// Mirrors the lovers handler with its own offset and cache; mCommonAdapter is
					// dereferenced here, so this relies on the card callback having run.
					if (mCommonLimitBegin == 0) {
						mDressInfos.clear();
					}
					mDressInfos.addAll(dressInfos);

					if (mCommonLimitBegin == 0) {
						mCommonAdapter.setData(dressInfos);
					} else {
						mCommonAdapter.addData(dressInfos);
					}
					mCommonLimitBegin = mCommonLimitBegin + dressInfos.size();
				} else if (result != null && result.getResult() == -102) {
					if (mCommonLimitBegin == 0) {
						mDressInfos.clear();
						mCommonAdapter.setData(new ArrayList<>());
					}
				} else {
					showToast(R.string.get_data_fail_replay);
				}
			}
		});
		// Fixed request parameters, passed as they stand.
		requester.itemType = 302000;
		requester.limitBegin = mCommonLimitBegin;
		requester.limitNum = LIMIT_NUM;
		requester.sortType = 1;
		requester.dataType = 0;
		requester.dataFormat = 1;
		// source is 1 when setUnionId stored an id above 0, otherwise 0.
		if (mUnion_id > 0) {
			requester.source = 1;
		} else {
			requester.source = 0;
		}
		requester.doPost();
	}

	/**
	 * Only stores the id; it takes effect on the next common request, and data that is already
	 * loaded is not fetched again.
	 */
	public void setUnionId(int unionId) {
		mUnion_id = unionId;

	}
}
