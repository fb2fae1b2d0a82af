package com.evralix.yysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

/**
 * Plain stand-in for the video module's own manager (missing from the tree): it loads a page of
 * videos for a category and handles a tap on an ad cell. The module's video feed service is not
 * rebuilt, so every load answers onFail on the main thread; an ad tap opens the ad's click URL
 * (or its detail URL) in whatever app views web links.
 */
public class YYVideoManager {
    private static volatile YYVideoManager sInstance;

    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private YYVideoManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static YYVideoManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (YYVideoManager.class) {
                if (sInstance == null) {
                    sInstance = new YYVideoManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads one page of videos of {@code category} (YYVideoHomeActivity.VIDEO_CATEGORY_HOT or
     * VIDEO_CATEGORY_NEARBY).
     */
    public void loadVideoHot(int category, final Callback callback) {
        if (callback == null) {
            return;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail();
            }
        });
    }

    public void onAdClick(YYVideoBean ad) {
        if (ad == null) {
            return;
        }
        String url = !TextUtils.isEmpty(ad.adUrlClick) ? ad.adUrlClick : ad.adUrlDetail;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            // No app on this device views web links.
        }
    }

    public interface Callback {
        void onSuccess(List<YYVideoBean> data);

        void onFail();
    }
}
