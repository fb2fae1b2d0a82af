/*
 * Shows a union's pending applications in a paged list and lets the manager accept or refuse the
 * selected ones in a single request. The union id comes from an int intent extra. Refresh and
 * load-more both call requesterApplyList, which pages with the mLimitBegin offset. Row taps and
 * the select-all checkbox, row and label change selection inside the adapter. Agree and refuse
 * read the adapter's selected-id string and post it with SociatyAuditRequester; on success,
 * restarting the refresh reloads the list from the first page.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRecordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAuditRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyRecordListRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description 公会管理 — 批量申请列表
 *
 */
public class SociatyBatchListActivity extends BaseActivity {

    /**
     * Intent extra key for the union id; the value must be an int, and a missing extra becomes 0,
     * which disables every action on this screen.
     */
    public static final String KEY_UNION_ID = SociatyBatchListActivity.class.getSimpleName() + "_key_union_id";
    private static final String TAG = SociatyBatchListActivity.class.getSimpleName();
    /**
     * Page size, sent as limit_num on every list request.
     */
    private static final int LIMIT_NUM = 20;

    // 起始数
    private int mLimitBegin = 0;

    // 公会ID
    private int mUnion_id = 0;
    private BatchApplyAdapter batchApplyAdapter;

    @FindViewById(R.id.activity_sociaty_batch_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @FindViewById(R.id.activity_sociaty_batch_list_no_data_tv)
    TextView mNoDataTv;

    /**
     * Reflects the current select-all state; setSelectAllState updates it together with its label.
     */
    @FindViewById(R.id.activity_sociaty_batch_list_all_select_cb)
    CheckBox mSelectCb;

    @FindViewById(R.id.activity_sociaty_batch_list_all_select_tv)
    TextView mSelectTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sociaty_batch_list);

        ViewInjecter.inject(this);

