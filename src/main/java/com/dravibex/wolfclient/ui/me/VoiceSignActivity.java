/*
 * Records, plays back and publishes a short voice sign for a topic loaded from the server.
 * onCreate reads an optional wall id and audio URL from the Intent. A positive id loads the
 * existing wall and offers playback and deletion; zero loads a fresh theme and shows the record
 * button. Recording goes through a permission check, a Handler-driven countdown and then
 * MediaRecorderManager, whose volume callbacks drive the 60-second progress ring. Publishing
 * chains MP3 conversion, file upload and a publish request, each step started from the previous
 * step's success callback.
 */
package com.dravibex.wolfclient.ui.me;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.talk.SoundWallInfo;
import com.dravibex.wolfclient.core.entity.talk.SwallInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.talk.SoundPulishRequester;
import com.dravibex.wolfclient.core.http.requester.talk.SoundThemeRequester;
import com.dravibex.wolfclient.core.http.requester.talk.SoundWallDeleteRequester;
import com.dravibex.wolfclient.core.http.requester.talk.SoundWallInfoRequester;
import com.dravibex.wolfclient.core.http.upload.SoundFileUploader;
import com.dravibex.wolfclient.core.manager.voice.MediaRecorderManager;
import com.dravibex.wolfclient.core.manager.voice.SoundAudioManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.TextUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.talk.CirclePercentView;

import java.io.File;

/**
 * Screen state lives in the boolean flags below plus the visibility of the action buttons, and
 * each transition method sets both by hand, so a new state must update the flags and every button
 * together.
 */
public class VoiceSignActivity extends BaseActivity {

    public static final String TAG = "VoiceSignActivity";
    /**
     * Intent extra for the wall id; absent or zero means a new recording rather than an existing
     * wall.
     */
    public static final String KEY_SWALL_ID = TAG + "_key_swall_id";
    /**
     * Intent extra for the already published audio URL; when non-empty the file is fetched in
     * onCreate so the play button can use it without a local recording.
     */
    public static final String KEY_VOICE_URL = TAG + "_key_voice_url";

    /**
     * Zero or negative selects the new-theme branch in getSwallInfo and makes delete do nothing.
     */
    private int mSwall_id = 0;
    /**
     * Filled either from a theme response or built from a wall response; publishing refuses to
     * start while it is null and reads its Swall and BgImg parts.
     */
    private SwallInfo mSwallInfo;
    private String mVoice_url;

    @FindViewById(R.id.activity_voice_sign_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.activity_voice_sign_content_tv)
    TextView mContentTv;

    @FindViewById(R.id.activity_voice_sign_remake_tv)
    TextView mRemakeTv;
    @FindViewById(R.id.activity_voice_sign_delete_tv)
    TextView mDeleteTv;
    @FindViewById(R.id.activity_voice_sign_publish_tv)
    TextView mPublishTv;

    @FindViewById(R.id.activity_voice_sign_play_iv)
    ImageView mPlayIv;

    @FindViewById(R.id.activity_voice_sign_record_iv)
    ImageView mRecordIv;
    @FindViewById(R.id.activity_voice_sign_switch_tv)
    TextView mSwitchTv;
    @FindViewById(R.id.activity_voice_sign_progress_cpv)
    CirclePercentView mProgressCpv;

    @FindViewById(R.id.activity_voice_sign_count_down_iv)
    ImageView mCountDownIv;

    /**
     * True from the start of the countdown until recording stops or fails; the countdown Handler
     * checks it, so clearing it halts a pending countdown.
     */
    private boolean isRecording = false;
    /**
     * Tracks playback of the local recording, while isVoice_playing tracks playback of the server
     * audio; the two players are toggled independently.
     */
    private boolean isPlaying = false;
    private boolean isChangeSwall = true;
    private ProgressDialog progressDialog;
    /**
     * Holds the recording start time in milliseconds while recording, and is overwritten with the
     * elapsed duration in onSuccess; upload later divides it by 1000 to get seconds.
     */
    private long mRecordTime = 0;
    /**
     * Countdown steps remaining; a value below zero means startRecord has already run, which
     * onDestroy relies on.
     */
    private int readyTime = 3;
    /**
     * Null until a recording succeeds; its presence decides whether play uses the local file and
     * whether publishing is allowed.
     */
    private File mRecordFile;
    private boolean isVoice_playing = false;

