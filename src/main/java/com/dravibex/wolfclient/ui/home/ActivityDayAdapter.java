/*
 * Binds a list of day groups to RecyclerView rows; each row shows the group's time and
 * description, followed by one ActivityDaySmartView per task item. The task views are rebuilt on
 * every bind, after the views left by a recycled row are removed. setData replaces the list and
 * addData extends it, and each triggers a full rebind.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.ActivityDayInfo;

import java.util.List;

public class ActivityDayAdapter extends RecyclerView.Adapter<ActivityDayAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private List<ActivityDayInfo> mActivityDayInfos;

    public ActivityDayAdapter(Context context, List<ActivityDayInfo> activityDayInfos) {
        this.mContext = context;
        this.mActivityDayInfos = activityDayInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_activity_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivityDayInfo activityDayInfo = mActivityDayInfos.get(position);
        holder.mTimeTv.setText(activityDayInfo.getGroupDt());
        holder.mIntroductionTv.setText(activityDayInfo.getGroupDesc());
        // 移除复用时残留的任务控件
        for (int i = holder.mContainerLl.getChildCount() - 1; i >= 0; i--) {
            // The loop runs from the last child down, so removing at i does not shift children not
            // yet checked; only ActivityDaySmartView children are removed, which keeps the item
            // layout's own views.
            if (holder.mContainerLl.getChildAt(i) instanceof ActivityDaySmartView) {
                holder.mContainerLl.removeViewAt(i);
            }
        }
        // A group with a null item list gets a row with no task views.
        if (activityDayInfo.getGroupItem() != null) {
            ActivityDaySmartView activityDaySmartView;
            for (ActivityDayInfo.GroupItem activityDetail : activityDayInfo.getGroupItem()) {
                // A fresh view is created for each item, so a group with three items adds three
                // views to the container.
                activityDaySmartView = new ActivityDaySmartView(holder.itemView.getContext());
                activityDaySmartView.setData(activityDetail);
                holder.mContainerLl.addView(activityDaySmartView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mActivityDayInfos == null ? 0 : mActivityDayInfos.size();
    }

    public void setData(List<ActivityDayInfo> activityDayInfos) {
        this.mActivityDayInfos = activityDayInfos;
        // notifyDataSetChanged rebinds every visible row, because no finer change is reported.
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param activityDayInfos
     */
    public void addData(List<ActivityDayInfo> activityDayInfos) {
        // Requires a list to have been set first, since a null list throws here; the stored list
        // is the caller's own object, so the caller's list grows as well.
        this.mActivityDayInfos.addAll(activityDayInfos);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_activity_day_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.item_activity_day_introduction_tv)
        TextView mIntroductionTv;
        @FindViewById(R.id.item_activity_day_container_ll)
        LinearLayout mContainerLl;

        public ViewHolder(View itemView) {
            super(itemView);
            // Resolves the annotated fields once for each holder, so binding can reuse them.
            ViewInjecter.inject(this, itemView);
        }
    }
}
