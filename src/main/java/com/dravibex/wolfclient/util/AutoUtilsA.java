/*
 * Scales a view's layout size, margins and padding by the ratio of the real screen width to a
 * 360dp design width. A weak set remembers every view already passed in, so repeated calls never
 * compound the scale.
 */
package com.dravibex.wolfclient.util;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 按屏幕宽度等比缩放控件：布局按 360dp 宽的设计稿编写，实际屏宽不同时，宽高、外边距和内边距按比例缩放。
 * 每个 View 只缩放一次。
 */
public class AutoUtilsA {

    private static final float DESIGN_WIDTH_DP = 360f;
    /**
     * Backed by a WeakHashMap, so an entry disappears once its view is garbage collected and the
     * set never keeps views alive.
     */
    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void auto(View view) {
        // add returns false for a view already seen, which stops a second scaling; the view is
        // recorded even when the ratio below turns out to be near 1.
        if (view == null || !SCALED.add(view)) {
            return;
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // Screen width in dp divided by 360; e.g. 1080px at density 3 is 360dp, giving 1, while
        // 1440px at density 3 is 480dp, giving about 1.33.
        float scale = dm.widthPixels / (DESIGN_WIDTH_DP * dm.density);
        if (scale <= 0 || Math.abs(scale - 1f) < 0.01f) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative constants
            // and pass through unchanged.
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = Math.round(mlp.leftMargin * scale);
                mlp.topMargin = Math.round(mlp.topMargin * scale);
                mlp.rightMargin = Math.round(mlp.rightMargin * scale);
                mlp.bottomMargin = Math.round(mlp.bottomMargin * scale);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
    }
}
