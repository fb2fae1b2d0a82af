/*
 * Shifts every row of the rank adapter past the first three entries, so the list binds entry 3
 * onward while the parent still holds the full list.
 */
package com.dravibex.wolfclient.ui.play.gamerank;

import android.content.Context;

import com.dravibex.wolfclient.core.entity.RankNewInfo;
import com.dravibex.wolfclient.ui.rank.RankNewAdapter;

import java.util.List;

/**
 * Rows of the paired (two-player) game rank below the top three, which the page shows in its own
 * seats: the paired rank rows, starting at the fourth entry.
 */
public class DoubleRankAdapter extends RankNewAdapter {

    /** Entries shown above the list, not as rows. */
    private static final int TOP_COUNT = 3;

    public DoubleRankAdapter(Context context, List<RankNewInfo.Data> infos) {
        super(context, infos);
    }

    @Override
    public void onBindViewHolder(NewViewHolder holder, int position) {
        // Row 0 binds entry 3, row 1 entry 4, and so on.
        super.onBindViewHolder(holder, position + TOP_COUNT);
    }

    @Override
    public int getItemCount() {
        // Clamped at zero: with only two entries, 2 minus 3 would otherwise give -1 rows.
        return Math.max(0, super.getItemCount() - TOP_COUNT);
    }
}
