package com.dravibex.wolfclient.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Message.LastMessageInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.GreetMsgManager;
import com.dravibex.wolfclient.core.manager.common.LastMessageManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.union.UnionDetailActivity;
import com.dravibex.wolfclient.util.ChangeEntityUtils;
import com.dravibex.wolfclient.view.AppActionBar;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;

import java.util.ArrayList;
import java.util.List;

public class GreetAttenActivity extends BaseActivity {
    public static final String TAG = "GreetAttenActivity";
    /* 消息类型 */
    public static final String KEY_GREET_TYPE = TAG + "_key_greet_type";
    /* 标题 */
    @FindViewById(R.id.activity_greet_atten_title_aab)
    AppActionBar mTitleAab;
    /* 下拉刷新+上拉加载 */
    @FindViewById(R.id.activity_greet_atten_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /* 数据列表 */
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    /* 我的用户id */
    private int mUserId;
    /* 从那个页面过来的(招呼、关注) */
    private int FROM_GREET_TYPE = 0;
    /* 查询数据开始位置 */
    private int mLimitBegin = 0;
    /* 查询数据总量 */
    private int mLimitNum = 10;
    /* 是否已经从好友里查询出消息列表 */
    private boolean isGetFriendMsg = false;
    /* 好友管理器 */
    @AppApplication.Manager
    FriendManager mFriendManager;
    /* 数据适配器 */
    private ChatListAdapter mAdapter;

    private void initStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet_atten);
        ViewInjecter.inject(this);
        initStyle();
        initView();
    }

    @Override
    protected void onDestroy() {
        /* 移除好友管理器上的监听器 */
        if (mAddFriendListener != null) {
            mFriendManager.cancelAddFriendListener(mAddFriendListener);
        }
        if (mFriendEvent != null) {
            mFriendManager.cancelFriendEventListener(mFriendEvent);
        }
        super.onDestroy();
    }


    /**
     * 初始化UI
     */
    private void initView() {
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        FROM_GREET_TYPE = getIntent().getIntExtra(KEY_GREET_TYPE, 0);
        if (FROM_GREET_TYPE == 1) {
            mTitleAab.setTitle("收到的招呼");
        } else {
            mTitleAab.setTitle("你中意的人");
        }

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(manager);
        mAdapter = new ChatListAdapter(this, new ArrayList<LastMessageInfo>());
        mDataRv.setAdapter(mAdapter);

        getLastMessage();
        /* 监听下拉刷新SwipeToLayout */
        listenerSwipeToLoadLayout();
        /* 设置消息的动作监听器 */
        initListenerAdapter();
    }

    /**
     * 监听下拉刷新SwipeToLayout
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    /* 无网络 */
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                /* 清除该标识 */
                isGetFriendMsg = false;
                /* 重新获取 已经和自己沟通过的人信息 */
                getLastMessage();
            }
        });
    }

    /**
     * 设置消息的动作监听器
     */
    private void initListenerAdapter() {
        mAdapter.setLastMsgClickListener(new ChatListAdapter.OnLastMsgClickListener() {
            /* 拒绝招呼回复 */
            @Override
            public void OnRefusedClick(LastMessageInfo info, int position) {
                mAdapter.deleteData(info);
                /* 删除该条信息 */
                Logger.log(1, TAG + "->OnRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                /* 刷新总未读消息数 */
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
                /* 好友数据库清除 */
                mFriendManager.deleteFriendToDB(info.getUserId());
            }

            /* 同意招呼回复事件 */
            @Override
            public void OnAgreeClick(LastMessageInfo info, int position) {
                mAdapter.deleteData(info);
                /* 删除该条信息 */
                Logger.log(1, TAG + "->OnAgreeClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                /* 刷新总未读消息数 */
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            /* 点击某条最后消息 */
            @Override
            public void OnItemClick(final LastMessageInfo info, int position) {
                Logger.log(1, TAG + "->initListenerAdapter()->OnItemClick(),info:" + info.toString());
                if (info.getUnreadNum() > 0) {
                    switch (info.getMsgType()) {
                        case 2:
                            LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
                            LastMessageManager.getInstance().cleanUnreadMessage(info);
                            break;
                        case 3:
                            LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
                            LastMessageManager.getInstance().cleanUnreadMessage(info);
                            break;
                        /* 好友消息 */
                        case 5:
                            mFriendManager.cleanUnreadNum(info.getUserId());
                            mFriendManager.clearUnreadNum(info.getUnreadNum());
                            break;
                    }
                    /* 返回已读的未读数 */
                    final Intent intent = new Intent();
                    intent.putExtra(ChatListFragment.KEY_GREET_TYPE_MSG, FROM_GREET_TYPE);
                    intent.putExtra(ChatListFragment.KEY_GREET_NUM_MSG, info.getUnreadNum());
                    setResult(RESULT_OK, intent);
                    /* 刷新数据的未读回复总数 */
                    mAdapter.cleanUnRead(info);
                }

                if (info.getMsgType() == 5) {
                    /* 最后一条消息为好友消息，点击后跳转好友聊天 */
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, info.getUserId());
                    intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, info.getNickname());
                    intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, info.getAvatar());
                    startActivity(intent);
                } else if (info.getMsgType() == 6) {
                    /* 打开用户主页 */
                    if (info.getUserId() != 0) {
                        Intent intent = new Intent(getActivity(), NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, info.getUserId());
                        startActivity(intent);
                    } else {
                        showToast("用户不存在！");
                    }
                } else if (info.getMsgType() == 8) {
                    /* 小助手意见反馈 */
                    startActivity(SuggestionActivity.class);
                } else if (info.getMsgType() == 9) {
                    /* 公会邀请 */
                    Intent intent = new Intent(getActivity(), UnionDetailActivity.class);
                    intent.putExtra(UnionDetailActivity.KEY_UNION_ID, info.getUserId());
                    intent.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID,0);
                    startActivity(intent);
                } else {
                    showToast("你点击的消息暂不支持跳转");
                }
            }

            /* 点击cp招呼拒绝 */
            @Override
            public void onCpRefusedClick(LastMessageInfo info, int position) {
                mAdapter.deleteData(info);
                /* 删除该条信息 */
                Logger.log(1, TAG + "->onCpRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                /* 刷新总未读消息数 */
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            /* 点击cp招呼同意 */
            @Override
            public void onCpAgreeClick(LastMessageInfo info, int position) {
                mAdapter.deleteData(info);
                /* 删除该条信息 */
                Logger.log(1, TAG + "->onCpAgreeClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                /* 刷新总未读消息数 */
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnUnionInviteRefusedClick(LastMessageInfo info, int position) {
                showToast("点击了拒绝加入帮会");
                mAdapter.deleteData(info);
                /* 删除该条信息 */
                Logger.log(1, TAG + "->OnUnionInviteRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                /* 刷新总未读消息数 */
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnUnionInviteAgreeClick(LastMessageInfo info, int position) {
                showToast("点击了同意加入帮会");
                mAdapter.deleteData(info);
                /* 删除该条信息 */
                Logger.log(1, TAG + "->OnUnionInviteAgreeClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                /* 刷新总未读消息数 */
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnGameInviteRefusedClick(LastMessageInfo info, int position) {
                showToast("点击了拒绝加入游戏邀请");
            }

            @Override
            public void OnGameInviteAgreeClick(LastMessageInfo info, int position) {
                showToast("点击了同意加入游戏邀请");
            }
        });
    }

    /**
     * 获取与自己有过互动的用户
     */
    private void getLastMessage() {
        LastMessageManager.getInstance().getMessageFromDb(mUserId, new LastMessageManager.OnGetLastMessageListener() {
            @Override
            public void OnGetLastMessage(List<LastMessageInfo> list) {
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (list == null) {
                    list = new ArrayList<>();
                }
                checkDefaultData(list);
            }
        });
    }

    /**
     * 数据显示
     *
     * @param list
     */
    private void checkDefaultData(List<LastMessageInfo> list) {
        List<LastMessageInfo> temps = new ArrayList<>();
        /* 抛除全部好友，找出id为 1001 的数据 */
        for (LastMessageInfo item : list) {
            Logger.log(1, TAG + "checkDefaultData()->item:" + item.toString());
            if (item.getMsgType() == 5 && item.getUserId() != 1001) {
                /* 是好友，但是不是系统助手类型 */
            } else {
                /* 需要 */
                temps.add(item);
            }
        }
        for (LastMessageInfo item : temps) {
            list.remove(item);
        }
        /* 清空数据 */
        mAdapter.setData(new ArrayList<LastMessageInfo>());
        /* 移除添加好友的监听器事件 */
        if (mAddFriendListener != null) {
            mFriendManager.cancelAddFriendListener(mAddFriendListener);
        }
        /* 重新监听 */
        mFriendManager.setOnAddFriendListener(mAddFriendListener);
        /* 移除可能已经注册的监听器事件 */
        if (mFriendEvent != null) {
            mFriendManager.cancelFriendEventListener(mFriendEvent);
        }
        /* 重新注册 */
        mFriendManager.addFriendEventListener(mFriendEvent);
        /* 从数据库获取消息列表 */
        mFriendManager.getEmotionMsgListFromDB();
        /* 清除未读角标数据 */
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

    /**
     * 将好友信息转化为消息列表 展示
     *
     * @param list
     */
    private void changeMessageListInfo2LastMessageInfo(List<MessageListInfo> list) {
        List<LastMessageInfo> lastMessageInfoList = new ArrayList<>();
        for (MessageListInfo item : list) {
            Logger.log(1, TAG + "->changeMessageListInfo2LastMessageInfo(),info:" + item.toString());

            LastMessageInfo info = new LastMessageInfo();
            info.setMsgType(5);
            info.setUserId(item.getSendUserId());
            info.setAvatar(item.getSendAvatar());
            info.setCurrentUserId(mUserId);
            info.setNickname(item.getSendNickname());
            info.setSendDt(String.valueOf(item.getSend_dt()));
            info.setUnreadNum(item.getUnreadNum());

            if (item.getMsgType() == 1011 ||
                    item.getMsgType() == 1010) {
                /* 文字 */
                info.setContent(item.getContent());
            } else if (item.getMsgType() == 1021 ||
                    item.getMsgType() == 1020) {
                /* 图片 */
                info.setContent("[图片]");
            } else if (item.getMsgType() == 1031 ||
                    item.getMsgType() == 1030) {
                /* 音频 */
                info.setContent("[语音]");
            } else if (item.getMsgType() == 7011 ||
                    item.getMsgType() == 7010) {
                info.setContent(item.getContent());
            }
            info.setChatType(0);

            if (item.getSendUserId() == 1001) {
                /* 系统小助手 */
            } else {
                /* 检查是否允许聊天 */
                checkIsAllowJoinChat(info.getUserId(), info);
            }
        }
        Logger.log(1, "转后的数据——>" + lastMessageInfoList.toString());
    }

    /**
     * 检查是否允许聊天 好友不参与
     *
     * @param friendId        好友id
     * @param lastMessageInfo 最后消息信息
     */
    private void checkIsAllowJoinChat(final int friendId, final LastMessageInfo lastMessageInfo) {
        if (lastMessageInfo == null) {
            return;
        }
        Logger.log(1, TAG + "->checkIsAllowJoinChat()->friendId:" + friendId + ",mUserId:" + mUserId);
        /* 查询对方的状态和基础信息 */
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result.getResult() == 0) {
                    if (data == null || data.getUserBase() == null) {
                        return;
                    }
                    Logger.log(1, TAG + "->checkIsAllowJoinChat()->UserDetailRequester()->isFriend:" + data.getUserBase().getIsFriend());
                    if (data.getUserBase().getIsFriend() != 1) {
                        mFriendManager.getLastMsgInfoFromDb(friendId, mUserId, new FriendManager.OnFriendLastMsgListener() {
                            @Override
                            public void onLastMsg(final FriendMsgInfo msgInfo) {
                                /* 是否在对方的消息列表中已经存在我的消息 */
                                mFriendManager.getLastMsgInfoFromDb(mUserId, friendId, new FriendManager.OnFriendLastMsgListener() {
                                    @Override
                                    public void onLastMsg(FriendMsgInfo friendMsgInfo) {
                                        if ((friendMsgInfo != null && friendMsgInfo.getMsgId() != null) &&
                                                (msgInfo != null && msgInfo.getMsgId() != null)) {
                                            /* 该用户已经在双方各自的消息列表中 */
                                            Logger.log(1, TAG + "->checkIsAllowJoinChat()->friendMsgInfo:" + friendMsgInfo.toString() + "\nmsgInfo:" + msgInfo.toString());
                                            mAdapter.deleteData(lastMessageInfo);
                                            return;
                                        }
                                        if (msgInfo != null && msgInfo.getMsgId() != null) {
                                            /* 说明我已经主动向对方发消息了 */
                                            if (friendMsgInfo == null || friendMsgInfo.getMsgId() == null) {
                                                /* 但是 对方没有给我发消息，那么只添加一条 */
                                                addTempChat(1, lastMessageInfo);
                                            }
                                        } else {
                                            /* 我没有主动给对方发消息，则只可以查看，不允许回复 */
                                            addTempChat(2, lastMessageInfo);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        /* 是好友 */
                        mAdapter.deleteData(lastMessageInfo);
                    }
                    /* 保存等级数据 */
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

    /**
     * 添加临时聊天对象
     *
     * @param type            临时聊天类型 1-已经主动向对方发消息 2-收到了对方消息，但是我没有主动向对方发消息
     * @param lastMessageInfo 最后消息信息
     */
    private void addTempChat(int type, LastMessageInfo lastMessageInfo) {
        if (lastMessageInfo == null) {
            return;
        }
        Logger.log(1, TAG + "->addTempChat()->type:" + type + ",lastMessageInfo:" + lastMessageInfo.toString());

        if (type == 1 && FROM_GREET_TYPE == 1) {
            /* 说明我已经主动向对方发消息了，但是 对方没有给我发消息，那么只添加一条 */
            mAdapter.addData(lastMessageInfo);
            GreetMsgManager.getInstance().saveMsgToDb(ChangeEntityUtils.LastMessageInfo2GreetInfo(1, lastMessageInfo));
        } else if (type == 2 && FROM_GREET_TYPE == 2) {
            /* 我没有主动给对方发消息，则只可以查看，不允许回复 */
            mAdapter.addData(lastMessageInfo);
            GreetMsgManager.getInstance().saveMsgToDb(ChangeEntityUtils.LastMessageInfo2GreetInfo(2, lastMessageInfo));
        }
    }

    /* 聊天消息管理类监听 */
    private FriendEventImpl mFriendEvent = new FriendEventImpl() {
        @Override
        public void getMsgList(List<MessageListInfo> list) {
            /* 服务器返回后 或者本地查询后返回消息的监听 */
            if (list == null) {
                return;
            }
            Logger.log(0, TAG + "->FriendEventImpl(),isGetFriendMsg" + isGetFriendMsg + "从数据库中取出的数据为：" + list.toString());
            if (isGetFriendMsg) {
                return;
            }
            isGetFriendMsg = true;
            changeMessageListInfo2LastMessageInfo(list);
        }

        @Override
        public void sendMsgResult(boolean isSuccess, String resultStr, FriendMsgInfo msgInfo) {
            /* 发消息结果回调 */
            Logger.log(2, TAG + "->mFriendEvent()->sendMsgResult(),msgInfo:" + msgInfo.toString());
            if (!isSuccess) {
                return;
            }
            if (mFriendManager.getChatingUserId() == 0) {
                /* 不是在对话面板 */
                return;
            }
            LastMessageInfo info = new LastMessageInfo();
            info.setMsgType(5);
            info.setUserId(msgInfo.getReceiveId());
            info.setAvatar(msgInfo.getFriendAvatar());
            info.setCurrentUserId(mUserId);
            info.setNickname(msgInfo.getFriendNickname());
            info.setSendDt(String.valueOf(msgInfo.getSendDt()));
            if (msgInfo.getContentType() == 1 ||
                    msgInfo.getContentType() == 5) {
                info.setContent(msgInfo.getContent());
            } else if (msgInfo.getContentType() == 3) {
                info.setContent("[图片]");
            } else if (msgInfo.getContentType() == 4) {
                info.setContent("[小游戏邀请]");
            } else if (msgInfo.getContentType() == 6) {
                info.setContent("[好友分享]");
            } else {
                info.setContent("未知消息类型");
            }
            if (msgInfo.getReceiveId() == 1001) {
                /* 先不处理 系统推荐小助手 */
            } else {
                /* 添加或替换最新 */
                checkIsAllowJoinChat(msgInfo.getReceiveId(), info);
            }
        }

        @Override
        public void receiveMsg(FriendMsgInfo msgInfo) {
            /* 收到消息的监听 */
            Logger.log(2, TAG + "->mFriendEvent()->receiveMsg(),msgInfo:" + msgInfo.toString());

            LastMessageInfo info = new LastMessageInfo();
            info.setMsgType(5);
            info.setUserId(msgInfo.getSendId());
            info.setAvatar(msgInfo.getFriendAvatar());
            info.setCurrentUserId(mUserId);
            info.setNickname(msgInfo.getFriendNickname());
            info.setSendDt(String.valueOf(msgInfo.getSendDt()));

            if (msgInfo.getContentType() == 1 ||
                    msgInfo.getContentType() == 5) {
                info.setContent(msgInfo.getContent());
            } else if (msgInfo.getContentType() == 3) {
                info.setContent("[图片]");
            } else if (msgInfo.getContentType() == 4) {
                info.setContent("[小游戏邀请]");
            } else if (msgInfo.getContentType() == 6) {
                info.setContent("[好友分享]");
            } else {
                info.setContent("未知消息类型");
            }
            if (msgInfo.getSendId() == 1001) {
                /* 先不处理 系统推荐小助手 */
            } else {
                /* 添加或替换最新 */
                info.setUnreadNum(1);
                checkIsAllowJoinChat(msgInfo.getSendId(), info);
            }
        }

        @Override
        public void userDataChange(int userId, String avatar, String nickName) {
            /* 刷新指定用户的头像昵称信息 */
            LastMessageInfo info = new LastMessageInfo();
            info.setMsgType(5);
            info.setUserId(userId);
            mAdapter.updateUserData(info, avatar, nickName);
        }
    };
}
