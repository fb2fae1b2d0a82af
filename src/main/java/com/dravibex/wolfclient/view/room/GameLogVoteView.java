/*
 * Renders one row of the game log's vote record. For a normal vote, one line names the voted seat
 * and the other lists the seats that voted for it; for abandoned votes, a fixed label is shown
 * with the seats that abstained. Seats are looked up in the given map, shown by their position and
 * joined with "、".
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 游戏日志投票布局
 */
public class GameLogVoteView extends LinearLayout {

    @FindViewById(R.id.item_game_log_vote_bar_voted_tv)
    TextView mVotedTv;

    @FindViewById(R.id.item_game_log_vote_bar_voter_tv)
    TextView mVoterTv;

    public GameLogVoteView(Context context) {
        this(context, null);
    }

    public GameLogVoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameLogVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_log_vote_bar, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * 填充投票数据
     */
    public void fillVoteData(int votedSeat, List<Integer> votedSeats,
                             HashMap<Integer, RoomMemberInfo> votedSeatInfos) {
        // A voted seat of 0, or one missing from the map, leaves the voted text unchanged.
        if (votedSeat != 0 && votedSeatInfos.get(votedSeat) != null)
            mVotedTv.setText(getContext().getString(R.string.game_log_voted,
                    votedSeatInfos.get(votedSeat).getPosition()));
        // With no voter list, the voter text is also left unchanged.
        if (votedSeats == null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (Integer seat : votedSeats) {
            // Voters missing from the map are skipped rather than shown.
            if (votedSeatInfos.get(seat) == null) {
                continue;
            }
            buffer.append(getContext().getString(R.string.game_log_player_num,
                    votedSeatInfos.get(seat).getPosition()) + "、");
        }
        // Drops the separator after the last entry; voters at positions 3 and 7 give two formatted
        // entries with a single 、 between them.
        if (buffer.length() > 1) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        mVoterTv.setText(buffer.toString());
    }

    /**
     * 填充弃票数据
     */
    public void fillAbandonVoteData(HashMap<Integer, RoomMemberInfo> votedSeatInfos) {
        mVotedTv.setText(R.string.game_log_vote_abandon);
        StringBuffer buffer = new StringBuffer();
        // Every entry in the map is listed, in the map's iteration order rather than sorted by
        // seat; an empty map gives empty text.
        for (Map.Entry<Integer, RoomMemberInfo> entry : votedSeatInfos.entrySet()) {
            buffer.append(getContext().getString(R.string.game_log_player_num,
                    entry.getValue().getPosition()) + "、");
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        mVoterTv.setText(buffer.toString());
    }
}
