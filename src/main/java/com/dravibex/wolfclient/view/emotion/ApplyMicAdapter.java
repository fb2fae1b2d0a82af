/*
 * Shows the queue of users waiting to get on the mic, one row each with queue order, nickname and
 * avatar, plus agree and reject buttons when option mode is on. The adapter keeps the list the
 * caller passes in: setData swaps it and redraws every row, and removeData deletes one entry and
 * animates only that row. Agree and reject taps go to the listener set by setItemOnClickListener
 * with 1 for agree, 0 for reject and the row's adapter position.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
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
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 描述：申请上麦适配器
 */

public class ApplyMicAdapter extends RecyclerView.Adapter<ApplyMicAdapter.ApplyMicViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrderMicInfo> mApplyInfos;
    /**
     * When true, rows show the agree and reject buttons; set only by the constructor.
     */
    private boolean isOption = false;

    public ApplyMicAdapter(Context context, List<OrderMicInfo> applyInfos, boolean isOption) {
        this.mContext = context;
        this.mApplyInfos = applyInfos;
        this.isOption = isOption;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public ApplyMicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed over when a holder is created, so setItemOnClickListener must be
        // called before rows are created; holders made earlier keep the earlier, possibly null,
        // listener.
        return new ApplyMicViewHolder(mInflater.inflate(R.layout.layout_emotion_apply_list_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(ApplyMicViewHolder holder, int position) {
        // Rows number from 1, so position 0 shows "1".
        OrderMicInfo applyMicInfo = mApplyInfos.get(position);
        //排序
        holder.mOrderTv.setText(position + 1 + "");
        //昵称
        if (TextUtils.isEmpty(applyMicInfo.getNickname())) {
            holder.mNicknameTv.setText(R.string.user_nickname_default);
        } else {
            holder.mNicknameTv.setText(applyMicInfo.getNickname());
        }
        //性别
        holder.mGenderIv.setVisibility(View.GONE);
        //头像
        PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                AvatarSaveUtil.buildAvatarUrl(applyMicInfo.getUserId(), "0"),
                R.drawable.ic_user_default_avatar,
                R.drawable.ic_user_default_avatar,
                holder.mAvatarIv, 0);
        // Both buttons are set on every bind because a recycled row can carry the state of its
        // last use.
        holder.mAgreeIv.setVisibility(isOption ? View.VISIBLE : View.GONE);
        holder.mRejectIv.setVisibility(isOption ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mApplyInfos == null ? 0 : mApplyInfos.size();
    }

    public void setData(List<OrderMicInfo> applyInfos) {
        this.mApplyInfos = applyInfos;
        notifyDataSetChanged();
    }

    /**
     * 删除指定子项
     *
     * @param itemPosition 子项序号
     */
    public void removeData(int itemPosition) {
        // Out-of-range positions are rejected, including -1, which getAdapterPosition returns for
        // a row that is no longer bound.
        if (itemPosition < 0 || itemPosition >= mApplyInfos.size()) {
            return;
        }
        // The removal goes into the list object that was passed in, so the caller's list loses the
        // entry too.
        mApplyInfos.remove(itemPosition);
        notifyItemRemoved(itemPosition);
    }


    public class ApplyMicViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.layout_emotion_apply_list_order_tv)
        TextView mOrderTv;
        @FindViewById(R.id.layout_emotion_apply_list_gender_iv)
        ImageView mGenderIv;
        @FindViewById(R.id.layout_emotion_apply_list_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_emotion_apply_list_nickname_tv)
        TextView mNicknameTv;
        @FindViewById(R.id.layout_emotion_apply_list_reject_iv)
        ImageView mRejectIv;
        @FindViewById(R.id.layout_emotion_apply_list_agree_iv)
        ImageView mAgreeIv;

        public ApplyMicViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            // Injection must run before the click listeners are set, because it fills mRejectIv
            // and mAgreeIv.
            ViewInjecter.inject(this, itemView);

            mRejectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time, so it reflects removals made since
                        // the row was bound.
                        listener.onItemOnClick(view, 0, getAdapterPosition());
                    }
                }
            });

            mAgreeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemOnClick(view, 1, getAdapterPosition());
                    }
                }
            });

        }


    }


    private OnItemClickListener mListener;

    /**
     * Only holders created after this call receive the new listener.
     */
    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
