/*
 * Shows one leave-message in full (author header, text, photos and counters) with a paged list of
 * its comments below, and lets the user comment, reply, praise and follow. The message arrives as
 * a serialized intent extra. initData renders it through fillData and starts the first page
 * request. Taps on the header or on list rows only store a reply target in the m*Id fields through
 * setCommitData. The commit button then checks phone binding before commitCommentReply posts the
 * text to that target. Each successful server change updates the local LeaveMessageInfo,
 * re-renders or reloads, and sends an interaction notification and a change message through
 * MessageSender.
 */
package com.dravibex.wolfclient.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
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
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.me.BindInfo;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.me.BindInfoRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordReplyListRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordReplyRequester;
import com.dravibex.wolfclient.core.http.requester.word.WordSharePraiseRequester;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.BindPhoneActivity;
import com.dravibex.wolfclient.ui.me.BindPhoneDialog;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.TopicUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言详情页面
 */
public class LeaveMessageDetailActivity extends BaseActivity {

    /**
     * Besides logging, this prefixes KEY_LEAVE_MESSAGE_INFO, the extra that callers must fill with
     * a serialized LeaveMessageInfo.
     */
    public static final String TAG = LeaveMessageDetailActivity.class.getSimpleName();
    // 传入参数
    public static final String KEY_LEAVE_MESSAGE_INFO = TAG + "_key_leave_message_info";
    /**
     * Passed to startActivityForResult when CommentDetailActivity is opened; onActivityResult
     * matches on it to reload the list from the first page.
     */
    private final int REQUEST_CODE_CHANGE_COMMENT_INFO = 203 + 1;

    private EmotionHintDialog hintDialog;

    // 留言信息
    private LeaveMessageInfo mLeaveMessageInfo;
    /**
     * Sends the one-to-one comment, reply, praise and follow notifications built by the send*Msg
     * methods.
     */
    private InteractMessageManager mInteractMessageManager;
    /**
     * The current user's own card, read only for the nickname that begins every notification text.
     */
    private UserDetailInfo.UserBase mUserBase;

    /**
     * The reply target, together with mToUserId, mOrderId and mLevelId: written only by
     * setCommitData and read by checkBindPhone when the user commits. msgId 2 takes the comment
     * path in commitCommentReply; any other value takes the reply path.
     */
    private int mMsgId;
    private int mToUserId;
    /**
     * The logged-in user's id; the send*Msg methods compare receivers against it so no
     * notification goes to oneself.
     */
    private int mUserId;
    private int mOrderId;
    private int mLevelId;

    /**
     * Page size for each comment-list request.
     */
    private int LIMIT_NUM = 20;
    /**
     * Offset of the next page, equal to the number of comments received since the last reset. 0
     * means the next response replaces the list instead of appending to it.
     */
    private int mLimitBegin = 0;

    /**
     * Annotated views are bound by ViewInjecter.inject in onCreate and are null until then.
     */
    @FindViewById(R.id.activity_topic_comment_commit_tv)
    TextView mCommitTv;
    @FindViewById(R.id.activity_topic_comment_title_avatar_iv)
    ImageView mTitleAvatarIv;
    @FindViewById(R.id.activity_topic_comment_avatar_adv)
    AvatarDressView mAvatarAdv;
    @FindViewById(R.id.activity_topic_comment_nickname_tv)
    TextView mNickNameTv;
    @FindViewById(R.id.activity_topic_comment_sign_tv)
    TextView mSignTv;
    @FindViewById(R.id.activity_topic_comment_context_tv)
    TextView mContextTv;
    @FindViewById(R.id.activity_topic_comment_address_tv)
    TextView mAddressTv;
    @FindViewById(R.id.activity_topic_comment_visible_tv)
    TextView mVisibleTv;
    @FindViewById(R.id.activity_topic_comment_praise_tv)
    TextView mPraiseTv;
    @FindViewById(R.id.activity_topic_comment_share_tv)
    TextView mShareTv;
    @FindViewById(R.id.activity_topic_comment_comment_tv)
    TextView mCommentTv;
    @FindViewById(R.id.activity_topic_comment_photo_miv)
    MultiImageView mPhotoMiv;
    @FindViewById(R.id.activity_topic_comment_data_title_tv)
    TextView mDataTitleTv;
    @FindViewById(R.id.activity_topic_comment_is_in_tv)
    TextView mIsInRoomTv;
    @FindViewById(R.id.activity_topic_comment_gender_iv)
    ImageView mGenderIv;
    @FindViewById(R.id.activity_topic_comment_title_attention_tv)
    TextView mTitleAttentionTv;
    @FindViewById(R.id.activity_topic_comment_attention_tv)
    TextView mAttentionTv;
    @FindViewById(R.id.activity_topic_comment_data_rv)
    RecyclerView mDataRv;
    /**
     * Wraps mNsv (the swipe_target id) and drives pull-to-refresh and load-more for the comment
     * list.
     */
    @FindViewById(R.id.activity_hot_topic_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    NestedScrollView mNsv;

    /**
     * Text typed here is what checkBindPhone trims and submits to the current reply target.
     */
    @FindViewById(R.id.activity_topic_comment_context_et)
    EditText mMsgEt;

    /**
     * Created empty in initView; each response from requesterCommentList fills it through setData
     * or addData.
     */
    private CommentAdapter mCommentAdapter;
    /**
     * Screen position of the last comment praise tap, used by requesterPraise's callback to place
     * the PraiseDialog animation.
     */
    private int[] mPositionXY = new int[2]; // 点赞动画弹出坐标

    /**
     * API 21+ lays content under a white status bar, and API 19–20 uses a translucent status bar
     * instead. On 23+ the block below replaces the visibility flags set here: LAYOUT_STABLE is
     * dropped and a light status bar is added so its icons stay visible on white.
     */
    private void initStyle() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // Runs after the 21+ branch, so on 23+ its setSystemUiVisibility value is the one that
        // stays.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Only a RESULT_OK return from CommentDetailActivity resets paging and reloads; a cancelled
     * return leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHANGE_COMMENT_INFO) {
                // 发生数据变动
                mLimitBegin = 0;
                requesterCommentList(mLeaveMessageInfo);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_comment);
        // Injection must come before initData, because initData reaches fillData, which writes to
        // the injected views.
        ViewInjecter.inject(this);

