/*
 * Keeps a process-wide ordered list of activities behind one lazily built instance, so other code
 * can read the newest live screen or close screens by class or all at once. Every public method
 * locks that instance, and adding or reading first prunes entries already finishing, so a closed
 * screen is never returned as current.
 */
package com.dravibex.wolfclient.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of activities that registered themselves with addActivity, so that they can be
 * finished by class or all at once (logout, kick-off).
 */
public class AppManager
{
	private static AppManager sInstance;

	private final List<Activity> mActivityStack = new ArrayList<>();

	private AppManager()
	{
	}

	public static synchronized AppManager getAppManager()
	{
		if (sInstance == null)
		{
			sInstance = new AppManager();
		}
		return sInstance;
	}

	/**
	 * Pushes the activity; activities already finished are dropped from the stack first.
	 */
	public synchronized void addActivity(Activity activity)
	{
		removeFinished();
		// Null and repeat adds are ignored, so each activity sits in the list at most once and
		// keeps the position of its first add.
		if (activity != null && !mActivityStack.contains(activity))
		{
			mActivityStack.add(activity);
		}
	}

	/**
	 * The activity added last that is not finishing, or null.
	 */
	public synchronized Activity currentActivity()
	{
		removeFinished();
		return mActivityStack.isEmpty() ? null : mActivityStack.get(mActivityStack.size() - 1);
	}

	/**
	 * Finishes and removes every stacked activity of this class.
	 */
	public synchronized void finishActivity(Class<?> cls)
	{
		Iterator<Activity> iterator = mActivityStack.iterator();
		while (iterator.hasNext())
		{
			Activity activity = iterator.next();
			// Exact class match: an activity whose class is a subclass of cls is left alone.
			if (activity.getClass().equals(cls))
			{
				iterator.remove();
				if (!activity.isFinishing())
				{
					activity.finish();
				}
			}
		}
	}

	/**
	 * Finishes every stacked activity and empties the stack.
	 */
	public synchronized void finishAllActivity()
	{
		for (Activity activity : mActivityStack)
		{
			if (!activity.isFinishing())
			{
				activity.finish();
			}
		}
		// Clearing after the loop, rather than removing inside it, avoids changing the list while
		// the for-each walks it.
		mActivityStack.clear();
	}

	private void removeFinished()
	{
		Iterator<Activity> iterator = mActivityStack.iterator();
		while (iterator.hasNext())
		{
			if (iterator.next().isFinishing())
			{
				iterator.remove();
			}
		}
	}
}
