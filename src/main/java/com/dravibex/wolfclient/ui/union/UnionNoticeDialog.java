/*
 * Edits a union's notice in a dialog. onCreateDialog builds an AlertDialog around one text field,
 * and the save button is taken over once the dialog shows. saveNotice checks the text and posts it
 * with the union id from the arguments; on success it sends the refresh message and closes the
 * dialog.
 */
package com.dravibex.wolfclient.ui.union;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionUpdateNoticeRequester;

/**
 * 修改公告 of a union ({@link #KEY_UNION_ID}): the new notice is saved and the union page reloads
 * (message 137).
 */
public class UnionNoticeDialog extends DialogFragment {

    public static final String TAG = UnionNoticeDialog.class.getSimpleName();
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    private static final int MAX_LENGTH = 100;

    private EditText mNoticeEt;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mNoticeEt = new EditText(getActivity());
        mNoticeEt.setHint("请输入公会公告");
        // Limits input to 100 characters as it is typed.
        mNoticeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("修改公告")
                .setView(mNoticeEt)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        // The positive button gets a null listener and is replaced here once the dialog shows; a
        // listener from the builder would close the dialog on every tap, even with an empty
        // notice, so the dialog stays open until a save succeeds.
        dialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(android.content.DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leading and trailing spaces are removed, so a notice of only spaces
                        // counts as empty.
                        saveNotice(mNoticeEt.getText().toString().trim());
                    }
                });
            }
        });
        return dialog;
    }

    private void saveNotice(String notice) {
        // The activity is read before the request because the fragment may be detached by the time
        // the answer comes; every toast checks it for null.
        final Context context = getActivity();
        if (TextUtils.isEmpty(notice)) {
            Toast.makeText(context, "公告不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        UnionUpdateNoticeRequester requester = new UnionUpdateNoticeRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    if (context != null) {
                        Toast.makeText(context, "公告修改成功", Toast.LENGTH_SHORT).show();
                    }
                    MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_UNION_REFRESH);
                    // Allows state loss because the answer can arrive after the activity has saved
                    // its state.
                    dismissAllowingStateLoss();
                } else if (context != null) {
                    Toast.makeText(context, "公告修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 0 when the dialog has no arguments.
        requester.unionId = getArguments() != null ? getArguments().getInt(KEY_UNION_ID, 0) : 0;
        requester.unionNotice = notice;
        requester.doPost();
    }
}
