/*
 * Settings screen for a chat room. It reads the room id, name, mode, type, background URL and
 * password from the launching Intent into fields, shows them, and routes each tapped row to a
 * sub-screen or a dialog. Name changes go through RoomNameSetRequester and password changes
 * through EmotionManager.roomPassword; each success updates the visible row and sets mIsChange.
 * When the screen is destroyed with mIsChange set, a Message whose what is 149 is sent through
 * MessageSender. Switching the room mode is handed to EmotionManager and closes this screen.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomNameSetRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;

/**
 * 公聊厅设置页面
 */
public class CommonSettingActivity extends BaseActivity {

    public static final String TAG = "CommonSettingActivity";
    /**
     * Extra keys are built from TAG, so a caller must use these constants when filling the Intent
     * that init() reads.
     */
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";//房间ID
    public static final String KEY_ROOM_NAME = TAG + "_key_room_name";//房间名
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";//房间模式
    public static final String KEY_ROOM_TYPE_EX = TAG + "_key_room_type_ex";//房间类型
    public static final String KEY_ROOM_BG_URL = TAG + "_key_room_bg_url";//房间背景url
    public static final String KEY_ROOM_PASSWORD = TAG + "_key_room_password";//房间密码

    @FindViewById(R.id.activity_common_setting_room_welcome_tv)
    TextView mWelcomeTv;//房间欢迎语
    @FindViewById(R.id.activity_common_setting_room_name_tv)
    TextView mRoomNameTv;//房间名称
    @FindViewById(R.id.activity_common_setting_room_mode_tv)
    TextView mRoomModeTv;//房间模式
    @FindViewById(R.id.activity_common_setting_room_password_tv)
    TextView mPasswordTv;//房间密码
    @FindViewById(R.id.activity_common_setting_room_lock_sc)
    SwitchCompat mRoomLockSc;//加锁开关
    @FindViewById(R.id.activity_common_setting_room_bg_tv)
    TextView mRoomBgTv;//房间背景设置

    private int mRoomId;//房间ID
    private String mRoomName;//房间名称
    private int mRoomType;//房间模式
    /**
     * Only the value 2 makes the mode row do anything in onClick; the Intent default is 1.
     */
    private int mRoomTypeEx;//房间类型
    private String mRoomBgUrl;//房间背景URL
    private String mRoomPwd;//房间密码

    @AppApplication.Manager
    EmotionManager mEmotionManager;

