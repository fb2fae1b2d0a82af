/*
 * Shows a union's paged member list and, when another member is tapped, a role-filtered action
 * popup that can open that member's page, start a chat, change their role, or raise a transfer or
 * kick confirmation. Launch extras supply the union id, name, the viewer's role, the member total
 * and optional custom role names. initView builds the header, both popups and the list from these
 * extras, and handler message 136 can rerun it with a new union id and role. Member pages are
 * fetched through the swipe layout's refresh and load-more listeners, with mLimitBegin as the
 * running offset and mFriendInfos holding the rows in adapter order. The tapped member's id and
 * display name are kept in fields that later popup choices and dialogs read.
 */
package com.dravibex.wolfclient.ui.union;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.union.UnionDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionMemberRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionSetRoleRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.friends.InviteFriendsDialog;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工会成员列表
 */
public class UnionMemberActivity extends BaseActivity {

    public static final String TAG = "UnionMemberActivity";
    /**
     * Each extra key is the TAG followed by a suffix, giving keys such as
     * UnionMemberActivitykey_union_id.
     */
    public static final String KEY_UNION_ID = TAG + "key_union_id";
    public static final String KEY_UNION_NAME = TAG + "key_union_name";
    public static final String KEY_UNION_ROLE_ID = TAG + "key_union_role_id";
    public static final String KEY_UNION_TOTAL_MEM = TAG + "key_union_total_mem";
    /**
     * Carries a serializable UnionDetailInfo.RoleInfo; when it is absent, dealPostName takes the
     * role names from string resources instead.
     */
    public static final String KEY_UNION_ROLE_INFO = TAG + "key_union_role_info";

