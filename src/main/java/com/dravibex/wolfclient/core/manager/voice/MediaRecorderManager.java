/*
 * Records microphone audio to a timestamped file and plays back either that recording or a URL.
 * All recorder and player work runs on one single-thread scheduled executor, and results reach
 * listeners through posts to the main looper. startRecord queues the start task before the volume
 * poll, so the poll runs once the recorder exists and then reschedules itself every 50 ms while
 * isRecording holds. stopRecord queues stop then release, and doStop checks the take's length
 * against maxVoiceLen. mAudioFile is shared by recording and the no-argument playVoice, which
 * plays the last recording.
 */
package com.dravibex.wolfclient.core.manager.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MediaRecorderManager {

    private static final String TAG = "MediaRecorderManager";
    private static final int MAXAMPLITUDE = 32767;
    private static final int MAXLEVEL = 5;
    private static MediaRecorderManager mediaRecorderManager;
    /**
     * A recording must last strictly longer than this many whole seconds; with 5, a 5.9 s take
     * truncates to 5 and is rejected.
     */
    public int maxVoiceLen = 5;
    private MediaRecorderFileListener mediaRecorderFileListener;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mMediaPlayer;
    private File mAudioFile;
    /**
     * Written by stop and onDestroy and read by the polling task on the executor thread, hence
     * volatile; clearing it ends the 50 ms poll loop at its next run.
     */
    private volatile boolean isRecording;
    private volatile boolean isPlaying;
    private ScheduledExecutorService executorService;
    private long mStartRecordTime;
    private long mStopRecordTime;
    private Handler mainThreadHandler;
    private Random random;
    private MediaRecorderManager.VoicePlayListener mVoicePlayLister;

    private MediaRecorderManager() {
        // One worker thread runs start, poll, stop, release and playback tasks in the order they
        // are submitted, so a stop never runs before its start.
        executorService = Executors.newSingleThreadScheduledExecutor();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        random = new Random(System.currentTimeMillis());
    }

    public static MediaRecorderManager getInstance() {
        if (mediaRecorderManager == null) {
            synchronized (MediaRecorderManager.class) {
                if (mediaRecorderManager == null) {
                    mediaRecorderManager = new MediaRecorderManager();
                }
            }
        }
        return mediaRecorderManager;
    }

    public void startRecord(MediaRecorderFileListener mediaRecorderFileListener) {
        Logger.log(1,TAG + "->startRecord()->开始录制");
        this.mediaRecorderFileListener = mediaRecorderFileListener;
        // releaseRecorder first drops any recorder left from an earlier take; on failure doStart
        // has already posted onError, and recordFail then clears mAudioFile.
        executorService.submit(new Runnable() {
            public void run() {
                releaseRecorder();
                if (!doStart()) {
                    recordFail();
                }

            }
        });
        executorService.submit(new Runnable() {
            public void run() {
                getRecordVolume();
            }
        });
    }

    public void stopRecord() {
        executorService.submit(new Runnable() {
            public void run() {
                if (!doStop()) {
                    recordFail();
                }

                // Release runs on both outcomes, so the next startRecord begins with no recorder.
                releaseRecorder();
            }
        });
    }

    /**
     * Returns false when stop throws, for example when no valid audio was captured or the recorder
     * was never started; the listener's onError is posted to the main thread.
     */
    private boolean doStop() {
        try {
            this.mediaRecorder.stop();
            this.mStopRecordTime = System.currentTimeMillis();
            this.isRecording = false;
            // Whole seconds, truncated: 7400 ms gives 7, which passes the default limit of 5,
            // while 5999 ms gives 5 and goes to the too-short branch.
            final int second = (int) (this.mStopRecordTime - this.mStartRecordTime) / 1000;
            if (second > this.maxVoiceLen) {
                this.mainThreadHandler.post(new Runnable() {
                    public void run() {
                        MediaRecorderManager.this.mediaRecorderFileListener.onSuccess(MediaRecorderManager.this.mAudioFile, second);
                    }
                });
            } else {
                this.mainThreadHandler.post(new Runnable() {
                    public void run() {
                        ToastUtils.show(AppApplication.getInstance().getBaseContext(), "录制时长不足，无法发布，请重新录制");
                        MediaRecorderManager.this.mediaRecorderFileListener.onShout();
                        // The too-short file is deleted on the main thread, after onShout has run.
                        MediaRecorderManager.this.mAudioFile.delete();
                    }
                });
            }

            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            this.isRecording = false;
            this.mainThreadHandler.post(new Runnable() {
                public void run() {
                    MediaRecorderManager.this.mediaRecorderFileListener.onError(e.getMessage());
                }
            });
            return false;
        }
    }

    private void releaseRecorder() {
        if (this.mediaRecorder != null) {
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        }

    }

    private boolean doStart() {
        try {
            this.mediaRecorder = new MediaRecorder();
            // Each take gets a new file named by the current millisecond under the audio path's
            // 1003 folder, the same folder SoundAudioManager downloads into; mkdirs creates it on
            // first use.
            this.mAudioFile = new File(SdManager.getInstance().getAudioPath() + "1003/" + System.currentTimeMillis() + ".wav");
            File parent = this.mAudioFile.getParentFile();
            parent.mkdirs();
            this.mAudioFile.createNewFile();
            this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            this.mediaRecorder.setAudioSamplingRate(16000);
            this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            this.mediaRecorder.setAudioEncodingBitRate(96000);
            this.mediaRecorder.setOutputFile(this.mAudioFile.getAbsolutePath());
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
            this.mainThreadHandler.post(new Runnable() {
                public void run() {
                    MediaRecorderManager.this.mediaRecorderFileListener.onStart();
                }
            });
            // The start stamp is taken only after start() succeeds, and doStop measures the
            // duration from it.
            this.mStartRecordTime = System.currentTimeMillis();
            this.isRecording = true;
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            // Releasing here means a later stop or poll finds a null recorder rather than a
            // half-configured one.
            releaseRecorder();
            this.mainThreadHandler.post(new Runnable() {
                public void run() {
                    MediaRecorderManager.this.mediaRecorderFileListener.onError(e.getMessage());
                }
            });
            return false;
        }
    }

    private void recordFail() {
        this.mAudioFile = null;
    }

    /**
     * Samples the peak amplitude since the previous read, maps it to a level and reschedules
     * itself; the first call comes from startRecord's second queued task.
     */
    private void getRecordVolume() {
        MediaRecorder recorder = this.mediaRecorder;
        int ratio;
        try {
            ratio = this.mediaRecorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            e.printStackTrace();
            // When the read throws, including a NullPointerException from a recorder that is null
            // after a failed start or a release, a random int is used for this sample instead.
            ratio = this.random.nextInt();
        }
        // 6553 is about one fifth of the 32767 maximum amplitude, so 32767 gives 5 and 13106 gives
        // 2.
        final int level = ratio / 6553;
        this.mainThreadHandler.post(new Runnable() {
            public void run() {
                MediaRecorderManager.this.mediaRecorderFileListener.refreshVolume(level);
            }
        });
        // Keep polling the volume while recording is in progress
        if (this.isRecording) {
            // Rescheduling instead of looping leaves the single worker free, so a queued
            // stopRecord task can run between polls.
            this.executorService.schedule(new Runnable() {
                public void run() {
                    MediaRecorderManager.this.getRecordVolume();
                }
            }, 50L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Ends volume polling and releases the recorder on the executor thread.
     */
    public void onDestroy() {
        // The flag is cleared first to stop further volume polls; release is queued behind any
        // pending executor work, while stopPlay runs at once on the caller's thread.
        this.isRecording = false;
        this.executorService.submit(new Runnable() {
            public void run() {
                releaseRecorder();
            }
        });
        this.stopPlay();
    }

    public void  playVoice(VoicePlayListener voiceListener) {
        this.mVoicePlayLister= voiceListener;
        this.executorService.submit(new Runnable() {
            public void run() {
                // Plays the most recent recording; if the last start failed, recordFail left
                // mAudioFile null, getAbsolutePath throws, and the RuntimeException branch reports
                // onError.
                MediaRecorderManager.this.startPlay(MediaRecorderManager.this.mAudioFile);
            }
        });
    }
    public void  playVoice(final String url,VoicePlayListener voiceListener) {
        this.mVoicePlayLister= voiceListener;
        this.executorService.submit(new Runnable() {
            public void run() {
                MediaRecorderManager.this.startPlay(url);
            }
        });
    }
    /**
     * Listeners are cleared before stop and release so no completion or error callback fires on a
     * released player. Only a playing player is stopped: stop() throws on one whose prepare failed.
     */
    public void stopPlay() {
        this.isPlaying = false;
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setOnCompletionListener(null);
            this.mMediaPlayer.setOnErrorListener(null);
            if (this.mMediaPlayer.isPlaying()) {
                this.mMediaPlayer.stop();
            }
            this.mMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }

    }

    public void pausePlay() {
        // pause keeps the player allocated, so stopPlay is still needed to release it.
        if (this.mMediaPlayer!=null&&this.mMediaPlayer.isPlaying()){
            this.mMediaPlayer.pause();
        }
    }

    private void startPlay(File file) {
        this.mMediaPlayer = new MediaPlayer();
        try {
            this.mMediaPlayer.setDataSource(file.getAbsolutePath());
            this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Completion reports success first, then stopPlay releases the player and
                    // nulls the field.
                    MediaRecorderManager.this.mVoicePlayLister.onSuccess();
                    MediaRecorderManager.this.stopPlay();
                }
            });
            this.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    MediaRecorderManager.this.mVoicePlayLister.onError();
                    MediaRecorderManager.this.stopPlay();
                    // Returning true marks the error as handled, so MediaPlayer does not also
                    // invoke the completion listener.
                    return true;
                }
            });
            this.mMediaPlayer.setVolume(1.0F, 1.0F);
            this.mMediaPlayer.setLooping(false);
            // prepare() is synchronous and blocks the worker thread, so queued record tasks wait
            // behind playback setup.
            this.mMediaPlayer.prepare();
            this.mMediaPlayer.start();
            this.mainThreadHandler.post(new Runnable() {
                public void run() {
                    MediaRecorderManager.this.mVoicePlayLister.onStart();
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Here onError runs directly on the executor thread instead of being posted to the
            // main thread, and the player stays in mMediaPlayer until stopPlay.
            this.mVoicePlayLister.onError();
        } catch (IOException e) {
            e.printStackTrace();
            // stopPlay releases the half-set-up player before onError is posted.
            this.stopPlay();
            this.mainThreadHandler.post(new Runnable() {
                public void run() {
                    MediaRecorderManager.this.mVoicePlayLister.onError();
                }
            });
        }

    }
    /**
     * Same sequence as the File overload, with the source given as a path or URL string.
     */
    private void startPlay(final String url) {
        this.mMediaPlayer = new MediaPlayer();
        try {
            this.mMediaPlayer.setDataSource(url);
            this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MediaRecorderManager.this.mVoicePlayLister.onSuccess();
                    MediaRecorderManager.this.stopPlay();
                }
            });
            this.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    MediaRecorderManager.this.mVoicePlayLister.onError();
                    MediaRecorderManager.this.stopPlay();
                    return true;
                }
            });
            this.mMediaPlayer.setVolume(1.0F, 1.0F);
            this.mMediaPlayer.setLooping(false);
            // For a network URL, prepare() blocks the worker until enough data is buffered.
            this.mMediaPlayer.prepare();
            this.mMediaPlayer.start();
            this.mainThreadHandler.post(new Runnable() {
                public void run() {
                    MediaRecorderManager.this.mVoicePlayLister.onStart();
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            this.mVoicePlayLister.onError();
        } catch (IOException e) {
            e.printStackTrace();
            this.stopPlay();
            this.mainThreadHandler.post(new Runnable() {
                public void run() {
                    MediaRecorderManager.this.mVoicePlayLister.onError();
                }
            });
        }

    }


    public interface VoicePlayListener {
        void onError();

        void onStart();

        void onSuccess();
    }

    public interface MediaRecorderFileListener {
        void onError(String message);

        /**
         * Called instead of onSuccess when the take is not longer than maxVoiceLen seconds; the
         * file is deleted right after.
         */
        void onShout();

        void onStart();

        void onSuccess(File file, int second);

        /**
         * For amplitudes from 0 to 32767 the level runs from 0 to 5.
         */
        void refreshVolume(int level);
    }
    /**
     * Returns the external storage root without a trailing separator when storage is mounted, and
     * otherwise the fixed "/sdcard/" with one, so callers that append names must handle both
     * forms.
     */
    public static String getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if   (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录

        }
        if (sdDir==null){
            return "/sdcard/";
        }
        return sdDir.getPath();
    }
}
