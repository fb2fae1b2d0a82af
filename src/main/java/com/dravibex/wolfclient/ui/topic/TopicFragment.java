/*
 * Shows one topic's message board as a paged list with pull-to-refresh, load-more, praise, follow,
 * photo and room actions. A home request first fetches the topic's WordInfo, whose talkId then
 * drives every list request; pages of LIMIT_NUM items are fetched from offset mLimitBegin, where
 * offset 0 replaces the adapter data and any other offset appends to it. mWordInfo, mLimitBegin
 * and mUserBase are shared between network callbacks, swipe listeners and handler messages. The
 * handler reloads the first page when the board changes or a new message is published. Leaving a
 * message first checks through a bind-info request that a phone number is bound.
 */
package com.dravibex.wolfclient.ui.topic;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dravibex.wolfclient.core.entity.me.BindInfo;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.core.entity.word.WordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordHomeGetRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordReplyListRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordSharePraiseRequester;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.me.BindPhoneActivity;
import com.dravibex.wolfclient.ui.me.BindPhoneDialog;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义话题
 */

public class TopicFragment extends BaseFragment {

    View mContainerView;

    /**
     * Board type sent as get_type on every list request; it stays 1 unless setWordType is called.
     */
    private int mWordType = 1;
    //获取留言数量
    private int LIMIT_NUM = 5;

    /**
     * Offset of the next list page. It is reset to 0 on refresh or handler reload and grows by
     * each page's size, so with LIMIT_NUM 5 a full first page moves it from 0 to 5.
     */
    private int mLimitBegin = 0;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @FindViewById(R.id.fragment_topic_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.fragment_topic_tips_tv)
    TextView mTipsTv;

    private MessageBoardAdapter mAdapter;


    //获取的话题信息
    private WordInfo mWordInfo;

    private int mUserId;

    private InteractMessageManager mInteractMessageManager;

    private EmotionHintDialog hintDialog;

    /**
     * Screen x and y of the last praise click, read by the praise animation when the praise
     * response arrives.
     */
    private int[] mPositionXY = new int[2];

    private int mSkipRoomId;

    private int mSkipRoomType;

    private LeaveMessageInfo mLeaveMessageInfo;

    private UserDetailInfo.UserBase mUserBase;

    /**
     * Also the prefix of the two keys below, e.g. KEY_GET_TYPE is "TopicFragment_key_get_type".
     */
    public static final String TAG = "TopicFragment";

    public static final String KEY_GET_TYPE = TAG + "_key_get_type";

    /**
     * Bundle key under which a published LeaveMessageInfo arrives with
     * CLIENT_MESSAGE_CODE_LEAVE_WORDS_PUBLISH.
     */
    public static final String KEY_LEAVE_MSG = TAG + "_key_leave_msg";

