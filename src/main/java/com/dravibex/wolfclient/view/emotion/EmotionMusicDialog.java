/*
 * Shows a full-screen dialog that lists the saved songs, plays, pauses, skips and deletes them,
 * and controls the volume and play mode. onCreate reads the current track's state from the
 * arguments, and onCreateView builds the view once and fills the list from the database through
 * getMusicFromDB and loadMusic. The user's choices go out through OnSelectedListener. Track
 * changes and countdown ticks come back as handler messages. mPlayingPosition, isPause and
 * mTotalTime are shared by the click handlers, the adapter callbacks and playNextMusic, so each
 * path that changes the track updates all three together.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.TimeManager;
import com.dravibex.wolfclient.ui.emotion.MusicActivity;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 表情包音乐弹框
 */

public class EmotionMusicDialog extends DialogFragment {
    public static final String TAG = "EmotionMusicDialog";
    /**
     * Bundle keys read in onCreate; each is prefixed with TAG so it cannot collide with other
     * argument keys.
     */
    public static final String KEY_PLAYING_MUSIC_NAME = TAG + "_key_playing_music_name";
    public static final String KEY_PLAYING_MUSIC_IS_PAUSE = TAG + "_key_playing_music_is_pause";
    public static final String KEY_PLAYING_MUSIC_VOLUME = TAG + "_key_playing_music_volume";
    public static final String KEY_PLAYING_MUSIC_POSITION = TAG + "_key_playing_music_position";
    public static final String KEY_PLAYING_MUSIC_TOTAL_TIME = TAG + "_key_playing_music_total_time";

    @FindViewById(R.id.layout_emotion_music_data_rv)
    RecyclerView dataRv;
    @FindViewById(R.id.layout_emotion_music_stop_iv)
    ImageView mStopIv;
    @FindViewById(R.id.layout_emotion_music_volume_set_iv)
    ImageView mVolumeSetIv;
    @FindViewById(R.id.layout_emotion_music_no_data_tv)
    TextView mNoDataTv;
    @FindViewById(R.id.layout_emotion_music_clean_tv)
    TextView mCleanTv;
    @FindViewById(R.id.layout_emotion_music_num_tv)
    TextView mNumTv;
    @FindViewById(R.id.layout_emotion_music_seek_bar)
    SeekBar mVolumeSeekBar;
    @FindViewById(R.id.layout_emotion_music_playing_tv)
    TextView playingTv;
    @FindViewById(R.id.layout_emotion_music_play_mode_iv)
    ImageView mPlayModeIv;
    @FindViewById(R.id.layout_emotion_music_progress_sb)
    SeekBar mProgressSeekBar;
    @FindViewById(R.id.layout_emotion_music_progress_time_tv)
    TextView mProgressTimeTv;
    @FindViewById(R.id.layout_emotion_music_total_time_tv)
    TextView mTotalTimeTv;

    /**
     * Created in initView with an empty list; the database result arrives later through loadMusic.
     */
    private EmotionMusicAdapter adapter;
    private View mContainerView;
    private List<MusicInfo> mMusicInfos;

    OnSelectedListener onSelectedListener;
    private boolean isPause = false;
    /**
     * Index of the current track in mMusicInfos; -1 means none, and every path that reads the list
     * checks for that first.
     */
    private int mPlayingPosition = -1;
    private String musicName;
    private int mVolume;
    /**
     * Length of the current track in seconds, not milliseconds; handler ticks and setCurTimeTv use
     * it as the progress bar's maximum.
     */
    private int mTotalTime = 0;


