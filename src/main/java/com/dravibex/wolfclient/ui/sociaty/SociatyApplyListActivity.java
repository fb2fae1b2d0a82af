/*
 * Shows a guild's pending join requests page by page and lets a manager approve or refuse them one
 * at a time or all at once. The guild id comes from the launching Intent. Every load goes through
 * the swipe layout's refresh and load-more listeners, which call requesterApplyList with the
 * running offset mLimitBegin. A refresh resets the offset to 0 so the reply replaces the adapter
 * contents, while load-more appends to them. Approve and refuse post SociatyAuditRequester
 * requests; after a successful single action the row is removed through mShownList, which is kept
 * in step with the adapter, and every successful action then sets the layout refreshing to reload
 * the first page.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:公会审批列表
 */

public class SociatyApplyListActivity extends BaseActivity {
    private static final String TAG = SociatyApplyListActivity.class.getSimpleName();
    /**
     * The key is prefixed with the class name so it does not clash with other screens' keys, and
     * callers must put the guild id under it.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    /**
     * Page size, sent as limit_num with each list request.
     */
    private static final int LIMIT_NUM = 20;
    @FindViewById(R.id.activity_sociaty_apply_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_sociaty_apply_list_no_data_tv)
    TextView mNoDataTv;

    @FindViewById(R.id.activity_sociaty_apply_list_op_ll)
    LinearLayout mOpLl;

