package com.dravibex.wolfclient.ui.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.SocketUser;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.ui.play.NewSystemHintDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old guild ("union"), from the home shell's Me tab. */
@RunWith(RobolectricTestRunner.class)
public class UnionTest {

    /**
     * The servers start only once per class, so every test shares their state: users, unions and
     * invitations made by one test are still there for the next.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Before
    public void signOut() {
        // Clearing the signed-in user before each test means every test has to sign in its own
        // account, and each one uses a number no other test uses.
        TestUsers.signOut();
    }

    @Test
    public void createdUnionShowsInItsDetailAndTheList() throws Exception {
        AppHost host = new AppHost();
        // The app loads its stored user as it starts: a sign-in before that is over would be undone.
        for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++) {
            // The wait is bounded at 100 rounds of settle(50); if the app still has not started
            // after that, the loop simply ends and the test goes on anyway.
            host.settle(50);
        }
        host.settle(500);
        TestUsers.signIn(host, "13800000910");
        // The cast relies on launching MainActivity leaving a HomeActivity on top; any other
        // activity fails here with ClassCastException.
        HomeActivity home = (HomeActivity) host.launch(MainActivity.class); // MeFragment's shell
        host.settle(1500);
        host.click("我的");
        host.settle(1000);
        // The society row of the Me tab opens the union list, which the next line waits for.
        home.findViewById(R.id.fragment_me_society_ll).performClick();
        Activity list = host.waitFor(UnionListActivity.class, 3000);
        host.settle(1000);

        list.findViewById(R.id.layout_union_list_create_iv).performClick();
        Activity create = host.waitFor(UnionCreateActivity.class, 3000);
        create.findViewById(R.id.layout_create_union_flag_fl).performClick();
        Activity flags = host.waitFor(UnionFlagActivity.class, 3000);
        host.settle(800);
        // Picking the option labelled 免费 sets the flag screen's result. The next line uses
        // Robolectric's receiveResult to hand that result code and intent to create, as the system
        // would when the flag screen returns.
        host.click("免费");
        shadowOf(create).receiveResult(flags.getIntent(), shadowOf(flags).getResultCode(), shadowOf(flags).getResultIntent());
        host.settle(200);
        host.type("Create union input", "Wolves");
        // The diamond button submits the new union; success is judged only by the detail screen
        // appearing within the wait.
        create.findViewById(R.id.layout_create_union_diamond_iv).performClick();

        host.waitFor(UnionDetailActivity.class, 5000);
        host.settle(1500);
        assertShows(host, "Wolves");
        // The chairman is among the members it shows.
        assertShows(host, "user" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());

        // The list is launched again so it reloads from the server, and the new union has to be in
        // that fresh list.
        host.launch(UnionListActivity.class);
        host.settle(1500);
        assertShows(host, "Wolves");
    }

    @Test
    public void unionInvitationTakenUpInItsDialogJoinsThatUnion() throws Exception {
        SocketUser owner = new SocketUser("13800000911");
        // The owner makes the union directly on the server; the answer's data.society_id is the id
        // the invitation below points at.
        int unionId = TestUsers.api("op_type=106001&society_name=Owls&banner_id=1&user_id=" + owner.uid
                + "&check_key=" + owner.key).getJSONObject("data").getInt("society_id");
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000912");
        host.launch(MainActivity.class);
        host.settle(1500);

        // The invitation as the union's member screen sends it (FriendsListFragment.sendInviteMsg).
        InviteMsgInfo invite = new InviteMsgInfo();
        invite.setContent("");
        invite.setFromUid(owner.uid);
        invite.setUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        invite.setRoomId(unionId);
        invite.setRoomName("Owls");
        // The invite is serialised and tagged with msg_type 601, which is what the receiving
        // client reads as a union invitation.
        JSONObject sc = JsonHelper.toJSONObject(invite).put("msg_type", 601);
        // Operation 107 relays the sc payload to rev_uid, so the signed-in user receives the
        // invitation over its own socket and shows the dialog.
        owner.send(107, new JSONObject().put("rev_uid", invite.getUserId()).put("sc", sc.toString()));
        assertShows(host, "Union invite content: Owls");
        host.click("Add friend agree");
        host.settle(1500);

        // Relaunching MainActivity and opening the Me tab again makes it show the union just
        // joined.
        host.launch(MainActivity.class);
        host.settle(1500);
        host.click("我的");
        host.settle(1000);
        assertShows(host, "Owls");
        // The chairman dissolves it, so that the other test finds its own union at the list's top.
        TestUsers.api("op_type=106005&society_id=" + unionId + "&user_id=" + owner.uid + "&check_key=" + owner.key);
    }

    @Test
    public void rowTappedWhileTheListRefreshesOpensItsUnion() throws Exception {
        SocketUser owner = new SocketUser("13800000913");
        int unionId = TestUsers.api("op_type=106001&society_name=Larks&banner_id=1&user_id=" + owner.uid
                + "&check_key=" + owner.key).getJSONObject("data").getInt("society_id");
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000914");
        Activity list = host.launch(UnionListActivity.class);
        host.settle(1500);

        // A pull to refresh, and a tap on the top row before the refresh's answer is in.
        String name = ((TextView) list.findViewById(R.id.layout_union_list_item_name_tv)).getText().toString();
        ((SwipeToLoadLayout) list.findViewById(R.id.layout_union_list_stll)).setRefreshing(true);
        // idle runs only what is already queued on the main looper. The refresh therefore begins,
        // but its answer has not been handled when the row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        host.click(name);
        host.waitFor(UnionDetailActivity.class, 3000);
        host.settle(1500);
        // The detail shows the tapped name, so the tap opened the union the row showed rather than
        // a row the refresh moved.
        assertShows(host, name);
        TestUsers.api("op_type=106005&society_id=" + unionId + "&user_id=" + owner.uid + "&check_key=" + owner.key);
    }

    @Test
    public void unionRoomAndApplicationsTappedBeforeTheDetailsArriveKeepTheScreen() throws Exception {
        AppHost host = new AppHost();
        for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++) {
            host.settle(50);
        }
        host.settle(500);
        TestUsers.signIn(host, "13800000085");
        // No extras are given, so the detail screen has no union id and its detail request cannot
        // answer with a union before the taps below.
        Activity detail = host.launch(UnionDetailActivity.class);
        // At once, as a quick user does: the detail request has not answered yet.
        detail.findViewById(R.id.layout_union_detail_train_room_ll).performClick();
        detail.findViewById(R.id.layout_union_detail_msg_fl).performClick();
        host.settle(500);
        // host.describe() is the failure message, so a failure reports which screen ended up on
        // top.
        assertTrue(host.describe(), host.top() == detail);
        // The detail is finished and the looper settled, so the screen does not stay open into the
        // next test.
        detail.finish();
        host.settle(300);
    }

    @Test
    public void unionSearchForLettersSaysNoSuchUnion() throws Exception {
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000915");
        Activity list = host.launch(UnionListActivity.class);
        host.settle(1500);
        host.click("Union list search");
        host.type("Union search hint", "abc");
        // The toasts are cleared just before confirming, so the latest toast can only come from
        // this search.
        ShadowToast.reset();
        host.click("User exit confirm");
        assertEquals(list.getString(R.string.union_search_id_no), ShadowToast.getTextOfLatestToast());

        // A union's number searched, and the dialog closed at once, before the answer is in: the
        // list stays.
        JSONObject owner = TestUsers.other("13800000918");
        int unionId = TestUsers.api("op_type=106001&society_name=Rooks&banner_id=1&user_id=" + owner.getInt("user_id")
                + "&check_key=" + owner.getString("check_key")).getJSONObject("data").getInt("society_id");
        ((EditText) host.find("abc")).setText(String.valueOf(unionId)); // the field still holds the letters
        // Confirm sends the search by number and cancel closes the dialog straight after.
        // executePendingTransactions applies the dismissal at once, before settle lets the
        // search's answer arrive.
        host.find("User exit confirm").performClick();
        host.find("User exit cancel").performClick();
        ((FragmentActivity) list).getSupportFragmentManager().executePendingTransactions();
        host.settle(1000);
        assertTrue(host.describe(), host.top() == list);
        TestUsers.api("op_type=106005&society_id=" + unionId + "&user_id=" + owner.getInt("user_id")
                + "&check_key=" + owner.getString("check_key"));
    }

    @Test
    public void unionApplyLevelOfLettersSaysTheLevelHint() throws Exception {
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000916");
        // The signed-in user's id and check_key let the test call the server as the union's
        // chairman.
        UserInfo me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
        // The chairman's union, opened as the union list opens it, and its management screen.
        int unionId = openOwnUnion(me, "Herons");
        Activity detail = host.waitFor(UnionDetailActivity.class, 3000);
        host.settle(1500);
        // For a chairman, the app bar's invite icon opens the management screen.
        detail.findViewById(R.id.layout_app_bar_union_invite_iv).performClick();
        FragmentActivity manage = (FragmentActivity) host.waitFor(UnionManageActivity.class, 3000);
        host.settle(500);
        // The level row opens a dialog with the apply-level hint field that the next lines type
        // into.
        manage.findViewById(R.id.activity_union_manage_level_ll).performClick();
        host.settle(500);
        host.type("Union manage apply level hint", "abc");
        ShadowToast.reset();
        host.click("User exit confirm");
        // Letters instead of a number are refused with the same apply_level_10 toast that both
        // dialogs use.
        assertEquals(manage.getString(R.string.union_manage_apply_level_10), ShadowToast.getTextOfLatestToast());
        host.back();

        // The game tab's hint dialog takes the same level (no screen opens it for this today).
        NewSystemHintDialog hint = new NewSystemHintDialog();
        Bundle bundle = new Bundle();
        // The content key "union_level" makes the hint dialog ask for the apply level, so it shows
        // the same hint field as the management dialog.
        bundle.putString(NewSystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "union_level");
        hint.setArguments(bundle);
        hint.show(manage.getSupportFragmentManager(), NewSystemHintDialog.TAG);
        host.settle(500);
        host.type("Union manage apply level hint", "abc");
        ShadowToast.reset();
        host.click("User exit confirm");
        assertEquals(manage.getString(R.string.union_manage_apply_level_10), ShadowToast.getTextOfLatestToast());
        TestUsers.api("op_type=106005&society_id=" + unionId + "&user_id=" + me.getUserId() + "&check_key=" + me.getCheckKey());
    }

    @Test
    public void costDialogsClosedBeforeTheirCostArrivesKeepTheScreen() throws Exception {
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000917");
        UserInfo me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
        // The chairman's union, opened as the union list opens it: the flag's dialog opened and
        // closed at once, before the flag's cost is in.
        int unionId = openOwnUnion(me, "Egrets");
        FragmentActivity detail = (FragmentActivity) host.waitFor(UnionDetailActivity.class, 3000);
        host.settle(1500);
        // The flag row asks for a SystemHintDialog; closeAtOnce shows it and closes it before the
        // flag's cost comes back.
        detail.findViewById(R.id.layout_union_detail_pic_ll).performClick();
        closeAtOnce(detail, SystemHintDialog.class, R.id.layout_system_hint_close_btn);
        host.settle(1000);
        assertTrue(host.describe(), host.top() == detail);

        // The member screen, opened as the union's detail opens it: the rename dialog opened and
        // closed at once, before its fee is in.
        AppApplication.getInstance().startActivity(new Intent(AppApplication.getInstance(), UnionMemberActivity.class)
                .putExtra(UnionMemberActivity.KEY_UNION_ID, unionId).putExtra(UnionMemberActivity.KEY_UNION_NAME, "Egrets")
                .putExtra(UnionMemberActivity.KEY_UNION_ROLE_ID, AppConstant.UnionRole.UNION_ROLE_GRAND_MASTER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        FragmentActivity members = (FragmentActivity) host.waitFor(UnionMemberActivity.class, 3000);
        host.settle(1500);
        members.findViewById(R.id.layout_app_bar_union_modify_iv).performClick();
        closeAtOnce(members, UnionUpdateNameDialog.class, R.id.layout_union_update_name_cancel_iv);
        host.settle(1000);
        assertTrue(host.describe(), host.top() == members);
        TestUsers.api("op_type=106005&society_id=" + unionId + "&user_id=" + me.getUserId() + "&check_key=" + me.getCheckKey());
    }

    @Test
    public void helpPagePhoneLinkIsHandedToTheSystem() throws Exception {
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000919");
        Activity list = host.launch(UnionListActivity.class);
        host.settle(1000);
        // The app bar's other icon opens the help page in BrowserActivity.
        list.findViewById(R.id.layout_app_bar_other_iv).performClick();
        Activity page = host.waitFor(BrowserActivity.class, 3000);
        // The user taps a phone number on the help page: the page's engine asks the screen's client.
        WebView web = page.findViewById(R.id.activity_browser_wv);
        // The WebViewClient is called directly, as the WebView would call it for a tapped tel:
        // link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        // getNextStartedActivity is null when the page started nothing; String.valueOf keeps the
        // failure message readable in that case.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertTrue(String.valueOf(dial), dial != null && Intent.ACTION_VIEW.equals(dial.getAction())
                && "tel:10086".equals(String.valueOf(dial.getData())));
    }

    /** The union that me makes (106001), opened as the union list opens a chairman's union; returns its id. */
    private static int openOwnUnion(UserInfo me, String name) throws Exception {
        // The same create request as in the tests; data.society_id in the answer is the new
        // union's id.
        int unionId = TestUsers.api("op_type=106001&society_name=" + name + "&banner_id=1&user_id=" + me.getUserId()
                + "&check_key=" + me.getCheckKey()).getJSONObject("data").getInt("society_id");
        // The detail is started from the application context with FLAG_ACTIVITY_NEW_TASK and the
        // grand master role, and the method returns without waiting, so callers waitFor the screen
        // themselves.
        AppApplication.getInstance().startActivity(new Intent(AppApplication.getInstance(), UnionDetailActivity.class)
                .putExtra(UnionDetailActivity.KEY_UNION_ID, unionId).putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID, AppConstant.UnionRole.UNION_ROLE_GRAND_MASTER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return unionId;
    }

    /** Shows the dialog the screen has just asked for and closes it with its button, at once (the looper does not run). */
    private static void closeAtOnce(FragmentActivity screen, Class<?> dialog, int close) {
        // The first executePendingTransactions commits the dialog's pending show, so the dialog is
        // among getFragments and has a view to click.
        screen.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(f)) {
                // Every fragment of the given class is closed, so two such dialogs would both get
                // the click.
                f.getView().findViewById(close).performClick();
            }
        }
        // The second call commits the dismissal the click queued, still without running the
        // looper. The screen's later answer therefore finds the dialog already gone.
        screen.getSupportFragmentManager().executePendingTransactions();
    }

    private static void assertShows(AppHost host, String text) {
        // The failure message pairs the missing text with host.describe(), showing what was on
        // screen instead.
        assertTrue(text + " in " + host.describe(), host.shows(text));
    }
}
