/*
 * Single-method callback that hands back one int result for a dress purchase.
 */
package com.dravibex.wolfclient.core.manager.backpack;

public interface OnBuyDressListener {
    void onBuyDressResult(int result);
}
