/*
 * Resolves and creates the app's temp and audio folders, and measures or empties its cache
 * folders. getInstance hands out one lazily built instance. init picks the root (the external
 * files folder when mounted and available, else the internal one), and the path getters call init
 * on first use, so callers need no explicit init. Cache size and clearing walk the internal cache,
 * the external cache when mounted, and the temp folder with the same recursive helpers.
 */
package com.dravibex.wolfclient.core.manager.storage;

import android.content.Context;
import android.os.Environment;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's folders: under the app's external files folder when external storage is mounted,
 * else under its internal files folder. Paths end with a separator.
 */
public class SdManager
{
	private static final String TAG = "SdManager";
	private static final String DIR_TEMP = "temp";
	private static final String DIR_AUDIO = "audio";

	/**
	 * volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile SdManager sInstance;

	private String mTempPath;
	private String mAudioPath;

	private SdManager()
	{
	}

	public static SdManager getInstance()
	{
		if (sInstance == null)
		{
			synchronized (SdManager.class)
			{
				if (sInstance == null)
				{
					sInstance = new SdManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Chooses the root folder and creates the temp and audio folders.
	 */
	public synchronized void init()
	{
		File root = getRoot(AppApplication.getInstance());
		// Both paths are set even when mkdirs fails, because makeDir only logs; a failure shows up
		// later, when a file is written into the folder.
		mTempPath = makeDir(new File(root, DIR_TEMP));
		mAudioPath = makeDir(new File(root, DIR_AUDIO));
		Logger.log(0, TAG + "->init()->temp:" + mTempPath + ",audio:" + mAudioPath);
	}

	/**
	 * Folder for photos taken, downloads and other short-lived files.
	 */
	public String getTempPath()
	{
		// A null path means init has not run yet. init is synchronized, so two threads arriving
		// together both run it, one after the other.
		if (mTempPath == null)
		{
			init();
		}
		return mTempPath;
	}

	/**
	 * Folder for recorded and downloaded voice files.
	 */
	public String getAudioPath()
	{
		if (mAudioPath == null)
		{
			init();
		}
		return mAudioPath;
	}

	/**
	 * Size of the caches and the temp folder, as text ("0K", "12.5KB", "3.2MB", ...).
	 */
	public String getTotalCacheSize(Context context)
	{
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			size += getFolderSize(context.getExternalCacheDir());
		}
		size += getFolderSize(new File(getTempPath()));
		return formatSize(size);
	}

	/**
	 * Empties the caches and the temp folder; the folders themselves stay.
	 */
	public void clearAllCache(Context context)
	{
		deleteContent(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			deleteContent(context.getExternalCacheDir());
		}
		deleteContent(new File(getTempPath()));
	}

	private static File getRoot(Context context)
	{
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			root = context.getExternalFilesDir(null);
		}
		// getExternalFilesDir can return null even while storage reports mounted, so the internal
		// files folder is the fallback in that case too.
		return root != null ? root : context.getFilesDir();
	}

	private static String makeDir(File dir)
	{
		if (!dir.exists() && !dir.mkdirs())
		{
			Logger.log(3, TAG + "->makeDir()->cannot create " + dir);
		}
		// The trailing separator lets callers append a file name directly to the returned path.
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Recursive byte count: a plain file contributes its length and a folder the sum of its
	 * children. Null, a missing file, or a folder whose listFiles returns null all count as 0.
	 */
	private static long getFolderSize(File file)
	{
		if (file == null || !file.exists())
		{
			return 0;
		}
		if (file.isFile())
		{
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContent(File dir)
	{
		if (dir == null || !dir.isDirectory())
		{
			return;
		}
		File[] children = dir.listFiles();
		if (children == null)
		{
			return;
		}
		for (File child : children)
		{
			// Subfolders are emptied first because File.delete removes only an empty directory.
			// The child itself is then deleted, while the folder passed in is kept.
			if (child.isDirectory())
			{
				deleteContent(child);
			}
			if (!child.delete())
			{
				Logger.log(3, TAG + "->deleteContent()->cannot delete " + child);
			}
		}
	}

	/**
	 * Divides by 1024 per unit and keeps two decimals, rounded half up. For example, 1536 bytes is
	 * 1.5 kb and prints 1.50KB, 5242880 bytes prints 5.00MB, and anything under 1024 bytes prints
	 * 0K.
	 */
	private static String formatSize(long size)
	{
		double kb = size / 1024.0;
		if (kb < 1)
		{
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1)
		{
			return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gb = mb / 1024;
		if (gb < 1)
		{
			return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
