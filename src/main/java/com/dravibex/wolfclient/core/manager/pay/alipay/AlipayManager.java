/*
 * Reports whether the Alipay app is installed and answers every payment request with one fixed
 * failure string. It keeps no state between calls and charges nothing. The string has the
 * "resultStatus={...};memo={...};result={...}" form that PayResult splits, so callers can parse it
 * like any other Alipay answer.
 */
package com.dravibex.wolfclient.core.manager.pay.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.BaseManager;

/**
 * Alipay payments. The Alipay SDK is not part of this build, so a payment is never made here:
 * pay answers "failed" (resultStatus 4000), and only the server's order state can make an order
 * paid.
 */
public class AlipayManager extends BaseManager
{
	private static final String TAG = "AlipayManager";
	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	/**
	 * Alipay's code for a failed order payment.
	 */
	private static final String STATUS_FAILED = "4000";

	@Override
	public void onManagerCreate(AppApplication application)
	{
	}

	/**
	 * Whether the Alipay app is installed.
	 */
	public boolean checkAliPayInstall()
	{
		try
		{
			// getPackageInfo throws NameNotFoundException when no package has this name. The flag
			// value 0 asks for no extra package details.
			getApplication().getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Starts the payment of an order. The listener gets Alipay's result string on the main
	 * thread; without the SDK it is always a failure.
	 */
	public void pay(Activity activity, String subject, String orderId, String price, String notifyUrl,
			final OnAlipayStateChangeListener listener)
	{
		Logger.log(1, TAG + "->pay()->order:" + orderId + ",subject:" + subject + ",price:" + price
				+ " (no payment service in this build)");
		// With no listener there is nobody to tell, so only the log line above runs.
		if (listener == null)
		{
			return;
		}
		// Posting the callback means the listener runs after pay() has returned, never inside the
		// caller's own call.
		AppApplication.HANDLER.post(new Runnable()
		{
			@Override
			public void run()
			{
				// PayResult turns this into resultStatus "4000", memo "payment service not
				// available" and result "", an empty string rather than null.
				listener.onAlipayStateChanged("resultStatus={" + STATUS_FAILED
						+ "};memo={payment service not available};result={}");
			}
		});
	}
}
