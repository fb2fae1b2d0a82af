/*
 * Turns room events into readable text, stores them as rows of the t_game_log table, and reads
 * those rows back for one game. Most save methods format a line from Android string resources,
 * turning user ids into seat positions through the posMap they receive, and then pass it to
 * saveLog. saveLog queues an insert on DBManager's database thread, which also records the room id
 * and the GameInfo fields. getGameLog queues a query by the same path and hands the rows to an
 * OnGetGameLogListener from the task's runOnUIThread callback. The manager keeps no state of its
 * own.
 */
package com.dravibex.wolfclient.core.manager.room;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameLogInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.entity.room.SelectionInfo;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Strings come from getApplication(), inherited from BaseManager. No method here returns a value,
 * since results arrive later through the database task.
 */
public class GameLogManager extends BaseManager {

    @Override
    public void onManagerCreate(AppApplication application) {

    }

    public void saveStartElectionLog(final int roomId, final GameInfo gameInfo) {
        saveLog(roomId, gameInfo, getApplication().getString(R.string.room_log_chief_in));
    }

    public void saveSpeakOrder(int roomId, GameInfo gameInfo, int fromUserId, HashMap<Integer, RoomMemberInfo> posMap) {

    }

    /**
     * All candidates go into a single log row, one line each, each followed by a newline; for two
     * candidates at positions 3 and 5 the row holds two formatted lines. A candidate missing from
     * posMap is written with position 0 rather than skipped, and a null or empty list writes
     * nothing.
     */
    public void saveElectionPlayerLog(int roomId, GameInfo gameInfo, List<SelectionInfo> infos, HashMap<Integer, RoomMemberInfo> posMap) {
        if (infos == null || infos.size() == 0) return;
        StringBuffer buffer = new StringBuffer();
        for (SelectionInfo selectionInfo : infos) {
            buffer.append(getApplication().getString(R.string.room_log_election_player, posMap.get(selectionInfo.getUserId()) == null ? 0 : posMap.get(selectionInfo.getUserId()).getPosition()));
            buffer.append("\n");
        }
        saveLog(roomId, gameInfo, buffer.toString());
    }


    /**
     * A userId of 0 means nobody quit, so nothing is logged. A nonzero id that is missing from
     * posMap is skipped as well.
     */
    public void saveQuitElectionLog(int roomId, GameInfo gameInfo, int userId, HashMap<Integer, RoomMemberInfo> posMap) {
        // posMap itself has to be non-null, since get is called on it directly.
        if (userId == 0 || posMap.get(userId) == null) return;
        String sb = getApplication().getString(R.string.room_log_quit_election_player, posMap.get(userId).getPosition());
        saveLog(roomId, gameInfo, sb);
    }

    /**
     * The caller supplies the finished text; saveExileResultLog below does the same for exile
     * results.
     */
    public void saveElectionResultLog(int roomId, GameInfo gameInfo, String result) {
        saveLog(roomId, gameInfo, result);
    }

    public void saveExileResultLog(int roomId, GameInfo gameInfo, String result) {
        saveLog(roomId, gameInfo, result);
    }

    /**
     * Once gamePro reaches GAME_PRO_DUR_ONE, adds a daytime heading taken from
     * room_progress_daytime at index gamePro / 2 - 1 (gamePro 4 gives index 1), so that resource
     * array must be long enough for the highest stage. After that, both ids 0 give the safe-night
     * text and equal nonzero ids give one death line. Otherwise each nonzero id gets its own line,
     * wolf kill first.
     */
    public void saveDeathResult(int roomId, GameInfo gameInfo, int wolfKillUserId, int witchDrugKillUserId, HashMap<Integer, RoomMemberInfo> posMap) {
        StringBuffer sb = new StringBuffer();
        String[] sequens = getApplication().getResources().getStringArray(R.array.room_progress_daytime);
        if (gameInfo.getGamePro() >= GameConstant.GAME_PRO_DUR_ONE) {
            sb.append(getApplication().getString(R.string.room_log_daytime, sequens[gameInfo.getGamePro() / 2 - 1]));
            sb.append("\n");
        }
        //平安夜
        if (wolfKillUserId == 0 && witchDrugKillUserId == 0) {
            sb.append(getApplication().getString(R.string.room_log_safe_night));
        } else {
            // A player hit by both ids is listed only once.
            if (wolfKillUserId == witchDrugKillUserId) {
                //同死
                if (wolfKillUserId != 0) {
                    // As elsewhere, an id missing from posMap is written as position 0.
                    sb.append(getApplication().getString(R.string.room_log_death_result, posMap.get(wolfKillUserId) == null ? 0 : posMap.get(wolfKillUserId).getPosition()));
                }
            } else {
                if (wolfKillUserId != 0) {
                    sb.append(getApplication().getString(R.string.room_log_death_result, posMap.get(wolfKillUserId) == null ? 0 : posMap.get(wolfKillUserId).getPosition()));
                }
                // The newline is appended even when no wolf-kill line comes before it.
                if (witchDrugKillUserId != 0) {
                    sb.append("\n");
                    sb.append(getApplication().getString(R.string.room_log_death_result, posMap.get(witchDrugKillUserId) == null ? 0 : posMap.get(witchDrugKillUserId).getPosition()));
                }
            }
        }
        saveLog(roomId, gameInfo, sb.toString());
    }

