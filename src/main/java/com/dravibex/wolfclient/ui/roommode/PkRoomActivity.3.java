package com.dravibex.wolfclient.ui.roommode;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionStateRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.friends.OnGoodsStateListener;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.play.shop.NewGoodsDetailDialog;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.emotion.GiftNumView;

public class PkRoomActivity extends BaseActivity {
    private static final String TAG = PkRoomActivity.class.getSimpleName();
    public static final String KEY_ROOM_USER_ID = "key_room_user_id";
    public static final String KEY_ROOM_ID = "key_room_id";
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    NGVoiceManager mNGVoiceManager;
    @FindViewById(R.id.activity_pk_room_message_ll)
    LinearLayout mSendMsgLl;
    @FindViewById(R.id.activity_pk_room_container_ll)
    LinearLayout mRootContainerLl;
    @FindViewById(R.id.activity_pk_room_self_bugle_num_tv)
    TextView mBugleNumTv;
    @FindViewById(R.id.activity_pk_room_msg_rv)
    RecyclerView mMsgRv;
    @FindViewById(R.id.activity_pk_room_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_pk_room_gift_num_view)
    GiftNumView mGiftNumView;
    private int mUserId;
    private int mRoomId;
    private String mRoomName;
    private String mRoomNickname;
    private int mRoomUserId;
    private int mMsgType;
    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    private EmotionChatAdapter mMsgAdapter;
    private int bottomStatusHeight;
    /** 关注类型，1为关注，0为取消关注*/
    private int mAttentionType;
    private BackpackGoodInfo mGoodInfo;
    private int mBugleNum;
    private boolean isClickExit;
    private WorldMsgDialog worldMsgDialog;
    private NewGoodsDetailDialog detailDialog;
    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener;
    private OnGoodsStateListener mOnGoodsStateListener;

