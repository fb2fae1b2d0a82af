/*
 * Callback that receives the result status of a dress operation.
 */
package com.dravibex.wolfclient.core.manager.backpack;

public interface OnDressOpListener {
    public void onDressOpResult(int type);
}
