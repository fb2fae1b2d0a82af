/*
 * Adapts a list of VIP gift items for an AdapterView, showing each item as an image with an "x"
 * count. getView inflates a row only when no recycled view is given and keeps the child views in a
 * holder stored as the row's tag, so recycled rows skip the lookup.
 */
package com.dravibex.wolfclient.ui.play.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.util.GamePicUtil;

import java.util.List;

public class NewVipGiftListAdapter extends BaseAdapter {
    private static final String TAG = NewVipGiftListAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<UserVipInfo.Item> items;

    public NewVipGiftListAdapter(Context context, List<UserVipInfo.Item> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.items_new_vip_gift, null);
            holder = new GiftViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder that was set when they were first inflated.
            holder = (GiftViewHolder) convertView.getTag();
        }
        UserVipInfo.Item item = items.get(position);
        Logger.log(1, TAG + "->getView()," + "size:" + items.size() + "\titem:" + item.toString());
        // The count gets an x prefix, so 3 becomes "x3"; the item id is turned into a string key
        // for the picture lookup.
        holder.mGiftNumTv.setText("x" + item.getItemNum());
        GamePicUtil.setGiftPic(item.getItemId() + "", holder.mGiftImg);
        return convertView;
    }

    /**
     * Holds the two child views, found by annotation injection when the holder is constructed.
     */
    public class GiftViewHolder {
        @FindViewById(R.id.items_new_vip_gift_num_tv)
        TextView mGiftNumTv;
        @FindViewById(R.id.items_new_vip_gift_iv)
        ImageView mGiftImg;

        public GiftViewHolder(View view) {
            ViewInjecter.inject(this, view);
        }
    }
}
