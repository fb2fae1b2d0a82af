/*
 * Lists the current room's blacklist in pages of 20, with pull to refresh, load-more, and a
 * no-data text for an empty list. The room id comes from the injected EmotionManager, not from the
 * intent. Refresh resets mLimitBegin and calls reqBlackList, while load-more continues from the
 * stored offset. Tapping a row's cancel image calls reqRoomBlackUserOption with type 0, and
 * success triggers a refresh so the removed user disappears.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.BlacklistMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.BlacklistGetRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBlackOpRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表
 */
public class RoomBlackListActivity extends BaseActivity {
    private static final String TAG = "RoomBlackListActivity";
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    /**
     * Count of rows received so far, used as the next request's offset; 0 makes the callback
     * replace the list.
     */
    private int mLimitBegin = 0;
    @FindViewById(R.id.activity_room_black_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_room_black_list_no_data_tv)
    TextView mNoDataTv;
    private RoomBlackAdapter mRoomBlackAdapter;
    /**
     * Supplies the room id for both requests and sends the room broadcast after a user is added.
     */
    @AppApplication.Manager
    EmotionManager mEmotionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_black_list);
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(this));
        mRoomBlackAdapter = new RoomBlackAdapter(this, new ArrayList<BlacklistMemberInfo>());
        mDataRv.setAdapter(mRoomBlackAdapter);
        mRoomBlackAdapter.setOnRoomBlackListener(new RoomBlackAdapter.OnRoomBlackListener() {
            @Override
            public void onItemClickListener(BlacklistMemberInfo info, int position) {
            }

            @Override
            public void onCancelClickListener(BlacklistMemberInfo info, int position) {
                // Type 0 asks the server to remove this user from the room's blacklist.
                reqRoomBlackUserOption(info.getToUserId(), 0);
            }
        });
        // The first page loads through the refresh listener reached from this refreshing state.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is cleared here, because no request callback will
                // stop it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting the offset makes the next result replace the list.
                mLimitBegin = 0;
                reqBlackList();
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
                reqBlackList();
            }
        });
    }

    /**
     * 获取黑名单列表
     */
    private void reqBlackList() {
        BlacklistGetRequester blacklistGetRequester = new BlacklistGetRequester(new OnResultListener<List<BlacklistMemberInfo>>() {
            @Override
            public void onResult(BaseResult result, List<BlacklistMemberInfo> data) {
                // Whichever indicator is active is stopped first, so a null result still clears
                // it.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (result == null) {
                    return;
                }
                if (result != null && result.getResult() == 0) {
                    // The no-data text follows only the page just received.
                    if (data == null || data.size() == 0) {
                        mNoDataTv.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTv.setVisibility(View.GONE);
                    }
                    if (data == null) {
                        data = new ArrayList<BlacklistMemberInfo>();
                    }
                    // A first page replaces the rows and later pages are appended. For example,
                    // pages of 20 and then 5 move the offset from 0 to 20 and then to 25.
                    if (mLimitBegin == 0) {
                        mRoomBlackAdapter.setData(data);
                    } else {
                        mRoomBlackAdapter.addData(data);
                    }
                    // data is never null here; a null list is replaced with an empty one above.
                    mLimitBegin += data.size();
                } else if (result.getResult() == -102) {//-102,黑名单为空
                    if (mLimitBegin == 0) {
                        mNoDataTv.setVisibility(View.VISIBLE);
                        mRoomBlackAdapter.setData(new ArrayList<BlacklistMemberInfo>());
                    }
                }
            }
        });
        // Requests list type 0 for the current room, 20 rows from the stored offset.
        blacklistGetRequester.type = 0;
        blacklistGetRequester.roomId = mEmotionManager.getRoomId();
        blacklistGetRequester.limitBegin = mLimitBegin;
        blacklistGetRequester.limitNum = 20;
        blacklistGetRequester.doPost();
    }

    /**
     * @param type       1:加入黑名单;0:从黑名单中移除
     */
    private void reqRoomBlackUserOption(final int to_user_id, final int type) {
        RoomBlackOpRequester roomBlackOpRequester = new RoomBlackOpRequester((new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    if (type == 1) {
                        showToast(R.string.blacklist_set_success);
                        mEmotionManager.sendRoomCommonBC(1, to_user_id+"");
                    } else {
                        showToast(R.string.blacklist_cancel_success);
                    }
                    mSwipeToLoadLayout.setRefreshing(true);
                } else {
                    if (type == 1) {
                        showToast(R.string.blacklist_set_fail);
                    } else {
                        showToast(R.string.blacklist_cancel_fail);
                    }
                }

            }
        }));
        roomBlackOpRequester.to_user_id = to_user_id;
        roomBlackOpRequester.room_id = mEmotionManager.getRoomId();
        roomBlackOpRequester.type = type;
        roomBlackOpRequester.doPost();
    }
}
