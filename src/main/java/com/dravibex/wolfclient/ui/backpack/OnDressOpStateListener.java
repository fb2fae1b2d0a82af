/*
 * Reports whether a dress gift succeeded, as one boolean callback.
 */
package com.dravibex.wolfclient.ui.backpack;

public interface OnDressOpStateListener {
    public void onDressState(boolean isSuccess);
}
