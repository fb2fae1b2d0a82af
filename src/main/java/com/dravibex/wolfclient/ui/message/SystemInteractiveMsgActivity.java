/*
 * Shows one of three message lists, chosen by the KEY_MSG_TYPE intent extra. Type 2 is system
 * messages and 104 is official announcements; both are fetched from the server through
 * UserMessageRequester with filter 101 or 102 into a NewSystemMsgAdapter. Type 3 is interaction
 * messages, read from the local database by InteractMessageManager into an InteractiveMsgAdapter.
 * Pull-to-refresh resets the shared offset mLimitBegin to 0 while load-more reuses it, so each
 * response either replaces or extends the list and advances the offset by its size. When a first
 * page arrives, its first item is packed into a LastMessageInfo and set as the activity result
 * under MessageListFragment.KEY_SYSTEM_INTERACT. In interaction mode, taps open a user's profile
 * or a mood detail, or fetch a topic message and open its detail screen.
 */
package com.dravibex.wolfclient.ui.message;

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
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.Message.LastMessageInfo;
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserMessageRequester;
import com.dravibex.wolfclient.core.http.requester.word.SingleWordRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordReplyListRequester;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.MoodDetailActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.topic.LeaveMessageDetailActivity;
import com.dravibex.wolfclient.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统互动消息Activity
 */
public class SystemInteractiveMsgActivity extends BaseActivity {

    public static final String TAG = "SystemInteractiveMsgActivity";
    /**
     * Intent extra key for the page type; initView falls back to 2 (system messages) when it is
     * absent.
     */
    public static final String KEY_MSG_TYPE = TAG + "_key_msg_type";

    @FindViewById(R.id.activity_system_message_title_aab)
    AppActionBar mTitleAab;
    @FindViewById(R.id.activity_system_interactive_msg_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_system_interactive_no_data_tv)
    TextView mNoDataTv;

    /**
     * Page type read in initView. Types 2, 3 and 104 have lists; any other value gets only an
     * "unknown page" title, and refresh and load-more then send nothing.
     */
    private int FROM_MSG_TYPE = 0;
    /**
     * At most one adapter is created, matching the page type, and the other stays null.
     */
    private NewSystemMsgAdapter mNewSystemMsgAdapter;
    private InteractiveMsgAdapter mInteractiveMsgAdapter;
    private int mUserId;

    /**
     * Number of items already loaded, sent as the start of the next request; mLimitNum is the page
     * size of 10.
     */
    private int mLimitBegin = 0;
    private int mLimitNum = 10;
    private InteractMessageManager mInteractMessageManager;

