/*
 * Shows a full-screen, title-less vote-start notice with no arguments and no text set in code.
 * After the views are injected it runs a five-second countdown on the TimeProgressView, and the
 * countdown's finish listener dismisses the dialog.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class RoomStartVoteDialog extends DialogFragment {
    
    /**
     * This is the only injected view. onDestroy uses it as well, so the countdown can be stopped
     * when the fragment goes away.
     */
    @FindViewById(R.id.layout_room_start_vote_time_view)
    TimeProgressView mTimeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_start_vote, container, false);
        // Injection must come before startCountTime, which configures mTimeView.
        ViewInjecter.inject(this, view);
        startCountTime();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its finish callback cannot dismiss the fragment after it is gone.
        mTimeView.completeCountTime();
    }

    private void startCountTime() {
        // Five seconds is longer than the three-second tip dialogs in this package.
        mTimeView.setAllSeconds(5);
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
