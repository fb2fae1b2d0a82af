/*
 * Composes a message under a topic and posts it. onCreate sets up two watchers on the input: the
 * mention watcher in MentionEditText passes a typed "@" to pickFriends, and a length watcher caps
 * the text and updates the counter. Friends chosen in SelectFriendActivity come back through
 * onActivityResult, are kept in mFriendInfos and are inserted as "@name" text. publish then passes
 * the text, the topic and that list to TopicUtils.convertLeaveWord and posts the result.
 * mPublishing blocks a second post until the first answer arrives.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.entity.word.WordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.word.WordReplyRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.TopicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表留言 under a topic ({@link #KEY_WORD_INFO}): the text starts with the topic ("#title"),
 * friends can be mentioned (@, at most 10), and the message is public or visible to the user only.
 * Publishing posts a top-level message (msg id 1) of the topic; the screen then closes with
 * RESULT_OK.
 */
public class LeaveWordActivity extends BaseActivity {

    public static final String TAG = LeaveWordActivity.class.getSimpleName();
    public static final String KEY_WORD_INFO = TAG + "_key_word_info";

    /**
     * Request code that links the SelectFriendActivity result back to onActivityResult.
     */
    private static final int REQUEST_CODE_AT = 0x101;
    /**
     * Character limit, enforced by the length watcher, which cuts off anything beyond it.
     */
    private static final int MAX_LENGTH = 500;
    private static final int MAX_MENTIONS = 10;
    /** msg_id of a message posted on the topic itself (2 comments on it, 3 replies). */
    private static final int MSG_ID_LEAVE_WORD = 1;

    @FindViewById(R.id.activity_leave_word_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.activity_leave_word_text_num_tv)
    TextView mTextNumTv;
    @FindViewById(R.id.activity_leave_word_word_et)
    MentionEditText mWordEt;
    @FindViewById(R.id.activity_leave_word_publish_tv)
    TextView mPublishTv;
    @FindViewById(R.id.activity_leave_word_pic_rv)
    View mPicRv;
    @FindViewById(R.id.activity_leave_word_location_tv)
    TextView mLocationTv;

