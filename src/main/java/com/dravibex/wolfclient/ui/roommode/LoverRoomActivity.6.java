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
import com.dravibex.wolfclient.view.emotion.AccompanyPlayerView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 情感房
 */
public class LoverRoomActivity extends BaseActivity {

    private static final String TAG = LoverRoomActivity.class.getSimpleName();

    /**
     * 房间类型，结合房间拓展信息可得到房间的模式
     */
    public static final String KEY_ROOM_TYPE = "_key_room_type";

    /**
     * 房间类型拓展信息，参考KEY_ROOM_TYPE进行组合
     */
    public static final String KEY_ROOM_TYPE_EX= "_key_room_type_ex";

    /**
     * 房间ID
     */
    public static final String KEY_ROOM_ID = "_key_room_id";

    /**
     * 情感房用户ID
     */
    public static final String KEY_ROOM_USER_ID = "_key_user_id";

    @FindViewById(R.id.activity_lover_room_msg_et)
    EditText mMsgEt;

    @FindViewById(R.id.activity_lover_room_type_iv)
    ImageView mTypeIv;

    //所有麦位玩家视图
    @FindViewById(R.id.activity_lover_room_all_player_view)
    AccompanyPlayerView mAccompanyPlayerView;

    private EmotionChatAdapter mMsgAdapter;

    private int mUserId;
    private int mRoomId;
    private int mRoomType;
    private int mRoomTypeEx;
    private int mRoomUserId;
    private String mRoomNickname;
    private int mEmbraceMicPosition; // 拥抱上麦，选择麦位ID

    //是否点击退出房间
    private boolean isClickExit;

    private ProgressDialog mEmotionProgressDialog;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    @AppApplication.Manager
    EmotionManager mEmotionManager;

    NGVoiceManager mNGVoiceManager;

