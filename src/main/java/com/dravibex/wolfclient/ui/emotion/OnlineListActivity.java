/*
 * Pages through the current room's online members and lets the user either pick one, returning it
 * as the result, or open that member's profile. The room id comes from EmotionManager, not from
 * the intent; the intent supplies the select flag and, optionally, the owner's detail. Paging
 * state lives in mLimitBegin: a pull to refresh resets it to 0 and reloads, a load-more asks from
 * the current offset, and each successful reply advances it by the number of members received.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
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
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomMemberRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线列表 of the older voice room: the members now in the room, the owner and managers marked.
 * In select mode ({@link #KEY_IS_SELECT_USER}) tapping a member returns it to the room
 * (EmotionRoomActivity.KEY_ONLINE_MEMBER, RESULT_OK); otherwise it opens the member's profile.
 */
public class OnlineListActivity extends BaseActivity {

    public static final String TAG = OnlineListActivity.class.getSimpleName();
    public static final String KEY_EMOTION_IS_MANAGER = TAG + "_key_emotion_is_manager";
    public static final String KEY_EMOTION_USER_DETAIL_INFO = TAG + "_key_emotion_user_detail_info";
    public static final String KEY_IS_SELECT_USER = TAG + "_key_is_select_user";
    public static final String KEY_ROOM_CLASS = TAG + "_key_room_class";

    /**
     * Page size sent with every request.
     */
    private static final int LIMIT_NUM = 100;

    @FindViewById(R.id.activity_online_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mOnlineRv;
    @FindViewById(R.id.activity_online_list_no_data_tv)
    TextView mNoDataTv;

    private boolean mIsSelectUser;
    /**
     * Offset of the next page, equal to the number of members received since the last reset. A
     * value of 0 means the next reply replaces the list instead of extending it.
     */
    private int mLimitBegin;
    private OnlineAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_list);
        ViewInjecter.inject(this);
        mIsSelectUser = getIntent().getBooleanExtra(KEY_IS_SELECT_USER, false);
        EmotionUserDetailInfo roomOwner = (EmotionUserDetailInfo) getIntent()
                .getSerializableExtra(KEY_EMOTION_USER_DETAIL_INFO);
        mOnlineRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OnlineAdapter(new ArrayList<RoomOnlineMember>());
        // The owner extra is optional; without it the adapter gets no room-owner id.
        if (roomOwner != null) {
            mAdapter.setRoomUserId(roomOwner.getUserId());
        }
        mOnlineRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<RoomOnlineMember>() {
            @Override
            public void onItemClick(RoomOnlineMember member, int position) {
                // In select mode the picked member goes back to the caller under
                // EmotionRoomActivity's key and the screen closes. Otherwise the screen stays open
                // under the profile.
                if (mIsSelectUser) {
                    Intent data = new Intent();
                    data.putExtra(EmotionRoomActivity.KEY_ONLINE_MEMBER, member);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Intent intent = new Intent(OnlineListActivity.this, NewMeActivity.class);
                    intent.putExtra(NewMeActivity.KEY_USER_ID, member.getUserId());
                    startActivity(intent);
                }
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLimitBegin = 0;
                requestMembers();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestMembers();
            }
        });
        // First load, with mLimitBegin still 0, so its reply fills the list.
        requestMembers();
    }

    @OnClick({R.id.activity_online_list_back_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_online_list_back_iv) {
            finish();
        }
    }

    private void requestMembers() {
        RoomMemberRequester requester = new RoomMemberRequester(new OnResultListener<List<RoomOnlineMember>>() {
            @Override
            public void onResult(BaseResult result, List<RoomOnlineMember> members) {
                // Both spinners are stopped before any check, so a failed or empty reply never
                // leaves one running.
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
                if (result == null) {
                    return;
                }
                // Only a result code of 0 with a member list changes the list or the offset. On
                // failure the offset stays, so the next load-more asks for the same page again.
                // For example, a first reply of 100 members sets the offset to 100; a load-more
                // then asks from 100, and a reply of 37 makes it 137.
                if (result.getResult() == 0 && members != null) {
                    if (mLimitBegin == 0) {
                        mAdapter.setData(members);
                    } else {
                        mAdapter.addData(members);
                    }
                    mLimitBegin += members.size();
                }
                // The empty-state text follows the adapter's count, so it is also updated after a
                // failed reply, but not when the result is null.
                mNoDataTv.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        requester.roomId = AppApplication.getInstance().getManager(EmotionManager.class).getRoomId();
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }
}
