/*
 * Shows a list of titles in a rounded popup, one row per list element rendered through
 * String.valueOf. A coloured dot and white text mark the row whose position equals mDefItem. Rows
 * are built in code and recycled by the adapter, and every bind recomputes the mark from mDefItem,
 * so setDefItem affects rows bound afterwards while clearBg repaints only rows currently on
 * screen. Taps go straight to the listener passed in; the popup itself keeps no record of the
 * chosen row.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravibex.wolfclient.R;

import java.util.List;

/**
 * 下拉筛选列表（大厅筛选）：每行文字加选中标记；defItem 行显示为选中，clearBg 把所有行恢复为未选中
 */
public class SpinnerPopWindow<T> extends PopupWindow {

    /**
     * Text colour of an unmarked row; a marked row uses white.
     */
    private static final int COLOR_NORMAL = 0xffa5a5a5;

    private final Context mContext;
    private final List<T> mTitleList;
    private final ListView mListView;
    /**
     * Position of the marked row, 0 until setDefItem changes it; a value that matches no position,
     * such as -1, marks nothing.
     */
    private int mDefItem = 0;

    public SpinnerPopWindow(Context context, List<T> titleList, AdapterView.OnItemClickListener listener) {
        super(context);
        mContext = context;
        mTitleList = titleList;
        mListView = new ListView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xee19153e);
        // 6 dp corner radius, for example 12 px at density 2.
        bg.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        mListView.setBackground(bg);
        mListView.setAdapter(new PullDownAdapter());
        mListView.setOnItemClickListener(listener);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input while shown; the transparent background drawable
        // leaves only the list's rounded background visible.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 默认选中的行，-1 表示不标记
     */
    public void setDefItem(int defItem) {
        mDefItem = defItem;
    }

    /**
     * 当前显示的所有行恢复为未选中
     */
    public void clearBg() {
        // Only the child views the ListView currently holds are touched; mDefItem is left as it
        // is, so any row bound again by getView is marked from it.
        for (int i = 0; i < mListView.getChildCount(); i++) {
            setItemSelected(mListView.getChildAt(i), false);
        }
    }

    private static void setItemSelected(View itemView, boolean selected) {
        TextView titleTv = (TextView) itemView.findViewById(R.id.layout_hall_screen_item_title_tv);
        ImageView selectedIv = (ImageView) itemView.findViewById(R.id.layout_hall_screen_item_selected_iv);
        titleTv.setTextColor(selected ? Color.WHITE : COLOR_NORMAL);
        // INVISIBLE rather than GONE keeps the dot's 8 dp slot, so the title's width does not
        // change when the mark moves.
        selectedIv.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    private View createItemView() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout itemLl = new LinearLayout(mContext);
        itemLl.setOrientation(LinearLayout.HORIZONTAL);
        itemLl.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp left and right and half that top and bottom: 24 and 12 px at density 2.
        int padding = (int) (12 * density);
        itemLl.setPadding(padding, padding / 2, padding, padding / 2);

        TextView titleTv = new TextView(mContext);
        // These are the ids that setItemSelected and getView look up, which is what ties the
        // code-built row to them.
        titleTv.setId(R.id.layout_hall_screen_item_title_tv);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Zero width with weight 1 lets the title take all the space left after the dot.
        itemLl.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ImageView selectedIv = new ImageView(mContext);
        selectedIv.setId(R.id.layout_hall_screen_item_selected_iv);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xff8a58ff);
        selectedIv.setImageDrawable(dot);
        itemLl.addView(selectedIv, new LinearLayout.LayoutParams((int) (8 * density), (int) (8 * density)));
        return itemLl;
    }

    private class PullDownAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty popup rather than a failure.
            return mTitleList == null ? 0 : mTitleList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTitleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, and that is the id the click listener receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built only when the ListView has none to recycle; a recycled row has
            // its text and mark fully rewritten below.
            if (convertView == null) {
                convertView = createItemView();
            }
            TextView titleTv = (TextView) convertView.findViewById(R.id.layout_hall_screen_item_title_tv);
            titleTv.setText(String.valueOf(mTitleList.get(position)));
            setItemSelected(convertView, position == mDefItem);
            return convertView;
        }
    }
}
