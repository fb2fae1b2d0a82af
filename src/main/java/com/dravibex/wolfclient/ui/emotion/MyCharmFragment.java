/*
 * Fragment form of the charm screen: it shows the fish-value balance, links to the rule page, and
 * routes withdraw and diamond taps just as MyCharmActivity does. The view is inflated once and
 * cached in mContainerView, and the user detail is fetched from the server on first creation and
 * again on every onResume. A successful response replaces mEmotionUserDetailInfo and caches it
 * through CardManager; the balance is redrawn after every response.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.BrowserActivity;

/**
 * 我的魅力(渔场)
 */
public class MyCharmFragment extends BaseFragment {
	public static final String KEY_EMOTION_USER_DETAIL = MyCharmFragment.class
			.getSimpleName() + "_key_emotion_user_detail";

	@FindViewById(R.id.fragment_my_charm_balance_tv)
	TextView mBalanceTv;

	/**
	 * Null until the first successful request; withdraw is ignored while it is null.
	 */
	EmotionUserDetailInfo mEmotionUserDetailInfo;

	private View mContainerView;

	/**
	 * Plain factory with no arguments.
	 */
	public static MyCharmFragment getInstance() {
		MyCharmFragment fragment = new MyCharmFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the cached view when the fragment's view is recreated, so injection and this
		// first request happen once per instance.
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.fragment_my_charm,
					container, false);
			ViewInjecter.inject(this, mContainerView);
			// onResume follows creation and sends its own request as well.
			reqUserDetail();
		}
		return mContainerView;
	}

	@OnClick({ R.id.fragment_my_charm_rule_tv,
			R.id.fragment_my_charm_withdraw_btn, R.id.fragment_my_charm_for_diamond_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_my_charm_rule_tv://规则
			// The rule page URL is the help base URL plus "withdraw_desc.php"; CLOSE is passed to
			// the browser as 1.
			String urlLoading = AppConfig.getHelpApiUrl() + "withdraw_desc.php";
			Intent intent = new Intent(getActivity(), BrowserActivity.class);
			intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, urlLoading);
			intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 1);
			startActivity(intent);
			break;
		case R.id.fragment_my_charm_withdraw_btn://提现
			// Withdraw does nothing until the detail has loaded.
			if (mEmotionUserDetailInfo == null) {
				break;
			}
			Intent mIntent = new Intent();
			// An empty name routes to bank binding with page type 0; otherwise to the withdrawal
			// screen.
			if (TextUtils.isEmpty(mEmotionUserDetailInfo.getName())) {
				mIntent.setClass(getContext(), BindBankActivity.class);
				mIntent.putExtra(BindBankActivity.KEY_PAGE_TYPE, 0);
				mIntent.putExtra(BindBankActivity.KEY_EMOTION_USER_DETAIL,
						mEmotionUserDetailInfo);
				startActivity(mIntent);
			} else {
				mIntent.setClass(getContext(), WithdrawMoneyActivity.class);
				mIntent.putExtra(WithdrawMoneyActivity.KEY_EMOTION_USER_DETAIL,
						mEmotionUserDetailInfo);
				startActivity(mIntent);
			}
			break;
		case R.id.fragment_my_charm_for_diamond_btn://换钻石
			Intent mDiamondIntent = new Intent(getContext(), WithdrawDiamondActivity.class);
			// The detail is passed as it stands and may be null.
			mDiamondIntent.putExtra(WithdrawDiamondActivity.KEY_EMOTION_USER_DETAIL, mEmotionUserDetailInfo);
			startActivity(mDiamondIntent);
			break;
		}
	}

	private void initView() {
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
						// Only result code 0 updates and caches the detail; initView runs either
						// way, showing "0" or the last loaded value.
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
		requester.room_id = 0;
		requester.doPost();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the balance each time the fragment resumes, for example after returning from a
		// withdraw screen.
		reqUserDetail();
	}
}
