/*
 * Runs as a foreground service while the app is started. onCreate starts a separate thread for
 * startup and then posts the ongoing notification. The startup thread waits for the application to
 * finish its init, loads user info, marks the app started and registers alarms, in that order.
 * initApplication sets the URLs and prepares storage. submit hands work to one static background
 * thread that all callers share.
 */
package com.dravibex.wolfclient.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.ThreadProcess;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.manager.AppAlarmManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

public class AppService extends Service
{
	private static final String TAG = "AppService";
	/**
	 * Static, so a single worker thread serves every instance and every static submit call, and it
	 * is created when the class loads.
	 */
	private static ThreadProcess threadProcess = new ThreadProcess("AppService");

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Startup runs off the main thread, so onCreate returns without waiting for it.
		new Thread(startInitRunnable).start();
		startForegroundService();
	}
	NotificationManager notificationManager;
	/**
	 * Field initializers run before onCreate, so this runnable already exists when onCreate starts
	 * it, even though it is declared later.
	 */
	private Runnable startInitRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			Logger.logW(1, "开始启动服务。");
			((AppApplication) getApplicationContext()).waitToInit();

			AppApplication.getInstance().getManager(UserInfoManager.class).loadUserInfo();
			
			// 标记应用程序已经启动完成
			AppApplication.getInstance().setAppStarted(true);

			/**
			 * 初始化闹钟
			 */

			AppAlarmManager.getInstance().register();

			Logger.logW(1, "服务启动完成");
		}

	};
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returns null, so the service can only be started, not bound.
		return null;
	}
	
	protected static boolean initApplication(Context context)
	{
		
		// URLs are set before storage init, and the method always reports true.
		AppConfig.setUrl();
		
		SdManager.getInstance().init();
		return true;
	}
	public static void submit(Runnable command)
	{
		threadProcess.submit(command);
	}

	String notificationId = "channelId";
	String notificationName = "channelName";

	private void startForegroundService()
	{
		notificationManager  = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26, so older versions skip creating one.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(notificationId,
					notificationName, NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}
		Notification notification = getNotification();
		// startForeground needs a non-zero notification id.
		startForeground(1, notification);
	}

	private Notification getNotification()
	{
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle("乐鱼")
				.setContentText("乐鱼正在运行...");
		if (Build.VERSION.SDK_INT >= 26) {
			builder.setChannelId(notificationId);
		}
		return builder.build();
	}
}
