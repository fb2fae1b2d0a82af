/*
 * Creates a room in a union whose id comes from the intent. On start it fetches the union's room
 * types and preselects the first one as a default; the user can then pick another type from
 * RoomTypeDialog, toggle a password and tap create. commitData checks the name, then the type,
 * then the password, shows a toast and stops at the first failure, and otherwise sends
 * SociatyRoomCreateRequester, whose success closes the screen. mSociatyRoomType is the state
 * shared by the type request, the dialog callback and commitData.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRoomType;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyRoomCreateRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyRoomTypeRequester;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.List;

/**
 * des: 创建公会房间
 **/

public class SociatyRoomCreateActivity extends BaseActivity {

    private static final String TAG = SociatyRoomCreateActivity.class.getSimpleName();
    /**
     * Intent extra key for the union id, prefixed with the class name in the same way as the keys
     * of the other screens.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    @FindViewById(R.id.activity_sociaty_create_room_name_et)
    EditText mNameEt;
    @FindViewById(R.id.activity_sociaty_create_room_type_tv)
    TextView mTypeTv;
    @FindViewById(R.id.activity_sociaty_create_room_password_sc)
    SwitchCompat mPasswordSc;
    @FindViewById(R.id.activity_sociaty_create_room_password_et)
    EditText mPasswordEt;

    /**
     * 0 means no id was passed; the type request, the type dialog and the create button then do
     * nothing.
     */
    private int mUnion_id = 0;
    /**
     * Stays null until the type list or the dialog supplies a type, and commitData will not submit
     * while it is null.
     */
    private SociatyRoomType mSociatyRoomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_create_room);
        ViewInjecter.inject(this);
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        requesterRoomType(mUnion_id);
    }

    @OnClick({R.id.activity_sociaty_create_room_type_ll, R.id.activity_sociaty_create_room_password_ll, R.id.activity_sociaty_create_room_create_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_create_room_create_tv:
                if (mUnion_id == 0) {
                    return;
                }
                commitData();
                break;
            case R.id.activity_sociaty_create_room_password_ll:
                // Tapping anywhere on the row flips the switch and shows or hides the password
                // field to match it.
                if (mPasswordSc.isChecked()) {
                    mPasswordSc.setChecked(false);
                    mPasswordEt.setVisibility(View.GONE);
                } else {
                    mPasswordSc.setChecked(true);
                    mPasswordEt.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.activity_sociaty_create_room_type_ll:
                if (mUnion_id == 0) {
                    return;
                }
                showRoomTypeDialog();
                break;
        }
    }

    private void commitData() {
        String name = mNameEt.getText().toString();
        String password = mPasswordEt.getText().toString();

        if (name.isEmpty()) {
            showToast("请填写房间名称");
            return;
        }

        if (mSociatyRoomType == null) {
            showToast("选择房间类型");
            return;
        }

        // With the switch on, the password must be non-empty and at least six characters long, so
        // "12345" is rejected and "123456" passes.
        if (mPasswordSc.isChecked()) {
            if (password.isEmpty()) {
                showToast("请填写房间密码");
                return;
            }
            if (password.length() < 6) {
                showToast("房间密码不足六位~");
                return;
            }
        } else {
            // With the switch off, any typed text is dropped and an empty password is sent.
            password = "";
        }
        requesterCreateRoom(mUnion_id, name, mSociatyRoomType.getRoom_type(), password);
    }

    /**
     * 请求创建房间
     *
     * @param union_id
     * @param room_name
     * @param room_type
     * @param password
     */
    private void requesterCreateRoom(int union_id, String room_name, int room_type, String password) {
        SociatyRoomCreateRequester requester = new SociatyRoomCreateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                // Result 0 shows a toast and closes the screen, -106 reports that the union's room
                // limit is reached, and any other code shows a general failure; a null result
                // shows nothing.
                if (result.getResult() == 0) {
                    showToast("创建成功");
                    finish();
                } else if (result.getResult() == -106) {
                    showToast("公会房间数已达上限");
                } else {
                    showToast("创建失败");
                }
            }
        });
        requester.union_id = union_id;
        requester.room_name = room_name;
        requester.room_type = room_type;
        requester.password = password;
        requester.doPost();
    }

    /**
     * 请求房间类型
     *
     * @param union_id
     */
    private void requesterRoomType(int union_id) {
        if (union_id == 0) {
            return;
        }
        SociatyRoomTypeRequester requester = new SociatyRoomTypeRequester(new OnResultListener<List<SociatyRoomType>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyRoomType> data) {
                if (result == null) {
                    return;
                }
                // Only the first returned type becomes the default; an empty or failed answer
                // leaves the selection unset, so commitData will ask the user to choose one.
                if (result.getResult() == 0 && data != null && !data.isEmpty()) {
                    mSociatyRoomType = data.get(0);
                    mTypeTv.setText(data.get(0).getType_name());
                }
            }
        });
        requester.union_id = union_id;
        requester.doPost();
    }

    /**
     * 房间类型弹窗
     */
    private void showRoomTypeDialog() {
        RoomTypeDialog dialog = new RoomTypeDialog();
        dialog.setOnRoomTypeListener(new RoomTypeDialog.OnRoomTypeListener() {
            @Override
            public void onSelect(SociatyRoomType roomType) {
                // A null selection from the dialog keeps the current type.
                if (roomType != null) {
                    mSociatyRoomType = roomType;
                    mTypeTv.setText(mSociatyRoomType.getType_name());
                }
            }
        });
        Bundle bundle = new Bundle();
        // The dialog receives the union id through its arguments bundle, under the dialog's own
        // key.
        bundle.putInt(RoomTypeDialog.KEY_UNION_ID, mUnion_id);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "RoomTypeDialog");
    }
}
