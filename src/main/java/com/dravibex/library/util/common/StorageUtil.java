/*
 * Reads the external storage state from Environment.
 */
package com.dravibex.library.util.common;

import android.os.Environment;

/**
 * External storage state.
 */
public class StorageUtil {

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean checkSdcard() {
        // Only MEDIA_MOUNTED matches; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and gives
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
