/*
 * Saves bitmaps as JPEG files and resolves file and content Uris to absolute file paths. getPath
 * returns the plain path for file Uris. For document Uris, it maps the document id by provider
 * authority to a storage path or a MediaStore query. For other content Uris it queries the data
 * column, and when that yields no existing file it copies the stream into the cache directory.
 * getDataColumn is the shared query step, and each failure is logged and becomes a null or false
 * result rather than an exception.
 */
package com.dravibex.wolfclient.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dravibex.library.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件保存与 Uri 转路径
 */
public class FileSaveUtil {
    public static final String TAG = "FileSaveUtil";

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 创建目录（含上级目录）
     */
    public static void createSDDirectory(String path) throws IOException {
        // A null or empty path is silently ignored, not treated as an error.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        // An existing directory counts as success; only a failed mkdirs on a missing one throws.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + path);
        }
    }

    /**
     * 以 JPEG 保存图片，成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath) {
        if (bitmap == null || TextUtils.isEmpty(savePath)) {
            return false;
        }
        File file = new File(savePath);
        File parent = file.getParentFile();
        // The mkdirs result is not checked, so a failure surfaces as an IOException when the
        // output stream opens, which the catch below turns into false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100; compress reports false when encoding fails, and that is passed
            // through as the result.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Logger.log(1, TAG + "->saveBitmap(),error:" + e.getMessage());
            return false;
        } finally {
            // Closed in finally so the file handle is released on both success and failure; a
            // close error is dropped because the result is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 将 file:// 与 content:// 形式的 Uri 转成文件的绝对路径；无法直接得到路径的内容会复制到缓存目录
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Document Uris exist only from KitKat on; if the provider-specific lookup yields nothing,
        // the generic content branch below still gets a chance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String path = getDocumentPath(context, uri);
            if (path != null) {
                return path;
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            String path = getDataColumn(context, uri, null, null);
            // The data column can name a file that does not exist, so the path is returned only
            // after an exists check; otherwise the content is copied into the cache.
            if (path != null && new File(path).exists()) {
                return path;
            }
            return copyToCache(context, uri);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            // Ids have the form volume:relative path; only the primary volume maps to external
            // storage, and other volumes fall through to null.
            String[] split = docId.split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            try {
                // A non-numeric download id returns null here, letting getPath try the generic
                // content query.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids have the form type:row id, e.g. image:42 becomes a query on the images
            // table with _id=42; unknown types return null.
            String[] split = docId.split(":");
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider leaves the column out, which ends in
                // a null result.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.log(1, TAG + "->getDataColumn(),error:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The current millisecond time keeps earlier copies from being overwritten; the .jpg
            // suffix is used whatever the content type.
            File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.log(1, TAG + "->copyToCache(),error:" + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
