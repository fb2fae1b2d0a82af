package com.dravibex.wolfclient.ui.roommode;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.SocketUser;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.createroom.SelectRoomModeActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.ui.emotion.MusicActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.personal.UserAvatarDialog;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.view.emotion.AccompanyPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomPlayerDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashSet;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room jobs and the rules they rest on, against the stand-in servers. Every test here runs on
 * the native game connection, so they all live in this one class.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    private static StandInServers servers;
    private AppHost host;
    /**
     * The signed-in user's id. It is passed to blacklist and kick and is used to build the
     * expected report entries.
     */
    private int me;

    @BeforeClass
    public static void startServers() throws Exception {
        // Before the application is made: it reads the servers' address when it starts.
        servers = StandInServers.start();
    }

    @Before
    public void signIn() throws Exception {
        TestUsers.signOut();
        host = new AppHost();
        // The app's start loads the stored user (none) and sets it when done: let it finish first,
        // or it can put "no user" over the one signed in below.
        for (int i = 0; i < 100 && !AppApplication.getInstance().isAppStarted(); i++) {
            host.settle(50);
        }
        host.settle(300);
        TestUsers.signIn(host, "13900000077");
        // Read after sign-in, so it is the id of this test's user.
        me = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
    }

    /** Enters the room by RoomSkipManager from a screen of the app, as search, profiles and lists do. */
    private BaseActivity enter(int roomId) {
        // A plain screen to start from. It is returned so that a test can read its strings and see
        // it stay on top when entry is refused.
        BaseActivity from = (BaseActivity) host.launch(SelectRoomModeActivity.class);
        // Clears earlier toasts so that awaitAnswer waits for this entry's answer and not an older
        // one.
        ShadowToast.reset();
        RoomSkipManager.getInstance().bindActivity(from);
        // The answer comes as a toast, a password dialog or a room screen. The tests below wait
        // for each of these.
        RoomSkipManager.getInstance().getRoomInfo(roomId);
        return from;
    }

    /** Settles until the router has told the user something (a toast) or asks for the password. */
    private void awaitAnswer() {
        // Polls for at most 100 × 100 ms. A ProgressDialog does not count as asking, so a loading
        // spinner does not end the wait.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0 && !asking(); i++) {
            host.settle(100);
        }
    }

    /** A single tap on a seat (its view tells taps from double taps by touch). */
    private static void tap(View seat) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, so the seat sees one short tap and not a
        // double tap.
        seat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        seat.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static boolean asking() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and it must still be showing.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
    }

    private View dialogView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the view from the first showing dialog that has the id. Dialogs that are
            // shown but already closed are skipped.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        // The failure message carries the host's description of the screen, to help find the
        // cause.
        throw new AssertionError("no dialog shows view " + id + ": " + host.describe());
    }

    @Test
    public void createdVoiceRoomOpensOnItsScreenWithTheUserInIt() {
        host.launch(SelectRoomModeActivity.class);
        host.settle(1000);
        host.click("PK 1");
        host.type("Name", "PK night");
        host.click("Create");

        // Creating a PK room must open PkRoomActivity within 5 s.
        Activity room = host.waitFor(PkRoomActivity.class, 5000);
        assertTrue(host.describe(), room instanceof PkRoomActivity);
        host.settle(1500);
        assertTrue(host.describe(), host.shows("PK night"));
        // The room id comes from the screen's intent, with 0 if it is missing. It must match the
        // room EmotionManager is in.
        int roomId = room.getIntent().getIntExtra(PkRoomActivity.KEY_ROOM_ID, 0);
        assertEquals(roomId, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());
    }

    @Test
    public void roomListedOnTheHomeTabOpensOnTheFirstTap() throws Exception {
        JSONObject owner = TestUsers.other("13900000078");
        // Another user creates the room through the API, so it appears in the home tab's list.
        TestUsers.api("op_type=107001&user_id=" + owner.getInt("user_id") + "&check_key=" + owner.getString("check_key")
                + "&room_name=Quiz night&room_type=2&room_pwd=&room_label=0&room_id=0");
        host.launch(HomeActivity.class);
        host.settle(1500);
        host.click("Quiz night"); // the microphone is asked for, and allowed, first

        // Polls for at most 5 s. Either room screen is accepted.
        for (int i = 0; i < 50 && !(host.top() instanceof CommonRoomActivity || host.top() instanceof LoverRoomActivity); i++) {
            host.settle(100);
        }
        assertTrue(host.describe(), host.top() instanceof CommonRoomActivity || host.top() instanceof LoverRoomActivity);
        host.settle(1000);
        assertTrue(host.describe(), host.shows("Quiz night"));
    }

    @Test
    public void createdWerewolfRoomOpensAndTheUserGetsReady() {
        Activity room = createWerewolfRoom();
        assertTrue(host.describe(), room instanceof RoomActivity);
        PlayerAllView players = room.findViewById(R.id.activity_room_all_player_view);
        // 100 means seated and not ready, and 101 means ready. These are the state values the view
        // reports.
        assertEquals(100, players.getSelfMember().getState()); // seated, not ready
        room.findViewById(R.id.room_bottom_bar_ready_iv).performClick();
        host.settle(1000);
        assertEquals(101, players.getSelfMember().getState()); // 801 -> 802: ready
    }

    private Activity createWerewolfRoom() {
        host.launch(HomeActivity.class);
        host.settle(1000);
        host.click("游戏");
        host.click("Create room");
        // The create button is inside the create dialog, so it is found with dialogView.
        dialogView(R.id.layout_create_room_create_iv).performClick();
        Activity room = host.waitFor(RoomActivity.class, 5000);
        host.settle(1000);
        return room;
    }

    @Test
    public void seatLeftAndRetakenBeforeTheCardArrivesShowsItsNewUser() throws Exception {
        Activity room = createWerewolfRoom();
        // Werewolf rooms report their id through RoomManager, not EmotionManager.
        int rid = AppApplication.getInstance().getManager(RoomManager.class).getRoomId();
        PlayerAllView seats = room.findViewById(R.id.activity_room_all_player_view);
        SocketUser left = new SocketUser("13800004520");
        SocketUser stays = new SocketUser("13800004521");
        // Different avatar files, so the seat's image shows which user it belongs to.
        TestUsers.api("op_type=101010&user_id=" + left.uid + "&check_key=" + left.key + "&avatar=left.png");
        TestUsers.api("op_type=101010&user_id=" + stays.uid + "&check_key=" + stays.key + "&avatar=stays.png");
        stays.send(503, new JSONObject().put("rid", rid).put("rpwd", "").put("posid", 3));
        // Waits at most 5 s for the staying user to appear on seat 3.
        for (int i = 0; i < 50 && !seats.isHold(stays.uid); i++) {
            host.settle(100);
        }
        host.settle(1000); // the app has its card now

        // Seat 2 is taken and left, then taken by the user of seat 3, before the first one's card comes.
        left.send(503, new JSONObject().put("rid", rid).put("rpwd", "").put("posid", 2));
        // Each step waits for the server's reply, so the seat is taken and left in this exact
        // order.
        left.next(504);
        left.send(509, new JSONObject().put("rid", rid).put("reason", 0));
        left.next(510);
        // The staying user moves from seat 3 to seat 2, which the user who left had freed.
        stays.send(507, new JSONObject().put("rid", rid).put("pos", 2));
        // Waits at most 5 s for the move. The extra 2 s below let any late card for the user who
        // left arrive.
        for (int i = 0; i < 50 && seats.getMemberPosition(stays.uid) != 2; i++) {
            host.settle(100);
        }
        host.settle(2000);
        ImageView avatar = room.findViewById(R.id.layout_player_all_player2_view).findViewById(R.id.layout_room_left_player_avatar_iv);
        // Seat 2 must load the staying user's avatar, not the avatar of the user who left.
        assertEquals(servers.getBaseUrl() + "files/stays.png", loading(avatar));
    }

    @Test
    public void playersAvatarTappedBeforeTheirProfileHasLoadedWaitsForIt() throws Exception {
        Activity room = createWerewolfRoom();
        SocketUser other = new SocketUser("13800004510");
        other.send(503, new JSONObject().put("rid", AppApplication.getInstance().getManager(RoomManager.class).getRoomId())
                .put("rpwd", "").put("posid", 0));
        host.settle(1000);
        PlayerAllView players = room.findViewById(R.id.activity_room_all_player_view);

        // The player's card comes up, and its avatar is tapped before the profile request answers.
        players.getPlayerView(other.uid).performClick();
        FragmentManager fragments = ((FragmentActivity) room).getSupportFragmentManager();
        // Runs the card dialog's pending transaction now, so its views can be found straight away.
        fragments.executePendingTransactions();
        View avatar = dialogView(R.id.layout_room_player_container_fl);
        // The first tap comes before the profile answer. The test expects it not to open the
        // avatar yet, and the second tap shows it.
        avatar.performClick();
        host.settle(1000);

        // Once it has answered, the tap shows the avatar.
        avatar.performClick();
        host.settle(500);
        boolean shown = false;
        for (Fragment f : fragments.getFragments()) {
            // Passes if any RoomPlayerDialog has the avatar dialog as a child fragment.
            shown |= f instanceof RoomPlayerDialog
                    && f.getChildFragmentManager().findFragmentByTag(UserAvatarDialog.TAG) != null;
        }
        assertTrue(host.describe(), shown);
    }

    @Test
    public void playerReportedFromTheirCardIsReportedForTheReasonsPicked() throws Exception {
        Activity room = createWerewolfRoom();
        int rid = AppApplication.getInstance().getManager(RoomManager.class).getRoomId();
        SocketUser other = new SocketUser("13800004530");
        other.send(503, new JSONObject().put("rid", rid).put("rpwd", "").put("posid", 0));
        host.settle(1000);
        PlayerAllView players = room.findViewById(R.id.activity_room_all_player_view);
        players.getPlayerView(other.uid).performClick();
        ((FragmentActivity) room).getSupportFragmentManager().executePendingTransactions();
        host.settle(1000);

        // Abuse (1002) and eroticism (1004) are picked and sent (535 -> 536).
        dialogView(R.id.room_player_report_btn).performClick();
        host.settle(500);
        dialogView(R.id.layout_report_abuse_ll).performClick();
        dialogView(R.id.layout_report_eroticism_ll).performClick();
        dialogView(R.id.layout_report_confirm_ib).performClick();
        host.settle(1000);
        assertEquals(room.getString(R.string.room_report_succeed), ShadowToast.getTextOfLatestToast());
        // Each expected entry is reporter:reported:1:reason. A LinkedHashSet equals any set with
        // the same entries, so their order does not matter.
        assertEquals(new LinkedHashSet<>(Arrays.asList(me + ":" + other.uid + ":1:1002", me + ":" + other.uid + ":1:1004")),
                servers.reports(rid));
    }

    @Test
    public void roomTypeAndTypeExPickTheRoomScreen() {
        // Each pair is {room_type, room_type_ex}. The screen at the same index is the one expected
        // for it.
        int[][] rooms = {{1, 2}, {2, 2}, {4, 2}, {6, 0}, {6, 2}};
        Class<?>[] screens = {PkRoomActivity.class, CommonRoomActivity.class, LoverRoomActivity.class,
                RoomActivity.class, WolfRoomActivity.class};
        for (int i = 0; i < rooms.length; i++) {
            // As a user waits for "连接音频中..." to go: leaving a room whose voice join is pending stalls the next entry.
            for (int wait = 0; i > 0 && wait < 100 && !NGVoiceManager.getInstance().isInRoom(); wait++) {
                host.settle(100);
            }
            int roomId = servers.addRoom(rooms[i][0], rooms[i][1], "");
            enter(roomId);
            host.waitFor(screens[i].asSubclass(Activity.class), 10000);
            assertSame("room_type " + rooms[i][0] + ", room_type_ex " + rooms[i][1] + ": " + host.describe(),
                    screens[i], host.top().getClass());
            // Type 6 rooms are tracked by RoomManager, and all others by EmotionManager.
            int joined = rooms[i][0] == 6 ? AppApplication.getInstance().getManager(RoomManager.class).getRoomId()
                    : AppApplication.getInstance().getManager(EmotionManager.class).getRoomId();
            assertEquals(roomId, joined);
        }
    }

    @Test
    public void closedBlacklistedKickedAndWrongPasswordRoomsAreRefused() {
        int closed = servers.addRoom(2, 2, "");
        servers.closeRoom(closed);
        int black = servers.addRoom(2, 2, "");
        servers.blacklist(black, me);
        int kicked = servers.addRoom(2, 2, "");
        servers.kick(kicked, me);
        // Each refusal is matched by prefix. The kicked message goes on with the minutes left.
        String[] told = {"来晚咯，房间已关闭~", "您已被此房间拉黑，加入失败", "剩余调理时间"}; // + the minutes left
        int[] refused = {closed, black, kicked};
        for (int i = 0; i < refused.length; i++) {
            enter(refused[i]);
            awaitAnswer();
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(told[i]));
            // After a refusal the user stays on the screen they started from.
            assertSame(host.describe(), SelectRoomModeActivity.class, host.top().getClass());
        }

        int locked = servers.addRoom(2, 2, "4321");
        Activity from = enter(locked);
        awaitAnswer();
        host.type(from.getString(R.string.emotion_change_password_hint), "1234");
        host.click(from.getString(R.string.emotion_change_password_content_yes));
        // A wrong password only shows a toast and keeps the user outside.
        assertEquals(from.getString(R.string.emotion_input_password_error), ShadowToast.getTextOfLatestToast());
        assertSame(host.describe(), SelectRoomModeActivity.class, host.top().getClass());
        enter(locked); // the dialog closes on confirm: the user asks again
        awaitAnswer();
        host.type(from.getString(R.string.emotion_change_password_hint), "4321");
        host.click(from.getString(R.string.emotion_change_password_content_yes));
        // The right password opens the party room screen.
        assertSame(host.describe(), CommonRoomActivity.class, host.waitFor(CommonRoomActivity.class, 10000).getClass());
    }

    @Test
    public void guestSeesThePartyRoomsSeatsSitsAndMaySpeak() throws Exception {
        int rid = servers.addRoom(2, 2, "");
        enter(rid);
        Activity room = host.waitFor(CommonRoomActivity.class, 10000);
        host.settle(1500);
        View seats = room.findViewById(R.id.activity_common_room_all_player_view);
        assertEquals(host.describe(), View.VISIBLE, seats.getVisibility()); // 6022 pos_hide 1

        // A tap on seat 3, then "上麦" (6064 -> 6065).
        View seat = room.findViewById(R.id.layout_emotion_player_all_player3_view);
        tap(seat);
        host.settle(800);
        host.click("上麦");
        host.settle(1000);
        // After the server answers, the seat view shows this user seated.
        assertTrue(host.describe(), ((EmotionAllPlayerView) seats).isHold(me));

        // The free seat may speak (is_speak 1): the mic closes, and opens again by 6042 -> 6043.
        room.findViewById(R.id.activity_common_room_self_mic_iv).performClick();
        // No settle comes before this check, so the close's toast must already be showing when the
        // click returns.
        assertEquals("关麦成功", ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.activity_common_room_self_mic_iv).performClick();
        host.settle(800);
        assertEquals("开麦成功", ShadowToast.getTextOfLatestToast());

        // A second user comes in; a swipe to the left lists who is in the room (107024).
        SocketUser other = new SocketUser("13900000079");
        other.send(new JSONObject().put("id", 6001).put("uid", other.uid).put("rid", rid).put("rpwd", ""));
        // The second user joins through the socket and must get result 0 before the swipe.
        assertEquals(0, other.next(6002).getInt("result"));
        host.settle(800);
        long t = SystemClock.uptimeMillis();
        // A swipe from x 600 to x 100, given straight to the activity's onTouchEvent.
        room.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        room.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 400, 0));
        Activity members = host.waitFor(RoomMemberLineActivity.class, 3000);
        host.settle(1000);
        // The member list shows the second user as "user" followed by their id.
        assertTrue(host.describe(), host.shows("user" + other.uid));
        members.finish();
        host.settle(500);

        // A tap on the own seat, then "下麦休息" (6029 pos 100 -> 6030): the seat is free again.
        tap(seat);
        host.settle(800);
        host.click("下麦休息");
        host.settle(1000);
        // After stepping down, the seat no longer holds this user.
        assertFalse(host.describe(), ((EmotionAllPlayerView) seats).isHold(me));
    }

    /** Creates a party room through the create screen, as its owner does. */
    private Activity createPartyRoom(String name) {
        host.launch(SelectRoomModeActivity.class);
        host.settle(1000);
        host.click("Party 2");
        host.type("Name", name);
        host.click("Create");
        // Waits at most 5 s for the new room's screen.
        Activity room = host.waitFor(CommonRoomActivity.class, 5000);
        host.settle(1500);
        return room;
    }

    @Test
    public void ownerLocksAndHidesThePartyRoomsSeats() {
        Activity room = createPartyRoom("Party night");
        View seats = room.findViewById(R.id.activity_common_room_all_player_view);
        assertEquals(host.describe(), View.VISIBLE, seats.getVisibility());

        room.findViewById(R.id.activity_common_room_tool_box_iv).performClick();
        host.settle(300);
        // Locks the seats. The tool box is then opened again to check that it now offers to
        // unlock.
        host.click("锁定座位"); // 6077 -> 6078
        host.settle(800);
        room.findViewById(R.id.activity_common_room_tool_box_iv).performClick();
        host.settle(300);
        assertTrue(host.describe(), host.shows("解锁座位"));
        host.click("隐藏座位"); // 6023 -> 6024
        host.settle(800);
        // Hiding the seats removes the seat view from the layout.
        assertEquals(View.GONE, seats.getVisibility());
    }

    /** The phone's media store holds these songs (title, artist, duration ms, path), as the music scan finds them. */
    private static void mediaStoreHolds(final Object[]... rows) {
        // Registers a provider under the "media" authority, so the app's music scan reads these
        // rows.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                // Every query returns a new cursor with all the rows, whatever the uri, columns,
                // selection or order.
                MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA});
                for (Object[] row : rows) {
                    songs.addRow(row);
                }
                return songs;
            }
            // The provider is read-only. The other operations do nothing.
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
    }

    /** In a new party room, opens the music and imports every song the scan finds. */
    private void importAllSongs(String roomName) {
        createPartyRoom(roomName);
        host.click("Music");
        host.click("Emotion music scan");
        host.waitFor(MusicActivity.class, 3000);
        // Settles 3.5 s so the 3 s radar finishes and the list is built.
        host.settle(3500); // the radar turns for 3 s before the list shows
        host.click("All select"); // one tap selects every song
        // The button text switches to deselect-all, which confirms that every song was picked.
        assertTrue(host.describe(), host.shows("取消全选"));
        host.click("Confirm");
        // Confirming goes back to the room screen with the songs imported.
        host.waitFor(CommonRoomActivity.class, 3000);
    }

    @Test
    public void ownerImportsAllSongsPlaysOneClearsTheListAndOpensTheMusicAgain() {
        mediaStoreHolds(new Object[]{"Moon River", "Andy", 200000, "/sdcard/Music/moon.mp3"},
                new Object[]{"Blue Sky", "Ella", 180000, "/sdcard/Music/sky.mp3"});
        importAllSongs("Music night");
        // The count label shows both imported songs.
        assertTrue(host.describe(), host.shows("2首"));

        host.click("Moon River"); // plays it
        host.click("Emotion music clean");
        host.click("Friend confirm");
        host.settle(500);
        host.click("Emotion music cancel");
        host.click("Music"); // opens again on the empty list
        // After clearing, the reopened music shows no songs.
        assertTrue(host.describe(), host.shows("0首"));
        host.back();
        host.back();
        host.click("Emotion hint confirm"); // leaves the room, so the next test starts outside it
        host.settle(1000);
    }

    @Test
    public void ownerRepeatsTheLastSongDeletesTheFirstAndTheSongPlaysAgainAndReopens() {
        mediaStoreHolds(new Object[]{"Moon River", "Andy", 4000, "/sdcard/Music/moon.mp3"},
                new Object[]{"Blue Sky", "Ella", 4000, "/sdcard/Music/sky.mp3"},
                new Object[]{"Red Sun", "Otis", 4000, "/sdcard/Music/sun.mp3"});
        importAllSongs("Repeat night");
        assertTrue(host.describe(), host.shows("3首"));
        // Clicks at most three times, stopping once the stored mode is 2. Each click moves to the
        // next mode.
        for (int i = 0; i < 3 && AppPreference.getIntValue("key_room_music_mode", 0) != 2; i++) {
            host.click("Emotion music play mode"); // loop, random, single-track repeat
        }
        assertEquals(2, AppPreference.getIntValue("key_room_music_mode", 0));

        RecyclerView list = (RecyclerView) dialogView(R.id.layout_emotion_music_data_rv);
        // Scrolls first, because findViewHolderForAdapterPosition gives null for an item that is
        // not laid out.
        list.scrollToPosition(2);
        host.settle(300);
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        String repeated = ((TextView) last.findViewById(R.id.item_emotion_music_title_tv)).getText().toString();
        last.performClick(); // plays the last song
        list.scrollToPosition(0);
        host.settle(300);
        // The delete button of the first row, confirmed below.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_emotion_music_delete_iv).performClick();
        host.click("Friend confirm"); // deletes the first song: the one playing is now the last of two
        // Each song lasts 4000 ms, so 5 s covers the end of the song and its repeat.
        host.settle(5000); // the song ends and plays again
        assertEquals(repeated, MusicManger.getInstance().getPlayingMusic());
        // The repeated song was at position 2 of three. With the first song deleted it is at
        // position 1.
        assertEquals(1, MusicManger.getInstance().getPlayingPosition());
        host.click("Emotion music cancel");
        host.click("Music"); // opens again while the song plays
        assertTrue(host.describe(), host.shows("2首"));
        // Reopening while the song plays shows the two songs left and the name of the one playing.
        assertTrue(host.describe(), host.shows(repeated)); // the name of the song playing

        host.click("Emotion music clean");
        host.click("Friend confirm");
        host.settle(500);
        host.click("Emotion music cancel");
        host.back();
        host.click("Emotion hint confirm"); // leaves the room, so the next test starts outside it
        host.settle(1000);
    }

    /** What the view was last given to load: Glide 3 keeps the view's request as its tag. */
    private static Object loading(ImageView view) throws Exception {
        // Returns null when the tag holds no Glide request, for example before anything was
        // loaded.
        if (!(view.getTag() instanceof GenericRequest)) {
            return null;
        }
        // The request's private model field is the URL or resource that was passed to the load.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }

    @Test
    public void ownerPutsUpAFreeBackgroundAndIsRefusedOneShortOfDiamonds() throws Exception {
        Activity room = createPartyRoom("Garden party");
        int rid = AppApplication.getInstance().getManager(EmotionManager.class).getRoomId();
        // 80 of the new user's 100 diamonds go on a pretty number: 20 are left, short of the castle's 30.
        assertEquals(0, TestUsers.api("op_type=107032&user_id=" + me + "&room_id=" + rid + "&beautiful_id=8888").getInt("result"));

        room.findViewById(R.id.activity_common_room_tool_box_iv).performClick();
        host.settle(300);
        host.click("房间设置");
        host.waitFor(CommonSettingActivity.class, 3000);
        host.click("Room bg");
        Activity list = host.waitFor(RoomBackgroundActivity.class, 3000);
        host.settle(1000);
        RecyclerView grid = list.findViewById(R.id.swipe_target); // the upload tile, then Starry night, Seaside, Castle
        // Position 2 is the Seaside background, which is free.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.items_room_back_ground_state_tv).performClick();
        host.settle(1000);
        assertEquals(list.getString(R.string.emotion_room_change_success), ShadowToast.getTextOfLatestToast());
        ImageView bg = room.findViewById(R.id.activity_common_room_bg_iv);
        String seaside = servers.getBaseUrl() + "files/bg2.png";
        // Polls for at most 5 s until the background view's request is the Seaside file.
        for (int i = 0; i < 50 && !seaside.equals(loading(bg)); i++) {
            host.settle(100);
        }
        assertEquals(seaside, loading(bg)); // 149 -> 107011: is_set_bg, room_bg_pos

        // Position 3 is the Castle, which costs 30 diamonds when only 20 are left.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.items_room_back_ground_state_tv).performClick();
        host.settle(1000);
        assertEquals("您的钻石不足", ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe(), host.waitFor(EmotionPayActivity.class, 3000) instanceof EmotionPayActivity);
        // The refused purchase leaves the Seaside background in place.
        assertEquals(seaside, loading(bg));
    }

    @Test
    public void ownerUploadsABackgroundAndSeesItInTheList() throws Exception {
        Activity room = createPartyRoom("Photo party");
        room.findViewById(R.id.activity_common_room_tool_box_iv).performClick();
        host.settle(300);
        host.click("房间设置");
        host.waitFor(CommonSettingActivity.class, 3000);
        host.click("Room bg");
        Activity list = host.waitFor(RoomBackgroundActivity.class, 3000);
        host.settle(1000);
        RecyclerView grid = list.findViewById(R.id.swipe_target); // the upload tile, then the three on offer
        // Position 0 is the upload tile. Tapping it opens the upload choices.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.items_room_back_ground_pic_iv).performClick();
        host.settle(500);
        host.click("Upload photo wall photo"); // the gallery, which the host plays
        host.settle(2000);
        assertEquals(list.getString(R.string.emotion_room_create_photo_upload_succeed), ShadowToast.getTextOfLatestToast());
        // 1 upload tile + 3 on offer + the uploaded one = 5 items.
        assertEquals(host.describe(), 5, grid.getAdapter().getItemCount()); // and the own one, after them
    }

    @Test
    public void loverRoomSeatOfAUserWhoLeftTheRoomIsFreeAgain() throws Exception {
        int rid = servers.addRoom(4, 2, "");
        enter(rid);
        Activity room = host.waitFor(LoverRoomActivity.class, 10000);
        host.settle(1500);
        AccompanyPlayerView seats = room.findViewById(R.id.activity_lover_room_all_player_view);
        SocketUser other = new SocketUser("13900000085");
        other.send(new JSONObject().put("id", 6001).put("uid", other.uid).put("rid", rid).put("rpwd", ""));
        // Each socket step must return result 0, or the seat checks below would mean nothing.
        assertEquals(0, other.next(6002).getInt("result"));
        other.send(new JSONObject().put("id", 6050).put("uid", other.uid).put("rid", rid).put("pos_id", 1).put("type", 1));
        assertEquals(0, other.next(6051).getInt("result"));
        // Waits at most 3 s for seat 1 to show the other user.
        for (int i = 0; i < 60 && !seats.isHold(other.uid); i++) {
            host.settle(50);
        }
        // While the seat is taken, it shows no placeholder.
        assertFalse(host.describe(), seats.getPlayer(1).isEnablePlaceHolder());

        // Leaving the room (6010) sends the seat list (6022) with seat 1 empty, then (a second later)
        // the leave (6011), which finds the user seated nowhere any more.
        other.send(new JSONObject().put("id", 6010).put("uid", other.uid).put("rid", rid));
        // Waits at most 3 s for the seat list to drop the user. The further 1.5 s covers the leave
        // message that follows.
        for (int i = 0; i < 60 && seats.isHold(other.uid); i++) {
            host.settle(50);
        }
        host.settle(1500);
        // The later leave must not break the freed seat, which shows its placeholder again.
        assertTrue(host.describe(), seats.getPlayer(1).isEnablePlaceHolder());
    }

    @Test
    public void ownersProfileClosedBeforeItsRoleAndProfileArriveKeepsTheRoom() {
        FragmentActivity room = (FragmentActivity) createPartyRoom("Quick look");
        room.findViewById(R.id.activity_common_room_owner_avatar_fl).performClick();
        FragmentManager fm = room.getSupportFragmentManager();
        fm.executePendingTransactions();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof RoomUserInfoDialog) {
                // Closes the owner's profile dialog as soon as it appears, before its answers
                // arrive.
                f.getView().findViewById(R.id.dialog_room_user_info_close_iv).performClick(); // at once
            }
        }
        fm.executePendingTransactions();
        host.settle(2000); // the forbid check, then the role and the profile answer
        // The late answers must not take the user out of the room screen.
        assertSame(host.describe(), room, host.top());
    }

    /** The system tells each network callback of a lost network, on its own thread; what it throws crashes the app. */
    private void networkLost() throws Throwable {
        ConnectivityManager cm = (ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        Throwable[] crash = new Throwable[1];
        // A separate thread, as in the system. Each registered callback is told the network is
        // lost.
        Thread system = new Thread(() -> {
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                callback.onLost(ShadowNetwork.newInstance(7));
            }
        });
        // The handler records what the thread throws, and it is rethrown after join so that the
        // test fails with it.
        system.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        system.start();
        system.join();
        if (crash[0] != null) {
            throw crash[0];
        }
    }

    @Test
    public void roomIsLeftWhenTheLastNetworkIsLostNotWhileAnotherRemains() throws Throwable {
        host.launch(SelectRoomModeActivity.class);
        host.settle(1000);
        host.click("PK 1");
        host.type("Name", "PK offline");
        host.click("Create");
        Activity room = host.waitFor(PkRoomActivity.class, 5000);
        host.settle(1500);
        String netOff = room.getString(R.string.emotion_net_off);

        networkLost(); // the Wi-Fi goes, the mobile network stays the active one
        host.settle(1000);
        // With another network still active, the room is not left, so no net-off hint shows.
        assertFalse(host.describe(), host.texts().contains(netOff)); // the room is left with this hint only

        // With no active network, the next loss is the last one, and the room must show the hint.
        shadowOf((ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        networkLost(); // and then the last one
        assertTrue(host.describe(), host.shows(netOff));
    }
}
