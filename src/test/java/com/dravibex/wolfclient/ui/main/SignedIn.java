package com.dravibex.wolfclient.ui.main;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;

/** Signs a phone in through the stand-in as the sign-in screen does (code, then code login). */
final class SignedIn {

    private SignedIn() {
    }

    static UserInfo as(AppHost host, String phone) throws Exception {
        host.settle(300);
        UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
        final int[] state = {1};
        LoginStateChangeListener listener = new LoginStateChangeListener() {
            @Override
            public void onLoginStateChanged(int s, int msg) {
                state[0] = s;
            }
        };
        users.getVerifyCode(phone, listener);
        host.settle(800);
        state[0] = 1;
        users.phoneVerifyLogin(phone, StandInServers.start().getLastSmsCode(), listener);
        host.settle(1200);
        assertEquals("signed in", 0, state[0]);
        return users.getCurrentUserInfo();
    }
}
