/*
 * Keeps sound-wall audio files in the audio path's 1003 folder and plays them through one
 * long-lived MediaPlayer. downloadSoundAudioFile fetches each missing file in the background and
 * only logs the outcome. playVoice plays a file when it is present; otherwise it starts the
 * download and returns, so playback happens on a later call. Both check that the name stays inside
 * the folder, and the single player is reset before each file is loaded.
 */
package com.dravibex.wolfclient.core.manager.voice;

import android.media.MediaPlayer;

import com.dravibex.library.util.common.FileUtil;
import com.dravibex.library.util.fileloader.FileLoaderImp;
import com.dravibex.library.util.fileloader.downloader.FileLoadListener;
import com.dravibex.library.util.fileloader.downloader.FileLoadOptions;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.talk.SoundWallInfo;
import com.dravibex.wolfclient.core.manager.storage.SdManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SoundAudioManager {
    
    private static final String TAG = "SoundAudioManager";
    private static volatile SoundAudioManager INSTANCE;
    FileLoaderImp fileLoaderImp;
    MediaPlayer mMediaPlayer;
    private List<MediaPlayer.OnCompletionListener> onCompletionListenerList;
    private Runnable runnable;

    private SoundAudioManager() {
        // The loader is initialised once with the application context, since this instance is a
        // static singleton.
        fileLoaderImp = new FileLoaderImp();
        fileLoaderImp.init(AppApplication.getInstance().getApplicationContext());
        // One player is reused across calls; playVoice resets it before it loads a new file.
        mMediaPlayer = new MediaPlayer();
        runnable = new Runnable() {
            @Override
            public void run() {

            }
        };
    }

    public static SoundAudioManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SoundAudioManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundAudioManager();
                }
            }
        }
        return INSTANCE;
    }

    public void deleteAllAudio(){
        // Removes the whole 1003 folder, which also holds MediaRecorderManager's recordings.
        FileUtil.deleteFile(SdManager.getInstance().getAudioPath() + "1003");
    }

    public void downloadSoundAudioFile(List<SoundWallInfo> soundWallInfos){
        if(soundWallInfos==null){
            return;
        }

        for(SoundWallInfo info:soundWallInfos){
            // Entries with an empty name or URL are skipped, and the rest of the batch continues.
            if(info.getAudio_name().isEmpty()||info.getAudio_name_url().isEmpty()){
                continue;
            }
            downloadSoundAudioFile(info.getAudio_name(),info.getAudio_name_url());
        }
    }

    public void downloadSoundAudioFile(String filename,String url){
        String path = SdManager.getInstance().getAudioPath() + "1003/";
        // A name such as "../x.mp3" resolves outside the folder and is rejected before any
        // download.
        if (!isInsideFolder(path, path + filename)) {
            Logger.log(1,TAG + "->downloadSoundAudioFile()->音频文件名无效："+filename);
            return;
        }
        // An existing file is never fetched again, so repeating the list call only downloads what
        // is missing.
        if (FileUtil.isFileExist(path+filename)) {
            Logger.log(1,TAG + "->downloadSoundAudioFile()->音频文件已经存在："+path+filename);
            return;
        }
        Logger.log(1,TAG + "->downloadSoundAudioFile()->音频文件下载url："+url);
        FileLoadOptions.Builder builder = new FileLoadOptions.Builder(path + filename, url);
        // The callbacks only log; nothing plays when a download finishes.
        fileLoaderImp.fileDownLoad(builder.build(), new FileLoadListener() {
            @Override
            public void onStartDownload(String savePath) {
                Logger.log(1,TAG + "->downloadSoundAudioFile()->音频文件下载，onStartDownload："+savePath);
            }

            @Override
            public void onLoadFailed(String savePath, String failureMessage) {
                Logger.log(1,TAG + "->downloadSoundAudioFile()->音频文件下载，onLoadFailed："+failureMessage);
            }

            @Override
            public void onLoadSuccessful(String savePath) {
                Logger.log(1,TAG + "->downloadSoundAudioFile()->音频文件下载，onLoadSuccessful："+savePath);

            }

            @Override
            public void onLoadProgressChange(String savePath, int total, int finished) {

            }
        });
    }

    public void playVoice(String filename,String url,boolean loop){
        if(filename.isEmpty()){
            return;
        }
        String path = SdManager.getInstance().getAudioPath() + "1003/";
        String filePath=path+filename;
        if(!isInsideFolder(path, filePath)){
            return;
        }
        if(!FileUtil.isFileExist(filePath)){
            // The first request for a missing file only downloads it; the caller must call again
            // after it arrives.
            downloadSoundAudioFile(filename,url);
            return;
        }

        try {
            if(mMediaPlayer.isPlaying()){
                mMediaPlayer.stop();
            }
            // reset returns the player to the idle state, so setDataSource is allowed whether the
            // player was playing, stopped or completed.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            // Looping is set after prepare; while loop is true the completion listener does not
            // fire.
            mMediaPlayer.setLooping(loop);
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void stopPlay(){
        // Drops any pending post of runnable from the application handler before stopping.
        AppApplication.HANDLER.removeCallbacks(runnable);
        if(mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    private static boolean isInsideFolder(String folder, String filePath) {
        try {
            // The appended separator makes the prefix test require a child path: a sibling such as
            // 1003x/ fails, and so does the folder itself (an empty filename).
            String base = new File(folder).getCanonicalPath() + File.separator;
            return new File(filePath).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        // Each call replaces the listener on the shared player, so only the most recent one
        // receives completions.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(mp);
            }
        });
    }
}
