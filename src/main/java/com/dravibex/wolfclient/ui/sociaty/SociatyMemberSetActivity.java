/*
 * Shows one union's vice-chairman and elite members in two lists, and lets a member with a
 * managing title remove people from either list or open the title-setting screen to add more. On
 * creation it reads the union id from the intent, requests the current user's own member detail,
 * and builds one SociatyMemberSetAdapter per list, each fixed to the title that list shows.
 * getData fetches both lists together from the swipe layout's refresh and load-more listeners. A
 * successful removal reruns getData and the own-detail request. The own title, kept in
 * mMeSociatyMemberDetail and pushed into both adapters, gates every management action.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberDetail;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAttornRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberDetailRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberListRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;

public class SociatyMemberSetActivity extends BaseActivity{
    private static final String TAG = "SociatyMemberSetActivity";
    /**
     * Intent extra key for the union id; a missing extra gives 0, and with 0 no list or removal
     * request is sent and no click handler acts.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    @FindViewById(R.id.swipe_target)
    NestedScrollView mMainNsv;
    @FindViewById(R.id.activity_sociaty_member_set_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.activity_sociaty_member_set_elite_plus_iv)
    ImageView mElitePlusIv; // 超精英前方的加号按钮
    @FindViewById(R.id.activity_sociaty_member_set_vice_chairman_plus_iv)
    ImageView mViceChairmanPlusIv;  // 副会长前方的加号按钮
    @FindViewById(R.id.activity_sociaty_member_set_vice_chairman_rv)
    RecyclerView mViceChairmanRv;   // 副会长列表
    @FindViewById(R.id.activity_sociaty_member_set_elite_rv)
    RecyclerView mEliteRv;  // 超精英列表

    private SociatyMemberSetAdapter mViceChairmanAdapter; // 副会长适配器
    private SociatyMemberSetAdapter mEliteAdapter;  // 超精英适配器
    /**
     * Stays null until the own-detail request succeeds; while it is null, the plus-area clicks and
     * delete callbacks do nothing.
     */
    private SociatyMemberDetail mMeSociatyMemberDetail; // 自己的成员信息
    private int mUnion_id = 0;  // 当前公会id
    /**
     * Offset sent as limit_begin in both list requests; the refresh listener resets it to 0, and
     * nothing in this class advances it.
     */
    private int mLimitBegin = 0;    // 列表起始位置
    /**
     * Page size sent as limit_num with every list request.
     */
    private static final int LIMIT_NUM = 20;
    private int mUserId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_member_set);
        ViewInjecter.inject(this);

        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        initView();
    }

    private void initView() {
        // The current user's id is needed to ask the server for this user's own member detail in
        // the union.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

        // 获取公会id
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);

        // 获取自己的公会详情
        requesterMemberDetail(mUnion_id, mUserId);

        mViceChairmanRv.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // Title value 2 marks this adapter as the vice-chairman list. The detail response calls
        // setSelfUnionTitle on both adapters, so they must exist by the time that reply is
        // handled.
        mViceChairmanAdapter = new SociatyMemberSetAdapter(this, new ArrayList<SociatyMemberInfo.MemberInfo>(),
                2); // 副会长列表
        mViceChairmanRv.setAdapter(mViceChairmanAdapter);
        // Keeping the lists unfocusable stops them from taking focus inside the NestedScrollView.
        mViceChairmanRv.setFocusable(false);
        ((DefaultItemAnimator)mViceChairmanRv.getItemAnimator()).setSupportsChangeAnimations(false);

        mEliteRv.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // Title value 3 marks the elite list; a viewer whose own title is 3 gets no delete button
        // in either list, because the adapter hides it for that title.
        mEliteAdapter = new SociatyMemberSetAdapter(this, new ArrayList<SociatyMemberInfo.MemberInfo>(),
                3);  // 超精英列表
        mEliteRv.setAdapter(mEliteAdapter);
        mEliteRv.setFocusable(false);
        ((DefaultItemAnimator)mEliteRv.getItemAnimator()).setSupportsChangeAnimations(false);

        // Shows the refresh indicator at setup; each list reply turns it off again when it
        // arrives.
        mSwipeToLoadLayout.setRefreshing(true);

        listenerSwipeToLoadLayout();
        recyclerViewListener();
    }

    /**
     * 事件监听
     */
    @OnClick({R.id.activity_sociaty_member_set_elite_ll, R.id.activity_sociaty_member_set_vice_chairman_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sociaty_member_set_elite_ll: // 超精英
                // Only a member whose own title is neither 3 nor 0 may open the title screen.
                // Select type 2 opens it for the elite list, and type 1 below for vice chairmen.
                if (mUnion_id != 0
                        && mMeSociatyMemberDetail != null
                        && mMeSociatyMemberDetail.getUnion_title() != 3
                        && mMeSociatyMemberDetail.getUnion_title() != 0) {
                    Intent intent = new Intent(this, SociatyTitleSetActivity.class);
                    intent.putExtra(SociatyTitleSetActivity.KEY_UNION_ID, mUnion_id);
                    intent.putExtra(SociatyTitleSetActivity.KEY_SELECT_TYPE, 2);
                    startActivity(intent);
                }

                break;
            case R.id.activity_sociaty_member_set_vice_chairman_ll: // 副会长

                if (mUnion_id != 0
                        && mMeSociatyMemberDetail != null
                        && mMeSociatyMemberDetail.getUnion_title() != 3
                        && mMeSociatyMemberDetail.getUnion_title() != 0) {
                    Intent intent = new Intent(this, SociatyTitleSetActivity.class);
                    intent.putExtra(SociatyTitleSetActivity.KEY_UNION_ID, mUnion_id);
                    intent.putExtra(SociatyTitleSetActivity.KEY_SELECT_TYPE, 1);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 下拉刷新 上拉加载
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the indicator is dropped at once and no request is sent, so
                // the spinner never hangs.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // A refresh restarts from offset 0, while load-more reuses the current offset.
                mLimitBegin = 0;
                getData();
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

                getData();
            }
        });
    }

    /**
     * RecyclerView 监听器
     */
    private void recyclerViewListener() {
        // 副会长列表事件监听
        mViceChairmanAdapter.setOnItemClickListener(new SociatyMemberSetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SociatyMemberInfo.MemberInfo info, int position) {

            }

            @Override
            public void onDeleteClick(SociatyMemberInfo.MemberInfo info, int position) {
                // Applies the same title rule as the plus areas before sending a removal for the
                // tapped member's user id.
                if (mUnion_id != 0
                        && mMeSociatyMemberDetail != null
                        && mMeSociatyMemberDetail.getUnion_title() != 3
                        && mMeSociatyMemberDetail.getUnion_title() != 0) {
                    requesterOpSetCommonMember(info.getUser_id()); // 剔除会员
                }
            }
        });

        // 超精英列表事件监听
        mEliteAdapter.setOnItemClickListener(new SociatyMemberSetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SociatyMemberInfo.MemberInfo info, int position) {

            }

            @Override
            public void onDeleteClick(SociatyMemberInfo.MemberInfo info, int position) {
                if (mUnion_id != 0
                        && mMeSociatyMemberDetail != null
                        && mMeSociatyMemberDetail.getUnion_title() != 3
                        && mMeSociatyMemberDetail.getUnion_title() != 0) {
                    requesterOpSetCommonMember(info.getUser_id()); // 剔除会员
                }
            }
        });
    }

    /**
     * 加载列表数据
     */
    private void getData() {
        // Both requests are independent, and each reply clears both indicators, so whichever reply
        // comes first ends the spinner even while the other is still pending.
        requesterViceChairManData(mUnion_id);
        requesterELiteData(mUnion_id);
    }

    /**
     * 获取副会长列表数据
     */
    private void requesterViceChairManData(int union_id) {
        if (union_id == 0) {
            return;
        }

        SociatyMemberListRequester requester = new SociatyMemberListRequester(new OnResultListener<SociatyMemberInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyMemberInfo sociatyMemberInfo) {

                // Indicators are cleared before the null check, so even a failed or empty reply
                // stops the spinner.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                // A null result leaves the current list on screen untouched.
                if (result == null) {
                    return;
                }

                // A success replaces the whole list with the returned page instead of appending.
                // Any non-zero code, or missing data, empties the list.
                if (result.getResult() == 0 && sociatyMemberInfo != null) {
                    mViceChairmanAdapter.setData(sociatyMemberInfo.getMemberList());
                } else {
                    mViceChairmanAdapter.setData(new ArrayList<SociatyMemberInfo.MemberInfo>());
                }
            }
        });
        requester.union_id = union_id;
        // Same request as the elite one except for this title filter, so each list gets only its
        // own members.
        requester.union_title = SociatyMemberListRequester.VICE_CHAIRMAN;
        requester.search_key = "";
        requester.limit_begin = mLimitBegin;
        requester.limit_num = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 获取超精英数据
     */
    private void requesterELiteData(int union_id) {
        if (union_id == 0) {
            return;
        }

        SociatyMemberListRequester requester = new SociatyMemberListRequester(new OnResultListener<SociatyMemberInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyMemberInfo sociatyMemberInfo) {

                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (result == null) {
                    return;
                }

                if (result.getResult() == 0 && sociatyMemberInfo != null) {
                    mEliteAdapter.setData(sociatyMemberInfo.getMemberList());
                } else {
                    mEliteAdapter.setData(new ArrayList<SociatyMemberInfo.MemberInfo>());
                }
            }
        });
        requester.union_id = union_id;
        requester.union_title = SociatyMemberListRequester.ELITE;
        requester.search_key = "";
        requester.limit_begin = mLimitBegin;
        requester.limit_num = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 剔除成员
     */
    private void requesterOpSetCommonMember(int from_user_id) {
        // A zero union or user id means there is nothing to act on, so no request is made.
        if (mUnion_id == 0 || from_user_id == 0) {
            return;
        }

        SociatyAttornRequester requester = new SociatyAttornRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null) {
                    return;
                }

                // On success, both lists reload from the current offset and the own detail is
                // requested again, so title-based visibility matches the server. Codes -106 and
                // -108 get their own toasts, and any other non-zero code gets the generic failure
                // toast.
                if (result.getResult() == 0) {
                    showToast("移除成功");
                    getData();  // 加载列表数据

                    // 更新自己的成员信息
                    requesterMemberDetail(mUnion_id, mUserId);
                } else if (result.getResult() == -106) {
                    showToast("超过人数限制~");
                } else if (result.getResult() == -108) {
                    showToast("您没有权限操作~");
                } else {
                    showToast("设置失败~");
                }
            }
        });
        requester.union_id = mUnion_id;
        requester.from_user_id = from_user_id;
        // The removal asks the server to set the member to CHANGE_TYPE_COMMON; the reload after
        // success shows the result.
        requester.type = SociatyAttornRequester.CHANGE_TYPE_COMMON; // 剔除成员
        requester.doPost();
    }

    /**
     * 获取成员详情（获取自己的成员详情）
     */
    private void requesterMemberDetail(int union_id, int from_user_id) {
        // Unlike the list and removal requests, this one is sent without checking for a zero union
        // id.
        SociatyMemberDetailRequester requester = new SociatyMemberDetailRequester(new OnResultListener<SociatyMemberDetail>() {
            @Override
            public void onResult(BaseResult result, SociatyMemberDetail sociatyMemberDetail) {
                if (result == null) {
                    return;
                }

                // Stores the detail for later permission checks and hands the title to both
                // adapters, which rebind their delete buttons. Titles 3 and 0 also hide both plus
                // icons.
                if (result.getResult() == 0 && sociatyMemberDetail != null) {    // 获取数据成功
                    mMeSociatyMemberDetail = sociatyMemberDetail;
                    mViceChairmanAdapter.setSelfUnionTitle(sociatyMemberDetail.getUnion_title());
                    mEliteAdapter.setSelfUnionTitle(sociatyMemberDetail.getUnion_title());
                    if (sociatyMemberDetail.getUnion_title() == 3
                            || sociatyMemberDetail.getUnion_title() == 0) { // 没有设置权限时隐藏加号
                        mElitePlusIv.setVisibility(View.GONE);
                        mViceChairmanPlusIv.setVisibility(View.GONE);
                    }
                } else if (result.getResult() == -102) {
                   // Code -102 closes the screen instead of showing an error.
                   finish();
                }
            }
        });

        requester.union_id = union_id;
        requester.from_user_id = from_user_id;
        requester.doPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the layout back into the refreshing state on every resume, which includes the first
        // resume after onCreate and each return from SociatyTitleSetActivity.
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }
}
