/*
 * Shows ToolInfo entries as icon-and-name cells and reports each tap as the entry plus its index
 * through an OnItemClickListener. The list is the caller's own and is read at bind time.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

public class ToolBoxAdapter extends RecyclerView.Adapter<ToolBoxAdapter.ViewHolder> {
    private List<ToolInfo> mToolList;
    private Context mContext;
    private LayoutInflater mInflater;

    public ToolBoxAdapter(Context context, List<ToolInfo> toolList) {
        this.mContext = context;
        this.mToolList = toolList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_tool_box, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ToolInfo info = mToolList.get(position);
        // Each ToolInfo supplies a drawable resource id and a name, shown as given.
        holder.mPicTv.setImageResource(info.getPicRes());
        holder.mNameTv.setText(info.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is the size of the constructor's list, so that list must not be null.
        return mToolList.size();
    }

    private OnItemClickListener<ToolInfo> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<ToolInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_tool_box_pic_iv)
        ImageView mPicTv;
        @FindViewById(R.id.item_tool_box_name_tv)
        TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @FindViewById fields from the inflated cell before the holder is used.
            ViewInjecter.inject(this, itemView);
        }
    }
}
