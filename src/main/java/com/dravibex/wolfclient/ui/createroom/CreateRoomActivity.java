/*
 * Builds a room-creation screen for the room type passed in its launch Intent. On start it fetches
 * up to 100 name entries for that type and shows them all as danmaku. A background thread then
 * ticks once a second, and the main-thread handler adds two more random entries on each tick. The
 * same entries fill the name box at random, once on load and again on each refresh tap. The create
 * button checks the name and the optional password and posts a create request; on success it asks
 * for the microphone permission, then hands the new room id to RoomSkipManager and reports
 * RESULT_OK to the caller.
 */
package com.dravibex.wolfclient.ui.createroom;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomCreateInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomCreateRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomNameConfigRequester;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.IDanmakuView;

public class CreateRoomActivity extends BaseActivity {
    private static final String TAG = CreateRoomActivity.class.getSimpleName();
    /**
     * Intent extra key for the room type; it is built from TAG, so its value is
     * CreateRoomActivity_key_room_type.
     */
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
    /**
     * Room type read from the launching Intent; it is 0 when the extra is absent, and
     * createRoomInfo refuses any value of 0 or below.
     */
    private int mSelectRoomType;
    @FindViewById(R.id.activity_create_room_dan_mu_dkv)
    IDanmakuView mDanmuView;
    private DanmuManger mDanmuManger;
    @FindViewById(R.id.activity_create_room_name_et)
    EditText mNameEt;
    @FindViewById(R.id.activity_create_room_pwd_sc)
    SwitchCompat mPwdSc;
    @FindViewById(R.id.activity_create_room_pwd_et)
    EditText mPwdEt;
    private ProgressDialog mProgressDialog;
    private ProgressDialog checkConnectProgressDialog;
    /**
     * Name entries from the server. The list starts empty, so addDanMu and randomSwitchName do
     * nothing until fillData replaces it.
     */
    List<EmotionConfigInfo> mEmotionConfigInfos = new ArrayList<>();

    /**
     * Message code that the timer thread posts and the handler reacts to.
     */
    private static final int TIMER = 999;

    // 计时线程开关
    private static boolean flag = true;

    private Thread mTimerThread;

