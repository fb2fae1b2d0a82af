/*
 * Searches for rooms or users from text that arrives in the launching intent and is then typed
 * into the search box. The intent's type extra picks the mode (1 for rooms, any other value for
 * users), and the text extra seeds the field. In room mode, an entry of 2 to 8 digits is looked up
 * as a room ID and anything else goes to a paged label search. In user mode, an entry of 6 to 8
 * digits opens that user's profile and anything else goes to a paged nickname search. mRequestSeq
 * makes every reply check that no later request has replaced it, and mLimitBegin carries the
 * offset between pages.
 */
package com.dravibex.wolfclient.ui.search;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.entity.search.RecommendUserInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomSearchRequester;
import com.dravibex.wolfclient.core.http.requester.search.RoomLabelSearchRequester;
import com.dravibex.wolfclient.core.http.requester.search.UserBlurrySearchRequester;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.home.EmotionRoomAdapter;
import com.dravibex.wolfclient.ui.me.NewMeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseActivity {
    /**
     * TAG also prefixes the two intent extra keys and every log line, so renaming it changes the
     * keys that callers must use.
     */
    public static final String TAG = "SearchResultActivity";
    public static final String KEY_SEARCH_TYPE = TAG + "_key_search_type";
    public static final String KEY_SEARCH_TEXT = TAG + "_key_search_text";
    private String SEARCH_TEXT;
    /**
     * LIMIT_NUM is the page size sent with label and nickname searches. The paging offset grows by
     * the number of rows actually returned, not by this value.
     */
    private int LIMIT_NUM = 20;

    /**
     * ViewInjecter.inject in onCreate fills these view fields, so nothing may touch them before
     * that call.
     */
    @FindViewById(R.id.activity_search_result_search_et)
    EditText mSearchEt;
    @FindViewById(R.id.activity_search_result_clear_iv)
    ImageView mClearIv;
    @FindViewById(R.id.activity_search_result_data_hint_tv)
    TextView mDataHintTv;
    @FindViewById(R.id.activity_search_result_data_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    /**
     * Only one of the two adapters is created, chosen by SEARCH_TYPE in initView. The other one
     * stays null for the life of the screen.
     */
    private EmotionRoomAdapter mEmotionRoomAdapter;
    private RecommendUserAdapter mUserAdapter;
    /**
     * mLimitBegin is the offset of the next page. The search button, a refresh and any text edit
     * reset it to 0, and the paged callbacks advance it. For example, a first page of 20 rows sets
     * it to 20, so the next load-more asks for rows starting at 20.
     */
    private int mLimitBegin = 0;
    /**
     * Number of the latest search request. Each request takes the next number, and a reply to a
     * request that a later one replaced is dropped, so it neither shows its rows nor moves
     * mLimitBegin.
     */
    private int mRequestSeq = 0;
    /**
     * SEARCH_TYPE is set once in initData from the intent, and every dispatch compares it with 1
     * to pick rooms or users.
     */
    private int SEARCH_TYPE = 1;
    /**
     * 房间ID查找结果列表
     */
    private List<RoomListInfo> searchRoomListInfoList = new ArrayList<>();

    /**
     * On Lollipop and later, the window is drawn under a white status bar. On KitKat, the
     * translucent-status flag is used instead.
     */
    private void initStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // 透明状态栏
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // On M and later, this second setSystemUiVisibility call replaces the flags set above,
        // dropping LAYOUT_STABLE and adding LIGHT_STATUS_BAR so the status bar icons are dark on
        // the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        // Injection must come before initData, because initData writes to mSearchEt and mClearIv.
        ViewInjecter.inject(this);
        initStyle();
        // initData runs before initView, so its setText happens before the TextWatcher is
        // attached. The seeded text therefore starts only one search, the one initData starts
        // itself.
        initData();
        initView();

    }

    @OnClick({R.id.activity_search_result_back_iv, R.id.activity_search_result_search_tv, R.id.activity_search_result_clear_iv})
    public void onClick(View view) {
        // The search button rejects blank input. Otherwise it resets the offset to 0, so the reply
        // replaces the list rather than appending to it. The clear button only empties the field.
        // The TextWatcher then hides the clear icon and runs a search, which stops at the
        // empty-input toast.
        switch (view.getId()) {
            case R.id.activity_search_result_back_iv:
                finish();
                break;
            case R.id.activity_search_result_search_tv:
                if (mSearchEt.getText().toString().trim().isEmpty()) {
                    showToast(R.string.room_search_room_id_empty);
                } else {
                    mLimitBegin = 0;
                    if (SEARCH_TYPE == 1) {
                        JudgeSearchRoomType();
                    } else {
                        JudgeSearchUserType();
                    }
                }
                break;
            case R.id.activity_search_result_clear_iv:
                mSearchEt.setText("");
                break;
        }
    }

    /**
     * 模糊搜索:用户ID或者昵称
     */
    private void JudgeSearchUserType() {
        if (mSearchEt.getText().toString().trim().isEmpty()) {
            showToast("请输入查找内容");
            return;
        }
        // matches() needs the whole string to be ASCII digits. It runs on the untrimmed text, so
        // "1234567 " fails here and goes to the nickname search as "1234567".
        Pattern pattern = Pattern.compile("[0-9]*"); // 判断是否为数字
        String searchText = mSearchEt.getText().toString();
        Matcher isNum = pattern.matcher(searchText);
        // User ID rule: digits only, length 6 to 8. For example, "1234567" goes to
        // requesterUserIdSearch, while "12345" (5 digits) or "abc" goes to
        // requesterBlurrySearchUser.
        if (isNum.matches() && searchText.length() > 5 && searchText.length() < 9) {
            requesterUserIdSearch(mSearchEt.getText().toString().trim());
        } else {
            requesterBlurrySearchUser(mSearchEt.getText().toString().trim());
        }
    }

    /**
     * 模糊搜索:房间ID或者房间标签
     */
    private void JudgeSearchRoomType() {
        if (mSearchEt.getText().toString().trim().isEmpty()) {
            showToast("请输入查找内容");
            return;
        }
        // The same ASCII-digit test as the user search, applied to the untrimmed text.
        Pattern pattern = Pattern.compile("[0-9]*"); // 判断是否为数字
        String searchText = mSearchEt.getText().toString();
        Matcher isNum = pattern.matcher(searchText);
        //房间号位数大于1
        if (isNum.matches() && searchText.length() > 1 && searchText.length() < 9) {
            // Text that reaches this branch is all digits, so passing it untrimmed sends the same
            // value as trimming would. For example, "88" is looked up as a room ID, while "7" (one
            // digit) goes to the label search.
            searchRoomId(mSearchEt.getText().toString());
        } else {
            requesterRoomLabel(mSearchEt.getText().toString().trim());
        }
    }

    private void initData() {
        // A missing type extra defaults to room mode. The clear icon is shown even if the text
        // extra is absent.
        SEARCH_TYPE = getIntent().getIntExtra(KEY_SEARCH_TYPE, 1);
        SEARCH_TEXT = getIntent().getStringExtra(KEY_SEARCH_TEXT);
        mSearchEt.setText(SEARCH_TEXT);
        mClearIv.setVisibility(View.VISIBLE);

        Logger.log(1, TAG + "初始化数据" + SEARCH_TYPE + "\t" + SEARCH_TEXT);
        // The first search runs before the hint is set. If the text extra is absent or blank, it
        // only shows the empty-input toast.
        if (SEARCH_TYPE == 1) {//房间
            JudgeSearchRoomType();
            mSearchEt.setHint("输入房间ID或房间标签");
        } else {//好友
            JudgeSearchUserType();
            mSearchEt.setHint("输入用户ID或用户昵称");
        }
    }

    /**
     * Room mode lays rooms out in a two-column grid, and user mode uses a vertical list. Each
     * adapter starts empty and is filled by the search callbacks.
     */
    private void initView() {
        if (SEARCH_TYPE == 1) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            mDataRv.setLayoutManager(gridLayoutManager);
            mEmotionRoomAdapter = new EmotionRoomAdapter(this, new ArrayList<RoomListInfo>());
            mDataRv.setAdapter(mEmotionRoomAdapter);
            listenerEmotionRoomAdapter();
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mDataRv.setLayoutManager(layoutManager);
            mUserAdapter = new RecommendUserAdapter(this, new ArrayList<RecommendUserInfo>());
            mDataRv.setAdapter(mUserAdapter);
            listenerUserAdapter();
        }

        // The listeners are attached last, after initData has already set the seeded text.
        initListener();
        listenerSwipeToLoadLayout();
    }

    /**
     * 监听刷新控件
     */
    private void listenerSwipeToLoadLayout() {
        // Load-more keeps mLimitBegin, so a paged search continues from the current offset. An ID
        // lookup ignores the offset and simply runs again.
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no connection, no request is sent, and nothing else would stop the
                // indicator, so it is stopped here.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                if (SEARCH_TYPE == 1) {
                    JudgeSearchRoomType();
                    return;
                }
                JudgeSearchUserType();
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh follows the same no-network rule as load-more, but it resets the offset
                // first so the reply replaces the list.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                mLimitBegin = 0;
                if (SEARCH_TYPE == 1) {
                    JudgeSearchRoomType();
                    return;
                }
                JudgeSearchUserType();
            }
        });
    }

    private void initListener() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text.
                if (s.toString().isEmpty()) {
                    mClearIv.setVisibility(View.GONE);
                } else {
                    mClearIv.setVisibility(View.VISIBLE);
                }
                // Every edit resets paging and searches again at once, so each keystroke sends a
                // request; the reply to one that a later keystroke replaced is dropped.
                mLimitBegin = 0;
                if (SEARCH_TYPE == 1) {
                    JudgeSearchRoomType();
                } else {
                    JudgeSearchUserType();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void listenerEmotionRoomAdapter() {
        mEmotionRoomAdapter.setItemClickListener(new OnItemClickListener<RoomListInfo>() {
            @Override
            public void onItemClick(RoomListInfo bean, int position) {
                // Tapping a room opens it by its ID, going through the record-audio permission
                // check in joinEmotionRoom.
                if (bean == null) {
                    return;
                }
                joinEmotionRoom(bean.getRoomId());
            }
        });
    }

    private void listenerUserAdapter() {
        mUserAdapter.setRecommendClickListener(new RecommendUserAdapter.OnRecommendClickListener() {
            @Override
            public void OnAttentionClick(RecommendUserInfo recommendUserInfo, int position) {
                //关注按钮点击事件
                attentionOption(recommendUserInfo, false);
            }

            @Override
            public void OnInRoomClick(RecommendUserInfo recommendUserInfo, int position) {
                if (recommendUserInfo == null) {
                    return;
                }
                // A room ID of 0 or below is taken to mean the user is in no room, so the tap is
                // ignored.
                if (recommendUserInfo.getRoomId() <= 0) {
                    return;
                }
                joinEmotionRoom(recommendUserInfo.getRoomId());
            }

            @Override
            public void OnItemClick(RecommendUserInfo recommendUserInfo, int position) {
                // A user ID of 0 gets a toast instead of opening the profile screen.
                if (recommendUserInfo.getUserId() == 0) {
                    showToast("用户不存在！");
                    return;
                }
                // The profile screen receives the user ID under NewMeActivity.KEY_USER_ID.
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, recommendUserInfo.getUserId());
                startActivity(intent);
            }

            @Override
            public void OnCancelFocusClick(RecommendUserInfo recommendUserInfo, int position) {
                //取消关注
                attentionOption(recommendUserInfo, true);
            }
        });
    }

    /**
     * Asks for RECORD_AUDIO through the base activity. Only when it is granted does this activity
     * bind to the RoomSkipManager singleton and then request the room's info by ID. The callback
     * is cancelled on both outcomes.
     */
    private void joinEmotionRoom(final int room_id) {
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean hasPermission) {
                if (hasPermission) {
                    RoomSkipManager.getInstance().bindActivity(getActivity());
                    RoomSkipManager.getInstance().getRoomInfo(room_id);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    /**
     * 房间ID搜索
     *
     * @param roomId 房间号
     */
    private void searchRoomId(String roomId) {
        // Taking the next sequence number here makes every earlier pending reply stale.
        final int seq = ++mRequestSeq;
        RoomSearchRequester requester = new RoomSearchRequester(new OnResultListener<RoomListInfo>() {
            @Override
            public void onResult(BaseResult result, RoomListInfo roomListInfo) {
                if (seq != mRequestSeq) {
                    return;
                }
                // Code 0 with a room replaces the grid with that single room. Code 0 with a null
                // room leaves both the grid and the hint as they were.
                if (result != null && result.getResult() == 0) {
                    Logger.log(2, TAG + "->searchRoomId(),roomListInfo:" + roomListInfo);
                    if (roomListInfo != null) {
                        searchRoomListInfoList.clear();
                        searchRoomListInfoList.add(roomListInfo);
                        mEmotionRoomAdapter.setData(searchRoomListInfoList);
                        mDataHintTv.setVisibility(View.GONE);
                    }
                    return;
                }
                // Code -102 or -1 shows the failure hint over the current list. Any other code
                // changes nothing.
                if (result != null && (result.getResult() == -102 || result.getResult() == -1)) {
                    mDataHintTv.setText(R.string.room_search_fail_hint);
                    mDataHintTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // The request fields must be set before doPost sends them.
        requester.roomId = roomId;
        requester.doPost();
    }

    /**
     * 房间Label模糊查找
     *
     * @param roomLabel 房间标签
     */
    private void requesterRoomLabel(String roomLabel) {
        final int seq = ++mRequestSeq;
        RoomLabelSearchRequester requester = new RoomLabelSearchRequester(new OnResultListener<List<RoomListInfo>>() {
            @Override
            public void onResult(BaseResult result, List<RoomListInfo> roomListInfoList) {
                // Both swipe indicators are stopped before the result is checked, so they end on
                // failure as well as on success, and on a reply that a later request replaced,
                // which is then dropped.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (seq != mRequestSeq) {
                    return;
                }
                // On code 0 with rows, offset 0 replaces the grid and a later page appends to it.
                // For example, a first reply of 20 rows is set and the offset becomes 20. A
                // load-more reply of 5 rows is then appended and the offset becomes 25. An empty
                // reply keeps the grid and shows the no-data hint.
                if (result != null && result.getResult() == 0) {
                    Logger.log(2, TAG + "->requesterRoomLabel(),roomListInfoList:" + roomListInfoList);
                    if (roomListInfoList != null && roomListInfoList.size() > 0) {
                        if (mLimitBegin == 0) {
                            mEmotionRoomAdapter.setData(roomListInfoList);
                        } else {
                            mEmotionRoomAdapter.addData(roomListInfoList);
                        }
                        mLimitBegin += roomListInfoList.size();
                        mDataHintTv.setVisibility(View.GONE);
                    } else {
                        // setCompoundDrawables draws with the bounds the drawable already has, so
                        // they are set to its minimum size first.
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_no_search_data);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mDataHintTv.setCompoundDrawables(null, drawable, null, null);
                        mDataHintTv.setText("暂无数据");
                        mDataHintTv.setVisibility(View.VISIBLE);
                    }
                } else if (result != null && result.getResult() == -102) {//暂无数据
                    // On -102, the grid is emptied only on a first-page search. Load-more past the
                    // end keeps the loaded rows and only shows the hint.
                    if (mLimitBegin == 0) {
                        mEmotionRoomAdapter.setData(new ArrayList<RoomListInfo>());
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_no_search_data);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mDataHintTv.setCompoundDrawables(null, drawable, null, null);
                    mDataHintTv.setText("暂无数据");
                    mDataHintTv.setVisibility(View.VISIBLE);
                } else if (result != null && result.getResult() == -1) {//网络错误
                    // Network errors keep the grid and the offset unchanged.
                    mDataHintTv.setText("网络错误！");
                    mDataHintTv.setVisibility(View.VISIBLE);
                }
            }
        });
        requester.roomLabel = roomLabel;
        // The offset is captured when the request is sent. Later changes to mLimitBegin do not
        // affect this request.
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 根据用户ID搜索
     *
     * @param s 用户ID
     */
    private void requesterUserIdSearch(String s) {
        // The ID search also takes a sequence number, so a pending nickname reply is dropped once
        // it starts.
        final int seq = ++mRequestSeq;
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo emotionUserDetailInfo) {
                if (seq != mRequestSeq) {
                    return;
                }
                Logger.log(2, TAG + "->requesterUserIdSearch(),emotionUserDetailInfo:" + emotionUserDetailInfo);
                // A successful lookup with a non-zero user ID opens that user's profile at once
                // instead of listing the user. With ID 0, the hint text is set but the hint stays
                // hidden.
                if (result != null && result.getResult() == 0) {
                    if (emotionUserDetailInfo.getUserId() != 0) {
                        Intent intent = new Intent(getActivity(), NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, emotionUserDetailInfo.getUserId());
                        startActivity(intent);
                    } else {
                        mDataHintTv.setText("暂无好友");
                        mDataHintTv.setVisibility(View.GONE);
                    }


                } else if (result != null && result.getResult() == -102) {
                    mDataHintTv.setText("暂无好友");
                    mDataHintTv.setVisibility(View.VISIBLE);
                } else {
                    mDataHintTv.setText(R.string.get_data_fail_replay);
                    mDataHintTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // The caller only sends 6 to 8 ASCII digits, at most 99999999, so this parse cannot
        // overflow an int.
        requester.formUserId = Integer.parseInt(s);
        requester.room_id = 0;
        requester.doPost();
    }

    /**
     * 模糊查找昵称
     *
     * @param nickName 昵称
     */
    private void requesterBlurrySearchUser(String nickName) {
        // Nickname search pages with the same mLimitBegin and LIMIT_NUM scheme as the room label
        // search.
        final int seq = ++mRequestSeq;
        UserBlurrySearchRequester requester = new UserBlurrySearchRequester(new OnResultListener<List<RecommendUserInfo>>() {
            @Override
            public void onResult(BaseResult result, List<RecommendUserInfo> recommendUserInfos) {
                // As in the label search, both indicators stop before the staleness check, so a
                // dropped reply still ends them.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (seq != mRequestSeq) {
                    return;
                }
                // On code 0 with rows, the first page replaces the list and later pages append,
                // and the offset grows by the row count. An empty reply keeps the list and shows
                // the no-friends hint.
                if (result != null && result.getResult() == 0) {
                    if (recommendUserInfos != null && recommendUserInfos.size() > 0) {
                        Logger.log(2, TAG + "->requesterBlurrySearchUser(),recommendUserInfos:" + recommendUserInfos.toString());

                        if (mLimitBegin == 0) {
                            mUserAdapter.setData(recommendUserInfos);
                        } else {
                            mUserAdapter.addData(recommendUserInfos);
                        }
                        mLimitBegin += recommendUserInfos.size();
                        mDataHintTv.setVisibility(View.GONE);
                    } else {
                        mDataHintTv.setText("暂无好友");
                        mDataHintTv.setVisibility(View.VISIBLE);
                    }


                } else if (result != null && result.getResult() == -102) {
                    // On -102, the list is emptied only when searching from offset 0, so rows
                    // loaded earlier survive a load-more that finds nothing more.
                    if (mLimitBegin == 0) {
                        mUserAdapter.setData(new ArrayList<RecommendUserInfo>());
                    }
                    mDataHintTv.setText("暂无好友");
                    mDataHintTv.setVisibility(View.VISIBLE);
                } else {
                    mDataHintTv.setText(R.string.get_data_fail_replay);
                    mDataHintTv.setVisibility(View.VISIBLE);
                }
            }
        });
        requester.nickName = nickName;
        // The current offset and page size go with the request. The callback advances the offset
        // only if this reply is still the latest one.
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 关注确定
     *
     * @param info     被关注的用户
     * @param isCancel 是否取消关注
     */
    private void attentionOption(final RecommendUserInfo info, final boolean isCancel) {
        // Follow and unfollow replies are not tied to mRequestSeq, so they still apply after a
        // newer search. On success, the row's isAttention flag is set to 1 for a follow or 0 for
        // an unfollow, and the row is handed to the adapter. A failure changes nothing and shows
        // no message.
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result != null && result.getResult() == 0) {
                    if (isCancel) {
                        info.setIsAttention(0);
                        showToast("已取消关注");
                    } else {
                        info.setIsAttention(1);
                        showToast("关注成功");
                    }
                    mUserAdapter.ChangeInfo(info);
                }
            }
        });
        // The target user is read from the row that was tapped, and the same object is updated in
        // the callback.
        requester.toUserId = info.getUserId();
        requester.type = isCancel ? 0 : 1; // 添加关注传1，取消传0
        requester.doPost();
    }
}
