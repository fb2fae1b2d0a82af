/*
 * Supplies the four pages of the friends pager, creating each fragment by position and giving
 * every page an empty title.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FriendsPageAdapter extends FragmentPagerAdapter {
	private Context mContext;

	public FriendsPageAdapter(FragmentManager supportFragmentManager,
							  Context context) {
		super(supportFragmentManager);
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 is messages, 1 the phone book and 2 invitations; any other position, which is
		// 3 given getCount, is new friends.
		return position == 0 ? new MsgFragment() : position == 1 ? new PhoneBookFragment() : position == 2 ? new InvitationFragment() : new NewFriendFragment();
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}
}
