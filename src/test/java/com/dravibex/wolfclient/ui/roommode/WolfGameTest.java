package com.dravibex.wolfclient.ui.roommode;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.SocketUser;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.createroom.SelectRoomModeActivity;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.personal.UserGradeActivity;
import com.dravibex.wolfclient.ui.personal.UserUpgradeDialog;
import com.dravibex.wolfclient.ui.play.NewSystemHintDialog;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.view.room.GameFinishDialog;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RobRoleNewDialog;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomPoliceDialog;
import com.dravibex.wolfclient.view.room.RoomWolfDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A six-player werewolf game, the app's user and five players on plain sockets, from ready to game
 * over through the stand-in game server, as the room screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WolfGameTest {

    private static StandInServers servers;
    private final List<Player> players = new ArrayList<>();
    private AppHost host;
    private int me;
    /** The two wolves (the first one a socket player), the villager the wolves kill the first night. */
    private int wolfA;
    private int wolfB;
    private int killed;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.setPhaseSeconds(3);
    }

    /** A player signed in over HTTP and on the game server through a plain socket, with its part in the game. */
    private static final class Player extends SocketUser {
        int role;
        int checked = -1;

        Player(String phone) throws Exception {
            super(phone);
        }

        void option(int opt, int to) throws Exception {
            send(805, new JSONObject().put("opt", opt).put("touid", to));
        }

        boolean wolf() {
            return role == 2;
        }
    }

    /**
     * What the socket players do, as players would: the wolves vote nobody out, the others one
     * wolf a day; everyone ends its speaking turn and its last words at once. (The wolves' kill of
     * the first night is sent by the test; later nights they let the time run out.)
     */
    private void act(Player p, JSONObject m) throws Exception {
        JSONObject d = m.optJSONObject("d");
        int state = d == null ? -1 : d.optInt("cur_state");
        switch (m.getInt("id")) {
            case 902:
                p.role = d.getJSONArray("rl").getJSONObject(0).getInt("role");
                break;
            case 921:
                if (state == 22) {
                    p.option(273, p.wolf() ? 0 : d.getInt("game_pro") == 2 ? wolfA : wolfB);
                }
                break;
            case 909:
            case 912:
                if (d.getInt("touid") == p.uid) {
                    p.option(state == 21 ? 272 : 208, p.uid);
                }
                break;
            case 806:
                p.checked = d.getInt("reason");
                break;
            default:
                break;
        }
    }

    /**
     * Runs the app and the players until the first player gets message id (with that cur_state,
     * unless -1); with id 0, once.
     */
    private JSONObject until(int id, int state) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            host.settle(50);
            JSONObject found = id == 0 ? new JSONObject() : null;
            for (Player p : players) {
                for (JSONObject m; (m = p.received.poll()) != null; ) {
                    act(p, m);
                    JSONObject d = m.optJSONObject("d");
                    if (p == players.get(0) && m.getInt("id") == id && found == null
                            && (state == -1 || d != null && d.optInt("cur_state") == state)) {
                        found = m;
                    }
                }
            }
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no message " + id + ": " + host.describe());
    }

    @Test
    public void sixPlayersPlayFromReadyToGameOver() throws Exception {
        TestUsers.signOut();
        host = new AppHost();
        TestUsers.signIn(host, "13900000131");
        me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        host.launch(HomeActivity.class);
        host.settle(1000);
        host.click("游戏");
        host.click("Create room");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.layout_create_room_create_iv) != null) {
                dialog.findViewById(R.id.layout_create_room_create_iv).performClick();
            }
        }
        Activity room = host.waitFor(RoomActivity.class, 5000);
        assertTrue(host.describe(), room instanceof RoomActivity);
        int roomId = AppApplication.getInstance().getManager(RoomManager.class).getRoomId();
        PlayerAllView seats = room.findViewById(R.id.activity_room_all_player_view);
        TextView progress = room.findViewById(R.id.layout_game_info_progress_tv);

        for (int i = 0; i < 5; i++) {
            Player p = new Player("1390000014" + i);
            players.add(p);
            p.send(503, new JSONObject().put("rid", roomId).put("rpwd", "").put("posid", 0));
            p.send(801, new JSONObject().put("rid", roomId).put("opt", 1));
        }
        host.settle(1000);
        for (Player p : players) {
            assertTrue(host.describe(), seats.isHold(p.uid)); // 702 seats the players who join
        }
        // Room chat: the first send asks the message's price (101042, item 10034), the next one sends it.
        EditText chat = room.findViewById(R.id.activity_room_message_et);
        for (int i = 0; i < 2; i++) {
            chat.setText("good luck");
            chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            host.settle(1000);
        }
        JSONObject said = until(710, -1);
        assertEquals("good luck", said.getJSONObject("d").getString("content"));
        // A double exp card bought and used (1013): won or lost, the game lifts the user to level 2.
        TestUsers.api("op_type=101015&item_id=10008&item_num=1&user_id=" + me + "&check_key="
                + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getCheckKey());
        AppApplication.getInstance().getManager(PropManager.class).useToolReq(10008, 1);
        room.findViewById(R.id.room_bottom_bar_ready_iv).performClick();

        // The deal: each player knows its own role; the seer checks the first wolf.
        until(902, -1);
        for (Player p : players) {
            while (p.role == 0) {
                until(0, -1);
            }
        }
        Player seer = null;
        for (Player p : players) {
            if (p.wolf() && wolfA == 0) {
                wolfA = p.uid;
            } else if (p.wolf()) {
                wolfB = p.uid;
            } else if (p.role == 1 && killed == 0) {
                killed = p.uid;
            } else if (p.role == 3) {
                seer = p;
            }
        }
        if (wolfB == 0) {
            wolfB = me; // two wolves are dealt: the other one is the app's user
        }
        if (seer != null) {
            seer.option(101, wolfA);
        }

        // Night: the wolves' turn.
        until(921, 4);
        host.settle(300);
        assertEquals(room.getResources().getStringArray(R.array.room_progress_night)[0], progress.getText().toString());
        if (seer != null) {
            assertEquals(2, seer.checked); // the seer's check answers the wolf's side
        }
        for (Player p : players) {
            if (p.wolf()) {
                p.option(103, killed);
            }
        }

        // Day: the kill is shown, then the speaking turns and the vote.
        until(921, 17);
        host.settle(1000);
        assertEquals(room.getResources().getStringArray(R.array.room_progress_daytime)[0], progress.getText().toString());
        assertEquals(104, seats.getMember(killed).getState());
        until(921, 22);
        host.settle(300);
        seats.getPlayerView(wolfA).performClick(); // the app's user votes too
        JSONObject tally = until(910, -1);
        assertTrue(tally.toString(), tally.getJSONObject("d").getJSONArray("vl").toString()
                .contains("{\"from_uid\":" + me + ",\"touid\":" + wolfA + "}"));
        host.settle(500);
        String exiled = room.getString(R.string.room_vote_tip_exile_result, String.valueOf(seats.getMemberPosition(wolfA)));
        assertTrue(host.describe(), host.shows(exiled));

        // The second wolf goes out on the second day: the village wins.
        JSONObject over = until(920, -1);
        assertEquals(2, over.getJSONObject("d").getInt("win_group"));
        host.settle(500);
        GameFinishDialog finish = null;
        for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
            if (f instanceof GameFinishDialog) {
                finish = (GameFinishDialog) f;
            }
        }
        assertTrue(host.describe(), finish != null);
        ImageView result = finish.getView().findViewById(R.id.layout_game_finish_iv);
        assertEquals(wolfB == me ? R.drawable.ic_game_result_fail : R.drawable.ic_game_result_victory,
                shadowOf(result.getDrawable()).getCreatedFromResId());
        assertEquals(room.getString(R.string.room_game_state_not_start), progress.getText().toString());
        // The level rose (304): the upgrade dialog shows level 2, and its reward is taken once.
        UserUpgradeDialog upgrade = null;
        for (int i = 0; i < 20 && upgrade == null; i++) {
            host.settle(100);
            for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
                upgrade = f instanceof UserUpgradeDialog ? (UserUpgradeDialog) f : upgrade;
            }
        }
        assertTrue(host.describe(), upgrade != null);
        ImageView level = upgrade.getView().findViewById(R.id.layout_user_upgrade_grade1_iv);
        assertEquals(R.drawable.ic_user_upgrade_two, shadowOf(level.getDrawable()).getCreatedFromResId());
        // The app is left (home key) before the claim's answer is in: the answer closes the
        // dialog all the same.
        upgrade.getView().findViewById(R.id.layout_user_upgrade_get_btn).performClick();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(room);
        system.callActivityOnStop(room);
        host.settle(1000);
        system.callActivityOnRestart(room);
        system.callActivityOnStart(room);
        system.callActivityOnResume(room);
        host.settle(300);
        assertEquals(room.getString(R.string.user_upgrade_gift_get_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe(), !upgrade.isAdded());
        // The grades of the villager the wolves killed list the game as won.
        room.startActivity(new Intent(room, UserGradeActivity.class).putExtra("user_id", killed));
        ListView grades = host.waitFor(UserGradeActivity.class, 5000).findViewById(R.id.swipe_target);
        host.settle(500);
        ImageView grade = grades.getAdapter().getView(0, null, grades).findViewById(R.id.layout_grade_game_result_state_iv);
        assertEquals(R.drawable.ic_me_grade_win_state, shadowOf(grade.getDrawable()).getCreatedFromResId());
    }

    /** A mode card of the hall after a room made and left: it matches a free room of its size and mode. */
    @Test
    public void aModeCardAfterACreatedRoomMatchesARoomOfItsSize() throws Exception {
        TestUsers.signOut();
        host = new AppHost();
        TestUsers.signIn(host, "13900000134");
        Player owner = new Player("13900000160");
        owner.send(501, new JSONObject().put("rn", "hunters").put("rt", 3).put("rpwd", "").put("max_mem", 6)
                .put("spt", 60).put("rl", "2,2,5,5").put("gm", 2).put("aid", 200));
        int free = owner.next(502).getJSONObject("d").getInt("rid");
        host.launch(HomeActivity.class);
        host.settle(1000);
        host.click("游戏");
        host.click("Create room");
        host.click("Create room create");
        Activity room = host.waitFor(RoomActivity.class, 5000);
        assertTrue(host.describe(), room instanceof RoomActivity);
        host.back();
        host.click("Confirm");
        host.click("Six game");
        host.click("Six four hunter");
        Activity matched = host.waitFor(RoomActivity.class, 5000);
        assertTrue(host.describe(), matched instanceof RoomActivity && matched != room);
        assertEquals(free, AppApplication.getInstance().getManager(RoomManager.class).getRoomId());
    }

    /**
     * The police dialog's countdown ends while another screen covers the room, and after the room
     * is left: each time the timeout closes it quietly.
     */
    @Test
    public void policeDialogTimingOutBehindAnotherScreenOrAfterTheRoomIsLeftClosesQuietly() throws Exception {
        TestUsers.signOut();
        host = new AppHost();
        TestUsers.signIn(host, "13900000136");
        me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        host.launch(HomeActivity.class);
        host.settle(1000);
        host.click("游戏");
        host.click("Create room");
        host.click("Create room create");
        Activity room = host.waitFor(RoomActivity.class, 5000);
        assertTrue(host.describe(), room instanceof RoomActivity);
        FragmentManager dialogs = ((FragmentActivity) room).getSupportFragmentManager();

        // Added as the room adds its dialogs (openDialog); without arguments a 3-second tip.
        RoomPoliceDialog police = new RoomPoliceDialog();
        police.setArguments(new Bundle());
        dialogs.beginTransaction().add(police, "police").commitAllowingStateLoss();
        host.settle(300);
        room.startActivity(new Intent(room, UserGradeActivity.class).putExtra("user_id", me));
        Activity grades = host.waitFor(UserGradeActivity.class, 5000);
        host.settle(3500);
        assertNull(host.describe(), dialogs.findFragmentByTag("police"));

        // Shown again once the room is back on top; the room is left before the tip times out.
        grades.finish();
        host.settle(500);
        police = new RoomPoliceDialog();
        police.setArguments(new Bundle());
        police.show(dialogs, "police");
        host.settle(300);
        room.finish();
        host.settle(3500);
        assertTrue(room.isDestroyed());
    }

    /**
     * Signs the user in; a socket owner (ownerPhone) makes a room of this type, size and roles, the
     * app opens it and the next phones' players fill its seats, ready. The user, ready too, robs
     * role in the app's dialog (922); returns the room once the roles are dealt (902).
     */
    private Activity robInFullRoom(String phone, long ownerPhone, String name, int type, int size, String roles,
            int role) throws Exception {
        TestUsers.signOut();
        host = new AppHost();
        // The night's background clip loops; Robolectric's looping player posts each loop's end
        // twice, so the host's one-second clips would double their events every second of a night.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TestUsers.signIn(host, phone);
        me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        Player owner = new Player(String.valueOf(ownerPhone));
        owner.send(501, new JSONObject().put("rn", name).put("rt", type).put("rpwd", "").put("max_mem", size)
                .put("spt", 60).put("rl", roles).put("gm", 1).put("aid", 200));
        int roomId = owner.next(502).getJSONObject("d").getInt("rid");
        RoomSkipManager.getInstance().bindActivity((BaseActivity) host.launch(SelectRoomModeActivity.class));
        RoomSkipManager.getInstance().getRoomInfo(roomId);
        Activity room = host.waitFor(RoomActivity.class, 5000);
        for (int i = 0; i < size - 1; i++) {
            Player p = i == 0 ? owner : new Player(String.valueOf(ownerPhone + i));
            players.add(p);
            p.send(503, new JSONObject().put("rid", roomId).put("rpwd", "").put("posid", 0));
            p.send(801, new JSONObject().put("rid", roomId).put("opt", 1));
        }
        host.settle(1000);
        room.findViewById(R.id.room_bottom_bar_ready_iv).performClick();

        // The roles to rob (922): the user takes its role in the app's dialog.
        JSONArray rl = until(922, -1).getJSONObject("d").getJSONArray("rl");
        host.settle(500);
        int[] robs = {R.id.layout_rob_role_one_tv, R.id.layout_rob_role_two_tv, R.id.layout_rob_role_three_tv,
                R.id.layout_rob_role_four_tv, R.id.layout_rob_role_five_tv, R.id.layout_rob_role_six_tv};
        for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
            for (int i = 0; f instanceof RobRoleNewDialog && i < rl.length(); i++) {
                if (rl.getJSONObject(i).getInt("roid") == role) {
                    f.getView().findViewById(robs[i]).performClick();
                }
            }
        }
        until(902, -1);
        host.settle(300);
        return room;
    }

    /** The user taps the self-destruct button and confirms it in the app's alert; the stand-in broadcasts 911 opt 209. */
    private void destroySelf(Activity room, View destruct) throws Exception {
        destruct.performClick();
        host.settle(500);
        for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
            if (f instanceof RoomAlertDialog) {
                f.getView().findViewById(R.id.layout_room_alert_confirm_ib).performClick();
            }
        }
        assertEquals(209, until(911, -1).getJSONObject("d").getInt("opt"));
    }

    /**
     * A ten-player wild child room: the app's user robs the wild child, takes a villager as its
     * model, the wolves kill the model, and the user, a wolf now, destroys itself in the day.
     */
    @Test
    public void theWildChildWhoseModelDiesIsAWolfAndMayDestroyItself() throws Exception {
        Activity room = robInFullRoom("13900000133", 13900000150L, "wild room", 11, 10, "2,2,2,3,4,5,12", 12);
        PlayerAllView seats = room.findViewById(R.id.activity_room_all_player_view);
        assertEquals(12, seats.getSelfMember().getRole());
        int model = 0;
        for (Player p : players) {
            while (p.role == 0) {
                until(0, -1);
            }
            // The villager of the highest seat: seats 10 to 12 take taps too.
            model = p.role == 1 && seats.getMemberPosition(p.uid) > seats.getMemberPosition(model) ? p.uid : model;
        }

        // The first night, after the role board: the user picks a villager as its model (311, 937).
        TextView progress = room.findViewById(R.id.layout_game_info_progress_tv);
        String night = room.getResources().getStringArray(R.array.room_progress_night)[0];
        for (int i = 0; i < 300 && !night.equals(progress.getText().toString()); i++) {
            host.settle(100);
        }
        seats.getPlayerView(model).performClick();
        for (int i = 0; i < 50 && seats.getWildModelUserId() != model; i++) {
            host.settle(100);
        }
        assertEquals(model, seats.getWildModelUserId());
        until(921, 4);
        for (Player p : players) {
            if (p.wolf()) {
                p.option(103, model);
            }
        }

        // The day shows the model dead: the user is a wolf now, and may destroy itself (209).
        until(921, 17);
        View destruct = room.findViewById(R.id.activity_room_self_destruction_iv);
        for (int i = 0; i < 50 && destruct.getVisibility() != View.VISIBLE; i++) {
            host.settle(100);
        }
        assertEquals(View.VISIBLE, destruct.getVisibility());
        until(909, -1);
        destroySelf(room, destruct);
        until(921, 2); // the day ends at once: the night
        for (int i = 0; i < 50 && seats.getMember(me).getState() != 107; i++) {
            host.settle(100);
        }
        assertEquals(107, seats.getMember(me).getState());
    }

    /** The fragment manager that holds the game tab's hint dialog, at any depth under fm; null without one. */
    private static FragmentManager hintsOf(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NewSystemHintDialog) {
                return fm;
            }
            FragmentManager child = f.isAdded() ? hintsOf(f.getChildFragmentManager()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void missingRoomSearchFailsAndFastMatchAfterACreatedRoomFindsAFreeOne() throws Exception {
        TestUsers.signOut();
        host = new AppHost();
        TestUsers.signIn(host, "13900000132");
        me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        Player owner = new Player("13900000145");
        owner.send(501, new JSONObject().put("rn", "free room").put("rt", 1).put("rpwd", "").put("max_mem", 6)
                .put("spt", 60).put("rl", "2,2,3,5").put("gm", 2).put("aid", 200));
        int free = owner.next(502).getJSONObject("d").getInt("rid");
        Activity home = host.launch(HomeActivity.class);
        host.settle(1000);
        host.click("游戏");

        home.findViewById(R.id.fragment_wolf_game_search_room_tv).performClick();
        host.settle(500);
        ShadowToast.reset();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            EditText number = dialog.isShowing() ? dialog.findViewById(R.id.layout_system_search_room_et) : null;
            if (number != null) {
                number.setText("999999");
                dialog.findViewById(R.id.layout_user_exit_confirm_ib).performClick();
            }
        }
        host.settle(1000);
        assertEquals(home.getString(R.string.room_search_fail_hint), ShadowToast.getTextOfLatestToast());
        // A twelve-seat room, more than the user's level may join, searched and the dialog closed
        // at once, before the answer is in: the game tab stays.
        Player big = new Player("13900000146");
        big.send(501, new JSONObject().put("rn", "big room").put("rt", 3).put("rpwd", "").put("max_mem", 12)
                .put("spt", 60).put("rl", "2,2,2,3,4,5").put("gm", 2).put("aid", 200));
        int bigRoom = big.next(502).getJSONObject("d").getInt("rid");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            EditText number = dialog.isShowing() ? dialog.findViewById(R.id.layout_system_search_room_et) : null;
            if (number != null) {
                number.setText(String.valueOf(bigRoom));
                dialog.findViewById(R.id.layout_user_exit_confirm_ib).performClick();
                FragmentManager hints = hintsOf(((FragmentActivity) home).getSupportFragmentManager());
                dialog.findViewById(R.id.layout_user_exit_cancel_ib).performClick();
                hints.executePendingTransactions(); // closed before the looper runs the answer
            }
        }
        host.settle(1000);
        assertTrue(host.describe(), host.top() == home);

        // A room made and left (off the seat, then out): a fast match then finds the free room.
        host.click("Create room");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.layout_create_room_create_iv) != null) {
                dialog.findViewById(R.id.layout_create_room_create_iv).performClick();
            }
        }
        Activity room = host.waitFor(RoomActivity.class, 5000);
        host.settle(1000);
        PlayerAllView seats = room.findViewById(R.id.activity_room_all_player_view);
        room.findViewById(R.id.room_bottom_bar_level_seat_iv).performClick();
        host.settle(1000);
        assertTrue(host.describe(), !seats.isHold(me)); // 507 pos 100 -> 702: off the seat
        room.onBackPressed();
        host.settle(1500);
        assertTrue(host.describe(), room.isFinishing());

        home.findViewById(R.id.fragment_wolf_game_fast_match_iv).performClick();
        Activity matched = host.waitFor(RoomActivity.class, 5000);
        assertTrue(host.describe() + " " + ShadowToast.getTextOfLatestToast(), matched instanceof RoomActivity && matched != room);
        assertEquals(free, AppApplication.getInstance().getManager(RoomManager.class).getRoomId());
    }

    /**
     * A twelve-player white wolf king room: the app's user robs the king, reads the wolves' goal, ends
     * its speaking turn with the end-speech button, destroys itself in the vote and takes a player
     * along with a tap.
     */
    @Test
    public void theWhiteWolfKingEndsItsTurnAndTakesOneAlong() throws Exception {
        Activity room = robInFullRoom("13900000134", 13900000160L, "king room", 8, 12, "2,2,2,11,3,4,5,7", 11);
        PlayerAllView seats = room.findViewById(R.id.activity_room_all_player_view);
        assertEquals(11, seats.getSelfMember().getRole());
        assertTrue(host.describe(), host.shows("Role board goal wolf"));

        // Day 1: on its speaking turn the user ends it with the end-speech button (272 -> 707).
        JSONObject turn = until(909, -1);
        while (turn.getJSONObject("d").getInt("touid") != me) {
            turn = until(909, -1);
        }
        View skip = room.findViewById(R.id.room_bottom_bar_skip_mic_iv);
        for (int i = 0; i < 20 && skip.getVisibility() != View.VISIBLE; i++) {
            host.settle(50);
        }
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        JSONObject ended = until(707, -1);
        assertEquals(me, ended.getJSONObject("d").getInt("uid"));

        // In the vote the king destroys itself, and after the 5 s tip takes the first villager along.
        until(921, 22);
        View destruct = room.findViewById(R.id.activity_room_self_destruction_iv);
        for (int i = 0; i < 50 && destruct.getVisibility() != View.VISIBLE; i++) {
            host.settle(100);
        }
        destroySelf(room, destruct);
        int target = 0;
        for (Player p : players) {
            target = target == 0 && p.role == 1 ? p.uid : target;
        }
        boolean tip = true;
        while (tip) {
            host.settle(100);
            tip = false;
            for (Fragment f : ((FragmentActivity) room).getSupportFragmentManager().getFragments()) {
                tip |= f instanceof RoomWolfDialog;
            }
        }
        seats.getPlayerView(target).performClick();
        JSONObject shot = until(911, -1).getJSONObject("d");
        assertEquals(210, shot.getInt("opt"));
        assertEquals(target, shot.getInt("touid"));
    }
}
