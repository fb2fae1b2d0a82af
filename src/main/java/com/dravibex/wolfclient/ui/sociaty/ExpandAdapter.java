/*
 * Lists tasks in a RecyclerView. Each row shows a task title, two reward counts picked out of the
 * task's item list by item id, a completed/required counter and a status label chosen from the
 * task state and gain flag. The holder captures the status view's inflated background and text
 * colours once. Every bind puts them back before choosing a status, so a recycled row does not
 * keep a previous task's styling. Row clicks go to a listener registered through
 * setOnItemClickListener, with the bound task and its position.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.TaskOtherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务
 */

public class ExpandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor overwrites this with the caller's list, and setData swaps the reference
     * again. The adapter therefore reads the caller's list directly, not a copy.
     */
    private List<TaskOtherInfo> mDataInfoList = new ArrayList<>();
    private ExpandAdapter.OnItemClickListener mOnItemClickListener;

    public ExpandAdapter(Context mContext, List<TaskOtherInfo> data) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataInfoList = data;
    }

    public void setOnItemClickListener(ExpandAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_sociaty_expand_adapter, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContextHolder viewHolder = (ContextHolder) holder;
        final TaskOtherInfo info = mDataInfoList.get(position);
        viewHolder.mTitleTv.setText(info.getTask_title());
        // Scans every reward entry: id 1 fills the contribute view and id 2 the experience view.
        // For example, entries (1, 30) and (2, 5) give "X30" and "X5". Other ids are ignored, and
        // a later entry with the same id overwrites the earlier text.
        for (int i = 0; i < info.getItemInfo().size(); i++) {
            if (info.getItemInfo().get(i).getItem_id() == 1) {
                viewHolder.mContributeTv.setText("X" + info.getItemInfo().get(i).getItem_num());
            } else if (info.getItemInfo().get(i).getItem_id() == 2) {
                viewHolder.mExperienceTv.setText("X" + info.getItemInfo().get(i).getItem_num());
            }
        }
        // Shows completed over required, e.g. 2 and 5 give "2/5"; string concatenation turns the
        // numbers into text.
        viewHolder.mNumTv.setText(info.getComplete_num() + "/" + info.getMust_num());
        // Holders are reused across tasks, so the default look captured in the holder's
        // constructor is applied on every bind before any branch can recolour it.
        ViewCompat.setBackground(viewHolder.mStatusTv, viewHolder.mStatusBg);
        viewHolder.mStatusTv.setTextColor(viewHolder.mStatusColors);
        // State 1 with gain flag 1 shows the completed label, state 1 with any other gain flag
        // shows the claim label, and any other state shows the do-task label.
        if (info.getTask_state() == 1) {
            if (info.getIs_gain() == 1) {
                viewHolder.mStatusTv.setText("已完成");
                // Only this branch changes the background and text colour; the others keep the
                // holder's original styling, restored above.
                viewHolder.mStatusTv.setBackgroundResource(R.drawable.bg_stroke_a86eff_13);
                viewHolder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_a86eff));
            } else {
                viewHolder.mStatusTv.setText("领取");
            }
        } else {
            viewHolder.mStatusTv.setText("做任务");
        }

        // The listener captures the task and position of this bind; it is replaced on each rebind
        // of the holder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    /**
     * Swaps in the caller's list by reference and redraws every row; later edits to that list only
     * appear after another notify.
     */
    public void setData(List<TaskOtherInfo> data) {
        this.mDataInfoList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_sociaty_expand_adapter_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.items_sociaty_expand_adapter_contribute_tv)
        TextView mContributeTv;
        @FindViewById(R.id.items_sociaty_expand_adapter_experience_tv)
        TextView mExperienceTv;
        @FindViewById(R.id.items_sociaty_expand_adapter_num_tv)
        TextView mNumTv;
        @FindViewById(R.id.items_sociaty_expand_adapter_status_tv)
        TextView mStatusTv;
        /**
         * The background and colours as inflated from the layout, read once after injection so
         * that binding can restore them.
         */
        Drawable mStatusBg;
        ColorStateList mStatusColors;

        public ContextHolder(View itemView) {
            super(itemView);
            // Injection must run before the two reads below, because the status view field is only
            // filled by it.
            ViewInjecter.inject(this, itemView);
            mStatusBg = mStatusTv.getBackground();
            mStatusColors = mStatusTv.getTextColors();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TaskOtherInfo info, int position);
    }
}
