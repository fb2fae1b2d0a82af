/*
 * Converts dp to pixels and reads the screen width from Android display metrics.
 */
package com.dravibex.library.util.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversion.
 */
public class ScreenUtil {

    /**
     * dp to px, rounded to the nearest pixel. A null context uses the system display.
     */
    public static int dipTopx(Context context, float dp) {
        DisplayMetrics metrics = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        // Rounds half away from zero. 1.5 dp at density 2.625 gives 3.94 + 0.5, truncated to 4 px;
        // -1 dp at density 1.5 gives -1.5 - 0.5 = -2 px.
        return (int) (dp * metrics.density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
