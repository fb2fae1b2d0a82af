/*
 * Gives a RecyclerView a fixed set of four content rows and one footer row, with no backing data
 * list. getItemViewType marks the position equal to getContentSize as the footer,
 * onCreateViewHolder inflates the matching layout and holder for that type, and onBindViewHolder
 * picks two privilege icons for each content row by its position. The footer holder has no views
 * to bind.
 */
package com.dravibex.wolfclient.ui.svipcenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * Description: 月SVIP特权列表适配器类
 */
public class MonthSvipRecyclerAdapter extends RecyclerView.Adapter {

    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_FOOTER = 2;

    private Context mContext;
    /**
     * Number of content rows, each showing two icons. getItemCount, getItemViewType and isFoot all
     * depend on this value.
     */
    private static final int CONTENT_COUNT = 4;// 内容数
    private static final int FOOT_COUNT = 1; // 底部FootView

    public MonthSvipRecyclerAdapter(Context context) {
        mContext = context;
    }

    // 判断当前item是否是footView
    public boolean isFoot(int position) {
        // With CONTENT_COUNT at 4, positions 0 to 3 are content and position 4 is the footer.
        return position == getContentSize();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getContentSize()) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the context given to the constructor with the parent's, and that context is
        // used for inflation.
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        // Any view type other than TYPE_CONTENT gets the footer layout.
        if (viewType == TYPE_CONTENT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.items_month_vip_adapter, parent, false);
            holder = new ContentHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.items_year_vip_adapter_footer, parent, false);
            holder = new FootHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and receive no binding.
        if (holder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) holder;
            // The cases cover positions 0 to 3, matching CONTENT_COUNT. A row at a higher position
            // would match no case and keep the icons its recycled holder last showed.
            switch (position) {
                case 0:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_month_vip_right_friend_rank);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_month_vip_right_honor_plate);
                    break;
                case 1:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_month_vip_right_golden_nickname);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_month_vip_right_jewel_recharge);
                    break;
                case 2:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_month_vip_right_shop_bubble);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_month_vip_right_trumpet);
                    break;
                case 3:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_month_vip_right_account_discount);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_month_vip_right_add_game_experience);
                    break;
            }
        }
    }

    public int getContentSize() {
        return CONTENT_COUNT;
    }

    @Override
    public int getItemCount() {
        // Four content rows plus one footer gives five items, and the footer is the last position.
        return CONTENT_COUNT + 1;
    }

    private class ContentHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_month_vip_adapter_left_iv)
        ImageView mLeftIv;//左侧图片
        @FindViewById(R.id.items_month_vip_adapter_right_iv)
        ImageView mRightIv;//右侧图片

        public ContentHolder(View itemView) {
            super(itemView);
            // Injection sets mLeftIv and mRightIv from itemView, and onBindViewHolder uses both
            // without null checks.
            ViewInjecter.inject(this, itemView);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        /**
         * The footer layout is static, so this holder only wraps the view.
         */
        public FootHolder(View itemView) {
            super(itemView);
        }
    }
}
