package com.dravibex.wolfclient.ui.roommode;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatOptionInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomUserInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.play.shop.NewBackpackActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonRoomActivity extends BaseActivity{
    public static final String KEY_ROOM_USER_ID;
    public static final String KEY_ROOM_ID;
    public static final String KEY_ROOM_TYPE = "_key_room_type";
    public static final String KEY_ROOM_TYPE_EX = "_key_room_type_ex";
    /**
     * 抱用户上麦的麦位
     */
    private int mEmbraceMicPosition;
    private static final String TAG;
    /**
     * 自己的id
     */
    private int mUserId;
    /**
     * 房间主人的id
     */
    private int mRoomUserId;
    /**
     * 房间id
     */
    private int mRoomId;
    /**
     * 房间类型
     */
    private int mRoomType;

    private int mRoomTypeEx;

    @FindViewById(R.id.activity_common_room_all_player_view)
    EmotionAllPlayerView mAllPlayerView;
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    private ProgressDialog mEmotionProgressDialog;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    private EmotionChatAdapter mMsgAdapter;
    @FindViewById(R.id.activity_common_room_msg_et)
    EditText mMsgEt;
    NGVoiceManager mNGVoiceManager;
    private int mPositionId;
    private String mRoomNickname;
    @FindViewById(R.id.activity_common_room_type_iv)
    ImageView mTypeIv;
    private boolean isClickExit;
    /*************************************切换房间类型*********************************************/

    /** 点击切换房间类型 */
    private void showSwitchRoomTypeDialog() {
        SwitchRoomTypeDialog mswitchRoomTypeDialog = new SwitchRoomTypeDialog();
        Bundle bundle = new Bundle();
        // A stored room type of 0 means no switch has happened here yet, so the type reported by
        // the server detail info is used instead; mEmotionUserDetailInfoNet must already be loaded
        // or this throws.
        bundle.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, mRoomType==0?mEmotionUserDetailInfoNet.getRoomInfo().getRoomType():mRoomType);
        mswitchRoomTypeDialog.setArguments(bundle);
        mswitchRoomTypeDialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int roomType) {
                Logger.log(1, TAG + "->showSwitchRoomTypeDialog()->room_type:" + roomType);
                // Compares against the same effective type as the dialog argument, so picking the
                // current type only shows a toast and sends no switch request.
                if (roomType == (mRoomType==0?mEmotionUserDetailInfoNet.getRoomInfo().getRoomType():mRoomType)) {
                    showToast("房间类型未变更~");
                } else {
                    startSwitchRoom(roomType);
                }
            }
        });
        openDialog(mswitchRoomTypeDialog);
    }

    /**
     * 开始切换房间
     */
    private void startSwitchRoom(int toRoomType) {
        Logger.log(1, TAG + "->startSwitchRoom()->toRoomType:" + toRoomType);
        // Zero and negative types are ignored before any kick or request is sent, so the progress
        // dialog is never shown for them.
        if (toRoomType <= 0) {
            return;
        }

        // 切换到这些房间类型前先把麦上的人踢下麦
        switch (toRoomType) {
            case 1:
            case 4:
            case 6:
            case 9:
                // For PK, blind-date, werewolf and video blind-date rooms every seated user is
                // kicked first; each kick is a separate request and the switch request below is
                // sent without waiting for their replies.
                List<SendGiftUserInfo> userInfoList = mAllPlayerView.getSeatHavePlayerUsers();
                for (SendGiftUserInfo userInfo : userInfoList) {
                    mEmotionManager.kickOff(mRoomId, userInfo.getUser_id(), userInfo.getPosition());
                }
                break;
            default:
                break;
        }
        // The dialog stays up until the switch listener answers; a failure result dismisses it
        // there, success dismisses it in switchRoomTypeSkipRoom or the join callbacks.
        mEmotionProgressDialog.show();
        mEmotionManager.switchRoomType(toRoomType, mRoomId);
    }

    /**
     * 设置切换回调
     */
    private void setRoomTypeSwitchListener() {
        // Registered on the shared EmotionManager instance, so this replaces any switch listener
        // set earlier by another screen.
        AppApplication.getInstance().getManager(EmotionManager.class).setOnSwitchEmotionRoomTypeListener(
                new EmotionManager.OnSwitchEmotionRoomTypeListener() {
                    @Override
                    public void onSwitchRoomType(int result, int roomId, int roomType) {
                        Logger.log(1, TAG + "->onSwitchRoomType()->result:" + result + ",room_id:" + roomId + ",room_type:" + roomType);
                        // Only result 0 counts as success; any other value just closes the
                        // progress dialog with no message.
                        if(result==0){
                            //切换房间成功
                            switchRoomTypeSkipRoom(roomId, roomType);
                        }else{
                            mEmotionProgressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 房间切换成功，获取页面跳转
     */
    private void switchRoomTypeSkipRoom(int i, int mRoomType) {
        Logger.log(1,TAG+"->switchRoomTypeSkipRoom()->room_id:"+i+",toRoomType:"+mRoomType);
        // Guards against a repeated or echoed success for the type already shown; without it the
        // activity would restart into the same mode.
        if (mRoomType == (this.mRoomType==0?mEmotionUserDetailInfoNet.getRoomInfo().getRoomType():this.mRoomType)) {
            //房间类型一样不进行任何的切换，
            mEmotionProgressDialog.dismiss();
            return;
        }
        // Called with code 210 and position 0 before leaving, while the message adapter still
        // holds the current chat.
        getPositionMsgInfo(210, 0,mRoomType);

        // Hands the current chat messages to the voice manager before this activity may finish, so
        // the next room screen can take them over.
        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        Intent intent = null;
        switch (mRoomType) {
            //1：PK房 2：电台房 3：主播房 4：相亲房 5:s心动房 6:狼人杀房间 7：怡情房 8：倾听房 9:视频相亲房
            case 1:
                // The PK room opens in a new task and this activity finishes; the progress dialog
                // is not dismissed on this branch before finish.
                intent = new Intent(this, PkRoomActivity.class);
                intent.putExtra(PkRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent.putExtra(PkRoomActivity.KEY_ROOM_ID, i);
                intent.putExtra(PkRoomActivity.KEY_ROOM_TYPE, mRoomType);
                intent.putExtra(PkRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                this.finish();
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                // These types stay on this same screen: only the stored type, the server info copy
                // and the type icon change, and no new activity starts.
                mEmotionProgressDialog.dismiss();
                mEmotionUserDetailInfoNet.getRoomInfo().setRoomType(mRoomType);
                RoomUtils.setRoomModeFlag(mTypeIv,mRoomType);
                // Updating the field last makes later effective-type checks use the new type
                // rather than the server value.
                this.mRoomType = mRoomType;
                break;
            case 4:
            case 9:
                mEmotionProgressDialog.dismiss();
                intent = new Intent(this, LoverRoomActivity.class);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_ID, i);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE,  mRoomType);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                startActivity(intent);
                this.finish();
                break;
            case 6:
                // The werewolf room needs a game-room join first; the progress dialog stays shown
                // until the join callback fires.
                joinWolfRoom(i);
            break;
            default:
                break;
        }
    }
    /**
     * 加入狼人杀房间
     */
    private void joinWolfRoom(int room_id) {
        Logger.log(0,"房间id为："+room_id);
        // Replaces any join listener on the shared RoomManager; the result arrives through it
        // after getRoomInfo below.
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo gameRoomInfo) {
                mEmotionProgressDialog.dismiss();
                Intent intent = new Intent(getActivity(), WolfRoomActivity.class);
                intent.putExtra(WolfRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                // This room is left only after the join succeeded, so a failed join keeps the user
                // here.
                quitRoom();
                finish();
            }

            @Override
            public void onJoinFail(int code) {
                mEmotionProgressDialog.dismiss();
                // Only -1, 101001 and 101003 show a message; any other failure code just closes
                // the progress dialog.
                if (code == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (code == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (code == 101003) {
                    showToast(R.string.room_tip_join_fail);
                }
            }
        });
        AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(room_id, mPositionId);
    }
    /*************************************切换房间类型*********************************************/

    /****************************************麦位及用户点击************************************************/
    /**
     * 弹出麦位处理弹窗
     *
     * @param position 麦位下标位置
     */
    private void showRoomSeatOptionDialog(int position, int locked, int micState, int musicState) {
        // Option types used by the select callback: 0 cancel, 1 take seat, 2 lock or unlock, 3
        // bring a user to the seat, 4 toggle music.
        List<RoomSeatOptionInfo> optionInfos = new ArrayList<RoomSeatOptionInfo>();

        RoomSeatOptionInfo optionInfo = new RoomSeatOptionInfo();
        optionInfo.setOption_type(0);
        optionInfo.setOption_desc("取消");

        RoomSeatOptionInfo friendOptionInfo = new RoomSeatOptionInfo();
        friendOptionInfo.setOption_type(1);
        friendOptionInfo.setOption_desc("上麦");

        RoomSeatOptionInfo lowHold = new RoomSeatOptionInfo();
        lowHold.setOption_type(2);
        lowHold.setOption_desc("麦位上锁");
        // Here a locked value of 0 is labelled unlock, and in the select handler a value of 1
        // sends an unlock request, so the meaning of locked differs between the two; change both
        // together.
        if(locked == 0){
            lowHold.setOption_desc("麦位解锁");
        }

        RoomSeatOptionInfo embrace = new RoomSeatOptionInfo();
        embrace.setOption_type(3);
        embrace.setOption_desc("抱用户上麦");

        RoomSeatOptionInfo state_optionInfo = new RoomSeatOptionInfo();
        state_optionInfo.setOption_type(4);
        state_optionInfo.setOption_desc("可播音乐");
        if(musicState == 1){
            state_optionInfo.setOption_desc("不可播音乐");
        }

        // The owner gets lock, bring-user and music options but not take seat; a manager gets all
        // four; anyone else can only take a seat.
        if (mUserId == mRoomUserId) {
            optionInfos.add(lowHold);
            optionInfos.add(embrace);
            optionInfos.add(state_optionInfo);
        } else {
            if (mEmotionManager.mIsManager == 1) {
                //管理员
                optionInfos.add(friendOptionInfo);
                optionInfos.add(lowHold);
                optionInfos.add(embrace);
                optionInfos.add(state_optionInfo);
            } else {
                //不是管理员，只能上麦
                optionInfos.add(friendOptionInfo);
            }
        }
        // Cancel is always appended last, so it is the final entry in every list.
        optionInfos.add(optionInfo);
        final RoomSeatOptionDialog roomSeatOptionDialog = new RoomSeatOptionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomSeatOptionDialog.KEY_ROOM_OPTION_INFO, (Serializable) optionInfos);
        roomSeatOptionDialog.setArguments(bundle);
        roomSeatOptionDialog.setOnRoomSeatOptionSelectListener(new RoomSeatOptionDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatOptionInfo optionInfo) {
                switch (optionInfo.getOption_type()) {
                    case 1:
                        // A user already seated moves with changeSeat; one not seated enters with
                        // enterSeat and the stored voice id.
                        if (mAllPlayerView.isSelfHolder()) {
                            //自己已经在房间麦上
                            if (!mAllPlayerView.getPlayer(position).getSeatIsEmpty()) {
                                mEmotionManager.changeSeat(mRoomId, position);
                            } else {
                                showToast(R.string.emotion_room_change_pos_hint);
                            }
                        } else {
                            //自己还没有上麦
                            if (!mAllPlayerView.getPlayer(position).getSeatIsEmpty()) {
                                mEmotionManager.enterSeat(position,mEmotionManager.mTxId);
                            } else {
                                showToast("该麦位被锁定");
                            }
                        }
                        break;
                    case 2:
                        if(locked==1){
                            // Action 2 with locked 1 sends state 0 with a six-digit string;
                            // otherwise state 1 with an empty string.
                            mEmotionManager.setSeatState(mRoomId, position, 0, "000000");
                        }else{
                            mEmotionManager.setSeatState(mRoomId,position,1,"");
                        }
                        break;
                    case 3:
                        // 抱用户上麦
                        mEmbraceMicPosition = position;
                        Intent intent = new Intent(getActivity(),RoomMemberLineActivity.class);
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO,mEmotionUserDetailInfoNet);
                        intent.putExtra(RoomMemberLineActivity.KEY_IS_SELECT_USER,true);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE,mRoomType==0?mEmotionUserDetailInfoNet.getRoomInfo().getRoomType():mRoomType);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE_EX,mRoomTypeEx);
                        startActivityForResult(intent, 3);
                        break;
                    case 4:
                        // Flips the music flag: 0 becomes 1 and any other value becomes 0.
                        mEmotionManager.musicSwitch(position,musicState==0?1:0);
                        break;
                    default:
                        break;
                }
            }
        });
        openDialog(roomSeatOptionDialog);
    }
    /**
     * 礼物点击
     * userId: 送礼id，不送指定用户userId=0,弹出的礼物框，不会有指定礼物人
     */
    private void showSendGiftDialog(int userId) {
        // The owner is inserted at the head with position 0 unless the viewer is the owner, so the
        // owner can receive gifts without being seated.
        List<SendGiftUserInfo> userInfoList = mAllPlayerView.getSeatHavePlayerUsers();
        if(mRoomUserId != mUserId){
            //自己不是房主，把房主加入送礼列表
            SendGiftUserInfo roomUserInfo = new SendGiftUserInfo();
            roomUserInfo.setUser_id(mRoomUserId);
            roomUserInfo.setPosition(0);
            userInfoList.add(0,roomUserInfo);
        }
        List<SendGiftUserInfo> deleteList = new ArrayList<SendGiftUserInfo>();
        // Stays 100 when the clicked user is not found in the list; 100 is the same value passed
        // to changeSeat for leaving a seat.
        int position = 100;
        for (SendGiftUserInfo info : userInfoList
                ) {
            // The viewer is collected and removed after the loop, because removing while iterating
            // would throw a concurrent modification error.
            if (info.getUser_id() == mUserId) {
                deleteList.add(info);
            }
            if (info.getUser_id() == userId) {
                //查找点击用户的麦位位置
                position = info.getPosition();
            }
        }
        for (SendGiftUserInfo info : deleteList
                ) {
            userInfoList.remove(info);
        }
        // A positive userId replaces the whole list with that one user, keeping the seat found
        // above; 0 leaves everyone except the viewer.
        if(userId>0){
            userInfoList.clear();
            SendGiftUserInfo giftUserInfo = new SendGiftUserInfo();
            giftUserInfo.setUser_id(userId);
            giftUserInfo.setPosition(position);
            userInfoList.add(giftUserInfo);
        }
        // An empty list means only the viewer was seated, so no gift dialog opens.
        if (userInfoList == null || userInfoList.size() == 0) {
            showToast("座位上还没有用户，不能给自己送礼物");
            return;
        }
        Logger.log(1, TAG + "传值房间Id" + mRoomId + "房间名称"+ mRoomNickname + "userInfoList:" + userInfoList.toString());

        RoomGiftDialog dialog = new RoomGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_ID, mRoomId);
        // The gift dialog always gets room type 2 here, whatever the current room type is.
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
        bundle.putSerializable(RoomGiftDialog.KEY_EMOTION_SEND_USER_LIST, (Serializable) userInfoList);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }
    /**
     * 打开房间用户信息面板
     *
     * @param looked_user_id 被查看的用户id
     */
    private void showRoomUserInfoDialog(final int looked_user_id, final int position, int isOpenSound, int isOpenMusic) {
        // Zero or negative ids open nothing, so an empty seat click has no panel.
        if (looked_user_id <= 0) {
            return;
        }
        RoomUserInfoDialog roomUserInfoDialog = new RoomUserInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_ID, mRoomId);
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_USER_ID, mRoomUserId);
        bundle.putInt(RoomUserInfoDialog.KEY_LOOK_USER_ID, looked_user_id);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_SOUND, isOpenSound==1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_MUSIC, isOpenMusic==1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_WORDS, false);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_MANAGER, mEmotionManager.mIsManager==1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_ROOM_IS_IN_SEAT,mAllPlayerView.isHold(looked_user_id));
        roomUserInfoDialog.setArguments(bundle);
        roomUserInfoDialog.setOnRoomUserInfoDialogClickListener(new RoomUserInfoDialog.OnRoomUserInfoDialogClickListener() {
            @Override
            public void onClickListener(RoomUserInfo roomUserInfo) {
                Logger.log(1, TAG + "->RoomUserInfoDialog()->click()->info:" + roomUserInfo.toString());
                // Action codes come from RoomUserInfoDialog; 3 and 4 set mic state 0 and 1, 5 and
                // 6 set music 0 and 1, 9 and 10 set admin flag 1 and 2.
                switch (roomUserInfo.getType()) {
                    case 0:
                        //查看用户资料
                        Intent intent = new Intent(CommonRoomActivity.this,NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID,looked_user_id);
                        startActivity(intent);
                        break;
                    case 1:
                        //送礼
                        showSendGiftDialog(looked_user_id);
                        break;
                    case 2:
                        //查看私聊
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(looked_user_id, new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, looked_user_id);
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, userBase.getNickname());
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, userBase.getAvatar());
                                startActivity(intent);
                            }
                        });
                        break;
                    case 3:
                        //开麦
                        mEmotionManager.setMicState(mRoomId, position, 0);
                        break;
                    case 4:
                        //禁麦
                        mEmotionManager.setMicState(mRoomId, position, 1);
                        break;
                    case 5:
                        //开音乐
                        mEmotionManager.musicSwitch(position,0);
                        break;
                    case 6:
                        //禁音乐
                        mEmotionManager.musicSwitch(position,1);
                        break;
                    case 7:
                        //禁言
                        mEmotionManager.setForbidMsg(looked_user_id, mRoomId);
                        break;
                    case 8:
                        //解禁
                        mEmotionManager.setRemoveForbidMsg(looked_user_id, mRoomId);
                        break;
                    case 9:
                        //设为管理员
                        mEmotionManager.setAdmin(looked_user_id,1);
                        break;
                    case 10:
                        //撤销管理员
                        mEmotionManager.setAdmin(looked_user_id,2);
                        break;
                    case 11:
                        //踢麦
                        mEmotionManager.kickOff(mRoomId, looked_user_id, position);
                        break;
                    case 12:
                        //拉麦
                        showPullSeatDialog(looked_user_id);
                        break;
                    case 13:
                        //at他
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(looked_user_id,
                                new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase card) {
                                mMsgEt.setText("@" + card.getNickname() + "\t");
                                KeyBoardUtils.showKeyBoard(getActivity(),mMsgEt);
                            }
                        });
                        break;
                    case 14:
                        //踢出房间
                        mEmotionManager.kickRoom(looked_user_id);
                        break;
                    case 15:
                        //下麦
                        mEmotionManager.changeSeat(mRoomId,100);
                        break;
                    case 16:
                        //背包
                        startActivity(NewBackpackActivity.class);
                        break;
                    case 17:
                    case 18:
                        //退出房间
                        isClickExit = true;
                        quitRoom();
                        break;
                    default:
                        break;
                }
            }
        });
        roomUserInfoDialog.show(getSupportFragmentManager(), "");
    }
    /**
     * 拉麦
     *
     * @param looked_user_id 被拉上麦的用户id
     */
    private void showPullSeatDialog(final int looked_user_id) {
        // Only id 0 is rejected here, unlike the user panel, which also rejects negative ids.
        if (looked_user_id == 0) {
            return;
        }

        List<RoomSeatStateInfo> seatStateInfos = mAllPlayerView.getSeatStateUsers();
        RoomPullSeatDialog roomPullSeatDialog = new RoomPullSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomPullSeatDialog.KEY_ROOM_SEAT_INFO, (Serializable) seatStateInfos);
        roomPullSeatDialog.setArguments(bundle);
        roomPullSeatDialog.setOnRoomSeatOptionSelectListener(new RoomPullSeatDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatStateInfo optionInfo) {
                // Only seats with user id 0 accept a pull; the user is placed with -1 and 0 as the
                // extra arguments.
                if (optionInfo.getUser_id() == 0) {
                    mEmotionManager.allowSitIn(looked_user_id, mRoomId, optionInfo.getPosition(), -1, 0);
                } else {
                    showToast("该麦位上有人了~");
                }
            }
        });
        openDialog(roomPullSeatDialog);
    }
    /****************************************麦位及用户点击************************************************/
}
