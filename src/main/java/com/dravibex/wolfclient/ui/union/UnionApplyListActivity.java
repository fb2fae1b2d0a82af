/*
 * Shows the pending join applications for one union in a list that loads ten rows per page, with
 * pull-to-refresh and load-more. The refresh and load-more listeners call requestApplyList, which
 * posts the current offset mLimitBegin. Its callback treats offset 0 as a first page and hands it
 * to the adapter through setData; later pages go through addData. In both cases the offset grows
 * by the rows received. The activity keeps its own list mUnionApplyInfos alongside the adapter's,
 * and the select-all toggle and row clicks index into it. Select-all writes the adapter's static
 * selection map and shows an overlay that swallows touch-downs in dispatchTouchEvent, while the
 * bulk agree and reject buttons call the adapter's dealAllApply.
 */
package com.dravibex.wolfclient.ui.union;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.union.UnionApplyInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionApplyListRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;

import java.util.ArrayList;
import java.util.List;

public class UnionApplyListActivity extends BaseActivity {

    public static final String TAG = UnionApplyListActivity.class.getSimpleName();

    /**
     * Intent extra keys read in onCreate: the union id, an int that falls back to 0 when absent,
     * and the union name, which the adapter puts into outgoing messages.
     */
    public static final String KEY_APPLY_UNION_ID = TAG + "key_apply_union_id";

    public static final String KEY_APPLY_UNION_NAME = TAG + "key_apply_union_name";

    /**
     * Page size sent as limitNum on every request; the offset advances by the rows actually
     * returned, not by this value.
     */
    public static final int LIMIT_NUM = 10;

    private int mUnionId;

    private String mUnionName;

    private int mUserId;

    /**
     * Offset of the next page. A value of 0 makes the next response count as a first page; the
     * refresh listener resets it and each successful page adds its row count.
     */
    private int mLimitBegin = 0;

    /**
     * Select-all toggle state, flipped on each tap of layout_apply_select_all_ll.
     */
    private boolean isCheckAll = false;

    @FindViewById(R.id.layout_app_bar_single_title_tv)
    TextView mMainTitleTv;

    @FindViewById(R.id.layout_apply_all_ll)
    LinearLayout mAllLl;

    @FindViewById(R.id.layout_apply_select_all_ll)
    LinearLayout mSelectAllLl;

    @FindViewById(R.id.layout_apply_list_select_all_iv)
    ImageView mSelectAllIv;

    @FindViewById(R.id.layout_apply_list_select_all_tv)
    TextView mSelectAllTv;

    @FindViewById(R.id.layout_union_apply_list_no_message_iv)
    ImageView mNoMessageIv;

    @FindViewById(R.id.layout_union_apply_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mApplyListRv;

    //透明布局
    @FindViewById(R.id.layout_apply_list_perch_fl)
    FrameLayout mPerchFl;

    private UnionApplyListAdapter mAdapter;

    /**
     * Every row received since the last refresh, filled separately from the adapter's list; the
     * select-all loop and row clicks index into it.
     */
    private List<UnionApplyInfo> mUnionApplyInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_apply_list);

        // Fills the @FindViewById fields, so it must run after setContentView and before initView
        // touches them.
        ViewInjecter.inject(this);

        Intent intent = getIntent();
        if (intent != null) {
            mUnionId = intent.getIntExtra(KEY_APPLY_UNION_ID, 0);
            mUnionName = intent.getStringExtra(KEY_APPLY_UNION_NAME);
        }

