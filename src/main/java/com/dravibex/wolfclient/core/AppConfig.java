/*
 * Keeps the app's service base URLs and the client version in static fields. setUrl picks one set
 * of URLs by serverName and passes each through standIn, so a system property can redirect the
 * host, and then reads the client version. The getters return null until setUrl has run, so it
 * must be called first. A change to serverName takes effect only at the next setUrl.
 */
package com.dravibex.wolfclient.core;

import com.dravibex.library.util.UtilStatus;
import com.dravibex.library.util.common.AppUtil;

public class AppConfig
{
	private static String userApiUrl;
	private static String clientApiUrl;

	private static String fileApiUrl;
	private static String payApiUrl;
	private static String helpApiUrl;
	private static String soundUrl;
	private static String videoUrl;
	private static String gkUrl;
	public static final boolean IS_DEBUG_MODE = false;

	// 当前使用的服务器
	public static ServerName serverName = ServerName.SERVER_RELEASE;

	// 客户端版本号
	public static int CLIENT_VERSION = -1;

	public enum ServerName
	{
		SERVER_RELEASE, // 正式服务器
		SERVER_TEST // 测试服务器
	}

	public static void setUrl()
	{
		switch (serverName)
		{
		case SERVER_RELEASE:
			userApiUrl = "http://wuc.app-service.example/user_api/";
			clientApiUrl = "http://wapi.app-service.example/client_api/";
			fileApiUrl = "http://wavatar.app-service.example/file_api/";
			payApiUrl = "http://wpay.app-service.example/pay_api/";
			helpApiUrl = "http://whelp.app-service.example/help/";
			soundUrl = "http://voice.app-service.example/voice_t1/";
			videoUrl = "http://voice.app-service.example/vedio/";
			// An empty value goes through standIn unchanged, because standIn skips empty URLs.
			gkUrl = "";
			break;
		case SERVER_TEST:

			userApiUrl = "http://wolf.app-test.example/user_api/";
			clientApiUrl = "http://wolf.app-test.example/client_api/";
			fileApiUrl = "http://wolf.app-test.example/file_api/index.php";
			payApiUrl = "http://wolf.app-test.example/pay_api/";
			helpApiUrl = "http://wolf.app-test.example/help/";
			soundUrl = "http://voice.app-service.example/voice_t1/";
			videoUrl = "http://voice.app-service.example/vedio/";
			gkUrl = "http://wolf.app-test.example/gk_api/";
			break;
		default:
			break;
		}
		// The rewrite runs after the switch, so both server choices are redirected in the same
		// way.
		userApiUrl = standIn(userApiUrl);
		clientApiUrl = standIn(clientApiUrl);
		fileApiUrl = standIn(fileApiUrl);
		payApiUrl = standIn(payApiUrl);
		helpApiUrl = standIn(helpApiUrl);
		soundUrl = standIn(soundUrl);
		videoUrl = standIn(videoUrl);
		gkUrl = standIn(gkUrl);

		// The version is read last, and it needs the AppApplication instance to exist already.
		initClientVersion();
	}

	// With -Dwolfclient.server=http://127.0.0.1:PORT/ every base URL points at the stand-in servers
	// on this machine (stubs/server), keeping its path; unset, the URLs above stay.
	private static String standIn(String url)
	{
		String server = System.getProperty("wolfclient.server");
		// The pattern matches the scheme and host up to the first slash after the host, so a base
		// ending in user_api/ still ends in user_api/ after the property value. replaceFirst
		// treats $ and backslash in that value as group references and escapes.
		return server == null || url.isEmpty() ? url : url.replaceFirst("^https?://[^/]+/", server);
	}

	public static void initClientVersion()
	{
		// Publishes the same value to UtilStatus, so both places report the same version.
		CLIENT_VERSION = AppUtil.getClientVersion(AppApplication.getInstance());
		UtilStatus.setClientVersion(CLIENT_VERSION);
	}

	public static String getUserApiUrl()
	{
		return userApiUrl;
	}

	public static String getClientApiUrl()
	{
		return clientApiUrl;
	}

	public static String getFileApiUrl()
	{
		return fileApiUrl;
	}

	public static String getPayApiUrl()
	{
		return payApiUrl;
	}

	public static String getHelpApiUrl()
	{
		return helpApiUrl;
	}

	public static String getSoundUrl()
	{
		return soundUrl;
	}

	public static String getVideoUrl()
	{
		return videoUrl;
	}

	public static String getGKUrl()
	{
		return gkUrl;
	}

}
