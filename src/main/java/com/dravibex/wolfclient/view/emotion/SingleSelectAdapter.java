/*
 * Renders an array of strings as a vertical list whose row backgrounds get rounded corners by
 * position, and reports each tap as the string plus its index through an OnItemClickListener. A
 * colour resource given to the constructor, when not 0, overrides the text colour of every row.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.OnItemClickListener;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.ViewHolder> {
    private Context mContext;
    private String[] texts;
    /**
     * A colour resource id; 0 means the row layout's own text colour is kept.
     */
    private int color;

    private LayoutInflater mInflater;

    public SingleSelectAdapter(Context context, String[] list, @ColorRes int color) {
        this.mContext = context;
        this.texts = list;
        this.color = color;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_single_select, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // Zero stands for "no colour given", since 0 is not a valid resource id to look up.
        if (color != 0) {
            holder.mTextIv.setTextColor(mContext.getResources().getColor(color));
        }
        holder.mTextIv.setText(texts[position]);

        // 如果是第一个item，则设置上面的转角
        if (position == 0){
            holder.mContainerLl.setBackgroundResource(R.drawable.bg_white_top_corner);
        }
        // 如果是最后一个, 则设置下面的转角
        else if (position == texts.length - 1){
            holder.mContainerLl.setBackgroundResource(R.drawable.bg_white_bottom_corner);
        }else {
            holder.mContainerLl.setBackgroundResource(R.drawable.bg_white_no_corner);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(texts[position], position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list.
        return texts == null ? 0 : texts.length;
    }

    private OnItemClickListener<String> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_single_select_text_tv)
        TextView mTextIv;
        @FindViewById(R.id.item_single_select_container_ll)
        LinearLayout mContainerLl;
        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
