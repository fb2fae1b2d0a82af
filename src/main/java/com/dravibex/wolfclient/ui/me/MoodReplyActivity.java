/*
 * Shows one comment on a mood post with its paged list of replies, and lets the user reply to the
 * comment's author or to the author of a listed reply. onCreate reads the mood and comment from
 * the intent, starts a request for the current user's card, fills the header and requests the
 * first page. The swipe layout then refreshes from offset zero or loads more from mLimitBegin.
 * Tapping the header or a reply sets mToUserId, which Send uses once the phone-binding check
 * passes. A successful post bumps the reply count, reloads the list, sets RESULT_OK and notifies
 * the comment author.
 */
package com.dravibex.wolfclient.ui.me;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dravibex.wolfclient.core.entity.me.MoodCommentInfo;
import com.dravibex.wolfclient.core.entity.me.MoodInfo;
import com.dravibex.wolfclient.core.entity.me.MoodReplyInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodCommentRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodReplyListRequester;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:心情回复Activity
 */

public class MoodReplyActivity extends BaseActivity {

    /**
     * Prefixes the intent extra keys and the log lines written here.
     */
    public static final String TAG = MoodReplyActivity.class.getSimpleName();

    /**
     * Callers put a serializable MoodInfo under KEY_MOOD_INFO and a MoodCommentInfo under
     * KEY_COMMENT_INFO; initData casts them back. The paging and posting requests read fields from
     * both objects.
     */
    public static final String KEY_MOOD_INFO = TAG + "_KEY_MOOD_INFO";
    public static final String KEY_COMMENT_INFO = TAG + "_KEY_COMMENT_Info";

    /**
     * Page size sent as limitNum on every reply-list request.
     */
    private int LIMIT_NUM = 20;
    /**
     * Offset of the next page. Refresh and a successful post reset it to 0, and each successful
     * page advances it by the number of replies received, so two full pages of 20 leave it at 40.
     */
    private int mLimitBegin = 0;
    /**
     * Target of the next reply; 0 means none chosen yet, and commitCommentReply then falls back to
     * the comment author.
     */
    private int mToUserId = 0;
    /**
     * True while a tap on the header or a reply has opened the keyboard. The next tap on either
     * one hides the keyboard and resets the target to the comment author, so header and list taps
     * share one toggle.
     */
    private boolean clickFlag = false;
    /**
     * Filled in by the card request from initData. sendReplyMsg reads its nickname for the
     * notification text.
     */
    private UserDetailInfo.UserBase mUserBase;
    /**
     * Current user's id, used to skip notifying the user about their own comment.
     */
    private int mUserId;
    private MoodReplyAdapter mAdapter;
    private InteractMessageManager mInteractMessageManager;

    @FindViewById(R.id.activity_mood_reply_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_mood_reply_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_mood_reply_send_tv)
    TextView mSendTv;

    @FindViewById(R.id.activity_mood_reply_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    // 头部
    @FindViewById(R.id.activity_mood_reply_avatar_adv)
    AvatarDressView mAvatarAdv;
    @FindViewById(R.id.activity_mood_reply_nickname_tv)
    TextView mNickNameTv;
    @FindViewById(R.id.activity_mood_reply_level_date_tv)
    TextView mLevelDataTv;
    @FindViewById(R.id.activity_mood_reply_context_tv)
    TextView mContextTv;
    @FindViewById(R.id.activity_mood_reply_count_tv)
    TextView mCountTv;

    private MoodInfo mMoodInfo;
    private MoodCommentInfo mCommentInfo;

    /**
     * From Lollipop on, lays content under the status bar and paints the bar white; on KitKat it
     * makes the bar translucent. From API 23 it clears translucency and sets the light-status-bar
     * flag, so icons are drawn dark on the white bar.
     */
    private void initStyle() { // 状态栏设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood_reply);
        ViewInjecter.inject(this);
        initStyle();
        initData();
        initView();
    }

    @OnClick({R.id.activity_mood_reply_close_iv, R.id.activity_mood_reply_send_tv, R.id.activity_mood_reply_header_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_mood_reply_close_iv:
                finish();
                break;
            case R.id.activity_mood_reply_header_ll:
                // Header taps alternate between showing and hiding the keyboard. Both branches aim
                // the reply at the comment author.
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
            case R.id.activity_mood_reply_send_tv:
                // Whitespace-only input stops here with a toast. Any other text goes through the
                // phone-binding check before it is posted.
                if (mMsgEt.getText().toString().trim().isEmpty()) {
                    showToast("请输入内容～");
                    return;
                } else {
                    checkBindPhone();
                }
                break;
        }
    }

    private void initData() {
        mMoodInfo = (MoodInfo) getIntent().getSerializableExtra(KEY_MOOD_INFO);
        mCommentInfo = (MoodCommentInfo) getIntent().getSerializableExtra(KEY_COMMENT_INFO);

        UserInfoManager mUserInfoManager = AppApplication.getInstance()
                .getManager(UserInfoManager.class);
        mUserId = mUserInfoManager.getCurrentUserInfo().getUserId();

        // Asks for the current user's card; the callback only stores it for later use by
        // sendReplyMsg.
        AppApplication.getInstance().getManager(CardManager.class)
                .getCardInfoFromNet(mUserId, new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        mUserBase = userBase;
                    }
                });

