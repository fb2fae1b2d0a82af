/*
 * Builds the FileProvider authority by appending .fileprovider to the package name, so it follows
 * the application id of the build.
 */
package com.dravibex.wolfclient.util;

import android.content.Context;

/**
 * FileProvider 的 authority，与清单中 provider 的 android:authorities 一致
 */
public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
