/*
 * Builds a full-screen black frame in code, with a VideoView centred and a skip label in the
 * top-end corner. If the guide video is already in the audio folder it plays at once. Otherwise a
 * download listener is registered with the GameAudioManager singleton before the download is asked
 * for, so the result is not missed. Skip, the end of playback and a failed download all finish the
 * screen. onDestroy cancels the listener and stops playback, so a download result that comes back
 * late has no listener to reach this screen through.
 */
package com.dravibex.wolfclient.ui.home;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.http.downloader.OnDownLoadListener;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.GameConstant;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.io.File;

/**
 * 新手引导: plays the beginner's guide video of the werewolf game (downloaded once into the audio
 * folder), full screen, with a skip button; the screen closes when the video ends.
 */
public class NewGuiderActivity extends BaseActivity {

    private static final String TAG = NewGuiderActivity.class.getSimpleName();

    /**
     * This field is read by play() from the download callback as well as from onCreate.
     */
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        // The height wraps the video and centres it, so the black frame shows above and below.
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skipTv = new TextView(this);
        skipTv.setText("跳过");
        skipTv.setTextColor(Color.WHITE);
        // dipToPx comes from BaseActivity; 12 dp of padding gives the skip label a larger tap
        // area.
        int padding = dipToPx(12);
        skipTv.setPadding(padding, padding, padding, padding);
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(skipTv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // This is set before any play() call, so a file that plays to its end always closes the
        // screen.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

        // The same path is checked here and later passed to play() after a download, so the
        // download must write to exactly this file name in the audio folder.
        final File video = new File(SdManager.getInstance().getAudioPath() + "/" + GameConstant.GAME_VIDEO_NEW_GUIDER);
        if (video.exists()) {
            play(video);
            return;
        }
        // The listener is registered before the download call below, so a result that arrives
        // quickly is not lost.
        GameAudioManager.getInstance().setOnDownLoadListener(new OnDownLoadListener() {
            @Override
            public void onDownloadResult(int result) {
                // The listener is removed first, so it acts on exactly one result, success or
                // failure.
                GameAudioManager.getInstance().cancelOnDownLoadListener();
                // The result can arrive after the user skipped. In that case the screen is already
                // closing, so neither playback nor a toast should start.
                if (isFinishing()) {
                    return;
                }
                if (result == RESULT_DWONLOAD_SUCCESS) {
                    play(video);
                } else {
                    showToast("新手引导视频加载失败");
                    finish();
                }
            }
        });
        // This is reached only when the file is missing. A file that already exists never triggers
        // a download.
        GameAudioManager.getInstance().downloadNewGuiderVideo(GameConstant.GAME_VIDEO_NEW_GUIDER);
    }

    /**
     * The callers run play() either in onCreate or from the download callback after the
     * isFinishing() check.
     */
    private void play(File video) {
        Logger.log(1, TAG + "->play()->" + video.getPath());
        mVideoView.setVideoURI(Uri.fromFile(video));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        // This clears the listener even if no download was started, which covers a screen closed
        // before the result arrived.
        GameAudioManager.getInstance().cancelOnDownLoadListener();
        if (mVideoView != null) {
            // The null check covers an onDestroy that runs before onCreate has built the view.
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
