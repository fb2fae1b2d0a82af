/*
 * Checks that editing the profile round-trips: it signs a fresh user in, opens the edit screen
 * from the me tab, changes the nickname and the sign through their dialogs, and hands the edit
 * screen's result back to the shell by hand. After that, both new texts must be visible in the
 * shell's me tab.
 */
package com.dravibex.wolfclient.ui.main;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.editme.EditMeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StandInServers;

import static org.robolectric.Shadows.shadowOf;

/** The profile edit: a nickname and a sign changed on the edit screen show in the next profile read. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void editedNicknameAndSignShowInNextProfileRead() throws Exception {
        AppHost host = new AppHost();
        // As the start screen does: the app has started (its service has loaded the stored user)
        // first; a user an earlier test left signed in leaves.
        for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++) {
            // Each pass settles 50 ms and the loop stops after 100 passes, so it waits about five
            // seconds at most; if the app never reports started, the test simply goes on.
            host.settle(50);
        }
        TestUsers.signOut();
        host.settle(300);
        TestUsers.signIn(host, "13800000302");
        // Read after the sign-in so that the id belongs to the user just signed in; the me tab is
        // expected to show "user" followed by that id until the nickname is changed.
        UserInfo me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
        // The cast holds because the activity launched for MainActivity is a HomeActivity.
        HomeActivity home = (HomeActivity) host.launch(MainActivity.class); // MeFragment's shell
        host.click("我的");
        HomeShellTest.assertShows(host, "user" + me.getUserId());
        home.findViewById(R.id.fragment_me_edit_ll).performClick();
        Activity edit = host.waitFor(EditMeActivity.class, 3000);
        host.settle(1000);

        change(host, edit, R.id.activity_edit_me_nickname_ll, "修改昵称", "Night owl");
        change(host, edit, R.id.activity_edit_me_sign_ll, "修改签名", "Up late");
        edit.onBackPressed();
        host.settle(300);
        // The host's part: the finished screen's result goes back to the one that asked for it.
        ShadowActivity finished = shadowOf(edit);
        shadowOf(home).receiveResult(edit.getIntent(), finished.getResultCode(), finished.getResultIntent());
        host.settle(1500);

        // These checks pass only after the result has reached the shell, which then reloads the
        // profile.
        HomeShellTest.assertShows(host, "Night owl");
        HomeShellTest.assertShows(host, "Up late");
    }

    /** Opens the row's change dialog, types the text and saves it. */
    private static void change(AppHost host, Activity edit, int row, String title, String text) {
        edit.findViewById(row).performClick();
        host.settle(500);
        // host.find(title) returns the view showing the dialog's title; its root view is the
        // dialog's window, so the text field and OK button are looked up inside that dialog. Both
        // rows' dialogs use the same two ids.
        View dialog = host.find(title).getRootView();
        ((EditText) dialog.findViewById(R.id.dialog_change_content_et)).setText(text);
        dialog.findViewById(R.id.dialog_change_nickname_ok_tv).performClick();
        host.settle(1500);
    }
}