    @FindViewById(R.id.layout_union_member_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mUnionMemberRv;

    @FindViewById(R.id.layout_app_bar_title_ll)
    LinearLayout mTitleLl;
    @FindViewById(R.id.layout_app_bar_main_title_tv)
    TextView mMainTitleTv;
    @FindViewById(R.id.layout_app_bar_subhead_tv)
    TextView mSubheadTv;

    @FindViewById(R.id.layout_app_bar_union_msg_fl)
    FrameLayout mMsgFl;
    @FindViewById(R.id.layout_app_bar_union_msg_iv)
    ImageView mUnionMsgIv;
    @FindViewById(R.id.layout_app_bar_union_msg_red_iv)
    ImageView mMsgRedIv;
    @FindViewById(R.id.layout_app_bar_union_invite_iv)
    ImageView mUnionInviteIv;
    @FindViewById(R.id.layout_app_bar_union_modify_iv)
    ImageView mUnionModifyIv;

    private FriendManager mFriendManager;
    /**
     * Offset of the next member page. It is reset to 0 on refresh and advanced by each page's
     * size, so a value of 0 also marks a first-page response.
     */
    private int mLimitBegin = 0;

    private UnionMemberAdapter mAdapter;
    /**
     * Page size sent with every member request.
     */
    public static final int LIMIT_NUM = 150;
    /**
     * Cached id of the logged-in user; 0 means it has not been read yet (see getUserId_2).
     */
    private int mUserId;
    private int mUnionId;
    private int mUnionTotalMem;
    /**
     * The viewer's role in this union, compared against AppConstant.UnionRole values to decide the
     * popup entries and header buttons.
     */
    private int mUserRoleId;
    private UnionDetailInfo.RoleInfo mRoleInfo;
    /**
     * Role titles for the second popup, filled by dealPostName in the same order as mRoleIds, from
     * role 20 up to 100.
     */
    private List<String> twoTitleList = new ArrayList<>();
    private UnionSpinnerPopWindow<String> mTwoPopWindow;
    /**
     * Role id sent by requestSetRole; it is overwritten from mRoleIds each time an entry of the
     * second popup is picked.
     */
    private int mRoleId = 100;
    /**
     * Members loaded so far, kept in the same order as the adapter rows so that a clicked position
     * indexes straight into this list.
     */
    private List<FriendInfo> mFriendInfos = new ArrayList<>();
    /**
     * Maps role id to display name, including role 10, which the second popup does not offer;
     * passed to the adapter for row labels.
     */
    private Map<Integer, String> mRoleNames = new HashMap<>();
    /**
     * Display name and id of the member whose action popup was opened last; chat, role change, the
     * hint dialog and sendUnionMsg all act on them.
     */
    private String mToNickname;
    private int mToUserId;
    private String mUnionName;
    /**
     * Container view of the last tapped row, used as the anchor when the second popup is opened
     * from the first.
     */
    private FrameLayout mContainFl;
    private UnionSpinnerPopWindow<String> mSpinnerPopWindow;
    /**
     * Action titles left after setAuthority removes the entries the viewer's role may not use.
     */
    private List<String> lookTitleList;
    /**
     * Reduced action list, shown only when a deputy viewer taps a grand master.
     */
    private List<String> tempTitleList;
    /**
     * Whichever list the first popup currently shows. skipOther reads the tapped title from it by
     * position, so it must be switched together with setTitleList.
     */
    private List<String> mShownTitleList;
    /**
     * Parallel to twoTitleList: entry i of the second popup sets role mRoleIds[i], so picking the
     * third entry (i = 2) sends role 40.
     */
    private int[] mRoleIds = {20, 30, 40, 50, 60, 70, 100};

    /**
     * Handles message 136, registered in registerHandler. With a bundle, it switches to the union
     * and role the bundle carries and rebuilds the screen; without one, it only restarts the
     * refresh.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 136) {
                Bundle data = msg.getData();
                if (data != null) {
                    mUnionId = data.getInt(KEY_UNION_ID, 0);
                    mUserRoleId = data.getInt(KEY_UNION_ROLE_ID, 0);
                    mSwipeToLoadLayout.setRefreshing(true);
                    // The lists are emptied and the header buttons returned to their defaults
                    // (message box shown, modify and invite hidden), so that initView and
                    // setAuthority apply the new role from a clean state. dealPostName appends to
                    // twoTitleList, so without the clear the role titles would repeat.
                    lookTitleList.clear();
                    tempTitleList.clear();
                    twoTitleList.clear();
                    mMsgFl.setVisibility(View.VISIBLE);
                    mUnionModifyIv.setVisibility(View.GONE);
                    mUnionInviteIv.setVisibility(View.GONE);
                    initView();
                } else {
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_member);
        ViewInjecter.inject(this);

        // Missing extras leave the union id, role and total at 0 and the name and role info null;
        // a null role info selects the resource role names.
        Intent data = getIntent();
        if (data != null) {
            mUnionId = data.getIntExtra(KEY_UNION_ID, 0);
            mUnionName = data.getStringExtra(KEY_UNION_NAME);
            mUserRoleId = data.getIntExtra(KEY_UNION_ROLE_ID, 0);
            mUnionTotalMem = data.getIntExtra(KEY_UNION_TOTAL_MEM, 0);
            mRoleInfo = (UnionDetailInfo.RoleInfo) data.getSerializableExtra(KEY_UNION_ROLE_INFO);
        }

        initView();
    }

    /**
     * 注册handler
     */
    private void registerHandler() {
        // Registers for message 136 so that mHandler receives it; this runs on every initView,
        // including reruns triggered by that message.
        mHandler.registMessage(136);
    }

    private void initView() {
        registerHandler();

        mTitleLl.setVisibility(View.VISIBLE);
        mSubheadTv.setVisibility(View.VISIBLE);
        mMainTitleTv.setText(R.string.union_member_main_title);
        mSubheadTv.setText(getString(R.string.union_member_subhead_title, mUnionTotalMem));
        mUnionMsgIv.setImageResource(R.drawable.ic_union_msg);
        mUnionInviteIv.setImageResource(R.drawable.ic_union_invite);
        mUnionModifyIv.setImageResource(R.drawable.ic_union_modify_name);

        //处理解析rolename
        dealPostName();
        // setAuthority creates lookTitleList and tempTitleList, so it has to run before the first
        // popup is built over lookTitleList below.
        setAuthority();

        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        // Starts the refresh state. The member list is loaded only through the refresh listener
        // attached next; nothing here calls requestMember directly.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();

        // The adapter starts with no rows; mRoleNames is already filled by dealPostName above, so
        // row role labels can be resolved.
        mAdapter = new UnionMemberAdapter(this, null, mRoleNames);
        mUnionMemberRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUnionMemberRv.setAdapter(mAdapter);

        listenerRecycleView();

        // Second-level popup listing the assignable roles, opened from the first popup's set-role
        // entry.
        mTwoPopWindow = new UnionSpinnerPopWindow<>(this,
                twoTitleList, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                //下列：清除背景，设置选择效果
                mTwoPopWindow.clearBg();
                ((TextView) view.findViewById(R.id.layout_union_mem_look_title_tv)).setTextColor(Color.WHITE);
                view.findViewById(R.id.layout_union_mem_look_selected_tv).setVisibility(View.VISIBLE);
                mTwoPopWindow.setDefItem(i);

                // The position maps to a role through mRoleIds, and the change is then sent for
                // mToUserId.
                mRoleId = mRoleIds[i];
                requestSetRole();
            }
        });

