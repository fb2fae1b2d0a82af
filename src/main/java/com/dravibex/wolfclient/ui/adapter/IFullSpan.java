package com.dravibex.wolfclient.ui.adapter;

/**
 * 全行或者单列
 */

public interface IFullSpan {
    /**是否全部的Item*/
    boolean isFullSpan();
}
