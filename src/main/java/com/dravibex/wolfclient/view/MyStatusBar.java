/*
 * A blank view whose measured height always equals the platform status bar height, looked up by
 * resource name, or 0 if that resource is missing. Its width follows the parent's spec.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏占位：高度等于系统状态栏高度（沉浸式页面顶部使用）
 */
public class MyStatusBar extends View {

    public MyStatusBar(Context context) {
        this(context, null);
    }

    public MyStatusBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        // The height spec is ignored, so layout height attributes have no effect.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
