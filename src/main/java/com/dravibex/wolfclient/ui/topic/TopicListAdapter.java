/*
 * Binds WordInfo topics to rows that show a background image and a "#"-prefixed title, and reports
 * row taps to an optional listener. The activity replaces the whole list with setData for a first
 * page and extends it with addData for later pages; both redraw every row.
 */
package com.dravibex.wolfclient.ui.topic;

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
import com.dravibex.wolfclient.core.entity.word.WordInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The initializer is replaced by the constructor's list, which is held by reference; addData
     * calls addAll on it, so it must be a mutable list.
     */
    private List<WordInfo> mWordInfoList = new ArrayList<>();
    private OnItemClickListener<WordInfo> mOnItemClickListener;

    public TopicListAdapter(Context context, List<WordInfo> wordInfoList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mWordInfoList = wordInfoList;
    }

    public void setItemClickListener(OnItemClickListener<WordInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContextHolder holder = new ContextHolder(mInflater.inflate(R.layout.items_topic_list_adapter, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        Logger.log(1, "图片地址——>" + mWordInfoList.get(position).getBgPic());
        final WordInfo info = mWordInfoList.get(position);
        // The same room-background drawable is given for both fallback image slots.
        PhotoGlideManager.glideLoader(mContext, info.getBgPic(), R.drawable.ic_error_room_bg, R.drawable.ic_error_room_bg, contextHolder.mBgIv);
        // An empty title is replaced by a fixed placeholder text; otherwise the title is prefixed
        // with "#".
        if (!info.getTalkTitle().isEmpty()) {
            contextHolder.mTitleTv.setText("#" + info.getTalkTitle());
        } else {
            contextHolder.mTitleTv.setText("#这个话题名称为空～");
        }

        // Each bind sets a new click listener, replacing the one from the row's previous use, and
        // the captured info and position are those of this bind.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    /**
     * Replaces the list reference rather than copying, so later addData calls append to the
     * caller's list.
     */
    public void setData(List<WordInfo> wordInfoList) {
        mWordInfoList = wordInfoList;
        notifyDataSetChanged();
    }

    public void addData(List<WordInfo> wordInfoList) {
        // Appends to the current list, whether it came from the constructor or from setData.
        mWordInfoList.addAll(wordInfoList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mWordInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_topic_list_adapter_bg_iv)
        ImageView mBgIv;
        @FindViewById(R.id.items_topic_list_adapter_title_tv)
        TextView mTitleTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

}
