/*
 * Shows a full-screen dialog where the user picks a 6, 9, 10 or 12 player table, fills in the
 * matching settings view and sends a create-room request through WcpManager. setSelectedIv fixes
 * the member count, speaking time and mode for the chosen tab and shows one settings view. onClick
 * reads the password, room type and role list from the view matching mGameMemberNum, checks them,
 * and allows tables of 9 or more only above a stored game level. The reply arrives as a handler
 * message; onRecvData pulls out the room id, and sendInviteMsg forwards stored invites with it
 * before notifying the static listener and dismissing.
 */
package com.dravibex.wolfclient.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.room.RoomNineView;
import com.dravibex.wolfclient.view.room.RoomSixView;
import com.dravibex.wolfclient.view.room.RoomTenView;
import com.dravibex.wolfclient.view.room.RoomTwelveView;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建房间
 */
public class NewRoomCreateDialog extends DialogFragment {
    /**
     * Set in onCreateView from the current user's id. Because it is sent as "rn", every room this
     * user creates carries the same name.
     */
    private String mRoomName;//房间名称：用户id拼接字符串

    //人数视图
    @FindViewById(R.id.layout_create_room_six_view)
    RoomSixView mSixView;
    @FindViewById(R.id.layout_create_room_nine_view)
    RoomNineView mNineView;
    @FindViewById(R.id.layout_create_room_ten_view)
    RoomTenView mTenView;
    @FindViewById(R.id.layout_create_room_twelve_view)
    RoomTwelveView mTwelveView;

    /**
     * Static, so one listener is shared by every instance of this dialog and outlives each one. It
     * stays set until cancelOnCreateRoomListener clears it.
     */
    private static OnCreateRoomListener mOnCreateRoomListener;

    /**
     * These defaults match tab 0, which initData selects anyway. setSelectedIv rewrites all three
     * on each tab change, and onClick uses mGameMemberNum to choose which settings view to read.
     */
    private int mGameMemberNum = 6;//游戏人数
    private int mSpt = 30;//发言时长
    private int mGameMode = 2;//发言模式
    /**
     * Set in onCreateView. sendInviteMsg installs its invite listener on it and onDestroy removes
     * that listener, so it must be set before either runs.
     */
    FriendManager mFriendManager;
    @FindViewById(R.id.layout_create_room_six_iv)
    TextView mRoomSixIv;
    @FindViewById(R.id.layout_create_room_nine_iv)
    TextView mRoomNineIv;
    @FindViewById(R.id.layout_create_room_ten_iv)
    TextView mRoomTenIv;
    @FindViewById(R.id.layout_create_room_twelve_iv)
    TextView mRoomTwelveIv;
    /**
     * Holds the tab labels in the order six, nine, ten, twelve. The array index doubles as each
     * label's tag and as the position passed to setSelectedIv.
     */
    private TextView[] mRoomTypeIvs = new TextView[4];

