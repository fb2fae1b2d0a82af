/*
 * Feeds a two-kind grid of YYVideoBean items, videos and ads, to a RecyclerView through the
 * refresh library's BaseRecyclerAdapter. Callers replace or extend the single backing list, and
 * each change redraws the whole grid. Each position's view type comes from its bean's type field
 * and decides the layout and holder. Ad rows load the ad thumbnail and title, and a tap goes to
 * YYVideoManager. Video rows load the cover and title, and a tap opens YYVideoPlayActivity.
 */
package com.evralix.yysdk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.evralix.yysdk.ad.AdLilupingReponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class YYVideoAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<YYVideoBean> mVideos = null;
    private Gson gson = new Gson();

    /**
     * Ads keyed by adapter position. enableAdPos adds or replaces the ad for a key, and disableAd
     * empties the map.
     */
    private HashMap<Integer, AdLilupingReponse> mAdList = new HashMap<>();

    /**
     * View type ids. getAdapterItemViewType compares a bean's type with VIEW_TYPE_VIDEO, whose
     * value 1 equals YYVideoBean.ITEM_TYPE_AD.
     */
    private static final int VIEW_TYPE_VIDEO = 0x0001;
    private static final int VIEW_TYPE_AD = 0x00F1;

    /**
     * Starts with an empty list, so getAdapterItemCount reports 0 until a list is set or appended.
     */
    YYVideoAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mVideos = new ArrayList<YYVideoBean>();
    }

    /**
     * Empties the same list instance rather than swapping it, then copies the new items in; a null
     * argument makes ArrayList.addAll throw.
     */
    public void resetVideos(List<YYVideoBean> videos) {
        while (this.mVideos.size() > 0) {
            this.mVideos.remove(0);
        }
        this.mVideos.addAll(videos);
        this.notifyDataSetChanged();
    }

    public void appendVideos(List<YYVideoBean> videos) {
        // New items go after the current ones, but the whole grid is still redrawn, not just the
        // added range.
        this.mVideos.addAll(videos);
        this.notifyDataSetChanged();
    }

    public void enableAdPos(int pos, AdLilupingReponse ad) {
        this.mAdList.put(pos, ad);
        // Redraws the grid after each ad is stored.
        YYVideoAdapter.this.notifyDataSetChanged();
    }

    public void disableAd() {
        // Sends no change notice, so rows already on screen stay as they are until the next
        // redraw.
        this.mAdList.clear();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position. With stable ids turned on by the hot fragment, an id follows the
        // slot, not the bean in it.
        return position;
    }

    @Override
    public int getAdapterItemCount() {
        return (this.mVideos == null) ? 0 : this.mVideos.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Throws IndexOutOfBoundsException if position is at or past the list size.
        YYVideoBean mBean = this.mVideos.get(position);
        // Example: a bean with type 1 gets 0x00F1 and the ad layout. Beans with type 0 or 2 fall
        // through to the base adapter's type.
        if (mBean.type == YYVideoAdapter.VIEW_TYPE_VIDEO) {
            return YYVideoAdapter.VIEW_TYPE_AD;
        }

        return super.getAdapterItemViewType(position);
    }

    @Override
    public GridItemViewHolder getViewHolder(View view) {
        // Built with isItem false, so this holder never looks up its thumb and title views and
        // both stay null.
        return new GridItemViewHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder mHolder = null;
        // Only VIEW_TYPE_AD gets the ad layout. Every other type, including the base adapter's,
        // gets the video layout.
        if (viewType == YYVideoAdapter.VIEW_TYPE_AD) {
            View mGridAdLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.yysdk_grid_ad, parent, false);
            // isItem true makes the holder find its thumb and title views, which onBindViewHolder
            // needs.
            mHolder = new GridItemAdViewHolder(mGridAdLayout, true);
        }
        else {
            View mGridItemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.yysdk_grid_video, parent, false);
            mHolder = new GridItemViewHolder(mGridItemLayout, true);
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem){
        // The bean is final so the click listeners below can capture it.
        final YYVideoBean videoBean = this.mVideos.get(position);
        final int viewType = this.getAdapterItemViewType(position);
        // 广告
        if (viewType == VIEW_TYPE_AD) {
            Log.i("YYSDK_Adapter", String.format("onBindViewHolder with pos/type=%d/%d", position, viewType));
            // The cast holds because onCreateViewHolder builds GridItemAdViewHolder for this same
            // view type.
            final GridItemAdViewHolder adHolder = (GridItemAdViewHolder) holder;
            // Glide caches both the source and the transformed image, rounds the corners with
            // radius 30 and margin 0, and shows the placeholder until loading ends.
            Glide.with(this.mContext)
                    .load(videoBean.adUrlThumb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new RoundedCornersTransformation(this.mContext, 30, 0))
                    .placeholder(R.drawable.yysdk_video_content_bg)
                    .into(adHolder.thumb);
            adHolder.title.setText(videoBean.adTitle);
            adHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YYVideoManager yyVideoManager = YYVideoManager.getInstance(mContext);
                    // Hands the tapped ad bean to the YYVideoManager singleton.
                    yyVideoManager.onAdClick(videoBean);
                }
            });
        }
        // 视频
        else if (position < this.mVideos.size()){
            // The cast holds because every non-ad type is built as GridItemViewHolder.
            final GridItemViewHolder vhNormal = (GridItemViewHolder)holder;
            vhNormal.title.setText(videoBean.title);
            Glide.with(this.mContext)
                    .load(videoBean.thumb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new RoundedCornersTransformation(this.mContext, 30, 0))
                    .placeholder(R.drawable.yysdk_video_content_bg)
                    .into(vhNormal.thumb);
            vhNormal.title.setText(videoBean.title);
            vhNormal.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the player for this row's bean.
                    YYVideoPlayActivity.enter(mContext, videoBean);
                }
            });
        }
    }

    /**
     * Holder for ad rows. Its thumb and title are set only when isItem is true.
     */
    public class GridItemAdViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView title;

        GridItemAdViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.thumb = (ImageView)rootView.findViewById(R.id.yysdk_grid_ad_thumb);
                this.title = (TextView)rootView.findViewById(R.id.yysdk_grid_ad_title);
            }
        }
    }

    /**
     * Holder for video rows. Its thumb and title are set only when isItem is true.
     */
    public class GridItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView title;

        GridItemViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.thumb = (ImageView)rootView.findViewById(R.id.yysdk_grid_item_thumb);
                this.title = (TextView)rootView.findViewById(R.id.yysdk_grid_item_title);
            }
        }
    }
}
