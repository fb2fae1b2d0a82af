/*
 * Shows the reward items of a claimed treasure box, one row per item with an icon and an "X count"
 * label. Icons are loaded from each item's URL through PhotoGlideManager, with the coin drawable
 * given as both fallback images. setData replaces the whole list and redraws.
 */
package com.dravibex.wolfclient.ui.play;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.active.ActiveInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class TreasureBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = TreasureBoxAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ActiveInfo.ItemInfo> mDataInfoList = new ArrayList<>();
    /**
     * Keeps the caller's list reference, replacing the empty list from the field initializer.
     */
    public TreasureBoxAdapter(Context mContext, List<ActiveInfo.ItemInfo>  dataInfoList) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mDataInfoList = dataInfoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_treasure_box_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContextHolder holder1 = (ContextHolder) holder;
        final ActiveInfo.ItemInfo info = mDataInfoList.get(position);
        Logger.log(1, TAG + "->SociatyRoomType:" + info.toString());
        // Both drawable arguments are the coin icon, so the coin is shown whenever the item's own
        // icon is not loaded.
        PhotoGlideManager.glideLoader(mContext,info.getItem_icon_url(),R.drawable.ic_new_coin,R.drawable.ic_new_coin,holder1.mIcoIv);
        // The count is joined onto the "X " prefix as text, so a numeric item_num is never read as
        // a resource id.
        holder1.mNameTv.setText("X "+info.getItem_num());
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every row is redrawn.
     */
    public void setData(List<ActiveInfo.ItemInfo> itemInfoList) {
        this.mDataInfoList = itemInfoList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }
    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_treasure_box_adapter_name_tv)
        TextView mNameTv;

        @FindViewById(R.id.items_treasure_box_adapter_ico_iv)
        ImageView mIcoIv;
        /**
         * Fills mNameTv and mIcoIv from the row's inflated view; items_treasure_box_adapter must
         * contain both ids.
         */
        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
