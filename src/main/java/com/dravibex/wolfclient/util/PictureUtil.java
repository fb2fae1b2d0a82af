/*
 * Loads images downsampled to fit within 720x1280 and rotates bitmaps upright according to the
 * file's EXIF orientation. compressSizeImage decodes in two passes: first only the bounds, then
 * the pixels with a power-of-two sample size from calculateInSampleSize. reviewPicRotate reads the
 * tag through readPictureDegree and builds a rotated copy only when needed.
 */
package com.dravibex.wolfclient.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 图片压缩与方向修正
 */
public class PictureUtil {

    /** 压缩后的最大宽高 */
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;

    /**
     * 按尺寸采样读取图片，宽高不超过 720x1280
     */
    public static Bitmap compressSizeImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        // Must be reset before the second decode, or it too would return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    static int calculateInSampleSize(int width, int height) {
        int inSampleSize = 1;
        // Doubles until both divided sides fit. For example, 4000x3000 tries 2 (2000x1500), then 4
        // (1000x750), then 8 (500x375), which fits and is returned. A failed bounds decode leaves
        // sizes of -1, which fit at once and give 1.
        while (width / inSampleSize > MAX_WIDTH || height / inSampleSize > MAX_HEIGHT) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 按照文件的 EXIF 方向旋转图片；无方向信息时原样返回
     */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new rotated bitmap; the input bitmap is not recycled here, so whether to
        // recycle it is up to the caller.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int readPictureDegree(String path) {
        // A null, empty or missing path counts as no rotation, as do unreadable EXIF data and flip
        // orientations.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
