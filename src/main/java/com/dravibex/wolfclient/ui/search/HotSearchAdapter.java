/*
 * A RecyclerView adapter that shows each EmotionConfigInfo as one text row, its item value
 * prefixed with "#", and passes row taps to an optional OnItemClickListener along with the item
 * and its position. setData swaps the whole list and redraws every row.
 */
package com.dravibex.wolfclient.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with the caller's list, held by reference and not
     * copied.
     */
    private List<EmotionConfigInfo> mDataList = new ArrayList<>();
    private OnItemClickListener<EmotionConfigInfo> mOnItemClickListener;

    public HotSearchAdapter(Context context,List<EmotionConfigInfo> dataList){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener<EmotionConfigInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.items_hot_search_adapter,parent,false);
        return new ContextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        final EmotionConfigInfo info = mDataList.get(position);
        // For example, an item value of "music" is shown as "#music".
        contextHolder.mContextTv.setText("#" + info.getItemValue());
        // Built on each bind, so a recycled row gets a listener holding its current item and
        // position in place of the old one.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(info,position);
                }
            }
        });
    }

    /**
     * Replaces the list reference and redraws all rows, since no finer change notification is
     * sent.
     */
    public void setData(List<EmotionConfigInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Row holder whose text view is filled by annotation injection in the constructor.
     */
    public class ContextHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.items_hot_search_adapter_context_tv)
        TextView mContextTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }
}
