/*
 * Runs the friend-search page. On open it shows a list of recommended users, and its search box
 * either looks up one user by numeric ID or passes a nickname query to SearchResultActivity. The
 * recommendation request fills mRecommendUserInfoList, and the text watcher puts that list back
 * into the adapter whenever the box is emptied. Adapter callbacks start follow and unfollow
 * requests, enter a room once audio permission is granted, or open a user's profile. Each network
 * call is a requester whose listener updates the adapter or the heading text, or shows a toast.
 */
package com.dravibex.wolfclient.ui.search;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.search.RecommendUserInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.search.RecommendUserListRequester;
import com.dravibex.wolfclient.core.http.requester.search.UserBlurrySearchRequester;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 找朋友
 */

public class SearchFriendFragment extends BaseFragment {
    public static final String TAG = SearchFriendFragment.class.getSimpleName();
    /**
     * Root view kept across onCreateView calls. Inflation, injection and setup run only the first
     * time, so the list and listeners survive when the pager recreates the view.
     */
    private View mContainerView;
    @FindViewById(R.id.fragment_search_friend_search_friend_et)
    EditText mSearchFriendEt;
    @FindViewById(R.id.fragment_search_friend_clear_iv)
    ImageView mClearIv;
    @FindViewById(R.id.fragment_search_friend_result_tv)
    TextView mResultTv;
    @FindViewById(R.id.fragment_search_friend_recommend_user_rv)
    RecyclerView mDataRv;

    private RecommendUserAdapter mAdapter;

