/*
 * Connects senders and receivers by an int what through one static registry. registMessage adds
 * this handler to the list for a what. dispatch copies that list under the registry lock and sends
 * each handler its own Message on the main looper. The callback then delivers only if the what is
 * still registered and a listener is set. The registry and each handler's set of whats are guarded
 * by the registry's lock, so registering, unregistering and dispatching may happen on any thread.
 * A registered handler, with its listener, stays in the static registry until it is unregistered.
 */
package com.dravibex.library.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A receiver on the app's message bus. It gets, on the main thread, each message sent through
 * {@link MessageSender} whose what it has registered; several handlers may register the same
 * what and each gets its own copy. After unregistering (or with a null listener) nothing more
 * is delivered, including messages already queued.
 */
public class MessageHandler {

    /**
     * what -> the handlers registered for it.
     */
    private static final Map<Integer, List<MessageHandler>> sRegistry = new HashMap<>();

    private final Handler mHandler;
    /**
     * The whats this handler is registered for; it mirrors this handler's entries in sRegistry and
     * is changed only under the registry lock.
     */
    private final Set<Integer> mWhats = new HashSet<>();
    /**
     * volatile so that a listener set on another thread is seen by the main-thread callback.
     */
    private volatile HandlerMessageListener mListener;

    public MessageHandler(HandlerMessageListener listener) {
        mListener = listener;
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                HandlerMessageListener current = mListener;
                // Checked at delivery time because a message may have been queued before the what
                // was unregistered.
                if (current != null && isRegistered(msg.what)) {
                    current.handleMessage(msg);
                }
                // Returning true marks every message handled, whether it was delivered or dropped.
                return true;
            }
        });
    }

    public void setHandlerMessageListener(HandlerMessageListener listener) {
        mListener = listener;
    }

    public void registMessage(int what) {
        synchronized (sRegistry) {
            // A what already held is ignored, so registering twice adds no second entry and causes
            // no duplicate delivery.
            if (mWhats.add(what)) {
                List<MessageHandler> handlers = sRegistry.get(what);
                if (handlers == null) {
                    handlers = new ArrayList<>();
                    sRegistry.put(what, handlers);
                }
                handlers.add(this);
            }
        }
    }

    public void unregistMessage(int what) {
        synchronized (sRegistry) {
            if (mWhats.remove(what)) {
                removeFromRegistry(what);
            }
        }
        // Messages already queued for this what are dropped as well.
        mHandler.removeMessages(what);
    }

    /**
     * Unregisters every what of this handler.
     */
    public void unregistMessages() {
        synchronized (sRegistry) {
            for (Integer what : mWhats) {
                removeFromRegistry(what);
            }
            mWhats.clear();
        }
        // A null token matches every message and callback on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void removeFromRegistry(int what) {
        List<MessageHandler> handlers = sRegistry.get(what);
        if (handlers != null) {
            handlers.remove(this);
            if (handlers.isEmpty()) {
                // Empty lists are removed, so the map keeps only whats that have handlers.
                sRegistry.remove(what);
            }
        }
    }

    private boolean isRegistered(int what) {
        synchronized (sRegistry) {
            return mWhats.contains(what);
        }
    }

    /**
     * Queues a copy of msg (what, arg1, arg2, obj, data) to each handler registered for its what.
     */
    static void dispatch(Message msg) {
        List<MessageHandler> targets;
        synchronized (sRegistry) {
            List<MessageHandler> handlers = sRegistry.get(msg.what);
            if (handlers == null) {
                return;
            }
            // Working on a copy lets others register or unregister while messages go out, and the
            // lock is not held during sending.
            targets = new ArrayList<>(handlers);
        }
        for (MessageHandler target : targets) {
            // Each copy targets its receiver's handler, so the msg that was passed in is never
            // queued itself.
            Message copy = Message.obtain(target.mHandler, msg.what, msg.arg1, msg.arg2, msg.obj);
            // peekData gives the bundle without creating one when the message has none.
            copy.setData(msg.peekData());
            target.mHandler.sendMessage(copy);
        }
    }

    public interface HandlerMessageListener {
        void handleMessage(Message msg);
    }
}
