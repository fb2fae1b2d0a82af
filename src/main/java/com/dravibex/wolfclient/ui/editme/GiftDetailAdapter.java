/*
 * Fills RecyclerView rows with gift records, each showing an avatar, a formatted name, the gift
 * with its count, a date and a charm value, and reports row taps to an optional listener.
 * onCreateViewHolder inflates one row layout into a ContextHolder, whose annotated fields are
 * filled by injection. onBindViewHolder reads the record at the position and sets every view.
 * setData replaces the list reference and addData appends to it, and both rebind all rows.
 */
package com.dravibex.wolfclient.ui.editme;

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
import com.dravibex.wolfclient.core.entity.emotion.GiftDetailInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物发放详情
 */

public class GiftDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = GiftDetailAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Refers to the list passed in by the constructor or setData, not a copy, so addData grows
     * that caller's list.
     */
    private List<GiftDetailInfo> giftDetailInfos = new ArrayList<>();
    private OnItemClickListener<GiftDetailInfo>  onItemClickListener;

    public GiftDetailAdapter(Context mContext, List<GiftDetailInfo> giftDetailInfos) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.giftDetailInfos = giftDetailInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_gift_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        final GiftDetailInfo info = giftDetailInfos.get(position);
        // Loads the avatar through PhotoGlideManager with the application context, passing the
        // default avatar drawable for both drawable arguments.
        PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(),
                R.drawable.ic_user_default_avatar,R.drawable.ic_user_default_avatar,
                contextHolder.mAvatarIv,0);
        // Name and charm text go through formatted string resources, so the wording lives in the
        // resources and only the value is inserted here.
        contextHolder.mNameTv.setText(mContext.getString(R.string.gift_detail_name_what,info.getNickname()));
        // Joins name and count with a lowercase x and no spaces: for example, a gift named Rose
        // with count 3 shows "Rosex3".
        contextHolder.mGiftTv.setText(info.getGiftName() +"x"+ info.getGiftNum());
        // Only dates longer than 10 characters are cut to their first 10, for example "2020-01-02
        // 10:00" becomes "2020-01-02". Shorter or empty dates are shown as they are.
        if (!TextUtils.isEmpty(info.getDate())&&info.getDate().length()>10){
            contextHolder.mDateIv.setText(info.getDate().substring(0,10));
        } else {
            contextHolder.mDateIv.setText(info.getDate());
        }
        contextHolder.mCharmTv.setText(mContext.getString(R.string.gift_detail_charm_what, info.getCharmVal()));
        // The handler is replaced on every bind so a recycled row reports its current record. The
        // captured position is the one given to this bind call.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(info,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return giftDetailInfos.size();
    }

    public void setData(List<GiftDetailInfo> giftDetailInfos) {
        this.giftDetailInfos = giftDetailInfos;
        notifyDataSetChanged();
    }
    public void addData(List<GiftDetailInfo> giftDetailInfos) {
        this.giftDetailInfos .addAll(giftDetailInfos);
        notifyDataSetChanged();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_gift_detail_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.item_gift_detail_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.item_gift_detail_gift_tv)
        TextView mGiftTv;
        @FindViewById(R.id.item_gift_detail_date_tv)
        TextView mDateIv;
        @FindViewById(R.id.item_gift_detail_charm_tv)
        TextView mCharmTv;
        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<GiftDetailInfo> onItemClickListener) {
        this.onItemClickListener  = onItemClickListener;
    }
}
