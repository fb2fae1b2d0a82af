package com.dravibex.wolfclient.ui.roommode;

import android.app.Activity;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.createroom.SelectRoomModeActivity;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class RoomProbe {
    @Test
    public void probe() throws Exception {
        StandInServers s = StandInServers.start();
        AppHost host = new AppHost();
        host.settle(500);
        final UserInfoManager um = AppApplication.getInstance().getManager(UserInfoManager.class);
        final int[] st = {-9};
        um.getVerifyCode("13800000001", new LoginStateChangeListener() {
            public void onLoginStateChanged(int state, int msg) { st[0] = state; }
        });
        long end = System.currentTimeMillis() + 5000;
        while (st[0] == -9 && System.currentTimeMillis() < end) host.settle(50);
        System.out.println("code state " + st[0] + " code " + s.getLastSmsCode());
        st[0] = -9;
        um.phoneVerifyLogin("13800000001", s.getLastSmsCode(), new LoginStateChangeListener() {
            public void onLoginStateChanged(int state, int msg) { st[0] = state; }
        });
        end = System.currentTimeMillis() + 5000;
        while (AppApplication.getInstance().getOnlineState() != 1 && System.currentTimeMillis() < end) host.settle(50);
        System.out.println("login state " + st[0] + " online " + AppApplication.getInstance().getOnlineState()
                + " uid " + um.getCurrentUserInfo().getUserId());
        host.launch(SelectRoomModeActivity.class);
        host.settle(1500);
        System.out.println(host.describe());
        host.click(System.getProperty("probe.type", "PK 1"));
        host.settle(1500);
        System.out.println(host.describe());
    }
}
