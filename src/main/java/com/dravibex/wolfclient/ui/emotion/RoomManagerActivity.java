/*
 * Admin screen with two numeric inputs. One takes a user ID to bar from logging in through
 * WcpManager, and the other takes a room ID to dissolve through EmotionManager. Each input is sent
 * by its own button, and a back button finishes the activity.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 房间管理
 */

public class RoomManagerActivity extends BaseActivity {

    @FindViewById(R.id.activity_room_manager_banned_user_id_et)
    private EditText mBannedUserIdEt;
    @FindViewById(R.id.activity_room_manager_dissolve_room_id_et)
    private EditText mDissolveRoomIdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        // Injection must follow setContentView so the annotated fields and click bindings find
        // their views in the inflated layout.
        ViewInjecter.inject(this);
    }

    @OnClick({R.id.activity_room_manager_back_iv
            , R.id.activity_room_manager_banned_btn
            , R.id.activity_room_manager_dissolve_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_room_manager_back_iv:
                finish();
                break;
            case R.id.activity_room_manager_banned_btn: // 限制用户登录
                // An empty field only shows a prompt and returns, without calling the manager.
                if (TextUtils.isEmpty(mBannedUserIdEt.getText().toString())) {
                    showToast("请输入用户ID");
                    return;
                }

                // Integer.valueOf accepts only a plain integer, so input such as "12a" or " 12"
                // throws, is caught and logged, and no confirmation toast appears. The toast is
                // shown once limitLogin returns without throwing.
                try {
                    AppApplication.getInstance().getManager(WcpManager.class)
                            .limitLogin(Integer.valueOf(mBannedUserIdEt.getText().toString()));
                    showToast("已限制用户登录");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.activity_room_manager_dissolve_btn: // 解散房间
                if (TextUtils.isEmpty(mDissolveRoomIdEt.getText().toString())) {
                    showToast("请输入房间ID");
                    return;
                }

                // Uses the same parsing rule as the login limit. The manager gets the parsed room
                // ID, with null as its second argument.
                try {
                    AppApplication.getInstance().getManager(EmotionManager.class)
                            .dissolveRoom(Integer.valueOf(mDissolveRoomIdEt.getText().toString()), null);
                    showToast("已解散房间");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
