/*
 * Supplies the two pages of the ranking pager: position 0 is the day board and every other
 * position is the week board. Each page is a new ContributeRankFragment carrying the same room id,
 * master id and master nickname. Page titles are blank because ContributionRankActivity sets the
 * tab text itself.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 魅力榜--Pager适配器
 */

public class ContributeRankPageAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private int mRoomId;
    private int mMasterUserId;
    private String mMasterName;

    public ContributeRankPageAdapter(FragmentManager fm, Context context, int roomId,
                                     int masterUserId, String masterName) {
        super(fm);
        mContext = context;
        mRoomId = roomId;
        mMasterUserId = masterUserId;
        mMasterName = masterName;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment, and FragmentPagerAdapter calls this only when no
        // fragment exists yet for that position.
        if (position == 0) {
            return ContributeRankFragment
                    .getInstance(mRoomId, ContributeRankFragment.RANK_TYPE_DAY, mMasterUserId,
                            mMasterName);
        } else {
            return ContributeRankFragment
                    .getInstance(mRoomId, ContributeRankFragment.RANK_TYPE_WEEK, mMasterUserId,
                            mMasterName);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns empty titles; the tab labels are written by the activity after
        // setupWithViewPager.
        return "";
    }
}