    /**
     * Last non-empty recommendation list; it starts empty, so clearing the box before the reply
     * arrives shows an empty list.
     */
    private List<RecommendUserInfo> mRecommendUserInfoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_search_friend, container, false);
            ViewInjecter.inject(this, mContainerView);
            intView();
        }
        return mContainerView;
    }

    @OnClick({R.id.fragment_search_friend_clear_iv, R.id.fragment_search_friend_search_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_search_friend_clear_iv:
                // Setting empty text fires the text watcher, which also resets the heading and
                // restores the recommendations.
                mSearchFriendEt.setText("");
                mClearIv.setVisibility(View.GONE);
                break;
            // Blank or whitespace-only input only shows a toast; no request is sent.
            case R.id.fragment_search_friend_search_tv:
                //判断ID号与昵称
                if (mSearchFriendEt.getText().toString().trim().isEmpty()) {
                    showToast("请输入查找内容！");
                } else {
                    JudgeSearchUserType();
                }

        }
    }

    private void intView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager
                .VERTICAL, false);
        mDataRv.setLayoutManager(manager);
        // The adapter starts with an empty list. Recommendations fill it once their request
        // answers, and the listeners are attached after that request is sent.
        mAdapter = new RecommendUserAdapter(getContext(), new ArrayList<RecommendUserInfo>());
        mDataRv.setAdapter(mAdapter);
        //请求获取推荐用户
        requesterRecommendUser();
        listenerAdapter();
        initListener();
    }

    private void initListener() {
        mSearchFriendEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty: the clear button hides, the heading resets
                // and the cached recommendations show again.
                if (s.toString().trim().isEmpty()) {
                    mClearIv.setVisibility(View.GONE);
                    mResultTv.setText("推荐用户");
                    mAdapter.setData(mRecommendUserInfoList);
                } else {
                    // Typing only reveals the clear button; a search starts only from the search
                    // button.
                    mClearIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void listenerAdapter() {
        mAdapter.setRecommendClickListener(new RecommendUserAdapter.OnRecommendClickListener() {

            @Override
            public void OnAttentionClick(RecommendUserInfo info, int position) {
                // Follow sends isCancel false; the cancel callback below sends true.
                attentionOption(info, false);
            }

            @Override
            public void OnCancelFocusClick(RecommendUserInfo info, int position) {
                attentionOption(info, true);
            }

            @Override
            public void OnInRoomClick(RecommendUserInfo info, int position) {
                // Room ids of 0 or below are ignored, so the click does nothing.
                if (info != null && info.getRoomId() > 0) {
                    joinEmotionRoom(info.getRoomId());
                }
            }

            @Override
            public void OnItemClick(RecommendUserInfo info, int position) {
                // A user id of 0 is treated as a missing user and only shows a toast.
                if (info.getUserId() != 0) {
                    Intent intent = new Intent(getContext(), NewMeActivity.class);
                    intent.putExtra(NewMeActivity.KEY_USER_ID, info.getUserId());
                    startActivity(intent);
                } else {
                    showToast("用户不存在！");
                }
            }
        });
    }

    /**
     * Entering a room needs RECORD_AUDIO. Only when it is granted does RoomSkipManager bind to the
     * host activity and fetch room_id's details. The cast needs the host to be a BaseActivity.
     */
    private void joinEmotionRoom(final int room_id) {
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean isGranted) {
                if (isGranted) {
                    RoomSkipManager.getInstance().bindActivity((BaseActivity) getActivity());
                    RoomSkipManager.getInstance().getRoomInfo(room_id);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                // Called after both the granted and the denied outcome.
                cancelOnPermissionCallBackListener();
            }
        });

    }

    //判断是根据用户ID查找还是昵称
    private void JudgeSearchUserType() {
        //5到8位的纯数字按用户ID查找
        String userId = mSearchFriendEt.getText().toString();
        // The pattern must match the whole string, so "123456" passes and "12a45" does not. Then
        // only lengths 5 to 8 go to the ID lookup: "1234" is too short and goes to the nickname
        // search instead. Any space fails the pattern, so the trim in the ID branch never changes
        // the text.
        boolean matches = Pattern.compile("[0-9]*").matcher(userId).matches();
        if (matches && userId.length() >= 5 && userId.length() < 9) {
            requesterUserIdSearch(mSearchFriendEt.getText().toString().trim());

        } else {
            Logger.log(1, TAG + "传递 内容——>" + mSearchFriendEt.getText().toString());
            Intent intent = new Intent(getContext(), SearchResultActivity.class);
            // Search type 2 is sent with the trimmed text; SearchResultActivity runs the query.
            intent.putExtra(SearchResultActivity.KEY_SEARCH_TYPE, 2);
            intent.putExtra(SearchResultActivity.KEY_SEARCH_TEXT, mSearchFriendEt.getText().toString().trim());
            startActivity(intent);
        }
    }

    /**
     * 根据用户ID进行查找 （精准查找）
     */
    private void requesterUserIdSearch(String userId) {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo data) {
                Logger.log(2, "根据用户ID进行查找的用户信息——>" + data);
                // Code 0 with a non-zero user id opens that profile; code 0 without one shows a
                // not-found toast. Code -102 shows the no-data message, and any other code or a
                // null result shows the generic failure toast.
                if (result != null && result.getResult() == 0) {
                    if (data != null && data.getUserId() != 0) {
                        Intent intent = new Intent(getContext(), NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, data.getUserId());
                        startActivity(intent);
                    } else {
                        showToast("用户不存在！");
                    }
                } else if (result != null && result.getResult() == -102) {
                    showToast(getString(R.string.no_data));
                } else {
                    showToast(R.string.get_data_fail_replay);
                }

            }
        });
        // The checks in JudgeSearchUserType allow only 5 to 8 digits, so parseInt cannot throw
        // here, and the largest value, 99999999, fits in an int.
        requester.formUserId = Integer.parseInt(userId);
        requester.room_id = 0;
        requester.doPost();
    }

    /**
     * 模糊查找
     */
    private void requesterBlurrySearchUser(String name) {
        UserBlurrySearchRequester requester = new UserBlurrySearchRequester(new OnResultListener<List<RecommendUserInfo>>() {
            @Override
            public void onResult(BaseResult result, List<RecommendUserInfo> data) {

                // Code 0 with results replaces the shown list and heading, while an empty reply
                // leaves the list as it is. Code -102 clears the list.
                if (result != null && result.getResult() == 0) {
                    if (data != null && data.size() > 0) {
                        mAdapter.setData(data);
                        mResultTv.setText("查找结果");
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else if (result.getResult() == -102) {
                    showToast(getString(R.string.no_data));
                    mAdapter.setData(new ArrayList<RecommendUserInfo>());
                } else {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.nickName = name;
        // Asks for the first page: offset 0, at most 20 users.
        requester.limitBegin = 0;
        requester.limitNum = 20;
        requester.doPost();
    }

    /**
     * 请求推荐用户
     */
    private void requesterRecommendUser() {
        RecommendUserListRequester requester = new RecommendUserListRequester(new OnResultListener<List<RecommendUserInfo>>() {
            @Override
            public void onResult(BaseResult result, List<RecommendUserInfo> data) {
                Logger.log(2, "推荐用户信息——>" + data);
                // Only code 0 with a non-empty list updates the cache and the adapter; a code-0
                // reply with an empty list shows the failure toast. Any non-zero code leaves the
                // list and screen unchanged.
                if (result != null && result.getResult() == 0) {
                    if (data != null && data.size() > 0) {
                        // The cache is kept so the text watcher can restore these users when the
                        // search box is emptied.
                        mRecommendUserInfoList = data;
                        mAdapter.setData(mRecommendUserInfoList);
                    } else if (result.getResult() == -102) {
                        showToast(getString(R.string.no_data));
                        mAdapter.setData(new ArrayList<RecommendUserInfo>());
                    } else {
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        requester.doPost();
    }

    /**
     * isCancel true sends type 0 and sets isAttention to 0; false sends type 1 and sets it to 1.
     * The item is changed only on result code 0, and then ChangeInfo refreshes it in the adapter.
     * Otherwise it stays as it was, with no message.
     */
    private void attentionOption(final RecommendUserInfo info, final boolean isCancel) {
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    if (isCancel) {
                        info.setIsAttention(0);
                    } else {
                        info.setIsAttention(1);
                    }
                    mAdapter.ChangeInfo(info);
                }
            }
        });
        requester.toUserId = info.getUserId();
        requester.type = isCancel ? 0 : 1;
        requester.doPost();
    }
}
