package com.dravibex.wolfclient.ui.topic;

import android.widget.EditText;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.ui.main.HomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J14: a message left on the hot topic is listed under it, and a comment on it under the message. */
@RunWith(RobolectricTestRunner.class)
public class TopicCommentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once and shared by both tests, so state posted by one test stays on the servers
        // the other test uses.
        StandInServers.start();
    }

    @Before
    public void signedOut() {
        // Each test begins signed out so that its own signIn call decides the user.
        TestUsers.signOut();
    }

    @Test
    public void messageAndCommentAreListed() throws Exception {
        AppHost host = new AppHost();
        host.settle(1000); // the start loads the stored user first
        TestUsers.signIn(host, "13800000142");
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1500);
        home.findViewById(R.id.fragment_home_hot_topic_ll).performClick();
        host.settle(1500);
        assertTrue(host.describe(), host.top() instanceof HotTopicActivity);
        // If "More" is not shown, indexOf gives -1 and get(-2) throws instead of returning a
        // title.
        String title = host.texts().get(host.texts().indexOf("More") - 1); // the topic's "#title"

        host.top().findViewById(R.id.activity_hot_topic_leave_words_iv).performClick();
        host.settle(800);
        assertTrue(host.describe(), host.top() instanceof LeaveWordActivity);
        ((EditText) host.top().findViewById(R.id.activity_leave_word_word_et)).append("Seer every time");
        host.click("Publish");
        // The listed entry is the topic title, a newline, a space and then the message, for
        // example "#title\n Seer every time".
        assertTrue(host.describe(), host.shows(title + "\n Seer every time")
                && host.top() instanceof HotTopicActivity);

        // findViewById returns the first matching view, so this taps the comment control of the
        // first message row it reaches.
        host.top().findViewById(R.id.items_message_board_adapter_comment_tv).performClick();
        host.settle(1500);
        assertTrue(host.describe(), host.top() instanceof LeaveMessageDetailActivity);
        EditText comment = (EditText) host.top().findViewById(R.id.activity_topic_comment_context_et);
        // setText replaces the field's content rather than appending, so the field holds exactly
        // "Agreed".
        comment.setText("Agreed");
        host.top().findViewById(R.id.activity_topic_comment_commit_tv).performClick();
        host.settle(1500);
        // Sent (the field is emptied) and listed.
        assertTrue(host.describe(), comment.length() == 0 && host.shows("Agreed"));
    }

    @Test
    public void topicChosenFromTheListShowsOnTheTopicPage() throws Exception {
        AppHost host = new AppHost();
        host.settle(1000);
        TestUsers.signIn(host, "13800000143");
        HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1500);
        home.findViewById(R.id.fragment_home_hot_topic_ll).performClick();
        host.settle(1500);
        host.click("More");
        host.settle(1500);
        assertTrue(host.describe(), host.top() instanceof TopicListActivity);

        host.click("#Weekend plans");
        host.settle(1500);
        assertTrue(host.describe(), host.top() instanceof HotTopicActivity);
        // The chosen title must sit in the same slot before "More" that the first test reads.
        assertEquals(host.describe(), "#Weekend plans", host.texts().get(host.texts().indexOf("More") - 1));
    }
}
