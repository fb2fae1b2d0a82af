/*
 * Shows one player's current game action as a custom view with a countdown. The view shows an icon
 * for the action type, or, for a member whose state is above 103, that member's avatar with a
 * state badge. setActionType fills the icon or badge, loads the avatar asynchronously from the
 * card store, and restarts the countdown with the given seconds. When the countdown finishes, the
 * listener set through setTimerListener receives the same action flag that was passed in.
 * cancelTimer ends the countdown early through the countdown view.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class GameActionView extends LinearLayout {

    @FindViewById(R.id.layout_game_action_time_view)
    CountDownView mTimeView;

    @FindViewById(R.id.layout_game_action_type_iv)
    ImageView mTypeIv;

    @FindViewById(R.id.layout_game_action_death_ll)
    LinearLayout mDeathLl;

    @FindViewById(R.id.layout_game_action_avatar_iv)
    ImageView mAvatarIv;

    @FindViewById(R.id.layout_game_action_state_iv)
    ImageView mStateIv;

    /**
     * Optional; while it is null, a finished countdown is simply ignored.
     */
    private GameCountTimerListener mTimerListener;

    /**
     * Receives the action flag of the setActionType call whose countdown ran out, so a single
     * listener can serve every action type.
     */
    public interface GameCountTimerListener {
        void onTimeFinish(PlayerActionFlag actionFlag);
    }

    public GameActionView(@NonNull Context context) {
        this(context, null);
    }

    public GameActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameActionView(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching so that ViewInjecter can bind its children
        // first; it is then added as this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_game_action,
                this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    public void setActionType(PlayerActionFlag actionFlag, int second) {
        // With no member info, this overload always takes the action-icon branch.
        setActionType(actionFlag, second, null);
    }

    public void setActionType(final PlayerActionFlag actionFlag, int second, RoomMemberInfo memberInfo) {
        mTimeView.setVisibility(View.VISIBLE);
        // A null member or a state of 103 or lower shows the action icon and hides the death
        // block; any higher state takes the avatar-and-badge branch instead.
        if (memberInfo == null || memberInfo.getState() <= 103) {
            mTypeIv.setVisibility(View.VISIBLE);
            mDeathLl.setVisibility(View.GONE);
            // A flag without a case here keeps whatever image the icon view already had.
            switch (actionFlag) {
                case CHECK:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_seer);
                    break;
                case GUARD:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_savior);
                    break;
                case KILL:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_wolf);
                    break;
                case DRUG:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_witch);
                    break;
                case SELECTION:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_election);
                    break;
                case EXILE:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_exile);
                    break;
                case HUNT:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_hunter);
                    break;
                case MOVE:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_move);
                    break;
                case IDIOT:
                    // This flag hides the countdown view, but the countdown below is still
                    // configured and started, so the listener still fires when the time runs out.
                    mTimeView.setVisibility(View.GONE);
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_idiot);
                    break;
                case WILD:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_wild);
                    break;
                case MIXED:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_mixed);
                    break;
                case SINCE:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_king);
                    break;
                case CUPID:
                    mTypeIv.setImageResource(R.drawable.ic_room_game_action_flag_cupid);
                    break;
            }
        } else {
            mTypeIv.setVisibility(View.GONE);
            mDeathLl.setVisibility(View.VISIBLE);

            // The avatar arrives through a callback that can come after the view has lost its
            // context, which is why the callback returns early on a null user or a null context
            // before loading.
            AppApplication.getInstance()
                    .getManager(CardManager.class).getCardInfoFromDB(memberInfo.getUserId(),
                    new CardManager.OnGetCardListener() {
                        @Override
                        public void onGetCard(UserDetailInfo.UserBase userInfo) {
                            if (userInfo == null){
                                return;
                            }

                            if (getContext() == null) {
                                return;
                            }

                            PhotoGlideManager.glideLoader(getContext(),
                                    userInfo.getAvatar(), R.drawable.ic_user_default_avatar,
                                    R.drawable.ic_user_default_avatar, mAvatarIv, 0);
                        }
                    });

            // Killed and drugged states share the death badge, and any state without its own case
            // also falls back to it.
            switch (memberInfo.getState()){
                case RoomMemberInfo.STATE_BEKILLED:
                case RoomMemberInfo.STATE_BEDRUGED:
                    mStateIv.setImageResource(R.drawable.ic_room_player_state_death);
                    break;
                case RoomMemberInfo.STATE_BEEXILED:
                    mStateIv.setImageResource(R.drawable.ic_room_player_state_exile);
                    break;
                case RoomMemberInfo.STATE_SELFKILL:
                    mStateIv.setImageResource(R.drawable.ic_room_player_state_destruction);
                    break;
                case RoomMemberInfo.STATE_HUNTER:
                    mStateIv.setImageResource(R.drawable.ic_room_player_state_hunter_kill);
                    break;
                default:
                    mStateIv.setImageResource(R.drawable.ic_room_player_state_death);
                    break;
            }
        }

        // Runs in both branches; each call resets the total seconds and starts counting again.
        mTimeView.setAllSeconds(second);
        mTimeView.startCountTime();
        // Each call replaces the listener, so only the action flag from the latest call is
        // reported.
        mTimeView.setOnTimeListener(new CountDownView.OnTimeListener() {
            @Override
            public void onTimeFinish() {
                if (mTimerListener != null)
                    mTimerListener.onTimeFinish(actionFlag);
            }
        });
    }

    public void setTimerListener(GameCountTimerListener timerListener) {
        mTimerListener = timerListener;
    }

    /**
     * Delegates to completeCountTime of the countdown view; whether the finish listener also fires
     * depends on that view.
     */
    public void cancelTimer() {
        mTimeView.completeCountTime();
    }

}
