/*
 * Shows the user's backpack goods in a three-column grid, fetched from the server in pages of
 * LIMIT_NUM with pull-to-refresh and load-more, and opens a detail dialog when an item is tapped.
 * onCreateView builds the view once, then registers the avatar and nickname message codes and sets
 * up the list. A refresh resets the item list and offset, then calls requestUserAccount and
 * requestProps. The result callback appends each page and advances mLimitBegin. A data type of 1
 * switches to an edge-to-edge layout and skips the parent account refresh, so setDataType and
 * setItemType must be called before onCreateView.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.ui.main.ShopFragment;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropsFragment extends BaseFragment {

	private View mContainerView;
	@FindViewById(R.id.fragment_props_stll)
	SwipeToLoadLayout mSwipeToLoadLayout;
	/**
	 * Page size sent as limitNum on every props request.
	 */
	public static final int LIMIT_NUM = 15;
	/**
	 * Offset of the next page; 0 marks a first page, which the result callback uses to tell a
	 * refresh from a load-more.
	 */
	private int mLimitBegin = 0;
	
	/**
	 * Holds every page loaded so far; a refresh swaps in a new list, which only reaches the
	 * adapter through setData when the first page arrives.
	 */
	private List<BackpackGoodInfo> mBackpackGoodInfos = new ArrayList<>();
	@FindViewById(R.id.swipe_target)
	RecyclerView mPropsRv;
	private int mDataType;
	/**
	 * Defaults to 10000, the same goods type the buy listener checks.
	 */
	private int mItemType = 10000;
	@FindViewById(R.id.fragment_props_bg_iv)
	FrameLayout mBgIv;
	private GoodsAdapter mAdapter;
	private GoodsDetailDialog detailDialog;
	/**
	 * Coin value from the last successful account request, passed to the detail dialog; it stays 0
	 * until the first response.
	 */
	private int mDiamondNum;

	public static PropsFragment getInstance() {
		PropsFragment propsFragment = new PropsFragment();
		return propsFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so injection, handler registration and init run only on the
		// first call for this instance.
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.fragment_props, container,
					false);
			ViewInjecter.inject(this, mContainerView);
			registerHandler();
			init();
		}
		return mContainerView;
	}

	public void setDataType(int type){
		mDataType = type;
	}

	public void setItemType(int itemType){
		mItemType = itemType;
	}

	private void registerHandler() {
		mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UPDATE_AVATAR_BACKPACK);
		mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UPDATE_NICKNAME_BACKPACK);
	}

	@Override
	public void onPause() {
		// dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw once
		// state has been saved.
		dealDialog(detailDialog);

		super.onPause();
	}

	private void dealDialog(DialogFragment dialog) {
		if (dialog != null) {
			if (dialog.getDialog() != null) {
				if (dialog.getDialog().isShowing()) {
					dialog.dismissAllowingStateLoss();
				}

			}
		}
	}
	@Override
	public void onDestroy() {
		if (mDataType != 1)
			mHandler.unregistMessages();

		if (detailDialog != null){
			detailDialog.cancelOnBuyListener();
		}
		super.onDestroy();
	}

	private void init() {
		// Type 1 hides the background, clears the outer margins and list padding, and uses 12dp by
		// 8dp item spacing instead of 5dp by 12dp.
		if (mDataType == 1) {
			mBgIv.setVisibility(View.GONE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSwipeToLoadLayout.getLayoutParams();
			layoutParams.setMargins(0,0,0,0);
			mSwipeToLoadLayout.setLayoutParams(layoutParams);
			mPropsRv.setPadding(0, 0, 0, 0);
			mPropsRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 12), ScreenUtil.dipTopx(getActivity(), 8)));
		}
		mSwipeToLoadLayout.setRefreshing(true);
		listenerSwipeToLoadLayout();
		// Starts with no data; the adapter is only attached to the RecyclerView when the first
		// page succeeds.
		mAdapter = new GoodsAdapter(null);
		mPropsRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		mAdapter.setDataType(mDataType);
		mAdapter.setItemType(mItemType);
		if (mDataType != 1)
			mPropsRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 5), ScreenUtil.dipTopx(getActivity(), 12)));
		listenerRecycleView();
	}

	private void requestProps() {
		BackpackRequester requester = new BackpackRequester(
				new OnResultListener<List<BackpackGoodInfo>>() {
					@Override
					public void onResult(BaseResult baseResult, List<BackpackGoodInfo> backpackGoodInfos) {
						if (baseResult != null) {
							// Result 0 is success. For example, a first page of 15 items sets the
							// offset to 15, and a later page of 7 raises it to 22.
							if (baseResult.getResult() == 0) {
								mBackpackGoodInfos.addAll(backpackGoodInfos);
								if (mLimitBegin == 0) {
									mAdapter.setData(mBackpackGoodInfos);
									mPropsRv.setAdapter(mAdapter);
									mLimitBegin = backpackGoodInfos.size();
									mSwipeToLoadLayout.setRefreshing(false);
								} else {
									mAdapter.notifyDataSetChanged();
									mLimitBegin += backpackGoodInfos.size();
									mSwipeToLoadLayout.setLoadingMore(false);
								}
							} else if (baseResult.getResult() == -102) {
								// On a first page this shows an empty grid; on a later page it
								// only ends the load-more state and keeps the offset.
								if (mLimitBegin == 0) {
									if (mSwipeToLoadLayout.isRefreshing()) {
										mSwipeToLoadLayout.setRefreshing(false);
									}
									mAdapter.setData(new ArrayList<BackpackGoodInfo>());
								} else {
									mSwipeToLoadLayout.setLoadingMore(false);
								}
							} else {
								// Any other code stops both indicators and asks the user to retry.
								mSwipeToLoadLayout.setRefreshing(false);
								mSwipeToLoadLayout.setLoadingMore(false);
								showToast(R.string.get_data_fail_replay);
							}
						}
					}
				});
		requester.itemType = mItemType;
		requester.limitBegin = mLimitBegin;
		requester.limitNum = LIMIT_NUM;
		// Sort type is always 1; the other parameters mirror this fragment's fields.
		requester.sortType = 1;
		requester.dataType = mDataType;
		requester.doPost();
	}

	private void listenerSwipeToLoadLayout() {
		mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// When the fragment is detached, the network check is skipped and the request is
				// still sent.
				if (getActivity() != null) {
					if (!NetStateReceiver.hasNetConnected(getActivity())) {
						showErrorToast(R.string.error_tip_no_network);
						mSwipeToLoadLayout.setRefreshing(false);
						return;
					}
				}
				// Resetting the list and offset here makes the response take the first-page
				// branch.
				mBackpackGoodInfos = new ArrayList<>();
				mLimitBegin = 0;
				// Refreshes the coin value alongside the goods, so the detail dialog gets a
				// current count.
				requestUserAccount();
				requestProps();
			}
		});
		mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (getActivity() != null) {
					if (!NetStateReceiver.hasNetConnected(getActivity())) {
						showErrorToast(R.string.error_tip_no_network);
						mSwipeToLoadLayout.setLoadingMore(false);
						return;
					}
				}
				requestProps();
			}
		});
	}

	private void showErrorToast(int strId) {
		MyToast.error(getActivity(), strId, Toast.LENGTH_SHORT);
	}

	private void listenerRecycleView() {
		mPropsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// When scrolling stops and the list cannot scroll further down, the swipe layout
				// is switched into its load-more state.
				if (newState == RecyclerView.SCROLL_STATE_IDLE){
					if (!ViewCompat.canScrollVertically(recyclerView,1)){
						mSwipeToLoadLayout.setLoadingMore(true);
					}
				}
			}
		});
		mAdapter.setItemOnClickListener(new OnItemClickListener() {
			@Override
			public void onItemOnClick(View v, int position) {
				if (mBackpackGoodInfos != null) {
					Logger.log(0, "钻石数量为:"+mDiamondNum);
					// Positions past the loaded list are ignored.
					if (position < mBackpackGoodInfos.size()) {
						// A new dialog is built for each tap; the field keeps the latest one so
						// onPause and onDestroy can reach it.
						detailDialog = new GoodsDetailDialog();
						detailDialog.cancelOnBuyListener();
						detailDialog.setOnBuyListener(mListener);
						Bundle args = new Bundle();
						args.putInt(GoodsDetailDialog.KEY_GOODS_TYPE, 10000);
						args.putInt(GoodsDetailDialog.KEY_DIAMOND_NUM, mDiamondNum);
						args.putSerializable(GoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, (Serializable) mBackpackGoodInfos.get(position));
						// Picks the state passed to the dialog. An item with id 10020 and count 3
						// gets 101, or 102 plus data type 1 when mDataType is 1. Other items with
						// a count get 102 when isUse is 0 and 103 when isUse is 1. A count of 0
						// gets 103 when isUse is 1 and 101 otherwise.
						if (mBackpackGoodInfos.get(position).getItemNum() > 0) {
							// Ids 10016 through 10031 inclusive.
							if (mBackpackGoodInfos.get(position).getItemId() > 10015 &&
									mBackpackGoodInfos.get(position).getItemId() <= 10031) {
								if (mDataType == 1){
									args.putInt(GoodsDetailDialog.KEY_GOODS_STATE_TYPE, 102);
									args.putInt(GoodsDetailDialog.KEY_DATA_TYPE,1);
								} else {
									args.putInt(GoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
								}
							} else {
								if (mBackpackGoodInfos.get(position).getIsUse() == 0) {
									if (mItemType == 30000){
										args.putInt(GoodsDetailDialog.KEY_DATA_TYPE,1);
									}
									args.putInt(GoodsDetailDialog.KEY_GOODS_STATE_TYPE, 102);
								} else if (mBackpackGoodInfos.get(position).getIsUse() == 1) {
									args.putInt(GoodsDetailDialog.KEY_GOODS_STATE_TYPE, 103);
								}
							}
						} else {
							if (mBackpackGoodInfos.get(position).getIsUse() == 1) {
								args.putInt(GoodsDetailDialog.KEY_GOODS_STATE_TYPE, 103);
							} else {
								args.putInt(GoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
							}
						}
						detailDialog.setArguments(args);
						detailDialog.show(getChildFragmentManager(), "goods");
					}
				}
			}
		});
	}

	private GoodsDetailDialog.OnBuyGoodsListener mListener = new GoodsDetailDialog.OnBuyGoodsListener() {
		@Override
		public void onBuyState(int type, boolean isSucceed) {
			// Only a successful purchase of type 10000 refreshes this list.
			if (isSucceed && type == 10000) {
				callRefresh();
			}
		}
	};

	MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
		@Override
		public void handleMessage(Message msg) {
			// Both registered codes lead to the same refresh.
			switch (msg.what) {
				case AppConstant.CLIENT_MESSAGE_CODE_UPDATE_AVATAR_BACKPACK:
				case AppConstant.CLIENT_MESSAGE_CODE_UPDATE_NICKNAME_BACKPACK:
					callRefresh();
					break;
			}
		}
	});

	/**刷新Fragment上数据*/
	public void callRefresh() {
		// Outside type 1 the parent is cast to ShopFragment, so such instances must be hosted by a
		// ShopFragment or this throws.
		if (mDataType != 1){
			((ShopFragment)(getParentFragment())).requestUserAccount();
		}
		requestUserAccount();
		// The goods reload relies on the swipe layout's refresh state; nothing here resets the
		// offset or calls requestProps.
		mSwipeToLoadLayout.setRefreshing(true);
	}

	public void requestUserAccount() {
		UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
			@Override
			public void onResult(BaseResult baseResult, UserAccountInfo userAccountInfo) {
				if (baseResult != null) {
					if (baseResult.getResult() == 0) {
						// A failed or null result leaves the previous coin value in place.
						mDiamondNum = userAccountInfo.getCoinValue();
					}
				}
			}
		});
		requester.doPost();
	}
}
