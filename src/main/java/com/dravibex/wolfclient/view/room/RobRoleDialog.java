/*
 * Shows a timed, non-cancelable full-screen choice between two roles picked from a list passed in
 * the arguments, each with its price, and sends a rob-role request for the side the user taps.
 * onCreate reads the arguments and registers for the result message; onCreateView inflates and
 * injects the views, starts looping finger animations, fills both sides and starts the countdown
 * that dismisses the dialog. The click handler records the chosen side in isLeft and disables both
 * price frames; the message handler reads that flag to show the wait label on that side and
 * re-enables the frames. Animations are stopped in onDestroyView, and the handler and countdown in
 * onDestroy.
 */
package com.dravibex.wolfclient.view.room;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.room.RobRoleInfo;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.Random;

public class RobRoleDialog extends DialogFragment {

	public static final String TAG = RobRoleDialog.class.getSimpleName();

	/**
	 * Argument keys read in onCreate: an int number of seconds, a serializable ArrayList of
	 * RobRoleInfo, and a boolean.
	 */
	public static final String KEY_ROB_TIME = TAG + "_key_rob_time";
	public static final String KEY_ROB_ROLE_INFO = TAG + "key_rob_role_info";
	public static final String KEY_IS_SIDE_LOOK = TAG + "key_is_side_look";

	@FindViewById(R.id.layout_rob_role_board_deity_iv)
	ImageView mBoardDeityIv;
	@FindViewById(R.id.layout_rob_role_deity_tv)
	TextView mDeityTv;
	@FindViewById(R.id.layout_rob_role_deity_price_tv)
	TextView mDeityPriceTv;
	@FindViewById(R.id.layout_rob_role_deity_wait_tv)
	TextView mDeityWaitTv;
	@FindViewById(R.id.layout_rob_role_deity_price_fl)
	FrameLayout mDeityPriceFl;
	@FindViewById(R.id.layout_rob_role_deity_finger_iv)
	ImageView mDeityFingerIv;
	@FindViewById(R.id.layout_rob_role_board_wolf_iv)
	ImageView mBoardWolfIv;
	@FindViewById(R.id.layout_rob_role_wolf_tv)
	TextView mWolfTv;
	@FindViewById(R.id.layout_rob_role_wolf_price_tv)
	TextView mWolfPriceTv;
	@FindViewById(R.id.layout_rob_role_wolf_wait_tv)
	TextView mWolfWaitTv;
	@FindViewById(R.id.layout_rob_role_wolf_price_fl)
	FrameLayout mWolfPriceFl;
	@FindViewById(R.id.layout_rob_role_wolf_finger_iv)
	ImageView mWolfFingerIv;

	@FindViewById(R.id.layout_rob_role_time_view)
	CountDownView mTimeView;
	
	View mContainerView;

	RoomManager mRoomManager;

	/**
	 * Read from KEY_IS_SIDE_LOOK and false when absent; when false, fillData hides both price
	 * frames and both finger images, so no choice can be tapped.
	 */
	private boolean isPlayer;
	/**
	 * Set by onClick to the side last requested; the result handler uses it to pick which wait
	 * label to show.
	 */
	private boolean isLeft;
	private int mRoleTime;
	private ArrayList<RobRoleInfo> mRobRoleInfos;
	/**
	 * Indices into mRobRoleInfos set by fillData; both stay 0 when the list is null or empty, and
	 * onClick checks the size again before using them.
	 */
	private int mLeftIndex;
	private int mRightIndex;
	private Animator mDeityAnim;
	private Animator mWolfAnim;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mRoomManager = AppApplication.getInstance().getManager(RoomManager.class);

		Bundle arguments = getArguments();
		if (arguments != null) {
			mRoleTime = arguments.getInt(KEY_ROB_TIME);
			// If this argument is missing the list stays null, and fillData and onClick then skip
			// their work.
			mRobRoleInfos = (ArrayList<RobRoleInfo>) arguments.getSerializable(KEY_ROB_ROLE_INFO);
			isPlayer = arguments.getBoolean(KEY_IS_SIDE_LOOK, false);
		}

