/*
 * Recharge screen that takes a diamond package, either from the launching intent or from two
 * built-in quick-charge choices, and lets the user pay for it with WeChat or Alipay. onCreate
 * fills the views according to the pay way, init fetches the managers and registers the WeChat
 * API, and initData registers the receiver that brings WeChat results back. Confirming asks the
 * server for an order, then hands it to the chosen payment SDK. Both payment paths end in
 * userCharge, which settles the order through the account manager, reports to the static
 * OnChargeResultListener and finishes the screen; every failure path also finishes.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.common.MD5Util;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;
import com.dravibex.wolfclient.core.entity.pay.OrderInfo;
import com.dravibex.wolfclient.core.entity.pay.UserChargeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.GenerateOrderRequester;
import com.dravibex.wolfclient.core.manager.pay.alipay.AlipayManager;
import com.dravibex.wolfclient.core.manager.pay.alipay.OnAlipayStateChangeListener;
import com.dravibex.wolfclient.core.manager.pay.alipay.PayResult;
import com.dravibex.wolfclient.core.manager.pay.wechat.WXPayManager;
import com.dravibex.wolfclient.core.manager.user.AccountManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * @desction: 充值入口
 */
public class PayEntryActivity extends BaseActivity {
	public static final String TAG = "PayEntryActivity";
	/**
	 * Boolean intent extra, default false; when true, a successful charge sets RESULT_OK before
	 * finishing.
	 */
	public static final String EXTRA_DATA_FINISH_AFTER_SUCCESS = TAG
			+ "extra_data_finish_after_success";

	public static final String KEY_DIAMOND_INFO = TAG
			+ "_key_diamond_info";
	/**
	 * Integer intent extra, default 0, copied into mPayWay; it picks the onCreate layout branch,
	 * and the value 3 switches the result toasts to the svip texts.
	 */
	public static final String KEY_PAY_WAY = TAG
			+ "_key_pay_way";

	/**
	 * Sent to the server as payChannel and used to choose the payment path once the order arrives.
	 */
	private final int PAY_TYPE_WECHAT = 1;
	private final int PAY_TYPE_ALIPAY = 2;

	/**
	 * Appended as the last pair of the WeChat sign string in getWeChatPaySign.
	 */
	private final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
	private final String APP_ID = "YOUR_WECHAT_APP_ID";

	@FindViewById(R.id.layout_pay_diamond_backpack_ll)
	LinearLayout mBackpackLl;
	@FindViewById(R.id.layout_pay_diamond_fast_ll)
	LinearLayout mFastLl;
	@FindViewById(R.id.layout_pay_diamond300_fast_btn)
	ImageButton mFast300Btn;
	@FindViewById(R.id.layout_pay_diamond60_fast_btn)
	ImageButton mFast60Btn;
	@FindViewById(R.id.layout_pay_diamond_title_iv)
	ImageView mTitleIv;
	@FindViewById(R.id.layout_pay_diamond_num_tv)
	TextView mDiamondNumTv;
	@FindViewById(R.id.layout_pay_diamond_price_tv)
	TextView mPriceTv;
	@FindViewById(R.id.layout_pay_ali_btn)
	ImageButton mAliPayBtn;
	@FindViewById(R.id.layout_pay_we_chat_btn)
	ImageButton mWeChatPayBtn;

	private BackpackDiamondInfo info;
	private AccountManager accountManager;
	private AlipayManager alipayManager;
	private WXPayManager wxPayManager;

	private ProgressDialog progressDialog;
	private boolean finishAfterSuccess;
	private IWXAPI iwxapi;

	/**
	 * Static, so it is shared by every instance and stays set after this screen finishes until
	 * cancelOnChargeResultListener clears it.
	 */
	private static OnChargeResultListener mOnChargeResultListener;

	/**
	 * Set only on the WeChat path in generateOrder; the broadcast receiver reads its order id, and
	 * after an Alipay charge it stays null, so the listener gets an empty id.
	 */
	private OrderInfo currentOrderInfo;

	/**
	 * Starts as WeChat, matching the WeChat button that init marks selected.
	 */
	private int payMode = PAY_TYPE_WECHAT;

