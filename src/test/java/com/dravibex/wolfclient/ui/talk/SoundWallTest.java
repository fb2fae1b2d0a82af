package com.dravibex.wolfclient.ui.talk;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServers;

import static org.junit.Assert.assertFalse;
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
        String theme = ((TextView) make.findViewById(R.id.activity_make_sound_wall_title_tv)).getText().toString();
        assertFalse(host.describe(), theme.isEmpty());

        // Recording starts after a three-second count and must last more than five seconds.
        make.findViewById(R.id.activity_make_sound_recorder_iv).performClick();
        View progress = make.findViewById(R.id.activity_make_sound_progress_cpv);
        for (int i = 0; i < 300 && progress.getVisibility() != View.VISIBLE; i++) {
            host.settle(50);
        }
        host.settle(6000);
        make.findViewById(R.id.activity_make_sound_recorder_iv).performClick();
        host.settle(1000);
        make.findViewById(R.id.activity_make_sound_publish_tv).performClick();
        for (int i = 0; i < 200 && !make.isFinishing(); i++) {
            host.settle(50);
        }
        assertTrue(host.describe(), make.isFinishing());

        host.launch(MyVoiceActivity.class);
        host.settle(1500);
        assertTrue(theme + " in " + host.describe(), host.shows(theme));
    }
}
