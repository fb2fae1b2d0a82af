/*
 * Shows a paged ranking of unions in a pull-to-refresh list, and lets the user open a union's
 * detail page, search, read help or start creating a union. On start it reads the user's own union
 * id and role from preferences. It then sends three requests, for the user's level, diamond
 * balance and creation requirements; their callbacks fill fields that skipCreate reads later. List
 * pages are requested only from the refresh and load-more listeners: mLimitBegin carries the
 * offset between replies and mGetType picks total or weekly ranking. The activity keeps its own
 * copy of loaded unions for click lookup, and a union-create message closes the screen.
 */
package com.dravibex.wolfclient.ui.union;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.union.UnionConfigureInfo;
import com.dravibex.wolfclient.core.entity.union.UnionListInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionConfigureRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionListRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>摘要:公会列表</p>
 */

public class UnionListActivity extends BaseActivity {

    @FindViewById(R.id.layout_app_bar_title_iv)
    ImageView mTitleIv;
    @FindViewById(R.id.layout_app_bar_other_iv)
    ImageView mIntroIv;
    /**
     * 创建
     */
    @FindViewById(R.id.layout_union_list_create_iv)
    ImageView mCreateIv;
    /**
     * 下拉刷新
     */
    @FindViewById(R.id.layout_union_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * The swipe_target id is the one SwipeToLoadLayout uses as its scrolling content, so the pull
     * and load-more gestures act on this list.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mUnionListRv;

    /**
     * Created in initView with no list and attached to the RecyclerView only when the first page
     * succeeds, so until then the list has no adapter.
     */
    private UnionListAdapter mAdapter;
    /**
     * 排序
     */
    @FindViewById(R.id.layout_union_list_total_name_tv)
    TextView mTotalTv;
    @FindViewById(R.id.layout_union_list_week_name_tv)
    TextView mWeekTv;
    /**
     * 本人用户id
     */
    private int mUserId;
    /**
     * 本人公会角色
     */
    private int mUserRoleId;
    /**
     * 公会集合
     */
    private List<UnionListInfo> mUnionListInfos;
    /**
     * 公会配置
     */
    private int mCreateDiamond, mCreateLevel, mCreateVipLevel;
    /**
     * Second set of creation requirements; skipCreate lets the user through if either this set or
     * the one above is fully met.
     */
    private int mCreateDiamond1, mCreateLevel1, mCreateVipLevel1;
    /**
     * 每页限制获取的个数
     */
    public static final int LIMIT_NUM = 10;
    /**
     * Offset of the next page: 0 means the next reply replaces the list, otherwise the reply is
     * appended and the offset grows by its size.
     */
    private int mLimitBegin = 0;
    /**
     * 查询类型 0总榜查询 1周榜查询
     */
    private int mGetType = 1;
    /**
     * 本人公会id
     */
    private int mUnionId;
    /**
     * 本人游戏等级
     */
    private int mUserGameLevel;
    /**
     * 本人vip等级
     */
    private int mUserVipLevel;
    /**
     * 我的金刚石
     */
    private int mDiamondNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_list);
        // Views must be injected before initView, which reads the annotated fields at once.
        ViewInjecter.inject(this);

