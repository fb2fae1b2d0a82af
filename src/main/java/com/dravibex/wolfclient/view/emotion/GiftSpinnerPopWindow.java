/*
 * Popup window that lists the given items, one row each, using layout_gift_spinner_window and an
 * inner BaseAdapter. Each row shows the item's toString() as the count, a fixed phrase that setDec
 * picks from that same string, and a divider line that the last row hides. Item clicks go straight
 * to the listener passed to the constructor.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

import java.util.List;

public class GiftSpinnerPopWindow<T> extends PopupWindow {
    private LayoutInflater inflater;
    private ListView mListView;
    /**
     * Backs the adapter: its size is the row count, and its last index decides which row hides the
     * divider.
     */
    private List<T> mTitleList;
    private PullDownAdapter mAdapter;
    private Context mContext;
    private View contentView;

    public GiftSpinnerPopWindow(Context context, List<T> titles, AdapterView.OnItemClickListener mListener) {
        super(context);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.mTitleList = titles;
        init(mListener);
    }

    private void init(AdapterView.OnItemClickListener mListener) {

        contentView = inflater.inflate(R.layout.layout_gift_spinner_window, null, false);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key and touch focus while it is shown; the fully
        // transparent ColorDrawable gives it a background that draws nothing.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        mListView = (ListView) contentView.findViewById(R.id.layout_emotion_gift_look_lv);
        mAdapter = new PullDownAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mListener);
    }

    public void showPopupWindow(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // x follows the anchor's left edge on screen, while y is always 20 dp from the top of the
        // screen, wherever the anchor sits vertically.
        this.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0], ScreenUtil.dipTopx(mContext, 20));
    }

    /**
     * Holds the three TextViews of one row; ViewInjecter finds them once and the row's tag keeps
     * them for reuse.
     */
    private class ItemViewHolder {

        @FindViewById(R.id.layout_gift_num_tv)
        TextView mGiftNumTv;
        @FindViewById(R.id.layout_gift_line_tv)
        TextView mGiftLineTv;
        @FindViewById(R.id.layout_gift_dec_tv)
        TextView mGiftDecTv;

        public ItemViewHolder(View itemView) {
            ViewInjecter.inject(this, itemView);
        }
    }

    private class PullDownAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTitleList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTitleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder = null;
            // A new row is inflated and tagged with its holder only when no recycled view is
            // offered; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_gift_spinner_item, null);
                itemViewHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }

            itemViewHolder.mGiftNumTv.setText(mTitleList.get(position).toString());
            setDec(mTitleList.get(position).toString(), itemViewHolder.mGiftDecTv);
            // INVISIBLE rather than GONE hides the line on the last row but keeps its space.
            // Example: with six items, only position 5 hides it.
            if (position == mTitleList.size() - 1) {
                itemViewHolder.mGiftLineTv.setVisibility(View.INVISIBLE);
            } else {

                itemViewHolder.mGiftLineTv.setVisibility(View.VISIBLE);
            }


            return convertView;
        }


    }

    /**
     * Maps the exact strings "1", "10", "66", "520", "1314" and "9999" to fixed phrases; any other
     * string matches no case and leaves the TextView's text unchanged.
     */
    private void setDec(String s, TextView mGiftDecTv) {
        switch (s) {
            case "1":
                mGiftDecTv.setText("一心一意");
                break;
            case "10":
                mGiftDecTv.setText("十全十美");
                break;

            case "66":
                mGiftDecTv.setText("六六大顺");
                break;

            case "520":
                mGiftDecTv.setText("我爱你");
                break;

            case "1314":
                mGiftDecTv.setText("一生一世");
                break;
            case "9999":
                mGiftDecTv.setText("长长久久");
                break;
        }
    }
}