    /**
     * Messages arrive only after registerHandler runs from initView, and stop at onDestroy.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // playing music changed
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_MUSIC_REFRESH:
                    // The old index goes to adapter.update before arg1 replaces it, so the adapter
                    // sees both the previous and the new row. If the adapter is still null, the
                    // index is not taken from the message at all.
                    if (adapter != null) {
                        adapter.update(mPlayingPosition);
                        mPlayingPosition = msg.arg1;
                        adapter.refresh(mPlayingPosition);
                    }
                    if (mPlayingPosition != -1) {
                        dataRv.scrollToPosition(mPlayingPosition);
                        if (mMusicInfos != null) {
                            // The title is shown as "title-artist", the same format used in the
                            // click paths and in playNextMusic.
                            playingTv.setText(mMusicInfos.get(mPlayingPosition).getTilte() + "-" + mMusicInfos.get(mPlayingPosition).getArtist());
                        }
                    }
                    break;

                // remaining play time
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_MUSIC_COUNT_DOWN:
                    // arg1 is the remaining time in seconds, which setCurTimeTv turns into elapsed
                    // time against mTotalTime.
                    Logger.log(1, TAG + "remain_time:" + msg.arg1);
                    setCurTimeTv(msg.arg1, mTotalTime);

                    break;
            }
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments fall back to no track, playing, volume 50, no index and zero
            // length.
            musicName = bundle.getString(KEY_PLAYING_MUSIC_NAME, "");
            isPause = bundle.getBoolean(KEY_PLAYING_MUSIC_IS_PAUSE, false);
            mVolume = bundle.getInt(KEY_PLAYING_MUSIC_VOLUME, 50);
            mPlayingPosition = bundle.getInt(KEY_PLAYING_MUSIC_POSITION, -1);
            mTotalTime = bundle.getInt(KEY_PLAYING_MUSIC_TOTAL_TIME, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so injection, handler registration and list loading run once per
        // fragment instance even if onCreateView is called again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_emotion_music_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }

        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static listener set in skipAddMusic, so MusicActivity stops sending results
        // to a destroyed dialog.
        MusicActivity.cancelOnSelectMusicListener();
        mHandler.unregistMessages();
    }

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_MUSIC_REFRESH);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_MUSIC_COUNT_DOWN);
    }

    @OnClick({R.id.layout_emotion_music_scan_iv, R.id.layout_emotion_music_stop_iv,
            R.id.layout_emotion_music_cancel_iv, R.id.layout_emotion_music_next_iv, R.id.layout_emotion_music_clean_tv,
            R.id.layout_emotion_music_volume_set_iv, R.id.layout_emotion_music_play_mode_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_emotion_music_scan_iv:
                skipAddMusic();
                break;
            case R.id.layout_emotion_music_stop_iv:
                // An empty title means no track has been chosen, so there is nothing to pause or
                // resume.
                if (TextUtils.isEmpty(playingTv.getText().toString())) {
                    ToastUtils.show(getActivity(), "暂无歌曲可以播放~");
                    return;
                }

                // The stop icon is shown while paused and the playing icon while playing; initView
                // uses the same mapping.
                if (isPause) {
                    isPause = false;
                    mStopIv.setImageResource(R.drawable.room_music_playing_ic);
                } else {
                    isPause = true;
                    mStopIv.setImageResource(R.drawable.room_music_stop_ic);
                }

                if (onSelectedListener != null) {
                    onSelectedListener.onIsPause(isPause);
                }
                break;

            case R.id.layout_emotion_music_cancel_iv:
                dismissAllowingStateLoss();
                break;

            case R.id.layout_emotion_music_next_iv:
                playNextMusic();
                break;

            case R.id.layout_emotion_music_clean_tv:
                popDeleteAllMusic();
                break;

            case R.id.layout_emotion_music_volume_set_iv:
                // Works as a mute toggle: any volume above zero drops to 0, and zero jumps to 150.
                // setProgress also fires the seek bar listener set in initView, which updates the
                // icon when the value changes.
                if (mVolumeSeekBar.getProgress() > 0) {
                    mVolumeSeekBar.setProgress(0);
                    mVolumeSetIv.setImageResource(R.drawable.room_music_sound_close_ic);
                    if (onSelectedListener != null) onSelectedListener.onVolume(0);
                } else {
                    mVolumeSeekBar.setProgress(150);
                    mVolumeSetIv.setImageResource(R.drawable.room_music_sound_open_ic);
                    if (onSelectedListener != null) onSelectedListener.onVolume(150);
                }
                break;

            case R.id.layout_emotion_music_play_mode_iv:
                setMusicMode();
                break;
        }
    }

    private void initView() {
        // Mode 0 moves to the next track, 1 picks a random one and 2 repeats the same one (see
        // playNextMusic); the preference outlives the dialog.
        int musicMode = AppPreference.getIntValue("key_room_music_mode", 0);
        setPlayMode(musicMode);

        // The progress bar is display-only and the user cannot seek with it; only setCurTimeTv
        // moves it.
        mProgressSeekBar.setClickable(false);
        mProgressSeekBar.setEnabled(false);
        mProgressSeekBar.setSelected(false);
        mProgressSeekBar.setFocusable(false);
        // TimeManager's countdown in milliseconds becomes remaining seconds. For example, 150000
        // ms left of a 200 s track shows 0:50.
        setCurTimeTv((int) (TimeManager.getInstance().getMillisInFuture() / 1000), mTotalTime);
        // formatTime expects milliseconds, so the stored seconds are multiplied back.
        mTotalTimeTv.setText(formatTime(mTotalTime * 1000));

        if (!TextUtils.isEmpty(musicName)) playingTv.setText(musicName);
        playingTv.setSelected(true);

        if (isPause) {
            mStopIv.setImageResource(R.drawable.room_music_stop_ic);
        } else {
            mStopIv.setImageResource(R.drawable.room_music_playing_ic);
        }

        if (TextUtils.isEmpty(musicName)) {
            // With no current track, the volume bar starts at 50 and the argument is ignored.
            mVolumeSeekBar.setProgress(50);
        } else {
            mVolumeSeekBar.setProgress(mVolume);
        }

        registerHandler();
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EmotionMusicAdapter(new ArrayList<MusicInfo>(), dataRv);
        dataRv.setAdapter(adapter);
        getMusicFromDB();

        adapter.setOnEmotionMusicListener(new EmotionMusicAdapter.OnEmotionMusicListener() {
            @Override
            public void onItemClickListener(MusicInfo bean, int position) {
                isPause = false;
                mPlayingPosition = position;
                mStopIv.setImageResource(R.drawable.room_music_playing_ic);
                // getDuration is in milliseconds here: it goes to formatTime unchanged and is
                // divided by 1000 for mTotalTime.
                mTotalTimeTv.setText(formatTime(bean.getDuration()));
                mTotalTime = (int) (bean.getDuration() / 1000);
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(bean.getMusicPath(), bean.getTilte() + "-" + bean.getArtist(), bean, position);
                    // The title is only updated when a listener exists; without one, the index and
                    // icon still change.
                    playingTv.setText(bean.getTilte() + "-" + bean.getArtist());
                }
            }

            @Override
            public void onDeleteClickListener(MusicInfo info, int position) {
                popDeleteMusic(info.getMusicPath(), position);
            }

            @Override
            public void onSetTopPosition(MusicInfo bean, int position) {
                isPause = false;
                // The chosen item is treated as moved to the top of the list, so the playing index
                // becomes 0, not the clicked position.
                mPlayingPosition = 0;
                mStopIv.setImageResource(R.drawable.room_music_playing_ic);
                mTotalTimeTv.setText(formatTime(bean.getDuration()));
                mTotalTime = (int) (bean.getDuration() / 1000);
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(bean.getMusicPath(), bean.getTilte() + "-" + bean.getArtist(), bean, mPlayingPosition);
                    playingTv.setText(bean.getTilte() + "-" + bean.getArtist());
                }

                // The item is saved, then the list is reloaded, so the row order shown comes from
                // the database.
                MusicManger.getInstance().saveMusicToDB(bean);

                getMusicFromDB();
            }
        });

        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls, so the onClick toggle and
                // initView also report their volume here.
                if (onSelectedListener != null) onSelectedListener.onVolume(progress);
                if (mVolumeSeekBar.getProgress() > 0) {
                    mVolumeSetIv.setImageResource(R.drawable.room_music_sound_open_ic);
                } else {
                    mVolumeSetIv.setImageResource(R.drawable.room_music_sound_close_ic);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * 从数据库获取歌曲列表
     */
    private void getMusicFromDB() {
        MusicManger.getInstance().getMusicsFromDB(new MusicManger.OnGetMusicListener() {
            @Override
            public void onGetMusics(List<MusicInfo> musicInfos) {
                // loadMusic runs in the callback, so the list, the count and the empty hint change
                // only when results arrive.
                loadMusic(musicInfos);

            }
        });
    }

