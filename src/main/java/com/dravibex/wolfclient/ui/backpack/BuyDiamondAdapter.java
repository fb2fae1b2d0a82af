/*
 * Feeds a recharge grid: each row with money type 2 uses the gold layout, and every other row uses
 * a diamond layout with an icon, an amount, a price and an optional bonus line. Both holder types
 * send taps to one ItemOnClickListener, passing the layout position. adjustSpanSize makes position
 * 0 span the whole grid row. The diamond icons are picked by position, so the list order must
 * match the icon table.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;

import java.util.List;

public class BuyDiamondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ItemOnClickListener mListener;
    private List<BackpackDiamondInfo> backpackDiamondInfos;
    /**
     * Diamond rows are expected at positions 1 to 6 and map to indexes 0 to 5. A diamond row at
     * position 0 would index -1.
     */
    private int[] mDiamondIcon = new int[]{
            R.drawable.ic_backpack_diamond60,
            R.drawable.ic_backpack_diamond300,
            R.drawable.ic_backpack_diamond714,
            R.drawable.ic_backpack_diamond1408,
            R.drawable.ic_backpack_diamond3772,
            R.drawable.ic_backpack_diamond7776
    };

    public BuyDiamondAdapter(Context context, List<BackpackDiamondInfo> backpackDiamondInfos){
        this.context = context;
        this.backpackDiamondInfos = backpackDiamondInfos;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType: 2 gives the gold layout, and any other value
        // gives the diamond layout.
        return viewType == 2 ? new GoldViewHolder(inflater.inflate(R.layout.layout_item_backpack_gold, parent,false), mListener)
                : new DiamondViewHolder(inflater.inflate(R.layout.layout_item_backpack_diamond, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackpackDiamondInfo backpackDiamondInfo = backpackDiamondInfos.get(position);
        // Gold rows bind no data, and their layout is shown as inflated.
        if (getItemViewType(position) == 2){

        } else {
            DiamondViewHolder viewHolder = (DiamondViewHolder)holder;
            viewHolder.mNumIv.setImageResource(mDiamondIcon[position - 1]);
            viewHolder.numTv.setText(backpackDiamondInfo.getCoinName());
            // Casting the price to int drops any fraction, so 6.9 is shown as 6.
            viewHolder.priceTv.setText(context.getString(R.string.backpack_recharge_rmb, (int)backpackDiamondInfo.getRmbValue()));
            //赠送钻石
            if (backpackDiamondInfo.getGiveCoinValue() != 0){
                viewHolder.mPresentNumTv.setVisibility(View.VISIBLE);
                viewHolder.mPresentNumTv.setText(context.getString(R.string.backpack_present_diamond_num, backpackDiamondInfo.getGiveCoinValue()));
            } else {
                viewHolder.mPresentNumTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A money type of 2 maps to view type 2, and anything else maps to 1.
        return backpackDiamondInfos.get(position).getMoneyType() == 2 ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return backpackDiamondInfos.size();
    }

    public void setItemOnClickListener(ItemOnClickListener listener){
        mListener = listener;
    }

    public void setData(List<BackpackDiamondInfo> backpacks){
        backpackDiamondInfos = backpacks;
        notifyDataSetChanged();
    }

    public void addData(List<BackpackDiamondInfo> backpacks){
        // Appends to the existing list in place, so that list must be mutable.
        backpackDiamondInfos.addAll(backpacks);
        notifyDataSetChanged();
    }

    public class GoldViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ItemOnClickListener listener;

        /**
         * The gold holder skips injection because it binds no child views. It only forwards
         * clicks.
         */
        public GoldViewHolder(View itemView, ItemOnClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
    public class DiamondViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ItemOnClickListener listener;
        @FindViewById(R.id.item_backpack_diamond_num_iv)
        ImageView mNumIv;
        @FindViewById(R.id.item_backpack_diamond_num_tv)
        TextView numTv;
        @FindViewById(R.id.item_backpack_diamond_price_tv)
        TextView priceTv;
        @FindViewById(R.id.item_backpack_diamond_present_num_tv)
        TextView mPresentNumTv;

        public DiamondViewHolder(View view, ItemOnClickListener listener) {
            super(view);
            ViewInjecter.inject(this, view);
            view.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }

    public interface ItemOnClickListener{
        void onItemOnClick(View v, int position);
    }

    //调整Grid布局，头部item占满整行，其它item占1列
    public void adjustSpanSize(RecyclerView recycler){
        // Does nothing unless a GridLayoutManager is already set, so call this after
        // setLayoutManager.
        if (recycler.getLayoutManager() instanceof GridLayoutManager){
            final GridLayoutManager layoutManager = (GridLayoutManager) recycler.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with a span count of 3, position 0 takes all 3 columns and
                    // every other position takes 1.
                    return position == 0 ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}
