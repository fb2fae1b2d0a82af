/*
 * Callback that receives a check's result; isForbid is true when forbidden.
 */
package com.dravibex.wolfclient.ui;

public interface OnCheckForbidActivityListener {

    void onCheckForbidResult(boolean isForbid);
}
