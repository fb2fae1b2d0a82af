/*
 * Keeps the active user's account record in memory and in table t_user_info, where is_using marks
 * the active row, and starts WcpManager.connectServer once a user is known. The phone login,
 * verify-login, registration and third-party login methods each post through a requester. On
 * success, those that return a UserInfo store it through saveUserInfo and report (0, 0) to the
 * caller's LoginStateChangeListener; every request reports (-1, message) on failure. Database work
 * is wrapped in DatabaseTask objects submitted to DBManager: runOnDBThread runs SQL inside a
 * transaction, and runOnUIThread receives its AsyncResult. Logout sends a request over WcpManager,
 * clears the in-memory user and resets is_using, and the server's reply comes back through
 * onRecvData to the CancelStateListener.
 */
package com.dravibex.wolfclient.core.manager.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dravibex.library.util.common.MD5Util;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.entity.GKInfo;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.login.FindPwdRequester;
import com.dravibex.wolfclient.core.http.requester.login.GetVerifyCodeRequester;
import com.dravibex.wolfclient.core.http.requester.login.PhoneLoginRequester;
import com.dravibex.wolfclient.core.http.requester.login.PhoneRegisterRequester;
import com.dravibex.wolfclient.core.http.requester.login.PhoneVerifyLoginRequester;
import com.dravibex.wolfclient.core.http.requester.login.ThirdLoginRequester;
import com.dravibex.wolfclient.core.http.requester.user.GKRequester;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.PackConstant;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.util.AvatarSaveUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息管理类
 */
public class UserInfoManager extends BaseManager {
    /**
     * QQ注册登录
     */
    public static final int USER_ORIGIN_QQ = 1;
    /**
     * 微信注册登录
     */
    public static final int USER_ORIGIN_WECHAT = 2;
    /**
     * Facebook注册登录
     */
    public static final int USER_ORIGIN_FACEBOOK = 3;

    /**
     * Origin code for Google third-party login; thirdLogin has no avatar branch for it, so it
     * takes the default case and reports success at once.
     */
    public static final int USER_ORIGIN_GOOGLE = 4;
    /**
     * Prefix for this class's log lines.
     */
    private final String TAG = UserInfoManager.class.getSimpleName();
    /**
     * Active user in memory. It is set by loadUserInfo and saveUserInfo, filled with an empty
     * UserInfo by getCurrentUserInfo when null, and set back to null by cancelUserInfo.
     */
    private UserInfo mCurrentUserInfo;

    /**
     * 登录状态监听器列表
     */
    private List<LoginStateChangeListener> mLoginStateChangeListeners = new ArrayList<>();
    /**
     * Plain ArrayList, so registering the same listener twice keeps two entries.
     */
    private List<VersionChangeListener> mVersionChangeListeners = new ArrayList<>();
    /**
     * Single slot rather than a list: each setCancelStateListener call replaces the previous
     * listener.
     */
    private CancelStateListener cancelStateListener;
    // 用户数据变化监听器列表
    private List<OnUserDataChangeListener> onUserDataChangeListeners = new ArrayList<>();
    /**
     * Not assigned in this class, but loadUserInfo and saveUserInfo call connectServer on it, so
     * it must be set before either runs.
     */
    @AppApplication.Manager
    WcpManager mWcpManager;

    /**
     * 当所有模块初始化完毕后回调
     */
    @Override
    public void onAllManagerCreated() {
        // Only delegates to the base class; there is no setup of its own here.
        super.onAllManagerCreated();
    }

    /**
     * 注册版本变化监听器
     *
     * @param listener
     */
    public void regVersionChangeListener(VersionChangeListener listener) {
        // No duplicate check, so a listener added twice is held twice.
        mVersionChangeListeners.add(listener);
    }

    /**
     * 注销版本变化监听器
     *
     * @param listener
     */
    public void unRegVersionChangeListener(VersionChangeListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice needs
        // two calls.
        mVersionChangeListeners.remove(listener);
    }

    public void setCancelStateListener(CancelStateListener cancelStateListener) {
        // Passing null turns onRecvData into a no-op, because that method returns before parsing
        // when this field is null.
        this.cancelStateListener = cancelStateListener;
    }

    // 用户数据变化监听
    public void addOnUserDataChangeListener(OnUserDataChangeListener listener) {
        // Duplicates are allowed; a listener added twice is called twice per change.
        this.onUserDataChangeListeners.add(listener);
    }

