package com.dravibex.wolfclient.ui.main;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        System.setProperty("standin.trace", "1");
        // Before the application is made: it reads the servers' address when it starts.
        servers = StandInServers.start();
    }

    @Test
    public void signedInUserSeesEachTab() throws Exception {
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
        users.getVerifyCode("13800000001", done);
        host.settle(1000);
        state[0] = 1;
        users.phoneVerifyLogin("13800000001", servers.getLastSmsCode(), done);
        host.settle(1500);
        assertEquals(0, state[0]);
        com.dravibex.wolfclient.core.http.requester.emotion.RoomCreateRequester create =
                new com.dravibex.wolfclient.core.http.requester.emotion.RoomCreateRequester(
                        new com.dravibex.wolfclient.core.http.requester.OnResultListener<com.dravibex.wolfclient.core.entity.emotion.RoomCreateInfo>() {
                            public void onResult(com.dravibex.wolfclient.core.http.requester.BaseResult r, com.dravibex.wolfclient.core.entity.emotion.RoomCreateInfo i) {
                                System.out.println("created " + r.getResult());
                            }
                        });
        create.roomName = "Evening talk";
        create.room_type = 2;
        create.room_pwd = "";
        create.doPost();
        host.settle(1000);
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(2000);
        System.out.println("TAB0 " + host.describe());
        dump(home.getWindow().getDecorView(), "");
        for (int i = 1; i < 5; i++) {
            home.setCurrentTab(i);
            System.out.println("cur=" + home.mTabHost.getCurrentTab() + " count=" + home.mTabHost.getTabWidget().getTabCount() + " tag=" + home.mTabHost.getCurrentTabTag() + " w=" + home.mTabHost.getTabWidget() + " " + home.findViewById(android.R.id.tabs) + " ch=" + home.mTabHost.getTabWidget().getChildCount());
            host.settle(2000);
            System.out.println("TAB" + i + " " + host.describe());
            for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                System.out.println("  " + f + " added=" + f.isAdded() + " detached=" + f.isDetached() + " view=" + f.getView()
                        + (f.getView() == null ? "" : " vis=" + f.getView().getVisibility() + " parent=" + f.getView().getParent()));
            }
        }
    }

    static void dump(android.view.View v, String ind) {
        System.out.println(ind + v.getClass().getName() + " id=" + v.getId() + " vis=" + v.getVisibility() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}