    /**
     * Only the first entry is checked, both in checkpermissions and in the permission result.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Lays the content behind the status bar: on API 21 and up with a white status bar, on 19 and
     * 20 with a translucent one. On API 23 and up the translucent flag is cleared again and the
     * light-status-bar flag makes the icons dark so they stay visible on white.
     */
    private void initStyle() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setSystemUiVisibility replaces the whole flag set, so on API 23 and up LAYOUT_STABLE
            // from the branch above is dropped and only these two flags remain.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Injection must run after setContentView so the annotated fields can be found in the inflated
     * layout, and before initView, which touches those views. The server audio is downloaded up
     * front under a name built from the wall id, the same name playVoiceUrl passes later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_sign);

        ViewInjecter.inject(this);
        mSwall_id = getIntent().getIntExtra(KEY_SWALL_ID, 0);
        mVoice_url = getIntent().getStringExtra(KEY_VOICE_URL);
        if (mVoice_url != null && !mVoice_url.isEmpty()) {
            SoundAudioManager.getInstance().downloadSoundAudioFile(mSwall_id + ".pm3", mVoice_url);
        }

        initStyle();
        initView();
    }

    /**
     * Single handler for all six action views, wired by the OnClick annotation through
     * ViewInjecter.
     */
    @OnClick({
            R.id.activity_voice_sign_remake_tv, R.id.activity_voice_sign_delete_tv, R.id.activity_voice_sign_publish_tv, R.id.activity_voice_sign_play_iv,
            R.id.activity_voice_sign_record_iv, R.id.activity_voice_sign_switch_tv
    })
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.activity_voice_sign_remake_tv:

                // Remake stops any local playback and resets its icon before restarting, then
                // skips the countdown by going through reStartLuyin.
                mPlayIv.setImageResource(R.drawable.ic_make_sound_play);
                MediaRecorderManager.getInstance().stopPlay();

                reStartLuyin();

                break;
            case R.id.activity_voice_sign_delete_tv:

                requestDeleteSwallData();

                break;
            case R.id.activity_voice_sign_publish_tv:

                startPublish();

                break;
            case R.id.activity_voice_sign_play_iv:

                // A fresh local recording takes priority over the server audio; without either, a
                // toast is shown and nothing plays.
                if (mRecordFile != null) {
                    playVoice();
                } else { //播放服务器的录音文件
                    if (mVoice_url == null || mVoice_url.isEmpty()) {
                        ToastUtils.show(getActivity(), "还未录制语音");
                        return;
                    }
                    playVoiceUrl();
                }

                break;
            case R.id.activity_voice_sign_record_iv:

                // While recording, the record button stops it; the button is unclickable during
                // the countdown and until the recorder reports onStart, so this branch only runs
                // once recording has begun.
                if (isRecording) { //关闭录音并生成录音文件
                    stopRecord();
                } else { //开始录音
                    checkpermissions();
                }

                break;
            case R.id.activity_voice_sign_switch_tv:

                // With no wall id this asks the server for another theme; with an id it fetches
                // the same wall again.
                getSwallInfo();

                break;
        }
    }

    /**
     * Toggles server audio playback. The completion listener resets the flag and icon when the
     * clip ends on its own; the flag is flipped after both branches, so a stop leaves it false and
     * a start leaves it true.
     */
    private void playVoiceUrl() {
        if (isVoice_playing) {
            SoundAudioManager.getInstance().stopPlay();
            mPlayIv.setImageResource(R.drawable.ic_make_sound_play);
        } else {
            SoundAudioManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isVoice_playing = false;
                    mPlayIv.setImageResource(R.drawable.ic_make_sound_play);
                }
            });
            SoundAudioManager.getInstance().playVoice(mSwall_id + ".pm3", mVoice_url, false);
            mPlayIv.setImageResource(R.drawable.bg_make_sound_pause);
        }

        isVoice_playing = !isVoice_playing;
    }

    /**
     * Creates the publishing progress dialog and loads the theme or wall text shown on screen.
     */
    private void initView() {
        progressDialog = createProgressDialog("正在发布...");
        getSwallInfo();
    }

    /**
     * Chooses between two layouts and requests. With no wall id only the record button is shown
     * and a new theme is requested with topic 0 and type 1; with an id, delete and play are shown
     * and the wall's details are fetched. Both responses end in fillInfo and are ignored unless
     * the result code is 0 and the payload is present.
     */
    private void getSwallInfo() {
        if (mSwall_id <= 0) {
            mPublishTv.setVisibility(View.GONE);
            mDeleteTv.setVisibility(View.GONE);
            mRemakeTv.setVisibility(View.GONE);
            mRecordIv.setVisibility(View.VISIBLE);
            mPlayIv.setVisibility(View.GONE);
            SoundThemeRequester requester = new SoundThemeRequester(new OnResultListener<SwallInfo>() {
                @Override
                public void onResult(BaseResult baseResult, SwallInfo swallInfo) {
                    if (baseResult != null && baseResult.getResult() == 0 && swallInfo != null && swallInfo.getSwall() != null) {
                        Logger.log(1, TAG + "->requesterTheme()->swallInfo:" + swallInfo.toString());
                        fillInfo(swallInfo);
                    }
                }
            });
            requester.topic_id = 0;
            requester.swall_type = 1;
            requester.doPost();
        } else {
            mPublishTv.setVisibility(View.GONE);
            mDeleteTv.setVisibility(View.VISIBLE);
            mRemakeTv.setVisibility(View.GONE);
            mRecordIv.setVisibility(View.GONE);
            mPlayIv.setVisibility(View.VISIBLE);
            SoundWallInfoRequester requester = new SoundWallInfoRequester(new OnResultListener<SoundWallInfo>() {
                @Override
                public void onResult(BaseResult baseResult, SoundWallInfo soundWallInfo) {
                    if (baseResult != null && baseResult.getResult() == 0 && soundWallInfo != null) {
                        Logger.log(1, TAG + "->requesterTheme()->swallInfo:" + soundWallInfo.toString());
                        if (mSwallInfo == null) {
                            mSwallInfo = new SwallInfo();
                        }

                        // Converts the wall response into the SwallInfo shape used by fillInfo and
                        // requestPublish; the topic id is taken from the first topic entry, so the
                        // response has to carry at least one.
                        SwallInfo.Swall swall = new SwallInfo.Swall();
                        swall.setTopic_id(soundWallInfo.getTopic().get(0).getTopic_id());
                        swall.setAuthor(soundWallInfo.getAuthor());
                        swall.setContent(soundWallInfo.getContent());
                        swall.setSwall_type(soundWallInfo.getSwall_type());
                        swall.setTitle(soundWallInfo.getTitle());
                        mSwallInfo.setSwall(swall);

                        SwallInfo.BgImg bgImg = new SwallInfo.BgImg();
                        bgImg.setBg_img(soundWallInfo.getBg_img());
                        bgImg.setBg_img_url(soundWallInfo.getBg_img_url());
                        mSwallInfo.setBgImg(bgImg);

                        fillInfo(mSwallInfo);
                    }
                }
            });
            requester.swall_id = mSwall_id;
            requester.doPost();
        }
    }

    /**
     * Stores the info for publishing and shows its title and formatted content; a null argument
     * leaves the current state untouched.
     */
    private void fillInfo(SwallInfo swallInfo) {
        if (swallInfo == null) {
            return;
        }

        mSwallInfo = swallInfo;
        mTitleTv.setText(mSwallInfo.getSwall().getTitle());
        mContentTv.setText(TextUtils.setTopicContent(mSwallInfo.getSwall().getContent()));
    }

    /**
     * Starts a three-step countdown before recording: every action view is hidden and the record
     * button is made unclickable until the recorder reports onStart. With readyTime 3 and
     * one-second delays, the Handler shows 3, 2 and 1, then starts recording about four seconds
     * after the tap.
     */
    private void startLuyin() {
        isRecording = true;

        mSwitchTv.setVisibility(View.GONE);
        mRemakeTv.setVisibility(View.GONE);
        mDeleteTv.setVisibility(View.GONE);
        mPublishTv.setVisibility(View.GONE);
        mPlayIv.setVisibility(View.GONE);
        mRecordIv.setImageResource(R.drawable.bg_make_sound_pause);
        mRecordIv.setClickable(false);
        mProgressCpv.setVisibility(View.VISIBLE);
        mProgressCpv.setPercentage(0);

        readyTime = 3;
        mHandler.sendEmptyMessageDelayed(1, 1 * 1000);
    }

    /**
     * Same screen reset as startLuyin, but readyTime 0 and an immediate message make the first
     * Handler pass drop it to -1, hide the countdown image and start recording at once.
     */
    private void reStartLuyin() {
        isRecording = true;

        mSwitchTv.setVisibility(View.GONE);
        mRemakeTv.setVisibility(View.GONE);
        mDeleteTv.setVisibility(View.GONE);
        mPublishTv.setVisibility(View.GONE);
        mPlayIv.setVisibility(View.GONE);
        mRecordIv.setImageResource(R.drawable.bg_make_sound_pause);
        mRecordIv.setClickable(false);
        mProgressCpv.setVisibility(View.VISIBLE);
        mProgressCpv.setPercentage(0);

        readyTime = 0;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Starts the recorder with a listener that updates the UI for each outcome. onSuccess keeps
     * the file and turns mRecordTime into the duration; onError leaves remake and publish visible;
     * onShout hides every action button and leaves only the record button.
     */
    private void startRecord() {
        MediaRecorderManager.getInstance().startRecord(new MediaRecorderManager.MediaRecorderFileListener() {
            @Override
            public void onStart() {
                Logger.log(1, TAG + "->startRecord()->onStart()");
                mRecordTime = System.currentTimeMillis();
                mProgressCpv.setVisibility(View.VISIBLE);
                mRecordIv.setClickable(true);
            }

            @Override
            public void onSuccess(File file, int second) {
                Logger.log(1, TAG + "->startRecord()->onSuccess()->sec:" + second + ",file:" + file.getAbsolutePath());
                isRecording = false;
                mRecordIv.setImageResource(R.drawable.bg_microphone);
                mRecordFile = file;
                mRecordTime = System.currentTimeMillis() - mRecordTime;
                mProgressCpv.setVisibility(View.GONE);
            }

            @Override
            public void onError(String msg) {
                Logger.log(1, TAG + "->startRecord()->onError()->mess:" + msg);
                isRecording = false;
                mRecordIv.setImageResource(R.drawable.bg_microphone);
                mRecordIv.setVisibility(View.VISIBLE);
                mRecordIv.setClickable(true);
                mProgressCpv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);

                mRemakeTv.setVisibility(View.VISIBLE);
                mDeleteTv.setVisibility(View.GONE);
                mPublishTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShout() {
                Logger.log(1, TAG + "->startRecord()->onShout()");
                isRecording = false;
                mRecordIv.setImageResource(R.drawable.bg_microphone);
                mRecordIv.setVisibility(View.VISIBLE);
                mRecordIv.setClickable(true);
                mProgressCpv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);

                mRemakeTv.setVisibility(View.GONE);
                mDeleteTv.setVisibility(View.GONE);
                mPublishTv.setVisibility(View.GONE);
            }

            @Override
            public void refreshVolume(int value) {
                Logger.log(1, TAG + "->startRecord()->refreshVolume()->level:" + value);
                // Volume updates are the only clock for the progress ring and the 60-second limit.
                countDown();
            }
        });
    }

    /**
     * Updates the progress ring from elapsed whole seconds out of 60 and stops recording at the
     * limit. If mRecordTime is still 0, the first call becomes the start time. Example: 30 s
     * elapsed gives 30 * 100 / 60 = 50 percent; at 60 s stopRecord is called and the ring is set
     * to 100.
     */
    private void countDown() {
        if (mRecordTime == 0) {
            mRecordTime = System.currentTimeMillis();
        }
        int audio_time = (int) (System.currentTimeMillis() - mRecordTime) / 1000;
        Logger.log(1, TAG + "->countDown()->audio_time:" + audio_time);
        if (audio_time >= 60 || (System.currentTimeMillis() - mRecordTime) >= 60000L) {
            stopRecord();
        }

        mProgressCpv.setPercentage(audio_time * 100f / 60f);
    }

    /**
     * Switches the screen to the review state, with play, remake and publish visible, and then
     * asks the recorder to stop. mRecordFile is set only in the onSuccess listener from
     * startRecord, not here.
     */
    private void stopRecord() {
        isRecording = false;
        mRecordIv.setImageResource(R.drawable.bg_microphone);
        mRecordIv.setVisibility(View.GONE);
        mRecordIv.setClickable(true);
        mProgressCpv.setVisibility(View.GONE);
        mPlayIv.setImageResource(R.drawable.ic_make_sound_play);
        mPlayIv.setVisibility(View.VISIBLE);

        mRemakeTv.setVisibility(View.VISIBLE);
        mDeleteTv.setVisibility(View.GONE);
        mPublishTv.setVisibility(View.VISIBLE);

        MediaRecorderManager.getInstance().stopRecord();
    }

    /**
     * Toggles playback of the local recording. A tap while playing stops it; otherwise playback
     * starts, isPlaying becomes true only once the manager reports onStart, and either completion
     * or error resets the flag and icon.
     */
    private void playVoice() {
        if (isPlaying) {
            mPlayIv.setImageResource(R.drawable.ic_make_sound_play);
            MediaRecorderManager.getInstance().stopPlay();
            isPlaying = false;
            return;
        }
        if (mRecordFile == null) {
            return;
        }

        mPlayIv.setImageResource(R.drawable.bg_make_sound_pause);
        MediaRecorderManager.getInstance().playVoice(mRecordFile.getAbsolutePath(), new MediaRecorderManager.VoicePlayListener() {
            @Override
            public void onSuccess() {
                Logger.log(1, TAG + "->playVoice()->onSuccess()");
                isPlaying = false;
                mPlayIv.setImageResource(R.drawable.ic_make_sound_play);
            }

            @Override
            public void onError() {
                Logger.log(1, TAG + "->playVoice()->onError()");
                isPlaying = false;
                mPlayIv.setImageResource(R.drawable.ic_make_sound_play);
            }

            @Override
            public void onStart() {
                Logger.log(1, TAG + "->playVoice()->onStart()");
                isPlaying = true;
            }
        });
    }

    /**
     * On API 23 and up, requests the microphone permission with request code 100 when it is
     * missing; otherwise, and on older versions where it is granted at install, starts the
     * countdown directly.
     */
    private void checkpermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(
                    this, PERMISSIONS[0]);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this, PERMISSIONS, 100);
            } else {
                startLuyin();
            }
        } else {
            startLuyin();
        }
    }

    /**
     * Handles only request code 100. A denial where the system will not show a rationale again
     * leads to the settings dialog; a plain denial shows a toast; a grant starts the countdown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(
                            permissions[0])) {
                        showDialogTipUserGoToAppSetting();
                    } else {
                        showToast(R.string.permission_denied);
                    }
                } else {
                    showToast(R.string.permission_granted);
                    startLuyin();
                }
            }
        }
    }

    /**
     * Non-cancelable dialog; the positive button opens the app's settings page and the negative
     * button only dismisses it.
     */
    private void showDialogTipUserGoToAppSetting() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
    }

    /**
     * Opens the system details page for this package so the permission can be granted by hand;
     * started with request code 101.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Drives the pre-recording countdown with message what 1, one message per second. Each pass
     * decrements readyTime and shows the matching image (2 shows 3, 1 shows 2, 0 shows 1). Once it
     * drops below zero the image is hidden and startRecord runs instead of scheduling another
     * message. Messages arriving while isRecording is false are ignored, which ends the chain.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && isRecording) {
                readyTime--;
                if (readyTime == 2) {
                    mCountDownIv.setVisibility(View.VISIBLE);
                    mCountDownIv.setImageResource(R.drawable.ic_count_down_3);
                } else if (readyTime == 1) {
                    mCountDownIv.setVisibility(View.VISIBLE);
                    mCountDownIv.setImageResource(R.drawable.ic_count_down_2);
                } else if (readyTime == 0) {
                    mCountDownIv.setVisibility(View.VISIBLE);
                    mCountDownIv.setImageResource(R.drawable.ic_count_down_1);
                } else {
                    mCountDownIv.setVisibility(View.GONE);
                }

                if (readyTime < 0) {
                    startRecord();
                } else {
                    mHandler.sendEmptyMessageDelayed(1, 1 * 1000);
                }
            }
        }
    };

    /**
     * Entry point of publishing: it needs loaded topic info and a local recording, and shows a
     * toast when either is missing. The file is converted to MP3 asynchronously, and the converted
     * path is handed to uploadSoundFile from the success callback; a conversion failure only shows
     * a toast.
     */
    private void startPublish() {
        if (mSwallInfo == null) {
            ToastUtils.show(getActivity(), "主题信息为空~");
            return;
        }
        if (mRecordFile == null) {
            ToastUtils.show(getActivity(), "还未录音");
            return;
        }
        Logger.log(1, TAG + "->startPublish()->mRecordFile:" + mRecordFile.getAbsolutePath());
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                Logger.log(1, TAG + "->startPublish()->IConvertCallback()->onSuccess()->File:" + convertedFile.getAbsolutePath());
                if (convertedFile != null) {
                    uploadSoundFile(convertedFile.getAbsolutePath());
                } else {
                    ToastUtils.show(getApplicationContext(), "生成MP3文件失败");
                }
            }

            @Override
            public void onFailure(Exception error) {
                Logger.log(1, TAG + "->startPublish()->IConvertCallback()->onFailure()->error:" + error.toString());
                ToastUtils.show(getApplicationContext(), "生成MP3文件失败");
            }
        };
        AndroidAudioConverter.with(this)
                // Your current audio file
                .setFile(mRecordFile)
                // Your desired audio format
                .setFormat(AudioFormat.MP3)
                // An callback to know when conversion is finished
                .setCallback(callback)
                // Start conversion
                .convert();
    }

    /**
     * Uploads the MP3 and, on result 0, publishes with the server file name and the duration in
     * whole seconds. Example: an mRecordTime of 42500 ms after recording gives "42".
     */
    private void uploadSoundFile(String filePath) {
        SoundFileUploader uploader = new SoundFileUploader(new SoundFileUploader.OnUploadListener() {
            @Override
            public void onFinish(int result, String serverFileName) {
                Logger.log(1, TAG + "->uploadSoundFile()->serverFileName:" + serverFileName + ",result:" + result + ",audio_time:" + (int) mRecordTime / 1000);
                if (result == 0) {
                    requestPublish(serverFileName, "" + (int) mRecordTime / 1000);
                } else {
                    ToastUtils.show(getActivity(), "语音上传失败");
                }
            }
        });
        uploader.uploadSoundFile(filePath);
    }

    /**
     * Sends the publish request built from mSwallInfo plus the uploaded audio; data_swall_id
     * carries the current wall id, which is zero for a new recording. On result 0 the activity
     * finishes; otherwise a toast reports failure and the screen stays open.
     */
    private void requestPublish(String serverFileName, String audioTime) {
        Logger.log(1, TAG + "->requestPublish()->audio_name:" + serverFileName + ",audio_time:" + audioTime);

        SoundPulishRequester requester = new SoundPulishRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    ToastUtils.show(getActivity(), "发布成功");
                    finish();
                } else {
                    ToastUtils.show(getActivity(), "发布失败");
                }
            }
        });
        requester.topic_ids = "" + mSwallInfo.getSwall().getTopic_id();
        requester.swall_type = mSwallInfo.getSwall().getSwall_type();
        requester.title = mSwallInfo.getSwall().getTitle();
        requester.bg_img = mSwallInfo.getBgImg().getBg_img();
        requester.author = mSwallInfo.getSwall().getAuthor();
        requester.content = mSwallInfo.getSwall().getContent();
        requester.audio_name = serverFileName;
        requester.audio_time = audioTime;
        requester.bg_audio = "";
        requester.data_swall_id = mSwall_id;
        requester.swall_mode = 2;
        requester.doPost();
    }

    /**
     * Deletes the current wall on the server and does nothing without a positive id. On success
     * the screen returns to the record-only layout.
     */
    private void requestDeleteSwallData() {
        if (mSwall_id <= 0) {
            return;
        }
        SoundWallDeleteRequester requester = new SoundWallDeleteRequester(new OnResultListener<Object>() {
            @Override
            public void onResult(BaseResult baseResult, Object o) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    showToast("删除成功");
                    mDeleteTv.setVisibility(View.GONE);
                    mPublishTv.setVisibility(View.GONE);
                    mPlayIv.setVisibility(View.GONE);
                    mRecordIv.setVisibility(View.VISIBLE);
                    mRemakeTv.setVisibility(View.GONE);
                } else {
                    showToast("删除失败");
                }
            }
        });
        requester.swall_id = mSwall_id;
        requester.doPost();
    }

    /**
     * Stops both players and drops pending countdown messages. The recorder is stopped only when
     * readyTime is below zero, meaning the countdown had finished and startRecord had run.
     * isRecording is cleared afterward because that check needs its old value.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundAudioManager.getInstance().stopPlay();
        MediaRecorderManager.getInstance().stopPlay();
        mHandler.removeCallbacksAndMessages(null);
        if (isRecording && readyTime < 0) {
            MediaRecorderManager.getInstance().stopRecord();
        }
        isRecording = false;
    }
}
