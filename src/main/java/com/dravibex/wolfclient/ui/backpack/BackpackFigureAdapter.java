/*
 * Feeds a RecyclerView of owned figure dress items, each shown as a figure image chosen by the
 * gender and item id, plus an icon that tells whether it is in use. Each holder forwards plain
 * clicks to the listener it got when created. A long press asks the user to confirm, then sends a
 * delete request and removes the row only after the server reports success. The holders read and
 * change the adapter's list directly, so the list must stay mutable.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class BackpackFigureAdapter extends RecyclerView.Adapter<BackpackFigureAdapter.FigureViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<DressInfo> mDressInfos;
    private OnItemClickListener mListener;
    /**
     * The gender is passed to GamePicUtil so the figure image matches it.
     */
    private int mGender = 0;

    public BackpackFigureAdapter(Context context, int gender, List<DressInfo> dressInfos){
        mContext = context;
        mGender = gender;
        mDressInfos = dressInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FigureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is copied into each holder when the holder is created, so
        // setItemOnClickListener should be called before the first layout.
        return new FigureViewHolder(inflater.inflate(R.layout.layout_item_backpack_figure, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(FigureViewHolder holder, int position) {
        // An out-of-range position leaves the holder unbound instead of throwing.
        if (position < 0 || position >= mDressInfos.size()){
            return;
        }
        DressInfo dressInfo = mDressInfos.get(position);
        // An isUse value of exactly 1 shows the in-use icon. Any other value shows the wear icon.
        if (dressInfo.getIsUse() == 1){
            holder.mStateIv.setImageResource(R.drawable.ic_backpack_dress_using);
        } else {
            holder.mStateIv.setImageResource(R.drawable.ic_avatar_dress_wear);
        }

        //显示形象资源
        GamePicUtil.setBackpackFigure(mGender, dressInfo.getItemId(), holder.mFigureIv);
    }

    @Override
    public int getItemCount() {
        return mDressInfos == null ? 0 : mDressInfos.size();
    }

    public void setItemOnClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public void setData(List<DressInfo> dressInfos){
        mDressInfos = dressInfos;
        notifyDataSetChanged();
    }

    public void addData(List<DressInfo> dressInfos){
        // Appends to the current list in place, so that list must support addAll. A null list from
        // the constructor or setData would throw.
        mDressInfos.addAll(dressInfos);
        notifyDataSetChanged();
    }

    public class FigureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        OnItemClickListener listener;
        @FindViewById(R.id.layout_item_backpack_state_iv)
        ImageView mStateIv;
        @FindViewById(R.id.layout_item_backpack_figure_iv)
        ImageView mFigureIv;

        public FigureViewHolder(View view, OnItemClickListener listener) {
            super(view);

            ViewInjecter.inject(this, view);
            view.setOnClickListener(this);
            this.listener = listener;
            //长按删除
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // NO_POSITION means the row is being removed or laid out. The press is still
                    // consumed so that no click follows.
                    int adapterPostion = getAdapterPosition();
                    if (adapterPostion == RecyclerView.NO_POSITION){
                        return true;
                    }
                    DressInfo dressInfo = mDressInfos.get(adapterPostion);
                    int goodsId = dressInfo.getItemId();
                    // 默认形象不可删除
                    if (goodsId == 302001 || (goodsId >= 302501 && goodsId <= 302505)){
                        Toast.makeText(mContext, R.string.goods_delete_fail_default, Toast.LENGTH_SHORT).show();
                    } else {
                        popDeleteGoods(getAdapterPosition());
                    }
                    return true;
                }
            });
        }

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
                    requestDelete(mDressInfos.get(position).getItemId(), position);
                }
            });
            AlertDialog dialog = builder.create();
            // The dialog can't be dismissed by back or outside taps, so it closes only through
            // Cancel or Confirm. Cancel does nothing else.
            dialog.setCancelable(false);
            dialog.show();
        }

        private void requestDelete(int goodsId, final int position){
            // The item is captured now so that the reply handler can find it by indexOf even if
            // the list has changed in the meantime.
            final DressInfo item = mDressInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult baseResult, Void aVoid) {
                    // Only a non-null result with code 0 counts as success. A null result or any
                    // other code shows the failure toast.
                    if (baseResult != null && baseResult.getResult() == 0){
                        // Because the reply arrives later, the item's current index is looked
                        // up again before removing, so the deleted item itself is removed.
                        int index = mDressInfos.indexOf(item);
                        // If the item is no longer in the list, nothing is removed and no success
                        // toast is shown.
                        if (index >= 0){
                            Toast.makeText(mContext, R.string.goods_delete_succeed, Toast.LENGTH_SHORT).show();
                            mDressInfos.remove(index);
                            // notifyItemRemoved updates just this row, so the other holders keep
                            // their state.
                            notifyItemRemoved(index);
                        }
                    } else {
                        Toast.makeText(mContext, R.string.goods_delete_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The item id must be set before doPost sends the request.
            requester.itemId = goodsId;
            requester.doPost();
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // The layout position is the index the user saw when tapping.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
