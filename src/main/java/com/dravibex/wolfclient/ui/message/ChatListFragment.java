package com.dravibex.wolfclient.ui.message;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.entity.Message.LastMessageInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.hall.HallRoomRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.newfriends.CPOperationRequster;
import com.dravibex.wolfclient.core.http.requester.sociaty.SocietyInviteOpRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionJoinRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.CPManager;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.common.GreetMsgManager;
import com.dravibex.wolfclient.core.manager.common.LastMessageManager;
import com.dravibex.wolfclient.core.manager.common.SystemMessageManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.play.NewRoomCreateDialog;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.ui.union.UnionDetailActivity;
import com.dravibex.wolfclient.util.ChangeEntityUtils;
import com.dravibex.wolfclient.util.DateFormatUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.room.RoomAddFriendListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表界面
 */

public class ChatListFragment extends BaseFragment {

    private static final String TAG = "ChatListFragment";

    public static final int REQUEST_CODE_SYSTEM_INTERACT = 1000;
    public static final int REQUEST_CODE_WORLD_MSG = 1005;
    public static final int REQUEST_CODE_GREET_MSG = 1006;

    @FindViewById(R.id.fragment_chat_list_system_unread_num_tv)
    TextView mSysUnreadNumTv;
    @FindViewById(R.id.fragment_chat_list_notice_unread_num_tv)
    TextView mNoticeUnreadNumTv;
    @FindViewById(R.id.fragment_chat_list_assistant_unread_num_tv)
    TextView mAssUnreadNumTv;
    @FindViewById(R.id.fragment_chat_list_greet_unread_num_tv)
    TextView mGreetUnreadNumTv;
    @FindViewById(R.id.fragment_chat_list_attention_unread_num_tv)
    TextView mAttUnreadNumTv;

