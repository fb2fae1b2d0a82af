/*
 * Base for list adapters built on BaseQuickAdapter that passes each newly created item view
 * through AutoUtilsA.auto.
 */
package com.dravibex.wolfclient.ui;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravibex.wolfclient.util.AutoUtilsA;

import java.util.List;

public abstract class BaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected K createBaseViewHolder(View view) {
        // Runs before the holder wraps the view, once per created view rather than on every bind.
        AutoUtilsA.auto(view);
        return super.createBaseViewHolder(view);
    }
}
