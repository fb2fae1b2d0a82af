/*
 * Binds a list of DressInfo entries into grid cells that show an avatar preview, the item name, an
 * in-use marker and an optional deadline text. Tapping a cell opens NewDressOpDialog with op type
 * 1 or 0, chosen from the item id, the data type and whether a deadline is shown. When the data
 * type is 1 at the time a holder is created, a long press offers deletion through a confirmation
 * dialog and DeleteGoodsRequester, and a successful reply removes the entry from the list the
 * adapter holds. setDataType must therefore be called before the RecyclerView creates its holders.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.List;

public class NewCommonAvatarAdapter extends RecyclerView.Adapter<NewCommonAvatarAdapter.AvatarDressViewHolder> {

    private Context mContext;
    private List<DressInfo> mDressInfos;
    private LayoutInflater inflater;
    private String mAvatarUrl;
    private OnItemClickListener mListener;
    private FragmentManager mFragmentManager;
    /**
     * Value 1 switches every cell to op type 0 and enables long-press deletion; other values use
     * the shop behaviour.
     */
    private int mDataType;
    /**
     * Sent to the dialog only on the op type 1 path; zero until setUnionId is called.
     */
    private int mUnion_id=0;

    public NewCommonAvatarAdapter(Context context, String avatarUrl, FragmentManager fragmentManager, List<DressInfo> dressInfos) {
        mContext = context;
        mAvatarUrl = avatarUrl;
        mFragmentManager = fragmentManager;
        mDressInfos = dressInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setDataType(int type){
        this.mDataType = type;
    }

    public void setUnionId(int union_id){
        mUnion_id = union_id;
    }

    @Override
    public AvatarDressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarDressViewHolder(inflater.inflate(R.layout.items_new_common_avatar, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(AvatarDressViewHolder holder, int position) {
        final DressInfo info = mDressInfos.get(position);
        // INVISIBLE rather than GONE keeps the marker's space, so the cell layout does not shift
        // between used and unused items.
        if (info.getIsUse() == 1) {
            holder.mUsingTv.setVisibility(View.VISIBLE);
        } else {
            holder.mUsingTv.setVisibility(View.INVISIBLE);
        }
        holder.mTitleTv.setText(info.getItemName());
        holder.mAvatarAdv.setCommonAvatarDress(mContext, info.getItemId(), mAvatarUrl);
        // Any sub-item with itemNum 1 shows the deadline, and when several match, the last one
        // sets the text; for example, exType 7 is formatted into user_avatar_dress_use, while
        // exType 0 uses the fixed text.
        boolean isDeadLineShow=false;
        for (int v=0;v<info.getItems().size();v++) {
            DressInfo.Item item = info.getItems().get(v);
            if (item.getItemNum() == 1) { //是否有有效期
                holder.mDeadlineTv.setVisibility(View.VISIBLE);
                if (item.getExType() != 0) {
                    holder.mDeadlineTv.setText(mContext.getString(R.string.user_avatar_dress_use, item.getExType()));
                } else {
                    holder.mDeadlineTv.setText(R.string.user_avatar_dress_use_0);
                }
                isDeadLineShow=true;
            }
        }
        // Hiding it explicitly matters because a recycled holder may still show the deadline from
        // its previous binding.
        if (!isDeadLineShow){
            holder.mDeadlineTv.setVisibility(View.GONE);
        }

        // Op type 1 is used only when the item id is not 301001, the data is not backpack data
        // (type 1) and no deadline is shown; a backpack item therefore always gets op type 0. The
        // listener is replaced on every bind, so a recycled cell never opens the dialog for its
        // old item.
        if (info.getItemId() != 301001 && mDataType != 1 && !isDeadLineShow ) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewDressOpDialog dialog = new NewDressOpDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt(NewDressOpDialog.KEY_DRESS_OP_TYPE, 1);
                    bundle.putString(NewDressOpDialog.KEY_DRESS_OP_AVATAR_URL, mAvatarUrl);
                    // info is captured by the closure and serialized into the arguments, so the
                    // dialog receives the entry as it was when bound.
                    bundle.putSerializable(NewDressOpDialog.KEY_DRESS_OP_ITEM, info);
                    bundle.putInt(NewDressOpDialog.KEY_UNION_ID, mUnion_id);
                    dialog.setArguments(bundle);
                    dialog.show(mFragmentManager, NewDressOpDialog.TAG);
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewDressOpDialog dialog = new NewDressOpDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt(NewDressOpDialog.KEY_DRESS_OP_TYPE, 0);
                    bundle.putString(NewDressOpDialog.KEY_DRESS_OP_AVATAR_URL, mAvatarUrl);
                    bundle.putSerializable(NewDressOpDialog.KEY_DRESS_OP_ITEM, info);
                    dialog.setArguments(bundle);
                    dialog.show(mFragmentManager, NewDressOpDialog.TAG);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which is the state after the fragment constructs the
        // adapter with null and before setData runs.
        return mDressInfos == null ? 0 : mDressInfos.size();
    }

    /**
     * The adapter keeps the caller's list reference, so later appends and deletions change that
     * same list.
     */
    public void setData(List<DressInfo> infos) {
        mDressInfos = infos;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null, modifiable list from the constructor or setData, because entries are
     * appended into it in place.
     */
    public void addData(List<DressInfo> infos) {
        mDressInfos.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Affects only cells bound afterwards, because no change notification is sent.
     */
    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    /**
     * Inner (non-static) so the holder can read the adapter's list, context and data type.
     */
    class AvatarDressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @FindViewById(R.id.items_new_common_avatar_adv)
        AvatarDressView mAvatarAdv;
        @FindViewById(R.id.items_new_common_avatar_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.items_new_common_avatar_using_tv)
        TextView mUsingTv;
        @FindViewById(R.id.items_new_common_avatar_deadline_tv)
        TextView mDeadlineTv;
        OnItemClickListener listener;

        public AvatarDressViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            // The data type is read once, when the holder is created; a later setDataType does not
            // change existing holders.
            if (mDataType == 1) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        // getAdapterPosition() returns NO_POSITION (-1) while a layout change is
                        // pending; the long press is then ignored.
                        DressInfo dressInfo = mDressInfos.get(adapterPosition);
                        int itemId = dressInfo.getItemId();
                        // Ids 301001, 301032 and 301034 and the range 1005–1010 cannot be deleted;
                        // for example, id 1007 only shows the failure toast.
                        if (itemId != 301001 && itemId != 301032 && itemId != 301034 && !(1005 <= itemId && itemId <= 1010)) {
                            popDeleteGoods(adapterPosition);
                        } else {
                            ToastUtils.show(mContext, R.string.goods_delete_fail_default);
                        }
                        return true;
                    }
                });
            }
        }

        /**
         * The position is taken at long-press time, and the confirm button reads the list again at
         * that index.
         */
        private void popDeleteGoods(final int position) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle(R.string.friend_delete_reminder);
            dialog.setMessage(R.string.goods_delete_hint);

            dialog.setNegativeButton(mContext.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialog.setPositiveButton(mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DressInfo dressInfo = mDressInfos.get(position);
                    int itemId = dressInfo.getItemId();
                    requestDelete(itemId, position);
                }
            });
            AlertDialog dialogCreate = dialog.create();
            // Not cancelable, so only the two buttons close it; the negative button does nothing
            // beyond the automatic dismiss.
            dialogCreate.setCancelable(false);
            dialogCreate.show();
        }

        private void requestDelete(int itemId, final int position) {
            // Keeping the DressInfo object itself lets the callback find its current index with
            // indexOf instead of trusting the old position.
            final DressInfo item = mDressInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void data) {
                    // Only result code 0 counts as success; a null result or any other code shows
                    // the failure toast and leaves the list unchanged.
                    if (result != null && result.getResult() == 0) {
                        // The item's index is looked up again because the list may have shrunk or
                        // been replaced while the request was in flight.
                        if (mDressInfos.indexOf(item) >= 0) {
                            ToastUtils.show(mContext, R.string.goods_delete_succeed);
                            int index = mDressInfos.indexOf(item);
                            mDressInfos.remove(index);
                            // Removing a single item keeps the other cells bound and animates only
                            // the deleted one.
                            notifyItemRemoved(index);
                        }
                    } else {
                        ToastUtils.show(mContext, R.string.goods_delete_fail);
                    }
                }
            });
            // The item id must be set before doPost because the request reads its fields when it
            // is sent.
            requester.itemId = itemId;
            requester.doPost();
        }

        @Override
        public void onClick(View v) {
            // Reports the layout position to the listener; without a listener, a tap does nothing
            // here.
            if (listener != null) {
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
