/*
 * Binds one page of gift entries into grid cells showing picture, price or owned count, name and a
 * selection mark. Each entry is a string map with keys such as giftId, coinType, coinValue,
 * giftNum, giftName and select. Each cell's container records which entry was touched, then feeds
 * the touch into one shared GestureDetector, so single and double taps reach an
 * OnDoubleTapListener with that entry and its position on the page. selectGift and changGiftNum
 * rewrite fields inside the maps and then refresh the grid.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class EmotionGiftGvAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> giftList;
    private LayoutInflater inflater;
    private OnDoubleTapListener mOnDoubleTapListener;
    /**
     * Entry and position of the cell touched most recently. The touch listener sets them before
     * each event reaches gestureDetector, so the tap callbacks read them instead of the
     * MotionEvent.
     */
    private Map<String, String> mSelectItem;
    private int mPosition;
    /**
     * Single taps are reported only once the detector has ruled out a double tap, so a double tap
     * produces onDoubleTap without a preceding onSingleTapConfirmed.
     */
    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // 处理单击事件
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mOnDoubleTapListener != null) {
                mOnDoubleTapListener.onSingleTapConfirmed(mSelectItem, mPosition);
            }
            return super.onSingleTapConfirmed(e);
        }

        // 处理双击事件
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mOnDoubleTapListener != null) {
                mOnDoubleTapListener.onDoubleTap(mSelectItem, mPosition);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    };
    /**
     * One detector serves all cells and tells them apart only through mSelectItem and mPosition.
     */
    GestureDetector gestureDetector;

    public EmotionGiftGvAdapter(Context context, List<Map<String, String>> giftList) {
        this.context = context;
        gestureDetector = new GestureDetector(context, mGestureListener);
        this.giftList = giftList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        if (giftList == null) {
            return 0;
        } else
            return giftList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_room_player_gift_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Map<String, String> map = giftList.get(position);
        // giftId must parse as an integer, since a missing or non-numeric value throws
        // NumberFormatException. A nonzero resource from GamePicUtil means a bundled picture is
        // used; otherwise the picture is loaded from a URL built from the giftId.
        if (GamePicUtil.getGiftRes(Integer.valueOf(map.get("giftId"))) != 0) {
            GamePicUtil.setGiftPic(map.get("giftId"), holder.mGiftPicIv);
        } else {
            PhotoGlideManager.glideLoader(context, AvatarSaveUtil.buildGiftUrl(100014, map.get("giftId"), "0"), R.drawable.ic_gift_table_flower, R.drawable.ic_gift_table_flower, holder.mGiftPicIv);
        }



        // coinType 3 shows coinValue in the gold price view and hides the ordinary one; any other
        // type does the reverse.
        if (Integer.parseInt(map.get("coinType")) == 3) {
            holder.mGiftGoldPriceTv.setText(context.getString(R.string.room_gift_price, map.get("coinValue")));
            holder.mGiftGoldPriceTv.setVisibility(View.VISIBLE);
            holder.mGiftPriceTv.setVisibility(View.GONE);
        } else {
            holder.mGiftPriceTv.setText(context.getString(R.string.room_gift_price, map.get("coinValue")));
            holder.mGiftPriceTv.setVisibility(View.VISIBLE);
            holder.mGiftGoldPriceTv.setVisibility(View.GONE);
        }

        // An owned count above zero hides both price views and shows the count, overriding the
        // price choice just made. With no count, the count view is hidden and the ordinary price
        // text is set again.
        if (Integer.parseInt(map.get("giftNum")) > 0) {
            holder.mGiftNumIv.setVisibility(View.VISIBLE);
            holder.mGiftPriceTv.setVisibility(View.GONE);
            holder.mGiftGoldPriceTv.setVisibility(View.GONE);
            holder.mGiftNumIv.setText(context.getString(R.string.room_gift_num, map.get("giftNum")));
        } else {
            holder.mGiftNumIv.setVisibility(View.GONE);
            holder.mGiftPriceTv.setText(context.getString(R.string.room_gift_price, map.get("coinValue")));
        }
        holder.mGiftNameTv.setText(map.get("giftName"));

        // INVISIBLE rather than GONE keeps the mark's space reserved in the cell layout.
        if ("1".equals(map.get("select"))) {
            holder.mGiftSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.mGiftSelectIv.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on each bind, so a recycled cell reports the entry it now
        // shows. Returning true consumes every touch, so these touches are not passed on to the
        // GridView.
        holder.mContainerLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            mSelectItem = map;
            mPosition = position;
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        return convertView;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        mOnDoubleTapListener = onDoubleTapListener;
    }

    public interface OnDoubleTapListener {
        void onDoubleTap(Map<String, String> map, int position);
        void onSingleTapConfirmed(Map<String, String> map, int position);
    }

    /**
     * Marks every entry whose giftId equals id with select "1" and all others with "0", then
     * redraws. Each map is changed in place and put back at the same index, so the list keeps its
     * size and order. Every giftId must be numeric.
     */
    public void selectGift(int id) {
        for (int i = 0; i < giftList.size(); i++) {
            Map<String, String> map = giftList.get(i);
            if (Integer.parseInt(map.get("giftId")) == id) {
                map.put("select", "1");
                giftList.remove(i);
                giftList.add(i, map);
            } else {
                map.put("select", "0");
                giftList.remove(i);
                giftList.add(i, map);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets giftNum to num on each entry whose giftId equals id and leaves the others alone. For
     * example, id 5 with num 2 sets giftNum of the gift 5 entry to "2", and its cell then shows
     * that count.
     */
    public void changGiftNum(int id, int num) {
        for (int i = 0; i < giftList.size(); i++) {
            Map<String, String> map = giftList.get(i);
            if (Integer.parseInt(map.get("giftId")) == id) {
                map.put("giftNum", num + "");
                giftList.remove(i);
                giftList.add(i, map);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list reference, so changes a caller makes to it change what this
     * adapter shows.
     */
    public List<Map<String, String>> getGiftList() {
        return giftList;
    }

    /**
     * Views of one cell, filled by ViewInjecter from the FindViewById ids. getView caches them in
     * the cell's tag.
     */
    private static class ViewHolder {
        @FindViewById(R.id.item_gift_pic_iv)
        ImageView mGiftPicIv;
        @FindViewById(R.id.item_gift_gold_price_tv)
        TextView mGiftGoldPriceTv;
        @FindViewById(R.id.item_gift_price_tv)
        TextView mGiftPriceTv;
        @FindViewById(R.id.item_gift_num_tv)
        TextView mGiftNumIv;
        @FindViewById(R.id.item_gift_name_tv)
        TextView mGiftNameTv;
        @FindViewById(R.id.item_gift_select_iv)
        ImageView mGiftSelectIv;
        @FindViewById(R.id.item_gift_container_ll)
        LinearLayout mContainerLl;

        public ViewHolder(View view) {
            ViewInjecter.inject(this, view);
        }

    }
}
