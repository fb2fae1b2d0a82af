/*
 * Long-click callback; its method keeps the name onItemClick, with item and position.
 */
package com.dravibex.wolfclient.ui;

public interface OnItemLongClickListener<T> {

    void onItemClick(T data,int position);
}
