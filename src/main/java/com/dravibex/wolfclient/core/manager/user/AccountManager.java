/*
 * Handles account and top-up operations. getUserAccount and userCharge pass network results to the
 * caller, and a userCharge result of 0 first notifies every registered account-change listener.
 * The top-up configuration is cached in t_config_info as one JSON array under config_type 0.
 * saveChargeConfig writes it on the database thread, and getChargeConfigFromDB reads it back
 * through DBManager's task queue and hands the list to its listener in runOnUIThread.
 */
package com.dravibex.wolfclient.core.manager.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.pay.PayConfigInfo;
import com.dravibex.wolfclient.core.entity.pay.UserChargeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserChargeRequester;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AccountManager extends BaseManager {

    /**
     * Notified in the order added after a charge query with result 0; a listener added twice is
     * notified twice.
     */
    private List<OnUserAccountChangeListener> userAccountChangeListeners = new ArrayList<>();

    @Override
    public void onManagerCreate(AppApplication appApplication) {

    }

    public void addOnUserAccountChangeListener(OnUserAccountChangeListener listener) {
        userAccountChangeListeners.add(listener);
    }

    public void removeOnUserAccountChangeListener(OnUserAccountChangeListener listener) {
        // ArrayList.remove drops only the first match, so a listener added twice stays registered
        // once.
        userAccountChangeListeners.remove(listener);
    }

    public interface OnUserAccountChangeListener {

        void onUserAccountChanged();

    }

    /**
     * 获取账户信息
     */
    public void getUserAccount(OnResultListener<UserAccountInfo> listener) {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo userAccountInfo) {
                // Result and data pass through unchanged, failures included.
                listener.onResult(result, userAccountInfo);
            }
        });
        requester.doPost();
    }

    /**
     * 查询订单状态
     */
    public void userCharge(String orderId, OnResultListener<UserChargeInfo> listener) {
        UserChargeRequester requester = new UserChargeRequester(new OnResultListener<UserChargeInfo>() {
            @Override
            public void onResult(BaseResult result, UserChargeInfo userChargeInfo) {
                // Listeners learn of the change before the caller gets the result; a non-zero
                // result skips them.
                if (result.getResult() == 0) {
                    for (OnUserAccountChangeListener listener : userAccountChangeListeners) {
                        listener.onUserAccountChanged();
                    }
                }
                listener.onResult(result, userChargeInfo);
            }
        });
        requester.mOrderId = orderId;
        requester.orderId = orderId;
        requester.doPost();
    }

    /**
     * 从数据库获取充值配置
     */
    public void getChargeConfigFromDB(OnGetChargeConfigStateChangeListener listener) {
        DatabaseTask<List<PayConfigInfo>> databaseTask = new DatabaseTask<List<PayConfigInfo>>() {
            @Override
            public AsyncResult<List<PayConfigInfo>> runOnDBThread(AsyncResult<List<PayConfigInfo>> asyncResult, DBHelper dbHelper) {
                // The transaction wraps even this read and is ended in finally, whether or not
                // parsing succeeds.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                db.beginTransaction();
                List<PayConfigInfo> data = new ArrayList<>();
                try {

                    // config_type 0 is the row that saveChargeConfig writes.
                    cursor = db.rawQuery("SELECT * FROM t_config_info WHERE config_type = ?",
                            new String[]{String.valueOf(0)});
                    // Each matching row replaces data, so the last row's array is kept; with no
                    // row the list stays empty.
                    while (cursor.moveToNext()) {
                        JSONArray jsonArray = new JSONArray(cursor.getString(cursor.getColumnIndex("content")));
                        data = JsonHelper.toList(jsonArray, PayConfigInfo.class);
                    }
                    // A query or parse exception skips this, and data keeps whatever it held
                    // before the failure, which is the empty list if the first row failed.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                // Set outside the try, so a result reaches the UI thread even after an exception.
                asyncResult.setData(data);
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<PayConfigInfo>> asyncResult) {
                // The list comes from runOnDBThread and is empty when nothing is stored.
                listener.onGetChargeConfigStateChanged(asyncResult.getData());
            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 保存充值配置
     */
    public void saveChargeConfig(final List<PayConfigInfo> payConfigInfos) {
        // Null or empty input writes nothing, so this method never clears a stored configuration.
        if (payConfigInfos == null || payConfigInfos.size() == 0) {
            return;
        }

        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                db.beginTransaction();
                try {
                    // Each pass checks for the row and writes the whole list as one JSON array, so
                    // later passes rewrite the same content.
                    for (PayConfigInfo payConfigInfo : payConfigInfos) {
                        // The previous pass's cursor is closed before a new one replaces it; the
                        // last one is closed in finally.
                        if (cursor != null) {
                            cursor.close();
                        }
                        cursor = db.rawQuery("SELECT * FROM t_config_info WHERE config_type = ?",
                                new String[]{String.valueOf(0)});
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("config_type", 0);
                        contentValues.put("content", JsonHelper.toJSONArray(payConfigInfos).toString());
                        // Insert when no config_type 0 row exists, otherwise update, so this
                        // method inserts at most one row.
                        if (cursor.getCount() == 0) {
                            db.insert("t_config_info", null, contentValues);
                        } else {
                            db.update("t_config_info", contentValues, "config_type =? ",
                                    new String[]{String.valueOf(0)});
                        }
                    }
                    // An exception skips this, and endTransaction then rolls back every write from
                    // this call.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {

            }
        };

        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 从服务器获取充值配置
     */
    public void getChargeConfigFromNet(OnResultListener<List<PayConfigInfo>> listener) {

    }

    public interface OnGetChargeConfigStateChangeListener {
        /**
         * Receives the list read from t_config_info.
         */
        void onGetChargeConfigStateChanged(List<PayConfigInfo> payConfigInfos);
    }

}
