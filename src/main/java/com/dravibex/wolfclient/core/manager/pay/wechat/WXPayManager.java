/*
 * Creates the WeChat API object once, when the manager is created, and registers the app id with
 * it. The registration result is only logged, so callers are never told if it failed.
 */
package com.dravibex.wolfclient.core.manager.pay.wechat;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payments: registers the app with WeChat once. The pay screens build and send the pay
 * request themselves; the outcome comes back from WeChat, never from here.
 */
public class WXPayManager extends BaseManager
{
	private static final String TAG = "WXPayManager";

	/**
	 * This stays null until onManagerCreate runs.
	 */
	private IWXAPI mWxApi;

	@Override
	public void onManagerCreate(AppApplication application)
	{
		mWxApi = WXAPIFactory.createWXAPI(application.getApplicationContext(), AppConstant.WX_APP_ID, false);
		boolean registered = mWxApi.registerApp(AppConstant.WX_APP_ID);
		Logger.log(1, TAG + "->onManagerCreate()->registered:" + registered);
	}
}
