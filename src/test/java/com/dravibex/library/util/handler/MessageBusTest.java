/*
 * Checks that MessageSender delivers a message only to the MessageHandler objects registered for
 * its what, and only once the main looper runs. It also checks that a handler unregistered before
 * delivery never gets the message, even one already queued.
 */
package com.dravibex.library.util.handler;

import android.app.Application;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageBusTest {

    /** Records "what:arg1:obj" of each message it gets. */
    private static class Recorder implements MessageHandler.HandlerMessageListener {
        final List<String> got = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            // For example, what 5, arg1 1 and obj "a" record "5:1:a".
            got.add(msg.what + ":" + msg.arg1 + ":" + msg.obj);
        }
    }

    private static void send(int what, int arg1, Object obj) {
        Message m = Message.obtain();
        m.what = what;
        m.arg1 = arg1;
        m.obj = obj;
        MessageSender.sendMessage(m);
    }

    @Test
    public void registeredHandlersGetMessagesOnMainLooperAndNothingAfterRemoval() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        MessageHandler firstHandler = new MessageHandler(first);
        MessageHandler secondHandler = new MessageHandler(second);
        firstHandler.registMessage(5);
        secondHandler.registMessage(5);
        secondHandler.registMessage(6);

        send(5, 1, "a");
        send(6, 2, "b");
        // Nothing arrives before the looper idles, so sending posts the message rather than
        // calling handlers directly.
        assertTrue(first.got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("5:1:a"), first.got);
        // second is registered for both 5 and 6 and gets both in send order; first gets only 5.
        assertEquals(Arrays.asList("5:1:a", "6:2:b"), second.got);

        send(5, 3, "queued");
        // Unregistered after 5:3 was queued, so first must lose a message already in the queue as
        // well as the later one.
        firstHandler.unregistMessages();
        send(5, 4, "late");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("5:1:a"), first.got);
        assertEquals(Arrays.asList("5:1:a", "6:2:b", "5:3:queued", "5:4:late"), second.got);
        // Removes the remaining registration so it does not carry into later tests.
        secondHandler.unregistMessages();
    }
}
