/*
 * Shows room banner ads as images and turns a tap into navigation based on the ad's URL type.
 * bindView loads the banner from the ad's file URL, or the bundled banner drawable when that URL
 * is empty. It then attaches a click listener that opens BrowserActivity for type 1 or launches a
 * WeChat mini program for type 7.
 */
package com.dravibex.wolfclient.ui.room;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dravibex.library.customview.listview.SimpleBaseAdapter;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.AdInfo;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class RoomAdAdapter extends SimpleBaseAdapter<AdInfo, RoomAdAdapter.ViewHolder> {

    private Context mContext;

    public RoomAdAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void bindView(ViewHolder vh, AdInfo info, int position) {
        // A null ad leaves the recycled view's image and listener as they were.
        if (info == null) {
            return;
        }
        String url = info.getFileUrl();
        if (!TextUtils.isEmpty(url)) {
            PhotoGlideManager.glideLoader(mContext, url, R.drawable.ic_home_page_banner, R.drawable.ic_home_page_banner, vh.mBannerIv, 1);
        } else {
            PhotoGlideManager.glideLoader(mContext, R.drawable.ic_home_page_banner, R.drawable.ic_home_page_banner, R.drawable.ic_home_page_banner, vh.mBannerIv, 1);
        }

        // Attached on every bind; setOnClickListener replaces the previous listener, so a recycled
        // view always acts on its current ad.
        registerClickListener(info, vh.mBannerIv);
    }

    private void registerClickListener(final AdInfo adInfo, ImageView bannerIv) {

        bannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = adInfo.getUrl();
                // URL types other than 1 and 7 make the tap do nothing.
                switch (adInfo.getUrlType()) {
                    case 1: // web page
                        // An empty web URL opens nothing rather than a blank browser page.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(RoomAdAdapter.this.mContext, BrowserActivity.class);
                            intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, url);
                            mContext.startActivity(intent);
                        }
                        break;

                    case 7: // WeChat mini program
                        // A null URL is passed as an empty string, while the title is passed as
                        // is.
                        WXManager.getInstance().launchMiniProgram(adInfo.getTitle(), url == null ? "" : url);
                        break;

                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_room_banner;
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    /**
     * The single field is filled through FindViewById against R.id.item_room_banner_iv, which must
     * exist in the layout returned by getLayoutId.
     */
    public class ViewHolder {
        @FindViewById(R.id.item_room_banner_iv)
        private ImageView mBannerIv;
    }
}