    private void initStyle() {
        // On API 21 and up, content is drawn under the status bar, which is painted white.
        if (Build.VERSION.SDK_INT >= 21) {
            // 内容延伸到状态栏下方，布局保持稳定
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 将状态栏设置为白色
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // On API 23 and up the translucent flag is cleared and these flags replace those set
        // above. LAYOUT_STABLE is dropped, and the light status bar flag gives dark icons that
        // stay readable on white.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_interactive_msg);
        // Views must be injected before initView, which reads the injected fields.
        ViewInjecter.inject(this);
        initStyle();
        initView();
    }

    private void initView() {
        FROM_MSG_TYPE = getIntent().getIntExtra(KEY_MSG_TYPE, 2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);

        // Current user's id, passed to the interaction-message database query and stored in the
        // LastMessageInfo sent back.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

        if (FROM_MSG_TYPE == 2) {
            mTitleAab.setTitle("系统消息");
            mNewSystemMsgAdapter = new NewSystemMsgAdapter(this, new ArrayList<>());
            mDataRv.setAdapter(mNewSystemMsgAdapter);
            // Only turns the indicator on; data requests are made solely from the refresh and
            // load-more listeners registered at the end of this method.
            mSwipeToLoadLayout.setRefreshing(true);
        } else if (FROM_MSG_TYPE == 3) {
            mTitleAab.setTitle("互动消息");
            mInteractiveMsgAdapter = new InteractiveMsgAdapter(this, new ArrayList<>());
            mDataRv.setAdapter(mInteractiveMsgAdapter);
            // Tap handlers are attached only for interaction messages; system and announcement
            // rows get none here.
            mInteractMessageManager = InteractMessageManager.getInstance();
            mSwipeToLoadLayout.setRefreshing(true);
            listenerInteractMsgAdapter();
        } else if (FROM_MSG_TYPE == 104) {
            mTitleAab.setTitle("官方公告");
            mNewSystemMsgAdapter = new NewSystemMsgAdapter(this, new ArrayList<>());
            mDataRv.setAdapter(mNewSystemMsgAdapter);
            mSwipeToLoadLayout.setRefreshing(true);
        } else {
            mTitleAab.setTitle("未知页面");
        }

        listenerSwipeToLoadLayout();
    }

    /**
     * 互动消息监听
     */
    private void listenerInteractMsgAdapter() {
        mInteractiveMsgAdapter.setOnInteractClickListener(new InteractiveMsgAdapter.OnInteractMsgClickListener() {
            @Override
            public void OnAvatarClick(InteractInfo interactInfo, int position) {
                // A sender id of 0 is treated as no user, so a toast is shown instead of the
                // profile screen.
                if (interactInfo.getSendId() != 0) {
                    Intent intent = new Intent(getActivity(), NewMeActivity.class);
                    intent.putExtra(NewMeActivity.KEY_USER_ID, interactInfo.getSendId());
                    startActivity(intent);
                } else {
                    showToast("用户不存在！");
                }
            }

            @Override
            public void OnItemClick(InteractInfo interactInfo, int position) {
                // Drops rapid repeated taps so one tap does not start two screens or requests.
                if (isFastClick()) {
                    return;
                }
                // Items without talk info do nothing when tapped.
                if (interactInfo.getTalkInfo() != null) {
                    //小于0时是心情(讨论)，否则是话题（留言）
                    if (interactInfo.getTalkInfo().getOrderId() < 0) {
                        Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
                        intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, interactInfo.getTalkInfo().getTalkId());
                        intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, interactInfo.getTalkInfo().getTalkUserId());
                        startActivity(intent);
                    } else {
                        requestWord(interactInfo);
                    }
                }
            }
        });
    }

    /**
     * 刷新回调监听
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the indicator is stopped at once and no request is sent.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Starting from 0 makes the response replace the list through setData instead of
                // appending to it.
                mLimitBegin = 0;
                if (FROM_MSG_TYPE == 2) {
                    requestMsg(101);
                } else if (FROM_MSG_TYPE == 3) {
                    getInteractiveData();
                } else if (FROM_MSG_TYPE == 104) {
                    requestMsg(102);
                }
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Load-more keeps mLimitBegin, so the next page starts after the items already
                // shown.
                if (FROM_MSG_TYPE == 2) {
                    requestMsg(101);
                } else if (FROM_MSG_TYPE == 3) {
                    getInteractiveData();
                } else if (FROM_MSG_TYPE == 104) {
                    requestMsg(102);
                }
            }
        });
    }

    /**
     * 获取系统消息与官方公告数据
     */
    public void requestMsg(final int type) {
        Logger.log(1, TAG + "->requestMsg()->type:" + type);
        final UserMessageRequester requester = new UserMessageRequester(new OnResultListener<List<UserMessageInfo>>() {

            @Override
            public void onResult(BaseResult result, List<UserMessageInfo> msgList) {
                // Both indicators are stopped first, whatever the outcome, because the same
                // callback serves refresh and load-more.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                // A null result leaves the list and the no-data text untouched.
                if (result == null) {
                    return;
                }
                if (result != null && result.getResult() == 0) {
                    mNoDataTv.setVisibility(View.GONE);
                    if (mLimitBegin == 0) {
                        mNewSystemMsgAdapter.setData(msgList);
                    } else {
                        mNewSystemMsgAdapter.addData(msgList);
                    }
                    // Advances the offset: a first page of 10 moves it from 0 to 10, and the next
                    // load-more asks from item 10.
                    mLimitBegin += msgList.size();
                    //设置最后一条消息至 messageList
                    LastMessageInfo lastMessageInfo = new LastMessageInfo();
                    lastMessageInfo.setCurrentUserId(mUserId);
                    // The preview's type and user id mirror the page type: filter 101 maps to 2,
                    // and any other filter maps to 104.
                    if (type == 101) {
                        lastMessageInfo.setMsgType(2);
                        lastMessageInfo.setUserId(2);
                        lastMessageInfo.setNickname("系统消息");
                    } else {
                        lastMessageInfo.setMsgType(104);
                        lastMessageInfo.setUserId(104);
                        lastMessageInfo.setNickname("官方公告");
                    }


                    // The first item of this page supplies the preview content and time.
                    lastMessageInfo.setContent(msgList.get(0).getContent());
                    lastMessageInfo.setSendDt(msgList.get(0).getInsertDt());
                    lastMessageInfo.setMsgState(0);
                    lastMessageInfo.setAvatar("");
                    lastMessageInfo.setUnreadNum(0);
                    lastMessageInfo.setChatType(0);
                    Intent intent = new Intent();
                    intent.putExtra(MessageListFragment.KEY_SYSTEM_INTERACT, lastMessageInfo);
                    // True only when the offset equals this page's size, which means the page
                    // started at 0. A first page of 10 gives 10 == 10 and sets the result; a
                    // second page of 10 gives 20 != 10 and leaves the earlier result.
                    if (mLimitBegin == msgList.size()) {
                        setResult(RESULT_OK, intent);
                    }

                } else if (result != null && result.getResult() == -102 && mLimitBegin == 0) {
                    mNewSystemMsgAdapter.setData(new ArrayList<>());
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // The paging fields are read when requestMsg runs, so the request uses the offset as it
        // stands when refresh or load-more fires.
        requester.filterType = type;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = mLimitNum;
        requester.doPost();
    }

    private void getInteractiveData() {
        // Uses the same paging as requestMsg but reads the local store, with mUserId selecting the
        // user's messages.
        mInteractMessageManager.getMessageFromDb(mUserId,
                mLimitBegin, mLimitNum, new InteractMessageManager.OnGetInteractInfoListener() {
                    @Override
                    public void OnGetInteractInfo(List<InteractInfo> interactInfoList) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }

                        // A null or empty page shows the no-data text, also on load-more, while
                        // items already loaded stay in the adapter.
                        if (interactInfoList != null && interactInfoList.size() > 0) {
                            mNoDataTv.setVisibility(View.GONE);
                            if (mLimitBegin == 0) {
                                mInteractiveMsgAdapter.setData(interactInfoList);
                            } else {
                                mInteractiveMsgAdapter.addData(interactInfoList);
                            }
                            mLimitBegin += interactInfoList.size();
                            //设置最后一条消息至 messageList
                            LastMessageInfo lastMessageInfo = new LastMessageInfo();
                            // Type and user id 3 mark the preview as the interaction-messages
                            // entry.
                            lastMessageInfo.setMsgType(3);
                            lastMessageInfo.setCurrentUserId(mUserId);
                            lastMessageInfo.setUserId(3);
                            lastMessageInfo.setNickname("互动消息");

                            lastMessageInfo.setContent(interactInfoList.get(0).getContent());
                            lastMessageInfo.setSendDt(interactInfoList.get(0).getSendDt());
                            lastMessageInfo.setMsgState(0);
                            lastMessageInfo.setAvatar("");
                            lastMessageInfo.setUnreadNum(0);
                            lastMessageInfo.setChatType(0);
                            Intent intent = new Intent();
                            intent.putExtra(MessageListFragment.KEY_SYSTEM_INTERACT, lastMessageInfo);
                            // Same first-page test as in requestMsg: the result is set only when
                            // this page started at offset 0.
                            if (mLimitBegin == interactInfoList.size()) {
                                setResult(RESULT_OK, intent);
                            }
                        } else {
                            mNoDataTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 跳转到话题详情
     */
    private void requestWord(final InteractInfo interactInfo) {
        if (interactInfo == null) {
            return;
        }
        // Only topics with a positive talk id are fetched; otherwise the tap does nothing.
        if (interactInfo.getTalkInfo() != null && interactInfo.getTalkInfo().getTalkId() > 0) {
            SingleWordRequester requester = new SingleWordRequester(new OnResultListener<LeaveMessageInfo>() {

                @Override
                public void onResult(BaseResult result, LeaveMessageInfo info) {
                    // Success with no info means the topic no longer exists; any other result,
                    // including null, shows a generic failure toast.
                    if (result != null && result.getResult() == 0) {
                        if (info != null) {
                            Logger.log(1, "话题留言相关信息——>" + info.toString());
                            Intent intent = new Intent(getActivity(), LeaveMessageDetailActivity.class);
                            intent.putExtra(LeaveMessageDetailActivity.KEY_LEAVE_MESSAGE_INFO, info);
                            startActivity(intent);
                        } else {
                            showToast("该话题不存在了～");
                        }
                    } else {
                        showToast("获取失败，请稍后再试！");
                    }
                }
            });
            // Looks up the topic owner's message by talk id and order id; msgId marks the request
            // as a leave-message lookup.
            requester.userId = interactInfo.getTalkInfo().getTalkUserId();
            requester.talkId = interactInfo.getTalkInfo().getTalkId();
            requester.msgId = WordReplyListRequester.MSG_ID_LEAVE_MESSAGE;
            requester.orderId = interactInfo.getTalkInfo().getOrderId();
            requester.levelId = 0;

            requester.doPost();
        }
    }
}
