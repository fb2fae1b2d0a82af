/*
 * Lists red packet records under two tabs, received (the default) and sent. The first load and
 * each tab switch request a header total through RedPacketTotalRequester and the first page of
 * records through RedPacketRecordRequester, both for mFilterType. Pull-up load more requests the
 * page that starts at mLimitBegin. mFilterType and mLimitBegin are shared by the callbacks. Record
 * replies capture the values their request was built with, drop the reply if the tab has changed
 * since, and advance mLimitBegin by the page size.
 */
package com.dravibex.wolfclient.ui.room;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.common.RadioUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.RedPacketRecordInfo;
import com.dravibex.wolfclient.core.entity.room.RedPacketUserInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.room.RedPacketRecordRequester;
import com.dravibex.wolfclient.core.http.requester.room.RedPacketTotalRequester;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.List;

public class PacketRecordActivity extends BaseActivity {
	/**
	 * These filter values are sent as fliterType and also passed to the adapter as its record
	 * type.
	 */
	public static final int FILTER_TYPE_SEND = 1;
	public static final int FILTER_TYPE_RECEIVE = 2;
	@FindViewById(R.id.swipe_target)
	RecyclerView mRecordRv;
	@FindViewById(R.id.activity_packet_record_load_layout)
	SwipeToLoadLayout mLoadLyout;
	@FindViewById(R.id.activity_packet_record_receive_ll)
	LinearLayout mReceiveLl;
	@FindViewById(R.id.activity_packet_record_send_ll)
	LinearLayout mSendLl;
	PacketRecordAdapter mRecordAdapter;
	/**
	 * Starts on receive, matching the selection made on mReceiveLl in initView.
	 */
	private int mFilterType = FILTER_TYPE_RECEIVE;
	/**
	 * Offset of the next page to request. It is reset to 0 on a tab switch and grows by each
	 * page's size.
	 */
	private int mLimitBegin = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_packet_record);
		ViewInjecter.inject(this);
		initView();
		initData();
	}

	private void initView() {
		// The receive tab is marked selected before RadioUtil is wired, so the visible state
		// matches mFilterType.
		mReceiveLl.setSelected(true);
		RadioUtil.setView(new RadioUtil.OnSelectedListener() {
			@Override
			public void onSelected(View mSelectedView) {
				switch (mSelectedView.getId()) {
					case R.id.activity_packet_record_receive_ll:
						mFilterType = FILTER_TYPE_RECEIVE;
						reqPacketTotal();
						// Reset before reqPacketRecord, because that request reads mLimitBegin
						// when it is built. reqPacketTotal does not use the offset.
						mLimitBegin = 0;
						reqPacketRecord();
						break;
					case R.id.activity_packet_record_send_ll:
						mFilterType = FILTER_TYPE_SEND;
						reqPacketTotal();
						mLimitBegin = 0;
						reqPacketRecord();
						break;
				}
			}
		}, mReceiveLl, mSendLl);

		mLoadLyout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Loads the next page from mLimitBegin; the loading indicator is cleared on any reply.
				reqPacketRecord();
			}
		});
	}


	private void initData() {
		// The adapter is created here but attached only when a total reply or a first page
		// arrives.
		mRecordRv.setLayoutManager(new LinearLayoutManager(this));
		mRecordAdapter = new PacketRecordAdapter();
		reqPacketTotal();
		reqPacketRecord();
	}


	private void reqPacketTotal() {
		RedPacketTotalRequester requester = new RedPacketTotalRequester(new OnResultListener<RedPacketUserInfo>() {
			@Override
			public void onResult(BaseResult result, RedPacketUserInfo info) {
				if (result == null || result.getResult() != 0) {
					return;
				}

				// Sets the record type and header before setAdapter. Setting the adapter again
				// makes the RecyclerView rebind it from scratch.
				mRecordAdapter.setRecrodType(mFilterType);
				mRecordAdapter.setHeaderData(info);
				mRecordRv.setAdapter(mRecordAdapter);
			}
		});

		requester.fliterType = mFilterType;
		requester.doPost();
	}

	private void reqPacketRecord() {
		// Captured for this reply. For example, a receive page requested at offset 15, followed by
		// a switch to send before the reply, gives filterType 2 against mFilterType 1, so the
		// reply is dropped.
		final int limitBegin = mLimitBegin;
		final int filterType = mFilterType;
		RedPacketRecordRequester requester = new RedPacketRecordRequester(new OnResultListener<List<RedPacketRecordInfo>>() {
			@Override
			public void onResult(BaseResult result, List<RedPacketRecordInfo> dataList) {
				// Cleared before any early return, so a dropped or failed reply still ends the
				// load-more state.
				if (mLoadLyout.isLoadingMore()) {
					mLoadLyout.setLoadingMore(false);
				}
				if (filterType != mFilterType) {
					return;
				}
				if (result == null || result.getResult() != 0) {
					return;
				}
				if (dataList == null) {
					return;
				}
				fillDataRecord(dataList, limitBegin);
				// For example, limitBegin 15 with 15 rows gives a next offset of 30, and with 7
				// rows gives 22. An empty page leaves the offset unchanged.
				mLimitBegin = limitBegin + dataList.size();
			}
		});
		requester.fliterType = mFilterType;
		requester.limitBegin = mLimitBegin;
		// Page size, the number of records asked for per request.
		requester.limitNum = 15;
		requester.doPost();
	}

	private void fillDataRecord(List<RedPacketRecordInfo> dataList, int limitBegin) {
		// An empty later page leaves the current list untouched; an empty first page clears it.
		if (dataList == null || (dataList.size() == 0 && limitBegin != 0)) {
			return;
		}

		mRecordAdapter.setRecrodType(mFilterType);
		// A first page replaces the data and reattaches the adapter, while later pages are
		// appended.
		if (limitBegin == 0) {
			mRecordAdapter.setData(dataList);
			mRecordRv.setAdapter(mRecordAdapter);
		} else {
			mRecordAdapter.addData(dataList);
		}

	}
}
