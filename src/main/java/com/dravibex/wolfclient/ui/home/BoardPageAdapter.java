/*
 * Supplies four board pages: position 0 is a GameModeDialog, and positions 1, 2 and 3 are
 * RoomNumDialogs built with 9, 10 and 12. Every page title is empty, so tabs show only their
 * custom icons.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dravibex.wolfclient.ui.room.GameModeDialog;
import com.dravibex.wolfclient.ui.room.RoomNumDialog;

/**
 * 游戏板适配器
 */
public class BoardPageAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public BoardPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, 1 or 2 falls to the last branch and gets the RoomNumDialog
        // built with 12.
        return position == 0 ? GameModeDialog.getInstance()
                : position == 1 ? RoomNumDialog.getInstance(9) : position == 2 ? RoomNumDialog.getInstance(10) :
                RoomNumDialog.getInstance(12);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty title keeps any tab text blank, which leaves the icon views as the only tab
        // content.
        return "";
    }
}
