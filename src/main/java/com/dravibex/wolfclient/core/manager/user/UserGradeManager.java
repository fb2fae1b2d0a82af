/*
 * Caches a user's charm and wealth grade data in the local SQLite table t_user_grade_info. Every
 * read and write is wrapped in a DatabaseTask and handed to DBManager. A read runs the query on
 * the database thread, turns each row into a GradeInfo, then on the UI thread passes the first
 * one, or null, to an OnUserGradeListener. A save looks up the user's row, then updates it or
 * inserts a new one, and reports nothing back. Both work inside a transaction that is ended in a
 * finally block.
 */
package com.dravibex.wolfclient.core.manager.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;
import com.dravibex.wolfclient.core.manager.third.WXManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：用户等级信息缓存
 */
public class UserGradeManager {
    public static final String TAG = UserGradeManager.class.getSimpleName();

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile UserGradeManager instance = null;

    /**
     * The callback receives null when no row matched or the query threw, so implementations must
     * handle null.
     */
    public static interface OnUserGradeListener {
        void onGetUserGrade(GradeInfo info);
    }

    public static UserGradeManager getInstance() {
        if (UserGradeManager.instance == null) {
            // The lock is the WXManager class object, so creating this singleton contends with any
            // other code that locks on that same object.
            synchronized (WXManager.class) {
                if (UserGradeManager.instance == null) {
                    UserGradeManager.instance = new UserGradeManager();
                }
            }
        }
        return UserGradeManager.instance;

    }

    /**
     * description：查询本地数据库等级数据
     */
    public void getUserGradeInfoListFromDb(final int user_id, final OnUserGradeListener listener) {
        // Both callbacks capture user_id and listener, so listener must be non-null when the
        // UI-thread callback runs.
        DatabaseTask<List<GradeInfo>> task = new DatabaseTask<List<GradeInfo>>() {

            @Override
            public AsyncResult<List<GradeInfo>> runOnDBThread(
                    AsyncResult<List<GradeInfo>> result,
                    DBHelper dbHelper) {

                List<GradeInfo> list = new ArrayList<>();
                // A writable handle is used because a transaction is opened even though this task
                // only reads.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    String sql
                            = "SELECT * FROM t_user_grade_info WHERE user_id = " + user_id;
                    Logger.log(0, TAG + "->getSocietyNoticeInfoListFromDb(),sql = " + sql);

                    cursor = db.rawQuery(sql, null);
                    // result.setData is reached only when the loop finishes without an
                    // SQLException, so a failure leaves the data unset and the listener gets null.
                    if (cursor != null) {

                        while (cursor.moveToNext()) {
                            GradeInfo info = new GradeInfo();

                            info.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                            info.setCharm_level(cursor.getInt(cursor.getColumnIndex("charm_level")));
                            info.setCharm_level_str(cursor.getString(cursor.getColumnIndex("charm_level_str")));
                            info.setCharm_level_ex(cursor.getInt(cursor.getColumnIndex("charm_level_ex")));

                            info.setWealth_level(cursor.getInt(cursor.getColumnIndex("wealth_level")));
                            info.setWealth_level_str(cursor.getString(cursor.getColumnIndex("wealth_level_str")));
                            info.setWealth_level_ex(cursor.getInt(cursor.getColumnIndex("wealth_level_ex")));

                            list.add(info);
                        }
                        result.setData(list);
                    }
                    // Without this call, the endTransaction below rolls back. Here the only effect
                    // is to end the read cleanly.
                    db.setTransactionSuccessful();

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                    // The cursor is closed before the transaction ends, on both the success path
                    // and the exception path.
                    db.endTransaction();
                }

                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<GradeInfo>> result) {


                // Only the first row is used. If user 5 had two rows, the listener would get
                // whichever the cursor returned first.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    listener.onGetUserGrade(result.getData().get(0));
                } else {
                    listener.onGetUserGrade(null);
                }
            }
        };

        // The query runs later on the database thread, so the method returns before the listener
        // is called.
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(task);
    }

    public void saveMsgToDb(final GradeInfo gradeInfo) {

        // gradeInfo.toString() runs on the caller's thread, so a null gradeInfo throws here before
        // any task is queued.
        Logger.log(0, TAG + "->saveMsgToDb(),info:" + gradeInfo.toString());

        DatabaseTask<Void> task = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    //查询本地数据库该账号是否存在
                    String sql
                            = "SELECT * FROM t_user_grade_info WHERE user_id = " + gradeInfo.getUserId();

                    Logger.log(0, TAG + "->saveMsgToDb(),存入消息的数据库查询语句为：" + sql);

                    cursor = db.rawQuery(sql, null);
                    // The existence check decides between update and insert. For example, a count
                    // of 1 for user 7 takes the update branch.
                    boolean isExist = false;
                    if (cursor != null) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            isExist = true;
                        }
                        Logger.log(0, TAG + "->saveMsgToDb(),查询 userid 为" + gradeInfo.getUserId() + "的账号 count:" + count + ";isExist:" + isExist);
                    }

                    ContentValues values = new ContentValues();
                    values.put("user_id", gradeInfo.getUserId());
                    values.put("charm_level", gradeInfo.getCharm_level());
                    values.put("charm_level_str", gradeInfo.getCharm_level_str());
                    values.put("charm_level_ex", gradeInfo.getCharm_level_ex());

                    values.put("wealth_level", gradeInfo.getWealth_level());
                    values.put("wealth_level_str", gradeInfo.getWealth_level_str());
                    values.put("wealth_level_ex", gradeInfo.getWealth_level_ex());

                    // insert_dt is stored as the decimal string of the current epoch milliseconds
                    // and is refreshed on every update as well.
                    values.put("insert_dt", "" + System.currentTimeMillis());


                    if (isExist) {//账号信息已存在，则更新消息
                        // This rewrites every row whose user_id matches, with the same values.
                        long row = db.update("t_user_grade_info", values, "user_id = ? ", new String[]{String.valueOf(gradeInfo.getUserId())});
                        Logger.log(0, TAG + "->saveMsgToDb(),更新账号信息 userid 为" + gradeInfo.getUserId() + "的账号 update rows:" + row);
                    } else {//如果消息记录不存在，则新插入一条消息
                        long rowId = db.insert("t_user_grade_info", null, values);
                        Logger.log(0, TAG + "->saveMsgToDb(),插入账号信息 seqId 为" + gradeInfo.getUserId() + "的账号 insert rowID:" + rowId);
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
                // The save reports no data, so runOnUIThread receives null and does nothing with
                // it.
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        };

        // The save is fire-and-forget. Callers learn nothing about success or failure beyond the
        // log lines.
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(task);
    }
}
