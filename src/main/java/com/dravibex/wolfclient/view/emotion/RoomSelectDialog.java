/*
 * Shows a full-screen translucent dialog with two room choices and a close button. Each choice
 * reports a numeric room type to the listener given to getInstance and then dismisses the dialog.
 * The listener is held only in a field, not in the fragment arguments, and is cleared in
 * onDestroy.
 */
package com.dravibex.wolfclient.view.emotion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class RoomSelectDialog extends DialogFragment {

    private View mContainerView;

    OnRoomSelectListener onRoomSelectListener;

    public static RoomSelectDialog getInstance(OnRoomSelectListener onRoomSelectListener) {
        RoomSelectDialog fragment = new RoomSelectDialog();
        fragment.setOnRoomSelectListener(onRoomSelectListener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mContainerView and reused if onCreateView runs again on
        // this instance, so injection happens only once.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_room_select, container, false);
            ViewInjecter.inject(this, mContainerView);
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference means no callback can reach the caller after the fragment is
        // destroyed.
        onRoomSelectListener = null;
    }

    /**
     * ViewInjecter binds this method to the three listed ids; any other id falls to the default
     * branch and does nothing.
     */
    @OnClick({R.id.layout_room_select_close_iv, R.id.layout_room_select_accompany_room_tv, R.id.layout_room_select_theme_room_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_room_select_close_iv:
                // Close dismisses without notifying the listener.
                dismissAllowingStateLoss();
                break;
            case R.id.layout_room_select_theme_room_tv:
                if (onRoomSelectListener != null) {
                    // 1: theme room
                    onRoomSelectListener.onRoomSelect(1);
                }
                // Dismisses whether or not a listener was set.
                dismissAllowingStateLoss();
                break;
            case R.id.layout_room_select_accompany_room_tv:
                if (onRoomSelectListener != null) {
                    // 2: accompany room
                    onRoomSelectListener.onRoomSelect(2);
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    public void setOnRoomSelectListener(OnRoomSelectListener onRoomSelectListener) {
        this.onRoomSelectListener = onRoomSelectListener;
    }

    public interface OnRoomSelectListener {
        void onRoomSelect(int roomType);
    }
}
