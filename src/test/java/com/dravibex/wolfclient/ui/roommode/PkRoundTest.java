/*
 * Plays one PK round between two sides. The owner of a PK room acts over a plain socket
 * connection, and the app user is a guest entering through the room router. The owner creates the
 * room through the API, joins it and takes seat 2. The guest then takes seat 1 through the UI.
 * Each step the owner takes by socket is checked in the app through PKManager's state and the
 * room's views. Each guest action is checked on the owner's socket through the message it
 * receives. The order matters: seats first, then the start, one vote, and the end.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Activity;
import android.widget.TextView;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.SocketUser;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.createroom.SelectRoomModeActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A PK round in a PK room, seen by the app's user as a guest, with the room's owner on the game
 * server through a plain socket: both take a PK seat, the owner begins, the guest votes, the owner
 * ends it and the guest is told the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PkRoundTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // Before the application is made: it reads the servers' address when it starts.
        servers = StandInServers.start();
    }

    @Test
    public void pkRoundBeginsTakesVotesAndEndsWithItsResult() throws Exception {
        TestUsers.signOut();
        AppHost host = new AppHost();
        SocketUser owner = new SocketUser("13900000142"); // the room's owner
        // Creates the room through the API under the owner's id and key, with room_type 1, which
        // this test expects to open as PkRoomActivity.
        int rid = TestUsers.api("op_type=107001&user_id=" + owner.uid + "&check_key=" + owner.key
                + "&room_name=Duel&room_type=1").getJSONObject("data").getInt("room_id");
        // The owner joins (6001, whose 6002 must report 0) and then takes PK seat 2 (6050 with
        // type 1, answered by 6051), so the room already has a seated owner when the guest
        // arrives.
        owner.send(new JSONObject().put("id", 6001).put("uid", owner.uid).put("rid", rid).put("rpwd", ""));
        assertEquals(0, owner.next(6002).getInt("result"));
        owner.send(new JSONObject().put("id", 6050).put("uid", owner.uid).put("rid", rid).put("type", 1).put("pos_id", 2));
        assertEquals(0, owner.next(6051).getInt("result"));

        // The app's start sets "no user" when done: let it finish before the sign-in (as RoomsTest).
        for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++) {
            host.settle(50);
        }
        host.settle(300);
        TestUsers.signIn(host, "13900000141");
        int me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        BaseActivity from = (BaseActivity) host.launch(SelectRoomModeActivity.class);
        // getRoomInfo starts the room from the bound activity, so SelectRoomModeActivity is
        // launched and bound first. PkRoomActivity is waited for up to 10 seconds.
        RoomSkipManager.getInstance().bindActivity(from);
        RoomSkipManager.getInstance().getRoomInfo(rid);
        Activity room = host.waitFor(PkRoomActivity.class, 10000);
        assertTrue(host.describe(), room instanceof PkRoomActivity);
        host.settle(1500);
        PKManager pk = PKManager.getInstance();
        // Seat 2 is the seat the owner took by socket.
        assertEquals(2, pk.getSeatPosition(owner.uid)); // from the join's pkInfo

        // The guest taps the empty left seat and takes it (6050 -> 6051).
        room.findViewById(R.id.layout_accompany_player_player1_view).performClick();
        host.settle(300);
        host.click("上麦");
        host.settle(1000);
        assertEquals(1, pk.getMeSeatPosition());

        // 6091 from the owner starts the round.
        owner.send(new JSONObject().put("id", 6091).put("uid", owner.uid).put("rid", rid));
        host.settle(1000);
        assertTrue(pk.isPKStart()); // 6059 and 6052: the countdown runs
        TextView tip = room.findViewById(R.id.layout_room_pk_view_tip_tv);
        // Only the start of the tip is compared, and the rest of its text is left unchecked.
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("Pk ing count time what2: 9 5"));

        // Reset, so the toast read after the tap is the vote's own and not one left from entering
        // the room.
        ShadowToast.reset();
        room.findViewById(R.id.layout_room_pk_view_user_two_vote_iv).performClick();
        host.settle(800);
        assertEquals("投票成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) room.findViewById(R.id.layout_room_pk_view_user_two_vote_tv)).getText().toString());
        // The owner's socket receives the guest's vote as a 6055 with a voteValue of 1.
        assertEquals(1, owner.next(6055).getInt("voteValue"));
        room.findViewById(R.id.layout_room_pk_view_user_two_vote_iv).performClick();
        host.settle(800);
        assertEquals("已投票！", ShadowToast.getTextOfLatestToast()); // one vote a round

        // The owner ends the round (6057, whose 6058 must report 0). The guest then shows
        // pk_result_loss. The first pk_user_infos entry in the pkInfo of the owner's 6053 is the
        // app user.
        owner.send(new JSONObject().put("id", 6057).put("uid", owner.uid).put("rid", rid));
        assertEquals(0, owner.next(6058).getInt("result"));
        host.settle(1000);
        assertFalse(pk.isPKStart());
        assertEquals(0, pk.getMeSeatPosition()); // both seats are left
        assertTrue(host.describe(), host.shows(room.getString(R.string.pk_result_loss)));
        assertEquals(me, owner.next(6053).getJSONObject("pkInfo").getJSONArray("pk_user_infos")
                .getJSONObject(0).getInt("user_id"));
    }
}
