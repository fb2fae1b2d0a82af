/*
 * Public callback pair reporting success or failure through onSuccess and onFail.
 */
package com.dravibex.wolfclient.view.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
