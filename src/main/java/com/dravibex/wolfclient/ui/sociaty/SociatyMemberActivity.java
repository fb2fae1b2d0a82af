/*
 * Shows one guild's member list, loaded 20 at a time with search. It also shows a header with the
 * current user's own member data and a title with the member count. The guild id comes from the
 * launching intent and defaults to 0 when the extra is absent. With id 0 the guild info request,
 * search and navigation to other screens are skipped. As on the guild list, a load starts by
 * putting SwipeToLoadLayout into its refreshing state. onRefresh resets mLimitBegin and calls
 * requesterMember, and load-more keeps the current offset. onResume starts a refresh and asks for
 * the guild info again each time the screen returns.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyInfoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberListRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;

/**
 * Description:公会功能： 成员列表
 */

public class SociatyMemberActivity extends BaseActivity {

    private static final String TAG = SociatyMemberActivity.class.getSimpleName();
    /**
     * 搜索关键字
     */
    @FindViewById(R.id.activity_sociaty_member_search_et)
    EditText mSearchEt;
    @FindViewById(R.id.activity_sociaty_member_title_tv)
    TextView mTitleTv;
    // 下拉框
    @FindViewById(R.id.activity_sociaty_member_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    // 数据列表
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_sociaty_member_no_data_tv)
    TextView mNoDataTv;
    @FindViewById(R.id.activity_sociaty_member_setting_ll)
    LinearLayout mSettingLl;

    /**
     * 我的信息，顶部展示
     */
    @FindViewById(R.id.activity_sociaty_member_me_avatar_iv)
    ImageView mAvatarIv;

    @FindViewById(R.id.activity_sociaty_member_me_name_tv)
    TextView mNameTv;
    @FindViewById(R.id.activity_sociaty_member_grade_tv)
    TextView mGradeTv;
    @FindViewById(R.id.items_sociaty_member_me_position_iv)
    ImageView mMePositionIv;
    @FindViewById(R.id.activity_sociaty_member_contribute_val_tv)
    TextView mContributeValTv;

    private SociatyMemberAdapter mAdapter;