    /**
     * 加载歌曲
     */
    private void loadMusic(List<MusicInfo> musicInfos) {
        // A null list and an empty list are handled the same way: empty hint, "0首", index -1 and
        // mMusicInfos set to null, which playNextMusic then treats as having no songs.
        if (musicInfos != null && musicInfos.size() > 0) {
            // The list passed in is kept by reference, so later setSelected calls mark the same
            // objects the adapter holds.
            this.mMusicInfos = musicInfos;
            mNumTv.setText(mMusicInfos.size() + "首");
            mNoDataTv.setVisibility(View.GONE);
            // The highlight is set only when the saved index still fits the new list; an index
            // past the end stays in mPlayingPosition but is not marked.
            if (mPlayingPosition != -1 && mPlayingPosition < musicInfos.size()) {
                adapter.setSelectedPos(mPlayingPosition);
                musicInfos.get(mPlayingPosition).setSelected(true);
            }
            adapter.setData(musicInfos);
        } else {
            mNumTv.setText("0首");
            mNoDataTv.setVisibility(View.VISIBLE);
            mPlayingPosition = -1;
            this.mMusicInfos = null;
            adapter.setData(new ArrayList());
        }

        if (mPlayingPosition != -1) {
            // Brings the playing row into view after the data changes.
            dataRv.scrollToPosition(mPlayingPosition);
        }
    }

