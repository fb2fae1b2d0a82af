package com.dravibex.wolfclient.ui.play.shop;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop of the game tab: goods bought with diamonds or gold go to the backpack, and are used or worn there; the older shell's 商城 sells diamond packs and gold. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Before
    public void signOut() {
        // Runs before each test so that each one signs in its own user from a clean state.
        TestUsers.signOut();
    }

    @Test
    public void propBoughtWithDiamondsIsInTheBackpackAndIsUsed() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = openShop(host, "13800007011");
        host.click("double exp card");
        host.settle(500);
        // The buy button lives in the goods dialog, so clickId finds it through a text that the
        // dialog shows.
        clickId(host, host.find("doubles the game experience for a day"), R.id.dialog_new_goods_detail_buy_tv);
        assertEquals(home.getString(R.string.backpack_goods_buy_succeed), ShadowToast.getTextOfLatestToast());

        // host.top() is the shop screen here. Its backpack button opens NewBackpackActivity.
        host.top().findViewById(R.id.activity_shop_backpack_tv).performClick();
        host.waitFor(NewBackpackActivity.class, 3000);
        host.settle(1000);
        host.click("double exp cardx1");
        host.settle(500);
        clickId(host, host.find("doubles the game experience for a day"), R.id.dialog_new_goods_detail_use_tv);
        host.settle(1000);
        assertEquals(home.getString(R.string.backpack_prop_use_succeed), ShadowToast.getTextOfLatestToast());
        // The prop was used up, so its x1 entry is gone from the backpack.
        assertFalse(host.texts().contains("double exp cardx1"));

        // One double exp card cost 20 of the new user's 100 diamonds.
        assertBalance(host, home, 100 - 20, 1000);
    }

    @Test
    public void textBubblesBoughtWithDiamondsAndGoldAreWornAndDeletedFromTheBackpack() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = openShop(host, "13800007012");
        host.click("文字气泡");
        host.click("紫色气泡");
        host.settle(500);
        host.click("购买");
        host.settle(800);
        assertEquals(home.getString(R.string.backpack_goods_buy_succeed), ShadowToast.getTextOfLatestToast());
        host.click("金色气泡");
        host.settle(500);
        host.click("购买");
        // The second purchase uses gold. Its success is checked only through the final balance.
        host.settle(800);

        host.top().findViewById(R.id.activity_shop_backpack_tv).performClick();
        host.waitFor(NewBackpackActivity.class, 3000);
        host.settle(1000);
        host.click("文字气泡");
        host.click("紫色气泡");
        host.settle(500);
        host.click("穿戴");
        host.settle(1000);
        assertEquals(home.getString(R.string.user_avatar_dress_wear_succeed), ShadowToast.getTextOfLatestToast());
        View item = host.find("紫色气泡");
        // Walks up the parents until it reaches the direct child of the RecyclerView, which is the
        // row that holds the in-use mark.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        assertEquals(View.VISIBLE, item.findViewById(R.id.item_new_dan_mu_using_tv).getVisibility());

        // Deleted from the backpack, the bubble no longer opens in place of the one left.
        item.performLongClick();
        host.settle(300);
        host.click(home.getString(R.string.friend_confirm));
        host.settle(1000);
        assertEquals(home.getString(R.string.goods_delete_succeed), ShadowToast.getTextOfLatestToast());
        host.click("金色气泡");
        host.settle(500);
        // Opening the gold bubble must not bring back the deleted purple one.
        assertFalse(host.texts().toString(), host.texts().contains("紫色气泡"));

        // A day of the purple bubble costs 5 diamonds, a day of the gold one 100 gold.
        assertBalance(host, home, 100 - 5, 1000 - 100);
    }

    @Test
    public void figureBoughtForThreeDaysIsOwnedOnItsPage() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = openShop(host, "13800007013");
        host.click("形象装扮");
        host.settle(1000);
        host.click("Backpack default faller");
        host.waitFor(FigureDetailActivity.class, 3000);
        host.settle(1000);
        host.click("购买");
        host.settle(500);
        // Picks the 3-day option. The same option text is used to reach the dialog's buy button.
        host.click("X750\t\t3天");
        clickId(host, host.find("X750\t\t3天"), R.id.layout_figure_buy_tv);
        assertEquals(home.getString(R.string.backpack_goods_buy_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().toString(), host.shows("还有3天过期"));
        assertTrue(host.texts().toString(), host.shows("穿戴"));
        // The page stays on the figure bought (the dialog hands back the page it was opened for).
        assertTrue(host.texts().toString(), host.shows("Backpack default faller"));

        // Three days of the figure cost two and a half days' 300 gold.
        assertBalance(host, home, 100, 1000 - 750);
    }

    @Test
    public void diamondTabListsThePacksAndItsGoldRowExchangesWhatTheBalancePays() throws Exception {
        AppHost host = new AppHost();
        host.settle(300);
        TestUsers.signIn(host, "13800007014");
        // MainActivity is launched, but the test casts the result to HomeActivity. The cast only
        // succeeds if HomeActivity is what the host returns.
        HomeActivity main = (HomeActivity) host.launch(MainActivity.class);
        host.settle(1500);
        host.click("商城");
        host.click("Backpack tab diamond");
        assertTrue(host.texts().toString(), host.shows("60 diamonds"));
        // The pack's price is formatted from the string resource with 30 as its argument.
        assertTrue(host.texts().toString(), host.shows(main.getString(R.string.backpack_recharge_rmb, 30)));

        // Three diamonds of the 100 a new user has make 30 gold; the dialog opens at one.
        host.click("Backpack gold");
        host.click("Gold exchange add");
        host.click("Gold exchange add");
        // Two adds from the start of one give three diamonds, and 3 diamonds make 30 gold.
        assertTrue(host.texts().toString(), host.shows(main.getString(R.string.backpack_diamond_x, 30)));
        host.click("Gold exchange");
        host.settle(800);
        assertEquals(main.getString(R.string.backpack_gold_exchange_succeed), ShadowToast.getTextOfLatestToast());
        // 1000 + 30 = 1030 gold.
        assertTrue(host.texts().toString(), host.shows("1030"));

        // The tab still offers the 100 diamonds it read first; the 97 left can't pay for them.
        host.click("Backpack gold");
        SeekBar bar = (SeekBar) host.find("Gold exchange").getRootView().findViewById(R.id.layout_gold_exchange_seek_bar);
        // Moves the bar to its maximum, which the tab's first reading of the balance sets at 100.
        // The 97 left cannot pay for that.
        bar.setProgress(bar.getMax());
        host.click("Gold exchange");
        host.settle(800);
        assertEquals(main.getString(R.string.backpack_gold_exchange_fail), ShadowToast.getTextOfLatestToast());
        // The failed exchange leaves the tab's diamond count at 97.
        assertEquals("97", ((TextView) main.findViewById(R.id.layout_backpack_tab_diamond_num_tv)).getText().toString());
    }

    @Test
    public void chipsShopShowsTheChipsOfTheUserSignedInNow() throws Exception {
        AppHost host = new AppHost();
        host.settle(300);
        TestUsers.signIn(host, "13800007015");
        UserInfo user = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
        // The user's id and check key, appended to each direct API call.
        String as = "&user_id=" + user.getUserId() + "&check_key=" + user.getCheckKey();
        // Lottery draws until the user holds chips (a draw gives chips one time in two).
        int[] held = new int[2];
        // At most 15 draws, and the loop stops as soon as either count is above zero.
        for (int i = 0; i < 15 && held[0] + held[1] == 0; i++) {
            // A non-zero result ends the loop. The assertion below then fails if no chips were
            // seen.
            if (TestUsers.api("op_type=101050&draw_type=1" + as).getInt("result") != 0) {
                break;
            }
            JSONObject chips = TestUsers.api("op_type=101007&item_type=30000&data_type=1&limit_begin=0&limit_num=6" + as);
            for (int k = 0; chips.getInt("result") == 0 && k < chips.getJSONArray("data").length(); k++) {
                JSONObject chip = chips.getJSONArray("data").getJSONObject(k);
                // Each row overwrites its own slot, so the counts come from the latest list that
                // was read.
                held[chip.getInt("item_id") - 30001] = chip.getInt("item_num");
            }
        }
        assertTrue(held[0] + held[1] > 0);
        Activity shop = host.launch(ChipsShopActivity.class);
        host.settle(1000);
        // The count of item 30001 is checked on the avatar page and the count of item 30002 on the
        // figure page.
        assertChips(host, shop, held[0], held[1]);
        // The shop is closed before the user changes, so the next launch builds a new one.
        shop.finish();
        host.settle(300);

        // Another user, without chips, signs in on the phone: the shop shows none.
        TestUsers.signOut();
        // The second user has never drawn, so both counts must be 0. That means nothing from the
        // first user is kept.
        TestUsers.signIn(host, "13800007016");
        shop = host.launch(ChipsShopActivity.class);
        host.settle(1000);
        assertChips(host, shop, 0, 0);
    }

    @Test
    public void propBoughtAndTheShopLeftBeforeTheAnswerIsPaidForQuietly() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = openShop(host, "13800007017");
        Activity shop = host.top();
        host.click("double exp card");
        host.settle(500);
        host.find("doubles the game experience for a day").getRootView()
                .findViewById(R.id.dialog_new_goods_detail_buy_tv).performClick();
        // The shop is finished right after the buy click, before the server's answer is handled.
        shop.finish();
        host.settle(1500);
        // The screen must be destroyed without a crash, and the purchase must still be charged.
        assertTrue(shop.isDestroyed());
        assertBalance(host, home, 100 - 20, 1000);
    }

    /** The chips shop's count on its figure page, then on its avatar-frame page. */
    private static void assertChips(AppHost host, Activity shop, int avatar, int figure) {
        ViewPager pages = shop.findViewById(R.id.activity_ships_shop_vp);
        // Page 1 is the figure page and page 0 is the avatar page. Each switch is followed by a
        // settle so that the page's text is bound before the check.
        pages.setCurrentItem(1);
        host.settle(300);
        assertTrue(host.texts().toString(), host.shows(shop.getString(R.string.chips_shop_figure_num, figure)));
        pages.setCurrentItem(0);
        host.settle(300);
        assertTrue(host.texts().toString(), host.shows(shop.getString(R.string.chips_shop_avatar_num, avatar)));
    }

    /** Signs in, opens the game tab and its shop. */
    private static HomeActivity openShop(AppHost host, String phone) throws Exception {
        host.settle(300);
        TestUsers.signIn(host, phone);
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1500);
        home.setCurrentTab(1);
        host.settle(1000);
        // The shop button on the game tab. The helper waits at most 3 s for ShopActivity.
        home.findViewById(R.id.fragment_wolf_game_shop_iv).performClick();
        host.waitFor(ShopActivity.class, 3000);
        host.settle(1500);
        return home;
    }

    /** Back on the game tab, the diamond count opens the wallet, which shows the balances. */
    public static void assertBalance(AppHost host, HomeActivity home, int diamonds, int gold) {
        // Finishes the top activity one at a time until home is on top, settling 300 ms after
        // each. A home that is not in the stack would make this loop forever.
        while (host.top() != home) {
            host.top().finish();
            host.settle(300);
        }
        home.findViewById(R.id.fragment_wolf_game_diamond_num_tv).performClick();
        // A click on the diamond count opens EmotionPayActivity. Both balances are read from its
        // formatted strings.
        Activity wallet = host.waitFor(EmotionPayActivity.class, 3000);
        host.settle(1000);
        assertTrue(host.texts().toString(), host.shows(wallet.getString(R.string.emotion_pay_balance, diamonds)));
        assertTrue(host.texts().toString(), host.shows(wallet.getString(R.string.emotion_pay_my_gold, gold)));
    }

    private static void clickId(AppHost host, View inWindow, int id) {
        // Finds the id within the root view of the window that shows inWindow, then settles 800 ms
        // so the result can arrive.
        inWindow.getRootView().findViewById(id).performClick();
        host.settle(800);
    }
}
