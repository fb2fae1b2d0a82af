/*
 * Shows a one-to-one chat with a single friend. The friend's id, nickname, avatar and level come
 * from the launching Intent; the user's own fields come from CardManager. Typed text, which may
 * include emoji picked from a paged panel, is wrapped by getMsg and passed to
 * FriendManager.sendMsg. Results, incoming messages and loaded history all arrive through the
 * nested FriendEvent listener. Each of these gets both sides' profile fields and is pushed into
 * the shared ChatListAdapter, which is then re-attached to the ListView. Outside touches and the
 * back key close the photo button and the emoji panel.
 */
package com.dravibex.wolfclient.ui.friends.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.emoji.EmotionKeyboard;
import com.dravibex.wolfclient.view.AppActionBar;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {

    @FindViewById(R.id.chat_title_aab)
    AppActionBar mTitleAab;
    @FindViewById(R.id.chat_content_lv)
    ListView mContentLv;
    @FindViewById(R.id.chat_face_btn)
    ImageButton mFaceBtn;
    @FindViewById(R.id.chat_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.chat_thumb_nail_btn)
    ImageButton mThumbBtn;
    @FindViewById(R.id.chat_emo_ji_fl)
    FrameLayout mEmojiFl;
    @FindViewById(R.id.chat_emo_ji_vp)
    ViewPager mEmojiVp;
    @FindViewById(R.id.chat_point_ll)
    LinearLayout mPointLl;
    /**
     * Defaults to 0 when the "friend_id" extra is absent. It is used as the receiver of sent
     * messages and as the only sender accepted by receiveMsg.
     */
    private int friendId;
    private String friendNickname;
    private String friendAvatar;
    private String friendGameLevel;
    private String userAvatar;
    private String userNickname;
    private String userGameLevel;
    private EmotionKeyboard mEmotionKeyboard;
    private FriendEvent mFriendEvent;
    /**
     * Starts as the list handed to the adapter in init. After getMsgs replaces the adapter's list,
     * this field no longer holds what the ListView shows.
     */
    private List<FriendMsgInfo> msgInfos;
    private ChatListAdapter listAdapter;
    private final int REQUEST_CODE_PHOTO = 200;
    @AppApplication.Manager
    FriendManager mFriendManager;
    /**
     * Records whether the last add-button press showed the thumbnail button, so the next press
     * hides it.
     */
    private boolean mFlag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must run after setContentView so the annotated fields resolve to views in the inflated
        // layout; init and initViewPager rely on them.
        ViewInjecter.inject(this);
        Intent intent=getIntent();
        friendId=intent.getIntExtra("friend_id",0);
        friendNickname=intent.getStringExtra("friend_nickname");
        friendAvatar=intent.getStringExtra("friend_avatar");
        friendGameLevel=intent.getStringExtra("friend_game_level");
        Logger.log(0,"好友头像："+friendAvatar);
        userAvatar= AppApplication.getInstance().getManager(CardManager.class).getUserAvatar();
        userNickname= AppApplication.getInstance().getManager(CardManager.class).getUserNickname();
        userGameLevel= AppApplication.getInstance().getManager(CardManager.class).getUserGameLevel();
        Logger.log(0,"自己头像"+userAvatar);
        init();
        initViewPager();

    }

    private void init() {
        mFriendEvent=new FriendEvent();
        mTitleAab.showStatusBar(false);
        mTitleAab.setTitle(friendNickname);
        // Ties the emoji panel to the message list, input field and face button. The same object
        // is later asked to close the panel on back presses and outside touches.
        mEmotionKeyboard= EmotionKeyboard.with(this)
                .setEmotionView(mEmojiFl)
                .bindToContent(mContentLv)
                .bindToEditText(mMsgEt)
                .bindToEmotionButton(mFaceBtn)
                .build();
        // The listener's callbacks are the only path by which messages reach the list on this
        // screen.
        mFriendManager.setFriendEventListener(mFriendEvent);
        msgInfos=new ArrayList<>();
        // The adapter is built with a null list, so setData must follow before anything calls
        // getCount. Passing false makes own-message rows show their progress bar until a callback
        // passes true.
        listAdapter=new ChatListAdapter(ChatActivity.this,null);
        listAdapter.setData(msgInfos,false);
    }

    private void initViewPager() {
        //创建适配器
        final EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        //设置到viewPager
        mEmojiVp.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                // The adapter reports the delete key as the word "del". Feeding a KEYCODE_DEL
                // key-down to the EditText removes one character before the cursor, the same as a
                // backspace.
                if ("del".equals(emoji)) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mMsgEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    mMsgEt.append(emoji);
                }
            }
        });
        //设置默认选中第一页
        mEmojiVp.setCurrentItem(0);
        adapter.setupWithPagerPoint(mEmojiVp, mPointLl);
    }
    /**
     * One handler serves three buttons, dispatched on the clicked view's id.
     */
    @OnClick(value = {R.id.chat_add_btn,R.id.chat_send_btn,R.id.chat_thumb_nail_btn})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.chat_add_btn:
                // Offline messages are requested on every press, whichever way the thumbnail
                // button toggles.
                AppApplication.getInstance().getManager(FriendManager.class).requestOfflineMsg();
                if (!mFlag){
                    mThumbBtn.setVisibility(View.VISIBLE);
                    mFlag=true;
                }else {
                    mThumbBtn.setVisibility(View.GONE);
                    mFlag=false;
                }

                break;
            case R.id.chat_send_btn:
                // Only a completely empty field is rejected; text made only of spaces is still
                // sent.
                if (!TextUtils.isEmpty(mMsgEt.getText().toString())) {
                    // getMsg copies the text before the field is cleared, so clearing right away
                    // is fine. The message is added to the list only later, in sendMsgResult.
                    AppApplication.getInstance().getManager(FriendManager.class).sendMsg(friendId, getMsg(101));
                    mMsgEt.setText("");
                }else {
                    showToast("不能发送空消息！");
                }
                break;
            case R.id.chat_thumb_nail_btn:
                // Opens a content picker limited to images, tagged with request code 200 so its
                // result can be told apart.
                Intent intentPhoto=new Intent(Intent.ACTION_GET_CONTENT);
                intentPhoto.setType("image/*");
                startActivityForResult(intentPhoto,REQUEST_CODE_PHOTO);
                break;
        }
    }

    //获取消息对象的方法
    private FriendMsgInfo getMsg(int type) {
        // Builds an outgoing message whose attachment fields are blank and whose content is empty
        // unless the type is 101.
        FriendMsgInfo msgInfo=new FriendMsgInfo();
        int currentUserId=AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        msgInfo.setUserAvatar(userAvatar);
        msgInfo.setUserNickname(userNickname);
        msgInfo.setUserGameLevel(userGameLevel);
        msgInfo.setFriendAvatar(friendAvatar);
        msgInfo.setFriendNickname(friendNickname);
        msgInfo.setFriendGameLevel(friendGameLevel);
        msgInfo.setMsgType(type);
        msgInfo.setContent("");
        msgInfo.setAttachName("");
        msgInfo.setAttachExt("");
        msgInfo.setAttachDur(0);
        if (type==101){
            msgInfo.setContent(mMsgEt.getText().toString());
        }
        msgInfo.setSendId(currentUserId);
        msgInfo.setReceiveId(friendId);
        // One millisecond timestamp serves both as the send time and as the prefix of the local
        // message id. For example, time 5000 and user 42 give sendDt "5000" and msgId "500042".
        long time=System.currentTimeMillis();
        msgInfo.setSendDt(""+time);
        msgInfo.setSeqId("");
        msgInfo.setMsgId(time+""+currentUserId);
        // State 0 and this local id last only until a successful sendMsgResult replaces the id
        // with transID and sets state 1.
        msgInfo.setMsgState(0);
        msgInfo.setIsRead(1);
        return msgInfo;
    }


    //消息监听
    private class FriendEvent extends FriendEventImpl{
        @Override
        public void sendMsgResult(boolean result, String transID, FriendMsgInfo msgInfo) {
            // A failed send is reported with a toast; the cleared text is not restored.
            if (result && transID!=null && msgInfo!=null){
                msgInfo.setMsgId(transID);
                msgInfo.setMsgState(1);
                // Only messages confirmed as sent are saved to the database, and they are saved
                // with the id the server returned.
                mFriendManager.saveMsgToDb(msgInfo);
                Logger.log(0,"发送成功后返回来的数据为："+msgInfo.toString());
                // Passing true clears the adapter-wide flag, which hides the progress bar on every
                // own-message row, not just this one.
                listAdapter.addData(msgInfo,true);
                mContentLv.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            } else {
                showToast("发送失败！");
            }
        }

        @Override
        public void receiveMsg(FriendMsgInfo msgInfo) {
            Logger.log(0,"收到他人发来的消息数据为："+msgInfo.toString());
            // Messages from anyone other than this chat's friend are dropped here and not shown.
            if (msgInfo.getSendId()!=friendId) {
                return;
            }
            // The adapter picks the layout and avatar from these fields and sendId, so incoming
            // messages get the same fields as sent ones.
            msgInfo.setUserAvatar(userAvatar);
            msgInfo.setUserNickname(userNickname);
            msgInfo.setUserGameLevel(userGameLevel);
            msgInfo.setFriendAvatar(friendAvatar);
            msgInfo.setFriendNickname(friendNickname);
            msgInfo.setFriendGameLevel(friendGameLevel);
            listAdapter.addData(msgInfo,true);
            mContentLv.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void getMsgs(List<FriendMsgInfo> msgInfos) {
            // History is rebuilt into a new list that setData installs as the adapter's list.
            // Messages added later are appended to this list rather than to the activity's
            // msgInfos.
            List<FriendMsgInfo> mMsgInfos=new ArrayList<>();
            for (int i = 0; i < msgInfos.size(); i++) {
                FriendMsgInfo msgInfo=msgInfos.get(i);
                msgInfo.setUserAvatar(userAvatar);
                msgInfo.setUserNickname(userNickname);
                msgInfo.setUserGameLevel(userGameLevel);
                msgInfo.setFriendAvatar(friendAvatar);
                msgInfo.setFriendNickname(friendNickname);
                msgInfo.setFriendGameLevel(friendGameLevel);
                mMsgInfos.add(msgInfo);
            }
            Logger.log(0,"从数据库中获取的数据为："+mMsgInfos.toString());
            listAdapter.setData(mMsgInfos,true);
            mContentLv.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        //表情键盘打开时先关闭键盘，否则退出Activity
        if (!isInterceptBackPress()) {
            super.onBackPressed();
        }
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击区域外时，隐藏图片按钮和表情键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, so a touch hides the thumbnail button at the start of a
            // gesture outside it. mFlag is not reset here.
            if (mThumbBtn.getVisibility() == View.VISIBLE) {
                if (!inRangeOfView(mThumbBtn, ev)) {
                    mThumbBtn.setVisibility(View.GONE);
                }
            }
            if (mEmojiFl.getVisibility() == View.VISIBLE){
                if (!inRangeOfEmotionView(mEmojiFl,ev)){
                    // interceptBackPress is called for its side effect of closing the panel, and
                    // its result is ignored. The event still goes to super, so the touched view
                    // also receives it.
                    mEmotionKeyboard.interceptBackPress();//隐藏表情键盘
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's on-screen bounds, edges included. For example, a
     * 100×60 view at (20, 300) counts x from 20 to 120 and y from 300 to 360 as inside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y
                || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    private boolean inRangeOfEmotionView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The panel's hit area is stretched 50dp above its top, so touches just above it do not
        // close it. For example, with a panel top of 1200px and 50dp equal to 150px, touches from
        // y=1050 down count as inside.
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y-ScreenUtil.dipTopx(this,50)
                || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }
    /**
     * onBackPressed finishes the activity only when this returns false.
     */
    public boolean isInterceptBackPress() {
        return mEmotionKeyboard.interceptBackPress();
    }
}
