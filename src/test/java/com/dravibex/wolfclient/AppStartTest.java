/*
 * Checks the two ways the app leaves its start screen against StandInServers. A new user sees the
 * protocol dialog after the splash, then the permissions dialog, then the verify-login screen. A
 * user already signed in goes only through the permissions dialog to HomeActivity. The servers
 * start once for the class before any application exists, signedOut clears the stored user before
 * each test, and dialog reports which dialog fragment is visible on the AppHost's top activity.
 */
package com.dravibex.wolfclient;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.AppStartActivity;
import com.dravibex.wolfclient.ui.home.PermissionsDialog;
import com.dravibex.wolfclient.ui.home.ProtocolDialog;
import com.dravibex.wolfclient.ui.login.VerifyLoginActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	private static StandInServers servers;

	@BeforeClass
	public static void startServers() throws Exception
	{
		// Before the application is made: it reads the servers' address when it starts.
		servers = StandInServers.start();
	}

	@Before
	public void signedOut()
	{
		// The app's database is one per process and outlives each test's application: start signed out.
		AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
	}

	/** The dialog showing over the top activity, or null. */
	private static Fragment dialog(AppHost host)
	{
		// Assumes the top activity is a FragmentActivity; a fragment counts only while its dialog
		// exists and is showing, so a dismissed dialog still held by the manager is not returned.
		for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments())
		{
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
					&& ((DialogFragment) f).getDialog().isShowing())
			{
				return f;
			}
		}
		return null;
	}

	@Test
	public void newUserGoesFromSplashThroughProtocolAndPermissionsToSignIn()
	{
		AppHost host = new AppHost();
		host.launch(AppStartActivity.class);
		// At 500 ms the start activity is on top with no dialog; the further 3000 ms gives the
		// protocol dialog time to appear.
		host.settle(500);
		assertTrue(host.top() instanceof AppStartActivity);
		assertNull(dialog(host));
		host.settle(3000);
		// describe() is the assertion message, so a failure prints what the screen showed.
		assertTrue(host.describe(), dialog(host) instanceof ProtocolDialog);
		host.click("Agree");
		assertTrue(host.describe(), dialog(host) instanceof PermissionsDialog);
		host.click("Permission all open");
		assertTrue(host.describe(), host.waitFor(VerifyLoginActivity.class, 12000) instanceof VerifyLoginActivity);
	}

	@Test
	public void storedUserGoesFromStartToHome() throws Exception
	{
		// What an earlier sign-in left: the agreement and the user the sign-in kept in the app's database.
		AppPreference.setBooleanValue("key_is_agree_protocol", true);
		UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
		// One-element array so the anonymous listener can write it; 1 is taken as no answer yet
		// and 0 as success, as the assertion below requires.
		final int[] state = {1};
		LoginStateChangeListener done = new LoginStateChangeListener()
		{
			@Override
			public void onLoginStateChanged(int s, int msg)
			{
				state[0] = s;
			}
		};
		users.getVerifyCode("13800000020", done);
		// Idles the main looper in 20 ms sleeps, at most 200 rounds (about 4 s plus idling time),
		// until the listener reports a state other than 1.
		for (int i = 0; i < 200 && state[0] == 1; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Reset so the next loop waits for the login's own answer, not the code request's.
		state[0] = 1;
		// Read only after the code request answered, so it is the code just sent for this number.
		users.phoneVerifyLogin("13800000020", servers.getLastSmsCode(), done);
		for (int i = 0; i < 200 && state[0] == 1; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(0, state[0]);

		// The host starts the app's service only now: it loads the stored user, as at a new start.
		AppHost host = new AppHost();
		host.launch(AppStartActivity.class);
		host.settle(3500);
		// No protocol dialog comes first, because the agreement preference was set above.
		assertTrue(host.describe(), dialog(host) instanceof PermissionsDialog);
		host.click("Permission all open");
		assertTrue(host.describe(), host.waitFor(HomeActivity.class, 12000) instanceof HomeActivity);
	}
}