    /**
     * Needs both fromUserId and toUserId of gameInfo in posMap; if either is missing, nothing is
     * logged. The resource gets the from position first, then the to position.
     */
    public void saveHunterKill(int roomId, GameInfo gameInfo, HashMap<Integer, RoomMemberInfo> posMap) {
        StringBuffer sb = new StringBuffer();
        if (posMap.get(gameInfo.getFromUserId()) == null || posMap.get(gameInfo.getToUserId()) == null) {
            return;
        }
        sb.append(getApplication().getString(R.string.room_log_hunter_skill, posMap.get(gameInfo.getFromUserId()).getPosition(), posMap.get(gameInfo.getToUserId()).getPosition()));

        saveLog(roomId, gameInfo, sb.toString());

    }

    /**
     * Only gameInfo's fromUserId is used; if posMap has no entry for it, nothing is logged.
     */
    public void saveSelfDesturcationLog(int roomId, GameInfo gameInfo, HashMap<Integer, RoomMemberInfo> posMap) {
        StringBuffer sb = new StringBuffer();
        if (posMap.get(gameInfo.getFromUserId()) == null) {
            return;
        }
        sb.append(getApplication().getString(R.string.room_log_self_kill, posMap.get(gameInfo.getFromUserId()).getPosition()));
        saveLog(roomId, gameInfo, sb.toString());
    }

    /**
     * Only winer == 1 selects the wolf text; any other value, 0 or 2 included, logs the person
     * text.
     */
    public void saveGameResult(int roomId, GameInfo gameInfo, int winer) {
        StringBuffer sb = new StringBuffer();
        if (winer == 1) {
            sb.append(getApplication().getString(R.string.room_log_game_result_winner_wolf));
        } else {
            sb.append(getApplication().getString(R.string.room_log_game_result_winner_person));
        }
        saveLog(roomId, gameInfo, sb.toString());
    }

    /**
     * Returns at once, and the insert runs later on the database thread through DBManager. The
     * GameInfo getters run inside runOnDBThread, so if the caller changes the GameInfo after this
     * call, the later values are the ones logged.
     */
    public void saveLog(final int roomId, final GameInfo gameInfo, final String content) {
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                // The single insert runs in a transaction. If setTransactionSuccessful is not
                // reached, endTransaction in finally rolls it back. A thrown SQLException is only
                // printed, so the caller never learns that a write failed.
                sqLiteDatabase.beginTransaction();
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("room_id", roomId);
                    contentValues.put("game_id", gameInfo.getGameId());
                    contentValues.put("game_pro", gameInfo.getGamePro());
                    contentValues.put("cur_state", gameInfo.getCurrentState());
                    contentValues.put("from_uid", gameInfo.getFromUserId());
                    contentValues.put("to_uid", gameInfo.getToUserId());
                    contentValues.put("opt_type", gameInfo.getOpt());
                    contentValues.put("content", content);
                    // Stored as text holding epoch milliseconds; getGameLog reads it back with
                    // getString.
                    contentValues.put("log_dt", String.valueOf(System.currentTimeMillis()));
                    sqLiteDatabase.insert("t_game_log", null, contentValues);
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    sqLiteDatabase.endTransaction();
                }


                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * Rows are matched on game_id only, and with no ORDER BY, SQLite does not promise they come
     * back in insertion order.
     */
    public void getGameLog(final String gameId, final OnGetGameLogListener listener) {
        DatabaseTask<List<GameLogInfo>> databaseTask = new DatabaseTask<List<GameLogInfo>>() {
            @Override
            public AsyncResult<List<GameLogInfo>> runOnDBThread(AsyncResult<List<GameLogInfo>> result, DBHelper dbHelper) {
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                List<GameLogInfo> data = new ArrayList<>();
                sqLiteDatabase.beginTransaction();
                try {

                    cursor = sqLiteDatabase.rawQuery("SELECT * FROM t_game_log WHERE game_id=? ", new String[]{gameId});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            GameLogInfo gameLogInfo = new GameLogInfo();
                            // These column names must match the ones saveLog writes, because
                            // getColumnIndex returns -1 for an unknown name.
                            gameLogInfo.setRoomId(cursor.getInt(cursor.getColumnIndex("room_id")));
                            gameLogInfo.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
                            gameLogInfo.setGamePro(cursor.getInt(cursor.getColumnIndex("game_pro")));
                            gameLogInfo.setCurrentState(cursor.getInt(cursor.getColumnIndex("cur_state")));
                            gameLogInfo.setFromUserId(cursor.getInt(cursor.getColumnIndex("from_uid")));
                            gameLogInfo.setToUserId(cursor.getInt(cursor.getColumnIndex("to_uid")));
                            gameLogInfo.setOpt(cursor.getInt(cursor.getColumnIndex("opt_type")));
                            gameLogInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                            gameLogInfo.setLogDt(cursor.getString(cursor.getColumnIndex("log_dt")));
                            data.add(gameLogInfo);
                        }
                    }
                    // If the query throws SQLException, this line is skipped and the listener gets
                    // whatever data result held before.
                    result.setData(data);
                    sqLiteDatabase.setTransactionSuccessful();

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    sqLiteDatabase.endTransaction();
                }


                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<GameLogInfo>> result) {
                // Gets an empty list when no rows match; listener must not be null.
                listener.onGetGameLog(result.getData());
            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * Implemented by callers of getGameLog to receive the rows once the query finishes.
     */
    public interface OnGetGameLogListener {
        void onGetGameLog(List<GameLogInfo> gameLogInfos);
    }


}