    private SociatyApplyAdapter applyAdapter;
    /**
     * Stays 0 when the Intent lacks the extra. Every request path and every click except back
     * returns early on 0, so the screen then stays empty.
     */
    private int mUnion_id = 0;
    /**
     * Offset of the next page, equal to the number of rows received since the last refresh. For
     * example, after two full pages it is 40, so the next load-more asks for rows starting at 40.
     */
    private int mLimitBegin = 0;
    /**
     * Rows currently shown by the adapter, in the same order, so a reply can find its row.
     */
    private final List<SociatyRecordInfo> mShownList = new ArrayList<SociatyRecordInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_apply_list);
        ViewInjecter.inject(this);
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        initView();
    }


    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        applyAdapter = new SociatyApplyAdapter(this, new ArrayList<SociatyRecordInfo>());
        mDataRv.setAdapter(applyAdapter);
        applyAdapterListener();
        // Nothing else calls requesterApplyList, so the first load relies on this refreshing state
        // reaching the refresh listener registered on the next line.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
    }


    @OnClick({R.id.activity_sociaty_apply_list_back_iv, R.id.activity_sociaty_apply_list_batch_tv,
            R.id.activity_sociaty_apply_list_record_iv, R.id.activity_sociaty_apply_list_all_agree_tv,
            R.id.activity_sociaty_apply_list_all_refused_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_apply_list_back_iv://返回
                finish();
                break;
            case R.id.activity_sociaty_apply_list_batch_tv://批量
                // The batch, approve-all, refuse-all and record actions all need a guild id, so
                // each one ignores the tap when none was passed in.
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent = new Intent(this, SociatyBatchListActivity.class);
                intent.putExtra(SociatyBatchListActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent);
                break;
            case R.id.activity_sociaty_apply_list_all_agree_tv://一键同意
                if (mUnion_id == 0) {
                    return;
                }
                requesterBatchOpApply(mUnion_id, SociatyAuditRequester.ALL_AGREE);
                break;
            case R.id.activity_sociaty_apply_list_all_refused_tv://一键拒绝
                if (mUnion_id == 0) {
                    return;
                }
                requesterBatchOpApply(mUnion_id, SociatyAuditRequester.ALL_REFUSED);
                break;
            case R.id.activity_sociaty_apply_list_record_iv://申请记录列表
                if (mUnion_id == 0) {
                    return;
                }
                Intent intent1 = new Intent(this, SociatyApplyRecordActivity.class);
                intent1.putExtra(SociatyApplyRecordActivity.KEY_UNION_ID, mUnion_id);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 下拉刷新，上拉加载
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped here, because no reply will arrive to
                // stop it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting the offset makes the reply handler treat the result as a first page
                // and replace the list instead of appending to it.
                mLimitBegin = 0;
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
                // The offset is left unchanged so the request continues after the rows already
                // shown.
                requesterApplyList(mUnion_id);
            }
        });
    }

    /**
     * 点击事件监听
     */
    private void applyAdapterListener() {
        // Each row's buttons map to a single AGREE or REFUSED audit for that row's record.
        applyAdapter.setItemClickListener(new SociatyApplyAdapter.onItemApplyClickListener() {
            @Override
            public void AgreeClick(SociatyRecordInfo info, int position) {
                requesterOpApply(info, position, SociatyAuditRequester.AGREE);
            }

            @Override
            public void RefusedClick(SociatyRecordInfo info, int position) {
                requesterOpApply(info, position, SociatyAuditRequester.REFUSED);
            }
        });
    }

    /**
     * 拉取申请列表
     *
     * @param union_id
     */
    private void requesterApplyList(int union_id) {
        if (union_id == 0) {
            return;
        }
        SociatyRecordListRequester requester = new SociatyRecordListRequester(new OnResultListener<List<SociatyRecordInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyRecordInfo> data) {
                // Both spinners are stopped before the null check, so a failed request does not
                // leave either of them spinning.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {//获取列表成功
                    mNoDataTv.setVisibility(View.GONE);
                    mOpLl.setVisibility(View.VISIBLE);
                    // mShownList is cleared and filled in the same branches as the adapter, which
                    // keeps both lists in the same order for deleteShown.
                    if (mLimitBegin == 0) {
                        mShownList.clear();
                        applyAdapter.setData(data);
                    } else {
                        applyAdapter.addData(data);
                    }
                    mShownList.addAll(data);
                    // The offset advances by the rows actually returned: a full page of 20 from
                    // offset 0 gives 20, and a short page of 7 from 20 gives 27.
                    mLimitBegin = mLimitBegin + data.size();
                } else if (result.getResult() == -102) {//没有数据
                    // A -102 reply past the first page only means there are no more rows, so the
                    // shown list is left as it is.
                    if (mLimitBegin == 0) {//第一页没有数据
                        mShownList.clear();
                        applyAdapter.setData(new ArrayList<SociatyRecordInfo>());
                        mNoDataTv.setVisibility(View.VISIBLE);
                        // The operation bar is shown only while the list has rows.
                        mOpLl.setVisibility(View.GONE);
                    }
                }
            }

        });
        requester.union_id = union_id;
        requester.type = SociatyRecordListRequester.PENDING;
        requester.limit_begin = mLimitBegin;
        requester.limit_num = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 同意或拒绝公会申请
     *
     * @param info
     * @param opType 1:同意 2:拒绝
     */
    private void requesterOpApply(final SociatyRecordInfo info, final int position, final int opType) {
        if (info == null) {
            return;
        }
        SociatyAuditRequester requester = new SociatyAuditRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                // Any result code other than 0 and -106 is reported as a failure of the chosen
                // action.
                if (result.getResult() == 0) {
                    if (opType == SociatyAuditRequester.AGREE) {
                        showToast("已同意");
                        // The row is removed locally first so it disappears at once, and the
                        // refresh then reloads the first page.
                        deleteShown(info);
                        mSwipeToLoadLayout.setRefreshing(true);
                    } else if (opType == SociatyAuditRequester.REFUSED) {
                        showToast("已拒绝");
                        deleteShown(info);
                        mSwipeToLoadLayout.setRefreshing(true);
                    }
                } else if (result.getResult() == -106) {//公会人数已达上限
                    showToast("公会人数已达上限");
                } else {
                    if (opType == SociatyAuditRequester.AGREE) {
                        showToast("同意失败");
                    } else if (opType == SociatyAuditRequester.REFUSED) {
                        showToast("拒绝失败");
                    }
                }
            }
        });
        // The guild id is taken from the record itself, not from mUnion_id, and from_uids carries
        // only this applicant's user id as a string.
        requester.union_id = info.getUnion_id();
        requester.from_uids = info.getUser_id() + "";
        requester.type = opType;
        requester.doPost();
    }

    /**
     * Finds the record in mShownList with List.indexOf, which compares with equals, and removes
     * the same index from the adapter. This index matches because both lists hold the same rows in
     * the same order. If the record is not found, for instance because a refresh has already
     * replaced the list, nothing is removed.
     */
    private void deleteShown(SociatyRecordInfo info) {
        int index = mShownList.indexOf(info);
        if (index >= 0) {
            mShownList.remove(index);
            applyAdapter.deleteData(index);
        }
    }


    /**
     * 同意、拒绝人员
     *
     * @param union_id
     * @param opType   3：全部同意 4：全部拒绝
     */
    private void requesterBatchOpApply(int union_id, final int opType) {
        if (union_id == 0) {
            return;
        }
        SociatyAuditRequester requester = new SociatyAuditRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (opType == SociatyAuditRequester.ALL_AGREE) {
                        showToast("一键同意成功");
                        // Any number of rows may have changed, so the whole list is reloaded from
                        // the first page instead of being edited locally.
                        mSwipeToLoadLayout.setRefreshing(true);
                    } else if (opType == SociatyAuditRequester.ALL_REFUSED) {
                        showToast("一键拒绝成功");
                        mSwipeToLoadLayout.setRefreshing(true);
                    }
                } else if (result.getResult() == -106) {//公会人数已达上限
                    showToast("公会人数已达上限");
                } else {
                    if (opType == SociatyAuditRequester.ALL_AGREE) {
                        showToast("一键同意失败");
                    } else if (opType == SociatyAuditRequester.ALL_REFUSED) {
                        showToast("一键拒绝失败");
                    }
                }
            }
        });
        requester.union_id = union_id;
        // A bulk action targets no particular user, so from_uids is sent empty and the type alone
        // selects approve-all or refuse-all.
        requester.from_uids = "";
        requester.type = opType;
        requester.doPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Reloads from the first page each time the screen returns to the foreground, for instance
       // after the batch or record screens close, so changes made there show up here.
       if(mSwipeToLoadLayout!=null){
           mSwipeToLoadLayout.setRefreshing(true);
       }
    }

}
