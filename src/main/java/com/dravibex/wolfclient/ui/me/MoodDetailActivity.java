/*
 * Shows one mood with its praise count and comment list, and lets the user praise it, praise or
 * open a comment, and post a comment. onCreate reads the mood id and owner id from the intent,
 * then fetches the mood and its first page of comments in parallel. The mood is kept in mMoodInfo,
 * and praise and comment results update it locally and redraw it through fillMood. The comment
 * list is always fetched again from the start instead of being patched. Opening replies needs the
 * mood loaded, and coming back from the replies screen reloads the comments.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.me.MoodCommentInfo;
import com.dravibex.wolfclient.core.entity.me.MoodInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.MoodCommentListRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodCommentRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodOptionRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodSingleRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 心情详情
 * One mood ({@link #KEY_MOOD_ID} of user {@link #KEY_MOOD_USER_ID}) with its praise and its
 * comments: the user can praise the mood or a comment, write a comment, and open a comment's
 * replies (MoodReplyActivity).
 */
public class MoodDetailActivity extends BaseActivity {

    public static final String TAG = MoodDetailActivity.class.getSimpleName();
    public static final String KEY_MOOD_ID = TAG + "_key_mood_id";
    public static final String KEY_MOOD_USER_ID = TAG + "_key_mood_user_id";

    private static final int REQUEST_CODE_REPLY = 0x201;
    /**
     * Only the first 20 comments are ever loaded, because every fetch starts at 0.
     */
    private static final int LIMIT_NUM = 20;
    /** op_mood_type that toggles a praise. */
    private static final int OP_PRAISE = 2;

    @FindViewById(R.id.activity_mood_detail_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.activity_mood_detail_date_tv)
    TextView mDateTv;
    @FindViewById(R.id.activity_mood_detail_content_tv)
    TextView mContentTv;
    @FindViewById(R.id.activity_mood_detail_praise_iv)
    ImageView mPraiseIv;
    @FindViewById(R.id.activity_mood_detail_praise_tv)
    TextView mPraiseTv;
    @FindViewById(R.id.activity_mood_detail_comment_tv)
    TextView mCommentTv;
    @FindViewById(R.id.activity_mood_detail_comment_rv)
    RecyclerView mCommentRv;
    @FindViewById(R.id.activity_mood_detail_msg_et)
    EditText mMsgEt;

