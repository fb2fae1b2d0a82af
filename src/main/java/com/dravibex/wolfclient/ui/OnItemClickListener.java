/*
 * Click callback for list items, given the item and its position.
 */
package com.dravibex.wolfclient.ui;

public interface OnItemClickListener<T> {

    void onItemClick(T data,int position);
}
