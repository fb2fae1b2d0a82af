/*
 * Binds WithdrawRecordInfo rows to item views showing time, kind and amount. Exchange type 1 is
 * shown as a cash withdrawal with the raw value in yuan; every other type is shown as a diamond
 * exchange with the value floored to an int. setData replaces the list reference, and addData
 * appends into whatever list is currently held.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.WithdrawRecordInfo;

import java.util.List;

/**
 * @explain 列表数据加载
 */
public class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.ViewHolder> {
    private Context context;
    private List<WithdrawRecordInfo> withdrawRecordInfos;

    public WithdrawRecordAdapter(List<WithdrawRecordInfo> withdrawRecordInfos) {
        this.withdrawRecordInfos = withdrawRecordInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, null, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WithdrawRecordInfo info = withdrawRecordInfos.get(position);
        holder.timeTv.setText(info.getLogDt());
        holder.nameTv.setText(info.getExchangeType() == 1 ? "提现" : "兑换钻石");
        if (info.getExchangeType() == 1) {
            // Example: a value of 12.5 displays as "+12.5元".
            holder.exchangeNumTv.setText("+" + info.getValue() + "元");
        } else {
            // Flooring drops the fraction, so 12.9 displays as "+12钻".
            holder.exchangeNumTv.setText("+" + ((int) (Math.floor(info.getValue()))) + "钻");
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the adapter exist before any data is set.
        return withdrawRecordInfos == null ? 0 : withdrawRecordInfos.size();
    }

    public void setData(List<WithdrawRecordInfo> withdrawRecordInfos) {
        // Keeps the caller's list itself, not a copy, so later appends mutate that list.
        this.withdrawRecordInfos = withdrawRecordInfos;
        notifyDataSetChanged();
    }

    public void addData(List<WithdrawRecordInfo> list) {
        // Requires a non-null, mutable list from the constructor or setData.
        withdrawRecordInfos.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_withdraw_record_time_tv)
        TextView timeTv;
        @FindViewById(R.id.item_withdraw_record_name_tv)
        TextView nameTv;
        @FindViewById(R.id.item_withdraw_record_exchange_num_tv)
        TextView exchangeNumTv;

        public ViewHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }
}
