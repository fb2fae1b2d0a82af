/*
 * Declares the goods-state callback and its three state constants.
 */
package com.dravibex.wolfclient.ui.friends;

public interface OnGoodsStateListener {

    int KEY_GOODS_STATE_BUY = 0;

    int KEY_GOODS_STATE_USE = 1;

    int KEY_GOODS_STATE_OTHER = -1;

    void onGoodsState(boolean isPackage, int isUse);
}
