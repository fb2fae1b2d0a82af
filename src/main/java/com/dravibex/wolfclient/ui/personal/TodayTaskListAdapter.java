/*
 * Shows a list of UserTaskInfo entries as rows and lets the user claim each task's reward. getView
 * inflates a row or reuses one, finds its views through the TodayTaskViewHolder kept in the view
 * tag, and fills in the section tag, reward icon and amount, remark and status button from the
 * entry. A click on the status button posts a UserTaskSubmitRequester for that task. A zero result
 * marks the entry finished in the shared list, so the row still shows the finished state when it
 * is bound again.
 */
package com.dravibex.wolfclient.ui.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserTaskSubmitRequester;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.List;

public class TodayTaskListAdapter extends BaseAdapter
{
    /**
     * Backing list, held by reference. getCount treats null as empty, but getItem and getView
     * index into it directly, and the submit callback writes into its entries.
     */
    private List<UserTaskInfo> taskInfos;
    private Context            mContext;
    private LayoutInflater     inflater;

    public TodayTaskListAdapter(Context context, List<UserTaskInfo> taskInfos)
    {
        mContext = context;
        this.taskInfos = taskInfos;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return taskInfos == null ? 0 : taskInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return taskInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final TodayTaskViewHolder holder;
        // A new row is inflated only when no recycled view is offered. A recycled view carries in
        // its tag the holder set here, so the view lookup runs once per row view.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_me_today_task_item, parent, false);
            holder = new TodayTaskViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (TodayTaskViewHolder) convertView.getTag();
        }
        final UserTaskInfo taskInfo = taskInfos.get(position);
        /** 设置标题标签 */
        if(position == 0){
            holder.mTaskTitleTv.setVisibility(View.VISIBLE);
            if(taskInfo.getTaskType() == 5){
                holder.mTaskTitleTv.setBackgroundResource(R.drawable.ic_task_new_title);
            }else if(taskInfo.getTaskType() == 2){
                holder.mTaskTitleTv.setBackgroundResource(R.drawable.bg_task_title);
            }
        }else {
            holder.mTaskTitleTv.setVisibility(View.GONE);
        }
        /** 计算前面一个有没有每日任务，有的话就加个标签 */
        int tempPosition = position - 1;
        // After row 0, only type 2 rows are checked again, and they show the tag when the row
        // above is type 5. For types [5,5,2,2], the tags show on rows 0 and 2 only.
        if((tempPosition >= 0) && taskInfo.getTaskType() == 2){
            if(taskInfos.get(tempPosition).getTaskType() == 5){
                holder.mTaskTitleTv.setVisibility(View.VISIBLE);
                holder.mTaskTitleTv.setBackgroundResource(R.drawable.bg_task_title);
            }else {
                holder.mTaskTitleTv.setVisibility(View.GONE);
            }
        }
        /** 任务钻石内容 */
        if(taskInfo.getItems().get(0).getTaskItemMode() == 1){
            holder.mDiamondIv.setImageResource(R.drawable.ic_task_diamond);
        }else if(taskInfo.getItems().get(0).getTaskItemMode() == 3){
            holder.mDiamondIv.setImageResource(R.drawable.ic_task_gold);
        }

        String taskDiamond = mContext.getResources().getString(R.string.me_gift_num, taskInfo.getItems().get(0).getItemNum());
        holder.taskDiamondTv.setText(taskDiamond);
        holder.taskContentTv.setText(taskInfo.getRemark());
        int taskStatus = taskInfo.getIsFinish();
        /** 未完成 */
        if(taskStatus == 0){
            holder.taskStateBtn.setBackgroundResource(R.drawable.ic_task_unfinished);
        }else if(taskStatus  == 1){
            holder.taskStateBtn.setBackgroundResource(R.drawable.ic_task_already_finished);
        }else {
            holder.taskStateBtn.setBackgroundResource(R.drawable.ic_task_get);
        }
        // The listener is replaced on each bind, so a recycled button submits the task at its
        // current position. The request is sent whatever the status, and the server's result
        // decides the toast.
        holder.taskStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                requestTaskGift(position, taskInfo.getTaskId(), holder.taskStateBtn);
            }
        });
        return convertView;
    }

    /**
     * 提交任务，看看是否完成
     *
     * @param everydayTaskId      每日任务Id
     */
    private void requestTaskGift(final int position, int everydayTaskId, final View view){
        // A null result is ignored. Result 0 swaps the clicked button to the finished image, shows
        // the success toast and sets the entry's isFinish to 1. Codes 104003 and 104009 each show
        // their own toast, and any other code does nothing.
        UserTaskSubmitRequester requester = new UserTaskSubmitRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid)
            {
                if(baseResult == null){
                    return;
                }
                if (baseResult.getResult() == 0){
                    view.setBackgroundResource(R.drawable.ic_task_already_finished);
                    ToastUtils.show(mContext, R.string.me_today_task_gift_get_succeed);
                    taskInfos.get(position).setIsFinish(1);
                }else if(104003 == baseResult.getResult()){
                    ToastUtils.show(mContext, R.string.me_today_task_gift_get);
                }else if(104009 == baseResult.getResult()){
                    ToastUtils.show(mContext, R.string.me_today_task_no_finish);
                }
            }
        });
        // The task id has to be on the requester before doPost sends it.
        requester.everydayTaskId = everydayTaskId;
        requester.doPost();
    }

    /**
     * Holds one row's views. The constructor fills the annotated fields through ViewInjecter using
     * the id in each annotation.
     */
    public class TodayTaskViewHolder{
        @FindViewById(R.id.layout_task_title_tv)
        TextView mTaskTitleTv;
        @FindViewById(R.id.layout_task_diamond_iv)
        ImageView mDiamondIv;
        @FindViewById(R.id.layout_task_diamond_num_tv)
        TextView taskDiamondTv;
        @FindViewById(R.id.layout_task_content_tv)
        TextView taskContentTv;
        @FindViewById(R.id.layout_task_state_btn)
        ImageButton taskStateBtn;

        public TodayTaskViewHolder(View itemView) {
            ViewInjecter.inject(this, itemView);
        }
    }
}
