package com.dravibex.wolfclient.ui.adapter;

/**
 * 处理加载更多操作
 */

public interface OnLoadMoreListener {
    /**加载更多操作*/
    void onLoadMore();
}