    // 用户数据变化注销
    public void removeOnUserDataChangeListener(OnUserDataChangeListener listener) {
        // Removes one occurrence only.
        this.onUserDataChangeListeners.remove(listener);
    }

    /**
     * 用户数据变化回调
     *
     * @param userInfo
     */
    public void callBackUserDataChange(UserDataInfo userInfo) {
        // Listeners must not add or remove listeners from inside onUserDataChange, because the
        // for-each iterator over the ArrayList throws ConcurrentModificationException if the list
        // changes during the loop.
        if (onUserDataChangeListeners == null || onUserDataChangeListeners.size() == 0) return;
        for (OnUserDataChangeListener onUserDataChangeListener : onUserDataChangeListeners) {
            onUserDataChangeListener.onUserDataChange(userInfo);
        }
    }

    /**
     * Parses a server packet as JSON. If a listener is set, the id or result key is missing, or
     * the text is not JSON, the JSONException from the constructor or getInt goes to the caller.
     */
    public void onRecvData(String jsonStr) throws JSONException {
        if (cancelStateListener == null) return;
        JSONObject jsonObject = new JSONObject(jsonStr);
        int id = jsonObject.getInt("id");
        int result = jsonObject.getInt("result");
        switch (id) {
            // Logout reply: the raw result is passed through, with a second flag that is 0 only
            // for result 0. For example, result 3 gives onCancelState(3, 1).
            case PackConstant.CLIENT_USER_PACK_LOGIN_OUT_RES:
                if (result == 0) {
                    cancelStateListener.onCancelState(result, 0);
                } else {
                    cancelStateListener.onCancelState(result, 1);
                }

                break;
            // Packets with any other id are ignored here.
            default:
                break;
        }
    }


    /**
     * 获取当前用户信息
     *
     * @return
     */
    public UserInfo getCurrentUserInfo() {
        // Lazily creates an empty UserInfo, so this never returns null. After cancelUserInfo, the
        // next call creates a new empty object instead of reporting "no user".
        if (mCurrentUserInfo == null) {
            mCurrentUserInfo = new UserInfo();
        }
        // Logs the full toString of the user on every call.
        Logger.log(0, TAG + "->getCurrentUserInfo()->CurrentUserInfo:" + mCurrentUserInfo.toString());
        return mCurrentUserInfo;
    }

