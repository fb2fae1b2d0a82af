/*
 * Shows a short list of strings as a popup near the top of the screen at caller-given offsets and
 * reports which entry was picked. getInstance stores the offsets and texts in the fragment
 * arguments, and onCreate copies them into fields. onCreateView binds the RecyclerView, and
 * onStart places and sizes the window once the dialog exists. A pick goes to the OnSelectListener,
 * if one is set, and then closes the dialog.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.MyDividerItemDecoration;

public class RoomMoreDialog extends DialogFragment {

	public static final String TAG = "RoomMoreDialog";
	@FindViewById(R.id.dialog_room_more_data_rv)
	RecyclerView dataRv;
	private int x, y;
	private String[] texts;

	OnSelectListener onSelectListener;

	/**
	 * Values passed through the arguments Bundle are still there when the system recreates the
	 * fragment, because initData rereads them in every onCreate.
	 */
	public static RoomMoreDialog getInstance(int x, int y, String[] texts) {
		RoomMoreDialog fragment = new RoomMoreDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("x", x);
		bundle.putInt("y", y);
		bundle.putStringArray("texts", texts);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
		initData();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_room_more, container, false);
		ViewInjecter.inject(this, view);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own background form the popup's
		// visible shape.
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initView();
		return view;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// With TOP gravity the y offset applied in onStart is measured down from the top of the
		// screen.
		dialog.getWindow().setGravity(android.view.Gravity.TOP);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Window dialogWindow = dialog.getWindow();
			// Turns off the dimming behind the popup; the width is fixed at 100 dp converted to
			// pixels.
			dialogWindow.setDimAmount(0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = x;
			lp.y = y;
			lp.width = ScreenUtil.dipTopx(getActivity(), 100);
			dialogWindow.setAttributes(lp);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With no arguments, x and y stay 0 and texts stays null.
	 */
	private void initData() {
		if (getArguments() != null) {
			x = getArguments().getInt("x");
			y = getArguments().getInt("y");
			texts = getArguments().getStringArray("texts");
		}
	}

	private void initView() {
		dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(getActivity(),
				1);
		itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),
				R.drawable.divider_single_select));
		dataRv.addItemDecoration(itemDecoration);
		SingleSelectAdapter adapter = new SingleSelectAdapter(getActivity(),
				texts, R.color.color_333333);
		dataRv.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemClickListener<String>() {
			@Override
			public void onItemClick(String entity, int position) {
				if (onSelectListener != null) {
					onSelectListener.OnSelect(entity, position);
				}
				// Dismisses even when no listener is set; the state-loss variant avoids an
				// exception if the host has already saved its state.
				dismissAllowingStateLoss();
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * Receives the chosen string and its index in texts.
	 */
	public interface OnSelectListener {
		void OnSelect(String s, int p);
	}
}
