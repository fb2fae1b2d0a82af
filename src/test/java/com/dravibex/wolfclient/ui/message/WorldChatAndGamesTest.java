package com.dravibex.wolfclient.ui.message;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.SocketUser;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.home.GameListActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.play.GameHallActivity;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The world chat room of the talk tab and its red packets, with another user on the game server
 * through a plain socket, and the mini games of the werewolf room. All run on the native game
 * connection, so they live in this one class.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldChatAndGamesTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
    }

    /**
     * Before each test, so every sign-in starts from a signed-out app.
     */
    @Before
    public void signOut() {
        TestUsers.signOut();
    }

    /** The other user: signed in over HTTP and on the game server, then in the world chat room over line-JSON. */
    private static SocketUser other(String phone) throws Exception {
        SocketUser other = new SocketUser(phone);
        // Asks to join the world room; a result other than 0 in the 311 reply fails the test here
        // rather than later.
        other.send(new JSONObject().put("id", 310).put("uid", other.uid));
        assertEquals(0, other.next(311).getInt("result"));
        return other;
    }

    /** Signs in, opens the talk tab and taps its world message strip; waits out the first-load time. */
    private static WorldChatRoomActivity openWorldRoom(AppHost host, String phone) throws Exception {
        TestUsers.signIn(host, phone);
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1500);
        host.click("聊天室");
        host.settle(1000);
        home.findViewById(R.id.fragment_sound_wall_mainWorld_msgview).performClick();
        // Up to 6000 ms for the room screen to open; the 5500 ms settle after it covers the room's
        // first load.
        Activity room = host.waitFor(WorldChatRoomActivity.class, 6000);
        assertTrue(host.describe(), room instanceof WorldChatRoomActivity);
        host.settle(5500);
        return (WorldChatRoomActivity) room;
    }

    @Test
    public void worldChatMessagesReachBothUsers() throws Exception {
        AppHost host = new AppHost();
        SocketUser other = other("13700000101");
        WorldChatRoomActivity room = openWorldRoom(host, "13700000102");

        // msg_type 0 is a plain message; waiting for the 313 reply makes sure the server has taken
        // it before the app is checked.
        other.send(new JSONObject().put("id", 312).put("uid", other.uid).put("rid", 1).put("msg_type", 0)
                .put("text", "hello world room"));
        other.next(313);
        host.settle(1500);
        assertTrue(host.describe(), host.shows("hello world room"));

        // A world message costs a horn: none yet, so the buy dialog; the one bought is used for it.
        host.type("World bugle num: 0", "hi from the app");
        room.findViewById(R.id.activity_world_chat_room_send_fl).performClick();
        host.settle(1500);
        // Sending with no horns opens the buy dialog; Add then Buy gets one horn, which the
        // pending send uses.
        host.click("Add");
        host.click("Buy");
        // The other user reads the app's message; msg_type 1 marks it as a horn, unlike the plain
        // 0 above.
        JSONObject got = other.next(313, host);
        assertEquals("hi from the app", got.getString("text"));
        assertEquals(1, got.getInt("msg_type"));
        // A horn message shows in the world room's banner.
        host.settle(1500);
        assertTrue(host.describe(), host.shows("hi from the app"));

        // The other user's horn too: the talk tab's world strip shows the two in turn, 10 s each.
        other.send(new JSONObject().put("id", 312).put("uid", other.uid).put("rid", 1).put("msg_type", 1)
                .put("text", "a horn of the other"));
        other.next(313);
        host.settle(1500);
        room.finish();
        host.settle(300);
        Activity home = host.top();
        TextView strip = home.findViewById(R.id.fragment_sound_wall_mainWorld_msgview).findViewById(R.id.layout_world_msg_content_tv);
        // The strip alternates between the two horns, so either one may be showing now.
        assertTrue(strip.getText().toString(), strip.getText().toString().contains("hi from the app")
                || strip.getText().toString().contains("a horn of the other"));
        // Once the shell is closed too, its strip turns over no more.
        home.finish();
        host.settle(300);
        // The first 10 s after closing lets any turn already due happen; the text read after it is
        // the baseline.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String shown = strip.getText().toString();
        // Three more 10 s steps, 30 s in all: if the strip were still turning, at least one read
        // would differ.
        for (int i = 0; i < 3; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(shown, strip.getText().toString());
        }
    }

    @Test
    public void redPacketSentInWorldChatIsGrabbedByAnother() throws Exception {
        AppHost host = new AppHost();
        SocketUser other = other("13700000103");
        WorldChatRoomActivity room = openWorldRoom(host, "13700000104");

        room.findViewById(R.id.activity_world_chat_room_packet_fl).performClick();
        host.waitFor(SendRedPacketActivity.class, 3000);
        host.settle(800);
        host.type("Send packet diamond num", "30");
        host.type("Send packet packet num", "2");
        host.type("Send packet message", "lucky day");
        host.click("Send packet plug diamond");
        // The app's 322 message carries the packet's redid and touid, which the grab must send
        // back.
        JSONObject packet = other.next(322, host);
        other.send(new JSONObject().put("id", 323).put("uid", other.uid).put("rid", 1)
                .put("touid", packet.getInt("touid")).put("redid", packet.getString("redid")));
        // 30 diamonds split into 2 packets gives 30 / 2 = 15 per grab.
        assertEquals(15, other.next(324).getInt("coin_val"));
        host.settle(1500);
        assertTrue(host.describe(), host.top() == room && host.shows("lucky day"));

        // The sender takes the other share, and the packet's page lists both takers.
        host.click("Red packet click open");
        host.settle(1500);
        assertTrue(host.describe(), host.shows("Red packet opened"));
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_get_packet_container_ll).performClick();
        host.waitFor(PacketDetailActivity.class, 3000);
        host.settle(1500);
        assertTrue(host.describe(), host.shows("user" + other.uid));
        // 2/2 means both packets are taken, and 30 is the whole amount.
        assertTrue(host.describe(), host.shows("Red packet detail state: 2/2 30"));
    }

    @Test
    public void redPacketAmountBeyondIntRangeShowsTheLimitError() throws Exception {
        AppHost host = new AppHost();
        WorldChatRoomActivity room = openWorldRoom(host, "13700000106");

        room.findViewById(R.id.activity_world_chat_room_packet_fl).performClick();
        host.waitFor(SendRedPacketActivity.class, 3000);
        host.settle(800);
        // 99999999999 is larger than Integer.MAX_VALUE, 2147483647, so it cannot be read as an
        // int; the limit error must show while the send screen stays on top.
        host.type("Send packet diamond num", "99999999999");
        host.settle(300);
        assertTrue(host.describe(), host.top() instanceof SendRedPacketActivity
                && host.shows(room.getString(R.string.red_packet_error_diamond_limit)));
    }

    @Test
    public void miniGamesOfTheWerewolfRoomOpenWithTheUser() throws Exception {
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13700000105");
        int me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        host.launch(HomeActivity.class);
        host.settle(1000);
        host.click("游戏");
        host.click("Create room");
        // Every shown dialog is checked, and only a showing one that holds the create button is
        // clicked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.layout_create_room_create_iv) != null) {
                d.findViewById(R.id.layout_create_room_create_iv).performClick();
            }
        }
        Activity room = host.waitFor(RoomActivity.class, 5000);
        host.settle(1000);
        room.findViewById(R.id.activity_room_mini_game_iv).performClick();
        Activity games = host.waitFor(GameListActivity.class, 3000);
        host.settle(1500);
        RecyclerView list = games.findViewById(R.id.swipe_target);
        assertTrue(host.describe(), list.getChildCount() > 1);

        list.getChildAt(0).findViewById(R.id.item_mini_game_pic_iv).performClick();
        Activity page = host.waitFor(BrowserActivity.class, 3000);
        String url = page.getIntent().getStringExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL);
        // The first game's browser page gets its URL through the intent; the URL must end with
        // ?uid= and this user's id.
        assertTrue(url, url.endsWith("?uid=" + me));
    }

    @Test
    public void hallFilterChosenWhileLoadingMoreShowsOnlyTheFilteredRooms() throws Exception {
        SocketUser owner = new SocketUser("13800004531");
        // Eleven rooms, each confirmed with result 0 in its 502 reply: one more than the hall's
        // first page holds.
        for (int i = 0; i < 11; i++) {
            owner.send(501, new JSONObject().put("rn", "Hall room " + i).put("rt", 1).put("rpwd", "")
                    .put("max_mem", 6).put("spt", 30).put("gm", 2).put("rl", "2,2,3,5").put("aid", 200));
            assertEquals(0, owner.next(502).getInt("result"));
        }
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800004530");
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1000);
        host.click("游戏");
        home.findViewById(R.id.fragment_wolf_game_svip_tv).performClick();
        FragmentActivity hall = (FragmentActivity) host.waitFor(GameHallActivity.class, 5000);
        host.settle(1500);
        ViewPager pager = hall.findViewById(R.id.layout_hall_vp);
        Fragment hallFragment = hall.getSupportFragmentManager().getFragments().get(0);
        // android:switcher:<pager id>:0 is the tag FragmentPagerAdapter gives the fragment at
        // position 0.
        View six = hallFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView();
        RecyclerView list = six.findViewById(R.id.swipe_target);
        // The first page shows 10 of the 11 rooms, so there is a further page to load.
        assertEquals(10, list.getAdapter().getItemCount());

        // The next page is asked for, and the filter is chosen before its answer is in.
        hall.findViewById(R.id.layout_hall_screen_iv).performClick();
        host.settle(200);
        ListView filters = (ListView) Shadows.shadowOf(hall.getApplication()).getLatestPopupWindow().getContentView();
        // If the popup's list has not laid out its rows, row 1 is built from the adapter so its
        // title can still be checked.
        View waiting = filters.getChildCount() > 1 ? filters.getChildAt(1) : filters.getAdapter().getView(1, null, filters);
        assertEquals("Waiting", ((TextView) waiting.findViewById(R.id.layout_hall_screen_item_title_tv)).getText().toString());
        ((SwipeToLoadLayout) six.findViewById(R.id.fragment_hall_stll)).setLoadingMore(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Waiting, at position 1, is picked while the page of all rooms is still on its way.
        filters.performItemClick(waiting, 1, filters.getItemIdAtPosition(1));
        host.settle(2000);
        // No room of the hall is waiting: the late page of all rooms is not shown under the filter.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
