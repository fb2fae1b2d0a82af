/*
 * Shows one hot topic (its background image and "#"-prefixed title) above a paged board of
 * leave-messages, and lets the user praise, follow, open details, preview photos or jump to a room
 * from each entry. onCreate fetches the topic with WordHomeGetRequester; its result stores
 * mWordInfo and starts the first page request. Later pages, pull-to-refresh, handler messages and
 * onNewIntent all reuse requesterLeaveMessage with that talkId. mLimitBegin is the shared paging
 * cursor, and paths that want a fresh list set it to 0 first so the response replaces rather than
 * appends. Praise and follow results change the LeaveMessageInfo in place, push it back through
 * mAdapter.ChangeInfo and, for another user's entry, send an interact notice signed with the
 * nickname from mUserBase.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.core.entity.word.WordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordHomeGetRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordReplyListRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordSharePraiseRequester;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 热门话题页面
 */

public class HotTopicActivity extends BaseActivity {
    @FindViewById(R.id.activity_hot_topic_bg_ib)
    ImageView mBgIb;
    @FindViewById(R.id.activity_hot_topic_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.activity_hot_topic_data_rv)
    RecyclerView mDataRv;
    @FindViewById(R.id.swipe_target)
    NestedScrollView mNsv;
    @FindViewById(R.id.activity_hot_topic_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    private MessageBoardAdapter mAdapter;
    private LeaveMessageInfo mLeaveMessageInfo;//从留言详情界面回传过来的留言信息
    private EmotionHintDialog hintDialog;
    /**
     * Topic currently shown, null until the word-home request succeeds or onNewIntent delivers
     * one; the leave-word button, load-more and refresh check it or its talkId before use.
     */
    private WordInfo mWordInfo;
    /**
     * Card info of the current user, filled by the CardManager callback registered in initView;
     * only its nickname is read, as the opening of the praise and follow notice texts.
     */
    private UserDetailInfo.UserBase mUserBase;

    /**
     * Page size sent as limitNum with each list request.
     */
    private int LIMIT_NUM = 5;//单次加载消息数量(参数为默认值)
    /**
     * Offset of the next page: 0 means the next response replaces the adapter data, any other
     * value means it is appended. Example: the first load returns 5 items and the cursor becomes
     * 5; the next load-more asks from 5 and, on 3 more items, the cursor becomes 8.
     */
    private int mLimitBegin = 0;//开始位置
    /**
     * Room id and type are stashed here when a room badge is tapped, because the confirm dialog's
     * listener runs later and only receives a text tag.
     */
    private int mSkipRoomId;//跳转的房间ID
    private int mSkipRoomType;//跳转房间的房间类型
    private int mUserId;//当前用户ID

    public static final String TAG = HotTopicActivity.class.getSimpleName();
    /**
     * Extra keys are built from the class simple name plus a suffix; KEY_LEAVE_MSG is also the
     * bundle key under which the publish message carries its LeaveMessageInfo.
     */
    public static final String KEY_WORD_INFO = TAG + "_key_word_info";
    public static final String KEY_LEAVE_MSG = TAG + "_key_leave_msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);
        ViewInjecter.inject(this);
        initStyle();
        requesterWordHome();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWordInfo = (WordInfo) intent.getSerializableExtra(KEY_WORD_INFO);
        if (mWordInfo != null) {
            mLimitBegin = 0;
            fillData(mWordInfo);
            requesterLeaveMessage(mWordInfo.getTalkId());
            Logger.log(2, "onNewIntent——>" + mWordInfo.toString());
        }
    }

