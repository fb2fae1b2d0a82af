/*
 * Shows a full-screen savior tip, either the guard prompt or the guard result for a seat, and
 * closes it after a three-second countdown. onCreate reads the tip type and seat from the
 * arguments. onCreateView injects the views, writes the tip text and starts the countdown, which
 * dismisses the dialog when it finishes.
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

public class RoomSaviorDialog extends DialogFragment {

    @FindViewById(R.id.layout_room_savior_time_view)
    TimeProgressView mTimeView;
    @FindViewById(R.id.layout_room_savior_tip_tv)
    TextView mTipTv;

    /**
     * These keys are built from RoomWitchBaneDialog's simple name, so they are the same strings as
     * that class's keys and the hunter and seer keys.
     */
    public static final String KEY_TIP_TYPE = RoomWitchBaneDialog.class.getSimpleName() + "_key_tip_type";
    public static final String KEY_SEAT_POSITION = RoomWitchBaneDialog.class.getSimpleName() + "_key_seat_position";

    public static final int TYPE_HINT = 0;//提示
    public static final int TYPE_RESULT = 1;//结果

    private int mType;
    private int mPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Arguments must be set before creation. Missing keys read as 0, which gives the hint text
        // and seat 0.
        mType = getArguments().getInt(KEY_TIP_TYPE);
        mPosition = getArguments().getInt(KEY_SEAT_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_savior, container, false);
        // Views must be injected before showContent and startCountTime touch mTipTv and mTimeView.
        ViewInjecter.inject(this, view);
        showContent(mType);
        startCountTime();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its finish callback cannot dismiss the fragment after it is gone.
        mTimeView.completeCountTime();
    }

    /**
     * 显示界面内容
     *
     * @param type
     */
    private void showContent(int type) {
        // An unrecognised type leaves the layout's own tip text in place.
        switch (type) {
            case TYPE_HINT:
                mTipTv.setText(R.string.room_savior_guard);
                break;
            case TYPE_RESULT:
                // The seat number goes into the result string's placeholder; for example, position
                // 3 fills room_savior_guard_result with 3.
                mTipTv.setText(getString(R.string.room_savior_guard_result, mPosition));
                break;
            default:
                break;
        }
    }

    private void startCountTime() {
        // The duration is fixed at three seconds for both the hint and the result.
        mTimeView.setAllSeconds(3);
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
