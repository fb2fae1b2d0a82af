package com.dravibex.wolfclient.ui.sociaty;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.me.NewMeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The new guild ("sociaty"), from the user's own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the generated layouts stack every view: room for the lists
public class SociatyTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Before
    public void signOut() {
        TestUsers.signOut();
    }

    @Test
    public void createdSociatyShowsAsMineAndInTheList() throws Exception {
        AppHost host = new AppHost();
        // The app loads its stored user as it starts: a sign-in before that is over would be undone.
        for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++) {
            host.settle(50);
        }
        host.settle(500);
        TestUsers.signIn(host, "13800000920");
        int me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        // The user's own page, opened as the app opens a user's page.
        AppApplication.getInstance().startActivity(new Intent(AppApplication.getInstance(), NewMeActivity.class)
                .putExtra(NewMeActivity.KEY_USER_ID, me).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity page = host.waitFor(NewMeActivity.class, 3000);
        View create = page.findViewById(R.id.activity_me_new_create_sociaty_tv);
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

        host.waitFor(SociatyMeActivity.class, 5000);
        host.settle(1500);
        assertShows(host, "Night owls");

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
        String chairman = "&user_id=" + me.getUserId() + "&check_key=" + me.getCheckKey();
        TestUsers.api("op_type=106026&union_name=Early birds&cate_id=1&union_manifesto=Up at dawn" + chairman);
        int union = TestUsers.api("op_type=106028&search_key=Early birds" + chairman).getJSONArray("data")
                .getJSONObject(0).getInt("union_id");
        JSONObject applicant = TestUsers.other("13800000922");
        TestUsers.api("op_type=106033&type=1&union_id=" + union + "&user_id=" + applicant.getInt("user_id")
                + "&check_key=" + applicant.getString("check_key"));
        String name = "user" + applicant.getInt("user_id");

        AppApplication.getInstance().startActivity(new Intent(AppApplication.getInstance(), NewMeActivity.class)
                .putExtra(NewMeActivity.KEY_USER_ID, me.getUserId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity page = host.waitFor(NewMeActivity.class, 3000);
        host.settle(1500);
        page.findViewById(R.id.activity_me_new_sociaty_info_rl).performClick();
        Activity mine = host.waitFor(SociatyMeActivity.class, 3000);
        host.settle(1500);
        mine.findViewById(R.id.activity_sociaty_me_apply_tv).performClick();
        Activity applications = host.waitFor(SociatyApplyListActivity.class, 3000);
        host.settle(1500);
        assertShows(host, name);
        RecyclerView list = applications.findViewById(R.id.swipe_target);
        list.getChildAt(0).findViewById(R.id.items_sociaty_apply_adapter_ok_iv).performClick();
        host.settle(1500);
        assertFalse(host.describe(), host.texts().contains(name));

        applications.finish();
        host.settle(300);
        mine.findViewById(R.id.activity_sociaty_me_tab_member_tv).performClick();
        host.waitFor(SociatyMemberActivity.class, 3000);
        host.settle(1500);
        assertShows(host, name);
    }

    private static void assertShows(AppHost host, String text) {
        assertTrue(text + " in " + host.describe(), host.shows(text));
    }
}
