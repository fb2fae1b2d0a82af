/*
 * Shows the user's fish-value balance and opens the withdraw and diamond screens. The detail comes
 * from the intent extra under KEY_EMOTION_USER_DETAIL; when that is missing, it is requested from
 * the server for the current user, cached through CardManager and then shown. Withdraw goes to
 * BindBankActivity when the detail has an empty name, otherwise to WithdrawMoneyActivity.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 我的魅力(渔场)
 */
public class MyCharmActivity extends BaseActivity {
	/**
	 * The key is built from the class's simple name, so callers must use this constant when
	 * passing the detail.
	 */
	public static final String KEY_EMOTION_USER_DETAIL = MyCharmActivity.class
			.getSimpleName() + "_key_emotion_user_detail";

	@FindViewById(R.id.activity_my_charm_balance_tv)
	TextView mBalanceTv;

	/**
	 * Null until the intent extra or a successful request sets it.
	 */
	EmotionUserDetailInfo mEmotionUserDetailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_charm);
		ViewInjecter.inject(this);
		initData();
	}

	@OnClick({ R.id.activity_my_charm_back_iv,
			R.id.activity_my_charm_withdraw_btn, R.id.activity_my_charm_for_diamond_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_my_charm_back_iv://返回
			finish();
			break;
		case R.id.activity_my_charm_withdraw_btn://提现
			Intent intent = new Intent();
			// Withdraw does nothing until the detail has loaded.
			if (mEmotionUserDetailInfo == null) {
				break;
			}
			// An empty name sends the user to bind a bank first, with page type 0; otherwise
			// straight to the withdrawal screen.
			if (TextUtils.isEmpty(mEmotionUserDetailInfo.getName())) {
				intent.setClass(this, BindBankActivity.class);
				intent.putExtra(BindBankActivity.KEY_PAGE_TYPE, 0);
				intent.putExtra(BindBankActivity.KEY_EMOTION_USER_DETAIL,
						mEmotionUserDetailInfo);
				startActivity(intent);
			} else {
				intent.setClass(this, WithdrawMoneyActivity.class);
				intent.putExtra(WithdrawMoneyActivity.KEY_EMOTION_USER_DETAIL,
						mEmotionUserDetailInfo);
				startActivity(intent);
			}
			break;
		case R.id.activity_my_charm_for_diamond_btn://换钻石
			intent = new Intent(this, WithdrawDiamondActivity.class);
			// The detail is passed as it stands, so it can be null if loading has not finished.
			intent.putExtra(WithdrawDiamondActivity.KEY_EMOTION_USER_DETAIL, mEmotionUserDetailInfo);
			startActivity(intent);
			break;
		}
	}

	private void initData() {
		mEmotionUserDetailInfo = (EmotionUserDetailInfo) getIntent()
				.getSerializableExtra(KEY_EMOTION_USER_DETAIL);
		// The network request runs only when the caller passed no detail.
		if (mEmotionUserDetailInfo == null) {
			reqUserDetail();
		} else {
			initView();
		}
	}

	private void initView() {
		// Shows "0" while the detail is null, otherwise the fish value as text.
		mBalanceTv
				.setText(mEmotionUserDetailInfo == null ? "0" : ""
						+ mEmotionUserDetailInfo.getFishValue());
	}

	private void reqUserDetail() {
		// 获取用户信息
		EmotionUserDetailRequester requester = new EmotionUserDetailRequester(
				new OnResultListener<EmotionUserDetailInfo>() {

					@Override
					public void onResult(BaseResult result,
							EmotionUserDetailInfo data) {
						// Result code 0 counts as success, and only then is the data kept and
						// cached; initView runs either way, so a failure leaves "0" on screen.
						if (result != null && result.getResult() == 0) {
							mEmotionUserDetailInfo = data;
							AppApplication
									.getInstance()
									.getManager(CardManager.class)
									.saveEmotionCardToDB(data);
						}
						initView();
					}
				});
		requester.formUserId = AppApplication.getInstance()
				.getManager(UserInfoManager.class).getCurrentUserInfo()
				.getUserId();
		// room_id is fixed at 0 for this request.
		requester.room_id = 0;
		requester.doPost();
	}
}
