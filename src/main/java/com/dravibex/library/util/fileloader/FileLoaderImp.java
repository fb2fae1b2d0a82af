/*
 * Runs downloads on a fixed thread pool that is made on first use. Each task opens an HTTP
 * connection, streams the body to a temporary file and then renames it onto the target. Both init
 * methods must be called before the first fileDownLoad: the pool size is read only when the pool
 * is made, and the context decides where relative paths go. Every listener call is posted to the
 * main looper in the order it is made, so a download reports start, zero or more progress steps,
 * then exactly one of success or failure.
 */
package com.dravibex.library.util.fileloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravibex.library.util.fileloader.downloader.FileLoadListener;
import com.dravibex.library.util.fileloader.downloader.FileLoadOptions;
import com.dravibex.library.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP(S) on background threads. Each file is written to "path.tmp" and
 * renamed when complete, so a failed download leaves no partial file at the path. The
 * listener's calls come on the main thread.
 */
public class FileLoaderImp {

    private static final int DEFAULT_THREADS = 3;
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * One handler carries all listener calls; posts from a single download thread run in the order
     * they were made, so each download's events stay in order.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ExecutorService mExecutor;

    private int mThreadCount = DEFAULT_THREADS;

    private Context mContext;

    /**
     * Sets how many downloads may run at once; call before the first download.
     */
    public void init(int threadCount) {
        mThreadCount = Math.max(1, threadCount);
    }

    /**
     * Keeps the application context: a relative local path is taken under its files dir.
     */
    public void init(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    /**
     * Made lazily under the lock, so two first downloads started on different threads still share
     * one pool.
     */
    private synchronized ExecutorService getExecutor() {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(mThreadCount);
        }
        return mExecutor;
    }

    public void fileDownLoad(final FileLoadOptions options, final FileLoadListener listener) {
        File file = new File(options.getLocalPath());
        // A relative path with no context stays relative to the process's working directory.
        if (!file.isAbsolute() && mContext != null) {
            file = new File(mContext.getFilesDir(), options.getLocalPath());
        }
        final File target = file;
        // The listener always gets the path as written in the options, not the resolved file.
        final String path = options.getLocalPath();
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download(options.getUrl(), target, path, listener);
            }
        });
    }

    private void download(String url, File target, final String path, final FileLoadListener listener) {
        // Posted before the request, so start is reported even when the connection fails at once.
        // The listener is called with no null check, so one must be given.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStartDownload(path);
            }
        });
        HttpURLConnection connection = null;
        // Data goes to the target path plus ".tmp", e.g. "a.apk.tmp", until the whole body has
        // arrived.
        File temp = new File(target.getPath() + ".tmp");
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // A non-HTTP URL fails the cast and a malformed one throws; both end in onLoadFailed.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            // Only 200 counts as success; any other code, e.g. 404, fails with the message "HTTP
            // 404".
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // -1 when the server sends no length.
            final int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int loaded = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    loaded += read;
                    // The long product avoids int overflow, since 30,000,000 bytes times 100 would
                    // pass Integer.MAX_VALUE. With total 1,000,000 and 8,192 bytes loaded, percent
                    // is 0. Without a length, loaded >> 16 steps once per 65,536 bytes.
                    int percent = total > 0 ? (int) (loaded * 100L / total) : loaded >> 16;
                    // A progress call is posted only when the step changes, so a known length
                    // gives about one call per percent.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // The runnable needs a final copy of the running count as it is at this
                        // moment.
                        final int current = loaded;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadProgressChange(path, total, current);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // An existing target is removed first, because renameTo is not guaranteed to replace a
            // file.
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadSuccessful(path);
                }
            });
        } catch (final Exception e) {
            // Removes any partial temp file, so a failed download leaves nothing at either path.
            temp.delete();
            Logger.logW(1, "FileLoaderImp->download() " + url + ": " + e);
            post(new Runnable() {
                @Override
                public void run() {
                    // The message is the exception's own, or its toString when it has none.
                    listener.onLoadFailed(path, String.valueOf(e.getMessage() != null ? e.getMessage() : e));
                }
            });
        } finally {
            if (connection != null) {
                // Runs on success and on failure alike.
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
