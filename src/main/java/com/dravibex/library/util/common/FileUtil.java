/*
 * Checks for and deletes files by path; a null or empty path counts as no file.
 */
package com.dravibex.library.util.common;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes the file, or the directory with all it holds.
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles gives null when the directory cannot be read; then only the delete of the
        // directory itself is tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A directory can be deleted only once it is empty, which is why its children go first; a
        // failed delete is ignored.
        file.delete();
    }
}