    /**
     * Extra key that other screens use to pass the guild id. It is built from this class's simple
     * name.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    /**
     * Changed only when the search button is tapped, and sent with every member request after
     * that.
     */
    private String mSearch_key = "";
    /**
     * Stays 0 until initView reads the extra. The click handlers, the item listener and
     * reqSociatyInfo treat 0 as having no guild.
     */
    private int mUnion_id = 0;
    /**
     * 数据开始位置
     */
    private int mLimitBegin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_member);
        ViewInjecter.inject(this);

        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Must be read before reqSociatyInfo and before any member request, because both send
        // mUnion_id.
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        /**请求公会信息*/
        reqSociatyInfo(mUnion_id);

        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SociatyMemberAdapter(this, new ArrayList<SociatyMemberInfo.MemberInfo>());
        mDataRv.setAdapter(mAdapter);
        // Enters the refreshing state so the refresh listener performs the first member load.
        mSwipeToLoadLayout.setRefreshing(true);

        listenerSwipeToLoadLayout();
        recyclerViewListener();
    }

    @OnClick({R.id.activity_sociaty_member_back_iv, R.id.activity_sociaty_member_add_iv,
            R.id.activity_sociaty_member_search_iv, R.id.activity_sociaty_member_self_rl,
            R.id.activity_sociaty_member_setting_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_member_back_iv:
                /**结束Activity*/
                finish();
                break;
            case R.id.activity_sociaty_member_add_iv:
                // Every action except back is skipped when no guild id was passed, so no screen is
                // opened with id 0.
                if(mUnion_id==0){
                    return;
                }
                /**跳转到邀请成员*/
                Intent inviteIntent = new Intent(this, SociatyInviteActivity.class);
                inviteIntent.putExtra(SociatyInviteActivity.KEY_UNION_ID,mUnion_id);
                startActivity(inviteIntent);
                break;
            case R.id.activity_sociaty_member_search_iv:
                if(mUnion_id==0){
                    return;
                }
                /**开始搜索*/
                mSearch_key = mSearchEt.getText().toString();
                // Only sets the refreshing state. onRefresh then resets the offset and requests
                // page one filtered by the new key.
                mSwipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.activity_sociaty_member_self_rl:
                if(mUnion_id==0){
                    return;
                }
                /**跳转到公会成员信息*/
                Intent membrInfoIntent = new Intent(getActivity(), SociatyMemberInfoActivity.class);
                membrInfoIntent.putExtra(SociatyMemberInfoActivity.KEY_UNION_ID,mUnion_id);
                // Sends the current user's id as the member id. This opens the same member info
                // screen as tapping a row, but for the user's own record.
                membrInfoIntent.putExtra(SociatyMemberInfoActivity.KEY_MEMBER_USER_ID,
                        AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());

                startActivity(membrInfoIntent);
                break;
            case R.id.activity_sociaty_member_setting_ll:
                if(mUnion_id==0){
                    return;
                }
                /**跳转到公会管理*/
                Intent memberSetIntent = new Intent(this, SociatyMemberSetActivity.class);
                memberSetIntent.putExtra(SociatyMemberSetActivity.KEY_UNION_ID,mUnion_id);
                startActivity(memberSetIntent);
                break;
        }
    }



    /**
     * 监听下拉刷新，加载更多
     */
    private void listenerSwipeToLoadLayout() {
        // Mirrors the guild list. A refresh restarts at offset 0, and with no network it shows a
        // toast and requests nothing.
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 无网提示
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    // Cleared by hand because no request runs, and otherwise only the reply
                    // callback would stop the spinner.
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                /**下拉刷新重置开始位置*/
                mLimitBegin = 0;
                // 刷新列表
                requesterMember();
            }
        });
        // Load-more keeps mLimitBegin, so after a full first page of 20 the next request starts at
        // 20.
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 无网提示
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // 加载更多
                requesterMember();
            }
        });
    }

    /**
     * 监听RecycleView
     */
    private void recyclerViewListener() {
        // Opens the tapped member's info screen with that member's user id, using the same guild
        // id guard as the click handlers.
        mAdapter.setOnItemClickListener(new OnItemClickListener<SociatyMemberInfo.MemberInfo>() {
            @Override
            public void onItemClick(SociatyMemberInfo.MemberInfo info, int position) {
                if(mUnion_id==0){
                    return;
                }
                /**跳转到公会成员信息*/
                Intent memberInfoIntent = new Intent(getActivity(), SociatyMemberInfoActivity.class);
                memberInfoIntent.putExtra(SociatyMemberInfoActivity.KEY_UNION_ID,mUnion_id);
                memberInfoIntent.putExtra(SociatyMemberInfoActivity.KEY_MEMBER_USER_ID, info.getUser_id());
                startActivity(memberInfoIntent);
            }
        });
    }

    /**
     * 请求公会信息
     */
    private void reqSociatyInfo(int union_id) {
        // With guild id 0 no request is sent, so the title keeps whatever it already shows.
        if (union_id == 0) {
            return;
        }
        SociatyInfoRequester reqSociatyInfo = new SociatyInfoRequester(new OnResultListener<SociatyInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyInfo sociatyInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && sociatyInfo != null) {
                    // Only the title changes here. A non-zero code or null info leaves it as it
                    // was.
                    mTitleTv.setText("成员（" + sociatyInfo.getMember_num() + "）");
                }
            }
        });
        reqSociatyInfo.union_id = union_id;
        reqSociatyInfo.doPost();
    }

    /**
     * 成员列表获取
     */
    private void requesterMember() {
        // Requests one page of members for the current guild, search key and offset. The reply
        // fills both the header and the list.
        SociatyMemberListRequester reqSocitayMember = new SociatyMemberListRequester(new OnResultListener<SociatyMemberInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyMemberInfo sociatyMemberInfo) {
                // 刷新-停止
                if (mSwipeToLoadLayout.isRefreshing()) {
                    // Spinners stop before any check, so a null or failed reply still ends the
                    // loading state.
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                // 加载更多-停止
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (result == null) {
                    return;
                }
                // The own-member header is filled from any reply that carries selfInfo, even when
                // the result code is not 0.
                if(sociatyMemberInfo!=null&&sociatyMemberInfo.getSelfInfo()!=null){
                    /**填充自己的信息*/
                    fillData(sociatyMemberInfo.getSelfInfo());
                }

                // On a 0 result, offset 0 means a refresh or search and replaces the rows, and any
                // other offset appends them.
                if (result.getResult() == 0&&sociatyMemberInfo!=null) {
                    mNoDataTv.setVisibility(View.GONE);
                    /**填充列表数据*/
                    if(mLimitBegin==0){
                        /**如果是第一页就重置数据*/
                        mAdapter.setData(sociatyMemberInfo.getMemberList());
                    }else{
                        /**大于第一页就是继续追加*/
                        mAdapter.addData(sociatyMemberInfo.getMemberList());
                    }
                    // The offset advances by the rows received. For example, pages of 20 and then
                    // 7 move it 0 -> 20 -> 27.
                    mLimitBegin+=sociatyMemberInfo.getMemberList().size();
                } else if (result.getResult() == -102 && mLimitBegin == 0) {
                    /** 没有数据*/
                    mAdapter.setData(new ArrayList<SociatyMemberInfo.MemberInfo>());
                    // Code -102 clears the rows and shows the empty hint only on the first page.
                    // Later pages keep the existing rows, and other non-zero codes change nothing.
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Every request sends the current guild id, saved search key and offset. The page size of
        // 20 is fixed here, unlike the guild list's LIMIT_NUM constant.
        reqSocitayMember.union_id = mUnion_id;
        reqSocitayMember.union_title = SociatyMemberListRequester.BUT_SELF_ALL;
        reqSocitayMember.search_key = mSearch_key;
        reqSocitayMember.limit_begin = mLimitBegin;
        reqSocitayMember.limit_num = 20;
        reqSocitayMember.doPost();
    }

    /**
     * 填充数据
     * @param selfInfo
     */
    private void fillData(SociatyMemberInfo.MemberInfo selfInfo) {
        // Writes the user's avatar, nickname, contribution level, position icon and available
        // contribution into the header views. A null argument changes nothing.
        if (selfInfo == null) {
            return;
        }
        Logger.log(1, TAG + "->fillData()->info:" + selfInfo.toString());
        /**头像*/
        PhotoGlideManager.glideLoader(this, selfInfo.getAvatar(),
                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        /**昵称*/
        mNameTv.setText(selfInfo.getNick_name());
        /**贡献等级*/
        mGradeTv.setText(selfInfo.getContrib_level() + "");
        /**职位*/
        SociatyUtils.setSociatyMemberType(mMePositionIv,selfInfo.getUnion_title());
        /**我的可用贡献*/
        mContributeValTv.setText("可用贡献：" + selfInfo.getContrib_balance());

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSwipeToLoadLayout != null) {
            // Each return to the screen reloads page one through onRefresh, which resets
            // mLimitBegin. The guild info is then requested again so the member count in the title
            // is updated too.
            mSwipeToLoadLayout.setRefreshing(true);
        }
        /**刷新公会信息*/
        reqSociatyInfo(mUnion_id);
    }
}
