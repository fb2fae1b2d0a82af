/*
 * Turns each connectivity broadcast into the active network's type from ConnectivityManager and
 * passes it to a single static listener; hasNetConnected gives other code the same check on
 * demand. The listener slot is static and every access goes through the class lock, so setting,
 * removing and reading it from different threads stay consistent.
 */
package com.dravibex.wolfclient.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravibex.library.util.log.Logger;

/**
 * Receives CONNECTIVITY_ACTION (registered by AppApplication) and tells the one registered
 * listener the new network type: a ConnectivityManager.TYPE_* value, or -1 for no network.
 */
public class NetStateReceiver extends BroadcastReceiver
{
	private static final String TAG = "NetStateReceiver";
	public static final int NETWORK_NONE = -1;

	private static NetworkStateChangedListener sListener;

	public interface NetworkStateChangedListener
	{
		/**
		 * @param netWorkType a ConnectivityManager.TYPE_* value, or -1 when no network is connected
		 */
		void onNetworkStateChanged(int netWorkType);
	}

	/**
	 * Sets the listener, replacing the one set before.
	 */
	public static synchronized void setOnNetworkStateChangedListener(NetworkStateChangedListener listener)
	{
		sListener = listener;
	}

	/**
	 * Removes the listener if it is the one set.
	 */
	public static synchronized void removeNetworkStateChangedListener(NetworkStateChangedListener listener)
	{
		// Compared by identity, so a listener that has already been replaced cannot clear the one
		// that replaced it.
		if (sListener == listener)
		{
			sListener = null;
		}
	}

	public static boolean hasNetConnected(Context context)
	{
		return getNetworkType(context) != NETWORK_NONE;
	}

	/**
	 * Any missing piece yields NETWORK_NONE: a null context, no ConnectivityManager, no active
	 * network, or an active network that is not yet connected.
	 */
	private static int getNetworkType(Context context)
	{
		if (context == null)
		{
			return NETWORK_NONE;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
		{
			return NETWORK_NONE;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return NETWORK_NONE;
		}
		return info.getType();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
		{
			return;
		}
		int type = getNetworkType(context);
		Logger.log(2, TAG + "->onReceive()->netWorkType:" + type);
		NetworkStateChangedListener listener;
		// The listener is copied under the lock and called after the lock is released, so a slow
		// listener does not block threads that set or remove one.
		synchronized (NetStateReceiver.class)
		{
			listener = sListener;
		}
		if (listener != null)
		{
			listener.onNetworkStateChanged(type);
		}
	}
}
