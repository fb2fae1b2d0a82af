/*
 * Shows a quick-join dialog for one table size, which getInstance passes in as the member count.
 * initView shows only that size's option group and requests the user's game level through a
 * callback. Each option click stores a room type code and calls judeJoinRoom. Six-player joins go
 * straight to a time check against the last room exit. Other sizes first need a level of at least
 * 2, otherwise the level dialog opens. A join that passes posts a fast-join message carrying the
 * member count and room type, and the level dialog's upgrade callback can also trigger a
 * six-player join.
 */
package com.dravibex.wolfclient.ui.play;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.personal.GameLevelDialog;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;

/**
 * 加入房间的弹窗
 */

public class NewRoomNumDialog extends DialogFragment {
    public static final String TAG = "NewRoomNumDialog";
    /**
     * Argument key under which getInstance stores the member count that onCreate reads back.
     */
    public static final String KEY_ROOM_MEMBER_TYPE = TAG + "_key_room_member_type";
    @FindViewById(R.id.dialog_new_room_num_nine_ll)
    LinearLayout mNineLl;
    @FindViewById(R.id.dialog_new_room_num_six_ll)
    LinearLayout mSixLl;
    @FindViewById(R.id.dialog_new_room_num_ten_ll)
    LinearLayout mTenLl;
    @FindViewById(R.id.dialog_new_room_num_twelve_ll)
    LinearLayout mTwelveLl;

    /**
     * Holds 6, 9, 10 or 12 from the arguments. It stays 0 when there are none, which matches no
     * group in initView and leaves visibilities as inflated. The level callback can change it to
     * 6.
     */
    private int mRoomMemberType = 0;

    /**
     * Room type code from the last option clicked; joinRoom sends it as arg2.
     */
    private int mRoomType = 1;//房间模式
    private int mUserId;
    /**
     * Stays 0 until the level callback reports a non-null level. A click on a non-six table before
     * then is treated as level 0 and shows the level dialog.
     */
    private int mGameLevel;
    private SystemHintDialog alertDialog;
    private GameLevelDialog levelDialog;