    private int mMoodId;
    private int mMoodUserId;
    private MoodInfo mMoodInfo;
    private MoodCommentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood_detail);
        ViewInjecter.inject(this);
        // Both ids default to 0 when the extras are missing, and the requests are sent with 0.
        mMoodId = getIntent().getIntExtra(KEY_MOOD_ID, 0);
        mMoodUserId = getIntent().getIntExtra(KEY_MOOD_USER_ID, 0);
        mCommentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MoodCommentAdapter(this, new ArrayList<MoodCommentInfo>());
        mCommentRv.setAdapter(mAdapter);
        mAdapter.setOnCommentClickListener(new CommentClickListener());
        // The two requests are independent, so the comments can arrive before the mood.
        requestMood();
        requestComments();
    }

    private void requestMood() {
        MoodSingleRequester requester = new MoodSingleRequester(new OnResultListener<MoodInfo>() {
            @Override
            public void onResult(BaseResult result, MoodInfo moodInfo) {
                if (result == null || result.getResult() != 0 || moodInfo == null) {
                    showToast(R.string.get_data_fail_replay);
                    return;
                }
                // Until this succeeds, praiseMood and openReplies do nothing, and sendComment does
                // not update the count.
                mMoodInfo = moodInfo;
                fillMood();
            }
        });
        requester.toUserId = mMoodUserId;
        requester.moodId = mMoodId;
        requester.doPost();
    }

    private void fillMood() {
        mNicknameTv.setText(mMoodInfo.getUserNick());
        mDateTv.setText(mMoodInfo.getInsertDt());
        mContentTv.setText(mMoodInfo.getMsgText());
        mPraiseTv.setText(String.valueOf(mMoodInfo.getPraiseCt()));
        mPraiseIv.setSelected(mMoodInfo.getIsPraise() > 0);
        mCommentTv.setText(String.valueOf(mMoodInfo.getCommentCt()));
    }

    private void requestComments() {
        MoodCommentListRequester requester = new MoodCommentListRequester(new OnResultListener<List<MoodCommentInfo>>() {
            @Override
            public void onResult(BaseResult result, List<MoodCommentInfo> comments) {
                if (result == null || result.getResult() != 0 || comments == null) {
                    return;
                }
                // Replaces the adapter's whole list with this page. The mood owner's id is passed
                // along with it.
                mAdapter.setData(comments, mMoodUserId);
            }
        });
        requester.toUserId = mMoodUserId;
        requester.moodId = mMoodId;
        requester.limitBegin = 0;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    @OnClick({R.id.activity_mood_detail_back_iv, R.id.activity_mood_detail_praise_iv,
            R.id.activity_mood_detail_send_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_mood_detail_back_iv:
                finish();
                break;
            case R.id.activity_mood_detail_praise_iv:
                praiseMood();
                break;
            case R.id.activity_mood_detail_send_tv:
                sendComment(mMsgEt.getText().toString().trim());
                break;
        }
    }

    private void praiseMood() {
        if (mMoodInfo == null) {
            return;
        }
        MoodOptionRequester requester = new MoodOptionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null || result.getResult() != 0) {
                    showToast("点赞失败");
                    return;
                }
                // The praise flag is flipped from its state before the click. For example,
                // isPraise 1 and praiseCt 5 become 0 and 4, and the count never drops below 0.
                boolean praised = mMoodInfo.getIsPraise() > 0;
                mMoodInfo.setIsPraise(praised ? 0 : 1);
                mMoodInfo.setPraiseCt(Math.max(0, mMoodInfo.getPraiseCt() + (praised ? -1 : 1)));
                showToast(praised ? "取消点赞" : "点赞成功");
                fillMood();
            }
        });
        requester.toUserId = mMoodUserId;
        requester.mdUserId = mMoodUserId;
        requester.moodId = mMoodId;
        // Order id 0 aims the request at the mood itself, while praiseComment passes the comment's
        // order id.
        requester.orderId = 0;
        requester.opMoodType = OP_PRAISE;
        requester.doPost();
    }

    private void praiseComment(final MoodCommentInfo info, final int position) {
        MoodOptionRequester requester = new MoodOptionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null || result.getResult() != 0) {
                    showToast("点赞失败");
                    return;
                }
                boolean praised = info.getIsPraise() > 0;
                info.setIsPraise(praised ? 0 : 1);
                info.setPraiseCt(Math.max(0, info.getPraiseCt() + (praised ? -1 : 1)));
                // Only this row is redrawn, with the info object already changed in place.
                mAdapter.ChangeInfo(info, position);
            }
        });
        // For a comment the target user is the comment's author, while mdUserId stays the mood
        // owner.
        requester.toUserId = info.getUserId();
        requester.mdUserId = mMoodUserId;
        requester.moodId = mMoodId;
        requester.orderId = info.getOrderId();
        requester.opMoodType = OP_PRAISE;
        requester.doPost();
    }

    private void sendComment(String text) {
        // The text is already trimmed, so input that is only spaces sends nothing.
        if (text.isEmpty()) {
            return;
        }
        MoodCommentRequester requester = new MoodCommentRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null || result.getResult() != 0) {
                    showToast("网络请求错误！");
                    return;
                }
                showToast("评论成功！");
                mMsgEt.setText("");
                KeyBoardUtils.hideKeyBoard(getBaseContext(), mMsgEt);
                if (mMoodInfo != null) {
                    // The count is raised locally by one rather than read again, and the new
                    // comment then appears through requestComments.
                    mMoodInfo.setCommentCt(mMoodInfo.getCommentCt() + 1);
                    fillMood();
                }
                requestComments();
            }
        });
        requester.toUserId = mMoodUserId;
        requester.mdUserId = mMoodUserId;
        requester.moodId = mMoodId;
        requester.orderId = 0;
        requester.msgText = text;
        requester.doPost();
    }

    private void openReplies(MoodCommentInfo info) {
        if (mMoodInfo == null) {
            return;
        }
        // Passes the whole mood and the clicked comment, so the reply screen has them without
        // fetching.
        Intent intent = new Intent(this, MoodReplyActivity.class);
        intent.putExtra(MoodReplyActivity.KEY_MOOD_INFO, mMoodInfo);
        intent.putExtra(MoodReplyActivity.KEY_COMMENT_INFO, info);
        startActivityForResult(intent, REQUEST_CODE_REPLY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the comments reload however the reply screen closed.
        if (requestCode == REQUEST_CODE_REPLY) {
            // Replies may have been added: read the comments again.
            requestComments();
        }
    }

    /**
     * Turns the adapter's row events into two actions: the two praise events both call
     * praiseComment (the server decides the direction), and every other event opens the reply
     * screen.
     */
    private class CommentClickListener implements MoodCommentAdapter.OnCommentClickListener {
        @Override
        public void OnCancelPraiseClick(MoodCommentInfo info, int position) {
            praiseComment(info, position);
        }

        @Override
        public void OnPraiseClick(MoodCommentInfo info, int position, int[] viewCoordinate) {
            praiseComment(info, position);
        }

        @Override
        public void OnReplyCommentClick(MoodCommentInfo info, int position) {
            openReplies(info);
        }

        @Override
        public void OnSub1CommentClick(MoodCommentInfo info, int position) {
            openReplies(info);
        }

        @Override
        public void OnSub2CommentClick(MoodCommentInfo info, int position) {
            openReplies(info);
        }

        @Override
        public void OnLookAllCommentClick(MoodCommentInfo info, int position) {
            openReplies(info);
        }

        @Override
        public void OnItemClick(MoodCommentInfo info, int position) {
            openReplies(info);
        }
    }
}
