/*
 * Shows a full-screen police dialog in one of three modes: a plain notice, a speaking-order choice
 * or a badge choice. onCreate reads the mode, and onCreateView injects the views, sets up the
 * text, button row and icons for that mode, and starts a countdown. A button press posts a
 * MessageSender message for the chosen option and closes the dialog. If no button is pressed, the
 * countdown closes it without sending anything.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;

public class RoomPoliceDialog extends DialogFragment {

    @FindViewById(R.id.layout_room_police_time_view)
    TimeProgressView mTimeView;

    @FindViewById(R.id.layout_room_police_tip_tv)
    TextView mTipTv;
    @FindViewById(R.id.layout_room_police_action_ll)
    LinearLayout mActionLl;

    @FindViewById(R.id.layout_room_police_left_ib)
    ImageButton mLeftIb;
    @FindViewById(R.id.layout_room_police_right_ib)
    ImageButton mRightIb;

    /**
     * This key uses the class's own simple name, unlike the tip dialogs in this package.
     */
    public static final String KEY_ACTION_TYPE = RoomPoliceDialog.class.getSimpleName() + "_key_action_type";

    public static final int ACTION_TYPE_NORMAL = 0;//默认
    public static final int ACTION_TYPE_SPEAK = 1;//发言顺序
    public static final int ACTION_TYPE_BADGE = 2;//警徽处理

    // 行为类型
    private int mActionType = ACTION_TYPE_NORMAL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // A missing key falls back to ACTION_TYPE_NORMAL, so the dialog shows only the notice text
        // with a three-second timeout.
        mActionType = getArguments().getInt(KEY_ACTION_TYPE, ACTION_TYPE_NORMAL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_police, container, false);
        ViewInjecter.inject(this, view);
        // This must run after injection, because setActionType writes to the injected views and
        // startCountTime reads mActionType to choose the duration.
        setActionType(mActionType);
        startCountTime();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its finish callback cannot dismiss the fragment after it is gone.
        mTimeView.completeCountTime();
    }

    @OnClick({R.id.layout_room_police_left_ib, R.id.layout_room_police_right_ib})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_room_police_left_ib:
                // In speaking-order mode the left button sends direction 0 in arg1. Every other
                // mode takes the else branch and sends the tear-badge code.
                if (mActionType == ACTION_TYPE_SPEAK) {
                    // 发言顺序，arg1 表示方向
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_POLICE_SPEAK_ORDER;
                    message.arg1 = 0;
                    MessageSender.sendMessage(message);
                } else {
                    MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_TEAR_BADGE);
                }
                // The dialog closes right after the message is posted, so one press sends exactly
                // one choice and the countdown never has to expire.
                dismiss();
                break;
            case R.id.layout_room_police_right_ib:
                // This mirrors the left button: speaking-order mode sends direction 1, and every
                // other mode sends the move-badge code.
                if (mActionType == ACTION_TYPE_SPEAK) {
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_POLICE_SPEAK_ORDER;
                    message.arg1 = 1;
                    MessageSender.sendMessage(message);
                } else {
                    MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_MOVE_BADGE);
                }
                dismiss();
                break;
        }
    }

    /**
     * 传入行为类型
     *
     * @param type
     */
    private void setActionType(int type) {
        // Only SPEAK and BADGE make the action row visible. NORMAL changes just the text, so no
        // buttons are shown unless the layout already shows them. BADGE swaps in the tear and move
        // badge icons, while SPEAK keeps the layout's own icons.
        switch (type) {
            case ACTION_TYPE_NORMAL:
                mTipTv.setText(R.string.room_police_none);
                break;
            case ACTION_TYPE_SPEAK:
                mTipTv.setText(R.string.room_police_speak_order);
                mActionLl.setVisibility(View.VISIBLE);
                break;
            case ACTION_TYPE_BADGE:
                mTipTv.setText(R.string.room_police_badge_deal);
                mActionLl.setVisibility(View.VISIBLE);
                mLeftIb.setImageResource(R.drawable.ic_room_police_tear_badge);
                mRightIb.setImageResource(R.drawable.ic_room_police_move_badge);
                break;
            default:
                break;
        }
    }

    private void startCountTime() {
        // The plain notice lasts 3 seconds. Speaking-order and badge modes wait 10 seconds so the
        // player has time to choose.
        mTimeView.setAllSeconds(mActionType == ACTION_TYPE_NORMAL ? 3 : 10);
        mTimeView.setOnTimeListener(new TimeProgressView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                // State-loss dismiss: the timeout may come after the activity's state is saved.
                dismissAllowingStateLoss();
            }
        });
        mTimeView.startCountTime();
    }
}
