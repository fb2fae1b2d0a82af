/*
 * Maps constellation values 1 to 12 to their Chinese names through a fixed array, where the index
 * is the value minus 1.
 */
package com.dravibex.wolfclient.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 星座文字：星座值 1-12 依次为白羊座到双鱼座（与 GamePicUtil.setConstellation 的顺序一致）
 */
public class EmotionUtils {

    private static final String[] CONSTELLATIONS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /**
     * 星座值转文字，超出 1-12 返回空串
     */
    public static String getConstellationDesc(Context context, int constellation) {
        // Guards the array index; e.g. 0 or 13 return an empty string instead of throwing.
        if (constellation < 1 || constellation > CONSTELLATIONS.length) {
            return "";
        }
        return CONSTELLATIONS[constellation - 1];
    }

    public static String getConstellationDesc(Context context, Integer constellation) {
        // A null boxed value returns the empty string rather than unboxing and throwing.
        return constellation == null ? "" : getConstellationDesc(context, constellation.intValue());
    }

    /**
     * 全部星座，下标 i 对应星座值 i+1
     */
    public static List<String> getAllConstellationDesc(Context context) {
        // Returns a fresh modifiable list, so callers can change it without touching the shared
        // array.
        return new ArrayList<>(Arrays.asList(CONSTELLATIONS));
    }
}
