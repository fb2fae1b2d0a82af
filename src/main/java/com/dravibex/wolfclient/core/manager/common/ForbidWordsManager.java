/*
 * Records, removes and checks chat bans per user and room in the table t_user_forbid_words_info.
 * Each public operation builds a DatabaseTask and submits it to the DBManager from AppApplication,
 * so the SQL runs in runOnDBThread and any result comes back in runOnUIThread. addForbidWords
 * stamps the current time as the start and passes the record to saveForbidToDB, which updates the
 * row for that user and room or inserts one. checkForbidWordsFromDb reads those rows and asks
 * rangDateTime whether the ban still holds, answering through OnCheckForbidWordsListener. Callers
 * reach it through the shared instance from getInstance.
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
import com.dravibex.wolfclient.core.entity.common.ForbidWordsInfo;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 禁言业务类
 */
public class ForbidWordsManager {

    public static final String TAG = "ForbidWordsManager";

    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile ForbidWordsManager instance;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both passed the first check from each constructing one.
     */
    public static ForbidWordsManager getInstance() {
        if (instance == null) {
            synchronized (ForbidWordsManager.class) {
                if (instance == null) {
                    instance = new ForbidWordsManager();
                }
            }
        }
        return instance;
    }


    /**
     * 添加禁言号填充数据
     */
    public void addForbidWords(int user_id, int room_id, int limit_time) {
        // Non-positive ids are dropped silently, so no record is built and no database task is
        // submitted.
        if (user_id <= 0 || room_id <= 0) {
            return;
        }
        ForbidWordsInfo forbidWordsInfo = new ForbidWordsInfo();
        forbidWordsInfo.setUser_id(user_id);
        forbidWordsInfo.setRoom_id(room_id);
        long currentTime = System.currentTimeMillis();
        // This must stay the same pattern that rangDateTime parses with; a start_time in any other
        // format cannot be read back when checking the ban.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curTime = dateFormat.format(currentTime);
        forbidWordsInfo.setStart_time(curTime);
        // rangDateTime multiplies this value by 1000, so it is read as seconds; for example, 600
        // means a ten-minute ban.
        forbidWordsInfo.setLimit_time(limit_time);
        // insert_dt gets the same string as start_time, so banning the same user and room again
        // overwrites both with the new time.
        forbidWordsInfo.setInsert_dt(curTime);

        saveForbidToDB(forbidWordsInfo);
    }

    /**
     * 操作数据库
     */
    private void saveForbidToDB(ForbidWordsInfo info) {
        if (info == null && info.getForbid_id() <= 0) {
            return;
        }
        // The write happens on the database thread, and runOnUIThread is empty, so callers get no
        // signal when the save finishes.
        DatabaseTask<Void> task = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> task,
                                                   DBHelper dbOpenHelper) {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                // The existence query and the insert or update share one transaction, so they
                // commit or roll back together.
                db.beginTransaction();
                try {
                    boolean isExist = false;
                    String rawSql = "SELECT * FROM " + "t_user_forbid_words_info" + " WHERE user_id = " + info.getUser_id() + " AND room_id = " + info.getRoom_id();
                    Cursor cursor = null;
                    if (null != (cursor = db.rawQuery(rawSql, null))) {
                        int count = cursor.getCount();
                        cursor.close();
                        // The count is read before the cursor is closed; only the count is needed
                        // here, so the cursor is released at once.
                        isExist = count > 0;
                        Logger.log(1, TAG + "查询user_id:" + info.getUser_id() + ",room_id:" + info.getRoom_id() + ",isExist:" + isExist);
                    }

                    ContentValues cv = new ContentValues();
                    cv.put("user_id", info.getUser_id());
                    cv.put("room_id", info.getRoom_id());
                    cv.put("start_time", info.getStart_time());
                    cv.put("limit_time", info.getLimit_time());
                    cv.put("insert_dt", info.getInsert_dt());
                    //如果数据已经存在，那么更新数据，否则，添加数据
                    if (isExist) {
                        //更新
                        db.update("t_user_forbid_words_info", cv, "user_id =?  AND room_id = ?", new String[]{String.valueOf(info.getUser_id()), String.valueOf(info.getRoom_id())});
                    } else {
                        //添加
                        db.insert("t_user_forbid_words_info", null, cv);
                    }
                    // Without this call endTransaction rolls the work back; an SQLException jumps
                    // past it, so a failed write leaves the table unchanged.
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> task) {

            }
        };

