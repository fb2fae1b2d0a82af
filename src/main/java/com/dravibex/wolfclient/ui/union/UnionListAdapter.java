/*
 * Binds union rows for the list screen: flag image, id, name, level, member count, and the weekly
 * or total active value, chosen by the sort type the activity sets. When preferences show no union
 * for the user, each row's join icon sends an apply-to-join request and turns the reply code into
 * a toast. setData replaces the data and addData appends to the list last passed to setData. Row
 * clicks go to the listener each view holder captured when it was created.
 */
package com.dravibex.wolfclient.ui.union;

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
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.union.UnionListInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionApplyJoinRequester;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * <p>摘要:公会列表适配器</p>
 */

public class UnionListAdapter extends RecyclerView.Adapter<UnionListAdapter.ListViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * May be null until setData; the list passed in is kept as is and later grown by addData.
     */
    private List<UnionListInfo> mListInfos;
    private OnItemClickListener mListener;
    /**
     * 排序
     */
    private int mGetType = 1;

    /**
     * A null list is accepted; getItemCount then reports 0, so nothing is bound.
     */
    public UnionListAdapter(Context pContext, List<UnionListInfo> pListInfos) {
        mContext = pContext;
        mListInfos = pListInfos;
        mInflater = LayoutInflater.from(pContext);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pView = mInflater.inflate(R.layout.layout_union_list_item, parent, false);
        // The listener is copied into the holder here, so setItemOnClickListener has to be called
        // before rows are first created to reach them.
        ListViewHolder holder = new ListViewHolder(pView, mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        final UnionListInfo listInfo = mListInfos.get(position);

        // A nonempty banner path is loaded into one of two image views picked by the set-banner
        // flag (flag 1 uses the update view, with an extra 0 argument); the other view is hidden
        // so a recycled row does not show both.
        if (!TextUtils.isEmpty(listInfo.getBannerPos())) {
            if (listInfo.getIsSetBanner() == 1) {
                holder.mFlagPicIv.setVisibility(View.GONE);
                holder.mUpdateFlagIv.setVisibility(View.VISIBLE);
                PhotoGlideManager.glideLoader(mContext, listInfo.getBannerPos(),
                        R.drawable.ic_union_flag_default,
                        R.drawable.ic_union_flag_default,
                        holder.mUpdateFlagIv, 0);
            } else {
                holder.mFlagPicIv.setVisibility(View.VISIBLE);
                holder.mUpdateFlagIv.setVisibility(View.GONE);
                PhotoGlideManager.glideLoader(mContext, listInfo.getBannerPos(),
                        R.drawable.ic_union_flag_default,
                        R.drawable.ic_union_flag_default,
                        holder.mFlagPicIv);
            }
        } else {
            // With no banner path, the default flag image is set directly without loading
            // anything.
            holder.mFlagPicIv.setVisibility(View.VISIBLE);
            holder.mUpdateFlagIv.setVisibility(View.GONE);
            holder.mFlagPicIv.setImageResource(R.drawable.ic_union_flag_default);
        }
        holder.mUnionIdTv.setText(mContext.getString(R.string.me_user_id, listInfo.getSocietyId()));
        holder.mUnionNameTv.setText(listInfo.getSocietyName());
        holder.mUnionLevelTv.setText(mContext.getString(R.string.union_level, listInfo.getLevelId()));
        // A society total of 0 falls back to showing 1 of 100 members instead of the reply's
        // counts.
        if (listInfo.getSocietyTotal() != 0) {
            holder.mUnionMemberTv.setText(mContext.getString(R.string.union_member_than, listInfo.getMemberTotal(), listInfo.getSocietyTotal()));
        } else {
            holder.mUnionMemberTv.setText(mContext.getString(R.string.union_member_than, 1, 100));
        }
        //如果是周榜
        if (mGetType == 1) {
            // Type 1 shows the weekly active value, any other type the total.
            holder.mUnionActiveTv.setText(listInfo.getWeekActiveValue() + "");
        } else {
            holder.mUnionActiveTv.setText(listInfo.getActiveValue() + "");
        }

        //已加入公会时显示查看图标
        if (AppPreference.getIntValue("key_self_union_id", 0) != 0) {
            holder.mJoinIv.setImageResource(R.drawable.ic_union_detail_look);
        } else {
            // Each bind sets a new listener that captures this row's union, replacing the one left
            // from the holder's previous row.
            holder.mJoinIv.setImageResource(R.drawable.ic_apply_join_union);
            //申请加入
            holder.mJoinIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestApplyJoin(listInfo.getSocietyId());
                }
            });
        }
    }

    /**
     * 申请加入公会
     */
    private void requestApplyJoin(int pSocietyId) {
        // Each known reply code maps to its own toast; a null result or any other code shows
        // nothing.
        UnionApplyJoinRequester requester = new UnionApplyJoinRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult pDataResult, Void pDataSource) {
                if (pDataResult == null) {
                    return;
                }
                if (pDataResult.getResult() == 0) {
                    ToastUtils.show(mContext, R.string.union_apply_join_succeed);
                } else if (pDataResult.getResult() == -1) {
                    ToastUtils.show(mContext, R.string.union_apply_join_already);
                } else if (pDataResult.getResult() == -2) {
                    ToastUtils.show(mContext, R.string.union_apply_join_had);
                } else if (pDataResult.getResult() == -3) {
                    ToastUtils.show(mContext, R.string.union_apply_join_time);
                } else if (pDataResult.getResult() == -4) {
                    ToastUtils.show(mContext, R.string.union_join_fail_level_limit);
                } else if (pDataResult.getResult() == -102) {
                    ToastUtils.show(mContext, R.string.union_apply_join_no);
                }
            }
        });
        requester.societyId = pSocietyId;
        requester.doPost();
    }

    @Override
    public int getItemCount() {
        return (mListInfos == null) ? 0 : mListInfos.size();
    }

    /**
     * 公会列表
     */
    public void setData(List<UnionListInfo> pListInfos) {
        // The list is stored as given, not copied, and every row is redrawn.
        mListInfos = pListInfos;
        notifyDataSetChanged();
    }

    public void addData(List<UnionListInfo> pListInfos) {
        // Requires an earlier setData with a non-null list that accepts additions.
        mListInfos.addAll(pListInfos);
        notifyDataSetChanged();
    }

    public void setGetType(int pGetType) {
        // No redraw is requested; the new type shows only when rows rebind, such as after the next
        // setData.
        mGetType = pGetType;
    }

    /**
     * 设置监听
     */
    public void setItemOnClickListener(OnItemClickListener pListener) {
        mListener = pListener;
    }

    /**
     * Row views are injected from the item layout, and the whole row is the click target.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener listener;
        @FindViewById(R.id.layout_union_list_item_pic_iv)
        ImageView mFlagPicIv;
        @FindViewById(R.id.layout_union_list_item_update_iv)
        ImageView mUpdateFlagIv;
        @FindViewById(R.id.layout_union_list_item_id_tv)
        TextView mUnionIdTv;
        @FindViewById(R.id.layout_union_list_item_name_tv)
        TextView mUnionNameTv;
        @FindViewById(R.id.layout_union_list_item_level_tv)
        TextView mUnionLevelTv;
        @FindViewById(R.id.layout_union_list_item_member_tv)
        TextView mUnionMemberTv;
        @FindViewById(R.id.layout_union_list_item_active_tv)
        TextView mUnionActiveTv;
        @FindViewById(R.id.layout_union_list_item_join_iv)
        ImageView mJoinIv;

        public ListViewHolder(View pView, OnItemClickListener pListener) {
            super(pView);
            ViewInjecter.inject(this, pView);
            pView.setOnClickListener(this);
            listener = pListener;
        }


        @Override
        public void onClick(View pView) {
            if (listener != null) {
                // getLayoutPosition gives the row's place in the current layout, which the
                // activity uses as an index into its own list.
                listener.onItemOnClick(pView, getLayoutPosition());
            }
        }
    }

}
