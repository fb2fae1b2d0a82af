/*
 * Writes greeting rows through DBManager's write callback as an update-then-insert: the row for a
 * user id is updated if one exists, otherwise a new row is inserted. The singleton holds no state,
 * so getInstance only provides a shared entry point.
 */
package com.dravibex.wolfclient.core.manager.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.db.contract.GreetMsgInfoContract.GreetMsgInfoEntry;
import com.dravibex.wolfclient.core.entity.Message.GreetInfo;
import com.dravibex.wolfclient.core.manager.storage.DBManager;

/**
 * The greeting and follow rows (t_greet_msg_info), one per user id.
 */
public class GreetMsgManager
{
	private static volatile GreetMsgManager instance;

	private GreetMsgManager()
	{
	}

	public static GreetMsgManager getInstance()
	{
		// Double-checked locking; the volatile field ensures a second thread sees a fully built
		// instance.
		if (instance == null)
		{
			synchronized (GreetMsgManager.class)
			{
				if (instance == null)
				{
					instance = new GreetMsgManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Stores the row as given, replacing the one with the same user id.
	 */
	public void saveMsgToDb(final GreetInfo info)
	{
		// A null info writes nothing.
		if (info == null)
		{
			return;
		}
		AppApplication.getInstance().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				ContentValues values = new ContentValues();
				values.put(GreetMsgInfoEntry.COLUMN_NAME_USER_ID, info.getUserId());
				values.put(GreetMsgInfoEntry.COLUMN_NAME_ME_USER_ID, info.getCurrentUserId());
				values.put(GreetMsgInfoEntry.COLUMN_NAME_MSG_TYPE, info.getMsgType());
				values.put(GreetMsgInfoEntry.COLUMN_NAME_USER_NICK_NAME, info.getNickname());
				values.put(GreetMsgInfoEntry.COLUMN_NAME_AVATAR, info.getAvatar());
				values.put(GreetMsgInfoEntry.COLUMN_NAME_CONTENT, info.getContent());
				values.put(GreetMsgInfoEntry.COLUMN_NAME_INSERT_DT, info.getSendDt());
				values.put(GreetMsgInfoEntry.COLUMN_NAME_MSG_STATE, info.getMsgState());
				values.put(GreetMsgInfoEntry.COLUMN_NAME_UNREAD_NUM, info.getUnreadNum());
				String[] args = {String.valueOf(info.getUserId())};
				// update returns the number of rows it changed, and 0 means no row has this user
				// id yet, so the same values are inserted instead. Every column, including the
				// unread count, is overwritten. LastMessageManager differs: it adds unread counts
				// instead of replacing them.
				if (db.update(GreetMsgInfoEntry.TABLE_NAME, values, GreetMsgInfoEntry.COLUMN_NAME_USER_ID + "=?", args) == 0)
				{
					db.insert(GreetMsgInfoEntry.TABLE_NAME, null, values);
				}
			}
		});
	}
}
