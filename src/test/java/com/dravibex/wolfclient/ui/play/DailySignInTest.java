package com.dravibex.wolfclient.ui.play;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.personal.UserTaskActivity;
import com.dravibex.wolfclient.ui.play.shop.ShopTest;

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

/** The game tab's daily sign-in and the task centre. */
@RunWith(RobolectricTestRunner.class)
public class DailySignInTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Before
    public void signOut() {
        // Runs before each test so that a user signed in by an earlier test cannot leak into this
        // one. The signed-out test depends on it.
        TestUsers.signOut();
    }

    @Test
    public void signingInTodayMarksTheDayAndAddsItsReward() throws Exception {
        AppHost host = new AppHost();
        // A phone number no other test uses gives a new user. The balance checks below assume such
        // a user starts with 100 diamonds and 1000 gold.
        HomeActivity home = openPlayTab(host, "13800007021");
        signIn(host, home);
        assertEquals(home.getString(R.string.me_sign_in_succeed), ShadowToast.getTextOfLatestToast());
        // The hint shows the day's reward: five diamonds on the first day.
        assertTrue(host.shows("钻石x5"));
        // The hint is reached through its own root view, so the known button is found inside the
        // hint and not in home's layout.
        host.find("钻石x5").getRootView().findViewById(R.id.dialog_sign_in_hint_known_tv).performClick();
        host.settle(500);

        // A second sign-in on the same day. The first day's item now shows its received mark, and
        // the toast reports failure.
        signIn(host, home);
        RecyclerView days = (RecyclerView) host.find("第1天").getRootView().findViewById(R.id.dialog_sign_in_data_rv);
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.items_sign_in_adapter_received_iv).getVisibility());
        assertEquals(home.getString(R.string.me_sign_in_fail), ShadowToast.getTextOfLatestToast());

        // Only the first sign-in paid out: 100 + 5 = 105 diamonds, and the gold is unchanged.
        ShopTest.assertBalance(host, home, 100 + 5, 1000);
    }

    @Test
    public void aTaskDoneTodayGivesItsRewardOnce() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = openPlayTab(host, "13800007022");
        home.findViewById(R.id.fragment_wolf_game_task_tv).performClick();
        host.waitFor(TaskActivity.class, 3000);
        host.settle(1000);
        // Before the sign-in, the day's task shows 0 of 1 done.
        assertTrue(host.texts().toString(), host.shows("0/1"));
        host.click("做任务");
        host.settle(500);
        // The task is not done yet, so the do-task button only shows a toast.
        assertEquals(home.getString(R.string.me_today_task_no_finish), ShadowToast.getTextOfLatestToast());
        // Closes the task screen so that home is on top again for the sign-in.
        host.top().finish();
        host.settle(300);

        signIn(host, home);
        host.find("钻石x5").getRootView().findViewById(R.id.dialog_sign_in_hint_known_tv).performClick();
        home.findViewById(R.id.fragment_wolf_game_task_tv).performClick();
        host.waitFor(TaskActivity.class, 3000);
        host.settle(1000);
        // After signing in, the task counts as done (1/1) and offers its reward.
        assertTrue(host.texts().toString(), host.shows("1/1"));
        host.click("领取");
        host.settle(1000);
        assertEquals(home.getString(R.string.me_today_task_gift_get_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().toString(), host.shows("已完成"));

        // The sign-in's five diamonds and the task's fifty gold.
        ShopTest.assertBalance(host, home, 100 + 5, 1000 + 50);
    }

    @Test
    public void theTaskScreenWhoseListsAreRefusedStopsLoadingAndSaysSo() {
        // No user is signed in, so the server refuses both task lists.
        AppHost host = new AppHost(); // signed out: both task lists are refused (102003)
        host.settle(300);
        UserTaskActivity tasks = (UserTaskActivity) host.launch(UserTaskActivity.class);
        String failed = tasks.getString(R.string.get_data_fail_replay);
        // Polls for at most 100 × 50 ms and stops as soon as the failure toast shows.
        for (int i = 0; i < 100 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            host.settle(50);
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // After both refusals the refresh layout must no longer be refreshing. Otherwise the
        // spinner would stay up.
        assertFalse(((SwipeToLoadLayout) tasks.findViewById(R.id.layout_task_sign_in_stll)).isRefreshing());
    }

    private static HomeActivity openPlayTab(AppHost host, String phone) throws Exception {
        host.settle(300);
        TestUsers.signIn(host, phone);
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        // Gives the home screen time to load before its tab is switched.
        host.settle(1500);
        // Tab 1 holds the sign-in, task, shop and diamond-count controls that the tests click.
        home.setCurrentTab(1);
        host.settle(1000);
        return home;
    }

    /** Opens the sign-in dialog and signs in. */
    private static void signIn(AppHost host, HomeActivity home) {
        home.findViewById(R.id.fragment_wolf_game_written_tv).performClick();
        host.settle(1000);
        // The get button is reached through the dialog's root view, which is found by the first
        // day's label.
        host.find("第1天").getRootView().findViewById(R.id.dialog_sign_in_get_tv).performClick();
        host.settle(1000);
    }
}
