/*
 * Screen for picking friends from a list that the server sends in pages. init puts a
 * SelectUserAdapter into a RecyclerView, hooks pull-to-refresh and load-more up to requestFriend,
 * and loads the first page. requestFriend asks for LIMIT_NUM rows starting at mLimitBegin. A
 * successful reply either replaces the rows (offset 0) or appends them, moves mLimitBegin forward,
 * and saves each friend and its charm and wealth levels locally. The adapter reports the selection
 * count through onNumChange, and the confirm button returns the selected friends as the activity
 * result only when at least one is chosen.
 */
package com.dravibex.wolfclient.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.newfriends.NewFriendsRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.SelectUserAdapter;
import com.dravibex.wolfclient.util.ChangeEntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友
 */

public class SelectFriendActivity extends BaseActivity {
    public static final String TAG = "SelectFriendActivity";
    public static final String KEY_SELECTED_NUM = TAG + "_key_selected_num";
    public static final String KEY_SELECTED_FRIEND_INFO = TAG + "_key_selected_friend_info";
    /**
     * Result extra key under which the confirm button puts the adapter's selected friends.
     */
    public static final String KEY_FRIEND_INFO = TAG + "_key_friend_info";
    /**
     * Page size sent with each request as limitNum.
     */
    public static final int LIMIT_NUM = 20;
    @FindViewById(R.id.activity_select_friend_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    private SelectUserAdapter mSelectUserAdapter;
    private List<NewFriendInfo> selectedFriendList; //选择之前已经选择的好友信息
    /**
     * Offset of the next page: refresh resets it to 0 and each successful reply advances it by the
     * number of rows received.
     */
    private int mLimitBegin = 0;
    @FindViewById(R.id.activity_select_friend_sure_tv)
    TextView mSureTv;
    /**
     * The last count reported by the adapter; the confirm button needs it above zero.
     */
    private int mSelectNum;

    /**
     * On 5.0+ the layout extends under a white status bar, and on 4.4 the status bar is made
     * translucent. On 6.0+, which also passes the first branch, the translucent flag is cleared
     * and a light status bar keeps the icons readable on white; this replaces the earlier
     * visibility flags, so LAYOUT_STABLE is dropped there.
     */
    private void initStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.WHITE);//设置白色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上 修改状态栏颜色为白色，字体颜色为黑色
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        ViewInjecter.inject(this);


        initStyle();
        // init uses the injected views, so it must run after ViewInjecter.inject.
        init();
    }

    @OnClick({R.id.activity_select_friend_back_iv, R.id.activity_select_friend_sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_select_friend_back_iv:
                finish();
                break;
            case R.id.activity_select_friend_sure_tv:
                if (mSelectNum > 0) {
                    Intent intent = new Intent();
                    // The result holds whatever the adapter reports as selected at the moment of
                    // confirming.
                    intent.putExtra(KEY_FRIEND_INFO, mSelectUserAdapter.getSelectFriendInfos());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast("还没有选择好友");
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        mSelectUserAdapter = new SelectUserAdapter(this, new ArrayList<>());
        mDataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataRv.setAdapter(mSelectUserAdapter);

        listenSwipeToLoadLayout();

        listenerRecycleView();
        requestFriend();
        // Initial label before the adapter reports any count; onNumChange replaces it.
        mSureTv.setText("请选择(" + 0 + "/10)");
    }

    private void listenSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the offset makes the reply replace the list instead of appending to
                // it.
                mLimitBegin = 0;
                requestFriend();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the current offset, so it asks for the rows after those already
                // shown.
                requestFriend();
            }
        });
    }


    /**
     * 监听RecycleView
     */
    private void listenerRecycleView() {
        mSelectUserAdapter.setOnEventListener(new SelectUserAdapter.OnEventListener() {
            @Override
            public void onItemClick(NewFriendInfo info, int position) {
                mSelectUserAdapter.setSelectItem(position);
            }

            @Override
            public void onNumChange(int selectNum) {
                mSelectNum = selectNum;
                mSureTv.setText("确定(" + selectNum + "/10)");
            }
        });
    }

    /**
     * 好友
     */
    private void requestFriend() {
        NewFriendsRequester requester = new NewFriendsRequester(new OnResultListener<List<NewFriendInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<NewFriendInfo> newFriendInfos) {
                // Whichever indicator is running is stopped first, whatever the result.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (baseResult != null && (baseResult.getResult() == 0)) {
                    // Offset 0 means a first load or a refresh, so the rows replace the list;
                    // otherwise they are appended.
                    if (mLimitBegin == 0) {
                        mSelectUserAdapter.setData(newFriendInfos);
                    } else {
                        mSelectUserAdapter.addData(newFriendInfos);
                    }
                    // For example, a first page of 20 rows moves the offset to 20, and a later
                    // page of 7 moves it to 27.
                    mLimitBegin += newFriendInfos.size();

                    //保存到数据库
                    for (int i = 0; i < newFriendInfos.size(); i++) {
                        NewFriendInfo info = newFriendInfos.get(i);
                        // Each friend is tagged with the current user's id before it is saved to
                        // the friends table and the grade table.
                        info.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                        //保存到好友数据表中
                        AppApplication.getInstance().getManager(FriendManager.class).saveFriendsToDB(ChangeEntityUtils.NewFriendInfo2FriendInfo(info));
                        //保存到好友等级信息表中
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(info.getUserId());
                        gradeInfo.setCharm_level(info.getCharm_level());
                        gradeInfo.setCharm_level_str(info.getCharm_level_str());
                        gradeInfo.setCharm_level_ex(info.getCharm_level_ex());
                        gradeInfo.setWealth_level(info.getWealth_level());
                        gradeInfo.setWealth_level_str(info.getWealth_level_str());
                        gradeInfo.setWealth_level_ex(info.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }

                } else if (baseResult != null && baseResult.getResult() == -102) {
                    // Result code -102 clears the list only on the first page; on later pages the
                    // rows already shown stay.
                    if (mLimitBegin == 0) {
                        mSelectUserAdapter.setData(new ArrayList<NewFriendInfo>());
                    }
                } else {
                    // A null result or any other code shows a failure toast and leaves the offset
                    // unchanged, so the next load asks for the same page.
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.filterType = 1;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }
}
