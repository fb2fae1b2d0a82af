/*
 * Presents RoomSeatOptionInfo choices in a full-width bottom dialog and passes the chosen one back
 * to the caller. The list arrives through the fragment arguments and is read in onCreate.
 * onCreateView inflates the shared seat-option layout once, injects the RecyclerView and wires up
 * the adapter. onCreateDialog places the window at the bottom with its animation, and onStart
 * stretches it to screen width. A row tap calls the optional OnRoomSeatOptionSelectListener and
 * then closes the dialog.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatOptionInfo;
import com.dravibex.wolfclient.view.MyDividerItemDecoration;
import com.dravibex.wolfclient.view.emotion.RoomSeatOptionAdapter;

import java.util.List;

public class RoomSeatOptionDialog extends DialogFragment {

	private static final String TAG = "RoomSeatOptionDialog";

	/**
	 * Cached root view; the null check in onCreateView keeps the adapter and divider from being
	 * added a second time.
	 */
	private View mContainerView;

	/**
	 * The value stored under this key must be a Serializable List of RoomSeatOptionInfo; onCreate
	 * performs an unchecked cast.
	 */
	public static final String KEY_ROOM_OPTION_INFO = TAG
			+ "_key_room_option_info";

	/**
	 * Injected from the inflated layout, so it must not be used before onCreateView has run.
	 */
	@FindViewById(R.id.dialog_room_seat_option_data_rv)
	RecyclerView dataRv;

	private OnRoomSeatOptionSelectListener onRoomSeatOptionSelectListener;

	private List<RoomSeatOptionInfo> roomSeatOptionInfoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);

		// When no arguments are set, roomSeatOptionInfoList remains null and is passed to the
		// adapter as is.
		if (getArguments() != null) {
			roomSeatOptionInfoList = (List<RoomSeatOptionInfo>) getArguments()
					.getSerializable(KEY_ROOM_OPTION_INFO);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.dialog_room_seat_option,
					container, false);

			ViewInjecter.inject(this, mContainerView);

			initView();

		}
		return mContainerView;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		/** 设置dialog在底部 */
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		/** 重设dialog的动画 */
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
		/** 点击dialog之外的地方是否可以消失 */
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();

		// Sizing applies only when a dialog exists: the width is set to the full display width in
		// pixels, e.g. 720 on a 720-pixel-wide display, and the height to WRAP_CONTENT.
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

			dialog.getWindow().setLayout(
					dm.widthPixels * 1,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		}
	}

	private void initView() {
		dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));

		MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(
				getActivity(), DividerItemDecoration.VERTICAL);

		dividerItemDecoration.setDrawable(ContextCompat.getDrawable
				(getActivity(), R.drawable.divider_single_select));
		dataRv.addItemDecoration(dividerItemDecoration);

		// The adapter shares the list read in onCreate; no copy is made here.
		RoomSeatOptionAdapter adapter = new RoomSeatOptionAdapter(
				getActivity(), roomSeatOptionInfoList);

		dataRv.setAdapter(adapter);
		adapter.setOnRoomSeatOptionItemClickListener(new RoomSeatOptionAdapter.OnRoomSeatOptionItemClickListener() {
					@Override
					public void onItemClick(RoomSeatOptionInfo roomSeatOptionInfo, int position) {
						if (onRoomSeatOptionSelectListener != null) {
							onRoomSeatOptionSelectListener
									.OnSelect(roomSeatOptionInfo);
						}

						// The dialog closes after every tap, even when no listener is registered.
						// Allowing state loss keeps a late tap from throwing after the host has
						// saved its state.
						dismissAllowingStateLoss();

					}
				});
	}

	/**
	 * Read when a row is tapped, so registering the listener after show still works.
	 */
	public void setOnRoomSeatOptionSelectListener(
			OnRoomSeatOptionSelectListener onRoomSeatOptionSelectListener) {
		this.onRoomSeatOptionSelectListener = onRoomSeatOptionSelectListener;
	}

	public interface OnRoomSeatOptionSelectListener {
		void OnSelect(RoomSeatOptionInfo roomSeatInfo);
	}
}
