/*
 * Shows a drop-down popup list of titles, where one row, defItem, shows a "selected" marker. The
 * inner PullDownAdapter reads the popup's own mTitleList and defItem fields, so changing them
 * changes what the rows show the next time they are drawn. The caller's item listener handles
 * taps; clearBg only changes the rows now on screen. showPopupWindow asks PopupWindowUtil for an
 * x/y offset and shows the popup at that spot.
 */
package com.dravibex.wolfclient.ui.union;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.PopupWindowUtil;

import java.util.List;

public class UnionSpinnerPopWindow<T> extends PopupWindow {
    private Context mContext;
    private List<T> mTitleList;
    private PullDownAdapter mAdapter;
    private View contentView;
    private ListView mListView;
    /**
     * Index of the row that shows the selected marker; init sets it to 0.
     */
    private int defItem;
    private LayoutInflater inflater;

    public UnionSpinnerPopWindow(Context context, List<T> mTitleList, AdapterView.OnItemClickListener listener) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.mTitleList = mTitleList;
        init(listener);
    }

    /**
     * Only stores the index; rows on screen keep their old marker until the list draws them again.
     */
    public void setDefItem(int defItem) {
        this.defItem = defItem;
    }

    private void init(AdapterView.OnItemClickListener listener) {
        contentView = inflater.inflate(R.layout.layout_union_spinner_window, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An ARGB value of 0 is fully transparent, so only the inflated layout is visible, with no
        // popup frame behind it.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        mListView = (ListView) contentView.findViewById(R.id.layout_union_mem_look_lv);
        mAdapter = new PullDownAdapter();
        mListView.setAdapter(mAdapter);
        // Marks the first title as selected right after the adapter is attached.
        mAdapter.setDefSelect(0);
        mListView.setOnItemClickListener(listener);
    }

    public void setTitleList(List<T> list) {
        // The adapter is notified here so the list redraws its rows from the new list.
        this.mTitleList = list;
        // setTitleList must be called on an existing popup; the adapter built in init keeps
        // reading whatever list this field holds.
        mAdapter.notifyDataSetChanged();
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

        /**
         * Writes the outer defItem field, the same one setDefItem sets, and then redraws the rows.
         */
        public void setDefSelect(int item) {
            defItem = item;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views keep their ItemViewHolder in the view tag, so the child views are
            // only looked up once for each inflated row.
            ItemViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_union_spinner_item, null);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // Rows are reused, so every row has its marker set either way; otherwise a reused view
            // could keep the marker of an earlier row.
            if (defItem == position) {
                holder.mSelectedTv.setVisibility(View.VISIBLE);
            } else {
                holder.mSelectedTv.setVisibility(View.INVISIBLE);
                convertView.setBackgroundResource(android.R.color.transparent);
            }
            // Any element type works, because each title is shown through toString().
            holder.mTitleTv.setText(mTitleList.get(position).toString());
            return convertView;
        }
    }

    /**
     * Only the rows now attached to the ListView are changed, and defItem stays as it is, so the
     * next redraw shows the marker on defItem's row again.
     */
    public void clearBg() {
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View view = mListView.getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.layout_union_mem_look_title_tv);
            tv.setTextColor(Color.WHITE);
            view.findViewById(R.id.layout_union_mem_look_selected_tv).setVisibility(View.INVISIBLE);
        }
    }

    public void showPopupWindow(View parent, boolean isUp, int position) {
        // The two values are used as x and y, measured from the top-start corner of the window
        // that holds parent.
        int[] pos = PopupWindowUtil.calculatePopWindowPos(parent, contentView, isUp, position);
        showAtLocation(parent, Gravity.TOP | Gravity.START, pos[0], pos[1]);
    }

    private class ItemViewHolder {
        @FindViewById(R.id.layout_union_mem_look_selected_tv)
        TextView mSelectedTv;
        @FindViewById(R.id.layout_union_mem_look_title_tv)
        TextView mTitleTv;

        public ItemViewHolder(View itemView) {
            ViewInjecter.inject(this, itemView);
        }
    }
}
