/*
 * Chat screen for one friend that shows the message history in a RecyclerView, pages older
 * messages in from the database, and sends text, game and image messages through mFriendManager.
 * init registers FriendEvent with the manager, builds the adapter over tblist and asks for the
 * page count. The getPages callback calls loadRecords, and each getMsgs callback puts a fetched
 * page in front of tblist. Messages sent from this screen are appended to tblist at once, and most
 * adapter notifications and scrolls run in SendMessageHandler under what-codes. A global layout
 * listener moves the input bar and the list when the soft keyboard changes the visible window.
 */
package com.dravibex.wolfclient.ui.friends.chat;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.http.upload.ChatPicUploader;
import com.dravibex.wolfclient.core.http.upload.OnUploadPhotoListener;
import com.dravibex.wolfclient.core.http.upload.PhotoUploadResult;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.friends.SlideInOutBottomItemAnimator;
import com.dravibex.wolfclient.util.friends.WrapContentLinearLayoutManager;
import com.dravibex.wolfclient.view.friends.AudioRecordButton;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.friends.PullToRefreshRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends ChatBaseActivity. Fields used here but not declared here, such as mFriendManager,
 * friendId, mFromWay, mMsgEt and mUserBase, come from it, and this class fills in its findView,
 * init, loadRecords and send hooks.
 */
public class RecyclerViewChatActivity extends ChatBaseActivity {
    /**
     * Pull-to-refresh list created in findView and placed inside mContentLv; all adapter, scroll
     * and padding settings go to it.
     */
    private PullToRefreshRecyclerView
            myList;
    /**
     * Rows shown by tbAdapter. Loaded pages are put in front, and sent or received messages go at
     * the end. Callbacks change this list and then post a what-code to sendMessageHandler, which
     * runs the notify on the thread that created it in init.
     */
    private List<FriendMsgInfo> tblist = new ArrayList<FriendMsgInfo>(); //聊天记录表
    /**
     * Scratch list for one page load: loadRecords clears it, getMsgs fills it with the fetched
     * page, appends tblist to it and copies it back into tblist.
     */
    private List<FriendMsgInfo> pagelist = new ArrayList<FriendMsgInfo>(); //分页集合
    /**
     * Size of the last non-empty page merged in getMsgs, which is the index just past the
     * prepended rows; PULL_TO_REFRESH_DOWN scrolls to position - 1.
     */
    private int position;
    private WrapContentLinearLayoutManager wcLinearLayoutManger;
    private SendMessageHandler sendMessageHandler;
    private ChatRecyclerAdapter tbAdapter; //适配器
    public static final int REFRESH = 17;
    /**
     * Last vertical offset the keyboard layout listener chose for the list; it is set to 0 when
     * the list is not scrolled.
     */
    private int listSlideHeight = 0;


    /**
     * 显示的页数
     */
    private int page = 0;

    /**
     * 每页显示数
     */
    private int number = 10;

    /**
     * Message what-codes that SendMessageHandler switches on, alongside REFRESH.
     */
    public static final int PULL_TO_REFRESH_DOWN = 0x111;
    public static final int SEND_OK = 0x1110;
    public static final int RECEIVE_OK = 0x1111;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView() {
        super.findView();
        // Swaps a PullToRefreshRecyclerView into mContentLv and keeps its handle in myList, so
        // this must run before init, which uses myList throughout.
        this.mContentLv.setSlideView(new PullToRefreshRecyclerView(this));
        this.myList = (PullToRefreshRecyclerView) this.mContentLv.returnMylist();
        // Bottom padding of 55dp, converted to pixels for this screen by ScreenUtil.dipTopx.
        myList.setPadding(0, 0, 0, ScreenUtil.dipTopx(this, 55));
    }

