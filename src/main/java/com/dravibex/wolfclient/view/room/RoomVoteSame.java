/*
 * A compound view that inflates the tied-vote layout and lists players in a grid. Each addVoter
 * call appends one RoomVotePlayer tile that shows the player's avatar and seat number.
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

public class RoomVoteSame extends LinearLayout {

    public RoomVoteSame(Context context) {
        this(context, null);
    }

    public RoomVoteSame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomVoteSame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching and then added as the only child. The
        // constructor injects mVoterGl so addVoter can use it right away.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_vote_same, this, false);
        ViewInjecter.inject(this, rootView);
        addView(rootView);
    }

    @FindViewById(R.id.layout_vote_same_voter_gl)
    GridLayout mVoterGl;

    /**
     * 添加投票玩家
     * @param userId 玩家id
     * @param num 玩家位置编号
     */
    public void addVoter(int userId, int num) {
        // The method only appends; nothing here clears the grid or rejects a duplicate userId.
        RoomVotePlayer roomVotePlayer = new RoomVotePlayer(getContext());
        roomVotePlayer.loadAvatar(userId);
        roomVotePlayer.setNum(num);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // Each tile gets left and top margins from ScreenUtil.dipTopx(context, 11) and zero right
        // and bottom margins.
        layoutParams.setMargins(ScreenUtil.dipTopx(getContext(), 11), ScreenUtil.dipTopx(getContext(), 11), 0, 0);
        mVoterGl.addView(roomVotePlayer, layoutParams);
    }
}
