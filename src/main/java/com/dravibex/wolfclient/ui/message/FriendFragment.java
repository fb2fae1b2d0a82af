/*
 * Shows the current user's friend list plus one CP card, loading both from the server through a
 * SwipeToLoadLayout. A pull to refresh resets the offset mLimitBegin to 0 and calls requestFriends
 * and requestCpInfo, while a load-more calls requestFriends alone and continues from the offset.
 * initView, onResume and refreshData only put the layout into the refreshing state; the loading
 * itself runs in the registered onRefresh listener. Friend rows go to FriendAdapter and are also
 * saved to the friend and grade databases, while the CP card is filled by fillData and kept in
 * mCpInfo for its click handlers. Join taps from either part go through joinEmotionRoom, which
 * asks for the microphone permission first.
 */
package com.dravibex.wolfclient.ui.message;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dravibex.wolfclient.core.entity.newfriend.CpInfo;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.newfriends.CPInfoRequester;
import com.dravibex.wolfclient.core.http.requester.newfriends.NewFriendsRequester;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.ChangeEntityUtils;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */

public class FriendFragment extends BaseFragment {

    public static final String TAG = "FriendFragment";
    private View mContainerView;

    @FindViewById(R.id.fragment_friend_list_stl)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @FindViewById(R.id.fragment_friend_cp_ll)
    LinearLayout mCpLl;

    @FindViewById(R.id.fragment_friend_cp_avatar_adv)
    AvatarDressView mCpAvatarAdv;

    @FindViewById(R.id.fragment_friend_cp_nickname_tv)
    TextView mCpNicknameTv;

    @FindViewById(R.id.fragment_friend_cp_gender_iv)
    ImageView mCpGenderIv;

    @FindViewById(R.id.fragment_friend_cp_sign_tv)
    TextView mCpSignTv;

    @FindViewById(R.id.fragment_friend_cp_is_in_tv)
    TextView mCpIsInRoomTv;

    @FindViewById(R.id.fragment_friend_no_data_hint_tv)
    TextView mNoDataHintTv;

    @FindViewById(R.id.fragment_friend_friend_title_tv)
    TextView mFriendTitleTv;

    /**
     * Page size for each friends request; for example, a refresh asks for offset 0 and 20 rows,
     * and if 20 come back the next load-more asks from offset 20.
     */
    public static  final int LIMIT_NUM=20;
    /**
     * Offset of the next page, equal to the number of friend rows received since the last refresh;
     * it is reset only in onRefresh and grows by each page's size in requestFriends.
     */
    private int mLimitBegin=0;

    private FriendAdapter mAdapter;

    /**
     * Last CP received from requestCpInfo; it stays null until one arrives and keeps its old value
     * when a response carries no data.
     */
    private CpInfo mCpInfo;

    private EmotionHintDialog hintDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so inflation, view injection and
        // initView run only once per fragment instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_friend, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }

