/*
 * Shows donation tasks as rows. Each row has a currency icon, contribution and experience reward
 * texts, and a status button whose background and text depend on the task's donate state. The type
 * passed to the constructor stays fixed for the adapter's life and selects the diamond artwork
 * when it is 3. Every row click reports the task and its bind-time position to this class's own
 * OnItemClickListener, whatever the state. setData swaps the list and redraws all rows.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.dravibex.wolfclient.core.entity.sociaty.EndowInfo;

import java.util.ArrayList;
import java.util.List;

public class EndowCoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "EndowCoinAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<EndowInfo.EndowItem.TaskInfo> mDataInfoList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Fixed after construction; only the value 3 changes the icon and the status button artwork.
     */
    private int mType = 0;

    public EndowCoinAdapter(Context context, List<EndowInfo.EndowItem.TaskInfo> dataInfoList, int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataInfoList = dataInfoList;
        this.mType = type;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EndowCoinAdapter.ContextHolder(mInflater.inflate(R.layout.items_endow_coin_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        EndowCoinAdapter.ContextHolder contextHolder = (EndowCoinAdapter.ContextHolder) holder;

        final EndowInfo.EndowItem.TaskInfo info = mDataInfoList.get(position);

        Logger.log(1, TAG + "->SociatyRoomType:" + info.toString());

        // Set only for type 3. Because the type is the same for every row, a recycled row never
        // needs its icon reset.
        if (mType == 3) {//战团钻石
            contextHolder.mIcoIv.setImageResource(R.drawable.sociaty_task_endow_diamond_ico);
        }

        // Both reward texts are hidden first so a recycled row does not keep a previous task's
        // reward; INVISIBLE keeps their space in the layout.
        contextHolder.mContributeTv.setVisibility(View.INVISIBLE);
        contextHolder.mExperienceTv.setVisibility(View.INVISIBLE);

        // A task item with id 1 fills the contribution text and id 2 fills the experience text.
        // Other ids are skipped, and when an id repeats, the last item's text stays. For items [id
        // 2 "+5"], only the experience text shows, reading "+5".
        for (int i = 0; i < info.getTaskItem().size(); i++) {
            if (info.getTaskItem().get(i).getItem_id() == 1) { //贡献
                contextHolder.mContributeTv.setText(info.getTaskItem().get(i).getTotal_desc());
                contextHolder.mContributeTv.setVisibility(View.VISIBLE);
            } else if (info.getTaskItem().get(i).getItem_id() == 2) {//经验
                contextHolder.mExperienceTv.setText(info.getTaskItem().get(i).getTotal_desc());
                contextHolder.mExperienceTv.setVisibility(View.VISIBLE);
            }
        }

        // There are three cases. donate_state 0 with is_donate 0 gives the grey button with no
        // text. donate_state 0 with any other is_donate shows the coin value on the coin or
        // diamond button. Any nonzero donate_state shows the already-donated button.
        if (info.getDonate_state() == 0) {//今日未捐赠
            if (info.getIs_donate() == 0) { //灰色

                contextHolder.mStatusTv.setBackgroundResource(R.drawable.sociaty_task_endow_coin_not_btn);
                // The text is cleared because a recycled row may still hold a previous coin
                // amount.
                contextHolder.mStatusTv.setText("");
            } else {
                if (mType == 3) {//战团钻石
                    contextHolder.mStatusTv.setBackgroundResource(R.drawable.sociaty_task_endow_diamond_num_btn);
                } else {
                    contextHolder.mStatusTv.setBackgroundResource(R.drawable.sociaty_task_endow_coin_num_btn);
                }

                // Joining with an empty string turns the value into text, so a coin value of 100
                // shows as 100.
                contextHolder.mStatusTv.setText("" + info.getCoin_val());
            }
        } else { //已捐赠

            // The already-donated background is set and the text is cleared, so a recycled row
            // does not keep a previous amount.
            contextHolder.mStatusTv.setBackgroundResource(R.drawable.sociaty_task_endow_coin_already_btn);
            contextHolder.mStatusTv.setText("");
        }


        // Set on every bind, replacing the recycled row's previous listener, so a click always
        // reports this bind's task and position.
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
     * Keeps the given list by reference and redraws every row.
     */
    public void setData(List<EndowInfo.EndowItem.TaskInfo> dataInfoList) {
        this.mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    /**
     * This adapter's own listener type for task rows, separate from the ui package's generic
     * OnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(EndowInfo.EndowItem.TaskInfo info, int position);
    }


    /**
     * Looks up the icon, both reward texts and the status view once, when the holder is created,
     * through ViewInjecter.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_endow_coin_adapter_ico_iv) // 钱币
                ImageView mIcoIv;
        @FindViewById(R.id.items_endow_coin_adapter_contribute_tv) // 贡献
                TextView mContributeTv;
        @FindViewById(R.id.items_endow_coin_adapter_experience_tv) // 经验
                TextView mExperienceTv;
        @FindViewById(R.id.items_endow_coin_adapter_status_tv) // 状态
                TextView mStatusTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

}
