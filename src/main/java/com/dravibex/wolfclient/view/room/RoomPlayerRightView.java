/*
 * A custom seat widget for one player in a game room, the right-hand variant, built as a
 * LinearLayout that inflates its own layout and binds the child views through field injection.
 * Room code drives it through the RoomPlayer methods, and each method mostly swaps the drawable or
 * visibility of one overlay image: number, role card, vote mark, state, election flag, action
 * flag, speaking frame and VIP badge. Avatar and VIP level arrive asynchronously from CardManager
 * callbacks. A shared generation counter, avatarLoadSeq, lets late callbacks from an earlier
 * loadAvatar or from before cleanAvatar be dropped. The last VIP level received is cached so the
 * click listener on the VIP area can open a dialog with it.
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
import android.view.Gravity;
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

/**
 * Stacks every seat marker over the avatar by setting drawables on injected image views; clearing
 * a marker sets a transparent ColorDrawable rather than hiding the view.
 */
public class RoomPlayerRightView extends LinearLayout implements RoomPlayer {

    private static final String TAG = "RoomPlayerRightView";

    @FindViewById(R.id.layout_room_right_player_container_fl)
    FrameLayout mContainerFl;
    @FindViewById(R.id.layout_room_right_player_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.layout_room_right_player_num_iv)
    ImageView mNumIv;
    @FindViewById(R.id.layout_room_right_player_action_flag_iv)
    ImageView mActionFlagIv;
    @FindViewById(R.id.layout_room_right_player_seat_flag_iv)
    ImageView mSeatFlagIv;
    @FindViewById(R.id.layout_room_right_player_election_iv)
    ImageView mElectionIv;
    @FindViewById(R.id.layout_room_right_player_state_iv)
    ImageView mStateIv;
    @FindViewById(R.id.layout_room_right_player_role_iv)
    ImageView mRoleIv;
    @FindViewById(R.id.layout_room_right_player_other_iv)
    ImageView mOtherIv;
    @FindViewById(R.id.layout_room_right_player_volume_iv)
    ImageView mVolumeIv;
    @FindViewById(R.id.layout_room_right_player_vote_iv)
    ImageView mVoteIv;
    @FindViewById(R.id.layout_room_right_player_speak_iv)
    ImageView mSpeakIv;
    @FindViewById(R.id.layout_room_right_player_pk_tv)
    TextView mPKTv;
    @FindViewById(R.id.layout_room_right_player_ready_tv)
    TextView mReadyTv;
    @FindViewById(R.id.layout_room_right_player_speak_fl)
    FrameLayout mSpeakFl;
    @FindViewById(R.id.layout_room_right_player_speak_time_view)
    RoundTimeView mTimeView;
    @FindViewById(R.id.layout_room_right_player_speak_flag_iv)
    ImageView mSpeakFlagIv;
    @FindViewById(R.id.layout_room_right_player_me_iv)
    ImageView mMeIv;
    @FindViewById(R.id.layout_room_right_player_figure_fl)
    FrameLayout mFigureFl;
    @FindViewById(R.id.layout_room_right_player_content_ll)
    FrameLayout mContentLl;
    /**
     * Only created by addFigure and added to mContentLl; cleanAvatar removes it from there when it
     * is non-null.
     */
    private ImageView figureIv;

    @FindViewById(R.id.layout_room_right_player_vip_iv)
    ImageView mVipIv;
    @FindViewById(R.id.layout_room_right_player_vip_ll)
    LinearLayout mVipLl;

    /**
     * Only stored and returned by the two place-holder accessors; setPlaceHold and cleanPlaceHold
     * do not consult it.
     */
    private boolean mEnablePlaceHolder = true;
    /**
     * Last VIP level delivered by a current level callback; 0 means no VIP, and the click listener
     * reads it to decide whether to open the dialog.
     */
    private int vip = 0;
    /**
     * Generation counter for avatar loads. loadAvatar and cleanAvatar increment it, and each async
     * callback compares it with the value it captured, so only the newest request may update the
     * view.
     */
    private int avatarLoadSeq = 0;

    public RoomPlayerRightView(Context context) {
        this(context, null);
    }

    public RoomPlayerRightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPlayerRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with attachToRoot false so the returned view is the layout root itself, which
        // is then injected and added as this widget's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_right_player_new, this, false);
        // Injection must run before any setter below, because setNum and setVipListener use the
        // injected fields.
        ViewInjecter.inject(this, view);
        addView(view);

