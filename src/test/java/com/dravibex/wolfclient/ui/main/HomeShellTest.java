/*
 * Signs a fresh user in and creates a voice room through the HTTP requester, then opens
 * HomeActivity and visits each tab. Each tab is checked for texts the servers supplied: the room's
 * name, the user's nickname and balance, the chat list and the user id. assertShows waits for each
 * text, so the clicks may run ahead of the data loading.
 */
package com.dravibex.wolfclient.ui.main;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomCreateInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomCreateRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

import static org.junit.Assert.assertTrue;

/** The home shell: a signed-in user's tabs each show their data from the servers. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // Before the application is made: it reads the servers' address when it starts.
        StandInServers.start();
    }

    @Test
    public void signedInUserSeesEachTab() throws Exception {
        AppHost host = new AppHost();
        // As the start screen does: the app has started (its service has loaded the stored user)
        // first; a user an earlier test left signed in leaves.
        for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++) {
            host.settle(50);
        }
        TestUsers.signOut();
        host.settle(300);
        TestUsers.signIn(host, "13800000301");
        UserInfo me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
        // The servers name a new account after its id.
        String nickname = "user" + me.getUserId();
        // The answer is not used; the room only gives the room lists a known name to show.
        RoomCreateRequester create = new RoomCreateRequester(new OnResultListener<RoomCreateInfo>() {
            @Override
            public void onResult(BaseResult result, RoomCreateInfo info) {
            }
        });
        create.roomName = "Evening talk";
        create.room_type = 2;
        create.room_pwd = "";
        create.doPost();
        // Gives the creation time to reach the servers before home loads its lists.
        host.settle(800);

        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        // A new user is offered the new-user pack first; taking it adds its diamonds.
        assertShows(host, "First register");
        host.click("First register");
        assertShows(host, "Evening talk");

        host.click("游戏");
        assertShows(host, nickname);
        // 110 is the new user's balance after the pack, the same figure the wallet shows.
        assertShows(host, "110");

        host.click("聊天室");
        host.click("鱼塘");
        assertShows(host, "Evening talk");

        host.click("消息");
        // The chat list has no known text to wait for, so only its view being shown is checked.
        assertTrue(home.findViewById(R.id.fragment_chat_list_data_rv).isShown());

        host.click("我的");
        assertShows(host, nickname);
        // The me tab must show the numeric user id among its texts.
        assertTrue(host.texts().toString(), host.texts().toString().contains(String.valueOf(me.getUserId())));
    }

    /** Waits up to 8 s for the text to show. */
    static void assertShows(AppHost host, String text) {
        assertTrue(text + " in " + host.texts(), host.shows(text));
    }
}
