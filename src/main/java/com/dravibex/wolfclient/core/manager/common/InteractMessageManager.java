/*
 * Sends, receives, stores and pages through interaction notices (comment, reply, like, mention,
 * gift, follow) attached either to a talk or to a mood. Each public send method fixes a notice
 * type from 1 to 6 and hands off to one of two private builders, which wrap an InteractInfo as a
 * JSON string inside a request envelope and submit it to WcpManager. Incoming data goes from
 * onReceiveData to the registered receive listeners, then an insert into t_interact_info is
 * queued, then a converted copy goes to LastMessageManager. Database reads, inserts and deletes
 * run as DatabaseTasks submitted to DBManager, and query results come back through runOnUIThread.
 * One shared instance is reached through getInstance.
 */
package com.dravibex.wolfclient.core.manager.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.manager.PackConstant;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.ChangeEntityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractMessageManager {
    public static final String TAG = "InteractMessageManager";

    private OnInteractSendListener onInteractSendListener;
    /**
     * Stays null until the first addReceiveListener call, which creates it. dealReceiveMessage and
     * cancelReceiveListener both check for null first.
     */
    private List<OnInteractReceiveListener> onInteractReceiveListeners;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static InteractMessageManager getInstance() {
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new InteractMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * volatile makes sure a thread reading the field outside the lock sees a fully constructed
     * instance.
     */
    private static volatile InteractMessageManager instance;

    private InteractMessageManager() {

    }

    /**
     * 发送交互消息
     */
    private void sendInteractMessage(int infoType, int receivId, String content, InteractInfo.TalkInfo talkInfo) {
        // The builder always sets message type 801 and read flag 1, and the current user as
        // sender. The caller supplies the notice type, receiver, text and TalkInfo. MoodInfo stays
        // unset on this path.
        InteractInfo info = new InteractInfo();
        info.setMsgType(801);
        info.setContent(content);
        // Requires a logged-in user. The getManager/getCurrentUserInfo chain is dereferenced with
        // no null check.
        info.setSendId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        info.setReceiveId(receivId);
        // Send time is whole seconds as a string, for example 1700000000123 ms becomes
        // "1700000000".
        info.setSendDt(String.valueOf(System.currentTimeMillis()/1000));
        info.setIsRead(1);
        info.setNoticeType(infoType);
        info.setTalkInfo(talkInfo);
        try {
            // Envelope shape is {id, uid, d:{rev_uid, sc}}. sc holds the whole InteractInfo
            // serialized to a string, so it sits inside d as text rather than as a nested object.
            JSONObject object = new JSONObject();
            object.put("id", PackConstant.CLIENT_USER_PACK_MSG_SEND_REQ);
            object.put("uid", info.getSendId());

            JSONObject data = new JSONObject();
            data.put("rev_uid", info.getReceiveId());
            data.put("sc", JsonHelper.toJSONObject(info).toString());
            object.put("d", data);
            Logger.log(1, TAG + "->sendInteractMessage(),parentJson = " + object.toString());
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(object);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * 发送交互消息(动态)
     */
    private void sendMoodInteractMessage(int infoType, int receivId, String content, InteractInfo.MoodInfo moodInfo) {
        // Same envelope as sendInteractMessage, but MoodInfo is attached and TalkInfo is left
        // unset. The log line reuses the sendInteractMessage label.
        InteractInfo info = new InteractInfo();
        info.setMsgType(801);
        info.setContent(content);
        info.setSendId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        info.setReceiveId(receivId);
        info.setSendDt(String.valueOf(System.currentTimeMillis()/1000));
        info.setIsRead(1);
        info.setNoticeType(infoType);
        info.setMoodInfo(moodInfo);
        try {
            JSONObject object = new JSONObject();
            object.put("id", PackConstant.CLIENT_USER_PACK_MSG_SEND_REQ);
            object.put("uid", info.getSendId());

            JSONObject data = new JSONObject();
            data.put("rev_uid", info.getReceiveId());
            data.put("sc", JsonHelper.toJSONObject(info).toString());
            object.put("d", data);
            Logger.log(1, TAG + "->sendInteractMessage(),parentJson = " + object.toString());
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(object);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Notice type codes used by both builders: 1 comment, 2 reply, 3 like, 4 at, 5 gift, 6
     * attention. The receiver reads these codes back from notice_type.
     */
    public void sendCommentMessage(int receivId, String content, InteractInfo.TalkInfo talkInfo) {
        sendInteractMessage(1, receivId, content, talkInfo);
    }

    public void sendReplyMessage(int receivId, String content, InteractInfo.TalkInfo talkInfo) {
        sendInteractMessage(2, receivId, content, talkInfo);
    }

    public void sendGiveLikeMessage(int receivId, String content, InteractInfo.TalkInfo talkInfo) {
        sendInteractMessage(3, receivId, content, talkInfo);
    }

    public void sendAtMessage(int receivId, String content, InteractInfo.TalkInfo talkInfo) {
        sendInteractMessage(4, receivId, content, talkInfo);
    }

    public void sendGiftMessage(int receivId, String content, InteractInfo.TalkInfo talkInfo) {
        sendInteractMessage(5, receivId, content, talkInfo);
    }

    public void sendAttentionMessage(int receivId, String content, InteractInfo.TalkInfo talkInfo) {
        sendInteractMessage(6, receivId, content, talkInfo);
    }

    /**
     * 发出评论动态消息
     */

    public void sendMoodCommentMessage(int receivId, String content, InteractInfo.MoodInfo moodInfo) {
        // Mood variants reuse the same 1 to 6 codes, so notice_type alone does not show whether a
        // talk or a mood was meant.
        sendMoodInteractMessage(1, receivId, content, moodInfo);
    }

    public void sendMoodReplyMessage(int receivId, String content, InteractInfo.MoodInfo moodInfo) {
        sendMoodInteractMessage(2, receivId, content, moodInfo);
    }

    public void sendMoodGiveLikeMessage(int receivId, String content, InteractInfo.MoodInfo moodInfo) {
        sendMoodInteractMessage(3, receivId, content, moodInfo);
    }

    public void sendMoodAtMessage(int receivId, String content, InteractInfo.MoodInfo moodInfo) {
        sendMoodInteractMessage(4, receivId, content, moodInfo);
    }

    public void sendMoodGiftMessage(int receivId, String content, InteractInfo.MoodInfo moodInfo) {
        sendMoodInteractMessage(5, receivId, content, moodInfo);
    }

    public void sendMoodAttentionMessage(int receivId, String content, InteractInfo.MoodInfo moodInfo) {
        sendMoodInteractMessage(6, receivId, content, moodInfo);
    }

    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    public void setOnInteractSendListener(OnInteractSendListener onInteractSendListener) {
        this.onInteractSendListener = onInteractSendListener;
    }

    /**
     * The list allows duplicates, so a listener added twice gets each message twice.
     */
    public void addReceiveListener(OnInteractReceiveListener onInteractReceiveListener) {
        if (this.onInteractReceiveListeners == null) {
            onInteractReceiveListeners = new ArrayList<>();
        }
        this.onInteractReceiveListeners.add(onInteractReceiveListener);
    }

    /**
     * ArrayList.remove takes out only the first matching entry. It does nothing if the listener
     * was never added.
     */
    public void cancelReceiveListener(OnInteractReceiveListener onInteractReceiveListener) {
        if (this.onInteractReceiveListeners != null) {
            this.onInteractReceiveListeners.remove(onInteractReceiveListener);
        }
    }

    /**
     * 接收交互消息
     */
    public void onReceiveData(JSONObject d) {
        // A null parse result is dropped by dealReceiveMessage, so nothing is notified or stored.
        InteractInfo info = JsonHelper.toObject(d, InteractInfo.class);
        dealReceiveMessage(info);
    }

    private void dealReceiveMessage(InteractInfo info) {
        if (info == null) return;

        // Listeners run synchronously, in the order they were registered, before the database
        // insert is even queued. A listener therefore cannot rely on the row already existing.
        if (onInteractReceiveListeners != null) {
            for (OnInteractReceiveListener onInteractReceiveListener : onInteractReceiveListeners) {
                onInteractReceiveListener.onReceive(info);
            }
        }

        //添加到数据库
        saveMessageToDB(info);

        /*
         * 同时需要保存到最新消息的消息列表
         */
    	Logger.log(3, TAG + "->dealReceiveMessage()");
        // Runs right after the insert task is queued, without waiting for it. The latest-messages
        // list and t_interact_info are written independently.
        LastMessageManager.getInstance().saveMsgToDb(ChangeEntityUtils.InteractInfo2LastMessageInfo(info));
    }

    /**
     * 添加到数据库
     */
    private void saveMessageToDB(final InteractInfo interactInfo) {
        // The insert fills the shared talk_* columns from TalkInfo if present, otherwise from
        // MoodInfo with level_id and order_id set to -1. If neither is present, it writes zeros
        // and empty strings, so every row has all columns set.
        DatabaseTask<Void> task = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                // Runs on DBManager's database thread. interactInfo is captured final, so the
                // caller must not change it after queuing.
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {   //保存到数据库
                    ContentValues values = new ContentValues();
                    values.put("send_id", interactInfo.getSendId());
                    values.put("receive_id", interactInfo.getReceiveId());
                    values.put("notice_type", interactInfo.getNoticeType());
                    values.put("send_dt", interactInfo.getSendDt());
                    values.put("content", interactInfo.getContent());
                    //如果是动态的话 则talkinfo是null
                    if (interactInfo.getTalkInfo() != null) {
                        values.put("talk_id", interactInfo.getTalkInfo().getTalkId());
                        values.put("level_id", interactInfo.getTalkInfo().getLevelId());
                        values.put("order_id", interactInfo.getTalkInfo().getOrderId());
                        values.put("talk_photo_pic", interactInfo.getTalkInfo().getTalkPhotoPic());
                        values.put("talk_msg_content", interactInfo.getTalkInfo().getTalkMsgContent());
                        values.put("talk_user_nick", interactInfo.getTalkInfo().getTalkUserNick());
                        values.put("talk_user_id", interactInfo.getTalkInfo().getTalkUserId());
                    } else {
                        if (interactInfo.getMoodInfo() != null) {
                            // A mood's id, picture, text, nick and user id are stored in the
                            // talk_* columns. getMessageFromDb reads them back as a TalkInfo, and
                            // only the -1 level/order values tell such a row apart.
                            values.put("talk_id", interactInfo.getMoodInfo().getMoodId());
                            values.put("level_id", -1);
                            values.put("order_id", -1);
                            values.put("talk_photo_pic", interactInfo.getMoodInfo().getMoodPhotoPic());
                            values.put("talk_msg_content", interactInfo.getMoodInfo().getMoodMsgContent());
                            values.put("talk_user_nick", interactInfo.getMoodInfo().getMoodUserNick());
                            values.put("talk_user_id", interactInfo.getMoodInfo().getMoodUserId());
                        } else {
                            values.put("talk_id", 0);
                            values.put("level_id", 0);
                            values.put("order_id", 0);
                            values.put("talk_photo_pic", "");
                            values.put("talk_msg_content", "");
                            values.put("talk_user_nick", "");
                            values.put("talk_user_id", 0);
                        }
                    }

                    // SQLiteDatabase.insert returns the new row id, or -1 on failure, instead of
                    // throwing. The logged "rows" is that id, and the transaction is still marked
                    // successful.
                    long rows = database.insert("t_interact_info", null, values);
                    Logger.log(1, TAG + "->saveMessageToDB(),rows = " + rows);
                    database.setTransactionSuccessful();

                } catch (SQLException e) {
                    // Because setTransactionSuccessful was skipped, endTransaction in finally
                    // rolls back.
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
                // No result is needed: runOnUIThread is empty and the caller never hears whether
                // the insert worked.
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {
            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(task);
    }

    public interface OnInteractReceiveListener {
        void onReceive(InteractInfo info);
    }

    public interface OnGetInteractInfoListener {
        void OnGetInteractInfo(List<InteractInfo> interactInfoList);
    }


    public interface OnInteractSendListener {
        void onSend(int result);
    }

    /**
     * 从数据库查询消息
     */
    public void getMessageFromDb(final int userId, final int begin, final int limit, final OnGetInteractInfoListener listener) {
        // Pages the notices received by userId, newest first by id. With begin 20 and limit 10,
        // rows 21 to 30 of the descending order are returned. An empty page gives an empty list,
        // not null.
        DatabaseTask<List<InteractInfo>> task = new DatabaseTask<List<InteractInfo>>() {
            @Override
            public AsyncResult<List<InteractInfo>> runOnDBThread(AsyncResult<List<InteractInfo>> result, DBHelper dbHelper) {
                List<InteractInfo> interactInfoList = new ArrayList<>();
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                Cursor c = null;
                try {
                    // userId, limit and begin are ints, so concatenating them can only produce
                    // digits in the SQL.
                    String sql = "SELECT * FROM t_interact_info WHERE receive_id = " + userId
                            + " ORDER BY id DESC LIMIT " + limit + " OFFSET " + begin;
                    Logger.log(1, TAG + "->getMessageFromDb(),sql = " + sql);
                    c = database.rawQuery(sql, null);
                    if (c != null) {
                        while (c.moveToNext()) {
                            InteractInfo interactInfo = new InteractInfo();
                            interactInfo.setMsgId(c.getInt(c.getColumnIndex("id")));
                            interactInfo.setSendId(c.getInt(c.getColumnIndex("send_id")));
                            interactInfo.setReceiveId(c.getInt(c.getColumnIndex("receive_id")));
                            interactInfo.setNoticeType(c.getInt(c.getColumnIndex("notice_type")));
                            interactInfo.setSendDt(c.getString(c.getColumnIndex("send_dt")));
                            interactInfo.setContent(c.getString(c.getColumnIndex("content")));

                            // Every row becomes a TalkInfo, whatever was stored. Mood rows come
                            // back with levelId -1 and orderId -1, and MoodInfo is never set on
                            // read.
                            InteractInfo.TalkInfo talkInfo = new InteractInfo.TalkInfo();
                            talkInfo.setTalkId(c.getInt(c.getColumnIndex("talk_id")));
                            talkInfo.setLevelId(c.getInt(c.getColumnIndex("level_id")));
                            talkInfo.setOrderId(c.getInt(c.getColumnIndex("order_id")));
                            talkInfo.setTalkPhotoPic(c.getString(c.getColumnIndex("talk_photo_pic")));
                            talkInfo.setTalkMsgContent(c.getString(c.getColumnIndex("talk_msg_content")));
                            talkInfo.setTalkUserNick(c.getString(c.getColumnIndex("talk_user_nick")));
                            talkInfo.setTalkUserId(c.getInt(c.getColumnIndex("talk_user_id")));

                            interactInfo.setTalkInfo(talkInfo);
                            interactInfoList.add(interactInfo);
                        }
                        // The data is set only when a cursor exists. After an SQLException the
                        // listener receives whatever getData returns without setData.
                        result.setData(interactInfoList);
                    }
                    // The transaction wraps a read only. It is committed so that endTransaction
                    // does not roll back.
                    database.setTransactionSuccessful();

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed before endTransaction, on both the success path and the
                    // failure path.
                    if (c != null) {
                        c.close();
                    }
                    database.endTransaction();
                }
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<InteractInfo>> result) {
                // listener is called without a null check, so callers of getMessageFromDb must
                // pass one.
                listener.OnGetInteractInfo(result.getData());
                Logger.log(1, TAG + "->getMessageFromDb(),List<InteractInfo> = "
                        + result.getData());
            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(task);
    }


    /**
     * 删除消息到数据库
     */
    public void deleteMessageToDb(final InteractInfo interactInfo) {
        // interactInfo must be non-null, because toString runs before the task is queued. Only its
        // msgId is used to find the row.
        Logger.log(0, TAG + "->deleteMsgToDb(),interactInfo:" + interactInfo.toString());
        DatabaseTask<Void> task = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                SQLiteDatabase database = dbHelper.getWritableDatabase();

                database.beginTransaction();
                Cursor c = null;
                try {
                    // The existence query and the delete share one transaction, so the row cannot
                    // change between them on this connection.
                    String sql = "SELECT * FROM t_interact_info WHERE id = " + interactInfo.getMsgId();
                    Logger.log(0, TAG + "->deleteMsgToDb(),删除消息的数据库查询语句为：" + sql);
                    c = database.rawQuery(sql, null);
                    boolean isExist = false;
                    if (c != null) {
                        int count = c.getCount();
                        if (count > 0) {
                            isExist = true;
                        }
                        Logger.log(0, TAG + "->deleteMsgToDb(),查询msgid " +
                                "为" + interactInfo.getMsgId() + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    if (isExist) {
                        //说明存在这个数据
                        long rows = database.delete("t_interact_info",
                                "id = " + interactInfo.getMsgId(), null);
                        Logger.log(0, TAG + "->deleteMsgToDb(),删除账号信息 userid " +
                                "为" + interactInfo.getMsgId() + "的账号 update rows:" + rows);
                    }
                    database.setTransactionSuccessful();

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    database.endTransaction();
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {
                // Only logs the task result. No listener is told that the delete finished.
                Logger.log(0, TAG + "->deleteMsgToDb(),result:" + result.getResult());
            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(task);
    }
}