	private int mPayWay = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_entry);
		ViewInjecter.inject(this);

		Intent intent = getIntent();
		if (intent != null) {
			mPayWay = intent.getIntExtra(KEY_PAY_WAY, 0);
		}
		// Pay ways 0, 2 and 3 show the package from KEY_DIAMOND_INFO in the backpack layout; 1
		// builds its own package and shows the quick-charge layout.
		switch (mPayWay){
			case 0:
				if (intent != null) {
					info = (BackpackDiamondInfo) intent
							.getSerializableExtra(KEY_DIAMOND_INFO);
				}
			// Way 0 shows the coin value, while ways 2 and 3 show the coin name and keep the
			// layout text when the name is empty.
			mDiamondNumTv.setText(getString(R.string.backpack_recharge_diamond_num,info.getCoinValue()));
			mPriceTv.setText(getString(R.string.backpack_recharge_diamond_rmb, ""+ info.getRmbValue()));
			mTitleIv.setImageResource(R.drawable.ic_pay_title);
			mBackpackLl.setVisibility(View.VISIBLE);
				break;
			case 1:
				// Starts on the 300 choice with coin id 22 and 30 RMB, the same values the 300
				// click branch writes, so confirming without a click orders that package.
				info = new BackpackDiamondInfo();
				info.setCoinId(22);
				info.setCoinName(getString(R.string.fast_charge_diamond300));
				info.setRmbValue(30);
				mTitleIv.setImageResource(R.drawable.ic_pay_fast_title);
				mFastLl.setVisibility(View.VISIBLE);
				mFast300Btn.setSelected(true);
				break;
			case 2:
				if (intent != null) {
					info = (BackpackDiamondInfo) intent
							.getSerializableExtra(KEY_DIAMOND_INFO);
				}
				if(!TextUtils.isEmpty(info.getCoinName())){
					mDiamondNumTv.setText(info.getCoinName());
				}
				mPriceTv.setText(getString(R.string.backpack_recharge_diamond_rmb, ""+ info.getRmbValue()));
				mTitleIv.setImageResource(R.drawable.ic_pay_title);
				mBackpackLl.setVisibility(View.VISIBLE);
				break;
			case 3:
				if (intent != null) {
					info = (BackpackDiamondInfo) intent
							.getSerializableExtra(KEY_DIAMOND_INFO);
				}
				if(!TextUtils.isEmpty(info.getCoinName())){
					mDiamondNumTv.setText(info.getCoinName());
				}
				mPriceTv.setText(getString(R.string.backpack_recharge_diamond_rmb, ""+ info.getRmbValue()));
				mTitleIv.setImageResource(R.drawable.ic_pay_title);
				mBackpackLl.setVisibility(View.VISIBLE);
				break;
		}


		// init must run before initData and any click, since it creates iwxapi and the managers
		// that generateOrder, pay and alipay use.
		init();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		unregisterReceiver(broadcastReceiver);
	}

	private void init() {
		accountManager = AppApplication.getInstance().getManager(
				AccountManager.class);
		alipayManager = AppApplication.getInstance().getManager(
				AlipayManager.class);
		wxPayManager = AppApplication.getInstance().getManager(
				WXPayManager.class);
		// The application context is passed so the WeChat API object does not hold this screen;
		// registerApp uses the same APP_ID that pay later puts in each request.
		iwxapi = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext() , APP_ID, false);
		iwxapi.registerApp(APP_ID);
		mWeChatPayBtn.setSelected(true);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("WXPayResultBroadcast");
			getActivity().registerReceiver(broadcastReceiver, intentFilter);
			// Reading the extra sits in the same try, so if registration throws
			// IllegalArgumentException the flag keeps its default of false.
			finishAfterSuccess = getIntent().getBooleanExtra(
					EXTRA_DATA_FINISH_AFTER_SUCCESS, false);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Receives the WeChat result as a broadcast with a boolean "result" and a string "msg"; a
	 * success goes on to userCharge with the id from currentOrderInfo.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log(0, TAG + "->onReceive()");
			// Ignores results that arrive while the screen is already finishing.
			if (!isFinishing()) {
				if ("WXPayResultBroadcast".equals(intent.getAction())) {
					boolean result = intent.getBooleanExtra("result", false);
					String msg = intent.getStringExtra("msg");
					Logger.log(0, TAG + "->onReceive()->result:"
							+ result + ", msg:" + msg);
					if (result) {
						userCharge(currentOrderInfo.getBaseOrderInfo()
								.getmOrderId());
					} else {
						showErrorToast(msg);
						PayEntryActivity.this.finish();
					}
				}
			}
		}
	};

	@OnClick({ R.id.layout_pay_close_iv, R.id.layout_pay_ali_ll,
			R.id.layout_pay_ali_btn, R.id.layout_pay_confirm_btn,
			R.id.layout_pay_diamond300_fast_btn, R.id.layout_pay_diamond60_fast_btn,
			R.id.layout_pay_diamond300_fast_fl, R.id.layout_pay_diamond60_fast_fl,
			R.id.layout_pay_we_chat_btn, R.id.layout_pay_we_chat_ll })
	public void onClick(View v) {
		// Payment buttons only change payMode and the quick buttons only rewrite info; nothing is
		// ordered until the confirm button runs generateOrder with the current values.
		switch (v.getId()) {
		case R.id.layout_pay_ali_ll:
			mAliPayBtn.setSelected(true);
			mWeChatPayBtn.setSelected(false);
			payMode = PAY_TYPE_ALIPAY;
			break;
			// The quick buttons edit the same info object created in onCreate, so the last choice
			// wins, e.g. a click on the 60 button gives coin id 21 and 6 RMB.
			case R.id.layout_pay_diamond60_fast_fl:
			case R.id.layout_pay_diamond60_fast_btn:
				mFast60Btn.setSelected(true);
				mFast300Btn.setSelected(false);
				info.setCoinId(21);
				info.setCoinName(getString(R.string.fast_charge_diamond60));
				info.setRmbValue(6);
				break;
			case R.id.layout_pay_diamond300_fast_fl:
			case R.id.layout_pay_diamond300_fast_btn:
				mFast60Btn.setSelected(false);
				mFast300Btn.setSelected(true);
				info.setCoinId(22);
				info.setCoinName(getString(R.string.fast_charge_diamond300));
				info.setRmbValue(30);
				break;
		// Tells the listener the charge failed with an empty order id before closing.
		case R.id.layout_pay_close_iv:
			if (mOnChargeResultListener != null) {
				mOnChargeResultListener.onChargeResult(false, "");
			}
			finish();
			break;
		case R.id.layout_pay_we_chat_btn:
		case R.id.layout_pay_we_chat_ll:
			mAliPayBtn.setSelected(false);
			mWeChatPayBtn.setSelected(true);
			payMode = PAY_TYPE_WECHAT;
			break;
		case R.id.layout_pay_confirm_btn:
			generateOrder(info, payMode);
			break;
		default:
			break;
		}
		//快捷充值按钮根据选中状态调整内边距
		if(mFast60Btn.isSelected()){
			// Runs after every click, whatever its branch: the selected quick button gets no
			// padding and the other gets 3dp on its right, so the two always differ.
			mFast60Btn.setPadding(0,0,0,0);
			mFast300Btn.setPadding(0,0,ScreenUtil.dipTopx(this,3),0);
		}else {
			mFast300Btn.setPadding(0,0,0,0);
			mFast60Btn.setPadding(0,0,ScreenUtil.dipTopx(this,3),0);
		}
	}

	/** 创建订单 */
	private void generateOrder(
			final BackpackDiamondInfo payConfigInfo, final int payType) {
		// The dialog is kept in a field so the order callback can cancel it; it is cancelled only
		// when an order arrives, and the create-order failure path finishes without cancelling it.
		progressDialog = createProgressDialog(getString(R.string.backpack_recharge_third_party_start));
		progressDialog.show();
		GenerateOrderRequester requester = new GenerateOrderRequester(
				new OnResultListener<OrderInfo>() {

					@Override
					public void onResult(BaseResult result, OrderInfo data) {
						if (data != null) {
							Logger.log(0, "订单号详情为：" + data.toString());
							progressDialog.cancel();
							if (payType == PAY_TYPE_ALIPAY) {
								alipay(payConfigInfo, data);
							} else {
								currentOrderInfo = data;
								// The WeChat client check comes after the order is created, so a
								// missing client still leaves a server order behind.
								if(!iwxapi.isWXAppInstalled()){
									showErrorToast(getString(R.string.backpack_recharge_no_we_chat_client));
									finish();
									return;
								}
								pay(data);
							}
						} else {
							showErrorToast(getString(R.string.backpack_recharge_create_order));
							PayEntryActivity.this.finish();
						}
					}
				});
		// The server gets only the channel and coin id; price and name stay on the client and are
		// used by the Alipay path.
		requester.payChannel = payType;
		requester.coinId = payConfigInfo.getCoinId();
		requester.doPost();
	}

	/**
	 * 支付宝支付
	 * @param data
	 */
	private void alipay(final BackpackDiamondInfo data,
			final OrderInfo orderInfo) {
		// With no Alipay client installed, the screen shows an error and closes.
		if (!alipayManager.checkAliPayInstall()) {
			showErrorToast(getString(R.string.backpack_recharge_no_ali_client));
			finish();
			return;
		}

		// Without base order info the method returns without a toast and leaves the screen open.
		if (orderInfo.getBaseOrderInfo() == null) {
			return;
		}

		// The price always gets two decimals, e.g. 6 becomes "6.00" and 30 becomes "30.00".
		DecimalFormat format = new DecimalFormat("0.00");
		String gold = format.format(data.getRmbValue());

		alipayManager.pay(getActivity(), data.getCoinName(), orderInfo
				.getBaseOrderInfo().getmOrderId(), gold, orderInfo
				.getBaseOrderInfo().getNotifyUrl(),
				new OnAlipayStateChangeListener() {

					@Override
					public void onAlipayStateChanged(String result) {
						// The SDK result string is parsed into PayResult so only its status text
						// decides success, pending or failure.
						PayResult payResult = new PayResult(result);
						payResult.getResult();
						String resultStatus = payResult.getResultStatus();
						if (TextUtils.equals(resultStatus, "9000")) {
							// resultStatus 为9000则代表支付成功
							userCharge(orderInfo.getBaseOrderInfo().getmOrderId());
						} else if (TextUtils.equals(resultStatus, "8000")) {
							// resultStatus 为“8000”则代表支付结果还在等待确认
							showErrorToast(getString(R.string.backpack_recharge_result_confirming));
							finish();
						} else {
							// 其他值判断为支付失败
							showErrorToast(getString(R.string.backpack_recharge_result_fail));
							finish();
						}
					}
				});
	}

	/** 用户充值 */
	private void userCharge(String orderId) {
		// The dialog is created here and only cancelled in the callback.
		final ProgressDialog dialog = createProgressDialog(getString(R.string.backpack_recharge_result_succeed_add));
		accountManager.userCharge(orderId,
				new OnResultListener<UserChargeInfo>() {

					@Override
					public void onResult(BaseResult result,
										 UserChargeInfo data) {
						dialog.cancel();
						Logger.log(1,"支付方式——>"+KEY_PAY_WAY);
						// Success needs a non-null result whose code is 0; any other result,
						// including null, takes the failure branch.
						if (result != null && result.getResult() == 0) {
							if(mPayWay ==3 ){
								showOkToast(getString(R.string.buy_svip_success));
							}else {
								showOkToast(getString(R.string.backpack_recharge_result_succeed));
							}

							if (mOnChargeResultListener != null) {
								// currentOrderInfo is null after an Alipay payment, so that path
								// reports an empty id.
								if (currentOrderInfo != null) {
									mOnChargeResultListener.onChargeResult(
											true, currentOrderInfo
													.getBaseOrderInfo()
													.getmOrderId());
								} else {
									mOnChargeResultListener.onChargeResult(
											true, "");
								}
							}

							// Without the finishAfterSuccess extra, no result code is set, and the
							// screen still finishes below.
							if (finishAfterSuccess) {
								setResult(RESULT_OK);
							}
						} else {
							if (mOnChargeResultListener != null) {
								mOnChargeResultListener
										.onChargeResult(false, "");
							}
							if(mPayWay ==3 ){
								showOkToast(getString(R.string.buy_svip_failed));
							}else {
								showOkToast(getString(R.string.backpack_recharge_fail));
							}
						}
						// The screen finishes whichever way the charge went.
						finish();
					}
				});
	}

	/**
	 * Callers register before launching this screen, and must call cancelOnChargeResultListener to
	 * drop the reference.
	 */
	public static void setOnChargeResultListener(
			OnChargeResultListener chargeResultListener) {
		mOnChargeResultListener = chargeResultListener;
	}

	public static void cancelOnChargeResultListener() {
		mOnChargeResultListener = null;
	}

	/**
	 * success is false on close and on charge failure, always with an empty id; on success the id
	 * is the WeChat order id, or empty.
	 */
	public interface OnChargeResultListener {
		public void onChargeResult(boolean success, String orderId);
	}

	public void showOkToast(String msg) {
		MyToast.ok(getActivity(), msg, Toast.LENGTH_SHORT);
	}

	private void showErrorToast(String msg) {
		MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
	}

	/*************** 微信支付 ************/
	/**
	 * 调起微信
	 * @param data
	 */
	public void pay(OrderInfo data) {
		// A null order or missing WeChat result info means no request is sent and nothing is
		// shown.
		if (data != null && data.getWxResultInfo() != null) {
			PayReq request = new PayReq();
			request.appId = APP_ID;
			Logger.log(0, "获取到的商户id为：" + data.getWxResultInfo().getMchId());
			request.partnerId = data.getWxResultInfo().getMchId();
			request.prepayId = data.getWxResultInfo().getPrepayId();
			request.packageValue = "Sign=WXPay";
			request.nonceStr = data.getWxResultInfo().getNonceStr();
			// The time is in whole seconds, e.g. 12345678 ms becomes "12345".
			request.timeStamp = String.valueOf(TimeUnit.MILLISECONDS
					.toSeconds(System.currentTimeMillis()));
			Map<String, String> map = new HashMap<String, String>();
			map.put("appid", request.appId);
			map.put("partnerid", request.partnerId);
			map.put("prepayid", request.prepayId);
			map.put("package", request.packageValue);
			map.put("noncestr", request.nonceStr);
			map.put("timestamp", request.timeStamp);
			// The map keys are lower-case wire names paired with the request fields, and the sign
			// must be set last because it covers all of them.
			request.sign = getWeChatPaySign(map);
			iwxapi.sendReq(request);
		}
	}

	/**
	 * Builds the sign by sorting the keys, joining non-empty values as key=value with "&", adding
	 * key=MERCHANT_KEY, and MD5-hashing the result. For example, appid=a and noncestr=n give
	 * "appid=a&noncestr=n&key=" plus the key.
	 */
	private String getWeChatPaySign(Map<String, String> map){
		String sign = "";
		Set<String> set = map.keySet();
		// String compareTo sorts by character code, so pay's six keys come out as appid, noncestr,
		// package, partnerid, prepayid, timestamp.
		TreeSet set1 = new TreeSet<String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});
		set1.addAll(set);
		for (String key : (TreeSet<String>)set1) {
			String value = map.get(key);
			// Null or empty values are left out entirely, key included, so they add no stray "&".
			if (!TextUtils.isEmpty(value)) {
				if (sign.length() > 0) {
					sign += "&";
				}
				sign += key + "=" + value;
			}
		}
		// The separator is added only if some pair was written, so an all-empty map gives just
		// "key=" plus the merchant key.
		if (sign.length() > 0) {
			sign += "&";
		}
		sign += "key=" + MERCHANT_KEY;
		// The MD5 hex from MD5Util is upper-cased before it goes into the request.
		return MD5Util.md5(sign).toUpperCase();
	}
}
