/*
 * Shows one topic comment with its paged reply list and lets the current user reply either to the
 * comment's author or to one of the repliers. onCreate reads the comment and an optional parent
 * message from the Intent, starts fetching the current user's card, fills the header and requests
 * the first page of replies. Pull-to-refresh and load-more share the offset mLimitBegin, which
 * decides whether a page replaces or extends the adapter's list. Taps on the header or on a reply
 * set the target mToUserId and toggle the keyboard through clickFlag. Sending checks phone binding
 * first; only a bound account posts the reply, after which the list reloads from offset zero and
 * the parent message's author may get an interact message.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.me.BindInfo;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordReplyListRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordReplyRequester;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.BindPhoneActivity;
import com.dravibex.wolfclient.ui.me.BindPhoneDialog;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：评论详情页
 */

public class CommentDetailActivity extends BaseActivity{
    /**
     * Also used as the prefix of both Intent keys and in log lines.
     */
    public final static String TAG = "CommentDetailActivity";

    /**
     * The caller must put a Serializable LeaveMessageInfo here; without it initData returns before
     * filling the header or loading replies.
     */
    public static final String KEY_COMMENT_INFO = TAG + "_Key_comment_info";                   // 进入详情页携带数据
    /**
     * Optional; when absent, sendReplyMsg returns early and no interact message is sent after a
     * reply.
     */
    public static final String KEY_PARENT_LEAVE_INFO = TAG + "_key_parent_leave_info";       // 信息

    @FindViewById(R.id.activity_comment_detail_avatar_adv)
    AvatarDressView mAvatarAdv;                             // 用户头像

    @FindViewById(R.id.activity_comment_detail_nickname_tv)
    TextView mNickNameTv;                                   // 用户名称

    @FindViewById(R.id.activity_comment_detail_level_date_tv)
    TextView mLevelDataTv;                                  // 评论时间

    @FindViewById(R.id.activity_comment_detail_context_tv)
    TextView mContextTv;                                    // 评论内容

    @FindViewById(R.id.activity_comment_detail_count_tv)
    TextView mCountTv;                                      // 回复条数

    /**
     * Reply list, fed by mAdapter and paged through mSwipeToLoadLayout's refresh and load-more
     * callbacks.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @FindViewById(R.id.activity_comment_detail_msg_et)
    EditText mMsgEt;                                        // 编辑信息

    @FindViewById(R.id.activity_comment_detail_send_tv)
    TextView mSendTv;                                       // 发送

    @FindViewById(R.id.activity_comment_detail_title_tv)
    TextView mTitleTv;                                      // 话题标题

    @FindViewById(R.id.activity_comment_detail_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;                   // 回复列表刷新加载更多

    /**
     * Read once in initData; sendReplyMsg compares it with the parent author so users are not
     * notified of their own replies.
     */
    private int mUserId;                                    // 当前用户id
    private LeaveMessageInfo mCommentInfo;                  // 评论信息
    private LeaveMessageInfo mParentLeaveInfo;              // 父级留言，用来提示对方回复；可能为null
    private InteractMessageManager mInteractMessageManager; // 消息交互管理
    /**
     * Set only when the card listener fires; while it is null, sendReplyMsg builds the message but
     * returns before sending it.
     */
    private UserDetailInfo.UserBase mUserBase;              // 用户基本信息

    private ReplyAdapter mAdapter;                         // 回复列表适配器
    /**
     * Page size sent as limitNum with every reply-list request.
     */
    private int LIMIT_NUM = 20;                     // 用于列表分页的每页个数
    /**
     * Number of replies already loaded, sent as limitBegin. Zero means the next result replaces
     * the list: after pages of 20 and 7 it is 27, and refresh or a successful send resets it to 0.
     */
    private int mLimitBegin = 0;

    /**
     * Stays 0 until the header or a reply is tapped; commitCommentReply turns 0 into the comment
     * author's id.
     */
    private int mToUserId = 0;                              // 回复谁评论

