/*
 * Shows a password prompt for a room and checks the typed text locally against the room's stored
 * password. On a match it sends an empty message with what 10 through MessageSender and closes
 * itself; an empty or wrong entry only shows a toast. The room info arrives as a Serializable
 * fragment argument read in onCreate. Views are bound in onCreateView, and the window is resized
 * in onActivityCreated, once the dialog exists.
 */
package com.dravibex.wolfclient.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;

/**
 * Description: 带密码房间对话框
 *
 */
public class RoomPasswordDialog extends DialogFragment {
    /**
     * Bundle key under which callers put the HallRoomInfo argument; onCreate reads it back with
     * the same key.
     */
    public static final String KEY_HALL_ROOM_INFO = RoomPasswordDialog.class.getSimpleName()
            + "_key_hall_room_info";
    // 房间密码
    @FindViewById(R.id.layout_room_password_password_et)
    EditText mPasswordEt;

    /**
     * Set once in onCreate; it stays null when no arguments bundle was supplied, because the
     * resulting NullPointerException is caught there.
     */
    private HallRoomInfo mHallRoomInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 90% of the screen width, so a 1080 px wide display gives (int) 972.0 = 972 px,
        // while the height wraps the layout.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame around it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        try {
            // getArguments() returns null when the fragment was created without arguments, so this
            // line throws and the catch below absorbs it.
            mHallRoomInfo = (HallRoomInfo) getArguments().getSerializable(KEY_HALL_ROOM_INFO);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_password, container, false);
        // Injection must run on the inflated view before returning it, so that mPasswordEt and the
        // click bindings exist before any click arrives.
        ViewInjecter.inject(this, view);
        return view;
    }

    @OnClick({R.id.layout_room_password_enter_ib, R.id.layout_room_password_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_room_password_close_iv:
                dismiss();
                break;
            case R.id.layout_room_password_enter_ib:
                enterRoom();
                break;
        }
    }

    private void enterRoom() {
        String inputPassword = mPasswordEt.getText().toString();
        // The empty check comes first, so an empty field gets its own message instead of being
        // compared against the password.
        if (TextUtils.isEmpty(inputPassword)){
            Toast.makeText(getActivity(), R.string.room_password_empty_password, Toast.LENGTH_SHORT).show();
        }else if (TextUtils.equals(inputPassword, mHallRoomInfo.getRoomPwd())){
            // Any handler registered for what 10 learns that the password matched; the dialog
            // dismisses itself only on this path.
            MessageSender.sendEmptyMessage(10);
            dismiss();
        }else{
            Toast.makeText(getActivity(), R.string.room_password_error_password, Toast.LENGTH_SHORT).show();
        }
    }
}
