/*
 * A menu screen with no data of its own: it inflates the layout and routes three taps. Back closes
 * it and the two entries each open their own message screen.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.view.View;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 消息 of the voice-room profile page: the entries to the system notices and to the messages from
 * strangers.
 */
public class EmotionMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_msg);
        ViewInjecter.inject(this);
    }

    @OnClick({R.id.activity_emotion_msg_back_iv, R.id.activity_emotion_msg_notice_ll,
            R.id.activity_emotion_msg_stranger_ll})
    public void onClick(View view) {
        // Ids not listed in the switch fall through with no effect. A new entry needs both an id
        // in the @OnClick list and a case here.
        switch (view.getId()) {
            case R.id.activity_emotion_msg_back_iv:
                finish();
                break;
            case R.id.activity_emotion_msg_notice_ll:
                startActivity(NoticeMsgActivity.class);
                break;
            case R.id.activity_emotion_msg_stranger_ll:
                startActivity(StrangerMsgActivity.class);
                break;
        }
    }
}
