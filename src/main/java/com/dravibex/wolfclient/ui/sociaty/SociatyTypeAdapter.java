/*
 * Shows union type items as images in a RecyclerView with a single-selection marker. Tapping an
 * item reports it to an optional listener and then moves the selection to that position. Selection
 * is kept on each SociatyTypeInfo through isSelected and setSelected, so setData replaces the
 * items and their selection together. onBindViewHolder reads the flag to show or hide the marker.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyTypeInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class SociatyTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list from the constructor or setData is kept by reference, so selection changes are
     * written into the caller's objects.
     */
    private List<SociatyTypeInfo> mDataInfoList = new ArrayList<>();
    private OnItemClickListener<SociatyTypeInfo> mOnItemClickListener;

    public SociatyTypeAdapter(Context context, List<SociatyTypeInfo> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataInfoList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<SociatyTypeInfo> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_sociaty_type_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        // The item and position are captured at bind time for the click listener below.
        final SociatyTypeInfo setListInfo = mDataInfoList.get(position);

        // The same drawable serves as both placeholder and error image.
        PhotoGlideManager.glideLoader(mContext, setListInfo.getImg(), R.drawable.ic_error_photo,
                R.drawable.ic_error_photo, contextHolder.mImgIv);

        if (setListInfo.isSelected()) {
            contextHolder.mSelectedIv.setVisibility(View.VISIBLE);
        } else {
            contextHolder.mSelectedIv.setVisibility(View.GONE);
        }

        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener runs before setSelected, so while it runs the flags still show
                    // the previous choice.
                    mOnItemClickListener.onItemClick(setListInfo, position);
                }
                setSelected(position);
            }
        });
    }

    public void setData(List<SociatyTypeInfo> dataList) {
        this.mDataInfoList = dataList;
        notifyDataSetChanged();
    }

    private void setSelected(int selectedPosition) {
        // A position past the end is ignored. A negative one matches no row, so the loop only
        // clears the current selection.
        if (selectedPosition >= mDataInfoList.size()) {
            return;
        }

        // Only rows whose state is touched are notified: the tapped row and any row that was
        // selected. Moving from row 2 to row 4 notifies rows 2 and 4.
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (i == selectedPosition) {
                mDataInfoList.get(i).setSelected(true);
                notifyItemChanged(i);
            } else if (mDataInfoList.get(i).isSelected() && i != selectedPosition) {
                mDataInfoList.get(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    /**
     * Holds the item image and the selected marker, bound by annotation injection on the inflated
     * row.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_sociaty_type_adapter_img_iv)
        ImageView mImgIv;

        @FindViewById(R.id.items_sociaty_type_adapter_selected_iv)
        ImageView mSelectedIv;

        public ContextHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }
}
