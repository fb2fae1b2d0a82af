/*
 * Shows one seat of an emotion room: an avatar, a nickname, volume and mic icons, and short
 * effects (a light flash, an expression image and a dice GIF). The constructor inflates the
 * layout, binds the views, reads the seat number and the gender flag from XML attributes, and sets
 * the empty-seat text. loadUserInfo draws a user card that arrives later in a callback.
 * cleanUserInfo resets the seat, and both methods share the load counter so that a callback from
 * before a reset is ignored. The lock, placeholder and music flags are only stored here and handed
 * back to callers.
 */
package com.dravibex.wolfclient.view.emotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;

public class EmotionPlayerView extends LinearLayout implements EmotionPlayer {
    /**
     * Used as the prefix for this view's log lines.
     */
    public static final String TAG = EmotionPlayerView.class.getSimpleName();
    @FindViewById(R.id.layout_emotion_player_avatar_adv)
    AvatarDressView mAvatarAdv;
    @FindViewById(R.id.layout_emotion_player_volume_iv)
    ImageView mVolumeIv;
    @FindViewById(R.id.layout_emotion_player_light_iv)
    ImageView mLightIv;
    @FindViewById(R.id.layout_emotion_player_light_effect_iv)
    ImageView mLightEffectIv;
    @FindViewById(R.id.layout_emotion_player_expression_iv)
    ImageView mExpressionIv;
    @FindViewById(R.id.layout_emotion_player_dice_iv)
    ImageView mDiceIv;
    @FindViewById(R.id.layout_emotion_player_gender_iv)
    ImageView mGenderIv;
    @FindViewById(R.id.layout_emotion_player_constellation_iv)
    ImageView mConstellationIv;
    @FindViewById(R.id.layout_emotion_player_mic_iv)
    ImageView mMicIv;
    @FindViewById(R.id.layout_emotion_player_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.layout_emotion_player_seat_iv)
    ImageView mSeatIv;
    private boolean mEnablePlaceHolder = true;
    private boolean mSeatLock = false;
    /**
     * Last mic state passed to setMicState, returned by getMicState; setMicState treats 1 as open
     * (icon cleared) and 0 as muted.
     */
    private int mSeatMicState = 1;
    private int mMusicState = 0;
    private int mNum;//席位号
    private boolean showGender = false;//显示心情岛性别星座
    /**
     * Bumped by every loadUserInfo and cleanUserInfo call. For example, loading a user takes value
     * 1 and a clear makes it 2, so when that user's card arrives with 1 it is dropped.
     */
    private int mLoadSeq = 0;

    public EmotionPlayerView(Context context) {
        this(context, null);
    }

    public EmotionPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching, then added as the only child at the end of the constructor.
        View view = layoutInflater.inflate(R.layout.layout_emotion_player_view, this, false);
        // Fills the @FindViewById fields from the inflated tree; it must run before any of those
        // fields are touched below.
        ViewInjecter.inject(this, view);

