/*
 * Shows a paged, checkable list of either friends or union members, and turns the checked rows
 * into invites. The host calls setContent before the view is created, because init and the swipe
 * listeners read those flags. init then wires the swipe layout, adapter and row clicks, loads the
 * current user's card and clears stored invites. Each page result appends to mFriendInfos and the
 * adapter and advances mLimitBegin, so list index i, adapter position i and key i of the adapter's
 * static selection map refer to the same person. sendInviteMsg and getSelectInfo walk the list
 * against that map to send invites or to store the selection.
 */
package com.dravibex.wolfclient.ui.friends;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.entity.union.UnionDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendsRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionDetailRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionMemberRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class FriendsListFragment extends BaseFragment {
	@FindViewById(R.id.swipe_target)
	RecyclerView mFriendsRv;

	@FindViewById(R.id.layout_friends_list_stll)
	SwipeToLoadLayout mSwipeToLoadLayout;

	@FindViewById(R.id.layout_invite_friends_select_all_btn)
	Button mSelectAllBtn;

	@FindViewById(R.id.layout_invite_friends_select_all_tv)
	TextView mAllTv;

	@FindViewById(R.id.layout_friends_list_no_tv)
	TextView mEmptyTv;

	private FriendsListAdapter mAdapter;

	private View mContainerView;
	private int roomId;
	private String roomName;
	private int roomNum;//房间人数
	private boolean isUnion;//出现的场景是公会
	private boolean isUnionInvite;//当该值为真时为公会邀请

	/**
	 * Page size sent as limitNum on every friends or members request.
	 */
	public static final int LIMIT_NUM = 10;
	/**
	 * Offset of the next page: reset to 0 on refresh and grown by each page's size, so pages of 10
	 * and then 4 give 10 and then 14. A value of zero also marks a response as the first page,
	 * which replaces the adapter data instead of appending to it.
	 */
	private int mLimitBegin = 0;
	/**
	 * Every loaded row in display order; the invite methods index it by selection-map key, so it
	 * must grow in step with the adapter.
	 */
	private List<FriendInfo> mFriendInfos;
	/**
	 * Filled asynchronously by getSelfCard; the invite methods read its nickname, so they need the
	 * card lookup to have answered first.
	 */
	private UserDetailInfo.UserBase mUserBase;
	/**
	 * Cached by getUserId, where 0 means it has not been read yet.
	 */
	private int mUserId;

	public static FriendsListFragment getInstance() {
		FriendsListFragment fragment = new FriendsListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// The inflated view is kept, so injection and init run once per fragment instance rather
		// than on every onCreateView call.
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.fragment_friends_list, container, false);
			ViewInjecter.inject(this, mContainerView);
			init();
		}
		return mContainerView;
	}

	@Override
	public void onDestroy() {
		// 取消邀请信息监听
		AppApplication.getInstance().getManager(FriendManager.class).cancelOnGetInviteMsgListener();
		super.onDestroy();
	}

	/**
	 * Scratch flag for row clicks: it is set false when any row is unchecked, and setSelectState
	 * reads it and then resets it to true for the next check.
	 */
	private boolean isAllSelected = true;

	/**
	 * 初始化
	 */
	private void init() {
		mFriendInfos = new ArrayList<FriendInfo>();
		// init issues no request of its own; the first page arrives only through the refresh
		// listener registered next.
		mSwipeToLoadLayout.setRefreshing(true);
		listenerSwipeToLoadLayout();

		// Created with no rows; it is attached to the RecyclerView only when the first page
		// succeeds.
		mAdapter = new FriendsListAdapter(getActivity(), null);

		mFriendsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		mFriendsRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(getActivity(), 5)));

		listenerRecycleView();

		getSelfCard();
		cancelInviteMsg();
		// mUnionName is fetched only for union invites and stays null until that response
		// succeeds.
		if (isUnionInvite) {
			// 请求公会信息
			requestUnionDetail();
		}
	}

	private String mUnionName;

	/**
	 * Must be called before the view is created: init reads isUnionInvite, and the refresh and
	 * load-more listeners read isUnion to choose between member and friend requests.
	 */
	public void setContent(int roomId, String roomName, int roomNum, boolean isUnion, boolean isUnionInvite) {
		this.roomId = roomId;
		this.roomName = roomName;
		this.roomNum = roomNum;
		this.isUnion = isUnion;
		this.isUnionInvite = isUnionInvite;
	}

	private int getUserId() {
		// Read once from the current user; later calls return the cached value.
		if (mUserId == 0) {
			mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo()
					.getUserId();
		}
		return mUserId;
	}

	/**
	 * 获取自己的名片
	 */
	private void getSelfCard() {
		// 从本地获取当前用户名片
		AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(
				AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
				new CardManager.OnGetCardListener() {
					@Override
					public void onGetCard(UserDetailInfo.UserBase userBase) {
						mUserBase = userBase;
					}
				});
	}

	/**
	 * 清除本地保存的邀请信息
	 */
	private void cancelInviteMsg() {
		// Dropping any earlier listener first keeps a single listener registered; onDestroy
		// cancels it again.
		AppApplication.getInstance().getManager(FriendManager.class).cancelOnGetInviteMsgListener();
		AppApplication.getInstance().getManager(FriendManager.class)
				.setOnGetInviteMsgListener(new FriendManager.OnGetInviteMsgListener() {
					@Override
					public void onGetInviteMsg(List<InviteMsgInfo> list) {
						// Each returned invite is deleted by its sender and receiver ids, so a
						// null or empty list deletes nothing.
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								InviteMsgInfo inviteMsgInfo = list.get(i);
								AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(
										inviteMsgInfo.getFromUid(), inviteMsgInfo.getUserId());
							}

						}

					}
				});
		// 读取本地邀请信息，由上面的监听逐条删除
		AppApplication.getInstance().getManager(FriendManager.class).getInviteMsgFromDB();

	}

	/**
	 * 请求更新好友列表
	 */
	private void requestFriends() {
		FriendsRequester requester = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
			@Override
			public void onResult(BaseResult result, List<FriendInfo> friendInfoList) {
				// A null result returns without touching the list, the offset or the spinners.
				if (result == null) {
					return;
				}

				if (result.getResult() == 0) {
					mFriendInfos.addAll(friendInfoList);
					// First page: replace the adapter data, attach the adapter, then set the
					// offset to the page size.
					if (mLimitBegin == 0) {
						mAdapter.setData(friendInfoList);
						mFriendsRv.setAdapter(mAdapter);

						mLimitBegin = friendInfoList.size();

						mSwipeToLoadLayout.setRefreshing(false);
					} else {

						// A later page brings in unchecked rows, so the select-all control is
						// forced to its unselected look; setSelectState then resets isAllSelected
						// to true.
						isAllSelected = false;
						setSelectState();
						mAdapter.addData(friendInfoList);
						mLimitBegin = mLimitBegin + friendInfoList.size();

						mSwipeToLoadLayout.setRefreshing(false);
						mSwipeToLoadLayout.setLoadingMore(false);
					}
				} else if (result.getResult() == -102) {
					if (mLimitBegin == 0) {
						if (mSwipeToLoadLayout.isRefreshing()) {
							mSwipeToLoadLayout.setRefreshing(false);
						}
						mAdapter.setData(new ArrayList<FriendInfo>());
						mEmptyTv.setVisibility(View.VISIBLE);
					} else {
						mSwipeToLoadLayout.setLoadingMore(false);
					}
				} else {
					// Any other code stops both spinners and shows a retry toast; the offset is
					// unchanged, so the next attempt asks for the same page.
					mSwipeToLoadLayout.setRefreshing(false);
					mSwipeToLoadLayout.setLoadingMore(false);
					showToast(R.string.get_data_fail_replay);
				}
			}
		});

		// limitBegin and limitNum page the server list from the current offset.
		requester.filterType = 1;
		requester.limitBegin = mLimitBegin;
		requester.limitNum = LIMIT_NUM;
		requester.doPost();
	}

	/**
	 * 请求公会成员列表
	 */
	private void requestMember() {
		UnionMemberRequester requester = new UnionMemberRequester(new OnResultListener<List<FriendInfo>>() {
			@Override
			public void onResult(BaseResult result, List<FriendInfo> friendList) {
				if (result == null) {
					return;
				}

				// Mirrors requestFriends, except that later pages leave the select-all state alone
				// and -102 never shows the empty-state text.
				if (result.getResult() == 0) {

					mFriendInfos.addAll(friendList);
					if (mLimitBegin == 0) {
						mAdapter.setData(friendList);
						mFriendsRv.setAdapter(mAdapter);

						mLimitBegin = friendList.size();

						mSwipeToLoadLayout.setRefreshing(false);
					} else {
						mAdapter.addData(friendList);
						mLimitBegin = mLimitBegin + friendList.size();
						mSwipeToLoadLayout.setLoadingMore(false);
					}
				} else if (result.getResult() == -102) {
					if (mLimitBegin == 0) {
						if (mSwipeToLoadLayout.isRefreshing()) {
							mSwipeToLoadLayout.setRefreshing(false);
						}
						if (mSwipeToLoadLayout.isLoadingMore()) {
							mSwipeToLoadLayout.setLoadingMore(false);
						}
						mAdapter.setData(new ArrayList<FriendInfo>());
					} else {
						mSwipeToLoadLayout.setLoadingMore(false);
					}
				} else {
					mSwipeToLoadLayout.setRefreshing(false);
					mSwipeToLoadLayout.setLoadingMore(false);
					showToast(R.string.get_data_fail_replay);
				}
			}
		});
		// The union id comes from the stored preference, or 0 when none is saved.
		requester.unionId = AppPreference.getIntValue("key_self_union_id", 0);
		requester.limitBegin = mLimitBegin;
		requester.limitNum = LIMIT_NUM;
		requester.doPost();
	}

	/**
	 * 监听滑动刷新
	 */
	private void listenerSwipeToLoadLayout() {

		mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Without a connection the spinner stops and nothing is requested; when
				// getActivity is null the check is skipped and the request goes ahead.
				if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
					showErrorToast(R.string.error_tip_no_network);
					mSwipeToLoadLayout.setRefreshing(false);
					return;
				}
				// Clearing the list and offset makes the response take the first-page branch.
				mFriendInfos.clear();
				mLimitBegin = 0;
				if (isUnion) {
					requestMember();
				} else {
					requestFriends();
				}

			}
		});
		mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
					showErrorToast(R.string.error_tip_no_network);
					mSwipeToLoadLayout.setLoadingMore(false);
					return;
				}

				// Load-more keeps the offset, so the next page starts after the rows already
				// shown.
				if (isUnion) {
					requestMember();
				} else {
					requestFriends();
				}
			}
		});

	}

	private void showErrorToast(int resId) {
		MyToast.error(getActivity(), resId, Toast.LENGTH_SHORT);
	}

	/**
	 * 列表项点击事件触发
	 */
	private void listenerRecycleView() {
		mAdapter.setItemOnClickListener(new OnItemClickListener() {
			@Override
			public void onItemOnClick(View view, int position) {
				// The row's checkbox holds the visible state, and its new value is copied into the
				// static map keyed by adapter position.
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.invite_friends_select_cb);
				checkBox.toggle();// 反转状态
				Logger.log(0, "位置为：" + position + "是否被选择：" + checkBox.isChecked());

				// 保存选择状态
				FriendsListAdapter.getIsSelected().put(position, checkBox.isChecked());

				// 全选与非全选状态切换
				for (Boolean i : FriendsListAdapter.getIsSelected().values()) {
					// Any false value in the map, not just the tapped row, turns the select-all
					// control off. For example, with three rows and one unchecked, the button
					// shows unselected and isCheckAll becomes false.
					if (!i) {
						isAllSelected = false;
					}
				}

				setSelectState();
			}
		});

	}

	/**
	 * 更新全选按钮的状态
	 */
	private void setSelectState() {
		// Syncs the button and text with isAllSelected and mirrors the result into isCheckAll, so
		// the next tap on the select-all row flips from the shown state.
		if (isAllSelected) {
			mSelectAllBtn.setBackgroundResource(R.drawable.ic_frame_selected);
			mAllTv.setText(R.string.room_create_no_all_check);
			isCheckAll = true;

		} else {
			mSelectAllBtn.setBackgroundResource(R.drawable.ic_frame_unselected);
			mAllTv.setText(R.string.room_create_all_check);
			isAllSelected = true;

			isCheckAll = false;
		}

	}

	/**
	 * 获取公会信息
	 */
	private void requestUnionDetail() {
		UnionDetailRequester requester = new UnionDetailRequester(new OnResultListener<UnionDetailInfo>() {

			@Override
			public void onResult(BaseResult result, UnionDetailInfo data) {
				if (result == null) {
					return;
				}
				// Only a zero result stores the name; other codes leave mUnionName as it was.
				if (result.getResult() == 0) {
					mUnionName = data.getUnionName();
				}
			}
		});
		requester.societyId = AppPreference.getIntValue("key_self_union_id", 0);
		requester.doPost();
	}

	/**
	 * Builds and sends one invite per checked row, then deletes the stored invites from the
	 * current user to each checked friend.
	 */
	public void sendInviteMsg() {
		InviteMsgInfo inviteMsgInfo;
		// The Boolean at key i is unboxed, so every row index needs an entry in the selection map.
		for (int i = 0; i < mFriendInfos.size(); i++) {
			// 遍历list集合，取出被选中的数据，保存在inviteMsgInfo
			if (FriendsListAdapter.getIsSelected().get(i)) {
				inviteMsgInfo = new InviteMsgInfo();
				FriendInfo friendInfo = mFriendInfos.get(i);
				inviteMsgInfo.setContent("");
				inviteMsgInfo.setFromUid(getUserId());
				inviteMsgInfo.setUserId(friendInfo.getUserId());
				inviteMsgInfo.setFromName(mUserBase.getNickname());
				// The invite time is whole seconds since the epoch as text; for example, 5,500 ms
				// gives "5".
				inviteMsgInfo.setInviteDt((System.currentTimeMillis() / 1000) + "");
				inviteMsgInfo.setInvalidDt(24 + "h");
				inviteMsgInfo.setMsgState(0);

				// Union invites use the stored union id and the fetched union name as the room;
				// room invites use the values passed to setContent.
				if (isUnionInvite) {
					inviteMsgInfo.setRoomId(AppPreference.getIntValue("key_self_union_id", 0));
					inviteMsgInfo.setRoomName(mUnionName);
				} else {
					inviteMsgInfo.setRoomId(roomId);
					// value: 房间名称
					inviteMsgInfo.setRoomName(roomName);
				}
				inviteMsgInfo.setFromAvatarDecorate(friendInfo.getDecorate().getDecAvatar());

				// 发送邀请
				if (isUnionInvite) {
					AppApplication.getInstance().getManager(FriendManager.class)
							.sendUnionInviteMsgReq(inviteMsgInfo.getUserId(), inviteMsgInfo);
				} else {
					// 房间人数不少于9时只邀请游戏等级大于1的好友
					if (roomNum < 9) {
						AppApplication.getInstance().getManager(FriendManager.class)
								.sendInviteMsgReq(inviteMsgInfo.getUserId(), inviteMsgInfo);
					} else {
						// Rooms of 9 or more invite only friends above game level 1. With roomNum
						// 9, a level-1 friend is skipped and a level-2 friend is invited; union
						// invites skip both checks.
						if (friendInfo.getGameLevel() > 1) {
							AppApplication.getInstance().getManager(FriendManager.class)
									.sendInviteMsgReq(inviteMsgInfo.getUserId(), inviteMsgInfo);
						}
					}
				}
			}
		}
		// 将被选中好友的邀请数据从数据库删除
		for (int i = 0; i < mFriendInfos.size(); i++) {
			// The delete runs for every checked row, including rows skipped by the level check.
			if (FriendsListAdapter.getIsSelected().get(i)) {
				FriendInfo friendInfo = mFriendInfos.get(i);
				AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(
						AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo()
								.getUserId(),
						friendInfo.getUserId());
			}

		}
	}

	/**
	 * 将选中的好友信息保存在数据库
	 */
	public void getSelectInfo() {
		// Instead of sending, stores each checked friend as an invite with room id 0 and a blank
		// room name.
		InviteMsgInfo inviteMsgInfo;
		for (int i = 0; i < mFriendInfos.size(); i++) {
			// 遍历list集合，取出被选中的数据，保存在inviteMsgInfo
			if (FriendsListAdapter.getIsSelected().get(i)) {
				inviteMsgInfo = new InviteMsgInfo();
				Logger.log(0, "保存的是：" + i);
				FriendInfo friendInfo = mFriendInfos.get(i);
				inviteMsgInfo.setContent("");
				inviteMsgInfo.setFromUid(getUserId());
				inviteMsgInfo.setUserId(friendInfo.getUserId());
				inviteMsgInfo.setFromName(mUserBase.getNickname());
				inviteMsgInfo.setInviteDt((System.currentTimeMillis() / 1000) + "");
				inviteMsgInfo.setInvalidDt(24 + "h");
				inviteMsgInfo.setMsgState(0);

				inviteMsgInfo.setRoomId(0);

				inviteMsgInfo.setRoomName("");
				inviteMsgInfo.setFromAvatarDecorate(friendInfo.getDecorate().getDecAvatar());

				Logger.log(0, "要保存的数据为：" + inviteMsgInfo.toString());

				AppApplication.getInstance().getManager(FriendManager.class).saveInviteMsgToDB(inviteMsgInfo);
			}
		}
		// 需要将未被选中的数据从数据库删除，避免重复向本地添加
		for (int i = 0; i < mFriendInfos.size(); i++) {
			// After both loops, the stored invites from this user match the checked rows; a row
			// unchecked since an earlier call is removed here.
			if (!FriendsListAdapter.getIsSelected().get(i)) {
				FriendInfo friendInfo = mFriendInfos.get(i);
				AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(getUserId(),
						friendInfo.getUserId());
			}

		}

	}

	/**
	 * Tracks what the select-all button shows; onClick branches on it, and setSelectState keeps it
	 * in step with row taps.
	 */
	private boolean isCheckAll = false;

	@OnClick({ R.id.layout_invite_friends_select_all_ll })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_invite_friends_select_all_ll:
			// Select-all writes the same value for every loaded index and redraws all rows; for
			// example, with 14 loaded rows, keys 0 to 13 become true.
			if (!isCheckAll) {
				mSelectAllBtn.setBackgroundResource(R.drawable.ic_frame_selected);
				mAllTv.setText(R.string.room_create_no_all_check);
				for (int i = 0; i < mFriendInfos.size(); i++) {
					FriendsListAdapter.getIsSelected().put(i, true);
				}
				mAdapter.notifyDataSetChanged();
				isCheckAll = true;
			} else {
				mSelectAllBtn.setBackgroundResource(R.drawable.ic_frame_unselected);
				mAllTv.setText(R.string.room_create_all_check);
				for (int i = 0; i < mFriendInfos.size(); i++) {
					FriendsListAdapter.getIsSelected().put(i, false);
				}
				mAdapter.notifyDataSetChanged();
				isCheckAll = false;
			}
			break;
		default:
			break;
		}

	}
}
