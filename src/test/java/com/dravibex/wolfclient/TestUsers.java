/*
 * Puts users into the signed-in state through the paths the app itself uses. signIn waits for the
 * app to start, asks UserInfoManager for an SMS code, logs in with the code StandInServers last
 * recorded, and waits until the game connection reports online. other and api take the same two
 * steps by raw HTTP posts for users outside the app, returning the data object that carries
 * user_id and check_key.
 */
package com.dravibex.wolfclient;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;

/** Signs a user in as the sign-in screen does (code by SMS, then login), against the stand-in servers. */
public class TestUsers
{
	/** Signs in the user of this phone number and waits (30 s at most a step, as a loaded machine may need) for the game connection's login (104). */
	public static void signIn(AppHost host, String phone) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		// No assertion here: a start that never finishes within 30 s shows up only as a later
		// failure.
		while (!AppApplication.getInstance().isAppStarted() && System.currentTimeMillis() < end)
		{
			host.settle(100);
		}
		UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
		// -2 means no answer yet; each step below waits up to 30 s for the listener to replace it.
		final int[] state = {-2};
		LoginStateChangeListener listener = new LoginStateChangeListener()
		{
			@Override
			public void onLoginStateChanged(int s, int msg)
			{
				state[0] = s;
			}
		};
		users.getVerifyCode(phone, listener);
		end = System.currentTimeMillis() + 30000;
		while (state[0] == -2 && System.currentTimeMillis() < end)
		{
			host.settle(50);
		}
		// Reset so the login wait is not satisfied by the code request's answer.
		state[0] = -2;
		users.phoneVerifyLogin(phone, StandInServers.start().getLastSmsCode(), listener);
		end = System.currentTimeMillis() + 30000;
		// Both are needed: the listener can answer before the game connection has logged in and
		// reached online state 1.
		while ((state[0] == -2 || AppApplication.getInstance().getOnlineState() != 1) && System.currentTimeMillis() < end)
		{
			host.settle(100);
		}
		// The code request's state is never checked; only the login must give 0.
		assertEquals(0, state[0]);
		assertEquals(1, AppApplication.getInstance().getOnlineState());
	}

	/** Signs the current user out, so that a test starts with none (the database outlives one test). */
	public static void signOut()
	{
		AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
	}

	/** Signs in another user of this phone number over the HTTP API, as its own client would: its user_id and check_key. */
	public static JSONObject other(String phone) throws Exception
	{
		// Its answer is ignored; the call only makes the server issue a code, read next through
		// getLastSmsCode.
		api("op_type=104002&account_num=" + phone);
		return api("op_type=104009&account_num=" + phone + "&sms_code=" + StandInServers.start().getLastSmsCode())
				.getJSONObject("data");
	}

	/** An HTTP API call made outside the app's screens, as the user of its user_id and check_key fields. */
	public static JSONObject api(String form) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(StandInServers.start().getBaseUrl()).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// Only the first line is read, so the answer must be one JSON line; HttpURLConnection
		// throws IOException here for an error status.
		BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
		return new JSONObject(r.readLine());
	}
}
