/*
 * Centered dialog where the user picks male or female with two radio buttons. The caller sets the
 * starting gender with setGender before the view is built, and initView checks the matching
 * button. onCheckedChanged then keeps mGender in step with the user's choice. On confirm the
 * dialog dismisses and calls onOk, and the caller reads the result through getGender, which still
 * works because it returns a field rather than reading a view.
 */
package com.dravibex.wolfclient.ui.editme;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;

public class ChooseGenderDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
	@FindViewById(R.id.dialog_choose_gender_choose_rg)
	RadioGroup mChooseRg;
	@FindViewById(R.id.dialog_choose_gender_man_rbtn)
	RadioButton mManRbtn;
	@FindViewById(R.id.dialog_choose_gender_woman_rbtn)
	RadioButton mWomanRbtn;

	/**
	 * Starting value when setGender is never called. If it matches neither gender constant, no
	 * button starts checked, and getGender returns it unchanged unless the user picks one.
	 */
	private int mGender = 3;

	public static ChooseGenderDialog getInstance() {
		return new ChooseGenderDialog();
	}

	/**
	 * Only affects the button state if called before onCreateView, since initView reads it once
	 * there.
	 */
	public void setGender(int gender) {
		mGender = gender;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_choose_gender, container, false);
		ViewInjecter.inject(this, view);
		getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initView();
		// The listener is attached after initView, so the pre-check made there does not go through
		// onCheckedChanged.
		mChooseRg.setOnCheckedChangeListener(this);
		return view;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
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
			// The dialog takes 78% of the screen width, for example 842 pixels on a
			// 1080-pixel-wide display, and its height follows the content.
			dialog.getWindow().setLayout((int) (0.78 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mOnEventListener = null;
	}

	/**
	 * 取消/确定
	 *
	 * @param view
	 */
	@OnClick({R.id.dialog_choose_gender_cancel_btn, R.id.dialog_choose_gender_ok_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_choose_gender_cancel_btn:
				dismissAllowingStateLoss();
				break;
			case R.id.dialog_choose_gender_ok_btn:
				// Dismissal comes before the callback here. The result lives in mGender, so
				// getGender is still valid inside onOk.
				dismissAllowingStateLoss();
				if (mOnEventListener != null) {
					mOnEventListener.onOk();
				}
				break;
		}
	}

	private void initView() {
		if (mGender == AppConstant.Gender.GENDER_MALE) {
			mManRbtn.setChecked(true);
		} else if (mGender == AppConstant.Gender.GENDER_FEMALE) {
			mWomanRbtn.setChecked(true);
		}
	}

	private OnEventListener mOnEventListener;

	public interface OnEventListener {
		/**
		 * 确定更改性别
		 */
		void onOk();
	}

	public void setOnEventListener(OnEventListener onEventListener) {
		mOnEventListener = onEventListener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// Any id other than the two buttons leaves mGender unchanged.
		switch (checkedId) {
			case R.id.dialog_choose_gender_man_rbtn:
				mGender = AppConstant.Gender.GENDER_MALE;
				break;
			case R.id.dialog_choose_gender_woman_rbtn:
				mGender = AppConstant.Gender.GENDER_FEMALE;
				break;
		}
	}

	/**
	 * 获取性别
	 *
	 * @return
	 */
	public int getGender() {
		return mGender;
	}
}
