/*
 * Bottom-anchored dialog for editing one line of text, either a nickname or a signature, chosen by
 * the type passed through getInstance. onCreate reads the type and the starting text from the
 * arguments. onCreateView then injects the views, and initView fills the title, hint and text and
 * registers the dialog itself as the text watcher. While the user types, onTextChanged trims the
 * text so its encoded byte length stays within the limit. On confirm the listener's onSave runs
 * before the dialog is dismissed, so it can still read getContextString from the live field.
 */
package com.dravibex.wolfclient.ui.editme;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class ChangeNicknameDialog extends DialogFragment implements TextWatcher {
	public static final String TAG = "ChangeNicknameDialog";
	/**
	 * Argument keys carry the tag as a prefix and are shared by getInstance and onCreate, so both
	 * sides use the same strings.
	 */
	public static final String KEY_FROM_TYPE = TAG + "_key_from_type";
	public static final String KEY_FROM_CONTENT = TAG + "_key_from_content";
	public static final int TYPE_CHANGE_NICKNAME = 1;
	public static final int TYPE_CHANGE_SIGN = 2;

	@FindViewById(R.id.dialog_change_title_tv)
	TextView mTitleTv;
	@FindViewById(R.id.dialog_change_content_et)
	EditText mContentEt;
	private String mContent = "";
	/**
	 * Counted in bytes, not characters; setContextMaxLength turns a character count into bytes by
	 * tripling it.
	 */
	private int mStringMaxLength = 30;
	private int mFromType = TYPE_CHANGE_NICKNAME;

	/**
	 * Values go through the arguments bundle rather than setters, so they are still there when the
	 * fragment is recreated by the system.
	 */
	public static ChangeNicknameDialog getInstance(int type, String content) {
		ChangeNicknameDialog nicknameDialog = new ChangeNicknameDialog();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_FROM_TYPE, type);
		bundle.putString(KEY_FROM_CONTENT, content);
		nicknameDialog.setArguments(bundle);
		return nicknameDialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mFromType = bundle.getInt(KEY_FROM_TYPE);
			mContent = bundle.getString(KEY_FROM_CONTENT);
			Logger.log(1, TAG + "->onCreate(),mFromType:" + mFromType + "mContent:" + mContent);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_change_nickname, container, false);
		ViewInjecter.inject(this, view);
		getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initView();
		return view;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().windowAnimations = R.style.TopDialog;
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (null != dialog) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			// Takes the full screen width, with height following the content; the multiplication
			// by 1 leaves the width unchanged.
			dialog.getWindow().setLayout(width * 1, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the listener here keeps the destroyed fragment from holding on to, or calling
		// back into, its host.
		mOnEventListener = null;
	}

	/**
	 * 取消/确定
	 *
	 * @param view
	 */
	@OnClick({R.id.dialog_change_nickname_cancel_tv, R.id.dialog_change_nickname_ok_tv})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_change_nickname_cancel_tv:
				dismissAllowingStateLoss();
				break;
			case R.id.dialog_change_nickname_ok_tv://保存修改
				// onSave runs before dismissal so the caller can read getContextString while the
				// text field still exists.
				if (mOnEventListener != null) {
					mOnEventListener.onSave();
				}
				dismissAllowingStateLoss();
				break;
		}
	}

	private OnEventListener mOnEventListener;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String editStart = mContentEt.getText().toString();
		int strLength = 0;
		int cutStringStartIndex = 0;

		for (int i = 0; i < editStart.length(); i++) {
			// Each character is encoded with the platform default charset, which is UTF-8 on
			// Android, so an ASCII letter counts 1 byte and a common Chinese character counts 3.
			strLength += editStart.substring(i, i + 1).getBytes().length;
			if (strLength > mStringMaxLength) {
				// Set at the first char that overflows, and counting stops there.
				cutStringStartIndex = i;
				break;
			}
		}

		// With the default limit of 30, ten 3-byte characters reach exactly 30 and an eleventh
		// takes the count to 33. The text is then cut back to its first ten characters and the
		// cursor is moved to the end. Setting the text calls this watcher again, but the shorter
		// text no longer passes the limit, so the calls stop there.
		if (strLength > mStringMaxLength) {
			mContentEt.setText(s.subSequence(0, cutStringStartIndex));
			mContentEt.setSelection(mContentEt.getText().toString().length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public interface OnEventListener {
		/**
		 * 保存修改后的内容
		 */
		void onSave();
	}

	public void setOnEventListener(OnEventListener onEventListener) {
		mOnEventListener = onEventListener;
	}

	private void initView() {
		// A type other than the two constants leaves the title, hint and text as the layout
		// defines them.
		switch (mFromType) {
			case TYPE_CHANGE_NICKNAME:
				mTitleTv.setText("修改昵称");
				mContentEt.setText(mContent);
				mContentEt.setHint("请输入昵称");
				break;
			case TYPE_CHANGE_SIGN:
				mTitleTv.setText("修改签名");
				mContentEt.setHint("请输入签名");
				mContentEt.setText(mContent);
				break;
		}
		// The cursor stays hidden until the first touch-down shows it. Returning false lets the
		// field still handle the touch as usual.
		mContentEt.setCursorVisible(false);
		mContentEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mContentEt.setCursorVisible(true);
				}
				return false;
			}
		});
		// The watcher is added after the starting text is set, so that text is not trimmed when it
		// is shown.
		mContentEt.addTextChangedListener(this);
	}

	/**
	 * 获取填入的内容
	 *
	 * @return
	 */
	public String getContextString() {
		// Reads the live field, so it only works while the view exists; leading and trailing
		// spaces are removed.
		return mContentEt.getText().toString().trim();
	}

	/**
	 * 设置内容最大长度
	 */
	public void setContextMaxLength(int length) {
		// Assumes up to 3 bytes per character, so 10 gives a 30-byte limit. It only affects later
		// edits, and text already shown is not trimmed until it changes.
		mStringMaxLength = length * 3;
	}
}
