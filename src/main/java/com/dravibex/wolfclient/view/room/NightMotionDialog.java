/*
 * A full-screen night-phase dialog with four role panels (seer, savior, wolf, witch) that runs one
 * 20-second countdown at a time, picked by the game's current state. The fragment arguments supply
 * a role number and a starting GameInfo. Message 1, registered in onCreate, replaces that GameInfo
 * and starts the timer for its state. When a timer runs out it posts message 2 carrying the
 * GameInfo it was started with, and the witch timer also dismisses the dialog.
 */
package com.dravibex.wolfclient.view.room;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.room.GameInfo;

public class NightMotionDialog extends DialogFragment {
    /**
     * These keys are used both for the fragment's argument bundle and for the data bundle of
     * incoming and outgoing messages.
     */
    public static final String KEY_ROLE_NUM = NightMotionDialog.class.getSimpleName() + "_key_role_num";
    public static final String KEY_END_TIME_INFO = NightMotionDialog.class.getSimpleName() + "_key_end_time_info";
    @FindViewById(R.id.layout_night_motion_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.layout_night_motion_seer_view)
    WaitOptionView mSeerView;
    @FindViewById(R.id.layout_night_motion_savior_view)
    WaitOptionView mSaviorView;
    @FindViewById(R.id.layout_night_motion_wolf_view)
    WaitOptionView mWolfView;
    @FindViewById(R.id.layout_night_motion_witch_view)
    WaitOptionView mWitchView;
    private int mRoleNum;
    private GameInfo mGameInfo;
    /**
     * Handles message 1 by taking the new GameInfo from its data under KEY_END_TIME_INFO and
     * switching the running countdown to the panel for its state.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mGameInfo = (GameInfo) msg.getData().getSerializable(KEY_END_TIME_INFO);
                    Logger.log(3, "NightMotionDialog,state:" + mGameInfo.getCurrentState());
                    countTime(mGameInfo);
                    break;
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Both arguments must be set before the fragment is created; a missing role number reads
        // as 0.
        mRoleNum = getArguments().getInt(KEY_ROLE_NUM);
        mGameInfo = (GameInfo) getArguments().getSerializable(KEY_END_TIME_INFO);
        // From here on, each message 1 drives countTime, so the panel that counts down follows the
        // latest state.
        registerHandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_night_motion, container, false);
        ViewInjecter.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the witch countdown so its finish callback cannot dismiss the fragment after it is gone.
        mWitchView.completeCountTime();
    }

    private void initView() {
        // A role number of 3 hides only the savior panel; countTime does not check visibility, so
        // state 3 can still start its timer.
        if (mRoleNum == 3) {
            mSaviorView.setVisibility(View.GONE);
        }
        // 显示信息
        String[] progress = getResources().getStringArray(R.array.room_progress_night);
        if (mGameInfo != null) {
            // Two game-progress values share one title: 1 and 2 give index 0, 3 and 4 give index
            // 1. A value of 0 gives -1, and the range check then leaves the title unchanged.
            int index = (mGameInfo.getGamePro() + 1) / 2 - 1;
            if (index >= 0 && index < progress.length) {
                setTitle(progress[index]);
            }
        }
        // This runs half a second after the views are inflated. It gives every panel the same
        // 20-second total that the start methods count down from.
        AppApplication.getInstance().HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置总时间
                mSeerView.setAllSeconds(20);
                mSaviorView.setAllSeconds(20);
                mWolfView.setAllSeconds(20);
                mWitchView.setAllSeconds(20);
                countTime(mGameInfo);

            }
        }, 500);
    }

    private void countTime(GameInfo gameInfo) {
        // States 2 to 5 select seer, savior, wolf and witch in that order; any other state starts
        // nothing. Both callers store the same object in mGameInfo before calling here, so the
        // start methods can read the field instead of the parameter.
        switch (gameInfo.getCurrentState()) {
            // 预言家
            case 2:
                startSeerCountTime(mGameInfo);
                break;

            // 守卫
            case 3:
                startSaviorCountTime(mGameInfo);
                break;

            // 狼人
            case 4:
                startWolfCountTime(mGameInfo);
                break;

            // 女巫
            case 5:
                startWitchCountTime(mGameInfo);
                break;
        }
    }

    /**
     * 开始预言家夜晚计时
     */
    public void startSeerCountTime(final GameInfo gameInfo) {
        mSeerView.startCountTime(20, new TimeProgressView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                sendMessage(gameInfo);
            }
        });
    }
    /**
     * 开始守卫夜晚计时
     */
    public void startSaviorCountTime(final GameInfo gameInfo) {
        // Each later phase first completes the timers of all earlier panels. For example, a jump
        // from state 2 to state 4 ends the seer countdown before the wolf one begins.
        mSeerView.completeCountTime();
        mSaviorView.startCountTime(20, new TimeProgressView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                sendMessage(gameInfo);
            }
        });
    }

    /**
     * 开始狼人夜晚计时
     */
    public void startWolfCountTime(final GameInfo gameInfo) {
        mSeerView.completeCountTime();
        mSaviorView.completeCountTime();
        mWolfView.startCountTime(20, new TimeProgressView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                sendMessage(gameInfo);
            }
        });
    }
    /**
     * 开始女巫夜晚计时
     */
    public void startWitchCountTime(final GameInfo gameInfo) {
        mSeerView.completeCountTime();
        mSaviorView.completeCountTime();
        mWolfView.completeCountTime();
        mWitchView.startCountTime(20, new TimeProgressView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                sendMessage(gameInfo);
                // State-loss dismiss: the timeout may come after the activity's state is saved.
                dismissAllowingStateLoss();
            }
        });
    }

    public void registerHandler() {
        mHandler.registMessage(1);
    }

    public void sendMessage(GameInfo gameInfo) {
        // The GameInfo sent is the one captured when this timer started, so a newer message 1 does
        // not change what an earlier timer reports.
        Message message = new Message();
        message.what = 2;
        Bundle data = new Bundle();
        data.putSerializable(KEY_END_TIME_INFO, gameInfo);
        message.setData(data);
        MessageSender.sendMessage(message);
    }

    /**
     * Both title overloads need mTitleTv to have been injected, so they only work after
     * onCreateView.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitle(@StringRes int titleId) {
        mTitleTv.setText(titleId);
    }


}
