/*
 * Shows the newest system notice in a header row and a list of stored messages below it. On start
 * it posts one notice request and, separately, registers a FriendManager listener and asks the
 * manager to read messages from the database; the listener fills a StrangerMsgAdapter. The
 * listener is cleared before it is set and again in onDestroy. Tapping the notice row opens
 * SystemMsgActivity.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserMessageRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.friends.SystemMsgActivity;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;

import java.util.List;

/**
 * 系统通知消息界面
 */
public class NoticeMsgActivity extends BaseActivity {
    @FindViewById(R.id.layout_emotion_header_title_tv)//标题
            TextView mHeaderTitleTv;
    @FindViewById(R.id.layout_notice_msg_rv)
    RecyclerView mNoticeRv;
    @FindViewById(R.id.layout_notice_msg_time_tv)//时间
            TextView mNoticeTimeTv;
    @FindViewById(R.id.layout_notice_msg_content_tv)//内容
            TextView mNoticeContentTv;

    private StrangerMsgAdapter mAdapter;

    @AppApplication.Manager
    FriendManager mFriendManager;//好友管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_msg);
        ViewInjecter.inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the message-list callback registered in init when the screen closes.
        mFriendManager.cancelOnEmotionMsgListListener();
    }

    private void init() {
        mHeaderTitleTv.setText(R.string.emotion_msg_title);
        requestNoticeMsg();//通知消息
        mFriendManager.cancelOnEmotionMsgListListener();//消息接收
        // Created with no data; it receives data only through the listener below.
        mAdapter = new StrangerMsgAdapter(this, null);
        mNoticeRv.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView gets its adapter only when the first non-null list arrives; later lists
        // are set on the same adapter, and null lists are ignored.
        mFriendManager.setOnEmotionMsgListListener(new FriendEventImpl() {

            @Override
            public void getMsgList(List<MessageListInfo> msgListInfos) {
                if (msgListInfos != null) {
                    Logger.log(0, "从数据库中取出的数据为：" + msgListInfos.toString());
                    mAdapter.setData(msgListInfos);
                    mNoticeRv.setAdapter(mAdapter);
                }
            }
        });
        // Started after the listener is registered, so the database result has a callback to
        // reach.
        mFriendManager.getAttentionMsgFromDB();
    }

    //获取通知消息
    private void requestNoticeMsg() {
        UserMessageRequester requester = new UserMessageRequester(new OnResultListener<List<UserMessageInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<UserMessageInfo> userMessageInfos) {
                // A null result does nothing. Result 0 takes time and content from the first
                // message. Both -102 and -1 show the no-message text, and other codes leave the
                // views unchanged.
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        mNoticeTimeTv.setText(userMessageInfos.get(0).getInsertDt());
                        mNoticeContentTv.setText(userMessageInfos.get(0).getContent());
                    } else if (baseResult.getResult() == -102) {
                        mNoticeContentTv.setText(R.string.serve_msg_no);
                    } else if (baseResult.getResult() == -1) {
                        mNoticeContentTv.setText(R.string.serve_msg_no);
                    }
                }
            }
        });
        // Asks for one message of filter type 101, starting from the first.
        requester.filterType = 101;
        requester.limitBegin = 0;
        requester.limitNum = 1;
        requester.doPost();
    }

    @OnClick({R.id.layout_emotion_header_back_iv, R.id.layout_notice_msg_ll, R.id.layout_notice_msg_rv})
    public void onClick(View view) {
        // The RecyclerView id is bound here but has no case, so a click on it does nothing.
        switch (view.getId()) {
            case R.id.layout_emotion_header_back_iv:
                finish();
                break;
            case R.id.layout_notice_msg_ll:
                startActivity(SystemMsgActivity.class);
                break;
        }
    }
}
