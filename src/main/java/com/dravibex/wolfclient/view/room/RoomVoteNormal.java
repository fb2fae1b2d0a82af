/*
 * Lays out one vote-result row: an optional target player with a mark, an optional abandon icon,
 * and a grid of voter avatars with seat numbers. RoomVoteDialog creates one row per target and one
 * for abstainers. It calls setSelector or setAbandon on the row, then addVoter once for each
 * voter.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class RoomVoteNormal extends LinearLayout {

    @FindViewById(R.id.layout_vote_normal_select_tip_tv)
    TextView mSelectTipTv;

    @FindViewById(R.id.layout_vote_normal_selector_abandon_iv)
    ImageView mAbandonIv;

    @FindViewById(R.id.layout_vote_normal_selector_rvp)
    RoomVotePlayer mSelectorRvp;

    @FindViewById(R.id.layout_vote_normal_voter_gl)
    GridLayout mVoterGl;

    public RoomVoteNormal(Context context) {
        this(context, null);
    }

    public RoomVoteNormal(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated without attaching and then added as this view's only child, after
     * injection has bound the fields from it.
     */
    public RoomVoteNormal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vote_normal, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    public void setSelector(int userId, int position, int selectType) {
        mSelectorRvp.setVisibility(VISIBLE);
        mSelectorRvp.loadAvatar(userId);
        mSelectorRvp.setNum(position);

        // A selectType of 0 shows the badge, 1 the exile mark and -1 the PK label. Any other
        // value, such as -2, leaves the player unmarked.
        if (selectType == 0) {
            mSelectorRvp.setBadge();
        } else if (selectType == 1) {
            mSelectorRvp.setExile();
        } else if (selectType == -1) {
            mSelectorRvp.setPk();
        }
    }

    public void setAbandon() {
        mAbandonIv.setVisibility(VISIBLE);
    }

    public void addVoter(int userId, int position) {
        // User id 0 is skipped, which keeps the extra 0 entries that RoomVoteDialog adds for
        // police weight out of the grid.
        if (userId == 0) {
            return;
        }
        RoomVotePlayer rvp = new RoomVotePlayer(getContext());
        rvp.loadAvatar(userId);
        rvp.setNum(position);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        mVoterGl.addView(rvp);
    }
}
