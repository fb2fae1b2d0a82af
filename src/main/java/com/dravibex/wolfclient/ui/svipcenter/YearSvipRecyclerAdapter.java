/*
 * Adapter for a fixed list: six content rows, each showing a left and a right image chosen by
 * position, followed by one footer row, for seven items in total. getItemViewType marks the
 * position equal to getContentSize as the footer. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder sets images only for content holders, leaving the footer as inflated.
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

/**********
 * 仅仅一个作用
 * <p>
 * 适配年会员的界面
 *********/

public class YearSvipRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the parent's context on every onCreateViewHolder, so the constructor's context
     * is only a starting value.
     */
    private Context mContext;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_FOOTER = 2;

    //脚部数量
    private static final int FOOT_COUNT = 1;


    public YearSvipRecyclerAdapter(Context context) {
        mContext = context;
    }


    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentSize();
        // With 6 content rows, positions 0 to 5 are content and position 6 is the footer.
        if (position == dataItemCount) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_CONTENT) {
            // Inflating against parent with attachToRoot false gives the row the RecyclerView's
            // layout params without adding it; RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.items_year_vip_adapter_content, parent, false);
            RecyclerView.ViewHolder holder = new ContentHolder(view);
            return holder;
        } else {
            View foot;
            foot = LayoutInflater.from(mContext).inflate(R.layout.items_year_vip_adapter_footer, parent, false);
            RecyclerView.ViewHolder footerHolder = new FootHolder(foot);
            return footerHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, and the switch covers exactly positions 0 to 5, the range
        // getContentSize allows.
        if (holder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) holder;
            switch (position) {
                case 0:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_year_vip_right_jewel_recharge);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_year_vip_right_double_reward_daily);
                    break;
                case 1:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_year_vip_right_free_get_card);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_year_vip_right_free_out_person);
                    break;
                case 2:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_year_vip_right_add_game_experience);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_month_vip_right_golden_nickname);
                    break;
                case 3:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_month_vip_right_friend_rank);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_month_vip_right_honor_plate);
                    break;
                case 4:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_month_vip_right_room_background);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_month_vip_right_trumpet);
                    break;
                case 5:
                    contentHolder.mLeftIv.setImageResource(R.drawable.ic_month_vip_right_account_discount);
                    contentHolder.mRightIv.setImageResource(R.drawable.ic_month_vip_right_shop_bubble);
                    break;
            }

        }
    }

    private class ContentHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_year_vip_adapter_left_iv)
        ImageView mLeftIv;
        @FindViewById(R.id.items_year_vip_adapter_right_iv)
        ImageView mRightIv;

        public ContentHolder(View itemView) {
            super(itemView);
            // Fields are injected from the row view once, when the holder is created, and reused
            // each time it is rebound.
            ViewInjecter.inject(this, itemView);
        }
    }


    private class FootHolder extends RecyclerView.ViewHolder {
        public FootHolder(View itemView) {
            super(itemView);
        }
    }

    public int getContentSize() {
        // The count is a constant; changing it means changing the cases in onBindViewHolder to
        // match.
        return 6;
    }

    public boolean isFoot(int position) {
        // Same test as getItemViewType: true only for the last position.
        return position == getContentSize();
    }


    @Override
    public int getItemCount() {
        return getContentSize() + FOOT_COUNT;
    }
}
