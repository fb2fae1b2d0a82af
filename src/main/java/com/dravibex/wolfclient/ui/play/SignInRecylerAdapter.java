/*
 * Binds the sign-in task list into grid cells, one per day, each labelled by its position. A
 * cell's reward icon and text come from the first item of its task, and its received marks follow
 * getIsFinish(). An unfinished task flagged as today's gets a spinning background and a highlight.
 * Binding that cell also records the task in mUserTaskInfo, which SignInDialog reads through
 * getSignInfo after a successful sign-in, so the value depends on that cell having been bound.
 */
package com.dravibex.wolfclient.ui.play;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class SignInRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = SignInRecylerAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    /**
     * The list passed in is kept by reference, not copied, so changes the caller makes show up at
     * the next bind.
     */
    private List<UserTaskInfo> mDataInfoList = new ArrayList<>();
    private Context mContext;
    /**
     * Today's task as seen in onBindViewHolder. It is null until a cell with getIsFinish() 0 and
     * getIsToday() 1 is bound, and if several cells match, the last one bound wins.
     */
    private UserTaskInfo mUserTaskInfo;

    public SignInRecylerAdapter(Context mContext, List<UserTaskInfo> dataInfoList) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        mDataInfoList = dataInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout, so viewType plays no part.
        View view = mInflater.inflate(R.layout.items_sign_in_adapter, parent, false);
        return new ContextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ContextHolder.
        ContextHolder mContextHolder = (ContextHolder) holder;
        UserTaskInfo userTaskInfo = mDataInfoList.get(position);

        Logger.log(1, "每项的信息——>" + userTaskInfo.toString());

        // Positions count from 0, so position 0 reads "第1天" and position 6 reads "第7天".
        mContextHolder.mDayTv.setText("第" + (position + 1) + "天");

        // Same reward mapping as SignInHintDialog, but the chip IDs are written as the literals
        // 30001 and 30002. Only the first item is read, so each task needs at least one item; for
        // example mode 3, item ID 1 and itemNum 100 show the coin icon and "金币x100".
        if (userTaskInfo.getItems().get(0).getTaskItemMode() == 1) {
            if (userTaskInfo.getItems().get(0).getItemID() == 1) {
                mContextHolder.mRewardIv.setImageResource(R.drawable.ic_sign_in_diamond);
                mContextHolder.mRewardNumTv.setText("钻石" + "x" + userTaskInfo.getItems().get(0).getItemNum());
            }
        } else if (userTaskInfo.getItems().get(0).getTaskItemMode() == 2) {
            switch (userTaskInfo.getItems().get(0).getItemID()) {
                case 30001://头像碎片
                    mContextHolder.mRewardIv.setImageResource(R.drawable.ic_new_sign_avatar_chip);
                    mContextHolder.mRewardNumTv.setText("头像碎片" + "x" + userTaskInfo.getItems().get(0).getItemNum());
                    break;
                case 30002://形象碎片
                    mContextHolder.mRewardIv.setImageResource(R.drawable.ic_new_sign_figure_chip);
                    mContextHolder.mRewardNumTv.setText("形象碎片" + "x" + userTaskInfo.getItems().get(0).getItemNum());
                    break;
            }
        } else if (userTaskInfo.getItems().get(0).getTaskItemMode() == 3) {
            if (userTaskInfo.getItems().get(0).getItemID() == 1) {
                mContextHolder.mRewardIv.setImageResource(R.drawable.ic_new_sign_in_coin);
                mContextHolder.mRewardNumTv.setText("金币" + "x" + userTaskInfo.getItems().get(0).getItemNum());
            }
        } else {
            mContextHolder.mRewardNumTv.setText("x" + userTaskInfo.getItems().get(0).getItemNum());
        }

        // Both branches set visibility because holders are recycled, and a mark left visible from
        // a finished day would otherwise carry over to another cell.
        if (userTaskInfo.getIsFinish() == 1) {
            mContextHolder.mReceivedIv.setVisibility(View.VISIBLE);
            mContextHolder.mReceivedFlagIv.setVisibility(View.VISIBLE);
        } else {
            mContextHolder.mReceivedIv.setVisibility(View.GONE);
            mContextHolder.mReceivedFlagIv.setVisibility(View.GONE);
        }

        // Only an unfinished task flagged as today spins its background, one turn per 8000 ms, and
        // is remembered for getSignInfo.
        if (userTaskInfo.getIsFinish() == 0 && userTaskInfo.getIsToday() == 1) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mContextHolder.mTodayBgIv, "rotation", 0, 360);//value旋转角度
            animator.setDuration(8000);//playTime动画时长
            animator.setInterpolator(new LinearInterpolator());//动画运动方式，默认是先加速后减速
            animator.setRepeatMode(ValueAnimator.RESTART);//重新开始
            animator.setRepeatCount(ValueAnimator.INFINITE);//不断循环
            animator.start();
            mContextHolder.mBgFl.setBackgroundResource(R.drawable.bg_new_sign_in_today);
            mUserTaskInfo = userTaskInfo;
            Logger.log(1, TAG + "->onBindViewHolder(),info:" + userTaskInfo.toString());
        } else {
            mContextHolder.mTodayBgIv.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list reference and redraws every cell. mUserTaskInfo is not cleared here, so it
     * keeps its old value until the new today cell is bound.
     */
    public void setData(List<UserTaskInfo> dataInfoList) {
        mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }

    public UserTaskInfo getSignInfo() {//今日签到信息
        return mUserTaskInfo;
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_sign_in_adapter_bg_fl)
        FrameLayout mBgFl;
        @FindViewById(R.id.items_sign_in_adapter_today_bg_iv)
        ImageView mTodayBgIv;
        @FindViewById(R.id.items_sign_in_adapter_day_tv)
        TextView mDayTv;
        @FindViewById(R.id.items_sign_in_adapter_reward_iv)
        ImageView mRewardIv;
        @FindViewById(R.id.items_sign_in_adapter_reward_num_tv)
        TextView mRewardNumTv;
        @FindViewById(R.id.items_sign_in_adapter_received_iv)
        ImageView mReceivedIv;
        @FindViewById(R.id.items_sign_in_adapter_received_flag_iv)
        ImageView mReceivedFlagIv;

        /**
         * Fills the annotated view fields from the item view once, so binding only has to set
         * their contents.
         */
        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
