/*
 * Shows a full-screen seer tip, either a check prompt or a check result that says whether a seat
 * is a wolf, and closes it after three seconds. onCreate reads the type, seat and role from the
 * arguments. onCreateView injects the views, builds the text and starts the countdown, whose
 * listener dismisses the dialog.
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

public class RoomSeerDialog extends DialogFragment {

    @FindViewById(R.id.layout_room_seer_time_view)
    TimeProgressView mTimeView;
    @FindViewById(R.id.layout_room_seer_tip_tv)
    TextView mTipTv;

    /**
     * All three keys are built from RoomWitchBaneDialog's simple name, so the type and seat keys
     * are the same strings as that class's keys.
     */
    public static final String KEY_TIP_TYPE = RoomWitchBaneDialog.class.getSimpleName() + "_key_tip_type";
    public static final String KEY_SEAT_POSITION = RoomWitchBaneDialog.class.getSimpleName() + "_key_seat_position";
    public static final String KEY_ROLE = RoomWitchBaneDialog.class.getSimpleName() + "_key_role";

    public static final int TYPE_HINT = 0;//提示
    public static final int TYPE_RESULT = 1;//结果

    private int mType;
    private int mPosition;
    private int mRole;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mType = getArguments().getInt(KEY_TIP_TYPE);
        mPosition = getArguments().getInt(KEY_SEAT_POSITION);
        // A missing role reads as 0, which selects the person result text below.
        mRole = getArguments().getInt(KEY_ROLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_seer, container, false);
        // Injection comes first because showContent and startCountTime use the injected fields.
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
        // Types other than the two constants leave the tip text unchanged.
        switch (type) {
            case TYPE_HINT:
                mTipTv.setText(R.string.room_seer_check);
                break;
            case TYPE_RESULT:
                // A role value of 2 selects the wolf result string, and any other value selects
                // the person string. Either way the seat number fills the placeholder; for
                // example, role 2 and seat 4 gives the wolf text for seat 4.
                mTipTv.setText(getString(mRole == 2 ? R.string.room_seer_check_result_wolf : R.string.room_seer_check_result_person, mPosition));
                break;
            default:
                break;
        }
    }

    private void startCountTime() {
        // The duration is a fixed three seconds for both tip types.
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
