/*
 * Holds the local path and URL of one download, set once through the Builder and read back by the
 * loader. Neither value is checked. A null local path makes fileDownLoad throw on the caller's
 * thread when it builds the File, while a bad URL is reported through onLoadFailed.
 */
package com.dravibex.library.util.fileloader.downloader;

/**
 * What to download and where to.
 */
public class FileLoadOptions {

    private final String mLocalPath;

    private final String mUrl;

    private FileLoadOptions(Builder builder) {
        mLocalPath = builder.mLocalPath;
        mUrl = builder.mUrl;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getUrl() {
        return mUrl;
    }

    public static class Builder {

        private final String mLocalPath;

        private final String mUrl;

        /**
         * @param localPath the file to write
         * @param url       the address to load it from
         */
        public Builder(String localPath, String url) {
            mLocalPath = localPath;
            mUrl = url;
        }

        public FileLoadOptions build() {
            return new FileLoadOptions(this);
        }
    }
}
