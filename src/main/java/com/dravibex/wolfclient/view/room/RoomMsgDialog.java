/*
 * Shows private messages inside a room as a frameless dialog with two panes, a conversation list
 * and a single conversation, switched by visibility. On the first view creation it injects views,
 * registers mOnFriendMsgListener with FriendManager and asks for the list from the database.
 * Results come back through the listener callbacks, which fill the two adapters. Tapping a list
 * row calls skipContent, which clears that row's unread state, stores mFriendId, switches panes
 * and asks for the page count. The getPages callback then loads the messages. mFriendId links the
 * open conversation to incoming messages, and the back button resets it to 0.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * describe:房间私信弹窗
 */

public class RoomMsgDialog extends DialogFragment {

    public static final String TAG = "RoomMsgDialog";

    /*列表容器*/
    @FindViewById(R.id.layout_room_msg_list_ll)
    LinearLayout mListLl;
    @FindViewById(R.id.layout_room_msg_list_rv)
    RecyclerView mListRv;

    /*内容容器*/
    @FindViewById(R.id.layout_room_msg_content_ll)
    LinearLayout mContentLl;
    @FindViewById(R.id.layout_room_msg_content_rv)
    RecyclerView mContentRv;
    @FindViewById(R.id.layout_room_msg_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.layout_room_msg_msg_et)
    EditText mMsgEt;

    private RoomMsgListAdapter mListAdapter;
    private RoomMsgContentAdapter mContentAdapter;

    private List<MessageListInfo> mMsgListInfos;
    private FriendManager mFriendManager;
    /**
     * Zero means no conversation is open; the back button sets it back to 0.
     */
    private int mFriendId;  //选中用户的id
    /**
     * Filled lazily by getUserId; 0 means it has not been fetched yet.
     */
    private int mUserId;    //自己的id
    private View mContainerView;

