/*
 * Shows a paged, pull-to-refresh friend list and, after the user confirms, sends the chosen friend
 * a card message (message type 7011, content type 6) that carries the user id received in
 * KEY_SHARE_USER_ID. initView reads that id, asks for the shared user's data to get the nickname
 * used in the confirm dialog, builds the adapter and sets the layout refreshing. Pages are
 * requested only from the refresh and load-more listeners, with mLimitBegin as the running offset,
 * and each page received is also written to the friend and grade stores. On confirm,
 * sharePersonInfo reads the sender's own card from the database and fills the sender fields before
 * FriendManager sends the message.
 */
package com.dravibex.wolfclient.ui.me;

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
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.newfriends.NewFriendsRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.ChangeEntityUtils;

import java.util.ArrayList;
import java.util.List;

public class SharePersonActivity extends BaseActivity {


    private static final String TAG = SharePersonActivity.class.getSimpleName();

    private static final int LIMIT_NUM = 20;

    /**
     * Intent extra key for the user id to share. Callers must supply a non-zero int, because 0 is
     * treated as missing.
     */
    public static final String KEY_SHARE_USER_ID = TAG + "_key_share_user_id";

    @FindViewById(R.id.activity_share_person_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @FindViewById(R.id.activity_share_person_no_data_tv)
    TextView mNoDataTv;

    /**
     * Offset of the next page. Refresh resets it to 0, each successful page adds its size, and 0
     * also tells the result handler to replace the list rather than append to it.
     */
    private int mLimitBegin = 0;
    private SelectFriendAdapter selectFriendAdapter;

    /**
     * Id of the user whose card is shared, read from the intent in initView and sent as the
     * message content.
     */
    private int mShareUserId;
    /**
     * Current user's id, used as sender, message owner and part of the generated message ids.
     */
    private int mSelfUserId;
    /**
     * Nickname of the shared user, filled only when reqShareUserData gets a successful reply, and
     * shown in the confirm dialog.
     */
    private String mShareName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_person);
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        mShareUserId = getIntent().getIntExtra(KEY_SHARE_USER_ID, 0);
        if (mShareUserId == 0){
            finish();
        }
        // The reply arrives through a callback, so mShareName stays null until it succeeds.
        reqShareUserData();

        mSelfUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);

        // Starts empty; requestFriends later replaces or appends data through setData and addData.
        selectFriendAdapter = new SelectFriendAdapter(this, new ArrayList<NewFriendInfo>());
        mDataRv.setAdapter(selectFriendAdapter);
        initFriendAdapterListener();

        listenerSwipeToLoadLayout();
        // Puts the layout into its refreshing state for the first load. requestFriends is reached
        // only from the listeners set just above.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * 设置NewFriendAdapter监听器
     */
    private void initFriendAdapterListener() {
        selectFriendAdapter.setOnFriendClick(new SelectFriendAdapter.OnFriendClick() {
            @Override
            public void OnItemClick(NewFriendInfo newFriendInfo, int position) {
                popShareFriend(newFriendInfo);
            }
        });
    }

    /**
     * SwipeToLoadLayout设置刷新和加载更多监听
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page from the current offset when connected, or when
                // getActivity() returns null. Otherwise it shows the no-network tip and stops the
                // spinner so the user can pull again.
                if (getActivity() == null
                        || NetStateReceiver.hasNetConnected(getActivity())) {
                    requestFriends();
                    return;
                }
                showToast(R.string.error_tip_no_network);
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() == null
                        || NetStateReceiver.hasNetConnected(getActivity())) {
                    // Resetting the offset makes the result handler call setData, so a refresh
                    // replaces the list instead of appending to it.
                    mLimitBegin = 0;
                    requestFriends();
                    return;
                }
                showToast(R.string.error_tip_no_network);
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 请求好友数据列表 刷新数据， 加载更多
     */
    private void requestFriends() {
        NewFriendsRequester requester = new NewFriendsRequester(new OnResultListener<List<NewFriendInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<NewFriendInfo> newFriendInfos) {
                // Both indicators are stopped before the result is examined, so a failed request
                // never leaves a spinner running.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (baseResult == null || baseResult.getResult() != 0) {
                    // Result -102 is handled as "nothing to return": on the first page it clears
                    // the list and shows the empty label, while on a later page it simply stops.
                    // Any other failure shows a retry toast.
                    if (baseResult != null && baseResult.getResult() == -102) {
                        if (mLimitBegin == 0) {
                            mNoDataTv.setVisibility(View.VISIBLE);
                            selectFriendAdapter.setData(new ArrayList<NewFriendInfo>());
                        }
                    }else {
                        showToast(R.string.get_data_fail_replay);
                    }
                    return;
                }
                Logger.log(2, TAG + "->requestFriends(),newFriendInfos:" + newFriendInfos.toString());
                // Must be checked before the offset is advanced below. For example, pages of 20,
                // 20 and 7 leave mLimitBegin at 47, with only the first page replacing the list.
                if (mLimitBegin == 0) {
                    selectFriendAdapter.setData(newFriendInfos);
                } else {
                    selectFriendAdapter.addData(newFriendInfos);
                }
                mLimitBegin += newFriendInfos.size();
                mNoDataTv.setVisibility(View.GONE);
                // Each returned friend is tagged with the current user as owner, saved as a friend
                // record, and has its charm and wealth levels saved separately as a GradeInfo.
                for (int i = 0; i < newFriendInfos.size(); i++) {
                    NewFriendInfo newsFriend = newFriendInfos.get(i);
                    newsFriend.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                    AppApplication.getInstance().getManager(FriendManager.class).saveFriendsToDB(ChangeEntityUtils.NewFriendInfo2FriendInfo(newsFriend));
                    GradeInfo gradeInfo=new GradeInfo();
                    gradeInfo.setUserId(newsFriend.getUserId());
                    gradeInfo.setCharm_level(newsFriend.getCharm_level());
                    gradeInfo.setCharm_level_str(newsFriend.getCharm_level_str());
                    gradeInfo.setCharm_level_ex(newsFriend.getCharm_level_ex());
                    gradeInfo.setWealth_level(newsFriend.getWealth_level());
                    gradeInfo.setWealth_level_str(newsFriend.getWealth_level_str());
                    gradeInfo.setWealth_level_ex(newsFriend.getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);

                }

            }

        });
        // Request fields are set after construction and read by doPost; limitBegin takes the
        // offset as it stands when the request is built.
        requester.filterType = 1;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = 20;
        requester.doPost();
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Cancel only dismisses it,
     * and confirm shares the card with the clicked friend's user id.
     */
    private void popShareFriend(final NewFriendInfo friendInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SharePersonActivity.this);
        builder.setTitle("提示");
        builder.setMessage("确定将\t" + mShareName + "\t分享给该好友吗？");
        builder.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sharePersonInfo(friendInfo.getUserId());
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 分享人物名片
     */
    private void sharePersonInfo(final int sendToUserId) {

        // Repeats the check made in initView, so a missing id never produces a message.
        if (mShareUserId == 0){
            showToast("分享失败~");
            return;
        }

        // The card is looked up by mSelfUserId, so the avatar, nickname, decoration and
        // lovers-avatar fields describe the sender, not the shared user. The shared user reaches
        // the receiver only as the id in the content.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(mSelfUserId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                // The content is the shared id turned into text, for example 10086 becomes
                // "10086".
                FriendMsgInfo msgInfo = getMsg(7011, mShareUserId + "", sendToUserId);
                msgInfo.setContentType(6);
                msgInfo.setUserAvatar(userBase.getAvatar());
                msgInfo.setUserNickname(userBase.getNickname());
                msgInfo.setSendAvatarDecorate(userBase.getAvatarDecorate());
                //情侣头像相关
                msgInfo.setSendLoversAvatarId(userBase.getLoversAvatarId());
                msgInfo.setSendLoversAvatarGender(userBase.getLoversAvatarGender());
                msgInfo.setSendLoversAvatarConstellation(userBase.getLoversAvatarConstellation());
                Logger.log(0, "添加了头像框需要发送的消息为：" + msgInfo.toString());
                AppApplication.getInstance().getManager(FriendManager.class).sendMsg(sendToUserId, msgInfo);
                // The success toast and finish follow sendMsg directly; no send result is waited
                // for or checked here.
                showToast("分享成功");
                finish();
            }
        });
    }


    /**
     * 获取消息Info（暂时都通过此函数生成msgInfo
     *
     * @param msgType  int 消息类型
     * @param content  String 消息内容
     * @param friendId int 好友id
     * @return FriendMsgInfo
     */
    public FriendMsgInfo getMsg(int msgType, String content, int friendId) {
        // Builds an outgoing text-free message with empty attachment fields, state 0 and the read
        // flag set to 1, owned by and sent from the current user. The current time in milliseconds
        // is the send time, and that time concatenated with the sender id serves as both sequence
        // and message id: time 1234 and user 42 give "123442". Two messages from the same user in
        // the same millisecond would therefore share ids.
        FriendMsgInfo msgInfo = new FriendMsgInfo();
        msgInfo.setMsgType(msgType);
        msgInfo.setContent(content);
        msgInfo.setAttachName("");
        msgInfo.setAttachExt("");
        msgInfo.setAttachDur(0);
        msgInfo.setSendId(mSelfUserId);
        msgInfo.setReceiveId(friendId);
        long curTimeStamp = System.currentTimeMillis();
        msgInfo.setSendDt(curTimeStamp + "");
        msgInfo.setSeqId(curTimeStamp + "" + mSelfUserId);
        msgInfo.setMsgId(curTimeStamp + "" + mSelfUserId);
        msgInfo.setMsgState(0);
        msgInfo.setIsRead(1);
        msgInfo.setMeUserId(mSelfUserId);
        return msgInfo;
    }

    private void reqShareUserData() {
        // Failures and empty replies are ignored silently, leaving mShareName unset. On result 0
        // with data, decorations are stored if present, the nickname is kept for the dialog, and
        // the user's charm and wealth levels are saved as a GradeInfo.
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo userDataInfo) {
                if (result != null) {
                    if (result.getResult() == 0 && userDataInfo != null) {
                        // Decorations are stored only when the reply carries them.
                        if (userDataInfo.getDecorateInfo() != null) {
                            DecorateManager.getInstance().saveDecorateToDb(userDataInfo.getDecorateInfo());
                            Logger.log(0,TAG+"->userDataInfo.getDecorateInfo():"+userDataInfo.getDecorateInfo().toString());
                        }
                        mShareName = userDataInfo.getNickname();
                        if (userDataInfo != null) {
                            GradeInfo gradeInfo = new GradeInfo();
                            gradeInfo.setUserId(userDataInfo.getUserId());
                            gradeInfo.setCharm_level(userDataInfo.getCharm_level());
                            gradeInfo.setCharm_level_str(userDataInfo.getCharm_level_str());
                            gradeInfo.setCharm_level_ex(userDataInfo.getCharm_level_ex());
                            gradeInfo.setWealth_level(userDataInfo.getWealth_level());
                            gradeInfo.setWealth_level_str(userDataInfo.getWealth_level_str());
                            gradeInfo.setWealth_level_ex(userDataInfo.getWealth_level_ex());
                            UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                        }
                    }
                }
            }
        });
        // Asks for the data of the user being shared, using the id read from the intent just
        // before this call.
        requester.formUserId = mShareUserId;
        requester.doPost();
    }
}
