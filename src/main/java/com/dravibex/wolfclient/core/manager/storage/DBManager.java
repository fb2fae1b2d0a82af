/*
 * Serializes database work onto one ThreadProcess thread and posts each task's result back through
 * AppApplication.HANDLER. In submitDatabaseTask, a task's runOnDBThread gets an empty AsyncResult
 * and DBHelper's singleton, and may fill or replace that result; runOnUIThread then receives it on
 * the main thread. write wraps a single DbWrite in a transaction and submits it as such a task
 * with an empty UI step. onManagerCreate must run before any submit, because mDbThread is assigned
 * only there.
 */
package com.dravibex.wolfclient.core.manager.storage;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.library.util.thread.ThreadProcess;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.manager.BaseManager;

/**
 * Runs the app's database work, one task at a time, on a single database thread, and hands
 * each result back on the main thread.
 */
public class DBManager extends BaseManager
{
	private static final String TAG = "DBManager";

	private ThreadProcess mDbThread;

	@Override
	public void onManagerCreate(AppApplication application)
	{
		mDbThread = new ThreadProcess("DBManager");
	}

	/**
	 * Queues the task: runOnDBThread on the database thread, then runOnUIThread on the main
	 * thread, in the order the tasks were submitted. A task that fails on the database thread
	 * still gets its runOnUIThread call, with an empty result.
	 */
	public <T> void submitDatabaseTask(final DatabaseTask<T> task)
	{
		mDbThread.submit(new Runnable()
		{
			@Override
			public void run()
			{
				// Starts as a fresh empty result, so runOnUIThread always receives a non-null
				// value, even if runOnDBThread returns null or throws.
				AsyncResult<T> mine = new AsyncResult<T>();
				try
				{
					AsyncResult<T> result = task.runOnDBThread(mine, DBHelper.getInstance());
					if (result != null)
					{
						mine = result;
					}
				}
				catch (RuntimeException e)
				{
					// The exception is logged and not rethrown; control falls through to the post
					// below with mine still holding the empty result.
					Logger.log(3, TAG + "->submitDatabaseTask()->task failed:" + e);
				}
				// Copied into a final local because the posted anonymous Runnable can only capture
				// final variables, and mine is reassigned above.
				final AsyncResult<T> done = mine;
				AppApplication.HANDLER.post(new Runnable()
				{
					@Override
					public void run()
					{
						task.runOnUIThread(done);
					}
				});
			}
		});
	}

	/** One write, run in a transaction on the database thread. */
	public interface DbWrite
	{
		void write(SQLiteDatabase db);
	}

	/**
	 * Runs one write in a transaction on the database thread; a failed write is rolled back and
	 * logged.
	 */
	public void write(final DbWrite work)
	{
		submitDatabaseTask(new DatabaseTask<Void>()
		{
			@Override
			public AsyncResult<Void> runOnDBThread(AsyncResult<Void> mine, DBHelper dbHelper)
			{
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// setTransactionSuccessful is reached only when work.write returns normally, so
				// endTransaction in finally commits then and rolls back otherwise. A
				// RuntimeException other than SQLException still ends the transaction here and
				// then reaches submitDatabaseTask's catch.
				db.beginTransaction();
				try
				{
					work.write(db);
					db.setTransactionSuccessful();
				}
				catch (SQLException e)
				{
					Logger.log(3, TAG + "->write()->" + e);
				}
				finally
				{
					db.endTransaction();
				}
				// Returned unchanged: a write has no result, and runOnUIThread below does nothing
				// with it.
				return mine;
			}

			@Override
			public void runOnUIThread(AsyncResult<Void> mine)
			{
			}
		});
	}
}
