/*
 * Scans the device's media store for music files, keeps a playlist in the local table
 * t_music_info, and drives a room's background-music playback from a dialog. One shared instance
 * holds the playback state: the cached list, current title, pause flag, position and volume. The
 * dialog callbacks, the timer finish listener and the public setters all read and write that
 * state. Database work is wrapped in DatabaseTask objects submitted to DBManager, and only
 * getMusicsFromDB's UI-thread callback fills the cached list, which showMusicDialog and the finish
 * listener both index into. Playback goes through NGVoiceManager, while TimeManager counts down
 * each track's duration and calls the finish listener to start the next one.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.emotion.EmotionMusicDialog;

import java.util.ArrayList;
import java.util.List;

public class MusicManger {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before construction has finished.
     */
    private static volatile MusicManger instance;

    private Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;// 本地音频的uri地址
    private String[] projection = new String[]{
            MediaStore.Audio.Media._ID,//音乐表的id字段
            MediaStore.Audio.Media.TITLE,//音乐标题
            MediaStore.Audio.Media.DATA,//音乐路径
            MediaStore.Audio.Media.ALBUM,//音乐的专辑名
            MediaStore.Audio.Media.ARTIST,//音乐的艺术家
            MediaStore.Audio.Media.DURATION,//音乐时长
            MediaStore.Audio.Media.SIZE,//音乐文件大小
    };// 查询的列
    /**
     * Keeps only rows whose MIME type is one of the two listed, whose IS_MUSIC flag is positive
     * and whose size exceeds 1024*1024*2 = 2,097,152 bytes, so a file of exactly that size is
     * skipped.
     */
    private String where = MediaStore.Audio.Media.MIME_TYPE + " in ('audio/mpeg','audio/x-ms-wma') and " + MediaStore.Audio.Media.IS_MUSIC + " > 0 and " + MediaStore.Audio.Media.SIZE + " > 1024*1024*2";// 条件
    /**
     * Sorting by file path keeps tracks from the same folder next to each other in the scan
     * result.
     */
    private String sortOrder = MediaStore.Audio.Media.DATA;// 排序
    /**
     * Null until the first getMusicsFromDB callback runs, then replaced on each later load;
     * positions below are indexes into this list.
     */
    private List<MusicInfo> mMusicInfos;
    /**
     * Title shown by the dialog; while it is null or empty, showMusicDialog passes no state to the
     * dialog.
     */
    private String mPlayingMusic;
    private boolean mPlayingMusicIsPause;
    /**
     * Index of the current track in mMusicInfos, with -1 meaning none; getMusicsFromDB, stopMusic
     * and the setter keep it at -1 or inside the list.
     */
    private int mPlayingPosition = -1;
    /**
     * Kept here so a reopened dialog shows the last value set through onVolume.
     */
    private int mMusicVolume = 50;

    /**
     * Lazily creates the single instance; the outer null check skips the lock once it exists, and
     * the inner one stops two racing threads from each building one.
     */
    public static MusicManger getInstance() {
        if (instance == null) {
            synchronized (MusicManger.class) {
                if (instance == null) {
                    instance = new MusicManger();
                }
            }
        }
        return instance;
    }


    /**
     * 扫描本地所有mp3、wma类型的音乐
     *
     * @return 返回扫描到的所有音乐
     */
    public List<MusicInfo> scanLocalMusic() {
        // The query result can be null, which is why both the read loop and the close are guarded.
        Cursor cursor = AppApplication.getInstance().getContentResolver().query(contentUri, projection, where, null, sortOrder);
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MusicInfo audio = new MusicInfo();
                // All four columns read here are in the projection, so getColumnIndex finds them
                // as well as getColumnIndexOrThrow does.
                audio.setTilte(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                audio.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                audio.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                audio.setMusicPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                list.add(audio);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Returns an empty list, never null, when nothing matches or the query fails to return a
        // cursor.
        return list;
    }

    /**
     * Inserts or updates a row keyed on music_path on the database thread; nothing is reported
     * back, because the UI callback below is empty.
     */
    public void saveMusicToDB(final MusicInfo musicInfo) {
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    String sql = "SELECT * FROM t_music_info WHERE music_path=? ";
                    // String.valueOf turns a null path into the text "null", so a null path is
                    // looked up and stored as that string.
                    String[] params = {String.valueOf(musicInfo.getMusicPath())};//要查询的音乐路径
                    Cursor cursor = db.rawQuery(sql, params);
                    boolean isExist = false;
                    if (cursor != null) {
                        int count = cursor.getCount();
                        // Only the row count matters, so the cursor is closed right after
                        // counting.
                        cursor.close();
                        isExist = (count > 0);
                        Logger.log(3, "查询路径为" + musicInfo.getMusicPath() + ";isExist:" + isExist);
                    }
                    ContentValues values = new ContentValues();
                    values.put("music_title", musicInfo.getTilte());
                    values.put("music_artist", musicInfo.getArtist());
                    values.put("music_duration", musicInfo.getDuration());
                    values.put("music_path", musicInfo.getMusicPath());
                    // Seconds rather than milliseconds, e.g. 12,345 ms becomes 12; because an
                    // update rewrites this too, saving an existing track moves it to the front of
                    // getMusicsFromDB's newest-first order.
                    values.put("add_time", System.currentTimeMillis() / 1000);

                    if (isExist) {//已存在则更新，否则插入
                        db.update("t_music_info", values, "music_path =? ",new String[]{String.valueOf(musicInfo.getMusicPath())});
                    } else {
                        db.insert("t_music_info", null, values);
                    }

                    // Reached only if no SQLException was thrown; endTransaction without this mark
                    // rolls back the insert or update.
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * Loads every saved track newest first on the database thread, then caches the list and passes
     * it to the listener on the UI thread.
     */
    public void getMusicsFromDB(final OnGetMusicListener listener) {
        DatabaseTask<List<MusicInfo>> databaseTask = new DatabaseTask<List<MusicInfo>>() {
            @Override
            public AsyncResult<List<MusicInfo>> runOnDBThread(AsyncResult<List<MusicInfo>> result, DBHelper dbHelper) {
                List<MusicInfo> musicInfos = new ArrayList<>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                MusicInfo musicInfo;
                try {
                    String sql = "SELECT * FROM t_music_info ORDER BY add_time DESC ";
                    Logger.log(3, "获取音乐信息查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            musicInfo = new MusicInfo();
                            musicInfo.setTilte(cursor.getString(cursor.getColumnIndex("music_title")));
                            musicInfo.setArtist(cursor.getString(cursor.getColumnIndex("music_artist")));
                            musicInfo.setDuration(cursor.getLong(cursor.getColumnIndex("music_duration")));
                            musicInfo.setMusicPath(cursor.getString(cursor.getColumnIndex("music_path")));
                            Logger.log(3, "音乐信息为：" + musicInfo.toString());
                            musicInfos.add(musicInfo);
                        }

                        // Set only when a cursor came back; an empty table still yields an empty
                        // list here, while a failed query leaves the data unset.
                        result.setData(musicInfos);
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

                // Returns the same result object it was given, so the data set above reaches
                // runOnUIThread.
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<MusicInfo>> result) {
                // Replaces the cached list used for auto-advance and for the dialog. An empty or
                // null result resets the position, and a list now shorter than it (a track before
                // the last one playing was deleted) moves it to the last track, where that track
                // now is, so no stale index points past the list.
                mMusicInfos = result.getData();
                if (mMusicInfos == null || mMusicInfos.size() == 0) {
                    mPlayingPosition = -1;
                } else if (mPlayingPosition >= mMusicInfos.size()) {
                    mPlayingPosition = mMusicInfos.size() - 1;
                }
                // The listener is optional; the cache above is updated either way.
                if (listener != null)
                    listener.onGetMusics(result.getData());
            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * Deletes the saved row for one path; the existence check beforehand only decides which log
     * line is written.
     */
    public void deleteMusicToDB(final String musicPath) {
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_music_info WHERE music_path=? ";
                    String[] params = {String.valueOf(musicPath)};//要查询的音乐路径
                    Logger.log(3, "音乐信息查询语句为：" + sql);
                    cursor = db.rawQuery(sql, params);
                    boolean isExist = false;
                    if (cursor != null) {
                        int count = cursor.getCount();
                        isExist = (count > 0);
                        Logger.log(3, "查询路径为" + musicPath + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    if (isExist) {//存在则删除
                        int delete = db.delete("t_music_info", "music_path =? ",
                                new String[]{String.valueOf(musicPath)});
                        Logger.log(3, "删除账号信息 路径 为" + musicPath + "的账号 delete rows:" + delete);
                    } else {
                        Logger.log(3, "数据库中没有数据");
                    }

                    // Marked successful even when nothing was found, so an absent path simply
                    // commits an empty transaction.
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

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * Clears the whole table in one statement; the cached list and position are not touched until
     * the next getMusicsFromDB.
     */
    public void deleteAllMusicToDB() {
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.execSQL("delete from t_music_info");
                    Logger.log(3, "删除数据库中所有数据");
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        };
        AppApplication.getInstance().getManager(DBManager.class).submitDatabaseTask(databaseTask);

    }

    /**
     * Holds the most recently opened dialog; each showMusicDialog call replaces it.
     */
    EmotionMusicDialog musicDialog;

    /**
     * The three permission flags are captured when the dialog opens, so the callbacks below keep
     * using those values for as long as it stays open.
     */
    public void showMusicDialog(final BaseActivity activity, final boolean isCanPlay, final boolean mIsSitIn, final boolean mIsForbidMic) {
        // Registers the auto-advance listener each time the dialog opens; exitMusic is the call
        // that removes it.
        TimeManager.getInstance().setOnTimeFinishListener(mOnTimeFinishListener);
        musicDialog = new EmotionMusicDialog();
        // Restoring state indexes mMusicInfos at mPlayingPosition, so this relies on the list
        // having been loaded and the position being valid whenever a title is set.
        if (!TextUtils.isEmpty(mPlayingMusic)) {
            Bundle bundle = new Bundle();
            bundle.putString(EmotionMusicDialog.KEY_PLAYING_MUSIC_NAME, mPlayingMusic);
            bundle.putBoolean(EmotionMusicDialog.KEY_PLAYING_MUSIC_IS_PAUSE, mPlayingMusicIsPause);
            bundle.putInt(EmotionMusicDialog.KEY_PLAYING_MUSIC_VOLUME, mMusicVolume);
            bundle.putInt(EmotionMusicDialog.KEY_PLAYING_MUSIC_POSITION, mPlayingPosition);
            // Duration is stored in milliseconds and handed to the dialog in whole seconds, e.g.
            // 215,000 becomes 215.
            bundle.putInt(EmotionMusicDialog.KEY_PLAYING_MUSIC_TOTAL_TIME, (int) (mMusicInfos.get(mPlayingPosition).getDuration() / 1000));
            musicDialog.setArguments(bundle);
        }
        musicDialog.show(activity.getSupportFragmentManager(), "");
        musicDialog.cancelOnSelectedListener();
        musicDialog.setOnSelectedListener(new EmotionMusicDialog.OnSelectedListener() {
            @Override
            public void onSelected(String path, String name, MusicInfo musicInfo, int position) {
                Logger.log(3, "选择播放的音乐：" + musicInfo.toString());
                // Playing is allowed either with the play flag, or when sitting in and not
                // mic-forbidden; isCanPlay false, mIsSitIn true and mIsForbidMic false therefore
                // continues.
                if (!isCanPlay) {//没有音乐播放权限
                    if (!mIsSitIn) {//不在麦上
                        ToastUtils.show(activity, "您没有权限播放音乐");
                        return;
                    } else {//在麦上
                        if (mIsForbidMic) {//被禁麦
                            ToastUtils.show(activity, "您已被禁麦，不能播放音乐");
                            return;
                        }
                    }
                }

                // An empty path skips starting playback, yet the position and timer below are
                // still updated.
                if (!TextUtils.isEmpty(path)) {
                    NGVoiceManager.getInstance().playBGM(path);
                    mPlayingMusic = name;
                    AppApplication.getInstance().getManager(EmotionManager.class).startMusic(musicInfo.getTilte()+"-"+musicInfo.getArtist());
                }

                mPlayingPosition = position;
                // The timer gets the full duration and the chosen position, which the finish
                // listener later receives as playingPosition.
                TimeManager.getInstance().startCountTime(musicInfo.getDuration(), position);
            }

            @Override
            public void onIsPause(boolean isPause) {
                Logger.log(3, " 音乐是否暂停：" + isPause);
                // Same permission rule as onSelected, so a blocked user can neither pause nor
                // resume.
                if (!isCanPlay) {//没有音乐播放权限
                    if (!mIsSitIn) {//不在麦上
                        ToastUtils.show(activity, "您没有权限播放音乐");
                        return;
                    } else {//在麦上
                        if (mIsForbidMic) {//被禁麦
                            ToastUtils.show(activity, "您已被禁麦，不能播放音乐");
                            return;
                        }
                    }
                }
                mPlayingMusicIsPause = isPause;
                // Pausing cancels the countdown so auto-advance cannot fire mid-pause; resuming
                // restarts it from TimeManager's getMillisInFuture value at the current position.
                if (isPause) {
                    NGVoiceManager.getInstance().pauseBGMPlay();
                    TimeManager.getInstance().cancelCountTime();
                } else {
                    NGVoiceManager.getInstance().resumeBGMPlay();
                    TimeManager.getInstance().startCountTime(TimeManager.getInstance().getMillisInFuture(), mPlayingPosition);
                }
            }

            @Override
            public void onVolume(int volume) {
                mMusicVolume = volume;
                NGVoiceManager.getInstance().setBGMVol(volume);
            }
        });
    }

    /**
     * Called by TimeManager when a track's countdown ends; it picks the next track, starts it and
     * restarts the countdown, so the chain goes on until the timer is cancelled.
     */
    private OnTimeFinishListener mOnTimeFinishListener = new OnTimeFinishListener() {

        @Override
        public void onTimeFinish(boolean isFinish, int playingPosition) {
            if (isFinish) {
                // An empty list ends the chain: no track is started and no new countdown begins.
                if(mMusicInfos.size() == 0){
                    return;
                }
                int position = 0;
                // A negative position such as -1 becomes 0, so the next track picked is index 1,
                // or index 0 when only one track exists.
                if(playingPosition<0){
                    playingPosition = 0;
                }
                // The mode is read at every track end, so changing it takes effect with the next
                // track.
                boolean loopSingle = (AppPreference.getIntValue("key_room_music_mode", 0) == 2);//判断是否开启了单曲循环
                if (!loopSingle) {//没有开启
                    position = playingPosition + 1;
                    // Wraps to the start, e.g. with 5 tracks and playingPosition 4, the next index
                    // 5 becomes 0.
                    position = position < mMusicInfos.size() ? position : 0;
                    mPlayingPosition = position;
                } else {//开启了单曲循环
                    // Single-track mode replays the position held in the field, not the
                    // playingPosition argument, and leaves the field unchanged.
                    position = mPlayingPosition;
                }
                // Broadcasts the new position in arg1; in both modes it equals the position about
                // to play.
                Message message = new Message();
                message.what = 152;
                message.arg1 = mPlayingPosition;
                MessageSender.sendMessage(message);
                if (!TextUtils.isEmpty(mMusicInfos.get(position).getMusicPath())) {
                    AppApplication.getInstance().getManager(EmotionManager.class).startMusic(mMusicInfos.get(position).getArtist()+"-"+mMusicInfos.get(position).getTilte());
                    NGVoiceManager.getInstance().playBGM(mMusicInfos.get(position).getMusicPath());
                    mPlayingMusic = mMusicInfos.get(position).getTilte();
                }
                // Restarting the countdown with the new track's duration is what keeps
                // auto-advance going.
                TimeManager.getInstance().startCountTime(mMusicInfos.get(position).getDuration(), position);
            }
        }
    };

    /**
     * Resets the shared state to nothing playing, so the next dialog opens without restored
     * arguments; the finish listener stays registered.
     */
    public void stopMusic() {
        mPlayingMusic = null;
        mPlayingMusicIsPause = false;
        mPlayingPosition = -1;
        NGVoiceManager.getInstance().pauseBGMPlay();
        TimeManager.getInstance().cancelCountTime();
    }

    public String getPlayingMusic() {
        return mPlayingMusic;
    }

    public void setPlayingMusic(String mPlayingMusic) {
        this.mPlayingMusic = mPlayingMusic;
    }

    /**
     * Unlike stopMusic, this unregisters the finish listener but keeps the title and position, so
     * a later dialog can still show them.
     */
    public void exitMusic(){
        AppApplication.getInstance().getManager(EmotionManager.class).endMusic();
        TimeManager.getInstance().cancelCountTime();
        TimeManager.getInstance().cancelOnTimeFinishListener();
    }

    public interface OnGetMusicListener {

        /**
         * Receives the list loaded by getMusicsFromDB on the UI thread, after it has already been
         * cached here.
         */
        void onGetMusics(List<MusicInfo> musicInfos);

    }

    /**
     * No range check: callers must pass -1 or a valid index, since showMusicDialog and
     * single-track replay index mMusicInfos with this value.
     */
    public void setPlayingPosition(int mPlayingPosition) {
        this.mPlayingPosition = mPlayingPosition;
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }
}
