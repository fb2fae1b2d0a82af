/*
 * Backs a grid of room-type items, where each cell shows a background chosen by the item id, the
 * item name and a selection mark taken from the item's own selected flag. Clicks go to a listener
 * supplied by the caller. setSelcted and setAllUnSelected rewrite those flags across the whole
 * list and redraw it, so after setSelcted exactly one item in the list is marked.
 */
package com.dravibex.wolfclient.ui.createroom;

import android.content.Context;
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
import com.dravibex.wolfclient.core.entity.emotion.RoomTypeInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.RoomUtils;

import java.util.List;

public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.ViewHolder> {

    private static final String TAG = RoomTypeAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * The list is held by reference, so selection flags are written into the caller's item
     * objects.
     */
    private List<RoomTypeInfo.RoomTypeItem> mDataList;
    private OnItemClickListener<RoomTypeInfo.RoomTypeItem> mOnItemClickListener;

    public RoomTypeAdapter(Context context, List<RoomTypeInfo.RoomTypeItem> data) {
        mContext = context;
        mDataList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_room_type, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click listener below captures this position; it is refreshed whenever
        // notifyDataSetChanged rebinds the cell.
        final RoomTypeInfo.RoomTypeItem info = mDataList.get(position);
        Logger.log(3, TAG + "在线列表成员信息——>" + info.toString());
        RoomUtils.setRoomModeBackGround(holder.mBgIv, info.getId());
        holder.mNameTv.setText(info.getName());
        // Both branches set visibility because a recycled holder keeps the previous item's state.
        if (info.isSelected()) {
            holder.mSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectIv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until setOnItemClickListener has been called.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setData(List<RoomTypeInfo.RoomTypeItem> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    /**
     * 设置选中刷新
     */
    public void setSelcted(int positon) {
        // An out-of-range position, which includes any position on an empty list, changes nothing
        // and skips the redraw.
        if (positon < 0 || positon >= mDataList.size()) {
            return;
        }
        // Every item is cleared first: with items A, B and C and A selected, setSelcted(2) leaves
        // only C marked.
        for (RoomTypeInfo.RoomTypeItem selectItem : mDataList) {
            selectItem.setSelected(false);
        }
        mDataList.get(positon).setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * 取消所有选中
     */
    public void setAllUnSelected() {
        for (RoomTypeInfo.RoomTypeItem selectItem : mDataList) {
            selectItem.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<RoomTypeInfo.RoomTypeItem> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_room_type_bg_iv)
        ImageView mBgIv;
        @FindViewById(R.id.item_room_type_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.item_room_type_select_iv)
        ImageView mSelectIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