        return mContainerView;
    }

    private void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);
        // The adapter starts with its own empty mutable list, so addData works even before the
        // first setData.
        mAdapter = new FriendAdapter(this.getContext(), new ArrayList<NewFriendInfo>());
        mDataRv.setAdapter(mAdapter);
        // Starts in the refreshing state; the data load itself runs in the refresh listener
        // registered just below.
        mSwipeToLoadLayout.setRefreshing(true);

        initListenerAdapter();
        listenerSwipeToLoadLayout();
    }

    @OnClick({R.id.fragment_friend_cp_avatar_adv, R.id.fragment_friend_cp_content_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_friend_cp_avatar_adv:

                // A userId of 0 is treated as no CP, so the tap is ignored.
                if (mCpInfo.getUserId() == 0) {
                    return;
                }
                //转向CP的个人主页
                Intent intent = new Intent(getContext(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, mCpInfo.getUserId());
                getContext().startActivity(intent);

                break;
            case R.id.fragment_friend_cp_content_ll:
                //CP开启聊天
                if (mCpInfo.getUserId() == 0) {
                    return;
                }
                Intent intent1 = new Intent(getContext(), ChatActivity.class);
                intent1.putExtra(ChatActivity.KEY_FRIEND_USER_ID, mCpInfo.getUserId());
                intent1.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, mCpInfo.getNickName());
                intent1.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, mCpInfo.getAvatar());
                startActivity(intent1);
                break;
        }
    }

    /**
     * 填充数据
     */
    private void fillData(final CpInfo info) {
        // A null CP hides the whole card; otherwise every field below is rewritten, since the same
        // card is reused for each response.
        if (info == null) {
            mCpLl.setVisibility(View.GONE);
            return;
        }
        mCpLl.setVisibility(View.VISIBLE);

        /**
         * 填充数据
         */
        mCpAvatarAdv.setAvatarDress(this.getContext(), info.getDecorateInfo());
        // An empty nickname gets placeholder text instead of a blank line.
        if (info.getNickName().isEmpty()) {
            mCpNicknameTv.setText("好没有名字哟～");
        } else {
            mCpNicknameTv.setText(info.getNickName());
        }

        if (info.getGender() == 1) {
            mCpGenderIv.setImageResource(R.drawable.ic_new_man_flag);
        } else {
            mCpGenderIv.setImageResource(R.drawable.ic_new_woman_flag);
        }

        // Unlike the friend rows, this sign check also handles a null value.
        if (info.getSign() != null && !info.getSign().isEmpty()) {
            mCpSignTv.setText(info.getSign());
            mCpSignTv.setVisibility(View.VISIBLE);
        } else {
            mCpSignTv.setVisibility(View.GONE);
        }

        // Same rule as the friend rows: room type and room id must both be positive; type 1 reads
        // as in-game, and other types as in-room.
        if (info.getRoomType() > 0 && info.getRoomId() > 0) {
            if (info.getRoomType() == 1) {
                mCpIsInRoomTv.setText("游戏中");
            } else {
                mCpIsInRoomTv.setText("房间中");
            }
            mCpIsInRoomTv.setVisibility(View.VISIBLE);

            mCpIsInRoomTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Checked again at tap time; info is the CP captured when the card was filled,
                    // not the current mCpInfo.
                    if (info != null && info.getRoomId() > 0) {
                        joinEmotionRoom(info.getRoomId());
                    }
                }
            });
        } else {
            mCpIsInRoomTv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化某些监听器
     */
    private void initListenerAdapter() {
        // Connects adapter rows to navigation: a row tap opens ChatActivity with the friend's id,
        // nickname and avatar, a join tap enters the friend's room when roomId is positive, and an
        // avatar tap opens that user's NewMeActivity page.
        mAdapter.setOnFriendClick(new FriendAdapter.OnFriendClick() {
            @Override
            public void OnItemClick(NewFriendInfo item, int position) {
                /**
                 * 点击跳转到聊天界面
                 */
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, item.getUserId());
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, item.getNickName());
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, item.getAvatar());
                startActivity(intent);
            }

            @Override
            public void OnJoinClick(final NewFriendInfo item, int position) {
                if (item != null && item.getRoomId() > 0) {
                    joinEmotionRoom(item.getRoomId());
                }
            }

            @Override
            public void OnAvatarClick(NewFriendInfo item, int position) {
                //转向好友的个人主页
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID,item.getUserId());
                startActivity(intent);
            }
        });
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a network the spinner is stopped here, because requestFriends, whose
                // callback would normally stop it, is not called; with a null activity the check
                // is skipped and the request goes ahead.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                requestFriends();
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting the offset makes the next response replace the list through setData
                // instead of appending.
                mLimitBegin = 0;
                requestFriends();
                // Only a refresh reloads the CP card; load-more touches friend rows only.
                requestCpInfo();
            }
        });
    }





    /**
     * 加入到房间
     */
    private void joinEmotionRoom(final int room_id) {

        // Entering a room needs RECORD_AUDIO. On grant, the hosting activity, which must be a
        // BaseActivity for the cast, is bound to RoomSkipManager before getRoomInfo runs. The
        // callback is cancelled after either answer.
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean allowPermission) {
                if (allowPermission) {
                    RoomSkipManager.getInstance().bindActivity((BaseActivity) getActivity());
                    RoomSkipManager.getInstance().getRoomInfo(room_id);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });

    }


    /**
     * 请求CP数据
     */
    private void requestCpInfo() {

        CPInfoRequester infoRequester = new CPInfoRequester(new OnResultListener<CpInfo>() {
            @Override
            public void onResult(BaseResult result, CpInfo data) {
                // A null result or null data leaves both the card and mCpInfo as they were; on
                // success the card is filled before mCpInfo is updated.
                if (result == null) {
                    return;
                }
                if (result != null && data != null) {
                    fillData(data);
                    mCpInfo = data;

                }
            }
        });

        infoRequester.doPost();

    }


    /**
     * 请求好友信息
     */
    private void requestFriends() {
        NewFriendsRequester friendsRequester = new NewFriendsRequester(new OnResultListener<List<NewFriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<NewFriendInfo> data) {

                // Both indicators are stopped first, so the spinner ends even when the result is
                // null or an error.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    //加载完成
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (result == null) {
                    return;
                }
                // On code 0 the first page replaces the adapter list and later pages append, then
                // the offset grows by the page size; for example, offset 20 with 7 rows received
                // gives addData and a new offset of 27.
                if (result != null && result.getResult() == 0) {
                    //填充数据
                    if (mLimitBegin == 0) {
                        mAdapter.setData(data);
                    } else {
                        mAdapter.addData(data);
                    }
                    mLimitBegin += data.size();
                    mNoDataHintTv.setVisibility(View.GONE);
                    // 保存在好友数据库
                    for (int i = 0; i < data.size(); i++) {
                        final NewFriendInfo info = data.get(i);
                        info.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                        AppApplication.getInstance().getManager(FriendManager.class).saveFriendsToDB(ChangeEntityUtils.NewFriendInfo2FriendInfo(info));

                        //将用户的等级信息，存在数据库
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
                } else if (result != null && result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        mNoDataHintTv.setVisibility(View.VISIBLE);
                        mAdapter.setData(new ArrayList<NewFriendInfo>());
                    }
                }

            }
        });
        // The page window is the current offset with LIMIT_NUM rows; the offset is read here, so
        // it must already be set before this call, which onRefresh does.
        friendsRequester.filterType = 1;
        friendsRequester.limitBegin = mLimitBegin;
        friendsRequester.limitNum = LIMIT_NUM;
        friendsRequester.doPost();

    }


    @Override
    public void onResume() {
        super.onResume();
        // The layout is null until onCreateView has injected the views; after that, each resume
        // puts the list back into the refreshing state.
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    /**
     * Public entry for other code to request the same refresh as onResume; it does nothing before
     * the view exists.
     */
    public void refreshData() {
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }
}
