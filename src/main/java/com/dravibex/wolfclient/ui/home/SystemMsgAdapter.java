/*
 * RecyclerView adapter for system messages with two row kinds, chosen per message by its send
 * type: activity rows with a picture, time, text and an optional detail link, and notice rows with
 * only time and text. getItemViewType maps the send type to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it from the same list position. A click
 * on a whole activity row goes to the listener given to setOnActivityClickListener, while the
 * detail text opens BrowserActivity with the message's jump URL.
 */
package com.dravibex.wolfclient.ui.home;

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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.List;

public class SystemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_SPLENDID = 0;
    public static final int ITEM_TYPE_NOTICE = 1;
    /**
     * Copied into each activity holder when it is created, so it must be set before rows are
     * built; later changes do not reach existing holders.
     */
    private OnItemClickListener mOnActivityClickListener;
    private Context mContext;
    private LayoutInflater inflater;
    private
    List<UserMessageInfo> mUserMessageInfos;

    /**
     * The list is kept by reference and may be null, which counts as no items.
     */
    public SystemMsgAdapter(Context context, List<UserMessageInfo> userMsgInfos) {
        this.mContext = context;
        this.mUserMessageInfos = userMsgInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setOnActivityClickListener(OnItemClickListener onItemClickListener) {
        this.mOnActivityClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only activity rows receive the click listener; notice rows are not clickable.
        if (viewType == ITEM_TYPE_SPLENDID) {
            SystemActivityViewHolder holder = new SystemActivityViewHolder(inflater.inflate(R.layout.layout_system_splendid_activity, parent, false));
            holder.mOnItemClickListener = mOnActivityClickListener;
            return holder;
        } else {
            return new SystemNoticeViewHolder(inflater.inflate(R.layout.layout_system_msg_notice, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows getItemViewType at the same position, so the instanceof check
        // matches this message's send type.
        final UserMessageInfo userMessageInfo = mUserMessageInfos.get(position);
        if (holder instanceof SystemNoticeViewHolder) {
            ((SystemNoticeViewHolder) holder).mTimeTv.setText(userMessageInfo.getInsertDt());
            ((SystemNoticeViewHolder) holder).mDescTv.setText(userMessageInfo.getContent());
        } else {
            ((SystemActivityViewHolder) holder).mTimeTv.setText(userMessageInfo.getInsertDt());
            ((SystemActivityViewHolder) holder).mDescTv.setText(userMessageInfo.getContent());

            // Without a picture name the image view shows the default banner, so a recycled holder
            // does not keep the previous item's picture.
            if (!TextUtils.isEmpty(userMessageInfo.getPicName())) {
                PhotoGlideManager.
                        glideLoader(mContext, userMessageInfo.getPicName(), R.drawable.ic_home_page_banner,
                                R.drawable.ic_home_page_banner,
                                ((SystemActivityViewHolder) holder).mSplendidIv);
            } else {
                ((SystemActivityViewHolder) holder).mSplendidIv.setImageResource(R.drawable.ic_home_page_banner);
            }
            // A link is attached only when isJump equals 1 and the URL is non-empty; e.g. isJump 0
            // with a URL leaves the detail text without a click action.
            if (userMessageInfo.getIsJump() == 1 && !TextUtils.isEmpty(userMessageInfo.getJumpUrl())) {
                ((SystemActivityViewHolder) holder).mDetailTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, userMessageInfo.getJumpUrl());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // recycled holders must not keep a previous item's link
                ((SystemActivityViewHolder) holder).mDetailTv.setOnClickListener(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding is attempted.
        return mUserMessageInfos == null ? 0 : mUserMessageInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every send type other than GAME_SYSTEM_SPLENDID is shown as a notice row.
        if (mUserMessageInfos.get(position).getSendType() == AppConstant.SystemMsgType.GAME_SYSTEM_SPLENDID) {
            return ITEM_TYPE_SPLENDID;
        } else {
            return ITEM_TYPE_NOTICE;
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<UserMessageInfo> infos) {
        this.mUserMessageInfos = infos;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list in place, so a non-null list must already be set through the
     * constructor or setData.
     */
    public void addData(List<UserMessageInfo> infos) {
        mUserMessageInfos.addAll(infos);
        notifyDataSetChanged();
    }

    class SystemNoticeViewHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.layout_system_msg_notice_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.layout_system_msg_notice_desc_tv)
        TextView mDescTv;

        public SystemNoticeViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    class SystemActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        @FindViewById(R.id.layout_system_msg_splendid_iv)
        ImageView mSplendidIv;
        @FindViewById(R.id.layout_system_msg_splendid_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.layout_system_msg_splendid_desc_tv)
        TextView mDescTv;
        @FindViewById(R.id.layout_system_msg_splendid_detail_tv)
        TextView mDetailTv;

        public SystemActivityViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            // Makes the whole row clickable; a click reports the holder's position at click time,
            // not at bind time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
