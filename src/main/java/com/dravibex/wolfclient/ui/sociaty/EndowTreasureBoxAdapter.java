/*
 * Binds a list of weekly-task reward items into a RecyclerView, each row showing the item's icon
 * and its count. The adapter keeps the caller's list by reference and only reads it. setData swaps
 * in a new list and redraws every row. EndowTreasureBoxDialog builds it from one task's items and
 * shows it as a horizontal strip.
 */
package com.dravibex.wolfclient.ui.sociaty;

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
import com.dravibex.wolfclient.core.entity.sociaty.TaskWeekInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class EndowTreasureBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = EndowTreasureBoxAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private List<TaskWeekInfo.TaskInfo.TaskItemInfo> mDataInfoList = new ArrayList<>();

    public EndowTreasureBoxAdapter(Context context, List<TaskWeekInfo.TaskInfo.TaskItemInfo> mDataInfoList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Replaces the empty default list with the caller's own list object, so getItemCount and
        // binding read whatever that list holds.
        this.mDataInfoList = mDataInfoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ContextHolder(mInflater.inflate(R.layout.items_treasure_box_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ContextHolder holder = (ContextHolder) viewHolder;
        TaskWeekInfo.TaskInfo.TaskItemInfo taskItemInfo = mDataInfoList.get(i);
        Logger.log(1, TAG + "->info:" + taskItemInfo.toString());
        // Loads the item's icon URL through the Glide helper and passes the coin drawable for both
        // fallback slots, so a missing or failed image still shows a coin.
        PhotoGlideManager.glideLoader(mContext, taskItemInfo.getItem_icon_url(), R.drawable.ic_new_coin, R.drawable.ic_new_coin, holder.mIcoIv);
        // The label reads as a multiplier: an item_num of 3 shows X 3.
        holder.mNameTv.setText("X " + taskItemInfo.getItem_num());
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public void setData(List<TaskWeekInfo.TaskInfo.TaskItemInfo> infos){
        this.mDataInfoList = infos;
        // Rebinds every row, because no changed range is known.
        notifyDataSetChanged();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_treasure_box_adapter_ico_iv)
        ImageView mIcoIv;
        @FindViewById(R.id.items_treasure_box_adapter_name_tv)
        TextView mNameTv;

        public ContextHolder(View itemView) {
            super(itemView);
            // Fills the two annotated view fields from itemView; they stay null until this call.
            ViewInjecter.inject(this, itemView);
        }
    }
}
