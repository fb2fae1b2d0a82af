/*
 * Checks that a new user who has paid nothing is told in the VIP centre that they are no VIP and
 * is refused the VIP gift. The centre opens from the game tab's VIP gift entry. After the refused
 * request, the wallet must still hold a new user's 100 diamonds and 1000 gold, so nothing was
 * granted.
 */
package com.dravibex.wolfclient.ui.play.vip;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.play.shop.ShopTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The VIP centre of the game tab. */
@RunWith(RobolectricTestRunner.class)
public class VipRightTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Before
    public void signOut() {
        TestUsers.signOut();
    }

    @Test
    public void aUserWhoPaidNothingIsNoVipAndGetsNoVipGift() throws Exception {
        AppHost host = new AppHost();
        host.settle(300);
        TestUsers.signIn(host, "13800007031");
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1500);
        home.setCurrentTab(1);
        host.settle(1000);
        home.findViewById(R.id.fragment_wolf_game_vip_gift_tv).performClick();
        host.waitFor(VipRightActivity.class, 3000);
        host.settle(1000);
        assertTrue(host.texts().toString(), host.shows("你还不是VIP"));
        // The level line is me_vip formatted with 1.
        assertTrue(host.shows(home.getString(R.string.me_vip, 1)));

        host.top().findViewById(R.id.activity_vip_right_get_gift_tv).performClick();
        host.settle(1000);
        assertEquals(home.getString(R.string.me_vip_get_fail_no), ShadowToast.getTextOfLatestToast());
        // Reuses ShopTest's balance check, which first finishes the VIP centre to get back to
        // Home.
        ShopTest.assertBalance(host, home, 100, 1000);
    }
}
