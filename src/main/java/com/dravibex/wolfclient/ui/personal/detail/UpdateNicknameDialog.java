/*
 * Shows a small centered popup with a text field for a new nickname, then posts that nickname to
 * the server and reports the outcome. showUpdateNickname must be called first, because it builds
 * mPopupWindow and fills the annotated views that onClick and the response listener use.
 * Confirming a non-empty value calls updateNicknameRequest. Its listener passes the new nickname
 * to the callback on success, or null otherwise, and then closes the popup.
 */
package com.dravibex.wolfclient.ui.personal.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserUpdateNicknameRequester;

/**
 * 修改昵称Dialog
 */

public class UpdateNicknameDialog {
    private View parentView;

    private Callback callback;
    private PopupWindow mPopupWindow;

    @FindViewById(R.id.me_update_nickname_et)
    EditText mUpdateNicknameEt;
    @FindViewById(R.id.me_update_nickname_cancel_btn)
    ImageButton mCancelBtn;
    @FindViewById(R.id.me_update_nickname_affirm_btn)
    ImageButton mAffirmBtn;


    public UpdateNicknameDialog(View parentView, Callback callback) {
        this.parentView = parentView;
        this.callback = callback;
    }


    public void showUpdateNickname(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_me_update_nickname, null);
        ViewInjecter.inject(this, view);

        // 可获得焦点的PopupWindow
        mPopupWindow = new PopupWindow(view, ScreenUtil.dipTopx(context, 254), ScreenUtil.dipTopx(context, 97), true);

        mPopupWindow.setContentView(view);
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, ScreenUtil.dipTopx(context, -100));
    }

    @OnClick({R.id.me_update_nickname_cancel_btn, R.id.me_update_nickname_affirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_update_nickname_cancel_btn:
                mPopupWindow.dismiss();
                break;
            case R.id.me_update_nickname_affirm_btn:
                String newNickname = mUpdateNicknameEt.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a nickname of spaces
                // is still sent. On empty input nothing happens and the popup stays open.
                if (!TextUtils.isEmpty(newNickname)) {
                    updateNicknameRequest(newNickname);
                }
                break;
        }
    }

    /**
     * 请求接口
     */
    public void updateNicknameRequest(final String newNickname) {
        UserUpdateNicknameRequester updateNicknameRequester = new UserUpdateNicknameRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                // A result code of 0 counts as success. A null result or any other code sends
                // null, so the callback must handle null. The popup is closed only here, after the
                // server answers, in either case.
                if (result != null && result.getResult() == 0) {
                    callback.send(newNickname);
                } else {
                    callback.send(null);
                }
                mPopupWindow.dismiss();
            }
        });

        // The nickname must be set on the requester before doPost is called.
        updateNicknameRequester.nickname = newNickname;

        updateNicknameRequester.doPost();
    }

    public interface Callback {
        void send(String content);
    }

}
