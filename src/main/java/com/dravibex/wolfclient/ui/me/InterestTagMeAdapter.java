/*
 * Shows a fixed array of tag names as plain, non-selectable items with no click handling.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * Description: 标签适配器
 */
public class InterestTagMeAdapter extends RecyclerView.Adapter<InterestTagMeAdapter.ViewHolder> {
    private LayoutInflater inflate;
    private Context context;
    /**
     * A null array is shown as an empty list.
     */
    private String[] names;


    public InterestTagMeAdapter(Context context, String[] names ) {
        this.context = context;
        this.names = names;
        this.inflate = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new InterestTagMeAdapter.ViewHolder(inflate.inflate(R.layout.item_interest_tag_me, parent, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Each row just shows the string at its position; there is no selection state to bind.
        String name = names[i];
        holder.mNameTv.setText(name);
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_interest_tag_me_name_tv)
        TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }

}
