/*
 * Turns a button into a hold-to-record control. Pressing starts a MediaRecorder that writes AMR-NB
 * audio to a new file in the cache directory's voice folder, and lifting ends it. onTouchEvent
 * drives startRecord and finishRecord, with mRecording guarding every finish. A delayed runnable
 * ends the take after MAX_DURATION. finishRecord either delivers the file to the listener or
 * deletes it, depending on the cancel flag, a failed stop or a too-short take.
 */
package com.dravibex.wolfclient.view.friends;

import android.content.Context;
import android.media.MediaRecorder;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.util.ToastUtils;

import java.io.File;

/**
 * 按住说话按钮：按下开始录音，松开结束并回调录音时长与文件；上滑到按钮以外松开则取消，不足 1 秒的录音丢弃
 */
public class AudioRecordButton extends AppCompatButton {

    /**
     * onStart fires only after recording has really begun. onFinished receives the length in
     * seconds and the absolute path of the kept file.
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);

        void onStart();
    }

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";
    private static final long MIN_DURATION = 1000;
    private static final long MAX_DURATION = 60 * 1000;

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private boolean mRecording;
    private boolean mWantCancel;

    /**
     * Posted when recording starts. When it fires it finishes the take as non-cancelled, so the
     * file is kept.
     */
    private final Runnable mMaxDurationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecording) {
                finishRecord(false);
            }
        }
    };

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    public void cancelAudioFinishRecorderListener() {
        mListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mWantCancel = false;
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    // The take is marked for cancel when the finger is above the top edge or more
                    // than half a height below the bottom. With a 100 px button, y = -5 or y = 160
                    // cancels, while y = 140 does not.
                    mWantCancel = event.getY() < 0 || event.getY() > getHeight() + getHeight() / 2f;
                    setText(mWantCancel ? TEXT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mRecording) {
                    finishRecord(mWantCancel);
                }
                // Every event is consumed here, so the click is reported explicitly on release.
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mRecording) {
                    // A cancelled gesture always throws the take away.
                    finishRecord(true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startRecord() {
        File dir = new File(getContext().getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the current time in ms, so each take gets a new file.
        mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Logger.log(1, "AudioRecordButton->startRecord(),error:" + e.getMessage());
            // On any setup failure the recorder is released and mRecording stays false, so later
            // move and up events do nothing.
            releaseRecorder();
            ToastUtils.show(getContext(), "录音失败，请检查录音权限");
            return;
        }
        mRecording = true;
        mStartTime = System.currentTimeMillis();
        setText(TEXT_RECORDING);
        postDelayed(mMaxDurationRunnable, MAX_DURATION);
        if (mListener != null) {
            mListener.onStart();
        }
    }

    private void finishRecord(boolean cancel) {
        // The max-duration timer is removed first so it cannot trigger a second finish.
        removeCallbacks(mMaxDurationRunnable);
        mRecording = false;
        setText(TEXT_NORMAL);
        long duration = System.currentTimeMillis() - mStartTime;
        try {
            if (mRecorder != null) {
                mRecorder.stop();
            }
        } catch (RuntimeException e) {
            // A failing stop means the take is treated as cancelled and its file deleted.
            cancel = true;
        }
        releaseRecorder();
        // Only non-cancelled takes get the too-short check. For example, 800 ms is dropped and
        // 2500 ms is delivered as 2.5 seconds.
        if (!cancel && duration < MIN_DURATION) {
            ToastUtils.show(getContext(), "录音时间太短");
            cancel = true;
        }
        if (cancel) {
            new File(mFilePath).delete();
            return;
        }
        if (mListener != null) {
            mListener.onFinished(duration / 1000f, mFilePath);
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window mid-recording discards the take and releases the recorder.
        if (mRecording) {
            finishRecord(true);
        }
        super.onDetachedFromWindow();
    }
}
