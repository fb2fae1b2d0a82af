/*
 * Wraps one row view and caches findViewById results by id in a SparseArray, so repeated binds of
 * the same holder look each view up only once.
 */
package com.dravibex.wolfclient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of the generic adapters: looks the item's views up by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int viewId) {
        View view = mViews.get(viewId);
        // A cached null counts as a miss, so an id the row does not contain is searched again on
        // every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (V) view;
    }

    public TextView findText(int viewId) {
        return findView(viewId);
    }

    public ImageView findImage(int viewId) {
        return findView(viewId);
    }
}