    /**
     * Set only after a server-confirmed name or password change, and read once in onDestroy.
     */
    private boolean mIsChange = false;//标记是否有更改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        // Injection must follow setContentView so the annotated views exist, and must precede
        // init(), which writes to them.
        ViewInjecter.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The welcome text is read again on every resume rather than once in init(), so the
        // manager's current value shows each time the screen returns to front, for example after
        // the welcome row's screen.
        mWelcomeTv.setText(mEmotionManager.getWelCome());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is sent when the user only looked or every request failed.
        if (mIsChange) {
            Message message = new Message();
            message.what = 149;
            MessageSender.sendMessage(message);
        }
    }

    private void init() {
        Intent intent = getIntent();
        // With no Intent the fields keep Java defaults: id 0, strings null, mode 0, and
        // mRoomTypeEx 0, not 1, so the mode row stays inactive.
        if (intent != null) {
            //房间ID
            mRoomId = intent.getIntExtra(KEY_ROOM_ID, 0);
            //房间名称
            mRoomName = intent.getStringExtra(KEY_ROOM_NAME);
            //房间模式
            mRoomType = intent.getIntExtra(KEY_ROOM_TYPE, 0);
            //房间类型
            mRoomTypeEx = intent.getIntExtra(KEY_ROOM_TYPE_EX, 1);
            //房间背景URL
            mRoomBgUrl = intent.getStringExtra(KEY_ROOM_BG_URL);
            //房间密码
            mRoomPwd = intent.getStringExtra(KEY_ROOM_PASSWORD);
        }

        Logger.log(1, TAG + "->mRoomId:" + mRoomId + ",mRoomName:" + mRoomName + ",mRoomType:" + mRoomType + ",mRoomBgUrl:" + mRoomBgUrl);

        // A null or empty name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mRoomName)) {
            mRoomNameTv.setText(mRoomName);
        }

        mRoomModeTv.setText(RoomUtils.setRoomModeText(mRoomType));

        // The row shows only whether a background URL was passed, never the URL itself.
        if (!TextUtils.isEmpty(mRoomBgUrl)) {
            mRoomBgTv.setText("已设置");
        } else {
            mRoomBgTv.setText("去设置");
        }

        // With no password the switch is turned off, but mPasswordTv is left as the layout set it.
        if (!TextUtils.isEmpty(mRoomPwd)) {
            mRoomLockSc.setChecked(true);
            mPasswordTv.setText(mRoomPwd);
        } else {
            mRoomLockSc.setChecked(false);
        }
    }

    @OnClick(value = {R.id.activity_common_setting_blacklist_ll,
            R.id.activity_common_setting_room_password_ll,
            R.id.activity_common_setting_room_name_ll,
            R.id.activity_common_setting_room_mode_ll,
            R.id.activity_common_setting_room_welcome_ll,
            R.id.activity_common_setting_admin_ll,
            R.id.activity_common_setting_room_bg_ll,
            R.id.activity_common_setting_room_lock_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_common_setting_room_bg_ll://房间背景
                Intent intent1 = new Intent(this, RoomBackgroundActivity.class);
                intent1.putExtra(RoomBackgroundActivity.KEY_ROOM_ID, mRoomId);
                intent1.putExtra(RoomBackgroundActivity.KEY_ROOM_TYPE, mRoomType);
                startActivity(intent1);
                break;
            case R.id.activity_common_setting_admin_ll://房管列表
                Intent intent2 = new Intent(this, RoomAdminListActivity.class);
                intent2.putExtra(RoomAdminListActivity.KEY_ROOM_ID, mRoomId);
                intent2.putExtra(RoomAdminListActivity.KEY_ROOM_TYPE,mRoomType);
                startActivity(intent2);
                break;
            case R.id.activity_common_setting_room_welcome_ll://房间欢迎语
                startActivity(RoomNoticeActivity.class);
                break;
            case R.id.activity_common_setting_room_lock_ll://房间加锁开关
                // The switch state is read before anything changes. If it is checked, an empty
                // password is sent to remove the lock; if not, the user is asked for one. The
                // switch itself flips only in reqChangePassword after the server answers with 0,
                // so a failed request leaves it as it was.
                if (mRoomLockSc.isChecked()) {//已加锁时，切换为未加锁模式，直接去除密码
                    reqChangePassword("");
                } else {
                    //显示设置房间密码对话框
                    showChangePasswordDialog();
                }
                break;
            case R.id.activity_common_setting_room_password_ll://房间密码
                // The flag defaults to true, so the hint dialog appears until any successful
                // password call, including clearing the lock from the lock row, sets it to false
                // in reqChangePassword.
                if (AppPreference.getBooleanValue("key_first_change_password", true)) {//首次修改密码，需要弹窗提示
                    skipPasswordRoomHint();
                } else {
                    showChangePasswordDialog();
                }
                break;
            case R.id.activity_common_setting_room_name_ll://房间名称
                showChangeRoomNameDialog();
                break;
            case R.id.activity_common_setting_room_mode_ll://房间模式
                // When mRoomTypeEx is not 2 the tap is ignored. While a PK is running, the toast
                // is shown and the break leaves the switch before the dialog opens.
                if (mRoomTypeEx == 2) {
                    if (PKManager.getInstance().isPKStart()){
                        showToast("pk已经开始，暂不能切换~");
                        break;
                    }
                    showSwitchRoomTypeDialog();
                }
                break;
            case R.id.activity_common_setting_blacklist_ll://黑名单
                startActivity(RoomBlackListActivity.class);
                break;
        }
    }

    //显示切换房间类型对话框
    private void showSwitchRoomTypeDialog() {
        SwitchRoomTypeDialog dialog = new SwitchRoomTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, mRoomType);
        dialog.setArguments(bundle);
        dialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int room_type) {
                Logger.log(1, TAG + "->showSwitchRoomTypeDialog()->room_type:" + room_type);
                // Picking the current type only shows a toast. Any other type is passed to
                // switchRoomType and the screen finishes; this path does not set mIsChange.
                if (room_type == mRoomType) {
                    showToast("房间类型未变更~");
                } else {
                    mEmotionManager.switchRoomType(room_type, mRoomId);
                    finish();
                }
            }
        });
        openDialog(dialog);
    }

    //显示修改房间名称对话框
    private void showChangeRoomNameDialog() {
        RoomChangeInfoDialog dialog = new RoomChangeInfoDialog();
        Bundle bundle = new Bundle();
        // Function type 0 makes RoomChangeInfoDialog edit the name, with the current name passed
        // as its starting value; the password dialog uses 1.
        bundle.putInt(RoomChangeInfoDialog.KEY_FUNC_TYPE, 0);
        bundle.putString(RoomChangeInfoDialog.KEY_CHANGE_NAME, mRoomName);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "");
        dialog.setOnRoomChangeInfoListener(new RoomChangeInfoDialog.OnRoomChangeInfoListener() {
            @Override
            public void onConfirm(final String name) {
                // An empty name is rejected here with a toast, and no request is made.
                if (!TextUtils.isEmpty(name)) {
                    requestSetName(name);
                } else {
                    showToast(R.string.emotion_name_empty);
                }
            }
        });
    }

    //请求修改名字
    private void requestSetName(final String name) {
        RoomNameSetRequester requester = new RoomNameSetRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // Success means a non-null result whose getResult() is 0. Any other outcome shows
                // nothing. On success the label is updated, the change is recorded, and the new
                // name is broadcast with code 2.
                if (result != null && result.getResult() == 0) {
                    showToast(R.string.emotion_room_change_success);
                    mRoomNameTv.setText(name);
                    mIsChange = true;
                    //公聊大厅广播房间信息修改
                    mEmotionManager.sendRoomCommonBC(2, name);//房间名称
                }
            }
        });
        // The requester's fields must be filled before doPost() sends them.
        requester.roomId = mRoomId;
        requester.roomName = name;
        requester.roomType = mRoomType;
        requester.doPost();
    }

    //显示密码房间提示弹窗
    private void skipPasswordRoomHint() {
        EmotionHintDialog dialog = new EmotionHintDialog();
        dialog.cancelOnHintListener();
        dialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        // This string is also the key matched in mOnHintListener.onHint, so the two must stay
        // equal or the password dialog will not open after the hint.
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_hint_password_room");
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    //提示弹窗
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int i, String s) {
            // A switch on a String throws NullPointerException if s is null. Hint keys other than
            // the password one are ignored.
            switch (s) {
                case "emotion_hint_password_room":
                    showChangePasswordDialog();
                    break;
            }
        }
    };

    //显示修改密码对话框
    private void showChangePasswordDialog() {
        RoomChangeInfoDialog dialog = new RoomChangeInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomChangeInfoDialog.KEY_FUNC_TYPE, 1);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "");
        dialog.setOnRoomChangeInfoListener(new RoomChangeInfoDialog.OnRoomChangeInfoListener() {
            @Override
            public void onConfirm(String password) {
                // The text is passed unchecked, so confirming an empty field clears the lock, the
                // same as turning the lock row off.
                reqChangePassword(password);
            }
        });
    }

    /**
     * 请求修改密码
     *
     * @param password 空，为取消密码
     */
    private void reqChangePassword(final String password) {
        mEmotionManager.roomPassword(mRoomId, password, new EmotionManager.OnPasswordSetListener() {

            @Override
            public void onPasswordSet(int result) {
                // Result 0 is success. A non-empty password turns the switch on and an empty one
                // turns it off. Either way the label shows the password, which blanks it when the
                // password was cleared, the first-change hint is disabled, and the change is
                // recorded. Any other code leaves the switch and label untouched.
                if (result == 0) {
                    if (!TextUtils.isEmpty(password)) {
                        showToast(R.string.emotion_change_password_success);
                        mRoomLockSc.setChecked(true);
                    } else {
                        showToast(R.string.emotion_clear_password_success);
                        mRoomLockSc.setChecked(false);
                    }
                    mPasswordTv.setText(password);
                    AppPreference.setBooleanValue("key_first_change_password", false);
                    //记录修改
                    mIsChange = true;
                } else {
                    showToast(R.string.emotion_change_password_fail);
                }
            }
        });
    }
}
