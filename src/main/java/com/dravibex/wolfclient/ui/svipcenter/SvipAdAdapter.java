/*
 * Binds banner entries to image views and turns taps on some banners into a role-card claim.
 * bindView loads each banner's file URL with a placeholder, or shows the placeholder alone when
 * the URL is empty, and attaches a click listener. A tap is dropped if the last accepted tap was
 * under one second earlier. Only jump type 8 posts a GetPropertyRequester with the banner id. A
 * result code of 0 or 104003 opens a GetRoleCardDialog through the stored FragmentManager; any
 * other outcome shows a toast string instead.
 */
package com.dravibex.wolfclient.ui.svipcenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dravibex.library.customview.listview.SimpleBaseAdapter;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.svip.GetPropertyRequester;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

/**
 * Description: VipAd广告适配器
 */
public class SvipAdAdapter extends SimpleBaseAdapter<BannerInfo, SvipAdAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Used only to show the role card dialog after a successful claim request.
     */
    private FragmentManager mManager;

    public SvipAdAdapter(Context context, FragmentManager manager) {
        super(context);
        mContext = context;
        this.mManager = manager;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final BannerInfo info, final int postion) {
        // 图片获取
        if (info.getFileUrl() != null) {
            // When getFileUrl returns null, neither the image nor the click listener is set for
            // this row.
            String fileUrl = info.getFileUrl();
            if (!TextUtils.isEmpty(fileUrl)) {
                // The same drawable serves as both the loading placeholder and the error image.
                PhotoGlideManager.glideLoader(mContext, fileUrl, R.drawable.bg_vip_center_banner, R.drawable.bg_vip_center_banner, viewHolder.mBannerIv);
            } else {
                viewHolder.mBannerIv.setImageResource(R.drawable.bg_vip_center_banner);
            }
            // The listener is attached for both empty and non-empty URLs, so a banner showing only
            // the placeholder can still be tapped.
            registerClickListener(info, viewHolder.mBannerIv);
        }
    }

    private void registerClickListener(final BannerInfo bannerInfo, ImageView mBannerIv) {
        mBannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging runs before the throttle check, so dropped taps are still logged.
                Logger.log(1, "点击了轮播图类型" + bannerInfo.getJumpType());
                if (isFastClick())
                    return;
                if (bannerInfo.getJumpType() == 8) { // 领取VIP角色卡
                    reqRoleCard(bannerInfo.getBannerId());
                }
            }
        });
    }

    /**
     * Description: 获取大霸王即角色卡 请求
     */
    private void reqRoleCard(int propertyId) {
        // A banner id of 0 sends no request.
        if (propertyId == 0) return;

        GetPropertyRequester propertyRequester = new GetPropertyRequester(
                new OnResultListener<String>() {
                    @Override
                    public void onResult(BaseResult result, String text) {
                        // Both accepted codes open the dialog, and the code itself is passed on as
                        // its status. A null result or any other code leads to the toast.
                        if (result != null && (result.getResult() == 0 || result.getResult() == 104003)) {
                            // 弹出VIP角色卡
                            showGetRoleCard(result.getResult());
                            Logger.log(2, "返回的文本信息——>" + text);
                        } else {
                            ToastUtils.show(mContext, R.string.you_no_have_year_svip);
                        }
                    }
                });
        // The constructor takes only the listener, so the banner id is set on the requester's
        // field before doPost.
        propertyRequester.bannerId = propertyId;
        propertyRequester.doPost();
    }

    /**
     * 显示领取VIP角色卡弹窗
     *
     * @param result 领取状态
     */
    private void showGetRoleCard(int result) {
        GetRoleCardDialog roleCardDialog = GetRoleCardDialog.getInstance();
        // The status is set before show, so the dialog already has it when it appears.
        roleCardDialog.setGetStatue(result);
        roleCardDialog.show(mManager, "");
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    /**
     * Static, so the one-second throttle is shared by every SvipAdAdapter instance and every
     * banner. It starts at 0, so the first tap always passes.
     */
    private static long mBtnClickedTime;

    public boolean isFastClick() {
        final long BTN_CLICK_MIN_INTERVAL = 1000;
        // For example, if the last accepted tap was at 5000 ms, a tap at 5600 gives 600, which is
        // under 1000, so it is dropped without updating the time. A tap at 6200 passes and becomes
        // the new reference time.
        if (System.currentTimeMillis() - mBtnClickedTime < BTN_CLICK_MIN_INTERVAL) {
            return true;
        }
        mBtnClickedTime = System.currentTimeMillis();
        return false;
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
