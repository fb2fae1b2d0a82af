/*
 * Shows a full-screen dialog where the player picks a 6-, 9-, 10- or 12-seat room, fills in that
 * size's sub-view, and sends a create-room request through WcpManager. Choosing a size icon sets
 * the seat count, spt and mode fields and shows only the matching sub-view. Pressing create reads
 * the password, room type and role list from that sub-view, checks the password and the stored
 * game level, then submits the JSON request. The reply comes back through mHandler into
 * onRecvData, and a success hands the new room id to sendInviteMsg, which sends or deletes stored
 * invitations, notifies the static listener and dismisses the dialog.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.friends.InviteFriendsDialog;
import com.dravibex.wolfclient.util.KeyBoardUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建房间对话框
 */
public class RoomCreateDialog extends DialogFragment {

    /**
     * These defaults match position 0 in setSelectedIv, and they are overwritten on every icon
     * choice, including the setSelectedIv(0) call in initData.
     */
    private int mGameMemberNum = 6;
    /**
     * Sent as "spt": 30 for the six-seat choice and 60 for the other three.
     */
    private int mSpt = 30;
    private int mGameMode = 2;

    /**
     * The index doubles as the click tag: 0 is six seats, 1 nine, 2 ten and 3 twelve.
     * setSelectedIv depends on this order.
     */
    private ImageView[] mRoomTypeIvs = new ImageView[4];
    /**
     * Replaced from the chosen sub-view when create is pressed, then reported to the listener on
     * success.
     */
    private int mRoomType = 1;
    /**
     * The current user's id as a string, used both as the room name in the request and in the
     * invite dialog's arguments.
     */
    private String mRoomName;
    /**
     * Replaced by the chosen sub-view's getRoleList when create is pressed.
     */
    private String mRoleList = "2,2,3,5";

    @FindViewById(R.id.layout_create_room_six_view)
    RoomSixView mSixView;
    @FindViewById(R.id.layout_create_room_nine_view)
    RoomNineView mNineView;
    @FindViewById(R.id.layout_create_room_ten_view)
    RoomTenView mTenView;
    @FindViewById(R.id.layout_create_room_twelve_view)
    RoomTwelveView mTwelveView;
    @FindViewById(R.id.layout_create_room_six_iv)
    ImageView mRoomSixIv;
    @FindViewById(R.id.layout_create_room_nine_iv)
    ImageView mRoomNineIv;
    @FindViewById(R.id.layout_create_room_ten_iv)
    ImageView mRoomTenIv;
    @FindViewById(R.id.layout_create_room_twelve_iv)
    ImageView mRoomTwelveIv;

    FriendManager mFriendManager;
    /**
     * Static, so one listener is shared by every instance and stays set after a dialog is
     * destroyed until cancelOnCreateRoomListener clears it.
     */
    private static OnCreateRoomListener mOnCreateRoomListener;

    public interface OnCreateRoomListener {
        /**
         * Called only from the sendInviteMsg callback with a nonzero room id, after stored
         * invitations are handled and before the dialog dismisses.
         */
        void onCreateRoomSucceed(int roomType, int roomId);
    }

    public static void setOnCreateRoomListener(OnCreateRoomListener listener) {
        mOnCreateRoomListener = listener;
    }

