/*
 * Shows a full-screen dialog with one banner image that opens a link in BrowserActivity. On the
 * first onCreateView it inflates and injects the layout, then requests banners of type 2. Only the
 * first banner of a successful response is used, and it fills pathUrl, mBannerId and the image.
 * Tapping the image or the detail button starts the browser with pathUrl, which stays null if no
 * such response has arrived.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.BannerRequester;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 活动信息框
 */

public class ActivityDialog extends DialogFragment {

    @FindViewById(R.id.layout_activity_iv)
    ImageView mActivityIv;
    private View mContainerView;
    /**
     * Set only from the first banner of a successful, non-empty response.
     */
    private String pathUrl;
    private int mBannerId;  // 活动广告id

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_activity_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            requestBanner();
        }
        return mContainerView;
    }

    private void requestBanner() {
        BannerRequester bannerRequester =
                new BannerRequester(new OnResultListener<List<BannerInfo>>() {
                    @Override
                    public void onResult(BaseResult result, List<BannerInfo> bannerInfos) {
                        if (result != null && result.getResult() == 0) {
                            // An empty list leaves the image and both fields untouched.
                            if (bannerInfos.size() > 0) {
                                pathUrl = bannerInfos.get(0).getJumpUrl();
                                mBannerId = bannerInfos.get(0).getBannerId();
                                if (!TextUtils.isEmpty(bannerInfos.get(0).getFileUrl())) {
                                    // The image is loaded from the banner's file URL, with
                                    // ic_activity_default passed for both drawable arguments.
                                    PhotoGlideManager.glideLoader(getActivity(), bannerInfos.get(0).getFileUrl(),
                                            R.drawable.ic_activity_default, R.drawable.ic_activity_default, mActivityIv, 1,
                                            4);
                                } else {
                                    // A blank file URL shows the default drawable instead of
                                    // loading anything.
                                    mActivityIv.setImageResource(R.drawable.ic_activity_default);
                                }
                            }
                        }
                    }
                });
        bannerRequester.bannerType = 2;
        bannerRequester.doPost();
    }

    @OnClick({R.id.layout_activity_close_iv, R.id.layout_activity_iv, R.id.layout_activity_view_detail_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_activity_close_iv:
                dismissAllowingStateLoss();
                break;
            case R.id.layout_activity_iv:
            // The image and the detail button share one case, so both open the same page.
            case R.id.layout_activity_view_detail_iv: {
                Intent activityIntent = new Intent(getActivity(), BrowserActivity.class);
                activityIntent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, pathUrl);
                // Only banner id 14 adds EXTRA_DATA_KEY_VERSION set to true; other ids omit that
                // extra.
                if (mBannerId == 14) {
                    activityIntent.putExtra(BrowserActivity.EXTRA_DATA_KEY_VERSION, true);
                }
                startActivity(activityIntent);
            }
            break;
            default:
                break;
        }
    }
}
