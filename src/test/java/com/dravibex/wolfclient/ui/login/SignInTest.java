package com.dravibex.wolfclient.ui.login;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.me.BindPhoneActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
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

	/** The sign-in screen with the phone typed and a code asked for; returns the code the stand-in sent. */
	private static String askCode(AppHost host, String phone)
	{
		host.launch(VerifyLoginActivity.class);
		host.settle(500);
		host.type("", phone); // the phone field has the focus
		host.click("Get verify");
		String sent = host.top().getString(R.string.register_tip_verify_code_sent);
		for (int i = 0; i < 100 && !sent.equals(ShadowToast.getTextOfLatestToast()); i++)
		{
			host.settle(50);
		}
		assertEquals(sent, ShadowToast.getTextOfLatestToast());
		return servers.getLastSmsCode();
	}

	@Test
	public void signInWithSmsCodeReachesHomeLoggedInToGameServer()
	{
		AppHost host = new AppHost();
		String code = askCode(host, "13800000000");
		host.type("Input sms", code);
		host.click("Cb xy");
		host.click("Login");

		assertTrue(host.describe(), host.waitFor(HomeActivity.class, 5000) instanceof HomeActivity);
		for (int i = 0; i < 100 && AppApplication.getInstance().getOnlineState() != 1; i++)
		{
			host.settle(50);
		}
		assertEquals(1, AppApplication.getInstance().getOnlineState()); // 104 result 0
		assertTrue(AppApplication.getInstance().getManager(WcpManager.class).isConnectSuccess());
	}

	/** Settles until the latest toast is text, for up to 5 s. */
	private static void awaitToast(AppHost host, String text)
	{
		for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++)
		{
			host.settle(50);
		}
	}

	/** On a screen with the phone field focused and a Send button: asks a code for the phone, which the stand-in sends beginning with 0 (one real code in ten does); returns it. */
	private static String askZeroLeadCode(AppHost host, String phone)
	{
		host.type("", phone); // the phone field has the focus
		host.click("Send");
		awaitToast(host, host.top().getString(R.string.register_tip_verify_code_sent));
		return servers.zeroLeadSmsCode(phone);
	}

	@Test
	public void registeringWithACodeBeginningWithZeroSignsTheNewUserIn()
	{
		AppHost host = new AppHost();
		host.launch(RegisterActivity.class);
		host.settle(500);
		host.type("Code", askZeroLeadCode(host, "13800000030"));
		host.type("Password", "secret12");
		host.click("Ok");

		assertTrue(host.describe() + " " + ShadowToast.getTextOfLatestToast(),
				host.waitFor(HomeActivity.class, 5000) instanceof HomeActivity);
		assertEquals(host.top().getString(R.string.login_tip_login_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resettingTheForgottenPasswordWithACodeBeginningWithZero() throws Exception
	{
		TestUsers.other("13800000031"); // a user of this phone, signed up before
		AppHost host = new AppHost();
		host.launch(ForgetPwdActivity.class);
		host.settle(500);
		host.type("Sms", askZeroLeadCode(host, "13800000031"));
		host.type("Password", "secret12");
		String reset = host.top().getString(R.string.forget_pwd_modify_success);
		host.click("Ok");
		awaitToast(host, reset);
		assertEquals(reset, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindingAPhoneWithACodeBeginningWithZero() throws Exception
	{
		AppHost host = new AppHost();
		TestUsers.signIn(host, "13800000032");
		host.launch(BindPhoneActivity.class);
		host.settle(500);
		host.type("Code", askZeroLeadCode(host, "13800000033"));
		host.click("Ok");
		awaitToast(host, "绑定成功");
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
	}

	/** Login is refused without the agreement ticked, and with a wrong code: the user stays, told why. */
	@Test
	public void refusedSignInStaysOnSignInScreen()
	{
		AppHost host = new AppHost();
		String code = askCode(host, "13800000010");
		host.type("Input sms", code.equals("000000") ? "111111" : "000000");
		host.click("Login");
		assertEquals(host.top().getString(R.string.tyyhxiy), ShadowToast.getTextOfLatestToast());

		host.click("Cb xy");
		host.click("Login");
		host.settle(1500);
		assertEquals(host.top().getString(R.string.error_verify_code_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(host.describe(), host.top() instanceof VerifyLoginActivity);
		assertEquals(0, AppApplication.getInstance().getOnlineState());
		assertFalse(AppApplication.getInstance().getManager(WcpManager.class).isConnectSuccess());
	}

	/** A phone number of the wrong form is refused, and the loading dialog goes with the answer. */
	@Test
	public void wrongFormPhoneIsRefusedWithNoLoadingLeft()
	{
		AppHost host = new AppHost();
		host.launch(VerifyLoginActivity.class);
		host.settle(500);
		host.type("", "12345678901"); // the phone field has the focus
		host.type("Input sms", "123456");
		host.click("Cb xy");
		host.click("Login");
		assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(host.describe(), host.texts().contains(host.top().getString(R.string.loading)));
	}
}
