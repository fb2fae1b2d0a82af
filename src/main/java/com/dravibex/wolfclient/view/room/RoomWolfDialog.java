/*
 * Shows a full-screen wolf-team notice that the user cannot cancel and that closes itself when its
 * countdown ends. onCreate reads the tip type, user id, seat position and time from the arguments.
 * onCreateView shows either a plain kill prompt or a self-destruction notice with that player's
 * avatar and seat number. The prompt lasts a fixed 3 seconds, while the self-destruction notice
 * uses the time passed in.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * 描述：狼队弹窗
 **/

public class RoomWolfDialog extends DialogFragment {

    @FindViewById(R.id.layout_room_wolf_tip_tv)
    TextView mTipTv;

    @FindViewById(R.id.layout_room_wolf_player_view)
    RoomVotePlayer mPlayerView;

    @FindViewById(R.id.layout_room_wolf_time_view)
    CountDownView mTimeView;

    public static final int TIP_KEY_HINT = 0;
    public static final int TIP_KEY_SELF_DESTRUCTION = 1;
    public static final String KEY_TIP_TYPE = RoomWolfDialog.class.getSimpleName() + "_key_tip_type";
    public static final String KEY_SEAT_POSITION = RoomWolfDialog.class.getSimpleName() + "_key_seat_position";
    public static final String KEY_COUNT_TIME = RoomWolfDialog.class.getSimpleName() + "_key_count_time";
    public static final String KEY_USER_ID = RoomWolfDialog.class.getSimpleName() + "_key_user_id";

    private int mTipType;
    private int mPosition;
    private int mTime;
    private int mUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The arguments are read directly, so the caller has to supply a bundle. Missing keys read
        // as 0, which equals TIP_KEY_HINT.
        mTipType = getArguments().getInt(KEY_TIP_TYPE);
        mUserId = getArguments().getInt(KEY_USER_ID);
        mPosition = getArguments().getInt(KEY_SEAT_POSITION);
        mTime = getArguments().getInt(KEY_COUNT_TIME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_wolf, container, false);
        ViewInjecter.inject(this, view);
        // Back presses and outside taps cannot close the dialog; within this class only the
        // countdown dismisses it.
        setCancelable(false);
        showTip(mTipType);
        startCountTime();
        return view;
    }

    /**
     * An unknown tip type leaves the layout's text and player view as they are. Only the
     * self-destruction case fills in the player.
     */
    public void showTip(int tipType) {
        switch (tipType) {
            case TIP_KEY_HINT://提示
                mTipTv.setText(R.string.room_wolf_please_kill);
                break;
            case TIP_KEY_SELF_DESTRUCTION://自爆
                mTipTv.setText(R.string.room_wolf_self_destruction);
                mPlayerView.loadAvatar(mUserId);
                mPlayerView.setNum(mPosition);
                break;
        }
    }

    private void startCountTime() {
        // A hint runs for 3 seconds whatever KEY_COUNT_TIME holds. For example, with a time of 10
        // a self-destruction notice counts 10 seconds, while a hint still counts 3.
        int time = 3;
        if (mTipType == TIP_KEY_SELF_DESTRUCTION) {
            time = mTime;
        }
        mTimeView.setAllSeconds(time);
        mTimeView.setOnTimeListener(new CountDownView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                dismissAllowingStateLoss();
            }
        });
        mTimeView.startCountTime();
    }

}
