/*
 * Shows danmu dress entries in a RecyclerView and, for backpack data, lets the user delete one by
 * long press. onBindViewHolder fills each row from the DressInfo at its position: the in-use
 * marker, the title, a background chosen by item id, sample text coloured from the icon field, and
 * a wear-or-buy icon with a deadline label. Taps go to the OnItemClickListener set from outside,
 * while long presses open a confirmation dialog that posts a DeleteGoodsRequester and removes the
 * row on success. The list is held by reference, so a caller that shares it sees the same rows;
 * setDataType and setItemOnClickListener take effect only for holders created afterwards, as each
 * holder reads both in its constructor.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.GamePicUtil;

import java.util.List;

public class DanmuAdapter extends RecyclerView.Adapter<DanmuAdapter.DanMuViewHolder> {
    private FragmentManager mFragmentManager;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DressInfo> mDressInfos;
    private OnItemClickListener mListener;
    /**
     * Read by each holder's constructor; the value 1 turns on long-press deletion for that holder.
     */
    private int mDataType;

    /**
     * The list may be null; getItemCount then reports 0 until setData supplies one.
     */
    public DanmuAdapter(Context context, FragmentManager fragmentManager, List<DressInfo> avatarDressInfos) {
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.mDressInfos = avatarDressInfos;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    @Override
    public DanMuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The current listener is handed to each new holder, so a listener set after holders exist
        // reaches only holders created later.
        return new DanMuViewHolder(mInflater.inflate(R.layout.layout_item_dan_mu, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(DanMuViewHolder holder, int position) {
        // Stays false unless some Item has itemNum 1; after the loop it decides between the wear
        // and buy looks.
        boolean isCanWear = false;

        DressInfo info = mDressInfos.get(position);
        // An isUse value of 1 shows the marker; INVISIBLE rather than GONE keeps the marker's
        // space, so rows keep the same layout.
        if (info.getIsUse() == 1) {
            holder.mUsingIv.setVisibility(View.VISIBLE);
        } else {
            holder.mUsingIv.setVisibility(View.INVISIBLE);
        }
        holder.mTitleTv.setText(info.getItemName());
        GamePicUtil.setDanmuBg(info.getItemId(), holder.mDanMuTv);
        // A null or empty description falls back to the fixed sample text.
        if (!TextUtils.isEmpty(info.getItemDesc())) {
            holder.mDanMuTv.setText(info.getItemDesc());
        } else {
            holder.mDanMuTv.setText("你好啊!");
        }
        // The icon field is read as a hex colour without its '#': "FF8800" becomes "#FF8800". A
        // value Color.parseColor rejects, including a null field that yields "#null", falls back
        // to white.
        try {
            holder.mDanMuTv.setTextColor(Color.parseColor("#" + info.getItemIcon()));
        } catch (Exception e) {
            holder.mDanMuTv.setTextColor(Color.WHITE);
        }

        // Every Item is checked, and if several have itemNum 1 the deadline text of the last one
        // stays. An exType of 0 uses the fixed string; any other value is passed as the format
        // argument of the other string.
        for (int i = 0; i < info.getItems().size(); i++) {
            DressInfo.Item item = info.getItems().get(i);
            if (item.getItemNum() == 1) {
                isCanWear = true;
                holder.mBuyIv.setImageResource(R.drawable.ic_dress_item_wear);
                holder.mDeadlineTv.setVisibility(View.VISIBLE);
                if (item.getExType() != 0) {
                    holder.mDeadlineTv.setText(mContext.getString(R.string.user_avatar_dress_use, item.getExType()));
                } else {
                    holder.mDeadlineTv.setText(R.string.user_avatar_dress_use_0);
                }
            }
        }
        // Both views are reset here because holders are recycled and may still show the wear state
        // of an earlier row.
        if (!isCanWear) {
            holder.mBuyIv.setImageResource(R.drawable.ic_dress_item_buy);
            holder.mDeadlineTv.setVisibility(View.INVISIBLE);
        }

        // Only the last row shows the spacer view, e.g. position 6 of 7 entries; other rows hide
        // it with GONE so it takes no space.
        if (position == mDressInfos.size() - 1) {
            holder.mPerchView.setVisibility(View.VISIBLE);
        } else {
            holder.mPerchView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDressInfos == null ? 0 : mDressInfos.size();
    }

    /**
     * Replaces the reference rather than the contents, so later changes the caller makes to this
     * list show up after a notify.
     */
    public void setData(List<DressInfo> avatarDressInfo) {
        this.mDressInfos = avatarDressInfo;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which is the caller's own list when it was shared through
     * setData.
     */
    public void addData(List<DressInfo> avatarDressInfos) {
        mDressInfos.addAll(avatarDressInfos);
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Inner class, so it can read the adapter's list, context and data type; its views are filled
     * by annotation injection.
     */
    class DanMuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @FindViewById(R.id.layout_item_dan_mu_using_iv)
        ImageView mUsingIv;

        @FindViewById(R.id.layout_item_dan_mu_title_tv)
        TextView mTitleTv;

        @FindViewById(R.id.layout_item_dan_mu_tv)
        TextView mDanMuTv;

        @FindViewById(R.id.layout_item_dan_mu_deadline_tv)
        TextView mDeadlineTv;

        @FindViewById(R.id.layout_item_dan_mu_buy_iv)
        ImageView mBuyIv;

        @FindViewById(R.id.layout_item_dan_mu_perch_view)
        View mPerchView;

        OnItemClickListener listener;

        public DanMuViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            // Only backpack items can be deleted by long press
            if (mDataType == 1) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        // getAdapterPosition can be NO_POSITION (-1) during layout changes; the
                        // press is then ignored above.
                        popDeleteGoods(getAdapterPosition());
                        // Returning true consumes the press, so no ordinary click follows a long
                        // press.
                        return true;
                    }
                });
            }
        }

        /**
         * 是否删除物品对话框
         *
         * @param position
         */
        private void popDeleteGoods(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.friend_delete_reminder);
            builder.setMessage(R.string.goods_delete_hint);
            builder.setNegativeButton(mContext.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButton(mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the position captured when the dialog opened to look up the item id
                    // sent to the server.
                    requestDelete(mDressInfos.get(position).getItemId(), position);
                }
            });
            AlertDialog dlg = builder.create();
            // Not cancelable, so back or an outside touch cannot dismiss it; only the two buttons
            // close it.
            dlg.setCancelable(false);
            dlg.show();
        }

        private void requestDelete(int goodsId, final int position) {
            // The DressInfo itself is kept, not only its index, so the success handler can find it
            // again with indexOf.
            final DressInfo item = mDressInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult baseResult, Void aVoid) {
                    // A null result or any nonzero result code counts as failure and leaves the
                    // list unchanged.
                    if (baseResult != null && baseResult.getResult() == 0) {
                        // The item's index is looked up again because the list may have shrunk
                        // or been replaced before the response arrived. A success for an item no
                        // longer listed is silently ignored.
                        if (mDressInfos.indexOf(item) >= 0) {
                            Toast.makeText(mContext, R.string.goods_delete_succeed, Toast.LENGTH_SHORT).show();
                            int index = mDressInfos.indexOf(item);
                            mDressInfos.remove(index);
                            // Only the removed row is animated out instead of rebinding every row.
                            notifyItemRemoved(index);
                        }
                    } else {
                        Toast.makeText(mContext, R.string.goods_delete_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // itemId must be set before doPost, which sends the request with it.
            requester.itemId = goodsId;
            requester.doPost();
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (listener != null) {
                // Layout position is passed to the listener, and the fragment uses it to index the
                // list it shares with this adapter.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
