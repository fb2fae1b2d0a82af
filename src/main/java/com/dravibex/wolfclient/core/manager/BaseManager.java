/*
 * Holds the application a manager belongs to. attach stores it and getApplication returns it, so
 * getApplication gives null until attach has run.
 */
package com.dravibex.wolfclient.core.manager;

import com.dravibex.wolfclient.core.AppApplication;

/**
 * Base of the app-wide managers. AppApplication.getManager creates each manager once, fills its
 * {@link AppApplication.Manager} fields, calls {@link #onManagerCreate(AppApplication)} and,
 * once the managers of the start-up set exist, {@link #onAllManagerCreated()}.
 */
public abstract class BaseManager
{
	/**
	 * Set only through attach, which is final, so subclasses cannot change how it is stored.
	 */
	private AppApplication mApplication;

	/**
	 * Called by AppApplication before onManagerCreate.
	 */
	public final void attach(AppApplication application)
	{
		mApplication = application;
	}

	public AppApplication getApplication()
	{
		return mApplication;
	}

	/**
	 * Called once, right after the manager is created and its manager fields are filled.
	 */
	public abstract void onManagerCreate(AppApplication application);

	/**
	 * Called once the managers created at start-up all exist (at once for a manager created
	 * later).
	 */
	public void onAllManagerCreated()
	{
	}
}
