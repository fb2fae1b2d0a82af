/*
 * Handles the repeating alarm broadcast. On API 19 and later it first schedules the next alarm
 * INTERVAL (60000 ms) ahead through AppAlarmManager. Then, if the application is started, it has
 * WcpManager send a heartbeat when connected or reconnect when a network is available.
 */
package com.dravibex.wolfclient.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.AppAlarmManager;
import com.dravibex.wolfclient.core.manager.WcpManager;

/**
 * The minute alarm set by AppAlarmManager: keeps the game connection alive (heartbeat when
 * logged in, connect when not connected) and, from API 19 on, sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	private static final String TAG = "AlarmReceiver";
	public static final String ACTION_ALARM = "com.dravibex.wolfclient.action.alarm.manager";
	private static final long INTERVAL = 60 * 1000;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null || !ACTION_ALARM.equals(intent.getAction()))
		{
			return;
		}
		if (Build.VERSION.SDK_INT >= 19)
		{
			// Exact alarms fire once: the next one is set here.
			AppAlarmManager.getInstance().setAlarmFromKitkat(System.currentTimeMillis() + INTERVAL);
		}
		// The next alarm is set before this check, so the chain of alarms keeps running even while
		// the app is not started.
		AppApplication application = AppApplication.getInstance();
		if (application == null || !application.isAppStarted())
		{
			return;
		}
		WcpManager wcpManager = application.getManager(WcpManager.class);
		// A heartbeat goes out only when the online state equals 1; reconnecting happens only when
		// NetStateReceiver sees a connected network, so an alarm with no network does nothing
		// until a later tick.
		if (wcpManager.isConnectSuccess())
		{
			// Connected but not logged in yet (or refused): the login answer decides.
			if (application.getOnlineState() == 1)
			{
				wcpManager.sendAlive();
			}
		}
		else if (NetStateReceiver.hasNetConnected(context))
		{
			Logger.log(3, TAG + "->onReceive()->not connected, reconnecting");
			wcpManager.connectServer();
		}
	}
}
