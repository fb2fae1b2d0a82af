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
import com.dravibex.wolfclient.view.emotion.AccompanyPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.EmotionSoundDialog;
import com.dravibex.wolfclient.view.emotion.InputDialog;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LoverRoomActivity extends BaseActivity {

    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_ROOM_TYPE = "roomType";
    private static final String TAG = "LoverRoomActivity";

    @AppApplication.Manager
    EmotionManager mEmotionManager;

    NGVoiceManager mNGVoiceManager;

    private List<String> mSVGAUrls;
    
    private SVGAParser mParser;

    private int mUserId;

    private int mRoomId;

    private int mRoomUserId;

    private int mAllSeatLock;

    private int mRoomType;

    private long mLastDiceTime;

    @FindViewById(R.id.activity_lover_room_music_tv)
    MarqueeTextView mMusicTv;
    

    @FindViewById(R.id.activity_lover_room_all_player_view)
    AccompanyPlayerView mAccompanyPlayerView;

    @FindViewById(R.id.activity_lover_room_svga_view)
    SVGAImageView mSvgaView;

    @FindViewById(R.id.activity_lover_room_music_iv)
    ImageView mMusicIv;

    @FindViewById(R.id.activity_lover_room_light_effect_iv)
    ImageView mLightEffectIv;

    @FindViewById(R.id.activity_lover_room_avatar_light_iv)
    ImageView mAvatarLightIv;

    @FindViewById(R.id.activity_lover_room_avatar_expression_iv)
    ImageView mAvataExpressionIv;

    @FindViewById(R.id.activity_lover_room_avatar_dice_iv)
    ImageView mAvatarDiceIv;

    @FindViewById(R.id.activity_lover_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;

    private EmotionUserDetailInfo mEmotionUserDetailInfo;

    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    private RotateAnimation rotateAnimation;

    private void setAvatarIv(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {

            // Both the placeholder and the error image are the default avatar, so a failed load
            // looks the same as having no URL.
            PhotoGlideManager.glideLoader(getActivity(), url, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, imageView, 0);
        }
        else {

            imageView.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    /**
     * Volume is mapped to four states: 0 hides the icon, 1 to 80 shows level one, 81 to 160 shows
     * level two, and anything else shows level three. Negative values also fall into the last
     * branch.
     */
    public void setVolume(int volume) {
        if (volume == 0) {
            mOwnerVolumeIv.setVisibility(View.INVISIBLE);
        }
        else if (volume > 0 && volume <= 80) {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_one);
        }
        else if (volume > 80 && volume <= 160) {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_two);
        }
        else {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_three);
        }
    }


    private void showToolBoxDialog() {
        RoomToolsDialog roomToolsDialog = new RoomToolsDialog();
        Bundle args = new Bundle();
        args.putBoolean(RoomToolsDialog.KEY_IS_ROOM_MASTER, mRoomUserId == mUserId);
        // The flag is true when mAllSeatLock is 0, while case 16 treats a value of 1 as the state
        // to undo. Keep both in step if the meaning of the value changes.
        args.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_LOCK, mAllSeatLock == 0);
        args.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_SHOW, mEmotionManager.mSeatShowOrHide);
        // The room password is considered set when it is non-empty. This calls getRoomInfo() and
        // getRoomPwd() on mEmotionUserDetailInfoNet without a null check, so both must be loaded
        // before the toolbox opens.
        args.putBoolean(RoomToolsDialog.KEY_IS_ROOM_PWD, !mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty());
        args.putBoolean(RoomToolsDialog.KEY_IS_ROOM_SOUND_FORBID, mNGVoiceManager.getMuteAllRemoteAudio());
        args.putInt(RoomToolsDialog.KEY_ROOM_TYPE, mRoomType);
        roomToolsDialog.setArguments(args);
        roomToolsDialog.setOnRoomToolsDialogListener(new RoomToolsDialog.OnRoomToolsDialogListener() {
            @Override
            public void onRoomToolsClick(ToolInfo toolInfo) {
                switch (toolInfo.getType()) {
                    case 10:
                        // Dice rolls are throttled to one per 10 seconds. The time is stored only
                        // in this field, so the limit resets when the activity is recreated. It is
                        // recorded before the request is sent, so a failed roll still counts.
                        if (System.currentTimeMillis() - mLastDiceTime > 10000) {
                            mLastDiceTime = System.currentTimeMillis();
                            mEmotionManager.sendDiceReq(mRoomId);
                        }
                        else {
                            showToast(R.string.emotion_error_dice_too_quick);
                        }
                        break;
                    case 11:
                        if (mEmotionUserDetailInfo != null) {
                            Logger.log(1,TAG+"->mEmotionUserDetailInfo:"+mEmotionUserDetailInfo.getNickname());
                            mEmotionManager.sendEmotionLightMsg(mRoomId, mEmotionUserDetailInfo.getNickname());
                        }
                        break;
                    case 12:
                        EmotionSoundDialog emotionSoundDialog = new EmotionSoundDialog();
                        Bundle args = new Bundle();
                        args.putInt(EmotionSoundDialog.KEY_ROOM_ID, mRoomId);
                        emotionSoundDialog.setArguments(args);
                        openDialog(emotionSoundDialog);
                        break;
                    case 13:
                        checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                            @Override
                            public void onCheckForbidResult(boolean isForbid) {
                                if (!isForbid) {
                                    // Unlike the dice limit, this 5-second limit is read from
                                    // preferences, so it holds across activities. The time is
                                    // written only after a successful reply in reqRealSpeak.
                                    long lastSpeakDiceTime = AppPreference.getLongValue("key_real_speak_time_limit", 0L);
                                    if (System.currentTimeMillis() - lastSpeakDiceTime > 5000) {
                                        reqRealSpeak();
                                    }
                                    else {
                                        showToast("发送过于频繁,休息一会吧");
                                    }
                                }
                            }
                        });
                        break;
                    case 14:
                        RoomGiftRecordDialog recordDialog = new RoomGiftRecordDialog();
                        Bundle recordDialogArgs = new Bundle();
                        recordDialogArgs.putInt(RoomGiftRecordDialog.KEY_ROOM_ID, mRoomId);
                        recordDialog.setArguments(recordDialogArgs);
                        recordDialog.show(LoverRoomActivity.this.getSupportFragmentManager(), "");
                        break;
                    case 15:
                        gotoSetting();
                        break;
                    case 16:
                        showToast("房间加锁");
                        // Locking all seats is refused while a player is seated or while the seats
                        // are hidden. Both checks return before any lock request is sent.
                        if (mAccompanyPlayerView.getSeatHavePlayer()) {
                            showToast("座位上还有玩家，不能一键锁座");
                            return;
                        }
                        if (!mEmotionManager.mSeatShowOrHide) {
                            showToast("位置未打开");
                            return;
                        }
                        // The first argument to allSeatLock flips the current state, and each
                        // branch passes its own fixed password argument.
                        if (mAllSeatLock == 1) {
                            mEmotionManager.allSeatLock(0, "000000");
                        }
                        else {
                            mEmotionManager.allSeatLock(1, "");
                        }
                        break;
                    case 17:
                        showToast("房间座位显示");
                        break;
                    case 18:
                        // This toggles the room password. If one is set, an empty string clears
                        // it; otherwise a dialog asks for a new one.
                        if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()) {
                            reqChangePassword("");
                        }
                        else {
                            showChangePasswordDialog();
                        }
                        break;
                    case 19:
                        setMteAllRemoteAudio();
                        break;
                    case 20:
                        EggSmashDialog eggSmashDialog = new EggSmashDialog();
                        Bundle eggSmashDialogArgs = new Bundle();
                        eggSmashDialogArgs.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                        eggSmashDialog.setArguments(eggSmashDialogArgs);
                        openDialog(eggSmashDialog);
                        break;
                    case 21:
                        startActivity(LotteryActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
        openDialog(roomToolsDialog);
    }

    private void showChangePasswordDialog() {
        RoomChangeInfoDialog roomChangeInfoDialog = new RoomChangeInfoDialog();
        Bundle changeArgs = new Bundle();
        changeArgs.putInt(RoomChangeInfoDialog.KEY_FUNC_TYPE, 1);
        roomChangeInfoDialog.setArguments(changeArgs);
        roomChangeInfoDialog.show(getSupportFragmentManager(), "");
        roomChangeInfoDialog.setOnRoomChangeInfoListener(new RoomChangeInfoDialog.OnRoomChangeInfoListener() {
            @Override
            public void onConfirm(String password) {
                reqChangePassword(password);
            }
        });
    }

    private void reqChangePassword(final String password) {
        mEmotionManager.roomPassword(mRoomId, password, new EmotionManager.OnPasswordSetListener() {
            @Override
            public void onPasswordSet(int result) {
                // A result of 0 means success. Only then is the cached room password updated, so
                // that the next toolbox opening and case 18 see the new state.
                if (result == 0) {
                    // An empty password means the request cleared the password, which picks the
                    // toast shown.
                    if (!TextUtils.isEmpty(password)) {
                        showToast(R.string.emotion_change_password_success);
                    }
                    else {
                        showToast(R.string.emotion_clear_password_success);
                    }
                    AppPreference.setBooleanValue("key_first_change_password", false);
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(password);
                }
                else {
                    showToast(R.string.emotion_change_password_fail);
                }
            }
        });
    }

    private void showExpressionDialog() {
        NewExpressionDialog emotionDialog = NewExpressionDialog.getInstance(new NewExpressionDialog.OnNewExpressionClickListener() {
            @Override
            public void onExpressionClick(ExpressionInfo expressionInfo) {
                mEmotionManager.sendEmotionMsg(mRoomId, 5, expressionInfo.getExpressionUrl());
            }
        });
        emotionDialog.show(getSupportFragmentManager(), "");
    }


    public void startLight() {
        mLightEffectIv.setVisibility(View.VISIBLE);
        mAvatarLightIv.setVisibility(View.VISIBLE);
        // Twelve keyframes give six fades from fully visible to hidden over 3000 ms, about 250 ms
        // per step. The view ends at alpha 0, and the end listener then hides both views.
        ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(mLightEffectIv, "alpha", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        lightAnimator.setDuration(3000);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.start();
        // The listener is added after start(). This still works because the end callback fires on
        // a later frame.
        lightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLightEffectIv.setVisibility(View.GONE);
                mAvatarLightIv.setVisibility(View.GONE);
            }
        });
    }

    private void startExpression(String expressionUrl) {
        PhotoGlideManager.glideLoader(LoverRoomActivity.this, expressionUrl, 0,0, mAvataExpressionIv);
        mAvataExpressionIv.setVisibility(View.VISIBLE);
        // The expression shows for 4 seconds. Each call posts its own hide, so an earlier timer
        // can hide a newer expression before its 4 seconds are up.
        mAvataExpressionIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvataExpressionIv.setVisibility(View.GONE);
            }
        }, 4000);
    }

    public void startVoice(int num) {
        mAvatarDiceIv.setVisibility(View.VISIBLE);
        PhotoGlideManager.glideGif(getActivity(), GameUtils.getDiceGifName(num), mAvatarDiceIv, true);
        // The animated values themselves are unused. The 2500 ms animator only serves as a timer
        // that hides the dice GIF when it ends.
        ValueAnimator voiceAnimator = ValueAnimator.ofFloat(1f, 0f);
        voiceAnimator.setDuration(2500);
        voiceAnimator.start();
        voiceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAvatarDiceIv.setVisibility(View.GONE);
            }
        });
    }

    public void conveneFans() {
        long lastConveneFansTime = AppPreference.getLongValue("key_convene_fans_time", 0);
        // Convening fans is limited to once every 300000 ms, which is 5 minutes. Only a successful
        // request records the time, so a failed attempt can be retried at once.
        if (System.currentTimeMillis() - lastConveneFansTime > 300000) {
            ConveneFansRequester conveneFansRequester = new ConveneFansRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void data) {
                    if (result != null && result.getResult() == 0) {
                        AppPreference.setLongValue("key_convene_fans_time", System.currentTimeMillis());
                        showToast(R.string.emotion_room_convene_success);
                    }
                    else {
                        showToast(R.string.emotion_room_convene_fail);
                    }
                }
            });
            conveneFansRequester.roomId = mRoomId;
            conveneFansRequester.doPost();
        }
        else {
            showToast(R.string.emotion_room_convene_time_limit);
        }
    }

    private void showAdminInfo(boolean setOrRemove) {
        EmotionHintDialog inputDialog = new EmotionHintDialog();
        Bundle args = new Bundle();
        args.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_normal");
        args.putString(EmotionHintDialog.KEY_EMOTION_CONTENT_TEXT, setOrRemove ? "您已被设置为房管" : "您已被解除房管");
        inputDialog.setArguments(args);
        openDialog(inputDialog);
    }

    private void loadSVGA(String url) {

        if (mParser == null) {

            // The parser is created lazily on the first load and reused for every animation after
            // that.
            mParser = new SVGAParser(this);
        }

        try {
            mParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {

                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mSvgaView.setImageDrawable(drawable);
                    mSvgaView.startAnimation();
                }

                // A parse failure never reaches onFinished, so the failed URL stays at the head of
                // the queue. Every later addSVGA then sees a size above 1 and only queues.
                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {

            e.printStackTrace();
        }

    }

    private void addSVGA(String url) {

        if (mSVGAUrls == null) {

            mSVGAUrls = new ArrayList<>();
        }

        mSVGAUrls.add(url);

        // only start loading when nothing else is queued; the rest follow in onFinished
        if (mSVGAUrls.size() == 1) {

            loadSVGA(url);
        }
    }

    private void initSVGA() {

        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {

                // Drop the finished head first, then start whatever is now at index 0. Doing these
                // in the other order would replay the same animation forever.
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {

                    mSVGAUrls.remove(0);
                }

                // An empty queue here leaves the view idle. The next addSVGA call then sees size 1
                // and starts playback again.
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

    private void reqRealSpeak() {
        RealSpeakRequester realSpeakRequester = new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult result, RealSpeakInfo data) {
                if (result != null && result.getResult() == 0 && data != null) {
                    AppPreference.setLongValue("key_real_speak_time_limit", System.currentTimeMillis());
                    mEmotionManager.sendEmotionMsg(mRoomId, 6, getString(R.string.accompany_room_real_speak_what, data.getTalkText()));
                }
            }
        });
        realSpeakRequester.doPost();
    }

    private void startShowMusic(String songName) {
        if (songName != null && !songName.isEmpty()) {

            if (rotateAnimation == null) {

                // One full turn every 3000 ms, repeating without end. The animation is created
                // once and reused for every song.
                rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatCount(-1);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setDuration(3000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }

            mMusicTv.setText(songName);
            mMusicIv.startAnimation(rotateAnimation);
        } else {

            // An empty or null song name shows the share prompt and stops the disc from spinning.
            mMusicTv.setText("分享音乐");

            if (rotateAnimation != null) {

                mMusicIv.clearAnimation();
            }
        }
    }
    
    private void showSeatSetPassWordDialog(final int position) {
        InputDialog inputDialog = InputDialog.getInstance(getString(R.string.emotion_seat_password_title), getString(R.string.emotion_change_password_hint), getString(R.string.emotion_change_password_content_yes), "", false, new InputDialog.OnInputListener() {
            @Override
            public void onInput(String input) {
                mEmotionManager.setSeatState(mRoomId, position, 0, input);
            }
        });
        inputDialog.show(getSupportFragmentManager(), "");
    }

    private void showSeatInputPassWordDialog(final int position) {
        InputDialog inputDialog = InputDialog.getInstance(getString(R.string.emotion_seat_input_password_title), getString(R.string.emotion_change_password_hint), getString(R.string.emotion_change_password_content_yes), "", false, new InputDialog.OnInputListener() {
            @Override
            public void onInput(String input) {
                // mEmotionUserDetailInfo is dereferenced here without a null check, unlike the
                // light effect in case 11.
                mEmotionManager.applySitIn(mRoomId, position, mEmotionManager.mTxId, mEmotionUserDetailInfo.getNickname(), input);
            }
        });
        inputDialog.show(getSupportFragmentManager(), "");
    }

    private void showAllSeatPassWordDialog() {
        InputDialog inputDialog = InputDialog.getInstance(getString(R.string.emotion_seat_password_title), getString(R.string.emotion_change_password_hint), getString(R.string.emotion_change_password_content_yes), "", false, new InputDialog.OnInputListener() {
            @Override
            public void onInput(String input) {
                mEmotionManager.allSeatLock(0, input);
            }
        });
        inputDialog.show(getSupportFragmentManager(), "");
    }

    public void setMteAllRemoteAudio() {
        mNGVoiceManager.setOnMuteAllRemoteAudioStateListener(new NGVoiceManager.OnMuteAllRemoteAudioStateListener() {
            @Override
            public void onMuteAllAudioState(int result, boolean muteStatus) {

                // The listener unregisters itself on the first callback, so each call to this
                // method handles exactly one mute result.
                mNGVoiceManager.cancelOnMuteAllRemoteAudioStateListener();
                if (result == 0) {
                    if (muteStatus) {
                        showToast("禁音成功");
                    }
                    else {
                        showToast("取消禁音");
                    }
                }
                else {
                    if (muteStatus) {
                        showToast("禁音失败");
                    }
                    else {
                        showToast("取消禁音失败");
                    }
                }
            }
        });

        // This toggles the mute flag that getMuteAllRemoteAudio() currently reports. The listener
        // set above receives the outcome.
        if (mNGVoiceManager.getMuteAllRemoteAudio()) {
            mNGVoiceManager.muteAllRemoteAudioStreams(false);
        }
        else {
            mNGVoiceManager.muteAllRemoteAudioStreams(true);
        }
    }

}