        // Read before initView, so mUnion_id is already set when the refresh started there issues
        // its first request.
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);

        initView();

    }

    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        batchApplyAdapter = new BatchApplyAdapter(this, new ArrayList<SociatyRecordInfo>());
        mDataRv.setAdapter(batchApplyAdapter);
        adapterListener();

        // The first page request comes from the refresh listener set on the next line, once the
        // layout is in the refreshing state.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
    }

    @OnClick({R.id.activity_sociaty_batch_list_all_agree_tv, R.id.activity_sociaty_batch_list_all_refused_tv, R.id.activity_sociaty_batch_list_all_select_cb,
            R.id.activity_sociaty_batch_list_all_select_ll, R.id.activity_sociaty_batch_list_all_select_tv})
    public void onClick(View v) {
        switch (v.getId()) {

            // 同意
            case R.id.activity_sociaty_batch_list_all_agree_tv:

                if (mUnion_id == 0) {
                    return;
                }

                // The adapter returns all selected ids as one string; an empty string means
                // nothing is selected.
                String agreeIds = batchApplyAdapter.getSelectUserIds();
                if (agreeIds.isEmpty()) {
                    showToast("请选择");
                    return;
                }

                // Drops the last character of that string before sending. The empty check above
                // keeps substring from getting an end index of -1, which would throw.
                String agreeFlagStr = agreeIds.substring(0, agreeIds.length() - 1);

                requesterBatchOpApply(mUnion_id, agreeFlagStr, SociatyAuditRequester.AGREE);
                break;

            // 拒绝
            case R.id.activity_sociaty_batch_list_all_refused_tv:

                if (mUnion_id == 0) {
                    return;
                }

                String refuseIds = batchApplyAdapter.getSelectUserIds();
                if (refuseIds.isEmpty()) {
                    showToast("请选择");
                    return;
                }

                // Same trimming as the agree branch; only the type passed to the request differs.
                String refuseFlagStr = refuseIds.substring(0, refuseIds.length() - 1);

                requesterBatchOpApply(mUnion_id, refuseFlagStr, SociatyAuditRequester.REFUSED);
                break;

            // A tapped checkbox has already toggled itself, so its new state is the one wanted; a
            // tap on the row or label leaves it unchanged, so the wanted state is its inverse.
            // Example: with the box unchecked, tapping the label makes selectAll true.
            case R.id.activity_sociaty_batch_list_all_select_cb:
            case R.id.activity_sociaty_batch_list_all_select_ll:
            case R.id.activity_sociaty_batch_list_all_select_tv:
                if (mUnion_id == 0) {
                    return;
                }

                // 设置适配器全选状态
                boolean selectAll = v.getId() == R.id.activity_sociaty_batch_list_all_select_cb ? mSelectCb.isChecked() : !mSelectCb.isChecked();
                batchApplyAdapter.setAllSelect(selectAll);
                // Keeps the checkbox and label in step with the adapter's new selection.
                setSelectAllState(selectAll);
                break;

            default:
                break;

        }
    }

    /**
     *
     * @Description 下拉刷新上拉加载的前期处理
     *
     */
    private void listenerSwipeToLoadLayout() {

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // A zero offset makes the callback replace rows instead of appending, and the
                // select-all controls are set back to unchecked.
                mLimitBegin = 0;

                // 重置全选状态
                setSelectAllState(false);
                requesterApplyList(mUnion_id);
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
                // The offset is kept, so the returned page is appended to the rows already shown.
                requesterApplyList(mUnion_id);
            }
        });

    }

    private void adapterListener() {
        batchApplyAdapter.setOnItemClickListener(new OnItemClickListener<SociatyRecordInfo>() {

            @Override
            public void onItemClick(SociatyRecordInfo data, int position) {
                // The adapter holds the selection; the activity only forwards the tapped position.
                batchApplyAdapter.setSelectItem(position);
            }
        });
    }

    /**
     *
     * @Description 更新全选状态
     *
     */
    private void setSelectAllState(boolean b) {
        // Changes only the checkbox and its label; the adapter's rows are changed separately
        // through setAllSelect.
        mSelectCb.setChecked(b);
        if (b) {
            mSelectTv.setText("取消全选");
        } else {
            mSelectTv.setText("全选");
        }
    }

    private void requesterApplyList(int unionId) {
        // A zero union id sends no request.
        if (unionId == 0) {
            return;
        }

        SociatyRecordListRequester request = new SociatyRecordListRequester(new OnResultListener<List<SociatyRecordInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyRecordInfo> data) {

                // Both indicators are cleared before the result is checked, so an error or null
                // result never leaves a spinner running.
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
                    // A zero offset at response time means a refresh, so rows are replaced; any
                    // other offset appends them.
                    if (mLimitBegin == 0) {
                        batchApplyAdapter.setData(data);
                    } else {
                        batchApplyAdapter.addData(data);
                    }
                    // For example, a full page of 20 moves the offset to 20, and a following 5-row
                    // page moves it to 25.
                    mLimitBegin += data.size();
                } else if (result.getResult() == -102 && mLimitBegin == 0) {
                    // Reached only for -102 on the first page; the same code on a later page keeps
                    // the rows already loaded.
                    batchApplyAdapter.setData(new ArrayList<SociatyRecordInfo>());
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }
        });
        request.union_id = unionId;
        // Asks only for the requester's PENDING records, LIMIT_NUM at a time from the current
        // offset.
        request.type = SociatyRecordListRequester.PENDING;
        request.limit_begin = mLimitBegin;
        request.limit_num = LIMIT_NUM;
        request.doPost();

    }

    private void requesterBatchOpApply(int unionId, String fromUids, int type) {
        // Nothing is sent without a union id or an id string.
        if (unionId == 0 || fromUids == null) {
            return;
        }

        SociatyAuditRequester request = new SociatyAuditRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    // Restarting the refresh runs the refresh listener, which resets the offset
                    // and select-all state and reloads the list without the handled applications.
                    if (type == SociatyAuditRequester.AGREE) {
                        showToast("同意成功");
                        mSwipeToLoadLayout.setRefreshing(true);
                    }else if (type == SociatyAuditRequester.REFUSED) {
                        showToast("拒绝成功");
                        mSwipeToLoadLayout.setRefreshing(true);
                    }

                } else if (result.getResult() == -106) {
                    // -106 gets the same toast for both types; any other code gets a failure toast
                    // that matches the type.
                    showToast("公会人数已达上限");
                } else {
                    if (type == SociatyAuditRequester.AGREE) {
                        showToast("同意失败");
                    }else if (type == SociatyAuditRequester.REFUSED) {
                        showToast("拒绝失败");
                    }
                }
            }
        });
        request.union_id = unionId;
        request.from_uids = fromUids;
        request.type = type;
        request.doPost();

    }
}