    private WordInfo mWordInfo;
    /**
     * 1 shows the message to everyone and 0 to the author only; the two permission rows set it and
     * publish sends it as visibleMode, so the default is public.
     */
    private int mVisibleMode = 1;
    /**
     * Every friend picked on this screen, in pick order; it is counted against MAX_MENTIONS and
     * passed to convertLeaveWord.
     */
    private final List<NewFriendInfo> mFriendInfos = new ArrayList<>();
    /**
     * True from the moment a post is sent until its answer arrives, so repeated taps on publish
     * send one request.
     */
    private boolean mPublishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_word);
        ViewInjecter.inject(this);
        mWordInfo = (WordInfo) getIntent().getSerializableExtra(KEY_WORD_INFO);
        mTitleTv.setText("发表留言");
        mPicRv.setVisibility(View.GONE);
        mLocationTv.setVisibility(View.GONE);
        // A mention is "@" followed by one or more CJK characters, word characters or hyphens; the
        // tab after an inserted name does not match, so it ends the coloured mention.
        mWordEt.setPattern("@", "@[\\u4e00-\\u9fa5\\w\\-]+");
        mWordEt.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput(String tag) {
                if (TextUtils.equals("@", tag)) {
                    // The picked names are inserted with their own "@".
                    Editable text = mWordEt.getText();
                    // The "@" just typed sits right before the cursor, so deleting end-1..end
                    // removes it; the guard keeps a cursor at 0 from giving a negative index, and
                    // the delete inserts nothing, so the picker is not opened again.
                    int end = mWordEt.getSelectionStart();
                    if (end > 0) {
                        text.delete(end - 1, end);
                    }
                    pickFriends();
                }
            }
        });
        mWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cut re-enters this watcher with the shorter text, so after pasting 503
                // characters the counter reads "500/500".
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                }
                mTextNumTv.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // Prefills "#title " with the cursor at the end, so the user types after the topic;
        // without a title the field stays empty.
        if (mWordInfo != null && !TextUtils.isEmpty(mWordInfo.getTalkTitle())) {
            mWordEt.setText("#" + mWordInfo.getTalkTitle() + " ");
            mWordEt.setSelection(mWordEt.getText().length());
        }
    }

    @OnClick({R.id.activity_leave_word_cancel_tv, R.id.activity_leave_word_publish_tv,
            R.id.activity_leave_word_at_iv, R.id.activity_leave_word_permission_all_ll,
            R.id.activity_leave_word_permission_my_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_leave_word_cancel_tv:
                finish();
                break;
            case R.id.activity_leave_word_at_iv:
                pickFriends();
                break;
            case R.id.activity_leave_word_permission_all_ll:
                mVisibleMode = 1;
                showToast("所有人可见");
                break;
            case R.id.activity_leave_word_permission_my_ll:
                mVisibleMode = 0;
                showToast("仅自己可见");
                break;
            case R.id.activity_leave_word_publish_tv:
                publish();
                break;
        }
    }

    private void pickFriends() {
        // Once 10 friends are picked, a toast is shown instead of the picker; KEY_SELECTED_NUM
        // tells the picker how many are already taken.
        if (mFriendInfos.size() >= MAX_MENTIONS) {
            showToast("@人数达到上限");
            return;
        }
        Intent intent = new Intent(this, SelectFriendActivity.class);
        intent.putExtra(SelectFriendActivity.KEY_SELECTED_NUM, mFriendInfos.size());
        startActivityForResult(intent, REQUEST_CODE_AT);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from this screen's own request is handled; a cancel leaves both
        // the text and the list unchanged.
        if (requestCode != REQUEST_CODE_AT || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<NewFriendInfo> picked = (List<NewFriendInfo>) data.getSerializableExtra(SelectFriendActivity.KEY_FRIEND_INFO);
        if (picked == null) {
            return;
        }
        mFriendInfos.addAll(picked);
        for (NewFriendInfo friend : picked) {
            // "@name" and a tab at the cursor; the tab ends the mention.
            int cursor = mWordEt.getSelectionStart();
            SpannableStringBuilder builder = new SpannableStringBuilder(mWordEt.getText());
            Spanned mention = Html.fromHtml("@" + friend.getNickName() + "\t");
            builder.insert(cursor, mention);
            mWordEt.setText(builder);
            // Clamped because the length watcher may have cut the new text: with 498 characters
            // and the cursor at the end, a 5-character mention makes 503, which is cut to 500, so
            // the cursor goes to 500 rather than 503.
            mWordEt.setSelection(Math.min(cursor + mention.length(), mWordEt.getText().length()));
        }
    }

    private void publish() {
        String text = mWordEt.getText().toString();
        // "#" plus the topic title, or empty when there is no topic info.
        String prefix = mWordInfo != null ? "#" + mWordInfo.getTalkTitle() : "";
        // Nothing is sent while a post is pending, for blank text, or for text that is only the
        // topic: with the title "cats", "#cats " trims to "#cats", which equals the prefix.
        if (mPublishing || text.trim().isEmpty() || text.trim().equals(prefix)) {
            return;
        }
        mPublishing = true;
        WordReplyRequester requester = new WordReplyRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // Cleared on every answer, so after a failure the user can tap publish again.
                mPublishing = false;
                // 0 means success and 102009 gets the muted toast; anything else, including a null
                // result, is a general failure, and the screen stays open with the text kept.
                if (result != null && result.getResult() == 0) {
                    showToast("发布成功");
                    // 203: the topic pages reload their messages.
                    MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE);
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null && result.getResult() == 102009) {
                    showToast("你已被禁言！");
                } else {
                    showToast("发布失败");
                }
            }
        });
        // Without topic info the talk id is sent as 0.
        requester.talkId = mWordInfo != null ? mWordInfo.getTalkId() : 0;
        requester.msgId = MSG_ID_LEAVE_WORD;
        requester.visibleMode = mVisibleMode;
        requester.address = "";
        requester.photoNames = "";
        // The topic is passed only while the text still begins with "#title"; if the user edited
        // the tag away, convertLeaveWord gets null for it.
        requester.msgText = TopicUtils.convertLeaveWord(text,
                mWordInfo != null && text.startsWith(prefix) ? mWordInfo : null, mFriendInfos);
        requester.doPost();
    }
}
