/*
 * Drives the wallet screen reached from the me tab's treasure row, each test with its own phone
 * number. One test takes the new-user pack and reads 110 diamonds and 1000 gold. One picks a money
 * packet, meets the toasts for missing WeChat and Alipay clients, and finds the balance still 100.
 * One has another user give charm over the socket, then clears the withdrawal amount before
 * confirming. signedIn and openWallet hold the navigation the tests share.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.app.Activity;
import android.widget.TextView;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.SocketUser;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The wallet (the "me" tab's treasure): balances, top-ups paid with money, and charm withdrawn as diamonds. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Before
    public void signOut() {
        TestUsers.signOut();
    }

    @Test
    public void walletShowsTheBalancesAfterTheNewUserPack() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = signedIn(host, "13800007041");
        // The new user's pack holds ten diamonds.
        host.click("First register");
        host.settle(800);
        Activity wallet = openWallet(host, home);
        // A new user's 100 plus the pack's ten gives 110.
        assertTrue(host.texts().toString(), host.shows(wallet.getString(R.string.emotion_pay_balance, 110)));
        assertTrue(host.shows(wallet.getString(R.string.emotion_pay_my_gold, 1000)));
    }

    @Test
    public void topUpWithMoneyStaysUnpaid() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = signedIn(host, "13800007042");
        Activity wallet = openWallet(host, home);
        wallet.findViewById(R.id.activity_emotion_pay_packet2_rb).performClick();
        host.settle(300);
        // The second packet's price, 30.0, is formatted into the confirm button's text.
        assertEquals(wallet.getString(R.string.emotion_pay_confirm, 30.0),
                ((TextView) wallet.findViewById(R.id.activity_emotion_pay_way_confirm_btn)).getText().toString());
        // The first confirm, before any way is picked, ends in the missing WeChat client toast;
        // picking the Alipay row then gives the Alipay one.
        wallet.findViewById(R.id.activity_emotion_pay_way_confirm_btn).performClick();
        host.settle(1000);
        assertEquals(wallet.getString(R.string.backpack_recharge_no_we_chat_client), latestToast());
        wallet.findViewById(R.id.activity_emotion_pay_way_alipay_ll).performClick();
        wallet.findViewById(R.id.activity_emotion_pay_way_confirm_btn).performClick();
        host.settle(1000);
        assertEquals(wallet.getString(R.string.backpack_recharge_no_ali_client), latestToast());

        // Closing and reopening the wallet reloads the balance, which must still be the new user's
        // 100 since no payment completed.
        wallet.finish();
        host.settle(300);
        wallet = openWallet(host, home);
        assertTrue(host.texts().toString(), host.shows(wallet.getString(R.string.emotion_pay_balance, 100)));
    }

    @Test
    public void confirmWithTheAmountClearedWithdrawsNothing() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = signedIn(host, "13800007043");
        // Another user gives the user 50 roses (1 charm each) in its voice room.
        int me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        SocketUser giver = new SocketUser("13800007044");
        // The giver creates the room through the HTTP API, and room_id is taken from the answer's
        // data object.
        int rid = TestUsers.api("op_type=107001&user_id=" + giver.uid + "&check_key=" + giver.key
                + "&room_name=Gifts&room_type=2").getJSONObject("data").getInt("room_id");
        giver.send(new JSONObject().put("id", 6001).put("uid", giver.uid).put("rid", rid).put("rpwd", ""));
        giver.send(new JSONObject().put("id", 6005).put("uid", giver.uid).put("rid", rid)
                .put("touid", me).put("gid", 1).put("gcount", 50));
        // A result of 0 in the 6006 answer shows the gift went through, so the charm exists before
        // the withdrawal is tried.
        assertEquals(0, giver.next(6006).getInt("result"));

        // My charm -> For diamond: 20 typed, then cleared, then Confirm.
        home.setCurrentTab(3);
        host.settle(1000);
        home.findViewById(R.id.fragment_me_charm_ll).performClick();
        host.waitFor(MyCharmActivity.class, 3000);
        host.settle(1000);
        host.click("For diamond");
        Activity withdraw = host.waitFor(WithdrawDiamondActivity.class, 3000);
        host.settle(1000);
        TextView amount = withdraw.findViewById(R.id.activity_withdraw_diamond_charm_input_et);
        // The field held a number and is then emptied; that cleared state is the case under test.
        amount.setText("20");
        host.settle(300);
        amount.setText("");
        // Count before Confirm: an unchanged count, with the withdraw screen still on top, is
        // taken as no withdrawal.
        int toasts = ShadowToast.shownToastCount();
        host.click("Confirm");
        host.settle(1500);
        assertEquals(toasts == ShadowToast.shownToastCount() ? "" : "a withdrawal was made: " + ShadowToast.getTextOfLatestToast(),
                toasts, ShadowToast.shownToastCount());
        assertSame(withdraw, host.top());

        // No charm was turned into diamonds: the wallet still shows the new user's 100.
        while (host.top() != home) {
            host.top().finish();
            host.settle(300);
        }
        Activity wallet = openWallet(host, home);
        assertTrue(host.texts().toString(), host.shows(wallet.getString(R.string.emotion_pay_balance, 100)));
    }

    private static HomeActivity signedIn(AppHost host, String phone) throws Exception {
        host.settle(300);
        TestUsers.signIn(host, phone);
        // The launch yields a HomeActivity, which the cast relies on.
        HomeActivity home = (HomeActivity) host.launch(MainActivity.class); // MeFragment's shell
        host.settle(1500);
        return home;
    }

    private static Activity openWallet(AppHost host, HomeActivity home) {
        home.setCurrentTab(3);
        host.settle(1000);
        // Tab 3 holds the me fragment with the treasure row; waitFor gives up after 3 s.
        home.findViewById(R.id.fragment_me_treasure_ll).performClick();
        Activity wallet = host.waitFor(EmotionPayActivity.class, 3000);
        host.settle(1000);
        return wallet;
    }

    private static String latestToast() {
        // These toasts use a custom view, so the text is read from its layout_toast_message view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.layout_toast_message)).getText().toString();
    }
}
