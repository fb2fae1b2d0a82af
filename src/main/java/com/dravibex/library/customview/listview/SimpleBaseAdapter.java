/*
 * Shows a list of items as pager pages built from one layout. setData copies the items and calls
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, the pager then destroys
 * every page and asks for new ones. destroyItem puts each removed view in a pool, and
 * instantiateItem takes from that pool before inflating. A view, and the holder stored in its tag,
 * is therefore made and injected once and then rebound many times. Subclasses supply the layout,
 * the holder and the bind step.
 */
package com.dravibex.library.customview.listview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A pager adapter over a list of items: each page is inflated from {@link #getLayoutId()}, its
 * holder from {@link #onNewViewHolder()} gets its {@code @FindViewById} fields injected, and
 * {@link #bindView} fills it. Pages that leave the pager are kept and reused, so a bind that
 * sets nothing leaves the previous content.
 *
 * @param <T>  item type
 * @param <VH> view holder type
 */
public abstract class SimpleBaseAdapter<T, VH> extends PagerAdapter {

    private final LayoutInflater mInflater;

    private final List<T> mData = new ArrayList<>();

    /**
     * Views taken out of the pager; add appends and poll takes the head, so they are reused
     * first-in first-out.
     */
    private final LinkedList<View> mRecycledViews = new LinkedList<>();

    public SimpleBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the items and refreshes the pages.
     */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Out-of-range positions, negative ones included, give null rather than throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so key and view are the same
        // object.
        return view == object;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        // poll gives null when the pool is empty, which leads to inflating a fresh view.
        View view = mRecycledViews.poll();
        VH holder;
        if (view == null) {
            // attachToRoot is false because the view is added to the container below, after
            // binding.
            view = mInflater.inflate(getLayoutId(), container, false);
            holder = onNewViewHolder();
            ViewInjecter.inject(holder, view);
            view.setTag(holder);
        } else {
            // A pooled view always carries the holder that was put in its tag when it was
            // inflated.
            holder = (VH) view.getTag();
        }
        bindView(holder, getItem(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.add(view);
    }

    /**
     * Pages are rebuilt after {@link #setData}.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    protected abstract int getLayoutId();

    protected abstract VH onNewViewHolder();

    protected abstract void bindView(VH holder, T item, int position);
}
