/*
 * Stores union notices in the local SQLite table t_society_notice_info, with each row scoped to
 * the signed-in user's id. Each public method reads the current user id on the calling thread. It
 * then wraps its SQL in a DatabaseTask submitted to DBManager: runOnDBThread runs the statements
 * inside a transaction, and runOnUIThread handles the outcome. The read turns rows into
 * SociatyNoticeInfo objects for an OnSocietyNoticeListener. The save looks the row up first and
 * updates or inserts, and the delete removes the row only when the lookup finds it. Rows are
 * matched on notice_id, current_user_id and union_id together.
 */
package com.dravibex.wolfclient.core.manager.society;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyNoticeInfo;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会通知管理者
 */
public class SocietyNoticeManager {

    /**
     * volatile pairs with the double-checked lock in getInstance so the constructed instance is
     * visible to every thread.
     */
    private static volatile SocietyNoticeManager instance;
    /**
     * Prefixes every log line written by this manager.
     */
    public static final String TAG = SocietyNoticeManager.class.getSimpleName();

    /**
     * 获取单例
     */
    public static SocietyNoticeManager getInstance() {
        // The outer check avoids locking after creation, and the inner check stops two threads
        // from each creating an instance.
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new SocietyNoticeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从数据库刷出最近通知的结果
     */
    public void getSocietyNoticeInfoListFromDb(final int unionId, final int lastNoticeId, final OnSocietyNoticeListener
            noticeListener) {

        // The user id is captured here, before queuing, so the task queries for the user signed in
        // at submit time. A null current user info throws NullPointerException on the caller's
        // thread.
        final int mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo()
                .getUserId();

        DatabaseTask<List<SociatyNoticeInfo>> task = new DatabaseTask<List<SociatyNoticeInfo>>() {

            @Override
            public AsyncResult<List<SociatyNoticeInfo>> runOnDBThread(AsyncResult<List<SociatyNoticeInfo>> asyncResult, DBHelper
                    helper) {
                // 存入回调数据
                final List<SociatyNoticeInfo> mList = new ArrayList<SociatyNoticeInfo>();

                // A writable handle is taken even for this read so that the query can run inside
                // beginTransaction.
                SQLiteDatabase db = helper.getWritableDatabase();
                // endTransaction in the finally block commits only when setTransactionSuccessful
                // was reached; otherwise it rolls back.
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    // This is an exact match, not a range. With unionId 7, lastNoticeId 42 and
                    // user 1001 it becomes WHERE notice_id = 42 AND current_user_id = 1001 AND
                    // union_id = 7. Because all three are ints, they are spliced in as numeric
                    // literals.
                    String sql = "SELECT * FROM t_society_notice_info"
                            + " WHERE notice_id = " + lastNoticeId
                            + " AND current_user_id = " + mUserId
                            + " AND union_id = " + unionId;


                    Logger.log(0, TAG + "->getSocietyNoticeInfoListFromDb(),sql = "
                            + sql);

                    cursor = db.rawQuery(sql, null);
                    if (cursor != null) {
                        // Columns are looked up by name, and notice_title and publish_uid map onto
                        // title and user_id. notice_state and current_user_id are stored but not
                        // read back.
                        while (cursor.moveToNext()) {
                            SociatyNoticeInfo info = new SociatyNoticeInfo();
                            info.setNotice_id(cursor.getInt(
                                    cursor.getColumnIndex("notice_id")));
                            info.setNotice_type(cursor.getInt(
                                    cursor.getColumnIndex("notice_type")));
                            info.setUnion_id(cursor.getInt(
                                    cursor.getColumnIndex("union_id")));
                            info.setTitle(cursor.getString(
                                    cursor.getColumnIndex("notice_title")));
                            info.setContent(cursor.getString(
                                    cursor.getColumnIndex("notice_content")));
                            info.setUser_id(cursor.getInt(
                                    cursor.getColumnIndex("publish_uid")));
                            info.setInsert_dt(cursor.getString(
                                    cursor.getColumnIndex("insert_dt")));
                            mList.add(info);
                        }
                        // When no row matches, the listener gets an empty list here rather than
                        // null.
                        asyncResult.setData(mList);
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    // The exception is only printed, and the transaction ends without being marked
                    // successful. runOnDBThread still returns asyncResult normally, with data set
                    // only if the loop finished.
                    e.printStackTrace();
                } finally {
                    // The cursor is closed before the transaction ends, and it is also closed on
                    // the failure path.
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<SociatyNoticeInfo>> asyncResult) {
                // noticeListener is called without a null check, so callers must pass a non-null
                // listener.
                noticeListener.onGetCloseNoticeInfoList(asyncResult.getData());
            }
        };
        // The method returns at once; the list arrives later through the listener.
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(task);
    }

    /**
     * 公会消息存入数据库
     *
     * @param info 公会消息Info类
     */
    public void saveMsgToDb(final SociatyNoticeInfo info) {
        // info.toString() is called on the caller's thread, so a null info throws
        // NullPointerException before any task is queued.
        Logger.log(0, TAG + "->saveMsgToDb(),info:" + info.toString());
        final int mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo()
                .getUserId();

        DatabaseTask<Void> task = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult,
                                                      DBHelper helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    // This lookup uses the same three-column key as the update below, so a notice
                    // already stored for this user and union is updated rather than duplicated.
                    String sql = "SELECT * FROM t_society_notice_info"
                            + " WHERE notice_id = " + info.getNotice_id()
                            + " AND current_user_id = " + mUserId
                            + " AND union_id = " + info.getUnion_id();

                    Logger.log(0, TAG + "->saveMsgToDb(),存入消息的数据库查询语句为："
                            + sql);

                    cursor = db.rawQuery(sql, null);
                    boolean isExist = false;
                    // 判断该通知是否已在数据库存在
                    if (cursor != null) {
                        // Any matching row counts as existing; with duplicates already present,
                        // the update below rewrites all of them.
                        int count = cursor.getCount();
                        isExist = count > 0;
                        Logger.log(0, TAG + "->saveMsgToDb(),查询 userid 为" + mUserId
                                + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    // 按照设置好的格式存入数据库
                    ContentValues values = new ContentValues();
                    // The same values serve both the update and the insert, so an update
                    // overwrites every listed column with the new info.
                    values.put("notice_id", info.getNotice_id());
                    values.put("current_user_id", mUserId);
                    values.put("notice_type", info.getNotice_type());
                    values.put("union_id", info.getUnion_id());
                    values.put("notice_title", info.getTitle());
                    values.put("notice_content", info.getContent());
                    values.put("publish_uid", info.getUser_id());
                    // notice_state is written as 1 on both paths, so re-saving a notice resets
                    // that column to 1.
                    values.put("notice_state", 1);
                    values.put("insert_dt", info.getInsert_dt());

                    if (isExist) {
                        // For example, if notice 42 arrives again with new content, isExist is
                        // true and this rewrites its title, content and other columns in place.
                        long update = db.update(
                                "t_society_notice_info",
                                values,
                                "notice_id = ?  AND current_user_id = ? AND union_id = ?",
                                new String[]{String.valueOf(info.getNotice_id()),
                                        String.valueOf(mUserId), String.valueOf(info.getUnion_id())}
                        );
                        Logger.log(0, TAG + "->saveMsgToDb(),更新账号信息 userid 为"
                                + mUserId + "的账号 update rows:" + update);
                    } else {
                        // SQLiteDatabase.insert reports failure by returning -1 rather than
                        // throwing. Even then the transaction below is still marked successful.
                        long insert = db.insert("t_society_notice_info", null,
                                values);
                        Logger.log(0, TAG + "->saveMsgToDb(),插入账号信息 seqId 为"
                                + mUserId + "的账号 insert rowID:" + insert);
                    }
                    // The existence check and the write commit together, because both ran in the
                    // same transaction.
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                return null;
            }

            // Nothing is reported back, so a caller of saveMsgToDb cannot learn whether the row
            // was written.
            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {
            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(task);
    }

    /**
     * 从数据库删除公会消息
     *
     * @param info 公会消息Info类
     */
    public void deleteMsgToDb(final SociatyNoticeInfo info) {
        // As in saveMsgToDb, a null info fails here on the caller's thread.
        Logger.log(0, TAG + "->deleteMsgToDb(),info:" + info.toString());
        final int mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo()
                .getUserId();

        DatabaseTask<Void> task = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult,
                                                      DBHelper helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    // Looks up the same key the delete uses, so the delete runs only when at least
                    // one row matches.
                    String sql = "SELECT * FROM t_society_notice_info"
                            + " WHERE notice_id = " + info.getNotice_id()
                            + " AND current_user_id = " + mUserId
                            + " AND union_id = " + info.getUnion_id();

                    Logger.log(0, TAG + "->deleteMsgToDb(),删除消息的数据库查询语句为："
                            + sql);

                    cursor = db.rawQuery(sql, null);
                    boolean isExist = false;
                    // 判断该通知是否已在数据库存在
                    if (cursor != null) {
                        int count = cursor.getCount();
                        isExist = count > 0;
                        Logger.log(0, TAG + "->deleteMsgToDb(),查询 userid 为" + mUserId
                                + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    // 存在则从数据库删除
                    if (isExist) {
                        // Removes every row matching the three keys and returns the number
                        // removed. A notice that is not stored leaves the table unchanged.
                        long update = db.delete(
                                "t_society_notice_info",
                                "notice_id = " + info.getNotice_id()
                                        + " AND current_user_id = " + mUserId
                                        + " AND union_id = " + info.getUnion_id(),
                                null);

                        Logger.log(0, TAG + "->deleteMsgToDb(),删除账号信息 userid 为"
                                + mUserId + "的账号 update rows:" + update);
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
                return null;
            }

            // Deletion has no completion callback.
            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {
            }
        };
        // The delete is only queued, so a read submitted right after it may run before or after
        // it, depending on DBManager's ordering.
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(task);
    }

    /**
     * 显示消息的回调
     */
    public interface OnSocietyNoticeListener {

        /**
         * 获取公会通知列表
         */
        void onGetCloseNoticeInfoList(List<SociatyNoticeInfo> societyNoticeInfoList);

    }
}
