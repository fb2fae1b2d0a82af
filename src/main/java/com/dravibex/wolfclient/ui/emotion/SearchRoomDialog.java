/*
 * Builds an AlertDialog around a digits-only field and, on the search button, sends the trimmed
 * room number to the server. The reply decides what happens: a found room is passed to the
 * registered listener and the dialog closes, while anything else shows a failure toast and leaves
 * the dialog open for another try. The caller registers the listener and can drop it with
 * cancelOnRoomSearchListener, after which a found room only closes the dialog.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomSearchRequester;

/**
 * Looks a voice room up by its number. When the room is found the listener gets its id, name,
 * owner and password (the caller joins it) and the dialog closes; otherwise it stays open with a
 * hint.
 */
public class SearchRoomDialog extends DialogFragment {

    public static final String TAG = SearchRoomDialog.class.getSimpleName();

    private OnRoomSearchListener mOnRoomSearchListener;
    private EditText mRoomIdEt;

    public interface OnRoomSearchListener {
        void onRoomSearch(int roomId, String roomName, int roomUserId, String pwd);
    }

    public void setOnRoomSearchListener(OnRoomSearchListener listener) {
        mOnRoomSearchListener = listener;
    }

    public void cancelOnRoomSearchListener() {
        mOnRoomSearchListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRoomIdEt = new EditText(getActivity());
        mRoomIdEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        mRoomIdEt.setHint("请输入房间号");
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("搜索房间")
                .setView(mRoomIdEt)
                .setNegativeButton("取消", null)
                .setPositiveButton("搜索", null)
                .create();
        // getButton returns the button only after the dialog is shown, which is why the listener
        // is attached in onShow.
        dialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(android.content.DialogInterface d) {
                // Replaces the default click so the dialog stays open until a room is found.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchRoom(mRoomIdEt.getText().toString().trim());
                    }
                });
            }
        });
        return dialog;
    }

    private void searchRoom(String roomId) {
        // An empty or all-whitespace entry shows a hint and sends no request.
        if (TextUtils.isEmpty(roomId)) {
            Toast.makeText(getActivity(), R.string.room_search_room_id_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        RoomSearchRequester requester = new RoomSearchRequester(new OnResultListener<RoomListInfo>() {
            @Override
            public void onResult(BaseResult result, RoomListInfo room) {
                // The reply can arrive after the fragment is detached; getActivity is then null
                // and the reply is dropped, since the toast needs a context.
                if (getActivity() == null) {
                    return;
                }
                // A null result, a non-zero code or a missing room all count as not found.
                if (result != null && result.getResult() == 0 && room != null) {
                    if (mOnRoomSearchListener != null) {
                        mOnRoomSearchListener.onRoomSearch(room.getRoomId(), room.getRoomName(),
                                room.getUserId(), room.getRoomPwd());
                    }
                    // dismissAllowingStateLoss also works when the host's state is already saved,
                    // where dismiss would throw.
                    dismissAllowingStateLoss();
                } else {
                    Toast.makeText(getActivity(), R.string.room_search_fail_hint, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The number goes to the server as typed text, not parsed, so no conversion error can
        // occur here.
        requester.roomId = roomId;
        requester.doPost();
    }
}
