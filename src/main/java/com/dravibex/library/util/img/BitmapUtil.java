/*
 * Decodes images with BitmapFactory and writes them back as JPEG. Failures are logged through
 * Logger and end the call quietly; no exception reaches the caller.
 */
package com.dravibex.library.util.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravibex.library.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * Compression quality on the 0 to 100 scale that Bitmap.compress takes.
     */
    private static final int JPEG_QUALITY = 90;

    /**
     * Re-encodes the image at srcPath as a JPEG at destPath (the two may be the same path).
     * Nothing is written when the source cannot be decoded.
     */
    public static void savePNG2JPEG(String srcPath, String destPath) {
        // The whole image is in memory before the destination is opened, which is why source and
        // destination may be the same file.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            Logger.logW(1, "BitmapUtil->savePNG2JPEG(): cannot decode " + srcPath);
            return;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // stream throws and the error is logged.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } catch (IOException e) {
            Logger.logW(1, "BitmapUtil->savePNG2JPEG(): " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // The bitmap is freed in every case, since it is not used after this.
            bitmap.recycle();
        }
    }

    /**
     * Decodes a drawable resource at its own size in RGB_565, which halves the memory of large
     * opaque backgrounds. Null when it cannot be decoded.
     */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, so a 1080 by 1920 image
        // takes about 4.1 MB instead of 8.3 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            // A raw resource stream carries no density, so the bitmap is not scaled for the
            // screen.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // A missing resource id also ends here, as null.
            Logger.logW(1, "BitmapUtil->readBitmap(): " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
