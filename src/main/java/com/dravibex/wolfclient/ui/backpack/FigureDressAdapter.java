/*
 * Shows a list of figure dresses, one row per DressInfo, each with a name, a picture and an owned
 * mark. On bind, setFigure picks the name and picture from the item id, and mGender chooses the
 * picture for item 302001. The row's owned mark follows getIsHave. The click listener goes into
 * each holder when that holder is created, so setItemOnClickListener must run before rows are
 * first laid out. setData swaps in a new list, while addData appends to the current one.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;

import java.util.List;

public class FigureDressAdapter extends RecyclerView.Adapter<FigureDressAdapter.FigureViewHolder> {
	private Context mContext;
	/**
	 * Kept by reference, so the adapter reads the caller's list directly; null gives an empty list
	 * through getItemCount.
	 */
	private List<DressInfo> mDressInfos;
	private LayoutInflater inflater;
	/**
	 * Read only in onCreateViewHolder, so holders made before a later setItemOnClickListener keep
	 * the listener they got.
	 */
	private OnItemClickListener mListener;
	/**
	 * For item 302001 and unknown ids, 1 picks the male picture and any other value, this default
	 * 0 included, picks the female one.
	 */
	private int mGender = 0;
	
	public FigureDressAdapter(Context context, int gender, List<DressInfo> dressInfos) {
		mContext = context;
		mGender = gender;
		mDressInfos = dressInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public FigureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each new holder gets the listener current at this moment; it is not updated afterwards.
		return new FigureViewHolder(
				inflater.inflate(R.layout.layout_item_figure_dress, parent, false),
				mListener);
	}

	@Override
	public void onBindViewHolder(FigureViewHolder holder, int position) {
		// A position outside the list leaves the row as it was last bound.
		if(position >=0 && position < mDressInfos.size()){
			DressInfo dressInfo = mDressInfos.get(position);
			setFigure(dressInfo.getItemId(),holder);
			// Item 302001 always hides the owned mark, so a recycled row does not keep the
			// visibility the last item bound to it left.
			if(dressInfo.getItemId()!=302001){
				// Only the value 1 counts as owned; 0 or any other value hides the mark.
				if(dressInfo.getIsHave()==1){
					holder.mOwnedIv.setVisibility(View.VISIBLE);//已拥有
				}else{
					holder.mOwnedIv.setVisibility(View.GONE);//未拥有
				}
			}else{
				holder.mOwnedIv.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Every branch sets both the name and the picture, so a recycled row never shows the text or
	 * image of its previous item. For example, id 302030 gives the faller name with its classics
	 * picture.
	 */
	private void setFigure(int itemId, FigureViewHolder holder){
		
		switch (itemId) {
		case 302001:
			holder.mFigureNameTv.setText(R.string.backpack_default_figure);
			// Gender 2 and the fallback branch both give the female picture, so only 1 shows the
			// male one.
			if(mGender == 2){
				holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
			}else if(mGender == 1){
				holder.mFigureIv.setImageResource(R.drawable.ic_store_male);
			}else{
				holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
			}
			break;
		case 302030:
			holder.mFigureNameTv.setText(R.string.backpack_default_faller);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_faller_classics);
			break;
		case 302026:
			holder.mFigureNameTv.setText(R.string.backpack_default_xd);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_xd_classics);
			break;
		case 302028:
			holder.mFigureNameTv.setText(R.string.backpack_default_xe);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_xe_classics);
			break;
		case 302022:
			holder.mFigureNameTv.setText(R.string.backpack_default_wy);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_wy_classics);
			break;
		case 302012:
			holder.mFigureNameTv.setText(R.string.backpack_default_bz);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_bz_classics);
			break;
		case 302020:
			holder.mFigureNameTv.setText(R.string.backpack_default_kid);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_kid_classics);
			break;
		case 302006:
			holder.mFigureNameTv.setText(R.string.backpack_default_zhuge);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_zgl_classics);
			break;
		case 302018:
			holder.mFigureNameTv.setText(R.string.backpack_default_holmes);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_holmes_classics);
			break;
		case 302002:
			holder.mFigureNameTv.setText(R.string.backpack_default_conan);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_conan_classics);
			break;
		case 302004:
			holder.mFigureNameTv.setText(R.string.backpack_default_wukong);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_wk_classics);
			break;
		case 302016:
			holder.mFigureNameTv.setText(R.string.backpack_default_drj);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_drj_classics);
			break;
		case 302024:
			holder.mFigureNameTv.setText(R.string.backpack_default_cat);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_cat_classics);
			break;
		case 302010:
			holder.mFigureNameTv.setText(R.string.backpack_default_bgj);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_bgj_classics);
			break;	
		case 302008:
			holder.mFigureNameTv.setText(R.string.backpack_default_decepticon);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_decepticon_classics);
			break;
		case 302014:
			holder.mFigureNameTv.setText(R.string.backpack_default_bumblebee);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_bumblebee_classics);
			break;
		// Any id not listed gets the default figure name and the female picture, whatever mGender
		// is.
		default:
			holder.mFigureNameTv.setText(R.string.backpack_default_figure);
			holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
			break;
		}
	}
	
	@Override
	public int getItemCount() {
		// Null-safe, so an adapter built with a null list shows nothing instead of failing.
		return mDressInfos == null ? 0 : mDressInfos.size();
	}

	public class FigureViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		@FindViewById(R.id.layout_item_figure_dress_iv)ImageView mFigureIv;
		
		@FindViewById(R.id.layout_item_figure_dress_name_tv)TextView mFigureNameTv;
		
		@FindViewById(R.id.layout_item_figure_dress_owned_iv)ImageView mOwnedIv;
		
		OnItemClickListener listener;

		public FigureViewHolder(View view, OnItemClickListener listener) {
			super(view);
			// The annotated view fields are filled here, before any bind reads them.
			ViewInjecter.inject(this, view);
			view.setOnClickListener(this);
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// Reports the position as laid out, which can differ from the adapter position
				// while updates are pending.
				listener.onItemOnClick(v, getLayoutPosition());
			}
		}
	}

	/**
	 * Must be called before rows are created to reach every holder; see onCreateViewHolder.
	 */
	public void setItemOnClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public void setData(List<DressInfo> dressInfos) {
		// Replaces the list reference and redraws all rows.
		mDressInfos = dressInfos;
		notifyDataSetChanged();
	}

	public void addData(List<DressInfo> dressInfos) {
		// Appends into the current list, which therefore must be non-null and must accept addAll.
		mDressInfos.addAll(dressInfos);
		notifyDataSetChanged();
	}

}
