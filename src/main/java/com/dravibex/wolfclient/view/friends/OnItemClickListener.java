/*
 * Callback receiving the position of a clicked item.
 */
package com.dravibex.wolfclient.view.friends;

public interface OnItemClickListener {
    /**
     * 点击事件
     * @param position
     */
    void onItemClick(int position);
}
