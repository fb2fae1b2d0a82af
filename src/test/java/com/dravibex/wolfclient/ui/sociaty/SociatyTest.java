/*
 * Drives the guild screens end to end under Robolectric, with the servers started once for the
 * class and a sign-out before each test. Each test builds an AppHost and signs a user in. It then
 * either walks the creation screens or creates a guild through the API with createGuild, opens
 * screens by intent, and waits on them with host.waitFor and host.settle. The checks cover what
 * text the screens show, whether a message sent after the shop closes reaches a backpack listener,
 * and whether the calling screen stays on top when a dialog closes or the app is left before a
 * server answer arrives.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.sociaty.shop.SocietyShopActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The new guild ("sociaty"), from the user's own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the generated layouts stack every view: room for the lists
public class SociatyTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once for the whole class, since every test here sends requests to these servers.
        StandInServers.start();
    }

    @Before
    public void signOut() {
        // Each test starts with no user, so a sign-in from one test cannot carry into the next.
        TestUsers.signOut();
    }

    @Test
    public void createdSociatyShowsAsMineAndInTheList() throws Exception {
        AppHost host = new AppHost();
        // The app loads its stored user as it starts: a sign-in before that is over would be undone.
        for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++) {
            // Polls in 50 ms steps up to 100 times, about five seconds, and stops early once the
            // app reports it has started.
            host.settle(50);
        }
        // An extra half-second margin after the start flag, before the sign-in.
        host.settle(500);
        TestUsers.signIn(host, "13800000920");
        // The signed-in user's id, read back from the manager so the page opened below is this
        // user's own page.
        int me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        // The user's own page, opened as the app opens a user's page.
        AppApplication.getInstance().startActivity(new Intent(AppApplication.getInstance(), NewMeActivity.class)
                .putExtra(NewMeActivity.KEY_USER_ID, me).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity page = host.waitFor(NewMeActivity.class, 3000);
        View create = page.findViewById(R.id.activity_me_new_create_sociaty_tv);
        // The create button is clicked once it is shown, or after about five seconds (50 tries of
        // 100 ms) if it never is.
        for (int i = 0; i < 50 && !create.isShown(); i++) {
            host.settle(100);
        }
        create.performClick();

        Activity types = host.waitFor(SociatySelectTypeActivity.class, 3000);
        host.settle(800);
        ((RecyclerView) types.findViewById(R.id.activity_sociaty_select_type_rv)).getChildAt(0).performClick();
        host.click("Next");

        // The avatar comes from the gallery, which the host plays.
        Activity info = host.waitFor(SociatyEditInfoActivity.class, 3000);
        info.findViewById(R.id.activity_sociaty_edit_info_avatar_iv).performClick();
        host.settle(300);
        host.click("Photo");
        host.settle(1000);
        host.type("Name", "Night owls");
        host.click("Next");

        host.waitFor(SociatyEditIntroActivity.class, 3000);
        host.type("Et", "We play every night.");
        host.click("Ok");

        // A longer five-second wait, since finishing the intro leads to the user's guild page only
        // after creation goes through.
        Activity mine = host.waitFor(SociatyMeActivity.class, 5000);
        host.settle(1500);
        assertShows(host, "Night owls");

        // The union's shop, opened and closed: a later refresh of its avatar list (126, as the gift
        // notice sends on closing) reaches no page of the closed shop, so none tells the backpack
        // it changed (101).
        mine.findViewById(R.id.activity_sociaty_me_shop_tv).performClick();
        Activity shop = host.waitFor(SocietyShopActivity.class, 3000);
        // Checks the type of what waitFor returned, with the host's description as the failure
        // message so a wrong screen is named in the report.
        assertTrue(host.describe(), shop instanceof SocietyShopActivity);
        host.settle(1500);
        shop.finish();
        host.settle(500);
        // A one-element array lets the anonymous listener below raise a counter the test reads
        // afterwards, as captured locals must be effectively final.
        final int[] backpackChanged = {0};
        MessageHandler backpack = new MessageHandler(new MessageHandler.HandlerMessageListener() {
            @Override
            public void handleMessage(Message msg) {
                backpackChanged[0]++;
            }
        });
        // Registered only after the shop has finished, so any backpack change counted comes from
        // the message sent next.
        backpack.registMessage(AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK);
        // Sent directly rather than through the gift notice, reproducing what that notice sends on
        // closing.
        MessageSender.sendEmptyMessage(126);
        host.settle(500);
        // Unregistered before the check, so this handler does not outlive the test and count
        // messages sent later.
        backpack.unregistMessages();
        assertEquals(0, backpackChanged[0]);

        // The list is launched anew so it loads what the server now holds, including the guild
        // made above.
        host.launch(SociatyListActivity.class);
        host.settle(1500);
        assertShows(host, "Night owls");
    }

    @Test
    public void applicantIsAdmittedByTheChairman() throws Exception {
        AppHost host = new AppHost();
        for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++) {
            host.settle(50);
        }
        host.settle(500);
        TestUsers.signIn(host, "13800000921");
        UserInfo me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
        // The chairman's guild, made as its creation screens make it, and another user's application.
        int union = createGuild(me, "Early birds", "Up at dawn");
        JSONObject applicant = TestUsers.other("13800000922");
        // The applicant's own user id and check key sign the request, so it is sent as that user
        // and not as the chairman.
        TestUsers.api("op_type=106033&type=1&union_id=" + union + "&user_id=" + applicant.getInt("user_id")
                + "&check_key=" + applicant.getString("check_key"));
        // The name the lists show for the applicant: "user" followed by the id, so id 42 gives
        // user42.
        String name = "user" + applicant.getInt("user_id");

        AppApplication.getInstance().startActivity(new Intent(AppApplication.getInstance(), NewMeActivity.class)
                .putExtra(NewMeActivity.KEY_USER_ID, me.getUserId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity page = host.waitFor(NewMeActivity.class, 3000);
        host.settle(1500);
        // The guild row on the user's own page leads to the guild's page.
        page.findViewById(R.id.activity_me_new_sociaty_info_rl).performClick();
        Activity mine = host.waitFor(SociatyMeActivity.class, 3000);
        host.settle(1500);
        mine.findViewById(R.id.activity_sociaty_me_apply_tv).performClick();
        Activity applications = host.waitFor(SociatyApplyListActivity.class, 3000);
        host.settle(1500);
        assertShows(host, name);
        RecyclerView list = applications.findViewById(R.id.swipe_target);
        // Accepts the application in the first row, which is the applicant's.
        list.getChildAt(0).findViewById(R.id.items_sociaty_apply_adapter_ok_iv).performClick();
        host.settle(1500);
        // Once accepted, the applicant's name has left the application list.
        assertFalse(host.describe(), host.texts().contains(name));

        // The application list is closed so the guild page is on top before its members tab is
        // clicked.
        applications.finish();
        host.settle(300);
        mine.findViewById(R.id.activity_sociaty_me_tab_member_tv).performClick();
        host.waitFor(SociatyMemberActivity.class, 3000);
        host.settle(1500);
        // The admitted applicant now shows among the members.
        assertShows(host, name);
    }

    @Test
    public void endowAnsweredAfterItsDialogClosesOrTheAppIsLeftKeepsTheScreen() throws Exception {
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000923");
        UserInfo me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
        int union = createGuild(me, "Night larks", "Up late");
        // The guild's expansion screen, opened as the guild's own page opens it.
        AppApplication.getInstance().startActivity(new Intent(AppApplication.getInstance(), ExpandActivity.class)
                .putExtra(ExpandActivity.KEY_UNION_ID, union).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Cast to FragmentActivity to reach the fragment manager that holds the endowment dialogs.
        FragmentActivity expand = (FragmentActivity) host.waitFor(ExpandActivity.class, 3000);
        host.settle(1500);

        // A gold endowment tapped, and its dialog closed at once, before the answer is in.
        RecyclerView tasks = openEndowments(host, expand, R.id.activity_expand_endow_coin_iv, R.id.dialog_endow_coin_data_rv);
        // Tapping the first task sends the endowment request; the dialog is closed right after,
        // before the answer arrives.
        tasks.getChildAt(0).performClick();
        tasks.getRootView().findViewById(R.id.dialog_endow_coin_close_iv).performClick();
        // Runs the dismissal now, so the dialog is already gone when the answer is delivered
        // during the settle.
        expand.getSupportFragmentManager().executePendingTransactions();
        host.settle(1500);
        // The expansion screen is still on top: the late answer neither finished it nor covered
        // it.
        assertTrue(host.describe(), host.top() == expand);

        // The same in the diamond endowments.
        tasks = openEndowments(host, expand, R.id.activity_expand_endow_diamond_iv, R.id.dialog_endow_diamond_data_rv);
        tasks.getChildAt(0).performClick();
        tasks.getRootView().findViewById(R.id.dialog_endow_diamond_close_iv).performClick();
        expand.getSupportFragmentManager().executePendingTransactions();
        host.settle(1500);
        assertTrue(host.describe(), host.top() == expand);

        // The second gold endowment tapped, and the app left (home key) before the answer is in:
        // its reward shows on the way back.
        tasks = openEndowments(host, expand, R.id.activity_expand_endow_coin_iv, R.id.dialog_endow_coin_data_rv);
        // The second task this time, index 1.
        tasks.getChildAt(1).performClick();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause then stop, as on leaving the app; the answer arrives during the 1.5 s settle while
        // the screen is stopped.
        system.callActivityOnPause(expand);
        system.callActivityOnStop(expand);
        host.settle(1500);
        // Restart, start and resume, the order of a return to the app.
        system.callActivityOnRestart(expand);
        system.callActivityOnStart(expand);
        system.callActivityOnResume(expand);
        host.settle(500);
        // The reward answered while the screen was stopped is shown after it resumes.
        assertShows(host, "contribution");
        assertShows(host, "+100");
    }

    @Test
    public void renameDialogClosedBeforeItsCostArrivesKeepsTheScreen() throws Exception {
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000924");
        UserInfo me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
        int union = createGuild(me, "Dawn swifts", "Up early");
        // The guild's edit screen, opened as the guild's management screen opens it.
        AppApplication.getInstance().startActivity(new Intent(AppApplication.getInstance(), SociatyEditActivity.class)
                .putExtra(SociatyEditActivity.KEY_UNION_ID, union).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        FragmentActivity edit = (FragmentActivity) host.waitFor(SociatyEditActivity.class, 3000);
        // Checked without a settle, so the name has to show as soon as the edit screen is up.
        assertShows(host, "Dawn swifts");

        // The rename dialog opened and closed at once, before its cost is in.
        edit.findViewById(R.id.activity_sociaty_edit_name_ll).performClick();
        // Runs the dialog's pending transaction so its fragment and view exist for the search
        // below.
        edit.getSupportFragmentManager().executePendingTransactions();
        // The dialog is found among the fragments and closed with its own cancel button, since the
        // test holds no handle to it.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof SociatyUpdateNameDialog) {
                f.getView().findViewById(R.id.layout_sociaty_update_name_cancel_iv).performClick();
            }
        }
        edit.getSupportFragmentManager().executePendingTransactions();
        host.settle(1000);
        // After the cost would have arrived, the edit screen is still the top one.
        assertTrue(host.describe(), host.top() == edit);
    }

    /** The guild that me makes as its creation screens make it (106026), found by its name (106028). */
    private static int createGuild(UserInfo me, String name, String manifesto) throws Exception {
        // The user's id and check key go on both calls, so the guild is created and searched for
        // as that user.
        String chairman = "&user_id=" + me.getUserId() + "&check_key=" + me.getCheckKey();
        TestUsers.api("op_type=106026&union_name=" + name + "&cate_id=1&union_manifesto=" + manifesto + chairman);
        // Returns the id of the first search match; each test here gives its guild a different
        // name.
        return TestUsers.api("op_type=106028&search_key=" + name + chairman).getJSONArray("data")
                .getJSONObject(0).getInt("union_id");
    }

    /** Opens the endowment dialog of the button and returns its list, once the list shows its rows. */
    private static RecyclerView openEndowments(AppHost host, FragmentActivity expand, int button, int list) {
        // Clicks, then polls up to 100 times at 50 ms, about five seconds, until some fragment's
        // view holds the list with at least one row.
        expand.findViewById(button).performClick();
        RecyclerView rows = null;
        for (int i = 0; i < 100 && (rows == null || rows.getChildCount() == 0); i++) {
            host.settle(50);
            for (Fragment f : expand.getSupportFragmentManager().getFragments()) {
                // A fragment whose view contains the list id replaces rows; the others keep the
                // earlier value, so the last matching fragment wins.
                rows = f.getView() != null && f.getView().findViewById(list) != null ? f.getView().findViewById(list) : rows;
            }
        }
        // Fails with the host's description if no row appeared in time, so callers can index rows
        // without meeting null.
        assertTrue(host.describe(), rows != null && rows.getChildCount() > 0);
        return rows;
    }

    private static void assertShows(AppHost host, String text) {
        // The message names the missing text along with the host's description of the screen.
        assertTrue(text + " in " + host.describe(), host.shows(text));
    }
}
