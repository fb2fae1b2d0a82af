/*
 * Shows a centred dialog that edits one room setting picked by funcType from the arguments. Mode 0
 * edits the room name, up to 15 characters, with a live counter. Mode 1 takes a numeric room
 * password of six characters. The views are inflated, injected and configured once, and the OK
 * button checks the input before handing it to the registered listener and dismissing.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.ToastUtils;

public class RoomChangeInfoDialog extends DialogFragment {

    private static final String TAG = "RoomChangeInfoDialog";

    /**
     * Argument key for the mode int: 0 configures the name editor and 1 the password editor. A
     * missing key reads as 0.
     */
    public static final String KEY_FUNC_TYPE = TAG + "_key_func_type";

    /**
     * Argument key for the current room name, which prefills the editor in name mode only.
     */
    public static final String KEY_CHANGE_NAME = TAG + "_key_change_name";
    @FindViewById(R.id.dialog_room_change_info_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.dialog_room_change_info_content_et)
    EditText mContentEt;
    @FindViewById(R.id.dialog_room_change_info_num_tv)
    TextView mNumTv;

    /**
     * Cached across onCreateView calls, so the layout is inflated, injected and configured only
     * once per fragment instance.
     */
    private View mContainerView;

    private int funcType = 0;

    private String mChangeConext = "";

    private OnRoomChangeInfoListener onRoomChangeInfoListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        if (args != null) {
            funcType = args.getInt(KEY_FUNC_TYPE);
            mChangeConext = args.getString(KEY_CHANGE_NAME, "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_room_change_info, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }

        return mContainerView;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        // Tapping outside closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private void initView() {
        // Any funcType other than 0 or 1 leaves the title, hint and filters as laid out in XML,
        // and OK then passes the text on without any check.
        if (funcType == 0) {
            // 修改房间名
            mTitleTv.setText("房间名称");
            mContentEt.setHint("输入房间名称");
            // The filter also applies to setText below. Example: a prefilled name of 5 characters
            // gives the counter 5/15个字, and typing stops at 15.
            mContentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            mContentEt.setInputType(InputType.TYPE_CLASS_TEXT);
            mContentEt.setText(mChangeConext);
            mNumTv.setVisibility(View.VISIBLE);
            mNumTv.setText(mContentEt.getText().toString().length() + "/15个字");
        } else if (funcType == 1) {
            // 开房密码
            mTitleTv.setText("输入密码");
            mContentEt.setHint("输入房间密码（6位数）");
            // This filter allows at most six characters, and OK rejects fewer than six, so only a
            // six-character entry gets through.
            mContentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mContentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mNumTv.setVisibility(View.GONE);
        }

        initEditTextListener();
    }

    private void initEditTextListener() {
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes from the editor's whole text, not from the callback arguments. In
                // password mode it still runs, but the counter is hidden.
                mNumTv.setText(mContentEt.getText().toString().length() + "/15个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.dialog_room_change_info_cancel_iv, R.id.dialog_room_change_info_ok_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_room_change_info_cancel_iv:
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_room_change_info_ok_iv:
                // Name mode rejects only an empty entry. Password mode rejects an empty entry and
                // then any length under six. Each case shows its own toast and keeps the dialog
                // open.
                if (funcType == 0 && mContentEt.getText().toString().isEmpty()) {
                    ToastUtils.showToast(getActivity(), "房间名不可为空");
                    return;
                } else if (funcType == 1) {
                    if (mContentEt.getText().toString().isEmpty()) {
                        ToastUtils.showToast(getActivity(), "未设置房间密码");
                        return;
                    } else if (mContentEt.getText().toString().length() < 6) {
                        ToastUtils.showToast(getActivity(), "密码低于六位数");
                        return;
                    }
                }

                // The listener is optional: without one, OK still closes the dialog but the text
                // goes nowhere.
                if (onRoomChangeInfoListener != null) {
                    onRoomChangeInfoListener.onConfirm(mContentEt.getText().toString());
                }

                dismissAllowingStateLoss();

                break;
        }
    }

    public void setOnRoomChangeInfoListener(OnRoomChangeInfoListener onRoomChangeInfoListener) {
        this.onRoomChangeInfoListener = onRoomChangeInfoListener;
    }

    public interface OnRoomChangeInfoListener {
        public void onConfirm(String content);
    }
}
