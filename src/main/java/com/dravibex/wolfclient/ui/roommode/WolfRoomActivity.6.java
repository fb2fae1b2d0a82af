package com.dravibex.wolfclient.ui.roommode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.AdInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.JoinEmotionRoomListener;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.AdUtils;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.room.FigureSpeakDialog;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomFigureView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

import org.jetbrains.annotations.NotNull;

public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {


    private static final String TAG;
    @AppApplication.Manager
    RoomManager mRoomManager;

    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;
    @FindViewById(R.id.activity_wolf_room_figure_view)
    RoomFigureView mFigureView;
    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;
    @FindViewById(R.id.activity_wolf_room_svga_view)
    SVGAImageView mSvgaView;

    @FindViewById(R.id.activity_wolf_room_dan_mu_dkv)
    IDanmakuView mDanmuView;

    private SparseArray<UserDetailInfo> mDetailInfoArray;
    private GameInfo mGameInfo;
    private GameRoomInfo mRoomInfo;

    private int mRoomId;
    private int mUserId;
    private boolean mIsKick;// 是否被剔除
    private List<AdInfo> mAdInfos;
    private Timer mAdTimer;// 加入广告播放定时器
    private int mAdPlayIndex;// 当前播放广告的下标
    private boolean mIsPlaying;// 是否正在播放广告
    private Timer mRecommendTimer;// 情绪房推荐语定时器
    private DanmuManger mDanmuManger;

    private SVGAParser mParser;
    private List<String> mSVGAUrls;// svga url集合
    private RoomFigureView.OnLoversListener mOnLoversListener;
    private GameAudioManager mGameAudioManager;
    private boolean isSwitchRoomType;// 房间类型是否 已切换
    private int toRoomType;
    private EmotionHintDialog.OnHintListener mOnHintListener;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    private int mRoomUserId;
    private ProgressDialog mEmotionProgressDialog;
    NGVoiceManager mNGVoiceManager;

    /**
     * Adds a newly joined player's figure. It only does so while the game's current state is 0; in
     * any other state it returns without sending a request.
     */
    private void showJoinFigure(int userId) {
        if (mGameInfo.getCurrentState() != 0) {
            return;
        }
        // The reply arrives after the activity may have closed. A missing result, a non-zero
        // result code or a null activity all stop processing before any view is touched.
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo info) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // The info is stored under the user id before the figure is added, so later
                // lookups by user id can find it.
                mDetailInfoArray.append(userId, info);
                mFigureView.addFigure(info);
                // The lovers listener is cleared before it is set again, so adding several figures
                // leaves only one listener registered.
                mFigureView.cancelOnLoversListener();
                mFigureView.setOnLoversListener(mOnLoversListener);
                // The grade record needs the user's base data. Without it the figure is still
                // shown, but nothing is saved to the database.
                if (info == null || info.getUserBase() == null) {
                    return;
                }
                GradeInfo gradeInfo = new GradeInfo();
                gradeInfo.setUserId(info.getUserBase().getUserId());
                // 魅力等级
                gradeInfo.setCharm_level(info.getUserBase().getCharm_level());
                gradeInfo.setCharm_level_str(info.getUserBase().getCharm_level_str());
                gradeInfo.setCharm_level_ex(info.getUserBase().getCharm_level_ex());
                // 富豪等级
                gradeInfo.setWealth_level(info.getUserBase().getWealth_level());
                gradeInfo.setWealth_level_str(info.getUserBase().getWealth_level_str());
                gradeInfo.setWealth_level_ex(info.getUserBase().getWealth_level_ex());
                UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
            }
        });
        requester.formUserId = userId;
        requester.doPost();
    }


    /**
     * Shows the speech dialog for the figure at position figureId. It does nothing when there is
     * no info or no decorate data.
     */
    private void showFigureSpeak(int figureId, UserDetailInfo info) {
        if (info == null || info.getDecorate() == null) {
            return;
        }

        // When the decorate iconic value is 302001, no speech dialog is shown.
        if (info.getDecorate().getDecIconic() == 302001) {
            return;
        }

        FigureSpeakDialog dialog = new FigureSpeakDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(FigureSpeakDialog.KEY_PLAYER_POSITION, figureId);
        // A non-zero decorate iconic takes priority. The lovers iconic is used only when that
        // value is 0 and the lovers item id is non-zero. If both are 0, the dialog gets only the
        // position.
        if (info.getDecorate().getDecIconic() != 0) {
            bundle.putInt(FigureSpeakDialog.KEY_PLAYER_FIGURE_ID, info.getDecorate().getDecIconic());
        } else if (info.getDecorate().getLoversIconic() != null && info.getDecorate().getLoversIconic().getItemId() != 0) {
            bundle.putInt(FigureSpeakDialog.KEY_PLAYER_FIGURE_ID, info.getDecorate().getLoversIconic()
                    .getItemId());
            bundle.putInt(FigureSpeakDialog.KEY_LOVERS_FIGURE_GENDER, info.getDecorate().getLoversIconic()
                    .getGender());
            // Avatar and nickname are added only when the lovers iconic has a target user. Gender
            // is always sent together with the lovers item id.
            if (info.getDecorate().getLoversIconic().getToUser() != null) {
                bundle.putString(FigureSpeakDialog.KEY_LOVERS_FIGURE_AVATAR, info.getDecorate().getLoversIconic()
                        .getToUser().getAvatar());
                bundle.putString(FigureSpeakDialog.KEY_LOVERS_FIGURE_NICKNAME, info.getDecorate().getLoversIconic()
                        .getToUser().getNickName());
            }
        }
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * 播放弹幕広告
     */
    private void showDanmuAd() {
        // The ad list is loaded only once, from the room's maximum member count and the user's VIP
        // level. Later calls reuse it and go straight to the timer.
        if (mAdInfos == null) {
            AppApplication.getInstance().getManager(CardManager.class)
                    .getLevelInfoFromDB(mUserId, new CardManager.OnGetLevelListener() {
                        @Override
                        public void onGetLevel(UserDetailInfo.UserLevel userLevel) {
                            mAdInfos = AdUtils.getAdInfo(mRoomInfo.getMaxMember(), userLevel.getVipLevel());
                            if (mAdInfos != null && mAdInfos.size() > 0) {
                                // The starting index is the last entry; for example, with 3 ads it
                                // starts at 2. The banner is shown only when at least one ad
                                // exists.
                                mAdPlayIndex = mAdInfos.size() - 1;
                                mGameInfoView.initBanner(mAdInfos);
                                mGameInfoView.showAd(true);
                            }
                            // This is called even when no ads were found. startAdTimer then
                            // returns on the empty list.
                            startAdTimer();
                        }
                    });
        } else {
            startAdTimer();
        }
    }


    /**
     * 开始弹幕广告定时器
     */
    private void startAdTimer() {
        // mIsPlaying keeps a second timer from being scheduled while one is already running. It is
        // set before scheduling, and this method never clears it.
        if (mIsPlaying) {
            return;
        }

        // No ads are started for a user who holds a seat once the game's progress is above 0.
        if (mPlayerAllView.isHold(mUserId) && mGameInfo.getGamePro() > 0) {
            return;
        }

        if (mAdInfos == null || mAdInfos.size() == 0) {
            return;
        }

        // The first run comes after 500 ms. The period is the first ad's interval in seconds times
        // 1000; for example, 30 gives 30000 ms. If every ad had its own interval, only the first
        // one would count.
        mAdTimer = new Timer();
        mIsPlaying = true;
        mAdTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdInfo info = AdUtils.getPlayAd(mAdInfos, mAdPlayIndex);
                // When AdUtils returns no ad to play, the timer cancels itself and later ticks
                // stop.
                if (info == null) {
                    mAdTimer.cancel();
                    return;
                }
                // The index is taken from the returned ad, so the next tick continues from the ad
                // that was just played.
                mAdPlayIndex = mAdInfos.indexOf(info);
                mAdInfos.get(mAdPlayIndex).addCurrentPlayNum();
                Log.d(TAG, "福利:" + info.getDesc() + "；播放次数：" + info.getCurrentPlayNum());
                mDanmuManger.addDanmaKu(mDanmuView, -1,
                        getString(R.string.room_ad), info.getDesc(),
                        true, info.getUrlType(), info.getTitle(), info.getUrl(), 0, null);
            }
        }, 500, mAdInfos.get(0).getIntervalTime() * 1000);
    }

    /**
     * 开始推荐语定时器
     */
    private void startRecommendTimer() {
        // The recommendation can be turned off by the "key_sound_ad" preference, which is on when
        // it has never been set.
        if (!AppPreference.getBooleanValue("key_sound_ad", true)) {
            return;
        }
        // Any earlier timer is cancelled first, so only one recommendation is ever pending.
        if (mRecommendTimer != null) {
            mRecommendTimer.cancel();
        }
        mRecommendTimer = new Timer();
        // This is a single delayed run 5 seconds after scheduling, not a repeating timer.
        mRecommendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mGameAudioManager != null) {
                    mGameAudioManager.playEmotionRecommend();
                }
            }
        }, 5000);
    }

    /**
     * 跳转到xx房间
     *
     * @param content 提示内容
     */
    private void skipHint(String content) {
        EmotionHintDialog dialog = new EmotionHintDialog();
        dialog.cancelOnHintListener();
        dialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, content);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    @Override
    public void onConfirm(int type) {
        Logger.log(3, TAG + ",onConfirm,type=" + type);
        switch (type) {
            // Type 4 sends game operation 209 with the current game progress and state.
            case 4:
                mRoomManager.sendGameOptReq(209, mUserId,
                        mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                break;
            case 0:
            case 2:
            case 3:
            case 6:
                // 结束游戏
                if (!mIsKick) {
                    quitGCloud();
                    mRoomManager.exitRoomReq(0);
                } else {
                    finish();
                }
                break;

            // The time of leaving during a game is stored under "key_gaming_exit_room_time" before
            // the voice exit starts.
            case 1:
                AppPreference.setLongValue("key_gaming_exit_room_time",
                        System.currentTimeMillis());
                exitVoice(0);
                break;
        }
    }

    @Override
    public void onCancel(int type) {
        Logger.log(3, TAG + ",onCancel,type=" + type);
    }

    /**
     * 退出游戏
     */
    private void quitGCloud() {
        mNGVoiceManager.exitRoom();
    }

    /**
     * 开始加载svga文件
     *
     * @param url svga 网络数据地址
     */
    private void loadSVGA(String url) {
        if (mParser == null) {
            mParser = new SVGAParser(this);
        }
        try {
            // Errors while parsing leave the URL at the head of the queue. Only a finished
            // animation moves the queue on.
            mParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mSvgaView.setImageDrawable(drawable);
                    mSvgaView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            // A malformed URL is only logged, and it stays in the queue.
            e.printStackTrace();
        }
    }

    /**
     * 加入svga网络地址
     *
     * @param url svga 网络数据地址
     */
    private void addSVGA(String url) {
        if (mSVGAUrls == null) {
            mSVGAUrls = new ArrayList<>();
        }

        mSVGAUrls.add(url);

        // A size of exactly 1 means nothing was playing. A larger size means the onFinished
        // callback will load this URL when its turn comes.
        if (mSVGAUrls.size() == 1) {
            loadSVGA(url);
        }
    }

    /**
     * 初始化svga
     */
    private void initSVGA() {
        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // The finished URL is always at the head, so it is removed before the next head is
                // loaded. This keeps the queue in order.
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    mSVGAUrls.remove(0);
                }
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    loadSVGA(mSVGAUrls.get(0));
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }


    /**
     * 选择的房间类型
     */
    private void showSwitchRoomTypeDialog() {
        SwitchRoomTypeDialog dialog = new SwitchRoomTypeDialog();
        Bundle bundle = new Bundle();
        // The dialog is opened with room type 6 as the current type. Choosing 6 again shows a
        // toast and sends no request.
        bundle.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, 6);
        dialog.setArguments(bundle);
        dialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int roomType) {
                Logger.log(1,  TAG + "->" + "showSwitchRoomTypeDialog()->room_type:" + roomType );
                if (roomType == 6){
                    showToast("房间类型未变更~");
                }else{
                    // 转换房间类型
                    mEmotionProgressDialog.show();
                    mRoomManager.switchRoomType(roomType, mRoomId);
                }

            }
        });
        openDialog(dialog);
    }

    /**
     * 注册房间类型切换监听
     */
    private void setRoomTypeSwitchListener (){
        AppApplication.getInstance().getManager(RoomManager.class).setOnSwitchRoomTypeListener(new RoomManager.OnSwitchRoomTypeListener() {
            @Override
            public void onSwitchRoomType(int result, int roomId, int roomType) {
                Logger.log(1,  TAG + "->" + "onSwitchRoomType()->" + "result:" + result + ",room_id:" + roomId + ",room_type:" + roomType );
                // Only result 0 marks the switch. The target type is stored before the voice exit
                // with 2, so it is available once the exit is done.
                if (result == 0){
                    isSwitchRoomType = true;
                    toRoomType = roomType;
                    exitVoice(2);
                }
            }
        });

    }

    /**
     * 请求加入情绪房
     *
     * @param toRoomType 房间类型
     */
    private void joinEmotionRoom(int toRoomType) {
        // The progress dialog is shown only while the activity exists and the dialog is not
        // already visible. The join callbacks dismiss it under the same checks.
        if (getActivity() != null && mEmotionProgressDialog != null && !mEmotionProgressDialog.isShowing()) {
            mEmotionProgressDialog.show();
        }

        AppApplication.getInstance().getManager(EmotionManager.class).setJoinRoomListener(new JoinEmotionRoomListener() {
            @Override
            public void onJoinSuccess(int userId, int roomUserId) {
                if (getActivity() != null && mEmotionProgressDialog != null && mEmotionProgressDialog.isShowing()) {
                    mEmotionProgressDialog.dismiss();
                }

                startRoomTYpe(userId, toRoomType);
            }

            @Override
            public void onJoinFail(int reason) {
                if (getActivity() != null && mEmotionProgressDialog != null && mEmotionProgressDialog.isShowing()) {
                    mEmotionProgressDialog.dismiss();
                }

                // Only the listed reason codes show a toast. Any other failure code just closes
                // the progress dialog.
                if (reason == -1) {
                    showToast("加入房间失败,code:" + reason);
                } else if (reason == 101001) {
                    showToast("房间不存在,code:" + reason);
                } else if (reason == 101003) {
                    showToast("加入房间失败,code:" + reason);
                } else if (reason == 101002) {
                    showToast("已被限制加入,code:" + reason);
                } else if (reason == 1) {
                    showToast("已被加入黑名单,code:" + reason);
                } else if (reason == 2) {
                    showToast("房主不在房间,code:" + reason);
                }
            }
        });
        Logger.log(3, TAG + "->joinRoom(),mRoomType:" + toRoomType);
        // mEmotionUserDetailInfoNet and its room info must already be filled, because the room
        // name and password are read from them here.
        AppApplication.getInstance().getManager(EmotionManager.class).joinEmotionRoom(
                mRoomId,
                mEmotionUserDetailInfoNet.getRoomInfo().getRoomName(),
                mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd(),
                toRoomType);
    }

    /**
     * 启动不同房间类型的activity
     *
     * @param room_user_id 加入成功时返回的id
     * @param room_type   房间类型
     */
    private void startRoomTYpe(int room_user_id, int room_type) {
        Logger.log(1, TAG + "->startRoomTYpe()->room_type:" + room_type + ",mRoomUserId:" + mRoomUserId + ",mRoomId:" + room_user_id);
        switch (room_type) {
            case 4:
            case 9:
                // 跳转  表白房/cp房的activity
                Intent intent1 = new Intent(getActivity(), LoverRoomActivity.class);
                intent1.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent1.putExtra(LoverRoomActivity.KEY_ROOM_ID, mRoomId);
                intent1.putExtra(LoverRoomActivity.KEY_ROOM_TYPE, room_type);
                intent1.putExtra(LoverRoomActivity.KEY_ROOM_TYPE_EX, 2);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                showToast(R.string.room_tip_fast_joining);
                finish();
                break;
            case 1:
                Intent intent = new Intent(getActivity(), PkRoomActivity.class);
                intent.putExtra(PkRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent.putExtra(PkRoomActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(PkRoomActivity.KEY_ROOM_TYPE, room_type);
                intent.putExtra(PkRoomActivity.KEY_ROOM_TYPE_EX, 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                finish();
                break;

            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                // 跳转  普通房的activity
                Intent intent3 = new Intent(getActivity(), CommonRoomActivity.class);
                intent3.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent3.putExtra(CommonRoomActivity.KEY_ROOM_ID, mRoomId);
                intent3.putExtra("_key_room_type", room_type);
                intent3.putExtra("_key_room_type_ex", 2);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
                showToast(getResources().getString(R.string.room_tip_fast_joining));
                finish();
                break;
            // Type 6 does not launch anything, so this activity stays open.
            case 6:
                showToast("不知道跳转到哪里去");
                break;
            default:
                showToast("未知类型房间~");
                break;
        }
    }

    /**
     * 请求房间用户信息（从情绪房）
     */
    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo info) {
                if (result == null) {
                    return;
                }

                // A closing activity ignores the reply, so nothing is filled or saved after
                // finish.
                if (getActivity() == null || isFinishing()){
                    return;
                }
                if (result.getResult() == 0){
                    if (info == null) {
                        return;
                    }

                    // The view is filled first. Then the card and the decorate data are written to
                    // the database.
                    fillData(info);
                    // 保存数据
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(info);
                    // 保存佩饰
                    DecorateManager.getInstance().saveDecorateToDb(info.getDecorateInfo());
                }else if(result.getResult() == -102){
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.formUserId = mRoomUserId;
        requester.room_id = mRoomId;
        requester.doPost();
    }

}
