/*
 * Keeps one last-message row per user id in the database, plus an in-memory red-point count.
 * Saving, deleting and clearing unread go through DBManager.write. getMessageFromDb instead
 * submits a DatabaseTask that reads on the database thread and hands the list to the listener in
 * runOnUIThread. Nothing here updates the red-point count from the table; the synchronized methods
 * guard only that number.
 */
package com.dravibex.wolfclient.core.manager.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.db.contract.LastMessageContract.LastMessageEntry;
import com.dravibex.wolfclient.core.entity.Message.LastMessageInfo;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The message page's last-message rows (system, interaction, CP, friend notices ...), one per
 * user id, in t_last_message, and the number of red points shown for them.
 */
public class LastMessageManager
{
	public static final String TAG = "LastMessageManager";

	private static volatile LastMessageManager instance;

	/**
	 * Never negative, because both writers clamp it at 0.
	 */
	private int mRedPointNum;

	private LastMessageManager()
	{
	}

	public static LastMessageManager getInstance()
	{
		// Double-checked locking on a volatile field, so at most one instance is built even when
		// threads race.
		if (instance == null)
		{
			synchronized (LastMessageManager.class)
			{
				if (instance == null)
				{
					instance = new LastMessageManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Callback for getMessageFromDb. It always receives a list, which is empty when nothing is
	 * stored or the query failed.
	 */
	public interface OnGetLastMessageListener
	{
		void OnGetLastMessage(List<LastMessageInfo> infoList);
	}

	/**
	 * The number of red points (unread rows) the message page shows.
	 */
	public synchronized void setRedPointNum(int redPointNum)
	{
		// Negative input is clamped to 0; for example, -3 stores 0.
		mRedPointNum = Math.max(0, redPointNum);
	}

	public synchronized int getRedPointNum()
	{
		return mRedPointNum;
	}

	/**
	 * Takes num read messages off the red points.
	 */
	public synchronized void clearNotReadNum(int num)
	{
		// Subtracts and clamps at 0: with 2 points left, clearing 5 leaves 0, not -3. A negative
		// num raises the count.
		mRedPointNum = Math.max(0, mRedPointNum - num);
	}

	/**
	 * Stores the row: a new row as given; an existing one takes the new content and adds the new
	 * unread count to its own.
	 */
	public void saveMsgToDb(final LastMessageInfo info)
	{
		if (info == null)
		{
			return;
		}
		AppApplication.getInstance().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				// The stored unread count is read first so that it can be added to rather than
				// replaced.
				String[] args = {String.valueOf(info.getUserId())};
				int unread = 0;
				boolean exists;
				// Only the unread column is read. exists later decides between update and insert.
				Cursor cursor = db.query(LastMessageEntry.TABLE_NAME, new String[]{LastMessageEntry.COLUMN_NAME_UNREAD_NUM},
						LastMessageEntry.COLUMN_NAME_USER_ID + "=?", args, null, null, null);
				try
				{
					// moveToFirst returns false on an empty result, which leaves unread at 0 and
					// exists false.
					exists = cursor.moveToFirst();
					if (exists)
					{
						unread = cursor.getInt(0);
					}
				}
				finally
				{
					// Closing in finally frees the cursor even if getInt throws.
					cursor.close();
				}
				ContentValues values = new ContentValues();
				values.put(LastMessageEntry.COLUMN_NAME_USER_ID, info.getUserId());
				values.put(LastMessageEntry.COLUMN_NAME_ME_USER_ID, info.getCurrentUserId());
				values.put(LastMessageEntry.COLUMN_NAME_MSG_TYPE, info.getMsgType());
				values.put(LastMessageEntry.COLUMN_NAME_USER_NICK_NAME, info.getNickname());
				values.put(LastMessageEntry.COLUMN_NAME_AVATAR, info.getAvatar());
				values.put(LastMessageEntry.COLUMN_NAME_CONTENT, info.getContent());
				values.put(LastMessageEntry.COLUMN_NAME_INSERT_DT, info.getSendDt());
				values.put(LastMessageEntry.COLUMN_NAME_MSG_STATE, info.getMsgState());
				// The old count is added to the new one: a row holding 3 unread that receives a
				// message counting 1 stores 4. A new row stores the message's own count.
				values.put(LastMessageEntry.COLUMN_NAME_UNREAD_NUM, unread + info.getUnreadNum());
				if (exists)
				{
					db.update(LastMessageEntry.TABLE_NAME, values, LastMessageEntry.COLUMN_NAME_USER_ID + "=?", args);
				}
				else
				{
					db.insert(LastMessageEntry.TABLE_NAME, null, values);
				}
			}
		});
	}

	/**
	 * Removes the row with this user id and leaves the red-point count unchanged.
	 */
	public void deleteMsgToDb(final LastMessageInfo info)
	{
		if (info == null)
		{
			return;
		}
		AppApplication.getInstance().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				db.delete(LastMessageEntry.TABLE_NAME, LastMessageEntry.COLUMN_NAME_USER_ID + "=?",
						new String[]{String.valueOf(info.getUserId())});
			}
		});
	}

	/**
	 * Sets the row's unread count to 0.
	 */
	public void cleanUnreadMessage(final LastMessageInfo info)
	{
		if (info == null)
		{
			return;
		}
		// The object is zeroed before the write is handed to DBManager, and the red-point count is
		// not touched.
		info.setUnreadNum(0);
		AppApplication.getInstance().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				ContentValues values = new ContentValues();
				values.put(LastMessageEntry.COLUMN_NAME_UNREAD_NUM, 0);
				db.update(LastMessageEntry.TABLE_NAME, values, LastMessageEntry.COLUMN_NAME_USER_ID + "=?",
						new String[]{String.valueOf(info.getUserId())});
			}
		});
	}

	/**
	 * Gives the rows of currentUserId, newest first, on the main thread (never null).
	 */
	public void getMessageFromDb(final int currentUserId, final OnGetLastMessageListener listener)
	{
		// runOnDBThread runs the query, and runOnUIThread delivers the result through the same
		// AsyncResult.
		AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(new DatabaseTask<List<LastMessageInfo>>()
		{
			@Override
			public AsyncResult<List<LastMessageInfo>> runOnDBThread(AsyncResult<List<LastMessageInfo>> mine, DBHelper dbHelper)
			{
				List<LastMessageInfo> list = new ArrayList<>();
				Cursor cursor = null;
				try
				{
					// Filters by the owner's id and sorts newest first. Passing null for the
					// columns loads every column.
					cursor = dbHelper.getReadableDatabase().query(LastMessageEntry.TABLE_NAME, null,
							LastMessageEntry.COLUMN_NAME_ME_USER_ID + "=?", new String[]{String.valueOf(currentUserId)},
							null, null, LastMessageEntry.COLUMN_NAME_INSERT_DT + " DESC");
					while (cursor.moveToNext())
					{
						LastMessageInfo info = new LastMessageInfo();
						// Each column index is looked up by name, so the column order in the table
						// does not matter.
						info.setUserId(cursor.getInt(cursor.getColumnIndex(LastMessageEntry.COLUMN_NAME_USER_ID)));
						info.setCurrentUserId(cursor.getInt(cursor.getColumnIndex(LastMessageEntry.COLUMN_NAME_ME_USER_ID)));
						info.setMsgType(cursor.getInt(cursor.getColumnIndex(LastMessageEntry.COLUMN_NAME_MSG_TYPE)));
						info.setNickname(cursor.getString(cursor.getColumnIndex(LastMessageEntry.COLUMN_NAME_USER_NICK_NAME)));
						info.setAvatar(cursor.getString(cursor.getColumnIndex(LastMessageEntry.COLUMN_NAME_AVATAR)));
						info.setContent(cursor.getString(cursor.getColumnIndex(LastMessageEntry.COLUMN_NAME_CONTENT)));
						info.setSendDt(cursor.getString(cursor.getColumnIndex(LastMessageEntry.COLUMN_NAME_INSERT_DT)));
						info.setMsgState(cursor.getInt(cursor.getColumnIndex(LastMessageEntry.COLUMN_NAME_MSG_STATE)));
						info.setUnreadNum(cursor.getInt(cursor.getColumnIndex(LastMessageEntry.COLUMN_NAME_UNREAD_NUM)));
						list.add(info);
					}
				}
				catch (SQLException e)
				{
					// A failed query is only logged. Any rows read before the failure are still
					// returned, and the listener is not told about the error.
					Logger.log(3, TAG + "->getMessageFromDb()->" + e);
				}
				finally
				{
					if (cursor != null)
					{
						cursor.close();
					}
				}
				mine.setData(list);
				return mine;
			}

			@Override
			public void runOnUIThread(AsyncResult<List<LastMessageInfo>> mine)
			{
				if (listener != null)
				{
					// A null listener drops the result, and null data would be replaced by an
					// empty list.
					listener.OnGetLastMessage(mine.getData() == null ? new ArrayList<LastMessageInfo>() : mine.getData());
				}
			}
		});
	}

}
