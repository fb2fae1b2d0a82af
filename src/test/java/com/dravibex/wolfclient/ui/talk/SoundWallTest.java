/*
 * Tests the sound wall and the user's own recordings under Robolectric, with the servers started
 * once for the class and a sign-out before each test. The record helper makes clips on
 * MakeSoundActivity by clicking the recorder button twice, with settles in between. One test
 * publishes a clip and looks for its theme in MyVoiceActivity. Another adds six wall posts through
 * the API and checks the first card's play icon after paging. A third makes the clip unreadable to
 * the shadow media player and checks the play button's icon.
 */
package com.dravibex.wolfclient.ui.talk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A recording read from a theme, published on the sound wall, is among the user's own recordings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the generated layouts stack every view: room for the list
public class SoundWallTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Before
    public void signOut() {
        TestUsers.signOut();
    }

    @Test
    public void publishedRecordingIsListedAsMine() throws Exception {
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000171");
        // With no recordings yet, the user's own list hands over to recording one.
        host.launch(MyVoiceActivity.class);
        Activity make = host.waitFor(MakeSoundActivity.class, 3000);
        host.settle(1000);
        // The theme is read from the screen, so the later check needs no fixed text; an empty
        // title would let that check pass on anything.
        String theme = ((TextView) make.findViewById(R.id.activity_make_sound_wall_title_tv)).getText().toString();
        assertFalse(host.describe(), theme.isEmpty());

        record(host, make);
        make.findViewById(R.id.activity_make_sound_publish_tv).performClick();
        // Polls up to 200 times at 50 ms, about ten seconds, for the screen to finish once
        // publishing is done.
        for (int i = 0; i < 200 && !make.isFinishing(); i++) {
            host.settle(50);
        }
        assertTrue(host.describe(), make.isFinishing());

        // Relaunched, the list loads the published recording from the server.
        host.launch(MyVoiceActivity.class);
        host.settle(1500);
        assertTrue(theme + " in " + host.describe(), host.shows(theme));
    }

    @Test
    public void nextBatchKeepsPlaybackOffFirstCard() throws Exception {
        // Six recordings on the wall: one more than its first batch of five.
        JSONObject other = TestUsers.other("13800000172");
        for (int i = 0; i < 6; i++) {
            // Each post is sent as the other user, named wall0.mp3 to wall5.mp3 with titles Wall0
            // to Wall5.
            TestUsers.api("op_type=109018&audio_name=wall" + i + ".mp3&topic_ids=1&swall_type=1&swall_mode=1&title=Wall" + i
                    + "&user_id=" + other.getInt("user_id") + "&check_key=" + other.getString("check_key"));
        }
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000173");
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        // A first-run prompt can cover the home screen; it is dismissed only when present.
        if (host.shows("First register")) {
            host.click("First register");
        }
        // Opens the tab labelled with this text.
        host.click("聊天室");
        host.settle(1500);
        SoundWallFragment wall = null;
        // The wall fragment sits inside another fragment, so the search goes one level down into
        // each fragment's children.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof SoundWallFragment) {
                    wall = (SoundWallFragment) c;
                }
            }
        }
        assertNotNull(host.describe(), wall);
        RecyclerView list = wall.getView().findViewById(R.id.swipe_target);
        assertEquals(host.describe(), 5, list.getAdapter().getItemCount());

        // On the last card, a fling onward loads the next batch; the first card stays still.
        list.scrollToPosition(4);
        host.settle(500);
        list.fling(8000, 0);
        // Polls up to 100 times at 50 ms until the count rises above five.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 5; i++) {
            host.settle(50);
        }
        assertTrue(host.describe(), list.getAdapter().getItemCount() > 5);
        list.scrollToPosition(0);
        host.settle(500);
        ImageView play = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sound_wall_play_iv);
        // The idle play drawable, found through the resource it was made from, shows that the
        // first card is not playing.
        assertEquals(R.drawable.ic_sound_play, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unreadableRecordingLetsUserRecordAgain() throws Exception {
        AppHost host = new AppHost();
        TestUsers.signIn(host, "13800000174");
        host.launch(MyVoiceActivity.class);
        Activity make = host.waitFor(MakeSoundActivity.class, 3000);
        host.settle(1000);
        record(host, make);

        // The clip cannot be read back; the player acts as a device's does on a call its state forbids.
        for (File clip : new File(SdManager.getInstance().getAudioPath() + "1003/").listFiles()) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(clip.getAbsolutePath()), new IOException("unreadable"));
        }
        // ASSERT makes the shadow player throw on any call its current state forbids, so a call
        // made after the failed load fails the test.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        try {
            ImageView play = make.findViewById(R.id.activity_make_sound_play_iv);
            play.performClick();
            host.settle(1000);
            // After the failed load the play button keeps its idle icon.
            assertEquals(R.drawable.ic_make_sound_play, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());
            // Re-recording has to go through without a forbidden player call under ASSERT.
            make.findViewById(R.id.activity_make_sound_rerecorder_iv).performClick();
            host.settle(500);
        } finally {
            // Cleared in finally, so the stricter player behavior does not carry into later tests
            // in the same JVM.
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    /** Records a clip as a user does: the recording starts after a three-second count and must last more than five seconds. */
    private static void record(AppHost host, Activity make) {
        make.findViewById(R.id.activity_make_sound_recorder_iv).performClick();
        View progress = make.findViewById(R.id.activity_make_sound_progress_cpv);
        // Waits up to 300 tries of 50 ms, about 15 seconds, for the progress view, which appears
        // once recording begins after the count.
        for (int i = 0; i < 300 && progress.getVisibility() != View.VISIBLE; i++) {
            host.settle(50);
        }
        // Six seconds of recording, longer than the five-second minimum.
        host.settle(6000);
        // The second click stops the recording.
        make.findViewById(R.id.activity_make_sound_recorder_iv).performClick();
        host.settle(1000);
    }
}
