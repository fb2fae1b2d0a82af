/*
 * Keeps one pending main-thread timer per key in a map. When a timer fires, it first checks that
 * it is still the map's entry for its key. That check is how restarts and cancels that race a
 * firing get ignored.
 */
package com.dravibex.library.util.timeout;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One timer per key: {@link #request} starts (or restarts) it, {@link #cancel} stops it, and
 * when it runs out the callback's onTimeout gets the key on the main thread. A cancelled or
 * restarted timer never fires. Callable from any thread.
 */
public class TimeoutHelper<T> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Map<T, Runnable> mTimers = new HashMap<>();

    private OnTimeoutCallback<T> mCallback;

    public void setCallback(OnTimeoutCallback<T> callback) {
        mCallback = callback;
    }

    public void request(final T key, int timeoutMillis) {
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                synchronized (mTimers) {
                    // Compared by identity. A timer that a newer request replaced, or that cancel
                    // removed after it was already dequeued, returns here.
                    if (mTimers.get(key) != this) {
                        return;
                    }
                    mTimers.remove(key);
                }
                // Read once and called outside the lock, so the callback may itself call request
                // or cancel.
                OnTimeoutCallback<T> callback = mCallback;
                if (callback != null) {
                    callback.onTimeout(TimeoutHelper.this, key);
                }
            }
        };
        synchronized (mTimers) {
            Runnable old = mTimers.put(key, timer);
            if (old != null) {
                mHandler.removeCallbacks(old);
            }
        }
        // Example: request(k, 1000), then request(k, 500) 200 ms later, removes the first timer.
        // onTimeout then fires about 700 ms after the start.
        mHandler.postDelayed(timer, timeoutMillis);
    }

    public void cancel(T key) {
        Runnable timer;
        synchronized (mTimers) {
            timer = mTimers.remove(key);
        }
        if (timer != null) {
            mHandler.removeCallbacks(timer);
        }
    }

    public interface OnTimeoutCallback<T> {
        void onTimeout(TimeoutHelper<T> helper, T key);
    }
}
