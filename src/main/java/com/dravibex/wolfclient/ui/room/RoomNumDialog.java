/*
 * Lets the player pick a mode for a 9-, 10- or 12-player room and sends the choice through
 * MessageSender. getInstance puts the room size in the arguments, onCreate reads it into mRoomNum,
 * and init reveals the matching option group and loads the user's game level from CardManager. A
 * click maps the option to a mode code, then meets three gates in order: a level below 2 opens
 * GameLevelDialog, a recent room exit opens a hint dialog, otherwise joinRoom sends message 102
 * and finishes the activity. The level dialog's listener can send a standard six-player join
 * instead.
 */
package com.dravibex.wolfclient.ui.room;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.personal.GameLevelDialog;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;

/**
 * Description: 房间数选择 <br>
 */
public class RoomNumDialog extends Fragment {
    public static final String TAG = RoomNumDialog.class
            .getSimpleName();
    /**
     * Argument key for the room size, built from TAG so it belongs to this class.
     */
    public static final String KEY_GAME_ROOM_NUM = TAG + "_key_game_room_num";

    @FindViewById(R.id.layout_room_num9_ll)
    LinearLayout mRoomNum9Ll;
    @FindViewById(R.id.layout_room_num10_ll)
    LinearLayout mRoomNum10Ll;
    @FindViewById(R.id.layout_room_num12_ll)
    LinearLayout mRoomNum12Ll;

    private View mContainerView;
    private SystemHintDialog alertDialog;

    /**
     * Room size sent as arg1; it stays 0 when no arguments were set, and init then reveals no
     * option group.
     */
    private int mRoomNum = 0;
    private int mRoomType = 1;

    private GameLevelDialog levelDialog;
    /**
     * Stays 0 until the level listener reports a level, and 0 is below 2, so a click before that
     * opens the level dialog.
     */
    private int mGameLevel;
    private int mUserId;

