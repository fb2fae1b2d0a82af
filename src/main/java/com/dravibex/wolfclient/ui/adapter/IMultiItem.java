package com.dravibex.wolfclient.ui.adapter;

import android.support.annotation.LayoutRes;

/**
 * 多布局接口
 */

public interface IMultiItem {
    /**设置布局ID*/
    @LayoutRes
    int getLayoutRes();

    /**设置占用空间*/
    int getSpanSize();

    /**处理各式各样的操作 绑定事件 添加数据*/
    void convert(BaseViewHolder holder);
}
