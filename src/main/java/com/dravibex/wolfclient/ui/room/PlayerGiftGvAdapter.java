/*
 * Binds a grid of gifts to inflated cells. Each gift is a map of string fields keyed giftId,
 * coinType, coinValue, giftNum and charmValue, and each cell caches its views in a ViewHolder kept
 * in the cell's tag. getView picks a bundled or remotely loaded image, then decides which of the
 * price and count labels is visible. changGiftNum rewrites a gift's count in place and triggers a
 * rebind. The numeric fields are parsed with Integer, so the keys they read must hold decimal
 * strings or binding throws NumberFormatException.
 */
package com.dravibex.wolfclient.ui.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;
import java.util.Map;

public class PlayerGiftGvAdapter extends BaseAdapter {
    private List<Map<String, String>> giftList;
    private LayoutInflater inflater;
    private Context context;

    public PlayerGiftGvAdapter(Context context, List<Map<String, String>> giftList) {
        this.context = context;
        this.giftList = giftList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, though getItem and getView still index the list
        // directly.
        return giftList == null ? 0 : giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated only when there is no recycled view; otherwise the holder is read
        // back from the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_room_player_gift_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> config = giftList.get(position);
        // 判断礼物是否自带图片
        int giftRes = GamePicUtil.getGiftRes(Integer.valueOf(config.get("giftId")));
        // A zero resource id means the gift has no bundled image, so the picture is loaded from a
        // URL built from the gift id, with the flower drawable as placeholder and error image.
        if (giftRes == 0) {
            PhotoGlideManager.glideLoader(context, AvatarSaveUtil.buildGiftUrl(100014, config.get("giftId"), "0"), R.drawable.ic_gift_table_flower, R.drawable.ic_gift_table_flower, viewHolder.mGiftPicIv);
        } else {
            GamePicUtil.setGiftPic(config.get("giftId"), viewHolder.mGiftPicIv);
        }
        // 金币礼物
        if (Integer.parseInt(config.get("coinType")) == 3) {
            viewHolder.mGiftGoldPriceTv.setText(context.getString(R.string.room_gift_price, config.get("coinValue")));
            viewHolder.mGiftGoldPriceTv.setVisibility(View.VISIBLE);
            viewHolder.mGiftPriceTv.setVisibility(View.GONE);
        } else {
            viewHolder.mGiftPriceTv.setText(context.getString(R.string.room_gift_price, config.get("coinValue")));
            viewHolder.mGiftPriceTv.setVisibility(View.VISIBLE);
            viewHolder.mGiftGoldPriceTv.setVisibility(View.GONE);
        }
        // 背包礼物数量
        if (Integer.parseInt(config.get("giftNum")) > 0) {
            viewHolder.mGiftNumIv.setVisibility(View.VISIBLE);
            viewHolder.mGiftPriceTv.setVisibility(View.GONE);
            viewHolder.mGiftGoldPriceTv.setVisibility(View.GONE);
            viewHolder.mGiftNumIv.setText(context.getString(R.string.room_gift_num, config.get("giftNum")));
        } else {
            viewHolder.mGiftNumIv.setVisibility(View.GONE);
            viewHolder.mGiftPriceTv.setText(context.getString(R.string.room_gift_price, config.get("coinValue")));
        }
        viewHolder.mGiftCharmTv.setText(context.getString(R.string.room_gift_charm_value, config.get("charmValue")));
        // The give-diamond icon is hidden on every bind.
        viewHolder.mGiveDiamondIv.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Scans the whole list without stopping early, so every entry with a matching giftId gets the
     * new count. The map is changed in place and put back at the same index, so the order is kept.
     * The grid is then redrawn.
     */
    public void changGiftNum(int giftId, int giftNum) {
        for (int i = 0; i < giftList.size(); i++) {
            Map<String, String> temp = giftList.get(i);
            if (Integer.parseInt(temp.get("giftId")) == giftId) {
                temp.put("giftNum", "" + giftNum);
                giftList.remove(i);
                giftList.add(i, temp);
            }
        }

        notifyDataSetChanged();
    }

    private static class ViewHolder {
        @FindViewById(R.id.item_gift_name_tv)
        TextView mGiftCharmTv;
        @FindViewById(R.id.item_gift_num_tv)
        TextView mGiftNumIv;
        @FindViewById(R.id.item_gift_price_tv)
        TextView mGiftPriceTv;
        @FindViewById(R.id.item_gift_gold_price_tv)
        TextView mGiftGoldPriceTv;
        @FindViewById(R.id.item_gift_pic_iv)
        ImageView mGiftPicIv;
        @FindViewById(R.id.item_gift_container_ll)
        LinearLayout mContainerLl;
        @FindViewById(R.id.item_gift_give_diamond_iv)
        ImageView mGiveDiamondIv;

        public ViewHolder(View itemView) {
            ViewInjecter.inject(this, itemView);
        }
    }
}