    /**
     * page is overwritten by the getPages callback; number is the page size of 10, passed to both
     * getPages and getMsgsFromDb.
     */
    private int page = 0, number = 10;
    /**
     * Filled asynchronously by getSelfUserInfo; sendMsg reads the avatar and decoration fields
     * from it.
     */
    public UserDetailInfo.UserBase  mUserBase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and theme 0, so only the inflated layout draws the dialog.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The view is cached so later onCreateView calls reuse it and do not run init again, which
        // would register the listener a second time.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_room_msg_dialog, container, false);
            // Injection must come before init, because init uses the injected fields.
            ViewInjecter.inject(this, mContainerView);
            init();
            if (getActivity() != null) {
                KeyBoardUtils.updateUI(getActivity(), mContainerView, mMsgEt);
            }
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the listener that init registered; mFriendManager is only assigned in init.
        mFriendManager.cancelFriendEventListener(mOnFriendMsgListener);
    }

    private void init() {
        mListLl.setVisibility(View.VISIBLE);
        // Kept as a separate list because the row click handler looks entries up by adapter
        // position.
        mMsgListInfos = new ArrayList<>();

        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        // The listener is registered before the request, so the reply to getMsgListFromDB can
        // reach getMsgList.
        mFriendManager.addFriendEventListener(mOnFriendMsgListener);
        mFriendManager.getMsgListFromDB();
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(getContext(), 5)));
        // Both adapters start with null data and are attached to their RecyclerViews only when
        // data arrives, in fillData and getMsgs.
        mListAdapter = new RoomMsgListAdapter(getActivity(), null);
        mContentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContentAdapter = new RoomMsgContentAdapter(getActivity(), null);

        // Must follow adapter creation, because it sets the click listener on mListAdapter.
        listenerRecycleView();
        // Runs after mContentAdapter exists, because its callback calls setUserAvatar on it.
        getSelfUserInfo();

    }

    private FriendEventImpl mOnFriendMsgListener = new FriendEventImpl() {


        @Override
        public void getMsgList(List<MessageListInfo> msgListInfos) {
            // Refills the same list instance instead of replacing it, so the row click handler
            // indexes the new entries.
            mMsgListInfos.clear();
            mMsgListInfos.addAll(msgListInfos);
            fillData(msgListInfos);
        }

        @Override
        public void receiveMsg(FriendMsgInfo msgInfo) {
            // Only messages from the open friend go into the content pane; every other message
            // only triggers the list refresh below.
            if (msgInfo.getSendId() == mFriendId) {
                // When the conversation pane is visible, the message counts as read and the
                // sender's unread entry is reset to 0.
                if (mContentLl.isShown()) {
                    msgInfo.setIsRead(1);
                    mFriendManager.mUnreadMap.put(msgInfo.getSendId(), 0);
                    mFriendManager.getMsgListInfo(msgInfo);
                }
                mContentAdapter.addData(msgInfo);
                // Scrolls to the newest item; with 12 items that is position 11.
                mContentRv.scrollToPosition(mContentAdapter.getItemCount() - 1);
            }

            // Reloads the list in every case so previews and unread counts follow the new message.
            mFriendManager.getMsgListFromDB();
        }


        @Override
        public void getPages(int pages) {
            // Stores the page value reported by the manager, then loads that page of the open
            // friend's messages, number items at a time.
            page = pages;
            mFriendManager.getMsgsFromDb(mFriendId, page, number, null);
        }

        @Override
        public void sendMsgResult(boolean isSuccess, String msg, FriendMsgInfo mFriendMsgInfo) {
            // The returned message is appended whatever isSuccess says.
            mContentAdapter.addData(mFriendMsgInfo);
            mContentRv.scrollToPosition(mContentAdapter.getItemCount() - 1);

        }

        @Override
        public void getMsgs(List<FriendMsgInfo> msgInfos) {
            mContentAdapter.setData(msgInfos);
            // Setting the adapter on every load also covers the first load, when it is not
            // attached yet.
            mContentRv.setAdapter(mContentAdapter);
            mContentRv.scrollToPosition(mContentAdapter.getItemCount() - 1);
        }
    };

    private void fillData(List<MessageListInfo> msgListInfos) {
        mListAdapter.setData(msgListInfos);
        mListRv.setAdapter(mListAdapter);

    }


    private void listenerRecycleView() {
        mListAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                // The shown name is the friend remark when one is set, otherwise the sender
                // nickname. For example, an empty remark with the nickname "Ann" opens the chat
                // titled "Ann".
                if (TextUtils.isEmpty(mMsgListInfos.get(position).getFriendRemark())) {
                    skipContent(position, mMsgListInfos.get(position).getSendUserId(), mMsgListInfos.get(position).getSendNickname());
                } else {
                    skipContent(position, mMsgListInfos.get(position).getSendUserId(), mMsgListInfos.get(position).getFriendRemark());
                }
            }
        });

    }


    private int getUserId() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * Clears unread state in the manager, in the stored list entry and in the row's red dot, then
     * opens the conversation pane for friendId.
     */
    private void skipContent(int position, int friendId, String nickname) {
        mFriendManager.readNum = 0;
        MessageListInfo messageListInfo = mMsgListInfos.get(position);
        mFriendManager.mUnreadMap.put(messageListInfo.getSendUserId(), 0);
        messageListInfo.setUnreadNum(0);
        mFriendManager.saveMsgListToDb(messageListInfo);
        mListAdapter.cancelRed(position);


        // Set before getPages, so the getPages callback and receiveMsg both use this friend.
        mFriendId = friendId;
        mContentLl.setVisibility(View.VISIBLE);
        mListLl.setVisibility(View.GONE);
        mNicknameTv.setText(nickname);
        // Asks for the page count; the reply arrives in getPages, which then loads the messages.
        mFriendManager.getPages(number, friendId);
    }


    /**
     * Builds an outgoing message. Only type 1011, marked as text, takes its content from the
     * input, and it takes the raw text, not trimmed. The send time doubles as an id: at time 5000
     * for user 42, seqId and msgId are both "500042".
     */
    public FriendMsgInfo getMsg(int msgType) {
        FriendMsgInfo mFriendMsgInfo = new FriendMsgInfo();
        mFriendMsgInfo.setMsgType(msgType);
        mFriendMsgInfo.setContent("");
        mFriendMsgInfo.setAttachName("");
        mFriendMsgInfo.setAttachExt("");
        mFriendMsgInfo.setAttachDur(0);
        // 文本消息
        if (msgType == 1011) {
            mFriendMsgInfo.setContent(mMsgEt.getText().toString());
        }
        mFriendMsgInfo.setSendId(getUserId());
        mFriendMsgInfo.setReceiveId(mFriendId);
        long time = System.currentTimeMillis();
        mFriendMsgInfo.setSendDt(time + "");
        mFriendMsgInfo.setSeqId(time + "" + getUserId());
        mFriendMsgInfo.setMsgId(time + "" + getUserId());
        mFriendMsgInfo.setMsgState(0);
        mFriendMsgInfo.setIsRead(1);
        mFriendMsgInfo.setMeUserId(getUserId());
        return mFriendMsgInfo;
    }

    /**
     * Both close buttons post a close message and dismiss the dialog. The back button clears
     * mFriendId and returns to the list without dismissing.
     */
    @OnClick({R.id.layout_room_msg_list_close_iv, R.id.layout_room_msg_content_close_iv, R.id.layout_room_msg_content_back_iv, R.id.layout_room_msg_send_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_room_msg_list_close_iv: //消息列表的关闭按钮
            case R.id.layout_room_msg_content_close_iv:// 消息内容的关闭按钮
                Message message = new Message();
                message.what = AppConstant.CLIENT_MESSAGE_CODE_ROOM_MSG_CLOSE;
                MessageSender.sendMessage(message);
                // The state-loss variant still dismisses when the host's state has already been
                // saved.
                dismissAllowingStateLoss();
                break;

            case R.id.layout_room_msg_content_back_iv: // 消息内容返回按钮
                mFriendId = 0;
                mContentLl.setVisibility(View.GONE);
                mListLl.setVisibility(View.VISIBLE);
                break;


            case R.id.layout_room_msg_send_iv:
                sendMsg();
                break;

        }
    }

    /**
     * Reads the user's own card from the database; the callback stores it in mUserBase and passes
     * the avatar to the content adapter.
     */
    private void getSelfUserInfo() {
        CardManager cardManager = AppApplication.getInstance().getManager(CardManager.class);
        cardManager.getCardInfoFromDB(getUserId(), new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {

                mUserBase = userBase;
                mContentAdapter.setUserAvatar(userBase.getAvatar());
            }
        });
    }

    private void sendMsg() {
        // Input that is only whitespace trims to empty and gets the toast instead of being sent.
        String content = mMsgEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getActivity(), R.string.send_msg_empty);
        } else {
            FriendMsgInfo msg = getMsg(1011);
            // Copies the sender avatar and decorations from mUserBase onto the message before it
            // is handed to the manager.
            msg.setUserAvatar(mUserBase.getAvatar());
            //设置发送者装饰
            msg.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
            msg.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
            msg.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
            msg.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
            Logger.log(0,"添加了头像框需要发送的消息为："+msg.toString());
            mFriendManager.sendMsg(mFriendId, msg);
            // The input is cleared right away; the sent message appears in the pane through the
            // sendMsgResult callback.
            mMsgEt.setText("");

        }
    }

}
