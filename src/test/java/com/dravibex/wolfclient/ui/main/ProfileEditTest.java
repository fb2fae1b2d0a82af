package com.dravibex.wolfclient.ui.main;

import android.app.Activity;
import android.widget.EditText;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.editme.EditMeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        System.setProperty("standin.trace", "1");
        servers = StandInServers.start();
    }

    @Test
    public void editedNicknameShowsInNextProfileRead() throws Exception {
        AppHost host = new AppHost();
        host.settle(500);
        UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
        final int[] state = {1};
        LoginStateChangeListener done = new LoginStateChangeListener() {
            @Override
            public void onLoginStateChanged(int s, int msg) {
                state[0] = s;
            }
        };
        users.getVerifyCode("13800000002", done);
        host.settle(1000);
        users.phoneVerifyLogin("13800000002", servers.getLastSmsCode(), done);
        host.settle(1500);
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1000);
        home.setCurrentTab(4);
        host.settle(1500);
        System.out.println("ME " + host.describe());
        home.findViewById(R.id.fragment_me_edit_ll).performClick();
        Activity edit = host.waitFor(EditMeActivity.class, 3000);
        host.settle(1000);
        System.out.println("EDIT " + host.describe());
        edit.findViewById(R.id.activity_edit_me_nickname_ll).performClick();
        host.settle(500);
        System.out.println("DIALOG " + host.describe());
        EditText field = (EditText) host.find("修改昵称").getRootView().findViewById(R.id.dialog_change_content_et);
        field.setText("Night owl");
        host.find("修改昵称").getRootView().findViewById(R.id.dialog_change_nickname_ok_tv).performClick();
        host.settle(1500);
        System.out.println("EDITED " + host.describe());
        edit.onBackPressed();
        host.settle(300);
        ShadowActivity shadowEdit = shadowOf(edit);
        shadowOf(home).receiveResult(edit.getIntent(), shadowEdit.getResultCode(), shadowEdit.getResultIntent());
        host.settle(1500);
        System.out.println("BACK " + host.describe());
    }
}
