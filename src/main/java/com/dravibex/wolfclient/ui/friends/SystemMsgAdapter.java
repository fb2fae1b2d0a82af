/*
 * Adapts a list of system messages for a RecyclerView, with two row layouts chosen by each
 * message's send type. Type 4 becomes an activity card with an image and an optional detail link;
 * any other type becomes a plain notice with its time and text. The list is held by reference:
 * setData swaps it, addData appends to it, and both redraw every row. Taps on an activity row go
 * to a listener handed over when the holder is created, while taps on its detail text open
 * BrowserActivity with the message's jump URL.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.List;

public class SystemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserMessageInfo> mUserMessageInfos;
    private LayoutInflater inflater;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int ITEM_TYPE_SPLENDID = 0;
    public static final int ITEM_TYPE_NOTICE = 1;
    /**
     * Copied into each activity holder when that holder is created, so it must be set before rows
     * appear; holders that already exist keep the old value.
     */
    private OnItemClickListener mOnActivityClickListener;
    private Context mContext;

    public SystemMsgAdapter(Context context, List<UserMessageInfo> userMessageInfos) {
        mContext = context;
        mUserMessageInfos = userMessageInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setOnActivityClickListener(OnItemClickListener onActivityClickListener) {
        this.mOnActivityClickListener = onActivityClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_TYPE_SPLENDID) {
            SystemActivityViewHolder activityViewHolder = new SystemActivityViewHolder(inflater.inflate(R.layout.layout_system_splendid_activity, parent, false));
            activityViewHolder.mOnItemClickListener = mOnActivityClickListener;
            viewHolder = activityViewHolder;
        } else {
            viewHolder = new SystemNoticeViewHolder(inflater.inflate(R.layout.layout_system_msg_notice, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the detail click listener below can read the jump URL of the item
        // bound here.
        final UserMessageInfo info = mUserMessageInfos.get(position);
        // Holder types follow getItemViewType, so any holder that is not a notice holder is an
        // activity holder.
        if (holder instanceof SystemNoticeViewHolder) {

            ((SystemNoticeViewHolder) holder).mTimeTv.setText(info.getInsertDt());
            ((SystemNoticeViewHolder) holder).mDescTv.setText(info.getContent());

        } else {
            ((SystemActivityViewHolder) holder).mTimeTv.setText(info.getInsertDt());
            ((SystemActivityViewHolder) holder).mDescTv.setText(info.getContent());
            // The banner drawable serves as both placeholder and error image; when there is no
            // picture name, no load is started.
            if (!TextUtils.isEmpty(info.getPicName())){
                PhotoGlideManager.glideLoader(mContext,info.getPicName(),R.drawable.ic_home_page_banner,
                        R.drawable.ic_home_page_banner, ((SystemActivityViewHolder) holder).mSplendidIv);
            }
            // The link is wired only when the jump flag is 1 and a URL exists; for example, flag 1
            // with an empty URL goes to the else branch.
            if (info.getIsJump() == 1 && !TextUtils.isEmpty(info.getJumpUrl())) {
                ((SystemActivityViewHolder) holder).mDetailTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL,info.getJumpUrl());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // recycled holders must not keep a previous item's jump
                ((SystemActivityViewHolder) holder).mDetailTv.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no position is asked for until a list is supplied.
        return mUserMessageInfos == null ? 0 : mUserMessageInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Send type 4 selects the activity layout; every other value, unknown ones included, gets
        // the notice layout.
        return mUserMessageInfos.get(position).getSendType() == 4 ? ITEM_TYPE_SPLENDID : ITEM_TYPE_NOTICE;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes show up at
     * the next redraw.
     */
    public void setData(List<UserMessageInfo> msgInfos) {
        mUserMessageInfos = msgInfos;
        notifyDataSetChanged();
    }

    public void addData(List<UserMessageInfo> msgInfos) {
        // Appends into the list currently held, which is the caller's own list; that list must be
        // non-null and modifiable.
        mUserMessageInfos.addAll(msgInfos);
        notifyDataSetChanged();
    }

    /**
     * 系统通知
     */
    class SystemNoticeViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.layout_system_msg_notice_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.layout_system_msg_notice_desc_tv)
        TextView mDescTv;

        public SystemNoticeViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields to views inside the row before any bind call reads them.
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * 活动通知
     */
    class SystemActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @FindViewById(R.id.layout_system_msg_splendid_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.layout_system_msg_splendid_desc_tv)
        TextView mDescTv;
        @FindViewById(R.id.layout_system_msg_splendid_iv)
        ImageView mSplendidIv;
        @FindViewById(R.id.layout_system_msg_splendid_detail_tv)
        TextView mDetailTv;
        OnItemClickListener mOnItemClickListener;

        public SystemActivityViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            // The whole row reports its adapter position to the listener, apart from the detail
            // text's own link listener set during binding.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION while the row is being
                // removed, and the listener receives that value as it is.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
