/*
 * Small helpers: PNG bytes from a bitmap, checking and masking mainland mobile numbers, and
 * compact count text, which SociatyUtils.setShowNum also uses.
 */
package com.dravibex.wolfclient.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 通用小工具：分享缩略图、手机号校验与显示、数量显示
 */
public class Util {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 图片转字节数组（微信分享缩略图）
     *
     * @param needRecycle 转换后是否回收原图
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The bitmap is recycled only after compress has written the bytes. When needRecycle is
        // true, the caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException ignored) {
        }
        return result;
    }

    public static boolean isMobileNO(String mobile) {
        // Surrounding spaces are trimmed before matching, so " 13812345678 " passes.
        return !TextUtils.isEmpty(mobile) && MOBILE_PATTERN.matcher(mobile.trim()).matches();
    }

    /**
     * 手机号中间四位打码，如 13812345678 显示为 138****5678；不足 11 位原样返回
     */
    public static String showMobileNum(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        // The last four characters are taken from the end, so a longer string keeps its first
        // three and last four; for example, "123456789012" becomes "123****9012".
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * 数量显示：一万以下显示原数，一万及以上以“万”为单位保留一位小数（舍去），如 12345 显示为 1.2万
     */
    public static String showNumText(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Example: 12345 gives 1, then 2345 / 1000 = 2, which is "1.2万", and 100000 gives "10.0万".
        // Any negative number takes the first branch unchanged.
        return (num / 10000) + "." + (num % 10000 / 1000) + "万";
    }
}
