package com.dravibex.wolfclient.ui.login;

import android.widget.EditText;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.ui.AppStartActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
	@org.junit.BeforeClass
	public static void servers() throws Exception
	{
		StandInServers.start();
	}

	@Test
	public void signIn() throws Exception
	{
		StandInServers servers = StandInServers.start();
		AppHost host = new AppHost();
		host.launch(AppStartActivity.class);
		host.settle(3500);
		host.click("Agree");
		host.click("Permission all open");
		host.waitFor(VerifyLoginActivity.class, 12000);
		System.out.println(host.describe());
		((EditText) host.top().findViewById(R.id.activity_verify_login_input_phone_et)).setText("13800000000");
		host.click("Get verify");
		host.settle(1500);
		System.out.println(host.describe() + " code " + servers.getLastSmsCode());
		host.type("Input sms", servers.getLastSmsCode());
		host.click("Cb xy");
		host.click("Login");
		host.waitFor(HomeActivity.class, 8000);
		host.settle(3000);
		System.out.println(host.describe());
		System.out.println("online " + AppApplication.getInstance().getOnlineState() + " " + AppApplication.getInstance().getManager(WcpManager.class).isConnectSuccess());
	}
}
