/*
 * Hands messages to MessageHandler.dispatch. Only copies are queued, so a caller may reuse the
 * Message it passed.
 */
package com.dravibex.library.util.handler;

import android.os.Message;

/**
 * Sends messages on the app's message bus; see {@link MessageHandler}. Callable from any thread.
 */
public class MessageSender {

    public static void sendMessage(Message msg) {
        // A null message is ignored.
        if (msg != null) {
            MessageHandler.dispatch(msg);
        }
    }

    public static void sendEmptyMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        sendMessage(msg);
    }
}