    /**
     * The detail dialog is built from the last backpack item fetched by requestBugleNum. mGoodInfo
     * stays null until that request succeeds, and the null is passed through to the dialog
     * unchanged.
     */
    private void skipGoodsDetailDialog(int diamondNum) {
        detailDialog = new NewGoodsDetailDialog();
        // Any earlier buy listener is cleared before the current one is attached, so only
        // mOnBuyGoodsListener receives the result.
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle bundle = new Bundle();
        int infoId = 10000;
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, infoId);
        bundle.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, diamondNum);
        bundle.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        int goodsType = 101;
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, goodsType);
        detailDialog.setArguments(bundle);
        openDialog(detailDialog);
    }

    private void skipWorldMsgDialog() {
        worldMsgDialog = new WorldMsgDialog();
        // Any earlier goods state listener is cleared first, so only mOnGoodsStateListener is
        // attached to this dialog.
        worldMsgDialog.cancelOnGoodsStateListener();
        worldMsgDialog.setOnGoodsStateListener(mOnGoodsStateListener);
        Bundle bundle = new Bundle();
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_ID, mRoomId);
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_TYPE, 2);
        worldMsgDialog.setArguments(bundle);
        openDialog(worldMsgDialog);
    }

    private void skipShareDialog() {
        // The nickname is concatenated into the query without URL encoding. The cid parameter is
        // left empty.
        String shareUrl = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId + "&uid="
                + mRoomUserId + "&rname=" + mRoomNickname + "&cid=";
        String shareTitle = getString(R.string.emotion_room_share_title, mRoomNickname);
        String shareContent = getString(R.string.emotion_room_share_content);
        RoomShareDialog dialog = new RoomShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString(RoomShareDialog.KEY_SHARE_URL, shareUrl);
        bundle.putString(RoomShareDialog.KEY_SHARE_TITLE, shareTitle);
        bundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, "" + shareContent);
        bundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        dialog.setArguments(bundle);
        openDialog(dialog);
        // The listener is attached after openDialog, so it relies on no callback firing before
        // this call returns.
        dialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {

            @Override
            public void onInviteFriend() {
                Intent intent = new Intent(getActivity(), RoomInviteFriendActivity.class);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_NAME, mRoomName);
                startActivity(intent);
            }

            @Override
            public void onClose() {
                // This flag is set before the hint opens, marking the exit as coming from the
                // share dialog. The room owner is shown the close-room hint and everyone else the
                // plain quit hint.
                isClickExit = true;
                if (mRoomUserId == getUserId_2()) {
                    skipHint("emotion_hint_master_close_room");
                } else {
                    skipHint("quit_room");
                }
            }

            @Override
            public void onMini() {
                miniRoom();
            }
        });
    }

    private void requestBugleNum() {
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {

            @Override
            public void onResult(BaseResult result, GoodsInfo info) {
                // A failed or empty result leaves the previous mGoodInfo and the shown count
                // unchanged.
                if (result == null || result.getResult() != 0) {
                    return;
                }
                // The goods info is copied into a new BackpackGoodInfo so it can be passed to the
                // goods detail dialog.
                mGoodInfo = new BackpackGoodInfo();
                mGoodInfo.setItemId(info.getId());
                mGoodInfo.setItemNum(info.getItemNum());
                mGoodInfo.setItemDesc(info.getDesc());
                mGoodInfo.setItemName(info.getName());
                mGoodInfo.setCoinValue(info.getValue());
                mGoodInfo.setCoinType(info.getCoinType());
                mBugleNum = info.getItemNum();
                mBugleNumTv.setText("" + mBugleNum);
            }
        });
        requester.id = 10023;
        requester.doPost();
    }

    private void requestState() {
        EmotionStateRequester requester = new EmotionStateRequester(new OnResultListener<EmotionStateInfo>() {

            @Override
            public void onResult(BaseResult result, EmotionStateInfo info) {
                if (result == null) {
                    return;
                }
                if (result.getResult() != 0) {
                    return;
                }
                // The stored value is read later as the type sent by requestAttention: 1 follows
                // and 0 unfollows.
                mAttentionType = info.getIsAttention();
            }
        });
        requester.toUserId = mRoomUserId;
        requester.roomId = mRoomId;
        requester.doPost();
    }

    private void requestAttention() {
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {

            @Override
            public void onResult(BaseResult result, Void info) {
                if (result == null) {
                    return;
                }
                // The toast and message depend on mAttentionType at the time the reply arrives,
                // not at the time the request was sent.
                if (result.getResult() == 0) {
                    if (mAttentionType == 1) {
                        // On a successful follow, the follow message is also sent to the room
                        // owner as a friend message.
                        AppApplication.getInstance()
                                .getManager(FriendManager.class)
                                .sendMsg(mRoomUserId,
                                        AppApplication.getInstance().getManager(FriendManager.class).getAttentionMsg(mRoomUserId));
                        showToast("关注房主成功");
                    } else if (mAttentionType == 0) {
                        showToast("取消关注房主成功");
                    }
                }
            }
        });
        requester.toUserId = mRoomUserId;
        requester.type = mAttentionType;
        requester.doPost();
    }

    private void getUserBase() {
        AppApplication.getInstance().getManager(CardManager.class)
                .getEmotionCardInfoFromDB(getUserId_2(), new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo emotionInfo) {
                        // Whatever comes back is stored as is. getMsgInfo reads nickname, gender
                        // and avatar from this field, so building a message before this callback
                        // runs dereferences null.
                        mEmotionUserDetailInfo = emotionInfo;
                        Logger.log(1, TAG
                                + "->getUserBase()->mEmotionUserDetailInfo:"
                                + mEmotionUserDetailInfo.toString());
                    }
                });
    }

    private void listenerSendMsg() {
        // The listener is never removed, so it runs on every global layout of this window for the
        // life of the view tree.
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // This one Rect is reused on every layout pass, so no object is allocated each
                    // time the tree lays out.
                    private Rect visibleFrame = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        // 获取当前窗口实际的可见区域
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                        // 获取当前窗口的高度
                        int rootHeight = getWindow().getDecorView().getRootView().getHeight();
                        // 计算出键盘的高度
                        int keyboardHeight = rootHeight - visibleFrame.bottom;
                        // The keyboard counts as open only when the hidden strip at the bottom
                        // exceeds the soft button bar plus a quarter of the window height, so the
                        // navigation bar alone never shows the input row. Example: rootHeight
                        // 1920, bottomStatusHeight 120, a 900 px keyboard gives 900 > 600, so the
                        // row is shown.
                        if (keyboardHeight <= // 键盘收起的情况
                                bottomStatusHeight + rootHeight / 4) {
                            mSendMsgLl.setX(0);
                            // While closed, the row is still parked just above the soft button bar
                            // so it sits in place when the keyboard opens, but it is hidden.
                            mSendMsgLl.setY(rootHeight - mSendMsgLl.getHeight()
                                    - bottomStatusHeight);
                            mSendMsgLl.setVisibility(View.GONE);
                        } else { // 键盘打开的情况
                            mSendMsgLl.setX(0);
                            // While open, the row is pinned directly above the keyboard. Example:
                            // 1920 - 900 - 100 gives y = 920 for a 100 px tall row.
                            mSendMsgLl.setY(rootHeight - keyboardHeight - mSendMsgLl.getHeight());
                            mSendMsgLl.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /** 获取虚拟按键的高度 */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 这个方法获取可能不是真实屏幕的高度
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int realHeight = metrics.heightPixels;
        // The gap is zero when the real and usable heights match, for example on devices whose
        // buttons are not drawn on screen. getRealMetrics needs API 17, so calling this on older
        // versions fails.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * The input box is cleared and the keyboard hidden after sending, which also lets the layout
     * listener hide the input row.
     */
    private void sendMsg(String msgStr) {
        mEmotionManager.sendEmotionMsg(mRoomId, mMsgType, msgStr);
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    @Override
    public void onBackPressed() {
        skipHint("quit_room");
    }

    private void quitRoom() {
        Logger.log(3, TAG + "->quitRoom()");
        // Pending apply entries are cleared before leaving voice and sending the exit request, so
        // no stale applications carry over to the next room.
        mEmotionManager.mApplyInfos.clear();
        mNGVoiceManager.exitRoom();
        mEmotionManager.exitEmotionRoomReq(mRoomId);
    }

    /**
     * Minimizing hands the current message list to the voice manager and posts messages 155 and
     * 156 before finishing. Voice is not exited, unlike quitRoom.
     */
    private void miniRoom() {
        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        MessageSender.sendEmptyMessage(155);
        MessageSender.sendEmptyMessage(156);
        finish();
    }

    /**
     * Only types 1, 3 and 209 fill in fields. Any other type returns an empty ChatRoomInfo.
     */
    private ChatRoomInfo getMsgInfo(int msgType, String content) {
        ChatRoomInfo info = new ChatRoomInfo();
        switch (msgType) {
            case 1:// 自己发送消息
                info.setChatType(2);
                info.setContentType(201);
                info.setUserId(getUserId_2());
                info.setRoomId(mRoomId);
                info.setNickname(mEmotionUserDetailInfo.getNickname());
                info.setGender(mEmotionUserDetailInfo.getGender());
                info.setAvatar(mEmotionUserDetailInfo.getAvatar());
                info.setSendUid(getUserId_2());
                info.setMsgType(0);
                info.setSendDt("" + System.currentTimeMillis());
                info.setMsgContent(content);
                break;
            case 3:
                info.setChatType(msgType);
                info.setRoomId(mRoomId);
                info.setNickname(mEmotionUserDetailInfo.getNickname());
                break;
            case 209:
                info.setChatType(0);
                info.setContentType(msgType);
                info.setRoomId(mRoomId);
                info.setRoomName(mRoomName);
                info.setNickname(mRoomNickname);
                info.setMsgContent(content);
                break;
        }
        return info;
    }

    // 麦位序号改变
    private void getPositionMsgInfo(int type, int position, int opType) {
        ChatRoomInfo info = new ChatRoomInfo();
        info.setChatType(0);
        info.setContentType(type);
        info.setRoomId(mRoomId);
        info.setRoomName(mRoomName);
        info.setNickname(mRoomNickname);
        info.setToPosition(position);
        info.setOpType(opType);
        mMsgAdapter.addData(info);
        // Every add scrolls to the last item so the newest message stays in view. The same pattern
        // is used in each builder below.
        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
    }

    private void getNormalMsgInfo(final int toUserId, final int type, final int time,
                                  final int opType) {
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getEmotionCardInfoFromDB(toUserId, new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo emotionInfo) {
                        ChatRoomInfo info = new ChatRoomInfo();
                        info.setChatType(0);
                        info.setContentType(type);
                        info.setRoomId(mRoomId);
                        info.setRoomName(mRoomName);
                        info.setNickname(mRoomNickname);
                        // The sender is mUserId, while the target nickname comes from the
                        // looked-up card of toUserId.
                        info.setUserId(mUserId);
                        info.setToUserId(toUserId);
                        info.setTime(time);
                        info.setOpType(opType);
                        info.setToUserNickName(emotionInfo.getNickname());
                        mMsgAdapter.addData(info);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    private void getGiftMsgInfo(final int sendUid, final int receiverId, final int type,
                                final int giftId, final int giftNum) {
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getEmotionCardInfoFromDB(sendUid, new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo info) {
                        // Each gift updates two places: the floating gift count view and a chat
                        // entry in the list.
                        GiftNumInfo giftNumInfo = new GiftNumInfo();
                        giftNumInfo.setSendUid(sendUid);
                        giftNumInfo.setReceiverId(receiverId);
                        giftNumInfo.setAvatar(info.getAvatar());
                        giftNumInfo.setNickname(info.getNickname());
                        giftNumInfo.setGiftId(giftId);
                        giftNumInfo.setGiftNum(giftNum);
                        mGiftNumView.addGift(giftNumInfo);
                        ChatRoomInfo chatInfo = new ChatRoomInfo();
                        chatInfo.setUserId(sendUid);
                        chatInfo.setSendUid(sendUid);
                        chatInfo.setReceiverId(receiverId);
                        chatInfo.setAvatar(info.getAvatar());
                        chatInfo.setNickname(info.getNickname());
                        chatInfo.setChatType(2);
                        chatInfo.setGiftId(giftId);
                        chatInfo.setGiftNum(giftNum);
                        chatInfo.setRoomId(mRoomId);
                        chatInfo.setContentType(type);
                        // VIP flags are forced to 0 here, and only the charm and wealth levels
                        // come from the sender's card.
                        chatInfo.setIsVip(0);
                        chatInfo.setsVip(0);
                        chatInfo.setCharm_level(info.getCharm_level());
                        chatInfo.setCharm_level_ex(info.getCharm_level_ex());
                        chatInfo.setWealth_level(info.getWealth_level());
                        chatInfo.setWealth_level_ex(info.getWealth_level_ex());
                        mMsgAdapter.addData(chatInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    private void getReceiveMsgInfo(final int sendUid, final int type, final String url) {
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getEmotionCardInfoFromDB(sendUid, new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo emotionInfo) {
                        ChatRoomInfo chatInfo = new ChatRoomInfo();
                        chatInfo.setUserId(sendUid);
                        chatInfo.setSendUid(sendUid);
                        chatInfo.setAvatar(emotionInfo.getAvatar());
                        chatInfo.setNickname(emotionInfo.getNickname());
                        chatInfo.setChatType(2);
                        chatInfo.setMsgContent(url);
                        chatInfo.setRoomId(mRoomId);
                        chatInfo.setContentType(type);
                        chatInfo.setIsVip(0);
                        chatInfo.setsVip(0);
                        chatInfo.setCharm_level(emotionInfo.getCharm_level());
                        chatInfo.setCharm_level_ex(emotionInfo.getCharm_level_ex());
                        chatInfo.setWealth_level(emotionInfo.getWealth_level());
                        chatInfo.setWealth_level_ex(emotionInfo.getWealth_level_ex());
                        mMsgAdapter.addData(chatInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(
                new OnResultListener<EmotionUserDetailInfo>() {

                    @Override
                    public void onResult(BaseResult result, EmotionUserDetailInfo info) {
                        if (result == null) {
                            return;
                        }
                        // Late replies are dropped once the activity is gone, so fillData never
                        // touches a finishing screen.
                        if (getActivity() == null || isFinishing()) {
                            return;
                        }
                        if (result.getResult() == 0) {
                            if (info == null) {
                                return;
                            }
                            // The room owner's card and decorations are cached locally after
                            // display, so later lookups by this user id can be served from the
                            // database.
                            fillData(info);
                            AppApplication.getInstance().getManager(CardManager.class)
                                    .saveEmotionCardToDB(info);
                            DecorateManager.getInstance().saveDecorateToDb(
                                    info.getDecorateInfo());
                        } else if (result.getResult() == -102) {
                            showToast(R.string.get_data_fail_replay);
                        }
                    }

                });
        requester.formUserId = mRoomUserId;
        requester.room_id = mRoomId;
        requester.doPost();
    }

}
