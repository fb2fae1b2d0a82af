/*
 * Backs RecyclerView lists with a list of items; subclasses choose a layout per position and fill
 * rows through convert and bind. When the list is empty and an empty layout is set, the adapter
 * reports one row of VIEW_TYPE_EMPTY, inflates the empty layout for it and binds it through
 * bindEmpty. Every data change calls notifyDataSetChanged, so the whole list is rebound.
 */
package com.dravibex.wolfclient.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic list adapter: subclasses give each position's layout ({@link #getLayoutRes}) and fill a
 * row ({@link #convert}); with no data and an empty layout set, that layout is shown as the only
 * row ({@link #bindEmpty}). Item taps go to the {@link OnItemClickListener}.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * -1 cannot clash with the layout ids used as view types, because Android resource ids are
     * positive.
     */
    private static final int VIEW_TYPE_EMPTY = -1;

    protected List<T> mData = new ArrayList<>();
    private int mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;

    @LayoutRes
    public abstract int getLayoutRes(int position);

    public abstract void convert(BaseViewHolder holder, T item, int position);

    /** Extra binding after {@link #convert}; nothing by default. */
    public void bind(BaseViewHolder holder, int position) {
    }

    /** Binds the empty row; nothing by default. */
    protected void bindEmpty(BaseViewHolder holder) {
    }

    public void setEmptyLayout(@LayoutRes int emptyLayout) {
        mEmptyLayout = emptyLayout;
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        // The given list is kept, not copied, so later changes the caller makes to it show up
        // after the next notify. Null becomes a new empty list.
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            // Appends into mData, which may be the very list passed to setData.
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private boolean isEmptyShown() {
        return mData.isEmpty() && mEmptyLayout != 0;
    }

    @Override
    public int getItemCount() {
        // Empty data gives 0 rows without an empty layout and exactly 1 row with one.
        return isEmptyShown() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type.
        return isEmptyShown() ? VIEW_TYPE_EMPTY : getLayoutRes(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than -1 is itself the layout id to inflate.
        int layout = viewType == VIEW_TYPE_EMPTY ? mEmptyLayout : viewType;
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (isEmptyShown()) {
            bindEmpty(holder);
            return;
        }
        convert(holder, mData.get(position), position);
        bind(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time with getAdapterPosition, so it is still
                    // right after items move. It can be RecyclerView.NO_POSITION if the row has
                    // been removed.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
