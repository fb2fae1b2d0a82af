/*
 * Binds banner entries to image rows and makes each banner image open a screen when tapped. The
 * base adapter asks for the layout id and a fresh view holder, and calls bindView for each item.
 * The holder's annotated image view is filled in by injection. bindView loads the banner image
 * with a fallback drawable and attaches a click handler. That handler reads the entry's jump type
 * and URL at tap time to decide which screen to start.
 */
package com.dravibex.wolfclient.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dravibex.library.customview.listview.SimpleBaseAdapter;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.personal.InviteSystemActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class AdAdapter extends SimpleBaseAdapter<BannerInfo, AdAdapter.ViewHolder> {

    /**
     * Kept for image loading and for starting activities from the click handler.
     */
    private Context mContext = null;

    public AdAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_homepage_banner;
    }

    @Override
    protected void bindView(ViewHolder holder, BannerInfo item, int position) {
        // A null item skips binding entirely.
        if(item != null){
            String url = item.getFileUrl();
            // A null or empty URL shows the default banner drawable at once; otherwise the same
            // drawable is the placeholder and error image while the URL loads.
            if (!TextUtils.isEmpty(url)) {
                PhotoGlideManager.glideLoader(mContext, url,
                        R.drawable.ic_home_page_banner, R.drawable.ic_home_page_banner,
                        holder.mBannerIv);
            } else {
                holder.mBannerIv.setImageResource(R.drawable.ic_home_page_banner);
            }
            // The listener is replaced on every bind, so a recycled view acts on the entry it
            // currently shows.
            registerClickListener(item, holder.mBannerIv);
        }
    }

    private void registerClickListener(final BannerInfo info, final ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            String clickStr = null;
            @Override
            public void onClick(View v) {
                // Jump type 1 opens the URL in the browser screen, type 2 opens the invite screen,
                // and any other type does nothing.
                if (info.getJumpType() == 1) {
                    clickStr = info.getJumpUrl();
                    // Only an empty string is rejected; with the literal first, a null URL does
                    // not throw here.
                    if (!"".equals(clickStr)) {
                        // For banner id 4 the URL is also stored in preferences under
                        // key_game_ability_exp before the browser opens.
                        if (info.getBannerId() == 4) {
                            AppPreference.setStringValue("key_game_ability_exp", clickStr);
                        }
                        Intent intent = new Intent(mContext,BrowserActivity.class);
                        intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, clickStr);
                        mContext.startActivity(intent);
                    }
                } else if (info.getJumpType() == 2) {
                    clickStr = info.getJumpUrl();
                    if (!"".equals(clickStr)) {
                        Intent inviteSystemIntent = new Intent(mContext, InviteSystemActivity.class);
                        // The invite screen gets 1 as its entry route and the jump URL under its
                        // skip-type key.
                        inviteSystemIntent.putExtra(InviteSystemActivity.KEY_FROM_WAY,1);
                        inviteSystemIntent.putExtra(InviteSystemActivity.KEY_SKIP_TYPE,clickStr);
                        mContext.startActivity(inviteSystemIntent);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_homepage_banner_iv)
        private ImageView mBannerIv;
    }
}