        //一级弹框
        mShownTitleList = lookTitleList;
        // First-level popup of member actions, initially built over lookTitleList; for a deputy
        // viewer, the row click handler may swap its list.
        mSpinnerPopWindow = new UnionSpinnerPopWindow<>(this,
                lookTitleList, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                mSpinnerPopWindow.clearBg();
                ((TextView) view.findViewById(R.id.layout_union_mem_look_title_tv)).setTextColor(Color.WHITE);
                view.findViewById(R.id.layout_union_mem_look_selected_tv).setVisibility(View.VISIBLE);
                mSpinnerPopWindow.setDefItem(position);

                // The title text, not the position, decides the action, because the same position
                // holds different titles in the filtered lists.
                skipOther(mShownTitleList.get(position));

            }
        });
    }

    /**
     * Reads the current user's id from UserInfoManager on first use and caches it in mUserId; a
     * stored 0 makes the next call read it again.
     */
    private int getUserId_2() {
        if (mUserId == 0) {
            UserInfoManager infoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
            mUserId = infoManager.getCurrentUserInfo().getUserId();
        }

        return mUserId;
    }

    /**
     * Shows the role popup 80 dp wide, anchored on the row container saved by the last row click
     * and offset by the soft button bar height.
     */
    private void showTwoPop(View view) {
        mTwoPopWindow.setWidth(ScreenUtil.dipTopx(this, 80.0f));
        mTwoPopWindow.showPopupWindow(view, true, getSoftButtonsBarHeight());

    }

    /**
     * Fills mRoleNames and twoTitleList either from the passed RoleInfo or, when none was passed,
     * from string resources. Both branches add the titles in mRoleIds order, so popup positions
     * map to the right role ids.
     */
    private void dealPostName() {
        if (mRoleInfo == null) {
            mRoleNames.put(10, getString(R.string.union_role_10));
            mRoleNames.put(20, getString(R.string.union_role_20));
            mRoleNames.put(30, getString(R.string.union_role_30));
            mRoleNames.put(40, getString(R.string.union_role_40));
            mRoleNames.put(50, getString(R.string.union_role_50));
            mRoleNames.put(60, getString(R.string.union_role_60));
            mRoleNames.put(70, getString(R.string.union_role_70));
            mRoleNames.put(100, getString(R.string.union_role_100));

            twoTitleList.add(getString(R.string.union_role_20));
            twoTitleList.add(getString(R.string.union_role_30));
            twoTitleList.add(getString(R.string.union_role_40));
            twoTitleList.add(getString(R.string.union_role_50));
            twoTitleList.add(getString(R.string.union_role_60));
            twoTitleList.add(getString(R.string.union_role_70));
            twoTitleList.add(getString(R.string.union_role_100));

        } else {
            mRoleNames.put(10, mRoleInfo.getRole10());
            mRoleNames.put(20, mRoleInfo.getRole20());
            mRoleNames.put(30, mRoleInfo.getRole30());
            mRoleNames.put(40, mRoleInfo.getRole40());
            mRoleNames.put(50, mRoleInfo.getRole50());
            mRoleNames.put(60, mRoleInfo.getRole60());
            mRoleNames.put(70, mRoleInfo.getRole70());
            mRoleNames.put(100, mRoleInfo.getRole100());

            twoTitleList.add(mRoleInfo.getRole20());
            twoTitleList.add(mRoleInfo.getRole30());
            twoTitleList.add(mRoleInfo.getRole40());
            twoTitleList.add(mRoleInfo.getRole50());
            twoTitleList.add(mRoleInfo.getRole60());
            twoTitleList.add(mRoleInfo.getRole70());
            twoTitleList.add(mRoleInfo.getRole100());
        }
    }

    /**
     * 根据角色判断弹窗权限
     */
    private void setAuthority() {
        // Both lists start as full copies of the union_look_title array; entries are then removed
        // according to mUserRoleId.
        String[] temp = getResources().getStringArray(R.array.union_look_title);
        lookTitleList = new ArrayList<>();
        tempTitleList = new ArrayList<>();

        for (int i = 0; i < temp.length; i++) {
            lookTitleList.add(temp[i]);
            tempTitleList.add(temp[i]);
        }

        // Each listed role except grand master loses the leading action entries. The presbyter,
        // custodian, deputy and grand master cases hide the message button. Only the grand master
        // gets the rename button and keeps the full list.
        switch (mUserRoleId) {

            case AppConstant.UnionRole.UNION_ROLE_MASSES:

                mUnionInviteIv.setVisibility(View.VISIBLE);
                //删除前3个条目
                deleteItem(2, 1, 0);

                break;
            case AppConstant.UnionRole.UNION_ROLE_ELITE:

                mUnionInviteIv.setVisibility(View.VISIBLE);
                //删除前3个条目
                deleteItem(2, 1, 0);

                break;
            case AppConstant.UnionRole.UNION_ROLE_HENGYE:

                mUnionInviteIv.setVisibility(View.VISIBLE);
                //删除前3个条目
                deleteItem(2, 1, 0);

                break;
            case AppConstant.UnionRole.UNION_ROLE_PETERXS:

                mUnionInviteIv.setVisibility(View.VISIBLE);
                //删除前3个条目
                deleteItem(2, 1, 0);

                break;
            case AppConstant.UnionRole.UNION_ROLE_PRESBYTER:

                mMsgFl.setVisibility(View.GONE);
                mUnionInviteIv.setVisibility(View.VISIBLE);
                //删除前3个条目
                deleteItem(2, 1, 0);

                break;
            case AppConstant.UnionRole.UNION_ROLE_CUSTODIAN:

                mMsgFl.setVisibility(View.GONE);
                mUnionInviteIv.setVisibility(View.VISIBLE);
                //删除前3个条目
                deleteItem(2, 1, 0);

                break;
            // A deputy keeps the third action entry in lookTitleList but drops the first three
            // from tempTitleList, which is shown when the tapped member is the grand master.
            // Removing from the highest index first keeps the remaining indices valid.
            case AppConstant.UnionRole.UNION_ROLE_DEPUTY_HELP:

                mMsgFl.setVisibility(View.GONE);
                mUnionInviteIv.setVisibility(View.VISIBLE);
                //删除第3个条目
                tempTitleList.remove(2);
                //删除第2个条目
                tempTitleList.remove(1);
                //删除第1个条目
                tempTitleList.remove(0);

                deleteItem(1, 0);

                break;
            case AppConstant.UnionRole.UNION_ROLE_GRAND_MASTER:

                mMsgFl.setVisibility(View.GONE);
                mUnionModifyIv.setVisibility(View.VISIBLE);
                mUnionInviteIv.setVisibility(View.VISIBLE);
                break;

            // An unlisted role, including 0 from a missing extra, gets the same trimmed list but
            // no invite button.
            default:
                deleteItem(2, 1, 0);
                break;
        }
    }

    //删除pop列表条目
    private void deleteItem(int... position) {

        for (int i = 0; i < position.length; i++) {

            lookTitleList.remove(position[i]);

        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Matches the tapped title against fixed literal texts, so a title that equals none of them
     * falls to the default branch and does nothing. Branches that leave the screen or open a
     * dialog reset the popup's selection to the first entry and dismiss it; the set-role branch
     * keeps it open beneath the second popup.
     */
    private void skipOther(String temp) {

        switch (temp) {

            case "查看主页":

                Intent intent = new Intent(this, NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, mToUserId);
                startActivity(intent);

                mSpinnerPopWindow.setDefItem(0);
                mSpinnerPopWindow.clearBg();
                mSpinnerPopWindow.dismiss();

                break;
            case "私聊":

                Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
                chatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, mToUserId);
                chatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, mToNickname);
                chatIntent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, "");
                startActivity(chatIntent);

                mSpinnerPopWindow.setDefItem(0);
                mSpinnerPopWindow.clearBg();
                mSpinnerPopWindow.dismiss();

                break;
            case "设置权限":

                showTwoPop(mContainFl);

                break;
            case "转让帮主":

                mSpinnerPopWindow.setDefItem(0);
                mSpinnerPopWindow.clearBg();
                mSpinnerPopWindow.dismiss();

                // The key string selects the dialog's content; the union and the target member are
                // added in skipSystemHint.
                skipSystemHint("union_transfer");
                break;
            case "踢出帮会":

                mSpinnerPopWindow.setDefItem(0);
                mSpinnerPopWindow.clearBg();
                mSpinnerPopWindow.dismiss();

                skipSystemHint("union_kick");
                break;

            default:
                break;

        }
    }

    /**
     * Packs the content key with the union id, name and mToUserId into the dialog's arguments and
     * opens it through openDialog.
     */
    private void skipSystemHint(String temp) {


        SystemHintDialog dialog = new SystemHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, temp);
        bundle.putInt(SystemHintDialog.KEY_UNION_ID, mUnionId);
        bundle.putString(SystemHintDialog.KEY_UNION_NAME, mUnionName);
        bundle.putInt(SystemHintDialog.KEY_UNION_TO_USER_ID, mToUserId);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * 请求帮会成员列表
     */
    private void requestMember() {
        UnionMemberRequester requester = new UnionMemberRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<FriendInfo> object) {

                // Both spinners are stopped first, so they end even when the result is null.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }


                if (result == null) {
                    return;
                }

                // On code 0, the page is added to mFriendInfos and to the adapter. An offset of 0
                // replaces the rows and any other offset appends them; the offset then grows by
                // the page size, so two full pages move it from 0 to 150 to 300.
                if (result.getResult() == 0) {

                    mFriendInfos.addAll(object);

                    if (mLimitBegin == 0) {
                        mAdapter.setData(object);
                    } else {
                        mAdapter.addData(object);
                    }

                    mLimitBegin += object.size();
                } else if (result.getResult() == -102) {

                    // On code -102, the first page clears the list; on later pages, the rows
                    // already loaded stay.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(new ArrayList<FriendInfo>());
                    }
                } else {
                    // Any other code shows a retry toast and leaves the offset and rows unchanged.
                    showToast(R.string.get_data_fail_replay);

                }
            }
        });

        // The request starts at the current offset and asks for up to LIMIT_NUM members.
        requester.unionId = mUnionId;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 设置下拉刷新和加载更多监听
     */
    private void listenerSwipeToLoadLayout() {
        // A refresh without network cancels the spinner and keeps the old rows. Otherwise it drops
        // the loaded members and restarts from offset 0, so the next response replaces the adapter
        // data.
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                mFriendInfos.clear();
                mLimitBegin = 0;
                requestMember();
            }
        });

        // Load more reuses the current offset, continuing after the last page received.
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                requestMember();
            }
        });
    }

    private void listenerRecycleView() {

        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {

                // Ignores positions outside the loaded members, such as a stale position after a
                // refresh has cleared mFriendInfos.
                if (position < 0 || position >= mFriendInfos.size()) {
                    return;
                }

                // Tapping one's own row opens one's own page instead of the action popup.
                if (getUserId_2() == mFriendInfos.get(position).getUserId()) {

                    Intent intent = new Intent(UnionMemberActivity.this, NewMeActivity.class);
                    intent.putExtra(NewMeActivity.KEY_USER_ID, mFriendInfos.get(position).getUserId());
                    startActivity(intent);

                } else {
                    // Only a deputy viewer switches lists per target: the grand master gets the
                    // reduced tempTitleList. mShownTitleList follows the switch so that skipOther
                    // reads titles from the list on screen; other roles keep lookTitleList.
                    if (mUserRoleId == AppConstant.UnionRole.UNION_ROLE_DEPUTY_HELP) {

                        if (mFriendInfos.get(position).getRoleId() == AppConstant.UnionRole.UNION_ROLE_GRAND_MASTER) {
                            mSpinnerPopWindow.setTitleList(tempTitleList);
                            mShownTitleList = tempTitleList;
                        } else {
                            mSpinnerPopWindow.setTitleList(lookTitleList);
                            mShownTitleList = lookTitleList;
                        }
                    }

                    mSpinnerPopWindow.setWidth(ScreenUtil.dipTopx(UnionMemberActivity.this, 80.0f));
                    // The row container is stored so that a later set-role choice can anchor the
                    // second popup on it.
                    mContainFl = (FrameLayout) view.findViewById(R.id.layout_union_mem_container_fl);
                    mSpinnerPopWindow.showPopupWindow(mContainFl, false, getSoftButtonsBarHeight());

                    // The target member used by the popup actions that follow.
                    mToUserId = mFriendInfos.get(position).getUserId();
                    // The chat name prefers the friend remark, then falls back to the default
                    // nickname string when the nickname is empty, and otherwise uses the nickname.
                    if (mFriendInfos.get(position).getFuserex() != null
                            && !TextUtils.isEmpty(mFriendInfos.get(position).getFuserex().getFriendRemark())) {
                        mToNickname = mFriendInfos.get(position).getFuserex().getFriendRemark();
                    } else if (TextUtils.isEmpty(mFriendInfos.get(position).getNickName())){
                        mToNickname = getString(R.string.user_nickname_default);
                    } else {
                        mToNickname = mFriendInfos.get(position).getNickName();
                    }


                }


            }
        });
    }

    /**
     * 修改成员职位
     */
    private void requestSetRole() {
        // Resets the role popup's highlight to its first entry before the request is sent.
        mTwoPopWindow.setDefItem(0);
        mTwoPopWindow.clearBg();

        UnionSetRoleRequester requester = new UnionSetRoleRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void obj) {
                if (result == null) {
                    return;
                }

                // Success reloads the list through the refresh state and closes both popups. Codes
                // -1, -2 and -3 show their own failure toasts and leave the popups open; other
                // codes and a null result do nothing.
                if (result.getResult() == 0) {
                    showToast(R.string.union_set_role_succeed);
                    mSwipeToLoadLayout.setRefreshing(true);
                    mTwoPopWindow.dismiss();
                    mSpinnerPopWindow.dismiss();
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_set_role_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_set_role_fail_authority);
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_set_role_fail_num);
                }
            }
        });

        requester.societyId = mUnionId;
        requester.toUserId = mToUserId;
        requester.roleId = mRoleId;
        requester.doPost();
    }

    /**
     * Builds an invite text through FriendManager from the current user, union id, union name and
     * msg, and sends it to mToUserId. mFriendManager is set in initView, so this relies on
     * initView having run.
     */
    private void sendUnionMsg(String msg) {
        mFriendManager.sendUnionInviteMsgReq(mToUserId, mFriendManager.getInviteMsg(getUserId_2(), mUnionId, mUnionName, msg));
    }

    /**
     * Bound by the OnClick annotation to the back, message, invite and modify views.
     */
    @OnClick({R.id.layout_go_back_iv, R.id.layout_app_bar_union_msg_fl, R.id.layout_app_bar_union_invite_iv, R.id.layout_app_bar_union_modify_iv})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.layout_go_back_iv:

                finish();
                break;
            case R.id.layout_app_bar_union_msg_fl://申请者列表

                // Hides the red dot before opening the applicant list for this union.
                mMsgRedIv.setVisibility(View.GONE);// 申请入会信息

                intent = new Intent(this, UnionApplyListActivity.class);
                intent.putExtra(UnionApplyListActivity.KEY_APPLY_UNION_ID, mUnionId);//当前帮会id
                intent.putExtra(UnionApplyListActivity.KEY_APPLY_UNION_NAME, mUnionName);//当前帮会名称

                startActivity(intent);
                break;
            case R.id.layout_app_bar_union_modify_iv://修改公会名称

                // The rename dialog receives only the union id.
                UnionUpdateNameDialog dialog = new UnionUpdateNameDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(UnionUpdateNameDialog.KEY_UNION_ID, mUnionId);
                dialog.setArguments(bundle);
                openDialog(dialog);
                break;
            case R.id.layout_app_bar_union_invite_iv://成员邀请好友

                // The invite dialog is flagged as a union invite and shown directly through the
                // support fragment manager, unlike the rename dialog, which goes through
                // openDialog.
                InviteFriendsDialog dialog1 = new InviteFriendsDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean(InviteFriendsDialog.KEY_INVITE_IS_UNION_INVITE, true);
                dialog1.setArguments(bundle1);
                dialog1.show(getSupportFragmentManager(), "invite");

                break;

            default:
                break;
        }
    }
}
