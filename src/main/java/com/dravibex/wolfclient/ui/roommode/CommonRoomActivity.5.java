package com.dravibex.wolfclient.ui.roommode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.entity.emotion.RealSpeakInfo;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.ConveneFansRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RealSpeakRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnCheckForbidActivityListener;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.emotion.EggSmashDialog;
import com.dravibex.wolfclient.ui.emotion.NewExpressionDialog;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.MarqueeTextView;
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.EmotionSoundDialog;
import com.dravibex.wolfclient.view.emotion.InputDialog;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommonRoomActivity extends BaseActivity {
    private static final String TAG;
    public static final String KEY_ROOM_ID;
    public static final String KEY_ROOM_TYPE = "_key_room_type";

    /**
     * 全麦所有玩家View
     */
    @FindViewById(R.id.activity_common_room_all_player_view)
    EmotionAllPlayerView mAllPlayerView;

    @FindViewById(R.id.activity_common_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;
    private int mRoomId;
    private int mRoomType;// 房间类型
    @FindViewById(R.id.activity_common_room_light_effect_iv)
    ImageView mLightEffectIv;// 灯光效果
    @FindViewById(R.id.activity_common_room_avatar_light_iv)
    ImageView mAvatarLightIv;
    @FindViewById(R.id.activity_common_room_avatar_expression_iv)
    ImageView mAvataExpressionIv;// 图片
    @FindViewById(R.id.activity_common_room_avatar_dice_iv)
    ImageView mAvatarDiceIv;// 骰子
    private int mUserId;

    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    private RotateAnimation rotateAnimation;// 旋转动画
    @FindViewById(R.id.activity_common_room_music_tv)
    MarqueeTextView mMusicTv;// 选中音乐名称
    @FindViewById(R.id.activity_common_room_music_iv)
    ImageView mMusicIv;
    private long mLastDiceTime;

    @FindViewById(R.id.activity_common_room_svga_view)
    SVGAImageView mSvgaView;// SVGA视图
    private int mRoomUserId;
    private SVGAParser mParser;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    private List<String> mSVGAUrls;// svga资源地址
    private int mAllSeatLock = 0;

    @AppApplication.Manager
    EmotionManager mEmotionManager;

    NGVoiceManager mNGVoiceManager;


    /**
     * Volume ranges map to icons as follows. 0 hides the icon, 1 to 80 shows level one, 81 to 160
     * shows level two, and anything else, including negative values, shows level three.
     */
    public void setVolume(int volume) {
        if (volume == 0) {
            mOwnerVolumeIv.setVisibility(View.INVISIBLE);
        } else if (volume > 0 && volume <= 80) {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_one);
        } else if (volume > 80 && volume <= 160) {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_two);
        } else {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_three);
        }
    }

    /**
     * 显示房间工具箱dialog
     */
    private void showToolBoxDialog() {
        RoomToolsDialog roomToolsDialog = new RoomToolsDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_MASTER, mRoomUserId == mUserId);
        // The flag is true when mAllSeatLock is 0. This is the inverse of the "1 means locked"
        // check in case 16.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_LOCK, mAllSeatLock == 0);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_SHOW, mEmotionManager.mSeatShowOrHide);
        // This throws if mEmotionUserDetailInfoNet, its room info or its password is null. The
        // password must be a non-null string, with empty meaning no password.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_PWD, !mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty());
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_SOUND_FORBID, mNGVoiceManager.getMuteAllRemoteAudio());
        bundle.putInt(RoomToolsDialog.KEY_ROOM_TYPE, mRoomType);
        roomToolsDialog.setArguments(bundle);
        roomToolsDialog.setOnRoomToolsDialogListener(new RoomToolsDialog.OnRoomToolsDialogListener() {
            @Override
            public void onRoomToolsClick(ToolInfo info) {
                switch (info.getType()) {
                    case 10:// 掷骰子
                        // Dice rolls are limited to one per 10 seconds. The timestamp lives only
                        // in this field, so the limit resets when the activity is recreated. For
                        // example, a roll at t=0 blocks until t>10000 ms.
                        if (System.currentTimeMillis() - mLastDiceTime > 10 * 1000) {
                            mLastDiceTime = System.currentTimeMillis();
                            mEmotionManager.sendDiceReq(mRoomId);
                        } else
                            showToast(R.string.emotion_error_dice_too_quick);
                        break;
                    case 11:// 灯光
                        if (mEmotionUserDetailInfo != null) {
                            Logger.log(1, TAG + "->mEmotionUserDetailInfo:" + mEmotionUserDetailInfo.getNickname());
                            mEmotionManager.sendEmotionLightMsg(mRoomId, mEmotionUserDetailInfo.getNickname());
                        }
                        break;
                    case 12:// 音乐
                        EmotionSoundDialog emotionSoundDialog = new EmotionSoundDialog();
                        Bundle bundle_sound = new Bundle();
                        emotionSoundDialog.setArguments(bundle_sound);
                        // The room id is put after setArguments. This still reaches the dialog
                        // because the same Bundle object is stored, not a copy.
                        bundle_sound.putInt(EmotionSoundDialog.KEY_ROOM_ID, mRoomId);
                        openDialog(emotionSoundDialog);
                        break;
                    case 13://一句真言
                        checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                            @Override
                            public void onCheckForbidResult(boolean isForbid) {
                                if (!isForbid) {
                                    // 判断保存的时间 是否超过 5s
                                    long time = AppPreference.getLongValue("key_real_speak_time_limit", 0L);
                                    if (System.currentTimeMillis() - time > 5 * 1000) {
                                        reqRealSpeak();
                                    } else
                                        showToast("发送过于频繁,休息一会吧");
                                }
                            }
                        });
                        break;
                    case 14:// 礼物记录
                        RoomGiftRecordDialog recordDialog = new RoomGiftRecordDialog();
                        Bundle recordBundle = new Bundle();
                        recordBundle.putInt(RoomGiftRecordDialog.KEY_ROOM_ID, mRoomId);
                        recordDialog.setArguments(recordBundle);
                        recordDialog.show(getSupportFragmentManager(), "");
                        break;
                    case 15:// 设置
                        gotoSettingPage();
                        break;
                    case 16:// 一键锁麦
                        // The seat lock and hide toggles refuse to act while any seat is occupied.
                        if (mAllPlayerView.getSeatHavePlayer()) {
                            showToast("座位上还有玩家，不能一键锁座");
                        } else {
                            // The return exits onRoomToolsClick itself, not just the switch.
                            if (!mEmotionManager.mSeatShowOrHide) {
                                showToast("位置未打开");
                                return;
                            }
                            // When the seats are locked, unlocking sends state 0 with the password
                            // "000000". Locking sends state 1 with an empty password.
                            if (mAllSeatLock == 1) {
                                mEmotionManager.allSeatLock(0, "000000");
                            } else {
                                mEmotionManager.allSeatLock(1, "");
                            }
                        }
                        break;
                    case 17:// 隐藏所有空座
                        if (mAllPlayerView.getSeatHavePlayer()) {
                            showToast("座位上还有玩家，不能隐藏位置");
                        } else {
                            if (mEmotionManager.mSeatShowOrHide)
                                mEmotionManager.setSeatShowOrHide(mRoomId, 0);
                            else
                                mEmotionManager.setSeatShowOrHide(mRoomId, 1);
                        }
                        break;
                    case 18:// 设置新密码
                        // If the room already has a password, choosing this tool clears it by
                        // sending an empty one. Otherwise the dialog opens to set one.
                        if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()) {
                            reqChangePassword("");
                        } else {
                            showChangePasswordDialog();
                        }
                        break;
                    case 19:// 全体禁言
                        setMteAllRemoteAudio();
                        break;
                    case 20:// 砸蛋
                        EggSmashDialog eggSmashDialog = new EggSmashDialog();
                        Bundle eggBundle = new Bundle();
                        eggBundle.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                        eggSmashDialog.setArguments(eggBundle);
                        openDialog(eggSmashDialog);
                        break;
                    case 21:// 抽奖
                        startActivity(LotteryActivity.class);
                        break;
                }
            }
        });
        openDialog(roomToolsDialog);
    }

    /**
     * 显示修改密码
     */
    private void showChangePasswordDialog() {
        RoomChangeInfoDialog roomChangeInfoDialog = new RoomChangeInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomChangeInfoDialog.KEY_FUNC_TYPE, 1);
        roomChangeInfoDialog.setArguments(bundle);
        roomChangeInfoDialog.show(getSupportFragmentManager(), "");
        roomChangeInfoDialog.setOnRoomChangeInfoListener(new RoomChangeInfoDialog.OnRoomChangeInfoListener() {
            @Override
            public void onConfirm(String password) {
                reqChangePassword(password);
            }
        });
    }

    /**
     * 请求修改密码
     */
    private void reqChangePassword(String password) {
        // This is used both to set and to clear the password, with empty meaning clear. The cached
        // room info is updated only when errorCode is 0, so the toolbox flags stay in line with
        // what the server accepted.
        mEmotionManager.roomPassword(mRoomId, password, new EmotionManager.OnPasswordSetListener() {
            @Override
            public void onPasswordSet(int errorCode) {
                // The empty or non-empty password decides only which success toast is shown.
                if (errorCode == 0) {
                    if (!TextUtils.isEmpty(password))
                        showToast(R.string.emotion_change_password_success);
                    else showToast(R.string.emotion_clear_password_success);
                    AppPreference.setBooleanValue("key_first_change_password", false);
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(password);
                } else
                    showToast(R.string.emotion_change_password_fail);
            }
        });
    }

    /**
     * 表情库弹框
     */
    private void showExpressionDialog() {
        NewExpressionDialog.getInstance(new NewExpressionDialog.OnNewExpressionClickListener() {
            @Override
            public void onExpressionClick(ExpressionInfo expressionInfo) {
                mEmotionManager.sendEmotionMsg(mRoomId, 5, expressionInfo.getExpressionUrl());
            }
        }).show(getSupportFragmentManager(), "");
    }

    public void startLight() {
        mLightEffectIv.setVisibility(View.VISIBLE);
        mAvatarLightIv.setVisibility(View.VISIBLE);
        // The 12 keyframes over 3000 ms give six fade-out/fade-in pairs, so each flash lasts about
        // 500 ms and ends at alpha 0 before the views are hidden.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mLightEffectIv, "alpha",
                1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        objectAnimator1.setDuration(3000);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.start();
        // The listener is added after start(). This still works because onAnimationEnd fires only
        // after the 3000 ms run.
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLightEffectIv.setVisibility(View.GONE);
                mAvatarLightIv.setVisibility(View.GONE);
            }
        });
    }

    private void startExpression(String highLightUrl) {
        PhotoGlideManager.glideLoader(this, highLightUrl, 0, 0, mAvataExpressionIv);
        mAvataExpressionIv.setVisibility(View.VISIBLE);
        // The expression hides after 4 seconds whether or not the image has loaded. Overlapping
        // calls each post their own hide, so an earlier one can hide a later image early.
        mAvataExpressionIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvataExpressionIv.setVisibility(View.GONE);
            }
        }, 4 * 1000);
    }

    public void startVoice(int diceNum) {
        mAvatarDiceIv.setVisibility(View.VISIBLE);
        PhotoGlideManager.glideGif(getActivity(), GameUtils.getDiceGifName(diceNum), mAvatarDiceIv, true);
        // The animator's values are unused. It only serves as a 2500 ms timer for hiding the dice
        // gif.
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator1.setDuration(2500);
        valueAnimator1.start();
        valueAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAvatarDiceIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 召集粉丝
     */
    public void conveneFans() {
        // Fans can be convened at most once per 5 minutes (300000 ms). The time is saved only on
        // success, so a failed request can be retried at once.
        long time = AppPreference.getLongValue("key_convene_fans_time", 0L);
        if (System.currentTimeMillis() - time <= 1000 * 60 * 5) {
            showToast(R.string.emotion_room_convene_time_limit);
            return;
        }
        ConveneFansRequester requester = new ConveneFansRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // A null result counts as failure.
                if (result != null && result.getResult() == 0) {
                    AppPreference.setLongValue("key_convene_fans_time", System.currentTimeMillis());
                    showToast(R.string.emotion_room_convene_success);
                } else showToast(R.string.emotion_room_convene_fail);
            }
        });
        requester.roomId = mRoomId;
        requester.doPost();
    }

    private void showAdminInfo(boolean isSetAdmin) {
        EmotionHintDialog emotionHintDialog = new EmotionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_normal");
        bundle.putString(EmotionHintDialog.KEY_EMOTION_CONTENT_TEXT, isSetAdmin ? "您已被设置为房管" : "您已被解除房管");
        emotionHintDialog.setArguments(bundle);
        openDialog(emotionHintDialog);
    }

    private void loadSVGA(String url) {
        if (mParser == null)
            mParser = new SVGAParser(this);
        try {
            // Parsing runs asynchronously. onComplete swaps the drawable and starts playback,
            // which in turn drives onFinished to advance the queue.
            mParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    mSvgaView.setImageDrawable(svgaDrawable);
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
     * Queues an effect URL for mSvgaView. Only the first URL in an empty queue is loaded at once;
     * later ones wait until onFinished in initSVGA removes the head and loads the next. The head
     * stays in the list while it plays, so the list is never empty during playback.
     */
    private void addSVGA(String effectUrl) {
        if (mSVGAUrls == null)
            mSVGAUrls = new ArrayList<>();
        mSVGAUrls.add(effectUrl);
        // A size of 1 means nothing was playing before this add. If a parse fails (onError does
        // nothing, so onFinished never fires), the head is never removed and every later effect
        // stays queued without playing.
        if (mSVGAUrls.size() == 1) {
            loadSVGA(effectUrl);
        }
    }

    private void initSVGA() {
        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Removing the head first, then loading the new head, keeps the rule that index 0
                // is always the effect currently on screen.
                if (mSVGAUrls != null && mSVGAUrls.size() > 0)
                    mSVGAUrls.remove(0);
                if (mSVGAUrls != null && mSVGAUrls.size() > 0)
                    loadSVGA(mSVGAUrls.get(0));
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
     * 请求真言
     */
    private void reqRealSpeak() {
        RealSpeakRequester requester = new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult result, RealSpeakInfo data) {
                if (result != null && result.getResult() == 0 && data != null) {
                    // 保存请求的时间
                    AppPreference.setLongValue("key_real_speak_time_limit", System.currentTimeMillis());
                    mEmotionManager.sendEmotionMsg(mRoomId, 6, getString(R.string.accompany_room_real_speak_what, data.getTalkText()));
                }
            }
        });
        requester.doPost();
    }

    /**
     * 开始播放音乐旋转
     */
    private void startShowMusic(String musicName) {
        // A null or empty name shows the placeholder text and stops the rotation. The animation
        // object is kept and reused when music starts again.
        if (musicName == null || musicName.isEmpty()) {
            mMusicTv.setText("分享音乐");
            if (rotateAnimation != null)
                mMusicIv.clearAnimation();
        } else {
            if (rotateAnimation == null) {
                // 创建旋转动画
                rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setDuration(3000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }
            mMusicTv.setText(musicName);
            mMusicIv.startAnimation(rotateAnimation);
        }
    }

    private void showSeatSetPassWordDialog(int seatNum) {
        InputDialog.getInstance(getString(R.string.emotion_seat_password_title),
                getString(R.string.emotion_change_password_hint),
                getString(R.string.emotion_change_password_content_yes),
                "", false, new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String text) {
                        // The typed text becomes the password for this seat, sent with state 0.
                        mEmotionManager.setSeatState(mRoomId, seatNum, 0, text);
                    }
                }).show(getSupportFragmentManager(), "");

    }

    private void showSeatInputPassWordDialog(int seatNum) {
        InputDialog.getInstance(getString(R.string.emotion_seat_input_password_title),
                getString(R.string.emotion_change_password_hint),
                getString(R.string.emotion_change_password_content_yes),
                "", false, new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String text) {
                        // This needs mEmotionUserDetailInfo to be non-null, or it throws when the
                        // user confirms.
                        mEmotionManager.applySitIn(mRoomId, seatNum, mEmotionManager.mTxId, mEmotionUserDetailInfo.getNickname(), text);
                    }
                }).show(getSupportFragmentManager(), "");
    }

    private void showAllSeatPassWordDialog() {
        InputDialog.getInstance(getString(R.string.emotion_seat_password_title),
                getString(R.string.emotion_change_password_hint),
                getString(R.string.emotion_change_password_content_yes),
                "", false, new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String text) {
                        // Here the all-seat unlock uses a user-chosen password instead of the
                        // fixed one in case 16.
                        mEmotionManager.allSeatLock(0, text);
                    }
                }).show(getSupportFragmentManager(), "");
    }

    public void setMteAllRemoteAudio() {
        // The listener is registered before the mute call so the result isn't missed. It
        // unregisters itself on the first callback, so each toggle gets exactly one toast.
        mNGVoiceManager.setOnMuteAllRemoteAudioStateListener(new NGVoiceManager.OnMuteAllRemoteAudioStateListener() {
            @Override
            public void onMuteAllAudioState(int errorId, boolean mute) {
                mNGVoiceManager.cancelOnMuteAllRemoteAudioStateListener();
                if (errorId == 0) {
                    if (mute)
                        showToast("禁音成功");
                    else showToast("取消禁音");
                } else {
                    if (mute)
                        showToast("禁音失败");
                    else showToast("取消禁音失败");
                }
            }
        });
        // This flips the current mute-all state. The mute value in the callback reports the
        // requested direction for the toast.
        if (mNGVoiceManager.getMuteAllRemoteAudio())
            mNGVoiceManager.muteAllRemoteAudioStreams(false);
        else
            mNGVoiceManager.muteAllRemoteAudioStreams(true);
    }
}
