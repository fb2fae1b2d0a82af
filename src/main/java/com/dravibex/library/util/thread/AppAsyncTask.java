/*
 * Runs a two-stage task. The background stage fills a fresh AsyncResult, then the same object is
 * handed to the main-thread stage.
 */
package com.dravibex.library.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A task in two halves: {@link #runOnBackground} on the shared background thread, then
 * {@link #runOnUIThread} on the main thread, both given the same {@link AsyncResult}.
 */
public abstract class AppAsyncTask<T> {

    private static ThreadProcess sThreadProcess;

    /**
     * Synchronized so that concurrent first calls create only one ThreadProcess, which every task
     * then shares.
     */
    private static synchronized ThreadProcess getThreadProcess() {
        if (sThreadProcess == null) {
            sThreadProcess = new ThreadProcess("AppAsyncTask");
        }
        return sThreadProcess;
    }

    public void execute() {
        final AsyncResult<T> result = new AsyncResult<>();
        getThreadProcess().submit(new Runnable() {
            @Override
            public void run() {
                runOnBackground(result);
                // Posted only after runOnBackground returns, so the UI half sees what it set. If
                // runOnBackground throws, nothing is posted.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUIThread(result);
                    }
                });
            }
        });
    }

    protected void runOnBackground(AsyncResult<T> result) {
    }

    protected void runOnUIThread(AsyncResult<T> result) {
    }
}
