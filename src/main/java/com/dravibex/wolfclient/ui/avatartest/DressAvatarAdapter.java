/*
 * Lists UserDetailInfo entries, one row per entry, where each row has a text label and four
 * AvatarDressView widgets. onBindViewHolder labels the row with the entry's decoration id, falling
 * back to the lovers-avatar item id when the decoration id is 0. It then passes the whole entry to
 * all four widgets through setAvatarDress. setData replaces the list and redraws every row.
 */
package com.dravibex.wolfclient.ui.avatartest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class DressAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private String TAG = DressAvatarAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The constructor replaces this initial empty list with its argument. The list must not be
     * null, since getItemCount calls size() on it.
     */
    private List<UserDetailInfo> mDataInfoList = new ArrayList<>();

    public DressAvatarAdapter(Context context, List<UserDetailInfo> dataInfoList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataInfoList = dataInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_dress_avatar_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only ContextHolder.
        ContextHolder contextHolder = (ContextHolder) holder;
        UserDetailInfo info = mDataInfoList.get(position);
        Logger.log(1, TAG + "->onBindViewHolder()" + ",info:" + info.toString());
        // Chooses the label id, which needs getDecorate to be non-null. A nonzero decAvatar is
        // shown as is: decAvatar 1005 gives a label ending in 1005, whatever the lovers avatar
        // holds. When decAvatar is 0, the lovers avatar must be set, because its item id is read
        // instead: decAvatar 0 with lovers item 303001 gives a label ending in 303001.
        if (info.getDecorate().getDecAvatar() != 0) {
            contextHolder.mIdTv.setText("头像框ID：" + info.getDecorate().getDecAvatar());
        } else {
            contextHolder.mIdTv.setText("头像框ID：" + info.getDecorate().getLoversAvatar().getItemId());
        }
        // All four widgets receive the same entry and context, so any difference among them comes
        // from the widgets themselves as set up in the row layout.
        contextHolder.mAvatarDressView1.setAvatarDress(mContext, info);
        contextHolder.mAvatarDressView2.setAvatarDress(mContext, info);
        contextHolder.mAvatarDressView3.setAvatarDress(mContext, info);
        contextHolder.mAvatarDressView4.setAvatarDress(mContext, info);
    }

    public void setData(List<UserDetailInfo> dataInfoList) {
        // The new list is kept by reference, and notifyDataSetChanged makes every visible row
        // rebind from it.
        mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    /**
     * The five views are bound once per inflated row by ViewInjecter.inject, so onBindViewHolder
     * only reads these fields.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_dress_avatar_adv1)
        AvatarDressView mAvatarDressView1;

        @FindViewById(R.id.items_dress_avatar_adv2)
        AvatarDressView mAvatarDressView2;

        @FindViewById(R.id.items_dress_avatar_adv3)
        AvatarDressView mAvatarDressView3;

        @FindViewById(R.id.items_dress_avatar_adv4)
        AvatarDressView mAvatarDressView4;

        @FindViewById(R.id.items_dress_avatar_id_tv)
        TextView mIdTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }
}
