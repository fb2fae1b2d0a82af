/*
 * Shows a list of topics in a RecyclerView, one row per TopicInfo, with only its topic name filled
 * in. Each row is inflated in onCreateViewHolder, its text view is bound by ViewInjecter in the
 * holder, and the text is set in onBindViewHolder from the current list. setData swaps the whole
 * list and addData appends to it, and both then redraw every row.
 */
package com.dravibex.wolfclient.ui.talk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.talk.TopicInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

/**
 * 描述: 热门话题适配器
 */

public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.ViewHolder> {

    private Context context;
    private List<TopicInfo> mData;

    private OnItemClickListener<TopicInfo> onItemClickListener;

    public HotTopicAdapter(List<TopicInfo> data) {
        super();
        this.mData = data;
    }

    @Override
    public HotTopicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created, so it is only set
        // once the first row exists.
        context = parent.getContext();
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.items_hot_topic, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final HotTopicAdapter.ViewHolder holder, final int position) {
        final TopicInfo item = mData.get(position);
        holder.mContentTv.setText(item.getTopicName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built with null and filled later
        // through setData.
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<TopicInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list the adapter already holds, so a non-null list must have been given
     * through the constructor or setData first.
     */
    public void addData(List<TopicInfo> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<TopicInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_hot_topic_content_tv)
        TextView mContentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
