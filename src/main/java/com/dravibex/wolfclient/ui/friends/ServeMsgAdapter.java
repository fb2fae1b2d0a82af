/*
 * Binds service-notice entries to list rows, choosing the titles, amount text and description by
 * message type. Each row's view holder finds its text views and detail panel through
 * annotation-based injection. The owning screen replaces the backing list with setData after a
 * refresh and extends it with addData when more pages load, and both calls redraw the whole list.
 * Only one message type shows the detail panel, and tapping it opens a payment detail screen with
 * that entry's content.
 */
package com.dravibex.wolfclient.ui.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.ServeMsgInfo;
import com.dravibex.wolfclient.util.GameUtils;

import java.util.List;

public class ServeMsgAdapter extends RecyclerView.Adapter<ServeMsgAdapter.ServeMsgViewHolder> {

    private LayoutInflater inflater;
    /**
     * Used for string lookups and, in the detail click, cast to Activity to start a screen, so it
     * must be an Activity.
     */
    private Context mContext;
    /**
     * May be null until setData is called; getItemCount treats null as an empty list.
     */
    private List<ServeMsgInfo> mServeMsgInfos;

    public ServeMsgAdapter(Context context, List<ServeMsgInfo> serveMsgInfos) {
        mContext = context;
        mServeMsgInfos = serveMsgInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ServeMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return new ServeMsgViewHolder(inflater.inflate(R.layout.layout_serve_msg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ServeMsgViewHolder holder, int position) {
        // Declared final so the detail click listener below can capture this row's entry.
        final ServeMsgInfo msgInfo = mServeMsgInfos.get(position);

        int msgType = msgInfo.getMsgType();
        // Only this type shows the detail panel and every other branch hides it, because a
        // recycled holder keeps the visibility it was given for its previous row.
        if (msgType == 101) {
            holder.mDetailLl.setVisibility(View.VISIBLE);
            holder.mHelpTitleTv.setText(mContext.getString(R.string.serve_msg_pay_help));
            holder.mMoneyTitleTv.setText(mContext.getString(R.string.serve_msg_pay_money_title));
            holder.mPayTitleTv.setText(mContext.getString(R.string.serve_msg_pay_title));
            // The amount is cast to int before formatting, so a value of 6.5 is shown as 6.
            holder.mMoneyTv.setText(mContext.getString(R.string.serve_msg_pay_money, (int) msgInfo.getContent().getRmb_value()));
            holder.mPayDecTv.setText(msgInfo.getContent().getPay_desc());

            // The listener is set again on each bind so that it captures this row's msgInfo and
            // not the entry a recycled holder showed before.
            holder.mDetailLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PayDetailActivity.class);
                    intent.putExtra(PayDetailActivity.KEY_PAY_DETAIL_INFO, msgInfo.getContent());
                    ((Activity) mContext).startActivity(intent);
                }
            });
        } else if (msgType == 113) {
            holder.mDetailLl.setVisibility(View.GONE);
            // A coin type of 3 picks the gold labels; any other value falls back to the diamond
            // labels.
            if (msgInfo.getContent().getCoinType() == 3) {
                holder.mHelpTitleTv.setText(mContext.getString(R.string.serve_msg_gain_gold_help));
                holder.mMoneyTitleTv.setText(mContext.getString(R.string.serve_msg_gold_title));
            } else {
                holder.mHelpTitleTv.setText(mContext.getString(R.string.serve_msg_gain_diamond_help));
                holder.mMoneyTitleTv.setText(mContext.getString(R.string.serve_msg_diamond_title));
            }
            holder.mPayTitleTv.setText(mContext.getString(R.string.serve_msg_gain_diamond_title));
            holder.mMoneyTv.setText(mContext.getString(R.string.serve_msg_gain_diamond_num, msgInfo.getContent().getItemNum()));
            // The gift name passed here was filled in by the screen's handleData before the list
            // reached the adapter.
            GameUtils.setRemark(mContext, msgInfo.getContent().getpUserId(), msgInfo.getContent().getGiftName(), msgInfo.getContent().getItemNum(), holder.mPayDecTv);
        } else if (msgType == 104 || msgType == 117) {
            holder.mDetailLl.setVisibility(View.GONE);

            if (msgInfo.getContent().getCoinType() == 3) {
                holder.mHelpTitleTv.setText(mContext.getString(R.string.serve_msg_gain_gold_help));
                holder.mMoneyTitleTv.setText(mContext.getString(R.string.serve_msg_gold_title));
            } else {
                holder.mHelpTitleTv.setText(mContext.getString(R.string.serve_msg_gain_diamond_help));
                holder.mMoneyTitleTv.setText(mContext.getString(R.string.serve_msg_diamond_title));
            }
            holder.mPayTitleTv.setText(mContext.getString(R.string.serve_msg_gain_diamond_title));

            // Positive values go through the formatted string; zero or negative values are shown
            // as the bare number, so -5 prints as "-5".
            if (msgInfo.getContent().getCoinValue() > 0) {
                holder.mMoneyTv.setText(mContext.getString(R.string.serve_msg_gain_diamond_num, msgInfo.getContent().getCoinValue()));
            } else {
                holder.mMoneyTv.setText("" + msgInfo.getContent().getCoinValue());
            }
            holder.mPayDecTv.setText(msgInfo.getContent().getRemark());
        } else if (msgType == 111) {//礼包

            holder.mDetailLl.setVisibility(View.GONE);

            holder.mHelpTitleTv.setText(mContext.getString(R.string.serve_msg_gain_gift_bag_help));
            holder.mMoneyTitleTv.setText(mContext.getString(R.string.serve_msg_diamond_title));
            holder.mPayTitleTv.setText(mContext.getString(R.string.serve_msg_gain_diamond_title));

            if (msgInfo.getContent().getCoinValue() > 0) {
                holder.mMoneyTv.setText(mContext.getString(R.string.serve_msg_gain_diamond_num, msgInfo.getContent().getCoinValue()));
            } else {
                holder.mMoneyTv.setText("" + msgInfo.getContent().getCoinValue());
            }
            holder.mPayDecTv.setText(msgInfo.getContent().getRemark());
        }
        // Both time fields get the same insert time after the branches, so every row has it,
        // including rows whose type matches no branch.
        holder.mTimeTv.setText(msgInfo.getContent().getInsert_dt());
        holder.mInsertTimeTv.setText(msgInfo.getContent().getInsert_dt());
    }

    @Override
    public int getItemCount() {
        return mServeMsgInfos == null ? 0 : mServeMsgInfos.size();
    }

    /**
     * Keeps the given list itself and not a copy, so later addData calls append to that same list.
     */
    public void setData(List<ServeMsgInfo> serveMsgInfos) {
        mServeMsgInfos = serveMsgInfos;
        notifyDataSetChanged();
    }

    /**
     * Needs an earlier setData with a non-null, modifiable list, because it appends in place.
     */
    public void addData(List<ServeMsgInfo> serveMsgInfos) {
        mServeMsgInfos.addAll(serveMsgInfos);
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, injected from itemView once when the holder is created, so each bind
     * only sets content.
     */
    public class ServeMsgViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.layout_serve_msg_time_tv)
        TextView mTimeTv;

        @FindViewById(R.id.layout_serve_msg_insert_time_tv)
        TextView mInsertTimeTv;

        @FindViewById(R.id.layout_serve_msg_help_title_tv)
        TextView mHelpTitleTv;

        @FindViewById(R.id.layout_serve_msg_money_title_tv)
        TextView mMoneyTitleTv;

        @FindViewById(R.id.layout_serve_msg_pay_title_tv)
        TextView mPayTitleTv;

        @FindViewById(R.id.layout_serve_msg_money_tv)
        TextView mMoneyTv;

        @FindViewById(R.id.layout_serve_msg_pay_dec_tv)
        TextView mPayDecTv;

        @FindViewById(R.id.layout_serve_msg_pay_detail_ll)
        LinearLayout mDetailLl;

        public ServeMsgViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
