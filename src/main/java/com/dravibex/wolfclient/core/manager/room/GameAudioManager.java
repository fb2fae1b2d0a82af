/*
 * Lazily created singleton that downloads game voice prompts, emotion sounds, danmaku backgrounds
 * and a guide video from remote URLs into local storage, and plays prompts through one shared
 * MediaPlayer. Each download is skipped when its target file already exists. Game audio lives in
 * the audio path's "1001/" folder, which playVoice also reads, so asking to play a missing file
 * starts its download and plays nothing. Because the player is shared, each new prompt stops the
 * one before it. The looping night background can be deferred through a Runnable posted on the
 * application handler; stopPlay cancels it, and it plays only while the join-room flag is set.
 */
package com.dravibex.wolfclient.core.manager.room;

import android.media.MediaPlayer;

import com.dravibex.library.util.common.FileUtil;
import com.dravibex.library.util.fileloader.FileLoaderImp;
import com.dravibex.library.util.fileloader.downloader.FileLoadListener;
import com.dravibex.library.util.fileloader.downloader.FileLoadOptions;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.http.downloader.OnDownLoadListener;
import com.dravibex.wolfclient.core.manager.storage.SdManager;

import java.io.IOException;
import java.util.Random;

public class GameAudioManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile GameAudioManager instance;
    /**
     * Read only by the delayed night-background Runnable; false until setJoinRoom changes it.
     */
    private boolean isJoinRoom = false;
    /**
     * Shared downloader for every fetch in this class; it must be initialised, as the constructor
     * does, before any fileDownLoad call.
     */
    FileLoaderImp fileLoaderImp = new FileLoaderImp();
    /**
     * One player for all prompts, so starting any prompt cuts off whatever was playing.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Notified only by downloadNewGuiderVideo, with 0 on success and -1 on failure; null means
     * nobody is told.
     */
    private OnDownLoadListener mDownLoadListener;

    /**
     * Private so instances come only from getInstance; the application instance must already be
     * available when this first runs.
     */
    private GameAudioManager() {
        fileLoaderImp.init(AppApplication.getInstance().getApplicationContext());
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both passed the outer test from each building an instance.
     */
    public static GameAudioManager getInstance() {
        if (instance == null) {
            synchronized (GameAudioManager.class) {
                if (instance == null) {
                    instance = new GameAudioManager();
                }
            }
        }
        return instance;
    }

    public void deleteAllAudio() {
        // No trailing slash here, so the path names the "1001" folder itself rather than a file
        // inside it; once its files are gone, every playVoice call downloads instead of playing.
        String audioDir = SdManager.getInstance().getAudioPath() + "1001";
        FileUtil.deleteFile(audioDir);
    }

    /**
     * Requests each prompt, seat-numbered array and emotion sound in turn; files already on disk
     * are skipped one by one, so repeated calls fetch only what is missing. The per-file listener
     * only logs, so callers get no completion signal.
     */
    public void downloadAllAudio() {

        // String[] constants go through the array overload, which downloads each element.
        downloadGameAudioFile(GameConstant.GAME_AUDIO_SPEAKER);
        //----------系统音效----------
        //抢角色
        downloadGameAudioFile("rob_role.mp3");
        downloadGameAudioFile("confirm_identity.mp3");

        //----------夜间语音----------
        //村民
        downloadGameAudioFile(GameConstant.GAME_AUDIO_VILLAGER_NIGHT);
        //狼人
        downloadGameAudioFile(GameConstant.GAME_AUDIO_WOLF_NIGHT);
        //猎人
        downloadGameAudioFile(GameConstant.GAME_AUDIO_HUNTER_NIGHT);
        //女巫
        downloadGameAudioFile(GameConstant.GAME_AUDIO_WITCH_NIGHT);
        //守卫
        downloadGameAudioFile(GameConstant.GAME_AUDIO_SAVIOR_NIGHT);
        //预言家
        downloadGameAudioFile(GameConstant.GAME_AUDIO_SEER_NIGHT);
        //猎人发动技能
        downloadGameAudioFile("hunter_action.mp3");
        //猎人选择杀谁
        downloadGameAudioFile(GameConstant.GAME_AUDIO_HUNTER_KILL);

        //----------警长竞选----------
        //警长竞选开始
        downloadGameAudioFile("election_start.mp3");
        downloadGameAudioFile("election_bg.mp3");
        downloadGameAudioFile("wolf_self_kill_alert.mp3");
        downloadGameAudioFile("wolf_self_kill_hint.mp3");
        // vote_start.mp3 doubles as the looping night background that playNightBg and the delayed
        // Runnable play.
        downloadGameAudioFile("vote_start.mp3");

        //警长竞选结束，根据当选的警长seatNo播放
        downloadGameAudioFile(GameConstant.GAME_AUDIO_POLICE_SELECTED);
        //请放弃竞选or重选
        downloadGameAudioFile("election_result_abandon.mp3");
        //得票数相同
        downloadGameAudioFile("vote_result_same.mp3");
        //----------夜晚结算----------
        //黎明死亡开始
        downloadGameAudioFile("night_death.mp3");
        //平安夜
        downloadGameAudioFile("night_safe.mp3");

        //----------死亡信息处理----------
        //请警长设定发言顺序
        downloadGameAudioFile("police_set_order.mp3");
        //玩家死亡时的遗言
        downloadGameAudioFile(GameConstant.GAME_AUDIO_DEATH_LAST_WORDS);

        //----------白天阶段----------
        //移交警徽
        downloadGameAudioFile("police_move_hint.mp3");
        downloadGameAudioFile("police_move_action.mp3");
        downloadGameAudioFile(GameConstant.GAME_AUDIO_POLICE_REPLACE);
        //撕掉警徽
        downloadGameAudioFile("police_tear.mp3");
        //胜利
        downloadGameAudioFile(GameConstant.GAME_AUDIO_WINNER);
        //投票结果为无人遗言的时候，提示
        downloadGameAudioFile("exile_result_no_death.mp3");

        //天黑请闭眼
        downloadGameAudioFile("night_enter.mp3");
        //白痴行动
        downloadGameAudioFile(GameConstant.GAME_AUDIO_IDIOT_NIGHT);
        //放逐白痴
        downloadGameAudioFile("idiot_exile.mp3");

        //混血儿
        downloadGameAudioFile("mixed_action.mp3");
        downloadGameAudioFile(GameConstant.GAME_AUDIO_MIXED_NIGHT);

        //狼王
        downloadGameAudioFile(GameConstant.GAME_AUDIO_WOLF_KING_NIGHT);
        downloadGameAudioFile("wolf_king_action.mp3");
        downloadGameAudioFile(GameConstant.GAME_AUDIO_WOLF_KING_KILL);

        //丘比特
        downloadGameAudioFile(GameConstant.GAME_AUDIO_CUPID_NIGHT);

        //野孩子
        downloadGameAudioFile(GameConstant.GAME_AUDIO_WILD_NIGHT);
        //第一晚 选择榜样
        downloadGameAudioFile("wild_action.mp3");
        //榜样死亡，请野孩子回来
        downloadGameAudioFile("wild_example_die.mp3");

        //表情声音
        downloadGameAudioFile(GameConstant.EMOTION_ROOM_SOUND);
    }

    /**
     * Array overload; an empty array requests nothing.
     */
    private void downloadGameAudioFile(String[] strings) {
        for (int i = 0; i < strings.length; i++) {
            downloadGameAudioFile(strings[i]);
        }
    }

    /**
     * The local target and the remote URL share the same suffix, e.g. "rob_role.mp3" is saved to
     * <audioPath>1001/rob_role.mp3 from getSoundUrl()+"rob_role.mp3".
     */
    private void downloadGameAudioFile(String basePath) {
        //音频内部地址
        String downLocalPath = SdManager.getInstance().getAudioPath() + "1001/";
        // Any file already at the target path counts as done; its contents are not checked.
        if (FileUtil.isFileExist(downLocalPath + basePath)) {
            return;
        }
        //音频下载url
        String urlPath = AppConfig.getSoundUrl();
        Logger.log(1, "音频文件下载url：" + urlPath + basePath);

        FileLoadOptions.Builder builder = new
                FileLoadOptions.Builder(downLocalPath + basePath, urlPath + basePath);

        // This listener only logs, so a failed fetch is neither retried nor reported to
        // mDownLoadListener.
        fileLoaderImp.fileDownLoad(builder.build(), new FileLoadListener() {
            @Override
            public void onStartDownload(String filePath) {
                Logger.log(1, "音频文件下载，onStartDownload：" + filePath);
            }

            @Override
            public void onLoadProgressChange(String filePath, int progress, int length) {

            }

            @Override
            public void onLoadFailed(String filePath, String errorMessage) {
                Logger.log(1, "音频文件下载，onLoadFailed：" + errorMessage);
            }

            @Override
            public void onLoadSuccessful(String filePath) {
                Logger.log(1, "音频文件下载，onLoadSuccessful：" + filePath);
            }
        });
    }


    /**
     * Same flow as downloadGameAudioFile, except files are stored under "1002/" instead of
     * "1001/".
     */
    private void downloadEmotionAudioFile(String basePath) {
        //音频内部地址
        String downLocalPath = SdManager.getInstance().getAudioPath() + "1002/";
        if (FileUtil.isFileExist(downLocalPath + basePath)) {
            return;
        }
        //音频下载url
        String urlPath = AppConfig.getSoundUrl();
        Logger.log(1, "音频文件下载url：" + urlPath + basePath);

        FileLoadOptions.Builder builder = new
                FileLoadOptions.Builder(downLocalPath + basePath, urlPath + basePath);

        fileLoaderImp.fileDownLoad(builder.build(), new FileLoadListener() {
            @Override
            public void onStartDownload(String filePath) {
                Logger.log(1, "音频文件下载，onStartDownload：" + filePath);
            }

            @Override
            public void onLoadProgressChange(String filePath, int progress, int length) {

            }

            @Override
            public void onLoadFailed(String filePath, String errorMessage) {
                Logger.log(1, "音频文件下载，onLoadFailed：" + errorMessage);
            }

            @Override
            public void onLoadSuccessful(String filePath) {
                Logger.log(1, "音频文件下载，onLoadSuccessful：" + filePath);
            }
        });
    }

    /**
     * 下载弹幕的背景，已存在时直接回调成功
     */
    public void downloadDanmuBG(int projectId, int userId, FileLoadListener fileLoadListener) {
        //弹幕背景本地目录
        String downLocalPath = SdManager.getInstance().getTempPath() + "bg/";
        // When the cached PNG exists, the caller's listener gets onLoadSuccessful at once with the
        // local path and no request is made; otherwise that same listener receives every callback
        // of the download.
        if (FileUtil.isFileExist(downLocalPath + projectId + ".png")) {
            fileLoadListener.onLoadSuccessful(downLocalPath + projectId + ".png");
            return;
        }
        //背景下载url
        String urlPath = AppConfig.getFileApiUrl() + "?user_id=" + userId + "&op_type=103001"
                + "&file_name=item_";
        Logger.log(1, "弹幕文件下载url：" + AppConfig.getSoundUrl() + projectId + ".png");

        // Example: projectId 5 and userId 42 save to <tempPath>bg/5.png, fetched from
        // getFileApiUrl()+"?user_id=42&op_type=103001&file_name=item_5.png".
        FileLoadOptions.Builder builder = new
                FileLoadOptions.Builder(downLocalPath + projectId + ".png", urlPath + projectId + ".png");

        fileLoaderImp.fileDownLoad(builder.build(), fileLoadListener);
    }

    /**
     * 下载结果监听
     */
    public void setOnDownLoadListener(OnDownLoadListener mOnDownLoadListener) {
        // Only one listener is held, so a later call replaces the earlier one.
        mDownLoadListener = mOnDownLoadListener;
    }

    public void cancelOnDownLoadListener() {
        // After clearing, a guide-video download still finishes but reports to no one; the null
        // checks in its callbacks depend on this.
        mDownLoadListener = null;
    }

    public void setJoinRoom(boolean isJoinRoom) {
        // Takes effect when the delayed night Runnable fires, so clearing the flag before the
        // delay ends suppresses that playback.
        this.isJoinRoom = isJoinRoom;
    }

    /**
     * 下载游戏新手引导
     */
    public void downloadNewGuiderVideo(String videoName) {
        //视频内部地址
        String downLocalPath = SdManager.getInstance().getAudioPath() + "/";

        // The video sits directly at <audioPath>/<videoName>. If it is already there the method
        // returns without calling mDownLoadListener, so a caller waiting for a result gets none.
        if (FileUtil.isFileExist(downLocalPath + videoName)) {
            return;
        }
        //视频下载url
        String urlPath = AppConfig.getVideoUrl();
        Logger.log(1, "视频文件下载url：" + urlPath + videoName);

        FileLoadOptions.Builder builder = new
                FileLoadOptions.Builder(downLocalPath + videoName, urlPath + videoName);

        fileLoaderImp.fileDownLoad(builder.build(), new FileLoadListener() {
            @Override
            public void onStartDownload(String filePath) {
                Logger.log(1, "视频文件下载，onStartDownload：" + filePath);
            }

            @Override
            public void onLoadProgressChange(String filePath, int progress, int length) {

            }

            @Override
            public void onLoadFailed(String filePath, String errorMessage) {
                Logger.log(1, "视频文件下载，onLoadFailed：" + errorMessage);
                if (mDownLoadListener != null) {
                    mDownLoadListener.onDownloadResult(-1);
                }
            }

            @Override
            public void onLoadSuccessful(String filePath) {
                Logger.log(1, "视频文件下载，onLoadSuccessful：" + filePath);
                // Marks the guide video as downloaded; it is set only on success and never cleared
                // in this class.
                AppPreference.setBooleanValue("key_game_video_download_is_finish", true);
                if (mDownLoadListener != null) {
                    mDownLoadListener.onDownloadResult(0);
                }
            }
        });
    }


    /**
     * Posted with a delay by playNightBg; isJoinRoom is checked when the Runnable runs, so leaving
     * the room during the delay skips the looping background.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isJoinRoom) {
                playVoice("vote_start.mp3", true);
            }
        }
    };

    /***
     * 播放音频
     *
     * @param audioName 音频文件名
     */
    private void playVoice(String audioName) {
        // Prompts do not loop unless the two-argument form asks for it.
        playVoice(audioName, false);
    }

    /***
     * 播放音频
     *
     * @param audioName 音频文件名
     */
    private void playVoice(String audioName, boolean isLoop) {

        // Uses the same folder and name as downloadGameAudioFile. A missing file is therefore
        // fetched and this call stays silent; a later call after the download finishes plays it.
        String playVoiceUrl = SdManager.getInstance().getAudioPath() + "1001/" + audioName;
        if (!FileUtil.isFileExist(playVoiceUrl)) {
            //若文件不存在，根据url下载音频
            downloadGameAudioFile(audioName);
            return;
        }

        try {
            // Stopping and then resetting returns the shared player to the idle state that
            // setDataSource requires before it can take a new file.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(playVoiceUrl);
            // prepare() is synchronous, so the calling thread blocks while the file loads.
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(isLoop);
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始播放夜晚背景音
     */
    public void playNightBg(boolean isDelayPlay) {
        // When a prompt is still playing, the delay is the current clip's full duration, not the
        // time left. For example, a 4000 ms clip already 3000 ms in still defers the background by
        // 4000 ms.
        if (isDelayPlay) {
            if (mMediaPlayer.isPlaying()) {
                //当前音频还没有播放结束，则按其时长延时播放夜间背景声
                AppApplication.HANDLER.postDelayed(runnable, mMediaPlayer.getDuration());
            } else {
                //直接播放
                playVoice("vote_start.mp3", true);
            }
        } else {
            // Any prompt still playing is cut off by playVoice.
            playVoice("vote_start.mp3", true);
        }
    }

    public void stopPlay() {
        // Removing the pending Runnable first stops a deferred night background from starting
        // after this stop.
        AppApplication.HANDLER.removeCallbacks(runnable);

        // Stops without reset; the next playVoice resets the player anyway.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    /***
     * 随机数
     *
     * @param end
     * @return
     */
    private int getRandom(int end) {
        Random random = new Random();
        // Returns a value from 0 to end-1; end must be positive, or nextInt throws
        // IllegalArgumentException.
        return random.nextInt(end);
    }

    /***
     * 随机播放音频
     *
     * @param audioName
     */
    private void playRandomVoice(String[] audioName) {
        // Picks one variant with equal chance, e.g. a 3-element array plays index 0, 1 or 2.
        playVoice(audioName[getRandom(audioName.length)]);
    }

    /***
     * 抢角色
     */
    public void playRobRole() {
        playVoice("rob_role.mp3");
    }

    /***
     * 确认身份
     */
    public void playConfirmIdentity() {
        playVoice("confirm_identity.mp3");
    }

    /***
     * 村民行动
     */
    public void playVillagerNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_VILLAGER_NIGHT);
    }

    /***
     * 狼人行动
     */
    public void playWolfNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_WOLF_NIGHT);
    }


    /***
     * 猎人行动
     */
    public void playHunterNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_HUNTER_NIGHT);
    }


    /***
     * 女巫行动
     */
    public void playWitchNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_WITCH_NIGHT);
    }

    /***
     * 守卫行动
     */
    public void playSaviorNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_SAVIOR_NIGHT);
    }


    /***
     * 白痴行动
     */
    public void playIdiotNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_IDIOT_NIGHT);
    }

    /***
     * 混血儿阶段
     */
    public void playMixedNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_MIXED_NIGHT);
    }

    /***
     * 狼王阶段
     */
    public void playWolfKingNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_WOLF_KING_NIGHT);
    }

    /***
     * 野孩子阶段
     */
    public void playWildNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_WILD_NIGHT);
    }

    /***
     * 丘比特阶段
     */
    public void playCupidNight() {
        //天黑请闭眼
        playRandomVoice(GameConstant.GAME_AUDIO_CUPID_NIGHT);
    }

    /***
     * 预言家行动
     */
    public void playSeerNight(int roleSize) {
        // Fewer than 9 roles selects the no-witch variant set and 9 or more the regular set, e.g.
        // roleSize 8 plays from GAME_AUDIO_SEER_NIGHT_NO_WITCH.
        String[] seerAudio = roleSize < 9 ? GameConstant.GAME_AUDIO_SEER_NIGHT_NO_WITCH :
                GameConstant.GAME_AUDIO_SEER_NIGHT;

        //天黑请闭眼
        playRandomVoice(seerAudio);
    }

    /***
     * 猎人发动技能
     */
    public void playHunterAction() {
        playVoice("hunter_action.mp3");
    }

    /***
     * 猎人选择人淘汰的音频
     * 例如：请"1"
     */
    public void playHunterKill(int seatNo) {
        // Seats 1 to 12 map to array index seatNo-1, so seat 1 plays element 0 and seat 12 plays
        // element 11; any other seat is ignored without notice.
        if (seatNo < 1 || seatNo > 12) {
            return;
        }
        playVoice(GameConstant.GAME_AUDIO_HUNTER_KILL[seatNo - 1]);
    }


    /***
     * 进行警长竞选
     */
    public void playElectionStart() {
        playVoice("election_start.mp3");
    }


    /***
     * 进行警长竞选bg
     */
    public void playElectionBG() {
        playVoice("election_bg.mp3");

    }


    /***
     * 进入发言环节，播放音频
     * 例如：请"1"
     */
    public void playSpeaker(int seatNo) {
        // Same 1-to-12 seat mapping as playHunterKill.
        if (seatNo < 1 || seatNo > 12) {
            return;
        }
        playVoice(GameConstant.GAME_AUDIO_SPEAKER[seatNo - 1]);
    }

    /***
     * 狼人自爆提醒
     */
    public void playSelfKillAlert() {
        playVoice("wolf_self_kill_alert.mp3");
    }

    /***
     * 狼人自爆提示
     */
    public void playSelfKillHint() {
        playVoice("wolf_self_kill_hint.mp3");
    }

    /***
     * 开始投票
     */
    public void playVoteStart() {
        playVoice("vote_start.mp3");
    }

    /***
     * 竞选警长时，投票结果放弃
     */
    public void playElectionResultAbandon() {
        playVoice("election_result_abandon.mp3");
    }

    /***
     * 投票结果为平票
     */
    public void playVoteResultSame() {
        playVoice("vote_result_same.mp3");
    }

    /***
     * 黎明死亡开始
     */
    public void playNightDeath() {
        playVoice("night_death.mp3");
    }

    /***
     * 平安夜
     */
    public void playNightSafe() {
        playVoice("night_safe.mp3");
    }

    /***
     * 请警长设定发言顺序
     */
    public void playSetOrder() {
        playVoice("police_set_order.mp3");
    }

    /***
     * 死者的遗言
     */
    public void playLastWords(int seatNo) {
        if (seatNo < 1 || seatNo > 12) {
            return;
        }
        playVoice(GameConstant.GAME_AUDIO_DEATH_LAST_WORDS[seatNo - 1]);
    }

    /***
     * 死者的遗言：无人发言
     */
    public void playNoWords(int seatNo) {
        // GAME_AUDIO_DEATH_NO_WORDS is not in downloadAllAudio's list, so the first use of a
        // seat's file may only start its download.
        if (seatNo < 1 || seatNo > 12) {
            return;
        }
        playVoice(GameConstant.GAME_AUDIO_DEATH_NO_WORDS[seatNo - 1]);
    }

    /***
     * 当选警长
     */
    public void playPoliceSelected(int seatNo) {
        // Same seat range and index shift as the other seat-based prompts.
        if (seatNo < 1 || seatNo > 12) {
            return;
        }
        playVoice(GameConstant.GAME_AUDIO_POLICE_SELECTED[seatNo - 1]);
    }

    /***
     * 警徽移交给指定玩家
     */
    public void playPoliceReplace(int seatNo) {
        if (seatNo < 1 || seatNo > 12) {
            return;
        }
        playVoice(GameConstant.GAME_AUDIO_POLICE_REPLACE[seatNo - 1]);
    }

    /***
     * 狼王开枪声音
     */
    public void playWolfKingKill(int seatNo) {
        if (seatNo < 1 || seatNo > 12) {
            return;
        }
        playVoice(GameConstant.GAME_AUDIO_WOLF_KING_KILL[seatNo - 1]);
    }

    /***
     * 撕掉警徽
     */
    public void playPoliceTear() {
        playVoice("police_tear.mp3");
    }

    /***
     * 移交警徽修改语音提示
     */
    public void playMoveHint() {
        playVoice("police_move_hint.mp3");
    }

    /***
     * 移交警徽修改语音提示
     */
    public void playMoveAction() {
        playVoice("police_move_action.mp3");
    }

    /***
     * 根据获胜阵营播放胜利音频
     */
    public void playWinner(int winnerCamp) {
        // Camp codes map to slots out of order: 1 plays index 1, 2 plays index 0, 3 plays index 2,
        // and any other value plays nothing.
        switch (winnerCamp) {
            case 1:
                playVoice(GameConstant.GAME_AUDIO_WINNER[1]);
                break;
            case 2:
                playVoice(GameConstant.GAME_AUDIO_WINNER[0]);
                break;
            case 3:
                playVoice(GameConstant.GAME_AUDIO_WINNER[2]);
                break;
        }
    }


    /***
     * 放逐结果为平安夜
     */
    public void playExileNoDeath() {
        playVoice("exile_result_no_death.mp3");
    }


    /***
     * 天黑请闭眼
     */
    public void playNightEnter() {
        playVoice("night_enter.mp3");
    }

    /***
     * 放逐白痴
     */
    public void playIdiotExile() {
        playVoice("idiot_exile.mp3");
    }

    /***
     * 混血儿行动
     */
    public void playMixedAction() {
        playVoice("mixed_action.mp3");
    }

    /***
     * 狼王发动技能
     */
    public void playWolfKillAction() {
        playVoice("wolf_king_action.mp3");
    }


    /***
     * 野孩子第一晚选择榜样
     */
    public void playWildAction() {
        playVoice("wild_action.mp3");
    }


    /***
     * 野孩子的榜样死亡
     */
    public void playWildExapmleDie() {
        playVoice("wild_example_die.mp3");
    }

    /****************************************************************/
    // 以下为表情音效部分

    public void playEmotionSound(int emotionType) {
        // Types 0 to 7 are used directly as indexes into EMOTION_ROOM_SOUND; values outside that
        // range are ignored.
        if (emotionType < 0 || emotionType > 7) {
            return;
        }
        playVoice(GameConstant.EMOTION_ROOM_SOUND[emotionType]);
    }

    public void playEmotionRecommend() {
        // EMOTION_RECOMMEND is not in downloadAllAudio's list, so if the chosen file is missing,
        // playVoice downloads it and this call is silent.
        playRandomVoice(GameConstant.EMOTION_RECOMMEND);
    }
}