    /**
     * The handler is created while the activity is constructed on the main thread, so it binds to
     * the main looper. addDanMu therefore runs on the UI thread even though the ticks come from
     * the timer thread.
     */
    private Handler mHanler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMER) {
                addDanMu();

            }
        }

        ;
    };

    private void setTimer() {
        // Each pass sleeps one second and then posts one TIMER message, so the view gets a new
        // pair of entries about every second.
        mTimerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing in this class sets flag to false, so the loop stops only when an
                // interrupt reaches sleep and the catch returns.
                while (flag) {
                    try {
                        Thread.sleep(1000);
                        mHanler.sendEmptyMessage(TIMER);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        mTimerThread.start();

    }

    @Override
    protected void onDestroy() {
        if (mTimerThread != null) {
            mTimerThread.interrupt();
        }
        mHanler.removeMessages(TIMER);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The danmaku view is released on every pause, while the timer thread keeps posting ticks
        // until onDestroy.
        super.onPause();
        mDanmuManger.release(mDanmuView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_room);
        ViewInjecter.inject(this);
        mSelectRoomType = getIntent().getIntExtra(KEY_ROOM_TYPE, 0);
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        checkConnectProgressDialog = createProgressDialog("正在链接服务器");
        mDanmuManger = DanmuManger.getInstance();
        mDanmuManger.initDanmuConfig(this, mDanmuView);
        // Starts the asynchronous load. initDanmuConfig must already have run, because fillData
        // adds entries to the view.
        requesterDanmu();
    }

    @OnClick({R.id.activity_create_room_create_tv, R.id.activity_create_room_pwd_fl, R.id.activity_create_room_refresh_name_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_create_room_create_tv:
                createRoomInfo();
                break;
            case R.id.activity_create_room_pwd_fl:
                setPwdSwitch();
                break;
            case R.id.activity_create_room_refresh_name_iv:
                randomSwitchName();
                break;
        }
    }


    /**
     * 获取弹幕信息
     */
    private void requesterDanmu() {
        RoomNameConfigRequester requester = new RoomNameConfigRequester(new OnResultListener<List<EmotionConfigInfo>>() {
            @Override
            public void onResult(BaseResult result, List<EmotionConfigInfo> emotionConfigInfos) {
                // A null result, a non-zero code or an empty list leaves the screen without names,
                // and in those cases the timer is never started.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (emotionConfigInfos != null && emotionConfigInfos.size() > 0) {
                        fillData(emotionConfigInfos);
                    }

                }
            }
        });
        // Asks for at most 100 entries for the selected room type.
        requester.item_type_ex = mSelectRoomType;
        requester.limitNum = 100;
        requester.doPost();
    }

    /**
     * 开启显示弹幕;
     */
    private void fillData(List<EmotionConfigInfo> mEmotionConfigInfos) {
        if (mEmotionConfigInfos == null) {
            return;
        }
        // The parameter shadows the field. This assignment is what makes the list visible to
        // addDanMu and randomSwitchName.
        this.mEmotionConfigInfos = mEmotionConfigInfos;
        for (int i = 0; i < mEmotionConfigInfos.size(); i++) {
            // Each entry is added once, using its index as the first argument and the same fixed
            // trailing arguments that addDanMu uses.
            mDanmuManger.addDanmaKu(mDanmuView, i, "", mEmotionConfigInfos.get(i).getItemValue(), false, 0, "333333");
        }
        // The timer starts only after the list is set, so the first tick already has entries to
        // pick from.
        setTimer();
        randomSwitchName();
    }

    /**
     * 增加弹幕
     */
    private void addDanMu() {
        Logger.log(1, TAG + "addDanMu111");
        if (mEmotionConfigInfos == null || mEmotionConfigInfos.size() <= 0) {
            return;
        }
        Logger.log(1, TAG + "addDanMu222");
        Random ran = new Random();
        // Makes two independent draws from 0 to size-1, so the same entry can appear twice. With 5
        // entries, each index falls between 0 and 4.
        int index = ran.nextInt(mEmotionConfigInfos.size());
        mDanmuManger.addDanmaKu(mDanmuView, index, "", mEmotionConfigInfos.get(index).getItemValue(), false, 0, "333333");
        int index2 = ran.nextInt(mEmotionConfigInfos.size());
        mDanmuManger.addDanmaKu(mDanmuView, index2, "", mEmotionConfigInfos.get(index2).getItemValue(), false, 0, "333333");
    }

    /**
     * 随机切换名字
     */
    private void randomSwitchName() {
        if (mEmotionConfigInfos != null && mEmotionConfigInfos.size() > 0) {
            Random ran = new Random();
            // Picks one entry at random; with a single entry the index is always 0.
            int index = ran.nextInt(mEmotionConfigInfos.size());
            Logger.log(1, TAG + "->radomSwitchName()->mEmotionConfigInfo:" + mEmotionConfigInfos.get(index).toString());
            mNameEt.setText(mEmotionConfigInfos.get(index).getItemValue());
        }
    }

    /**
     * 设置密码开关状态
     */
    private void setPwdSwitch() {
        if (mPwdSc.isChecked()) {
            mPwdSc.setChecked(false);
            mPwdEt.setVisibility(View.GONE);
            // Clearing the text when the switch turns off means the box is empty if the user turns
            // it back on.
            mPwdEt.setText("");
        } else {
            mPwdSc.setChecked(true);
            mPwdEt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建房间信息
     */
    private void createRoomInfo() {

        // The checks run in order and stop at the first failure with a toast: room type first,
        // then a non-empty name, then the password rules.
        if (mSelectRoomType <= 0) {
            showToast("选择房间类型");
            return;
        }
        if (mNameEt.getText().toString().isEmpty()) {
            showToast("请输入房间名称");
            return;
        }
        String pwd = mPwdEt.getText().toString();
        if (mPwdSc.isChecked()) {
            if (pwd.isEmpty()) {
                showToast("请输入房间密码");
                return;
            }
            // The password must be at least six characters; a five-character entry is refused,
            // while a six-character one is accepted.
            if (pwd.length() < 6) {
                showToast("密码长度小于六位");
                return;
            }
        } else {
            // With the switch off, any typed text is ignored and an empty password is sent.
            pwd = "";
        }


        RoomCreateRequester requester = new RoomCreateRequester(new OnResultListener<RoomCreateInfo>() {
            @Override
            public void onResult(BaseResult result, RoomCreateInfo roomCreateInfo) {
                // A null result is treated as a failed create.
                if (result == null) {
                    showToast(R.string.emotion_room_create_fail);
                    return;
                }
                if (result.getResult() == 0) {
                    showToast(R.string.emotion_room_create_succeed);
                    Logger.log(1, TAG + "->createRoomInfo()->roomCreateInfo:" + roomCreateInfo.toString());
                    int room_id = roomCreateInfo.getRoomId();
                    // On code 0, the new room id goes to joinEmotionRoom and RESULT_OK is set,
                    // which SelectRoomModeActivity uses to finish itself. This activity stays
                    // open.
                    joinEmotionRoom(room_id);
                    setResult(RESULT_OK);
                } else {
                    // Each listed negative code maps to its own message; any other non-zero code
                    // shows nothing.
                    if (result.getResult() == -2) {
                        showToast(R.string.emotion_room_create_fail_level);
                    } else if (result.getResult() == -3) {
                        showToast(R.string.emotion_room_create_fail_diamond);
                    } else if (result.getResult() == -4) {
                        showToast(R.string.emotion_room_create_fail_vip);
                    } else if (result.getResult() == -5) {
                        showToast(R.string.emotion_room_create_fail_had);
                    } else if (result.getResult() == -6) {
                        showToast(R.string.emotion_room_create_fail_no);
                    } else if (result.getResult() == -7) {
                        showToast(R.string.emotion_room_create_fail_name);
                    } else if (result.getResult() == -8) {
                        showToast(R.string.emotion_room_create_fail_gold);
                    } else if (result.getResult() == -9) {
                        showToast(R.string.emotion_room_create_fail_had_other);
                    } else if (result.getResult() == -102) {
                        showToast(R.string.emotion_room_create_fail);
                    }
                }
            }
        });
        // Sends roomId 0 together with the typed name, the selected type and the password worked
        // out above.
        requester.roomId = 0;
        requester.roomName = mNameEt.getText().toString();
        requester.room_type = mSelectRoomType;
        requester.room_pwd = pwd;
        requester.doPost();

    }

    private void joinEmotionRoom(final int room_id) {
        // Entering the room needs RECORD_AUDIO. Only when it is granted is RoomSkipManager bound
        // to this activity and asked for the room info by id.
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean isAllow) {
                if (isAllow) {
                    RoomSkipManager.getInstance().bindActivity(getActivity());
                    RoomSkipManager.getInstance().getRoomInfo(room_id);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                // The callback is cleared after either answer, so a later permission request needs
                // a new listener.
                cancelOnPermissionCallBackListener();
            }
        });

    }
}