    @Override
    protected void onDestroy() {
        // Undoes what init set up: the adapter listeners, the rows, the adapter binding, the
        // record button listener, queued handler messages and the manager's send listener, all
        // before super.onDestroy.
        mContainerLl.removeAllViews();
        myList.clearOnScrollListeners();
        tbAdapter.cancelVoiceIsReadListener();
        tbAdapter.cancelSendErrorListener();
        // The rows are emptied and the adapter notified before it is detached, so the RecyclerView
        // is left with no rows bound to this data.
        tblist.clear();
        tbAdapter.notifyDataSetChanged();
        myList.setAdapter(null);
        mAudioRecordBtn.cancelAudioFinishRecorderListener();
        // Drops every queued what-code, because handleMessage would otherwise reach into tbAdapter
        // and myList after teardown while the weak reference is still set.
        sendMessageHandler.removeCallbacksAndMessages(null);
        mFriendManager.cancelSendMsgListener();

        super.onDestroy();
    }

    /**
     * Setup order matters: listener registration, then the adapter and layout manager, the
     * own-card lookup, the handler and the adapter and scroll callbacks, and last the page-count
     * request that starts history loading.
     */
    @Override
    protected void init() {
        //初始化数据
        currentUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        //添加发送消息的监听回调
        mFriendManager.setSendMsgListener(new FriendEvent());

        // The adapter is given tblist itself; every edit to tblist in this class is followed by a
        // matching notify call.
        tbAdapter = new ChatRecyclerAdapter(this, tblist);

        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myList.setLayoutManager(wcLinearLayoutManger);
        myList.setItemAnimator(new SlideInOutBottomItemAnimator(myList));
        myList.setAdapter(tbAdapter);
        // mUserBase and the adapter avatar are set only inside the CardManager callback; the send
        // methods read mUserBase, so they depend on that callback having run.
        getSelfUserInfo();
        // Created before the getPages request below, so the page callbacks that post to it find it
        // set.
        sendMessageHandler = new SendMessageHandler(this);
        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();

        // Retry for a failed row. Voice and image messages are sent again from their stored
        // attachment data and the failed row is removed; other message types are left unchanged.
        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                FriendMsgInfo msgInfo =
                        tblist.get(position);
                if (msgInfo.getMsgType() == ChatRecyclerAdapter.TO_USER_VOICE) {
                    sendVoice(msgInfo.getAttachDur(), msgInfo.getAttachName());
                    tblist.remove(position);
                    tbAdapter.notifyItemRemoved(position);
                } else if (msgInfo.getMsgType() == ChatRecyclerAdapter.TO_USER_IMG) {
                    // For images the replacement row is appended later by the upload callback, and
                    // only if the upload succeeds, while the failed row is removed right away.
                    sendImage(msgInfo.getAttachName());
                    tblist.remove(position);
                    tbAdapter.notifyItemRemoved(position);
                }
            }
        });

        // unReadPosition holds adapter positions as strings, so a click on position 4 matches "4".
        // The loop removes only the first match and stops there.
        tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int position) {
                for (int i = 0; i < tbAdapter.unReadPosition.size(); i++) {
                    if (tbAdapter.unReadPosition.get(i).equals("" + position)) {
                        tbAdapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        });

        // A finished recording goes through sendVoice, the same path the retry listener uses;
        // starting a new recording stops any voice the adapter is playing.
        mAudioRecordBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

            @Override
            public void onFinished(float seconds, String filePath) {
                sendVoice(seconds, filePath);
            }

            @Override
            public void onStart() {
                tbAdapter.stopPlayVoice();
            }
        });

        //滚动监听
        myList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                // Both handled states first clear the adapter handler's queue. IDLE turns GIFs on
                // and does a full refresh with isPicRefresh false; DRAGGING turns GIFs off, sets
                // isPicRefresh true, calls reset and hides the keyboard. SETTLING does nothing.
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.setIsGif(true);
                        tbAdapter.isPicRefresh = false;
                        tbAdapter.notifyDataSetChanged();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.setIsGif(false);
                        tbAdapter.isPicRefresh = true;
                        reset();
                        KeyBoardUtils.hideKeyBoard(RecyclerViewChatActivity.this,
                                mMsgEt);
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Starts history loading; the page count is expected in FriendEvent.getPages, which stores
        // it and calls loadRecords.
        mFriendManager.getPages(number,
                friendId);

        // The layout listener is attached to mContainerLl and scrolls mContentLv.
        controlKeyboardLayout(mContainerLl, mContentLv);

        super.init();
    }

    /**
     * 请求自己的card
     */
    private void getSelfUserInfo() {

        // Reads the current user's card from the local database by currentUserId, so init must set
        // currentUserId before calling this.
        AppApplication.getInstance().getManager(
                CardManager.class).getCardInfoFromDB
                (currentUserId, new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        mUserBase = userBase;
                        Logger.log(0,
                                "" +
                                "自己的头像为：" + userBase.getAvatar());
                        tbAdapter.setUserAvatar(userBase.getAvatar());
                    }
                });
    }

    /**
     * On every global layout pass, treats the gap between the root view height and the visible
     * frame's bottom as the keyboard height, then scrolls needToScrollView and moves
     * mBottomContainerLl. root only supplies the observer.
     */
    private void controlKeyboardLayout(final View root, final View needToScrollView) {
        root.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on each layout pass instead of allocating a new Rect every time.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // Example: a root height of 1920 and a visible bottom of 1200 give a
                // heightDifference of 720.
                int heightDifference = screenHeight - r.bottom;

                int recyclerHeight = 0;
                if (wcLinearLayoutManger != null)
                recyclerHeight = wcLinearLayoutManger.getRecyclerHeight();

                Logger.log(1,
                        "recyclerHeight:" + recyclerHeight);

                Logger.log(1,
                        "mBottomContainerLl.getHeight():" + mBottomContainerLl.getHeight());
                Logger.log(1,
                        "heightDifference" + heightDifference);

                //没有软键盘或者没有弹出
                if (heightDifference == bottomStatusHeight) {
                    // No keyboard: the list scrolls back to 0 and the bar's Y is set to screen
                    // height minus bar height, bottomStatusHeight and mHeadLl height, e.g. 1920 -
                    // 150 - 96 - 180 = 1494.
                    needToScrollView.scrollTo(0, 0);
                    mBottomContainerLl.setX(0);
                    mBottomContainerLl.setY(screenHeight - mBottomContainerLl.getHeight() - bottomStatusHeight - mHeadLl.getHeight());
                } else {
                    // The list is scrolled only when the keyboard height is below recyclerHeight.
                    // Otherwise listSlideHeight becomes 0 but no scrollTo runs, so the list keeps
                    // its current offset.
                    if (heightDifference < recyclerHeight) {
                        int contentHeight;
                        if (wcLinearLayoutManger == null) {
                            contentHeight = 0;
                        } else {
                            contentHeight = wcLinearLayoutManger.getHeight();
                        }
                        // When recyclerHeight is below the layout manager's height, the scroll
                        // shrinks by the gap: 720, 900 and 1500 give 720 - 600 = 120, and 200, 900
                        // and 1500 give -400. Otherwise the full keyboard height is used.
                        if (recyclerHeight < contentHeight) {
                            listSlideHeight = heightDifference - (contentHeight - recyclerHeight);
                            needToScrollView.scrollTo(0, listSlideHeight);
                        } else {
                            listSlideHeight = heightDifference;
                            needToScrollView.scrollTo(0, listSlideHeight);
                        }
                    } else {
                        listSlideHeight = 0;
                    }

                    mBottomContainerLl.setX(0);
                    // Keyboard open: the bar is lifted by the keyboard height, e.g. 1920 - 720 -
                    // 150 - 180 = 870.
                    mBottomContainerLl.setY(screenHeight - heightDifference - mBottomContainerLl.getHeight() - mHeadLl.getHeight());
                }
            }
        });
    }

    @Override
    protected void loadRecords() {
        // Requests page number page of size number; the rows arrive in FriendEvent.getMsgs. isDown
        // stays true until PULL_TO_REFRESH_DOWN clears it, which happens only after a non-empty
        // page.
        isDown = true;
        if (pagelist != null) {
            pagelist.clear();
        }
        Logger.log(0, "当前的页数为：" + page);
        mFriendManager.getMsgsFromDb(friendId,
                page,
                number,
                null);
    }

    @Override
    protected void sendMessage() {
        // Blank input (empty after trim) shows only a toast. Otherwise the trimmed text is sent
        // with contentType 1 and the sender's avatar and decoration fields from mUserBase, and the
        // input is cleared.
        if (TextUtils.isEmpty(
                mMsgEt.getText().toString().trim())) {
            showToast(R.string.send_msg_empty);
        } else {
            FriendMsgInfo info = getMsg(ChatRecyclerAdapter.TO_USER_MSG, mMsgEt.getText().toString().trim());
            // In emotion mode the type becomes TO_EMOTION_USER_MSG, one of the two types getMsgs
            // keeps when it loads history in that mode.
            if (mFromWay == 1) {
                info.setMsgType(ChatRecyclerAdapter.TO_EMOTION_USER_MSG);
            }
            info.setContentType(1);
            info.setUserAvatar(mUserBase.getAvatar());
            info.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
            info.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
            info.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
            info.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
            Logger.log(0,
                    "添加了头像框需要发送的消息为：" + info.toString());
            //发送消息
            mFriendManager.sendMsg(friendId, info);
            // Added on the spot and notified at once. sendMsgResult later finds this same object
            // confirmed and leaves it in place.
            tblist.add(info);
            tbAdapter.notifyItemInserted(tblist.size() - 1);
            Logger.log(0,
                    "需要发送的消息为：" + info.toString());
            mMsgEt.setText("");
        }
    }

    @Override
    protected void sendRealMessage(String realString) {
        // Same build, send and append sequence as sendMessage for text supplied by the caller, but
        // with contentType 5, no blank check and no clearing of the input.
        FriendMsgInfo info = getMsg(ChatRecyclerAdapter.TO_USER_MSG, realString);
        if (mFromWay == 1) {
            info.setMsgType(ChatRecyclerAdapter.TO_EMOTION_USER_MSG);
        }
        info.setContentType(5);
        info.setUserAvatar(mUserBase.getAvatar());
        info.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
        info.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
        info.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
        info.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
        Logger.log(0,
                "添加了头像框需要发送的消息为：" + info.toString());
        //发送消息
        mFriendManager.sendMsg(friendId, info);
        tblist.add(info);
        tbAdapter.notifyItemInserted(tblist.size() - 1);
        Logger.log(0,
                "需要发送的消息为：" + info.toString());
    }

    @Override
    protected void sendGameMessage(int gameId, String gameUrl) {
        // Sends the game URL as the message body with contentType 4 and the game id attached,
        // appending it to the list at once.
        FriendMsgInfo info = getMsg(ChatRecyclerAdapter.TO_USER_MSG, gameUrl);
        if (mFromWay == 1) {
            info.setMsgType(ChatRecyclerAdapter.TO_EMOTION_USER_MSG);
        }
        info.setContentType(4);
        info.setUserAvatar(mUserBase.getAvatar());
        info.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
        info.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
        info.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
        info.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());
        info.setGameId(gameId);
        //发送消息
        mFriendManager.sendMsg(friendId, info);
        tblist.add(info);
        tbAdapter.notifyItemInserted(tblist.size() - 1);
        Logger.log(0,
                "需要发送的消息为：" + info.toString());
    }

    @Override
    protected void sendImage(String filePath) {
        // Uploads the file first, to the room id that EmotionManager reports. Only a result code
        // of 0 produces a message, whose body is the returned file name with contentType 3; a null
        // result or any other code shows the failure toast and adds nothing.
        ChatPicUploader   uploader = new ChatPicUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                if (result == null) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                } else if (result.getResult() == 0) {
                    FriendMsgInfo info = getMsg(ChatRecyclerAdapter.TO_USER_MSG, result.getFileName());
                    if (mFromWay == 1) {
                        info.setMsgType(ChatRecyclerAdapter.TO_EMOTION_USER_MSG);
                    }
                    info.setContentType(3);
                    info.setUserAvatar(mUserBase.getAvatar());
                    info.setSendAvatarDecorate(mUserBase.getAvatarDecorate());
                    info.setSendLoversAvatarId(mUserBase.getLoversAvatarId());
                    info.setSendLoversAvatarGender(mUserBase.getLoversAvatarGender());
                    info.setSendLoversAvatarConstellation(mUserBase.getLoversAvatarConstellation());

                    mFriendManager.sendMsg(friendId, info);
                    tblist.add(info);
                    tbAdapter.notifyItemInserted(tblist.size() - 1);
                    Logger.log(0,
                            "需要发送的消息为：" + info.toString());
                } else {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                }
            }
        });
        uploader.uploadImage(filePath,
                AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());
    }

    @Override
    protected void sendVoice(float seconds, String filePath) {
    }

    /**
     * Callbacks from mFriendManager, registered in init and cancelled in onDestroy. Those that
     * change tblist post a what-code so the adapter update runs through sendMessageHandler.
     */
    private class FriendEvent extends FriendEventImpl {
        /**
         * A false result or a null msgId or msgInfo changes nothing. On success, SEND_OK clears
         * the input field once more.
         */
        @Override
        public void sendMsgResult(boolean result, String msgId, FriendMsgInfo msgInfo) {
            // The confirmed message is the pending copy itself (the manager answers with the
            // object sent), so it keeps its place even if a message was received or sent in
            // between; it is added only when this list does not hold it.
            if (result && msgId != null && msgInfo != null) {
                if (!tblist.contains(msgInfo)) {
                    tblist.add(msgInfo);
                }
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                Logger.log(0,
                        "发送成功后返回来的数据为：" + msgInfo.toString());
            }
        }

        /**
         * Handles only messages whose sender is friendId. In emotion mode it shows only
         * FROM_EMOTION_USER_MSG rows, otherwise every type except that one, and in both cases the
         * message is then marked read and passed to getMsgListInfo, even when it was not added.
         */
        @Override
        public void receiveMsg(FriendMsgInfo msgInfo) {
            Logger.log(0,
                    "正在聊天的好友id" + friendId + ",发送者id" + msgInfo
                    .getSendId());
            if (msgInfo.getSendId() == friendId) {
                if (mFromWay == 1) {
                    if (msgInfo.getMsgType() == ChatRecyclerAdapter.FROM_EMOTION_USER_MSG) {
                        tblist.add(msgInfo);
                        sendMessageHandler.sendEmptyMessage(RECEIVE_OK);
                    }
                } else {
                    if (msgInfo.getMsgType() != ChatRecyclerAdapter.FROM_EMOTION_USER_MSG) {
                        tblist.add(msgInfo);
                        sendMessageHandler.sendEmptyMessage(RECEIVE_OK);
                    }
                }
                Logger.log(0,
                        "收到的消息数据为：" + msgInfo.toString());
                msgInfo.setIsRead(1);
                mFriendManager.getMsgListInfo(msgInfo);
            }
        }

        /**
         * Stores the total page count as the first page to load and starts that load; later loads
         * count down from it.
         */
        @Override
        public void getPages(int totalPage) {
            page = totalPage;
            Logger.log(0,
                    "从数据库中总共获取的页数为：" + page);
            loadRecords();
        }

        /**
         * Puts one fetched page in front of the current rows. Example: tblist holds 3 rows and the
         * page yields 10 kept rows; tblist becomes those 10 followed by the 3, position is 10, and
         * the list scrolls to index 9, the last inserted row.
         */
        @Override
        public void getMsgs(List<FriendMsgInfo> msgInfos) {
            Logger.log(0,
                    "从数据库中总共获取的数据为：" + msgInfos.toString());
            List<FriendMsgInfo> infos = new ArrayList<>();
            List<FriendMsgInfo> emotionInfos = new ArrayList<>();
            // Splits rows into emotion messages, sent or received, and all others; mFromWay == 1
            // keeps the first group and any other value keeps the second.
            for (int i = 0; i < msgInfos.size(); i++) {
                FriendMsgInfo friendMsgInfo = msgInfos.get(i);
                if (friendMsgInfo.getMsgType() == ChatRecyclerAdapter.FROM_EMOTION_USER_MSG || friendMsgInfo
                        .getMsgType() == ChatRecyclerAdapter.TO_EMOTION_USER_MSG) {
                    emotionInfos.add(friendMsgInfo);
                } else {
                    infos.add(friendMsgInfo);
                }
            }
            if (mFromWay == 1) {
                pagelist.addAll(emotionInfos);
            } else {
                pagelist.addAll(infos);
            }
            position = pagelist.size();
            // An empty result leaves tblist untouched and does not lower page.
            if (pagelist.size() != 0) {
                pagelist.addAll(tblist);
                tblist.clear();
                tblist.addAll(pagelist);
                if (imageList != null) {
                    imageList.clear();
                }
                if (imagePosition != null) {
                    imagePosition.clear();
                }
                // Rebuilds the image index over the merged list: key is the row index in tblist
                // and the local position counts images, hiding the field of the same name. Rows
                // [text, image, text, image] give two imageList entries and imagePosition {1→0,
                // 3→1}.
                int key = 0;
                int position = 0;
                for (FriendMsgInfo fmi : tblist) {
                    if (fmi.getMsgType() == ChatRecyclerAdapter.FROM_USER_IMG
                            || fmi.getMsgType() == ChatRecyclerAdapter.TO_USER_IMG) {
                        imageList.add(fmi.getAttachName());
                        imagePosition.put(key, position);
                        position++;
                    }
                    key++;
                }
                tbAdapter.setImageList(imageList);
                tbAdapter.setImagePosition(imagePosition);
                sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
                // page 0 means the page just loaded was the last one to fetch, so refreshing ends
                // and the pull header is hidden; otherwise page steps down for the next
                // loadRecords.
                if (page == 0) {
                    mContentLv.refreshComplete();
                    mContentLv.setPullGone();
                } else {
                    page--;
                }
            } else {
                // With an empty result, the pull is closed only when page is already 0.
                if (page == 0) {
                    mContentLv.refreshComplete();
                    mContentLv.setPullGone();
                }
            }

        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it reachable;
     * messages that arrive after it is collected are ignored. It runs on the looper of the thread
     * that built it in init.
     */
    private static class SendMessageHandler extends Handler {
        WeakReference<RecyclerViewChatActivity> mActivity;

        SendMessageHandler(RecyclerViewChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecyclerViewChatActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case REFRESH:
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        // getItemCount() - 1 is -1 for an empty adapter, so it is clamped to 0.
                        int scrollPosition = theActivity.tbAdapter.getItemCount() - 1 >= 0 ? theActivity.tbAdapter.getItemCount() - 1 : 0;
                        theActivity.myList.smoothScrollToPosition(scrollPosition);
                        break;
                    case PULL_TO_REFRESH_DOWN:
                        theActivity.mContentLv.refreshComplete();
                        theActivity.tbAdapter.notifyDataSetChanged();
                        // Scrolls to the last row of the page just prepended and clears the isDown
                        // flag that loadRecords set.
                        theActivity.myList.smoothScrollToPosition(theActivity.position - 1);
                        theActivity.isDown = false;
                        break;
                    case SEND_OK:
                        theActivity.mMsgEt.setText("");
                        theActivity.tbAdapter.isPicRefresh = true;
                        // Refreshes the whole list: the confirmed message's state changed, and it
                        // may have been added.
                        theActivity.tbAdapter.notifyDataSetChanged();
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                        break;
                    case RECEIVE_OK:
                        theActivity.tbAdapter.isPicRefresh = true;
                        // receiveMsg appends the row before posting, so the insert notification
                        // targets the last index.
                        theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                        break;
                }
            }
        }
    }

}