    public static RoomNumDialog getInstance(int roomNum) {
        RoomNumDialog dialog = new RoomNumDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GAME_ROOM_NUM, roomNum);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomNum = bundle.getInt(KEY_GAME_ROOM_NUM, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached, so inflation, injection and init, including the level lookup, run
        // once per fragment instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_room_num_dialog,
                    container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both dialogs are dismissed with state loss allowed, since the fragment may already have
        // saved its state while pausing.
        dealDialog(levelDialog);
        dealDialog(alertDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (levelDialog != null){
            // Clears the listener that showLevelDialog set before this fragment goes away.
            levelDialog.cancelOnGameLevelListener();
        }
    }

    private void init() {
        // Values other than 9, 10 and 12 leave every option group in its layout default.
        switch (mRoomNum) {
            case 9:
                mRoomNum9Ll.setVisibility(View.VISIBLE);
                break;
            case 10:
                mRoomNum10Ll.setVisibility(View.VISIBLE);
                break;
            case 12:
                mRoomNum12Ll.setVisibility(View.VISIBLE);
                break;
        }
        getGameLevel();
    }

    private int getUserId() {
        // 0 marks the id as not loaded, so the lookup runs once and later calls return the cached
        // id; an id that really is 0 would be looked up on every call.
        if (mUserId == 0) {
            UserInfoManager userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
            mUserId = userInfoManager.getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    private void getGameLevel(){
        CardManager cardManager = AppApplication.getInstance().getManager(CardManager.class);
        cardManager.getLevelInfoFromDB(getUserId(), new CardManager.OnGetLevelListener() {
            @Override
            public void onGetLevel(UserDetailInfo.UserLevel userLevel) {
                // A null level leaves mGameLevel at its earlier value.
                if (userLevel != null) {
                    mGameLevel = userLevel.getGameLevel();
                }
            }
        });
    }

    private void dealDialog(DialogFragment dialogFragment) {
        if (dialogFragment != null && dialogFragment.getDialog() != null
                && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    private void showLevelDialog(){
        levelDialog = new GameLevelDialog();
        levelDialog.cancelOnGameLevelListener();
        levelDialog.setOnGameLevelListener(mLevelListener);
        Bundle bundle = new Bundle();
        bundle.putInt(GameLevelDialog.KEY_GAME_LEVEL, mGameLevel);
        levelDialog.setArguments(bundle);
        levelDialog.show(getChildFragmentManager(), GameLevelDialog.TAG);
    }
    private GameLevelDialog.OnGameLevelListener mLevelListener = new GameLevelDialog.OnGameLevelListener() {
        @Override
        public void onClickUpgrade(boolean clickYes) {
            if (clickYes) {
                // Join a standard 6-player room instead
                mRoomNum = 6;
                mRoomType = 1;
                // This path calls joinRoom directly, without the exit-time check, and overwrites
                // mRoomNum so the message carries 6 and mode 1.
                joinRoom();
            }
        }
    };
    private boolean allowJoinRoom(){
        long currentTime = System.currentTimeMillis();
        long exitRoomTime = AppPreference.getLongValue("key_gaming_exit_room_time", 0);
        long time = currentTime - exitRoomTime;
        Logger.log(0, "时间间隔为：" + time);
        // Same rule as in GameModeDialog: more than 60 whole seconds, so at least 61000 ms, since
        // the stored exit time; a missing time defaults to 0 and passes.
        return time / 1000 > 60 ;
    }

    private void joinRoomAlert(){
        alertDialog = new SystemHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "exit_room");
        alertDialog.setArguments(bundle);
        alertDialog.show(getChildFragmentManager(), SystemHintDialog.TAG);
    }
    private void joinRoom(){
        Message message = new Message();
        message.what = 102;
        // arg1 carries the room size and arg2 the mode code; the 9- and 12-player standard options
        // share mode 1 and differ only in arg1.
        message.arg1 = mRoomNum;
        message.arg2 = mRoomType;
        MessageSender.sendMessage(message);
        if (getActivity() != null)
            getActivity().finish();
    }
    @OnClick({R.id.layout_room_num9_standard_fl, R.id.layout_room_num9_happy_fl,
            R.id.layout_room_num9_savior_fl, R.id.layout_room_num9_idiot_fl,
            R.id.layout_room_num10_mixed_fl, R.id.layout_room_num10_wild_fl,
            R.id.layout_room_num10_cupid_fl, R.id.layout_room_num12_standard_fl,
            R.id.layout_room_num12_idiot_fl, R.id.layout_room_num12_wolf_king_fl})
    public void onClick(View view) {
        // Each option id fixes one mode code; the 9- and 12-player standard options both give 1.
        switch (view.getId()) {
            case R.id.layout_room_num9_standard_fl:
                mRoomType = 1;
                break;
            case R.id.layout_room_num9_happy_fl:
                mRoomType = 0;
                break;
            case R.id.layout_room_num9_savior_fl:
                mRoomType = 5;
                break;
            case R.id.layout_room_num9_idiot_fl:
                mRoomType = 6;
                break;
            case R.id.layout_room_num10_mixed_fl:
                mRoomType = 10;
                break;
            case R.id.layout_room_num10_wild_fl:
                mRoomType = 11;
                break;
            case R.id.layout_room_num10_cupid_fl:
                mRoomType = 12;
                break;
            case R.id.layout_room_num12_standard_fl:
                mRoomType = 1;
                break;
            case R.id.layout_room_num12_idiot_fl:
                mRoomType = 7;
                break;
            case R.id.layout_room_num12_wolf_king_fl:
                mRoomType = 8;
                break;
        }
        // The level gate comes first, so a player below level 2 sees the level dialog and never
        // the cooldown hint.
        if (mGameLevel < 2) {
            showLevelDialog();
        }
        else if (!allowJoinRoom()){
            joinRoomAlert();
        }
        else {
            joinRoom();
        }
    }
}