    @OnClick({R.id.activity_hot_topic_back_iv, R.id.activity_hot_topic_leave_words_iv, R.id.activity_hot_topic_more_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_hot_topic_leave_words_iv://跳转留言
                // LeaveWordActivity receives the whole WordInfo, so a loaded topic with a non-zero
                // talkId is required; until then only a wait toast is shown.
                if (mWordInfo != null && mWordInfo.getTalkId() != 0) {
                    Intent intent = new Intent(this, LeaveWordActivity.class);
                    intent.putExtra(LeaveWordActivity.KEY_WORD_INFO, mWordInfo);
                    startActivity(intent);
                } else {
                    showToast("正在加载数据，请稍等...");
                }
                break;
            case R.id.activity_hot_topic_back_iv:
                finish();
                break;
            case R.id.activity_hot_topic_more_tv:
                startActivity(TopicListActivity.class);
                break;
        }
    }

    /**
     * Builds what the callbacks rely on: the handler subscriptions, the interact manager used by
     * both notice senders, the current user id, the card lookup that fills mUserBase, and the
     * board list with its adapter and listeners.
     */
    private void initView() {
        registerHandler();//注册Handler
        mInteractMessageManager = InteractMessageManager.getInstance();
        //获取当前用户ID
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        //获取当前用户基本信息
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromNet(mUserId,
                new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        // mUserBase stays null until this callback runs; the praise and follow
                        // notices read its nickname, so they are not sent before this has finished.
                        mUserBase = userBase;
                    }
                });
        /** RecyclerView */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(linearLayoutManager);
        // mUserId is read before this line and handed to the adapter, so the user lookup above has
        // to stay ahead of it.
        mAdapter = new MessageBoardAdapter(this, new ArrayList<LeaveMessageInfo>(), mUserId);
        mDataRv.setAdapter(mAdapter);
        mDataRv.setFocusable(false);
        RecyclerView.ItemAnimator animator = mDataRv.getItemAnimator();
        // 设置item动画时间为0，解决动态删除item时组件抖动的问题
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);
        animator.setAddDuration(0);
        mDataRv.setItemAnimator(animator);
        // Listeners are attached only after mAdapter exists, since listenerAdapter calls a setter
        // on it.
        listenerAdapter();
        listenerSwipeToLoadLayout();
    }

    /**
     * Draws content under a white status bar. From API 21 the layout extends behind the bar and
     * the bar is painted white; on 19 and 20 a window flag bit is set directly on the attributes.
     * From 23 the translucent flag is cleared and the light-status-bar flag is added so the bar's
     * icons stay readable on white; that call replaces the visibility set for 21, so LAYOUT_STABLE
     * is not kept there.
     */
    private void initStyle() {
        /** 设置状态栏 */
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (0x4000000 | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Subscribes to the two codes handled by mHandler; onDestroy unregisters the same two, so any
     * code added here needs a matching removal there.
     */
    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_LEAVE_WORDS_PUBLISH);
    }

    /**
     * 取消订阅的消息
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.unregistMessage(AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE);
        mHandler.unregistMessage(AppConstant.CLIENT_MESSAGE_CODE_LEAVE_WORDS_PUBLISH);
    }

    /**
     * 接收Handler信息
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for the codes subscribed in registerHandler. A leave-message change resets the
            // cursor and reloads the first page of the current topic. A publish carries the new
            // LeaveMessageInfo in the message data under KEY_LEAVE_MSG and hands that single entry
            // to the adapter without a network round trip.
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE:
                    //刷新热门话题页面
                    mLimitBegin = 0;
                    requesterLeaveMessage(mWordInfo.getTalkId());
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_LEAVE_WORDS_PUBLISH:
                    //刷新留言板页面
                    mLeaveMessageInfo = (LeaveMessageInfo) msg.getData().getSerializable(KEY_LEAVE_MSG);
                    Logger.log(1, "构造的数据" + mLeaveMessageInfo.toString());
                    mAdapter.addData(mLeaveMessageInfo);
                    break;
            }
        }
    });

    /**
     * 热门话题Adapter事件
     */
    private void listenerAdapter() {
        //留言Adapter监听事件
        mAdapter.setBoardClickListener(new MessageBoardAdapter.OnBoardClickListener() {
            @Override//点赞
            public void OnPraiseClick(LeaveMessageInfo leaveMessageInfo, int position, int[] positionXY) {
                // Praise and cancel send the same toggle request; which way it went is decided in
                // requesterPraise's callback from the entry's current isPraise flag.
                requesterPraise(leaveMessageInfo);
                // The tap position is kept for the praise animation, which the praise callback
                // reads from mPositionXY.
                mPositionXY = positionXY;
                Logger.log(1, TAG + "->listenerAdapter(),positionXY:" + positionXY.toString());
            }

            @Override//取消点赞
            public void OnCancelPraiseClick(LeaveMessageInfo leaveMessageInfo, int position) {
                requesterPraise(leaveMessageInfo);
            }

            @Override//跳转留言详情
            public void OnCommentClick(LeaveMessageInfo leaveMessageInfo, int position) {
                Intent intent = new Intent(getActivity(), LeaveMessageDetailActivity.class);
                intent.putExtra(LeaveMessageDetailActivity.KEY_LEAVE_MESSAGE_INFO, leaveMessageInfo);
                startActivity(intent);
            }

            @Override//关注
            public void OnAttentionClick(LeaveMessageInfo leaveMessageInfo, int position) {
                // The boolean is attentionOption's isCancel flag: false follows the entry's
                // author, true unfollows.
                attentionOption(leaveMessageInfo, false);
            }

            @Override//取消关注
            public void OnCancelAttentionClick(LeaveMessageInfo leaveMessageInfo, int position) {
                attentionOption(leaveMessageInfo, true);
            }

            @Override//跳转留言详情
            public void OnItemClick(LeaveMessageInfo leaveMessageInfo, int position) {
                Intent intent = new Intent(getActivity(), LeaveMessageDetailActivity.class);
                intent.putExtra(LeaveMessageDetailActivity.KEY_LEAVE_MESSAGE_INFO, leaveMessageInfo);
                startActivity(intent);
            }

            @Override//跳转房间或者无效点击
            public void OnIsInRoomClick(LeaveMessageInfo leaveMessageInfo, int position) {
                // Only entries with a positive room type and a positive room id lead to the
                // confirm dialog; other taps do nothing.
                if (leaveMessageInfo.getRoomType() > 0 && leaveMessageInfo.getRoomId() > 0) {
                    mSkipRoomId = leaveMessageInfo.getRoomId();
                    mSkipRoomType = leaveMessageInfo.getRoomType();
                    // This string is both the dialog's content key and the textTag that
                    // mOnHintListener switches on, so the two must match.
                    skipHint("emotion_hint_topic_skip_room");
                }
            }

            @Override
            public void OnShareClick(LeaveMessageInfo leaveMessageInfo, int position) {
            }

            @Override//跳转个人首页
            public void OnItemLookUserDetail(LeaveMessageInfo leaveMessageInfo, int position) {
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, leaveMessageInfo.getUserId());
                startActivity(intent);
            }

            @Override//图片预览
            public void OnPhotoViewClick(LeaveMessageInfo leaveMessageInfo, int position) {
                PhotoViewDialog.getInstance(leaveMessageInfo.getPhotoPic(), position).show(getSupportFragmentManager(),"");
            }
        });
    }

    /**
     * 刷新事件
     */
    private void listenerSwipeToLoadLayout() {
        //上拉加载数据
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no network the spinner is stopped here, since no request is sent whose
                // callback would stop it.
                if (getActivity() != null && !(NetStateReceiver.hasNetConnected(getActivity()))) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Load-more leaves mLimitBegin as it is, so the response is appended from the
                // current offset.
                if (mWordInfo != null && mWordInfo.getTalkId() != 0) {
                    requesterLeaveMessage(mWordInfo.getTalkId());
                }
            }
        });

        //下拉刷新
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && !(NetStateReceiver.hasNetConnected(getActivity()))) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                if (mWordInfo == null || mWordInfo.getTalkId() == 0) {
                    return;
                }
                // Resetting before the request makes the response replace the list instead of
                // appending to it.
                mLimitBegin = 0;
                requesterLeaveMessage(mWordInfo.getTalkId());
            }
        });
    }

    /**
     * 拦截
     */
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int id, String textTag) {
            // Switches on the text tag passed to skipHint. The room manager is bound to this
            // activity and room info is fetched only for room type 2; confirming for any other
            // type does nothing further.
            switch (textTag) {
                case "emotion_hint_topic_skip_room":
                    RoomSkipManager.getInstance().bindActivity(HotTopicActivity.this);
                    if (mSkipRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipRoomId);
                    }
                    break;
            }
        }
    };

    /**
     * 跳转提示
     *
     * @param tag 内容key
     */
    private void skipHint(String tag) {
        // A new dialog is built on each tap and given the shared mOnHintListener, which reads the
        // room id and type stashed by OnIsInRoomClick.
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, tag);
        hintDialog.setArguments(bundle);
        hintDialog.show(getSupportFragmentManager(), "");
    }


    /**
     * 留言逻辑
     */
    private void requesterWordHome() {
        WordHomeGetRequester requester = new WordHomeGetRequester(new OnResultListener<WordInfo>() {
            @Override
            public void onResult(BaseResult result, WordInfo wordInfo) {
                // A null result or a non-zero code returns with no retry and leaves mWordInfo
                // unchanged, so the leave-word button keeps showing its wait toast.
                if (result == null || result.getResult() != 0) {
                    //get data failed
                    return;
                }
                Logger.log(2, "留言信息" + wordInfo.toString());
                // The topic is stored before the list request so load-more and refresh, which read
                // mWordInfo, use the same talkId.
                mWordInfo = wordInfo;
                //获得话题ID
                requesterLeaveMessage(wordInfo.getTalkId());
                fillData(wordInfo);
            }
        });
        requester.doPost();
    }

    /**
     * 设置留言详情
     */
    private void fillData(WordInfo wordInfo) {
        if (wordInfo == null) {
            return;
        }
        PhotoGlideManager.glideLoader(this, wordInfo.getBgPic(), R.drawable.bg_pic_topic, R.drawable.bg_pic_topic, mBgIb, 1, 9);
        //设置话题标题
        if (!wordInfo.getTalkTitle().isEmpty()) {
            // getTalkTitle is expected to be non-null, since isEmpty is called on it directly; an
            // empty title shows a fixed placeholder after the "#".
            mTitleTv.setText("#" + wordInfo.getTalkTitle());
        } else {
            mTitleTv.setText("#还没有话题名称哟～");
        }
    }

    /**
     * 加载留言列表
     *
     * @param talkId 当前界面的话题ID
     */
    private void requesterLeaveMessage(int talkId) {
        // A zero talkId also starts a new topic fetch, whose callback calls this method again with
        // the fetched id; the list request below is still sent with the zero id.
        if (talkId == 0) {
            requesterWordHome();
        }
        WordReplyListRequester requester = new WordReplyListRequester(new OnResultListener<List<LeaveMessageInfo>>() {
            @Override
            public void onResult(BaseResult result, List<LeaveMessageInfo> leaveMessageInfoList) {
                // Both spinners are stopped before any result check, so every outcome, failures
                // included, ends the load-more or refresh indicator.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (result == null) {
                    //get data failed
                    showToast("网络错误！");
                    return;
                }
                // -102 means no more data: on the first page the board is cleared to an empty
                // list, while on a later page the loaded entries stay and the cursor does not
                // move. Any other non-zero code shows a retry toast and also keeps the list.
                if (result == null || result.getResult() != 0) {
                    if (result.getResult() == -102) {//数据没有了
                        if (mLimitBegin == 0) {//第一次加载
                            mAdapter.setData(new ArrayList<LeaveMessageInfo>());
                        }
                        return;
                    }
                    showToast(R.string.get_data_fail_replay);
                } else {
                    Logger.log(2, "话题留言列表信息——>"+leaveMessageInfoList.toString());
                    // Example: refresh sets the cursor to 0, the server returns 5 entries, setData
                    // replaces the board and the cursor becomes 5; a load-more then sends
                    // limitBegin 5 and addData appends what comes back.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(leaveMessageInfoList);
                    } else {
                        mAdapter.addData(leaveMessageInfoList);
                    }
                    // The cursor moves by the entries actually returned rather than by LIMIT_NUM,
                    // so a short last page keeps the offset exact.
                    mLimitBegin = mLimitBegin + leaveMessageInfoList.size();
                }
            }
        });
        // Only talkId and the paging pair vary between calls; msgId, orderId and levelId are fixed
        // here.
        requester.talkId = talkId;
        requester.msgId = WordReplyListRequester.MSG_ID_LEAVE_MESSAGE;
        requester.orderId = 0;
        requester.levelId = 0;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 点赞接口
     */
    private void requesterPraise(final LeaveMessageInfo comment) {
        if (comment == null) {
            return;
        }
        // The same request serves praise and cancel; on success the callback decides which
        // happened from the entry's isPraise flag and flips it.
        WordSharePraiseRequester requester = new WordSharePraiseRequester(new OnResultListener() {

            @Override
            public void onResult(BaseResult result, Object o) {
                if (result == null) {
                    //get data failed
                    showToast("网络请求错误！");
                    return;
                }
                if (result == null || result.getResult() != 0) {
                    // -2 is shown as already praised and -102 as no data, and any other non-zero
                    // code as a network error; none of these change the entry.
                    if (result.getResult() == -2) {
                        showToast("已经点赞");
                    } else if (result.getResult() == -102) {
                        showToast("没有数据～");
                    } else {
                        showToast("网络请求错误！");
                    }
                } else {
                    // Example: isPraise 1 with praiseCt 7 becomes isPraise 0 and 6. isPraise 0
                    // with 7 becomes 1 and 8, sends the notice and plays the animation at the last
                    // position stored in mPositionXY.
                    if (comment.getIsPraise() > 0) {
                        showToast("取消点赞");
                        comment.setIsPraise(0);
                        comment.setPraiseCt(comment.getPraiseCt() - 1);
                    } else {
                        showToast("点赞成功");
                        comment.setIsPraise(1);
                        comment.setPraiseCt(comment.getPraiseCt() + 1);
                        //判断是否发送通知
                        sendPraiseMsg(comment);
                        //点赞成功动画
                        PraiseDialog.getInstance(mPositionXY[0],mPositionXY[1]).show(getSupportFragmentManager(),"");
                    }
                    // ChangeInfo hands the changed entry back to the adapter so the row shows the
                    // new flag and count.
                    mAdapter.ChangeInfo(comment);
                }
            }
        });
        requester.talkId = comment.getTalkId();
        requester.msgId = comment.getMsgId();
        requester.levelId = comment.getLevelId();
        requester.orderId = comment.getOrderId();
        // talkType is always 2 for praises sent from this page.
        requester.talkType = 2;
        requester.doPost();
    }

    /**
     * 发送点赞通知
     */
    private int[] mPositionXY = new int[2];
    /**
     * Set in initView and used by both notice senders.
     */
    private InteractMessageManager mInteractMessageManager;

    /**
     * Builds a praise notice for the entry's author from the talk ids, the message text, the
     * entry's toUserId as talk user, and a picture: the first photo, or the author's avatar when
     * the entry has none. It sends nothing for the user's own entry or while mUserBase is still
     * null, since the text starts with the current user's nickname.
     */
    private void sendPraiseMsg(LeaveMessageInfo leaveMessage) {
        if (leaveMessage == null) {
            return;
        }
        // 判断不是自己
        if (leaveMessage.getUserId() == mUserId) {
            return;
        }
        InteractInfo.TalkInfo talkInfo = new InteractInfo.TalkInfo();
        talkInfo.setTalkId(leaveMessage.getTalkId());
        talkInfo.setLevelId(leaveMessage.getLevelId());
        talkInfo.setOrderId(leaveMessage.getOrderId());
        talkInfo.setTalkMsgContent(leaveMessage.getMsgText());
        talkInfo.setTalkUserId(leaveMessage.getToUserId());
        if (leaveMessage.getPhotoPicS() != null && leaveMessage.getPhotoPicS().size() > 0) {
            talkInfo.setTalkPhotoPic(leaveMessage.getPhotoPicS().get(0));
        } else {
            talkInfo.setTalkPhotoPic(leaveMessage.getAvatar());
        }
        talkInfo.setTalkUserNick(leaveMessage.getUserNickName());
        if (mUserBase == null) {
            return;
        }
        // The recipient is the entry's userId; the text is the nickname, a tab, then the praise
        // phrase.
        mInteractMessageManager.sendGiveLikeMessage(leaveMessage.getUserId(), mUserBase.getNickname() + "\t赞了你的留言", talkInfo);
        Logger.log(1, "发送点赞消息——>" + leaveMessage.getUserId() + mUserBase.getNickname() + "\t赞了你的留言" + leaveMessage.toString());
    }

    /**
     * 关注处理
     */
    private void attentionOption(final LeaveMessageInfo info, final boolean isCancel) {
        // On success the entry's isAttention flag is set to match the request and a follow also
        // sends the notice; message 149 is then posted through MessageSender before the row is
        // updated.
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {

            @Override
            public void onResult(final BaseResult result, Void aVoid) {
                if (result == null) {
                    //get data failed
                    showToast("网络请求错误");
                    return;
                }
                if (result != null && result.getResult() == 0) {
                    if (isCancel) {
                        info.setIsAttention(0);
                        showToast("已取消关注");
                    } else {
                        info.setIsAttention(1);
                        sendAttentionMsg(info);
                        showToast("关注成功");
                    }
                    Message message = new Message();
                    message.what = 149;
                    MessageSender.sendMessage(message);
                    mAdapter.ChangeInfo(info);
                } else {
                    showToast("网络请求错误！");
                }
            }
        });
        requester.toUserId = info.getUserId();
        // type 1 follows and 0 unfollows; the target is always the entry's author.
        requester.type = isCancel ? 0 : 1;
        requester.doPost();
    }

    /**
     * 发送关注消息
     *
     * @param leaveMessage 留言信息
     */
    private void sendAttentionMsg(LeaveMessageInfo leaveMessage) {
        // Builds the same TalkInfo payload as sendPraiseMsg behind the same guards; only the
        // manager method and the text (nickname plus the follow phrase, with no tab) differ, so
        // payload changes belong in both methods.
        if (leaveMessage == null) {
            return;
        }
        // 判断不是自己
        if (leaveMessage.getUserId() == mUserId) {
            return;
        }
        InteractInfo.TalkInfo talkInfo = new InteractInfo.TalkInfo();
        talkInfo.setTalkId(leaveMessage.getTalkId());
        talkInfo.setLevelId(leaveMessage.getLevelId());
        talkInfo.setOrderId(leaveMessage.getOrderId());
        talkInfo.setTalkMsgContent(leaveMessage.getMsgText());
        talkInfo.setTalkUserId(leaveMessage.getToUserId());
        if (leaveMessage.getPhotoPicS() != null && leaveMessage.getPhotoPicS().size() > 0) {
            talkInfo.setTalkPhotoPic(leaveMessage.getPhotoPicS().get(0));
        } else {
            talkInfo.setTalkPhotoPic(leaveMessage.getAvatar());
        }
        talkInfo.setTalkUserNick(leaveMessage.getUserNickName());
        if (mUserBase == null) {
            return;
        }
        mInteractMessageManager.sendAttentionMessage(leaveMessage.getUserId(), mUserBase.getNickname() + "关注了你", talkInfo);
        Logger.log(1, "发送关注消息——>" + leaveMessage.getUserId() + mUserBase.getNickname() + "关注了你" + leaveMessage.toString());
    }
}
