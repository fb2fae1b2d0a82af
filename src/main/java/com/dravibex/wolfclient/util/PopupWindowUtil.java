/*
 * Computes the screen position for a popup whose right edge lines up with its anchor's right edge.
 * The popup goes below the anchor unless it is asked to go above, or the space above the
 * navigation bar is too short.
 */
package com.dravibex.wolfclient.util;

import android.util.DisplayMetrics;
import android.view.View;

/**
 * 计算弹窗位置
 */
public class PopupWindowUtil {

    /**
     * 计算弹窗左上角在屏幕上的坐标，弹窗右边与锚点右边对齐。
     *
     * @param anchorView  锚点
     * @param contentView 弹窗内容
     * @param isUp        是否显示在锚点上方；为 false 时若下方放不下也显示在上方
     * @param navBarHeight 底部导航栏高度
     * @return {x, y}
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView, boolean isUp, int navBarHeight) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        DisplayMetrics dm = anchorView.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // Measuring without constraints gives the content's natural size before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // The space below is screen height minus the bar minus the anchor's bottom; e.g. screen
        // 1920, bar 120, anchor top 1500 and height 100 leave 200, so a 300-high popup goes above.
        boolean showUp = isUp || (screenHeight - navBarHeight - anchorLoc[1] - anchorHeight < windowHeight);
        // Clamped at 0, so a popup wider than the space left of the anchor's right edge starts at
        // the screen's left edge.
        windowPos[0] = Math.max(0, anchorLoc[0] + anchorView.getWidth() - windowWidth);
        if (showUp) {
            windowPos[1] = Math.max(0, anchorLoc[1] - windowHeight);
        } else {
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
