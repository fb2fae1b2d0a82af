/*
 * Lists recommended friends in pages of 20 with pull-to-refresh and load-more, lets the user
 * select several, and sends each selected user an invite to the union. initView starts three
 * separate loads: the user's own card from the database into mUserBase, the cached user id, and
 * the union info into mSociatyInfo. Sending needs both mUserBase and mSociatyInfo. If either has
 * not arrived, tapping OK only requests it again, and the user must tap once more. Every page
 * received is also saved into the friend and grade databases. After sending, stored invite
 * messages with each invitee are deleted and the screen closes.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.newfriends.NewFriendsRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyInfoRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.SelectUserAdapter;
import com.dravibex.wolfclient.util.ChangeEntityUtils;

import java.util.ArrayList;
import java.util.List;

public class SociatyInviteActivity extends BaseActivity {

	private static final String TAG = "SociatyInviteActivity";

	public static final String KEY_UNION_ID = TAG + "_key_union_id";

	@FindViewById(R.id.swipe_target)
	RecyclerView mDataRv;
	@FindViewById(R.id.activity_sociaty_invite_stll)
	SwipeToLoadLayout mSwipeToLoadLayout;
	@FindViewById(R.id.activity_sociaty_invite_no_data_tv)
	TextView mNoDataTv;

	private SelectUserAdapter mSelectUserAdapter;
	/**
	 * Page size sent as limitNum on every request.
	 */
	private static final int LIMIT_NUM = 20;// 每次取20条数据
	/**
	 * Reset to 0 on refresh and advanced by the number of rows received. While it is 0, the next
	 * successful page replaces the list instead of appending to it.
	 */
	private int mLimitBegin = 0;// 每次刷新或上拉加载的开始处下标(会根据此下标取数据)
	private int mUnion_id = 0;
	/**
	 * Set by getSelfCard's callback and null until the card arrives; commitData needs its
	 * nickname.
	 */
	private UserDetailInfo.UserBase mUserBase;
	/**
	 * Cache for getUserId_2, where 0 means not yet read.
	 */
	private int mUserId;
	/**
	 * Set only by a successful reqSociatyInfo and supplies the union name used in invites.
	 */
	private SociatyInfo mSociatyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sociaty_invite);
		ViewInjecter.inject(this);

		mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);

		initView();

	}

	@OnClick({ R.id.activity_sociaty_invite_ok_tv })
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.activity_sociaty_invite_ok_tv:
			// 发送邀请～

			if (mUnion_id == 0) {
				return;
			}

			// The selection is read from the adapter, and commitData rejects an empty one.
			commitData(mSelectUserAdapter.getSelectFriendInfos());

			break;

		}
	}

	private void initView() {

		getSelfCard();

		// Called only to fill the mUserId cache; the returned value is discarded.
		getUserId_2();

		reqSociatyInfo(mUnion_id);

		mDataRv.setLayoutManager(new LinearLayoutManager(this,
				1 /* LinearLayoutManager.VERTICAL */, false));
		mSelectUserAdapter = new SelectUserAdapter(this,
				new ArrayList<NewFriendInfo>());
		mDataRv.setAdapter(mSelectUserAdapter);

		// The list starts in the refreshing state, and requestFriend's callback clears it when a
		// response arrives.
		mSwipeToLoadLayout.setRefreshing(true);

		listenerSwipeToLoadLayout();

		recyclerViewListener();

	}

	private void listenerSwipeToLoadLayout() {
		mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Without a network, stops the indicator and leaves the list and mLimitBegin
				// unchanged.
				if (!NetStateReceiver.hasNetConnected(getActivity())) {

					showToast(R.string.error_tip_no_network);
					mSwipeToLoadLayout.setRefreshing(false);
					return;
				}

				// Restarts paging from the first row so the response replaces the list.
				mLimitBegin = 0;

				requestFriend();

			}
		});

		mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				if (!NetStateReceiver.hasNetConnected(getActivity())) {

					showToast(R.string.error_tip_no_network);
					mSwipeToLoadLayout.setLoadingMore(false);
					return;
				}

				// Keeps mLimitBegin so the request continues after the rows already shown.
				requestFriend();
			}
		});

	}

	private void recyclerViewListener() {

		mSelectUserAdapter
				.setOnEventListener(new SelectUserAdapter.OnEventListener() {

					@Override
					public void onItemClick(NewFriendInfo info, int position) {

						// Selection state is kept in the adapter, and getSelectFriendInfos reads
						// it back when OK is tapped.
						mSelectUserAdapter.setSelectItem(position);

					}

					@Override
					public void onNumChange(int num) {

					}
				});

	}

	/**
	 * 获取所有推荐的好友～
	 */
	private void requestFriend() {

		NewFriendsRequester requester = new NewFriendsRequester(
				new OnResultListener<List<NewFriendInfo>>() {

					@Override
					public void onResult(BaseResult result,
										 List<NewFriendInfo> newFriendsInfos) {

						// Both indicators are cleared before the result is checked, so a null or
						// failed response never leaves a spinner running.
						if (mSwipeToLoadLayout.isLoadingMore()) {
							mSwipeToLoadLayout.setLoadingMore(false);
						}
						if (mSwipeToLoadLayout.isRefreshing()) {
							mSwipeToLoadLayout.setRefreshing(false);
						}

						if (result == null) {
							return;
						}

						if (result != null
								&& result.getResult() == 0) {
							mNoDataTv.setVisibility(View.GONE);
							// Example: a refresh returns 20 rows, which go through setData and set
							// the offset to 20. A load-more then returns 7 rows, which go through
							// addData and set the offset to 27.
							if (mLimitBegin == 0){
								mSelectUserAdapter.setData(newFriendsInfos);
							}else{
								mSelectUserAdapter.addData(newFriendsInfos);
							}
							mLimitBegin += newFriendsInfos.size();

							for (int i = 0; i < newFriendsInfos.size(); i++) {
								NewFriendInfo newFriendInfo = newFriendsInfos
										.get(i);
								// Each row is tagged with the current user's id and converted and
								// saved to the friend database. Its charm and wealth level data is
								// copied into a GradeInfo and saved separately.
								newFriendInfo
										.setMeUserId(AppApplication.getInstance()
												.getManager(UserInfoManager.class)
												.getCurrentUserInfo().getUserId());
								AppApplication
										.getInstance()
										.getManager(FriendManager.class)
										.saveFriendsToDB(
												ChangeEntityUtils
														.NewFriendInfo2FriendInfo(newFriendInfo));

								//存储用户等级信息～
								GradeInfo gradeInfo = new GradeInfo();
								gradeInfo.setUserId(newFriendInfo.getUserId());
								gradeInfo.setCharm_level(newFriendInfo.getCharm_level());//魅力等级
								gradeInfo.setCharm_level_str(newFriendInfo.getCharm_level_str());//魅力等级图片
								gradeInfo.setCharm_level_ex(newFriendInfo.getCharm_level_ex());//魅力等级文字
								gradeInfo.setWealth_level(newFriendInfo.getWealth_level());//财富等级
								gradeInfo.setWealth_level_str(newFriendInfo.getWealth_level_str());//财富等级图片
								gradeInfo.setWealth_level_ex(newFriendInfo.getWealth_level_ex());//财富等级文字
								UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
							}

						} else if (result != null
								&& result.getResult() == -102) {
							//无数据～
							if (mLimitBegin == 0) {
								// On the first page this code clears the list and shows the empty
								// label. On later pages the rows already shown stay as they are.
								mSelectUserAdapter.setData(new ArrayList<NewFriendInfo>());
								mNoDataTv.setVisibility(View.VISIBLE);
							}
						}

					}
				});
		requester.filterType = 1;
		requester.limitBegin = mLimitBegin;
		requester.limitNum = LIMIT_NUM;
		requester.doPost();

	}

	/**
	 * 发送消息给指定的用户～
	 */
	private void commitData(List<NewFriendInfo> userInfos) {

		// A null or empty selection shows a toast and sends nothing.
		if (userInfos == null || userInfos.size() == 0) {

			showToast("未选择用户~");
			return;
		}

		// Requests only the missing prerequisites and returns without sending. The user has to tap
		// OK again after they arrive.
		if (mUserBase == null || mSociatyInfo == null) {
			if (mUserBase == null) {
				getSelfCard();
			}
			if (mSociatyInfo == null) {
				reqSociatyInfo(mUnion_id);
			}
			return;
		}

		// Builds one invite per selected user and sends it through FriendManager, addressed by the
		// invitee's id.
		for (int i = 0; i < userInfos.size(); i++) {

			InviteMsgInfo invitMsg = new InviteMsgInfo();
			NewFriendInfo newFriendInfo = userInfos.get(i);

			invitMsg.setContent("");
			invitMsg.setFromUid(getUserId_2());//邀请的用户id~
			invitMsg.setUserId(newFriendInfo.getUserId());//被邀请的用户～
			invitMsg.setFromName(mUserBase.getNickname());// 自己的昵称
			// The invite time is whole seconds since the epoch, stored as a string. The validity
			// field is the literal "24h".
			invitMsg.setInviteDt(String.valueOf(System.currentTimeMillis() / 1000));
			invitMsg.setInvalidDt("24h");
			invitMsg.setMsgState(0);
			invitMsg.setRoomId(mUnion_id);// 公会ID～
			invitMsg.setRoomName(mSociatyInfo.getUnion_name());// 公会名称～
			invitMsg.setFromAvatarDecorate(newFriendInfo.getDecorate().getDecAvatar());
			AppApplication.getInstance().getManager(FriendManager.class)
					.sendUnionInviteMsgReq(invitMsg.getUserId(), invitMsg);

		}

		// After all sends, removes stored invite messages between the current user and each
		// invitee.
		for(int i = 0; i < userInfos.size(); i++){
			NewFriendInfo newFriendInfo = userInfos.get(i);
			AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),newFriendInfo.getUserId());
		}

		// The success toast and finish run right after the sends are issued, without waiting for
		// any response.
		showToast("发送邀请成功");
		finish();
	}

	/**
	 * 获取登录用户的id
	 */
	private int getUserId_2() {
		// Reads the id once and caches it. An id of 0 is read again on every call, because 0 also
		// means not cached.
		if (mUserId == 0) {
			mUserId = AppApplication.getInstance()
					.getManager(UserInfoManager.class).getCurrentUserInfo()
					.getUserId();
		}
		return mUserId;
	}

	/**
	 * 获取自己的名片～
	 */
	private void getSelfCard() {

		// Looks up the card in the local database by the logged-in user's id, and the callback
		// stores it in mUserBase.
		int loginUserId = AppApplication.getInstance()
				.getManager(UserInfoManager.class).getCurrentUserInfo()
				.getUserId();

		AppApplication
				.getInstance()
				.getManager(CardManager.class)
				.getCardInfoFromDB(loginUserId,
						new CardManager.OnGetCardListener() {

							@Override
							public void onGetCard(UserDetailInfo.UserBase userBase) {

								mUserBase = userBase;
							}
						});

	}

	/**
	 * 公会信息～
	 */
	private void reqSociatyInfo(int union_id) {

		// A union id of 0 skips the request and leaves mSociatyInfo null, so commitData never
		// sends.
		if (union_id == 0) {
			return;
		}

		SociatyInfoRequester requester = new SociatyInfoRequester(new OnResultListener<SociatyInfo>() {

			@Override
			public void onResult(BaseResult result, SociatyInfo info) {
				if (result == null) {
					return;
				}

				// A failed or empty response leaves the current mSociatyInfo unchanged.
				if (result.getResult() == 0
						&& info != null) {

					mSociatyInfo = info;

				}
			}
		});
		requester.union_id = union_id;
		requester.doPost();
	}

}
