/*
 * Signs a user in and makes it friends with another socket user through two API calls. It then
 * opens the invitations page of the friends tab, and the friend sends a room invitation over the
 * socket. The invitation fragment's list must then hold one row, labelled with the name the
 * invitation carries.
 */
package com.dravibex.wolfclient.ui.friends;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.SocketUser;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;

/** The invitations of the older shell's 好友 tab (its third page). */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void friendsRoomInvitationIsOneRowWithTheFriendsName() throws Exception {
        SocketUser friend = new SocketUser("13800003801");
        AppHost host = new AppHost();
        host.settle(1000); // the start loads the stored user first
        // Signs out only after the start has loaded the stored user; this class has no @Before
        // that does it.
        TestUsers.signOut();
        TestUsers.signIn(host, "13800003802");
        UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
        int me = users.getCurrentUserInfo().getUserId();
        // One call from me to the friend with type 1 and one back with type 2, each carrying its
        // own user's check_key.
        TestUsers.api("op_type=101003&type=1&from_user_id=" + me + "&user_id=" + friend.uid + "&check_key=" + friend.key);
        TestUsers.api("op_type=101003&type=2&from_user_id=" + friend.uid + "&user_id=" + me + "&check_key=" + users.getCurrentUserInfo().getCheckKey());

        HomeActivity main = (HomeActivity) host.launch(MainActivity.class);
        host.settle(1500);
        host.click("好友"); // its phone book stores the friend
        host.settle(1500);
        ((TabLayout) main.findViewById(R.id.fragment_friends_tl)).getTabAt(2).select();
        host.settle(1500);

        // The friend invites the user to its room, as InviteFriendsDialog sends it.
        JSONObject invite = new JSONObject().put("msg_type", 201).put("fromUid", friend.uid).put("userId", me)
                .put("fromName", "user" + friend.uid).put("content", "").put("roomId", 7)
                .put("roomName", "Moon hall").put("inviteDt", String.valueOf(System.currentTimeMillis() / 1000))
                .put("invalidDt", "24h").put("msgState", 0);
        // The invitation travels as a string inside sc, addressed to me by rev_uid; its fromName
        // is what the row must show.
        friend.send(107, new JSONObject().put("rev_uid", me).put("sc", invite.toString()));
        host.settle(2500);

        // Stays null unless an InvitationFragment is among the attached fragments; its list is the
        // view with id swipe_target.
        RecyclerView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InvitationFragment) {
                list = (RecyclerView) f.getView().findViewById(R.id.swipe_target);
            }
        }
        // A single invitation must give exactly one row.
        assertEquals(host.describe(), 1, list.getAdapter().getItemCount());
        assertEquals("user" + friend.uid, ((TextView) list.getChildAt(0).findViewById(R.id.friend_nickname_tv)).getText().toString());
    }
}
