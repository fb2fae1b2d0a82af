/*
 * Binds daily task rows in a RecyclerView: reward counts taken from the task's first two items,
 * the title, a "done/total" progress text and a state button. Tapping the button sends a submit
 * request for that row's task id whatever the row's state. On success the adapter restyles that
 * button as finished, marks the stored item isFinish 1 and calls the item click listener, which
 * the hosting screen uses to reload. setData replaces the whole list and redraws all rows.
 */
package com.dravibex.wolfclient.ui.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskSubmitRequester;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = TaskAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * 每日任务数据
     */
    private List<UserTaskInfo> mDataInfoList = new ArrayList<>();

    /**
     * Keeps the caller's list reference, replacing the empty list from the field initializer.
     */
    public TaskAdapter(Context context, List<UserTaskInfo> infoList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDataInfoList = infoList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_task_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ContextHolder.
        final ContextHolder holder1 = (ContextHolder) holder;
        final UserTaskInfo info = mDataInfoList.get(position);
        Logger.log(1, TAG + "每项的信息——>" + info.toString());
        //硬币数
        if (info.getItems().size() > 0)
            holder1.mCoinValTv.setText(mContext.getResources().getString(R.string.me_gift_num, info.getItems().get(0).getItemNum()));
        //活跃度
        if (info.getItems().size() > 1)
            holder1.mActiveValTv.setText(mContext.getResources().getString(R.string.me_gift_num, info.getItems().get(1).getItemNum()));
        //任务名称
        holder1.mContentTv.setText(info.getTaskTitle());
        //按钮状态
        int isFinish = info.getIsFinish();
        // The default style is set on every bind because holders are recycled; only isFinish 1
        // switches to the outlined finished style, 0 shows "做任务", and any other value shows "领取"
        // in the default style.
        holder1.mStateTv.setBackgroundResource(R.drawable.bg_solid_8a62ff_15);
        holder1.mStateTv.setTextColor(mContext.getResources().getColor(R.color.white));
        if (isFinish == 0) {
            holder1.mStateTv.setText("做任务");
        } else if (isFinish == 1) {
            holder1.mStateTv.setBackgroundResource(R.drawable.bg_stroke_a86eff_13);
            holder1.mStateTv.setTextColor(mContext.getResources().getColor(R.color.color_a86eff));
            holder1.mStateTv.setText("已完成");
        } else {
            holder1.mStateTv.setText("领取");
        }
        //任务进度
        holder1.mProcessTv.setText(info.getComplete_num() + "/" + info.getTotal_num());

        // position and info are captured at bind time; the click always submits, even for rows
        // already finished.
        holder1.mStateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTaskGift(position, info.getTaskId(), holder1.mStateTv);
            }
        });
    }

    /**
     * Replaces the whole list and redraws every row; the list given is kept as it is.
     */
    public void setData(List<UserTaskInfo> infoList) {
        this.mDataInfoList = infoList;
        notifyDataSetChanged();
    }

    /**
     * 请求任务奖励
     *
     * @param everydayTaskId 任务id
     * @param view
     */
    private void requestTaskGift(final int position, int everydayTaskId, final TextView view) {
        // On success the TextView passed in is restyled directly, and the stored item is also
        // updated so that a later rebind shows the same finished state.
        UserTaskSubmitRequester requester = new UserTaskSubmitRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {//领取成功
                    view.setBackgroundResource(R.drawable.bg_stroke_a86eff_13);
                    view.setTextColor(mContext.getResources().getColor(R.color.color_a86eff));
                    view.setText("已完成");
                    ToastUtils.show(mContext, R.string.me_today_task_gift_get_succeed);
                    mDataInfoList.get(position).setIsFinish(1);
                    if (onItemClickListener != null) {
                        // The position is passed as both the item and the position; the hosting
                        // screen ignores both values and reloads.
                        onItemClickListener.onItemClick(position, position);
                    }
                } else if (104003 == result.getResult()) {
                    ToastUtils.show(mContext, R.string.me_today_task_gift_get);
                } else if (104009 == result.getResult()) {
                    ToastUtils.show(mContext, R.string.me_today_task_no_finish);
                }
            }
        });
        requester.everydayTaskId = everydayTaskId;
        requester.doPost();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_task_adapter_coin_val_tv)
        TextView mCoinValTv;//硬币数量

        @FindViewById(R.id.items_task_adapter_active_val_tv)
        TextView mActiveValTv;//活跃度数量

        @FindViewById(R.id.items_task_adapter_content_tv)
        TextView mContentTv;//任务名称

        @FindViewById(R.id.items_task_adapter_process_tv)
        TextView mProcessTv;//任务进度

        @FindViewById(R.id.items_task_adapter_state_tv)
        TextView mStateTv;//按钮的文字

        /**
         * Fills the annotated fields from this row's inflated view, so the layout must contain
         * every id listed above.
         */
        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
