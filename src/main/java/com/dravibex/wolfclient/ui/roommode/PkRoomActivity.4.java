package com.dravibex.wolfclient.ui.roommode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnCheckForbidActivityListener;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.emotion.EggSmashDialog;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.emotion.NewExpressionDialog;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.MarqueeTextView;
import com.dravibex.wolfclient.view.emotion.EmotionSoundDialog;

public class PkRoomActivity extends BaseActivity {

    private static final String TAG;
    public static final String KEY_ROOM_ID;
    public static final String KEY_ROOM_TYPE;
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    NGVoiceManager mNGVoiceManager;
    @FindViewById(R.id.activity_pk_room_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_pk_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;
    @FindViewById(R.id.activity_pk_room_owner_nickname_tv)
    TextView mOwnerNicknameTv;
    @FindViewById(R.id.activity_pk_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;
    @FindViewById(R.id.activity_pk_room_room_id_tv)
    TextView mOwnerRoomIdTv;
    @FindViewById(R.id.activity_pk_room_avatar1_iv)
    ImageView mDevoteAvatar1Iv;
    @FindViewById(R.id.activity_pk_room_avatar2_iv)
    ImageView mDevoteAvatar2Iv;
    @FindViewById(R.id.activity_pk_room_avatar3_iv)
    ImageView mDevoteAvatar3Iv;
    @FindViewById(R.id.activity_pk_room_rank_tv)
    TextView mRoomRankTv;
    @FindViewById(R.id.activity_pk_room_room_name_tv)
    MarqueeTextView mRoomNameTv;
    @FindViewById(R.id.activity_pk_room_type_iv)
    ImageView mTypeIv;
    @FindViewById(R.id.activity_pk_room_charm_tv)
    TextView mCharmTv;
    @FindViewById(R.id.activity_pk_room_avatar_expression_iv)
    ImageView mAvataExpressionIv;
    @FindViewById(R.id.activity_pk_room_avatar_dice_iv)
    ImageView mAvatarDiceIv;
    @FindViewById(R.id.activity_pk_room_avatar_light_iv)
    ImageView mAvatarLightIv;
    @FindViewById(R.id.activity_pk_room_light_effect_iv)
    ImageView mLightEffectIv;
    private EmotionChatAdapter mMsgAdapter;
    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    private int mRoomId;
    private int mRoomUserId;
    private int mUserId;
    private String mRoomName;
    private String mRoomPwd;
    private int mRoomType;
    private long mLastDiceTime;
    private String mRoomNickname;
    private String mRoomAvatar;
    private int mCharmValue;
    private boolean isShowWelcome;

    /**
     * 填充数据
     */
    private void fillData(EmotionUserDetailInfo mailloggedUserInfo) {
        // The latest user detail is kept because the tools dialog and the password actions read
        // the room password from it later.
        mEmotionUserDetailInfoNet = mailloggedUserInfo;
        if (mailloggedUserInfo.getRoomInfo() != null) {
            // A value of 1 means the room has its own background. A blank position still falls
            // back to the translucent color.
            if (mailloggedUserInfo.getRoomInfo().getIsSetBg() == 1) {
                if (!TextUtils.isEmpty(mailloggedUserInfo.getRoomInfo().getRoomBgPos())) {
                    PhotoGlideManager.glideLoader(getActivity(), mailloggedUserInfo.getRoomInfo().getRoomBgPos(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            } else {
                // The blurred avatar is loaded only from the main thread. Otherwise, and also with
                // no avatar, the background falls back to a plain translucent color.
                if (!TextUtils.isEmpty(mailloggedUserInfo.getAvatar()) && Util.isOnMainThread()) {
                    PhotoGlideManager.gliderBlur(this,
                            mailloggedUserInfo.getAvatar(),
                            R.drawable.ic_user_default_avatar_big,
                            R.drawable.ic_user_default_avatar_big,
                            mBgIv,
                            5,
                            8);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            }

            // The bugle count and room state are requested only when room info is present.
            requestBugleNum();
            requestState();
            Drawable img_on = getResources().getDrawable(R.drawable.room_lock_ic);
            // Bounds must be set before setCompoundDrawables, or the lock icon is drawn with zero
            // size.
            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
            // 加锁图标
            if (!mailloggedUserInfo.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, img_on, null);
            } else {
                //未加锁图标
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, mailloggedUserInfo.getRoomInfo().getRoomId()));

            // Ranks above 99 are shown as "99+" to keep the badge short. For example, 150 displays
            // as "99+" and 42 as "42".
            if (mailloggedUserInfo.getRoomInfo().getRankValue() > 99) {
                mRoomRankTv.setText("99+");
            } else {
                mRoomRankTv.setText("" + mailloggedUserInfo.getRoomInfo().getRankValue());
            }

            mRoomName = mailloggedUserInfo.getRoomInfo().getRoomName();
            mRoomPwd = mailloggedUserInfo.getRoomInfo().getRoomPwd();
            mRoomNameTv.setText(mailloggedUserInfo.getRoomInfo().getRoomName());
            // Names longer than 7 characters get a fixed 80dp width so the marquee view scrolls
            // instead of pushing the layout wider.
            if (mailloggedUserInfo.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80));
            }
            // A room type of 0 here means none was passed in, so the type reported by the room
            // info is shown instead.
            RoomUtils.setRoomModeFlag(mTypeIv, mRoomType == 0 ? mailloggedUserInfo.getRoomInfo().getRoomType() : mRoomType);
        }

        if (TextUtils.isEmpty(mailloggedUserInfo.getNickname())) {
            mOwnerNicknameTv.setText(R.string.user_nickname_default);
        } else {
            mOwnerNicknameTv.setText(mailloggedUserInfo.getNickname());
        }
        mOwnerAvatarAdv.setAvatarDress(this, mailloggedUserInfo.getDecorateInfo());
        mCharmValue = mailloggedUserInfo.getCharmValue();
        mCharmTv.setText("" + mailloggedUserInfo.getCharmValue());
        mRoomNickname = mailloggedUserInfo.getNickname();
        mRoomAvatar = mailloggedUserInfo.getAvatar();
        mNGVoiceManager.setRoomAvatar(mRoomAvatar);
        // The welcome lines are added once per activity. The flag stops repeats when fillData runs
        // again, and the item count check skips them if messages already arrived.
        if (!isShowWelcome && !isShowWelcome && mMsgAdapter.getItemCount() == 0) {
            Logger.log(1, TAG + "->fillData()->isShowWelcome:");
            // Welcome messages use message type 209.
            mMsgAdapter.addData(getMsgInfo(209, getString(R.string.emotion_green_internet)));
            if (mEmotionManager.getWelCome() != null && !mEmotionManager.getWelCome().isEmpty()) {
                mMsgAdapter.addData(getMsgInfo(209, "房间公告：\n"+mEmotionManager.getWelCome()));
            }
            isShowWelcome = true;
        }

        // All three contributor slots are hidden first, then one is shown per listed member, up to
        // three. With two members the third slot stays hidden. A null list leaves the slots as
        // they were.
        if (mailloggedUserInfo.getContributeMember() != null) {
            mDevoteAvatar1Iv.setVisibility(View.GONE);
            mDevoteAvatar2Iv.setVisibility(View.GONE);
            mDevoteAvatar3Iv.setVisibility(View.GONE);
            if (mailloggedUserInfo.getContributeMember().size() > 0) {
                mDevoteAvatar1Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar1Iv, mailloggedUserInfo.getContributeMember().get(0).getAvatar());
            }

            if (mailloggedUserInfo.getContributeMember().size() > 1) {
                mDevoteAvatar2Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar2Iv, mailloggedUserInfo.getContributeMember().get(1).getAvatar());
            }

            if (mailloggedUserInfo.getContributeMember().size() > 2) {
                mDevoteAvatar3Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar3Iv, mailloggedUserInfo.getContributeMember().get(2).getAvatar());
            }
        }
    }

    /**
     * A blank url shows the default avatar directly instead of starting a load.
     */
    private void setAvatarIv(final ImageView avatarIv, String url) {
        if (!TextUtils.isEmpty(url)) {
            PhotoGlideManager.glideLoader(getActivity(), url, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    avatarIv,
                    0);
        } else {
            avatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    /**
     * 显示音量
     */
    public void setVolume(int volume) {
        //1.没有正在说话的信息不显示
        //2.音量分三级  小  80-160 中 大
        if (volume == 0) {
            //不显示
            mOwnerVolumeIv.setVisibility(View.INVISIBLE);
        } else if (volume > 0 && volume <= 80) {
            //小
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_one);
        } else if (volume > 80 && volume <= 160) {
            //中
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_two);
        } else {
            //大
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_three);
        }
    }

    /**
     * Builds the room tools dialog from the current room state. Each tool type picked in it is
     * handled below.
     */
    private void showToolBoxDialog() {
        RoomToolsDialog roomToolsDialog = new RoomToolsDialog();
        Bundle bundle = new Bundle();
        // The viewer counts as room master when the room owner id equals the current user id.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_MASTER, (mRoomUserId == mUserId));
        // Seat lock is always reported as off here, and the lock and show seat options only answer
        // with a toast.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_LOCK, false);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_SHOW, mEmotionManager.mSeatShowOrHide);
        // The lock switch is taken from the last received room info. An empty password means the
        // room is unlocked.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_PWD, !(mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()));
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_SOUND_FORBID, mNGVoiceManager.getMuteAllRemoteAudio());
        bundle.putInt(RoomToolsDialog.KEY_ROOM_TYPE, mRoomType);
        roomToolsDialog.setArguments(bundle);
        roomToolsDialog.setOnRoomToolsDialogListener(new RoomToolsDialog.OnRoomToolsDialogListener() {
            @Override
            public void onRoomToolsClick(ToolInfo toolInfo) {
                switch (toolInfo.getType()) {
                    case 10:
                        // Dice rolls are limited to one per 10 seconds. The timestamp is updated
                        // only when a roll is actually sent, so a rejected tap does not restart
                        // the wait.
                        if (System.currentTimeMillis() - mLastDiceTime > 10000) {
                            mLastDiceTime = System.currentTimeMillis();
                            //骰子
                            mEmotionManager.sendDiceReq(mRoomId);
                        } else {
                            showToast(R.string.emotion_error_dice_too_quick);
                        }
                        break;
                    case 11:
                        // The light flash is sent only when the user detail is known, since it
                        // carries that user's nickname.
                        if (mEmotionUserDetailInfo != null) {
                            Logger.log(1, TAG + "->mEmotionUserDetailInfo:" + mEmotionUserDetailInfo.getNickname());
                            //闪烁
                            mEmotionManager.sendEmotionLightMsg(mRoomId, mEmotionUserDetailInfo.getNickname());
                        }
                        break;

                    case 12:
                        //音效
                        EmotionSoundDialog emotionSoundDialog = new EmotionSoundDialog();
                        Bundle bundle = new Bundle();
                        emotionSoundDialog.setArguments(bundle);
                        bundle.putInt(EmotionSoundDialog.KEY_ROOM_ID, mRoomId);
                        openDialog(emotionSoundDialog);
                        break;
                    case 13:
                        checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                            @Override
                            public void onCheckForbidResult(boolean isFobid) {
                                if (!isFobid) {
                                    // Real speech requests must be at least 5 seconds apart,
                                    // measured from the time stored in preferences under this key.
                                    // A missing value reads as 0, so the first request always
                                    // passes.
                                    final long mWaitSpeakTime = 5 * 1000;
                                    long lastSpeak = AppPreference.getLongValue("key_real_speak_time_limit", 0);
                                    if (System.currentTimeMillis() - lastSpeak > mWaitSpeakTime) {
                                        reqRealSpeak();
                                    } else {
                                        showToast("发送过于频繁,休息一会吧");
                                    }
                                }
                            }
                        });
                        break;
                    case 14:
                        RoomGiftRecordDialog roomGiftRecordDialog = new RoomGiftRecordDialog();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt(RoomGiftRecordDialog.KEY_ROOM_ID, mRoomId);
                        roomGiftRecordDialog.setArguments(bundle1);
                        roomGiftRecordDialog.show(getSupportFragmentManager(), "");
                        break;
                    case 15: // 设置
                        gotoSettingPage();
                        break;
                    case 16: // 所有座位加锁
                        showToast("位置不能加锁");
                        break;
                    case 17: // 所有座位显示
                        showToast("座位不能显示");
                        break;
                    case 18: // 房间密码
                        // This option toggles the lock. If a password exists, sending an empty one
                        // clears it. Otherwise the dialog asks for a new one.
                        if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()) {
                            reqChangePassword("");
                        } else {
                            showChangePasswordDialog();
                        }
                        break;
                    case 19: // 全麦禁言
                        setMteAllRemoteAudio();
                        break;
                    case 20: // 砸蛋
                        EggSmashDialog eggSmashDialog = new EggSmashDialog();
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                        eggSmashDialog.setArguments(bundle2);
                        openDialog(eggSmashDialog);
                        break;
                    case 21: // 抽奖
                        startActivity(LotteryActivity.class);
                        break;
                }
            }
        });
        openDialog(roomToolsDialog);
    }

    /**
     * Opens the room info dialog with function type 1. The confirmed password is sent to the
     * server as the new lock.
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

    private void reqChangePassword(final String password) {
        mEmotionManager.roomPassword(mRoomId, password, new EmotionManager.OnPasswordSetListener() {
            @Override
            public void onPasswordSet(int result) {
                if (result == 0) {
                    // An empty password means the lock was cleared, so the message says so instead
                    // of reporting a change.
                    if (!TextUtils.isEmpty(password)) {
                        showToast(R.string.emotion_change_password_success);
                    } else {
                        showToast(R.string.emotion_clear_password_success);
                    }
                    // After any successful change the first-change flag is turned off, so its
                    // prompt is not shown again.
                    AppPreference.setBooleanValue("key_first_change_password", false);
                    // The cached room info is updated only on result 0. That keeps later toggles
                    // and the tools dialog in line with what the server accepted.
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(password);
                } else {
                    showToast(R.string.emotion_change_password_fail);
                }
            }
        });
    }

    /**
     * A picked expression is sent to the room as message type 5, carrying its image url.
     */
    private void showExpressionDialog() {
        final NewExpressionDialog newExpressionDialog = NewExpressionDialog.getInstance(new NewExpressionDialog.OnNewExpressionClickListener() {
            @Override
            public void onExpressionClick(ExpressionInfo expressionInfo) {
                // Message type 5 carries an expression, with its url as the content.
                mEmotionManager.sendEmotionMsg(mRoomId, 5, expressionInfo.getExpressionUrl());
            }
        });
        newExpressionDialog.show(getSupportFragmentManager(), "");
    }

    public void startLight() {
        mLightEffectIv.setVisibility(View.VISIBLE);
        mAvatarLightIv.setVisibility(View.VISIBLE);
        // The alpha values alternate 1 and 0 eleven times over 3000 ms, so each fade lasts about
        // 270 ms, giving a flashing effect. Both light views are hidden when it ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLightEffectIv, "alpha", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
        objectAnimator.setDuration(3000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLightEffectIv.setVisibility(View.GONE);
                mAvatarLightIv.setVisibility(View.GONE);
            }
        });
    }



    private void startExpression(String url) {
        PhotoGlideManager.glideLoader(this,
                url,
                0,
                0,
                mAvataExpressionIv);
        mAvataExpressionIv.setVisibility(View.VISIBLE);
        // The expression is hidden after 4 seconds whether or not the image has finished loading.
        mAvataExpressionIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvataExpressionIv.setVisibility(View.GONE);
            }
        }, 4 * 1000);
    }

    /**
     * The dice gif for the rolled number is shown for 2500 ms. The value animator only serves as a
     * timer, and its end hides the view.
     */
    public void startVoice(int num) {
        mAvatarDiceIv.setVisibility(View.VISIBLE);
        PhotoGlideManager.glideGif(getActivity(), GameUtils.getDiceGifName(num), mAvatarDiceIv, true);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(2500);
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAvatarDiceIv.setVisibility(View.GONE);
            }
        });
    }


}
