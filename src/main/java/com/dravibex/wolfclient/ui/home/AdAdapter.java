/*
 * Binds banner items to an image view and gives each banner a click action chosen by its jump
 * type. Each bind loads the banner picture, or a default drawable when the URL is empty, and
 * replaces the view's click listener. On click, the jump type opens a browser page, the invite
 * screen, an ActivityBagDialog, a WeChat mini program or the SVIP center, using the banner's jump
 * URL, id or description as parameters. Jump types not handled do nothing.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dravibex.library.customview.listview.SimpleBaseAdapter;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.personal.InviteSystemActivity;
import com.dravibex.wolfclient.ui.svipcenter.SvipCenterActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class AdAdapter extends SimpleBaseAdapter<BannerInfo, AdAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Used only as the host when showing ActivityBagDialog for jump type 6.
     */
    private FragmentManager mManager;

    public AdAdapter(Context context, FragmentManager manager) {
        super(context);
        mContext = context;
        mManager = manager;
    }

    @Override
    protected void bindView(ViewHolder holder, BannerInfo t, int position) {
        // A null item is skipped, so a recycled holder keeps its previous image and click
        // listener.
        if (t != null) {
            String url = t.getFileUrl();
            if (!TextUtils.isEmpty(url)) {
                PhotoGlideManager.glideLoader(mContext, url,
                        R.drawable.ic_new_emotion_home_banner,
                        R.drawable.ic_new_emotion_home_banner,
                        holder.mBannerIv, 1, 5);
            } else {
                // An empty URL shows the default banner drawable directly instead of calling the
                // loader.
                holder.mBannerIv.setImageResource(R.drawable.ic_new_emotion_home_banner);
            }
            // The listener is set again on every bind, so a recycled view opens the banner it now
            // shows and not the one it showed before.
            registerClickListener(t, holder.mBannerIv);
        }
    }

    private void registerClickListener(final BannerInfo bannerInfo, ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String jumpUrl = bannerInfo.getJumpUrl();
                // Type 1 opens a browser and type 2 opens the invite screen, both only when the
                // jump URL is non-empty. Types 6, 7 and 10 run without that check.
                switch (bannerInfo.getJumpType()) {
                    case 1:
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            Intent intent = new Intent(mContext, BrowserActivity.class);
                            intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, jumpUrl);
                            // Banner id 4 also stores its URL in preferences under
                            // key_game_ability_exp, and banner id 13 adds the version flag to the
                            // browser intent; other ids just open the URL.
                            if (bannerInfo.getBannerId() == 4) {
                                AppPreference.setStringValue("key_game_ability_exp", jumpUrl);
                            } else if (bannerInfo.getBannerId() == 13){
                                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_VERSION, true);
                            }
                            mContext.startActivity(intent);
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            // For the invite screen, the jump URL is passed as the skip type,
                            // along with from-way 1.
                            Intent intent = new Intent(mContext, InviteSystemActivity.class);
                            intent.putExtra(InviteSystemActivity.KEY_FROM_WAY, 1);
                            intent.putExtra(InviteSystemActivity.KEY_SKIP_TYPE, jumpUrl);
                            mContext.startActivity(intent);
                        }

                        break;
                    case 6:
                        ActivityBagDialog dialog = new ActivityBagDialog();
                        Bundle bundle = new Bundle();
                        // The jump URL is used as the dialog's picture and the banner id as its
                        // gift filter type; for example, banner id 9 requests gifts with filter
                        // type 9.
                        bundle.putString(ActivityBagDialog.KEY_GIFT_PIC,
                                bannerInfo.getJumpUrl());
                        bundle.putInt(ActivityBagDialog.KEY_GIFT_FLITER_TYPE,
                                bannerInfo.getBannerId());
                        dialog.setArguments(bundle);
                        dialog.show(mManager, "");
                        break;
                    case 7:
                        // The mini program identifier comes from the banner description, not from
                        // the jump URL.
                        WXManager.getInstance().launchMiniProgram(bannerInfo.getBannerDesc(), "");
                        break;
                    case 10:
                        // Type 10 ignores the jump URL and always opens the SVIP center.
                        Intent intent = new Intent(mContext, SvipCenterActivity.class);
                        mContext.startActivity(intent);

                        break;
                }
            }
        });
    }

    @Override
    @NonNull
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_homepage_banner;
    }

    public class ViewHolder {
        @FindViewById(R.id.item_homepage_banner_iv)
        private ImageView mBannerIv;
    }
}
