/*
 * RecyclerView adapter for gift statistics, showing a gift picture and its item name in each row.
 * The picture comes from a bundled resource through GamePicUtil when getGiftRes returns a non-zero
 * id, otherwise it is loaded with Glide from a URL built by AvatarSaveUtil. Every image view is
 * sized to the flower drawable's intrinsic size, so local and remote pictures fill the same box.
 * setData swaps the list and redraws all rows.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.GiftStatInfo;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {

    private Context mContext;
    private List<GiftStatInfo> giftStatInfos;
    private LayoutInflater mInflater;

    public MyGiftAdapter(Context mContext, List<GiftStatInfo> giftStatInfos) {
        this.mContext = mContext;
        this.giftStatInfos = giftStatInfos;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizing happens once per holder at creation; recycled holders keep the size.
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.item_my_gift, parent, false));
        ViewGroup.LayoutParams layoutParams = viewHolder.mItemIv.getLayoutParams();
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_gift_table_flower);
        layoutParams.width = drawable.getIntrinsicWidth();
        layoutParams.height = drawable.getIntrinsicHeight();
        viewHolder.mItemIv.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GiftStatInfo giftStatInfo = giftStatInfos.get(position);
        GamePicUtil.setGiftPic(giftStatInfo.getItemId() + "", holder.mItemIv);
        // A zero id from getGiftRes means no bundled picture, so the picture is fetched by URL.
        if (GamePicUtil.getGiftRes(giftStatInfo.getItemId()) != 0) {
            GamePicUtil.setGiftPic(giftStatInfo.getItemId() + "", holder.mItemIv);
        } else {
            // The flower drawable serves as both the placeholder and the error image.
            PhotoGlideManager.glideLoader(mContext,
                    AvatarSaveUtil.buildGiftUrl(100014, String.valueOf(giftStatInfo.getItemId()), "0"),
                    R.drawable.ic_gift_table_flower,
                    R.drawable.ic_gift_table_flower, holder.mItemIv);
        }
        // Appending "" turns the name into a string; a null name shows as "null".
        holder.mNumTv.setText(giftStatInfo.getItem_name() + "");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return giftStatInfos == null ? 0 : giftStatInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.layout_my_gift_item_iv)
        ImageView mItemIv;
        @FindViewById(R.id.layout_my_gift_num_tv)
        TextView mNumTv;

        public ViewHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<GiftStatInfo> data) {
        this.giftStatInfos = data;
        notifyDataSetChanged();
    }
}
