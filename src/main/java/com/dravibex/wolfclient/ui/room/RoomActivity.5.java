package com.dravibex.wolfclient.ui.room;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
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
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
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
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.PlayerSelection;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import com.dravibex.wolfclient.view.room.SideLookPlayerDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

import org.jetbrains.annotations.NotNull;

public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    public static final String TAG;
    private List<AdInfo> mAdInfos;
    private int mAdPlayIndex;
    private Timer mAdTimer;
    private boolean mIsPlaying;
    private DanmuManger mDanmuManger;

    /*** 当前房间信息 */
    private GameRoomInfo mRoomInfo;
    /** 顶部游戏信息条 */
    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;
    /** 用户自己的UserId */
    private int mUserId;
    /** 当前游戏阶段 */
    private GameInfo mGameInfo;
    /** 情侣头像监听 */
    private RoomFigureView.OnLoversListener mOnLoversListener;
    @FindViewById(R.id.activity_room_figure_view)
    RoomFigureView mFigureView;
    /** 底部按钮栏 */
    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;
    @FindViewById(R.id.activity_room_dan_mu_dkv)
    IDanmakuView mDanmuView;
    @AppApplication.Manager
    RoomManager mRoomManager;
    /** 语音管理 */
    NGVoiceManager mNGVoiceManager;
    /** 玩家头像区域 */
    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;
    /** 自爆图标*/
    @FindViewById(R.id.activity_room_self_destruction_iv)
    ImageView mDestructionIv;
    /** 旁观玩家*/
    @FindViewById(R.id.activity_room_side_look_player_iv)
    ImageView mSideLookPlayerIv;
    /** 表情语音播放器 */
    private GameAudioManager mGameAudioManager;
    /** 表情助手引导定时器 */
    private Timer mRecommendTimer;
    /** 动画加载器 */
    private SVGAParser mParser;
    /** 礼物、情侣结缘动画播放控件 */
    @FindViewById(R.id.activity_room_svga_view)
    SVGAImageView mSvgaView;
    /** 礼物动画播放地址列表 */
    private List<String> mSVGAUrls;
    /** 缓存房间内成员信息 */
    private SparseArray<UserDetailInfo> mDetailInfoArray;
    /** 是否被踢出房间 */
    private boolean mIsKick;
    /** 跳转提示监听 */
    private EmotionHintDialog.OnHintListener mOnHintListener;

    private void showJoinFigure(final int userId) {
        // Figures are only added while the room is in the waiting state (0); once a game has
        // started the join is ignored.
        if(mGameInfo.getCurrentState() != 0){
            return;
        }
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo result) {
                if (baseResult == null || baseResult.getResult() != 0) {
                    return;
                }
                // The request is asynchronous, so the activity may already be gone when the result
                // arrives; touching views then would fail.
                if (getActivity() == null) {
                    return;
                }
                // append assumes keys arrive in increasing order for speed; with any order it
                // still stores the entry, but a repeated userId can leave two entries.
                mDetailInfoArray.append(userId, result);
                mFigureView.addFigure(result);

                // The lovers listener is removed and set again after each new figure so the view
                // holds exactly one listener instead of stacking duplicates.
                mFigureView.cancelOnLoversListener();
                mFigureView.setOnLoversListener(mOnLoversListener);
                // 保存等级信息到本地
                if (result != null && result.getUserBase() != null) {
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(result.getUserBase().getUserId());
                    gradeInfo.setCharm_level(result.getUserBase().getCharm_level());
                    gradeInfo.setCharm_level_str(result.getUserBase().getCharm_level_str());
                    gradeInfo.setCharm_level_ex(result.getUserBase().getCharm_level_ex());
                    gradeInfo.setWealth_level(result.getUserBase().getWealth_level());
                    gradeInfo.setWealth_level_str(result.getUserBase().getWealth_level_str());
                    gradeInfo.setWealth_level_ex(result.getUserBase().getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }
            }
        });
        requester.formUserId = userId;
        requester.doPost();
    }

    private void showFigureSpeak(int playPos, UserDetailInfo detailInfo) {
        if (detailInfo == null || detailInfo.getDecorate() == null) {
            return;
        }
        // This figure id opens no speech dialog at all.
        if (detailInfo.getDecorate().getDecIconic() == 302001) {
            // 该形象不显示发言弹窗
            return;
        }
        FigureSpeakDialog figureSpeakDialog = new FigureSpeakDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(FigureSpeakDialog.KEY_PLAYER_POSITION, playPos);
        // A non-zero decoration iconic wins over a lovers figure; the lovers figure is used only
        // when no single figure is set and its item id is non-zero.
        if (detailInfo.getDecorate().getDecIconic() != 0) {
            // 普通头像
            bundle.putInt(FigureSpeakDialog.KEY_PLAYER_FIGURE_ID, detailInfo.getDecorate().getDecIconic());
        } else {
            if (detailInfo.getDecorate().getLoversIconic() != null
                    && detailInfo.getDecorate().getLoversIconic().getItemId() != 0) {
                // 情侣头像
                bundle.putInt(FigureSpeakDialog.KEY_PLAYER_FIGURE_ID, detailInfo.getDecorate().getLoversIconic().getItemId());
                bundle.putInt(FigureSpeakDialog.KEY_LOVERS_FIGURE_GENDER, detailInfo.getDecorate().getLoversIconic().getGender());
                // Avatar and nickname of the partner are only added when the partner user is
                // present; otherwise the dialog gets the figure id and gender only.
                if (detailInfo.getDecorate().getLoversIconic().getToUser() != null) {
                    bundle.putString(FigureSpeakDialog.KEY_LOVERS_FIGURE_AVATAR, detailInfo.getDecorate().getLoversIconic().getToUser().getAvatar());
                    bundle.putString(FigureSpeakDialog.KEY_LOVERS_FIGURE_NICKNAME, detailInfo.getDecorate().getLoversIconic().getToUser().getNickName());
                }
            }
        }

        figureSpeakDialog.setArguments(bundle);
        openDialog(figureSpeakDialog);
    }


    /**
     * 初始化广告数据
     */
    private void showDanmuAd() {
        // The ad list is built only once per activity; later calls reuse it and only try to
        // restart the timer.
        if (mAdInfos == null) {
            AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(mUserId, new CardManager.OnGetLevelListener() {
                @Override
                public void onGetLevel(UserDetailInfo.UserLevel userLevel) {
                    // 初始化数据
                    mAdInfos = AdUtils.getAdInfo(mRoomInfo.getMaxMember(),
                            userLevel.getVipLevel());
                    if (mAdInfos != null && mAdInfos.size() > 0) {
                        // Starting from the last index means the first getPlayAd call, which
                        // advances from this position, begins at the head of the list.
                        mAdPlayIndex = mAdInfos.size()- 1;
                        mGameInfoView.initBanner(mAdInfos);
                        mGameInfoView.showAd(true);
                    }
                    // The timer is started even when the list is empty; startAdTimer returns early
                    // in that case.
                    startAdTimer();
                }
            });
        } else {
            startAdTimer();
        }
    }

    private void startAdTimer() {
        if (mIsPlaying) {
            return;
        }
        // While this user holds a seat and the game is in progress, no ad timer is started.
        if (mPlayerAllView.isHold(mUserId) && mGameInfo.getGamePro() > 0) {
            // 游戏进行中不显示广告
            return;
        }
        if (mAdInfos == null || mAdInfos.size() == 0) {
            return;
        }

        // 初始化定时任务
        mAdTimer = new Timer();
        // The flag is set before scheduling so repeated member-list refreshes, which call
        // showDanmuAd each time, never start a second timer alongside the first.
        mIsPlaying = true;
        mAdTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // AdUtils.getPlayAd picks the next ad from the current index; a null result means
                // nothing is left to play, so the timer cancels itself instead of firing empty
                // danmaku.
                AdInfo adInfo = AdUtils.getPlayAd(mAdInfos, mAdPlayIndex);
                if (adInfo == null) {
                    // 取消任务
                    mAdTimer.cancel();
                    return;
                }
                // 通过AdInfo查找列表的索引值
                mAdPlayIndex = mAdInfos.indexOf(adInfo);
                mAdInfos.get(mAdPlayIndex).addCurrentPlayNum();
                Log.d(TAG, "福利:" + adInfo.getDesc()
                        + "；播放次数：" + adInfo.getCurrentPlayNum());
                mDanmuManger.addDanmaKu(mDanmuView, -1,
                        getString(R.string.room_ad), adInfo.getDesc(), true,
                        adInfo.getUrlType(), adInfo.getTitle(), adInfo.getUrl(), 0,null);
            }
        }, 500, mAdInfos.get(0).getIntervalTime() * 1000);
    }

    /** 表情助手 */
    private void startRecommendTimer() {
        // The reminder is on by default; it is skipped only when the preference has been set to
        // false.
        if (!AppPreference.getBooleanValue("key_sound_ad", true)) {
            // 关闭语音引导
            return;
        }
        // Any earlier pending reminder is cancelled so only one plays, 5 seconds after the latest
        // start.
        if (mRecommendTimer != null) {
            mRecommendTimer.cancel();
        }
        mRecommendTimer = new Timer();
        mRecommendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mGameAudioManager != null) {
                    mGameAudioManager.playEmotionRecommend();
                }
            }
        }, 5 * 1000);
    }

    /** 跳转提示 */
    private void skipHint(String str) {
        EmotionHintDialog emotionHintDialog = new EmotionHintDialog();
        // A fresh dialog has no listener yet; clearing first keeps the pattern used elsewhere of
        // never stacking listeners.
        emotionHintDialog.cancelOnHintListener();
        emotionHintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, str);
        emotionHintDialog.setArguments(bundle);
        openDialog(emotionHintDialog);
    }

    @Override
    public void onConfirm(int type) {
        Logger.log(3, TAG + ",onConfirm,type=" + type);
        // Type 1 records the exit time and leaves voice; type 4 sends game operation 209 with the
        // current progress and state; types 0, 2, 3 and 6 leave the room, or only close the screen
        // when the user was kicked, since a kicked user is no longer in the room to exit.
        switch (type) {
            case 1:
                AppPreference.setLongValue("key_gaming_exit_room_time", System.currentTimeMillis());
                exitVoice();//退出游戏的时候 销毁语音
                return;
            case 4:
                mRoomManager.sendGameOptReq(209, mUserId,
                        mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                return;
            case 0:
            case 2:
            case 3:
            case 6:
                if (!mIsKick) {
                    // Voice is left before the room-exit request is sent.
                    quitGCloud();
                    mRoomManager.exitRoomReq(0);
                } else {
                    finish();
                }
                return;
        }
    }

    @Override
    public void onCancel(int type) {
        Logger.log(3, TAG + ",onCancel,type=" + type);
    }

    /** 退出语音房间 */
    private void quitGCloud() {
        mNGVoiceManager.exitRoom();
    }

    /**
     * 加载礼物svga动画
     */
    private void loadSVGA(String url) {
        // The parser is created lazily and reused for every later animation.
        if (mParser == null) {
            mParser = new SVGAParser(this);
        }

        try {
            // Parsing runs asynchronously; a malformed url only prints a stack trace and leaves
            // the queue head in place, so the queue stops advancing until something else finishes.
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
            e.printStackTrace();
        }
    }

    /**
     * 加入播放队列，队列中仅此一条时立即播放
     */
    private void addSVGA(String url) {
        if (mSVGAUrls == null) {
            mSVGAUrls = new ArrayList<>();
        }
        mSVGAUrls.add(url);
        // Only the first queued url is loaded here; later ones wait until onFinished of the
        // current animation removes the head and loads the next.
        if (mSVGAUrls.size() == 1) {
            loadSVGA(url);
        }
    }

    /**
     * 初始化SVGA相关
     */
    private void initSVGA() {
        // The queue is reset here, so any url added before this call is dropped.
        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置解析回调
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                //停止后移出
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    // The finished animation is always at index 0, so removing the head and then
                    // playing the new head keeps the queue strictly in arrival order.
                    mSVGAUrls.remove(0);
                }
                //如果存在 则播放
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    // 加载新的svga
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

    private class InnerRoomStateListener extends RoomStateImpl {

        @Override
        public void onJoinRoomResult(boolean isSuccess) {
            Logger.log(3, TAG + "，加入房间结果：" + isSuccess);
        }

        @Override
        public void onGetMemberList(List<RoomMemberInfo> memberList) {
            Logger.log(3, TAG + "，成员列表：" + memberList.toString());
            // Progress 0 means no game is running, so the display is forced to the waiting state
            // before members are drawn.
            if (mGameInfo.getGamePro() == 0) {
                // 进入游戏时修改游戏状态显示为“等待状态”
                mGameInfo.setCurrentState(0);
            }
            // 初始化所有玩家
            mPlayerAllView.initMember(mGameInfo, memberList);
            // 设置底部栏
            setBottomBar(mGameInfo);
            // The own role is only shown to a seated player; spectators have no role.
            if (mPlayerAllView.isHold(mUserId)) {
                mBottomBarView.showSelfRole(mPlayerAllView.getSelfMember().getRole());
            }
            // 九人及以上局才有自爆功能，0为等待游戏
            if (mRoomInfo.getMaxMember() >= 9
                    && mGameInfo.getGamePro() != 0
                    && mGameInfo.getGamePro() % 2 != 1
                    && mPlayerAllView.getSelfMember() != null
                    && mPlayerAllView.getSelfMember().getState() < 103
                    && (mPlayerAllView.getSelfMember().getRole() == 2
                    || mPlayerAllView.getSelfMember().getRole() == 11
                    || mPlayerAllView.getSelfMember().getRole() == 12)) {
                // Role 12 only gets the button once its model player exists and is no longer in a
                // state up to 103.
                if (mPlayerAllView.getSelfMember().getRole() == 12) {
                    // 榜样玩家未出局时不显示
                    if (mPlayerAllView.getWildModelUserId() == 0) {
                        return;
                    }
                    if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null
                            && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                        return;
                    }
                }
                mDestructionIv.setVisibility(View.VISIBLE);
            }
            // 显示广告
            showDanmuAd();
        }

        @Override
        public void onGetLookMemberList(List<RoomMemberInfo> memberList) {
            super.onGetLookMemberList(memberList);

            // An empty spectator list shows a toast instead of an empty dialog.
            if (memberList.size() == 0) {
                showToast(R.string.room_current_no_side);
                return;
            }
            int loc[] = new int[]{0, 0};
            mSideLookPlayerIv.getLocationInWindow(loc);

            SideLookPlayerDialog lookPlayerDialog = new SideLookPlayerDialog();
            Bundle bundle = new Bundle();
            // The cast assumes the list passed in is an ArrayList; any other List type throws
            // here.
            bundle.putSerializable(SideLookPlayerDialog.KEY_PLAYER_LIST, (ArrayList<RoomMemberInfo>) memberList);
            // The dialog is placed directly below the spectator icon, using its window y plus its
            // height.
            bundle.putInt(SideLookPlayerDialog.KEY_DIALOG_LOCATION_Y, loc[1] + mSideLookPlayerIv.getHeight());
            bundle.putInt(SideLookPlayerDialog.KEY_GAME_STATE, mGameInfo.getCurrentState());
            bundle.putBoolean(SideLookPlayerDialog.KEY_IS_SIDE_LOOK, !mPlayerAllView.isHold(mUserId));
            bundle.putInt(SideLookPlayerDialog.KEY_GAME_ROOM_ID, mRoomInfo.getRoomId());
            lookPlayerDialog.setArguments(bundle);
            openDialog(lookPlayerDialog);
        }

        @Override
        public void onApplyMicResult(boolean isSuccess) {
            Logger.log(3, TAG + "，排麦结果：" + isSuccess);
            if (isSuccess) {
                showToast(R.string.room_apply_mic_success);
            }
        }

        @Override
        public void onPrepareState(int opt) {
            Logger.log(3, TAG + "，准备状态，opt：" + opt);
            mPlayerAllView.setReadyState(mUserId, opt);
            mBottomBarView.changeReadyState(opt);
        }

        @Override
        public void onTimeEnd(int gameId, GameInfo gameInfo) {
            Logger.log(3, TAG + "，计时结束报送回包，" + "gameInfo：" + gameInfo.toString());
            // Opt 0 replaces the whole game state and refreshes members; the other opts apply only
            // when gameId is 0, and role-specific results are shown only when the own role matches
            // or the own member is unknown.
            switch (gameInfo.getOpt()) {
                case 0:
                    mGameInfo = gameInfo;
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                    // 刷新成员列表
                    mRoomManager.getMemberListReq();
                    break;
                case 101:
                    if (gameId != 0) {
                        return;
                    }
                    if (mPlayerAllView.getSelfMember() != null &&
                            mPlayerAllView.getSelfMember().getRole() != 3) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    if (gameInfo.getReason() == 12) {
                        // For reason 12 with a model player whose state is above 103, the check
                        // result is shown as 2 instead of the reported reason.
                        if (mPlayerAllView.getWildModelUserId() != 0
                                && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() > 103) {
                            int chResult = 2;
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                    mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), chResult);
                            mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), chResult);
                        } else {
                            // 验人结果
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                    mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), gameInfo.getReason());
                            mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), gameInfo.getReason());
                        }
                    } else {
                        // 验人结果
                        mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), gameInfo.getReason());
                        mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), gameInfo.getReason());
                    }
                    break;
                case 105:
                    if (gameId != 0) {
                        return;
                    }
                    if (mPlayerAllView.getSelfMember() != null) {
                        // Marks that this player's drug has been used.
                        mPlayerAllView.getSelfMember().setDrug(1);
                    }
                    break;
                case 102:
                    if (gameId != 0) {
                        return;
                    }
                    if (mPlayerAllView.getSelfMember() != null &&
                            mPlayerAllView.getSelfMember().getRole() != 7) {
                        return;
                    }

                    mPlayerAllView.setKeepPlayer();
                    mGameInfoView.setActionResult(PlayerActionFlag.GUARD,
                            mPlayerAllView.getVotePosition(), gameInfo.getReason());
                    break;
                case 204:
                    if (gameId != 0) {
                        return;
                    }
                    // Both vote kinds mark the selection locally and flag the vote as accepted.
                    mPlayerAllView.vote(PlayerSelection.POLICE);
                    mPlayerAllView.updateVoteSuccess(true);
                    break;
                case 273:
                    if (gameId != 0) {
                        return;
                    }
                    mPlayerAllView.vote(PlayerSelection.EXILE);
                    mPlayerAllView.updateVoteSuccess(true);
                    break;
                default:
                    break;
            }
        }


    }
}
