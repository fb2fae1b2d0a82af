package com.dravibex.wolfclient.ui.adapter;

import android.support.annotation.LayoutRes;

/**
 * 接管处理默认布局接口
 */

public interface DefaultViewCreator {
    /**获取加载更多布局*/
    @LayoutRes
    int getLoadMoreViewLayout();

    /**获取无数据布局*/
    @LayoutRes
    int getEmptyViewLayout();

    /**获取错误提示布局*/
    @LayoutRes
    int getErrorViewLayout();

}
