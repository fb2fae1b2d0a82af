/*
 * Shows a list of UserMessageInfo in a RecyclerView using two row layouts. Entries whose send type
 * is 4 get the activity layout, with an image, time, description and a detail link that opens
 * BrowserActivity; every other entry gets a single text row. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back and
 * fills it. The list is held by reference: setData swaps it and addData appends into whichever
 * list is held at the time, and both redraw every row.
 */
package com.dravibex.wolfclient.ui.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 新的系统消息适配器
 */
public class NewSystemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 精彩活动
     */
    public static final int ITEM_TYPE_SPLENDID = 0;
    /**
     * 系统消息
     */
    public static final int ITEM_TYPE_NOTICE = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced by the constructor and setData, so it is whatever list the caller last handed in,
     * not a private copy.
     */
    private List<UserMessageInfo> mDataInfoList = new ArrayList<>();

    public NewSystemMsgAdapter(Context context, List<UserMessageInfo> UserMessageInfoList) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so addData later appends into that same object
        // and it must accept additions.
        this.mDataInfoList = UserMessageInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which only returns the two constants handled here.
        switch (viewType) {
            case ITEM_TYPE_SPLENDID:
                View splendidView = mInflater.inflate(R.layout.layout_system_splendid_activity, parent, false);
                return new SystemActivityViewHolder(splendidView);
            case ITEM_TYPE_NOTICE:
                View noticeView = mInflater.inflate(R.layout.items_system_msg_adapter, parent, false);
                return new ContextHolder(noticeView);
        }
        // Reached only if a view type other than the two constants is requested.
        throw new RuntimeException("未知类型");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this entry and open its own URL.
        final UserMessageInfo info = mDataInfoList.get(position);
        Logger.log(1, "每条系统消息信息——>" + info.toString());
        // Recomputes the type from the data rather than trusting the holder, so the cast below
        // matches the layout inflated for this position.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_SPLENDID:
                SystemActivityViewHolder splendidViewHolder = (SystemActivityViewHolder) holder;
                splendidViewHolder.mTimeTv.setText(info.getInsertDt());
                splendidViewHolder.mDescTv.setText(info.getContent());
                // An empty picture name skips loading and clears the image view.
                if (!TextUtils.isEmpty(info.getPicName())) {
                    PhotoGlideManager.glideLoader(mContext, info.getPicName(), R.drawable.ic_error_photo, R.drawable.ic_error_photo, splendidViewHolder.mSplendidIv);
                } else {
                    splendidViewHolder.mSplendidIv.setImageDrawable(null);
                }
                // The listener is set only when jumping is enabled and a URL exists; otherwise
                // any listener from an earlier item is removed.
                if (info.getIsJump() == 1 && !TextUtils.isEmpty(info.getJumpUrl())) {
                    splendidViewHolder.mDetailTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, BrowserActivity.class);
                            intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, info.getJumpUrl());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    splendidViewHolder.mDetailTv.setOnClickListener(null);
                }
                break;
            case ITEM_TYPE_NOTICE:
                ContextHolder contextHolder = (ContextHolder) holder;
                // Content and insert time share one TextView, separated by a tab.
                contextHolder.mMsgTv.setText(info.getContent() + "\t" + info.getInsertDt());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entry with send type 4 becomes ITEM_TYPE_SPLENDID (0); send type 1 or any
        // other value becomes ITEM_TYPE_NOTICE (1).
        return mDataInfoList.get(position).getSendType() == 4 ? ITEM_TYPE_SPLENDID : ITEM_TYPE_NOTICE;
    }

    public void setData(List<UserMessageInfo> data) {
        this.mDataInfoList = data;
        notifyDataSetChanged();
    }

    /**
     * Needs a held list that accepts addAll; the whole list is redrawn, not just the new range.
     */
    public void addData(List<UserMessageInfo> infoList) {
        this.mDataInfoList.addAll(infoList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    class SystemActivityViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_system_msg_splendid_iv)
        ImageView mSplendidIv;
        @FindViewById(R.id.layout_system_msg_splendid_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.layout_system_msg_splendid_desc_tv)
        TextView mDescTv;
        @FindViewById(R.id.layout_system_msg_splendid_detail_tv)
        TextView mDetailTv;

        public SystemActivityViewHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_system_msg_adapter_msg_tv)
        TextView mMsgTv;
        @FindViewById(R.id.items_system_msg_adapter_tip_tv)
        TextView mTipTv;

        public ContextHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }
}
