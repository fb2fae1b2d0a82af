/*
 * Shows a preview of a chat-bullet (danmu) dress item and lets the user either wear it (op type 0)
 * or buy it (op type 1) through PropManager. The op type and the DressInfo arrive as fragment
 * arguments. onCreateView inflates the layout once, injects the views and calls init. init
 * registers the result listener with PropManager, fills the preview, and for op type 1 builds one
 * radio button per purchase option. The action button sends buyDressReq with the currently chosen
 * itemType, and the listener answers the returned status with toasts, broadcast messages, calls to
 * the two static state listeners and dismissal.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.ui.backpack.OnDressOpStateListener;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;

public class NewDanmuOpDialog extends DialogFragment {

	public static final String TAG = "NewDanmuOpDialog";
	/**
	 * Argument keys are prefixed with TAG so they stay distinct from other bundles.
	 * KEY_DRESS_OP_TYPE carries 0 to wear or 1 to buy.
	 */
	public static final String KEY_DRESS_OP_TYPE = TAG + "_key_dress_op_type";
	public static final String KEY_DRESS_OP_ITEM = TAG + "_key_dress_op_item";

	@FindViewById(R.id.dialog_new_dan_mu_fl)
	FrameLayout mDanmuFl;
	@FindViewById(R.id.dialog_new_dan_mu_tv)
	TextView mDanmuTv;
	@FindViewById(R.id.dialog_new_figure_name_tv)
	TextView mFigureNameTv;
	@FindViewById(R.id.dialog_new_deadline_time_tv)
	TextView mDeadlineTimeTv;

	@FindViewById(R.id.dialog_new_dan_mu_rg)
	RadioGroup mDataRg;

	@FindViewById(R.id.dialog_new_op_tv)
	TextView mOpTv;
	private View mContainerView;
	private int mOpType;
	private DressInfo dressItem;
	private PropManager mPropManager;

	/**
	 * The exType sent with each request. It starts at 1 and is overwritten by init when wearing,
	 * or by the radio selection when buying.
	 */
	private int itemType = 1;


	/**
	 * Both listeners are static, so they are shared by every instance and outlive any one dialog;
	 * whoever sets one must cancel it.
	 */
	private static OnDressOpStateListener mOnDressOpStateListener;
	private static OnDressOpStateListener mBackpackOpListener;

	public static void setOnDressOpListener(OnDressOpStateListener listener) {
		mOnDressOpStateListener = listener;
	}

	public static void cancelOnDressOpListener() {
		mOnDressOpStateListener = null;
	}

	public static void setBackpackOpListener(OnDressOpStateListener listener) {
		mBackpackOpListener = listener;
	}

	public static void cancelBackpackOpListener() {
		mBackpackOpListener = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		Bundle mBundle = getArguments();
		if (null != mBundle) {
			mOpType = mBundle.getInt(KEY_DRESS_OP_TYPE, 0);
			// init dereferences dressItem without a check, so the item argument has to be
			// supplied. A missing bundle leaves mOpType at 0.
			dressItem = (DressInfo) mBundle.getSerializable(KEY_DRESS_OP_ITEM);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view reuses the same injected hierarchy and
		// init runs at most once per instance, and only while attached to an activity.
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.dialog_new_danmu_op, container, false);
			ViewInjecter.inject(this, mContainerView);
			if (null != getActivity()) {
				init();
			}
		}
		return mContainerView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the listener that init set. mPropManager is assigned only in init.
		mPropManager.cancelOnBuyDressListener();
	}

	private void showToast(int resId) {
		ToastUtils.show(getActivity(), resId);
	}

	private void init() {
		Logger.log(1, TAG + "->init(),dressItem:" + dressItem.toString());
		mPropManager = AppApplication.getInstance().getManager(PropManager.class);
		mPropManager.setOnBuyDressListener(mOnDressOpListener);
		GamePicUtil.setMsgBg(getContext(), dressItem.getItemId(), mDanmuFl, mDanmuTv);

		if (!TextUtils.isEmpty(dressItem.getItemDesc())) {
			mDanmuTv.setText(dressItem.getItemDesc());
		} else {
			mDanmuTv.setText("你好啊!");
		}

		try {
			// itemIcon is treated as a hex colour without the leading '#'. For example "FF0000"
			// becomes "#FF0000" (red); any text parseColor rejects falls back to white.
			mDanmuTv.setTextColor(Color.parseColor("#" + dressItem.getItemIcon()));
		} catch (Exception e) {
			mDanmuTv.setTextColor(Color.WHITE);
		}
		mFigureNameTv.setText(dressItem.getItemName());
		// For wear, the expiry text is shown and the options are hidden. For buy, the options are
		// built. Any other op type leaves the action label unset.
		switch (mOpType) {
			case 0:
				mOpTv.setText("穿戴");
				mDeadlineTimeTv.setVisibility(View.VISIBLE);
				mDataRg.setVisibility(View.GONE);
				mDeadlineTimeTv.setText(dressItem.getItemEndDt());
				// Keeps the exType of the last item whose itemNum is 1. If none matches, itemType
				// stays at its default of 1.
				for (int i = 0; i < dressItem.getItems().size(); i++) {
					DressInfo.Item item = dressItem.getItems().get(i);
					if (item.getItemNum() == 1) {
						itemType = item.getExType();
					}
				}
				break;
			case 1:
				mOpTv.setText("购买");
				mDeadlineTimeTv.setVisibility(View.GONE);
				addview(mDataRg);
				break;
		}
	}

	@OnClick({R.id.dialog_new_op_tv, R.id.dialog_new_close_iv})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_new_op_tv:
				if (mOpType == 0) {
					// mOpType is passed as the operation code, so PropManager receives 0 for wear
					// and 1 for buy through the same request.
					mPropManager.buyDressReq(mOpType, dressItem.getItemId(), itemType);
				} else if (mOpType == 1) {
					mPropManager.buyDressReq(mOpType, dressItem.getItemId(), itemType);
				}
				break;
			case R.id.dialog_new_close_iv:
				dismissAllowingStateLoss();
				break;
		}
	}

	/**
	 * Status 0 is success, which broadcasts info-change messages and closes the dialog. Shortfalls
	 * of diamonds (-101) or gold (-105) also open the payment screen. Codes not listed below are
	 * ignored, and the dialog stays open on every non-zero status.
	 */
	private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {

		@Override
		public void onDressOpResult(int status) {
			if (status == 0) {
				switch (mOpType) {
					case 0:
						showToast(R.string.user_avatar_dress_wear_succeed);
						Message msg1 = new Message();
						msg1.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
						MessageSender.sendMessage(msg1);
						break;
					case 1:
						showToast(R.string.backpack_goods_buy_succeed);
						Message msg = new Message();
						msg.what = AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE;
						MessageSender.sendMessage(msg);
						Message msg2 = new Message();
						msg2.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
						MessageSender.sendMessage(msg2);
						break;
				}
				// Both static listeners are told of the success before the dialog closes.
				if (mOnDressOpStateListener != null) {
					mOnDressOpStateListener.onDressState(true);
				}
				if (mBackpackOpListener != null) {
					mBackpackOpListener.onDressState(true);
				}
				dismissAllowingStateLoss();
			} else if (status == -1) {
				showToast(R.string.backpack_goods_buy_fail);
			} else if (status == -101) {
				showToast(R.string.backpack_diamond_not_enough);
				startActivity(new Intent(getContext(), EmotionPayActivity.class));
			} else if (status == -102) {
				showToast(R.string.user_avatar_dress_no_dress);
			} else if (status == -105) {
				showToast(R.string.backpack_gold_not_enough);
				startActivity(new Intent(getContext(), EmotionPayActivity.class));
			} else if (status == -103) {
				showToast(R.string.user_avatar_dress_no_deadline);
			}
		}
	};

	/**
	 * Button ids run 0, 1, 2 and so on, in list order, so each id doubles as the index into
	 * getItems used by the click handler.
	 */
	public void addview(RadioGroup mDataRg) {
		int i = 0;
		for (DressInfo.Item item : dressItem.getItems()) {
			RadioButton mRadioButton = new RadioButton(getContext());
			setRaidBtnAttribute(mRadioButton, item, i++);
			mDataRg.addView(mRadioButton);
			// The cast holds because setRaidBtnAttribute gives each button
			// LinearLayout.LayoutParams, and RadioGroup is a LinearLayout. Margins are then
			// cleared to zero.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRadioButton.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			mRadioButton.setLayoutParams(layoutParams);
		}
	}

	private void setRaidBtnAttribute(RadioButton radioButton, final DressInfo.Item item, final int id) {
		if (radioButton == null) {
			return;
		}
		radioButton.setTextColor(getResources().getColor(R.color.color_333333));
		radioButton.setButtonDrawable(R.drawable.ic_leave_word_permission);
		Drawable imgDrawable;
		imgDrawable = getResources().getDrawable(R.drawable.ic_game_gold);// 金币

		// A coinType of 1 shows the diamond icon; every other value keeps the gold icon.
		if (item.getCoinType() == 1) {
			imgDrawable = getResources().getDrawable(R.drawable.ic_game_diamond);// 钻石
		}

		// setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
		// icon has zero size.
		imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(), imgDrawable.getMinimumHeight());
		radioButton.setCompoundDrawables(imgDrawable, null, null, null);// 设置左图标
		radioButton.setCompoundDrawablePadding(ScreenUtil.dipTopx(getContext(), 5));
		radioButton.setPadding(ScreenUtil.dipTopx(getContext(), 15), ScreenUtil.dipTopx(getContext(), 10), ScreenUtil.dipTopx(getContext(), 5), ScreenUtil.dipTopx(getContext(), 10));
		radioButton.setId(id);
		// The first option starts checked and its exType is preselected, so a purchase without any
		// tap still sends a type that matches the checked button.
		if (id == 0) {
			radioButton.setChecked(true);
			itemType = item.getExType();
		}
		// For coinVal 100, the label reads "X100", then two tabs, then the exName.
		radioButton.setText("X" + item.getCoinVal() + "\t\t" + item.getExName());
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses id as a list index to pick up that option's exType when the button is
				// tapped.
				itemType = dressItem.getItems().get(id).getExType();
			}
		});
		radioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
