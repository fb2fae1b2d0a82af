/*
 * Builds a tabbed rank screen: a pager adapter makes one fragment per rank type and pairs it with
 * the title at the same index of rank_ability_titles, and the tab layout follows the pager. Pair
 * rank types get the double-rank fragment and all others the single-rank one; every fragment
 * receives the same mode and flag together with its own type.
 */
package com.dravibex.wolfclient.ui.play.gamerank;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 排行榜 of the werewolf game: one page per rank type, titled from rank_ability_titles. Types 101
 * and 102 rank pairs of players (DoubleRankFragment), the others single players
 * (SingleRankFragment).
 */
public class GameRankActivity extends BaseActivity {

    /** Rank types in the order of rank_ability_titles. */
    private static final int[] RANK_TYPES = {101, 102, 106, 103, 104, 105, 107};
    /**
     * Mode and flag are passed unchanged to every rank fragment along with its type.
     */
    private static final int RANK_MODE = 1;
    private static final int RANK_FLAG = 0;

    @FindViewById(R.id.activity_game_rank_tl)
    TabLayout mTabLayout;
    @FindViewById(R.id.activity_game_rank_vp)
    ViewPager mViewPager;

    private String[] mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rank);
        ViewInjecter.inject(this);
        // Read before the adapter is set, because the adapter's count and page titles both index
        // this array.
        mTitles = getResources().getStringArray(R.array.rank_ability_titles);
        mViewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick({R.id.activity_game_rank_back_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_game_rank_back_iv) {
            finish();
        }
    }

    /**
     * Only 101 and 102 count as pair ranks, and they are the first two pages.
     */
    private static boolean isPairRank(int rankType) {
        return rankType == 101 || rankType == 102;
    }

    private class RankPagerAdapter extends FragmentPagerAdapter {

        RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position maps straight into RANK_TYPES: page 0 is type 101, page 2 is type 106.
            int rankType = RANK_TYPES[position];
            if (isPairRank(rankType)) {
                DoubleRankFragment fragment = new DoubleRankFragment();
                fragment.setRankModeFlagType(RANK_MODE, RANK_FLAG, rankType);
                return fragment;
            }
            SingleRankFragment fragment = new SingleRankFragment();
            fragment.setRankModeFlagType(RANK_MODE, RANK_FLAG, rankType);
            return fragment;
        }

        @Override
        public int getCount() {
            // The shorter array decides the page count, so a titles array with fewer entries hides
            // the extra types instead of failing on a missing title; with 5 titles, only the first
            // 5 types show.
            return Math.min(RANK_TYPES.length, mTitles.length);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
