/*
 * Shows a full-screen witch poison tip, either the prompt or the result naming a seat, and closes
 * it after three seconds. onCreate reads the tip type and seat from the arguments. onCreateView
 * injects the views, sets the text and starts the countdown, whose listener dismisses the dialog.
 * The hunter, savior and seer dialogs build their argument keys from this class's name.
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

public class RoomWitchBaneDialog extends DialogFragment {

    @FindViewById(R.id.layout_room_witch_bane_time_view)
    TimeProgressView mTimeView;
    @FindViewById(R.id.layout_room_witch_bane_tip_tv)
    TextView mTipTv;

    /**
     * These key strings are reused, by building on this class's simple name, in the hunter, savior
     * and seer dialogs.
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
        // The defaults here are stated explicitly, but they equal Bundle's usual 0, so a missing
        // key still means the hint text and seat 0.
        mType = getArguments().getInt(KEY_TIP_TYPE, TYPE_HINT);
        mPosition = getArguments().getInt(KEY_SEAT_POSITION, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_witch_bane, container, false);
        // Views must be injected before showContent and startCountTime use them.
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
        // Any other type leaves the tip as the layout sets it.
        switch (type) {
            case TYPE_HINT:
                mTipTv.setText(R.string.room_witch_drug);
                break;
            case TYPE_RESULT:
                // The seat is formatted into the result string; for example, mPosition 7 fills
                // room_witch_drug_result with 7.
                mTipTv.setText(getString(R.string.room_witch_drug_result, mPosition));
                break;
            default:
                break;
        }
    }

    private void startCountTime() {
        // The duration is fixed at three seconds for both tip types.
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
