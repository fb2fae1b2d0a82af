/*
 * Shows room backgrounds with a picture, name and price. Rows the user owns show a "using" or
 * "owned" label instead of the price and buy button. One row at a time is marked as selected. The
 * selection is kept in two places: mSelectedPos and the isSelected flag on each RoomBgInfo.
 * setData rebuilds mSelectedPos from the flags, and a row click moves the flag and the mark
 * together. Buy taps and row taps go to separate listeners.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomBgInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class RoomBgAdapter extends RecyclerView.Adapter<RoomBgAdapter.RoomBgViewHolder> {
    private OnItemClickListener<RoomBgInfo> mOnItemClickListener;
    private OnItemClickListener<RoomBgInfo> mOnItemBuyListener;
    private List<RoomBgInfo> mRoomBgInfos;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * -1 means no selected row is known yet; setData or a row click sets it.
     */
    private int mSelectedPos = -1;
    /**
     * Used to find the on-screen holder of the previously selected row, so its mark can be hidden
     * without rebinding it.
     */
    private RecyclerView mRv;

    public RoomBgAdapter(Context cxt, List<RoomBgInfo> list, RecyclerView rv) {
        this.mContext = cxt;
        this.mRoomBgInfos = list;
        mInflater = LayoutInflater.from(cxt);
        this.mRv = rv;
    }

    @Override
    public RoomBgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomBgViewHolder(mInflater.inflate(R.layout.layout_room_bg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomBgViewHolder holder, int position) {
        final RoomBgInfo info = mRoomBgInfos.get(position);
        // An empty or missing picture address falls back to the default drawable, without calling
        // the image loader.
        if (!TextUtils.isEmpty(info.getMapPos())) {
            PhotoGlideManager.glideLoader(mContext, info.getMapPos(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, holder.mPicIv);
        } else {
            holder.mPicIv.setImageResource(R.drawable.ic_user_default_avatar_big);
        }
        // An owner value of 1 hides the price and buy button. The price text is still set further
        // down, but it stays hidden.
        if (info.getIsOwner() == 1) {
            holder.mDiamondTv.setVisibility(View.GONE);
            holder.mPicHadTv.setVisibility(View.VISIBLE);
            holder.mBuyTv.setVisibility(View.INVISIBLE);
            if (info.getIsUse() == 1) {
                holder.mPicHadTv.setText(R.string.emotion_room_setting_bg_using);
            } else {
                holder.mPicHadTv.setText(R.string.emotion_room_setting_bg_had);
            }
        } else {
            holder.mDiamondTv.setVisibility(View.VISIBLE);
            holder.mPicHadTv.setVisibility(View.GONE);
            holder.mBuyTv.setVisibility(View.VISIBLE);
        }
        holder.mNameTv.setText(info.getBgName());
        holder.mDiamondTv.setText(mContext.getString(R.string.backpack_diamond_x, info.getCoinValue()));
        // The mark follows the item's flag, so rebinding a row after a click shows the right
        // state.
        if (info.isSelected()) {
            holder.mSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectIv.setVisibility(View.INVISIBLE);
        }

        holder.mBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemBuyListener != null) {
                    mOnItemBuyListener.onItemClick(info, position);
                }
            }
        });

        // An out-of-range old position, such as the initial -1, is treated as row 0, so row 0's
        // flag is cleared. For example, with mSelectedPos 2 and a tap on row 5: row 2's mark is
        // hidden (or row 2 is redrawn later if it is off screen), row 2's flag is cleared, row 5
        // becomes selected and shows its mark, and then the listener runs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedPos < 0 || mSelectedPos >= mRoomBgInfos.size()) {
                    mSelectedPos = 0;
                }
                RoomBgViewHolder selectedHolder = (RoomBgViewHolder) mRv.findViewHolderForLayoutPosition(mSelectedPos);
                if (selectedHolder != null) {
                    selectedHolder.mSelectIv.setVisibility(View.INVISIBLE);
                } else {
                    // The rebind happens on a later layout pass, after the flag has been cleared,
                    // so the redrawn row shows no mark.
                    notifyItemChanged(mSelectedPos);
                }
                mRoomBgInfos.get(mSelectedPos).setSelected(false);
                mSelectedPos = position;
                mRoomBgInfos.get(mSelectedPos).setSelected(true);
                holder.mSelectIv.setVisibility(View.VISIBLE);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, unlike setData, which iterates the list directly.
        return mRoomBgInfos == null ? 0 : mRoomBgInfos.size();
    }

    /**
     * If several items are flagged, the last one wins. If none is flagged, mSelectedPos keeps its
     * previous value.
     */
    public void setData(List<RoomBgInfo> list) {
        mRoomBgInfos = list;
        for (int i = 0; i < mRoomBgInfos.size(); i++) {
            if (mRoomBgInfos.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The selected position is not recomputed here, so flags on the added items are not picked up
     * into mSelectedPos.
     */
    public void addData(List<RoomBgInfo> list) {
        mRoomBgInfos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the first item's picture address and redraws that row; the list must have at
     * least one item.
     */
    public void changeDefault(String url) {
        if (mRoomBgInfos != null) {
            mRoomBgInfos.get(0).setMapPos(url);
            notifyItemChanged(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<RoomBgInfo> itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public void cancelOnItemClickListener() {
        this.mOnItemClickListener = null;
    }

    public void setOnItemBuyListener(OnItemClickListener<RoomBgInfo> itemBuyListener) {
        this.mOnItemBuyListener = itemBuyListener;
    }

    public void cancelOnItemBuyListener() {
        this.mOnItemBuyListener = null;
    }

    /**
     * Returns -1 until a selection is known from setData or a click.
     */
    public int getSelectedPosition() {
        return mSelectedPos;
    }

    public class RoomBgViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_room_bg_item_iv)
        ImageView mPicIv;
        @FindViewById(R.id.layout_room_bg_item_select_iv)
        ImageView mSelectIv;
        @FindViewById(R.id.layout_room_bg_item_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.layout_room_bg_item_had_tv)
        TextView mPicHadTv;
        @FindViewById(R.id.layout_room_bg_item_diamond_tv)
        TextView mDiamondTv;
        @FindViewById(R.id.layout_room_bg_item_buy_tv)
        TextView mBuyTv;

        public RoomBgViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