    /**
     * Receives only the two codes registered in registerHandler; both are unregistered again in
     * onDestroyView.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE:
                    // A board change restarts paging, so the next response replaces the whole
                    // list.
                    mLimitBegin = 0;
                    requesterLeaveMessage(mWordInfo.getTalkId());
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_LEAVE_WORDS_PUBLISH:
                    mLeaveMessageInfo = (LeaveMessageInfo) msg.getData().getSerializable(TopicFragment.KEY_LEAVE_MSG);
                    Logger.log(1, "构造的数据" + mLeaveMessageInfo.toString());
                    // The published message shows at once, then the first page is fetched again
                    // with offset 0, and that response replaces the adapter data with the server's
                    // list.
                    mAdapter.addData(mLeaveMessageInfo);
                    mLimitBegin = 0;
                    requesterLeaveMessage(mWordInfo.getTalkId());
                    break;


            }
        }
    });

    /**
     * 注册handler
     */

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_LEAVE_WORDS_PUBLISH);
    }

    /**
     * Only list requests made after this call use the new type.
     */
    public void setWordType(int wordType) {
        mWordType = wordType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so injection, the first home request and initView run once
        // per fragment instance and later calls return the same view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_topic, container, false);
            ViewInjecter.inject(this, mContainerView);
            requesterWordHome();
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.unregistMessage(AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE);
        mHandler.unregistMessage(AppConstant.CLIENT_MESSAGE_CODE_LEAVE_WORDS_PUBLISH);
    }

    @OnClick({R.id.fragment_topic_leave_words_iv})
    public void onClick(View v) {
        //留言
        if (v.getId() == R.id.fragment_topic_leave_words_iv) {

            // mWordInfo is set only by a successful home response; until then there is no talkId
            // to attach a message to.
            if (mWordInfo == null || mWordInfo.getTalkId() == 0) {
                showToast("正在加载数据，请稍等...");
                return;
            }
            //检查绑定手机号
            checkBindPhone();
        }

    }

    private void initView() {
        registerHandler();
        mInteractMessageManager = InteractMessageManager.getInstance();
        // The current user's id feeds the adapter and lets the praise and follow notices skip the
        // user's own messages.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        //网络获取个人信息
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromNet(mUserId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                // mUserBase stays null until this asynchronous fetch returns, and sendPraiseMsg
                // and sendAttentionMsg send nothing while it is null.
                mUserBase = userBase;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);
        // The adapter starts empty; the first list response fills it through setData.
        mAdapter = new MessageBoardAdapter(getContext(), new ArrayList<LeaveMessageInfo>(), mUserId);
        mDataRv.setAdapter(mAdapter);
        mDataRv.setFocusable(false);

        // All item animations are set to zero duration, so rows updated by ChangeInfo, setData or
        // addData redraw at once without animating.
        RecyclerView.ItemAnimator animator = mDataRv.getItemAnimator();
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);
        animator.setAddDuration(0);
        mDataRv.setItemAnimator(animator);

        listenerAdapter();
        listenerSwipeToLoadLayout();
    }


    private void listenerAdapter() {
        mAdapter.setBoardClickListener(new MessageBoardAdapter.OnBoardClickListener() {
            @Override
            public void OnIsInRoomClick(LeaveMessageInfo data, int position) {
                // Rows without a positive room id have no room to join, so the click is ignored.
                if (data == null || data.getRoomId() <= 0) {
                    return;
                }
                joinEmotionRoom(data.getRoomId());
            }

            @Override
            public void OnPraiseClick(LeaveMessageInfo data, int position, int[] positionXY) {
                requesterPraise(data);
                // Stored after the request is sent; the response callback reads it later to place
                // the praise animation.
                mPositionXY = positionXY;
                Logger.log(1, TAG + "->listenerAdapter(),positionXY:" + positionXY.toString());
            }

            @Override
            public void OnCancelPraiseClick(LeaveMessageInfo data, int position) {
                // Cancelling uses the same request as praising; the response callback picks the
                // direction from the item's current isPraise value.
                requesterPraise(data);
            }

            @Override
            public void OnAttentionClick(LeaveMessageInfo data, int position) {
                // false means follow and true means unfollow, matching the request type 1 and 0
                // set in attentionOption.
                attentionOption(data, false);
            }

            @Override
            public void OnCancelAttentionClick(LeaveMessageInfo data, int position) {
                attentionOption(data, true);
            }

            @Override
            public void OnCommentClick(LeaveMessageInfo data, int position) {
                // Comment and item clicks both open the message detail with the same item.
                Intent intent = new Intent(getActivity(), LeaveMessageDetailActivity.class);
                intent.putExtra(LeaveMessageDetailActivity.KEY_LEAVE_MESSAGE_INFO, data);
                startActivity(intent);
            }

            @Override
            public void OnItemClick(LeaveMessageInfo data, int position) {
                Intent intent = new Intent(getActivity(), LeaveMessageDetailActivity.class);
                intent.putExtra(LeaveMessageDetailActivity.KEY_LEAVE_MESSAGE_INFO, data);
                startActivity(intent);
            }

            @Override
            public void OnShareClick(LeaveMessageInfo data, int position) {

            }

            @Override
            public void OnItemLookUserDetail(LeaveMessageInfo data, int position) {
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, data.getUserId());
                startActivity(intent);
            }

            @Override
            public void OnPhotoViewClick(LeaveMessageInfo data, int position) {
                // The dialog gets the item's photo list and the clicked row position.
                PhotoViewDialog dialog = PhotoViewDialog.getInstance(data.getPhotoPic(), position);
                dialog.show(getChildFragmentManager(), "");
            }
        });
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a network connection the load-more indicator is stopped at once so it
                // does not keep spinning.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                // Before the home data has a talkId there is nothing to page, so the indicator is
                // just stopped.
                if ((mWordInfo == null) || (mWordInfo.getTalkId() == 0)) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    requesterLeaveMessage(mWordInfo.getTalkId());
                }
            }
        });

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same network check as load-more, stopping the refresh indicator instead.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // A refresh resets paging and fetches the home data again, and that response
                // reloads the first page. Before mWordInfo exists the refreshing indicator is
                // turned off right away.
                if (mWordInfo != null && mWordInfo.getTalkId() != 0) {
                    mLimitBegin = 0;
                    requesterWordHome();
                } else {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

            }

        });
    }

    private void joinEmotionRoom(final int room_id) {
        // Entering a room needs RECORD_AUDIO; the callback is cancelled after either outcome.
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean isSuc) {
                if (isSuc) {
                    // RoomSkipManager is bound to the host activity before the room info for
                    // room_id is requested.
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
     * 请求留言主页面获取数据
     */
    private void requesterWordHome() {
        WordHomeGetRequester requester = new WordHomeGetRequester(new OnResultListener<WordInfo>() {
            @Override
            public void onResult(BaseResult result, WordInfo wordInfo) {

                // A failed home request leaves mWordInfo as it was and requests no list.
                if (result == null || result.getResult() != 0) {

                    return;
                }
                // 获得主页面的talkId
                Logger.log(2, TAG + "->requesterWordHome()->wordInfo:" + wordInfo.toString());

                // Stored before the list request so the click, load-more and refresh guards see a
                // talkId from now on.
                TopicFragment.this.mWordInfo = wordInfo;
                //将talkId填入到requesterLeaveMessage进行数据的获取
                requesterLeaveMessage(wordInfo.getTalkId());
            }
        });
        requester.doPost();
    }

    /**
     * 通过WordHomeGetRequester得到的留言id来获取留言内容
     *
     * @param talkId
     */
    private void requesterLeaveMessage(int talkId) {


        // A zero talkId also starts a new home request.
        if (talkId == 0) {
            requesterWordHome();
        }


        //留言列表获取
        WordReplyListRequester requester = new WordReplyListRequester(new OnResultListener<List<LeaveMessageInfo>>() {
            @Override
            public void onResult(BaseResult result, List<LeaveMessageInfo> data) {
                // Both indicators are stopped before the result is checked, so a failed or empty
                // response does not leave either spinner running.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                // A null result means the request itself failed.
                if (result == null) {
                    showToast("网络错误！");
                    return;
                }


                if (result != null && result.getResult() == 0) {

                    mTipsTv.setVisibility(View.GONE);
                    Logger.log(2, TAG + "->requesterLeaveMessage()——>" + data.toString());
                    // Offset 0 comes from a refresh or handler reload, so the page replaces the
                    // list; any other offset is a load-more and appends.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(data);
                    } else {
                        mAdapter.addData(data);
                    }
                    // With 5 items loaded and a 3-item page appended, the next request starts at
                    // 8.
                    mLimitBegin += data.size();

                } else if (result.getResult() == -102) {

                    if (mLimitBegin == 0) {
                        mAdapter.setData(new ArrayList<LeaveMessageInfo>());
                        mTipsTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other result code only shows a toast and leaves the list and offset
                    // unchanged.
                    showToast(R.string.get_data_fail_replay);
                }

            }
        });
        // Each list request is for the leave-message kind, from order and level 0, starting at
        // mLimitBegin and taking at most LIMIT_NUM items.
        requester.talkId = talkId;
        requester.get_type = mWordType;
        requester.msgId = WordReplyListRequester.MSG_ID_LEAVE_MESSAGE;
        requester.orderId = 0;
        requester.levelId = 0;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void requesterPraise(final LeaveMessageInfo info) {
        if (info == null) {
            return;
        }

        WordSharePraiseRequester requester = new WordSharePraiseRequester(new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object data) {
                // A null result means the request itself failed.
                if (result == null) {
                    showToast("网络请求错误！");
                    return;
                }

                if ((result != null) && (result.getResult() == 0)) {
                    // The flag read here is the one the item had when the response arrived, e.g.
                    // isPraise 1 with 3 praises becomes isPraise 0 with 2 praises.
                    if (info.getIsPraise() > 0) {// 取消点赞
                        showToast("取消点赞");
                        info.setIsPraise(0);
                        info.setPraiseCt(info.getPraiseCt() - 1);
                    } else {// 点赞
                        showToast("点赞成功");
                        info.setIsPraise(1);
                        info.setPraiseCt(info.getPraiseCt() + 1);
                        //发送点赞消息并播放点赞动画
                        sendPraiseMsg(info);
                        PraiseDialog dialog = PraiseDialog.getInstance(mPositionXY[0], mPositionXY[1]);
                        dialog.show(getChildFragmentManager(), "");
                    }
                    // The changed item is handed back to the adapter so its row shows the new
                    // praise state and count.
                    mAdapter.ChangeInfo(info);
                } else if (result.getResult() == -2) {
                    showToast("已经点赞");
                } else if (result.getResult() == -102) {
                    showToast("没有数据～");
                } else {
                    showToast("网络请求错误！");
                }

            }
        });
        // The praised message is identified by its talk, message, level and order ids.
        requester.talkId = info.getTalkId();
        requester.msgId = info.getMsgId();

        requester.levelId = info.getLevelId();
        requester.orderId = info.getOrderId();

        requester.talkType = 2;
        requester.doPost();
    }

    private void sendPraiseMsg(LeaveMessageInfo info) {
        // Returns without a notice while the current user's card has not loaded.
        if (info == null || mUserBase == null) {
            return;
        }
        // Praising one's own message sends no notice.
        if (info.getUserId() == mUserId) {
            return;
        }
        InteractInfo.TalkInfo talkInfo = new InteractInfo.TalkInfo();
        talkInfo.setTalkId(info.getTalkId());
        talkInfo.setLevelId(info.getLevelId());
        talkInfo.setOrderId(info.getOrderId());
        talkInfo.setTalkMsgContent(info.getMsgText());
        talkInfo.setTalkUserId(info.getToUserId());
        // The first photo of the message is preferred; the author's avatar is used when there are
        // no photos.
        if (info.getPhotoPicS() != null && info.getPhotoPicS().size() > 0) {
            talkInfo.setTalkPhotoPic(info.getPhotoPicS().get(0));
        } else {
            talkInfo.setTalkPhotoPic(info.getAvatar());
        }

        talkInfo.setTalkUserNick(info.getUserNickName());

        //talkInfo的数据设置好，传入对应的toUserId
        mInteractMessageManager.sendGiveLikeMessage(info.getUserId(), mUserBase.getNickname() + "\t赞了你的留言", talkInfo);

        Logger.log(1, "发送点赞消息——>" + info.getUserId() + mUserBase.getNickname() + "\t赞了你的留言" + info.toString());
    }

    /**
     * 处理用户关注
     */
    private void attentionOption(final LeaveMessageInfo info, final boolean isCancel) {
        // Shared by follow and unfollow; isCancel decides both the request type and how the item
        // is updated on success.
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    showToast("网络请求错误");
                    return;
                }

                if ((result != null) && (result.getResult() == 0)) {
                    // Unfollow only clears the flag; only a follow sends a notice to the followed
                    // user.
                    if (isCancel) {
                        info.setIsAttention(0);
                        //去取消关注
                        showToast("已取消关注");
                    } else {
                        //关注
                        info.setIsAttention(1);
                        //关注消息
                        sendAttentionMsg(info);
                        showToast("关注成功");
                    }

                    // After either kind of success a message with what 149 is sent through
                    // MessageSender.
                    Message msg = new Message();
                    msg.what = 149;
                    MessageSender.sendMessage(msg);
                    // 更新列表项
                    mAdapter.ChangeInfo(info);
                } else {
                    showToast("网络请求错误！");
                }
            }
        });
        // The target is the message's author; type 0 removes the follow and type 1 adds it.
        requester.toUserId = info.getUserId();
        requester.type = isCancel ? 0 : 1;
        requester.doPost();
    }

    private void sendAttentionMsg(LeaveMessageInfo info) {
        // Same guards as sendPraiseMsg: no notice before the card loads or for the user's own
        // message.
        if (info == null || mUserBase == null) {
            return;
        }
        if (info.getUserId() == mUserId) {
            return;
        }
        InteractInfo.TalkInfo talkInfo = new InteractInfo.TalkInfo();
        talkInfo.setTalkId(info.getTalkId());

        talkInfo.setLevelId(info.getLevelId());
        talkInfo.setOrderId(info.getOrderId());

        talkInfo.setTalkMsgContent(info.getMsgText());
        talkInfo.setTalkUserId(info.getToUserId());
        if (info.getPhotoPicS() != null && info.getPhotoPicS().size() > 0) {
            talkInfo.setTalkPhotoPic(info.getPhotoPicS().get(0));
        } else {
            talkInfo.setTalkPhotoPic(info.getAvatar());
        }

        talkInfo.setTalkUserNick(info.getUserNickName());

        // The notice text is the sender's nickname followed by "关注了你", sent to the message's
        // author.
        mInteractMessageManager.sendAttentionMessage(info.getUserId(), mUserBase.getNickname() + "关注了你", talkInfo);
        Logger.log(1, "发送关注消息——>" + info.getUserId() + mUserBase.getNickname() + "关注了你" + info.toString());

    }

    private void checkBindPhone() {
        BindInfoRequester bindInfoRequester = new BindInfoRequester(new OnResultListener<BindInfo>() {
            @Override
            public void onResult(BaseResult result, BindInfo data) {
                // A bound phone is needed to leave a message; a failed request and an empty phone
                // number both lead to the bind dialog.
                if ((result != null) && (result.getResult() == 0)) {
                    if ((data == null) || TextUtils.isEmpty(data.getUserTel())) {
                        BindPhoneDialog dialog = BindPhoneDialog.getInstance(1);
                        dialog.show(getFragmentManager(), "");
                        dialog.setOnEventListener(new BindPhoneDialog.OnEventListener() {
                            @Override
                            public void onOkSure() {
                                // Confirming the dialog opens the phone binding screen.
                                startActivity(BindPhoneActivity.class);
                            }
                        });
                    } else {
                        Logger.log(1, TAG + "->requestBindInfo()->bindinfo:" + data.toString());
                        // 绑定过手机直接弹出编辑
                        Intent intent = new Intent(getContext(), LeaveWordActivity.class);
                        // onClick has already checked that mWordInfo exists with a non-zero talkId
                        // before this request is made.
                        intent.putExtra(LeaveWordActivity.KEY_WORD_INFO, mWordInfo);
                        startActivity(intent);
                    }
                } else {
                    BindPhoneDialog dialog = BindPhoneDialog.getInstance(1);
                    dialog.show(getFragmentManager(), "");
                    dialog.setOnEventListener(new BindPhoneDialog.OnEventListener() {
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

    @Override
    public void onResume() {
        super.onResume();
        // The layout is injected in onCreateView; the check keeps the call away from a layout that
        // was never injected.
        if (mSwipeToLoadLayout != null) {
            // The refresh indicator is shown on every resume of the fragment.
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

}
