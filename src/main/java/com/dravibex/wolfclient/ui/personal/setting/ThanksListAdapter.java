/*
 * Turns an array of names into list rows, one TextView per name. getCount and getItem read the
 * array directly, and getItemId is the position. getView reuses recycled rows through a
 * ThanksViewHolder stored in the row's tag.
 */
package com.dravibex.wolfclient.ui.personal.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * 设置--致谢名单 适配器
 */
public class ThanksListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] nameList;

    public ThanksListAdapter(Context context, String[] nameList) {
        this.context = context;
        this.nameList = nameList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return nameList.length;
    }

    @Override
    public Object getItem(int position) {
        return nameList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThanksViewHolder viewHolder;
        // A row is inflated and its holder injected only when nothing is recycled. Recycled rows
        // carry their holder in the tag, so view lookup happens once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_thanks_list, parent, false);
            viewHolder = new ThanksViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThanksViewHolder) convertView.getTag();
        }
        // Every row, new or recycled, gets its text set here, so a recycled row never keeps an
        // earlier name.
        viewHolder.mNameTv.setText(nameList[position]);
        return convertView;
    }

    public class ThanksViewHolder {
        @FindViewById(R.id.thanks_list_tv)
        TextView mNameTv;

        /**
         * ViewInjecter fills mNameTv from the thanks_list_tv view inside the given row.
         */
        public ThanksViewHolder(View view) {
            ViewInjecter.inject(this, view);
        }
    }
}
