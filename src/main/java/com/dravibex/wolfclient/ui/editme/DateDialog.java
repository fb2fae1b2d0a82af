/*
 * Centered dialog with a date picker that starts at today's date and reports the chosen year,
 * month and day once confirmed. initView seeds the fields from the current calendar and registers
 * a change listener that updates them as the picker moves. Confirming dismisses the dialog and
 * then calls onSave. The getters return the stored fields, so they stay valid after the view is
 * gone.
 */
package com.dravibex.wolfclient.ui.editme;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

import java.util.Calendar;

/**
 * describe :选择日期dialog
 */
public class DateDialog extends DialogFragment {
	private static final String TAG = "DateDialog";
	@FindViewById(R.id.dialog_custom_date_picker_dp)
	DatePicker mDatePicker;
	/**
	 * All three stay 0 until onCreateView runs initView, so reading the getters before that
	 * returns zeros.
	 */
	private int mYear = 0;
	/**
	 * Stored 1-based, with January as 1, unlike Calendar and DatePicker, which count months from
	 * 0.
	 */
	private int mMonth = 0;
	private int mDayOfMonth = 0;
	private String dateString;

	public static DateDialog getInstance() {
		return new DateDialog();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_custom_date_picker, container, false);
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
	@OnClick({R.id.dialog_custom_date_picker_cancel_btn, R.id.dialog_custom_date_picker_ok_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_custom_date_picker_cancel_btn:
				dismissAllowingStateLoss();
				break;
			case R.id.dialog_custom_date_picker_ok_btn:
				// Dismissal comes before onSave; the fields keep the last picked date, so the
				// getters still work inside the callback.
				dismissAllowingStateLoss();
				if (mOnEventListener != null) {
					mOnEventListener.onSave();
				}
				break;
		}
	}

	private OnEventListener mOnEventListener;

	public interface OnEventListener {
		/**
		 * 确定更改
		 */
		void onSave();
	}

	public void setOnEventListener(OnEventListener onEventListener) {
		mOnEventListener = onEventListener;
	}

	private void initView() {
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		// In March, for example, Calendar.MONTH gives 2, which is stored here as 3 and passed back
		// to the picker as 2.
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// The picker always opens at today, since no method here sets a different starting date.
		mDatePicker.init(mYear, mMonth - 1, mDayOfMonth, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				// Converts the picker's 0-based month back to the 1-based form that getMonth
				// returns.
				mMonth = monthOfYear + 1;
				mDayOfMonth = dayOfMonth;
			}
		});
	}

	public int getYear() {
		return mYear;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}
}
