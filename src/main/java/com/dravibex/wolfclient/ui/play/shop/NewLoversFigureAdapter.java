/*
 * Binds a list of LoversDressInfo entries to RecyclerView rows. Each row shows a dress name and
 * picture, chosen from the item id and the gender of the first element of the entry's sorted uData
 * list, plus owned and VIP labels. Row holders are inner objects that read the adapter's list,
 * context, listener and data type directly, so the listener and data type must be set before rows
 * are created. With data type 1, a long press on a non-VIP row opens a confirm dialog that posts a
 * DeleteGoodsRequester; on a zero result code the entry is removed and its row animated out. Plain
 * taps go to the OnItemClickListener with the row's layout position.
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
import com.dravibex.wolfclient.core.entity.LoversDressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.Collections;
import java.util.List;

/**
 * The adapter keeps the caller's list by reference and never copies it. setData swaps it, while
 * addData and successful deletions change it in place, so that list must be mutable.
 */
public class NewLoversFigureAdapter extends RecyclerView.Adapter<NewLoversFigureAdapter.FigureViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<LoversDressInfo> mLoversInfos;
    /**
     * Handed to each holder only when the holder is created, so a later setItemOnClickListener
     * does not reach holders that already exist.
     */
    private OnItemClickListener mListener;
    /**
     * Only the value 1 is checked, and it turns on long-press deletion. It is read in the
     * FigureViewHolder constructor, so calling setDataType after rows exist leaves those holders
     * without the long-click handler.
     */
    private int mDataType;

    public NewLoversFigureAdapter(Context mContext, List<LoversDressInfo> mLoversInfos) {
        this.mContext = mContext;
        this.mLoversInfos = mLoversInfos;
        // The inflater is built once from the context and reused for every row in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(mContext);
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    @Override
    public FigureViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself; viewGroup only
        // supplies the layout params.
        FigureViewHolder holder = new FigureViewHolder(inflater.inflate(R.layout.items_new_figure_dress, viewGroup, false), mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(NewLoversFigureAdapter.FigureViewHolder holder, int position) {
        // An out-of-range position returns early and leaves the recycled holder showing whatever
        // it last displayed.
        if (position < 0 || position >= mLoversInfos.size()) return;
        LoversDressInfo loversDressInfo = mLoversInfos.get(position);
        // Sorts the entry's uData list in place by its elements' natural order, so whichever
        // element sorts first decides the gender. An empty uData list makes get(0) throw
        // IndexOutOfBoundsException.
        Collections.sort(loversDressInfo.getuData());
        int sex = loversDressInfo.getuData().get(0).getGender();
        setLoversFigure(loversDressInfo.getItemId(), sex, holder);

        // Item 302001 always hides the owned label, so a recycled holder does not keep the
        // visibility it last had.
        if (loversDressInfo.getItemId() != 302001) {
            // Only an isHave of exactly 1 shows the owned label; any other value hides it.
            if (loversDressInfo.getIsHave() == 1)
                holder.mOwnedTv.setVisibility(View.VISIBLE);
            else holder.mOwnedTv.setVisibility(View.GONE);
        } else holder.mOwnedTv.setVisibility(View.GONE);

        // Ids 2001 to 2011 inclusive get the VIP label and always lose the owned label, overriding
        // the choice above. For example, id 2005 with isHave 1 ends with the owned label gone and
        // the VIP label shown. The same range is refused for deletion in the long-press handler.
        if (loversDressInfo.getItemId() >= 2001 && loversDressInfo.getItemId() <= 2011) {
            holder.mVipTv.setVisibility(View.VISIBLE);
            holder.mOwnedTv.setVisibility(View.GONE);
        } else holder.mVipTv.setVisibility(View.GONE);
    }

    /**
     * 根据装扮id和性别设置装扮名字和图片
     *
     * @param itemId 装扮id
     * @param sex    性别，1 用男款，其他用女款
     * @param holder 显示对象
     */
    private void setLoversFigure(int itemId, int sex, FigureViewHolder holder) {
        // Each known id sets both the name and the picture on every path, so a recycled holder
        // never keeps its previous dress. Gender 2 and any other value take identical branches.
        // For example, 304005 with gender 0 shows the same pair as with gender 2.
        switch (itemId) {
            case 2010:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_moon_knight);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_moon_knight);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_moon_sailor);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_moon_sailor);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_moon_sailor);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_moon_sailor);
                }
                break;
            case 2011:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_az);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_az);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_rs);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_rs);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_rs);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_rs);
                }
                break;
            case 2009:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_zzb);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_zzb);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_zx);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_zx);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_zx);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_zx);
                }
                break;
            case 304002:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xg);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xg);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_mm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_mm);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_mm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_mm);
                }
                break;
            case 304003:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_eimeeu);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_eimeeu);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_hirsch);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_hirsch);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_hirsch);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_hirsch);
                }
                break;
            case 304004:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_daniel);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_daniel);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_kitty);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_kitty);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_kitty);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_kitty);
                }
                break;
            case 304005:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_captain);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_captain);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_doctor);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_doctor);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_doctor);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_doctor);
                }
                break;
            case 304006:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_lxy);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_lxy);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_le);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_le);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_le);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_le);
                }
                break;
            case 304007:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xl);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xl);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xy);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xy);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xy);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xy);
                }
                break;
            case 304008:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_hy);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_hy);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_ce);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_ce);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_ce);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_ce);
                }
                break;
            case 304009:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_bm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_bm);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_lm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_lm);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_lm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_lm);
                }
                break;
            case 304010:
                if (sex == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_sm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_sm);
                } else if (sex == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xn);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xn);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xn);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xn);
                }
                break;
            // Any id without a case lands here, including 302001 and the VIP ids 2001 to 2008.
            // These show the generic figure name with the ic_store_female picture whatever the
            // gender is.
            default:
                holder.mFigureNameTv.setText(R.string.backpack_default_figure);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder and the size
        // check there never sees null.
        return mLoversInfos == null ? 0 : mLoversInfos.size();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setData(List<LoversDressInfo> loversDressInfo) {
        // The new list replaces the old one without copying, and notifyDataSetChanged rebinds
        // every row. An open dialog or a pending delete reply looks its entry up in whichever list
        // is current when it finishes.
        this.mLoversInfos = loversDressInfo;
        notifyDataSetChanged();
    }

    public void addData(List<LoversDressInfo> loversDressInfo) {
        // Throws NullPointerException if no list was ever set, and fails on a list that does not
        // support addAll. The full refresh also rebinds existing rows, not only the new ones.
        mLoversInfos.addAll(loversDressInfo);
        notifyDataSetChanged();
    }

    /**
     * The holder is non-static so it can read the adapter's list, context and data type, and call
     * notifyItemRemoved on the adapter.
     */
    public class FigureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener listener;
        @FindViewById(R.id.items_new_figure_dress_iv)
        ImageView mFigureIv;           // 装扮图
        @FindViewById(R.id.items_new_figure_dress_name_tv)
        TextView mFigureNameTv;        // 装扮名字
        @FindViewById(R.id.items_new_figure_dress_owned_tv)
        TextView mOwnedTv;              // 拥有
        @FindViewById(R.id.items_new_figure_dress_vip_tv)
        TextView mVipTv;                 //  VIP

        public FigureViewHolder(View view, OnItemClickListener listener) {
            super(view);
            // Fills the @FindViewById fields from the inflated row. This must run before
            // onBindViewHolder touches them, or they stay null.
            ViewInjecter.inject(this, view);
            // The whole row is the click target, and the holder itself handles the tap in onClick
            // below.
            view.setOnClickListener(this);
            this.listener = listener;

            // mDataType is read once here, so a holder keeps the long-press behaviour it was built
            // with even after setDataType changes.
            if (mDataType == 1) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while a
                        // removal is pending; the long press is then ignored.
                        LoversDressInfo loversDressInfo = mLoversInfos.get(adapterPosition);
                        int itemId = loversDressInfo.getItemId();
                        // This is the same 2001 to 2011 range that shows the VIP label. These
                        // entries only get a failure toast and never reach the dialog. Returning
                        // true consumes the long press, so no click fires after it.
                        if (itemId >= 2001 && itemId <= 2011) {
                            ToastUtils.show(mContext, R.string.goods_delete_fail_default);
                        } else popDeleteGoods(adapterPosition);
                        return true;
                    }
                });
            }
        }

        private void popDeleteGoods(int position) {
            final LoversDressInfo target = mLoversInfos.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.friend_delete_reminder);
            builder.setMessage(R.string.goods_delete_hint);
            // The empty handler does nothing beyond letting the dialog close, and the list is left
            // as it was.
            builder.setNegativeButton(mContext.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButton(mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The entry was captured when the dialog opened. Its index is looked up again
                    // here, since an earlier item deleted while this dialog is open shifts the list.
                    int current = mLoversInfos.indexOf(target);
                    if (current < 0) return;
                    // The fresh index is passed on, and requestDelete reads the entry from it
                    // straight away.
                    requestDelete(target.getItemId(), current);
                }
            });
            AlertDialog dialog = builder.create();
            // With cancelable off, back and outside taps do not close the dialog, so the user has
            // to pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }

        private void requestDelete(int itemId, int position) {
            // The entry object is captured so the reply can find it again by value. The position
            // must be valid at this moment, which the caller's indexOf check just ensured.
            final LoversDressInfo item = mLoversInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult sourceResult, Void result) {
                    // A null sourceResult or any non-zero result code counts as failure. The user
                    // sees a toast and the list stays untouched.
                    if (sourceResult == null || sourceResult.getResult() != 0) {
                        ToastUtils.show(mContext, R.string.goods_delete_fail);
                        return;
                    }
                    // The list may have changed between the request and its reply. The item's
                    // index is looked up again; if it is gone, the local removal is dropped. The server-side delete has
                    // already succeeded at this point.
                    if (mLoversInfos.indexOf(item) < 0) return;
                    ToastUtils.show(mContext, R.string.goods_delete_succeed);
                    // indexOf compares with equals and returns the first match, so if two equal
                    // entries exist, the earlier one is removed.
                    int index = mLoversInfos.indexOf(item);
                    mLoversInfos.remove(index);
                    // notifyItemRemoved animates just this row instead of refreshing them all.
                    // Rows after index shift down by one, which is why later dialogs and replies
                    // look their index up again.
                    notifyItemRemoved(index);
                }
            });
            // The id is set on the requester after construction and before doPost, so the post
            // carries the id of the entry the user confirmed.
            requester.itemId = itemId;
            requester.doPost();
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getLayoutPosition is the position as currently drawn, which can differ from the
                // adapter position while updates are pending. The listener receives the drawn
                // position, and nothing happens if no listener was set before this holder was
                // created.
                listener.onItemOnClick(view, getLayoutPosition());
            }
        }
    }
}
