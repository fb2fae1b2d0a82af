/*
 * Each call reads the current display metrics from the application's resources, then reports the
 * screen size in pixels or converts between dp, sp and pixels.
 */
package com.dravibex.wolfclient;

import android.util.DisplayMetrics;

import com.dravibex.wolfclient.core.AppApplication;

/**
 * 单位转换工具类
 */

public class DisplayUtil {
    //获取屏幕宽(px)
    public static int getScreenWith()
    {
        DisplayMetrics displayMetrics=AppApplication.getInstance().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
    //获取屏幕高(px)
    public static int getScreenHeight()
    {
        DisplayMetrics displayMetrics=AppApplication.getInstance().getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
    public static int dp2px(int dp)
    {
        DisplayMetrics displayMetrics=AppApplication.getInstance().getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest value for non-negative input; at
        // density 2.75, 10dp gives 27.5 + 0.5, which becomes 28px.
        return (int)(dp*displayMetrics.density+0.5F);
    }
    public static int px2dp(int px)
    {
        DisplayMetrics displayMetrics=AppApplication.getInstance().getResources().getDisplayMetrics();
        // At density 2.0, 15px gives 7.5 + 0.5, which truncates to 8dp.
        return (int)(px/displayMetrics.density+0.5F);
    }
    public static int sp2px(float spValue)
    {
        DisplayMetrics displayMetrics=AppApplication.getInstance().getResources().getDisplayMetrics();
        // This uses scaledDensity, which includes the user's font scale.
        return (int)(spValue*displayMetrics.scaledDensity+0.5F);
    }
}
