/*
 * Reads, upserts and deletes rows of the t_decorate SQLite table. Each row is keyed by a pair: the
 * target user id and the id of the signed-in user taken from UserInfoManager. Each public method
 * reads the signed-in user's id on the calling thread, then puts its SQL inside a DatabaseTask and
 * submits it to DBManager. The runOnDBThread bodies share one pattern: begin a transaction, run
 * the statements, mark success, then close the cursor and end the transaction in finally. Only the
 * read path reports results, through OnGetDecorateListener; the save and delete tasks have empty
 * UI callbacks.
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
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-instance state, so the single instance is only a shared entry point. Every call
 * rereads the current user and the database.
 */
public class DecorateManager {
    public static final String TAG = "DecorateManager";
    /**
     * Marked volatile so that the double-checked read in getInstance never sees a partly
     * constructed object.
     */
    private static volatile DecorateManager instance = null;


    /**
     * Receives the rows loaded by getDecorateFromDb, passed from the task's runOnUIThread
     * callback.
     */
    public interface OnGetDecorateListener {
        void OnGetDecorate(List<DecorateInfo> decorateInfo);
    }


    /**
     * Uses double-checked locking: the lock is taken only while the instance is still null, and
     * the inner check stops two racing threads from each constructing one. The lock object is the
     * WXManager class.
     */
    public static DecorateManager getInstance() {
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new DecorateManager();
                }
            }
        }

        return instance;
    }

    /**
     * Loads every row stored for userId under the signed-in user and hands them to the listener
     * once the database task completes.
     */
    public void getDecorateFromDb(final int userId, OnGetDecorateListener l) {
        // Captured before submission, so the query uses whichever user was signed in at call time.
        // A null current user info throws here, and no task is queued.
        final int currentUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        DatabaseTask<List<DecorateInfo>> dt = new DatabaseTask<List<DecorateInfo>>() {
            @Override
            public AsyncResult<List<DecorateInfo>> runOnDBThread(AsyncResult<List<DecorateInfo>> result, DBHelper dbHelper) {
                List<DecorateInfo> list = new ArrayList<DecorateInfo>();

                Cursor cursor = null;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Ending a transaction without setTransactionSuccessful rolls it back. For this
                // read-only query the transaction only groups the statement.
                db.beginTransaction();
                try {
                    // Example: userId 42 and currentUserId 7 give SELECT * FROM t_decorate WHERE
                    // user_id = 42 AND current_user_id = 7.
                    String selectSQL = "SELECT * FROM " + "t_decorate" +
                            " WHERE " + "user_id" + " = " + userId + " AND " +
                            "current_user_id" + " = " + currentUserId;

                    Logger.log(0, TAG + "->getDecorateFromDb(),sql = " + selectSQL);
                    cursor = db.rawQuery(selectSQL, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            DecorateInfo d = new DecorateInfo();
                            // Each value is looked up by column name, so renaming or dropping a
                            // column in the schema breaks this mapping.
                            d.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                            d.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                            d.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                            d.setAvatarId(cursor.getInt(cursor.getColumnIndex("avatar_id")));
                            d.setAvatarDt(cursor.getString(cursor.getColumnIndex("avatar_dt")));
                            d.setIconicId(cursor.getInt(cursor.getColumnIndex("iconic_id")));
                            d.setIconicDt(cursor.getString(cursor.getColumnIndex("iconic_dt")));

                            // The lover_* columns are copied into matching setters. The
                            // lover_user_* columns map to the LoverToUser* setters.
                            d.setLoverAvatarId(cursor.getInt(cursor.getColumnIndex("lover_avatar_id")));
                            d.setConstellation(cursor.getInt(cursor.getColumnIndex("constellation")));
                            d.setLoverAvatarDt(cursor.getString(cursor.getColumnIndex("lover_avatar_dt")));
                            d.setLoverIconicId(cursor.getInt(cursor.getColumnIndex("lover_iconic_id")));

                            d.setLoverToUserId(cursor.getInt(cursor.getColumnIndex("lover_user_id")));
                            d.setLoverToUserGender(cursor.getInt(cursor.getColumnIndex("lover_user_gender")));
                            d.setLoverToUserIconicId(cursor.getInt(cursor.getColumnIndex("lover_user_iconic_id")));
                            d.setLoverToUserNickname(cursor.getString(cursor.getColumnIndex("lover_user_nickname")));
                            d.setLoverToUserAvatar(cursor.getString(cursor.getColumnIndex("lover_user_avatar")));

                            list.add(d);
                        }

                        // Runs only after the whole cursor has been read, so a query with no
                        // matches delivers an empty list, not a partial one.
                        result.setData(list);
                    }

                    db.setTransactionSuccessful();

                } catch (SQLException e) {
                    // The exception is logged and swallowed. Success is not marked, and setData is
                    // skipped, so the task returns normally.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Runs after the cursor is closed, whether or not the query succeeded.
                    db.endTransaction();
                }

                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<DecorateInfo>> result) {
                // Passes on whatever data the result holds. After a swallowed SQLException, that
                // is not a list built by this call.
                l.OnGetDecorate(result.getData());
                Logger.log(0, TAG + "->getDecorateFromDb(),List<DecorateInfo> = " + result.getData());
            }
        };

        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(dt);
    }

    /**
     * Writes one decoration row for decorateInfo's user under the signed-in user. It updates the
     * row if the key pair already exists and inserts it otherwise.
     */
    public void saveDecorateToDb(final DecorateInfo decorateInfo) {
        Logger.log(0, TAG + "->saveDecorateToDb(),DecorateInfo:" + decorateInfo.toString());
        final int currentUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        DatabaseTask dt = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                Cursor cursor = null;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // The existence check and the later write share one transaction, so they are
                    // grouped under one key pair.
                    String queryRawSql = "SELECT * FROM " + "t_decorate" + " WHERE " + "current_user_id" + " = " + currentUserId + " AND " + "user_id" + " = " + decorateInfo.getUserId();
                    Logger.log(0, TAG + "->saveDecorateToDb(),存入消息的数据库查询语句为：" + queryRawSql);
                    cursor = db.rawQuery(queryRawSql, null);
                    boolean isExist = false;
                    if (cursor != null) {
                        int existCount = cursor.getCount();
                        // Any count above zero selects the update path. Example: a count of 0
                        // inserts, and a count of 1 updates that row.
                        isExist = (existCount > 0) ? true : false;
                        Logger.log(0, TAG + "->saveDecorateToDb(),查询 userid 为" + decorateInfo.getUserId() + "的账号" + " count:" + existCount + ";" + "isExist:" + isExist);
                    }

                    ContentValues values = new ContentValues();
                    values.put("current_user_id", currentUserId);
                    values.put("user_id", decorateInfo.getUserId());
                    values.put("avatar", decorateInfo.getAvatar());
                    values.put("gender", decorateInfo.getGender());
                    values.put("avatar_id", decorateInfo.getAvatarId());
                    // Null strings are stored as empty strings, so getDecorateFromDb later reads
                    // "" for these fields rather than null. The same holds for iconic_dt,
                    // lover_avatar_dt and both lover_user text fields below.
                    if (decorateInfo.getAvatarDt() == null) {

                        values.put("avatar_dt", "");
                    } else {
                        values.put("avatar_dt", decorateInfo.getAvatarDt());
                    }

                    values.put("iconic_id", decorateInfo.getIconicId());
                    if (decorateInfo.getIconicDt() == null) {
                        values.put("iconic_dt", "");
                    } else {
                        values.put("iconic_dt", decorateInfo.getIconicDt());
                    }

                    values.put("lover_avatar_id", decorateInfo.getLoverAvatarId());
                    values.put("constellation", decorateInfo.getConstellation());
                    if (decorateInfo.getLoverAvatarDt() == null) {
                        values.put("lover_avatar_dt", "");
                    }else {
                        values.put("lover_avatar_dt", decorateInfo.getLoverAvatarDt());
                    }
                    values.put("lover_iconic_id", decorateInfo.getLoverIconicId());

                    values.put("lover_user_id", decorateInfo.getLoverToUserId());
                    values.put("lover_user_gender", decorateInfo.getLoverToUserGender());
                    values.put("lover_user_iconic_id", decorateInfo.getLoverToUserIconicId());
                    if (decorateInfo.getLoverToUserNickname() == null) {
                        values.put("lover_user_nickname", "");
                    }else {
                        values.put("lover_user_nickname", decorateInfo.getLoverToUserNickname());
                    }
                    if (decorateInfo.getLoverToUserAvatar() == null) {
                        values.put("lover_user_avatar", "");
                    }else {
                        values.put("lover_user_avatar", decorateInfo.getLoverToUserAvatar());
                    }

                    if (isExist) {
                        // The key values go in as bound arguments, in the same order as the
                        // placeholders: user_id, then current_user_id. Every row matching the pair
                        // is rewritten.
                        long updateResult = db.update("t_decorate", values, "user_id" + " = ? AND " + "current_user_id" + " = ?", new String[]{String.valueOf(decorateInfo.getUserId()), String.valueOf(currentUserId)});
                        Logger.log(0, TAG + "->saveDecorateToDb(),更新账号信息 userid 为" + decorateInfo.getUserId() + "的账号" + " update rows:" + updateResult);
                    } else {
                        // SQLiteDatabase.insert returns -1 on failure instead of throwing. Such a
                        // failure is only logged, and the transaction is still marked successful.
                        long insertId = db.insert("t_decorate", null, values);
                        Logger.log(0, TAG + "->saveDecorateToDb(),插入账号信息 seqId 为" + decorateInfo.getUserId() + "的账号" + " insert rowID:" + insertId);
                    }

                    db.setTransactionSuccessful();

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                    db.endTransaction();
                }

                // Returns null, not the passed result. Nothing is reported back to the caller.
                return null;
            }

            // Left empty, so callers get no signal when the save finishes or fails.
            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        };

        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(dt);
    }

    /**
     * Removes the row for decorateInfo's user under the signed-in user. Only getUserId is used
     * from decorateInfo here, besides the log line.
     */
    public void deleteDecorateToDb(final DecorateInfo decorateInfo) {
        Logger.log(0, TAG + "->deleteDecorateToDb(),DecorateInfo:" + decorateInfo.toString());
        // Read on the calling thread before submission, like the other two methods.
        final int currentUsserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        DatabaseTask dt = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                Cursor cursor = null;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // Example: user id 42 under signed-in user 7 gives SELECT * FROM t_decorate
                    // WHERE user_id = 42 AND current_user_id = 7.
                    String queryRawSql = "SELECT * FROM " + "t_decorate" + " WHERE " + "user_id" + " = " + decorateInfo.getUserId() + " AND " + "current_user_id" + " = " + currentUsserId;
                    Logger.log(0, TAG + "->deleteDecorateToDb(),删除消息的数据库查询语句为：" + queryRawSql);
                    cursor = db.rawQuery(queryRawSql, null);

                    boolean isExist = false;
                    if (cursor != null) {
                        int existCount = cursor.getCount();
                        isExist = (existCount > 0) ? true : false;
                        Logger.log(0, TAG + "->deleteDecorateToDb(),查询 userid 为" + decorateInfo.getUserId() + "的账号" + " count:" + existCount + ";" + "isExist:" + isExist);
                    }

                    // When no row matches, no delete is issued and the empty transaction is still
                    // committed.
                    if (isExist) {
                        // The delete filter repeats the query's condition, so it removes every row
                        // the count saw for this pair.
                        long deleteResult = db.delete("t_decorate", "user_id" + " = " + decorateInfo.getUserId() + " AND " + "current_user_id" + " = " + currentUsserId, null);
                        Logger.log(0, TAG + "->deleteDecorateToDb(),删除账号信息 userid 为" + decorateInfo.getUserId() + "的账号" + " update rows:" + deleteResult);
                    }

                    db.setTransactionSuccessful();

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                    db.endTransaction();
                }

                // The task result is discarded, so callers cannot learn how many rows were
                // removed.
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        };

        // Queues the task and returns at once. The delete has not necessarily happened when this
        // method returns.
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(dt);
    }
}
