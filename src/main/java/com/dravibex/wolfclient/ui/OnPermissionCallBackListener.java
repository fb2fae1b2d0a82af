/*
 * Callback reporting a permission request's outcome, with true when it was allowed.
 */
package com.dravibex.wolfclient.ui;

public interface OnPermissionCallBackListener {
    void onPermissionListener(boolean isAllow);
}
