/*
 * Shows couple dress items as RecyclerView rows, each with an image and name picked from the item
 * id and the gender of the first entry in its sorted user data, plus owned and VIP badges. The
 * adapter holds one shared list, and its holders read and change that list directly. Row clicks go
 * to the listener from setItemOnClickListener. When the data type is 1, a long press opens a
 * confirm dialog that sends a delete request and, on success, removes the item from that same
 * list. The listener and data type are both read when a holder is created, so set them before rows
 * are built.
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

/************************************************************
 * 描   述：情侣形象适配器
 ***********************************************************/
public class LoversFigureAdapter extends RecyclerView.Adapter<LoversFigureAdapter.FigureViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared by reference with the caller of the constructor or setData. A null list gives zero
     * rows, but addData and a successful delete need a non-null, mutable list.
     */
    private List<LoversDressInfo> mLoversInfos;
    /**
     * Value 1 turns on long-press deletion. Only the holder constructor reads it, so rows created
     * before a change keep their old behaviour.
     */
    private int mDataType;
    /**
     * Each holder gets this value when it is created, so replacing it later does not reach rows
     * that already exist.
     */
    private OnItemClickListener mListener;


    public LoversFigureAdapter(Context context, List<LoversDressInfo> loversInfos) {
        mContext = context;
        mLoversInfos = loversInfos;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Takes effect only for holders created after the call, so call it before the RecyclerView
     * first lays out rows.
     */
    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    @Override
    public FigureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_figure_dress, parent, false);
        // The holder stores the listener current at this moment.
        return new FigureViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(FigureViewHolder holder, int position) {
        // Skips binding for a position outside the list instead of throwing.
        if (position < 0 || position >= mLoversInfos.size()) {
            return;
        }

        LoversDressInfo loversInfo = mLoversInfos.get(position);
        // Sorts the item's user data in place, which changes the shared item. The element type
        // must be comparable. The list must hold at least one entry, because get(0) on an empty
        // list throws IndexOutOfBoundsException.
        Collections.sort(loversInfo.getuData());
        int gender = loversInfo.getuData().get(0).getGender();

        setLoversFigure(loversInfo.getItemId(), gender, holder);

        // For item 302001 the owned badge keeps whatever visibility it already had. Every other id
        // shows the badge only when isHave is 1.
        if (loversInfo.getItemId() != 302001) {
            if (loversInfo.getIsHave() == 1) {
                holder.mOwnedIv.setVisibility(View.VISIBLE);
            } else {
                holder.mOwnedIv.setVisibility(View.GONE);
            }
        }

        // Ids 2001 to 2011 inclusive show the VIP badge and hide the owned badge, overriding the
        // step above, so this check must come second. Example: id 2005 with isHave 1 first sets
        // the owned badge visible, then this step hides it.
        if (loversInfo.getItemId() >= 2001 && loversInfo.getItemId() <= 2011) {
            holder.mVipIv.setVisibility(View.VISIBLE);
            holder.mOwnedIv.setVisibility(View.GONE);
        } else {
            holder.mVipIv.setVisibility(View.GONE);
        }

    }


    //根据情侣形象类型设置不同图片和文本
    private void setLoversFigure(int figureType, int gender, FigureViewHolder holder) {
        // Each known id maps to a pair of image and name resources, with the gender choosing
        // between the two. Example: id 2010 with gender 2 gives the moon_sailor name and image.
        switch (figureType) {
            case 304002:
                // Only gender 1 selects the first variant. Gender 2 and any other value, such as
                // 0, fall through to the second variant.
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xg);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xg);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_mm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_mm);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_mm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_mm);
                }
                break;
            case 304003:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_eimeeu);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_eimeeu);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_hirsch);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_hirsch);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_hirsch);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_hirsch);
                }
                break;
            case 304004:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_daniel);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_daniel);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_kitty);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_kitty);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_kitty);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_kitty);
                }
                break;
            case 304005:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_captain);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_captain);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_doctor);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_doctor);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_doctor);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_doctor);
                }
                break;
            case 304006:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_lxy);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_lxy);

                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_le);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_le);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_le);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_le);
                }
                break;
            case 304007:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xl);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xl);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xy);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xy);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xy);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xy);
                }
                break;
            case 304008:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_hy);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_hy);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_ce);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_ce);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_ce);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_ce);
                }
                break;
            case 304009:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_bm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_bm);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_lm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_lm);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_lm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_lm);
                }
                break;
            case 304010:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_sm);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_sm);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xn);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xn);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_xn);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_xn);
                }
                break;
            // Ids 2009 to 2011 lie inside the VIP range checked in onBindViewHolder. VIP ids 2001
            // to 2008 have no case here and get the default figure.
            case 2009:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_zzb);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_zzb);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_zx);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_zx);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_zx);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_zx);
                }
                break;

            case 2010:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_moon_knight);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_moon_knight);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_moon_sailor);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_moon_sailor);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_moon_sailor);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_moon_sailor);
                }
                break;

            case 2011:
                if (gender == 1) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_az);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_az);
                } else if (gender == 2) {
                    holder.mFigureNameTv.setText(R.string.backpack_default_rs);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_rs);
                } else {
                    holder.mFigureNameTv.setText(R.string.backpack_default_rs);
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_rs);
                }
                break;

            // Any id without a case, for example 302001, gets the generic figure name and image.
            default:
                holder.mFigureNameTv.setText(R.string.backpack_default_figure);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView never asks to bind from it.
        return mLoversInfos == null ? 0 : mLoversInfos.size();
    }

    /**
     * Declared as a non-static inner class so it can read the adapter's list, context and data
     * type, and call notifyItemRemoved.
     */
    public class FigureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @FindViewById(R.id.layout_item_figure_dress_iv)
        ImageView mFigureIv;
        @FindViewById(R.id.layout_item_figure_dress_name_tv)
        TextView mFigureNameTv;
        @FindViewById(R.id.layout_item_figure_dress_owned_iv)
        ImageView mOwnedIv;
        @FindViewById(R.id.layout_item_figure_dress_vip_iv)
        ImageView mVipIv;

        OnItemClickListener listener;

        public FigureViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);

            // Fills the annotated view fields from itemView. This must happen before
            // onBindViewHolder uses them.
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;

            if (mDataType == 1) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to an adapter item, for
                        // example while a removal is pending. The press is consumed without doing
                        // anything.
                        if (position == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        int itemId = mLoversInfos.get(position).getItemId();
                        // Uses the same id range as the VIP badge. Those items show a toast and
                        // are never offered for deletion.
                        if (itemId >= 2001 && itemId <= 2011) {
                            ToastUtils.show(mContext, R.string.goods_delete_fail_default);
                        } else {
                            popDeleteGoods(position);
                        }

                        // Returning true consumes the long press, so the row's click listener does
                        // not also fire.
                        return true;
                    }
                });
            }
        }

        //删除提示框
        private void popDeleteGoods(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.friend_delete_reminder);
            builder.setMessage(R.string.goods_delete_hint);
            // Cancel only dismisses the dialog. Nothing is requested.
            builder.setNegativeButton(mContext.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.setPositiveButton(mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Uses the position captured when the long press happened to find the item id.
                    requestDelete(mLoversInfos.get(position).getItemId(), position);
                }
            });
            AlertDialog dialog = builder.create();
            // Stops the back key and outside touches from dismissing the dialog, so the user must
            // pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }

        private void requestDelete(int itemId, final int position) {
            // Keeps the object itself, not its index, so the callback can find it again with
            // indexOf, which relies on the item's equals.
            final LoversDressInfo item = mLoversInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void aVoid) {
                    // A result code of 0 counts as success. A null result or any other code shows
                    // the failure toast and leaves the list unchanged.
                    if (result != null && result.getResult() == 0) {
                        // The list can change while the request is in flight, for example after
                        // setData or another delete. The item's current index is looked up again
                        // here before anything is removed.
                        int index = mLoversInfos.indexOf(item);
                        if (index < 0) {
                            return;
                        }
                        ToastUtils.show(mContext, R.string.goods_delete_succeed);
                        mLoversInfos.remove(index);
                        // Uses the index just looked up, not the original position, so the removal
                        // animation matches the row that was actually removed.
                        notifyItemRemoved(index);
                    } else {
                        ToastUtils.show(mContext, R.string.goods_delete_fail);
                    }
                }
            });
            // The item id must be set on the requester before doPost sends it.
            requester.itemId = itemId;
            requester.doPost();
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the layout position. If no listener was set when the holder was created,
                // clicks are ignored.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        // Affects only holders created after this call, because each holder copies the listener in
        // its constructor.
        mListener = listener;
    }

    //设置数据
    public void setData(List<LoversDressInfo> loversInfos) {
        // Stores the caller's list itself, not a copy. Later deletes and addData calls change that
        // same list, and every row is rebound.
        mLoversInfos = loversInfos;
        notifyDataSetChanged();
    }

    //添加数据
    public void addData(List<LoversDressInfo> loversInfos) {
        // Appends into the current list, so the list passed to the constructor or setData must be
        // non-null and support addAll. The whole list is then refreshed, not just the new range.
        mLoversInfos.addAll(loversInfos);
        notifyDataSetChanged();
    }
}
