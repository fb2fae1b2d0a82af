/*
 * Shows one row per integer id, each row inflated from a layout that holds three
 * FrameLayout/TextView pairs. onBindViewHolder reads the id for the position and hands it, with
 * each pair in turn, to GamePicUtil.setMsgBg, so every row applies the same id three times.
 * setData swaps in a new list and redraws every row.
 */
package com.dravibex.wolfclient.ui.avatartest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.GamePicUtil;

import java.util.ArrayList;
import java.util.List;

public class DanMuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private String TAG = DanMuAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The constructor overwrites this initial empty list with its argument. Whatever list ends up
     * here must not be null, since getItemCount calls size() on it.
     */
    private List<Integer> mDataInfoList = new ArrayList<>();

    public DanMuAdapter(Context context, List<Integer> dataInfoList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The list is kept by reference: later changes made by the caller are drawn only after a
        // notify call such as the one in setData.
        mDataInfoList = dataInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.layout_danmu_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only ContextHolder, and the adapter
        // has a single view type.
        ContextHolder contextHolder = (ContextHolder) holder;
        int bgId = mDataInfoList.get(position);
        Logger.log(1, TAG + "->onBindViewHolder()" + ",info:" + bgId);
        // The same bgId goes with each of the three frame and text pairs, so the three samples in
        // a row differ only in their own views.
        GamePicUtil.setMsgBg(mContext,bgId,contextHolder.mMsgFl1,contextHolder.mMsgTv1);
        GamePicUtil.setMsgBg(mContext,bgId,contextHolder.mMsgFl2,contextHolder.mMsgTv2);
        GamePicUtil.setMsgBg(mContext,bgId,contextHolder.mMsgFl3,contextHolder.mMsgTv3);
    }

    public void setData(List<Integer> dataInfoList) {
        // The new list replaces the old one by reference, and notifyDataSetChanged makes the
        // RecyclerView rebind every visible row from it.
        mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    /**
     * The six view fields are looked up once, by ViewInjecter.inject against the inflated row, so
     * onBindViewHolder reuses them without searching the row again.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_world_union_chat_send_msg_fl1)
        FrameLayout mMsgFl1;

        @FindViewById(R.id.items_world_union_chat_send_msg_fl2)
        FrameLayout mMsgFl2;

        @FindViewById(R.id.items_world_union_chat_send_msg_fl3)
        FrameLayout mMsgFl3;

        @FindViewById(R.id.items_world_union_chat_send_msg_tv1)
        TextView mMsgTv1;

        @FindViewById(R.id.items_world_union_chat_send_msg_tv2)
        TextView mMsgTv2;

        @FindViewById(R.id.items_world_union_chat_send_msg_tv3)
        TextView mMsgTv3;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }
}
