/*
 * Lets a union manager pick one member from a paged list and transfer the union to that member
 * after a confirmation dialog. The union id arrives as an int intent extra. Pull-to-refresh and
 * load-more share requesterMember, which pages through members using the mLimitBegin offset. Item
 * taps record selected_user_id. The confirm button checks that both ids are non-zero and shows the
 * dialog, whose positive button posts the transfer; a zero result toasts and closes the screen.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAttornRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberListRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;

/**
 *
 * @Description 公会管理 — 转让公会
 *
 */
public class SociatyAttornActivity extends BaseActivity {

    /**
     * Single-select adapter; the item click listener keeps its selected row in step with
     * selected_user_id.
     */
    private SelectMemberAdapter mAdapter;

    /**
     * Intent extra key for the union id; callers must put an int, because it is read with
     * getIntExtra and a missing value becomes 0.
     */
    public static final String KEY_UNION_ID = SociatyAttornActivity.class.getSimpleName() + "_key_union_id";
    private static final String TAG = SociatyAttornActivity.class.getSimpleName();

    /**
     * Zero means no union id was supplied; the confirm button then returns without doing anything.
     */
    private int mUnion_id = 0;

    // 起始数
    private int mLimitBegin = 0;

    /**
     * Id of the chosen member; it stays 0 until a row is tapped, and the confirm button treats 0
     * as no choice made.
     */
    private int selected_user_id;

    @FindViewById(R.id.activity_sociaty_attorn_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @FindViewById(R.id.activity_sociaty_attorn_no_data_tv)
    TextView mNoDataTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sociaty_attorn);

        ViewInjecter.inject(this);

        initView();

    }

    private void initView() {

        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);

        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SelectMemberAdapter(this, new ArrayList<SociatyMemberInfo.MemberInfo>());
        mDataRv.setAdapter(mAdapter);


        // No request is sent directly here; the first page is loaded by the refresh listener
        // registered just below once the layout is in the refreshing state.
        mSwipeToLoadLayout.setRefreshing(true);

        listenerSwipeToLoadLayout();
        recyclerViewListener();

    }

    @OnClick({ R.id.activity_sociaty_attorn_ok_tv })
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_sociaty_attorn_ok_tv:
                if (mUnion_id == 0) {
                    return;
                }

                if (selected_user_id == 0) {
                    showToast("请选择转让人");
                } else {
                    AttornSociatyDialog();
                }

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
                // Resetting the offset makes the response callback replace the list with setData
                // instead of appending to it.
                mLimitBegin = 0;
                requesterMember();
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
                // Keeps the current offset so the returned page is appended after the rows already
                // shown.
                requesterMember();
            }
        });

    }

    private void recyclerViewListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener<SociatyMemberInfo.MemberInfo>() {

            @Override
            public void onItemClick(SociatyMemberInfo.MemberInfo data, int position) {
                // Only the latest tap counts: the id is overwritten and the adapter moves its
                // single selection to this row.
                selected_user_id = data.getUser_id();
                mAdapter.setSingleSelectItem(position);
            }
        });
    }

    /**
     *
     * @Description 请求成员列表
     *
     */
    private void requesterMember() {

        SociatyMemberListRequester request = new SociatyMemberListRequester(new OnResultListener<SociatyMemberInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyMemberInfo data) {

                // Both indicators are cleared before the result is checked, so a null result or an
                // error code never leaves a spinner running.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && data != null) {
                    mNoDataTv.setVisibility(View.GONE);
                    // The offset is read when the response arrives, so a zero offset (a fresh
                    // refresh) replaces the rows and any other value appends.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(data.getMemberList());
                    } else {
                        mAdapter.addData(data.getMemberList());
                    }
                    // Advances by the rows actually returned; for example, pages of 20 and then 7
                    // give an offset of 27 for the next request.
                    mLimitBegin += data.getMemberList().size();
                } else if (result.getResult() == -102 && mLimitBegin == 0) {
                    // Reached only for -102 with a zero offset; the same code on a later page
                    // leaves the loaded rows untouched.
                    mAdapter.setData(new ArrayList<SociatyMemberInfo.MemberInfo>());
                    mNoDataTv.setVisibility(View.VISIBLE);
                }

            }
        });

        request.union_id = mUnion_id;
        // Each page asks for 20 rows starting at mLimitBegin, with an empty search key and the
        // requester's BUT_SELF_ALL title value.
        request.union_title = SociatyMemberListRequester.BUT_SELF_ALL;
        request.search_key = "";
        request.limit_begin = mLimitBegin;
        request.limit_num = 20;
        request.doPost();

    }

    /**
     *
     * @Description 确认是否转让公会dialog
     *
     */
    private void AttornSociatyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SociatyAttornActivity.this);
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage("你确定要转让公会吗？");
        builder.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // Reads selected_user_id when the button is pressed, which is the same value
                // onClick checked to be non-zero.
                requesterAttornUnion(selected_user_id);
            }
        });
        AlertDialog ad = builder.create();
        // Not cancelable, so only the two buttons dismiss the dialog.
        ad.setCancelable(false);
        ad.show();
    }

    /**
     * Sends the chosen member's id in the from_user_id field, together with the attorn change
     * type.
     */
    private void requesterAttornUnion(int from_user_id) {
        SociatyAttornRequester request = new SociatyAttornRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                // Success toasts and finishes the activity. Codes -106 and -108 each get their own
                // toast, and any other code gets a generic failure toast. A null result shows
                // nothing.
                if (result.getResult() == 0) {
                    showToast("转让成功");
                    finish();
                } else if (result.getResult() == -106) {
                    showToast("超过人数限制~");
                } else if (result.getResult() == -108) {
                    showToast("您没有权限操作~");
                } else {
                    showToast("转让失败~");
                }
            }
        });

        request.union_id = mUnion_id;
        request.from_user_id = from_user_id;
        request.type = SociatyAttornRequester.CHANGE_TYPE_ATTORN;
        request.doPost();
    }

}
