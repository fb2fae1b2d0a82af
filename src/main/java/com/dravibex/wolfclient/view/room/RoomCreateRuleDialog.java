/*
 * Shows the room-creation rules as a full-screen, title-less dialog that closes when its confirm
 * button is tapped.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class RoomCreateRuleDialog extends DialogFragment {

    private View mContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(
                STYLE_NO_TITLE,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and injected only on the first call. Later calls on the same
        // instance return the cached view instead of inflating again.
        if(mContainerView == null) {
            mContainerView = inflater.inflate(
                    R.layout.layout_room_create_rule_dialog,
                    container,
                    false);

            ViewInjecter.inject(this, mContainerView);
        }

        return mContainerView;
    }

    @OnClick(R.id.layout_create_room_rule_affirm_btn)
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layout_create_room_rule_affirm_btn: {

                dismiss();
                break;
            }
        }
    }

}
