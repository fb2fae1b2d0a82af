/*
 * A compound view that inflates the abstain-vote layout into itself and lists abstaining players
 * in a grid. Each addVoter call appends one RoomVotePlayer that shows the player's avatar and seat
 * number.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class RoomVoteAbandon extends LinearLayout {

    public RoomVoteAbandon(Context context) {
        this(context, null);
    }

    public RoomVoteAbandon(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomVoteAbandon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot false and then added explicitly. Injection
        // binds mVoterGl during construction, so addVoter can be called as soon as the view
        // exists.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_vote_abandon, this, false);
        ViewInjecter.inject(this, rootView);
        addView(rootView);
    }

    @FindViewById(R.id.layout_vote_abandon_voter_gl)
    GridLayout mVoterGl;

    /**
     * 添加弃权玩家
     * @param userId 玩家id
     * @param num 玩家位置编号
     */
    public void addVoter(int userId, int num) {
        // Each call adds a new tile and removes none, so calling it twice with the same user shows
        // that player twice.
        RoomVotePlayer roomVotePlayer = new RoomVotePlayer(getContext());
        roomVotePlayer.loadAvatar(userId);
        roomVotePlayer.setNum(num);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // Left and top margins are ScreenUtil.dipTopx(context, 11) and right and bottom are 0,
        // which spaces the tiles apart within the grid.
        layoutParams.setMargins(ScreenUtil.dipTopx(getContext(), 11), ScreenUtil.dipTopx(getContext(), 11), 0, 0);
        mVoterGl.addView(roomVotePlayer, layoutParams);
    }
}
