package com.dravibex.wolfclient.ui.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.ui.SettingActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.message.FindPersonActivity;
import com.dravibex.wolfclient.ui.search.SearchResultActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user found by id is blacklisted from its page, shows in the settings' blacklist and is taken off it there. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    /**
     * Runs once for the class, so both tests share one set of servers and the users created on
     * them; each test uses its own phone numbers.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void userBlacklistedFromItsPageIsListedAndTakenOff() throws Exception {
        // The other user exists before the app starts; its numeric id is the search term and,
        // prefixed with "user", the name expected in the blacklist.
        int other = TestUsers.other("13800001501").getInt("user_id");
        AppHost host = new AppHost();
        host.settle(1000); // the start loads the stored user first
        TestUsers.signOut();
        TestUsers.signIn(host, "13800001500");
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1000);

        Activity find = host.launch(FindPersonActivity.class);
        host.settle(500);
        // No user has this id, so the find screen stays put and shows the toast checked next.
        search(host, find, "99999");
        assertEquals("用户不存在！", ShadowToast.getTextOfLatestToast());
        search(host, find, String.valueOf(other));
        // A real id opens that user's page, where the blacklist button sits.
        Activity page = host.waitFor(NewMeActivity.class, 3000);
        host.settle(1000);
        page.findViewById(R.id.activity_me_new_black_iv).performClick();
        host.settle(800);
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        page.finish();
        find.finish();
        host.settle(300);

        host.click("我的");
        host.settle(500);
        home.findViewById(R.id.fragment_my_center_more_setting).performClick();
        Activity settings = host.waitFor(SettingActivity.class, 3000);
        settings.findViewById(R.id.activity_new_setting_heimingdan_ll).performClick();
        Activity blacklist = host.waitFor(MeBlacklistActivity.class, 3000);
        host.settle(1000);
        assertTrue(host.texts().toString(), host.shows("user" + other));

        // Removing the only row leaves the list empty, so the no-member text must show afterwards.
        blacklist.findViewById(R.id.item_room_member_cancel_admin_tv).performClick();
        host.settle(1000);
        assertEquals(blacklist.getString(R.string.blacklist_cancel_success), ShadowToast.getTextOfLatestToast());
        assertFalse(host.texts().contains("user" + other));
        assertTrue(blacklist.findViewById(R.id.activity_me_blacklist_no_member_tv).isShown());
    }

    @Test
    public void nicknameRetypedBeforeTheFirstAnswerListsOnlyTheLastQuerysUsers() throws Exception {
        // Both nicknames start with Blue, so "Blue" matches both users and "Bluej" matches only
        // Bluejay.
        for (String[] user : new String[][]{{"13800001502", "Bluefinch"}, {"13800001503", "Bluejay"}}) {
            JSONObject other = TestUsers.other(user[0]);
            TestUsers.api("op_type=101009&user_id=" + other.getInt("user_id") + "&check_key="
                    + other.getString("check_key") + "&nick_name=" + user[1]);
        }
        AppHost host = new AppHost();
        host.settle(1000); // the start loads the stored user first
        TestUsers.signOut();
        TestUsers.signIn(host, "13800001504");
        Activity find = host.launch(FindPersonActivity.class);
        host.settle(500);
        search(host, find, "Bluefinch");
        Activity result = host.waitFor(SearchResultActivity.class, 3000);
        host.settle(800);

        // Two keystrokes before the first one's answer is in: "Blue" finds both, "Bluej" one.
        EditText box = result.findViewById(R.id.activity_search_result_search_et);
        box.setText("Blue");
        box.setText("Bluej");
        host.settle(1500);
        RecyclerView list = result.findViewById(R.id.swipe_target);
        // A count of 1 means the "Bluej" answer decides the list; had the "Blue" answer landed
        // last, it would be 2.
        assertEquals(host.texts().toString(), 1, list.getAdapter().getItemCount());
        assertTrue(host.shows("Bluejay"));
    }

    /**
     * Types into the find box, taps search and settles 800 ms; id may be a number or a nickname.
     */
    private static void search(AppHost host, Activity find, String id) {
        ((EditText) find.findViewById(R.id.fragment_search_friend_search_friend_et)).setText(id);
        find.findViewById(R.id.fragment_search_friend_search_tv).performClick();
        host.settle(800);
    }

}
