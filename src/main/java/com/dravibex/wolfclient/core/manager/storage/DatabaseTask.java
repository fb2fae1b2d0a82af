package com.dravibex.wolfclient.core.manager.storage;

import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.db.DBHelper;

/**
 * One piece of database work for {@link DBManager#submitDatabaseTask(DatabaseTask)}: the query
 * runs on the database thread, then its result is handed to the main thread.
 */
public abstract class DatabaseTask<T>
{
	/**
	 * Runs on the database thread. Puts what it read into mine and returns it.
	 */
	public abstract AsyncResult<T> runOnDBThread(AsyncResult<T> mine, DBHelper dbHelper);

	/**
	 * Runs on the main thread with what runOnDBThread returned.
	 */
	public abstract void runOnUIThread(AsyncResult<T> mine);
}
