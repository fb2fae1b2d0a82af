/*
 * Lists a union's rooms in pages of LIMIT_NUM through SociatyRoomListRequester, driven by
 * pull-to-refresh, load-more and every onResume. mLimitBegin is the shared offset. Refresh and
 * resume reset it to 0, so the response replaces the adapter's data. Load-more keeps it, so the
 * response is appended, and each successful response advances it by the number of rooms received.
 * Tapping a room asks for the microphone permission before handing the room id to RoomSkipManager.
 * The create button opens SociatyRoomCreateActivity for the same union, and the onResume reload
 * then picks up its result.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.Manifest;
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
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyRoomListRequester;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会房间: the rooms of the union {@link #KEY_UNION_ID}, paged; tapping one enters it (after the
 * microphone permission), and the create button opens the union room creation.
 */
public class SociatyRoomListActivity extends BaseActivity {

    private static final String TAG = SociatyRoomListActivity.class.getSimpleName();
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    /**
     * The page size asked for each time; the offset advances by the rooms actually returned, not
     * by this value.
     */
    private static final int LIMIT_NUM = 20;

    @FindViewById(R.id.activity_sociaty_room_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_sociaty_room_list_no_data_tv)
    TextView mNoDataTv;

    private int mUnionId;
    /**
     * Offset of the next page to request, equal to the rooms loaded since the last reset; a value
     * of 0 also makes the next response replace the list instead of appending to it.
     */
    private int mLimitBegin;
    private SociatyRoomAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_room_list);
        ViewInjecter.inject(this);
        mUnionId = getIntent().getIntExtra(KEY_UNION_ID, 0);
        mDataRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SociatyRoomAdapter(this, new ArrayList<SociatyRoomInfo>());
        mDataRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SociatyRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SociatyRoomInfo info, int position) {
                joinRoom(info.getRoom_id());
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes the callback call setData instead of addData.
                mLimitBegin = 0;
                requestRooms();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current offset unchanged; after 20 rooms, for example, it asks for
                // limit_begin 20.
                requestRooms();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return, so a room just created shows.
        mLimitBegin = 0;
        requestRooms();
    }

    @OnClick({R.id.activity_sociaty_room_list_back_iv, R.id.activity_sociaty_room_list_create_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_room_list_back_iv:
                finish();
                break;
            case R.id.activity_sociaty_room_list_create_tv:
                Intent intent = new Intent(this, SociatyRoomCreateActivity.class);
                intent.putExtra(SociatyRoomCreateActivity.KEY_UNION_ID, mUnionId);
                startActivity(intent);
                break;
        }
    }

    private void requestRooms() {
        SociatyRoomListRequester requester = new SociatyRoomListRequester(new OnResultListener<List<SociatyRoomInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyRoomInfo> rooms) {
                // Both indicators are stopped first, so they end even when the response is dropped
                // below.
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
                // A null result leaves the list and the empty-state text as they were.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && rooms != null) {
                    if (mLimitBegin == 0) {
                        mAdapter.setData(rooms);
                    } else {
                        mAdapter.addData(rooms);
                    }
                    // Worked example: a first page of 20 sets the offset to 20, a load-more
                    // returning 7 makes it 27, and an empty page leaves it unchanged.
                    mLimitBegin += rooms.size();
                } else if (result.getResult() == -102 && mLimitBegin == 0) {
                    mAdapter.setData(new ArrayList<SociatyRoomInfo>());
                }
                // Recomputed after every non-null response, so the empty-state text follows the
                // adapter's count.
                mNoDataTv.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        requester.union_id = mUnionId;
        requester.limit_begin = mLimitBegin;
        requester.limit_num = LIMIT_NUM;
        requester.doPost();
    }

    private void joinRoom(final int roomId) {
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean isAllow) {
                // Only when the permission is granted is this activity bound to RoomSkipManager
                // and the room id handed over.
                if (isAllow) {
                    RoomSkipManager.getInstance().bindActivity(SociatyRoomListActivity.this);
                    RoomSkipManager.getInstance().getRoomInfo(roomId);
                } else {
                    showToast("无法获取权限，不能进入房间");
                }
                // Runs on both branches, after either the hand-over or the refusal toast.
                cancelOnPermissionCallBackListener();
            }
        });
    }
}
