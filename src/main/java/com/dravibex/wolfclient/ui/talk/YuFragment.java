/*
 * Shows a two-column room list with pull-to-refresh and paging, a horizontal strip of mini games,
 * and a panel of world chat messages. onCreateView inflates and injects the views once and caches
 * the root, so initView runs a single time per instance. initView builds both adapters, wires the
 * listeners, fires the profile, user-detail and mini-game requests, and starts a refresh whose
 * listener calls requestRoomList. Room pages are tracked by the shared offset mLimitBegin, which a
 * refresh resets to 0 before requesting. World messages arrive through listeners registered on
 * ChatRoomManager, and entering any game room first requires the record-audio permission.
 */
package com.dravibex.wolfclient.ui.talk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.MiniGameInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.me.BindInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomListRequester;
import com.dravibex.wolfclient.core.http.requester.hall.MiniGameRequester;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomHistoryListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.room.OnConnectListener;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.createroom.SelectRoomModeActivity;
import com.dravibex.wolfclient.ui.home.NewEmotionRoomAdapter;
import com.dravibex.wolfclient.ui.me.BindPhoneActivity;
import com.dravibex.wolfclient.ui.me.BindPhoneDialog;
import com.dravibex.wolfclient.ui.message.WorldChatRoomActivity;
import com.dravibex.wolfclient.view.MainWorldMsgView;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onResume, refreshData and refreshRoomList only put the swipe layout into its refreshing state;
 * the actual request runs in the OnRefreshListener, and each of them first checks that no refresh
 * or load-more is already active.
 */
public class YuFragment extends BaseFragment {
    /**
     * Cached root view; later onCreateView calls return it instead of inflating and injecting
     * again.
     */
    View mContainerView;
    /**
     * Page size for each room-list page and for the single mini-game request.
     */
    public final static int LIMIT_NUM = 20;
    public static final String TAG = "YuFragment";
    @FindViewById(R.id.swipe_target)
    RecyclerView mRoomListRv;
    @FindViewById(R.id.fragment_yu_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private NewEmotionRoomAdapter mAdapter;
    /**
     * Offset of the next room-list page. A value of 0 marks the next response as a refresh that
     * replaces the list; successful responses move it forward.
     */
    private int mLimitBegin = 0;
    /**
     * Latest profile from requestEmotionUserDetail; null until the first successful response, and
     * judgeJoinRoom does nothing while it is null.
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    /**
     * Cached current user id; 0 means not loaded yet, so getUserId reads it from UserInfoManager.
     */
    private int mUserId;
    private MiniGameAdapter gameAdapter;
    @FindViewById(R.id.fragment_yu_game_rv)
    RecyclerView mMiniGameRv;
    @FindViewById(R.id.fragment_yu_mainWorld_msgview)
    MainWorldMsgView mMainWorldMsgView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, so the views, listeners and requests set up in initView
        // exist once per fragment instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_yu, container, false);
            // Injection must come before initView, which uses the annotated view fields directly.
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }


