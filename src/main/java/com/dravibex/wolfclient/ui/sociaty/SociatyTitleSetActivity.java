/*
 * Lets the user pick union members from a paged list and sends one title-change request for each
 * chosen member. The title is vice chairman or elite, depending on the select type in the
 * launching intent. initView reads the union id and type. Refresh resets the paging offset
 * mLimitBegin to 0, and load-more continues from it; both go through requesterMember, whose
 * callback replaces or appends the adapter data. The confirm button copies the adapter's selection
 * into selectMemberInfoList. Each request's callback removes its member, and the activity finishes
 * only when a success leaves that list empty.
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
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAttornRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberListRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

public class SociatyTitleSetActivity extends BaseActivity {
    private static final String TAG = SociatyTitleSetActivity.class.getSimpleName();

    @FindViewById(R.id.activity_sociaty_title_set_aab)
    AppActionBar mAppActionBar;

    @FindViewById(R.id.activity_sociaty_title_set_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @FindViewById(R.id.activity_sociaty_title_set_no_data_tv)
    TextView mNoDataTv;

    /**
     * Both intent keys are prefixed with the class's simple name, and callers must use these exact
     * strings for initView to read the extras.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    public static final String KEY_SELECT_TYPE = TAG + "_key_select_type";
    /**
     * This is also the value used when the launching intent carries no select type.
     */
    public static final int SELECT_VICE_CHAIRMAN = 1;
    //精英
    public static final int SELECT_ELITE = 2;

    private SelectMemberAdapter mAdapter;

    private int mUnion_id = 0;
    private int mSelect_type = SELECT_VICE_CHAIRMAN;
    /**
     * Offset of the next page to request. It grows by the size of each page received and is reset
     * to 0 on refresh; after two full pages of 20 it is 40.
     */
    private int mLimitBegin = 0;
    /**
     * Members whose attorn response has not yet arrived; each callback removes its own member.
     */
    private List<SociatyMemberInfo.MemberInfo> selectMemberInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_title_set);
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        // The id defaults to 0, and onClick ignores confirm while it is 0, so nothing is submitted
        // without a union id.
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        mSelect_type = getIntent().getIntExtra(KEY_SELECT_TYPE, SELECT_VICE_CHAIRMAN);

        if (mSelect_type == SELECT_ELITE)
            mAppActionBar.setTitle("添加精英");
        else
            mAppActionBar.setTitle("添加副会长");

        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SelectMemberAdapter(this, new ArrayList<SociatyMemberInfo.MemberInfo>());
        mDataRv.setAdapter(mAdapter);

        // Puts the layout into its refreshing state; the listeners attached just below handle the
        // refresh callback.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        recyclerViewListener();
    }

    @OnClick({R.id.activity_sociaty_title_set_ok_tv})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_sociaty_title_set_ok_tv) {
            if (mUnion_id == 0) {
                return;
            }

            // The adapter's result replaces the field, and commitData and every attorn callback
            // then share that list; null is treated as nothing chosen.
            selectMemberInfoList = mAdapter.getSelectItem();
            if (selectMemberInfoList == null) {
                showToast("请选择");
                return;
            }

            commitData();
        }
    }

    private void commitData() {
        if (selectMemberInfoList == null) return;

        // All requests are sent at once without waiting, so their responses may come back in any
        // order.
        for (int i = 0; i < selectMemberInfoList.size(); i++) {
            requesterAttornUnion(selectMemberInfoList.get(i));
        }
    }

    //    ------------刷新 加载
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped here, because no response will arrive to
                // stop it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // Resetting the offset makes the callback replace the list instead of appending to
                // it.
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

                requesterMember();
            }
        });
    }

    private void recyclerViewListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener<SociatyMemberInfo.MemberInfo>() {
            @Override
            public void onItemClick(SociatyMemberInfo.MemberInfo memberInfo, int position) {
                // Selection state is kept in the adapter and read back by getSelectItem on
                // confirm.
                mAdapter.setSelectItem(position);
            }
        });
    }

    /**
     * 获取成员信息列表
     */
    private void requesterMember() {
        SociatyMemberListRequester mRequester =
                new SociatyMemberListRequester(new OnResultListener<SociatyMemberInfo>() {
                    @Override
                    public void onResult(BaseResult result, SociatyMemberInfo data) {
                        // Both indicators are stopped before any other check, so a null result
                        // still clears the spinner.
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
                            // An offset of 0 means a first page, which replaces the list; later
                            // pages append. For example, after a refresh returns 20 members the
                            // offset is 20, and the next load-more asks from 20 and appends.
                            if (mLimitBegin == 0) {
                                mAdapter.setData(data.getMemberList());
                            } else {
                                mAdapter.addData(data.getMemberList());
                            }
                            mLimitBegin += data.getMemberList().size();
                        } else if (result.getResult() == -102 && mLimitBegin == 0) {
                            mAdapter.setData(new ArrayList<SociatyMemberInfo.MemberInfo>());
                            mNoDataTv.setVisibility(View.VISIBLE);
                        }
                    }
                });

        mRequester.union_id = mUnion_id;
        mRequester.union_title = SociatyMemberListRequester.COMMON;
        mRequester.search_key = "";
        // Pages are 20 members, starting at the current offset, with an empty search key and the
        // COMMON title filter.
        mRequester.limit_begin = mLimitBegin;
        mRequester.limit_num = 20;
        mRequester.doPost();
    }

    //群转让
    private void requesterAttornUnion(final SociatyMemberInfo.MemberInfo info) {
        if (info == null) return;

        // Vice chairman is the default; elite is used only when the select type is SELECT_ELITE.
        int type = SociatyAttornRequester.CHANGE_TYPE_VICE; //副会长

        if (mSelect_type == SELECT_ELITE) {
            type = SociatyAttornRequester.CHANGE_TYPE_ELITE;
        }

        SociatyAttornRequester mRequester =
                new SociatyAttornRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult result, Void data) {
                        if (result == null) {
                            return;
                        }

                        // The member is removed whatever the result, so failures also count as
                        // answered. With two members chosen, a failure then a success leaves the
                        // list empty after the success, and the activity finishes.
                        selectMemberInfoList.remove(info);

                        if (result.getResult() == 0) {
                            if (selectMemberInfoList == null || selectMemberInfoList.size() == 0) {
                                showToast("设置成功");
                                finish();
                            }
                        } else if (result.getResult() == -106) {
                            showToast("超过人数限制~");
                        } else if (result.getResult() == -108) {
                            showToast("您没有权限操作~");
                        } else {
                            showToast("设置失败~");
                        }
                    }
                });

        mRequester.union_id = mUnion_id;
        // The server is told which member to change by that member's user id.
        mRequester.from_user_id = info.getUser_id();
        mRequester.type = type;
        mRequester.doPost();
    }
}
