/*
 * Reuses the play section's VIP gift list adapter for the personal VIP page; the constructor
 * passes the context and the level's gift items straight through and adds nothing.
 */
package com.dravibex.wolfclient.ui.personal.uservip;

import android.content.Context;

import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.ui.play.vip.NewVipGiftListAdapter;

import java.util.List;

/**
 * The gifts of a VIP level (picture and count) on the user's VIP page: the VIP gift list.
 */
public class VipGiftListAdapter extends NewVipGiftListAdapter {

    public VipGiftListAdapter(Context context, List<UserVipInfo.Item> items) {
        super(context, items);
    }
}