        //获取自定义属性。
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomPlayerView);
        // Attribute index 0 is the seat number and index 1 is the gender flag; both default to 0
        // or false when not set in XML.
        mNum = typedArray.getInteger(0, 0);
        showGender = typedArray.getBoolean(1, false);
        if (showGender) {
            // INVISIBLE rather than GONE keeps their space in the layout, so showing them after a
            // load does not shift the row.
            mGenderIv.setVisibility(INVISIBLE);
            mConstellationIv.setVisibility(INVISIBLE);
            mNicknameTv.setText("等你");
            mNicknameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            mNicknameTv.setText("虚位以待");
            mNicknameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_faff80));
        }
        // The TypedArray is recycled once both values have been read.
        typedArray.recycle();
        addView(view);
    }

    @Override
    public void loadUserInfo(int userID) {
        // The card arrives in a callback, so the view may have been cleared or reused before it
        // fires; it draws only while its load number is still the current one, and a null card
        // leaves the seat unchanged.
        final int loadSeq = ++mLoadSeq;
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userID,
                new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo emotionUserDetailInfo) {
                        if (emotionUserDetailInfo == null || loadSeq != mLoadSeq) {
                            return;
                        }

                        // Skips drawing if the view no longer has a context by the time the card
                        // arrives.
                        if (EmotionPlayerView.this.getContext() == null) {
                            return;
                        }

                        Logger.log(1,
                                TAG + "->loadUserInfo()->emotionUserDetailInfo=" + emotionUserDetailInfo.toString());
                        EmotionPlayerView.this.mAvatarAdv.setVisibility(VISIBLE);
                        mAvatarAdv.setAvatarDress(AppApplication.getInstance(), emotionUserDetailInfo.getDecorateInfo());
                        EmotionPlayerView.this.mNicknameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        // An empty or null nickname falls back to the default nickname string.
                        if (!TextUtils.isEmpty(emotionUserDetailInfo.getNickname())) {
                            EmotionPlayerView.this.mNicknameTv.setText(emotionUserDetailInfo.getNickname());
                        } else {
                            EmotionPlayerView.this.mNicknameTv.setText(R.string.user_nickname_default);
                        }

                        if (showGender) {
                            // Gender value 2 selects the female icon; any other value shows the
                            // male icon.
                            mGenderIv.setImageResource(emotionUserDetailInfo.getGender() == 2 ?
                                    R.drawable.ic_room_accompany_gender_female : R.drawable.ic_room_accompany_gender_male);
                            GamePicUtil.setConstellation(emotionUserDetailInfo.getConstellation(), mConstellationIv);
                            mGenderIv.setVisibility(VISIBLE);
                            mConstellationIv.setVisibility(VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void cleanUserInfo() {
        // Makes any card still on its way from an earlier loadUserInfo fail its sequence check.
        mLoadSeq++;
        mVolumeIv.setVisibility(INVISIBLE);
        mSeatIv.setVisibility(VISIBLE);
        // With the avatar GONE, setMicState stops showing the mic icon until a new card makes the
        // avatar visible again.
        mAvatarAdv.setVisibility(GONE);
        mMicIv.setVisibility(GONE);

        if (showGender) {
            mGenderIv.setVisibility(INVISIBLE);
            mConstellationIv.setVisibility(INVISIBLE);
            mNicknameTv.setText("等你");
            mNicknameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            // The lock flag only matters without the gender display: a locked seat shows no text,
            // an unlocked one shows the placeholder.
            if (!mSeatLock) {
                mNicknameTv.setText("虚位以待");
            } else {
                mNicknameTv.setText("");
            }
            mNicknameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_faff80));
        }
    }

    @Override
    public void setSeatState(int seatState) {
        // Only 1 (empty seat) and 0 (locked) are handled; any other value leaves the seat
        // unchanged. This does not update mSeatLock, which is set only through setSeatIsLock.
        if (seatState == 1) {
            mSeatIv.setImageResource(R.drawable.ic_emotion_room_empty_seat);
            if (showGender) {
                mNicknameTv.setText("等你");
                mNicknameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                mNicknameTv.setText("虚位以待");
                mNicknameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_faff80));
            }
        } else if (seatState == 0) {
            mSeatIv.setImageResource(R.drawable.ic_emotion_room_seat_lock);
            mNicknameTv.setText("");
        }
    }

    @Override
    public void setVolume(int volume) {
        Logger.log(1, TAG + "->setVolume()->volume:" + volume);
        // Volume goes into buckets: 0 hides the icon, 1 to 80 shows level one, 81 to 160 shows
        // level two, and any other value, including negatives, shows level three. For example, 120
        // gives level two and 200 gives level three.
        if (volume == 0) {
            mVolumeIv.setVisibility(INVISIBLE);
        } else if (volume > 0 && volume <= 80) {
            mVolumeIv.setVisibility(VISIBLE);
            mVolumeIv.setBackgroundResource(R.drawable.ic_emotion_room_player_volume_one);
        } else if (volume > 80 && volume <= 160) {
            mVolumeIv.setVisibility(VISIBLE);
            mVolumeIv.setBackgroundResource(R.drawable.ic_emotion_room_player_volume_two);
        } else {
            mVolumeIv.setVisibility(VISIBLE);
            mVolumeIv.setBackgroundResource(R.drawable.ic_emotion_room_player_volume_three);
        }
    }


    @Override
    public void setMicState(int micState) {
        this.mSeatMicState = micState;
        // The state is always stored, but the icon is updated only while a user's avatar is shown.
        if (mAvatarAdv.getVisibility() == VISIBLE) {
            mMicIv.setVisibility(VISIBLE);
            if (micState == 1) {
                // Resource 0 clears the image, so an open mic leaves the icon view visible but
                // empty.
                mMicIv.setImageResource(0);
            } else if (micState == 0) {
                mMicIv.setImageResource(R.drawable.ic_emotion_room_mic_mute);
            }
        }
    }

    @Override
    public int getMicState() {
        return mSeatMicState;
    }

    @Override
    public void setEnablePlaceHolder(boolean enablePlaceHolder) {
        this.mEnablePlaceHolder = enablePlaceHolder;
    }

    @Override
    public boolean isEnablePlaceHolder() {
        return mEnablePlaceHolder;
    }

    @Override
    public void setSeatIsLock(boolean isLock) {
        this.mSeatLock = isLock;
    }

    @Override
    public boolean getSeatIsEmpty() {
        // Returns the lock flag stored by setSeatIsLock.
        return mSeatLock;
    }


    @Override
    public void startLight() {
        mLightEffectIv.setVisibility(VISIBLE);
        mLightIv.setVisibility(VISIBLE);
        // Twelve alpha keyframes alternate between 1 and 0, making 11 linear segments of about 273
        // ms each over 3000 ms, which makes the effect blink.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                mLightEffectIv, "alpha", 1, 0, 1, 0, 1, 0,
                1, 0, 1, 0, 1, 0);
        objectAnimator.setDuration(3000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Both light views are hidden once the blinking ends.
                mLightEffectIv.setVisibility(GONE);
                mLightIv.setVisibility(GONE);
            }
        });
    }

    @Override
    public void startExpression(String url) {
        mExpressionIv.setVisibility(VISIBLE);
        PhotoGlideManager.glideLoader(getContext(), url, 0, 0, mExpressionIv);
        // The expression image hides itself 4000 ms after this call.
        mExpressionIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mExpressionIv.setVisibility(GONE);
            }
        }, 4000);
    }

    @Override
    public void startDice(int value) {
        mDiceIv.setVisibility(VISIBLE);
        // The GIF name comes from the dice value. The animator below drives nothing; it only times
        // the 2500 ms after which the dice view is hidden.
        PhotoGlideManager.glideGif(getContext(), GameUtils.getDiceGifName(value), mDiceIv, true);
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
        anim.setDuration(2500);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                mDiceIv.setVisibility(GONE);
            }
        });
    }

    @Override
    public View getAvatarView() {
        return mAvatarAdv;
    }

    @Override
    public int getMusicState() {
        return mMusicState;
    }

    @Override
    public void setMusicState(int state) {
        this.mMusicState = state;
    }
}
