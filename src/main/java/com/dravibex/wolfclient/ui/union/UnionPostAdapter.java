/*
 * Shows a list of post names as tappable rows in a RecyclerView and reports taps back with the
 * tapped row's position. Each row is a PostViewHolder whose TextView is filled from the adapter's
 * list. The data methods (setData, addData, updatePostName) change that list and then redraw every
 * row. The click listener is handed to each holder when the holder is created, so it has to be set
 * before the list first lays out its rows.
 */
package com.dravibex.wolfclient.ui.union;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;

import java.util.List;

public class UnionPostAdapter extends RecyclerView.Adapter<UnionPostAdapter.PostViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;
    private LayoutInflater mInflater;
    /**
     * Held by reference and may be null; a null list counts as zero rows.
     */
    private List<String> mPostNames;

    public UnionPostAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mPostNames = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps the listener that is current at this moment, so one set later is not
        // seen by holders that already exist.
        PostViewHolder holder = new PostViewHolder(
                mInflater.inflate(R.layout.layout_union_post_item, parent, false), mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        String postName = mPostNames.get(position);
        holder.mPostNameTv.setText(postName);
    }

    @Override
    public int getItemCount() {
        return mPostNames == null ? 0 : mPostNames.size();
    }

    public void setData(List<String> datas) {
        mPostNames = datas;
        notifyDataSetChanged();
    }

    public void addData(List<String> datas) {
        // Appends to the list passed in earlier, so callers see the new items in their own list
        // too.
        mPostNames.addAll(datas);
        notifyDataSetChanged();
    }

    public void updatePostName(int index, String postName) {
        // Out-of-range indexes are ignored; with 3 names, index 3 or -1 returns without any change
        // or redraw.
        if (index < 0 || index >= mPostNames.size()) {
            return;
        }
        mPostNames.set(index, postName);
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener listener;
        @FindViewById(R.id.layout_union_post_name_tv)
        TextView mPostNameTv;

        public PostViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getLayoutPosition gives the row's place in the layout as drawn, which is the
                // same index updatePostName expects.
                listener.onItemOnClick(view, getLayoutPosition());
            }
        }
    }
}
