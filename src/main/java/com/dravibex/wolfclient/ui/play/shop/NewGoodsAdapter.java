/*
 * Shows backpack goods as a picture plus a name with a count, and forwards row clicks to an
 * OnItemClickListener. When the data type is 1, a long press opens a confirmation dialog that
 * sends a delete request and, on success, removes the good from the list and animates its removal.
 * Each holder reads mDataType and mListener when it is created, so setDataType and
 * setItemOnClickListener have to be called before rows are first built. The adapter works on the
 * list it was handed, so deletions and addData also change the caller's list.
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
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.List;

public class NewGoodsAdapter extends RecyclerView.Adapter<NewGoodsAdapter.PropViewHolder> {
	/**
	 * Read only in the holder constructor; holders built before setDataType keep the long-press
	 * behaviour they were created with.
	 */
	private int mDataType;
	private int mItemType;

	private Context mContext;
	private OnItemClickListener mListener;

	class PropViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@FindViewById(R.id.item_new_back_props_pic_tv)
		ImageView picIv;
		@FindViewById(R.id.item_new_back_props_name_tv)
		TextView nameTv;

		/**
		 * Copied from mListener when the holder is made; later calls to setItemOnClickListener do
		 * not reach existing holders.
		 */
		OnItemClickListener listener;

		public PropViewHolder(View itemView, OnItemClickListener listener) {
			super(itemView);
			ViewInjecter.inject(this, itemView);

			itemView.setOnClickListener(this);
			this.listener = listener;

			// long press deletes only when the data type is 1
			if (mDataType == 1) {
				itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						int adapterPosition = getAdapterPosition();
						// NO_POSITION means the row is being removed or its data is pending, so
						// the press is consumed without opening a dialog.
						if (adapterPosition == RecyclerView.NO_POSITION) {
							return true;
						}
						// The good is captured when the dialog opens, so the confirm handler
						// looks up its current index even if the list changes while the dialog is open.
						popDeleteGoods(adapterPosition);
						return true;
					}
				});
			}
		}

		/**
		 * 弹出删除提示框
		 */
		private void popDeleteGoods(final int position) {
			final BackpackGoodInfo info = mBackpackGoodInfos.get(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.friend_delete_reminder);
			builder.setMessage(R.string.goods_delete_hint);

			// Cancel only closes the dialog; no request is sent.
			builder.setNegativeButton(mContext.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

				}
			});

			builder.setPositiveButton(mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					int current = mBackpackGoodInfos.indexOf(info);
					if (current < 0) {
						return;
					}
					requestDelete(info.getItemId(), current);
				}
			});

			AlertDialog alertDialog = builder.create();
			// Back presses and outside taps don't close the dialog, so the user has to pick one of
			// the two buttons.
			alertDialog.setCancelable(false);
			alertDialog.show();
		}

		/**
		 * 删除物品
		 */
		private void requestDelete(int itemId, final int position) {
			// position comes from the confirm handler's fresh indexOf lookup, so item is the good
			// that was confirmed.
			final BackpackGoodInfo item = mBackpackGoodInfos.get(position);
			DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
				@Override
				public void onResult(BaseResult result, Void aVoid) {
					// A null result or a non-zero code shows a failure toast and leaves the row in
					// place.
					if (result == null || result.getResult() != 0) {
						ToastUtils.show(mContext, R.string.goods_delete_fail);
						return;
					}
					// The deleted item's index is looked up again because the list may have been
					// replaced or shortened while the request was running.
					if (mBackpackGoodInfos.indexOf(item) < 0) {
						return;
					}

					ToastUtils.show(mContext, R.string.goods_delete_succeed);
					int index = mBackpackGoodInfos.indexOf(item);
					// Removes by index from the backing list, then notifyItemRemoved animates that
					// single row instead of redrawing the whole list.
					mBackpackGoodInfos.remove(index);
					notifyItemRemoved(index);
				}
			});
			requester.itemId = itemId;

			requester.doPost();
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				// getLayoutPosition gives the row's position in the current layout.
				listener.onItemOnClick(view, getLayoutPosition());
			}
		}
	}

	private List<BackpackGoodInfo> mBackpackGoodInfos;

	/**
	 * Stores the list reference as is; getItemCount treats a null list as empty.
	 */
	public NewGoodsAdapter(Context context, List<BackpackGoodInfo> backpackGoodInfos) {
		mContext = context;
		mBackpackGoodInfos = backpackGoodInfos;
	}

	public void setDataType(int dataType) {
		mDataType = dataType;
	}

	public void setItemType(int itemType) {
		mItemType = itemType;
	}

	@Override
	public PropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PropViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_backpack_props, parent, false), mListener);
	}

	@Override
	public void onBindViewHolder(PropViewHolder holder, int position) {
		// Positions past the end of the list hide the picture only. For rows in range, a count
		// above 0 is appended after "x", so a name with count 3 shows as the name followed by
		// "x3".
		if (position > mBackpackGoodInfos.size() - 1) {
			holder.picIv.setVisibility(View.INVISIBLE);
		} else {
			BackpackGoodInfo info = mBackpackGoodInfos.get(position);
			if (info.getItemNum() > 0) {
				holder.nameTv.setText(info.getItemName() + "x" + info.getItemNum());
			} else {
				holder.nameTv.setText(info.getItemName());
			}

			// The picture is chosen by item id.
			GamePicUtil.setNewPropPic(info.getItemId(), holder.picIv);
		}
	}

	@Override
	public int getItemCount() {
		return mBackpackGoodInfos == null ? 0 : mBackpackGoodInfos.size();
	}

	public void setData(List<BackpackGoodInfo> backpackGoodInfos) {
		// Replaces the reference and redraws every row; addData later appends to whichever list is
		// current, so that list must be non-null and support addAll.
		mBackpackGoodInfos = backpackGoodInfos;
		notifyDataSetChanged();
	}

	public void addData(List<BackpackGoodInfo> backpackGoodInfos) {
		mBackpackGoodInfos.addAll(backpackGoodInfos);
		// Appends to the current list and redraws every row.
		notifyDataSetChanged();
	}

	public void setItemOnClickListener(OnItemClickListener listener) {
		mListener = listener;
	}
}
