/*
 * Callbacks for one download, all given the path from the options: onStartDownload first, then any
 * number of progress calls, then either onLoadFailed or onLoadSuccessful.
 */
package com.dravibex.library.util.fileloader.downloader;

/**
 * Download events, called on the main thread. filePath is the local path of the download.
 */
public interface FileLoadListener {

    void onStartDownload(String filePath);

    /**
     * @param totalSize   bytes in all (-1 when the server does not say)
     * @param currentSize bytes loaded so far
     */
    void onLoadProgressChange(String filePath, int totalSize, int currentSize);

    void onLoadFailed(String filePath, String errorMessage);

    void onLoadSuccessful(String filePath);
}