		// rob role response message
		mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_ROB_ROLE_RESULT);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and injected only once, so a repeated onCreateView reuses the same
		// view tree and bound fields.
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.layout_rob_role, container, false);
			ViewInjecter.inject(this, mContainerView);
		}

		// Back presses and outside touches do not close the dialog; within this class only the
		// finished countdown dismisses it.
		setCancelable(false);

		setFingerAnimator();

		fillData();
		
		mTimeView.setAllSeconds(mRoleTime);
		mTimeView.setOnTimeListener(new CountDownView.OnTimeListener() {
			@Override
			public void onTimeFinish() {
				// Allowing state loss lets the dismissal go through even when the countdown ends
				// after the host has saved its state, where plain dismiss would throw.
				dismissAllowingStateLoss();
			}
		});
		mTimeView.startCountTime();

		return mContainerView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Listeners are removed before cancel because cancel also fires onAnimationEnd, which
		// would otherwise restart the looping animation. Both animators are null if
		// setFingerAnimator returned early without an activity.
		if (mDeityAnim != null) {
			mDeityAnim.removeAllListeners();
			mDeityAnim.cancel();
		}
		if (mWolfAnim != null) {
			mWolfAnim.removeAllListeners();
			mWolfAnim.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		mHandler.unregistMessages();
		
		mTimeView.stopCountTime();
	}

	/**
	 * Built in the field initializer, so it already exists when onCreate registers the result code
	 * with it.
	 */
	private MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case AppConstant.CLIENT_MESSAGE_CODE_ROB_ROLE_RESULT:

				// arg1 carries the result code: 0 is success, 104001 selects the diamond-shortage
				// toast, and any other value selects the generic failure toast.
				if (msg.arg1 == 0) {
					if(isLeft) {
						mDeityWaitTv.setVisibility(View.VISIBLE);
					} else {
						mWolfWaitTv.setVisibility(View.VISIBLE);
					}
					
					// After success both price frames and both fingers are hidden, so only the
					// wait label of the requested side is left visible.
					mDeityPriceFl.setVisibility(View.INVISIBLE);
					mDeityFingerIv.setVisibility(View.INVISIBLE);
					mWolfPriceFl.setVisibility(View.INVISIBLE);
					mWolfFingerIv.setVisibility(View.INVISIBLE);
					
					// Clickability is restored here after success; the failure branch below
					// restores it as well.
					mDeityPriceFl.setClickable(true);
					mWolfPriceFl.setClickable(true);
				} else {
					mDeityPriceFl.setClickable(true);
					mWolfPriceFl.setClickable(true);
					if(msg.arg1 == 104001) {
						// The toast needs a context, so it is skipped once the fragment is
						// detached.
						if(getActivity() != null) {
							MyToast.error(getActivity(), getString(R.string.rob_role_diamond_lack), 0);
						}
					} else {
						if(getActivity() != null) {
							MyToast.error(getActivity(), getString(R.string.rob_role_fail), 0);
						}
					}
				}

				break;

			default:
				break;
			}
		}
	});

	@OnClick({ R.id.layout_rob_role_deity_price_fl, R.id.layout_rob_role_wolf_price_fl })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_rob_role_deity_price_fl:
			// The size check guards the index; with a null or empty list nothing is sent and
			// isLeft keeps its old value.
			if (mRobRoleInfos != null && mRobRoleInfos.size() > mLeftIndex) {
				mRoomManager.sendRobRoleReq(mRobRoleInfos.get(mLeftIndex).getRoleid());
				isLeft = true;
			}

			break;
		case R.id.layout_rob_role_wolf_price_fl:
			if (mRobRoleInfos != null && mRobRoleInfos.size() > mRightIndex) {
				mRoomManager.sendRobRoleReq(mRobRoleInfos.get(mRightIndex).getRoleid());
				isLeft = false;
			}
			break;
		default:
			break;
		}
		
		// Both frames are disabled after every click until a result message re-enables them, so a
		// second tap cannot send another request before the first is answered.
		mDeityPriceFl.setClickable(false);
		mWolfPriceFl.setClickable(false);
	}

	private void setFingerAnimator() {

		if (getActivity() == null) {
			return;
		}
		mDeityAnim = AnimatorInflater.loadAnimator(getActivity(), R.animator.finger);
		mDeityAnim.setTarget(mDeityFingerIv);
		mDeityAnim.start();
		// Each animator restarts itself in onAnimationEnd, so its finger keeps looping until
		// onDestroyView removes the listener; adding the listener after start still catches the
		// first end.
		final Animator finalDeityAnim = mDeityAnim;
		finalDeityAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				finalDeityAnim.start();
			}
		});

		mWolfAnim = AnimatorInflater.loadAnimator(getActivity(), R.animator.finger);
		mWolfAnim.setTarget(mWolfFingerIv);
		mWolfAnim.start();
		final Animator finalWolfAnim = mWolfAnim;
		finalWolfAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				finalWolfAnim.start();
			}
		});

	}

	private void fillData() {
		if (mRobRoleInfos == null || mRobRoleInfos.size() == 0) {
			return;
		}

		// Left gets a random index in 0..size-1 and right the next one, wrapping around: with 3
		// roles and left 2, right is (2+1)%3 = 0. With a single role both sides show the same
		// entry.
		mLeftIndex = new Random().nextInt(mRobRoleInfos.size());
		mRightIndex = (mLeftIndex + 1) % mRobRoleInfos.size();

		RobRoleInfo leftRole = mRobRoleInfos.get(mLeftIndex);
		RobRoleInfo rightRole = mRobRoleInfos.get(mRightIndex);

		fillLeftRole(leftRole);
		fillRightRole(rightRole);

		if (!isPlayer) {
			mDeityPriceFl.setVisibility(View.GONE);
			mWolfPriceFl.setVisibility(View.GONE);

			mDeityFingerIv.setVisibility(View.GONE);
			mWolfFingerIv.setVisibility(View.GONE);
		}
	}

	private void fillLeftRole(RobRoleInfo role) {
		if (role == null) {
			return;
		}
		// Role ids map to a board image and a name; an id outside the listed cases leaves the
		// layout's defaults in place, but the price is still set.
		switch (role.getRoleid()) {
		case 1:
			mBoardDeityIv.setImageResource(R.drawable.ic_rob_role_villager);
			mDeityTv.setText(R.string.role_board_name_villager);
			break;
		case 2:
			mBoardDeityIv.setImageResource(R.drawable.ic_rob_role_wolf);
			mDeityTv.setText(R.string.role_board_name_wolf);
			break;
		case 3:
			mBoardDeityIv.setImageResource(R.drawable.ic_rob_role_seer);
			mDeityTv.setText(R.string.role_board_name_seer);
			break;
		case 4:
			mBoardDeityIv.setImageResource(R.drawable.ic_rob_role_witch);
			mDeityTv.setText(R.string.role_board_name_witch);
			break;
		case 5:
			mBoardDeityIv.setImageResource(R.drawable.ic_rob_role_hunter);
			mDeityTv.setText(R.string.role_board_name_hunter);
			break;
		case 6:
			mBoardDeityIv.setImageResource(R.drawable.ic_rob_role_idiot);
			mDeityTv.setText(R.string.role_board_name_idiot);
			break;
		case 7:
			mBoardDeityIv.setImageResource(R.drawable.ic_rob_role_savior);
			mDeityTv.setText(R.string.role_board_name_savior);
			break;
		case 9:
			mBoardDeityIv.setImageResource(R.drawable.ic_rob_role_mixed);
			mDeityTv.setText(R.string.role_board_name_mixed);
			break;
		case 11:
			mBoardDeityIv.setImageResource(R.drawable.ic_rob_role_king);
			mDeityTv.setText(R.string.role_board_name_king);
			break;
		default:
			break;
		}
		// The price is shown with an x prefix, so a price of 5 reads "x5".
		mDeityPriceTv.setText("x" + role.getPrice());
	}

	private void fillRightRole(RobRoleInfo role) {
		if (role == null) {
			return;
		}

		// Same id mapping as fillLeftRole, applied to the right-hand views.
		switch (role.getRoleid()) {
		case 1:
			mBoardWolfIv.setImageResource(R.drawable.ic_rob_role_villager);
			mWolfTv.setText(R.string.role_board_name_villager);
			break;
		case 2:
			mBoardWolfIv.setImageResource(R.drawable.ic_rob_role_wolf);
			mWolfTv.setText(R.string.role_board_name_wolf);
			break;
		case 3:
			mBoardWolfIv.setImageResource(R.drawable.ic_rob_role_seer);
			mWolfTv.setText(R.string.role_board_name_seer);
			break;
		case 4:
			mBoardWolfIv.setImageResource(R.drawable.ic_rob_role_witch);
			mWolfTv.setText(R.string.role_board_name_witch);
			break;
		case 5:
			mBoardWolfIv.setImageResource(R.drawable.ic_rob_role_hunter);
			mWolfTv.setText(R.string.role_board_name_hunter);
			break;
		case 6:
			mBoardWolfIv.setImageResource(R.drawable.ic_rob_role_idiot);
			mWolfTv.setText(R.string.role_board_name_idiot);
			break;
		case 7:
			mBoardWolfIv.setImageResource(R.drawable.ic_rob_role_savior);
			mWolfTv.setText(R.string.role_board_name_savior);
			break;
		case 9:
			mBoardWolfIv.setImageResource(R.drawable.ic_rob_role_mixed);
			mWolfTv.setText(R.string.role_board_name_mixed);
			break;
		case 11:
			mBoardWolfIv.setImageResource(R.drawable.ic_rob_role_king);
			mWolfTv.setText(R.string.role_board_name_king);
			break;
		default:
			break;
		}

		mWolfPriceTv.setText("x" + role.getPrice());
	}
}
