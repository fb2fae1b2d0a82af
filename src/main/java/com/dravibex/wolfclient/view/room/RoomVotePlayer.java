/*
 * Shows one player as an avatar plus a seat-number image, with optional marks for exile, police
 * badge, PK and a night result, each turned on by its own setter. The avatar is found by user id
 * through CardManager's database lookup. It is drawn through PhotoGlideManager when the callback
 * returns. RoomVoteNormal and RoomWolfDialog both build their player displays from this view.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class RoomVotePlayer extends LinearLayout {

    @FindViewById(R.id.layout_vote_player_avatar_iv)
    ImageView mAvatarIv;

    @FindViewById(R.id.layout_vote_player_num_iv)
    ImageView mNumIv;

    @FindViewById(R.id.layout_vote_player_state_iv)
    ImageView mStateIv;

    @FindViewById(R.id.layout_vote_player_badge_iv)
    ImageView mBadgeIv;

    @FindViewById(R.id.layout_vote_player_pk_tv)
    TextView mPkTv;

    @FindViewById(R.id.layout_night_result_player_state_iv)
    ImageView mNightStateIv;

    public RoomVotePlayer(Context context) {
        this(context, null);
    }

    public RoomVotePlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomVotePlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vote_player, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * Each mark setter only makes its mark visible; nothing in this class hides a mark again.
     */
    public void setExile() {
        mStateIv.setVisibility(VISIBLE);
    }

    public void setBadge() {
        mBadgeIv.setVisibility(VISIBLE);
    }

    public void setPk() {
        mPkTv.setVisibility(VISIBLE);
    }

    public void setNightState() {
        mNightStateIv.setVisibility(VISIBLE);
    }

    /**
     * The card lookup answers through a callback. The avatar loads only when a user base comes
     * back and the view still has a context, with the default avatar used as placeholder and as
     * error image.
     */
    public void loadAvatar(int userId) {
        CardManager cardManager = AppApplication.getInstance().getManager(CardManager.class);
        cardManager.getCardInfoFromDB(userId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                if (userBase != null && getContext() != null) {
                    PhotoGlideManager.glideLoader(getContext(), userBase.getAvatar(),
                            R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
                }
            }
        });
    }

    /**
     * Seat numbers are 1-based, so position 1 uses GAME_PALYER_NUM[0]. A value of 0, a negative
     * value or one past the array end leaves the number image unchanged.
     */
    public void setNum(int number) {
        if (number - 1 >= 0 && number - 1 < AppConstant.GAME_PALYER_NUM.length) {
            mNumIv.setImageResource(AppConstant.GAME_PALYER_NUM[number - 1]);
        }
    }
}
