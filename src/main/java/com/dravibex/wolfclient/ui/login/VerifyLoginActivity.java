/*
 * Logs a user in with a phone number and SMS code, or through WeChat or QQ authorization. onCreate
 * injects the views, then initData creates the shared progress dialog, registers the WeChat result
 * receiver and wires up the input listeners. Each login path shows mProgressDialog, sends a
 * request through UserInfoManager and waits on a LoginStateChangeListener; state 0 opens
 * HomeActivity and finishes this screen. The QQ path runs authQQ, then QQUiListener.onComplete,
 * then getQQUserInfo, then loginQQ, and the WeChat path runs authWX, then the WXManager listener,
 * then loginWX. Both end in thirdLogin. The dialog is created in initData, so onClick and
 * onDestroy rely on initData having run first.
 */
package com.dravibex.wolfclient.ui.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.QQAuthResult;
import com.dravibex.wolfclient.core.entity.QQUserInfo;
import com.dravibex.wolfclient.core.entity.WXUserInfo;
import com.dravibex.wolfclient.core.manager.third.QQManager;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 验证码登录
 */

public class VerifyLoginActivity extends BaseActivity {
	/**
	 * Kept as a field so onActivityResult can pass Tencent's authorization result to the same
	 * listener that authQQ was given.
	 */
	private QQUiListener mQQUiListener;
	/**
	 * Shared loading dialog, null until initData runs; it is dismissed by the login callbacks, the
	 * WeChat broadcast, timeOut and onDestroy.
	 */
	public ProgressDialog mProgressDialog;
	@AppApplication.Manager
	UserInfoManager mUserInfoManager;
	@FindViewById(R.id.activity_verify_login_input_phone_et)
	EditText mInputPhoneEt;
	@FindViewById(R.id.activity_verify_login_input_phone_hint_tv)
	TextView mInputPhoneHintTv;
	@FindViewById(R.id.activity_verify_login_input_sms_et)
	EditText mInputSmsEt;
	@FindViewById(R.id.activity_verify_login_input_sms_hint_tv)
	TextView mInputSmsHintTv;
	@FindViewById(R.id.activity_verify_login_get_verify_tv)
	TextView mGetVerifyTv;
	@FindViewById(R.id.activity_verify_login_login_tv)
	TextView mLoginTv;
	/**
	 * Agreement checkbox: WeChat, QQ and phone login refuse to start unless it is checked, but
	 * requesting a verify code does not check it.
	 */
	@FindViewById(R.id.cb_xy)
	CheckBox cbXy;

