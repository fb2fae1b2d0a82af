/*
 * Publishes a mood from the me tab of a freshly signed-in user and checks that the album lists it,
 * then comments on it and replies to that comment. Each step is a click or typed text through
 * AppHost followed by a settle before the next screen is checked. The publish screen's result is
 * handed back to the shell by hand.
 */
package com.dravibex.wolfclient.ui.me;

import android.app.Activity;
import android.widget.EditText;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: a mood published from the "me" tab is listed in the user's album. */
@RunWith(RobolectricTestRunner.class)
public class MoodPublishTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    /**
     * Runs before each test so the sign-in below starts from a signed-out app.
     */
    @Before
    public void signedOut() {
        TestUsers.signOut();
    }

    @Test
    public void publishedMoodIsListedInTheAlbum() throws Exception {
        AppHost host = new AppHost();
        host.settle(1000); // the start loads the stored user first
        TestUsers.signIn(host, "13800000141");
        HomeActivity home = (HomeActivity) host.launch(MainActivity.class); // MeFragment's shell
        host.settle(1500);
        host.click("我的");
        host.click("Me album");
        host.settle(800);

        home.findViewById(R.id.fragment_me_publish_iv).performClick();
        host.settle(800);
        // The publish screen must be on top; host.describe() is the failure message, so a wrong
        // screen reports what is open.
        Activity publish = host.top();
        assertTrue(host.describe(), publish instanceof MoodPublishActivity);
        ((EditText) publish.findViewById(R.id.activity_leave_word_word_et)).setText("Sunny day mood");
        host.click("Publish");
        host.settle(1000);
        // The host's part: the finished screen's result goes back to the tab that asked for it.
        ShadowActivity done = shadowOf(publish);
        shadowOf(home).receiveResult(publish.getIntent(), done.getResultCode(), done.getResultIntent());
        host.settle(1000);

        // Both must hold: the shell is back on top and its album shows the published text.
        assertTrue(host.describe(), host.top() == home && host.shows("Sunny day mood"));

        // Comment on the mood, then reply to that comment.
        home.findViewById(R.id.items_me_album_comment_tv).performClick();
        // The album row's comment button opens the mood's detail screen, where a sent comment
        // gains a Reply button.
        host.waitFor(MoodDetailActivity.class, 3000);
        host.settle(1000);
        host.type("Msg", "Nice mood");
        host.click("Send");
        host.settle(1000);
        host.click("Reply");
        Activity reply = host.waitFor(MoodReplyActivity.class, 3000);
        host.settle(1000);
        ((EditText) reply.findViewById(R.id.activity_mood_reply_msg_et)).setText("Thanks");
        host.click("Send");
        host.settle(1500);
        // The reply screen setting RESULT_OK is the sign that the reply went through.
        assertEquals(host.describe(), Activity.RESULT_OK, shadowOf(reply).getResultCode());
    }
}