    public static void cancelOnCreateRoomListener() {
        mOnCreateRoomListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_create, container, false);
        // Injection must come first because initData and the keyboard call below read the
        // annotated view fields.
        ViewInjecter.inject(this, view);
        // Registers the create-room message code so the server reply reaches mHandler; onDestroy
        // unregisters it.
        registerHandler();
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        mRoomName = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()
                + "";
        initData();
        if (getActivity() != null) {
            // Only the six-seat password view is handed to the keyboard helper.
            KeyBoardUtils.updateUI(getActivity(), view, mSixView.getPwdView());
        }
        return view;
    }

    private void initData() {
        mRoomTypeIvs[0] = mRoomSixIv;
        mRoomTypeIvs[1] = mRoomNineIv;
        mRoomTypeIvs[2] = mRoomTenIv;
        mRoomTypeIvs[3] = mRoomTwelveIv;
        for (int i = 0; i < mRoomTypeIvs.length; i++) {
            ImageView iv = mRoomTypeIvs[i];
            // The tag is the array index, read back in the click listener to pick the position.
            iv.setTag(i);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    setSelectedIv(tag);
                }
            });
        }
        // Starts on the six-seat icon so the fields and the visible sub-view agree before any
        // click.
        setSelectedIv(0);
    }

    /**
     * 设置选择中的图片
     */
    private void setSelectedIv(int position) {
        // Clears every icon first so that only the chosen one ends up selected.
        for (int i = 0; i < mRoomTypeIvs.length; i++) {
            mRoomTypeIvs[i].setSelected(false);
        }
        mRoomTypeIvs[position].setSelected(true);

        // Each branch sets seats, spt and mode together and shows exactly one sub-view. For
        // example, position 2 gives 10 seats, spt 60 and mode 1. Tags are only 0 to 3, so no other
        // position reaches here.
        if (position == 0) {
            mGameMemberNum = 6;
            mSpt = 30;
            mGameMode = 2;
            mSixView.setVisibility(View.VISIBLE);
            mNineView.setVisibility(View.GONE);
            mTenView.setVisibility(View.GONE);
            mTwelveView.setVisibility(View.GONE);
        } else if (position == 1) {
            mSpt = 60;
            mGameMemberNum = 9;
            mGameMode = 1;
            mSixView.setVisibility(View.GONE);
            mNineView.setVisibility(View.VISIBLE);
            mTenView.setVisibility(View.GONE);
            mTwelveView.setVisibility(View.GONE);
        } else if (position == 2) {
            mSpt = 60;
            mGameMemberNum = 10;
            mGameMode = 1;
            mSixView.setVisibility(View.GONE);
            mNineView.setVisibility(View.GONE);
            mTenView.setVisibility(View.VISIBLE);
            mTwelveView.setVisibility(View.GONE);
        } else if (position == 3) {
            mSpt = 60;
            mGameMemberNum = 12;
            mGameMode = 1;
            mSixView.setVisibility(View.GONE);
            mNineView.setVisibility(View.GONE);
            mTenView.setVisibility(View.GONE);
            mTwelveView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({ R.id.layout_create_room_close_iv, R.id.layout_create_room_create_iv, R.id.layout_create_room_invite_iv })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_create_room_close_iv:
                // Room id 0 makes sendInviteMsg delete stored invitations without sending any.
                sendInviteMsg(0);
                dismiss();
                break;
            case R.id.layout_create_room_create_iv:
                String roomPwd = "";
                // mGameMemberNum was set together with sub-view visibility in setSelectedIv, so
                // this reads the sub-view the user currently sees.
                if (mGameMemberNum == 6) {
                    roomPwd = mSixView.getPwd();
                    mRoomType = mSixView.getRoomType();
                    mRoleList = mSixView.getRoleList();
                } else if (mGameMemberNum == 9) {
                    roomPwd = mNineView.getPwd();
                    mRoomType = mNineView.getRoomType();
                    mRoleList = mNineView.getRoleList();
                } else if (mGameMemberNum == 10) {
                    roomPwd = mTenView.getPwd();
                    mRoomType = mTenView.getRoomType();
                    mRoleList = mTenView.getRoleList();
                } else if (mGameMemberNum == 12) {
                    roomPwd = mTwelveView.getPwd();
                    mRoomType = mTwelveView.getRoomType();
                    mRoleList = mTwelveView.getRoleList();
                }
                //验证房间密码是否是数字，且不少于4位
                if (!TextUtils.isEmpty(roomPwd)) {
                    try {
                        // The parsed value is discarded; parseInt serves only as a digits check.
                        // Input beyond int range, such as ten nines, also lands in the catch.
                        Integer.parseInt(roomPwd);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), R.string.room_create_pwd_not_num, Toast.LENGTH_SHORT).show();
                        // Leaving the switch here means no request is sent and the dialog stays
                        // open.
                        break;
                    }
                    // An empty password skips both checks and is sent as an empty "rpwd".
                    if (roomPwd.length() < 4) {
                        Toast.makeText(getActivity(), R.string.room_create_pwd_length4, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                //判断玩家的游戏等级，是否能创建当前人数的房间
                if (AppPreference.getIntValue("key_user_game_level", 0) > 1) {
                    //游戏等级大于1，发送创建请求
                    sendCreateRoomReq(mRoomName, roomPwd, mRoomType, mGameMemberNum, mSpt, mGameMode, mRoleList);
                } else {
                    //游戏等级不大于1，判断玩家创建的房间人数是否小于九人
                    if (mGameMemberNum < 9) {
                        //小于九人可发送创建请求
                        sendCreateRoomReq(mRoomName, roomPwd, mRoomType, mGameMemberNum, mSpt, mGameMode, mRoleList);
                    } else {
                        //九人及以上，弹出提示不让创建
                        if (getActivity() != null) {
                            // Reached only when the stored level is at most 1 and seats are 9 or
                            // more, for example level 1 with 9 seats. The level defaults to 0 when
                            // unset, so such a user can only create the six-seat room.
                            Toast.makeText(getActivity(), getString(R.string.room_create_game_level_limit,
                                    AppPreference.getIntValue("key_user_game_level", 0),
                                    mGameMemberNum), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // The dialog stays open after sending; the outcome arrives later through mHandler.
                break;
            case R.id.layout_create_room_invite_iv:
                InviteFriendsDialog friendsDialog = new InviteFriendsDialog();
                Bundle bundle = new Bundle();
                // Id 0 is used because no room exists yet. sendInviteMsg later writes the real id
                // into stored invitations sent by the current user.
                bundle.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_ID, 0);
                bundle.putString(InviteFriendsDialog.KEY_INVITE_ROOM_NAME, mRoomName);
                bundle.putBoolean(InviteFriendsDialog.KEY_INVITE_CREATE_ROOM, true);
                friendsDialog.setArguments(bundle);
                // The child fragment manager nests the invite dialog under this one.
                friendsDialog.show(getChildFragmentManager(), "invite");
                break;
        }
    }

    private char getRandomChar() {
        String str = "";
        Random random = new Random();
        // nextInt(39) yields 0 to 38, so the first byte is 176 to 214, and the second byte is 161
        // to 253. byteValue keeps the low eight bits, so values above 127 become negative bytes
        // with the same bit pattern.
        int hightPos = 176 + Math.abs(random.nextInt(39));
        int lowPos = 161 + Math.abs(random.nextInt(93));
        byte[] b = new byte[2];
        b[0] = (Integer.valueOf(hightPos)).byteValue();
        b[1] = (Integer.valueOf(lowPos)).byteValue();
        try {
            // The two bytes are decoded as one GBK sequence and the first char of the result is
            // returned.
            str = new String(b, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str.charAt(0);
    }

    private void sendCreateRoomReq(String roomName, String roomPwd, int roomType, int maxMem, int spt, int gameMode,
            String roleList) {
        try {
            JSONObject parentJson = new JSONObject();
            // The top level carries "id", "uid" and a nested "d" object holding the room settings.
            parentJson.put("id", 501);
            parentJson.put("uid", AppApplication.getInstance().getManager(UserInfoManager.class)
                    .getCurrentUserInfo().getUserId());

            JSONObject childJson = new JSONObject();
            childJson.put("aid", 200);
            childJson.put("rn", roomName);
            childJson.put("rt", roomType);
            childJson.put("rpwd", roomPwd);
            childJson.put("max_mem", maxMem);
            childJson.put("spt", spt);
            childJson.put("gm", gameMode);
            childJson.put("rl", roleList);
            childJson.put("societyid", 0);
            parentJson.put("d", childJson);

            // Submission does not wait for an answer; the reply arrives as a
            // CLIENT_MESSAGE_CODE_CREATE_ROOM message.
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(parentJson);
            Logger.log(0, "创建房间啦........" + childJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onRecvData(String recvData) {
        try {
            JSONObject jsonObject = new JSONObject(recvData);
            // A missing "result" or "rid" throws JSONException, caught below without any toast,
            // and the dialog stays open.
            int result = jsonObject.getInt("result");
            // 创建成功时 d 中包含创建好的房间Id
            if (result == 0) {
                // The reply can arrive after the fragment is detached, so the toast is shown only
                // while it is added.
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.room_create_success, Toast.LENGTH_SHORT).show();
                }
                JSONObject contentJson = jsonObject.getJSONObject("d");
                int roomId = contentJson.getInt("rid");
                // sendInviteMsg finishes the success path: it notifies the listener and dismisses
                // once stored invitations are handled.
                sendInviteMsg(roomId);
            } else {
                // On failure the dialog stays open so the user can change settings and retry.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.room_create_fail, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 取出本地保存的邀请信息：房间Id不为0时带着房间Id发送自己发出的邀请，然后删除；为0时全部删除
    private void sendInviteMsg(final int roomId) {
        // The callback replaces any earlier listener on the shared FriendManager. It is set before
        // getInviteMsgFromDB below, which triggers it.
        mFriendManager.setOnGetInviteMsgListener(new FriendManager.OnGetInviteMsgListener() {

            @Override
            public void onGetInviteMsg(List<InviteMsgInfo> msgInfos) {
                if (msgInfos != null) {
                    Logger.log(0, "获取的邀请信息为：" + msgInfos.toString());
                    if (roomId != 0) {
                        for (int i = 0; i < msgInfos.size(); i++) {
                            InviteMsgInfo msgInfo = msgInfos.get(i);
                            // Only invitations whose sender is the current user get the room id
                            // and are sent; the rest remain stored in this branch.
                            if (msgInfo.getFromUid() == AppApplication.getInstance()
                                    .getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                                msgInfo.setRoomId(roomId);
                                Logger.log(0, "发送邀请信息为：" + msgInfo.toString());
                                AppApplication.getInstance().getManager(FriendManager.class)
                                        .sendInviteMsgReq(msgInfo.getUserId(), msgInfo);
                                // Each sent invitation is deleted so a later load does not resend
                                // it.
                                AppApplication.getInstance()
                                        .getManager(FriendManager.class)
                                        .deleteInviteMsgToDB(msgInfo.getFromUid(), msgInfo.getUserId());
                            }
                        }
                    } else {
                        // With room id 0, every returned invitation is deleted, whoever sent it.
                        for (int i = 0; i < msgInfos.size(); i++) {
                            InviteMsgInfo msgInfo = msgInfos.get(i);
                            AppApplication.getInstance().getManager(FriendManager.class)
                                    .deleteInviteMsgToDB(msgInfo.getFromUid(), msgInfo.getUserId());
                        }
                    }
                }
                //发完邀请信息后再通知创建成功
                if (mOnCreateRoomListener != null && roomId != 0) {
                    mOnCreateRoomListener.onCreateRoomSucceed(mRoomType, roomId);
                }
                // Runs even when the list is null, so closing always ends the dialog. The
                // state-loss variant allows it after the activity has saved state.
                dismissAllowingStateLoss();

            }
        });
        mFriendManager.getInviteMsgFromDB();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops a late database result from calling into this destroyed
        // dialog and its static listener.
        mFriendManager.cancelOnGetInviteMsgListener();
        mHandler.unregistMessages();
    }

    /**
     * Created at construction, so it exists before onCreateView registers the create-room code on
     * it.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_CREATE_ROOM:
                    Bundle bundle = msg.getData();
                    // The server reply JSON is carried in the message bundle under "recvData".
                    String recvData = bundle.getString("recvData");
                    onRecvData(recvData);
                    break;
                default:
                    break;
            }
        }
    });

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_CREATE_ROOM);
    }

}
