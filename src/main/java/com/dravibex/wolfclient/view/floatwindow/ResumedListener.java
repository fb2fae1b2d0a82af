/*
 * Package-private callback with a single no-argument onResumed method.
 */
package com.dravibex.wolfclient.view.floatwindow;

/* package */ interface ResumedListener {
    void onResumed();
}
