package com.dravibex.wolfclient;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;

/** Signs a user in as the sign-in screen does (code by SMS, then login), against the stand-in servers. */
public class TestUsers
{
	/** Signs in the user of this phone number and waits for the game connection's login (104). */
	public static void signIn(AppHost host, String phone) throws Exception
	{
		for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++)
		{
			host.settle(100);
		}
		UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
		final int[] state = {-1};
		LoginStateChangeListener listener = new LoginStateChangeListener()
		{
			@Override
			public void onLoginStateChanged(int s, int msg)
			{
				state[0] = s;
			}
		};
		users.getVerifyCode(phone, listener);
		host.settle(800);
		state[0] = -1;
		users.phoneVerifyLogin(phone, StandInServers.start().getLastSmsCode(), listener);
		for (int i = 0; i < 100 && (state[0] == -1 || AppApplication.getInstance().getOnlineState() != 1); i++)
		{
			host.settle(100);
		}
		assertEquals(0, state[0]);
		assertEquals(1, AppApplication.getInstance().getOnlineState());
	}

	/** Signs the current user out, so that a test starts with none (the database outlives one test). */
	public static void signOut()
	{
		AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
	}
}