    @FindViewById(R.id.fragment_chat_list_data_rv)
    RecyclerView mDataRv;
    @FindViewById(R.id.swipe_target)
    NestedScrollView mMainNsv;
    ChatRoomManager mRoomManager;
    @FindViewById(R.id.fragment_chat_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private ChatListAdapter mAdapter;
    private NewRoomCreateDialog createDialog;

    private View mContainerView;
    private LastMessageInfo sysLastMessageInfo;
    private LastMessageInfo noticeLastMessageInfo;
    private LastMessageInfo assLastMessageInfo;
    private LastMessageInfo greetLastMessageInfo;
    private LastMessageInfo attLastMessageInfo;

    @FindViewById(R.id.fragment_chat_list_greet_last_msg_tv)
    TextView mGreetLastMsgTv;
    @FindViewById(R.id.fragment_chat_list_greet_time_tv)
    TextView mGreetTimeTv;
    @FindViewById(R.id.fragment_chat_list_attention_last_msg_tv)
    TextView mAttLastMsgTv;
    @FindViewById(R.id.fragment_chat_list_attention_time_tv)
    TextView mAttTimeTv;

    private int mUserId;

    private ProgressDialog mJoinChatRoom;
    private UserDataInfo mUserDataInfo;
    private ProgressDialog mProgressDialog;
    private SystemMessageManager.OnSystemReceiveListener mSystemReceiveListener;
    private CPManager.OnReceiveListener mCpReceiveListener;

    @AppApplication.Manager
    FriendManager mFriendManager;

    public static final String KEY_SYSTEM_INTERACT = TAG + "_key_system_interact";
    public static final String KEY_WORLD_MSG = TAG + "_key_world_msg";

    public static final String KEY_GREET_TYPE_MSG = TAG + "_key_greet_type_msg";
    public static final String KEY_GREET_NUM_MSG = TAG + "_key_greet_num_msg";
    private int mDiamondNum = 0;
    private boolean isGetFriendMsg = false;
    private AlertDialog permissionDialog;
    private int mRoomType = 1;
    private int mRoomId;
    private int mRoomMemberType = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SYSTEM_INTERACT:
                    if (data == null) {
                        return;
                    }
                    LastMessageInfo info = (LastMessageInfo) data.getSerializableExtra(KEY_SYSTEM_INTERACT);
                    if (info == null) {
                        return;
                    }
                    Logger.log(1, TAG + "->onActivityResult(),data:" + info.toString());
                    break;
                case REQUEST_CODE_GREET_MSG:
                    int clearNums = data.getIntExtra(KEY_GREET_NUM_MSG, 0);
                    int msgType = data.getIntExtra(KEY_GREET_TYPE_MSG, 1);
                    if (msgType == 1) {
                        if (greetLastMessageInfo == null) {
                            greetLastMessageInfo = new LastMessageInfo();
                        }
                        if (clearNums > 0) {
                            greetLastMessageInfo.setUnreadNum(greetLastMessageInfo.getUnreadNum() - clearNums);
                        }
                        if (greetLastMessageInfo.getUnreadNum() < 0) {
                            greetLastMessageInfo.setUnreadNum(0);
                        }
                        updateGreetAndAttLastMsg();
                    } else if (msgType == 2) {
                        if (attLastMessageInfo == null) {
                            attLastMessageInfo = new LastMessageInfo();
                        }
                        if (clearNums > 0) {
                            attLastMessageInfo.setUnreadNum(attLastMessageInfo.getUnreadNum() - clearNums);
                        }
                        if (attLastMessageInfo.getUnreadNum() < 0) {
                            attLastMessageInfo.setUnreadNum(0);
                        }
                        updateGreetAndAttLastMsg();
                    }
                    break;
            }
        }
        if (requestCode == 101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 从应用设置页返回后重新检查录音权限
            boolean isAllowed = ContextCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED;
            if (!isAllowed) {
                showDialogTipUserGoToAppSetting();
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                ToastUtils.show(getActivity(), R.string.permission_granted);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_chat_list, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            initView();
        }
        return mContainerView;
    }


    @OnClick({R.id.fragment_chat_list_system_msg_fl, R.id.fragment_chat_list_notice_msg_fl,
            R.id.fragment_chat_list_assistant_msg_fl,
            R.id.fragment_chat_list_greet_msg_ll, R.id.fragment_chat_list_attention_msg_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_chat_list_system_msg_fl:
                Intent systemMsgIntent = new Intent(getContext(), SystemInteractiveMsgActivity.class);
                systemMsgIntent.putExtra(SystemInteractiveMsgActivity.KEY_MSG_TYPE, 2);
                startActivityForResult(systemMsgIntent, REQUEST_CODE_SYSTEM_INTERACT);
                mSysUnreadNumTv.setText("");
                mSysUnreadNumTv.setVisibility(View.GONE);
                if (sysLastMessageInfo != null) {
                    LastMessageManager.getInstance().clearNotReadNum(sysLastMessageInfo.getUnreadNum());
                    LastMessageManager.getInstance().cleanUnreadMessage(sysLastMessageInfo);
                    sysLastMessageInfo.setUnreadNum(0);
                }
                break;
            case R.id.fragment_chat_list_notice_msg_fl:
                Intent systemIntent = new Intent(getContext(), SystemInteractiveMsgActivity.class);
                systemIntent.putExtra(SystemInteractiveMsgActivity.KEY_MSG_TYPE, 104);
                startActivityForResult(systemIntent, REQUEST_CODE_SYSTEM_INTERACT);
                mNoticeUnreadNumTv.setText("");
                mNoticeUnreadNumTv.setVisibility(View.GONE);
                if (noticeLastMessageInfo != null) {
                    LastMessageManager.getInstance().clearNotReadNum(noticeLastMessageInfo.getUnreadNum());
                    LastMessageManager.getInstance().cleanUnreadMessage(noticeLastMessageInfo);
                    noticeLastMessageInfo.setUnreadNum(0);
                }
                break;
            case R.id.fragment_chat_list_assistant_msg_fl:
                Intent assIntent = new Intent(getActivity(), CustomActivity.class);
                assIntent.putExtra(CustomActivity.KEY_FRIEND_USER_ID, 1001);
                assIntent.putExtra(CustomActivity.KEY_FRIEND_USER_NICKNAME, "乐鱼助手");
                assIntent.putExtra(CustomActivity.KEY_FRIEND_USER_AVATAR, "");
                startActivity(assIntent);
                mAssUnreadNumTv.setText("");
                mAssUnreadNumTv.setVisibility(View.GONE);
                if (assLastMessageInfo != null) {
                    mFriendManager.cleanUnreadNum(1001);
                    mFriendManager.clearUnreadNum(assLastMessageInfo.getUnreadNum());
                    assLastMessageInfo.setUnreadNum(0);
                }
                break;
            case R.id.fragment_chat_list_greet_msg_ll:
                Intent greetIntent = new Intent(getActivity(), GreetAttenActivity.class);
                greetIntent.putExtra(GreetAttenActivity.KEY_GREET_TYPE, 1);
                startActivityForResult(greetIntent, REQUEST_CODE_GREET_MSG);
                break;
            case R.id.fragment_chat_list_attention_msg_ll:
                Intent attenIntent = new Intent(getActivity(), GreetAttenActivity.class);
                attenIntent.putExtra(GreetAttenActivity.KEY_GREET_TYPE, 2);
                startActivityForResult(attenIntent, REQUEST_CODE_GREET_MSG);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
            mJoinChatRoom.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFriendManager.cancelFriendEventListener(mFriendEvent);
        mFriendManager.cancelAddFriendListener(mAddFriendListener);
        SystemMessageManager.getInstance().cancelReceiveListener(mSystemReceiveListener);
        CPManager.getInstance().cancelReceiveListener(mCpReceiveListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);
    }

    /**
     * 初始化view
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = mDataRv.getItemAnimator();
        itemAnimator.setChangeDuration(0);
        mDataRv.setItemAnimator(itemAnimator);
        mAdapter = new ChatListAdapter(getContext(), new ArrayList<LastMessageInfo>());
        mDataRv.setAdapter(mAdapter);
        mDataRv.setFocusable(false);
        initListenerAdapter();
        getLastMessage();
        initListenerManager();
        listenerSwipeToLoadLayout();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                isGetFriendMsg = false;
                getLastMessage();
            }
        });
    }

    private void initListenerManager() {
        SystemMessageManager.getInstance().addReceiveListener(mSystemReceiveListener = new SystemMessageManager.OnSystemReceiveListener() {
            @Override
            public void onReceive(int msgType, String content) {
                Logger.log(2, TAG + "->initListenerManager(),——>msgType" + msgType + "\tcontent" + content);
                LastMessageInfo info = new LastMessageInfo();
                info.setCurrentUserId(mUserId);
                if (msgType == 104) {
                    info.setMsgType(2);
                    info.setUserId(2);
                    info.setNickname("系统消息");
                } else if (msgType == 2) {
                    info.setMsgType(104);
                    info.setUserId(104);
                    info.setNickname("官方公告");
                } else if (msgType == 15) {
                    info.setMsgType(5);
                    info.setUserId(1001);
                    info.setNickname("乐鱼助手");
                }
                info.setAvatar("");
                info.setContent(content);
                info.setSendDt(ChangeEntityUtils.getCurrentDate());
                info.setMsgState(0);
                info.setUnreadNum(1);
                info.setChatType(0);
                updateSysNoticeData(info);
            }
        });
        CPManager.getInstance().addReceiveListener(mCpReceiveListener = new CPManager.OnReceiveListener() {
            @Override
            public void onReceive(final int userId, final String nickname, final String avatar) {
                LastMessageInfo info = new LastMessageInfo();
                info.setMsgType(7);
                info.setCurrentUserId(mUserId);
                info.setUserId(userId);
                info.setNickname(nickname);
                info.setAvatar(avatar);
                info.setContent("");
                info.setSendDt("");
                info.setMsgState(0);
                info.setUnreadNum(1);
                info.setChatType(0);
                mAdapter.changeData(info, 0);
            }
        });

    }


    private void getLastMessage() {
        sysLastMessageInfo = null;
        noticeLastMessageInfo = null;
        assLastMessageInfo = null;
        greetLastMessageInfo = null;
        attLastMessageInfo = null;

        LastMessageManager.getInstance().getMessageFromDb(mUserId, new LastMessageManager.OnGetLastMessageListener() {
            @Override
            public void OnGetLastMessage(List<LastMessageInfo> data) {
                if (mSwipeToLoadLayout != null) {
                    if (mSwipeToLoadLayout.isLoadingMore()) {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                    if (mSwipeToLoadLayout.isRefreshing()) {
                        mSwipeToLoadLayout.setRefreshing(false);
                    }
                }
                if (data == null) {
                    data = new ArrayList<>();
                }
                checkDefaultData(data);
            }
        });
    }

    /**
     * 把系统消息、公告、助手等固定项从列表数据中取出，其余交给列表显示
     */
    private void checkDefaultData(final List<LastMessageInfo> lastMessageInfoList) {
        List<LastMessageInfo> removeItem = new ArrayList<>();
        for (LastMessageInfo item : lastMessageInfoList) {
            Logger.log(1, TAG + "checkDefaultData()->item:" + item.toString());
            switch (item.getMsgType()) {
                case 2:
                    updateSysNoticeData(item);
                    removeItem.add(item);
                    break;
                case 1:
                case 3:
                    removeItem.add(item);
                    break;
                case 104:
                    updateSysNoticeData(item);
                    removeItem.add(item);
                    break;
                case 5:
                    if (item.getUserId() == 1001) {
                        removeItem.add(item);
                    }
                    break;
                case 8:
                    removeItem.add(item);
                    break;
            }
        }
        for (LastMessageInfo item : removeItem) {
            lastMessageInfoList.remove(item);
        }
        mAdapter.setData(lastMessageInfoList);
        if (mAddFriendListener != null) {
            mFriendManager.cancelAddFriendListener(mAddFriendListener);
        }
        mFriendManager.setOnAddFriendListener(mAddFriendListener);
        if (mFriendEvent != null) {
            mFriendManager.cancelFriendEventListener(mFriendEvent);
        }
        mFriendManager.addFriendEventListener(mFriendEvent);
        mFriendManager.getEmotionMsgListFromDB();
        reqUserData();
        mFriendManager.setOnClearUserIdNum(new FriendManager.OnClearUserIdNumListener() {
            @Override
            public void onClearUserNum(int userId) {
                LastMessageInfo info = mAdapter.getMsgInfo(userId);
                mFriendManager.clearUnreadNum(info.getUnreadNum());
                mAdapter.cleanUnRead(info);
                Logger.log(1, TAG + "->setOnClearUserIdNum(),userId:" + userId + "\tLastMessageInfo:" + info.toString());
            }
        });
    }

    private void initListenerAdapter() {
        mAdapter.setLastMsgClickListener(new ChatListAdapter.OnLastMsgClickListener() {
            @Override
            public void OnItemClick(LastMessageInfo info, int position) {
                Logger.log(1, TAG + "->initListenerAdapter()->OnItemClick(),info:" + info.toString());
                if (info.getUnreadNum() > 0) {
                    switch (info.getMsgType()) {
                        case 5:
                            mFriendManager.cleanUnreadNum(info.getUserId());
                            mFriendManager.clearUnreadNum(info.getUnreadNum());
                            break;
                        case 2:
                        case 3:
                            LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
                            LastMessageManager.getInstance().cleanUnreadMessage(info);
                            break;
                    }
                    mAdapter.cleanUnRead(info);
                }
                if (info.getMsgType() == 2 || info.getMsgType() == 3) {
                    Intent sysIntent = new Intent(getContext(), SystemInteractiveMsgActivity.class);
                    sysIntent.putExtra(SystemInteractiveMsgActivity.KEY_MSG_TYPE, info.getMsgType());
                    startActivityForResult(sysIntent, REQUEST_CODE_SYSTEM_INTERACT);
                } else if (info.getMsgType() == 1) {
                    mJoinChatRoom = createProgressDialog(getString(R.string.main_room_join_chat_room));
                    mJoinChatRoom.show();
                    setJoinWorldRoomListener();
                    AppApplication.getInstance().getManager(ChatRoomManager.class).joinChatRoom();
                } else if (info.getMsgType() == 4) {
                    if (mUserDataInfo.getUnionInfo() == null) {
                        return;
                    }
                    mJoinChatRoom = createProgressDialog(getString(R.string.main_room_join_chat_room));
                    mJoinChatRoom.show();
                    setJoinUnionRoomListener();
                    AppApplication.getInstance().getManager(ChatRoomManager.class).joinUnionChatRoom(mUserDataInfo.getUnionInfo().getUnion_id());
                } else if (info.getMsgType() == 5) {
                    Intent intent = new Intent(getContext(), ChatActivity.class);//跳转到单独聊天的界面
                    intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, info.getUserId());
                    intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, info.getNickname());
                    intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, info.getAvatar());
                    startActivity(intent);
                } else if (info.getMsgType() == 6) {
                    if (info.getUserId() != 0) {
                        Intent intent = new Intent(getActivity(), NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, info.getUserId());
                        startActivity(intent);
                    } else {
                        showToast("用户不存在！");
                    }
                } else if (info.getMsgType() == 8) {
                    //点击意见反馈跳转
                    startActivity(SuggestionActivity.class);
                } else if (info.getMsgType() == 9){
                    Intent intent = new Intent(getActivity(), UnionDetailActivity.class);
                    intent.putExtra(UnionDetailActivity.KEY_UNION_ID,info.getUserId());
                    intent.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID,0);
                    startActivity(intent);
                } else {
                    showToast("你点击的消息暂不支持跳转");
                }
            }

            @Override
            public void OnRefusedClick(LastMessageInfo info, int position) {
                requestOperateFriend(info.getUserId(), 5);
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
                mFriendManager.deleteFriendToDB(info.getUserId());
            }

            @Override
            public void OnAgreeClick(LastMessageInfo info, int position) {
                requestOperateFriend(info.getUserId(), 2);
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnAgreeClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void onCpRefusedClick(LastMessageInfo info, int position) {
                requestCpOperate(info.getUserId(), 2);
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->onCpRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void onCpAgreeClick(LastMessageInfo info, int position) {
                requestCpOperate(info.getUserId(), 3);
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->onCpAgreeClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnUnionInviteRefusedClick(LastMessageInfo info, int position) {
                showToast("点击了拒绝加入帮会");
                rejectUnionInvite("拒绝", info.getUserId());
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnUnionInviteRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnUnionInviteAgreeClick(LastMessageInfo info, int position) {
                showToast("点击了同意加入帮会");
                requestApplyOp(info.getUserId(), info.getCurrentUserId(), 1);
                UnionInviteAgree(info.getUserId(), 1, info.getCurrentUserId());
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnUnionInviteAgreeClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnGameInviteRefusedClick(LastMessageInfo info, int position) {
                showToast("点击了拒绝加入游戏邀请");
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnUnionInviteRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnGameInviteAgreeClick(LastMessageInfo info, int position) {
                showToast("点击了同意加入游戏邀请");
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnUnionInviteRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }
        });
    }


    private void changeMessageListInfo2LastMessageInfo(List<MessageListInfo> messageList) {
        List<LastMessageInfo> infos = new ArrayList<>();
        for (MessageListInfo info : messageList) {
            Logger.log(1, TAG + "->changeMessageListInfo2LastMessageInfo(),info:" + info.toString());
            LastMessageInfo lastMessageInfo = new LastMessageInfo();
            lastMessageInfo.setMsgType(5);
            lastMessageInfo.setUserId(info.getSendUserId());
            lastMessageInfo.setAvatar(info.getSendAvatar());
            lastMessageInfo.setCurrentUserId(mUserId);
            lastMessageInfo.setNickname(info.getSendNickname());
            lastMessageInfo.setSendDt(String.valueOf(info.getSend_dt()));
            lastMessageInfo.setUnreadNum(info.getUnreadNum());
            if (info.getMsgType() == 1011 || info.getMsgType() == 1010) {
                lastMessageInfo.setContent(info.getContent());
            } else if (info.getMsgType() == 1021 || info.getMsgType() == 1020) {
                lastMessageInfo.setContent("[图片]");
            } else if (info.getMsgType() == 1031 || info.getMsgType() == 1030) {
                lastMessageInfo.setContent("[语音]");
            } else if (info.getMsgType() == 7011 || info.getMsgType() == 7010) {
                lastMessageInfo.setContent(info.getContent());
            }
            lastMessageInfo.setChatType(0);

            if (info.getSendUserId() == 1001) {
                if (assLastMessageInfo != null) {
                    lastMessageInfo.setUnreadNum(assLastMessageInfo.getUnreadNum() + info.getUnreadNum());
                }
                assLastMessageInfo = lastMessageInfo;
                updateAssistantData();
            } else {
                checkIsAllowJoinChat(lastMessageInfo.getUserId(), lastMessageInfo);
            }

        }
        Logger.log(1, "转后的数据——>" + infos.toString());
    }

    public RoomAddFriendListener mAddFriendListener = new RoomAddFriendListener() {
        @Override
        public void onReceiveMsg(int msgType, int userId, int roomId, String roomName, String friendOp) {
            Logger.log(1, TAG + "->onReceiveMsg(),:添加好友消息——>" + msgType + "userId" + userId + "roomId" + roomId + "roomName" + roomName + "friendOp" + friendOp);
            if (userId == mUserId) {//如果申请添加好友消息的id为自己就不进行消息的处理方法
                return;
            }
            final LastMessageInfo info = new LastMessageInfo();
            info.setCurrentUserId(mUserId);
            if (msgType == 1) {
                info.setMsgType(6);
                info.setContent("添加好友");
                info.setUserId(userId);
            } else if (msgType == 3) {
                info.setMsgType(9);
                info.setContent("公会会'" + roomName + "'邀请您加入");
                info.setUserId(roomId);
            } else if (msgType == 2) {
                info.setMsgType(10);
                info.setContent(roomId + "");
                info.setUserId(joinId(userId, roomId));
            } else {
                info.setMsgType(6);
                info.setContent("未知消息类型");
                info.setUserId(joinId(userId, roomId));
            }
            AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromNet(userId, new CardManager.OnGetCardListener() {
                @Override
                public void onGetCard(UserDetailInfo.UserBase base) {
                    Logger.log(1, TAG + "->getCardInfoFromNet()->userBase:" + base.toString());
                    info.setNickname(base.getNickname());
                    info.setAvatar(base.getAvatar());
                    info.setUnreadNum(1);
                    info.setMsgState(0);
                    mAdapter.changeData(info, 0);
                    LastMessageManager.getInstance().saveMsgToDb(info);
                }
            });

        }

        @Override
        public void onSendAddMsgResult(boolean isSuccess) {

        }
    };

    private static int joinId(int userId, int roomId) {
        String joined = userId + "" + roomId;
        try {
            return Integer.parseInt(joined);
        } catch (NumberFormatException e) {
            return joined.hashCode();
        }
    }
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};

    private FriendEventImpl mFriendEvent = new FriendEventImpl() {
        @Override
        public void getMsgList(List<MessageListInfo> msgList) {
            if (msgList == null) {
                return;
            }
            Logger.log(0, TAG + "->FriendEventImpl(),isGetFriendMsg" + isGetFriendMsg + "从数据库中取出的数据为：" + msgList.toString());
            if (isGetFriendMsg) {
                return;
            }
            isGetFriendMsg = true;
            changeMessageListInfo2LastMessageInfo(msgList);
        }


        @Override
        public void sendMsgResult(boolean isSuccess, String errMsg, FriendMsgInfo msgInfo) {
            Logger.log(2, TAG + "->mFriendEvent()->sendMsgResult(),msgInfo:" + msgInfo.toString());
            if (!isSuccess) {
                return;
            }
            if (mFriendManager.getChatingUserId() == 0) {//代表是在最近联系人的页面  不是在单一用户的聊天界面
                return;
            }
            LastMessageInfo lastMessageInfo = new LastMessageInfo();
            lastMessageInfo.setMsgType(5);
            lastMessageInfo.setUserId(msgInfo.getReceiveId());
            lastMessageInfo.setAvatar(msgInfo.getFriendAvatar());
            lastMessageInfo.setCurrentUserId(mUserId);
            lastMessageInfo.setNickname(msgInfo.getFriendNickname());
            lastMessageInfo.setSendDt(String.valueOf(msgInfo.getSendDt()));
            if (msgInfo.getContentType() == 1 || msgInfo.getContentType() == 5) {
                lastMessageInfo.setContent(msgInfo.getContent());
            } else if (msgInfo.getContentType() == 3) {
                lastMessageInfo.setContent("[图片]");
            } else if (msgInfo.getContentType() == 4) {
                lastMessageInfo.setContent("[小游戏邀请]");
            } else if (msgInfo.getContentType() == 6) {
                lastMessageInfo.setContent("[好友分享]");
            } else {
                lastMessageInfo.setContent("未知消息类型");
            }
            if (msgInfo.getReceiveId() == 1001){
                if (assLastMessageInfo == null){
                    lastMessageInfo.setUnreadNum(0);
                } else {
                    lastMessageInfo.setUnreadNum(assLastMessageInfo.getUnreadNum());
                }
                assLastMessageInfo= lastMessageInfo;
                updateAssistantData();
            } else {
                lastMessageInfo.setUnreadNum(0);
                checkIsAllowJoinChat(msgInfo.getReceiveId(), lastMessageInfo);
            }
        }

        @Override
        public void receiveMsg(FriendMsgInfo msgInfo) {
            Logger.log(2, TAG + "->mFriendEvent()->receiveMsg(),msgInfo:" + msgInfo.toString());
            LastMessageInfo lastMessageInfo = new LastMessageInfo();
            lastMessageInfo.setMsgType(5);
            lastMessageInfo.setUserId(msgInfo.getSendId());
            lastMessageInfo.setAvatar(msgInfo.getFriendAvatar());
            lastMessageInfo.setCurrentUserId(mUserId);
            lastMessageInfo.setNickname(msgInfo.getFriendNickname());
            lastMessageInfo.setSendDt(String.valueOf(msgInfo.getSendDt()));
            if (msgInfo.getContentType() == 1 || msgInfo.getContentType() == 5) {
                lastMessageInfo.setContent(msgInfo.getContent());
            } else if (msgInfo.getContentType() == 3) {
                lastMessageInfo.setContent("[图片]");
            } else if (msgInfo.getContentType() == 4) {
                lastMessageInfo.setContent("[小游戏邀请]");
            } else if (msgInfo.getContentType() == 6) {
                lastMessageInfo.setContent("[好友分享]");
            } else {
                lastMessageInfo.setContent("未知消息类型");
            }
            if (msgInfo.getSendId() == 1001){
                if (assLastMessageInfo == null){
                    lastMessageInfo.setUnreadNum(1);
                } else {
                    lastMessageInfo.setUnreadNum(assLastMessageInfo.getUnreadNum() + 1);
                }
                assLastMessageInfo= lastMessageInfo;
                updateAssistantData();
            } else {
                lastMessageInfo.setUnreadNum(1);
                checkIsAllowJoinChat(msgInfo.getSendId(), lastMessageInfo);
            }
        }

        @Override
        public void userDataChange(int userId, String nickName, String avatar) {
            LastMessageInfo lastMessageInfo = new LastMessageInfo();
            lastMessageInfo.setMsgType(5);
            lastMessageInfo.setUserId(userId);
            mAdapter.updateUserData(lastMessageInfo, nickName, avatar);
        }
    };

    private void requestOperateFriend(final int uid, final int type) {
        FriendOperateRequester addFriendRequester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    switch (type) {
                        case 2://同意添加好友
                            FriendMsgInfo info = getMsg(1011, uid, "我们已经是好友了哦！");
                            info.setMsgType(7011);
                            info.setContentType(1);
                            mFriendManager.sendMsg(uid, info);
                            AppApplication.getInstance().getManager(FriendManager.class).sendMsg(uid, AppApplication.getInstance().getManager(FriendManager.class).getMsg(uid, "同意"));
                            ToastUtils.show(getActivity(), R.string.friend_add_agree);
                            break;
                        case 5://拒绝添加好友
                            AppApplication.getInstance().getManager(FriendManager.class).sendMsg(uid, AppApplication.getInstance().getManager(FriendManager.class).getMsg(uid, "拒绝"));
                            ToastUtils.show(getActivity(), R.string.friend_reject_success);
                            break;
                    }
                }
            }
        });
        addFriendRequester.fromUserId = uid;
        addFriendRequester.type = type;
        addFriendRequester.doPost();
    }


    private void requestCpOperate(final int toUserId, final int type) {//type为3同意  2拒绝
        CPOperationRequster cpRequest = new CPOperationRequster(new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (type == 3) {
                        showToast("同意成为CP");
                        FriendMsgInfo info = getMsg(1011, toUserId, "我们已成为CP了哦！");
                        info.setMsgType(7011);
                        info.setContentType(1);
                        mFriendManager.sendMsg(toUserId, info);
                    } else if (type == 2) {
                        showToast("拒绝成为CP");
                    }
                }
            }
        });
        cpRequest.toUserId = toUserId;
        cpRequest.type = type;
        cpRequest.doPost();
    }

    public FriendMsgInfo getMsg(int msgLevel, int receiveId, String content) {
        FriendMsgInfo msgInfo = new FriendMsgInfo();
        msgInfo.setMsgType(msgLevel);
        msgInfo.setContent(content);
        msgInfo.setAttachName("");
        msgInfo.setAttachExt("");
        msgInfo.setAttachDur(0);
        msgInfo.setSendId(mUserId);
        msgInfo.setReceiveId(receiveId);
        long time = System.currentTimeMillis();
        msgInfo.setSendDt(time + "");
        msgInfo.setSeqId(time + "" + mUserId);
        msgInfo.setMsgId(time + "" + mUserId);
        msgInfo.setMsgState(0);
        msgInfo.setIsRead(1);
        msgInfo.setMeUserId(mUserId);
        if (mUserDataInfo != null) {
            msgInfo.setUserNickname(mUserDataInfo.getNickname());
        }
        return msgInfo;
    }

    /**
     * 获取用户个人资料
     */
    private void reqUserData() {
        UserDataRequester dataRequester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mUserDataInfo = data;
                    DecorateManager.getInstance().saveDecorateToDb(data.getDecorateInfo());
                    if (data.getUnionInfo() != null) {
                        setUnionData(data);
                    }
                    if (mUserDataInfo != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(data.getUserId());
                        gradeInfo.setCharm_level(mUserDataInfo.getCharm_level());
                        gradeInfo.setCharm_level_str(mUserDataInfo.getCharm_level_str());
                        gradeInfo.setCharm_level_ex(mUserDataInfo.getCharm_level_ex());
                        gradeInfo.setWealth_level(mUserDataInfo.getWealth_level());
                        gradeInfo.setWealth_level_str(mUserDataInfo.getWealth_level_str());
                        gradeInfo.setWealth_level_ex(mUserDataInfo.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        dataRequester.formUserId = mUserId;
        dataRequester.doPost();
    }

    private void setUnionData(UserDataInfo data) {
        LastMessageInfo info = new LastMessageInfo();
        info.setMsgType(4);
        info.setCurrentUserId(mUserId);
        info.setUserId(4);
        info.setNickname(data.getUnionInfo().getUnion_name());
        info.setContent("赶快进入帮会聊天室发言吧～");
        info.setSendDt("");
        info.setAvatar(data.getUnionInfo().getAvatar_s_url());
        info.setMsgState(0);
        info.setUnreadNum(0);
        mAdapter.addUnionData(info);
    }

    private void requestApplyOp(final int unionId, int userId, final int type) {
        UnionJoinRequester joinRequester = new UnionJoinRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {
                    showToast(R.string.union_invite_agree_join);
                    rejectUnionInvite("同意", unionId);
                    Message msg = new Message();
                    msg.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                    MessageSender.sendMessage(msg);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_join_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_join_fail_full);
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_join_fail_time_limit);
                } else if (result.getResult() == -4) {
                    showToast(R.string.union_join_fail_level_limit);
                } else if (result.getResult() == -7) {
                    showToast(R.string.union_join_fail_had);
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_join_fail_no_data);
                }
            }
        });
        joinRequester.societyId = unionId;
        joinRequester.toUserId = userId;
        joinRequester.joinType = type;
        joinRequester.doPost();
    }

    private void UnionInviteAgree(final int union_id, final int type, final int from_user_id) {//type 1同意
        SocietyInviteOpRequester agreeRequest = new SocietyInviteOpRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (type == 1) {
                        showToast(R.string.union_invite_agree_join);
                        rejectUnionInvite("同意", union_id);

                        Message msg = new Message();
                        msg.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                        MessageSender.sendMessage(msg);
                    }
                } else {
                    showToast(R.string.union_join_fail);
                }
            }
        });
        agreeRequest.union_id = union_id;
        agreeRequest.type = type;
        agreeRequest.from_user_id = from_user_id;
        agreeRequest.doPost();
    }


    private void rejectUnionInvite(String refuseType, int unionId) {
        AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(mUserId, AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        AppApplication.getInstance().getManager(FriendManager.class).sendUnionInviteMsgReq(mUserId, AppApplication.getInstance().getManager(FriendManager.class).getInviteMsg(mUserId, unionId, "", refuseType));
    }

    private void updateAssistantData() {
        if (assLastMessageInfo != null && assLastMessageInfo.getUnreadNum() > 0) {
            mAssUnreadNumTv.setVisibility(View.VISIBLE);
            mAssUnreadNumTv.setText(assLastMessageInfo.getUnreadNum() + "");
        } else {
            mAssUnreadNumTv.setVisibility(View.GONE);
            mAssUnreadNumTv.setText("");
        }
    }


    private void updateSysNoticeData(LastMessageInfo lastMessageInfo) {
        if (lastMessageInfo.getMsgType() == 2) {
            if (sysLastMessageInfo == null) {
                sysLastMessageInfo = lastMessageInfo;
            } else {
                sysLastMessageInfo.setUnreadNum(sysLastMessageInfo.getUnreadNum() + lastMessageInfo.getUnreadNum());
            }
            if (sysLastMessageInfo != null && sysLastMessageInfo.getUnreadNum() > 0) {
                mSysUnreadNumTv.setText(sysLastMessageInfo.getUnreadNum() + "");
                mSysUnreadNumTv.setVisibility(View.VISIBLE);
            } else {
                mSysUnreadNumTv.setVisibility(View.GONE);
                mSysUnreadNumTv.setText("");
            }
        } else if (lastMessageInfo.getMsgType() == 104) {
            if (noticeLastMessageInfo == null) {
                noticeLastMessageInfo = lastMessageInfo;
            } else {
                noticeLastMessageInfo.setUnreadNum(noticeLastMessageInfo.getUnreadNum() + lastMessageInfo.getUnreadNum());
            }
            if (noticeLastMessageInfo != null && noticeLastMessageInfo.getUnreadNum() > 0) {
                mNoticeUnreadNumTv.setText(noticeLastMessageInfo.getUnreadNum() + "");
                mNoticeUnreadNumTv.setVisibility(View.VISIBLE);
            } else {
                mNoticeUnreadNumTv.setVisibility(View.GONE);
                mNoticeUnreadNumTv.setText("");
            }
        }  else if (lastMessageInfo.getMsgType() == 5){
            if (assLastMessageInfo == null){
                assLastMessageInfo = lastMessageInfo;
            } else {
                assLastMessageInfo.setUnreadNum(assLastMessageInfo.getUnreadNum() + 1);
            }
            if (assLastMessageInfo != null && assLastMessageInfo.getUnreadNum() > 0) {
                mAssUnreadNumTv.setText(assLastMessageInfo.getUnreadNum() + "");
                mAssUnreadNumTv.setVisibility(View.VISIBLE);
            } else {
                mAssUnreadNumTv.setVisibility(View.GONE);
                mAssUnreadNumTv.setText("");
            }
        }
    }

    private void checkIsAllowJoinChat(final int friendId, final LastMessageInfo lastMessageInfo) {
        if (lastMessageInfo == null) {
            return;
        }

        Logger.log(1, TAG + "->checkIsAllowJoinChat()->friendId:" + friendId + ",mUserId:" + mUserId);
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result.getResult() == 0) {
                    if (data == null || data.getUserBase() == null) {
                        return;
                    }
                    Logger.log(1, TAG + "->checkIsAllowJoinChat()->UserDetailRequester()->isFriend:" + data.getUserBase().getIsFriend());
                    if (data.getUserBase().getIsFriend() != 1) {/**被添加的用户不是当前登录用户的好友*/
                        mFriendManager.getLastMsgInfoFromDb(friendId, mUserId, new FriendManager.OnFriendLastMsgListener() {
                            @Override
                            public void onLastMsg(final FriendMsgInfo msgInfo) {//msgInfo:朋友给当前登录用户发送消息
                                mFriendManager.getLastMsgInfoFromDb(mUserId, friendId, new FriendManager.OnFriendLastMsgListener() {
                                    @Override
                                    public void onLastMsg(FriendMsgInfo friendMsgInfo) {//friendMsgInfo:当前登录用户给朋友发送的消息

                                        if (friendMsgInfo == null || friendMsgInfo.getMsgId() == null || msgInfo == null || msgInfo.getMsgId() == null) {
                                            if (msgInfo != null && msgInfo.getMsgId() != null) {
                                                if (friendMsgInfo == null || friendMsgInfo.getMsgId() == null) {
                                                    //朋友主动发消息，当前登录用户没回复的临时会话[消息]
                                                    addTempChat(1, lastMessageInfo);
                                                }
                                            } else {
                                                //朋友没有发来消息的临时会话[消息]
                                                addTempChat(2, lastMessageInfo);
                                            }
                                        } else {
                                            Logger.log(1, TAG + "->checkIsAllowJoinChat()->friendMsgInfo:" + friendMsgInfo.toString() + "\nmsgInfo:" + msgInfo.toString());
                                            mAdapter.changeData(lastMessageInfo, mFriendManager.getChatingUserId());
                                        }

                                    }
                                });

                            }
                        });
                    } else {
                        mAdapter.changeData(lastMessageInfo, mFriendManager.getChatingUserId());
                    }
                    if (data != null && data.getUserBase() != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(data.getUserBase().getUserId());
                        gradeInfo.setCharm_level(data.getUserBase().getCharm_level());
                        gradeInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        gradeInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        gradeInfo.setWealth_level(data.getUserBase().getWealth_level());
                        gradeInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        gradeInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        requester.formUserId = friendId;
        requester.doPost();
    }

    private void addTempChat(int type, LastMessageInfo lastMessageInfo) {
        if (lastMessageInfo == null) {
            return;
        }
        if (mFriendManager.getChatingUserId() == lastMessageInfo.getUserId() || mFriendManager.getChatingUserId() == lastMessageInfo.getCurrentUserId()) {
            return;
        }
        Logger.log(1, TAG + "->addTempChat()->type:" + type + ",lastMessageInfo:" + lastMessageInfo.toString());
        if (type == 1) {
            if (greetLastMessageInfo == null) {
                greetLastMessageInfo = lastMessageInfo;
            } else {
                greetLastMessageInfo.setUnreadNum(greetLastMessageInfo.getUnreadNum() + lastMessageInfo.getUnreadNum());
                greetLastMessageInfo.setNickname(lastMessageInfo.getNickname());
                greetLastMessageInfo.setContent(lastMessageInfo.getContent());
                greetLastMessageInfo.setSendDt(lastMessageInfo.getSendDt());
            }
            updateGreetAndAttLastMsg();
            GreetMsgManager.getInstance().saveMsgToDb(ChangeEntityUtils.LastMessageInfo2GreetInfo(1, lastMessageInfo));
        } else if (type == 2) {
            if (attLastMessageInfo == null) {
                attLastMessageInfo = lastMessageInfo;
            } else {
                attLastMessageInfo.setUnreadNum(attLastMessageInfo.getUnreadNum() + lastMessageInfo.getUnreadNum());
                attLastMessageInfo.setNickname(lastMessageInfo.getNickname());
                attLastMessageInfo.setContent(lastMessageInfo.getContent());
                attLastMessageInfo.setSendDt(lastMessageInfo.getSendDt());
            }
            updateGreetAndAttLastMsg();
            GreetMsgManager.getInstance().saveMsgToDb(ChangeEntityUtils.LastMessageInfo2GreetInfo(2, lastMessageInfo));
        }
    }


    private void updateGreetAndAttLastMsg() {
        Logger.log(1, TAG + "->updateGreatAndAttLastMsg()");
        if (greetLastMessageInfo != null) {
            if (greetLastMessageInfo.getSendDt() != null && !greetLastMessageInfo.getSendDt().isEmpty() && greetLastMessageInfo.getSendDt().length() == 13) {
                String time = DateFormatUtil.formatDate(Long.parseLong(greetLastMessageInfo.getSendDt()));
                Logger.log(1, TAG + "-onBindViewHolder(),转后的时间是sendDt:" + time);
                mGreetTimeTv.setText(time);
            } else {
                mGreetTimeTv.setText("");
            }
            mGreetLastMsgTv.setText(greetLastMessageInfo.getNickname() + "：" + greetLastMessageInfo.getContent());

            if (greetLastMessageInfo.getUnreadNum() > 99) {
                mGreetUnreadNumTv.setVisibility(View.VISIBLE);
                mGreetUnreadNumTv.setText("99+");
            } else if (greetLastMessageInfo.getUnreadNum() > 0) {
                mGreetUnreadNumTv.setVisibility(View.VISIBLE);
                mGreetUnreadNumTv.setText(greetLastMessageInfo.getUnreadNum() + "");
            } else {
                mGreetUnreadNumTv.setVisibility(View.GONE);
            }
        }
        if (attLastMessageInfo != null) {
            if (attLastMessageInfo.getSendDt() != null && !attLastMessageInfo.getSendDt().isEmpty() && attLastMessageInfo.getSendDt().length() == 13) {
                String time = DateFormatUtil.formatDate(Long.parseLong(attLastMessageInfo.getSendDt()));
                Logger.log(1, TAG + "-onBindViewHolder(),转后的时间是sendDt:" + time);
                mAttTimeTv.setText(time);
            } else {
                mAttTimeTv.setText("");
            }
            mAttLastMsgTv.setText("对\t" + attLastMessageInfo.getNickname() + "：" + attLastMessageInfo.getContent());
            if (attLastMessageInfo.getUnreadNum() > 99) {
                mAttUnreadNumTv.setVisibility(View.VISIBLE);
                mAttUnreadNumTv.setText("99+");
            } else if (attLastMessageInfo.getUnreadNum() > 0) {
                mAttUnreadNumTv.setVisibility(View.VISIBLE);
                mAttUnreadNumTv.setText(attLastMessageInfo.getUnreadNum() + "");
            } else {
                mAttUnreadNumTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置加入聊天室监听
     */
    private void setJoinWorldRoomListener() {
        AppApplication.getInstance().getManager(ChatRoomManager.class).cancelJoinListener();
        AppApplication.getInstance().getManager(ChatRoomManager.class).setJoinListener(new ChatRoomEventImpl() {
            @Override
            public void onJoinSuccess(final int roomId) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(true);
                Intent intent = new Intent(getActivity(), NewChatRoomActivity.class);
                intent.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_ID, roomId);
                intent.putExtra(NewChatRoomActivity.KEY_USER_DIAMOND_NUM, mDiamondNum);
                intent.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_TYPE, 0);
                startActivityForResult(intent, REQUEST_CODE_WORLD_MSG);
                if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                    mJoinChatRoom.dismiss();
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelJoinListener();
            }

            @Override
            public void onJoinFail(int errCode) {
                if (errCode != 0) {
                    showToast(R.string.chat_room_join_fail);
                }
                if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                    mJoinChatRoom.dismiss();
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelJoinListener();
            }

            @Override
            public void onReceiveMsg(ChatRoomInfo msg) {
                Logger.log(2, "发送世界消息回包" + msg.toString());
            }
        });
    }

    /**
     * 设置加入工会聊天室监听
     */
    private void setJoinUnionRoomListener() {
        AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnJoinUnionListener();
        AppApplication.getInstance().getManager(ChatRoomManager.class).setOnJoinUnionListener(new ChatRoomEventImpl() {
            @Override
            public void onJoinSuccess(int roomId) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(true);
                Intent intent = new Intent(getActivity(), NewChatRoomActivity.class);
                intent.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_ID, roomId);
                intent.putExtra(NewChatRoomActivity.KEY_USER_DIAMOND_NUM, mDiamondNum);
                intent.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_TYPE, 1);
                intent.putExtra(NewChatRoomActivity.KEY_CHAT_SOCIAL_NAME, mUserDataInfo.getUnionInfo().getUnion_name());
                startActivity(intent);
                if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                    mJoinChatRoom.dismiss();
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnJoinUnionListener();
            }

            @Override
            public void onJoinFail(int errCode) {
                if (errCode != 0) {
                    showToast(R.string.chat_room_join_fail);
                }
                if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                    mJoinChatRoom.dismiss();
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnJoinUnionListener();
            }
        });
    }

    private void searchRoom(String searchValue) {
        HallRoomRequester requester = new HallRoomRequester(new OnResultListener<List<HallRoomInfo>>() {
            @Override
            public void onResult(BaseResult result, List<HallRoomInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(0, "房间信息为：" + data.toString());
                    if (TextUtils.isEmpty(data.get(0).getRoomPwd())) {
                        if (AppPreference.getIntValue("key_user_game_level", 0) > 1) {
                            if (data.get(0).getRoomId() != 0) {
                                mRoomId = data.get(0).getRoomId();
                                mRoomMemberType = 0;
                                mRoomType = data.get(0).getRoomType();
                                checkPermission();
                            }
                        } else {
                            if (data.get(0).getMaxMember() < 9) {
                                if (data.get(0).getRoomId() != 0) {
                                    mRoomId = data.get(0).getRoomId();
                                    mRoomMemberType = 0;
                                    mRoomType = data.get(0).getRoomType();
                                    checkPermission();
                                }
                            } else {
                                ToastUtils.show(getActivity(), getString(R.string.room_join_game_level_limit, AppPreference.getIntValue("key_user_game_level", 0), data.get(0).getMaxMember()));
                            }
                        }
                    } else {
                        showToast("需要密码");
                    }
                } else if (result.getResult() == -102) {
                    ToastUtils.show(getActivity(), R.string.room_search_fail_hint);
                }
            }
        });
        requester.areaId = 200;
        requester.keywords = searchValue;
        requester.gameState = -1;
        requester.doPost();
    }

    private void fastStart() {
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo roomInfo) {
                mProgressDialog.dismiss();
                startActivity(new Intent(getActivity(), RoomActivity.class));
                showToast(R.string.room_tip_fast_joining);
            }

            @Override
            public void onJoinFail(int code) {
                mProgressDialog.dismiss();
                showToast(R.string.room_tip_join_fail);
            }
        });

        if (mRoomId == 0) {
            AppApplication.getInstance().getManager(RoomManager.class).fastJoinRoom(mRoomMemberType, mRoomType);
        } else {
            AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(mRoomId, 0);
        }
    }

    private void checkPermission() {
        // 判断是否已经获取了权限，如果没有去申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllowed = ContextCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED;
            if (!isAllowed) {
                startRequestPermission(permissions);
            } else {
                fastStart();
            }
        } else {
            fastStart();
        }

    }

    private void startRequestPermission(String[] permissions) {
        requestPermissions(permissions, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {//如果用户选择了勾选不再提醒
                        showDialogTipUserGoToAppSetting();
                    } else {
                        showToast(R.string.permission_denied);
                    }
                } else {
                    showToast(R.string.permission_granted);
                    fastStart();
                }
            }
        }
    }

    /**
     * 显示权限提示框
     */
    private void showDialogTipUserGoToAppSetting() {
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false)
                .show();
    }

    /**
     * 跳转到应用的详细设置开启权限
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }
}