    /**
     * 获取本地正在使用的用户信息
     */
    public void loadUserInfo() {
        // Reads the row flagged as active and, on the UI-side step, makes it the current user.
        DatabaseTask<UserInfo> databaseTask = new DatabaseTask<UserInfo>() {
            @Override
            public AsyncResult<UserInfo> runOnDBThread(AsyncResult<UserInfo> mine, DBHelper dbHelper) {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                // The query runs inside a transaction. setTransactionSuccessful is reached only if
                // rawQuery and the column reads do not throw, and endTransaction in finally always
                // closes it.
                writableDatabase.beginTransaction();
                Cursor cursor = null;
                try {
                    // is_using=1 selects the active account. Only the first matching row is read;
                    // if none matches, setData is never called.
                    cursor = writableDatabase.rawQuery("SELECT * FROM t_user_info WHERE is_using=? ", new String[]{String.valueOf(1)});
                    if (cursor != null && cursor.moveToNext()) {
                        UserInfo userInfo = new UserInfo();
                        String account_num = cursor.getString(cursor.getColumnIndex("account_num"));
                        userInfo.setAccountNum(account_num);
                        int user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
                        userInfo.setUserId(user_id);
                        String check_key = cursor.getString(cursor.getColumnIndex("check_key"));
                        userInfo.setCheckKey(check_key);
                        String ip = cursor.getString(cursor.getColumnIndex("ip"));
                        userInfo.setIp(ip);
                        int port = cursor.getInt(cursor.getColumnIndex("port"));
                        userInfo.setPort(port);
                        int isUsing = cursor.getInt(cursor.getColumnIndex("is_using"));
                        // isUsing is a public field, so it is assigned directly rather than
                        // through a setter.
                        userInfo.isUsing = isUsing;
                        mine.setData(userInfo);
                    }
                    // Marks the transaction successful even when no row matched, because an empty
                    // result is not an error.
                    writableDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        // The cursor is closed before endTransaction in the finally block, whether
                        // or not the query threw.
                        cursor.close();
                    }
                    writableDatabase.endTransaction();
                }
                return mine;
            }

            @Override
            public void runOnUIThread(AsyncResult<UserInfo> mine) {
                // Replaces the in-memory user with whatever the DB step stored; the server
                // connection starts only when that value is non-null.
                mCurrentUserInfo = mine.getData();
                Logger.log(0, TAG + "->loadUserInfo()->CurrentUserInfo:" + mCurrentUserInfo);
                if (mCurrentUserInfo != null) {
                    //异步连接服务器
                    mWcpManager.connectServer();
                }
            }
        };
        // DBManager is looked up through the application instance each time a task is submitted.
        DBManager dbManager = AppApplication.getInstance().getManager(DBManager.class);
        dbManager.submitDatabaseTask(databaseTask);
    }

    /**
     * 保存用户信息并将其设为正在使用
     */
    public void saveUserInfo(final UserInfo userInfo) {
        // The user is marked active and made current before any database work. Callers therefore
        // see the new user, and the connection starts immediately, while the write is only queued.
        userInfo.isUsing = 1;
        mCurrentUserInfo = userInfo;
        mWcpManager.connectServer();
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> mine, DBHelper dbHelper) {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    // 将所有账号置为不在使用
                    ContentValues tempValues = new ContentValues();
                    tempValues.put("is_using", 0);
                    // A null where-clause clears is_using on every row, so after the write below
                    // only rows with this user_id carry is_using=1.
                    long updateRows = writableDatabase.update("t_user_info", tempValues, null, null);
                    Logger.log(0, TAG + "->saveUserInfo()->将所有账号置为不在使用update rows:" + updateRows);
                    // The existence check by user_id decides between update and insert, making
                    // this an upsert keyed on user_id.
                    Cursor c = writableDatabase.rawQuery("SELECT * FROM t_user_info WHERE user_id=? ", new String[]{String.valueOf(userInfo.getUserId())});
                    int count = 0;
                    boolean isExist = false;
                    if (c != null) {
                        count = c.getCount();
                        // Only the row count is needed, so the cursor is closed immediately.
                        c.close();
                        if (count > 0) {
                            isExist = true;
                        }
                        Logger.log(0, TAG + "->saveUserInfo()->查询 userid 为"
                                + userInfo.getUserId() + "的账号 count:" + count + ";isExist:" + isExist);
                    }

                    // Writes all six stored columns, including is_using=1 set at the top of
                    // saveUserInfo.
                    ContentValues values = new ContentValues();
                    values.put("account_num", userInfo.getAccountNum());
                    values.put("user_id", userInfo.getUserId());
                    values.put("check_key", userInfo.getCheckKey());
                    values.put("ip", userInfo.getIp());
                    values.put("port", userInfo.getPort());
                    values.put("is_using", userInfo.isUsing);

                    // For example, if user_id 1001 already has a row, that row is overwritten.
                    // Otherwise a new row is inserted, and updateRows then holds the returned row
                    // ID, which SQLiteDatabase.insert sets to -1 on error.
                    if (isExist) {
                        updateRows = writableDatabase.update("t_user_info", values, "user_id =? ", new String[]{String.valueOf(userInfo.getUserId())});
                        Logger.log(0, TAG + "->saveUserInfo()->更新账号信息 userid 为"
                                + userInfo.getUserId() + "的账号 update rows:" + updateRows);
                    } else {
                        updateRows = writableDatabase.insert("t_user_info", null, values);
                        Logger.log(0, TAG + "->saveUserInfo()->插入账号信息 userid 为"
                                + userInfo.getUserId() + "的账号 insert rowID:" + updateRows);
                    }

                    // If any statement above throws SQLException, this is skipped, and
                    // endTransaction rolls back the flag reset too, so the old active row stays
                    // active on disk.
                    writableDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    writableDatabase.endTransaction();
                }
                return mine;
            }

            // Nothing to do after the write; the in-memory state was already set before
            // submission.
            @Override
            public void runOnUIThread(AsyncResult<Void> mine) {

            }
        };
        DBManager dbManager = AppApplication.getInstance().getManager(DBManager.class);
        dbManager.submitDatabaseTask(databaseTask);
    }

    /**
     * Logs the current user out: it notifies the server, clears the in-memory user and resets the
     * stored active flag.
     */
    public void cancelUserInfo() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", PackConstant.CLIENT_USER_PACK_LOGIN_OUT_REQ);
            // Uses getCurrentUserInfo, so it never dereferences null; with no user loaded, it
            // sends the id of a freshly created empty UserInfo.
            jsonObject.put("uid", getCurrentUserInfo().getUserId());
            // WcpManager is fetched from the application here rather than through the mWcpManager
            // field.
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(jsonObject);
        } catch (JSONException e) {
            // A JSON build failure is only printed, and the local logout below still runs.
            e.printStackTrace();
        }
        // The in-memory user is cleared before the server answers; the reply arrives later through
        // onRecvData.
        mCurrentUserInfo = null;
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> mine, DBHelper dbHelper) {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    // 将所有账号置为不在使用
                    ContentValues tempValues = new ContentValues();
                    tempValues.put("is_using", 0);
                    // Only the flag is reset and rows are kept, so a later saveUserInfo for the
                    // same user_id updates the existing row.
                    long updateRows = writableDatabase.update("t_user_info", tempValues, null, null);
                    Logger.log(0, "将所有账号置为不在使用update rows:" + updateRows);
                    writableDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    writableDatabase.endTransaction();
                }
                return mine;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> mine) {

            }
        };
        DBManager dbManager = AppApplication.getInstance().getManager(DBManager.class);
        dbManager.submitDatabaseTask(databaseTask);
    }

    //------------------------------------------------------------------------

    /**
     * 手机验证登录
     *
     * @param accountNum
     * @param smsCode
     */
    public void phoneVerifyLogin(String accountNum, String smsCode, LoginStateChangeListener loginStateChangeListener) {
        // On success, the returned user becomes the active one; on failure, nothing local changes.
        PhoneVerifyLoginRequester phoneVerifyLoginRequester = new PhoneVerifyLoginRequester(new OnResultListener<UserInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserInfo userInfo) {
                // A null result is treated as code -1 for buildMsg. For example, result 5 gives
                // onLoginStateChanged(-1, buildMsg(5)).
                if (baseResult == null || baseResult.getResult() != 0) { // 请求失败
                    loginStateChangeListener.onLoginStateChanged(-1,
                            UserApiErrCode.buildMsg(baseResult == null ? -1 : baseResult.getResult()));
                    return;
                }
                // 请求成功
                saveUserInfo(userInfo);
                Logger.log(1, "phoneVerifyLogin()->userinfo:" + userInfo.toString());
                // Success is reported after saveUserInfo has set the in-memory user and called
                // connectServer, but the database write may still be queued.
                loginStateChangeListener.onLoginStateChanged(0, 0);
            }
        });
        // Request fields must be set before doPost, which sends them.
        phoneVerifyLoginRequester.phone = accountNum;
        phoneVerifyLoginRequester.smsCode = smsCode;
        phoneVerifyLoginRequester.doPost();
    }

    /**
     * 手机登录
     *
     * @param accountNum
     * @param password
     */
    public void phoneLogin(String accountNum, String password, final LoginStateChangeListener loginStateChangeListener) {
        // Same flow as phoneVerifyLogin, but authenticates with a password instead of an SMS code.
        PhoneLoginRequester phoneLoginRequester = new PhoneLoginRequester(new OnResultListener<UserInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserInfo userInfo) {
                if (baseResult == null || baseResult.getResult() != 0) { // 请求失败
                    loginStateChangeListener.onLoginStateChanged(-1,
                            UserApiErrCode.buildMsg(baseResult == null ? -1 : baseResult.getResult()));
                    return;
                }
                // 请求成功
                saveUserInfo(userInfo);
                Logger.log(1, "phoneLogin()->userinfo:" + userInfo.toString());
                loginStateChangeListener.onLoginStateChanged(0, 0);
            }
        });
        phoneLoginRequester.accountNum = accountNum;
        // The password is sent as its MD5Util.md5 hash; phoneRegister and forgetPwd hash theirs
        // the same way, so all three send the same form.
        phoneLoginRequester.passwrod = MD5Util.md5(password);
        phoneLoginRequester.doPost();
    }

    /**
     * 获取验证码
     *
     * @param accountNum
     */
    public void getVerifyCode(String accountNum, final LoginStateChangeListener loginStateChangeListener) {
        // Only requests the code; nothing is stored, and the listener gets (0, 0) or (-1,
        // message).
        GetVerifyCodeRequester getVerifyCodeRequester = new GetVerifyCodeRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult == null || baseResult.getResult() != 0) {
                    // 请求失败
                    loginStateChangeListener.onLoginStateChanged(-1,
                            UserApiErrCode.buildMsg(baseResult == null ? -1 : baseResult.getResult()));
                    return;
                }
                // 请求成功
                loginStateChangeListener.onLoginStateChanged(0, 0);
            }
        });
        getVerifyCodeRequester.accountNum = accountNum;
        getVerifyCodeRequester.doPost();
    }

    /**
     * 手机注册
     *
     * @param accountNum
     * @param smsCode
     * @param password
     * @param name
     * @param sex
     */
    public void phoneRegister(String accountNum, String smsCode, String password,
                              String name, int sex, final LoginStateChangeListener loginStateChangeListener) {
        // A successful registration also logs the user in by storing the returned UserInfo as the
        // active account.
        PhoneRegisterRequester phoneRegisterRequester = new PhoneRegisterRequester(new OnResultListener<UserInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserInfo userInfo) {
                if (baseResult == null || baseResult.getResult() != 0) { // 请求失败
                    loginStateChangeListener.onLoginStateChanged(-1,
                            UserApiErrCode.buildMsg(baseResult == null ? -1 : baseResult.getResult()));
                    return;
                }
                // 请求成功
                saveUserInfo(userInfo);
                loginStateChangeListener.onLoginStateChanged(0, 0);
            }
        });
        phoneRegisterRequester.accountNum = accountNum;
        phoneRegisterRequester.smsCode = smsCode;
        // Hashed with MD5Util.md5 before sending.
        phoneRegisterRequester.password = MD5Util.md5(password);
        phoneRegisterRequester.nickname = name;
        phoneRegisterRequester.gender = sex;
        phoneRegisterRequester.doPost();
    }

    /**
     * 第三方登录请求
     *
     * @param accountNum
     */
    public void thirdLogin(String accountNum, final int origin, String name, int sex, final LoginStateChangeListener listener) {
        // The listener is called once per outcome. On success, that happens after saveUserInfo
        // and, for QQ and WeChat, only from the avatar upload callback.
        ThirdLoginRequester thirdLoginRequester = new ThirdLoginRequester(new OnResultListener<UserInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserInfo userInfo) {
                if (baseResult == null || baseResult.getResult() != 0) { // 请求失败
                    listener.onLoginStateChanged(-1, UserApiErrCode.buildMsg(baseResult == null ? -1 : baseResult.getResult()));
                    return;
                }
                // 请求成功
                saveUserInfo(userInfo);
                Logger.log(1, "thirdLogin()->userinfo:" + userInfo.toString());
                // For QQ and WeChat, success is reported from the upload callback whatever code it
                // returns. Any other origin, Facebook and Google included, reports success at
                // once.
                switch (origin) {
                    case USER_ORIGIN_QQ:
                        // The upload path is the SdManager temp path plus a fixed file name for
                        // this origin.
                        AvatarSaveUtil.uploadAvatar(SdManager.getInstance().getTempPath() + "qq_avatar.jpg", new AvatarSaveUtil.OnUploadAvatarListener() {
                            @Override
                            public void onUploadAvatar(int code) {
                                Logger.log(1, TAG + "->thirdLogin()->uploadAvatar()->code:" + code);
                                listener.onLoginStateChanged(0, 0);
                            }
                        });
                        break;
                    case USER_ORIGIN_WECHAT:
                        AvatarSaveUtil.uploadAvatar(SdManager.getInstance().getTempPath() + "wx_avatar.jpg", new AvatarSaveUtil.OnUploadAvatarListener() {
                            @Override
                            public void onUploadAvatar(int code) {
                                Logger.log(1, TAG + "->thirdLogin()->uploadAvatar()->code:" + code);
                                listener.onLoginStateChanged(0, 0);
                            }
                        });
                        break;
                    default:
                        listener.onLoginStateChanged(0, 0);
                        break;
                }
                // Stores the origin under key_game_login_origin after the switch returns,
                // regardless of when an upload callback fires. It is not stored on failure.
                AppPreference.setIntValue("key_game_login_origin", origin);
            }
        });
        thirdLoginRequester.accountNum = accountNum;
        // The origin is sent to the server and also captured by the callback for the switch above.
        thirdLoginRequester.userOrigin = origin;
        thirdLoginRequester.nickname = name;
        thirdLoginRequester.gender = sex;
        thirdLoginRequester.doPost();
    }

    /**
     * 忘记密码
     *
     * @param accountNum
     * @param smsCode
     * @param password
     * @param listener
     */
    public void forgetPwd(String accountNum, String smsCode, String password, final LoginStateChangeListener listener) {
        // Resets the password using the SMS code; no user state is changed locally on either
        // outcome.
        FindPwdRequester findPwdRequester = new FindPwdRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult == null || baseResult.getResult() != 0) { // 请求失败
                    listener.onLoginStateChanged(-1, UserApiErrCode.buildMsg(baseResult == null ? -1 : baseResult.getResult()));
                    return;
                }
                // 请求成功
                listener.onLoginStateChanged(0, 0);
            }
        });
        findPwdRequester.accountNum = accountNum;
        findPwdRequester.smsCode = smsCode;
        // Hashed with MD5Util.md5, matching phoneLogin.
        findPwdRequester.password = MD5Util.md5(password);
        findPwdRequester.doPost();
    }

    //-----------------------------------------------------------------------
    public void requestGKInfo(double longitude, double latitude, String province, String city) {
        // The callback returns on both outcomes, so nothing from the response is kept here.
        GKRequester gkRequester = new GKRequester(new OnResultListener<GKInfo>() {
            @Override
            public void onResult(BaseResult baseResult, GKInfo gkInfo) {
                if (baseResult == null || baseResult.getResult() != 0) { // 请求失败
                    return;
                }
            }
        });
        gkRequester.ipAddress = "";
        // Coordinates and region are passed through unchanged, with no range check here.
        gkRequester.longitude = longitude;
        gkRequester.latitude = latitude;
        gkRequester.province = province;
        gkRequester.city = city;
        gkRequester.doPost();
    }

    /**
     * 更新IP
     */
    public void updateIP(final String ip, final int port) {
        // With no user, or a user id of 0, neither memory nor the database is touched.
        if (mCurrentUserInfo == null || mCurrentUserInfo.getUserId() == 0) {
            return;
        }
        Logger.log(0, "更新IP，ip=" + ip + ",port=" + port);
        // Memory is updated immediately; the database write follows on the queued task.
        mCurrentUserInfo.setIp(ip);
        mCurrentUserInfo.setPort(port);
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> mine, DBHelper dbHelper) {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    int count = 0;
                    boolean isExist = false;
                    // Only an existing row is updated; unlike saveUserInfo, no row is inserted
                    // when the user_id is absent.
                    Cursor c = writableDatabase.rawQuery("SELECT * FROM t_user_info WHERE user_id=? ", new String[]{String.valueOf(mCurrentUserInfo.getUserId())});
                    if (c != null) {
                        count = c.getCount();
                        c.close();
                        if (count > 0) {
                            isExist = true;
                        }
                        Logger.log(0, "查询 userid 为"
                                + mCurrentUserInfo.getUserId() + "的账号 count:" + count + ";isExist:" + isExist);
                    }

                    ContentValues values = new ContentValues();
                    // Only the ip and port columns change; is_using and the other columns keep
                    // their values.
                    values.put("ip", ip);
                    values.put("port", port);
                    if (isExist) {
                        int updateRows = writableDatabase.update("t_user_info", values, "user_id =? ", new String[]{String.valueOf(mCurrentUserInfo.getUserId())});
                        Logger.log(0, "更新账号信息 userid 为"
                                + mCurrentUserInfo.getUserId() + "的账号 update rows:" + updateRows);
                    }

                    // Commits even when no row existed, because nothing was written in that case.
                    writableDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    writableDatabase.endTransaction();
                }
                return mine;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> mine) {

            }
        };
        DBManager dbManager = AppApplication.getInstance().getManager(DBManager.class);
        dbManager.submitDatabaseTask(databaseTask);
    }

    /**
     * Does nothing on creation; stored users are read only when loadUserInfo is called.
     */
    @Override
    public void onManagerCreate(AppApplication appApplication) {

    }

    /**
     * Callback type notified by callBackUserDataChange with the UserDataInfo passed to it.
     */
    public interface OnUserDataChangeListener {
        void onUserDataChange(UserDataInfo userDataInfo);
    }


}