        // DBManager is looked up on every call rather than kept in a field.
        DBManager dbManager = AppApplication.getInstance().getManager(DBManager.class);
        dbManager.submitDatabaseTask(task);
    }


    /**
     * 删除数据库中的某个禁言信息
     *
     * @param room_id 聊天房间id
     */
    public void deleteForbidWordsToDb(final int user_id, final int room_id) {

        // The ids are logged before the task is queued, so this line appears even if the delete
        // later fails.
        Logger.log(0, TAG + "->deleteForbidWordsToDb(),user_id:" + user_id + ",room_id:" + room_id);

        DatabaseTask<Void> task = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> task,
                                                   DBHelper dbOpenHelper) {
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    boolean isExist = false;
                    String rawSql = "SELECT * FROM t_user_forbid_words_info WHERE user_id = " + user_id + " AND room_id = " + room_id;
                    Logger.log(0, TAG + "->deleteMsgToDb(),删除消息的数据库查询语句为：" + rawSql);
                    // The query only decides whether the delete runs and what gets logged; the
                    // delete itself uses the same user and room condition.
                    if (null != (cursor = db.rawQuery(rawSql, null))) {
                        int count = cursor.getCount();
                        isExist = count > 0;
                        Logger.log(0, TAG + "->deleteForbidWordsToDb(),查询 userid 为" + user_id + ",room_id:" + room_id + "的账号" + " count:" + count + ";isExist:" + isExist);
                    }

                    //如果存在，则删除特定的账号
                    if (isExist) {
                        // deleteRows counts every row matching the pair, so it can be above one if
                        // the table holds duplicates for that user and room.
                        long deleteRows = db.delete("t_user_forbid_words_info", "user_id = " + user_id + " AND room_id = " + room_id, null);
                        Logger.log(0, TAG + "->deleteMsgToDb(),删除账号信息 userid 为" + user_id + ",room_id:" + room_id + "的账号" + " update rows:" + deleteRows);
                    }

                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    // Here the cursor is closed in finally, which also covers the path where the
                    // query or delete throws.
                    if (null != cursor) {
                        cursor.close();
                    }
                    db.endTransaction();
                }


                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> task) {

            }
        };

        DBManager dbManager = AppApplication.getInstance().getManager(DBManager.class);
        dbManager.submitDatabaseTask(task);

    }


    /**
     * 查询数据库是否是禁言账号
     *
     * @param user_id 用户user_id
     * @param room_id 房间id
     */
    public void checkForbidWordsFromDb(final int user_id, final int room_id, final OnCheckForbidWordsListener listener) {

        DatabaseTask<List<ForbidWordsInfo>> task = new DatabaseTask<List<ForbidWordsInfo>>() {
            @Override
            public AsyncResult<List<ForbidWordsInfo>> runOnDBThread(AsyncResult<List<ForbidWordsInfo>> task,
                                                                    DBHelper dbOpenHelper) {

                List<ForbidWordsInfo> forbidWordsInfos = new ArrayList<>();
                // A writable database and a transaction are used even though this task only reads.
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    String rawSql = "SELECT * FROM t_user_forbid_words_info WHERE user_id = " + user_id + " AND room_id = " + room_id;
                    Logger.log(0, TAG + "->checkForbidWordsFromDb(),sql = " + rawSql);
                    if (null != (cursor = db.rawQuery(rawSql, null))) {
                        while (cursor.moveToNext()) {
                            ForbidWordsInfo entity = new ForbidWordsInfo();
                            entity.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
                            entity.setRoom_id(cursor.getInt(cursor.getColumnIndex("room_id")));
                            entity.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
                            entity.setLimit_time(cursor.getInt(cursor.getColumnIndex("limit_time")));
                            entity.setInsert_dt(cursor.getString(cursor.getColumnIndex("insert_dt")));
                            forbidWordsInfos.add(entity);
                        }
                        // An empty result still stores an empty list, which runOnUIThread treats
                        // the same as no data.
                        task.setData(forbidWordsInfos);
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                    db.endTransaction();
                }

                // The same AsyncResult that was passed in is returned, carrying the list to
                // runOnUIThread.
                return task;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<ForbidWordsInfo>> task) {

                // With no rows, or when the query left no data, the user is reported as not
                // banned.
                if (task.getData() != null && task.getData().size() > 0) {

                    boolean isForbid = false;
                    for (ForbidWordsInfo info : task.getData()) {
                        // Rows with an empty start time or a zero limit are skipped and leave
                        // isForbid unchanged; if every row is skipped, the answer is false.
                        if(info.getStart_time().isEmpty() || info.getLimit_time() == 0){
                            continue;
                        }
                        // Each usable row overwrites isForbid, so the reported answer comes from
                        // the last usable row in cursor order rather than from any one of the
                        // rows.
                        isForbid = rangDateTime(info.getStart_time(), info.getLimit_time());
                    }
                    // The listener is called exactly once per check, either here or below, and on
                    // the UI thread.
                    listener.onIsForbidWords(isForbid);
                    return;
                }
                listener.onIsForbidWords(false);
            }
        };
        DBManager dbManager = AppApplication.getInstance().getManager(DBManager.class);
        dbManager.submitDatabaseTask(task);
    }

    /**
     * 比较时间差（禁言是否已经过期）
     *
     * @param startTime 禁言开始时间点
     * @param limitTime 禁言持续时间（秒）
     * @return true:表示没有出过禁言时间期限  false:表示已经到达时间期限，可以发言
     */
    private boolean rangDateTime(String startTime, int limitTime) {

        long currentTime = System.currentTimeMillis();

        // Parsed with the same pattern and default time zone that addForbidWords used to format
        // the start, so the round trip gives the original instant to the second.
        DateFormat dftNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date DateNow = null;
        try {
            DateNow = dftNow.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startTimeInt = DateNow.getTime();
        // The end of the ban is the start plus limitTime seconds. For example, a start parsed to T
        // ms with a limit of 600 ends at T + 600000, and the ban holds while the current time is
        // at or before that, including the exact end millisecond. The 1000L keeps the product in
        // long; in int, a limit of 3,000,000 seconds times 1000 would overflow.
        long limitTimeInt = startTimeInt + limitTime * 1000L;
        //比较时间大小
        return limitTimeInt >= currentTime;
    }


    /**
     * 禁言检查回调
     */
    public interface OnCheckForbidWordsListener {
        /**
         * true 表示仍在禁言中，false表示禁言已经解除
         *
         * @param isForbidWords true 表示仍在禁言中，false表示禁言已经解除
         */
        void onIsForbidWords(boolean isForbidWords);
    }
}