    /**
     * True while the keyboard was opened by a tap; the next tap on the header or on a reply hides
     * it and resets the target to the comment author.
     */
    private boolean clickFlag = false;                      // 点击标记，默认回复整个动态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // Must run before initData, because fillData writes into the injected views.
        ViewInjecter.inject(this);
        initStyle();
        initData();
        // Creates mAdapter; the reply-list callback started by initData writes into it.
        initView();
    }

    private void initStyle() {
        // On Lollipop and above the content is laid out behind a white status bar; on KitKat the
        // translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.WHITE);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // setSystemUiVisibility replaces the whole flag set, so on M and above the result is
        // fullscreen layout plus light status bar icons, without LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * ViewInjecter routes clicks on these four ids here.
     */
    @OnClick({R.id.activity_comment_detail_close_iv, R.id.activity_comment_detail_header_ll, R.id.activity_comment_detail_send_tv, R.id.activity_comment_detail_avatar_adv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_comment_detail_close_iv:
                // 关闭
                finish();
                break;
            case R.id.activity_comment_detail_avatar_adv:
                // 查看用户
                Intent intent2 = new Intent(getActivity(), NewMeActivity.class);
                intent2.putExtra(NewMeActivity.KEY_USER_ID, mCommentInfo.getUserId());
                startActivity(intent2);
                break;
            // Both branches target the comment author; the flag only decides whether the keyboard
            // is shown or hidden.
            case R.id.activity_comment_detail_header_ll:
                if (!clickFlag) {
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.showKeyBoard(getBaseContext(), mMsgEt);
                    setToUser(mCommentInfo.getUserId());
                    clickFlag = true;
                } else {
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.hideKeyBoard(getBaseContext(), mMsgEt);
                    setToUser(mCommentInfo.getUserId());
                    clickFlag = false;
                }
                break;
            case R.id.activity_comment_detail_send_tv:
                // 提交评论回复
                String commitContext = mMsgEt.getText().toString().trim();
                if (commitContext.isEmpty()) {
                    showToast("请输入内容～");
                    return;
                }
                // 校验绑定手机
                checkBindPhone();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 初始化数据
        mCommentInfo = (LeaveMessageInfo) getIntent().getSerializableExtra(KEY_COMMENT_INFO);
        mParentLeaveInfo = (LeaveMessageInfo) getIntent().getSerializableExtra(KEY_PARENT_LEAVE_INFO);
        // Assumes a logged-in user: getCurrentUserInfo's result is used without a null check.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        // 拿用户名需要获取
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromNet(mUserId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                // 获取好用户名称
                mUserBase = userBase;
            }
        });
        mInteractMessageManager = InteractMessageManager.getInstance();
        // Without a comment the header stays empty and no request is made, though initView still
        // sets up the list and input.
        if (mCommentInfo == null) {
            return;
        }
        fillData(mCommentInfo);
        // First page, sent with mLimitBegin still 0, so its result replaces the adapter data.
        requesterReplyList(mCommentInfo);
    }

    /**
     * 初始化View
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);
        mAdapter = new ReplyAdapter(this, new ArrayList<LeaveMessageInfo>());
        mDataRv.setAdapter(mAdapter);
        listenerAdapter();
        listenerSwipeToLoadLayout();
        mMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a colour hint: grey when the trimmed text is empty, purple otherwise;
                // sending is still guarded in onClick.
                if (s.toString().trim().isEmpty()) {
                    mSendTv.setTextColor(getResColor(R.color.color_8a8a8a));
                } else {
                    mSendTv.setTextColor(getResColor(R.color.color_8a62ff));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 填入数据
     */
    private void fillData(LeaveMessageInfo info) {
        mAvatarAdv.setAvatarDress(this, info.getDecorateInfo());
        mNickNameTv.setText(info.getUserNickName());
        // Keeps the first ten characters of the insert time, so the string must be at least that
        // long.
        mLevelDataTv.setText(info.getInsertDt().substring(0, 10));
        mContextTv.setText(info.getMsgText());
        // Uses the local count, which commitCommentReply increments after a successful send before
        // calling this again.
        mCountTv.setText(info.getSubMessageCount() + "条回复");
    }

    /**
     * 为适配器增加监听
     */
    private void listenerAdapter() {
        // Tapping a reply when no tap is pending targets that replier with a "回复<nickname>" hint;
        // tapping again returns the target to the comment author.
        mAdapter.setOnReplyClickListener(new ReplyAdapter.OnReplyClickListener() {
            @Override
            public void onItemClick(final LeaveMessageInfo leaveInfo, int position) {
                if (clickFlag) {
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.hideKeyBoard(getBaseContext(), mMsgEt);
                    setToUser(mCommentInfo.getUserId());
                    clickFlag = false;
                } else {
                    mMsgEt.setHint("回复" + leaveInfo.getUserNickName());
                    KeyBoardUtils.showKeyBoard(getBaseContext(), mMsgEt);
                    setToUser(leaveInfo.getUserId());
                    clickFlag = true;
                }
            }

            // Opens the profile of the user who wrote the tapped reply.
            @Override
            public void onLookDetailClick(LeaveMessageInfo leaveInfo, int position) {
                // 查看用户
                Intent intent2 = new Intent(getActivity(), NewMeActivity.class);
                intent2.putExtra(NewMeActivity.KEY_USER_ID, leaveInfo.getUserId());
                startActivity(intent2);
            }
        });
    }

    /**
     * 列表刷新、加载更多监听
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When offline, the spinner is stopped here, since no request will run to stop it
                // in its callback.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Keeps mLimitBegin, so the request asks for the rows after those already shown.
                if (mCommentInfo != null && mCommentInfo.getTalkId() != 0) {
                    requesterReplyList(mCommentInfo);
                }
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
                if (mCommentInfo != null && mCommentInfo.getTalkId() != 0) {
                    // Resetting the offset makes the callback replace the list instead of
                    // appending to it.
                    mLimitBegin = 0;
                    requesterReplyList(mCommentInfo);
                }
            }
        });
    }

    /**
     * 根据条件请求评论、动态回复列表
     */
    private void requesterReplyList(final LeaveMessageInfo leaveInfo) {
        // A talk id of 0 means there is nothing to query.
        if (leaveInfo == null || leaveInfo.getTalkId() == 0) {
            return;
        }
        WordReplyListRequester replyListRequester = new WordReplyListRequester(new OnResultListener<List<LeaveMessageInfo>>() {
            @Override
            public void onResult(BaseResult result, List<LeaveMessageInfo> infos) {
                // Both indicators are stopped before the result is checked, so they stop on
                // failure too.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (result == null) {
                    showToast("网络请求错误");
                    return;
                }
                Logger.log(2, "留言评论回复列表" + infos.toString());
                // Success replaces the list (with the comment author's id) at offset 0 and appends
                // otherwise; either way the offset grows by the page size actually returned.
                if (result != null && result.getResult() == 0) {
                    if (mLimitBegin == 0) {
                        mAdapter.setData(infos, leaveInfo.getUserId());
                    } else {
                        mAdapter.addData(infos);
                    }
                    mLimitBegin = mLimitBegin + infos.size();
                } else if (result.getResult() == -102) {
                    showToast("没有数据");
                    if (mLimitBegin == 0) {
                        mAdapter.setData(new ArrayList<LeaveMessageInfo>(), leaveInfo.getUserId());
                    }
                } else {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        replyListRequester.talkId = leaveInfo.getTalkId();
        // Fixed message id constant for reply lists; the other fields locate the comment.
        replyListRequester.msgId = WordReplyListRequester.MSG_ID_REPLY;
        replyListRequester.levelId = leaveInfo.getLevelId();
        replyListRequester.orderId = leaveInfo.getOrderId();
        // Offset and page size for this page; see mLimitBegin.
        replyListRequester.limitBegin = mLimitBegin;
        replyListRequester.limitNum = LIMIT_NUM;
        replyListRequester.doPost();
    }

    /**
     * 设置发送目标用户，为0时回复评论作者，否则是回复对应用户
     *
     * @param userId
     */
    private void setToUser(int userId) {
        // Stores the id that checkBindPhone later passes to commitCommentReply.
        mToUserId = userId;
    }

    /**
     * 提交评论回复
     *
     * @param toUserId
     */
    private void commitCommentReply(final int toUserId, final String sendMsg) {
        // Defensive; onClick already rejects empty text before the bind check.
        if (sendMsg.isEmpty()) {
            return;
        }
        int tempToUserId = toUserId;
        // A target of 0 falls back to the comment author, e.g. when nothing was tapped before
        // sending.
        if (tempToUserId == 0) {
            tempToUserId = mCommentInfo.getUserId();
        }
        WordReplyRequester requester = new WordReplyRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null) {
                    showToast("网络请求错误");
                    return;
                }
                // On success the input is reset to reply to the author, the local reply count is
                // increased by one and redrawn, and the list reloads from offset 0 rather than
                // appending.
                if (result != null && result.getResult() == 0) {
                    // 回复成功
                    showToast("回复成功！");
                    mMsgEt.setText("");
                    mMsgEt.setHint("说说你的看法...");
                    setToUser(mCommentInfo.getUserId());
                    KeyBoardUtils.hideKeyBoard(getBaseContext(), mMsgEt);
                    clickFlag = false;

                    mLimitBegin = 0; // 初始化limitBegin值
                    // 回复成功后总数加一
                    mCommentInfo.setSubMessageCount(mCommentInfo.getSubMessageCount() + 1);
                    fillData(mCommentInfo);
                    requesterReplyList(mCommentInfo);// 重新请求获取数据，增加还是有变，不addData
                    // Sets result code 0 for the activity that started this one.
                    setResult(0);
                    // Passes the sent text on; sendReplyMsg decides whether anyone is notified.
                    sendReplyMsg(mParentLeaveInfo, sendMsg);
                } else if (result.getResult() == 102009) {
                    showToast("你已被禁言！");
                } else {
                    showToast("网络请求错误！");
                }
            }
        });
        // The resolved target, plus the comment's talk, level and order ids, identify where the
        // reply goes; the remaining fields are fixed values.
        requester.toUserId = tempToUserId;
        requester.talkId = mCommentInfo.getTalkId();
        requester.msgId = 3;
        requester.levelId = mCommentInfo.getLevelId();
        requester.orderId = mCommentInfo.getOrderId();
        requester.visibleMode = 1;
        requester.address = "";
        requester.msgText = sendMsg;
        requester.photoNames = "";
        requester.doPost();
    }

    /**
     * 发送消息
     */
    private void sendReplyMsg(LeaveMessageInfo replyLeaveInfo, String content) {
        // No parent message means there is no one to notify.
        if (replyLeaveInfo == null) {
            return;
        }

        // Replying under one's own parent message sends nothing.
        if (replyLeaveInfo.getUserId() == mUserId) {
            return;
        }

        InteractInfo.TalkInfo talkInfo = new InteractInfo.TalkInfo();
        talkInfo.setTalkId(replyLeaveInfo.getTalkId());
        talkInfo.setLevelId(replyLeaveInfo.getLevelId());
        talkInfo.setOrderId(replyLeaveInfo.getOrderId());
        talkInfo.setTalkMsgContent(replyLeaveInfo.getMsgText());
        // The talk user is the parent message's getToUserId, not its author.
        talkInfo.setTalkUserId(replyLeaveInfo.getToUserId());
        // The first photo of the parent message is used as the picture; without photos the
        // author's avatar is used.
        if (replyLeaveInfo.getPhotoPicS() != null && replyLeaveInfo.getPhotoPicS().size() > 0) {
            talkInfo.setTalkPhotoPic(replyLeaveInfo.getPhotoPicS().get(0));
        } else {
            talkInfo.setTalkPhotoPic(replyLeaveInfo.getAvatar());
        }
        talkInfo.setTalkUserNick(replyLeaveInfo.getUserNickName());
        // Checked after talkInfo is built; if the card has not arrived yet, the whole notification
        // is skipped.
        if (mUserBase == null) {
            return;
        }
        // Sent to the parent message's author as "<nickname>回复了你：<content>".
        mInteractMessageManager.sendReplyMessage(replyLeaveInfo.getUserId(), mUserBase.getNickname() + "回复了你：" + content, talkInfo);
        Logger.log(1, TAG + "->sendReplyMsg(),receiveId:" + replyLeaveInfo.getUserId() + "content:" + mUserBase.getNickname() + "回复" + replyLeaveInfo.toString());
    }

    /**
     * Posts a bind-info request; only a result code of 0 with a non-empty phone number leads to
     * commitCommentReply, using the current mToUserId and the field's trimmed text at that moment.
     */
    private void checkBindPhone() {
        BindInfoRequester requester = new BindInfoRequester(new OnResultListener<BindInfo>() {
            @Override
            public void onResult(BaseResult result, BindInfo bindInfo) {
                // A null result or any failure is treated like an unbound account and shows the
                // dialog.
                if (result != null && result.getResult() == 0 && bindInfo != null && !TextUtils.isEmpty(bindInfo.getUserTel())) {
                    //已绑定手机号
                    Logger.log(1, TAG + "->requestBindInfo()" + "->bindinfo:" + bindInfo.toString());
                    commitCommentReply(mToUserId, mMsgEt.getText().toString().trim());
                } else {
                    /** 绑定手机 */
                    BindPhoneDialog dialog = BindPhoneDialog.getInstance(1);
                    dialog.show(getSupportFragmentManager(), "");
                    // Confirming the dialog opens BindPhoneActivity; the reply is not sent, so the
                    // user has to press send again after binding.
                    dialog.setOnEventListener(new BindPhoneDialog.OnEventListener() {
                        @Override
                        public void onOkSure() {
                            startActivity(BindPhoneActivity.class);
                        }
                    });
                }
            }
        });
        requester.doPost();
    }
}