        initStyle();
        initData();
        initView();
    }

    /**
     * Dispatches on the clicked view's id. Ids that match no case fall through to default and do
     * nothing.
     */
    @OnClick({2131297427, 2131297426, 2131297429, 2131297430, 2131297428})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_topic_comment_back_iv:
                // 退出页面
                finish();
                break;
            case R.id.activity_topic_comment_commit_tv:
                // The check is on the untrimmed text. Whitespace-only input passes here, then
                // becomes empty after the trim in checkBindPhone, and commitCommentReply returns
                // without posting.
                if (mMsgEt.getText().toString().isEmpty()) {
                    showToast("请输入内容！");
                    return;
                }
                // 评论
                checkBindPhone();
                break;
            case R.id.activity_topic_comment_avatar_adv:
                // 进入主页
                Intent meIntent = new Intent(getActivity(), NewMeActivity.class);
                meIntent.putExtra(NewMeActivity.KEY_USER_ID, mLeaveMessageInfo.getUserId());
                startActivity(meIntent);
                break;
            case R.id.activity_topic_comment_comment_tv:
                // clickFlag alternates on each tap. Both branches reset the target to a plain
                // comment on the message; the first tap shows the keyboard, the next hides it.
                if (clickFlag) {
                    clickFlag = false;
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.hideKeyBoard(this, mMsgEt);
                    setCommitData(mLeaveMessageInfo.getUserId(), 2, mLeaveMessageInfo.getOrderId(), mLeaveMessageInfo.getOrderId());
                } else {
                    clickFlag = true;
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.showKeyBoard(this, mMsgEt);
                    setCommitData(mLeaveMessageInfo.getUserId(), 2, mLeaveMessageInfo.getOrderId(), mLeaveMessageInfo.getOrderId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the current user and their card, then reads the message from the intent. Rendering,
     * the first page request and the default target all need that message.
     */
    private void initData() {
        mInteractMessageManager = InteractMessageManager.getInstance();
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

        // mUserBase is filled asynchronously. The notification texts built later read its
        // nickname, so they are not sent before this lookup has finished.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromNet(mUserId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                mUserBase = userBase;
            }
        });

        Intent intent = getIntent();
        // With no message extra, nothing is rendered and the target fields stay 0.
        // commitCommentReply rejects zero values, so commits do nothing.
        mLeaveMessageInfo = (LeaveMessageInfo) intent.getSerializableExtra(KEY_LEAVE_MESSAGE_INFO);
        if (mLeaveMessageInfo == null) return;
        fillData(mLeaveMessageInfo);
        requesterCommentList(mLeaveMessageInfo);
        // Default target: a comment (msgId 2) addressed to the message author, using the message's
        // orderId for both orderId and levelId.
        setCommitData(mLeaveMessageInfo.getUserId(), 2, mLeaveMessageInfo.getOrderId(), mLeaveMessageInfo.getOrderId());

    }

    /**
     * Sets up the list, the swipe listeners, the adapter callbacks and the commit button colour.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);

        mCommentAdapter = new CommentAdapter(this, new ArrayList<LeaveMessageInfo>());
        mDataRv.setAdapter(mCommentAdapter);
        // Keeps the RecyclerView from taking focus inside the NestedScrollView.
        mDataRv.setFocusable(false);
        RecyclerView.ItemAnimator itemAnimator = mDataRv.getItemAnimator();
        // Zero durations make change, move, remove and add updates (for example the per-row praise
        // refresh) apply without animation.
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setRemoveDuration(0);
        itemAnimator.setAddDuration(0);
        mDataRv.setItemAnimator(itemAnimator);

        listenerSwipeToLoadLayout();
        listenerAdapter();

        // Only the commit button's colour tracks the input: grey while the trimmed text is empty,
        // highlighted otherwise. The button itself stays clickable.
        mMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().isEmpty()) {
                    mCommitTv.setTextColor(getResColor(R.color.color_8a8a8a));
                } else {
                    mCommitTv.setTextColor(getResColor(R.color.color_8a62ff));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Wires the comment rows. Reply-style taps share the clickFlag toggle with the header comment
     * button, praise taps go to requesterPraise, and the other taps open a profile or the comment
     * detail page.
     */
    private void listenerAdapter() {
        mCommentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void OnItemClick(LeaveMessageInfo info, int position) {
                // clickFlag is one field shared by every row and by the header button. For
                // example, a tap on row A sets it true and targets A; a following tap on row B
                // sees true, so it restores the default comment target and hides the keyboard
                // instead of targeting B.
                if (clickFlag) {
                    clickFlag = false;
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.hideKeyBoard(getActivity(), mMsgEt);
                    setCommitData(mLeaveMessageInfo.getUserId(), 2, info.getOrderId(), info.getOrderId());
                } else {
                    clickFlag = true;
                    mMsgEt.setHint("回复" + info.getUserNickName());
                    KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                    // Reply target: the comment's author, msgId 3, the comment's orderId, and its
                    // levelId.
                    setCommitData(info.getUserId(), 3, info.getOrderId(), info.getLevelId());
                }
            }

            @Override
            public void OnPraiseClick(LeaveMessageInfo info, int position, int[] positionXY) {
                // The tap coordinates are stored in mPositionXY here, and the request's success
                // callback reads them to place the animation.
                requesterPraise(info, position);
                mPositionXY = positionXY;
                Logger.log(1, TAG + "->listenerAdapter(),positionXY:" + positionXY[0] + "\t" + positionXY[1]);
            }

            @Override
            public void OnCancelPraiseClick(LeaveMessageInfo info, int position) {
                // Sends the same request as a praise; the success callback decides between praise
                // and cancel from the row's current isPraise value.
                requesterPraise(info, position);
            }

            @Override
            public void OnReplyCommentClick(LeaveMessageInfo info, int position) {
                if (clickFlag) {
                    clickFlag = false;
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.hideKeyBoard(getActivity(), mMsgEt);
                    setCommitData(mLeaveMessageInfo.getUserId(), 2, info.getOrderId(), info.getOrderId());
                } else {
                    clickFlag = true;
                    mMsgEt.setHint("回复" + info.getUserNickName());
                    KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                    setCommitData(info.getUserId(), 3, info.getOrderId(), info.getLevelId());
                }
            }

            @Override
            public void OnLookAllCommentClick(LeaveMessageInfo info, int position) {
                Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
                // The detail page gets both the comment and its parent message. A RESULT_OK return
                // triggers the reload in onActivityResult.
                intent.putExtra(CommentDetailActivity.KEY_COMMENT_INFO, info);
                intent.putExtra(CommentDetailActivity.KEY_PARENT_LEAVE_INFO, mLeaveMessageInfo);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_COMMENT_INFO);
            }

            @Override
            public void OnSub1CommentClick(LeaveMessageInfo info, int position) {
                if (clickFlag) {
                    clickFlag = false;
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.hideKeyBoard(getActivity(), mMsgEt);
                    setCommitData(mLeaveMessageInfo.getUserId(), 2, info.getOrderId(), info.getOrderId());
                } else {
                    clickFlag = true;
                    // Requires getCommentInfoList() to hold at least one entry; the reply goes to
                    // that first sub-comment's author, under the row's orderId and levelId.
                    mMsgEt.setHint("回复" + info.getCommentInfoList().get(0).getUserNickname());
                    KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                    setCommitData(info.getCommentInfoList().get(0).getUserId(), 3, info.getOrderId(), info.getLevelId());
                }
            }

            @Override
            public void OnSub2CommentClick(LeaveMessageInfo info, int position) {
                if (clickFlag) {
                    clickFlag = false;
                    mMsgEt.setHint("说说你的看法...");
                    KeyBoardUtils.hideKeyBoard(getActivity(), mMsgEt);
                    setCommitData(mLeaveMessageInfo.getUserId(), 2, info.getOrderId(), info.getOrderId());
                } else {
                    clickFlag = true;
                    // Same as OnSub1CommentClick but for the second sub-comment, so the list must
                    // hold at least two entries.
                    mMsgEt.setHint("回复" + info.getCommentInfoList().get(1).getUserNickname());
                    KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                    setCommitData(info.getCommentInfoList().get(1).getUserId(), 3, info.getOrderId(), info.getLevelId());
                }
            }

            @Override
            public void OnLookDetailClick(LeaveMessageInfo info, int position) {
                Intent meIntent = new Intent(getActivity(), NewMeActivity.class);
                meIntent.putExtra(NewMeActivity.KEY_USER_ID, info.getUserId());
                startActivity(meIntent);
            }
        });
    }

    private boolean flag = false;
    /**
     * True while a reply target chosen by a tap is active and the keyboard was shown for it; false
     * after a commit or a second tap.
     */
    private boolean clickFlag = false;


    /**
     * Renders the header from info and re-binds all header listeners. It is called again after
     * each praise, follow or comment-count change, so its output always reflects the current
     * fields of mLeaveMessageInfo.
     */
    private void fillData(final LeaveMessageInfo info) {
        if (info == null) return;
        Logger.log(1, "头部信息——>" + info.toString());
        PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(),
                R.drawable.ic_user_default_avatar,
                R.drawable.ic_user_default_avatar,
                mTitleAvatarIv, 0);
        mAvatarAdv.setAvatarDress(this, info.getDecorateInfo());

        if (info.getGender() == 1) {
            mGenderIv.setImageResource(R.drawable.ic_new_man_flag);
        } else {
            mGenderIv.setImageResource(R.drawable.ic_new_woman_flag);
        }
        mNickNameTv.setText(info.getUserNickName());
        // getSign() and getAddress() are called with isEmpty(), so both must be non-null. An empty
        // value hides the view; a non-empty one sets the text without changing visibility.
        if (info.getSign().isEmpty()) {
            mSignTv.setVisibility(View.GONE);
        } else {
            mSignTv.setText(info.getSign());
        }
        mContextTv.setText(info.getMsgText());
        // parseLeaveWord is given the same text and the TextView, and runs after the plain
        // setText.
        TopicUtils.parseLeaveWord(info.getMsgText(), this, mContextTv);
        if (info.getAddress().isEmpty()) {
            mAddressTv.setVisibility(View.GONE);
        } else {
            mAddressTv.setText(info.getAddress());
        }
        // Visibility mode 0 shows the mVisibleTv label, and any other mode hides it.
        if (info.getVisibleMode() == 0) {
            mVisibleTv.setVisibility(View.VISIBLE);
        } else {
            mVisibleTv.setVisibility(View.GONE);
        }

        // Counts above 9999 are capped as "1W+". For example, 10000 shows "1W+", while 9999 shows
        // "9999".
        if (info.getPraiseCt() > 9999) {
            mPraiseTv.setText("1W+");
        } else {
            mPraiseTv.setText(info.getPraiseCt() + "");
        }

        // Either praise state binds the same handler; requesterPraiseLeaveMsg reads isPraise
        // itself to choose between praising and cancelling.
        if (info.getIsPraise() > 0) {
            mPraiseTv.setSelected(true);
            mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requesterPraiseLeaveMsg();
                }
            });
        } else {
            mPraiseTv.setSelected(false);
            mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requesterPraiseLeaveMsg();
                }
            });
        }

        if (info.getLookCt() > 9999) {
            mShareTv.setText("1W+");
        } else {
            mShareTv.setText(info.getLookCt() + "");
        }
        if (info.getCommentCt() > 9999) {
            mCommentTv.setText("1W+");
        } else {
            mCommentTv.setText(info.getCommentCt() + "");
        }
        // On the user's own message both follow buttons are hidden: the body one with INVISIBLE,
        // so it keeps its space, and the title one with GONE.
        if (info.getUserId() == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
            mAttentionTv.setVisibility(View.INVISIBLE);
            mTitleAttentionTv.setVisibility(View.GONE);
        } else {
            // Already following: the title button is hidden and the body button reads as followed.
            // Its click calls attentionOption(true), which cancels.
            if (info.getIsAttention() > 0) {
                mTitleAttentionTv.setVisibility(View.GONE);
                mAttentionTv.setText("已关注");
                mAttentionTv.setTextColor(Color.parseColor("#d2bbff"));
                mAttentionTv.setCompoundDrawables(null, null, null, null);
                mAttentionTv.setBackgroundResource(R.drawable.bg_stroke_d2bbff_4);
                mAttentionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        attentionOption(true);
                    }
                });
                mTitleAttentionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        attentionOption(true);
                    }
                });
            } else {
                mTitleAttentionTv.setVisibility(View.VISIBLE);
                mAttentionTv.setText("关注");
                mAttentionTv.setTextColor(Color.parseColor("#8c50ff"));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_attention_add);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's own minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mAttentionTv.setCompoundDrawables(drawable, null, null, null);
                mAttentionTv.setBackgroundResource(R.drawable.bg_stroke_8c50ff_4);
                mAttentionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        attentionOption(false);
                    }
                });
                mTitleAttentionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        attentionOption(false);
                    }
                });
            }
        }

        // The grid is hidden unless both picture lists are present. It shows the getPhotoPicS
        // list, but a tap opens PhotoViewDialog on getPhotoPic at the same position, so both lists
        // must line up index by index.
        if (info.getPhotoPic() == null || info.getPhotoPicS() == null) {
            mPhotoMiv.setVisibility(View.GONE);
        } else {
            mPhotoMiv.setList(info.getPhotoPicS());
            mPhotoMiv.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PhotoViewDialog.getInstance(info.getPhotoPic(), position).show(getSupportFragmentManager(), "");
                }
            });
        }
        // When isLook is 0, a talkType 3 request is posted. On result 0 only the displayed share
        // count becomes lookCt + 1; the stored lookCt and isLook are left unchanged.
        if (info.getIsLook() == 0) {
            WordSharePraiseRequester requester = new WordSharePraiseRequester(new OnResultListener() {
                @Override
                public void onResult(BaseResult data, Object object) {
                    if (data != null) {
                        if (data.getResult() == 0) {
                            mShareTv.setText("" + (info.getLookCt() + 1));
                        }
                    }
                }
            });
            requester.talkId = info.getTalkId();
            requester.msgId = info.getMsgId();
            requester.levelId = info.getLevelId();
            requester.orderId = info.getOrderId();
            requester.talkType = 3;
            requester.doPost();
        }
    }

    /**
     * Both gestures are refused while offline, and their indicator is stopped immediately.
     * Load-more keeps mLimitBegin and appends; refresh resets it to 0 so the response replaces the
     * list.
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 网络状态检测
                if (getActivity() != null) {
                    if (!NetStateReceiver.hasNetConnected(getActivity())) {
                        showToast(R.string.error_tip_no_network);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        return;
                    }
                }
                requesterCommentList(mLeaveMessageInfo);
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null) {
                    if (!NetStateReceiver.hasNetConnected(getActivity())) {
                        showToast(R.string.error_tip_no_network);
                        mSwipeToLoadLayout.setRefreshing(false);
                        return;
                    }
                }
                mLimitBegin = 0;
                requesterCommentList(mLeaveMessageInfo);
            }
        });
    }

    /**
     * 请求网络列表
     */
    private void requesterCommentList(final LeaveMessageInfo info) {
        // Fetches one page of comments for info at offset mLimitBegin. Nothing is sent when info
        // is null or its talkId is 0.
        if (info == null || info.getTalkId() == 0) return;
        WordReplyListRequester requester = new WordReplyListRequester(new OnResultListener<List<LeaveMessageInfo>>() {
            @Override
            public void onResult(BaseResult data, List<LeaveMessageInfo> list) {
                // Both indicators are stopped before the result is checked, so they also stop on a
                // failed request.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (data == null) {
                    showToast("网络请求错误");
                    return;
                }
                Logger.log(2, "留言评论列表" + list);
                if (data != null) {
                    if (data.getResult() == 0) {
                        mDataTitleTv.setText("最新评论");
                        // Paging trace: the first load has mLimitBegin 0, and 20 returned rows
                        // replace the list and set it to 20. The next load-more asks from offset
                        // 20, appends, and moves it to 40 if 20 more come back.
                        if (mLimitBegin == 0) {
                            mCommentAdapter.setData(list, info.getUserId());
                            if (list == null || list.size() == 0) {
                                mDataTitleTv.setText("暂无评论");
                            }
                        } else {
                            mCommentAdapter.addData(list);
                        }
                        if (list != null) {
                            mLimitBegin += list.size();
                        }
                    } else if (data.getResult() == -102) {
                        // 无更多数据？
                        if (mLimitBegin == 0) {
                            // 第一次拉取
                            mDataTitleTv.setText("暂无评论");
                            // Result -102 clears the list and shows the empty title only on a
                            // first-page load. On a later page it leaves both the list and the
                            // offset unchanged.
                            mCommentAdapter.setData(new ArrayList<LeaveMessageInfo>(), info.getUserId());
                        }

                    } else {
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // Comments are addressed by the message's talkId, with its orderId as levelId and orderId
        // 0.
        requester.talkId = info.getTalkId();
        requester.msgId = WordReplyListRequester.MSG_ID_COMMENT;
        requester.levelId = info.getOrderId();
        requester.orderId = 0;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * Only stores the target; nothing is sent until the user commits.
     */
    private void setCommitData(int toUserId, int msgId, int orderId, int levelId) {
        this.mToUserId = toUserId;
        this.mMsgId = msgId;
        this.mOrderId = orderId;
        this.mLevelId = levelId;
    }

    /**
     * Posts text to the chosen target. On success it updates counters or notifies the receiver,
     * clears the input, restores the default target and reloads the first page.
     */
    private void commitCommentReply(final int toUserId, final int finalMsgId, int orderId, int levelId, final String commentContext) {
        if (commentContext.isEmpty()) return;
        // Any zero among the ids drops the commit silently. This is the case when no message was
        // loaded in initData.
        if (toUserId == 0 ||
                finalMsgId == 0 ||
                levelId == 0 ||
                orderId == 0) return;
        WordReplyRequester requester = new WordReplyRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult data, Void entry) {
                if (data == null) {
                    showToast("网络请求错误");
                    return;
                }
                if (data != null) {
                    if (data.getResult() == 0) {
                        // Only a comment on the message raises the header's comment count and
                        // re-renders it. A reply notifies the replied-to user instead.
                        if (finalMsgId == 2) {
                            mLeaveMessageInfo.setCommentCt(mLeaveMessageInfo.getCommentCt() + 1);
                            fillData(mLeaveMessageInfo);
                            showToast("评论成功！");
                            sendCommentMsg(mLeaveMessageInfo, commentContext);
                        } else {
                            showToast("回复成功！");
                            sendReplyMsg(mLeaveMessageInfo, toUserId, commentContext);
                        }
                        // Resets the input to the default state and clears clickFlag, so the next
                        // reply tap starts a fresh toggle.
                        mMsgEt.setText("");
                        mMsgEt.setHint("说说你的看法...");
                        KeyBoardUtils.hideKeyBoard(getBaseContext(), mMsgEt);
                        clickFlag = false;
                        setCommitData(mLeaveMessageInfo.getUserId(), 2, mLeaveMessageInfo.getOrderId(), mLeaveMessageInfo.getOrderId());
                        // Reloads from offset 0 so the new comment appears in the list.
                        mLimitBegin = 0;
                        requesterCommentList(mLeaveMessageInfo);
                        // Announces the change with CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE so
                        // handlers for that code can refresh.
                        Message msg = new Message();
                        msg.what = AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE;
                        MessageSender.sendMessage(msg);
                    } else if (data.getResult() == 102009) {
                        // Server code 102009 shows the "you have been muted" toast; the input and
                        // target are kept.
                        showToast("你已被禁言！");
                    } else {
                        showToast("网络请求错误！");
                    }

                }
            }
        });
        // Every comment is sent with visibleMode 1 and with no address and no photos.
        requester.toUserId = toUserId;
        requester.talkId = mLeaveMessageInfo.getTalkId();
        requester.msgId = finalMsgId;
        requester.levelId = levelId;
        requester.orderId = orderId;
        requester.visibleMode = 1;
        requester.address = "";
        requester.msgText = commentContext;
        requester.photoNames = "";
        requester.doPost();
    }

    /**
     * 发送1对1消息给评论接收人
     */
    private void sendCommentMsg(LeaveMessageInfo info, String content) {
        // Notifies the message author that a comment was made; the text is the sender's nickname,
        // a fixed phrase, then the comment.
        if (info == null) return;
        // No notification when commenting on one's own message. The text starts with mUserBase's
        // nickname, so none is sent before the card lookup from initData has finished.
        if (info.getUserId() == mUserId) return;
        // The attached TalkInfo identifies the message. Its talk user id comes from getToUserId().
        InteractInfo.TalkInfo talkInfo = new InteractInfo.TalkInfo();
        talkInfo.setTalkId(info.getTalkId());
        talkInfo.setLevelId(info.getLevelId());
        talkInfo.setOrderId(info.getOrderId());
        talkInfo.setTalkMsgContent(info.getMsgText());
        talkInfo.setTalkUserId(info.getToUserId());
        // The preview picture is the first entry of getPhotoPicS, or the author's avatar when that
        // list is null or empty.
        if (info.getPhotoPicS() != null && info.getPhotoPicS().size() > 0) {
            talkInfo.setTalkPhotoPic(info.getPhotoPicS().get(0));
        } else {
            talkInfo.setTalkPhotoPic(info.getAvatar());
        }
        talkInfo.setTalkUserNick(info.getUserNickName());

        if (mUserBase == null) return;
        mInteractMessageManager.sendCommentMessage(info.getUserId(), mUserBase.getNickname() + "评论了你：" + content, talkInfo);
        Logger.log(1, TAG + "->sendCommentMsg(),receiveId:" + info.getUserId() + "content:" + mUserBase.getNickname() + "评论了你" + info.toString());
    }

    /**
     * 发送1对1消息给回复接收人
     */
    private void sendReplyMsg(LeaveMessageInfo info, int receiveId, String content) {
        // Notifies receiveId, the user who was replied to; the attached talk data describes the
        // parent message, not the comment.
        if (info == null) return;
        // Replying to one's own comment sends no notification.
        if (receiveId == mUserId) return;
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

        // Without the card from initData there is no nickname, so nothing is sent.
        if (mUserBase == null) return;
        mInteractMessageManager.sendReplyMessage(receiveId, mUserBase.getNickname() + "回复了你:" + content, talkInfo);
        Logger.log(1, TAG + "sendReplyMsg(),receiveId:" + receiveId + "content:" + mUserBase.getNickname() + "回复了你" + info.toString());
    }

    /**
     * Praises or cancels a praise on one comment row. The server call is the same either way, and
     * the local flag decides which change to apply on success.
     */
    private void requesterPraise(final LeaveMessageInfo info, final int position) {
        if (info == null) return;
        WordSharePraiseRequester requester = new WordSharePraiseRequester(new OnResultListener() {
            @Override
            public void onResult(BaseResult data, Object entity) {
                if (data == null) {
                    showToast("网络请求错误");
                    return;
                }
                if (data != null) {
                    if (data.getResult() == 0) {

                        // Result 0 flips the row's local state: isPraise becomes 0 or 1, and the
                        // count moves by one to match.
                        if (info.getIsPraise() > 0) {
                            // 已经点赞了-》取消 ct-1
                            showToast("取消点赞");
                            info.setIsPraise(0);
                            info.setPraiseCt(info.getPraiseCt() - 1);
                        } else {
                            // 点赞
                            showToast("点赞成功");
                            info.setIsPraise(1);
                            info.setPraiseCt(info.getPraiseCt() + 1);
                            sendPraiseMsg(info, 0);

                            // Only a new praise shows the animation, at the coordinates saved by
                            // the row's praise tap.
                            PraiseDialog.getInstance(mPositionXY[0], mPositionXY[1]).show(getSupportFragmentManager(), "");
                        }
                        // Updates only that row in the adapter; the list is not reloaded.
                        mCommentAdapter.ChangeInfo(info, position);
                        // 通知给他人
                        Message msg = new Message();
                        msg.what = AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE;
                        MessageSender.sendMessage(msg);
                    } else if (data.getResult() == -2) {
                        // Result -2 (already praised) and -102 only show a toast; the local state
                        // is left unchanged.
                        showToast("已经点赞");
                    } else if (data.getResult() == -102) {
                        showToast("没有数据～");
                    } else {
                        showToast("网络请求错误！");
                    }
                }
            }
        });
        // Identifies the comment by its own msgId, levelId and orderId under the message's talkId.
        requester.talkId = info.getTalkId();
        requester.msgId = info.getMsgId();
        requester.levelId = info.getLevelId();
        requester.orderId = info.getOrderId();
        requester.talkType = 2; // 评论点赞
        requester.doPost();
    }

    /**
     * 主题点赞 /取消点赞
     */
    private void requesterPraiseLeaveMsg() {
        // Praises or cancels a praise on the message itself, using the current isPraise value of
        // mLeaveMessageInfo to decide which way to update on success.
        if (mLeaveMessageInfo == null) return;
        WordSharePraiseRequester requester = new WordSharePraiseRequester(new OnResultListener() {
            @Override
            public void onResult(BaseResult data, Object entity) {
                if (data == null) {
                    showToast("网络请求错误");
                    return;
                }
                if (data != null) {
                    if (data.getResult() == 0) {
                        if (mLeaveMessageInfo.getIsPraise() > 0) {
                            // 已经点赞-》取消
                            showToast("取消点赞");
                            mLeaveMessageInfo.setIsPraise(0);
                            mLeaveMessageInfo.setPraiseCt(mLeaveMessageInfo.getPraiseCt() - 1);
                            // fillData redraws the counter and the selected state from the updated
                            // fields.
                            fillData(mLeaveMessageInfo);
                        } else {
                            // 点赞
                            showToast("点赞成功");
                            mLeaveMessageInfo.setIsPraise(1);
                            mLeaveMessageInfo.setPraiseCt(mLeaveMessageInfo.getPraiseCt() + 1);
                            fillData(mLeaveMessageInfo);
                            sendPraiseMsg(mLeaveMessageInfo, 1);
                            // Unlike comment praise, the animation position comes from the header
                            // praise button itself.
                            showLeaveWordsPraise();
                        }
                        Message msg = new Message();
                        msg.what = AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE;
                        MessageSender.sendMessage(msg);
                    } else if (data.getResult() == -2) {
                        showToast("已经点赞");
                    } else if (data.getResult() == -102) {
                        showToast("没有数据～");
                    } else {
                        showToast("网络请求错误！");
                    }
                }
            }
        });
        requester.talkId = mLeaveMessageInfo.getTalkId();
        requester.msgId = mLeaveMessageInfo.getMsgId();
        requester.levelId = mLeaveMessageInfo.getLevelId();
        requester.orderId = mLeaveMessageInfo.getOrderId();
        requester.talkType = 2; // 留言主体点赞
        requester.doPost();
    }

    /**
     * 在点赞按钮位置弹出点赞动画
     */
    private void showLeaveWordsPraise() {
        // getLocationOnScreen fills the array with the button's top-left screen coordinates, and
        // the dialog uses them as its anchor.
        int[] positionXY = new int[]{0, 0};
        mPraiseTv.getLocationOnScreen(positionXY);
        Logger.log(1, TAG + "->showPraise(),positionXY:" + positionXY[0] + "\t" + positionXY[1]);
        PraiseDialog.getInstance(positionXY[0], positionXY[1]).show(getSupportFragmentManager(), "");
    }

    /**
     * 发送点赞消息给接收人
     */
    private void sendPraiseMsg(LeaveMessageInfo info, int type) {
        // type 0 sends the comment-praise text and any other value the message-praise text. The
        // receiver is info's author, while the attached talk data always describes
        // mLeaveMessageInfo.
        if (info == null) return;
        if (info.getUserId() == mUserId) return;
        if (mLeaveMessageInfo == null) return;

        // Even when a comment was praised, the talk data describes the parent message: its ids,
        // text, picture and author.
        InteractInfo.TalkInfo talkInfo = new InteractInfo.TalkInfo();
        talkInfo.setTalkId(mLeaveMessageInfo.getTalkId());
        talkInfo.setLevelId(mLeaveMessageInfo.getLevelId());
        talkInfo.setOrderId(mLeaveMessageInfo.getOrderId());
        talkInfo.setTalkMsgContent(mLeaveMessageInfo.getMsgText());
        talkInfo.setTalkUserId(mLeaveMessageInfo.getToUserId());
        if (mLeaveMessageInfo.getPhotoPicS() != null && mLeaveMessageInfo.getPhotoPicS().size() > 0) {
            talkInfo.setTalkPhotoPic(mLeaveMessageInfo.getPhotoPicS().get(0));
        } else {
            talkInfo.setTalkPhotoPic(mLeaveMessageInfo.getAvatar());
        }
        talkInfo.setTalkUserNick(mLeaveMessageInfo.getUserNickName());
        if (mUserBase == null) return;
        String content;
        if (type == 0) {
            content = mUserBase.getNickname() + "赞了你的评论";
        } else {
            content = mUserBase.getNickname() + "赞了你的留言";
        }

        // Nothing reaches this call without a loaded mUserBase, because of the return two steps
        // above.
        mInteractMessageManager.sendGiveLikeMessage(info.getUserId(), content, talkInfo);
        Logger.log(1, TAG + "->sendPraiseMsg(),receiveId:" + info.getUserId() + "content:" + content + mLeaveMessageInfo.toString());
    }

    /**
     * 关注/取消关注
     */
    private void attentionOption(final boolean isCancel) {
        // Follows or unfollows the message author. isCancel is true when the header shows the
        // author as already followed.
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult data, Void entry) {
                if (data == null) {
                    showToast("网络请求错误");
                    return;
                }
                if (data != null) {
                    // Any non-zero result is ignored without a toast, and the header stays as it
                    // was.
                    if (data.getResult() == 0) {
                        // 关注/取消成功
                        if (isCancel) {
                            // 取消
                            mLeaveMessageInfo.setIsAttention(0);
                            fillData(mLeaveMessageInfo);
                            showToast("已取消关注");
                        } else {
                            mLeaveMessageInfo.setIsAttention(1);
                            fillData(mLeaveMessageInfo);
                            sendAttentionMsg(mLeaveMessageInfo);
                            showToast("关注成功");
                        }
                        Message msg = new Message();
                        msg.what = AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE;
                        MessageSender.sendMessage(msg);
                    }
                }
            }
        });
        requester.toUserId = mLeaveMessageInfo.getUserId();
        // The server type is 0 to unfollow and 1 to follow.
        requester.type = isCancel ? 0 : 1;
        requester.doPost();
    }

    /**
     * 发送关注消息给接收人
     */
    private void sendAttentionMsg(LeaveMessageInfo info) {
        // Notifies the author after a new follow. Unfollowing sends nothing, since attentionOption
        // calls this only in the follow branch.
        if (info == null) return;
        if (info.getUserId() == mUserId) return;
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

        if (mUserBase == null) return;
        mInteractMessageManager.sendAttentionMessage(info.getUserId(), mUserBase.getNickname() + "关注了你", talkInfo);
        Logger.log(1, TAG + "->sendAttentionMsg(),receiveId:" + info.getUserId() + "content:" + mUserBase.getNickname() + "关注了你" + info.toString());
    }


    /**
     * 检测是否绑定手机号码
     */
    public void checkBindPhone() {
        // Asks the server for the account's bind info before committing. Commits from a tap on the
        // commit button always pass through here.
        BindInfoRequester requester = new BindInfoRequester(new OnResultListener<BindInfo>() {
            @Override
            public void onResult(BaseResult result, final BindInfo data) {
                // The commit goes ahead only if the request succeeded, returned data, and that
                // data has a non-empty phone number. Any failure, including a null result, is
                // treated as unbound.
                if (result != null && result.getResult() == 0 && data != null && !TextUtils.isEmpty(data.getUserTel())) {
                    Logger.log(1, TAG + "->requestBindInfo()->bindinfo:" + data.toString());
                    // Uses the target fields and the input text as they are when the response
                    // arrives, trimming the text first.
                    commitCommentReply(mToUserId, mMsgId, mOrderId, mLevelId, mMsgEt.getText().toString().trim());
                } else {
                    // Shows the bind-phone dialog; its confirm button opens BindPhoneActivity, and
                    // the comment is not posted.
                    new BindPhoneDialog();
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
