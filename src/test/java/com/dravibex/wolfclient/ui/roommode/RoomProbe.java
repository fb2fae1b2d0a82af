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
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandInServers s = StandInServers.start();
        com.dravibex.wolfclient.core.AppConfig.setUrl();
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
        if (System.getenv("PROBE_WOLF") != null) {
            host.launch(com.dravibex.wolfclient.ui.main.HomeActivity.class);
            host.settle(1500);
            System.out.println(host.describe());
            for (String c : System.getenv("PROBE_WOLF").split(";")) {
                if (c.startsWith("type ")) { String[] kv = c.substring(5).split("=", 2); host.type(kv[0], kv[1]); }
                else if (c.startsWith("wait ")) host.settle(Long.parseLong(c.substring(5)));
                else if (c.startsWith("id:")) {
                    int rid = com.dravibex.wolfclient.R.id.class.getField(c.substring(3)).getInt(null);
                    android.view.View v = null;
                    for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                        if (d.isShowing() && d.findViewById(rid) != null) v = d.findViewById(rid);
                    }
                    if (v == null) v = host.top().findViewById(rid);
                    v.performClick();
                }
                else host.click(c);
                host.settle(1000);
                System.out.println("> " + c + "\n" + host.describe());
            }
            return;
        }
        host.launch(SelectRoomModeActivity.class);
        host.settle(1500);
        System.out.println(host.describe());
        host.click(System.getenv().getOrDefault("PROBE_TYPE", "PK 1"));
        host.settle(1500);
        System.out.println(host.describe());
        host.type("Name", "Probe room");
        host.click("Create");
        for (int i = 0; i < 10; i++) { host.settle(500); System.out.println(host.describe()); }
    }
}