    /**
     * Overwritten from the chosen settings view on each create click. sendInviteMsg later hands
     * this value to the listener, so it reflects the last submitted request.
     */
    private int mRoomType = 1;//房间类型
    private String mRoleList = "2,2,3,5";//角色列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    /**
     * Registers for the create-room reply, caches the friend manager and the room name, then
     * selects the first tab. The keyboard helper is wired only to the six-player view's password
     * field.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_new_room_create, container, false);
        // Must run before initData, which dereferences the injected tab labels and settings views.
        ViewInjecter.inject(this, mView);
        // Subscribes mHandler to the create-room reply code; onDestroy undoes this.
        registerHandler();

        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        mRoomName = "" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

        initData();

        if (getActivity() != null) {
            KeyBoardUtils.updateUI(getActivity(), mView, mSixView.getPwdView());
        }
        return mView;
    }

    /**
     * Tags each tab label with its array index and routes its clicks to setSelectedIv. It then
     * selects tab 0, so the six-player view and its defaults are active when the dialog opens.
     */
    private void initData() {
        mRoomTypeIvs[0] = mRoomSixIv;
        mRoomTypeIvs[1] = mRoomNineIv;
        mRoomTypeIvs[2] = mRoomTenIv;
        mRoomTypeIvs[3] = mRoomTwelveIv;
        for (int i = 0; i < mRoomTypeIvs.length; i++) {
            TextView textView = mRoomTypeIvs[i];
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set in initData, so unboxing it gives the tab
                    // position 0..3.
                    int tag = (int) v.getTag();
                    setSelectedIv(tag);
                }
            });
        }

        setSelectedIv(0);
    }

    /**
     * Every tab is first deselected, set to 13sp and stripped of its pointer drawable; the chosen
     * one is then highlighted at 19sp with the pointer below it. Position 0 gives 6 players,
     * speaking time 30 and mode 2. Positions 1, 2 and 3 give 9, 10 and 12 players with speaking
     * time 60 and mode 1. Only the matching settings view is left visible. A position outside 0..3
     * throws on the array access before any field changes.
     */
    private void setSelectedIv(int position) {
        for (int i = 0; i < mRoomTypeIvs.length; i++) {
            mRoomTypeIvs[i].setSelected(false);
            mRoomTypeIvs[i].setTextSize(13);
            mRoomTypeIvs[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        mRoomTypeIvs[position].setSelected(true);
        mRoomTypeIvs[position].setTextSize(19);
        mRoomTypeIvs[position].setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_me_pointer));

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

    @OnClick({R.id.layout_create_room_close_iv, R.id.layout_create_room_create_iv,
            R.id.layout_create_room_invite_iv})
    public void onClick(View v) {
        int id = v.getId();
        // With room id 0, sendInviteMsg deletes the stored invites without sending them and skips
        // the creation callback.
        if (id == R.id.layout_create_room_close_iv) {
            sendInviteMsg(0);
            dismiss();
        } else if (id == R.id.layout_create_room_create_iv) {
            // If mGameMemberNum matches none of the four sizes, pwd stays empty and mRoomType and
            // mRoleList keep their previous values.
            String pwd = "";
            if (mGameMemberNum == 6) {
                pwd = mSixView.getPwd();
                mRoomType = mSixView.getRoomType();
                mRoleList = mSixView.getRoleList();
            } else if (mGameMemberNum == 9) {
                pwd = mNineView.getPwd();
                mRoomType = mNineView.getRoomType();
                mRoleList = mNineView.getRoleList();
            } else if (mGameMemberNum == 10) {
                pwd = mTenView.getPwd();
                mRoomType = mTenView.getRoomType();
                mRoleList = mTenView.getRoleList();
            } else if (mGameMemberNum == 12) {
                pwd = mTwelveView.getPwd();
                mRoomType = mTwelveView.getRoomType();
                mRoleList = mTwelveView.getRoleList();
            }
            // An empty password is allowed and sent as is. A non-empty one must parse as an int
            // and have at least four characters: "12a4" fails the parse, "123" fails the length
            // check, and "1234" passes. A digit string too large for an int also fails the parse
            // and shows the not-a-number toast.
            if (!TextUtils.isEmpty(pwd)) {
                try {
                    Integer.parseInt(pwd);
                } catch (NumberFormatException ignored) {
                    ToastUtils.show(getActivity(), R.string.room_create_pwd_not_num);
                    return;
                }
                if (pwd.length() < 4) {
                    ToastUtils.show(getActivity(), R.string.room_create_pwd_length4);
                    return;
                }
            }
            // The stored game level limits the table size. Above 1, any size is created. At 0 or
            // 1, only sizes under 9 (the six-player table) are created. For example, level 1 with
            // a nine-player table shows the level-limit toast, which includes the level and the
            // member count.
            int level = AppPreference.getIntValue("key_user_game_level", 0);
            if (level > 1) {
                sendCreateRoomReq(mRoomName, pwd, mRoomType, mGameMemberNum, mSpt, mGameMode, mRoleList);
            } else {
                if (mGameMemberNum < 9) {
                    sendCreateRoomReq(mRoomName, pwd, mRoomType, mGameMemberNum, mSpt, mGameMode, mRoleList);
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.room_create_game_level_limit,
                            AppPreference.getIntValue("key_user_game_level", 0), mGameMemberNum));
                }
            }
        } else if (id == R.id.layout_create_room_invite_iv) {
            // Opens friend selection; nothing is read back from it here.
            startActivity(new Intent(getContext(), GameSelectFriendsActivity.class));
        }
    }

    private char getRandomChar() {
        String str = "";
        Random random = new Random();
        //创建高位值
        int hightPos = (176 + Math.abs(random.nextInt(39)));
        //创建低位值
        int lowPos = (161 + Math.abs(random.nextInt(93)));
        // 汉字的二位底层编码组合
        byte[] randomCharBytes = new byte[]{(Integer.valueOf(hightPos)).byteValue(),
                (Integer.valueOf(lowPos)).byteValue()};
        try {
            //字符串化，设置编码方式
            str = new String(randomCharBytes, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str.charAt(0);
    }

    /**
     * Builds the envelope {id, uid, d} with the room settings under "d" and submits it through
     * WcpManager. The reply comes back through mHandler, not as a return value. If building the
     * JSON throws, the exception is printed and nothing is submitted.
     */
    private void sendCreateRoomReq(String roomName, String roomPwd, int roomType, int memberNum,
                                   int spt, int mode, String roleList) {
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("id", 501);
            int userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
            requestObj.put("uid", userId);
            JSONObject requestData = new JSONObject();
            requestData.put("aid", 200);
            requestData.put("rn", roomName);//房间昵称
            requestData.put("rt", roomType);
            requestData.put("rpwd", roomPwd);//房间密码
            requestData.put("max_mem", memberNum);//人数
            requestData.put("spt", spt);//发言时长
            requestData.put("gm", mode);//发言模式
            requestData.put("rl", roleList);//角色列表
            requestData.put("societyid", 0);
            requestObj.put("d", requestData);
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(requestObj);
            Logger.log(0, "创建房间啦........" + requestData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取创建房间信息返回的Json数据
     */
    private void onRecvData(String data) {
        // Expects "result" and, on success, "d.rid". Result 0 shows the success toast only while
        // the fragment is attached, then passes the room id to sendInviteMsg. Any other result
        // shows the failure toast. Malformed JSON or a missing key is printed and otherwise
        // ignored, which leaves the dialog open.
        try {
            JSONObject dataJsonObj = new JSONObject(data);
            if (dataJsonObj.getInt("result") == 0) {
                if (isAdded()) {
                    ToastUtils.show(getActivity(), R.string.room_create_success);
                }
                int roomId = dataJsonObj.getJSONObject("d").getInt("rid");
                sendInviteMsg(roomId);
            } else {
                ToastUtils.show(getActivity(), R.string.room_create_fail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The work happens when FriendManager delivers the loaded invites to the listener installed
     * here. With a real room id, each invite sent by the current user gets that id, is sent to its
     * target user and is deleted from the database; invites from others are left alone. With room
     * id 0, every loaded invite is deleted unsent. For a non-zero id the static listener then
     * receives mRoomType and the id. The dialog dismisses in both cases.
     */
    private void sendInviteMsg(final int roomId) {
        mFriendManager.setOnGetInviteMsgListener(new FriendManager.OnGetInviteMsgListener() {
            @Override
            public void onGetInviteMsg(List<InviteMsgInfo> inviteMsgInfos) {
                if (inviteMsgInfos != null) {
                    Logger.log(0, "获取的邀请信息为：" + inviteMsgInfos.toString());
                    if (roomId != 0) {
                        for (int i = 0; i < inviteMsgInfos.size(); i++) {
                            InviteMsgInfo inviteMsgInfo = inviteMsgInfos.get(i);
                            if (inviteMsgInfo.getFromUid() == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                                inviteMsgInfo.setRoomId(roomId);
                                Logger.log(0, "发送邀请信息为：" + inviteMsgInfo.toString());
                                AppApplication.getInstance().getManager(FriendManager.class).sendInviteMsgReq(inviteMsgInfo.getUserId(), inviteMsgInfo);
                                AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(inviteMsgInfo.getFromUid(), inviteMsgInfo.getUserId());
                            }
                        }
                    } else {
                        for (int i = 0; i < inviteMsgInfos.size(); i++) {
                            InviteMsgInfo inviteMsgInfo = inviteMsgInfos.get(i);
                            AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(inviteMsgInfo.getFromUid(), inviteMsgInfo.getUserId());
                        }
                    }
                }
                if (mOnCreateRoomListener != null && roomId != 0) {
                    mOnCreateRoomListener.onCreateRoomSucceed(mRoomType, roomId);
                }
                dismissAllowingStateLoss();
            }
        });
        // Called only after the listener is set, so a result delivered during this call still
        // reaches it.
        mFriendManager.getInviteMsgFromDB();
    }

    /**
     * 设置创建房间事件监听器
     */
    public static void setOnCreateRoomListener(OnCreateRoomListener onCreateRoomListener1) {
        mOnCreateRoomListener = onCreateRoomListener1;
    }

    public static void cancelOnCreateRoomListener() {
        mOnCreateRoomListener = null;
    }

    public interface OnCreateRoomListener {
        /**
         * 创建房间成功
         */
        void onCreateRoomSucceed(int roomType, int roomId);
    }

    /**
     * The registered code is the one mHandler checks; onDestroy unregisters it.
     */
    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_CREATE_ROOM);
    }

    /**
     * 消息处理器
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            // Replies carry the raw JSON in the "recvData" bundle entry; other codes are ignored.
            if (msg.what == AppConstant.CLIENT_MESSAGE_CODE_CREATE_ROOM) {
                Bundle data = msg.getData();
                String recv = data.getString("recvData");
                NewRoomCreateDialog.this.onRecvData(recv);
            }
        }
    });

    @Override
    public void onDestroy() {
        // Removes the invite listener and the handler subscription. The static create-room
        // listener is left as is.
        super.onDestroy();
        mFriendManager.cancelOnGetInviteMsgListener();
        mHandler.unregistMessages();
    }
}
