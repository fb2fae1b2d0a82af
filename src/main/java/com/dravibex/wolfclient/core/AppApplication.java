/*
 * Acts as the process-wide registry of manager singletons and of shared state flags. onCreate
 * initialises AppService and builds the start-up managers through getManager. It then opens the
 * latch that waitToInit blocks on, registers a connectivity receiver and starts the service.
 * getManager creates each manager lazily under the map's lock and fills its @Manager fields
 * through injectManager, which calls back into getManager for each dependency. Once start-up ends,
 * each manager receives onAllManagerCreated once.
 */
package com.dravibex.wolfclient.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.AdInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.OnVersionListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.user.AccountManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.KickOffActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * The application: holds the app-wide managers (created once each, on demand), the app-wide
 * state flags, and starts AppService.
 */
public class AppApplication extends Application
{
	private static final String TAG = "AppApplication";

	/**
	 * Handler on the main thread, for delayed work that has no view to post to.
	 */
	public static final Handler HANDLER = new Handler(Looper.getMainLooper());

	/**
	 * Marks a field that {@link #injectManager(Object)} fills with the manager of the field's
	 * type.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Manager
	{
	}

	/**
	 * The managers that exist from the start, so that server messages always find them.
	 */
	private static final Class<?>[] STARTUP_MANAGERS = {DBManager.class, UserInfoManager.class,
			WcpManager.class, FriendManager.class, ChatRoomManager.class, RoomManager.class,
			EmotionManager.class, PropManager.class, CardManager.class, AccountManager.class};

	/**
	 * Set in onCreate; getInstance returns null before that runs.
	 */
	private static AppApplication sInstance;

	/**
	 * Guarded by its own monitor, which also guards mAllManagersCreated, so the flag and the map
	 * contents change together.
	 */
	private final Map<Class<?>, BaseManager> mManagers = new HashMap<>();
	/**
	 * Counted down once in onCreate; waitToInit callers on other threads block until then.
	 */
	private final CountDownLatch mInitLatch = new CountDownLatch(1);
	private boolean mAllManagersCreated = false;

	private volatile boolean mAppStarted = false;
	/**
	 * 0 offline, 1 logged in to the game server.
	 */
	private volatile int mOnlineState = 0;
	private volatile boolean mDeviceBanned = false;
	private volatile boolean mForgroud = false;
	private volatile boolean mJoinEmotionRoom = false;
	/**
	 * Guarded by its own monitor in addInviteId and removeInviteId.
	 */
	private final Set<Integer> mInviteIds = new HashSet<>();
	private String mHobby;
	private EmotionUserDetailInfo mEmotionUserDetailInfo;
	private List<AdInfo> mAdInfos;
	/**
	 * Client versions up to this value show the mini-program entries; 0 shows none.
	 */
	private int mMinProgarmValue = 0;

