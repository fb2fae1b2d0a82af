/*
 * Signs a user in and opens the settings through the me tab's more-settings row. It then signs out
 * through the exit button and its Ok confirmation, and checks that the sign-in screen is on top
 * with no current user.
 */
package com.dravibex.wolfclient.ui;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.login.VerifyLoginActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J20: signing out from the settings (the me tab's) returns to the sign-in screen with no user. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Before
    public void signedOut() {
        // A user left signed in by an earlier test would otherwise still be loaded when this one
        // starts.
        TestUsers.signOut();
    }

    @Test
    public void signOutReturnsToSignIn() throws Exception {
        AppHost host = new AppHost();
        host.settle(1000); // the start loads the stored user first
        TestUsers.signIn(host, "13800000146");
        host.launch(HomeActivity.class);
        host.settle(1500);
        host.click("我的");
        host.click("My center more setting");
        host.settle(800);
        // If the settings screen did not open, the later clicks would fail for a reason that has
        // nothing to do with signing out.
        assertTrue(host.describe(), host.top() instanceof SettingActivity);

        host.click("Setting exit login");
        host.settle(300);
        host.click("Ok");
        host.settle(800);

        assertTrue(host.describe(), host.top() instanceof VerifyLoginActivity);
        // After sign-out a current user object is still returned, but it carries user id 0.
        assertEquals(0, AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
    }
}