        initView();
    }

    private void initView() {
        mMainTitleTv.setText(R.string.union_apply_list_title);
        mMainTitleTv.setVisibility(View.VISIBLE);

        mUnionApplyInfos = new ArrayList<>();
        // Shows the refresh indicator at start; requestApplyList is reached only through the two
        // listeners registered next.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();

        // Created with no data, so getItemCount reports 0; it is attached to the RecyclerView only
        // when a first page succeeds.
        mAdapter = new UnionApplyListAdapter(getActivity(), null);
        mAdapter.setUnionName(mUnionName);
        mApplyListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registered here because each holder copies the listener when it is created, so holders
        // made before this call would have none.
        listenerRecycleView();
    }

    private int getCurrentUserId() {
        if (mUserId == 0)
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        return mUserId;
    }

    private void requestApplyList() {
        UnionApplyListRequester applyListRequester = new UnionApplyListRequester(new OnResultListener<List<UnionApplyInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UnionApplyInfo> data) {
                // With no result at all the list is replaced by the empty view.
                if (result == null) {
                    showEmptyView();
                    return;
                }

                if (result.getResult() == 0) {
                    mUnionApplyInfos.addAll(data);
                    if (mUnionApplyInfos.size() > 0) {
                        mSelectAllLl.setVisibility(View.VISIBLE);
                    } else {
                        mSelectAllLl.setVisibility(View.GONE);
                    }

                    // The offset sent with this request was read before the response arrived, so 0
                    // here means a first page. Example: a first page of 10 rows sets mLimitBegin
                    // to 10; the next load-more asks from 10, and a reply of 4 rows moves it to
                    // 14.
                    if (mLimitBegin == 0) {
                        // The adapter keeps this response list object and appends later pages into
                        // it.
                        mAdapter.setData(data);
                        mApplyListRv.setAdapter(mAdapter);
                        mLimitBegin = data.size();
                        mSwipeToLoadLayout.setRefreshing(false);

                        if (mUnionApplyInfos != null && mUnionApplyInfos.size() == 0) {
                            showEmptyView();
                        }
                    } else {
                        mAdapter.addData(data);
                        mLimitBegin = mLimitBegin + data.size();
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    // For -102 the select-all row is hidden. On a first page both indicators stop,
                    // the adapter gets an empty list and the empty view is shown; otherwise only
                    // loading-more stops.
                    mSelectAllLl.setVisibility(View.GONE);
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                        mAdapter.setData(new ArrayList<UnionApplyInfo>());
                        showEmptyView();
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Any other code stops both indicators and ends with a retry toast.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    // A failed load-more keeps the rows already shown.
                    if (mLimitBegin == 0) {
                        mSelectAllLl.setVisibility(View.GONE);
                        showEmptyView();
                    }

                    showToast(R.string.get_data_fail_replay);
                }
            }
        });

        // Offset and page size are taken from the fields at send time; only the callback above
        // advances mLimitBegin.
        applyListRequester.unionId = mUnionId;
        applyListRequester.limitBegin = mLimitBegin;
        applyListRequester.limitNum = LIMIT_NUM;
        applyListRequester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the gesture is cancelled and the rows already shown stay as
                // they are.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // Clears the activity-side list and resets the offset so the response is handled
                // as a first page and replaces the adapter's data through setData.
                mUnionApplyInfos.clear();
                mLimitBegin = 0;
                requestApplyList();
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

                // Load-more keeps mLimitBegin, so the request asks for the rows after those
                // already received.
                requestApplyList();
            }
        });
    }

    private void listenerRecycleView() {
        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                Intent newMeActivity = new Intent(UnionApplyListActivity.this, NewMeActivity.class);
                // Uses the holder's layout position as an index into the activity's own list and
                // opens NewMeActivity with that applicant's user id.
                newMeActivity.putExtra(NewMeActivity.KEY_USER_ID, mUnionApplyInfos.get(postion).getUserId());
                startActivity(newMeActivity);
            }
        });
    }

    @OnClick({R.id.layout_go_back_iv, R.id.layout_apply_all_agree_iv, R.id.layout_apply_all_reject_iv,
            R.id.layout_apply_select_all_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_go_back_iv:
                finish();
                break;
            case R.id.layout_apply_all_agree_iv:
                // The adapter handles join type 2 as agree and 3 as reject; dealAllApply sends one
                // request for every row in the adapter, whatever the selection marks show.
                mAdapter.dealAllApply(2);
                break;
            case R.id.layout_apply_all_reject_iv:
                mAdapter.dealAllApply(3);
                break;
            case R.id.layout_apply_select_all_ll:
                // The first tap marks indexes 0 to size-1 of the activity's list in the adapter's
                // static map and shows the overlay and the bulk bar. The next tap clears the same
                // indexes and hides both.
                if (!isCheckAll) {
                    mSelectAllIv.setImageResource(R.drawable.ic_frame_selected);
                    mSelectAllTv.setText(R.string.room_create_no_all_check);
                    mPerchFl.setVisibility(View.VISIBLE);
                    mAllLl.setVisibility(View.VISIBLE);
                    // 改变state集合中的状态
                    for (int i = 0; i < mUnionApplyInfos.size(); i++) {
                        // Keys are row positions, matching how onBindViewHolder reads the map.
                        UnionApplyListAdapter.getIsSelected().put(i, true);
                    }
                    // 刷新数据
                    mAdapter.notifyDataSetChanged();
                    isCheckAll = true;
                } else {
                    mSelectAllIv.setImageResource(R.drawable.ic_frame_unselected);
                    mSelectAllTv.setText(R.string.room_create_all_check);
                    mPerchFl.setVisibility(View.GONE);
                    mAllLl.setVisibility(View.GONE);
                    for (int i = 0; i < mUnionApplyInfos.size(); i++) {
                        UnionApplyListAdapter.getIsSelected().put(i, false);
                    }
                    //刷新数据
                    mAdapter.notifyDataSetChanged();
                    isCheckAll = false;
                }
                break;
        }
    }

    private void showEmptyView() {
        // Hides the whole swipe layout, list included, and shows the no-message image in its
        // place.
        mSwipeToLoadLayout.setVisibility(View.GONE);
        mNoMessageIv.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //拦截布局行为
        if (mPerchFl.isShown()) {
            // While the overlay is visible, a touch-down inside the band it covers is consumed
            // here. The band spans the full display width and the overlay's height from its top on
            // screen. For an overlay at y=300 with height 200, downs with y from 300 up to but not
            // including 500 return true and never reach the views below.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Rect rect = new Rect();
                int topbanner[] = new int[2];
                mPerchFl.getLocationOnScreen(topbanner);
                rect.set(0, topbanner[1], getWindowManager().getDefaultDisplay().getWidth(), topbanner[1] + mPerchFl.getHeight());
                if (rect.contains(((int) event.getX()), ((int) event.getY()))) {

                    return true;
                }

            }
        }
        // All other events, including moves and ups, go through normal dispatch.
        return super.dispatchTouchEvent(event);
    }
}