    private void skipAddMusic() {
        Intent intent = new Intent(getActivity(), MusicActivity.class);
        // Clears any earlier listener first, so MusicActivity holds only this dialog's listener;
        // the songs it returns replace the list through loadMusic.
        MusicActivity.cancelOnSelectMusicListener();
        MusicActivity.setOnSelectMusicListener(mOnSelectMusicListener);
        startActivity(intent);
    }

    /**
     * MusicActivity's selection result feeds the same loadMusic path as the database read.
     */
    private MusicActivity.OnSelectMusicListener mOnSelectMusicListener = new MusicActivity.OnSelectMusicListener() {
        @Override
        public void onSelectMusics(List<MusicInfo> musicInfos) {
            loadMusic(musicInfos);
        }
    };


    private void popDeleteMusic(final String musicPath, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage(R.string.emotion_music_delete_hint);
        builder.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deleting the current track moves to the next one only while playing; when
                // paused, the index stays as it was. Deleting the only track stops the music.
                if (mPlayingPosition == position) {
                    // Checked before the row is deleted, while mMusicInfos still holds the old
                    // list.
                    if (mMusicInfos.size() == 1) MusicManger.getInstance().stopMusic();
                    else if (!isPause) playNextMusic();
                    mStopIv.setImageResource(R.drawable.room_music_playing_ic);

                }

                // The database reload below recomputes the count, the empty state and the
                // highlight from what is left.
                MusicManger.getInstance().deleteMusicToDB(musicPath);
                getMusicFromDB();

                // Tells every registered handler about the deletion with code 151, arg1 set to 2
                // and the deleted index in arg2.
                Message message = new Message();
                message.what = 151;
                message.arg1 = 2;
                message.arg2 = position;
                MessageSender.sendMessage(message);
            }
        });

        AlertDialog alertDialog = builder.create();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void popDeleteAllMusic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage("您确定要清空歌曲列表吗？");
        builder.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stop playback and the countdown, and forget the playing track, before clearing
                // the list, so nothing keeps playing a track that is gone and the next dialog
                // opens without it.
                MusicManger.getInstance().stopMusic();
                MusicManger.getInstance().deleteAllMusicToDB();
                // After clearing, the reload usually returns no rows, and loadMusic then resets
                // the index to -1 and shows the empty hint.
                getMusicFromDB();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void cancelOnSelectedListener() {
        onSelectedListener = null;
    }

    /**
     * Implemented by the host. onSelected gets the file path, the "title-artist" name, the item
     * and its index; onVolume gets the seek bar value; onIsPause gets the toggled state.
     */
    public interface OnSelectedListener {
        void onSelected(String item, String itemName, MusicInfo bean, int position);

        void onVolume(int volume);

        void onIsPause(boolean isPause);
    }

    /**
     * Takes milliseconds and returns m:ss. "minute" first holds total seconds, for example 125000
     * becomes 125, which gives 2 and 5 and so "2:05". Minutes are not wrapped into hours, so 3725
     * s gives "62:05".
     */
    public String formatTime(long duration) {
        duration /= 1000;
        long minute = duration;
        long second = minute % 60;
        if (second < 10) {
            return minute / 60 + ":0" + second;
        }
        return minute / 60 + ":" + second;
    }

    private void setCurTimeTv(int remainTime, int totalTime) {
        // Both arguments are in seconds; elapsed time is total minus remaining, floored at 0 so a
        // remaining time larger than the total shows 0:00.
        int time = totalTime - remainTime;

        if (time <= 0) time = 0;

        mProgressTimeTv.setText(formatTime(time * 1000));
        // The bar's maximum is the total in seconds, so progress moves one step per second.
        mProgressSeekBar.setMax(totalTime);
        mProgressSeekBar.setProgress(time);
    }

    /**
     * 设置播放模式
     */
    private void setMusicMode() {
        // Cycles 0 to 1 to 2 and back to 0, saving and redrawing each step. A stored value outside
        // 0 to 2 matches no case and is left unchanged.
        int musicMode = AppPreference.getIntValue("key_room_music_mode", 0);
        switch (musicMode) {
            case 0:
                AppPreference.setIntValue("key_room_music_mode", 1);
                setPlayMode(1);
                break;
            case 1:
                AppPreference.setIntValue("key_room_music_mode", 2);
                setPlayMode(2);
                break;
            case 2:
                AppPreference.setIntValue("key_room_music_mode", 0);
                setPlayMode(0);
                break;
        }

    }

    /**
     * Unknown modes keep whatever icon is already shown.
     */
    private void setPlayMode(int musicMode) {
        switch (musicMode) {
            case 0:
                mPlayModeIv.setImageResource(R.drawable.room_music_loop_ic);
                break;
            case 1:
                mPlayModeIv.setImageResource(R.drawable.room_music_random_ic);
                break;
            case 2:
                mPlayModeIv.setImageResource(R.drawable.room_music_loop_single_ic);
                break;
        }
    }

    /**
     * 播放下一首歌曲
     */
    private void playNextMusic() {
        // With no songs, BGM playback and the countdown stop and the title is cleared. The stop
        // button then shows its toast instead of toggling.
        if (mMusicInfos == null || mMusicInfos.size() == 0) {
            ToastUtils.showToast(getActivity(), "还没有歌曲，赶紧导入~");
            NGVoiceManager.getInstance().pauseBGMPlay();
            TimeManager.getInstance().cancelCountTime();
            playingTv.setText("");
            mStopIv.setImageResource(R.drawable.room_music_stop_ic);
            setCurTimeTv(0, 0);
            mTotalTimeTv.setText(formatTime(0));
        } else {
            // The old row is passed to the adapter before the index changes; adapter.refresh gets
            // the new one at the end.
            adapter.update(mPlayingPosition);
            int musicMode = AppPreference.getIntValue("key_room_music_mode", 0);
            // Mode 2 falls through both branches and keeps the same index, so the current track
            // plays again.
            if (musicMode == 1) {
                mPlayingPosition = new Random().nextInt(mMusicInfos.size());
            } else if (musicMode == 0) {
                mPlayingPosition++;
            }

            // Wraps and clamps the index. With 3 songs in mode 0, index 2 becomes 3 and wraps to
            // 0; a starting index of -1 becomes 0 in mode 0, or is clamped to 0 in mode 2.
            if (mPlayingPosition < 0 || mPlayingPosition >= mMusicInfos.size()) mPlayingPosition = 0;
            isPause = false;
            mStopIv.setImageResource(R.drawable.room_music_playing_ic);
            mTotalTimeTv.setText(formatTime(mMusicInfos.get(mPlayingPosition).getDuration()));
            mTotalTime = (int) (mMusicInfos.get(mPlayingPosition).getDuration() / 1000);
            if (onSelectedListener != null) {
                // The host starts playback from the path; this dialog only tracks the index,
                // length and title.
                onSelectedListener.onSelected(
                        mMusicInfos.get(mPlayingPosition).getMusicPath(),
                        mMusicInfos.get(mPlayingPosition).getTilte() + "-" + mMusicInfos.get(mPlayingPosition).getArtist(),
                        mMusicInfos.get(mPlayingPosition), mPlayingPosition);
                playingTv.setText(mMusicInfos.get(mPlayingPosition).getTilte() + "-" + mMusicInfos.get(mPlayingPosition).getArtist());

            }
            adapter.refresh(mPlayingPosition);
        }
    }
}
