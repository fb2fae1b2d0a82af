package com.evralix.yysdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the video module's ad SDK manager. Ads are a service that is not rebuilt here:
 * every ad request is answered with onFailure (no fill), on the main thread.
 */
public class AdLilupingMgr {
    private static volatile AdLilupingMgr sInstance;

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private AdLilupingMgr() {
    }

    public static AdLilupingMgr getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdLilupingMgr.class) {
                if (sInstance == null) {
                    sInstance = new AdLilupingMgr();
                }
            }
        }
        return sInstance;
    }

    public void loadAd(int count, String slotId, final LoadAdCallback callback) {
        if (callback == null) {
            return;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }

    public interface LoadAdCallback {
        void onSuccess(AdLilupingReponse ad);

        void onFailure();
    }
}
