/*
 * Converts a Uri to a local file path by delegating to FileSaveUtil.getPath.
 */
package com.dravibex.wolfclient.util;

import android.content.Context;
import android.net.Uri;

/**
 * Uri 转为本地文件路径
 */
public class Uri2Path {

    public static String getRealPathFromUri(Context context, Uri uri) {
        return FileSaveUtil.getPath(context, uri);
    }
}
