/*
 * Shows a list of dress entries as grid cells, each with a figure name, a picture and an owned
 * label. onCreateViewHolder inflates a cell and gives it the listener held at that moment.
 * onBindViewHolder fills the cell: setFigure picks the name and picture by item id, and the owned
 * label follows the entry's flag. For the default figure, the picture depends on the gender given
 * to the constructor. setData replaces the list and addData appends to it, and each redraws every
 * cell. The list may start as null, and getItemCount then reports zero.
 */
package com.dravibex.wolfclient.ui.play.shop;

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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;

import java.util.List;

public class NewCommonFigureAdapter extends RecyclerView.Adapter<NewCommonFigureAdapter.FigureViewHolder>{

    /**
     * Only read for the default figure: 1 gives the male picture, while 2, 0 and any other value
     * give the female one.
     */
    private int mGender = 0;
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Kept exactly as passed, so addData appends into the caller's own list object rather than
     * into a copy.
     */
    private List<DressInfo> mDressInfos;
    private LayoutInflater inflater;

    /**
     * dressInfos may be null for an empty grid, but addData calls addAll on it, so setData must
     * supply a list before any append.
     */
    public NewCommonFigureAdapter(Context context, int gender, List<DressInfo> dressInfos){
        mContext = context;
        mGender = gender;
        mDressInfos = dressInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FigureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder copies mListener now, so setItemOnClickListener has to run before cells are
        // created; cells made earlier keep the listener they were given, possibly null.
        return new FigureViewHolder(inflater.inflate(R.layout.items_new_figure_dress, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(FigureViewHolder holder, int position) {
        // Guards against a position outside the list, in which case the cell keeps whatever it
        // last showed.
        if(position < 0 || position >= mDressInfos.size()){
            return;
        }
        DressInfo dressInfo = mDressInfos.get(position);
        // Every branch of setFigure sets both the text and the image, so a recycled cell never
        // shows the previous item's figure.
        setFigure(dressInfo.getItemId(), holder);
        // Item 302001 always hides the owned label, so a recycled holder does not keep the
        // visibility the previous item left.
        if(dressInfo.getItemId() != 302001){
            // Only a flag of exactly 1 shows the label; any other value hides it, which also
            // clears a label left by a recycled cell.
            if(dressInfo.getIsHave() == 1){
                holder.mOwnedTv.setVisibility(View.VISIBLE);
            }else{
                holder.mOwnedTv.setVisibility(View.GONE);
            }
        }else{
            holder.mOwnedTv.setVisibility(View.GONE);
        }
    }

    // 按形象道具id设置名称和图片
    private void setFigure(int figureId, FigureViewHolder holder){
        // Maps a figure item id to a name string and store picture, one case per known skin. An id
        // not listed, for example one added on the server later, falls to the default name with
        // the female picture.
        switch (figureId) {
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XD_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_xd);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_xd_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WUKONG_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_wukong);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_wk_classics );
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CAT_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_cat);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_cat_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BUMBLEBEE_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_bumblebee);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_bumblebee_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BZ_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_bz);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_bz_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WY_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_wy);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_wy_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_HOLMES_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_holmes);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_holmes_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_KID_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_kid);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_kid_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BGJ_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_bgj);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_bgj_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DRJ_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_drj);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_drj_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CONAN_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_conan);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_conan_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_ZHUGE_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_zhuge);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_zgl_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XE_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_xe);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_xe_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DECEPTICON_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_decepticon);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_decepticon_classics);
                break;
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_FALLER_CLASSICS:
                holder.mFigureNameTv.setText(R.string.backpack_default_faller);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_faller_classics);
                break;
            // The default figure is the only case whose picture depends on gender; with mGender 1
            // the cell shows the male picture.
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DEFAULT:
                holder.mFigureNameTv.setText(R.string.backpack_default_figure);
                if(mGender == 2){
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
                }else if(mGender == 1){
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_male);
                }else{
                    holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
                }
                break;
            // Unknown ids always get the female picture, whatever the gender.
            default:
                holder.mFigureNameTv.setText(R.string.backpack_default_figure);
                holder.mFigureIv.setImageResource(R.drawable.ic_store_female);
                break;

        }
    }

    @Override
    public int getItemCount() {
        // Null-safe, so the RecyclerView can be attached before any data arrives.
        return mDressInfos == null ? 0 : mDressInfos.size();
    }

    /**
     * Affects only cells created after this call, because each holder stores its own listener
     * reference.
     */
    public void setItemOnClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public void setData(List<DressInfo> dressInfos){
        mDressInfos = dressInfos;
        // Redraws all cells because the new list may differ entirely from the old one.
        notifyDataSetChanged();
    }

    public void addData(List<DressInfo> dressInfos){
        // Fails with an exception if the current list is null; setData must have run first.
        mDressInfos.addAll(dressInfos);
        notifyDataSetChanged();
    }

    /**
     * A holder for one grid cell that forwards taps on the whole cell to the listener it was built
     * with.
     */
    public class FigureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @FindViewById(R.id.items_new_figure_dress_iv)
        ImageView mFigureIv;
        @FindViewById(R.id.items_new_figure_dress_name_tv)
        TextView mFigureNameTv;
        @FindViewById(R.id.items_new_figure_dress_owned_tv)
        TextView mOwnedTv;

        OnItemClickListener listener;

        public FigureViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // Fills the annotated fields from the ids in the inflated cell layout; it must run
            // before any bind touches those views.
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                // Passes the layout position, which the caller uses to index its own list; nothing
                // happens when no listener was set.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
