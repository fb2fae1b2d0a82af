/*
 * Lets the user create a room by uploading a photo, optionally picking a pretty number and typing
 * a name, then posting the creation request. The photo and number come back through listeners set
 * on the UploadRoomPhoto and PrettyNumDialog classes, which are re-set each time a dialog opens
 * and cleared in onDestroy. A successful creation sends an app message, stores the returned room
 * id, owner id and name, then checks the record-audio permission before joining through
 * EmotionManager. A successful join opens EmotionRoomActivity and closes this screen. A refused
 * permission shows a toast or, when Android will no longer prompt, a dialog leading to the app's
 * settings page, and the permission is checked again on return.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.emotion.RoomCreateInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomCreateRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.JoinEmotionRoomListener;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class RoomCreateActivity extends BaseActivity {

    @FindViewById(R.id.layout_emotion_header_title_tv)//标题
            TextView mHeaderTitleTv;
    @FindViewById(R.id.layout_room_create_name_et)//房间名称
            EditText mNameEt;
    @FindViewById(R.id.layout_room_create_pretty_num_tv)//靓号
            TextView mPrettyNumTv;
    @FindViewById(R.id.layout_room_create_pretty_dec_tv)//选取
            TextView mPrettyDecTv;
    @FindViewById(R.id.layout_room_create_pretty_iv)//选取
            ImageView mPrettyIv;
    @FindViewById(R.id.layout_room_create_upload_iv)//上传照片
            ImageView mUploadIv;

    /**
     * Name length above which a warning toast appears; the text itself is not cut.
     */
    private final int charMaxNum = 9;
    /**
     * Set in beforeTextChanged and read in afterTextChanged.
     */
    private CharSequence temp;
    /**
     * Becomes true only after the upload listener gets a non-empty file path; the create button
     * refuses to proceed until then.
     */
    private boolean isUpload = false;
    /**
     * Sent as roomId in the create request; stays 0 unless a number is picked in PrettyNumDialog.
     */
    private int mPrettyNum = 0;

    private ProgressDialog mProgressDialog;
    /**
     * These three come from a successful creation response and are read by joinRoom and
     * skipEmotionRoom.
     */
    private int mRoomId;
    private int mRoomUserId;
    private String mRoomName;
    /**
     * Kept so closeDialog can dismiss it after the user returns from settings.
     */
    private AlertDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_create);
        ViewInjecter.inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are set on the dialog classes rather than on instances, so they are
        // cleared here when this screen goes away.
        UploadRoomPhoto.cancelOnPhotoResultListener();
        PrettyNumDialog.cancelOnPrettyListener();
    }

    private void init() {
        mHeaderTitleTv.setText(R.string.emotion_room_create_title);
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and only warns.
                if (temp.length() > charMaxNum) {
                    showToast(R.string.emotion_room_create_name_length);
                }
            }
        });
    }

    //上传成功监听
    private UploadRoomPhoto.OnPhotoResultListener mOnPhotoResultListener = new UploadRoomPhoto.OnPhotoResultListener() {
        @Override
        public void onPhotoResult(String filePath, String avatarToken) {
            // An empty path changes nothing; otherwise the create button is unlocked and the
            // uploaded image is shown in the upload view.
            if (!TextUtils.isEmpty(filePath)) {
                showToast(R.string.emotion_room_create_photo_upload_succeed);
                isUpload = true;
                //加载上传后的图片
                PhotoGlideManager.glideLoader(RoomCreateActivity.this, filePath, R.drawable.ic_emotion_room_create,
                        R.drawable.ic_emotion_room_create, mUploadIv, 1, 8);
            }
        }
    };

    /**
     * 选择靓号
     */
    private PrettyNumDialog.OnPrettyListener mOnPrettyListener = new PrettyNumDialog.OnPrettyListener() {
        @Override
        public void onPrettyListener(int prettyNum) {
            // Keeps the number for the create request and swaps the hint text for a label showing
            // the chosen number.
            showToast("选择的靓号为：" + prettyNum);
            mPrettyNum = prettyNum;
            mPrettyDecTv.setVisibility(View.GONE);
            mPrettyNumTv.setVisibility(View.VISIBLE);
            mPrettyIv.setImageResource(R.drawable.ic_emotion_room_create_btn);
            mPrettyNumTv.setText(getString(R.string.emotion_room_create_pretty_num, prettyNum));

        }
    };

    //创建房间
    private void requestCreate(String roomName) {
        RoomCreateRequester requester = new RoomCreateRequester(new OnResultListener<RoomCreateInfo>() {
            @Override
            public void onResult(BaseResult baseResult, RoomCreateInfo roomCreateInfo) {
                // A null result does nothing. On success the create-room code is broadcast and the
                // room details saved, then the permission check runs and ends in joinRoom once
                // recording is allowed. Each code from -2 to -9, and -102, shows its own failure
                // toast; other codes are silent.
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        showToast(R.string.emotion_room_create_succeed);
                        Message message = new Message();
                        message.what = AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CREATE_ROOM;
                        MessageSender.sendMessage(message);
                        mRoomId = roomCreateInfo.getRoomId();
                        mRoomUserId = roomCreateInfo.getUserId();
                        mRoomName = roomCreateInfo.getRoomName();
                        checkPermission();
                    } else if (baseResult.getResult() == -2) {
                        showToast(R.string.emotion_room_create_fail_level);
                    } else if (baseResult.getResult() == -3) {
                        showToast(R.string.emotion_room_create_fail_diamond);
                    } else if (baseResult.getResult() == -4) {
                        showToast(R.string.emotion_room_create_fail_vip);
                    } else if (baseResult.getResult() == -5) {
                        showToast(R.string.emotion_room_create_fail_had);
                    } else if (baseResult.getResult() == -6) {
                        showToast(R.string.emotion_room_create_fail_no);
                    } else if (baseResult.getResult() == -7) {
                        showToast(R.string.emotion_room_create_fail_name);
                    } else if (baseResult.getResult() == -8) {
                        showToast(R.string.emotion_room_create_fail_gold);
                    } else if (baseResult.getResult() == -9) {
                        showToast(R.string.emotion_room_create_fail_had_other);
                    } else if (baseResult.getResult() == -102) {
                        showToast(R.string.emotion_room_create_fail);
                    }
                }
            }
        });
        requester.roomName = roomName;
        // The pretty number travels in the roomId field and is 0 when none was chosen.
        requester.roomId = mPrettyNum;
        requester.doPost();
    }

    @OnClick({R.id.layout_emotion_header_back_iv, R.id.layout_room_create_btn_iv, R.id.layout_room_create_pretty_iv, R.id.layout_room_create_upload_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_emotion_header_back_iv:
                finish();
                break;
            case R.id.layout_room_create_btn_iv:
                // The photo is checked before the name, so with neither present the photo hint
                // appears. The name is trimmed, so a name made only of spaces counts as empty.
                if (!isUpload) {
                    showToast(R.string.emotion_room_create_photo_hint);
                } else {
                    if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
                        showToast(R.string.emotion_room_create_name_empty);
                    } else {
                        requestCreate(mNameEt.getText().toString().trim());
                    }
                }
                break;
            case R.id.layout_room_create_pretty_iv:
                // Clearing then setting means the dialog class holds this screen's listener when
                // the dialog opens.
                PrettyNumDialog.cancelOnPrettyListener();
                PrettyNumDialog.setOnPrettyListener(mOnPrettyListener);
                new PrettyNumDialog().show(getSupportFragmentManager(), PrettyNumDialog.TAG);
                break;
            case R.id.layout_room_create_upload_iv:
                // Same clear-then-set order as for the pretty-number dialog, so the upload result
                // reaches mOnPhotoResultListener.
                UploadRoomPhoto.cancelOnPhotoResultListener();
                UploadRoomPhoto.setOnPhotoResultListener(mOnPhotoResultListener);
                new UploadRoomPhoto().show(getSupportFragmentManager(), UploadRoomPhoto.TAG);
                break;
        }
    }

    /**
     * Either dialog may be null or already hidden; only a showing one is dismissed.
     */
    private void closeDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    //跳转进入房间
    private void joinRoom() {
        // The join listener is registered before joinEmotionRoom is called so the outcome is
        // delivered here; the progress dialog stays up until success or failure.
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        AppApplication.getInstance().getManager(EmotionManager.class).setJoinRoomListener(new JoinEmotionRoomListener() {
            @Override
            public void onJoinSuccess(int roomId, int roomType) {
                skipEmotionRoom();
            }

            @Override
            public void onJoinFail(int result) {
                // Any failure dismisses the progress dialog. Codes -1 and 101003 share the generic
                // message, and codes without a case show nothing more.
                mProgressDialog.dismiss();
                if (result == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (result == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (result == 101003) {
                    showToast(R.string.room_tip_join_fail);
                } else if (result == 101002) {
                    showToast(R.string.room_tip_limit_join);
                } else if (result == 1) {
                    showToast(R.string.room_tip_add_blacklist);
                }
            }
        });
        AppApplication.getInstance().getManager(EmotionManager.class).joinEmotionRoom(mRoomId, mRoomName, "", 1); // this screen opens only EmotionRoomActivity, the type-1 room
    }


    //跳转
    private void skipEmotionRoom() {
        // finish() removes the creation form, so going back from the room does not return to it.
        mProgressDialog.dismiss();
        Intent intent = new Intent(this, EmotionRoomActivity.class);
        intent.putExtra(EmotionRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
        intent.putExtra(EmotionRoomActivity.KEY_ROOM_ID, mRoomId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        showToast(R.string.room_tip_fast_joining);
        finish();
    }

    /**********************************
     * 语音权限判断
     ********************************/
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};

    private void checkPermission() {
        // Below Android 6.0 there are no runtime permissions, so the join goes ahead directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(getActivity(),
                    permissions[0]);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            } else {
                joinRoom();
            }
        } else {
            joinRoom();
        }
    }

    /**
     * 开始提交请求权限
     */
    private void startRequestPermission() {
        // Request code 100 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is RECORD_AUDIO, the only permission asked for. When it is refused and
        // shouldShowRequestPermissionRationale returns false, Android will not prompt again, so
        // the settings dialog is shown; otherwise a denial toast appears and no join happens.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean showReqPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showReqPermission) {
                        showDialogTipUserGoToAppSetting();
                    } else {
                        showToast(R.string.permission_denied);
                    }
                } else {
                    showToast(R.string.permission_granted);
                    joinRoom();
                }
            }
        }
    }

    /**
     * 弹出框提示去开启权限
     */
    private void showDialogTipUserGoToAppSetting() {
        // Not cancelable, so the user must choose a button; cancel only closes it, leaving the
        // room created but not joined.
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        // Opens this app's details page in system settings with request code 101, which
        // onActivityResult handles.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is checked again whatever result code settings returns; on a grant any
        // dialog still showing is closed before joining.
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionState = ContextCompat.checkSelfPermission(getActivity(),
                        permissions[0]);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    // While the permission is still denied, the settings prompt reappears. A grant
                    // here joins the room.
                    showDialogTipUserGoToAppSetting();
                } else {
                    closeDialog();
                    showToast(R.string.permission_granted);
                    joinRoom();
                }
            }
        }
    }
}
