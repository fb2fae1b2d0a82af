/*
 * Checks the intimacy ranking on the game tab's Rank page against gifts sent over the game socket.
 * Three socket users join a voice room that the first of them creates through the web API. Five
 * gifts of roses then go among them and to the signed-in app user, so each sender and receiver
 * pair gets its own total. The app opens Home, then the 游戏 tab, then Rank. The test reads the
 * totals and follows one row to a profile page.
 */
package com.dravibex.wolfclient.ui.play.gamerank;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.SocketUser;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.personal.UserDetailActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J15: 游戏 → Rank → Intimacy ranks each giver and receiver by the gifts given; a row past the
 * third opens one's own page. (A class of its own: the gifts would change CharmRankTest's charm rank.)
 */
@RunWith(RobolectricTestRunner.class)
public class GameRankTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void pairsAreRankedByGiftsGivenAndARowOpensOnesOwnPage() throws Exception {
        TestUsers.signOut();
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000146");
        // The user's id is read after sign-in because the user receives the last two gifts.
        int me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        SocketUser a = new SocketUser("13800000147");
        SocketUser b = new SocketUser("13800000148");
        SocketUser c = new SocketUser("13800000149");
        // The API creates the room with the first socket user's id and key, and its room_id is the
        // room every sender joins.
        int rid = TestUsers.api("op_type=107001&user_id=" + a.uid + "&check_key=" + a.key
                + "&room_name=Gifts&room_type=2").getJSONObject("data").getInt("room_id");
        // Roses (10 gold each) in a's voice room: a -> b 50, b -> c 40, c -> a 30, a -> me 20, b -> me 10.
        SocketUser[] from = {a, b, c, a, b};
        int[] to = {b.uid, c.uid, a.uid, me, me};
        // Gift i carries 50 - 10 * i roses, so i = 0 sends 50 and i = 4 sends 10. Each sender
        // joins the room (6001) before it sends (6005), and the result of the 6006 answer must be
        // 0.
        for (int i = 0; i < 5; i++) {
            from[i].send(new JSONObject().put("id", 6001).put("uid", from[i].uid).put("rid", rid).put("rpwd", ""));
            from[i].send(new JSONObject().put("id", 6005).put("uid", from[i].uid).put("rid", rid)
                    .put("touid", to[i]).put("gid", 1).put("gcount", 50 - 10 * i));
            assertEquals(0, from[i].next(6006).getInt("result"));
        }

        host.launch(HomeActivity.class);
        host.click("游戏");
        host.click("Rank");
        // The top three in the page's seats, the fourth and fifth as the list's rows.
        assertTrue(host.describe(), host.shows("亲密度:500") && host.shows("亲密度:300") && host.shows("Intimacy:200")
                && host.shows("Intimacy:100"));
        host.click("To avatar"); // the fourth pair's receiver: the user
        assertTrue(host.describe(), host.waitFor(UserDetailActivity.class, 5000) instanceof UserDetailActivity);
    }
}
