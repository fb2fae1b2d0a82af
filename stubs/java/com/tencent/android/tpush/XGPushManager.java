package com.tencent.android.tpush;

import android.app.Activity;

/**
 * Stand-in for the XG push SDK's manager. Push is a service that is not rebuilt here: no
 * notification is ever delivered, so no activity is started from a notification click and the
 * click check answers null.
 */
public class XGPushManager {
    private XGPushManager() {
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