    /**
     * 显示房间切换对话框
     */
    private void showSwitchRoomTypeDialog() {
        SwitchRoomTypeDialog switchRoomTypeDialog = new SwitchRoomTypeDialog();
        Bundle arguments = new Bundle();
        // A room type of 0 means no type was passed in, so the type from the server's room info is
        // used instead; this needs mEmotionUserDetailInfoNet to be loaded before the dialog opens,
        // otherwise it throws.
        arguments.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
        switchRoomTypeDialog.setArguments(arguments);
        switchRoomTypeDialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int room_type) {
                Logger.log(1, TAG + "->showSwitchRoomTypeDialog()->room_type:" + room_type);
                // The comparison uses the same fallback as the dialog argument, so choosing the
                // type the room already has only shows a toast and sends no request.
                if (room_type == (mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType)) {
                    showToast("房间类型未变更~");
                } else {
                    startSwitchRoom(room_type);
                }
            }
        });
        openDialog(switchRoomTypeDialog);
    }

    /**
     * 切换房间
     * @param room_type 要切换到的房间类型
     */
    private void startSwitchRoom(int room_type) {
        Logger.log(1, TAG + "->startSwitchRoom()->toRoomType:" + room_type);
        // Zero and negative types are dropped before any kick or request goes out, so the progress
        // dialog is never shown for them.
        if (room_type <= 0) {
            return;
        }

        switch (room_type) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                // Types 1, 2, 3, 5, 6, 7 and 8 lead away from this page, so everyone seated is
                // kicked off their seat before the switch is requested; types 4 and 9 keep the
                // seats.
                List<SendGiftUserInfo> users = mAccompanyPlayerView.getSeatHavePlayerUsers();
                for (SendGiftUserInfo info: users) {
                    mEmotionManager.kickOff(mRoomId, info.getUser_id(), info.getPosition());
                }
                break;
            default:
                break;
        }
        // The dialog is dismissed only by the switch callback or the join callbacks, so if no
        // result ever arrives it stays on screen.
        mEmotionProgressDialog.show();
        mEmotionManager.switchRoomType(room_type, mRoomId);
    }

    /**
     * 设置房间切换监听
     */
    private void setRoomTypeSwitchListener() {
        // Registering replaces the manager's single listener, so whichever room page registered
        // last receives the switch result.
        AppApplication.getInstance().getManager(EmotionManager.class).setOnSwitchEmotionRoomTypeListener(new EmotionManager.OnSwitchEmotionRoomTypeListener() {
            @Override
            public void onSwitchRoomType(int result, int room_id, int room_type) {
                Logger.log(1, TAG + "->onSwitchRoomType()->result:" + result + ",room_id:" + room_id + ",room_type:" + room_type);
                // A result of 0 means the switch succeeded; any other value only dismisses the
                // progress dialog and leaves the room as it is.
                if (result == 0) {
                    switchRoomTypeSkipRoom(room_id, room_type);
                } else {
                    mEmotionProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 切换房间类型页面跳转
     * @param room_id
     * @param toRoomType
     */
    private void switchRoomTypeSkipRoom(int room_id, final int toRoomType) {
        Logger.log(1, TAG + "->switchRoomTypeSkipRoom()->room_id:" + room_id + ",toRoomType:" + toRoomType);
        //房间类型未变则不跳转
        if (toRoomType == (mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType)) {
            return;
        }

        // This runs before the switch on the target type, so the position message goes out whether
        // the page is changed or kept.
        getPositionMsgInfo(210, 0,  toRoomType);
        //保存当前消息列表
        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());

        switch (toRoomType) {
            case 1:
                mEmotionProgressDialog.dismiss();
                Intent magicTimeIntent = new Intent(this, PkRoomActivity.class);
                magicTimeIntent.putExtra(PkRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                magicTimeIntent.putExtra(PkRoomActivity.KEY_ROOM_ID, room_id);
                magicTimeIntent.putExtra(PkRoomActivity.KEY_ROOM_TYPE, toRoomType);
                magicTimeIntent.putExtra(PkRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                // Only the PK room is started in a new task; the common room below goes on the
                // current task.
                magicTimeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在新的任务栈中启动
                startActivity(magicTimeIntent);
                finish();
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                mEmotionProgressDialog.dismiss();
                Intent intent = new Intent(this, CommonRoomActivity.class);
                intent.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent.putExtra(CommonRoomActivity.KEY_ROOM_ID, room_id);
                // The type keys of this class are used here; the common room is assumed to read
                // the same strings.
                intent.putExtra(KEY_ROOM_TYPE, toRoomType);
                intent.putExtra(KEY_ROOM_TYPE_EX, mRoomTypeEx);
                startActivity(intent);
                finish();
                break;
            case 4:
            case 9:
                //仍为本页面，只更新房间类型
                mEmotionProgressDialog.dismiss();
                // Types 4 and 9 are both shown by this page, so only the cached type and the mode
                // icon change. mRoomType is left as it is, so when it is not 0 it still decides
                // later comparisons.
                mEmotionUserDetailInfoNet.getRoomInfo().setRoomType(toRoomType);
                RoomUtils.setRoomModeFlag(mTypeIv, toRoomType);
                break;
            //狼人房
            case 6:
                // The progress dialog stays open here until the room manager's join callback
                // dismisses it.
                joinWolfRoom(room_id);
                break;
            default:
                break;
        }
    }

    /**
     * 切换到狼人房间
     * @param room_id
     */
    private void joinWolfRoom(int room_id) {
        Logger.log(0, "房间id为：" + room_id);
        // The join listener is set before the room info is requested, so the result of that
        // request reaches this listener.
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo roomInfo) {
                mEmotionProgressDialog.dismiss();
                Intent intent = new Intent(getActivity(), WolfRoomActivity.class);
                intent.putExtra(WolfRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                //退出房间
                quitRoom();
                finish();
            }

            @Override
            public void onJoinFail(int code) {
                mEmotionProgressDialog.dismiss();
                // Codes -1 and 101003 both show the general failure text and 101001 the no-room
                // text; any other code only dismisses the dialog with no message.
                if (code == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (code == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (code == 101003) {
                    showToast(R.string.room_tip_join_fail);
                }
            }
        });
        //获取房间信息
        AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(room_id, 0);
    }

    /**
     * 显示房间麦位操作选项
     * @param position 麦位ID
     * @param isLock 是否已锁麦
     * @param isEmbrace 是否已抱麦
     * @param isSound 是否可播音乐
     */
    private void showRoomSeatOptionDialog(final int position, final int isLock, final int isEmbrace, final int isSound) {
        List<RoomSeatOptionInfo> options = new ArrayList<>();
        RoomSeatOptionInfo cancel = new RoomSeatOptionInfo();
        cancel.setOption_type(0);
        cancel.setOption_desc("取消");
        RoomSeatOptionInfo pos_up = new RoomSeatOptionInfo();
        pos_up.setOption_type(1);
        pos_up.setOption_desc("上麦");
        RoomSeatOptionInfo pos_lock = new RoomSeatOptionInfo();
        pos_lock.setOption_type(2);
        pos_lock.setOption_desc("麦位上锁");
        // An isLock of 0 shows the unlock text, so 0 means the seat is locked; in the handler
        // below, isLock == 1 sends the lock request (state 0 with "000000").
        if (isLock == 0) {
            pos_lock.setOption_desc("麦位解锁");
        }
        RoomSeatOptionInfo pos_embrace = new RoomSeatOptionInfo();
        pos_embrace.setOption_type(3);
        pos_embrace.setOption_desc("抱用户上麦");
        RoomSeatOptionInfo pos_sound = new RoomSeatOptionInfo();
        pos_sound.setOption_type(4);
        pos_sound.setOption_desc("可播音乐");
        // An isSound of 1 means music is allowed now, so the option offers to turn it off.
        if (isSound == 1) {
            pos_sound.setOption_desc("不可播音乐");
        }

        // The room owner can manage seats but gets no "go on seat" option; a manager gets every
        // option; anyone else can only take the seat.
        if (mUserId == mRoomUserId) {
            options.add(pos_lock);
            options.add(pos_embrace);
            options.add(pos_sound);
        } else if (mEmotionManager.mIsManager == 1) {
            options.add(pos_up);
            options.add(pos_lock);
            options.add(pos_embrace);
            options.add(pos_sound);
        } else {
            options.add(pos_up);
        }

        // Cancel is always added last, so it sits at the bottom of the list for every role.
        options.add(cancel);

        RoomSeatOptionDialog roomSeatOptionDialog = new RoomSeatOptionDialog();
        Bundle arguments = new Bundle();
        // ArrayList is Serializable, so the cast is valid for the list built above.
        arguments.putSerializable(RoomSeatOptionDialog.KEY_ROOM_OPTION_INFO, (Serializable) options);
        roomSeatOptionDialog.setArguments(arguments);
        roomSeatOptionDialog.setOnRoomSeatOptionSelectListener(new RoomSeatOptionDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatOptionInfo info) {
                switch (info.getOption_type()) {
                    case 0:
                        break;
                    case 1:
                        // If the user is already seated, this option moves them to the chosen seat
                        // instead of sending a new seat request.
                        if (mAccompanyPlayerView.isSelfHolder()) {//自己已上麦，换麦
                            // getSeatIsEmpty() being false is treated as the seat being open, and
                            // the code acts on it that way.
                            if (!mAccompanyPlayerView.getPlayer(position).getSeatIsEmpty()) {
                                mEmotionManager.changeSeat(mRoomId, position);
                            } else {
                                showToast(R.string.emotion_room_change_pos_hint);
                            }
                        } else {//自己未上麦，申请上麦
                            if (!mAccompanyPlayerView.getPlayer(position).getSeatIsEmpty()) {
                                mEmotionManager.enterSeat(position, mEmotionManager.mTxId);
                            } else {
                                showToast("该麦位被锁定");
                            }
                        }
                        break;
                    case 2:
                        if (isLock == 1) {
                            mEmotionManager.setSeatState(mRoomId, position, 0, "000000");
                        } else {
                            mEmotionManager.setSeatState(mRoomId, position, 1, "");
                        }
                        break;
                    case 3:
                        // The chosen seat is kept so the result from the member list opened with
                        // request code 3 can put the picked user on that seat.
                        mEmbraceMicPosition = position;
                        Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
                        intent.putExtra(RoomMemberLineActivity.KEY_IS_SELECT_USER, true);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                        startActivityForResult(intent, 3);
                        break;
                    case 4:
                        // The request sends the opposite of the current isSound state, so 0
                        // becomes 1 and 1 becomes 0.
                        mEmotionManager.musicSwitch(position, isSound == 0 ? 1 : 0);
                        break;
                    default:
                        break;
                }
            }
        });
        openDialog(roomSeatOptionDialog);
    }

    /**
     * 显示送礼物
     * @param toUserId
     */
    private void showSendGiftDialog(int toUserId) {
        // This list is changed in place below; it is assumed to be a new list built for this call,
        // otherwise the seat view's own data would change too.
        List<SendGiftUserInfo> users = mAccompanyPlayerView.getSeatHavePlayerUsers();
        if (mRoomUserId != mUserId) {
            SendGiftUserInfo roomUser = new SendGiftUserInfo();
            roomUser.setUser_id(mRoomUserId);
            // When the viewer is not the owner, the owner is added first at position 0 so the
            // owner can also receive gifts.
            roomUser.setPosition(0);
            users.add(0, roomUser);
        }
        List<SendGiftUserInfo> selfUser = new ArrayList<>();
        // 100 is the position used when the receiver is not seated; the same value is sent by
        // "leave seat" in changeSeat.
        int position = 100;
        for (SendGiftUserInfo user : users) {
            if (user.getUser_id() == mUserId) {
                selfUser.add(user);
            }
            if (user.getUser_id() == toUserId) {
                position = user.getPosition();
            }
        }
        // Self entries are removed in a second loop because removing items from a list while
        // iterating it with for-each throws ConcurrentModificationException.
        for (SendGiftUserInfo user : selfUser) {
            users.remove(user);
        }
        // A positive toUserId makes the receiver list hold only that user, at their seat or at
        // 100, even when it is the viewer.
        if (toUserId > 0) {
            users.clear();
            SendGiftUserInfo toUserInfo = new SendGiftUserInfo();
            toUserInfo.setUser_id(toUserId);
            toUserInfo.setPosition(position);
            users.add(toUserInfo);
        }
        // The list can only be empty here when toUserId is 0 or less and nobody other than the
        // viewer is seated.
        if (users == null || users.size() == 0) {
            showToast("座位上还没有用户，不能给自己送礼物");
        } else {
            Logger.log(1, TAG + "传值房间Id" + mRoomId + "房间名称" + mRoomNickname + "userInfoList:" + users.toString());
            RoomGiftDialog roomGiftDialog =new RoomGiftDialog();
            Bundle arguments=new Bundle();
            arguments.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_ID,mRoomId);
            // The fixed value 2 is passed as the gift room type, whatever type this room is.
            arguments.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
            arguments.putSerializable(RoomGiftDialog.KEY_EMOTION_SEND_USER_LIST, (Serializable) users);
            roomGiftDialog.setArguments(arguments);
            openDialog(roomGiftDialog);
        }
    }

    /**
     * 显示用户信息对话框
     * @param position
     */
    private void showRoomUserInfoDialog(final int look_user_id, final int position, final int is_open_sound, final int is_open_music) {
        // A user ID of 0 or less opens no dialog.
        if (look_user_id <= 0) {
            return;
        }
        RoomUserInfoDialog dialog = new RoomUserInfoDialog();
        Bundle args = new Bundle();
        args.putInt(RoomUserInfoDialog.KEY_ROOM_ID, mRoomId);
        args.putInt(RoomUserInfoDialog.KEY_ROOM_USER_ID, mRoomUserId);
        args.putInt(RoomUserInfoDialog.KEY_LOOK_USER_ID, look_user_id);
        args.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_SOUND, is_open_sound == 1);
        args.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_MUSIC, is_open_music == 1);
        args.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_WORDS, false);
        args.putBoolean(RoomUserInfoDialog.KEY_IS_MANAGER, mEmotionManager.mIsManager == 1);
        // Whether the viewed user is seated is worked out from the seat view when the dialog
        // opens, not from the server.
        args.putBoolean(RoomUserInfoDialog.KEY_ROOM_IS_IN_SEAT, mAccompanyPlayerView.isHold(look_user_id));
        dialog.setArguments(args);
        dialog.setOnRoomUserInfoDialogClickListener(new RoomUserInfoDialog.OnRoomUserInfoDialogClickListener() {
            @Override
            public void onClickListener(RoomUserInfo info) {
                Logger.log(1, TAG + "->RoomUserInfoDialog()->click()->info:" + info.toString());
                switch (info.getType()) {
                    case 0:
                        Intent userDetailIntent = new Intent(LoverRoomActivity.this, NewMeActivity.class);
                        userDetailIntent.putExtra(NewMeActivity.KEY_USER_ID, look_user_id);
                        startActivity(userDetailIntent);
                        break;
                    case 1://送礼物
                        showSendGiftDialog(look_user_id);
                        break;
                    case 2://发消息
                        //通过缓存名片获取昵称和头像
                        AppApplication.getInstance().getManager(CardManager.class)
                                .getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                                    @Override
                                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                                        Intent userDetailIntent = new Intent(getActivity(), ChatActivity.class);
                                        userDetailIntent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, look_user_id);
                                        userDetailIntent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, userBase.getNickname());
                                        userDetailIntent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, userBase.getAvatar());
                                        startActivity(userDetailIntent);
                                    }
                                });
                        break;
                    case 3://禁麦
                        mEmotionManager.setMicState(mRoomId, position, 0);
                        break;
                    case 4://解麦
                        mEmotionManager.setMicState(mRoomId, position, 1);
                        break;
                    case 5://禁音乐
                        mEmotionManager.musicSwitch(position, 0);
                        break;
                    case 6://解音乐
                        mEmotionManager.musicSwitch(position, 1);
                        break;
                    case 7://禁言
                        mEmotionManager.setForbidMsg(look_user_id, mRoomId);
                        break;
                    case 8://解除禁言
                        mEmotionManager.setRemoveForbidMsg(look_user_id, mRoomId);
                        break;
                    case 9://设置管理员
                        // 1 sets the user as an admin and 2 removes that role; both go through the
                        // same call.
                        mEmotionManager.setAdmin(look_user_id, 1);
                        break;
                    case 10://取消管理员
                        mEmotionManager.setAdmin(look_user_id, 2);
                        break;
                    case 11://管理T人
                        mEmotionManager.kickOff(mRoomId, look_user_id, position);
                        break;
                    case 12://管理抱人上麦
                        showPullSeatDialog(look_user_id);
                        break;
                    case 13://@
                        AppApplication.getInstance().getManager(CardManager.class)
                                .getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                                    @Override
                                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                                        // The text box is replaced, not appended to, so any text
                                        // already typed is lost when a user is mentioned.
                                        mMsgEt.setText("@" + userBase.getNickname() + "\t");
                                        KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                                    }
                                });
                        break;
                    case 14://踢出房间
                        mEmotionManager.kickRoom(look_user_id);
                        break;
                    case 15://下麦
                        // Seat 100 is the seat value for leaving the mic; the same value is the
                        // gift dialog's default for a user with no seat.
                        mEmotionManager.changeSeat(mRoomId, 100);
                        break;
                    case 16://背包
                        startActivity(NewBackpackActivity.class);
                        break;
                    case 17://退出房间
                    case 18://退出房间
                        // This flag is set before quitting so the rest of the page can tell an
                        // exit the user chose from other ways of leaving.
                        isClickExit = true;
                        quitRoom();
                        break;
                }
            }
        });
        // An empty tag is given, so the fragment manager cannot find this dialog by tag.
        dialog.show(getSupportFragmentManager(), "");
    }

}
