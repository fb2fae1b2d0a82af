/*
 * Binds a list of reward items to rows, each with an icon, a name and a value. The icon depends on
 * the item id. The value shows as a plus sign followed by the total. The list passed in is held as
 * it is, not copied. setData swaps it for another list, and addData appends to the list currently
 * held. Both redraw the whole list. A row tap goes to the listener only when one is set.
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
import com.dravibex.wolfclient.core.entity.sociaty.EndowInfo;

import java.util.ArrayList;
import java.util.List;

public class EndowFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = "EndowFreeAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced by the constructor's argument, so the adapter works on the caller's list object.
     */
    private List<EndowInfo.EndowItem.TaskInfo.TaskItem> mDataInfoList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public EndowFreeAdapter(Context context, List<EndowInfo.EndowItem.TaskInfo.TaskItem> itemDataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataInfoList = itemDataList;
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        // Can be set after binding: each click reads the field at that moment, so rows already
        // shown use the new listener.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_endow_free_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        final EndowInfo.EndowItem.TaskInfo.TaskItem itemData = mDataInfoList.get(position);
        Logger.log(1, TAG + "->SociatyRoomType:" + itemData.toString());
        // Item id 1 gets the contribute icon; any other id, for example 2, gets the experience
        // icon.
        if (itemData.getItem_id() == 1) {
            contextHolder.mIcoIv.setImageResource(R.drawable.ic_sociaty_contribute);
        } else {
            contextHolder.mIcoIv.setImageResource(R.drawable.ic_sociaty_experience);
        }
        contextHolder.mNameTv.setText(itemData.getItem_name());
        // A total of 5, for example, is shown as "+5".
        contextHolder.mValTv.setText("+" + itemData.getTotal());
        // A new listener is set on every bind, replacing the one from the row's previous position
        // when a view is recycled.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(itemData, position);
                }
            }
        });
    }

    public void setData(List<EndowInfo.EndowItem.TaskInfo.TaskItem> itemDataList) {
        // Swaps in the given list object and redraws all rows.
        mDataInfoList = itemDataList;
        notifyDataSetChanged();
    }

    public void addData(List<EndowInfo.EndowItem.TaskInfo.TaskItem> dataList) {
        // Appends into the list currently held, which is the caller's list, and then redraws all
        // rows.
        mDataInfoList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_endow_free_adapter_ico_iv)
        ImageView mIcoIv;
        @FindViewById(R.id.items_endow_free_adapter_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.items_endow_free_adapter_val_tv)
        TextView mValTv;

        public ContextHolder(View itemView) {
            super(itemView);
            // Fills the three annotated views from the row layout when the holder is created.
            ViewInjecter.inject(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(EndowInfo.EndowItem.TaskInfo.TaskItem itemData, int position);
    }
}
