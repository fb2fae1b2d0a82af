/*
 * Binds a list of banner images to a RecyclerView, one image per row, and reports row clicks with
 * the banner and its position to an optional listener. The list can start as null, which counts as
 * empty. setData swaps in a new list and addData appends to the current one; both refresh the
 * whole adapter.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 活动推荐适配器
 */

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    /**
     * Used for image loading in onBindViewHolder; the inflater instead uses the parent's context.
     */
    private Context mContext; //上下文
    /**
     * May be null until setData is called; getItemCount returns 0 in that case.
     */
    private List<BannerInfo> mBanners;  //banner数据
    private OnItemClickListener<BannerInfo> mOnItemClickListener;

    public RecommendAdapter(Context context, List<BannerInfo> banners){
        this.mContext = context;
        this.mBanners = banners;
    }

    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendAdapter.ViewHolder holder, final int position) {
        final BannerInfo bannerInfo = mBanners.get(position);

        String fileUrl = bannerInfo.getFileUrl();
        // A non-empty URL is loaded with the default activity banner as placeholder and error
        // image. With no URL, a different home-page banner drawable is shown directly.
        if(!TextUtils.isEmpty(fileUrl)) {
            PhotoGlideManager.glideLoader(mContext, fileUrl, R.drawable.ic_activity_default_banner,
                    R.drawable.ic_activity_default_banner, holder.mRecommendIv, 1, 4);
        }else {
            holder.mRecommendIv.setImageResource(R.drawable.ic_home_page_banner);
        }

        // Each bind attaches a new click listener that captures this position. The full refreshes
        // in setData and addData rebind rows, so the captured position stays current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so clearing it later turns off clicks on
                // rows that are already bound.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(bannerInfo, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mBanners == null ? 0 : mBanners.size();
    }

    /**
     * 设置/更新数据
     * @param banners
     */
    public void setData(List<BannerInfo> banners){
        this.mBanners = banners;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     * @param banners
     */
    public void addData(List<BannerInfo> banners){
        // Appends in place to the existing list object, so a list must already be set through the
        // constructor or setData; the caller's list object changes as well.
        this.mBanners.addAll(banners);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @FindViewById(R.id.layout_activity_recommend_iv)
        ImageView mRecommendIv; //活动推荐的图片

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated image field from the item view.
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * 设置item的点击事件
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener<BannerInfo> onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
}
