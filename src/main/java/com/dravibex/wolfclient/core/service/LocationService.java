/*
 * Owns one LocationClient built on the application context and routes listener registration,
 * option changes and start/stop through it. start, stop and setLocationOption share mLock, so each
 * isStarted check and the call that follows act as one step against the others. Listener methods
 * ignore null instead of passing it to the client.
 */
package com.dravibex.wolfclient.core.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the location client: listeners, options, start and stop of location updates.
 */
public class LocationService
{
	/**
	 * Milliseconds between two location results while started.
	 */
	private static final int SCAN_SPAN = 3000;

	private final Object mLock = new Object();
	private final LocationClient mClient;
	private LocationClientOption mDefaultOption;

	public LocationService(Context context)
	{
		synchronized (mLock)
		{
			mClient = new LocationClient(context.getApplicationContext());
		}
	}

	public boolean registerListener(BDAbstractLocationListener listener)
	{
		if (listener == null)
		{
			// Returns false instead of passing null to the client; true only means the listener
			// was handed over.
			return false;
		}
		mClient.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDAbstractLocationListener listener)
	{
		if (listener != null)
		{
			mClient.unRegisterLocationListener(listener);
		}
	}

	/**
	 * Sets the options; a started client is stopped first (start it again to use them).
	 */
	public boolean setLocationOption(LocationClientOption option)
	{
		if (option == null)
		{
			return false;
		}
		synchronized (mLock)
		{
			if (mClient.isStarted())
			{
				mClient.stop();
			}
			mClient.setLocOption(option);
		}
		return true;
	}

	/**
	 * Options with the address (city) in each result, in Baidu coordinates, every few seconds.
	 */
	public LocationClientOption getDefaultLocationClientOption()
	{
		// Built once and cached, so every call returns the same object; a caller that changes it
		// also changes what later callers receive.
		if (mDefaultOption == null)
		{
			mDefaultOption = new LocationClientOption();
			mDefaultOption.setCoorType("bd09ll");
			mDefaultOption.setScanSpan(SCAN_SPAN);
			mDefaultOption.setIsNeedAddress(true);
		}
		return mDefaultOption;
	}

	public void start()
	{
		synchronized (mLock)
		{
			// Guarded so that starting a started client, or stopping a stopped one, does nothing.
			if (!mClient.isStarted())
			{
				mClient.start();
			}
		}
	}

	public void stop()
	{
		synchronized (mLock)
		{
			if (mClient.isStarted())
			{
				mClient.stop();
			}
		}
	}
}
