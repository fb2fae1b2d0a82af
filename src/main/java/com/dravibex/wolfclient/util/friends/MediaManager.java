/*
 * Plays voice-message files through one shared static MediaPlayer. Each playSound releases the
 * previous player before creating a new one, so starting a clip stops the current one. The
 * caller's completion listener is told when the clip ends, when playback errors, or when setup
 * fails.
 */
package com.dravibex.wolfclient.util.friends;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dravibex.library.util.log.Logger;

/**
 * 语音消息播放：同一时间只播放一条，新的播放会停掉正在播放的
 */
public class MediaManager {

    private static MediaPlayer sMediaPlayer;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        // Releasing first stops any current clip and frees its native player.
        release();
        sMediaPlayer = new MediaPlayer();
        sMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Resetting and returning false makes MediaPlayer call the OnCompletionListener,
                // so the caller learns that playback ended.
                mp.reset();
                return false;
            }
        });
        try {
            sMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            sMediaPlayer.setOnCompletionListener(onCompletionListener);
            sMediaPlayer.setDataSource(filePath);
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            sMediaPlayer.prepare();
            sMediaPlayer.start();
        } catch (Exception e) {
            Logger.log(1, "MediaManager->playSound(),error:" + e.getMessage());
            // On a setup failure, the listener still receives a completion, so the caller's
            // playing state can reset. It is called before release, so the player it receives is
            // not null.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(sMediaPlayer);
            }
            release();
        }
    }

    public static void pause() {
        // Pause keeps the player alive; the next playSound releases it.
        if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
            sMediaPlayer.pause();
        }
    }

    private static void release() {
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }
}
