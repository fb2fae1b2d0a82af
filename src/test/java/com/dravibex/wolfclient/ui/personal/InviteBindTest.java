/*
 * Checks how the invite screen binds a code, using user ids as invite codes. One user binds their
 * own id, then a second user's id twice, and the latest toast is compared after each try: refused
 * for one's own code, success the first time, and refused as a repeat the second time.
 */
package com.dravibex.wolfclient.ui.personal;

import android.app.Activity;
import android.widget.EditText;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;

/** The invite screen binds another user's invite code once; one's own code is refused. */
@RunWith(RobolectricTestRunner.class)
public class InviteBindTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void anotherUsersCodeIsBoundOnceAndOnesOwnIsRefused() throws Exception {
        // The inviter is made before the app starts; their id serves as the invite code.
        int inviter = TestUsers.other("13800001601").getInt("user_id");
        AppHost host = new AppHost();
        host.settle(1000); // the start loads the stored user first
        TestUsers.signOut();
        TestUsers.signIn(host, "13800001600");
        // The signed-in user's own id, used below as the code that must be refused.
        int me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1500);
        // Tab 1 is the one holding the invite entry clicked below.
        home.setCurrentTab(1);
        host.settle(1000);
        home.findViewById(R.id.fragment_wolf_game_invite_tv).performClick();
        Activity invite = host.waitFor(InviteSystemActivity.class, 3000);
        host.settle(800);

        bind(host, invite, String.valueOf(me));
        // Binding one's own id shows the self-bind failure.
        assertEquals(invite.getString(R.string.invite_system_bind_fail_self), ShadowToast.getTextOfLatestToast());
        bind(host, invite, String.valueOf(inviter));
        assertEquals(invite.getString(R.string.invite_system_bind_succeed), ShadowToast.getTextOfLatestToast());
        bind(host, invite, String.valueOf(inviter));
        // A second bind of the same code shows the repeat failure, so a code binds only once.
        assertEquals(invite.getString(R.string.invite_system_bind_fail_repeat), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the get icon before the text field is filled, then commits and settles 800 ms so the
     * toast from the server's answer is the latest one.
     */
    private static void bind(AppHost host, Activity invite, String code) {
        invite.findViewById(R.id.invite_system_get_iv).performClick();
        ((EditText) invite.findViewById(R.id.invite_system_input_et)).setText(code);
        invite.findViewById(R.id.invite_system_commit_btn).performClick();
        host.settle(800);
    }

}
