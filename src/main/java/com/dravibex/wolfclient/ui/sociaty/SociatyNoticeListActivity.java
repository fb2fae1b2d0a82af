/*
 * Shows a paged list of notices for one union, whose id comes from the launching intent, and loads
 * pages of LIMIT_NUM through SociatyNoticeListRequester when the swipe layout fires refresh or
 * load-more. mLimitBegin is the paging offset the callbacks share: a refresh resets it to 0, each
 * successful page moves it forward by the rows received, and its value decides whether a response
 * replaces or extends the adapter's list. A separate member-detail request runs once at start and
 * either hides the edit icon or closes the screen. Tapping a row or the edit icon opens another
 * screen with the union id, and both do nothing while the id is 0.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberDetail;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyNoticeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberDetailRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyNoticeListRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 公会公告列表
 **/

public class SociatyNoticeListActivity extends BaseActivity {

    private static final String TAG = SociatyNoticeListActivity.class.getSimpleName();
    /**
     * Intent extra key for the union id; prefixing it with the class name keeps it apart from keys
     * built the same way by other screens.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    /**
     * Page size sent as limit_num on every notice request.
     */
    private static final int LIMIT_NUM = 20;

    @FindViewById(R.id.activity_sociaty_notice_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_sociaty_notice_list_no_data_tv)
    TextView mNoDataTv;
    @FindViewById(R.id.activity_sociaty_notice_list_edit_iv)
    ImageView mEditIv;

    private SociatyNoticeAdapter sociatyNoticeAdapter;

    /**
     * Union id from the intent, where 0 means none was passed; notice requests and both navigation
     * paths stop early on 0.
     */
    private int mUnion_id = 0;
    /**
     * Offset of the next page to request, equal to the number of notices loaded since the last
     * refresh.
     */
    private int mLimitBegin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_notice_list);
        ViewInjecter.inject(this);
        initView();
    }

    @OnClick({R.id.activity_sociaty_notice_list_back_iv, R.id.activity_sociaty_notice_list_edit_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_notice_list_back_iv:
                finish();
                break;
            case R.id.activity_sociaty_notice_list_edit_iv:
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent = new Intent(this, SociatyEditNoticeActivity.class);
                intent.putExtra(SociatyEditNoticeActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent);
                break;
        }
    }

    private void initView() {
        // A missing extra gives 0, which turns off notice loading and navigation but still sends
        // the member-detail request below.
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sociatyNoticeAdapter = new SociatyNoticeAdapter(this, new ArrayList<>());
        mDataRv.setAdapter(sociatyNoticeAdapter);
        // Only the swipe listeners call requestNoticeList in this class, so the first page is
        // fetched through the refresh callback rather than directly here.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        recyclerViewListener();
        requesterMemberDetail(mUnion_id);
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped here, because no request is sent and
                // onResult will never stop it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    SociatyNoticeListActivity.this.showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // A refresh always restarts from offset 0, so its response replaces the adapter
                // list instead of being appended.
                mLimitBegin = 0;
                requestNoticeList(mUnion_id);
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    SociatyNoticeListActivity.this.showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Load-more keeps the current offset, so it asks for the rows after the ones
                // already shown.
                requestNoticeList(mUnion_id);
            }
        });
    }

    private void recyclerViewListener() {
        sociatyNoticeAdapter.setOnItemClickListener(new OnItemClickListener<SociatyNoticeInfo>() {
            @Override
            public void onItemClick(SociatyNoticeInfo data, int position) {
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SociatyNoticeInfoActivity.class);
                intent.putExtra(SociatyNoticeInfoActivity.KEY_UNION_ID, mUnion_id);
                intent.putExtra(SociatyNoticeInfoActivity.KEY_NOTICE_ID, data.getNotice_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 公会公告列表
     *
     * @param union_id 公会ID
     */
    private void requestNoticeList(int union_id) {
        if (union_id == 0) {
            return;
        }
        SociatyNoticeListRequester requester = new SociatyNoticeListRequester(new OnResultListener<List<SociatyNoticeInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyNoticeInfo> data) {
                // Both spinners are cleared before any result check, so a null or failed response
                // still ends the loading animation.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {
                    mNoDataTv.setVisibility(View.GONE);
                    // 加载更多
                    if (mLimitBegin == 0) {
                        // An offset of 0 means this answers a refresh, so the page replaces the
                        // list; any later offset appends it.
                        sociatyNoticeAdapter.setData(data);
                    } else {
                        sociatyNoticeAdapter.addData(data);
                    }

                    // For example, a refresh returning 20 rows sets the offset to 20, and a
                    // following load-more returning 7 rows moves it to 27.
                    mLimitBegin = mLimitBegin + data.size();
                } else if (result.getResult() == -102) {
                    // 初次加载无数据

                    if (mLimitBegin == 0) {
                        // A -102 on the first page empties the list and shows the no-data text; on
                        // later pages it changes nothing beyond the spinners already stopped.
                        sociatyNoticeAdapter.setData(new ArrayList<>());
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        requester.union_id = union_id;
        requester.filter_type = 0;
        requester.limit_begin = mLimitBegin;
        requester.limit_num = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 公会成员详情
     */
    private void requesterMemberDetail(int union_id) {
        SociatyMemberDetailRequester requester = new SociatyMemberDetailRequester(new OnResultListener<SociatyMemberDetail>() {
            @Override
            public void onResult(BaseResult result, SociatyMemberDetail data) {
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0 && data != null) {
                    // A union_title of 3 or 0 hides and disables the edit icon; any other title
                    // leaves the icon as the layout declares it.
                    if (data.getUnion_title() == 3 || data.getUnion_title() == 0) {
                        mEditIv.setVisibility(View.GONE);
                        mEditIv.setClickable(false);
                    }
                } else if (result.getResult() == -102) {
                    // A -102 answer closes this screen.
                    finish();
                }
            }
        });
        requester.union_id = union_id;
        // The requesting user's id is taken from the current user record held by UserInfoManager.
        requester.from_user_id = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including a return from the edit or detail screens, asks the layout to
        // refresh again, which reloads the list from its first page.
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }
}
