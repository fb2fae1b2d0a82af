/*
 * Renders each DressInfo as a grid cell that previews a bullet-comment style. Each cell shows a
 * title, a sample message in the entry's text color, an in-use label and, for time-limited
 * entries, a deadline line. The list is shared with the caller by reference, so rows removed here
 * after a delete request also disappear from the caller's list. Taps go to an OnItemClickListener,
 * and long-press delete is wired only when the data type is 1. Both are captured when a holder is
 * created, so setDataType and setItemOnClickListener must be called before the first holders are
 * made.
 */
package com.dravibex.wolfclient.ui.play.shop;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.List;

/**
 * 弹幕适配器
 */
public class NewDanmuAdapter extends RecyclerView.Adapter<NewDanmuAdapter.DanMuViewHolder> {
    private static final String TAG = NewDanmuAdapter.class.getSimpleName();

    private FragmentManager mFragmentManager;
    private Context mContext;
    /**
     * Backing list, possibly null until setData; getItemCount treats null as empty. It is held by
     * reference, not copied, and requestDelete removes entries from it directly.
     */
    private List<DressInfo> mDressInfos;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;

    /**
     * A value of 1 makes holders created afterwards install the long-press delete; any other value
     * leaves them with only tap handling.
     */
    private int mDataType;

    public NewDanmuAdapter(Context context, FragmentManager fragmentManager, List<DressInfo> dressInfos) {
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.mDressInfos = dressInfos;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    @Override
    public DanMuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stores the current mListener, so a listener set later never reaches holders
        // that already exist.
        return new DanMuViewHolder(mInflater.inflate(R.layout.item_new_dan_mu, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(DanMuViewHolder holder, int position) {
        DressInfo dressInfo = mDressInfos.get(position);

        Logger.log(1, TAG + "->DressInfo:" + dressInfo.getItemId() + "\t" + dressInfo.getItemIcon());

        // INVISIBLE rather than GONE keeps the cell layout the same size whether or not the label
        // shows.
        if (dressInfo.getIsUse() == 1)
            holder.mUsingTv.setVisibility(View.VISIBLE);
        else
            holder.mUsingTv.setVisibility(View.INVISIBLE);

        holder.mTitleTv.setText(dressInfo.getItemName());
        // Holders are recycled, so the frame is emptied and given back only the message view. The
        // default background is set before GamePicUtil styles it for this item id, so every bind
        // starts from the same state.
        holder.mDanmuMsgFl.removeAllViews();
        holder.mDanmuMsgFl.addView(holder.mDanMuTv);
        holder.mDanMuTv.setBackgroundResource(R.drawable.bg_new_item40010_a);
        GamePicUtil.setMsgBg(mContext, dressInfo.getItemId(), holder.mDanmuMsgFl, holder.mDanMuTv);

        if (!TextUtils.isEmpty(dressInfo.getItemDesc())) {
            holder.mDanMuTv.setText(dressInfo.getItemDesc());
        } else {
            holder.mDanMuTv.setText("你好啊!");
        }
        // itemIcon is read as a hex color without the leading '#', e.g. "FF0000" becomes
        // "#FF0000". Anything parseColor rejects, a null icon included, falls back to white.
        try {
            holder.mDanMuTv.setTextColor(Color.parseColor("#" + dressInfo.getItemIcon()));
        } catch (Exception e) {
            holder.mDanMuTv.setTextColor(Color.WHITE);
        }

        // Any sub-item with itemNum 1 marks the entry as time-limited: the title is replaced and
        // the deadline line shown. If several sub-items match, the last one's exType decides the
        // text; exType 0 uses its own string, and other values are formatted into the other
        // string.
        boolean hasItem = false;

        for (int i = 0; i < dressInfo.getItems().size(); i++) {

            DressInfo.Item item = dressInfo.getItems().get(i);

            // 时限道具
            if (item.getItemNum() == 1) {
                hasItem = true;
                holder.mTitleTv.setText("穿戴");

                holder.mDeadlineTv.setVisibility(View.VISIBLE);

                if (item.getExType() != 0) {
                    holder.mDeadlineTv.setText(mContext.getString(R.string.user_avatar_dress_use, item.getExType()));
                } else {
                    holder.mDeadlineTv.setText(R.string.user_avatar_dress_use_0);
                }
            }
        }

        // Hidden explicitly because a recycled holder may still show the deadline from the item it
        // displayed before.
        if (!hasItem) {
            holder.mDeadlineTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ViewInjecter fills the annotated fields from their ids, so each id must exist in
     * item_new_dan_mu.
     */
    class DanMuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @FindViewById(R.id.item_new_dan_mu_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.item_new_dan_mu_tv)
        TextView mDanMuTv;
        @FindViewById(R.id.item_new_dan_mu_deadline_tv)
        TextView mDeadlineTv;
        @FindViewById(R.id.item_new_dan_mu_using_tv)
        TextView mUsingTv;

        @FindViewById(R.id.item_new_dan_mu_msg_fl)
        FrameLayout mDanmuMsgFl;

        OnItemClickListener listener;

        public DanMuViewHolder(View view, OnItemClickListener listener) {
            super(view);

            ViewInjecter.inject(this, view);

            view.setOnClickListener(this);
            this.listener = listener;

            // Reads the adapter's mDataType as it is at construction time; changing it later does
            // not add or remove the long-press handler on existing holders.
            if (mDataType == 1) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // NO_POSITION occurs while the row is being removed or not yet laid out;
                        // the press is consumed without opening the dialog.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        popDeleteGoods(adapterPosition);
                        return true;
                    }
                });
            }
        }

        /**
         * The dialog cannot be dismissed by back or outside touch, so only its two buttons close
         * it. Only confirm sends the delete, using the position captured at long-press time.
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
                    requestDelete(mDressInfos.get(position).getItemId(), position);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }

        private void requestDelete(int itemId, final int position) {
            // The entry object is kept because the list may change while the request is in flight.
            // On result 0 the entry is looked up again by indexOf and removed only if still
            // present, and the removal is animated at its current index. A null result or any
            // other code shows the failure toast.
            final DressInfo item = mDressInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void response) {
                    if (result != null && result.getResult() == 0) {
                        if (mDressInfos.indexOf(item) >= 0) {
                            ToastUtils.show(mContext, R.string.goods_delete_succeed);

                            int index = mDressInfos.indexOf(item);
                            mDressInfos.remove(index);

                            notifyItemRemoved(index);
                        }
                    } else {
                        ToastUtils.show(mContext, R.string.goods_delete_fail);
                    }
                }
            });
            requester.itemId = itemId;
            requester.doPost();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the layout position, which the fragment's listener uses to index its
                // list.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDressInfos == null ? 0 : mDressInfos.size();
    }

    public void setData(List<DressInfo> mDanmuList) {
        // Replaces the reference without copying, so later deletes change the list the caller
        // passed in.
        this.mDressInfos = mDanmuList;
        notifyDataSetChanged();
    }

    public void addData(List<DressInfo> mDressInfos) {
        // Appends into the current list, which therefore must already be non-null.
        this.mDressInfos.addAll(mDressInfos);
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
