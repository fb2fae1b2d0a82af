/*
 * A full-screen dialog that asks the player to confirm or cancel one of three choices and reports
 * the answer through MessageSender before closing itself. onCreate reads the action type and the
 * countdown seconds from the fragment arguments. onCreateView injects the views, restyles the
 * title and buttons for that type and starts the countdown. Each button maps the type to a message
 * code and an arg1 value, then dismisses. When the countdown finishes the dialog dismisses itself,
 * and in badge mode it also sends the tear-badge message with arg1 1.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;

public class RoomSelectionDialog extends DialogFragment {
	/**
	 * Argument key whose value must be one of the ACTION_TYPE_* constants; a missing key falls
	 * back to ACTION_TYPE_SELECT in onCreate.
	 */
	public static final String KEY_ACTION_TYPE = RoomSelectionDialog.class.getSimpleName() + "_key_action_type";
	public static final int ACTION_TYPE_SELECT = 0;
	public static final int ACTION_TYPE_SPEAK = 1;//执警者发言选项
	public static final int ACTION_TYPE_BADGE = 2;//执警者徽章选项

	/**
	 * Argument key for the countdown length in seconds; a missing key gives 0, and badge mode
	 * ignores this value entirely.
	 */
	public static final String KEY_COUNT_TIME = RoomSelectionDialog.class.getSimpleName() + "_key_count_time";

	@FindViewById(R.id.layout_room_selection_confirm_ib)
	ImageButton mConfirmIb;
	@FindViewById(R.id.layout_room_selection_cancel_ib)
	ImageButton mCancelIb;
	@FindViewById(R.id.layout_room_selection_time_view)
	CountDownView mTimeView;
	@FindViewById(R.id.layout_room_selection_desc_ll)
	LinearLayout mDescLl;
	@FindViewById(R.id.layout_room_selection_title_tv)
	TextView mTitleTv;

	private int mActionType;
	private int mTime = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Arguments must be set before the fragment is created, because getArguments() is
		// dereferenced here without a check.
		mActionType = getArguments().getInt(KEY_ACTION_TYPE, ACTION_TYPE_SELECT);

		mTime = getArguments().getInt(KEY_COUNT_TIME);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_room_selection, container, false);
		// Injection has to come first, since setActionType and startCountTime both use the
		// injected views.
		ViewInjecter.inject(this, view);

		setActionType(mActionType);

		//倒计时
		startCountTime();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTimeView.stopCountTime();
	}

	@OnClick({R.id.layout_room_selection_cancel_ib, R.id.layout_room_selection_confirm_ib})
	public void onClick(View view) {
		// Stays null when no branch matches, for example an unknown action type, and then nothing
		// is sent.
		Message message = null;
		switch (view.getId()) {
			case R.id.layout_room_selection_cancel_ib:
				//取消
				if (mActionType == ACTION_TYPE_SPEAK) {
					message = new Message();
					message.what = AppConstant.CLIENT_MESSAGE_CODE_POLICE_SPEAK_ORDER;
					message.arg1 = 0;
					MessageSender.sendMessage(message);
				} else if (mActionType == ACTION_TYPE_BADGE) {
					//撕掉警徽
					MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_TEAR_BADGE);
				} else if (mActionType == ACTION_TYPE_SELECT) {
					message = new Message();
					message.what = AppConstant.CLIENT_MESSAGE_CODE_SELECTION_POLICE;
					// For SELECT the values are the reverse of SPEAK: cancel sends arg1 1 and
					// confirm sends arg1 0, so receivers must decode the two codes differently.
					message.arg1 = 1;
					MessageSender.sendMessage(message);
				}

				// Using the state-loss variant means a click arriving after the host saved its
				// state does not throw.
				dismissAllowingStateLoss();
				break;
			case R.id.layout_room_selection_confirm_ib:
				//确认
				if (mActionType == ACTION_TYPE_SPEAK) {
					message = new Message();
					message.what = AppConstant.CLIENT_MESSAGE_CODE_POLICE_SPEAK_ORDER;
					message.arg1 = 1;
					MessageSender.sendMessage(message);
				} else if (mActionType == ACTION_TYPE_BADGE) {
					//移交警徽
					MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_MOVE_BADGE);
				} else if (mActionType == ACTION_TYPE_SELECT) {
					message = new Message();
					message.what = AppConstant.CLIENT_MESSAGE_CODE_SELECTION_POLICE;
					message.arg1 = 0;
					MessageSender.sendMessage(message);
				}

				dismissAllowingStateLoss();
				break;
			default:
				break;
		}
	}

	/**
	 * 设置按钮类型
	 *
	 * @param actionType 动作类型
	 */
	private void setActionType(int actionType) {
		//动作类型 0：选择按钮 1：执警者发言选择按钮 2：徽章选择按钮
		switch (actionType) {
			case ACTION_TYPE_SELECT:
				// SELECT keeps the title, button images and description exactly as the layout
				// defines them.
				break;
			//执警者白天发言
			case ACTION_TYPE_SPEAK:
				mTitleTv.setText(R.string.room_police_speak_title);
				mCancelIb.setImageResource(R.drawable.ic_room_police_left);
				mConfirmIb.setImageResource(R.drawable.ic_room_police_right);
				mDescLl.setVisibility(View.GONE);
				break;
			//执警者徽章
			case ACTION_TYPE_BADGE:
				mTitleTv.setText(R.string.room_police_badge_title);
				mDescLl.setVisibility(View.GONE);
				mCancelIb.setImageResource(R.drawable.ic_room_police_tear_badge);
				mConfirmIb.setImageResource(R.drawable.ic_room_police_move_badge);
				break;
			default:
				break;
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCountTime() {
		if (mActionType == ACTION_TYPE_BADGE) {
			// Badge mode always counts down 10 seconds, overriding whatever KEY_COUNT_TIME held.
			mTime = 10;
		}
		mTimeView.setAllSeconds(mTime);
		mTimeView.setOnTimeListener(new CountDownView.OnTimeListener() {
			@Override
			public void onTimeFinish() {
				// For SPEAK and SELECT a timeout only closes the dialog and sends nothing. For
				// BADGE it sends the tear code with arg1 1, unlike the manual cancel, which sends
				// the same code through sendEmptyMessage.
				dismissAllowingStateLoss();
				if (mActionType == ACTION_TYPE_BADGE) {
					Message message = new Message();
					message.what = AppConstant.CLIENT_MESSAGE_CODE_TEAR_BADGE;
					//撕掉徽章
					message.arg1 = 1;
					MessageSender.sendMessage(message);
				}
			}
		});
		mTimeView.startCountTime();
	}
}
