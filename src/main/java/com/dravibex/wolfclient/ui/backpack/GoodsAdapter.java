/*
 * Shows backpack goods rows with a picture, a name (with a count when it is above zero) and an
 * action button. The button's image comes from the item id range, the use state and mDataType, and
 * mItemType 30000 hides the button. When mDataType is 1, a long press asks for confirmation, posts
 * a DeleteGoodsRequester, and removes the row after a result of 0. setDataType and
 * setItemOnClickListener must be called before holders are created, because each holder's
 * constructor reads both. mContext is captured in onCreateViewHolder and later used for the dialog
 * and toasts.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.GamePicUtil;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.PropViewHolder> {

    /**
     * Kept by reference; setData replaces it and addData appends to it.
     */
    private List<BackpackGoodInfo> mBackpackGoodInfos;
    private OnItemClickListener mListener;

    /**
     * The value 1 hides the button for ids 10016 to 10031 and turns on long-press delete.
     */
    private int mDataType;
    /**
     * 30000 hides the action button on every row, whatever the other rules chose.
     */
    private int mItemType;
    /**
     * Null until the first holder is created, after which the dialog and toasts use it.
     */
    private Context mContext;

    public GoodsAdapter(List<BackpackGoodInfo> backpackGoodInfos) {
        mBackpackGoodInfos = backpackGoodInfos;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public void setItemType(int type) {
        this.mItemType = type;
    }

    @Override
    public PropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new PropViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_backpack_props, parent, false),
                mListener);
    }

    @Override
    public void onBindViewHolder(PropViewHolder holder, int position) {
        // Past the end of the list, only the picture is hidden and the button and name keep their
        // earlier state.
        if (position > mBackpackGoodInfos.size() - 1) {
            holder.picIv.setVisibility(View.INVISIBLE);
        } else {
            BackpackGoodInfo backpackGoodInfo = mBackpackGoodInfos.get(position);
            // Made visible on every bind so that a GONE left on a recycled row is undone.
            holder.buyBtn.setVisibility(View.VISIBLE);
            int num =  backpackGoodInfo.getItemNum();
            if(num > 0){
                // An item named "Rose" with 3 in stock is shown as "Rosex3".
                holder.nameTv.setText(backpackGoodInfo.getItemName() +"x" + num);
                // Covers ids 10016 through 10031 inclusive.
                if (backpackGoodInfo.getItemId() > 10015 && backpackGoodInfo.getItemId() <= 10031) {
                    if(mDataType == 1){
                        // Hidden here for this bind only; each bind makes the button visible
                        // first, so a recycled row shows it again.
                        holder.buyBtn.setVisibility(View.GONE);
                    }else{
                        holder.buyBtn.setImageResource(R.drawable.ic_dress_item_buy);
                    }
                } else {
                    // Values other than 0 and 1 leave whatever image the recycled button already
                    // had.
                    if (backpackGoodInfo.getIsUse() == 0) {
                        holder.buyBtn.setImageResource(R.drawable.ic_dress_item_use);
                    } else if (backpackGoodInfo.getIsUse() == 1) {
                        holder.buyBtn.setImageResource(R.drawable.ic_dress_item_using);
                    }
                }
            }else{
                // With no stock, the item shows as in use only when isUse is 1; otherwise it
                // offers buying, and the name has no count.
                if (backpackGoodInfo.getIsUse() == 1) {
                    holder.buyBtn.setImageResource(R.drawable.ic_dress_item_using);
                }else{
                    holder.buyBtn.setImageResource(R.drawable.ic_dress_item_buy);
                }
                holder.nameTv.setText(backpackGoodInfo.getItemName());
            }
            if(mItemType == 30000){
                holder.buyBtn.setVisibility(View.GONE);
            }
            GamePicUtil.setPropPic(backpackGoodInfo.getItemId(), holder.picIv);
        }

        // The spacer view appears only under the last item in the list.
        if (position == mBackpackGoodInfos.size() - 1) {
            holder.mPerchView.setVisibility(View.VISIBLE);
        } else {
            holder.mPerchView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mBackpackGoodInfos == null ? 0 : mBackpackGoodInfos.size();
    }

    class PropViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @FindViewById(R.id.item_back_props_pic_tv)
        ImageView picIv;
        @FindViewById(R.id.item_back_props_name_tv)
        TextView nameTv;
        @FindViewById(R.id.item_back_props_buy_btn)
        ImageButton buyBtn;

        @FindViewById(R.id.item_back_props_perch_view)
        View mPerchView;

        OnItemClickListener listener;

        public PropViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            // The row and the button report to the same listener, which can tell them apart by the
            // view passed.
            buyBtn.setOnClickListener(this);
            this.listener = listener;
            // Checked once at creation, so changing the data type later does not add or remove
            // long-press delete on existing holders.
            if (mDataType == 1) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Can be NO_POSITION (-1) while the list is changing; no dialog is shown
                        // then.
                        final int position = getAdapterPosition();//删除
                        if (position == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        popDeleteGoods(position);
                        return true;
                    }
                });
            }
        }

        /**
         * 弹出删除物品
         *
         * @param position 位置
         */
        private void popDeleteGoods(final int position) {
            // Relies on mContext, which onCreateViewHolder set before this holder existed.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
            builder.setTitle(R.string.friend_delete_reminder);
            builder.setMessage(R.string.goods_delete_hint);
            builder.setNegativeButton(mContext.getString(R.string.friend_cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.setPositiveButton(mContext.getString(R.string.friend_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the item at the position saved when the long press happened.
                            requestDelete(mBackpackGoodInfos.get(position).getItemId(), position);
                        }
                    });
            AlertDialog dialog = builder.create();
            // Only the two buttons close the dialog.
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * 请求删除
         *
         * @param itemId   物品id
         * @param position 位置
         */
        private void requestDelete(int itemId, final int position) {
            // The object itself is kept so the result handler can find it even if rows shift
            // during the request.
            final BackpackGoodInfo item = mBackpackGoodInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult baseResult, Void aVoid) {
                    // A null result or any non-zero code counts as failure and only shows the fail
                    // toast.
                    if (baseResult != null && baseResult.getResult() == 0) {
                        // Looks the item up again, as the list may have changed while the
                        // request ran; if it is gone, nothing is removed and no toast is shown.
                        int index = mBackpackGoodInfos.indexOf(item);
                        if (index >= 0) {
                            Toast.makeText(mContext, R.string.goods_delete_succeed,
                                    Toast.LENGTH_SHORT).show();
                            mBackpackGoodInfos.remove(index);
                            // Removes just this row instead of redrawing the whole list.
                            notifyItemRemoved(index);
                        }
                    } else {
                        Toast.makeText(mContext, R.string.goods_delete_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The id must be set before doPost sends the request.
            requester.itemId = itemId;
            requester.doPost();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }


    public void setData(List<BackpackGoodInfo> backpackGoodInfos) {
        // Replaces the list reference and redraws all rows.
        mBackpackGoodInfos = backpackGoodInfos;
        notifyDataSetChanged();
    }

    public void addData(List<BackpackGoodInfo> backpackGoodInfos) {
        // Requires a non-null list that accepts addAll.
        mBackpackGoodInfos.addAll(backpackGoodInfos);
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        mListener = listener;

    }

    /** Item click listener of this adapter (the hall's item listener). */
    public interface ItemOnClickListener extends OnItemClickListener {
    }
}
