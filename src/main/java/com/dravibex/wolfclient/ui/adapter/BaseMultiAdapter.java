/*
 * Delegates layout choice and view binding to each data item, so one list can mix several layouts.
 */
package com.dravibex.wolfclient.ui.adapter;

/**
 * 多布局时继承此Adapter
 * <b>需实现{@link IMultiItem} 接口<b>
 */

public abstract class BaseMultiAdapter extends BaseAdapter<IMultiItem> {

    @Override
    public int getLayoutRes(int position){
        return mData.get(position).getLayoutRes();
    }

    @Override
    public void convert(BaseViewHolder holder, IMultiItem item, int position) {
        item.convert(holder);
    }
}
