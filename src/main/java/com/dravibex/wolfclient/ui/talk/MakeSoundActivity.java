/*
 * Lets the user pick a sound-wall type, load a theme to voice for it, record up to 60 seconds of
 * audio after a 3-2-1 countdown, play it back and publish it. Theme text comes from the server
 * through requestTheme, which fetches a fresh theme for a new wall or loads an existing wall when
 * the intent carries a wall id. A short hot-topic list is loaded alongside. Recording runs through
 * the MediaRecorderManager singleton, whose callbacks update the shared flags isRecording and
 * mRecordTime. Publishing is a fixed chain: convert the recorded file to MP3, upload it, then post
 * the wall with the server file name and the duration in seconds.
 */
package com.dravibex.wolfclient.ui.talk;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dravibex.wolfclient.core.entity.talk.TopicInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.talk.SoundPulishRequester;
import com.dravibex.wolfclient.core.http.requester.talk.SoundThemeListRequester;
import com.dravibex.wolfclient.core.http.requester.talk.SoundThemeRequester;
import com.dravibex.wolfclient.core.http.requester.talk.SoundWallInfoRequester;
import com.dravibex.wolfclient.core.http.upload.SoundFileUploader;
import com.dravibex.wolfclient.core.manager.voice.MediaRecorderManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.FlowLayoutManager;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.talk.CirclePercentView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MakeSoundActivity extends BaseActivity {
    private static final String TAG = MakeSoundActivity.class.getSimpleName();
    /**
     * Intent extra holding the id of the wall to change; when it is absent, getIntExtra yields 0
     * and the screen publishes a new wall.
     */
    public static final String KEY_SWALL_ID = TAG + "_key_swall_id";

    @FindViewById(R.id.activity_make_sound_theme_rv)
    RecyclerView mThemeRv;
    @FindViewById(R.id.activity_make_sound_wall_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.activity_make_sound_wall_content_tv)
    TextView mContentTv;
    @FindViewById(R.id.activity_make_sound_wall_switch_tv)
    TextView mSwitchTv;
    @FindViewById(R.id.activity_make_sound_duibai_tv)
    TextView mDuibaiTv;
    @FindViewById(R.id.activity_make_sound_changge_tv)
    TextView mChanggeTv;
    @FindViewById(R.id.activity_make_sound_luyin_tv)
    TextView mLuyinTv;
    @FindViewById(R.id.activity_make_sound_recorder_iv)
    ImageView mRecorderIv;
    @FindViewById(R.id.activity_make_sound_play_iv)
    ImageView mPlayIv;
    @FindViewById(R.id.activity_make_sound_start_rl)
    RelativeLayout mStartRecordLl;
    @FindViewById(R.id.activity_make_sound_stop_ll)
    LinearLayout mStopRecordLl;
    @FindViewById(R.id.activity_make_sound_progress_cpv)
    CirclePercentView mProgressCpv;
    @FindViewById(R.id.activity_make_sound_wall_count_down_iv)
    ImageView mCountDownIv;

    private HotTopicAdapter hotTopicAdapter;
    /**
     * Set by fillTopic, which stores the server object, or by fillSwallInfo, which builds it field
     * by field. startPublish refuses to run while it is null, and requestPublish reads its Swall
     * and BgImg parts.
     */
    private SwallInfo mSwallInfo;// 选择的主题

    /**
     * Assigned only in the recorder's onSuccess callback; play and publish both check it for null.
     */
    private File mRecordFile;// 录音文件
    private boolean isRecording = false;
    private boolean isPlaying = false;
    private boolean isChangeSwall = true;// 是否切换主题标记
    private int data_swall_id = 0;// 0-发布新主题，否则为要更换主题内容的语音墙id
    private int swall_type = 1;// 默认为对白
    /**
     * Holds a wall-clock timestamp while recording and becomes a duration in milliseconds in
     * onSuccess, so its meaning depends on whether a take has finished. Example: a start at t and
     * onSuccess at t + 42,300 leaves 42300, later sent as "42".
     */
    private long mRecordTime = 0;// 开始录制语音时间点，录制成功后为录音时长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_sound);
        ViewInjecter.inject(this);
        // Views must be injected before initView, which touches all of them.
        initView();
    }

    private void initView() {
        // Read once here; every later requestTheme call branches on this value.
        data_swall_id = getIntent().getIntExtra(KEY_SWALL_ID, 0);
        Logger.log(1, TAG + "->initView()->data_swall_id:" + data_swall_id);
        mStartRecordLl.setVisibility(View.VISIBLE);
        mStopRecordLl.setVisibility(View.GONE);

        // All three type tabs start unselected; fillTopic or fillSwallInfo highlights the right
        // one once the server answers.
        mDuibaiTv.setTextColor(getResColor(R.color.fb9ef3));// fb9ef3
        mDuibaiTv.setBackgroundResource(0);
        mChanggeTv.setTextColor(getResColor(R.color.fb9ef3));
        mChanggeTv.setBackgroundResource(0);
        mLuyinTv.setTextColor(getResColor(R.color.fb9ef3));
        mLuyinTv.setBackgroundResource(0);
        mProgressCpv.setVisibility(View.GONE);

        // The adapter starts empty and is filled by requestThemeList.
        mThemeRv.setLayoutManager(new FlowLayoutManager(getActivity(), false));
        hotTopicAdapter = new HotTopicAdapter(new ArrayList<TopicInfo>());
        mThemeRv.setAdapter(hotTopicAdapter);

        // Loads the first theme for type 1, which matches the field's default.
        selectSwallType(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown message so handleMessage cannot touch views or start a
        // recording after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        MediaRecorderManager.getInstance().onDestroy();
    }

    /**
     * One handler for every clickable view; the recorder button either starts recording through
     * the permission check or stops it, depending on isRecording.
     */
    @OnClick({R.id.activity_make_sound_publish_tv, R.id.activity_make_sound_wall_back_iv
            , R.id.activity_make_sound_duibai_tv, R.id.activity_make_sound_changge_tv
            , R.id.activity_make_sound_luyin_tv, R.id.activity_make_sound_wall_switch_tv
            , R.id.activity_make_sound_play_iv, R.id.activity_make_sound_recorder_iv
            , R.id.activity_make_sound_rerecorder_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_make_sound_wall_back_iv:
                finish();
                break;
            case R.id.activity_make_sound_duibai_tv:
                selectSwallType(1);
                break;
            case R.id.activity_make_sound_changge_tv:
                selectSwallType(2);
                break;
            case R.id.activity_make_sound_luyin_tv:
                selectSwallType(3);
                break;
            case R.id.activity_make_sound_wall_switch_tv:
                // Passes the current type back in, so requestTheme runs again for the same type
                // and the title and content are replaced with whatever the server returns next.
                selectSwallType(swall_type);
                break;
            case R.id.activity_make_sound_publish_tv:
                startPublish();
                break;

            case R.id.activity_make_sound_recorder_iv:
                if (isRecording) {// 录音中
                    stopRecord();
                } else {// 开始录音
                    checkpermissions();
                }
                break;
            case R.id.activity_make_sound_rerecorder_iv:// 删除重录
                // Any playback is stopped before the next recording starts.
                mPlayIv.setImageResource(R.drawable.ic_make_sound_play);
                MediaRecorderManager.getInstance().stopPlay();
                // reStartLuyin skips the countdown and starts recording at once.
                reStartLuyin();
                break;

            case R.id.activity_make_sound_play_iv:// 试听
                if (mRecordFile != null) {
                    playVoice();
                } else {
                    ToastUtils.show(getActivity(), "还未录制语音");
                }
                break;

            default:
                break;
        }
    }

//--------------------------录音流程-------------------

    // 开始录音流程
    private void startLuyin() {
        // Starts the pre-record countdown: readyTime is set to 3 and the first tick is posted one
        // second later. The recorder button stays unclickable until the recorder's onStart
        // callback, so the user cannot stop a recording that has not begun.
        isRecording = true;
        mRecorderIv.setImageResource(R.drawable.bg_make_sound_pause);
        mRecorderIv.setClickable(false);
        mSwitchTv.setVisibility(View.GONE);

        // Type switching is locked while recording. Only onShout() or onError() unlocks these
        // three views again.
        mDuibaiTv.setClickable(false);
        mChanggeTv.setClickable(false);
        mLuyinTv.setClickable(false);

        // Must be reset here because each handler run decrements it, down to -1.
        readyTime = 3;
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Countdown counter shared by startLuyin, reStartLuyin and the handler. The values 2, 1 and 0
     * show the images for 3, 2 and 1, and a negative value starts recording.
     */
    private int readyTime = 3;

    // 删除重录流程
    private void reStartLuyin() {
        // Sets readyTime to 0 and posts the tick with no delay, so the first handleMessage call
        // decrements it to -1, hides the countdown image and calls startRecord immediately. Unlike
        // startLuyin, it leaves the clickable state of the three type tabs as it was.
        isRecording = true;
        mRecorderIv.setImageResource(R.drawable.bg_make_sound_pause);
        mRecorderIv.setClickable(false);
        mSwitchTv.setVisibility(View.GONE);
        readyTime = 0;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Created during field initialization while the activity is built on the main thread, so every
     * tick runs on that thread, where touching views is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Once isRecording has been cleared, a tick posts nothing further, which ends the
                // countdown chain.
                if (isRecording) {// 如果正在录音，倒数
                    // Trace from startLuyin: ticks at about 1, 2, 3 and 4 seconds take readyTime
                    // to 2, 1, 0 and -1. They show 3, 2 and 1, then hide the image and start
                    // recording.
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
                    // Rescheduling only while readyTime is 0 or more keeps one tick pending at a
                    // time.
                    if (readyTime < 0) {
                        startRecord();
                    } else {
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        }
    };

    // 开始录音
    private void startRecord() {
        // Shows the start layout again and clears the progress ring before asking
        // MediaRecorderManager to record; the listener callbacks below drive the rest of the
        // state.
        mStartRecordLl.setVisibility(View.VISIBLE);
        mStopRecordLl.setVisibility(View.GONE);
        mProgressCpv.setPercentage(0);
        MediaRecorderManager.getInstance().startRecord(new MediaRecorderManager.MediaRecorderFileListener() {
            @Override
            public void onStart() {
                Logger.log(1, TAG + "->startRecord()->onStart()");
                // Marks the start time that countDown and onSuccess measure from; overwriting it
                // here also discards any duration left from a previous take.
                mRecordTime = System.currentTimeMillis();
                mProgressCpv.setVisibility(View.VISIBLE);
                // Re-enables the button made unclickable in startLuyin or reStartLuyin, so the
                // user can now stop the recording.
                mRecorderIv.setClickable(true);
            }

            @Override
            public void onSuccess(File file, int sec) {
                Logger.log(1, TAG + "->startRecord()->onSuccess()->sec:" + sec + ",file:" + file.getAbsolutePath());
                isRecording = false;
                mRecorderIv.setImageResource(R.drawable.bg_microphone);
                mRecordFile = file;
                // Turns the start timestamp into the elapsed time in milliseconds, the value
                // uploadSoundFile later converts to seconds.
                mRecordTime = System.currentTimeMillis() - mRecordTime;
                mProgressCpv.setVisibility(View.GONE);
            }

            @Override
            public void onError(String message) {
                Logger.log(1, TAG + "->startRecord()->onError()->mess:" + message);
                // Restores the idle state so the user can try again.
                isRecording = false;
                mRecorderIv.setImageResource(R.drawable.bg_microphone);
                mProgressCpv.setVisibility(View.GONE);
                mRecorderIv.setClickable(true);
                mSwitchTv.setVisibility(View.VISIBLE);
                mDuibaiTv.setClickable(true);
                mChanggeTv.setClickable(true);
                mLuyinTv.setClickable(true);
            }

            @Override
            public void refreshVolume(int volume) {
                Logger.log(1, TAG + "->startRecord()->refreshVolume()->level:" + volume);
                // Each volume update serves as a clock tick for the progress ring and for the
                // 60-second limit.
                countDown();
            }

            @Override
            public void onShout() {
                // Re-enables the type tabs and the switch button after a recording attempt, as
                // onError() also does.
                Logger.log(1, TAG + "->startRecord()->onShout()");
                isRecording = false;
                mRecorderIv.setImageResource(R.drawable.bg_microphone);
                mStartRecordLl.setVisibility(View.VISIBLE);
                mStopRecordLl.setVisibility(View.GONE);
                mProgressCpv.setVisibility(View.GONE);
                mSwitchTv.setVisibility(View.VISIBLE);

                mDuibaiTv.setClickable(true);
                mChanggeTv.setClickable(true);
                mLuyinTv.setClickable(true);
            }
        });
    }



    /**
     * 按已录制时长更新进度，满60秒停止录音
     */
    private void countDown() {
        // Called on each volume update while recording. Example: 45,500 ms after the start, the
        // long difference is cast to int and divided, giving 45 seconds, and the ring is set to 45
        // * 100 / 60 = 75 percent.
        if (mRecordTime == 0) {
            // Covers an update that arrives before onStart has set the start time; that first
            // update then counts as time zero.
            mRecordTime = System.currentTimeMillis();
        }
        int audio_time = (int) (System.currentTimeMillis() - mRecordTime) / 1000;
        Logger.log(1, TAG + "->countDown()->audio_time:" + audio_time);
        // From 60 seconds on, recording is stopped; the percentage line below still runs with the
        // same audio_time.
        if (audio_time >= 60 || System.currentTimeMillis() - mRecordTime >= 60 * 1000) {// 超过60秒，录音停止
            stopRecord();
        }
        mProgressCpv.setPercentage(audio_time * 100f / 60);// 0-100
    }

    // 停止录音
    private void stopRecord() {
        // Clearing isRecording first also ends any countdown chain in the handler. The start
        // layout is hidden and the stop layout shown, and the finished file arrives later through
        // the listener's onSuccess.
        isRecording = false;
        mRecorderIv.setImageResource(R.drawable.bg_microphone);
        mStartRecordLl.setVisibility(View.GONE);
        mStopRecordLl.setVisibility(View.VISIBLE);
        MediaRecorderManager.getInstance().stopRecord();
    }

    // 试听录音
    private void playVoice() {
        // Toggles playback of the last recording. isPlaying becomes true only in the listener's
        // onStart, and both onSuccess and onError reset it along with the play icon.
        if (isPlaying) {// 播放中
            mPlayIv.setImageResource(R.drawable.ic_make_sound_play);
            MediaRecorderManager.getInstance().stopPlay();
            isPlaying = false;
        } else {// 开始播放
            if (mRecordFile == null) {
                return;
            }
            mPlayIv.setImageResource(R.drawable.bg_make_sound_pause);
            MediaRecorderManager.getInstance().playVoice(mRecordFile.getAbsolutePath(), new MediaRecorderManager.VoicePlayListener() {
                @Override
                public void onStart() {
                    Logger.log(1, TAG + "->playVoice()->onStart()");
                    isPlaying = true;
                }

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
            });
        }
    }

//----------------------主题内容逻辑-------------

    // 获得主题内容
    private void requestThemeList(final int swall_type) {
        // Loads up to three hot topics for the given type (limit_begin 0, limit_num 3, empty topic
        // name) into the flow-laid-out list. A null result, a non-zero code or a null list leaves
        // the adapter as it was.
        SoundThemeListRequester requester = new SoundThemeListRequester(new OnResultListener<List<TopicInfo>>() {
            @Override
            public void onResult(BaseResult result, List<TopicInfo> infoList) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (infoList == null) {
                        return;
                    }
                    Logger.log(1, TAG + "->requestThemeList()->infoList:" + infoList.toString());

                    hotTopicAdapter.setData(infoList);
                }
            }
        });
        requester.type = SoundThemeListRequester.SOUND_THEME_HOT;
        requester.swall_type = swall_type;
        requester.topic_name = "";
        requester.limit_begin = 0;
        requester.limit_num = 3;
        requester.doPost();
    }

    // 获得主题内容
    private void requestTheme(final int swall_type) {
        // A data_swall_id of 0 or less means a new wall: a theme with topic_id 0 and the hot-topic
        // list are both requested at once for the given type. Otherwise the existing wall is
        // loaded, and the hot-topic list is requested only after it arrives, using the wall's own
        // type; the swall_type argument is not used in that branch.
        if (data_swall_id <= 0) {
            SoundThemeRequester requester = new SoundThemeRequester(new OnResultListener<SwallInfo>() {
                @Override
                public void onResult(BaseResult result, SwallInfo swallInfo) {
                    if (result == null) {
                        return;
                    }
                    if (result.getResult() == 0) {
                        // A response without a Swall part is dropped, because fillTopic and later
                        // requestPublish read it directly.
                        if (swallInfo == null || swallInfo.getSwall() == null) {
                            return;
                        }
                        Logger.log(1, TAG + "->requesterTheme()->swallInfo:" + swallInfo.toString());
                        fillTopic(swallInfo);
                    }
                }
            });
            requester.topic_id = 0;
            requester.swall_type = swall_type;
            requester.doPost();
            requestThemeList(swall_type);
        } else {
            SoundWallInfoRequester requester = new SoundWallInfoRequester(new OnResultListener<SoundWallInfo>() {
                @Override
                public void onResult(BaseResult result, SoundWallInfo swallInfo) {
                    if (result == null) {
                        return;
                    }
                    if (result.getResult() == 0) {
                        if (swallInfo == null) {
                            return;
                        }
                        Logger.log(1, TAG + "->requesterTheme()->swallInfo:" + swallInfo.toString());
                        fillSwallInfo(swallInfo);
                        requestThemeList(swallInfo.getSwall_type());
                    }
                }
            });
            requester.swall_id = data_swall_id;
            requester.doPost();
        }

    }

    // 更换主题内容：SoundWallInfo -> SwallInfo
    private void fillSwallInfo(SoundWallInfo swallInfo) {
        // Copies an existing wall into a SwallInfo so that publishing reads the same fields
        // whatever the source. It expects the wall's topic list to have at least one entry and
        // takes the topic id of the first one.
        if (swallInfo == null) {
            return;
        }
        // Reuses an existing SwallInfo object but replaces both its Swall and BgImg parts.
        if (mSwallInfo == null) {
            mSwallInfo = new SwallInfo();
        }
        SwallInfo.Swall swall = new SwallInfo.Swall();
        swall.setTopic_id(swallInfo.getTopic().get(0).getTopic_id());
        swall.setAuthor(swallInfo.getAuthor());
        swall.setContent(swallInfo.getContent());
        swall.setSwall_type(swallInfo.getSwall_type());
        swall.setTitle(swallInfo.getTitle());
        mSwallInfo.setSwall(swall);

        SwallInfo.BgImg bgImg = new SwallInfo.BgImg();
        bgImg.setBg_img(swallInfo.getBg_img());
        bgImg.setBg_img_url(swallInfo.getBg_img_url());
        mSwallInfo.setBgImg(bgImg);

        mTitleTv.setText(swallInfo.getTitle());
        mContentTv.setText(com.dravibex.wolfclient.util.TextUtils.setTopicContent(swallInfo.getContent()));

        // Clears all three tabs first so that only the tab matching the wall's type is
        // highlighted; a type outside 1 to 3 leaves none highlighted.
        mDuibaiTv.setTextColor(getResColor(R.color.fb9ef3));
        mDuibaiTv.setBackgroundResource(0);
        mChanggeTv.setTextColor(getResColor(R.color.fb9ef3));
        mChanggeTv.setBackgroundResource(0);
        mLuyinTv.setTextColor(getResColor(R.color.fb9ef3));
        mLuyinTv.setBackgroundResource(0);
        switch (swallInfo.getSwall_type()) {
            case 1:
                mDuibaiTv.setBackgroundResource(R.drawable.bg_solid_e073f1_16);
                mDuibaiTv.setTextColor(getResColor(R.color.white));
                break;
            case 2:
                mChanggeTv.setBackgroundResource(R.drawable.bg_solid_e073f1_16);
                mChanggeTv.setTextColor(getResColor(R.color.white));
                break;
            case 3:
                mLuyinTv.setBackgroundResource(R.drawable.bg_solid_e073f1_16);
                mLuyinTv.setTextColor(getResColor(R.color.white));
                break;

            default:
                break;
        }
    }

    // 更换话题
    private void fillTopic(SwallInfo swallInfo) {
        // Replaces the held theme with the server object itself and shows its title and content;
        // the tab highlighting follows the theme's own type.
        if (swallInfo == null) {
            return;
        }
        mSwallInfo = swallInfo;
        mTitleTv.setText(swallInfo.getSwall().getTitle());
        mContentTv.setText(com.dravibex.wolfclient.util.TextUtils.setTopicContent(swallInfo.getSwall().getContent()));

        mDuibaiTv.setTextColor(getResColor(R.color.fb9ef3));
        mDuibaiTv.setBackgroundResource(0);
        mChanggeTv.setTextColor(getResColor(R.color.fb9ef3));
        mChanggeTv.setBackgroundResource(0);
        mLuyinTv.setTextColor(getResColor(R.color.fb9ef3));
        mLuyinTv.setBackgroundResource(0);
        switch (swallInfo.getSwall().getSwall_type()) {
            case 1:
                mDuibaiTv.setBackgroundResource(R.drawable.bg_solid_e073f1_16);
                mDuibaiTv.setTextColor(getResColor(R.color.white));
                break;
            case 2:
                mChanggeTv.setBackgroundResource(R.drawable.bg_solid_e073f1_16);
                mChanggeTv.setTextColor(getResColor(R.color.white));
                break;
            case 3:
                mLuyinTv.setBackgroundResource(R.drawable.bg_solid_e073f1_16);
                mLuyinTv.setTextColor(getResColor(R.color.white));
                break;

            default:
                break;
        }
    }

    // type = 1：对白，2：唱歌，3：录音，更换swall_type类型
    private void selectSwallType(int type) {
        // Stores the type before requesting, so the switch button can reuse it later. Types 1, 2
        // and 3 each trigger requestTheme; any other value is stored but loads nothing.
        Logger.log(1, TAG + "->selectSwalType()->type:" + type);
        swall_type = type;
        switch (type) {
            case 1:
                requestTheme(1);
                break;
            case 2:
                requestTheme(2);
                break;
            case 3:
                requestTheme(3);
                break;

            default:
                break;
        }
    }

    /**
     * 点击发布
     */
    private void startPublish() {
        // Checks that a theme and a recording exist, then converts the recording to MP3
        // asynchronously. Only a successful conversion continues to uploadSoundFile; a failure
        // shows a toast and ends the chain.
        if (mSwallInfo == null) {
            ToastUtils.show(getActivity(), "还未选择主题");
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
                // Oops! Something went wrong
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

    // 上传语音文件
    private void uploadSoundFile(String audio_name) {
        // Uploads the converted file. A result of 0 hands the server's file name and the duration
        // to requestPublish; any other result ends with a toast.
        SoundFileUploader soundFileUploader = new SoundFileUploader(new SoundFileUploader.OnUploadListener() {
            @Override
            public void onFinish(int result, String serverFileName) {
                Logger.log(1, TAG + "->uploadSoundFile()->serverFileName:" + serverFileName + ",result:" + result + ",audio_time:" + (int) mRecordTime / 1000);
                if (result == 0) {
                    // The cast binds before the division, so mRecordTime is narrowed to int and
                    // then divided: 42,300 ms becomes "42".
                    requestPublish(serverFileName, "" + (int) mRecordTime / 1000);
                } else {
                    ToastUtils.show(getActivity(), "语音上传失败");
                }
            }
        });
        soundFileUploader.uploadSoundFile(audio_name);
    }

    // 发布语音墙，只有上传语音文件到服务器后，返回时请求发布
    private void requestPublish(String audio_name, String audio_time) {
        // Sends the theme fields from mSwallInfo together with the uploaded file name and
        // duration. A data_swall_id of 0 posts a new wall; otherwise the request carries the id of
        // the wall being changed. The activity closes only on a non-null result with code 0.
        Logger.log(1, TAG + "->requestPublish()->audio_name:" + audio_name + ",audio_time:" + audio_time);
        SoundPulishRequester requester = new SoundPulishRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result != null && result.getResult() == 0) {
                    ToastUtils.show(getActivity(), "发布成功");
                    finish();
                } else {
                    ToastUtils.show(getActivity(), "发布失败");
                }
            }
        });
        // The single topic id is sent as a string in the topic_ids field.
        requester.topic_ids = "" + mSwallInfo.getSwall().getTopic_id();
        requester.swall_type = mSwallInfo.getSwall().getSwall_type();
        requester.title = mSwallInfo.getSwall().getTitle();
        requester.bg_img = mSwallInfo.getBgImg().getBg_img();
        requester.author = mSwallInfo.getSwall().getAuthor();
        requester.content = mSwallInfo.getSwall().getContent();
        requester.audio_name = audio_name;
        requester.audio_time = audio_time;
        requester.bg_audio = "";
        requester.data_swall_id = data_swall_id;
        requester.swall_mode = 1;
        requester.doPost();
    }

    /**
     *
     * MARSHMALLOW API23，使用录音功能前需动态申请录音权限
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * The request code 100 must match the one checked in onRequestPermissionsResult. Below API 23
     * the permission is granted at install, so recording starts directly.
     */
    private void checkpermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0
            boolean audioPermission = ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED;
            if (audioPermission) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 100);
            } else {
                startLuyin();
            }
        } else {
            startLuyin();// 6.0以下，开始录音逻辑
        }
    }

    /**
     * Only a grant of the first and only requested permission starts the countdown. On denial, a
     * toast is enough if the system would still show its prompt; otherwise the user is sent toward
     * the app settings, because a new request would show no prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length == 0) {// 申请被中断时结果为空
                    return;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {  // 没有获取到权限
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);  // 是否已经弹窗向用户申请过权限     核心：能申请权限代表没有勾选过'不再提醒' ，true为未勾选过
                    if (showRequestPermission) {
                        showToast(R.string.permission_denied);
                    } else {
                        showDialogTipUserGoToAppSetting();  // 跳转到系统设置权限页面
                    }
                } else {
                    showToast(R.string.permission_granted);
                    startLuyin();// 开始录音逻辑

                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button; the negative button only
     * dismisses it.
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
                })
                .setCancelable(false)
                .show();
    }

    // 跳转到当前应用的设置界面
    private void goToAppSetting() {
        // Opens the system details page for this app's package, where the recording permission can
        // be turned on by hand.
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


}
