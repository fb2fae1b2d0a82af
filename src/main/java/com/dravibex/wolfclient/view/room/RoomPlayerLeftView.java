/*
 * Drives one player seat in a game room: seat number, avatar and dress figure, VIP badge, speaking
 * countdown with a shaking speak mark, volume level, role card, vote and action marks, life state
 * and election flags. The constructor inflates the layout, binds the annotated views, reads the
 * seat number from XML attributes and wires the VIP click. loadAvatar starts an async card lookup
 * whose success chains a level lookup. Both callbacks compare a captured number with
 * avatarLoadSeq, which loadAvatar and cleanAvatar advance, so results for an earlier seat occupant
 * are dropped. Several setters share mRoleIv, mVoteIv and mOtherIv, so whichever call runs last
 * decides what they show.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

public class RoomPlayerLeftView extends LinearLayout implements RoomPlayer {

    /**
     * Prefix for the log line written by loadAvatar.
     */
    private final static String TAG = RoomPlayerLeftView.class.getSimpleName();
    @FindViewById(R.id.layout_room_left_player_num_iv)
    ImageView mNumIv;
    @FindViewById(R.id.layout_room_left_player_other_iv)
    ImageView mOtherIv;
    @FindViewById(R.id.layout_room_left_player_volume_iv)
    ImageView mVolumeIv;
    @FindViewById(R.id.layout_room_left_player_speak_time_view)
    RoundTimeView mTimeView;
    @FindViewById(R.id.layout_room_left_player_speak_fl)
    FrameLayout mSpeakFl;
    @FindViewById(R.id.layout_room_left_player_speak_iv)
    ImageView mSpeakIv;
    @FindViewById(R.id.layout_room_left_player_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.layout_room_left_player_state_iv)
    ImageView mStateIv;
    @FindViewById(R.id.layout_room_left_player_role_iv)
    ImageView mRoleIv;
    @FindViewById(R.id.layout_room_left_player_speak_flag_iv)
    ImageView mSpeakFlagIv;
    @FindViewById(R.id.layout_room_left_player_action_flag_iv)
    ImageView mActionFlagIv;
    @FindViewById(R.id.layout_room_left_player_election_iv)
    ImageView mElectionIv;
    @FindViewById(R.id.layout_room_left_player_vote_iv)
    ImageView mVoteIv;
    @FindViewById(R.id.layout_room_left_player_me_iv)
    ImageView mMeIv;
    @FindViewById(R.id.layout_room_left_player_vip_iv)
    ImageView mVipIv;
    @FindViewById(R.id.layout_room_left_player_figure_fl)
    FrameLayout mFigureFl;
    @FindViewById(R.id.layout_room_left_player_container_fl)
    FrameLayout mContainerFl;
    @FindViewById(R.id.layout_room_left_player_seat_flag_iv)
    ImageView mSeatFlagIv;
    @FindViewById(R.id.layout_room_left_player_content_ll)
    FrameLayout mContentLl;
    @FindViewById(R.id.layout_room_left_player_ready_tv)
    TextView mReadyTv;
    @FindViewById(R.id.layout_room_left_player_pk_tv)
    TextView mPKTv;
    @FindViewById(R.id.layout_room_left_player_vip_ll)
    LinearLayout mVipLl;
    /**
     * Set only by addFigure; cleanAvatar removes it from mContentLl when it is non-null, since no
     * figure may have been added.
     */
    private ImageView figureIv;
    /**
     * Starts true; this class only stores and returns it, so any effect lies with the callers of
     * isEnablePlaceHolder.
     */
    private boolean enablePlaceHolder = true;
    /**
     * VIP level from the latest accepted level lookup; 0 means none, and the click listener opens
     * the dialog only when it is nonzero.
     */
    private int vip = 0;
    /**
     * Generation counter for avatar loads. Example: loadAvatar(A) captures 1, then loadAvatar(B)
     * captures 2; when A's lookup returns, 1 != 2 and it is ignored. cleanAvatar also bumps it so
     * a pending lookup for a now-empty seat draws nothing.
     */
    private int avatarLoadSeq = 0;

    public RoomPlayerLeftView(Context context) {
        this(context, null);
    }

    public RoomPlayerLeftView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated without attaching and added afterwards, so the injected root becomes
     * this view's single child; injection must come before setNum and setVipListener, which use
     * mNumIv and mVipLl.
     */
    public RoomPlayerLeftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_left_player_new, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
        // Index 0 of the RoomPlayerView styleable is the seat number, default 0; setNum turns 0
        // into index -1 and skips it, so a seat with no attribute shows no number image. The array
        // is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomPlayerView);
        setNum(typedArray.getInteger(0, 0));
        typedArray.recycle();
        setVipListener();

    }

    /**
     * The listener reads vip at click time, so a level that arrives after registration still
     * counts. The cast needs this view to live in an AppCompatActivity, or it throws
     * ClassCastException.
     */
    private void setVipListener() {
        mVipLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vip != 0) {
                    RoomVipDialog dialog = new RoomVipDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt(RoomVipDialog.KEY_USER_CURRENT_VIP_LEVEL, vip);
                    dialog.setArguments(bundle);
                    dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), RoomVipDialog.TAG);
                }

            }
        });
    }

    /**
     * Seat numbers are 1-based: num 1 gives index 0 and GAME_PALYER_NUM[0]. Out-of-range numbers
     * leave the previous image in place.
     */
    @Override
    public void setNum(int num) {
        int index = num - 1;
        if (0 <= index && index < AppConstant.GAME_PALYER_NUM.length) {
            mNumIv.setImageResource(AppConstant.GAME_PALYER_NUM[index]);
        }
    }

    /**
     * Shows mMeIv; cleanPlaceHold hides it with INVISIBLE, so its layout space is kept either way.
     */
    @Override
    public void setPlaceHold() {
        mMeIv.setVisibility(VISIBLE);
    }

    @Override
    public void cleanPlaceHold() {
        mMeIv.setVisibility(INVISIBLE);
    }

    /**
     * Maps role codes to card images; 0 clears the card to transparent. Code 8 and any unlisted
     * code hit default and leave the current image unchanged.
     */
    @Override
    public void setRole(int playerRole) {
        switch (playerRole) {
            case 0:
                mRoleIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            case 1:
                mRoleIv.setImageResource(R.drawable.ic_room_card_villager);
                break;
            case 2:
                mRoleIv.setImageResource(R.drawable.ic_room_card_wolf);
                break;
            case 3:
                mRoleIv.setImageResource(R.drawable.ic_room_card_seer);
                break;
            case 4:
                mRoleIv.setImageResource(R.drawable.ic_room_card_witch);
                break;
            case 5:
                mRoleIv.setImageResource(R.drawable.ic_room_card_hunter);
                break;
            case 6:
                mRoleIv.setImageResource(R.drawable.ic_room_card_idiot);
                break;
            case 7:
                mRoleIv.setImageResource(R.drawable.ic_room_card_savior);
                break;
            case 9:
                mRoleIv.setImageResource(R.drawable.ic_room_card_mixed);
                break;
            case 10:
                mRoleIv.setImageResource(R.drawable.ic_room_card_cupid);
                break;
            case 11:
                mRoleIv.setImageResource(R.drawable.ic_room_card_king);
                break;
            case 12:
                mRoleIv.setImageResource(R.drawable.ic_room_card_wild);
                break;
            default:
                break;
        }
    }

    /**
     * Overwrites both the role card and the vote check; every code other than 2 and 11, including
     * 0, gets the person-side pair.
     */
    @Override
    public void setRoleCategory(int role) {
        // 2、11 为狼人阵营
        if (role == 2 || role == 11) {
            mRoleIv.setImageResource(R.drawable.ic_room_card_categroy_wolf);
            mVoteIv.setImageResource(R.drawable.ic_room_player_selection_check_wolf);
        } else {
            mRoleIv.setImageResource(R.drawable.ic_room_card_categroy_person);
            mVoteIv.setImageResource(R.drawable.ic_room_player_selection_check_person);
        }
    }

    /**
     * Red background for the local player, plain one for others.
     */
    @Override
    public void setAvatarBackground(boolean isSelf) {
        mAvatarIv.setBackgroundResource(isSelf ? R.drawable.bg_room_avatar_red : R.drawable.bg_room_avatar);
    }

    /**
     * Resets to the default avatar and rebuilds mFigureFl to hold only mContainerFl, discarding
     * any earlier dress figure, then asks CardManager for the card. In the callback, a null result
     * or a stale generation leaves the default showing; otherwise the level lookup starts, the
     * avatar URL is loaded with the default image for both drawable slots or the default is set
     * when the URL is empty, and the figure is chosen by avatar decorate.
     */
    @Override
    public void loadAvatar(int avatarId) {

        Logger.log(3, TAG + ",loadAvatar()" + "用户id：" + avatarId);
        // 加载默认头像
        mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        mAvatarIv.setVisibility(VISIBLE);
        mFigureFl.removeAllViews();
        mFigureFl.addView(mContainerFl);
        // The callback may run after this view has been cleared or reused for another seat, so it
        // works from this captured id and draws only while its load number is still the current one.
        final int userId = avatarId;
        // Pre-increment so this load's number differs from every number captured before it.
        final int loadSeq = ++avatarLoadSeq;
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(avatarId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                if (userBase == null || loadSeq != avatarLoadSeq) {
                    return;
                }
                // Runs before the context check, so the VIP badge is still requested even when
                // drawing the avatar is skipped.
                loadLevel(userId);
                if (getContext() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userBase.getAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), userBase.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
                } else {
                    mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                // 判断是否有avatar_decorate，没有则显示情侣形象
                if (userBase.getAvatarDecorate() == 0) {// 表示没有装扮
                    // 先判断是否有结婚效果，
                    AvatarDressUtil.setLoversFigure(getContext(), userBase.getLoversAvatarId(), userBase.getLoversAvatarGender(), userBase.getLoversAvatarConstellation(), mFigureFl);
                } else if (userBase.getAvatarDecorate() != 0) {
                    AvatarDressUtil.setRoomFigure(getContext(), userBase.getAvatarDecorate(), mFigureFl, mContainerFl);
                }
            }
        });
    }

    /**
     * Reads avatarLoadSeq without bumping it, so the level lookup shares the generation of the
     * avatar load that started it; a cleanAvatar or new loadAvatar before its callback makes the
     * level result drop too.
     */
    private void loadLevel(int userId) {
        final int loadSeq = avatarLoadSeq;
        // 获取等级信息
        AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(userId, new CardManager.OnGetLevelListener() {
            @Override
            public void onGetLevel(UserDetailInfo.UserLevel userLevel) {
                if (userLevel == null || loadSeq != avatarLoadSeq) {
                    return;
                }
                // Stored before the icon update so the click listener and the badge agree on the
                // same level.
                vip = userLevel.getVipLevel();
                setVipIcon(userLevel.getVipLevel());
            }
        });
    }

    /**
     * Empties the seat: hides the avatar with GONE, invalidates pending lookups, drops the dress
     * figure and any added figure view, restores zero margins on the container, shows the seat
     * flag and clears the VIP badge, which also disables the click.
     */
    @Override
    public void cleanAvatar() {
        mAvatarIv.setBackgroundColor(Color.TRANSPARENT);
        mAvatarIv.setVisibility(GONE);
        avatarLoadSeq++;
        mFigureFl.removeAllViews();
        mFigureFl.addView(mContainerFl);

        if (figureIv != null) {
            mContentLl.removeView(figureIv);
        }

        // mContainerFl has just been re-added to the FrameLayout mFigureFl, which is why its
        // params are read as FrameLayout params here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainerFl.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mContainerFl.setLayoutParams(layoutParams);

        mSeatFlagIv.setVisibility(VISIBLE);

        setVipIcon(0);
    }

    /**
     * Changes only the seat flag image; cleanAvatar makes that flag visible, so the disabled image
     * shows on an empty seat.
     */
    @Override
    public void disabled() {
        mSeatFlagIv.setImageResource(R.drawable.ic_room_player_disable_seat);
    }

    /**
     * UNREADY and READY both clear the role and other images and differ only in the ready text;
     * UNREADY uses INVISIBLE, keeping its space, while GAMING uses GONE and leaves the role images
     * alone.
     */
    @Override
    public void setPlayerState(PlayerReadyState state) {
        switch (state) {
            case UNREADY:
                mRoleIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                mOtherIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                mReadyTv.setVisibility(INVISIBLE);
                break;
            case READY:
                mRoleIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                mOtherIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                mReadyTv.setVisibility(VISIBLE);
                break;
            case GAMING:
                mReadyTv.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The seat id is not used; every call shows the same kill mark.
     */
    @Override
    public void addDeathVote(int seatid) {
        mVoteIv.setImageResource(R.drawable.ic_room_player_selection_kill);
    }

    @Override
    public void removeDeathVote() {
        mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * NORMAL clears the mark; other selections pick an image. Unlisted values change nothing.
     */
    @Override
    public void addVote(PlayerSelection playerSelection) {

        switch (playerSelection) {
            case NORMAL:
                mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            case GUARD:
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_guard);
                break;

            case DRUG:
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_drug);
                break;
            case KILL:
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_kill);
                break;
            case POLICE:
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_police);
                break;
            case EXILE:
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_exile);
                break;
            case MIXED:
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_mixed);
                break;
            default:
                break;
        }
    }

    @Override
    public void removeVote() {
        mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the speak frame and countdown, sets the total seconds and starts counting. A fresh
     * shake animation is loaded each call and repeats forever in reverse until stopSpeak clears
     * it; lengthenSpeak reuses this whole path with the new total.
     */
    @Override
    public void startSpeak(int time) {
        mSpeakIv.setImageResource(R.drawable.ic_room_player_speak_left);
        mSpeakFl.setVisibility(VISIBLE);
        mTimeView.setVisibility(VISIBLE);
        mTimeView.setAllSeconds(time);
        mTimeView.startCountTime();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_left);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        mSpeakFlagIv.setVisibility(VISIBLE);
        mSpeakFlagIv.startAnimation(animation);
    }

    /**
     * Volume buckets: 0 gives zero bars, 1 to 80 one, 81 to 160 two, and anything else, above 160
     * or negative, three. Example: 100 fails the first two tests and lands in two.
     */
    @Override
    public void setVolume(int volume) {
        if (volume == 0) {
            mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_zero);
        } else if (0 < volume && volume <= 80) {
            mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_left_one);
        } else if (80 < volume && volume <= 160) {
            mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_left_two);
        } else {
            mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_left_three);
        }
    }

    /**
     * Resets the volume to zero bars and shows the speak frame only while inserted, with the
     * countdown hidden; it leaves the shake animation and mSpeakFlagIv untouched.
     */
    @Override
    public void setInsertMic(boolean isInsert) {
        mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_zero);
        mSpeakIv.setImageResource(R.drawable.ic_room_player_speak_left);
        mSpeakFl.setVisibility(isInsert ? VISIBLE : GONE);
        mTimeView.setVisibility(GONE);
    }

    /**
     * Cancels the countdown before hiding it, and clears the animation so the infinite shake from
     * startSpeak stops.
     */
    @Override
    public void stopSpeak() {
        mSpeakIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTimeView.cancelTimer();
        mSpeakFl.setVisibility(GONE);
        mSpeakFlagIv.setVisibility(GONE);
        mSpeakFlagIv.clearAnimation();
    }

    @Override
    public void lengthenSpeak(int localAllTime) {
        startSpeak(localAllTime);
    }

    /**
     * NORMAL clears the state icon; each other state picks its own image, and unlisted states
     * change nothing.
     */
    @Override
    public void changePlayerState(PlayerGameState playerStateType) {
        switch (playerStateType) {
            case NORMAL:
                mStateIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            case DEATH:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_death);
                break;
            case OFFLINE:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_offline);
                break;
            case EXILE:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_exile);
                break;

            case DESTRUCTION:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_destruction);
                break;
            case HUNTER_KILL:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_hunter_kill);
                break;
            case LEAVE:// 离开，显示一个离开的标记
                mStateIv.setImageResource(R.drawable.ic_room_player_state_leave);
                break;
            default:
                break;
        }
    }

    /**
     * NORMAL clears the election icon; election, quit and badge each have an image.
     */
    @Override
    public void setAvatarFlag(PlayerFlag playerFlag) {
        switch (playerFlag) {
            case NORMAL:
                mElectionIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            case ELECTION:
                mElectionIv.setImageResource(R.drawable.ic_room_election);
                break;
            case QUITELECTION:
                mElectionIv.setImageResource(R.drawable.ic_room_quit_election_flag);
                break;
            case POLICE:
                mElectionIv.setImageResource(R.drawable.ic_room_police_badge);
                break;
            default:
                break;
        }
    }

    @Override
    public void setEnablePlaceHolder(boolean enable) {
        enablePlaceHolder = enable;
    }

    @Override
    public boolean isEnablePlaceHolder() {
        return enablePlaceHolder;
    }

    //设置一些动作，查验、守护
    @Override
    public void setActionFlag(PlayerActionFlag playerActionFlag) {
        switch (playerActionFlag) {
            case NORMAL:
                mActionFlagIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            case CHECK:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_check);
                break;
            case GUARD:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_guard);
                break;
            case KILL:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_kill);
                break;

            case DRUG:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_drug);
                break;
            case MIXED:
            case WILD:
            case SELECTION:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_select);
                break;
            case QUIT:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_quit);
                break;
            case EXILE:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_exile);
                break;
            case HUNT:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_shoot);
                break;
            case MOVE:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_move);
                break;
            case SINCE:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_since);
                break;
            case CUPID:
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_select);
                break;
            default:
                break;
        }
    }

    /**
     * GONE when not in PK, so the text takes no space.
     */
    @Override
    public void dealPKFlag(boolean isPK) {
        mPKTv.setVisibility(isPK ? VISIBLE : GONE);
    }

    @Override
    public ImageView getAvatarView() {
        return mAvatarIv;
    }

    /**
     * Overwrites the role card and vote mark; removeMixedModel clears both to transparent, which
     * also wipes any role or vote set by other calls.
     */
    @Override
    public void setMixedModel() {
        mRoleIv.setImageResource(R.drawable.ic_room_card_mixed_model);
        mVoteIv.setImageResource(R.drawable.ic_room_player_selection_mixed);
    }

    @Override
    public void removeMixedModel() {
        mRoleIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Three cases: a lover gets the lovers image in mOtherIv; a non-lover whose two roles are both
     * wolf-side (2 or 11) gets it in mOtherIv as well; anyone else gets it in mRoleIv. The cupid
     * vote mark is set only when cupidRole is 10, and only in the first and last cases. Example:
     * isLovers false, cupidRole 2, lovesRole 11 takes the middle branch.
     */
    @Override
    public void setCupidLovers(boolean isLovers, int cupidRole, int lovesRole) {
        if (isLovers) { // 情侣
            mOtherIv.setImageResource(R.drawable.ic_room_card_cupid_lovers);
            if (cupidRole == 10) {
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_cupid);
            }
        } else if ((cupidRole == 2 || cupidRole == 11) && (lovesRole == 2 || lovesRole == 11)) { // 狼人情侣
            mOtherIv.setImageResource(R.drawable.ic_room_card_cupid_lovers);
        } else { // 丘比特
            mRoleIv.setImageResource(R.drawable.ic_room_card_cupid_lovers);
            if (cupidRole == 10) {
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_cupid);
            }
        }
    }

    /**
     * Clears all three images the cupid display may have written.
     */
    @Override
    public void removeCupidLovers() {
        mRoleIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        mOtherIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Each call creates a new view, places it 29dp from the left and 2dp from the top in
     * mContentLl, and stores it in figureIv so cleanAvatar can remove it; an earlier view stays in
     * place once the field is replaced.
     */
    private void addFigure() {
        figureIv = new ImageView(getContext());
        figureIv.setImageResource(R.drawable.ic_dress_avatar_union_first);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtil.dipTopx(getContext(), 29), ScreenUtil.dipTopx(getContext(), 2), 0, 0);
        figureIv.setLayoutParams(layoutParams);
        mContentLl.addView(figureIv);
    }

    /**
     * 设置vip标识
     *
     * @param level 设置等级
     */
    private void setVipIcon(int level) {
        // Level 0 clears the badge and disables the click; 1 to 10 pick a badge. Any other level
        // enables the click but leaves the badge image unchanged, e.g. 11.
        if (level == 0) {
            mVipLl.setClickable(false);
        } else {
            mVipLl.setClickable(true);
        }
        switch (level) {
            case 0:
                mVipIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            case 1:
                mVipIv.setImageResource(R.drawable.ic_room_vip1);
                break;
            case 2:
                mVipIv.setImageResource(R.drawable.ic_room_vip2);
                break;
            case 3:
                mVipIv.setImageResource(R.drawable.ic_room_vip3);
                break;
            case 4:
                mVipIv.setImageResource(R.drawable.ic_room_vip4);
                break;
            case 5:
                mVipIv.setImageResource(R.drawable.ic_room_vip5);
                break;
            case 6:
                mVipIv.setImageResource(R.drawable.ic_room_vip6);
                break;
            case 7:
                mVipIv.setImageResource(R.drawable.ic_room_vip7);
                break;
            case 8:
                mVipIv.setImageResource(R.drawable.ic_room_vip8);
                break;
            case 9:
                mVipIv.setImageResource(R.drawable.ic_room_vip9);
                break;
            case 10:
                mVipIv.setImageResource(R.drawable.ic_room_vip10);
                break;
            default:
                break;
        }
    }
}
