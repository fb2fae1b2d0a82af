/*
 * Binds a list of AdWallInfo to ad rows. Each row shows a logo loaded by name from a fixed asset
 * host, the title, the package size in M, the first segment of the charge description, and a retry
 * button labelled with the income divided by 100. setData replaces the list and redraws every row.
 * Two optional listeners, set separately, receive whole-row clicks and retry-button clicks. The
 * context used for string formatting is captured when holders are created.
 */
package com.dravibex.wolfclient.ui.ad;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.ad.AdWallInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.ViewHolder> {
    private Context context;
    private List<AdWallInfo> adWallInfos;
    private OnItemClickListener<AdWallInfo> onItemClickListener;
    private OnRetryClickListener onRetryClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so onBindViewHolder can format the retry label with getString.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AdWallInfo adWallInfo = adWallInfos.get(position);

        // The logo URL is the fixed host plus getAdLogo; the launcher icon shows while loading and
        // on error.
        PhotoGlideManager.glideLoader(
                AppApplication.getInstance(),
                "http://ad-assets.example/" + adWallInfo.getAdLogo(),
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher,
                holder.logoIv);
        holder.nameTv.setText(adWallInfo.getAdTitle());
        holder.sizeTv.setText(adWallInfo.getAdPkgSize() + "M");
        // 只显示第一段描述
        if (!TextUtils.isEmpty(adWallInfo.getAdChargeDesc())) {
            // The pipe is escaped because split takes a regex; "Install|Open" shows only
            // "Install".
            String[] descs = adWallInfo.getAdChargeDesc().split("\\|");
            holder.descTv.setText(descs[0]);
        }
        // Integer division: an income of 250 shows 2, and 99 shows 0.
        holder.retryTv.setText(context.getString(R.string.ad_list_retry_diamond_what,
                adWallInfo.getAdInsIncome() / 100));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time.
                    onItemClickListener.onItemClick(adWallInfo, position);
                }
            }
        });
        holder.retryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onRetryClick(adWallInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setData is called, the list is null and counts as empty.
        return adWallInfos == null ? 0 : adWallInfos.size();
    }

    /** 更新数据 */
    public void setData(List<AdWallInfo> adWallInfos) {
        // The list is held by reference, not copied; notifyDataSetChanged rebinds all rows.
        this.adWallInfos = adWallInfos;
        notifyDataSetChanged();
    }

    /** item项总的点击事件 */
    public void setOnItemClickListener(OnItemClickListener<AdWallInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 重试按钮点击事件 */
    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    /** 重试按钮的点击事件 */
    public interface OnRetryClickListener {
        void onRetryClick(AdWallInfo adWallInfo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_ad_logo_iv)
        ImageView logoIv;
        @FindViewById(R.id.item_ad_name_tv)
        TextView  nameTv;
        @FindViewById(R.id.item_ad_size_tv)
        TextView  sizeTv;
        @FindViewById(R.id.item_ad_desc_tv)
        TextView  descTv;
        @FindViewById(R.id.item_ad_retry_tv)
        TextView  retryTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

}
