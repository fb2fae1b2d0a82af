package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for XRefreshView's RecyclerView adapter base: the subclass supplies its items through
 * the getAdapter* / three-argument methods, and an optional custom load-more view is shown as an
 * extra last row (its holder comes from {@link #getViewHolder(View)} and is not bound).
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of an ordinary item. */
    private static final int VIEW_TYPE_NORMAL = -4;
    /** View type of the load-more row. */
    private static final int VIEW_TYPE_FOOTER = -3;

    private View mCustomLoadMoreView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    public void setCustomLoadMoreView(View footerView) {
        mCustomLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    private boolean isFooter(int position) {
        return mCustomLoadMoreView != null && position == getAdapterItemCount();
    }

    @Override
    public final int getItemCount() {
        return getAdapterItemCount() + (mCustomLoadMoreView != null ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        return isFooter(position) ? VIEW_TYPE_FOOTER : getAdapterItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            if (mCustomLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCustomLoadMoreView.getParent()).removeView(mCustomLoadMoreView);
            }
            return getViewHolder(mCustomLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFooter(position)) {
            onBindViewHolder((VH) holder, position, true);
        }
    }
}