    /**
     * 创建弹窗实例
     */
    public static NewRoomNumDialog getInstance(int roomMemberType) {
        NewRoomNumDialog roomNumDialog = new NewRoomNumDialog();
        Bundle data = new Bundle();
        data.putInt(KEY_ROOM_MEMBER_TYPE, roomMemberType);
        roomNumDialog.setArguments(data);
        return roomNumDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle leaves mRoomMemberType at 0.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle data = getArguments();
        if (data != null) {
            mRoomMemberType = data.getInt(KEY_ROOM_MEMBER_TYPE);
            Logger.log(1, TAG + "->onCreate(),mRoomMemberType:" + mRoomMemberType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_new_room_num, container, false);
        ViewInjecter.inject(this, mView);

        initView();
        return mView;
    }

    private void initView() {
        Logger.log(1, TAG + "->initView(),mRoomMemberType:" + mRoomMemberType);
        // Each known size hides the other three groups and shows its own. There is no default
        // branch.
        switch (mRoomMemberType) {
            case 6: {
                mNineLl.setVisibility(View.GONE);
                mTenLl.setVisibility(View.GONE);
                mTwelveLl.setVisibility(View.GONE);
                mSixLl.setVisibility(View.VISIBLE);

                int firstFunModel = AppPreference.getIntValue("key_num6_fun_mode", 0);
                Logger.log(0, TAG + "->initView(),每周轮流开启的模式为：" + firstFunModel);

                break;
            }
            case 9: {
                mTenLl.setVisibility(View.GONE);
                mTwelveLl.setVisibility(View.GONE);
                mSixLl.setVisibility(View.GONE);
                mNineLl.setVisibility(View.VISIBLE);
                break;
            }
            case 10: {
                mSixLl.setVisibility(View.GONE);
                mNineLl.setVisibility(View.GONE);
                mTwelveLl.setVisibility(View.GONE);
                mTenLl.setVisibility(View.VISIBLE);
                break;
            }
            case 12: {
                mSixLl.setVisibility(View.GONE);
                mNineLl.setVisibility(View.GONE);
                mTenLl.setVisibility(View.GONE);
                mTwelveLl.setVisibility(View.VISIBLE);
                break;
            }
        }

        // The level arrives through the callback, which may run later; until then mGameLevel keeps
        // its previous value.
        getGameLevel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Centers the window horizontally, applies the BottomDialog window animation and lets a
        // touch outside cancel the dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick({R.id.dialog_new_room_num_close_iv, R.id.dialog_new_room_num_six_standard_fl,
            R.id.dialog_new_room_num_six_double_seer_fl, R.id.dialog_new_room_num_six_four_hunter_fl,
            R.id.dialog_new_room_num_nine_happy_fl, R.id.dialog_new_room_num_nine_guard_fl,
            R.id.dialog_new_room_num_nine_idiocy_fl, R.id.dialog_new_room_num_nine_standard_fl,
            R.id.dialog_new_room_num_twelve_guard_fl, R.id.dialog_new_room_num_twelve_idiocy_fl,
            R.id.dialog_new_room_num_ten_half_blood_fl, R.id.dialog_new_room_num_ten_wild_child_fl,
            R.id.dialog_new_room_num_ten_cupid_fl, R.id.dialog_new_room_num_twelve_white_wolf_fl})
    public void onClick(View v) {
        // Maps each option to a room type code. The same code can appear under different sizes:
        // for example, 1 is used for six standard, nine standard and twelve guard, because the
        // member count is sent alongside it.
        switch (v.getId()) {
            case R.id.dialog_new_room_num_close_iv: {
                dismissAllowingStateLoss();
                break;
            }
            case R.id.dialog_new_room_num_nine_idiocy_fl: {
                mRoomType = 6;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_nine_standard_fl: {
                mRoomType = 1;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_nine_happy_fl: {
                mRoomType = 0;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_nine_guard_fl: {
                mRoomType = 5;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_six_standard_fl: {
                mRoomType = 1;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_six_double_seer_fl: {
                mRoomType = 2;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_six_four_hunter_fl: {
                mRoomType = 3;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_twelve_guard_fl: {
                mRoomType = 1;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_twelve_idiocy_fl: {
                mRoomType = 7;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_twelve_white_wolf_fl: {
                mRoomType = 8;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_ten_half_blood_fl: {
                mRoomType = 10;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_ten_wild_child_fl: {
                mRoomType = 11;
                judeJoinRoom();
                break;
            }
            case R.id.dialog_new_room_num_ten_cupid_fl: {
                mRoomType = 12;
                judeJoinRoom();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Six-player joins skip the level check entirely. Other sizes need mGameLevel of at least 2,
     * otherwise the level dialog appears. A join that passes the level rule still needs
     * allowJoinRoom; if that fails, the exit-room hint is shown instead of joining.
     */
    private void judeJoinRoom() {
        Logger.log(1, TAG + "->onClick(),mRoomMemberType:" + mRoomMemberType);
        if (mRoomMemberType == 6) {
            if (!allowJoinRoom()) {
                joinRoomAlert();
            } else {
                joinRoom();
            }
        } else {
            if (mGameLevel < 2) {
                showLevelDialog();
            } else {
                if (!allowJoinRoom()) {
                    joinRoomAlert();
                } else {
                    joinRoom();
                }
            }
        }
    }

    /**
     * Caches the current user's id lazily. 0 counts as not yet loaded, so an id of 0 would be
     * fetched on every call.
     */
    private int getUserId() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * 获取用户等级
     */
    private void getGameLevel() {
        // A null level leaves mGameLevel unchanged.
        AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(getUserId(),
                new CardManager.OnGetLevelListener() {
                    @Override
                    public void onGetLevel(UserDetailInfo.UserLevel userLevel) {
                        if (userLevel != null) {
                            mGameLevel = userLevel.getGameLevel();
                        }
                    }
                });
    }

    /**
     * Allows joining only when more than 60 whole seconds have passed since the time stored under
     * "key_gaming_exit_room_time". Integer division drops the fraction: a gap of 60,999 ms gives
     * 60 and is refused, while 61,000 ms gives 61 and is allowed. With no stored time, the default
     * 0 makes the gap the whole current epoch time, so joining is allowed.
     */
    private boolean allowJoinRoom() {
        long cuTime = System.currentTimeMillis();
        long lastTime = AppPreference.getLongValue("key_gaming_exit_room_time", 0);
        long spaceTime = cuTime - lastTime;
        Logger.log(0, "时间间隔为：" + spaceTime);
        return spaceTime / 1000 > 60;
    }

    /**
     * Shows SystemHintDialog with the "exit_room" content key as a child fragment; this dialog
     * stays open.
     */
    private void joinRoomAlert() {
        alertDialog = new SystemHintDialog();
        Bundle data = new Bundle();
        data.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "exit_room");
        alertDialog.setArguments(data);
        alertDialog.show(getChildFragmentManager(), SystemHintDialog.TAG);
    }

    /**
     * Posts the fast-join message through MessageSender, with arg1 as the member count and arg2 as
     * the room type, for whatever handles that code. It then closes the dialog with state loss
     * allowed.
     */
    private void joinRoom() {
        Logger.log(1, TAG + "->joinRoom(),mRoomMemberType:" + mRoomMemberType + "\tmRoomType:" + mRoomType);
        Message message = new Message();
        message.what = AppConstant.CLIENT_MESSAGE_CODE_FAST_JOIN_ROOM;
        message.arg1 = mRoomMemberType;
        message.arg2 = mRoomType;
        MessageSender.sendMessage(message);
        dismissAllowingStateLoss();
    }

    /**
     * Passes the current level to GameLevelDialog and clears any previous listener before hooking
     * mLevelListener. The dialog is shown as a child fragment.
     */
    private void showLevelDialog() {
        Logger.log(1, TAG + "->showLevelDialog(),mGameLevel:" + mGameLevel);
        levelDialog = new GameLevelDialog();
        levelDialog.cancelOnGameLevelListener();
        levelDialog.setOnGameLevelListener(mLevelListener);
        Bundle data = new Bundle();
        data.putInt(GameLevelDialog.KEY_GAME_LEVEL, mGameLevel);
        levelDialog.setArguments(data);
        levelDialog.show(getChildFragmentManager(), GameLevelDialog.TAG);
    }

    /**
     * Runs from the level dialog and acts only on a selected upgrade. It then joins at once
     * through joinRoom, skipping the allowJoinRoom time check.
     */
    private GameLevelDialog.OnGameLevelListener mLevelListener = new GameLevelDialog.OnGameLevelListener() {
        @Override
        public void onClickUpgrade(boolean isSelected) {
            if (isSelected) {
                // 等级不足时改为进入6人标准房
                mRoomMemberType = 6;
                mRoomType = 1;
                joinRoom();
            }
        }
    };
}