	/**
	 * Handles only the WeChat login result broadcast: it shows the supplied message and closes the
	 * loading dialog. It is registered in initData and unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("WXLoginResultBroadcast".equals(action)) {
				boolean result = intent.getBooleanExtra("result",
						false);
				String msg = intent.getStringExtra("msg");
				showToast(msg);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_login);
		// Must run before initData, because inputListener attaches listeners to the injected
		// views.
		ViewInjecter.inject(this);
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ authorization returns through this activity's result, so forwarding it to Tencent is
		// what makes mQQUiListener get called.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				mQQUiListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing before the activity goes away avoids leaking
		// its window.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		unregisterReceiver(broadcastReceiver);
	}

	private void initData() {
		AppManager.getAppManager().addActivity(this);
		// Records the current client version and clears the kick-off flag each time this screen is
		// created.
		AppPreference.setIntValue("key_current_version",
				AppConfig.CLIENT_VERSION);
		AppPreference.setBooleanValue("KEY_KICK_OFF", false);

		mQQUiListener = new QQUiListener();
		mProgressDialog = createProgressDialog(getString(R.string.loading));

		IntentFilter filter = new IntentFilter();
		filter.addAction("WXLoginResultBroadcast");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(broadcastReceiver, filter);
		mEnableShowKickoff = false;
		mEnableShowAdd = false;
		mEnableShowInvite = false;
		inputListener();
	}

	@OnClick({R.id.activity_verify_login_wx_login_iv,
			R.id.activity_verify_login_qq_login_iv,
			R.id.activity_verify_login_password_login_tv,
			R.id.activity_verify_login_get_verify_tv,
			R.id.activity_verify_login_login_tv})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_verify_login_wx_login_iv:
			// The WeChat install check runs before the agreement check, so a missing WeChat app is
			// reported whether or not the box is ticked.
			if (!WXManager.getInstance().isInstalledWechat()) {
				showToast(R.string.error_tip_wechat_not_install);
			}else if(cbXy.isChecked()) {
				mProgressDialog.show();
				WXManager.getInstance().authWX();
				// The user-info listener is installed right after authWX; its callback decides
				// whether loginWX runs or the dialog is closed.
				listenerWXGetUserInfo();
			}else {
				ToastUtils.show(this, R.string.tyyhxiy);
			}
			break;
		case R.id.activity_verify_login_qq_login_iv:
			if(cbXy.isChecked()) {
				mProgressDialog.show();
				QQManager.getInstance().authQQ(this, mQQUiListener);
			}else {
				ToastUtils.show(this, R.string.tyyhxiy);
			}
			break;
		case R.id.activity_verify_login_password_login_tv:
			startActivity(PwdLoginActivity.class);
			break;
		case R.id.activity_verify_login_get_verify_tv:
			getVerifyCode();
			break;
		case R.id.activity_verify_login_login_tv:
			if(cbXy.isChecked()) {
				mProgressDialog.show();
				phoneVerifyLogin();
			}else {
				ToastUtils.show(this, R.string.tyyhxiy);
			}
			break;
		}
	}

	/**
	 * 监听输入事件
	 */
	private void inputListener() {
		mInputPhoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {
				// Any text of 11 or more characters enables the get-code button. For example,
				// "1380013800" (10 characters) greys it out, while getVerifyCode still rejects any
				// length other than 11.
				if (charSequence.toString().length() < 11) {
					mGetVerifyTv.setTextColor(getResColor(R.color.color_cbcbcb));
					mGetVerifyTv.setClickable(false);
				} else {
					mGetVerifyTv.setTextColor(getResColor(R.color.color_a86eff));
					mGetVerifyTv.setClickable(true);
				}
				// Login is enabled only when the phone field has at least 11 characters and the
				// SMS field at least 6; both watchers check both fields because either one can
				// change.
				if(charSequence.toString().length() < 11 ||
						mInputSmsEt.getText().toString().length() < 6){
					mLoginTv.setEnabled(false);
				}else {
					mLoginTv.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		mInputSmsEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {
				if(charSequence.toString().length() < 6 ||
						mInputPhoneEt.getText().toString().length() < 11){
					mLoginTv.setEnabled(false);
				}else {
					mLoginTv.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		mInputPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Acts as a floating label: when the field loses focus while empty, the label
				// hides and the placeholder returns; otherwise the label shows and the placeholder
				// is cleared.
				if (!b && mInputPhoneEt.getText().toString().isEmpty()) {
					mInputPhoneHintTv.setVisibility(View.INVISIBLE);
					mInputPhoneEt.setHint("请输入手机号");
				} else {
					mInputPhoneHintTv.setVisibility(View.VISIBLE);
					mInputPhoneEt.setHint("");
				}
			}
		});
		mInputSmsEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (!b && mInputSmsEt.getText().toString().isEmpty()) {
					mInputSmsHintTv.setVisibility(View.INVISIBLE);
					mInputSmsEt.setHint("请输入验证码");
				} else {
					mInputSmsHintTv.setVisibility(View.VISIBLE);
					mInputSmsEt.setHint("");
				}
			}
		});
	}

	/**
	 * 执行获取验证码操作
	 */
	private void getVerifyCode() {
		// The length must be exactly 11. The dialog is dismissed here in case it is showing, even
		// though this path never shows it.
		if (mInputPhoneEt.getText().toString().length() != 11) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			showToast("手机号不足11位！");
			return;
		}
		if(!Util.isMobileNO(mInputPhoneEt.getText().toString())){
			showToast("请输入正确格式的手机号");
			return;
		}
		// The countdown starts before the request is sent, so the button stays disabled for 60
		// seconds even if the request fails.
		sendVerifyCodeCountTime();
		mUserInfoManager.getVerifyCode(mInputPhoneEt.getText().toString().trim(),new LoginStateChangeListener() {
			
			@Override
			public void onLoginStateChanged(int state, int stateMsg) {
				if (state == 0) {
					showToast(R.string.register_tip_verify_code_sent);
				} else {
					showToast(stateMsg);
				}
				// Dismissed after both success and failure, since only the message differs between
				// them.
				mProgressDialog.dismiss();
			}
		});
	}

	/**
	 * 倒计时
	 */
	private void sendVerifyCodeCountTime() {
		mGetVerifyTv.setTextColor(getResColor(R.color.color_a86eff));
		mGetVerifyTv.setText("|    " + getString(R.string.register_send_code_count_down_time, 60));
		mGetVerifyTv.setClickable(false);
		// Counts down 60 seconds in 1-second ticks. onTick truncates the milliseconds, so 59,400
		// ms shows as 59.
		new CountDownTimer(60 * 1000, 1 * 1000) {
			@Override
			public void onTick(long l) {
				int sencond = (int) (l / 1000);
				mGetVerifyTv.setText("|     " + getString(R.string.register_send_code_count_down_time, sencond));
			}

			@Override
			public void onFinish() {
				mGetVerifyTv.setText("|    获取验证码");
				mGetVerifyTv.setTextColor(getResColor(R.color.color_cbcbcb));
				mGetVerifyTv.setClickable(true);
			}
		}.start();
	}

	/**
	 * 电话号码验证登录
	 */
	private void phoneVerifyLogin() {
		// Needs exactly 11 phone digits and 6 code characters. onClick has already shown the
		// dialog, so each early return dismisses it.
		if(mInputPhoneEt.getText().toString().length() != 11 ||
				mInputSmsEt.getText().toString().length() != 6){
			showToast("电话号码不足11位或者验证码不足六位！");
			mProgressDialog.dismiss();
			return;
		}
		if(!Util.isMobileNO(mInputPhoneEt.getText().toString())){
			showToast("请输入正确格式的手机号");
			mProgressDialog.dismiss();
			return;
		}
		mUserInfoManager.phoneVerifyLogin(mInputPhoneEt.getText().toString().trim(),
				mInputSmsEt.getText().toString().trim(),new LoginStateChangeListener() {
			@Override
			public void onLoginStateChanged(int state, int stateMsg) {
				if (state == 0) {
					showToast(R.string.login_tip_login_success);
					startActivity(new Intent(VerifyLoginActivity.this,
							HomeActivity.class));
					finish();
				} else {
					showToast(stateMsg);
				}
				mProgressDialog.dismiss();
			}
		});
	}

	/**
	 * 监听WX用户信息获取
	 */
	private void listenerWXGetUserInfo() {
		WXManager.getInstance().setOnGetUserInfoListener(
				new WXManager.OnGetUserInfoListener() {

					@Override
					public void onGetUserInfo(WXUserInfo userInfo) {
						if (userInfo == null) {
							mProgressDialog.dismiss();
						} else {
							loginWX(userInfo);
						}
					}
				});
	}

	/**
	 * 微信登录
	 */
	private void loginWX(WXUserInfo userInfo) {
		// Guarantees the dialog closes after 10 seconds, even if thirdLogin never calls back.
		timeOut();
		String nickname = TextUtils.isEmpty(userInfo.getNickname()) ? getResources()
				.getString(R.string.login_default_nickname) : userInfo
				.getNickname();
		// Any sex value other than 1 or 2 is replaced with 2; for example, 0 becomes 2 before the
		// request is sent.
		if (!(userInfo.getSex() == 1 || userInfo.getSex() == 2)) {
			userInfo.setSex(2);
		}
		// The second argument tells the login type apart: WeChat passes 2 here, and loginQQ passes
		// 1.
		mUserInfoManager.thirdLogin(userInfo.getOpenId(),
				2, nickname, userInfo.getSex(),
				new LoginStateChangeListener() {

					@Override
					public void onLoginStateChanged(int state, int stateMsg) {
						if (state == 0) {
							showToast(R.string.login_tip_login_success);
							startActivity(new Intent(VerifyLoginActivity.this,
									HomeActivity.class));
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(stateMsg);
						}
						mProgressDialog.dismiss();
					}
				});
	}
	/**
	 * 超时关闭加载框
	 */
	private void timeOut() {
		// Runs once after 10000 ms. The null and isShowing checks let it do nothing if the dialog
		// is already gone.
		AppHandlerProxy.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}, 10000);
	}
	/**
	 * QQ授权监听器
	 */
	private class QQUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// The response is cast to JSONObject and mapped onto QQAuthResult before its ret code
			// is checked.
			QQAuthResult qqAuthResult = JsonHelper.toObject(
					(JSONObject) response, QQAuthResult.class);
			Logger.log(0, "QQ授权result：" + qqAuthResult.toString());
			// On ret 0, the openid, token and expiry are stored in QQManager; getQQUserInfo and
			// loginQQ's getOpenId depend on them.
			if (qqAuthResult.getRet() == 0) {
				QQManager.getInstance().initOpenidAndToken(
						qqAuthResult.getOpenId(),
						qqAuthResult.getAccessToken(),
						qqAuthResult.getExpiresIn());
				getQQUserInfo();
			} else {
				mProgressDialog.dismiss();
			}
		}

		@Override
		public void onError(UiError uiError) {
			Logger.log(1, "QQ授权错误");
			mProgressDialog.dismiss();
		}

		@Override
		public void onCancel() {
			Logger.log(1, "QQ授权取消");
			mProgressDialog.dismiss();
		}

	}

	/**
	 * 获取QQ用户信息
	 */
	private void getQQUserInfo() {
		QQManager.getInstance().getUserInfo(this,
				new QQManager.OnGetUserInfoListener() {

					@Override
					public void onGetUserInfo(QQUserInfo userInfo) {
						Logger.log(0, "获取QQ用户信息：" + userInfo);
						if (userInfo == null) {
							mProgressDialog.dismiss();
						} else {
							loginQQ(userInfo);
						}
					}
				});
	}

	/**
	 * QQ登录
	 */
	private void loginQQ(QQUserInfo userInfo) {
		timeOut();
		String nickname = "";
		int gender = 2;
		// If ret is not 0, gender stays 2 and the nickname stays empty, so the default nickname is
		// used. Otherwise a gender equal to the female string maps to 2, and any other value maps
		// to 1.
		if (userInfo.getRet() == 0) {
			gender = TextUtils.equals(getString(R.string.gender_female),
					userInfo.getGender()) ? 2 : 1;
			nickname = userInfo.getNickname();
		}
		nickname = TextUtils.isEmpty(nickname) ? getResources().getString(
				R.string.login_default_nickname) : nickname;
		mUserInfoManager.thirdLogin(QQManager.getInstance().getOpenId(),
				1, nickname, gender,
				new LoginStateChangeListener() {

					@Override
					public void onLoginStateChanged(int state, int stateMsg) {
						if (state == 0) {
							showToast(R.string.login_tip_login_success);
							startActivity(new Intent(VerifyLoginActivity.this,
									HomeActivity.class));
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(stateMsg);
						}
						mProgressDialog.dismiss();
					}
				});
	}
}
