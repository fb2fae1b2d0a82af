/*
 * Shows the player's backpack outfits in a RecyclerView and lets one be deleted by long-pressing
 * it. onBindViewHolder reads each DressInfo from the shared mDressInfos list, labels it by its
 * in-use flag and picks its image through setFigure, using the gender given at construction. A
 * long press checks the item ID, then opens a confirmation dialog, and confirming posts a
 * DeleteGoodsRequester; only a zero result removes the item and notifies the view. setData and
 * addData change the same list, so each asynchronous step finds its item again with indexOf before
 * touching it.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.List;

/**
 * 类描述：NewBackpackFigureAdapter <br>
 * <p>
 * 1、背包扮相适配器
 * 2、长按删除扮相
 */
public class NewBackpackFigureAdapter extends RecyclerView.Adapter<NewBackpackFigureAdapter.FigureViewHolder> {

    /**
     * Only 1 and 2 are tested in setFigure; any other value falls back to the female image for the
     * default outfit and is passed unchanged to GamePicUtil for other IDs.
     */
    private int mGender = 0;//性别 1 为男，2 为女

    private Context mContext;

    private LayoutInflater inflater;

    // 回调监听
    private OnItemClickListener mListener;

    // 数据
    private List<DressInfo> mDressInfos;

    /**
     * The list is kept by reference, not copied, so later deletions and addData calls change the
     * caller's list too.
     */
    public NewBackpackFigureAdapter(Context context, int gender, List<DressInfo> dressInfos) {
        mContext = context;
        this.mGender = gender;
        this.mDressInfos = dressInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FigureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is read here, when the holder is built, so setItemOnClickListener
        // must be called before holders are created; holders that already exist keep the listener
        // they were given.
        return new FigureViewHolder(inflater.inflate(R.layout.items_new_backpack_figure, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(FigureViewHolder holder, int position) {
        // Skips binding for a position outside the list instead of throwing; getItemCount reports
        // 0 for a null list, so bind is not reached in that case.
        if (position < 0 || position >= mDressInfos.size()) return;

        DressInfo dress = mDressInfos.get(position);

        // An isUse of exactly 1 shows the item as in use; every other value shows the wear label.
        if (dress.getIsUse() == 1) {
            holder.mStateIv.setText("使用中");
        } else {
            holder.mStateIv.setText("穿戴");
        }

        setFigure(dress.getItemId(), holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mDressInfos == null ? 0 : mDressInfos.size();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 根据ID加载扮相
     *
     * @param shopId
     * @param holder
     */
    private void setFigure(int shopId, FigureViewHolder holder) {
        // Each known skin type maps to a fixed drawable; only the default outfit depends on
        // gender. For example, the default type with mGender 1 shows the male image, while mGender
        // 0 or 2 shows the female one.
        switch (shopId) {
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DEFAULT:
                if (mGender == 2) {
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
                } else if (mGender == 1) {
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_male);
                } else {
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
                }
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CONAN_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_conan_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WUKONG_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_wk_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_ZHUGE_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_zgl_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DECEPTICON_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_decepticon_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BGJ_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_bgj_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BZ_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_bz_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BUMBLEBEE_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_bumblebee_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DRJ_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_drj_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_HOLMES_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_holmes_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_KID_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_kid_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WY_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_wy_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CAT_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_cat_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XD_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_xd_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XE_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_xe_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_FALLER_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_store_faller_classics);
                break;

            default:
                // Any ID not listed above is handed to GamePicUtil with the gender and the target
                // view, so new outfit IDs need no case here.
                GamePicUtil.setSpeakFigure(shopId, mGender, holder.mFigureIv);
                break;
        }
    }

    /**
     * Inner (non-static) class, so its handlers can reach the adapter's list, context and notify
     * methods.
     */
    public class FigureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @FindViewById(R.id.layout_item_backpack_figure_iv)
        ImageView mFigureIv;

        @FindViewById(R.id.layout_item_backpack_state_iv)
        TextView mStateIv;


        OnItemClickListener listener;

        public FigureViewHolder(View view, OnItemClickListener listener) {
            super(view);
            // Injection must run before anything reads mFigureIv or mStateIv, since those fields
            // are filled from the annotated view IDs.
            ViewInjecter.inject(this, view);
            view.setOnClickListener(this);
            this.listener = listener;

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // NO_POSITION appears while the item is being removed or the data is being
                    // refreshed; the press is still consumed so no normal click follows.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    /** 获取扮相ID */
                    int shopId = mDressInfos.get(adapterPosition).getItemId();

                    // 默认扮相不可删除
                    if (shopId == 302001 || (shopId >= 302501 && shopId <= 302505)) {
                        // IDs 302001 and 302501 through 302505 never reach the dialog; only a
                        // toast is shown.
                        ToastUtils.show(mContext, R.string.goods_delete_fail_default);
                    } else {
                        popDeleteGoods(adapterPosition);
                    }

                    return true;
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Uses the layout position, unlike the long press, which uses the adapter position.
            if (listener != null) {
                listener.onItemOnClick(view, getLayoutPosition());
            }
        }

        /**
         * 删除物品提示
         */
        private void popDeleteGoods(final int position) {
            // The item itself is captured rather than only its index, because the list may change
            // while the dialog is open.
            final DressInfo target = mDressInfos.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.friend_delete_reminder);
            builder.setMessage(R.string.goods_delete_hint);

            // An empty handler so that cancel only closes the dialog.
            builder.setNegativeButton(mContext.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.setPositiveButton(mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The item was captured when the dialog opened; its current position is looked
                    // up again, and nothing is sent if it is no longer in the list.
                    int current = mDressInfos.indexOf(target);
                    if (current < 0) return;
                    requestDelete(target.getItemId(), current);
                }
            });

            AlertDialog dialog = builder.create();
            // With cancelling turned off, the back key or an outside touch cannot dismiss the
            // dialog; the user has to pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * 删除扮相
         *
         * @param shopId
         * @param position
         */
        private void requestDelete(int shopId, final int position) {
            // Captured for the same reason as in popDeleteGoods: the callback runs later, after
            // the list may have changed.
            final DressInfo item = mDressInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void data) {

                    // A null result or any nonzero code counts as failure and leaves the list
                    // unchanged.
                    if (result != null && result.getResult() == 0) {
                        // The list may have shrunk or been replaced by setData while the request
                        // was pending, so the deleted item's current index is looked up again
                        // before removing.
                        if (mDressInfos.indexOf(item) < 0) return;
                        ToastUtils.show(mContext, R.string.goods_delete_succeed);
                        int index = mDressInfos.indexOf(item);
                        // Removing by the looked-up index and then calling notifyItemRemoved with
                        // the same index keeps the adapter and the view in step; for example, if
                        // the item moved from 3 to 2 during the request, both calls use 2.
                        mDressInfos.remove(index);
                        notifyItemRemoved(index);

                    } else {
                        ToastUtils.show(mContext, R.string.goods_delete_fail);
                    }
                }
            });
            // The server request carries only the item ID; the adapter position is used just on
            // the local side.
            requester.itemId = shopId;
            requester.doPost();
        }
    }

    /**
     * 设置数据
     *
     * @param dressInfos
     */
    public void setData(List<DressInfo> dressInfos) {
        // The list is replaced by reference; dialogs or requests still pending search this new
        // list, so an item absent from it is neither sent nor removed.
        this.mDressInfos = dressInfos;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so the list given to the constructor or to setData
     * must support addAll.
     */
    public void addData(List<DressInfo> data) {
        this.mDressInfos.addAll(data);
        notifyDataSetChanged();
    }
}
