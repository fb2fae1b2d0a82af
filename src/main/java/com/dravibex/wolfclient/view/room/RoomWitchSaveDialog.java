/*
 * Shows a full-screen prompt that asks whether to save a player, showing the player's seat and
 * avatar with a ten-second countdown. onCreate reads the user id and seat. onCreateView injects
 * the views, fills the seat number, requests the user's details to load the avatar, and starts the
 * countdown. Pressing yes or no closes the dialog, and yes also posts MessageSender code 4. Every
 * dismissal, whether by button or timeout, posts code 5 from onDismiss.
 */
package com.dravibex.wolfclient.view.room;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class RoomWitchSaveDialog extends DialogFragment {
    /**
     * These keys use this class's own simple name, unlike the tip dialogs in this package.
     */
    public static final String KEY_USER_ID = RoomWitchSaveDialog.class.getSimpleName() + "_key_user_id";
    public static final String KEY_SEAT_POSITION = RoomWitchSaveDialog.class.getSimpleName() + "_key_seat_position";

    @FindViewById(R.id.layout_room_witch_save_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.layout_room_witch_save_num_tv)
    TextView mNumTv;
    @FindViewById(R.id.layout_room_witch_save_time_view)
    TimeProgressView mTimeView;

    private int mUserId;
    private int mPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Arguments must be present. A missing user id reads as 0, which makes fillData skip all
        // content.
        mUserId = getArguments().getInt(KEY_USER_ID);
        mPosition = getArguments().getInt(KEY_SEAT_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_witch_save, container, false);
        ViewInjecter.inject(this, view);
        // fillData and startCountTime both need the injected views, so they run after inject.
        fillData();
        startCountTime();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its finish callback cannot dismiss the fragment after it is gone.
        mTimeView.completeCountTime();
    }

    @OnClick({R.id.layout_room_witch_save_no_iv, R.id.layout_room_witch_save_yes_iv})
    public void onClick(View v) {
        // Both buttons close the dialog. Only yes adds the save message, and onDismiss adds the
        // dismiss message in both cases.
        switch (v.getId()) {
            case R.id.layout_room_witch_save_no_iv:
                dismiss();
                break;
            // Choosing yes therefore sends both code 4 here and code 5 from onDismiss.
            case R.id.layout_room_witch_save_yes_iv:
                dismiss();
                sendSaveMessage();
                break;
        }
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // With user id 0, neither the seat number nor the avatar is set, and no request is made.
        if (mUserId == 0) {
            return;
        }
        // Concatenating with "" turns the int into text; for example, seat 6 shows as "6".
        mNumTv.setText("" + mPosition);//显示编号
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo bean) {
                // Only a result code of 0 loads the avatar. Any other result keeps whatever the
                // layout shows.
                if (result.getResult() == 0) {
                    PhotoGlideManager.glideLoader(getContext(), bean.getUserBase().getAvatar()
                            , R.drawable.ic_user_default_avatar,
                            R.drawable.ic_user_default_avatar, mAvatarIv, 0);
                }
            }
        });
        // The user id must be set on the requester before doPost sends it.
        requester.formUserId = mUserId;
        requester.doPost();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        sendDismissMessage();
    }

    /**
     * 发送解散消息
     */
    private void sendDismissMessage() {
        // Empty message code 5, posted through MessageSender.
        MessageSender.sendEmptyMessage(5);
    }

    /**
     * 发送救人消息
     */
    private void sendSaveMessage() {
        // Empty message code 4, posted only from the yes button.
        MessageSender.sendEmptyMessage(4);
    }

    private void startCountTime() {
        // The save decision gets ten seconds, longer than the three-second tip dialogs.
        mTimeView.setAllSeconds(10);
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
