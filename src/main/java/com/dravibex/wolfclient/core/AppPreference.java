/*
 * Static wrappers over one private SharedPreferences file, looked up again on each call through
 * the application instance, so AppApplication must exist before any getter or setter runs. Setters
 * write with apply, which updates the in-memory values at once and saves to disk without blocking
 * the caller, so a read right after a write sees the new value.
 */
package com.dravibex.wolfclient.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file by key. Each getter returns the given
 * default when the key is not stored.
 */
public class AppPreference
{
	private static final String PREFERENCE_NAME = "app_preference";

	private static SharedPreferences getPreferences()
	{
		return AppApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static int getIntValue(String key, int defValue)
	{
		return getPreferences().getInt(key, defValue);
	}

	public static void setIntValue(String key, int value)
	{
		getPreferences().edit().putInt(key, value).apply();
	}

	public static long getLongValue(String key, long defValue)
	{
		return getPreferences().getLong(key, defValue);
	}

	public static void setLongValue(String key, long value)
	{
		getPreferences().edit().putLong(key, value).apply();
	}

	public static boolean getBooleanValue(String key, boolean defValue)
	{
		return getPreferences().getBoolean(key, defValue);
	}

	public static void setBooleanValue(String key, boolean value)
	{
		getPreferences().edit().putBoolean(key, value).apply();
	}

	public static String getStringValue(String key, String defValue)
	{
		// A value of another type stored under the same key makes a typed getter throw
		// ClassCastException rather than return the default.
		return getPreferences().getString(key, defValue);
	}

	public static void setStringValue(String key, String value)
	{
		getPreferences().edit().putString(key, value).apply();
	}
}
