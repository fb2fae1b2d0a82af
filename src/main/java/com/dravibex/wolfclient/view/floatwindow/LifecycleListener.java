/*
 * Package-private callbacks for show, hide and back-to-desktop events.
 */
package com.dravibex.wolfclient.view.floatwindow;

/* package */ interface LifecycleListener {
    void onShow();

    void onHide();

    void onBackToDesktop();
}
