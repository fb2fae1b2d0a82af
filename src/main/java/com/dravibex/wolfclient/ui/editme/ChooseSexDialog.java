/*
 * Centered dialog for picking one of three options with radio buttons, stored as the codes 1, 2
 * and 3 in mSex. setSexual sets the starting code before the view is built, and initView checks
 * the matching button. onCheckedChanged then keeps the code in step with the user's choice.
 * Confirming dismisses the dialog and then calls onOk, so the caller can read getSexual, which
 * returns the field and needs no live view.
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

/**
 * describe :选择性取向
 */
public class ChooseSexDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
	@FindViewById(R.id.dialog_choose_sex_choose_rg)
	RadioGroup mChooseRg;
	@FindViewById(R.id.dialog_choose_sex_hetero_rbtn)
	RadioButton mHeteroRbtn;
	@FindViewById(R.id.dialog_choose_sex_homo_rbtn)
	RadioButton mHomoRbtn;
	@FindViewById(R.id.dialog_choose_sex_bisexual_rbtn)
	RadioButton mBisexualRbtn;

	/**
	 * Defaults to 1, so the first button is pre-checked when setSexual is never called.
	 */
	private int mSex = 1;

	public static ChooseSexDialog getInstance() {
		return new ChooseSexDialog();
	}

	/**
	 * Read once by initView during onCreateView, so it must be called before the dialog is shown
	 * to affect which button starts checked.
	 */
	public void setSexual(int sex) {
		mSex = sex;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_choose_sex, container, false);
		ViewInjecter.inject(this, view);
		getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initView();
		// Attached after initView, so the pre-check is not routed through onCheckedChanged.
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
			// 78% of screen width with height from the content; on a 720-pixel-wide screen that is
			// 561 pixels.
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
	@OnClick({R.id.dialog_choose_sex_cancel_btn, R.id.dialog_choose_sex_ok_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_choose_sex_cancel_btn:
				dismissAllowingStateLoss();
				break;
			case R.id.dialog_choose_sex_ok_btn:
				dismissAllowingStateLoss();
				if (mOnEventListener != null) {
					mOnEventListener.onOk();
				}
				break;
		}
	}

	private void initView() {
		// A code outside 1 to 3 leaves every button unchecked, while getSexual still returns the
		// code as given.
		if (mSex == 1) {
			mHeteroRbtn.setChecked(true);
		} else if (mSex == 2) {
			mHomoRbtn.setChecked(true);
		} else if (mSex == 3) {
			mBisexualRbtn.setChecked(true);
		}
	}

	private OnEventListener mOnEventListener;

	public interface OnEventListener {
		/**
		 * 确定更改
		 */
		void onOk();
	}

	public void setOnEventListener(OnEventListener onEventListener) {
		mOnEventListener = onEventListener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// This mapping must stay the reverse of the one in initView, with code 1 for the first
		// button, 2 for the second and 3 for the third. Otherwise a reopened dialog shows a
		// different choice from the one saved.
		switch (checkedId) {
			case R.id.dialog_choose_sex_hetero_rbtn:
				mSex = 1;
				break;
			case R.id.dialog_choose_sex_homo_rbtn:
				mSex = 2;
				break;
			case R.id.dialog_choose_sex_bisexual_rbtn:
				mSex = 3;
				break;
		}
	}

	/**
	 * 获取性取向
	 *
	 * @return
	 */
	public int getSexual() {
		return mSex;
	}
}