	public static AppApplication getInstance()
	{
		return sInstance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		sInstance = this;
		// The finally opens the latch even if service setup or manager creation throws, so waiting
		// threads are released on a failed start too.
		try
		{
			AppService.initApplication(this);
			createStartupManagers();
		}
		finally
		{
			mInitLatch.countDown();
		}
		IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Context.RECEIVER_NOT_EXPORTED exists from API 33, so older levels use the two-argument
		// overload.
		if (Build.VERSION.SDK_INT >= 33)
		{
			// A system broadcast still reaches a receiver that is not exported.
			registerReceiver(new NetStateReceiver(), netFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(new NetStateReceiver(), netFilter);
		}
		startService(new Intent(this, AppService.class));
	}

	/**
	 * The game server's login answer: a banned device (104 result 3 or 4) opens the kick-off screen,
	 * which reads the ban, as the ban notice (113) does; it is posted to the main thread, after the sign-in
	 * screen's own start of the home shell. A low version is read by the hall from
	 * "key_version_is_low"; onNotTestUser is never called.
	 */
	private final OnVersionListener mOnVersionListener = new OnVersionListener()
	{
		@Override
		public void onVersion(boolean isLatestVersion)
		{
		}

		@Override
		public void onDeviceLimit(boolean isLimit)
		{
			if (isLimit)
			{
				HANDLER.post(new Runnable()
				{
					@Override
					public void run()
					{
						// FLAG_ACTIVITY_NEW_TASK is required to start an activity from the
						// application context, which has no task of its own.
						startActivity(new Intent(AppApplication.this, KickOffActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				});
			}
		}

		@Override
		public void onNotTestUser()
		{
		}
	};

	private void createStartupManagers()
	{
		List<BaseManager> created = new ArrayList<>();
		for (Class<?> clz : STARTUP_MANAGERS)
		{
			// Goes through getManager so dependencies are created and injected the same way. A
			// manager already made as another's dependency is just returned.
			created.add(getManager(clz.asSubclass(BaseManager.class)));
		}
		getManager(WcpManager.class).setOnVersionListener(mOnVersionListener);
		// The flag and the snapshot are taken under the same lock. A manager made before this
		// point is in the snapshot and gets onAllManagerCreated below; one made after gets it
		// inside getManager, and none gets both. The snapshot holds every manager created so far,
		// including dependencies outside STARTUP_MANAGERS.
		synchronized (mManagers)
		{
			mAllManagersCreated = true;
			created = new ArrayList<>(mManagers.values());
		}
		// Called outside the lock, so other threads' getManager calls are not held up while these
		// run.
		for (BaseManager manager : created)
		{
			manager.onAllManagerCreated();
		}
	}

	/**
	 * Blocks until onCreate has set the URLs, the storage folders and the start-up managers.
	 */
	public void waitToInit()
	{
		try
		{
			mInitLatch.await();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns the one manager of this class, creating it on first use: its manager fields are
	 * filled, then onManagerCreate runs (and onAllManagerCreated when start-up is over).
	 */
	@SuppressWarnings("unchecked")
	public <M extends BaseManager> M getManager(Class<M> clz)
	{
		M manager;
		synchronized (mManagers)
		{
			// Keyed by the exact Class passed in, so two different Class objects give two separate
			// instances.
			manager = (M) mManagers.get(clz);
			if (manager != null)
			{
				return manager;
			}
			try
			{
				// Needs an accessible no-argument constructor; a failure becomes an
				// IllegalStateException with the cause attached.
				manager = clz.newInstance();
			}
			catch (InstantiationException | IllegalAccessException e)
			{
				throw new IllegalStateException("cannot create manager " + clz.getName(), e);
			}
			manager.attach(this);
			// Stored before its fields are filled, so two managers may refer to each other.
			mManagers.put(clz, manager);
			try
			{
				// Injection may recurse into getManager on this same thread, which re-enters this
				// lock. With a cycle A to B to A, B is handed A before A's onManagerCreate has
				// run.
				injectManager(manager);
				manager.onManagerCreate(this);
			}
			catch (RuntimeException | Error e)
			{
				// Removed so a later call can try again. Managers created as its dependencies
				// during this attempt stay in the map.
				mManagers.remove(clz);
				throw e;
			}
			if (mAllManagersCreated)
			{
				manager.onAllManagerCreated();
			}
		}
		// Reached only for a newly made manager; level 0 prints as debug.
		Logger.log(0, TAG + "->getManager()->created " + clz.getSimpleName());
		return manager;
	}

	/**
	 * Fills every field marked {@link Manager} of the target (and of its superclasses) with the
	 * manager of the field's type.
	 */
	@SuppressWarnings("unchecked")
	public void injectManager(Object target)
	{
		// Unlike ViewInjecter, this walk has no package filter and goes all the way up to Object.
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Field field : c.getDeclaredFields())
			{
				// Static fields are skipped silently, even when marked.
				if (!field.isAnnotationPresent(Manager.class) || Modifier.isStatic(field.getModifiers()))
				{
					continue;
				}
				if (!BaseManager.class.isAssignableFrom(field.getType()))
				{
					throw new IllegalStateException("@Manager field " + c.getName() + "." + field.getName()
							+ " is not a manager");
				}
				try
				{
					field.setAccessible(true);
					// Looked up by the field's declared type, so a field declared as a base
					// manager class gets an instance of that class, separate from any subclass's
					// instance.
					field.set(target, getManager((Class<? extends BaseManager>) field.getType()));
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException("cannot fill " + field.getName(), e);
				}
			}
		}
	}

	public boolean isAppStarted()
	{
		return mAppStarted;
	}

	public void setAppStarted(boolean appStarted)
	{
		mAppStarted = appStarted;
	}

	public int getOnlineState()
	{
		return mOnlineState;
	}

	public void setOnlineState(int onlineState)
	{
		mOnlineState = onlineState;
	}

	public boolean isDeviceBanned()
	{
		return mDeviceBanned;
	}

	public void setDeviceBanned(boolean deviceBanned)
	{
		mDeviceBanned = deviceBanned;
	}

	public boolean isForgroud()
	{
		return mForgroud;
	}

	public void setForgroud(boolean forgroud)
	{
		mForgroud = forgroud;
	}

	public boolean isJoinEmotionRoom()
	{
		return mJoinEmotionRoom;
	}

	public void setJoinEmotionRoom(boolean joinEmotionRoom)
	{
		mJoinEmotionRoom = joinEmotionRoom;
	}

	/**
	 * The set ignores a duplicate id, and removing an id that is not present changes nothing.
	 */
	public void addInviteId(int userId)
	{
		synchronized (mInviteIds)
		{
			mInviteIds.add(userId);
		}
	}

	public void removeInviteId(int userId)
	{
		synchronized (mInviteIds)
		{
			mInviteIds.remove(Integer.valueOf(userId));
		}
	}

	public String getHobby()
	{
		return mHobby;
	}

	public void setHobby(String hobby)
	{
		mHobby = hobby;
	}

	public EmotionUserDetailInfo getEmotionUserDetailInfo()
	{
		return mEmotionUserDetailInfo;
	}

	public void setEmotionUserDetailInfo(EmotionUserDetailInfo emotionUserDetailInfo)
	{
		mEmotionUserDetailInfo = emotionUserDetailInfo;
	}

	/**
	 * The cached ad list; null while none is loaded.
	 */
	public List<AdInfo> getAdInfos()
	{
		return mAdInfos;
	}

	public int getMinProgarmValue()
	{
		return mMinProgarmValue;
	}
}