    /**
     * Subscribes to the refresh-room-list code handled by mMessageHandler; onDestroy unregisters
     * it.
     */
    private void registerHandler() {
        mMessageHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_REFRESH_ROOM_LIST);
    }

    /**
     * Needs a successful bind-info response with a non-empty phone number to go on to
     * judgeJoinRoom. Any other outcome, including a null result or a nonzero code, shows the
     * bind-phone dialog, whose confirm button opens BindPhoneActivity.
     */
    public void checkBindPhone() {
        //先判断是否绑定手机号
        BindInfoRequester bindInfoRequester = new BindInfoRequester(new OnResultListener<BindInfo>() {
            @Override
            public void onResult(BaseResult result, BindInfo bindInfo) {
                if (result != null && result.getResult() == 0 && bindInfo != null && !TextUtils
                        .isEmpty(bindInfo.getUserTel())) {
                    Logger.log(1, TAG + "->requestBindInfo()->bindinfo:" + bindInfo.toString());
                    judgeJoinRoom();
                } else {
                    BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
                    // The dialog returned by getInstance(1) is the one shown and given the
                    // listener; the first instance only serves to make that call.
                    bindPhoneDialog = bindPhoneDialog.getInstance(1);
                    bindPhoneDialog.show(YuFragment.this.getChildFragmentManager(), "");
                    bindPhoneDialog.setOnEventListener(new BindPhoneDialog.OnEventListener() {
                        @Override
                        public void onOkSure() {
                            startActivity(BindPhoneActivity.class);
                        }
                    });
                }
            }
        });
        bindInfoRequester.doPost();
    }

    /**
     * Sends the user to their own room when the profile carries a room id greater than 0,
     * otherwise to SelectRoomModeActivity. It returns silently while the profile has not loaded.
     */
    private void judgeJoinRoom() {
        if (mEmotionUserDetailInfo == null) {
            return;
        }
        Logger.log(1, TAG + "->judgeJoinRoom()->mEmotionUserDetailInfo:" + mEmotionUserDetailInfo
                .toString());

        if (mEmotionUserDetailInfo.getRoomInfo() != null && mEmotionUserDetailInfo.getRoomInfo().getRoomId() > 0) {
            joinEmotionRoom(mEmotionUserDetailInfo.getRoomInfo().getRoomId());
        } else {
            startActivity(SelectRoomModeActivity.class);
        }
    }


    /**
     * Sent to WorldChatRoomActivity as the diamond count when joining the world room; starts at 0.
     */
    private int mDiamondNum = 0;

    private void initView() {
        //进度对话框
        mWorldRoomProgressDialog = createProgressDialog(getString(R.string.main_room_join_chat_room), true);
        //小游戏列表适配器
        LinearLayoutManager gameLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        mMiniGameRv.setLayoutManager(gameLayoutManager);
        //添加狼人杀项
        MiniGameInfo minWolfGame = new MiniGameInfo();
        minWolfGame.setGameId(0);
        minWolfGame.setGameDesc("狼人杀");
        List<MiniGameInfo> gameInfoList = new ArrayList<>();
        gameInfoList.add(minWolfGame);
        gameAdapter = new MiniGameAdapter(gameInfoList);
        mMiniGameRv.setAdapter(gameAdapter);
        //房间列表适配器
        GridLayoutManager roomListLayoutManager = new GridLayoutManager(getContext(), 2);
        mRoomListRv.setLayoutManager(roomListLayoutManager);
        mAdapter = new NewEmotionRoomAdapter(getContext(), new ArrayList<RoomListInfo>());
        mRoomListRv.setAdapter(mAdapter);
        mRoomListRv.setFocusable(false);
        // Called for its side effect of caching mUserId, which requestUserDetail reads directly,
        // so this has to run before that request.
        getUserId();
        //添加监听
        initListener();
        //下拉刷新监听
        listenerSwipeToLoadLayout();
        //获取自己的信息
        requestEmotionUserDetail();
        //获取用户信息,保存到数据库中
        requestUserDetail();
        //注册handler
        registerHandler();
        //请求小游戏列表
        reqMiniGames();
        // Putting the layout into the refreshing state reaches the OnRefreshListener attached
        // above, which sends the first room-list request; that listener therefore has to be set
        // first.
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
        //通过事件监听获取消息
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
        //接收离线消息
        AppApplication.getInstance().getManager(ChatRoomManager.class).setOfflineHistoryListener
                (mChatRoomHistoryListener);

        AppApplication.getInstance().getManager(ChatRoomManager.class).getChatRoomHistory();
        // After 7 seconds, if no live message has reached the world panel yet, the buffered
        // history is shown instead. The buffer is sorted by ascending position, so walking it from
        // the end adds the highest position first and the lowest last; positions [0,1,2] are added
        // as 2, 1, 0.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mMainWorldMsgView.isHaveChatMsgInfo() && mLastWorldMsgList != null && mLastWorldMsgList.size() >
                        0) {
                    for (int i = mLastWorldMsgList.size() - 1; i >= 0; i--) {
                        mMainWorldMsgView.addMainMsgInfo(mLastWorldMsgList.get(i));
                    }
                }
            }
        }, 7000);
    }


    private void initListener() {
        //房间列表子项点击监听
        mAdapter.setItemClickListener(new OnItemClickListener<RoomListInfo>() {
            @Override
            public void onItemClick(RoomListInfo object, int postion) {
                // Null items and taps rejected by isFastClick are ignored.
                if (object == null || isFastClick()) {
                    return;
                }
                joinEmotionRoom(object.getRoomId());
            }
        });
        //游戏列表子项点击监听
        gameAdapter.setOnItemClickListener(new OnItemClickListener<MiniGameInfo>() {
            @Override
            public void onItemClick(MiniGameInfo object, int postion) {
                Logger.log(1,TAG+"->setOnItemClickListener()->"+object.toString());
                // Ids above 0 open the game in BrowserActivity with the title hidden. The text
                // "uid=" and the user id are appended directly after the game URL, so the URL must
                // already end with the separator it needs; a URL ending in "?" for user 42 becomes
                // "...?uid=42". Ids of 0 or less fall through to fastMatchGame.
                if (object.getGameId() > 0){
                    Intent intent = new Intent(getContext(), BrowserActivity.class);
                    //加上游戏地址和当前用户ID
                    intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL,object.getGameUrl()+"uid="+mUserId);
                    intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_HIDE_TITLE,true);
                    startActivity(intent);
                    return;
                }
                //狼人杀（快速匹配房间）
                fastMatchGame();

            }
        });
    }

    /**
     * 快速匹配游戏
     */
    private void fastMatchGame() {
        // The match starts only if RECORD_AUDIO is granted. RoomSkipManager is first bound to the
        // hosting activity, cast to BaseActivity, so the host must be one. The callback is
        // cancelled after either outcome.
        setCheckPermission(new String[]{"android.permission.RECORD_AUDIO"}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean allGranted) {
                if (allGranted) {
                    RoomSkipManager.getInstance().bindActivity((BaseActivity) getActivity());
                    RoomSkipManager.getInstance().fastStartWolfRoom(6, 1);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    /**
     * Both listeners go ahead when there is no activity or a connection is reported. Without a
     * connection they show a toast and clear their own loading state, because no response callback
     * will arrive to do it.
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() == null || NetStateReceiver.hasNetConnected(getActivity())) {
                    requestRoomList();
                } else {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

            }
        });


        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() == null || NetStateReceiver.hasNetConnected(getActivity())) {
                    // Resetting the offset makes the response replace the list.
                    // mLastAutoRefreshTime is stamped here, so refreshRoomList skips automatic
                    // refreshes for 30 seconds after any refresh.
                    mLimitBegin = 0;
                    requestRoomList();
                    mLastAutoRefreshTime = System.currentTimeMillis();
                } else {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 获取小游戏列表
     */
    private void reqMiniGames() {
        MiniGameRequester requester = new MiniGameRequester(new OnResultListener<List<MiniGameInfo>>() {
            @Override
            public void onResult(BaseResult result, List<MiniGameInfo> miniGameInfos) {
                // A null result, a nonzero code or a null list leaves the strip unchanged.
                if (result == null || result.getResult() != 0) {
                    //请求失败
                    return;
                }

                if (miniGameInfos == null) {
                    return;
                }
                // Server games are appended after the built-in entry.
                gameAdapter.addData(miniGameInfos);
            }
        });
        // A single request for the first LIMIT_NUM games; no further pages are fetched.
        requester.limitBegin = 0;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * Runs from initView and again on every onResume. On success the profile is kept for
     * judgeJoinRoom, stored in AppApplication and saved as a card through CardManager. Code -102
     * shows a retry toast, and a null result or any other code is ignored.
     */
    private void requestEmotionUserDetail() {
        EmotionUserDetailRequester request = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>
                () {
            @Override
            public void onResult(BaseResult baseResult, EmotionUserDetailInfo userDetailInfo) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    mEmotionUserDetailInfo = userDetailInfo;
                    AppApplication.getInstance().setEmotionUserDetailInfo(userDetailInfo);
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(userDetailInfo);
                    return;
                }
                if (baseResult.getResult() == -102) {
                    showToast(R.string.get_data_fail_replay);
                    return;
                }
            }
        });
        // Goes through getUserId so the id is loaded even if this is the first lookup.
        request.formUserId = getUserId();
        request.room_id = 0;
        request.doPost();
    }

    private void requestUserDetail() {
        UserDetailRequester request = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo detailInfo) {
                // Returns early on a null detailInfo or user base, which the card and level saves
                // below dereference. getUserLevel() is checked before it is used.
                if (result == null || result.getResult() != 0 || detailInfo == null || detailInfo.getUserBase() == null) {
                    return;
                }
                Logger.log(2, "request:" + detailInfo.toString());
                // VIP and SVIP values reach EmotionManager and ChatRoomManager only when level
                // data is present. The nickname and the card and level saves run either way.
                if (detailInfo.getUserLevel() != null) {
                    AppApplication.getInstance().getManager(EmotionManager.class).setUserVip(detailInfo.getUserLevel
                            ().getVipLevel());
                    AppApplication.getInstance().getManager(EmotionManager.class).setUserSvip(detailInfo.getUserLevel
                            ().getsVip());

                    AppApplication.getInstance().getManager(EmotionManager.class).setUserSvipColor(detailInfo
                            .getUserLevel().getsVipColor());
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setSvip(detailInfo.getUserLevel()
                            .getsVip());
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).setUserName(detailInfo.getUserBase
                        ().getNickname());

                AppApplication.getInstance().getManager(CardManager.class).saveCardToDB(detailInfo);
                AppApplication.getInstance().getManager(CardManager.class).saveLevelInfoToDB(detailInfo);
                //为null则不保存等级信息
                if (detailInfo != null && detailInfo.getUserBase() != null) {
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(detailInfo.getUserBase().getUserId());
                    gradeInfo.setCharm_level(detailInfo.getUserBase().getCharm_level());
                    gradeInfo.setCharm_level_str(detailInfo.getUserBase().getCharm_level_str());
                    gradeInfo.setCharm_level_ex(detailInfo.getUserBase().getCharm_level_ex());
                    gradeInfo.setWealth_level(detailInfo.getUserBase().getWealth_level());
                    gradeInfo.setWealth_level_str(detailInfo.getUserBase().getWealth_level_str());
                    gradeInfo.setWealth_level_ex(detailInfo.getUserBase().getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }
            }
        });
        // Reads mUserId directly; initView has already filled it through getUserId before this
        // call.
        request.formUserId = mUserId;
        request.doPost();
    }

    /**
     * If the current user's id is itself 0, it is looked up again on every call.
     */
    private int getUserId() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * The request is built from the current mLimitBegin, so a refresh must reset it to 0 before
     * calling. The response is dropped without touching the list if the fragment has no activity
     * or the layout is gone.
     */
    private void requestRoomList() {
        RoomListRequester requester = new RoomListRequester(new OnResultListener<List<RoomListInfo>>() {

            @Override
            public void onResult(BaseResult result, List<RoomListInfo> roomListInfos) {

                if (getActivity() == null || mSwipeToLoadLayout == null) {
                    return;
                }
                // Both loading flags are cleared before the result is checked, so the indicator
                // stops on failure and on a null result too.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (result == null) {
                    //请求失败
                    return;
                }
                if (result.getResult() == 0) {
                    // An offset of 0 means this was a refresh, so the list is replaced; otherwise
                    // the page is appended. The offset then moves forward by the page size. For
                    // example, after 20 and then 20 more, mLimitBegin is 40. On the append path a
                    // null list is skipped.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(roomListInfos);
                        mLimitBegin = roomListInfos == null ? 0 : roomListInfos.size();
                    } else if (roomListInfos != null) {
                        mAdapter.addData(roomListInfos);
                        mLimitBegin = mLimitBegin + roomListInfos.size();
                    }
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0)
                        mAdapter.setData(new ArrayList<RoomListInfo>());
                }

            }

        });
        // limitBegin and limitNum select the page; the third page, for example, is sent as offset
        // 40 with 20 rows.
        requester.getType = 2;
        requester.roomType = 0;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }


    /**
     * Shared by list taps and judgeJoinRoom. With RECORD_AUDIO granted, RoomSkipManager is bound
     * to the hosting activity and given the room id through getRoomInfo; otherwise a toast is
     * shown. The callback is cancelled after either outcome.
     */
    private void joinEmotionRoom(final int room_id) {
        setCheckPermission(new String[]{"android.permission.RECORD_AUDIO"}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean allGranted) {
                if (allGranted) {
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
     * Skips when less than 30000 ms have passed since mLastAutoRefreshTime; a call 12 seconds
     * after the last refresh does nothing. It also skips while a refresh or load-more is active.
     * Otherwise it starts a refresh through the layout, which reaches onRefresh and stamps the
     * time again.
     */
    public void refreshRoomList() {
        Logger.log(1, TAG + "->refreshRoomList()");
        if (System.currentTimeMillis() - mLastAutoRefreshTime < 30000) {
            return;
        }
        Logger.log(1, TAG + "->refreshRoomList(),时间间隔大于30秒");
        if (mSwipeToLoadLayout == null || mSwipeToLoadLayout.isRefreshing() || mSwipeToLoadLayout.isLoadingMore()) {
            return;
        }
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private long mLastAutoRefreshTime;
    Handler mHandler = new Handler();
    /**
     * Each run queues the next run on mHandler 30 seconds later before calling refreshRoomList, so
     * once posted it repeats.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //延迟30s调用refreshRoomList
            mHandler.postDelayed(this, 30000);
            refreshRoomList();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Starts a refresh on every resume unless one is already running, and reloads the profile
        // so judgeJoinRoom sees current room data.
        if (mSwipeToLoadLayout != null && !mSwipeToLoadLayout.isRefreshing() && !mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
        requestEmotionUserDetail();
    }


    /**
     * Only CLIENT_MESSAGE_CODE_REFRESH_ROOM_LIST, registered in registerHandler, is handled; it
     * calls refreshData.
     */
    MessageHandler mMessageHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_REFRESH_ROOM_LIST:
                    refreshData();
                    break;
            }
        }
    });

    /**
     * Unlike refreshRoomList this has no 30-second limit; it only avoids starting while a refresh
     * or load-more is active.
     */
    public void refreshData() {
        if (mSwipeToLoadLayout != null && !mSwipeToLoadLayout.isRefreshing() && !mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the message codes and the live-message listener set in initView.
        mMessageHandler.unregistMessages();
        if (mReceiveListener != null) {
            AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
        }
    }

    /**
     * 离线消息的接收
     */
    private List<ChatRoomInfo> mLastWorldMsgList = new ArrayList<>();
    /**
     * Only history messages with a position below this value, 0 through 9, are buffered for the
     * delayed display in initView.
     */
    private int max_last_num = 10;
    /**
     * Keeps mLastWorldMsgList in ascending position order by insertion. The scan stops at the
     * first element with a larger position, so an equal position goes after the existing ones.
     * Buffered positions [1,4,7] and an incoming 5 stop the scan at index 2, giving [1,4,5,7]. A
     * position larger than all the others leaves i equal to the size, and add(i, ...) appends it.
     */
    private ChatRoomHistoryListener mChatRoomHistoryListener = new ChatRoomHistoryListener() {
        @Override
        public void onFirstMsgList(ChatRoomInfo chatRoomInfo) {
            Logger.log(1, TAG + "->onFirstMsgList()-chatRoomInfo:" + chatRoomInfo.toString());
            //小于十条的进行插入排序
            if (chatRoomInfo.getPosition() >= max_last_num) {
                return;
            }

            //先来一条直接加进去
            if (mLastWorldMsgList.size() == 0) {
                mLastWorldMsgList.add(chatRoomInfo);
                return;
            }
            //插入排序
            int size = mLastWorldMsgList.size();
            int i = 0;
            for (; i < size; i++) {
                ChatRoomInfo info = mLastWorldMsgList.get(i);
                if (info.getPosition() > chatRoomInfo.getPosition()) {
                    break;
                }
            }
            //i为插入的位置
            if (i == 100) {
                mLastWorldMsgList.add(chatRoomInfo);
            } else {
                mLastWorldMsgList.add(i, chatRoomInfo);
            }
        }
    };

    /**
     * 收到消息的接收
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {

        // Types 1 and 4 are shown in the world panel as they arrive. A type 3 message carries a
        // JSON gift payload whose fields default to empty strings when absent. Only gift_type "3"
        // rewrites the message in place into a gift entry with chat type 4, empty content, a
        // numeric gift id and count, and the gift name; this method does not add it to the panel.
        // Other types are only logged.
        @Override
        public void onReceiveMsg(ChatRoomInfo msgInfo) {
            Logger.log(3, TAG + "->ChatRoomEventListener()->onReceiveMsg()->msgInfo:" + msgInfo.toString
                    ());
            if (msgInfo.getMsgType() == 1) {
                //将消息加入到view中
                mMainWorldMsgView.addMainMsgInfo(msgInfo);
            } else if (msgInfo.getMsgType() == 4) {
                //直接显示
                mMainWorldMsgView.addMainMsgInfo(msgInfo);
            } else if (msgInfo.getMsgType() == 3) {
                //解析消息数据
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(msgInfo.getMsgContent());
                    String gift_type = jsonObject.has("gift_type") ? jsonObject.getString("gift_type") : "";
                    String gift_num = jsonObject.has("gift_num") ? jsonObject.getString("gift_num") : "";
                    String gift_id = jsonObject.has("gift_id") ? jsonObject.getString("gift_id") : "";
                    String gift_name = jsonObject.has("gift_name") ? jsonObject.getString("gift_name") : "";
                    String user_name = jsonObject.has("user_name") ? jsonObject.getString("user_name") : "";
                    String to_user_name = jsonObject.has("to_user_name") ? jsonObject.getString("to_user_name") : "";
                    String room_type = jsonObject.has("room_type") ? jsonObject.getString("room_type") : "";
                    Logger.log(3, "礼物信息——>" + gift_type + "\t" + gift_num + "\t" + gift_id + "\t" +
                            gift_name + "\t" + user_name + "\t" + to_user_name + "\t" + room_type);
                    //只处理普通礼物，其他暂时忽略
                    if (gift_type.equals("1")) {

                    } else if (gift_type.equals("2")) {

                    } else if (gift_type.equals("3")) {
                        //普通礼物
                        msgInfo.setChatType(4);
                        // If gift_id or gift_num fails to parse, the chat type and the emptied
                        // content have already been changed when the exception is caught.
                        msgInfo.setMsgContent("");
                        // Integer.valueOf throws NumberFormatException on a missing or non-numeric
                        // id or count; the catch below handles it too.
                        msgInfo.setGiftId(Integer.valueOf(gift_id));
                        msgInfo.setGiftNum(Integer.valueOf(gift_num));
                        msgInfo.setGiftName(gift_name);
                        Logger.log(1, "转后的信息" + msgInfo.toString());
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }


            }
        }

    };
    /**
     * 跳转进入世界聊天室的进度对话框
     */
    private ProgressDialog mWorldRoomProgressDialog;

    /**
     * Tapping the world panel starts the connection check and the world-room join.
     */
    @OnClick({R.id.fragment_yu_mainWorld_msgview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_yu_mainWorld_msgview:
                checkJoinWorldRoom();
                break;

        }
    }

    /**
     * 判断链接wcp服务器，再进入世界消息聊天室
     */
    private void checkJoinWorldRoom() {
        //显示加载框
        mWorldRoomProgressDialog.show();
        //判断连接
        AppApplication.getInstance().getManager(WcpManager.class).checkConnectState(new OnConnectListener() {
            @Override
            public void onConnectState(boolean isConnect) {
                // The connection listener is cancelled first so that only this callback acts. On
                // success the progress dialog stays open until the join listener closes it; on
                // failure it is dismissed with a toast.
                AppApplication.getInstance().getManager(WcpManager.class).cancelCheckConnectState();
                Logger.log(1, TAG + "->onConnectState()->isConnect:" + isConnect);

                if (isConnect) {
                    joinWorldRoom();
                } else {
                    //隐藏加载框
                    mWorldRoomProgressDialog.dismiss();
                    showToast("链接失败，稍后重试");
                }
            }
        });
    }

    /**
     * Any earlier join listener is cleared before the new one is set, so only the listener from
     * this join responds. The listener removes itself after success or failure.
     */
    private void joinWorldRoom() {
        Logger.log(1, TAG + "->joinWorldRoom()->1");
        AppApplication.getInstance().getManager(ChatRoomManager.class).cancelJoinListener();
        //进入聊天室的监听添加
        AppApplication.getInstance().getManager(ChatRoomManager.class).setJoinListener(new ChatRoomEventImpl() {
            @Override
            public void onJoinSuccess(int roomId) {
                Logger.log(1, TAG + "->setJoinRoomSetListener()->onJoinSuccess()->roomId:" + roomId);
                // On success ChatRoomManager is marked first, and WorldChatRoomActivity opens with
                // the room id, the diamond count and room type 0 before the progress dialog
                // closes.
                AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(true);
                Intent intent = new Intent(getActivity(), WorldChatRoomActivity.class);
                intent.putExtra(WorldChatRoomActivity.KEY_CHAT_ROOM_ID, roomId);
                intent.putExtra(WorldChatRoomActivity.KEY_USER_DIAMOND_NUM, mDiamondNum);
                intent.putExtra(WorldChatRoomActivity.KEY_CHAT_ROOM_TYPE, 0);
                startActivity(intent);
                if (mWorldRoomProgressDialog != null && mWorldRoomProgressDialog.isShowing()) {
                    mWorldRoomProgressDialog.dismiss();
                }
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelJoinListener();
            }

            @Override
            public void onJoinFail(int result) {
                Logger.log(1, TAG + "->setJoinRoomSetListener()->onJoinFail()->result:" + result);
                // A failure shows a toast only for a nonzero code; the dialog is closed in every
                // case.
                if (result != 0) {
                    showToast(R.string.chat_room_join_fail);
                }
                if (mWorldRoomProgressDialog != null && mWorldRoomProgressDialog.isShowing()) {
                    mWorldRoomProgressDialog.dismiss();
                }


                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelJoinListener();
            }

            @Override
            public void onReceiveMsg(ChatRoomInfo msgInfo) {
                // Messages sent to the join listener are only logged; the panel is fed by
                // mReceiveListener.
                Logger.log(2, "发送世界消息回包" + msgInfo.toString());
            }
        });
        AppApplication.getInstance().getManager(ChatRoomManager.class).joinChatRoom();
    }


}