        // Reads index 0 of the RoomPlayerView styleable as the seat number; with no attribute the
        // default 0 makes setNum leave the number image unchanged.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoomPlayerView);
        setNum(array.getInteger(0, 0));
        // The TypedArray is recycled right after the single read, as the framework requires.
        array.recycle();

        setVipListener();
    }

    /**
     * 点击VIP打开对话框
     */
    private void setVipListener() {
        mVipLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 0 opens nothing; setVipIcon also marks the area unclickable at level 0, so
                // both guards agree.
                if(vip != 0) {
                    RoomVipDialog dialog = new RoomVipDialog();
                    Bundle bundle = new Bundle();

                    bundle.putInt(RoomVipDialog.KEY_USER_CURRENT_VIP_LEVEL, vip);
                    dialog.setArguments(bundle);

                    // The view's context must be an AppCompatActivity here, otherwise the cast
                    // throws ClassCastException when the badge is tapped.
                    dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), RoomVipDialog.TAG);
                }
            }
        });
    }

    @Override
    public void setNum(int num) {

        // Seat numbers are 1-based and the drawable table 0-based: num 3 shows GAME_PALYER_NUM[2],
        // while 0, negatives or a number above the table length leave the current image in place.
        if (num - 1 >= 0 && num - 1 < AppConstant.GAME_PALYER_NUM.length) {
            mNumIv.setImageResource(AppConstant.GAME_PALYER_NUM[num - 1]);
        }
    }

    @Override
    public void setPlaceHold() {

        // VISIBLE and INVISIBLE toggle the marker without removing its space, so the seat layout
        // does not shift.
        mMeIv.setVisibility(VISIBLE);
    }

    @Override
    public void cleanPlaceHold() {

        mMeIv.setVisibility(INVISIBLE);
    }


    @Override
    public void setRole(int role) {

        // Maps role codes to card drawables; code 0 clears the card, and any code without a case
        // leaves the previous image showing.
        switch (role) {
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
            case 10:
                mRoleIv.setImageResource(R.drawable.ic_room_card_cupid);
                break;
            case 11:
                mRoleIv.setImageResource(R.drawable.ic_room_card_king);
                break;
            case 12:
                mRoleIv.setImageResource(R.drawable.ic_room_card_wild);
                break;
            case 9:
                mRoleIv.setImageResource(R.drawable.ic_room_card_mixed);
                break;
        }
    }

    @Override
    public void setRoleCategory(int type) {

        // Codes 2 and 11, the same codes setRole draws as wolf and king, fall in the wolf
        // category; every other code counts as a person. The matching vote check mark is set
        // together with the card.
        if (type == 2 || type == 11) {
            mRoleIv.setImageResource(R.drawable.ic_room_card_categroy_wolf);
            mVoteIv.setImageResource(R.drawable.ic_room_player_selection_check_wolf);
        } else {
            mRoleIv.setImageResource(R.drawable.ic_room_card_categroy_person);
            mVoteIv.setImageResource(R.drawable.ic_room_player_selection_check_person);
        }
    }

    @Override
    public void setAvatarBackground(boolean isSelf) {

        mAvatarIv.setBackgroundResource(isSelf ? R.drawable.bg_room_avatar_red : R.drawable.bg_room_avatar);
    }

    @Override
    public void loadAvatar(final int userId) {
        Logger.log(3, TAG + ",loadAvatar()用户id：" + userId);
        // Pre-increment so this request owns the new generation; any earlier callback still
        // holding the old value will be ignored.
        final int loadSeq = ++avatarLoadSeq;

        // Called after the increment so the level callback captures the same generation as this
        // avatar request.
        loadLevel(userId);

        // Shows the default avatar at once, so the previous user's picture is not visible while
        // the card lookup is pending.
        mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        mAvatarIv.setVisibility(VISIBLE);

        // Clears any figure decoration from an earlier load and puts mContainerFl back as the only
        // child, since the dress helpers below are given mFigureFl to fill.
        mFigureFl.removeAllViews();
        mFigureFl.addView(mContainerFl);

        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(userId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase info) {

                // Drops stale results: loadAvatar(A) takes generation 1, loadAvatar(B) takes 2,
                // and when A's card arrives it sees 1 != 2 and returns without touching the view.
                if (info == null || loadSeq != avatarLoadSeq) {
                    return;
                }

                // Requests the level again with the unchanged generation, so the badge is
                // refreshed once the card info is known.
                loadLevel(userId);

                if (getContext() == null) {
                    return;
                }

                // An empty or null avatar address falls back to the default image instead of
                // starting a Glide load.
                if (!TextUtils.isEmpty(info.getAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
                } else {
                    mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                // Decoration id 0 selects the lovers figure from the lovers fields; the else
                // branch covers every other id and draws the room figure around mContainerFl.
                if (info.getAvatarDecorate() == 0) {//恋人款式
                    AvatarDressUtil.setLoversFigure(getContext(), info.getLoversAvatarId(), info.getLoversAvatarGender(), info.getLoversAvatarConstellation(), mFigureFl);
                } else if (info.getAvatarDecorate() != 0) {
                    AvatarDressUtil.setRoomFigure(getContext(), info.getAvatarDecorate(), mFigureFl, mContainerFl);

                }
            }
        });
    }

    /**
     * 设置v等级
     *
     * @param userId
     */
    private void loadLevel(final int userId) {
        // Captures the counter without incrementing it, so any later loadAvatar or cleanAvatar
        // turns this level result into a no-op.
        final int loadSeq = avatarLoadSeq;
        AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(userId, new CardManager.OnGetLevelListener() {
            @Override
            public void onGetLevel(UserDetailInfo.UserLevel info) {

                if (info == null || loadSeq != avatarLoadSeq) {
                    return;
                }
                // Cached before the icon update so the click listener opens the dialog with the
                // same level the badge shows.
                vip = info.getVipLevel();
                setVipIcon(info.getVipLevel());

            }
        });
    }


    @Override
    public void cleanAvatar() {

        mAvatarIv.setBackgroundColor(Color.TRANSPARENT);
        mAvatarIv.setVisibility(GONE);
        // Bumping the generation makes every pending card or level callback from earlier loads
        // return early, so an empty seat is not refilled.
        avatarLoadSeq++;

        mFigureFl.removeAllViews();
        mFigureFl.addView(mContainerFl);

        // figureIv is only non-null once addFigure has run; removing it keeps the decoration from
        // staying on an empty seat.
        if (figureIv != null) {
            mContentLl.removeView(figureIv);
        }

        // Resets the container margins to zero so the next occupant starts from the layout
        // position, whatever margins were set before.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainerFl.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mContainerFl.setLayoutParams(layoutParams);

        mSeatFlagIv.setVisibility(VISIBLE);

        // Hides the badge and makes the VIP area unclickable, so tapping an empty seat opens no
        // dialog.
        setVipIcon(0);
    }

    @Override
    public void disabled() {

        mSeatFlagIv.setImageResource(R.drawable.ic_room_player_disable_seat);
    }

    @Override
    public void setPlayerState(PlayerReadyState state) {

        // UNREADY and READY also clear the role and other cards, so leftovers from a previous game
        // vanish in the lobby; GAMING only removes the ready label and keeps the cards.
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
        }
    }

    @Override
    public void addDeathVote(int toNum) {
        mVoteIv.setImageResource(R.drawable.ic_room_player_selection_kill);
    }

    @Override
    public void removeDeathVote() {
        mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void addVote(PlayerSelection selection) {

        switch (selection) {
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
        }
    }

    @Override
    public void removeVote() {
        mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void startSpeak(int time) {
        // Shows the speaking frame with its countdown; setAllSeconds must come before
        // startCountTime so the count starts from the new length.
        mSpeakIv.setImageResource(R.drawable.ic_room_player_speak_right);
        mSpeakFl.setVisibility(VISIBLE);
        mTimeView.setVisibility(VISIBLE);
        mTimeView.setAllSeconds(time);
        mTimeView.startCountTime();

        // The shake animation is loaded fresh on each call, so lengthenSpeak starts it again from
        // the beginning.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_right);
        animation.setRepeatMode(Animation.REVERSE);
        // A repeat count of -1 is Animation.INFINITE; with REVERSE the flag rocks back and forth
        // until stopSpeak clears it.
        animation.setRepeatCount(-1);

        mSpeakFlagIv.setVisibility(VISIBLE);
        mSpeakFlagIv.startAnimation(animation);
    }

    @Override
    public void setVolume(int volume) {

        // Volume is bucketed: 0 shows the silent icon, 1 to 80 one bar, 81 to 160 two bars, and
        // anything above 160 three; for example 100 shows two bars.
        if (volume == 0) {
            mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_zero);
        } else if (volume > 0 && volume <= 80) {
            mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_right_one);
        } else if (volume > 80 && volume <= 160) {
            mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_right_two);
        } else {
            mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_right_three);
        }
    }

    @Override
    public void setInsertMic(boolean insert) {

        // Shows or hides the speaking frame with the volume icon reset to silent and no countdown,
        // unlike startSpeak, which also shows the timer.
        mSpeakIv.setImageResource(R.drawable.ic_room_player_speak_right);
        mVolumeIv.setBackgroundResource(R.drawable.ic_room_player_volume_zero);
        mSpeakFl.setVisibility(insert ? VISIBLE : GONE);
        mTimeView.setVisibility(GONE);
    }

    @Override
    public void stopSpeak() {
        // Clearing the animation is needed as well as hiding the view, because an infinite
        // animation would otherwise stay attached to the flag.
        mSpeakIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSpeakFl.setVisibility(GONE);
        mSpeakFlagIv.setVisibility(GONE);
        mSpeakFlagIv.clearAnimation();
    }

    @Override
    public void lengthenSpeak(int time) {
        // Restarts speaking with the new time rather than adding to the remaining time.
        startSpeak(time);
    }

    @Override
    public void changePlayerState(PlayerGameState state) {
        switch (state) {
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
            case LEAVE:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_leave);
                break;
        }
    }

    @Override
    public void setAvatarFlag(PlayerFlag flag) {
        // Each flag replaces the previous election marker, so a seat shows at most one of the
        // election, quit or police badges.
        switch (flag) {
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
        }
    }

    @Override
    public void setEnablePlaceHolder(boolean enable) {
        mEnablePlaceHolder = enable;
    }

    @Override
    public boolean isEnablePlaceHolder() {
        return mEnablePlaceHolder;
    }

    @Override
    public void setActionFlag(PlayerActionFlag flag) {
        switch (flag) {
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
            // WILD and MIXED have no statements of their own and fall through to SELECTION, so all
            // three show the select icon; CUPID below reuses that icon too.
            case WILD://野孩子身份
            case MIXED:
                //混乱身份选择玩家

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
            case CUPID://丘比特
                mActionFlagIv.setImageResource(R.drawable.ic_room_player_action_select);
                break;
        }
    }

    @Override
    public void dealPKFlag(boolean need) {

        mPKTv.setVisibility(need ? VISIBLE : GONE);
    }

    @Override
    public ImageView getAvatarView() {
        return mAvatarIv;
    }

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

    @Override
    public void setCupidLovers(boolean same, int model, int role) {

        // When same is true the lovers mark always goes on the other card, and the cupid vote mark
        // is added only when model is 10; the method then returns.
        if (same) {
            mOtherIv.setImageResource(R.drawable.ic_room_card_cupid_lovers);

            if (model == 10) {
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_cupid);
            }

            return;
        }

        // Otherwise, if both model and role are wolf codes, 2 or 11, the mark goes on the other
        // card; in every other case it replaces the role card, and model 10 adds the cupid vote
        // mark. Example: model 2 with role 1 takes the else branch and covers the role card.
        if ((model == 2 || model == 11) && (role == 2 || role == 11)) {
            mOtherIv.setImageResource(R.drawable.ic_room_card_cupid_lovers);
        } else {
            mRoleIv.setImageResource(R.drawable.ic_room_card_cupid_lovers);

            if (model == 10) {
                mVoteIv.setImageResource(R.drawable.ic_room_player_selection_cupid);
            }
        }
    }

    @Override
    public void removeCupidLovers() {

        // Clears all three views setCupidLovers can set, whichever branch ran.
        mRoleIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        mOtherIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 头像装扮 -向右拓展
     */
    private void addFigure() {
        // Builds a decoration image anchored to the end edge with margins converted from dp, 2 on
        // top and 29 on the end, and adds it to mContentLl, where cleanAvatar removes it.
        figureIv = new ImageView(getContext());
        figureIv.setImageResource(R.drawable.ic_dress_avatar_union_first);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.setMargins(0, ScreenUtil.dipTopx(getContext(), 2.0F), ScreenUtil.dipTopx(getContext(), 29.0F), 0);
        figureIv.setLayoutParams(params);
        mContentLl.addView(figureIv);
    }


    /**
     * 设置VIP等级
     *
     * @param vip
     */
    private void setVipIcon(int vip) {
        // Clickability follows the level, so the listener only gets taps while a level above 0 is
        // shown.
        if (vip == 0) {
            mVipLl.setClickable(false);
        } else {
            mVipLl.setClickable(true);
        }


        // Levels 1 to 10 each have a badge and 0 clears it; any other value leaves the previous
        // badge showing while the area stays clickable.
        switch (vip) {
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
        }
    }

}
