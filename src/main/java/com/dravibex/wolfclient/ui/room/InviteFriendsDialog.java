/*
 * Shows a full-screen dialog that lists the user's friends with checkboxes so they can be picked
 * for a room invitation, and can also share a link to WeChat or QQ. Friends come from the local
 * database first, and from a network request when that list is null or empty. The selection lives
 * in the map returned by InviteFriendsAdapter.getIsSelected(), keyed by list position, and every
 * confirm path reads it. In create-room mode, confirming stores the picks as local invite records
 * that a later opening reads back to preselect. Otherwise, confirming sends invites for the room
 * named in the arguments and clears those records.
 */
package com.dravibex.wolfclient.ui.room;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendsRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

/**
 * Callers configure it through the arguments read in onCreate and may register an
 * OnSendInviteListener. That listener hears true when invites are sent, or when the dialog is
 * closed outside create-room mode.
 */
public class InviteFriendsDialog extends DialogFragment {

    /**
     * Inflated once and cached, so a later onCreateView returns the same injected tree instead of
     * inflating and initialising again.
     */
    private View mContainerView;
    /**
     * The annotated views are filled by ViewInjecter.inject in onCreateView, so they are only
     * usable after injection.
     */
    @FindViewById(R.id.layout_invite_friends_list_lv)
    ListView mInviteList;
    @FindViewById(R.id.layout_invite_friends_no_tv)
    TextView mEmptyTv;
    @FindViewById(R.id.layout_invite_friends_select_all_btn)
    Button mSelectAllBtn;
    @FindViewById(R.id.layout_invite_friends_select_all_tv)
    TextView mAllTv;
    @FindViewById(R.id.layout_invite_friends_select_all_ll)
    LinearLayout mSelectAllLl;
    @FindViewById(R.id.layout_invite_friends_share_ll)
    LinearLayout mShareLl;
    /**
     * Mirrors the select-all control: true after every row was marked, false after the rows were
     * cleared. The select-all click reads it to decide which way to flip.
     */
    private boolean isCheckAll = false;
    /**
     * Scratch flag for the item-click scan. It starts true and drops to false when any stored
     * selection is false. The else branch then resets it to true, so the next click scans afresh.
     */
    private boolean isAllSelected = true;
    private InviteFriendsAdapter mAdapter;
    private List<FriendInfo> mFriendInfos;
    FriendManager mFriendManager;
    private  boolean isCreateRoom = false;
    /**
     * Saved invite records from the database, kept only in create-room mode and only when
     * non-empty; they are used to preselect friends already picked.
     */
    private List<InviteMsgInfo> inviteMsgInfos;
    private int roomId;
    private String roomName;
    private UserDetailInfo.UserBase mUserBase;
    /**
     * Room size from the arguments; at 9 or more, sendInviteMsg only invites friends whose game
     * level is above 1.
     */
    private int roomNum;
    private boolean isShowShare; // 是否显示分享
    /**
     * When it equals 1, the WeChat friends button posts to the timeline instead of a chat session.
     */
    private int mFromWay = 0;   //入口标识符
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private IWXAPI api;
    private Tencent mTencent;
    /**
     * One instance is passed both to BaseActivity and to shareToQQ, and onDestroy cancels the
     * BaseActivity registration.
     */
    private QQShareListener mShareListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Without arguments every field keeps its default: ints 0, flags false and strings null. A
        // present bundle with missing keys gives the same defaults through Bundle's getters.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getInt("room_id");
            roomName = bundle.getString("room_name");
            roomNum = bundle.getInt("room_num");
            isCreateRoom = bundle.getBoolean("create_room", false);
            isShowShare = bundle.getBoolean("show_share", false);
            shareUrl = bundle.getString("share_url");
            shareTitle = bundle.getString("title");
            shareContent = bundle.getString("content");
            mFromWay = bundle.getInt("from_way");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. The handler is registered before any share can start. Injection must
        // precede init because init touches injected views. getSelfCard fills mUserBase
        // asynchronously for the confirm paths that read the nickname.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_invite_friends_dialog, container, false);
            registerHandler();
            ViewInjecter.inject(this, mContainerView);
            getSelfCard();
            init();
        }

        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // Stops delivery of message 120 and clears the QQ listener registration, so neither
        // outlives the dialog.
        mHandler.unregistMessages();
        BaseActivity.cancelQqShareListener();
        super.onDestroy();
    }

    /**
     * Handles the share result posted as message 120. arg1 0 shows success, -2 shows cancelled,
     * and any other value shows the go-back text; every branch dismisses.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 120: // 分享结果
                    if (msg.arg1 == 0) {
                        Toast.makeText(getActivity(), R.string.share_succeed, Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        if (msg.arg1 == -2) {
                            Toast.makeText(getActivity(), R.string.share_cancel, Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), R.string.share_go_back, Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                    break;
            }
        }
    });

    private void registerHandler() {
        mHandler.registMessage(120);
    }


    /**
     * Loads the current user's card from the database. Its nickname becomes the sender name of
     * each invite, so the card must have arrived before confirm builds any invite.
     */
    private void getSelfCard() {
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(), new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                mUserBase = userBase;
            }
        });
    }

    private void init() {
        // INVISIBLE rather than GONE keeps the share row's space in the layout.
        if (isShowShare) {
            mShareLl.setVisibility(View.VISIBLE);
        } else {
            mShareLl.setVisibility(View.INVISIBLE);
        }
        // These clients are created here and used later by shareToWeChat and onClickAppShare.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        mShareListener = new QQShareListener();
        if (getActivity() != null) {
            Logger.log(0, "是否是创建房间:" + isCreateRoom);
            mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
            // The invite listener is set before both database reads. Preselection below only
            // happens if its callback has filled inviteMsgInfos before the friends callback runs.
            mFriendManager.setOnGetInviteMsgListener(msgListener);
            mFriendManager.getInviteMsgFromDB();
            mFriendManager.getFriendsFromDB(new FriendManager.OnGetFriendsListener() {
                @Override
                public void onGetFriends(List<FriendInfo> friendInfos) {
                    // A null or empty database list falls back to requestFriend, which also saves
                    // the fetched friends to the database.
                    if (friendInfos != null) {
                        if (friendInfos.size() > 0) {
                            Logger.log(0, "获取的好友信息为：" + friendInfos.toString());
                            mFriendInfos = friendInfos;
                            if (getActivity() != null) {
                                mAdapter = new InviteFriendsAdapter(getActivity(), friendInfos);
                                mInviteList.setAdapter(mAdapter);
                                if (inviteMsgInfos != null) {
                                    // Equal counts mean every friend already has a saved invite,
                                    // so the select-all control starts checked; for example, 3
                                    // friends with 3 records.
                                    if (inviteMsgInfos.size() == friendInfos.size()) {
                                        mSelectAllBtn.setBackgroundResource(R.drawable.ic_frame_selected);
                                        mAllTv.setText(R.string.room_create_no_all_check);
                                        isCheckAll = true;
                                    }
                                    // With friends A, B and C and saved records for A and C,
                                    // positions 0 and 2 become true. Select-all stays off because
                                    // 2 records differ from 3 friends.
                                    for (int i = 0; i < friendInfos.size(); i++) {
                                        FriendInfo friendInfo = friendInfos.get(i);
                                        for (int j = 0; j < inviteMsgInfos.size(); j++) {
                                            InviteMsgInfo msgInfo = inviteMsgInfos.get(j);
                                            if (friendInfo.getUserId() == msgInfo.getUserId()) {//遍历当前好友和已经邀请过的好友，匹配的话，就是已经被邀请过的好友，在适配器中，设置为默认选中！
                                                InviteFriendsAdapter.getIsSelected().put(i, true);
                                            }
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            requestFriend();
                        }
                    } else {
                        requestFriend();
                    }
                }
            });

            mInviteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's ViewHolder comes from the clicked view's tag. The checkbox state
                    // after toggling is copied into the shared map under the row position.
                    InviteFriendsAdapter.ViewHolder holder = (InviteFriendsAdapter.ViewHolder) view.getTag();
                    holder.mSelectCb.toggle(); // 在每次获取点击的item时改变checkbox的状态
                    Logger.log(0, "位置为：" + position + "是否被选择：" + holder.mSelectCb.isChecked());
                    InviteFriendsAdapter.getIsSelected().put(position, holder.mSelectCb.isChecked());
                    // With stored values true, true, false the loop clears isAllSelected. The else
                    // branch then shows the unselected frame and restores the flag to true for the
                    // next click.
                    for (boolean checked : InviteFriendsAdapter.getIsSelected().values()) {
                        if (!checked) {
                            isAllSelected = false;
                        }
                    }
                    if (isAllSelected) {
                        mSelectAllBtn.setBackgroundResource(R.drawable.ic_frame_selected);
                        mAllTv.setText(R.string.room_create_no_all_check);
                        isCheckAll = true;
                    } else {
                        mSelectAllBtn.setBackgroundResource(R.drawable.ic_frame_unselected);
                        mAllTv.setText(R.string.room_create_all_check);
                        isCheckAll = false;
                        isAllSelected = true;
                    }
                }
            });
        }
    }

    /**
     * 请求网络数据
     */
    private void requestFriend() {
        // Result 0 fills the list and stores each friend in the database. Result -102 shows the
        // empty text and makes the select-all row unclickable. A null result or any other code
        // changes nothing.
        FriendsRequester requester = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<FriendInfo> friendInfos) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        mFriendInfos = friendInfos;
                        if (getActivity() != null) {
                            mAdapter = new InviteFriendsAdapter(getActivity(), friendInfos);
                            mInviteList.setAdapter(mAdapter);
                            for (int i = 0; i < friendInfos.size(); i++) {
                                mFriendManager.saveFriendsToDB(friendInfos.get(i));
                            }
                        }
                    } else if (baseResult.getResult() == -102) {//没有好友的时候
                        mEmptyTv.setVisibility(View.VISIBLE);
                        mSelectAllLl.setClickable(false);
                    }
                }
            }
        });
        requester.filterType = 1;
        requester.limitBegin = 0;
        requester.limitNum = 100;
        requester.doPost();
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    public void setOnSendInviteListener(OnSendInviteListener listener) {
        mOnSendInviteListener = listener;
    }

    @OnClick({R.id.layout_invite_friends_select_all_ll, R.id.layout_invite_friends_confirm_btn,
            R.id.layout_invite_friends_close_iv, R.id.layout_invite_friends_wechat_friends_btn,
            R.id.layout_invite_friends_wechat_circle_btn, R.id.layout_invite_friends_qq_circle_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_invite_friends_qq_circle_btn:
                onClickAppShare();
                break;
            case R.id.layout_invite_friends_wechat_circle_btn:
                shareToWeChat(false);
                break;
            case R.id.layout_invite_friends_wechat_friends_btn:
                // mFromWay 1 sends this button's share to the timeline, like the circle button;
                // any other value targets a chat session.
                if (mFromWay == 1) {
                    shareToWeChat(false);
                } else {
                    shareToWeChat(true);
                }
                break;
            case R.id.layout_invite_friends_select_all_ll:
                // There is nothing to select until an adapter exists, built from either the
                // database or the network list.
                if (mAdapter == null) {
                    break;
                }
                // Sets every position from 0 to getCount() - 1 to the new state, refreshes the
                // rows, then flips isCheckAll. For example, 4 unchecked rows become 4 true
                // entries.
                if (!isCheckAll) {
                    mSelectAllBtn.setBackgroundResource(R.drawable.ic_frame_selected);
                    mAllTv.setText(R.string.room_create_no_all_check);
                    int isCount = mAdapter.getCount();
                    for (int i = 0; i < isCount; i++) {
                        InviteFriendsAdapter.getIsSelected().put(i, true);
                    }

                    mAdapter.notifyDataSetChanged();
                    isCheckAll = true;
                } else {
                    mSelectAllBtn.setBackgroundResource(R.drawable.ic_frame_unselected);
                    mAllTv.setText(R.string.room_create_all_check);
                    int isCount = mAdapter.getCount();
                    for (int i = 0; i < isCount; i++) {
                        InviteFriendsAdapter.getIsSelected().put(i, false);
                    }

                    mAdapter.notifyDataSetChanged();
                    isCheckAll = false;
                }

                break;
            case R.id.layout_invite_friends_confirm_btn:
                // Create-room mode only stores the picks locally; otherwise invites go out for the
                // room given in the arguments.
                if (isCreateRoom) {
                    getSelectInfo();
                } else {
                    sendInviteMsg();
                }
                break;
            case R.id.layout_invite_friends_close_iv:
                // Outside create-room mode, closing still reports true to the listener, the same
                // value a send reports.
                if (!isCreateRoom) {
                    if (mOnSendInviteListener != null) {
                        mOnSendInviteListener.onSendInvite(true);
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * Position i in the map indexes mFriendInfos, the same list the adapter was built from, so
     * rows and friends line up. Selected friends get a stored invite with room id 0 and no room
     * name. Unselected friends lose theirs, so the database matches the checkboxes at the next
     * opening.
     */
    private void getSelectInfo() {
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            Boolean isSelect = InviteFriendsAdapter.getIsSelected().get(i);
            if (isSelect) {
                InviteMsgInfo msgInfo = new InviteMsgInfo();
                Logger.log(0, "保存的是：" + i);
                FriendInfo friendInfo = mFriendInfos.get(i);
                msgInfo.setContent("");// 邀请内容
                msgInfo.setFromUid(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                msgInfo.setUserId(friendInfo.getUserId());
                msgInfo.setFromName(mUserBase.getNickname());
                // Invite time is stored as whole seconds, so integer division turns 5999 ms into
                // "5".
                msgInfo.setInviteDt(String.valueOf(System.currentTimeMillis() / 1000));
                msgInfo.setInvalidDt("24h");
                msgInfo.setMsgState(0);
                msgInfo.setRoomId(0);   //将房间id设置为0，进行判断
                msgInfo.setRoomName("");
                msgInfo.setFromAvatarDecorate(friendInfo.getDecorate().getDecAvatar());

                Logger.log(0, "要保存的数据为：" + msgInfo.toString());

                AppApplication.getInstance().getManager(FriendManager.class).saveInviteMsgToDB(msgInfo);
            }
        }

        //将没有选择的数据删除掉
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            // Deletion is keyed by the current user's id together with the friend's id.
            Boolean isSelect = InviteFriendsAdapter.getIsSelected().get(i);
            if (!isSelect) {
                FriendInfo friendInfo = mFriendInfos.get(i);
                AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(), friendInfo.getUserId());
            }
        }

        dismiss();
    }

    /**
     * Builds the same record as getSelectInfo, but with the room id and name from the arguments,
     * and sends it through FriendManager. It then deletes the stored records of every selected
     * friend, reports true and dismisses.
     */
    private void sendInviteMsg() {
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            Boolean isSelect = InviteFriendsAdapter.getIsSelected().get(i);
            if (isSelect) {
                InviteMsgInfo msgInfo = new InviteMsgInfo();
                FriendInfo friendInfo = mFriendInfos.get(i);
                msgInfo.setContent("");// 邀请内容
                msgInfo.setFromUid(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                msgInfo.setUserId(friendInfo.getUserId());
                msgInfo.setFromName(mUserBase.getNickname());
                msgInfo.setInviteDt(String.valueOf(System.currentTimeMillis() / 1000));
                msgInfo.setInvalidDt("24h");
                msgInfo.setMsgState(0);
                msgInfo.setRoomId(roomId);
                msgInfo.setRoomName(roomName);
                msgInfo.setFromAvatarDecorate(friendInfo.getDecorate().getDecAvatar());

                // Rooms below 9 invite every selected friend. From 9 up, only friends with a game
                // level above 1 are sent invites; for example, roomNum 12 skips a level-1 friend.
                // Skipped friends still have their stored record deleted below.
                if (roomNum < 9) {
                    AppApplication.getInstance().getManager(FriendManager.class).sendInviteMsgReq(msgInfo.getUserId(), msgInfo);
                } else {
                    if (friendInfo.getGameLevel() > 1) {
                        AppApplication.getInstance().getManager(FriendManager.class).sendInviteMsgReq(msgInfo.getUserId(), msgInfo);
                    }
                }
            }
        }

        //发送以后，删除选择的好友数据
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            Boolean isSelect = InviteFriendsAdapter.getIsSelected().get(i);
            if (isSelect) {
                FriendInfo friendInfo = mFriendInfos.get(i);
                AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(), friendInfo.getUserId());
            }
        }

        if (mOnSendInviteListener != null) {
            mOnSendInviteListener.onSendInvite(true);
        }
        dismiss();
    }

    private OnSendInviteListener mOnSendInviteListener;

    /**
     * 邀请发送回调
     */
    public interface OnSendInviteListener {
        void onSendInvite(boolean ok);
    }

    /**
     * Keeps saved invites only in create-room mode and only when the list is non-empty, so send
     * mode never preselects.
     */
    private FriendManager.OnGetInviteMsgListener msgListener = new FriendManager.OnGetInviteMsgListener() {
        @Override
        public void onGetInviteMsg(List<InviteMsgInfo> msgInfos) {
            if (msgInfos != null) {
                Logger.log(0, "获取保存的邀请信息为：" + msgInfos.toString());
                if (msgInfos.size() > 0) {
                    if (isCreateRoom) {
                        inviteMsgInfos = msgInfos;
                    }
                }
            }
        }
    };

    private void shareToWeChat(boolean isWechatFriend) {
        // Without WeChat installed, only a toast appears and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            //	里面请求自己的网址进行访问。
            WXWebpageObject webpage = new WXWebpageObject();
            // Appending 2 gives WeChat the share URL with the digit 2 at its end, while the QQ
            // path appends 1.
            webpage.webpageUrl = shareUrl + 2;
            Log.i("aaa", "微信分享的网址为：" + webpage.webpageUrl);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareContent;
            // The launcher icon is turned into bytes for the link's preview thumbnail.
            Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // true posts into a chat session, false onto the timeline.
            req.scene = isWechatFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    /**
     * 在type后拼接当前时间，生成唯一的transaction值。
     */
    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count; "webpage" at 1234 ms gives "webpage1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     *  Qq分享
     */
    public class QQShareListener implements IUiListener{
        @Override
        public void onCancel() {
            dismiss();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(getActivity(), R.string.share_go_back, Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public void onComplete(Object o) {
            Toast.makeText(getActivity(), R.string.share_succeed, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     *
     *      点击 QQ
     */
    private void onClickAppShare() {
        if (getActivity() != null) {
            //判断是否安装应用
            if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
                Toast.makeText(getActivity(), "您还未安装QQ", Toast.LENGTH_SHORT).show();
            } else {
                // Registered with BaseActivity before sharing; onDestroy cancels this
                // registration.
                BaseActivity.setQqShareListener(mShareListener);
                Bundle params = new Bundle();
                // The parameters carry the title, the summary and the URL with 1 appended; the
                // local image entry is left null.
                params.putInt("req_type", 1);
                params.putString("title", shareTitle);
                params.putString("summary", shareContent);
                params.putString("targetUrl", shareUrl + 1);
                Log.i("aaa", "qq分享的网址为：" + shareUrl + 1);
                params.putString("imageLocalUrl", null);
                params.putString("appName", "欢乐狼人杀");
                mTencent.shareToQQ(getActivity(), params, mShareListener);
            }
        }
    }

}