        mInteractMessageManager = InteractMessageManager.getInstance();

        // Without a comment in the intent, the header stays empty and no page is requested.
        if (mCommentInfo == null) {
            return;
        }

        fillData(mCommentInfo);
        requesterReplyList();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(linearLayoutManager);
        mAdapter = new MoodReplyAdapter(this, new ArrayList<MoodReplyInfo>());
        mDataRv.setAdapter(mAdapter);
        listenerAdapter();
        listenerSwipeToLoadLayout();
    }

    /**
     * Writes the comment into the header. substring keeps the first ten characters of the insert
     * time, so that string needs at least ten characters.
     */
    private void fillData(MoodCommentInfo commentInfo) {
        mAvatarAdv.setAvatarDress(this, commentInfo.getDecorateInfo());
        mNickNameTv.setText(commentInfo.getUserNick());
        mLevelDataTv.setText(commentInfo.getInsertDt().substring(0, 10));
        mContextTv.setText(commentInfo.getMsgText());
        // Shows the reply count from the comment object, which commitCommentReply raises by one
        // locally before calling fillData again.
        mCountTv.setText(commentInfo.getReplyCt() + "条回复");
    }

    private void listenerAdapter() {
        mAdapter.setOnItemClickListener(new OnItemClickListener<MoodReplyInfo>() {
            @Override
            public void onItemClick(final MoodReplyInfo data, int position) {
                // A reply tap while the keyboard is closed aims the next reply at that reply's
                // author and names them in the hint. A tap while it is open, including one opened
                // from the header, resets to the comment author and hides it.
                if (clickFlag) {
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.hideKeyBoard(getBaseContext(), mMsgEt);
                    setToUser(mCommentInfo.getUserId());
                    clickFlag = false;
                } else {
                    mMsgEt.setHint("回复" + data.getUserNick());
                    KeyBoardUtils.showKeyBoard(getBaseContext(), mMsgEt);
                    setToUser(data.getUserId());
                    clickFlag = true;
                }
            }
        });
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no network, shows a toast and stops the load-more spinner so the indicator
                // does not stay on; refresh below does the same.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                requesterReplyList();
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
                // Restarts at offset 0 so the result replaces the list instead of appending to it.
                mLimitBegin = 0;
                requesterReplyList();
            }
        });
    }

    private void requesterReplyList() {
        MoodReplyListRequester moodReplyListRequester = new MoodReplyListRequester(new OnResultListener<List<MoodReplyInfo>>() {
            @Override
            public void onResult(BaseResult result, List<MoodReplyInfo> data) {
                // Both indicators are stopped before the result is checked, so they end on failure
                // as well.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (result != null && result.getResult() == 0) {
                    // Offset 0 replaces the list and passes the comment author's id for the
                    // adapter's prefix rule; any other offset appends. For example, an offset of
                    // 20 with 5 replies received appends them and moves the offset to 25.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(data, mCommentInfo.getUserId());
                    } else {
                        mAdapter.addData(data);
                    }
                    mLimitBegin += data.size();
                } else {
                    // Result -102 shows a "no data" toast and, on the first page, empties the
                    // list; the offset is not changed.
                    if (result != null && result.getResult() == -102) {
                        showToast("没有数据");
                        if (mLimitBegin == 0) {
                            mAdapter.setData(new ArrayList<MoodReplyInfo>(), mCommentInfo.getUserId());
                        }
                    } else {
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // Request carries the mood id, the mood owner as toUserId, the paging offset and size, and
        // the comment's order id.
        moodReplyListRequester.moodId = mMoodInfo.getMoodId();
        moodReplyListRequester.toUserId = mMoodInfo.getUserId();
        moodReplyListRequester.limitBegin = mLimitBegin;
        moodReplyListRequester.limitNum = LIMIT_NUM;
        moodReplyListRequester.orderId = mCommentInfo.getOrderId();
        moodReplyListRequester.doPost();
    }

    private void setToUser(int userId) {
        mToUserId = userId;
    }

    /**
     * 提交回复
     *
     * @param toUserId
     * @param msgText
     */
    private void commitCommentReply(int toUserId, String msgText) {
        // Empty text posts nothing; the caller passes trimmed text.
        if (msgText.isEmpty()) {
            return;
        }

        // No target chosen yet means the reply goes to the comment author.
        if (toUserId == 0) {
            toUserId = mCommentInfo.getUserId();
        }

        MoodCommentRequester moodCommentRequester = new MoodCommentRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                // On success this branch clears the input, resets the hint, target, keyboard and
                // toggle, then reloads the list and notifies.
                if (result != null && result.getResult() == 0) {
                    showToast("回复成功！");
                    mMsgEt.setText("");
                    mMsgEt.setHint("说说你的看法...");
                    setToUser(mCommentInfo.getUserId());
                    KeyBoardUtils.hideKeyBoard(getBaseContext(), mMsgEt);
                    clickFlag = false;

                    // Reset so the reload replaces the whole list, which then includes the new
                    // reply.
                    mLimitBegin = 0;
                    // 每回复一次，原来的回复数就+1
                    mCommentInfo.setReplyCt(mCommentInfo.getReplyCt() + 1);
                    fillData(mCommentInfo);
                    requesterReplyList();

                    // RESULT_OK tells the caller that at least one reply was posted.
                    setResult(RESULT_OK);
                    sendReplyMsg();
                } else {
                    showToast("网络请求错误！");
                }
            }
        });
        // mdUserId carries the mood owner, while toUserId is the target resolved above.
        moodCommentRequester.moodId = mMoodInfo.getMoodId();
        moodCommentRequester.mdUserId = mMoodInfo.getUserId();
        moodCommentRequester.toUserId = toUserId;
        moodCommentRequester.orderId = mCommentInfo.getOrderId();
        moodCommentRequester.msgText = msgText;
        moodCommentRequester.doPost();
    }

    /**
     * 发送回复消息
     */
    private void sendReplyMsg() {
        // The notification goes to the comment author and is skipped when the comment is missing
        // or the author is the current user.
        if (mCommentInfo == null)
            return;
        if (mCommentInfo.getUserId() == mUserId)
            return;

        InteractInfo.MoodInfo moodInfo = new InteractInfo.MoodInfo();
        moodInfo.setMoodId(mCommentInfo.getMoodId());
        moodInfo.setMoodUserId(mCommentInfo.getUserId());

        moodInfo.setMoodUserNick(mCommentInfo.getUserNick());
        // Uses the mood's first photo as the picture, or the mood's avatar when there are no
        // photos.
        if (mMoodInfo.getPhotoPicS() != null && mMoodInfo.getPhotoPicS().size() > 0) {
            moodInfo.setMoodPhotoPic(mMoodInfo.getPhotoPicS().get(0));
        } else {
            moodInfo.setMoodPhotoPic(mMoodInfo.getAvatar());
        }
        moodInfo.setMoodMsgContent(mMoodInfo.getMsgText());
        // mUserBase must have arrived from the card request already; otherwise no message is sent.
        if (mUserBase == null)
            return;
        // The notification text is the sender's nickname followed by a fixed "replied to you"
        // phrase.
        mInteractMessageManager.sendMoodReplyMessage(mCommentInfo.getUserId(), mUserBase.getNickname() + "回复了你", moodInfo);
        Logger.log(1,
                TAG + "->sendReplyMsg(),receiveId:" + mCommentInfo.getUserId()
                        + "content:" + mUserBase.getNickname() + "回复" + mCommentInfo.toString());
    }

    /**
     * 检测是否绑定手机号码
     */
    private void checkBindPhone() {
        BindInfoRequester requester = new BindInfoRequester(new OnResultListener<BindInfo>() {
            @Override
            public void onResult(BaseResult result, BindInfo bindInfo) {
                // Posts only when the request succeeded and the bound phone number is non-empty.
                // The input is read and trimmed again at this moment, so text edited while waiting
                // is what gets sent.
                if (result != null && result.getResult() == 0 && bindInfo != null && !TextUtils.isEmpty(bindInfo.getUserTel())) {
                    Logger.log(1,
                            TAG + "->requestBindInfo()->bindinfo:" + bindInfo.toString());
                    commitCommentReply(mToUserId, mMsgEt.getText().toString().trim());
                } else {
                    new BindPhoneDialog();
                    // Otherwise shows the dialog from getInstance(1), and its OK opens
                    // BindPhoneActivity. The reply is not posted, so the user must tap Send again
                    // after binding.
                    BindPhoneDialog dialog = BindPhoneDialog.getInstance(1);
                    dialog.show(getSupportFragmentManager(), "");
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