        initView();
    }

    /**
     * Stored union state is read first because the create button's visibility depends on it. The
     * item click listener is set on the adapter before any view holder exists, which matters
     * because each holder copies the listener when it is created.
     */
    private void initView() {
        mUnionId = AppPreference.getIntValue("key_self_union_id", 0);
        mUserRoleId = AppPreference.getIntValue("key_self_union_role_id", 0);
        mTitleIv.setImageResource(R.drawable.ic_union_list_title);
        mTitleIv.setVisibility(View.VISIBLE);
        mIntroIv.setImageResource(R.drawable.ic_rank_intro);
        mIntroIv.setVisibility(View.VISIBLE);

        //已加入公会则不显示创建按钮
        if (mUnionId != 0) {
            mCreateIv.setVisibility(View.GONE);
        } else {
            mCreateIv.setVisibility(View.VISIBLE);
        }

        // mHandler is built by its field initialiser when the activity is constructed, so it
        // already exists when onCreate registers it.
        registerHandler();

        mUnionListInfos = new ArrayList<>();
        // Only the indicator is started here; requestUnionList is called only from the listeners
        // set next, so the first page has to come through the refresh listener.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        mAdapter = new UnionListAdapter(getActivity(), null);
        mUnionListRv.setLayoutManager(new LinearLayoutManager(this));
        mUnionListRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(this, 7f)));
        listenerRecycleView();

        // The three requests are independent and each fills its fields only on success; skipCreate
        // uses whatever has arrived by the time the button is tapped.
        getUserInfo();
        requestUserAccount();
        requestConfigure();
    }

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UNION_CREATE);
    }

    /**
     * 公会列表
     */
    private void requestUnionList() {
        // The reply is handled against the current mLimitBegin, not the value sent, so offset 0
        // marks a first page: a first reply of 10 rows sets the offset to 10, and a following
        // reply of 4 rows is appended and makes it 14.
        UnionListRequester requester = new UnionListRequester(new OnResultListener<List<UnionListInfo>>() {

            @Override
            public void onResult(BaseResult pDataResult, List<UnionListInfo> pDataSource) {
                if (pDataResult == null) {
                    return;
                }
                if (pDataResult.getResult() == 0) {
                    if (mLimitBegin == 0) {
                        mUnionListInfos.clear();
                    }
                    // This list is filled alongside the adapter's because item clicks look up the
                    // union by position here.
                    mUnionListInfos.addAll(pDataSource);
                    if (mLimitBegin == 0) {
                        // The reply list itself becomes the adapter's backing list, so later
                        // addData calls grow that list.
                        mAdapter.setData(pDataSource);
                        // Attaching the adapter happens only on a successful first page.
                        mUnionListRv.setAdapter(mAdapter);

                        mLimitBegin = pDataSource.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(pDataSource);
                        mLimitBegin = mLimitBegin + pDataSource.size();
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (pDataResult.getResult() == -102) {
                    // For result -102 on a first page, each indicator that is running is stopped
                    // and the adapter gets an empty list; on a later page only load-more stops and
                    // the offset stays where it was.
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                        mAdapter.setData(new ArrayList<UnionListInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Any other result stops both indicators and leaves the offset unchanged, so
                    // the next pull or load-more asks for the same page again.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // The query sends the ranking type, the current offset and a page size of LIMIT_NUM.
        requester.getType = mGetType;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * Both gestures check connectivity first and, when offline, clear their own indicator, since
     * no request would be sent to stop it.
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
                // A refresh restarts from offset 0, so the next reply is treated as a first page
                // rather than appended, and the click list is emptied when that reply arrives.
                mLimitBegin = 0;
                requestUnionList();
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
                // Load-more keeps the current offset, so it fetches the rows after those already
                // shown.
                requestUnionList();
            }
        });
    }

    /**
     * 列表点击事件
     */
    private void listenerRecycleView() {
        // Positions index the activity's list, which follows the same order as the adapter's for
        // successful replies.
        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                // The self union id is re-read from preferences on each click rather than taken
                // from mUnionId; only the user's own union is opened with the stored role, any
                // other with role 0.
                if (mUnionListInfos.get(position).getSocietyId() == AppPreference.getIntValue("key_self_union_id", 0)) {
                    skipUnion(AppPreference.getIntValue("key_self_union_id", 0), AppPreference.getIntValue("key_self_union_role_id", 0));
                } else {
                    skipUnion(mUnionListInfos.get(position).getSocietyId(), 0);
                }
            }
        });
    }

    /**
     * 转向公会详情
     */
    private void skipUnion(int pSocietyId, int pRoleId) {
        Intent intent = new Intent(getActivity(), UnionDetailActivity.class);
        intent.putExtra(UnionDetailActivity.KEY_UNION_ID, pSocietyId);
        intent.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID, pRoleId);
        startActivity(intent);
    }

    /**
     * 用户账户
     */
    private void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult pDataResult, UserAccountInfo pDataSource) {
                if (pDataResult == null) {
                    return;
                }
                if (pDataResult.getResult() == 0) {
                    // The coin value is stored as the diamond count that skipCreate checks; a
                    // failed reply leaves the previous value, 0 at start.
                    mDiamondNum = pDataSource.getCoinValue();
                }
            }
        });
        requester.doPost();
    }

    /**
     * 公会消耗
     */
    private void requestConfigure() {
        UnionConfigureRequester requester = new UnionConfigureRequester(new OnResultListener<UnionConfigureInfo>() {
            @Override
            public void onResult(BaseResult pDataResult, UnionConfigureInfo pDataSource) {
                if (pDataResult == null) {
                    return;
                }
                // Both requirement sets are filled together on success; on failure or a null
                // result they keep their previous values, 0 at start.
                if (pDataResult.getResult() == 0) {
                    mCreateDiamond = pDataSource.getItemValue();
                    mCreateLevel = pDataSource.getLevelValue();
                    mCreateVipLevel = pDataSource.getVipValue();
                    mCreateDiamond1 = pDataSource.getItemValue1();
                    mCreateLevel1 = pDataSource.getLevelValue1();
                    mCreateVipLevel1 = pDataSource.getVipValue1();
                }
            }
        });
        requester.itemId = 1001;
        requester.doPost();
    }

    /**
     * 获取用户id
     */
    private int getSelfUserId() {
        // A cached 0 counts as not loaded, so the lookup through UserInfoManager repeats until a
        // nonzero id has been stored.
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance()
                    .getManager(UserInfoManager.class)
                    .getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * 获取等级
     */
    private void getUserInfo() {
        // Levels come through a callback from the local database; a null level leaves both fields
        // unchanged.
        AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(getSelfUserId(), new CardManager.OnGetLevelListener() {
            @Override
            public void onGetLevel(UserDetailInfo.UserLevel pUserLevel) {
                if (pUserLevel != null) {
                    mUserGameLevel = pUserLevel.getGameLevel();
                    mUserVipLevel = pUserLevel.getVipLevel();
                }
            }
        });
    }

    /**
     * 转向创建公会
     */
    public void skipCreate() {
        // Java binds && tighter than ||, so this passes when all three values meet either set:
        // with 500 diamonds, game level 10 and VIP 0, a first set of 1000/5/0 fails on diamonds
        // but a second set of 200/10/0 passes.
        if ((mDiamondNum >= mCreateDiamond) && (mUserGameLevel >= mCreateLevel) && (mUserVipLevel >= mCreateVipLevel)
                || (mDiamondNum >= mCreateDiamond1) && (mUserGameLevel >= mCreateLevel1) && (mUserVipLevel >= mCreateVipLevel1)) {
            Intent intent = new Intent(this, UnionCreateActivity.class);
            // Only the first set's diamond cost is passed on, whichever set let the user through.
            intent.putExtra(UnionCreateActivity.KEY_CREATE_UNION_DIAMOND, mCreateDiamond);
            startActivity(intent);
        } else {
            // Otherwise the hint dialog gets both requirement sets so it can show what each one
            // needs.
            SystemHintDialog pDialog = new SystemHintDialog();
            Bundle pBundle = new Bundle();
            pBundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "union_create");
            pBundle.putInt(SystemHintDialog.KEY_UNION_CREATE_LEVEL, mCreateLevel);
            pBundle.putInt(SystemHintDialog.KEY_UNION_CREATE_VIP_LEVEL, mCreateVipLevel);
            pBundle.putInt(SystemHintDialog.KEY_UNION_CREATE_DIAMOND, mCreateDiamond);
            pBundle.putInt(SystemHintDialog.KEY_UNION_CREATE_LEVEL1, mCreateLevel1);
            pBundle.putInt(SystemHintDialog.KEY_UNION_CREATE_VIP_LEVEL1, mCreateVipLevel1);
            pBundle.putInt(SystemHintDialog.KEY_UNION_CREATE_DIAMOND1, mCreateDiamond1);
            pDialog.setArguments(pBundle);
            openDialog(pDialog);
        }
    }

    /**
     * One handler serves every annotated view and dispatches on the view id.
     */
    @OnClick({R.id.layout_go_back_iv, R.id.layout_app_bar_other_iv, R.id.layout_union_list_create_iv,
            R.id.layout_union_list_search_iv,
            R.id.layout_union_list_total_name_tv, R.id.layout_union_list_week_name_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_go_back_iv:
                finish();
                break;
            case R.id.layout_app_bar_other_iv://玩法帮助
                // The help page address is the help API base plus a fixed page name.
                String url = AppConfig.getHelpApiUrl() + "social_create.php";
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, url);
                startActivity(intent);
                break;
            case R.id.layout_union_list_create_iv://创建公会
                skipCreate();
                break;
            case R.id.layout_union_list_search_iv://搜索
                SystemHintDialog pDialog = new SystemHintDialog();
                Bundle pBundle = new Bundle();
                pBundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "union_search");
                pDialog.setArguments(pBundle);
                openDialog(pDialog);
                break;
            case R.id.layout_union_list_total_name_tv://总榜
                mTotalTv.setTextColor(Color.WHITE);
                mTotalTv.setBackgroundResource(R.drawable.ic_all_week_switch);
                mWeekTv.setTextColor(getResources().getColor(R.color.color_e7b974));
                mWeekTv.setBackgroundColor(Color.TRANSPARENT);

                // The tab does not request data itself; it relies on the refresh started here,
                // whose listener resets the offset to 0 and reloads with the new type.
                mGetType = 0;
                mSwipeToLoadLayout.setRefreshing(true);
                // The adapter's type only picks which active value a row shows; rows pick it up
                // when the reloaded page is set.
                mAdapter.setGetType(mGetType);
                break;
            case R.id.layout_union_list_week_name_tv://周榜
                mWeekTv.setTextColor(Color.WHITE);
                mWeekTv.setBackgroundResource(R.drawable.ic_all_week_switch);
                mTotalTv.setTextColor(getResources().getColor(R.color.color_e7b974));
                mTotalTv.setBackgroundColor(Color.TRANSPARENT);

                // Same as the total tab, with type 1 for the weekly ranking.
                mGetType = 1;
                mSwipeToLoadLayout.setRefreshing(true);
                mAdapter.setGetType(mGetType);
                break;
        }
    }

    /**
     * Only the union-create code is registered, and receiving it closes this list.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message pMessage) {
            switch (pMessage.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_UNION_CREATE:
                    finish();
                    break;
            }
        }
    });

}
