/*
 * Callback that receives the result code of a prop use.
 */
package com.dravibex.wolfclient.core.manager.backpack;

public interface PropUseStateListener {
    void onUseResult(int result);
}
